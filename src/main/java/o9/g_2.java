package o9;

/** Kotlin's DefaultConstructorMarker: only {@code null} is ever passed. */
public final class g_2 {
    private g_2() {
    }
}
