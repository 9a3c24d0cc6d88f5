package u9;

/** Kotlin's KProperty, the property a delegate is read for. */
public interface h_2<V> {
}
