// Stand-in for androidx.datastore's DataStoreFile, whose Android artifact is not served here.
package androidx.datastore;

import android.content.Context;

import java.io.File;

public final class DataStoreFile {
    private DataStoreFile() {
    }

    /** {@code datastore/<fileName>} under the application context's files dir. */
    public static File dataStoreFile(Context context, String fileName) {
        return new File(context.getApplicationContext().getFilesDir(), "datastore/" + fileName);
    }
}
