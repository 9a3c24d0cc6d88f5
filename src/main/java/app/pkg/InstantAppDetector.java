package app.pkg;

import android.content.Context;

import com.google.android.gms.common.util.PlatformVersion;

/**
 * Class allowing detection of instant apps.
 */
public class InstantAppDetector {
    private static Context appContext = null;
    private static Boolean cachedInstantApp = null;

    /**
     * Returns {@code true} if instant app is running.
     *
     * @param context The context to use
     */
    public static synchronized boolean isInstantApp(Context context) {
        Context applicationContext = context.getApplicationContext();

        // The cached answer is reused only while the same application context comes in. Any other
        // context triggers a fresh check.
        if (appContext != null && cachedInstantApp != null && appContext == applicationContext) {
            return cachedInstantApp.booleanValue();
        }

        // This is cleared before checking. If the check throws anything other than
        // ClassNotFoundException, no stale answer is left for the new context.
        cachedInstantApp = null;

        try {
            if (PlatformVersion.isAtLeastO()) {
                cachedInstantApp = applicationContext.getPackageManager().isInstantApp();
            } else {
                // The runtime class is only loadable when running inside the instant apps runtime
                ClassLoader cl = context.getClassLoader();
                cl.loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                cachedInstantApp = Boolean.TRUE;
            }
        } catch (ClassNotFoundException e) {
            // The negative result is cached too, so the class lookup is not repeated for this
            // context.
            cachedInstantApp = Boolean.FALSE;
        }
        appContext = applicationContext;
        return cachedInstantApp.booleanValue();
    }
}
