/*
 * Decrypts Base64 text with a secret key derived from a password. The charset and algorithm names
 * are built at run time by decodeLiteral.
 */
package org.calvanix.app;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public final class DesDecryptor {
   // Table from which decodeLiteral rebuilds the obfuscated strings.
   private static final byte[] encodedKey = new byte[]{(byte)98, (byte)-115, (byte)-103, (byte)-64, (byte)-1, (byte)-14, (byte)1, (byte)14, (byte)14};
   private static int seedValue = 251;

   public static String decrypt(String encrypted, String password) throws Exception {
      // DESKeySpec needs at least eight password bytes and throws InvalidKeyException on fewer.
      // Every failure in decoding, key setup or doFinal propagates to the caller.
      DESKeySpec keySpec = new DESKeySpec(password.getBytes(decodeLiteral((byte)(encodedKey[6] - 1), (byte)(encodedKey[6] - 1), (byte)(encodedKey[6])).intern()));
      SecretKeyFactory factory = SecretKeyFactory.getInstance(decodeLiteral((byte)(encodedKey[6]), (byte)(encodedKey[6]), (byte)(((byte)(encodedKey[6]))-1)).intern());
      SecretKey key = factory.generateSecret(keySpec);
      byte[] data = Base64.decode(encrypted, Base64.NO_PADDING | Base64.NO_WRAP);
      // The same decoded name as the key factory's selects the cipher.
      Cipher cipher = Cipher.getInstance(decodeLiteral((byte)(encodedKey[6]), (byte)(encodedKey[6]), (byte)(((byte)(encodedKey[6]))-1)).intern());
      cipher.init(Cipher.DECRYPT_MODE, key);
      // The plaintext bytes become a String in the platform default charset.
      return new String(cipher.doFinal(data));
   }

   private static String decodeLiteral(int valueSeed, byte indexSeed, byte lengthSeed) {
      // Produces lengthSeed + 3 bytes. The first is 85 - valueSeed * 17, and each next byte
      // subtracts the table entry at 6 - indexSeed * 2 onward.
      int pos = 0;
      int length = lengthSeed + 3;
      int value = 85 - valueSeed * 17;
      int index = 6 - indexSeed * 2;
      byte[] table = encodedKey;
      byte[] result = new byte[length];
      int last = length - 1;
      if(table == null) {
         ++index;
         value += -last;
      }

      while(true) {
         result[pos] = (byte)value;
         if(pos == last) {
            return new String(result, 0);
         }

         ++pos;
         byte step = table[index];
         ++index;
         value += -step;
      }
   }
}
