// Stand-in for Flutter's BinaryMessenger, which is not served here. Calls pass as objects, not as
// encoded bytes: a call sent to a channel reaches the handler that the channel registered, and a
// channel with no handler answers nothing, which the Dart side reads as not implemented.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

public class BinaryMessenger {
    /** What a channel registers to take the calls sent to it. */
    public interface MessageHandler {
        void onMessage(MethodCall call, MethodChannel.Result reply);
    }

    private final Map<String, MessageHandler> handlers = new HashMap<>();

    public void setMessageHandler(String channel, MessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** Sends a call from the Dart side to the channel; each answer comes to the reply. */
    public void send(String channel, MethodCall call, MethodChannel.Result reply) {
        MessageHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.notImplemented();
        } else {
            // The handler runs at once on the caller's thread, unlike Flutter, which delivers
            // Dart's messages on the platform thread.
            handler.onMessage(call, reply);
        }
    }
}
