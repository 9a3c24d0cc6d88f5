package o9;

/** Kotlin's lambda base class (kotlin.jvm.internal.Lambda) under the short name that the code extends. */
public abstract class l_2<R> extends kotlin.jvm.internal.Lambda<R> {
    public l_2(int arity) {
        super(arity);
    }
}
