package app.datastore;

import androidx.datastore.core.CorruptionException;
import androidx.datastore.preferences.PreferencesProto;
import androidx.datastore.preferences.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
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

        public final PreferencesProto.PreferenceMap a(InputStream input) throws CorruptionException, IOException {
            k_2.e(input, "input");
            try {
                PreferencesProto.PreferenceMap preferenceMap = PreferencesProto.PreferenceMap.parseFrom(input);
                k_2.d(preferenceMap, "{\n                PreferencesProto.PreferenceMap.parseFrom(input)\n            }");
                return preferenceMap;
            } catch (InvalidProtocolBufferException exception) {
                throw new CorruptionException("Unable to parse preferences proto.", exception);
            }
        }
    }
}
