// Stand-in for Play services' PlatformVersion, which is not served here.
package g4;

import android.os.Build;

public final class f_2 {
    private f_2() {
    }

    /** isAtLeastO: API level 26 or above. */
    public static boolean f() {
        return Build.VERSION.SDK_INT >= 26;
    }
}
