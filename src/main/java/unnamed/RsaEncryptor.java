/*
 * Encrypts a string with an RSA public key given as Base64 X.509 bytes, using PKCS#1 v1.5 padding,
 * and returns the ciphertext as Base64.
 */
package unnamed;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public final class RsaEncryptor {
   public static String encryptWithPublicKey(String data, String key) throws GeneralSecurityException {
      byte[] keyBytes = Base64.decode(key, 0);
      X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
      KeyFactory keyFactory = KeyFactory.getInstance("RSA");
      PublicKey publicKey = keyFactory.generatePublic(keySpec);
      Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
      // Mode 1 is Cipher.ENCRYPT_MODE; one doFinal encrypts a single block, so input longer than
      // the key size minus 11 bytes throws.
      cipher.init(1, publicKey);
      byte[] encryptedData = cipher.doFinal(data.getBytes());
      return Base64.encodeToString(encryptedData, 0);
   }
}
