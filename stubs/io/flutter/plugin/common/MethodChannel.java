// Stand-in for Flutter's MethodChannel, which is not served here.
package io.flutter.plugin.common;

public class MethodChannel {
    /** MethodCallHandler: the handler may throw, and what it throws comes back as an error reply. */
    public interface MethodCallHandler {
        /**
         * Declares throws Exception, unlike Flutter's MethodCallHandler, whose method throws no
         * checked exceptions.
         */
        void onMethodCall(MethodCall call, Result result) throws Exception;
    }

    /** The reply to one call. */
    public interface Result {
        void success(Object result);

        void notImplemented();

        void error(String code, String message, Object details);
    }

    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : (call, result) -> {
            try {
                handler.onMethodCall(call, result);
            } catch (Exception e) {
                result.error("error", e.getMessage(), null);
            }
        });
    }
}
