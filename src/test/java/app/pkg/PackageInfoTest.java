/*
 * Checks PackageInfoReader and InstantAppDetector against the package that Robolectric installs
 * from the manifest. The reader must return the manifest's package name, label and version, and
 * all three lookups must throw NameNotFoundException for an unknown package. The instant-app tests
 * set PRIVATE_FLAG_INSTANT on the package manager's own record, showing that the detector follows
 * the package manager and keeps its first answer.
 */
package app.pkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PackageInfoTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final String packageName = context.getPackageName();

    @Test
    public void readsTheAppAsTheManifestDeclaresIt() throws Exception {
        PackageInfoReader reader = new PackageInfoReader(context);
        assertEquals(packageName, reader.getApplicationInfo(packageName, 0).packageName);
        assertEquals("Merchant App", reader.getApplicationLabel(packageName).toString());
        assertEquals("1.0", reader.getPackageInfo(packageName, 0).versionName);

        assertThrows(PackageManager.NameNotFoundException.class, () -> reader.getApplicationInfo("no.such.app", 0));
        assertThrows(PackageManager.NameNotFoundException.class, () -> reader.getApplicationLabel("no.such.app"));
        assertThrows(PackageManager.NameNotFoundException.class, () -> reader.getPackageInfo("no.such.app", 0));
    }

    @Test
    public void installedAppIsNoInstantAppAndTheAnswerIsKept() {
        // The detector is asked before the flag is set, and the test expects its false answer to
        // stay after the flag appears.
        assertFalse(InstantAppDetector.isInstantApp(context));
        markInstant();
        assertFalse(InstantAppDetector.isInstantApp(context));
    }

    @Test
    public void instantWhenThePackageManagerSaysSo() {
        markInstant();
        // Here the flag is set before the first question, so the detector reports true.
        assertTrue(InstantAppDetector.isInstantApp(context));
    }

    private void markInstant() {
        // The shadow's internal record is changed in place, so later package manager queries see
        // the flag.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(packageName)
                .applicationInfo.privateFlags |= ApplicationInfo.PRIVATE_FLAG_INSTANT;
    }
}
