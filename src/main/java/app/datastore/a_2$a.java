package app.datastore;

import android.content.Context;

import androidx.datastore.core.DataMigration;
import androidx.datastore.preferences.core.Preferences;

import c9.m_2;

import java.util.List;

import o9.k_2;
import o9.l_2;

final class a_2$a extends l_2<List<? extends DataMigration<Preferences>>> implements n9.l_2<Context, List<? extends DataMigration<Preferences>>> {
    public static final a_2$a g = new a_2$a();

    a_2$a() {
        super(1);
    }

    @Override
    public final List<DataMigration<Preferences>> n(Context context) {
        k_2.e(context, "");
        return m_2.e();
    }
}
