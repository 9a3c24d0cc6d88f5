package app.datastore;

import android.content.Context;

import androidx.datastore.core.DataMigration;
import androidx.datastore.preferences.core.Preferences;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class a_2$a extends Lambda<List<? extends DataMigration<Preferences>>> implements Function1<Context, List<? extends DataMigration<Preferences>>> {
    public static final a_2$a g = new a_2$a();

    a_2$a() {
        super(1);
    }

    @Override
    public final List<DataMigration<Preferences>> invoke(Context context) {
        Intrinsics.checkNotNullParameter(context, "");
        return CollectionsKt.emptyList();
    }
}
