// Stand-in for Flutter's MethodCall, which is not served here: a method name and its arguments.
package io.flutter.plugin.common;

import java.util.Map;

public final class MethodCall {
    public final String method;
    /**
     * This takes a map only, unlike Flutter's MethodCall, whose arguments may be any value.
     */
    private final Map<String, ?> arguments;

    public MethodCall(String method, Map<String, ?> arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /** The named argument, or null when the call has none. */
    public Object argument(String key) {
        return arguments == null ? null : arguments.get(key);
    }
}
