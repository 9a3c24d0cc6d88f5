package app.datastore;

import android.content.Context;

import androidx.datastore.core.DataMigration;
import androidx.datastore.core.DataStore;
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler;
import androidx.datastore.preferences.core.Preferences;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.properties.ReadOnlyProperty;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

public final class a_2 {
    public static final ReadOnlyProperty<Context, DataStore<Preferences>> a(
            String name,
            ReplaceFileCorruptionHandler<Preferences> handler,
            Function1<? super Context, ? extends List<? extends DataMigration<Preferences>>> produceMigrations,
            CoroutineScope scope) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(produceMigrations, "produceMigrations");
        Intrinsics.checkNotNullParameter(scope, "scope");
        return new c_2(name, handler, produceMigrations, scope);
    }

    public static ReadOnlyProperty b(
            String name,
            ReplaceFileCorruptionHandler handler,
            Function1 produceMigrations,
            CoroutineScope scope, int mask, Object marker) {

        handler = (mask & 2) != 0 ? null : handler;
        produceMigrations = (mask & 4) != 0 ? a_2$a.g : produceMigrations;

        if ((mask & 8) != 0) {
            CoroutineScope coroutineScope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO().plus(SupervisorKt.SupervisorJob(null)));
            scope = coroutineScope;
        }

        return a_2.a(name, handler, produceMigrations, scope);
    }
}
