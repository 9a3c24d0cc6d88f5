package app.datastore;

import androidx.datastore.preferences.protobuf.z_2;

import java.io.InputStream;

import o9.k_2;

public final class d_2 {
    public static final a_2 a = new a_2((o9.g_2) null);

    public static final class a_2 {
        private a_2() {
        }

        public a_2(o9.g_2 marker) {
            this();
        }

        public final f_2 a(InputStream input) throws b1.a_2 {
            k_2.e(input, "input");
            try {
                f_2 preferenceMap = f_2.R(input);
                k_2.d(preferenceMap, "{\n                PreferencesProto.PreferenceMap.parseFrom(input)\n            }");
                return preferenceMap;
            } catch (z_2 exception) {
                throw new b1.a_2("Unable to parse preferences proto.", exception);
            }
        }
    }
}
