// Stand-in for Flutter's MethodCall, which is not served here: a method name and its arguments.
package o8;

import java.util.Map;

public final class j_2 {
    /** The method's name. */
    public final String a;
    private final Map<String, ?> arguments;

    public j_2(String method, Map<String, ?> arguments) {
        this.a = method;
        this.arguments = arguments;
    }

    /** argument(key): the named argument, or null when the call has none. */
    public Object a(String key) {
        return arguments == null ? null : arguments.get(key);
    }
}
