// Stand-in for the device-security SDK, which is not served here: a small replacement that runs
// each check on the device it runs on and tells the listener once per run what it found.
package com.srvtshieldsdk;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.view.WindowManager;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import security.SecurityCheckListener;

/**
 * Sets FLAG_SECURE on the activity's window, then counts signs of root (su files present, a
 * test-keys build tag, installed packages from the list) and debuggable or test-only app flags,
 * and reports these tallies with ADB, multi-window, emulator and developer-settings readings to
 * the listener in a fixed order. For example, one su file plus one listed package gives root level
 * 2 and root check result 1.
 */
public class SrvtShieldManager {
    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/su", "/system/bin/.ext/su",
            "/system/sd/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/data/local/su", "/su/bin/su"};
    private static final String[] ROOT_PACKAGES = {
            "com.topjohnwu.magisk", "eu.chainfire.supersu", "com.noshufou.android.su",
            "com.koushikdutta.superuser", "com.thirdparty.superuser", "com.yellowes.su", "com.kingroot.kinguser"};

    private final Activity activity;

    /** The SDK keeps its state in the preferences file {@code prefsName}; this replacement keeps none. */
    public SrvtShieldManager(Activity activity, String prefsName) {
        this.activity = activity;
    }

    public void startSecurityChecks(SecurityCheckListener listener) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        listener.onSecureFlagApplied();

        int rootLevel = 0;
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                rootLevel++;
            }
        }
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            rootLevel++;
        }
        PackageManager packageManager = activity.getPackageManager();
        for (String packageName : ROOT_PACKAGES) {
            try {
                packageManager.getPackageInfo(packageName, 0);
                rootLevel++;
            } catch (PackageManager.NameNotFoundException notInstalled) {
                // not installed
            }
        }
        listener.onInstalledAppsChecked();
        listener.onRootDetected(rootLevel > 0);
        listener.onRootLevelDetected(rootLevel);
        listener.onRootCheckResult(rootLevel > 0 ? 1 : 0);

        ContentResolver resolver = activity.getContentResolver();
        listener.onUsbDebuggingDetected(
                Settings.Global.getInt(resolver, Settings.Global.ADB_ENABLED, 0) != 0, isAdbdRunning());
        listener.onMultiWindowDetected(activity.isInMultiWindowMode());
        listener.onEmulatorDetected(isEmulator());
        listener.onDeveloperModeDetected(
                Settings.Global.getInt(resolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0);

        int flags = activity.getApplicationInfo().flags;
        int tamperLevel = 0;
        if ((flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            tamperLevel++;
        }
        if ((flags & ApplicationInfo.FLAG_TEST_ONLY) != 0) {
            tamperLevel++;
        }
        listener.onTamperLevelDetected(tamperLevel);
    }

    /** Whether a process named adbd runs, read from /proc. */
    private static boolean isAdbdRunning() {
        File[] processes = new File("/proc").listFiles();
        if (processes == null) {
            return false;
        }
        for (File process : processes) {
            try {
                if (new String(Files.readAllBytes(new File(process, "comm").toPath()), StandardCharsets.UTF_8)
                        .trim().equals("adbd")) {
                    return true;
                }
            } catch (IOException | SecurityException notAProcess) {
                // not a process folder, or gone
            }
        }
        return false;
    }

    private static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                || Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.PRODUCT.contains("sdk") || Build.PRODUCT.contains("emulator")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"));
    }
}
