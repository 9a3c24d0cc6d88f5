package app.datastore;

import android.content.Context;

import java.util.List;

import n9.l_2;

import o9.k_2;

import x9.j0_2;

public final class c_2 implements q9.a_2<Context, b1.f_2<e1.d_2>> {
    private final String a;
    private final l_2<Context, List<b1.d_2<e1.d_2>>> b;
    private final j0_2 c;
    private final Object d = new Object();
    private volatile b1.f_2<e1.d_2> e;

    public c_2(String name, c1.b_2<e1.d_2> handler, l_2<? super Context, ? extends List<? extends b1.d_2<e1.d_2>>> produceMigrations, j0_2 scope) {
        k_2.e(name, "name");
        k_2.e(produceMigrations, "produceMigrations");
        k_2.e(scope, "scope");
        this.a = name;
        this.b = (l_2<Context, List<b1.d_2<e1.d_2>>>) produceMigrations;
        this.c = scope;
    }

    @Override
    public b1.f_2<e1.d_2> a(Context thisRef, u9.h_2<?> property) {
        k_2.e(thisRef, "thisRef");
        k_2.e(property, "property");

        b1.f_2<e1.d_2> instance = this.e;

        if (instance == null) {
            synchronized (this.d) {
                if (this.e == null) {
                    e1.c_2 factory = e1.c_2.a;
                    l_2<Context, List<b1.d_2<e1.d_2>>> migrations = this.b;
                    Context applicationContext = thisRef.getApplicationContext();
                    k_2.d(applicationContext, "applicationContext");
                    this.e = factory.a((c1.b_2) null, migrations.n(applicationContext), this.c,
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
