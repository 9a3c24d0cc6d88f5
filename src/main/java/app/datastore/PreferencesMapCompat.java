/*
 * Parses a preferences file's bytes into the PreferenceMap protocol buffer, reached through the
 * Companion singleton as PreferencesMapCompat.Companion.readFrom(in). A stream that is not a valid
 * PreferenceMap is reported as a DataStore CorruptionException that carries the parse error. Plain
 * I/O failures pass through as IOException.
 */
package app.datastore;

import androidx.datastore.core.CorruptionException;
import androidx.datastore.preferences.PreferencesProto;
import androidx.datastore.preferences.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.io.InputStream;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PreferencesMapCompat {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        /**
         * Public constructor taking a Kotlin marker, which it ignores; it is what the Companion
         * field above is created with.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final PreferencesProto.PreferenceMap readFrom(InputStream input) throws CorruptionException, IOException {
            Intrinsics.checkNotNullParameter(input, "input");
            try {
                PreferencesProto.PreferenceMap preferenceMap = PreferencesProto.PreferenceMap.parseFrom(input);
                Intrinsics.checkNotNullExpressionValue(preferenceMap, "{\n                PreferencesProto.PreferenceMap.parseFrom(input)\n            }");
                return preferenceMap;
            } catch (InvalidProtocolBufferException exception) {
                // The parse error stays attached as the cause, and DataStoreTest expects exactly
                // this message for a single 0xFF byte.
                throw new CorruptionException("Unable to parse preferences proto.", exception);
            }
        }
    }
}
