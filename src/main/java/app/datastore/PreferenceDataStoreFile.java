/*
 * Maps a preferences store name to its file by appending the .preferences_pb extension and letting
 * DataStoreFile place it; the tests expect files/datastore/<name>.preferences_pb under the app's
 * files directory.
 */
package app.datastore;

import android.content.Context;

import androidx.datastore.DataStoreFile;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public final class PreferenceDataStoreFile {
    public static final File preferencesDataStoreFile(Context context, String name) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(name, "name");
        return DataStoreFile.dataStoreFile(context, name + ".preferences_pb");
    }
}
