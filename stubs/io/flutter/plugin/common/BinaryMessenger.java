// Stand-in for Flutter's BinaryMessenger, which is not served here. Calls pass as objects, not as
// encoded bytes: a call sent to a channel reaches the handler that the channel registered, and a
// channel with no handler answers nothing, which the Dart side reads as not implemented.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

import o8.j_2;
import o8.k_2;

public class BinaryMessenger {
    /** What a channel registers to take the calls sent to it. */
    public interface MessageHandler {
        void onMessage(j_2 call, k_2.d_2 reply);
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
    public void send(String channel, j_2 call, k_2.d_2 reply) {
        MessageHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.b();
        } else {
            handler.onMessage(call, reply);
        }
    }
}
