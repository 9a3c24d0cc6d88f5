/*
 * Lazily creates one preferences DataStore per delegate object and returns that same store for
 * every later read, whatever Context is passed. The first getValue takes the application context
 * and asks produceMigrations for migrations with it. It then builds the store through
 * PreferenceDataStoreFactory with the corruption handler, the scope and a file named from the
 * delegate's name. Double-checked locking on lock, together with the volatile instance field,
 * makes concurrent first reads build the store only once.
 */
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

public final class PreferenceDataStoreSingletonDelegate implements ReadOnlyProperty<Context, DataStore<Preferences>> {
    private final String name;
    private final Function1<Context, List<DataMigration<Preferences>>> produceMigrations;
    private final CoroutineScope scope;
    private final Object lock = new Object();
    /**
     * Volatile so that a reader outside the lock sees a fully published store. It stays null until
     * the first getValue and is never reset afterwards.
     */
    private volatile DataStore<Preferences> instance;
    private final ReplaceFileCorruptionHandler<Preferences> corruptionHandler;

    public PreferenceDataStoreSingletonDelegate(String name, ReplaceFileCorruptionHandler<Preferences> handler, Function1<? super Context, ? extends List<? extends DataMigration<Preferences>>> produceMigrations, CoroutineScope scope) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(produceMigrations, "produceMigrations");
        Intrinsics.checkNotNullParameter(scope, "scope");
        this.name = name;
        // Unchecked cast from the wildcard type; the function is only invoked here and its list
        // handed to the factory.
        this.produceMigrations = (Function1<Context, List<DataMigration<Preferences>>>) produceMigrations;
        this.scope = scope;
        this.corruptionHandler = handler;
    }

    @Override
    public DataStore<Preferences> getValue(Context thisRef, KProperty<?> property) {
        Intrinsics.checkNotNullParameter(thisRef, "thisRef");
        Intrinsics.checkNotNullParameter(property, "property");

        // Reads the field once into a local, so the fast path returns without locking and without
        // a second volatile read.
        DataStore<Preferences> instance = this.instance;

        if (instance == null) {
            synchronized (this.lock) {
                // Checked again under the lock because another thread may have built the store
                // between the first check and entering the block; building twice would give two
                // stores on one file.
                if (this.instance == null) {
                    // Uses the application context rather than thisRef, so a short-lived Activity
                    // or wrapper is not kept by the store and every context of the app maps to the
                    // same store.
                    Context applicationContext = thisRef.getApplicationContext();
                    Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
                    this.instance = PreferenceDataStoreFactory.INSTANCE.create(this.corruptionHandler, this.produceMigrations.invoke(applicationContext), this.scope,
                            () -> {
                        Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
                        return PreferenceDataStoreFile.preferencesDataStoreFile(applicationContext, name);
                    });
                }
                instance = this.instance;
                Intrinsics.checkNotNull(instance);
            }
        }
        return instance;
    }
}
