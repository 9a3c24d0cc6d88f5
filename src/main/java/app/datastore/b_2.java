package app.datastore;

import android.content.Context;

import java.io.File;

import o9.k_2;

public final class b_2 {
    public static final File a(Context context, String name) {
        k_2.e(context, "<this>");
        k_2.e(name, "name");
        StringBuilder sb = new StringBuilder();
        sb.append(name);
        String preferencesName = ".preferences_pb";
        sb.append(preferencesName);
        return a1.a_2.a(context, sb.toString());
    }
}
