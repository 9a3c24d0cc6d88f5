/*
 * Pins down helper rules in the crypto package: RsaCipher's mapping from padding names to cipher
 * transformation strings, HexUtil.fromHex on odd-length input, and BaseSecurityUtil.concatArrays
 * on matching, assignable and unrelated types. The RsaCipher is built from a freshly generated
 * public key, Base64-encoded, and only its transformation strings are read back.
 */
package app.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.Base64;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CryptoRulesTest {
    @Test
    public void eachPaddingNameGivesItsTransformationAndUnknownOnesAreRefused() throws Exception {
        java.security.KeyPairGenerator generator = java.security.KeyPairGenerator.getInstance("RSA");
        // A small key keeps generation fast; nothing here encrypts with it.
        generator.initialize(1024);
        RsaCipher cipher = new RsaCipher(Base64.getEncoder().encodeToString(
                generator.generateKeyPair().getPublic().getEncoded()));
        // SHA256 and SHA-256 both map to one transformation. Each name is set on the same cipher
        // in turn, so each setting replaces the one before.
        Map<String, String> transformations = Map.of(
                "SHA256", "RSA/ECB/OAEPWithSHA-256AndMGF1Padding",
                "SHA-256", "RSA/ECB/OAEPWithSHA-256AndMGF1Padding",
                "SOM", "RSA/ECB/OAEPWithSHA1AndMGF1Padding",
                "NONE", "RSA/ECB/PKCS1Padding",
                "SHA1", "RSA/NONE/OAEPWithSHA1AndMGF1Padding",
                "BASIC", "RSA/None/PKCS1Padding");
        for (Map.Entry<String, String> entry : transformations.entrySet()) {
            cipher.setRsaPadding(entry.getKey());
            assertEquals(entry.getValue(), cipher.getRsaTransformation());
        }
        // setRsaPadding accepts an unknown name; the error only comes once the transformation is
        // asked for.
        cipher.setRsaPadding("MD5");
        assertEquals("Invalid RSA Algorithm MD5",
                assertThrows(RuntimeException.class, cipher::getRsaTransformation).getMessage());
    }

    @Test
    public void fromHexReadsOddLengthWithALeadingZero() {
        // Three digits are read as 0abc, so the first byte is 0x0a and the second 0xbc.
        assertArrayEquals(new byte[] {0x0a, (byte) 0xbc}, HexUtil.fromHex("abc"));
    }

    @Test
    public void concatArraysJoinsAssignableArraysAndRefusesOthers() {
        assertArrayEquals(new byte[] {1, 2, 3, 4, 5}, BaseSecurityUtil.concatArrays(new byte[] {1, 2}, new byte[] {3, 4, 5}));
        // A String array and an Object array join into an Object array, since both kinds of
        // element fit there.
        Object[] joined = BaseSecurityUtil.concatArrays(new String[] {"a"}, new Object[] {1});
        assertEquals(Object[].class, joined.getClass());
        // int and byte arrays share no element type, and Strings are not arrays, so both pairs
        // must be refused with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> BaseSecurityUtil.concatArrays(new int[1], new byte[1]));
        assertThrows(IllegalArgumentException.class, () -> BaseSecurityUtil.concatArrays("a", "b"));
    }
}
