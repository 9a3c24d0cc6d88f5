package c9;

import java.util.List;

/** Kotlin's CollectionsKt: {@code e} is emptyList. */
public final class m_2 {
    private m_2() {
    }

    public static <T> List<T> e() {
        return kotlin.collections.CollectionsKt.emptyList();
    }
}
