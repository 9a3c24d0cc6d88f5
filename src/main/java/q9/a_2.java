package q9;

/** Kotlin's ReadOnlyProperty: {@code a} is getValue. */
public interface a_2<T, V> {
    V a(T thisRef, u9.h_2<?> property);
}
