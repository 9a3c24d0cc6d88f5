/*
 * Runs as a command-line program by launching its own JUnit test under Robolectric: main stores
 * the arguments in a system property, and the test splits them back out. The test reports package
 * details through PackageInfoReader and InstantAppDetector, and it decodes a barcode from an image
 * file with MultiFormatReader. It then round-trips a key and value through a defaulted preferences
 * DataStore and reparses the store's file with PreferencesMapCompat. DataStoreTest reuses the
 * blocking write and read helpers and PROPERTY.
 */
package app;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.PreferencesProto;
import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesKeys;

import app.barcode.MultiFormatReader;
import app.datastore.PreferenceDataStoreDelegateKt;
import app.datastore.PreferenceDataStoreFile;
import app.datastore.PreferencesMapCompat;
import app.pkg.InstantAppDetector;
import app.pkg.PackageInfoReader;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Map;

import javax.imageio.ImageIO;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.FlowKt;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The library example, run under Robolectric like the start: {@code IMAGE [KEY VALUE]}. It prints
 * the app's label, version and whether it runs as an instant app, the barcode found in IMAGE, and,
 * given KEY and VALUE, what reads back after writing them through the preferences DataStore.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryExample {
    private static final String ARGS = "library.example.args";
    private static final String STORE = "settings";
    /** The property that the DataStore delegate is read for, as Kotlin describes a delegated extension property. */
    public static final KProperty<Object> PROPERTY = new PropertyReference1Impl(
            LibraryExample.class, "dataStore", "getDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;", 1);

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // JUnit cannot hand arguments to a test method, so they travel joined by newlines; an
        // argument containing a newline would split into two.
        System.setProperty(ARGS, String.join("\n", args));
        org.junit.runner.Result result = new JUnitCore().run(LibraryExample.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        // Exit code 0 only when the test passed, so a calling script can check the outcome.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // With no arguments the property is empty and split gives [""], so args[0] always exists
        // and an empty first argument skips the barcode step.
        String[] args = System.getProperty(ARGS, "").split("\n");
        Context context = RuntimeEnvironment.getApplication();
        String packageName = context.getPackageName();
        PackageInfoReader packages = new PackageInfoReader(context);
        System.out.println("label: " + packages.getApplicationLabel(packageName));
        System.out.println("version: " + packages.getPackageInfo(packageName, 0).versionName);
        System.out.println("instant app: " + InstantAppDetector.isInstantApp(context));

        if (!args[0].isEmpty()) {
            BufferedImage image = ImageIO.read(new File(args[0]));
            int width = image.getWidth();
            int height = image.getHeight();
            // Row-major ARGB ints with a stride of width, the layout RGBLuminanceSource takes.
            int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
            // HybridBinarizer turns luminance into black and white with local thresholds before
            // the reader looks for a code.
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            try {
                Result found = new MultiFormatReader().decode(bitmap);
                System.out.println("barcode: " + found.getBarcodeFormat() + " " + found.getText());
            } catch (NotFoundException e) {
                System.out.println("barcode: none found");
            }
        }

        // Both KEY and VALUE are needed: a single argument after IMAGE skips the DataStore step.
        if (args.length >= 3) {
            ReadOnlyProperty<Context, DataStore<Preferences>> delegate =
                    PreferenceDataStoreDelegateKt.preferencesDataStoreWithDefaults(STORE, null, null, null, 14, null);
            // The delegate is new on each run, so this first getValue builds the store for the
            // "settings" file.
            DataStore<Preferences> store = delegate.getValue(context, PROPERTY);
            write(store, args[1], args[2]);
            System.out.println(args[1] + " = " + read(store, args[1]));
            // Recomputes the same path that the store writes to, so the file can be parsed
            // directly.
            File file = PreferenceDataStoreFile.preferencesDataStoreFile(context, STORE);
            System.out.println("file: " + file);
            // write has already returned, meaning updateData finished, so the file holds the new
            // value.
            try (InputStream in = new FileInputStream(file)) {
                for (Map.Entry<String, PreferencesProto.Value> entry
                        : PreferencesMapCompat.Companion.readFrom(in).getPreferencesMap().entrySet()) {
                    // getString assumes every stored value is a string; a value of another kind
                    // prints as an empty string.
                    System.out.println("parsed: " + entry.getKey() + " = " + entry.getValue().getString());
                }
            }
        }
    }

    /** Writes a string preference through the DataStore, waiting until it is stored. */
    public static void write(DataStore<Preferences> store, String key, String value) throws InterruptedException {
        // runBlocking lets plain Java call the suspending updateData by passing the continuation
        // through, and it blocks this thread until the edit is stored.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
                store.updateData((preferences, transform) -> {
                    // Preferences are immutable, so the edit goes on a mutable copy that becomes
                    // the new data, keeping all other keys.
                    MutablePreferences edited = preferences.toMutablePreferences();
                    edited.set(PreferencesKeys.stringKey(key), value);
                    return edited;
                }, continuation));
    }

    /** Reads a string preference from the DataStore's current data. */
    public static String read(DataStore<Preferences> store, String key) throws InterruptedException {
        // first takes the data flow's current value and stops collecting, so the read does not
        // wait for later changes.
        Preferences preferences = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> FlowKt.first(store.getData(), continuation));
        // Null when the key was never written.
        return preferences.get(PreferencesKeys.stringKey(key));
    }
}
