/*
 * Turns hex text into bytes, two digits per byte.
 */
package app.crypto;

public class HexUtil {
   public static byte[] fromHex(String hexBytes) {
      return hexBytes.length() % 2 == 0 ? hexDecode(hexBytes.getBytes(), 0, hexBytes.length() >> 1) : fromHex("0" + hexBytes);
   }

   public static byte[] hexDecode(byte[] data, int offset, int length) {
      byte[] out = new byte[length];

      for(int i = 0; i < length * 2; ++i) {
         // An even i fills the high nibble and an odd i the low one: "a1" gives 0xA1.
         byte shift = (byte)((1 - i % 2) * 4);
         out[i >> 1] |= (byte)(Character.digit((char)data[offset + i], 16) << shift);
      }

      return out;
   }
}
