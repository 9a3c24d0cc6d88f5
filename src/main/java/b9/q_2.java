package b9;

/** Kotlin's Unit: {@code a} is its one instance. */
public final class q_2 {
    public static final q_2 a = new q_2();

    private q_2() {
    }
}
