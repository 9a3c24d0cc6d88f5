package app.datastore;

import android.content.Context;

import androidx.datastore.core.DataMigration;
import androidx.datastore.core.DataStore;
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler;
import androidx.datastore.preferences.core.Preferences;

import java.util.List;

import n9.l_2;

import o9.k_2;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

public final class a_2 {
    public static final q9.a_2<Context, DataStore<Preferences>> a(
            String name,
            ReplaceFileCorruptionHandler<Preferences> handler,
            l_2<? super Context, ? extends List<? extends DataMigration<Preferences>>> produceMigrations,
            CoroutineScope scope) {
        k_2.e(name, "name");
        k_2.e(produceMigrations, "produceMigrations");
        k_2.e(scope, "scope");
        return new c_2(name, handler, produceMigrations, scope);
    }

    public static q9.a_2 b(
            String name,
            ReplaceFileCorruptionHandler handler,
            l_2 produceMigrations,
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
