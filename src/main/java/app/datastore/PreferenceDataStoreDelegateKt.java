/*
 * Builds the read-only property delegate that hands out a single preferences DataStore per
 * delegate object. preferencesDataStore checks its required arguments and wraps them in a
 * PreferenceDataStoreSingletonDelegate. preferencesDataStoreWithDefaults first replaces arguments,
 * chosen by bits of a mask, with defaults and then forwards to it. NoMigrations is the shared
 * default migration producer and returns an empty list for any context.
 */
package app.datastore;

import android.content.Context;

import androidx.datastore.core.DataMigration;
import androidx.datastore.core.DataStore;
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler;
import androidx.datastore.preferences.core.Preferences;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.properties.ReadOnlyProperty;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

public final class PreferenceDataStoreDelegateKt {
    public static final ReadOnlyProperty<Context, DataStore<Preferences>> preferencesDataStore(
            String name,
            ReplaceFileCorruptionHandler<Preferences> handler,
            Function1<? super Context, ? extends List<? extends DataMigration<Preferences>>> produceMigrations,
            CoroutineScope scope) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(produceMigrations, "produceMigrations");
        Intrinsics.checkNotNullParameter(scope, "scope");
        return new PreferenceDataStoreSingletonDelegate(name, handler, produceMigrations, scope);
    }

    public static ReadOnlyProperty preferencesDataStoreWithDefaults(
            String name,
            ReplaceFileCorruptionHandler handler,
            Function1 produceMigrations,
            CoroutineScope scope, int mask, Object marker) {

        // Bit 2 drops the corruption handler, bit 4 swaps in NoMigrations and bit 8 a fresh scope.
        // A mask of 14 (2+4+8) therefore replaces all three and ignores whatever was passed, which
        // is why callers can pass nulls with it. The name is always used as given.
        handler = (mask & 2) != 0 ? null : handler;
        produceMigrations = (mask & 4) != 0 ? NoMigrations.INSTANCE : produceMigrations;

        if ((mask & 8) != 0) {
            // The default scope runs on the IO dispatcher under a SupervisorJob, so one failing
            // child coroutine does not cancel the scope that the DataStore keeps using.
            scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO().plus(SupervisorKt.SupervisorJob(null)));
        }

        return preferencesDataStore(name, handler, produceMigrations, scope);
    }

    /**
     * Stateless singleton, so every delegate built with bit 4 shares this one producer.
     */
    static final class NoMigrations extends Lambda<List<? extends DataMigration<Preferences>>> implements Function1<Context, List<? extends DataMigration<Preferences>>> {
        public static final NoMigrations INSTANCE = new NoMigrations();

        NoMigrations() {
            super(1);
        }

        @Override
        public final List<DataMigration<Preferences>> invoke(Context context) {
            // The context must still be non-null even though the empty result does not use it.
            Intrinsics.checkNotNullParameter(context, "");
            return CollectionsKt.emptyList();
        }
    }
}
