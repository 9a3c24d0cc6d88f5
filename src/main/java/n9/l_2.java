package n9;

/** Kotlin's Function1: {@code n} is invoke. */
public interface l_2<P, R> {
    R n(P p);
}
