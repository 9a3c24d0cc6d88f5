package app.datastore;

import android.content.Context;

import androidx.datastore.core.DataMigration;
import androidx.datastore.core.DataStore;
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler;
import androidx.datastore.preferences.core.PreferenceDataStoreFactory;
import androidx.datastore.preferences.core.Preferences;

import java.util.List;

import n9.l_2;

import o9.k_2;

import kotlinx.coroutines.CoroutineScope;

public final class c_2 implements q9.a_2<Context, DataStore<Preferences>> {
    private final String a;
    private final l_2<Context, List<DataMigration<Preferences>>> b;
    private final CoroutineScope c;
    private final Object d = new Object();
    private volatile DataStore<Preferences> e;
    private final ReplaceFileCorruptionHandler<Preferences> f;

    public c_2(String name, ReplaceFileCorruptionHandler<Preferences> handler, l_2<? super Context, ? extends List<? extends DataMigration<Preferences>>> produceMigrations, CoroutineScope scope) {
        k_2.e(name, "name");
        k_2.e(produceMigrations, "produceMigrations");
        k_2.e(scope, "scope");
        this.a = name;
        this.b = (l_2<Context, List<DataMigration<Preferences>>>) produceMigrations;
        this.c = scope;
        this.f = handler;
    }

    @Override
    public DataStore<Preferences> a(Context thisRef, u9.h_2<?> property) {
        k_2.e(thisRef, "thisRef");
        k_2.e(property, "property");

        DataStore<Preferences> instance = this.e;

        if (instance == null) {
            synchronized (this.d) {
                if (this.e == null) {
                    PreferenceDataStoreFactory factory = PreferenceDataStoreFactory.INSTANCE;
                    l_2<Context, List<DataMigration<Preferences>>> migrations = this.b;
                    Context applicationContext = thisRef.getApplicationContext();
                    k_2.d(applicationContext, "applicationContext");
                    this.e = factory.create(this.f, migrations.n(applicationContext), this.c,
                            () -> {
                        k_2.d(applicationContext, "applicationContext");
                        return b_2.a(applicationContext, a);
                    });
                }
                instance = this.e;
                k_2.b(instance);
            }
        }
        return instance;
    }
}
