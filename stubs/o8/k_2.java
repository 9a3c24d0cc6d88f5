// Stand-in for Flutter's MethodChannel, which is not served here.
package o8;

import io.flutter.plugin.common.BinaryMessenger;

public class k_2 {
    /** MethodCallHandler: the handler may throw, and what it throws comes back as an error reply. */
    public interface MethodCallHandler {
        void onMethodCall(j_2 call, d_2 result) throws Exception;
    }

    /** Result: {@code a} is success, {@code b} notImplemented. */
    public interface d_2 {
        void a(Object result);

        void b();

        void error(String code, String message, Object details);
    }

    private final BinaryMessenger messenger;
    private final String name;

    public k_2(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /** setMethodCallHandler */
    public void e(MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : (call, result) -> {
            try {
                handler.onMethodCall(call, result);
            } catch (Exception e) {
                result.error("error", e.getMessage(), null);
            }
        });
    }
}
