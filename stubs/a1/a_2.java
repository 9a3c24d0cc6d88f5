// Stand-in for androidx.datastore's DataStoreFile, whose Android artifact is not served here.
package a1;

import android.content.Context;

import java.io.File;

public final class a_2 {
    private a_2() {
    }

    /** dataStoreFile: {@code datastore/<fileName>} under the application context's files dir. */
    public static File a(Context context, String fileName) {
        return new File(context.getApplicationContext().getFilesDir(), "datastore/" + fileName);
    }
}
