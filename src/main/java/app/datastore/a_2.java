package app.datastore;

import android.content.Context;

import java.util.List;

import n9.l_2;

import o9.k_2;

import x9.i2_2;
import x9.j0_2;
import x9.k0_2;
import x9.w0_2;

public final class a_2 {
    public static final q9.a_2<Context, b1.f_2<e1.d_2>> a(
            String name,
            c1.b_2<e1.d_2> handler,
            l_2<? super Context, ? extends List<? extends b1.d_2<e1.d_2>>> produceMigrations,
            j0_2 scope) {
        k_2.e(name, "name");
        k_2.e(produceMigrations, "produceMigrations");
        k_2.e(scope, "scope");
        return new c_2(name, handler, produceMigrations, scope);
    }

    public static q9.a_2 b(
            String name,
            c1.b_2 handler,
            l_2 produceMigrations,
            j0_2 scope, int mask, Object marker) {

        handler = (mask & 2) != 0 ? null : handler;
        produceMigrations = (mask & 4) != 0 ? a_2$a.g : produceMigrations;

        if ((mask & 8) != 0) {
            j0_2 coroutineScope = k0_2.a(w0_2.b().r(i2_2.b(null, 1, null)));
            scope = coroutineScope;
        }

        return a_2.a(name, handler, produceMigrations, scope);
    }
}
