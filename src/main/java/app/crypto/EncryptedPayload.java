/*
 * Holds what BaseSecurityUtil.encrypt produces: text forms of ciphertext, IV and key, plus the raw
 * IV and key bytes. Only the RSA-encrypted key, the IV text and the ciphertext reach toJsonObject,
 * as "sk", "iv" and "ct", and toString shows only the IV text.
 */
package app.crypto;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.json.JSONException;
import org.json.JSONObject;

public class EncryptedPayload {
   private String cipherText;
   private String extraData;
   private byte[] ivBytes;
   private byte[] keyBytes;
   /**
    * Defaults to "NONE"; encrypt overwrites it with the configured RSA padding name.
    */
   private String mode = "NONE";
   private String secretKey;
   private String initVector;
   private String wrappedKey;

   /**
    * org.json's put drops the key when the value is null, so unset fields are left out of the
    * object.
    */
   public JSONObject toJsonObject() throws JSONException {
      JSONObject encObj = new JSONObject();
           encObj.put("sk", this.getSecretKey());
            encObj.put("iv", this.getInitVector());
            encObj.put("ct", this.getCipherText());
            return encObj;
   }

   public String getCipherText() {
      return this.cipherText;
   }

   public String getSecretKey() {
      return this.secretKey;
   }

   public String getInitVector() {
      return this.initVector;
   }

   public void setExtraData(String extraData) {
      this.extraData = extraData;
   }

   public void setCipherText(String cipherText) {
      this.cipherText = cipherText;
   }

   public void setSecretKey(String secretKey) {
      this.secretKey = secretKey;
   }

   public void setInitVector(String initVector) {
      this.initVector = initVector;
   }

   public void setIvBytes(byte[] ivBytes) {
      this.ivBytes = ivBytes;
   }

   public void setMode(String mode) {
      this.mode = mode;
   }

   public void setWrappedKey(String wrappedKey) {
      this.wrappedKey = wrappedKey;
   }

   public void setKeyBytes(byte[] keyBytes) {
      this.keyBytes = keyBytes;
   }

   @Override
   public String toString() {
      return new ToStringBuilder(this).append("initVector", this.initVector).toString();
   }
}
