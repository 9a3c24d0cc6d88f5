/*
 * Supplies the RSA step for BaseSecurityUtil: the constructor parses a Base64 X.509 public key
 * once, and rsaEncrypt encrypts bytes under it and returns Base64 text. The transformation comes
 * from the inherited padding name, set to "NONE" here, and the cipher is taken from the "BC"
 * provider.
 */
package app.crypto;

import android.util.Base64;
import android.util.Log;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

import org.apache.commons.codec.binary.StringUtils;

public class RsaCipher extends BaseSecurityUtil {
   private PublicKey publicKey;

   /**
    * A malformed key string makes the constructor throw the parser's exception unchanged, checked
    * ones included.
    */
   public RsaCipher(String rsaPublicKey) {
      this.publicKey = parsePublicKey(rsaPublicKey);
      Log.d("Sdk-API-Client", "Secure API:After getting key values");
      setRsaPadding("NONE");
   }

   public static byte[] decodeKeyBytes(String base64Key) {
      return new org.apache.commons.codec.binary.Base64().decode(StringUtils.getBytesUtf8(base64Key));
   }

   private static RSAPublicKey parsePublicKey(String publicKey) {
      try {
         byte[] keyBytes = decodeKeyBytes(publicKey);
         KeyFactory kf = KeyFactory.getInstance("RSA");
         X509EncodedKeySpec spec = new X509EncodedKeySpec(keyBytes);
         return (RSAPublicKey)kf.generatePublic(spec);
      } catch (Throwable thrown) {
         // The throw keyword satisfies the compiler; sneakyThrow itself never returns.
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public String rsaEncrypt(byte[] data) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
      Cipher cipher = Cipher.getInstance(this.getRsaTransformation(), "BC");
      // OAEP settings: SHA-256 digest, MGF1 with SHA-256, and an empty label.
      OAEPParameterSpec oaepParams = new OAEPParameterSpec("SHA-256", "MGF1", new MGF1ParameterSpec("SHA-256"), new PSource.PSpecified(new byte[0]));
      cipher.init(Cipher.ENCRYPT_MODE, this.publicKey, oaepParams);
      byte[] encrypted = cipher.doFinal(data);
      // NO_WRAP: the output has no line breaks.
      return Base64.encodeToString(encrypted, Base64.NO_WRAP);
   }

   // Rethrows any throwable, checked ones included, without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
      // T is erased, so the cast does nothing at run time and the original throwable is thrown;
      // the caller infers T as RuntimeException, so no throws clause is needed.
      throw (T) throwable;
   }
}
