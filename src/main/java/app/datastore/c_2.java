package app.datastore;

import android.content.Context;

import androidx.datastore.core.DataMigration;
import androidx.datastore.core.DataStore;
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler;
import androidx.datastore.preferences.core.PreferenceDataStoreFactory;
import androidx.datastore.preferences.core.Preferences;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

import kotlinx.coroutines.CoroutineScope;

public final class c_2 implements ReadOnlyProperty<Context, DataStore<Preferences>> {
    private final String a;
    private final Function1<Context, List<DataMigration<Preferences>>> b;
    private final CoroutineScope c;
    private final Object d = new Object();
    private volatile DataStore<Preferences> e;
    private final ReplaceFileCorruptionHandler<Preferences> f;

    public c_2(String name, ReplaceFileCorruptionHandler<Preferences> handler, Function1<? super Context, ? extends List<? extends DataMigration<Preferences>>> produceMigrations, CoroutineScope scope) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(produceMigrations, "produceMigrations");
        Intrinsics.checkNotNullParameter(scope, "scope");
        this.a = name;
        this.b = (Function1<Context, List<DataMigration<Preferences>>>) produceMigrations;
        this.c = scope;
        this.f = handler;
    }

    @Override
    public DataStore<Preferences> getValue(Context thisRef, KProperty<?> property) {
        Intrinsics.checkNotNullParameter(thisRef, "thisRef");
        Intrinsics.checkNotNullParameter(property, "property");

        DataStore<Preferences> instance = this.e;

        if (instance == null) {
            synchronized (this.d) {
                if (this.e == null) {
                    PreferenceDataStoreFactory factory = PreferenceDataStoreFactory.INSTANCE;
                    Function1<Context, List<DataMigration<Preferences>>> migrations = this.b;
                    Context applicationContext = thisRef.getApplicationContext();
                    Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
                    this.e = factory.create(this.f, migrations.invoke(applicationContext), this.c,
                            () -> {
                        Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
                        return b_2.a(applicationContext, a);
                    });
                }
                instance = this.e;
                Intrinsics.checkNotNull(instance);
            }
        }
        return instance;
    }
}
