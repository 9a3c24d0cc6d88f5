/*
 * Encrypts a string with AES/GCM and packs the ciphertext, IV and RSA-encrypted AES key into an
 * EncryptedPayload, while decrypt undoes the AES step for a JSON message. encrypt first runs
 * initKeys, which loads key and IV from hex fields or draws random ones, replacing the aesKey and
 * iv fields that decrypt later reads. Subclasses supply the RSA step through rsaEncrypt, which
 * encrypt calls for the key, and for the IV or extra data when their encoding is RsaBase64.
 * Nothing else sets the key, so decrypt needs an earlier encrypt.
 */
package app.crypto;

import android.util.Base64;
import android.util.Log;

import java.lang.reflect.Array;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseSecurityUtil {
   /**
    * Key and IV of the latest initKeys run, shared by encrypt and decrypt and replaced by every
    * encrypt.
    */
   private byte[] iv;
   private byte[] aesKey;
   private String aesKeyHex;
   private String ivHex;
   private String extraData;
   /**
    * Length of a generated AES key in bytes; 32 bytes gives AES-256.
    */
   private int keySize;
   private boolean enabled;
   private String transformation;
   private String rsaPadding;
   private BaseSecurityUtil.KeyEncoding ivEncoding;
   private boolean manualKeys;
   private boolean prependIv;
   private BaseSecurityUtil.KeyEncoding dataEncoding;

   /**
    * Defaults are Base64 for IV and extra data, 32-byte keys, GCM without padding, and RSA padding
    * "NONE", which getRsaTransformation maps to PKCS1.
    */
   protected BaseSecurityUtil() {
      this.ivEncoding = BaseSecurityUtil.KeyEncoding.Base64;
      this.keySize = 32;
      this.enabled = false;
      this.transformation = "AES/GCM/NoPadding";
      this.rsaPadding = "NONE";
      this.dataEncoding = this.ivEncoding;
   }

   public abstract String rsaEncrypt(byte[] data) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;

   // Concatenates two arrays whose component types are assignable to one another
   public static <T> T concatArrays(T a, T b) {
      // Example: a byte[16] and a byte[20] give a byte[36] with a's items first. The component
      // types must match one way or the other (Integer[] and Number[] give Number[]); non-arrays
      // or unrelated types throw IllegalArgumentException.
      if (a.getClass().isArray() && b.getClass().isArray()) {
         Class<?> resCompType;
         Class<?> aCompType = a.getClass().getComponentType();
         Class<?> bCompType = b.getClass().getComponentType();
         if (aCompType.isAssignableFrom(bCompType)) {
            resCompType = aCompType;
         } else {
            if (!bCompType.isAssignableFrom(aCompType)) {
               throw new IllegalArgumentException();
            }

            resCompType = bCompType;
         }

         int aLen = Array.getLength(a);
         int bLen = Array.getLength(b);
         Object result = Array.newInstance(resCompType, aLen + bLen);
         System.arraycopy(a, 0, result, 0, aLen);
         System.arraycopy(b, 0, result, aLen, bLen);
         return (T) result;
      } else {
         throw new IllegalArgumentException();
      }
   }

   private void generateKeys() {
      SecureRandom random = new SecureRandom();
      this.aesKey = new byte[this.keySize];
      random.nextBytes(this.aesKey);
      byte[] ivBytes = new byte[16];
      Arrays.fill(ivBytes, (byte) 0);
      random.nextBytes(ivBytes);

      try {
         this.iv = ivBytes;
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   private void initKeys() {
      if (this.isManualKeys()) {
         this.loadKeys();
      } else {
         this.generateKeys();
      }

   }

   private void loadKeys() {
      // fromHex left-pads odd-length hex with a zero. A null hex string throws, and because
      // encrypt calls initKeys before its try, that exception leaves encrypt.
      this.iv = HexUtil.fromHex(this.ivHex);
      this.aesKey = HexUtil.fromHex(this.aesKeyHex);
   }

   public String decrypt(String encryptedData) throws JSONException {
      // The message is a JSON object whose "ct" member is Base64 ciphertext ending in the 16-byte
      // GCM tag; bad JSON or a missing member throws JSONException, since these lines are outside
      // the try.
      JSONObject obj = new JSONObject(encryptedData);
      String ciphertext = obj.getString("ct");
      Log.i("encyptData", "===>>" + ciphertext);
      byte[] decoded = Base64.decode(ciphertext, Base64.NO_WRAP);

      try {
         SecretKeySpec secretKey = new SecretKeySpec(this.aesKey, "AES");
         // The IV comes from the iv field, not from the message; a tag mismatch, a null key or any
         // other crypto failure returns null.
         GCMParameterSpec spec = new GCMParameterSpec(128, this.iv);
         Cipher cipher = Cipher.getInstance(this.transformation);
         cipher.init(Cipher.DECRYPT_MODE, secretKey, spec);
         byte[] decrypted = cipher.doFinal(decoded);
         return new String(decrypted, "UTF-8");
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   public final EncryptedPayload encrypt(String content, String wrappedKey) {
      this.initKeys();

      try {
         EncryptedPayload encrypted = new EncryptedPayload();
         SecretKeySpec secretKey = new SecretKeySpec(this.aesKey, "AES");
         Log.d("IV", "IV: " + Base64.encodeToString(this.iv, Base64.NO_WRAP));
         Cipher cipher = Cipher.getInstance(this.transformation);
         // doFinal appends the 128-bit GCM tag to the ciphertext.
         cipher.init(Cipher.ENCRYPT_MODE, secretKey, new GCMParameterSpec(128, this.iv));
         byte[] contentBytes = content.getBytes("UTF-8");
         byte[] cipherTextBytes = cipher.doFinal(contentBytes);
         String encoded;
         // With prependIv the encoded bytes are iv, ciphertext, then tag, e.g. 16 + n + 16 bytes
         // for n bytes of content.
         if (this.prependIv) {
            encoded = new String(cipherTextBytes, "UTF-8");
            cipherTextBytes = concatArrays(this.iv, cipherTextBytes);
         }

         encrypted.setCipherText(Base64.encodeToString(cipherTextBytes, Base64.NO_WRAP));
         // setExtraData must have been called first: an empty string skips this block, while null
         // throws here and the catch makes encrypt return null.
         if (!this.getExtraData().isEmpty()) {
            switch(this.dataEncoding) {
            case Base64: {
               // The extra data gets its own IV, stored in front of its ciphertext
               byte[] extraIv = new byte[this.iv.length];
               new SecureRandom().nextBytes(extraIv);
               // A fresh IV is needed because the JCE rejects re-initializing GCM encryption with
               // the key and IV it has just used.
               cipher.init(Cipher.ENCRYPT_MODE, secretKey, new GCMParameterSpec(128, extraIv));
               encoded = Base64.encodeToString(concatArrays(extraIv, cipher.doFinal(this.getExtraData().getBytes())), Base64.NO_WRAP);
               break;
            }
            case RsaBase64:
               encoded = this.rsaEncrypt(this.getExtraData().getBytes());
               break;
            default:
               encoded = null;
            }

            encrypted.setExtraData(encoded);
         }

         // Both branches also store the raw IV bytes; only the text form differs, plain Base64 or
         // RSA-encrypted.
         switch(this.ivEncoding) {
         case Base64:
            encoded = Base64.encodeToString(this.iv, Base64.NO_WRAP);
            encrypted.setInitVector(encoded);
            encrypted.setIvBytes(this.iv);
            break;
         case RsaBase64:
            encoded = this.rsaEncrypt(this.iv);
            encrypted.setInitVector(encoded);
            encrypted.setIvBytes(this.iv);
         }

         // The AES key is always RSA-encrypted into secretKey, whatever ivEncoding says, and the
         // raw key is kept as well.
         encoded = this.rsaEncrypt(this.aesKey);
         encrypted.setKeyBytes(this.aesKey);
         encrypted.setWrappedKey(wrappedKey);
         encrypted.setSecretKey(encoded);
         encrypted.setMode(this.getRsaPadding());
         System.out.println("Lorem ipsum dolor sit amet, consectetur adipiscing elit");
         String encryptedSample = this.rsaEncrypt("Lorem ipsum dolor sit amet, consectetur adipiscing elit".getBytes());
         System.out.println(encryptedSample);
         return encrypted;
      } catch (Exception e) {
         Log.d("Secure API", "Security Util exception");
         e.printStackTrace();
         return null;
      }
   }

   public String getExtraData() {
      return this.extraData;
   }

   public String getRsaPadding() {
      return this.rsaPadding;
   }

   // Maps the configured RSA padding name to a cipher transformation
   protected String getRsaTransformation() {
      // Example: "SHA256" and "SHA-256" both give OAEP with SHA-256; a name not listed here throws
      // RuntimeException.
      switch(this.rsaPadding) {
      case "SHA256":
      case "SHA-256":
         return "RSA/ECB/OAEPWithSHA-256AndMGF1Padding";
      case "SOM":
         return "RSA/ECB/OAEPWithSHA1AndMGF1Padding";
      case "NONE":
         return "RSA/ECB/PKCS1Padding";
      case "SHA1":
         return "RSA/NONE/OAEPWithSHA1AndMGF1Padding";
      case "BASIC":
         return "RSA/None/PKCS1Padding";
      default:
         throw new RuntimeException("Invalid RSA Algorithm " + this.rsaPadding);
      }
   }

   public boolean isManualKeys() {
      return this.manualKeys;
   }

   public void setExtraData(String v) {
      this.extraData = v;
   }

   public void setRsaPadding(String value) {
      this.rsaPadding = value;
   }

   public void setIvEncoding(BaseSecurityUtil.KeyEncoding ivEncoding) {
      this.ivEncoding = ivEncoding;
   }

   /**
    * Base64 writes bytes as Base64 text; RsaBase64 passes them through rsaEncrypt first.
    */
   public static enum KeyEncoding {
      Base64,
      RsaBase64;
   }
}
