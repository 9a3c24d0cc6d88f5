/*
 * Tests the launcher activity through AppStart's channel calls. It checks that the window is
 * secure, that encrypt and decrypt round-trip, how bad arguments and unknown methods are answered,
 * and which finding srvtShieldSdk replies for developer settings, emulator builds and root signs.
 * The encrypt reply is a JSON object whose sk and iv fields are RSA-wrapped and whose ct field is
 * AES-GCM ciphertext. unwrap opens the wrapped fields with a private key kept as a test resource,
 * so the payload format is checked apart from the app's own decrypt. Device state is changed
 * through Robolectric's settings and ShadowBuild and reset between checks.
 */
package com.melberel.idbi_bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.util.Base64;
import android.view.WindowManager;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Collections;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String ROOTED = "Your device is rooted, App is restricted to run on rooted device.";
    private static final String EMULATOR = "App is restricted to run on emulators.";
    private static final String USB = "Please turn off USB debugging for smooth operation of the application.";
    private static final String DEVELOPER = "Developer mode ON";

    @Test
    public void launcherStartsSecureAndAnswersOnTheChannel() throws Exception {
        Activity activity = AppStart.launch();
        assertTrue(activity instanceof MainActivity);
        // FLAG_SECURE keeps the window's content out of screenshots and non-secure displays.
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);

        // Exactly one reply is expected, the whole encrypted payload as a string, which is then
        // sent back unchanged as text_decrypt.
        List<String> encrypted = AppStart.call(activity, "encrypt text_encrypt=hello");
        assertEquals(1, encrypted.size());
        assertEquals(List.of("hello"), AppStart.call(activity, "decrypt text_decrypt=" + encrypted.get(0)));
    }

    @Test
    public void encryptedKeyAndIvOpenWithThePrivateKey() throws Exception {
        // The reply must parse as a JSON object with sk, iv and ct string fields.
        JSONObject payload = new JSONObject(AppStart.call(AppStart.launch(), "encrypt text_encrypt=hello").get(0));

        byte[] key = unwrap(payload.getString("sk"));
        byte[] iv = unwrap(payload.getString("iv"));
        // 32 bytes is an AES-256 key, and the IV is expected to be 16 bytes.
        assertEquals(32, key.length);
        assertEquals(16, iv.length);
        Cipher aes = Cipher.getInstance("AES/GCM/NoPadding");
        // 128 is the GCM tag length in bits, so ct must end in a 16-byte tag; a wrong key, IV or
        // tag makes doFinal throw.
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
        byte[] text = aes.doFinal(Base64.decode(payload.getString("ct"), Base64.NO_WRAP));
        assertEquals("hello", new String(text, StandardCharsets.UTF_8));
    }

    @Test
    public void missingArgumentsAreErrorsAndOtherMethodsNotImplemented() throws Exception {
        Activity activity = AppStart.launch();
        // With no arguments the reply is an error with code "error"; only that prefix is pinned
        // down.
        assertTrue(AppStart.call(activity, "encrypt").get(0).startsWith("error: "));
        // "{}" is valid JSON without ct, and the reply carries org.json's message for the missing
        // key.
        assertEquals(List.of("error: No value for ct"), AppStart.call(activity, "decrypt text_decrypt={}"));
        // Any other method name is answered with notImplemented.
        assertEquals(List.of("not implemented"), AppStart.call(activity, "ping"));
    }

    @Test
    public void srvtShieldSdkReportsDeveloperModeAndUsbDebugging() throws Exception {
        Activity activity = AppStart.launch();
        // a clean device still answers, once
        assertEquals(Collections.singletonList("null"), AppStart.call(activity, "srvtShieldSdk"));

        ContentResolver resolver = activity.getContentResolver();
        // Developer settings alone give the developer-mode finding.
        Settings.Global.putInt(resolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1);
        assertEquals(List.of(DEVELOPER), AppStart.call(activity, "srvtShieldSdk"));
        // Adding ADB switches the reply to the USB message, so USB debugging ranks ahead of
        // developer mode.
        Settings.Global.putInt(resolver, Settings.Global.ADB_ENABLED, 1);
        // only the first finding is the reply
        assertEquals(List.of(USB), AppStart.call(activity, "srvtShieldSdk"));
    }

    @Test
    public void emulatorBuildsAndRootSignsAreFindings() throws Exception {
        Activity activity = AppStart.launch();
        // A generic sdk_gphone fingerprint counts as an emulator; reset clears it so the next
        // check stands alone.
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11/RSR1/1:userdebug/dev-keys");
        assertEquals(List.of(EMULATOR), AppStart.call(activity, "srvtShieldSdk"));
        ShadowBuild.reset();
        // ranchu hardware alone is also enough for the emulator finding.
        ShadowBuild.setHardware("ranchu");
        assertEquals(List.of(EMULATOR), AppStart.call(activity, "srvtShieldSdk"));
        ShadowBuild.reset();

        // test-keys in the build tags is one root sign.
        ShadowBuild.setTags("test-keys");
        // onRootDetected, onRootLevelDetected and onRootCheckResult each report it, and it is replied once
        assertEquals(List.of(ROOTED), AppStart.call(activity, "srvtShieldSdk"));
        ShadowBuild.reset();
        // With the build back to normal, an installed package bearing a known root-manager name is
        // another root sign.
        PackageInfo rootManager = new PackageInfo();
        rootManager.packageName = "com.topjohnwu.magisk";
        shadowOf(activity.getPackageManager()).installPackage(rootManager);
        assertEquals(List.of(ROOTED), AppStart.call(activity, "srvtShieldSdk"));
    }

    private static byte[] unwrap(String wrapped) throws Exception {
        byte[] encoded;
        // The resource holds a Base64 PKCS#8 private key; trim drops surrounding whitespace such
        // as a final newline before decoding.
        try (InputStream in = MainActivityTest.class.getResourceAsStream("/rsa_private_key.txt")) {
            encoded = Base64.decode(new String(in.readAllBytes(), StandardCharsets.US_ASCII).trim(), Base64.DEFAULT);
        }
        PrivateKey privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(encoded));
        Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding", "BC");
        // Explicit parameters make both the OAEP digest and MGF1 use SHA-256; the padding name
        // alone can leave MGF1 on SHA-1 in some providers, and then the unwrap would fail.
        rsa.init(Cipher.DECRYPT_MODE, privateKey, new OAEPParameterSpec("SHA-256", "MGF1",
                MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT));
        // Gives the raw key or IV bytes that the app wrapped.
        return rsa.doFinal(Base64.decode(wrapped, Base64.NO_WRAP));
    }
}
