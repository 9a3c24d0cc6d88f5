/*
 * Exercises the preferences DataStore delegate end to end under Robolectric: the defaulted and
 * explicit factory methods, one store per delegate across contexts, the file name layout,
 * persistence of a written string, and how unreadable bytes are reported. Reads and writes go
 * through LibraryExample's blocking helpers and its PROPERTY. Each test makes fresh delegates, so
 * a store is built on that test's first getValue.
 */
package app.datastore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.datastore.core.CorruptionException;
import androidx.datastore.core.DataStore;
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler;
import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesFactory;
import androidx.datastore.preferences.core.PreferencesKeys;

import app.LibraryExample;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataStoreTest {
    /**
     * The delegate only null-checks the property, so any KProperty would do; reusing this one
     * keeps the tests in step with LibraryExample.
     */
    private static final KProperty<Object> PROPERTY = LibraryExample.PROPERTY;
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void defaultsAndGivenArgumentsBothGiveTheDelegate() throws Exception {
        ReadOnlyProperty<Context, DataStore<Preferences>> defaults =
                PreferenceDataStoreDelegateKt.preferencesDataStoreWithDefaults("defaults", null, null, null, 14, null);
        assertTrue(defaults instanceof PreferenceDataStoreSingletonDelegate);
        // Both getValue calls return the same store, so the read sees the write.
        LibraryExample.write(defaults.getValue(context, PROPERTY), "k", "v");
        assertEquals("v", LibraryExample.read(defaults.getValue(context, PROPERTY), "k"));

        // Records each context that the migration producer is called with, to show it runs once
        // and with the application context.
        List<Context> migratedFor = new ArrayList<>();
        MutablePreferences replacement = PreferencesFactory.createMutable();
        replacement.set(PreferencesKeys.stringKey("k"), "replaced");
        ReadOnlyProperty<Context, DataStore<Preferences>> given = PreferenceDataStoreDelegateKt.preferencesDataStore("given",
                new ReplaceFileCorruptionHandler<>(corruption -> replacement),
                produceFor -> {
                    migratedFor.add(produceFor);
                    return Collections.emptyList();
                },
                CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()));
        File file = PreferenceDataStoreFile.preferencesDataStoreFile(context, "given");
        // The datastore directory may not exist before any store has written, hence mkdirs.
        file.getParentFile().mkdirs();
        // The file is written before the first getValue, so the store's first read meets a lone
        // 0xFF byte and the test expects the handler's replacement.
        Files.write(file.toPath(), new byte[] {(byte) 0xFF});
        assertEquals("replaced", LibraryExample.read(given.getValue(context, PROPERTY), "k"));
        // Robolectric's application is its own application context, so the producer was called
        // exactly once with context.
        assertEquals(List.of(context), migratedFor);
    }

    @Test
    public void oneDataStoreForEveryContextOfTheAppInItsNamedFile() {
        ReadOnlyProperty<Context, DataStore<Preferences>> delegate =
                PreferenceDataStoreDelegateKt.preferencesDataStoreWithDefaults("prefs", null, null, null, 14, null);
        // A ContextWrapper is a different object with the same application context, so the
        // delegate must hand back the identical store.
        assertSame(delegate.getValue(context, PROPERTY), delegate.getValue(new ContextWrapper(context), PROPERTY));
        // The name "prefs" lands at files/datastore/prefs.preferences_pb.
        assertEquals(new File(context.getFilesDir(), "datastore/prefs.preferences_pb"),
                PreferenceDataStoreFile.preferencesDataStoreFile(context, "prefs"));
    }

    @Test
    public void writtenStringReadsBackAndLandsInTheFile() throws Exception {
        ReadOnlyProperty<Context, DataStore<Preferences>> delegate =
                PreferenceDataStoreDelegateKt.preferencesDataStoreWithDefaults("prefs", null, null, null, 14, null);
        DataStore<Preferences> store = delegate.getValue(context, PROPERTY);
        LibraryExample.write(store, "greeting", "hello");
        assertEquals("hello", LibraryExample.read(store, "greeting"));
        // Parsing the file directly shows that the value reached disk, not only the in-memory
        // data.
        try (InputStream in = new FileInputStream(PreferenceDataStoreFile.preferencesDataStoreFile(context, "prefs"))) {
            assertEquals("hello",
                    PreferencesMapCompat.Companion.readFrom(in).getPreferencesMap().get("greeting").getString());
        }
    }

    @Test
    public void bytesThatAreNoPreferencesFileAreCorrupt() {
        // A single 0xFF byte cannot parse as a PreferenceMap, so readFrom must turn the failure
        // into CorruptionException.
        CorruptionException thrown = assertThrows(CorruptionException.class,
                () -> PreferencesMapCompat.Companion.readFrom(new ByteArrayInputStream(new byte[] {(byte) 0xFF})));
        assertEquals("Unable to parse preferences proto.", thrown.getMessage());
    }
}
