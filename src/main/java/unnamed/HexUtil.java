/*
 * Converts between byte arrays and uppercase hex strings, two digits per byte.
 */
package unnamed;

/**
 * 字节数组和十六进制的互转
 */
public final class HexUtil {

    public HexUtil() {
    }



    public static byte[] hexToBytes(String hexString) {
        hexString = hexString.replace(" ", "");
        int len = hexString.length();
        int index = 0;
        // The length is taken before padding: for "ABC", len 3 gives 2 bytes once the string
        // becomes "0ABC", yielding 0x0A and 0xBC.
        byte[] bytes = new byte[len / 2];
        if (len % 2 == 1) {
            hexString = "0" + hexString;
            bytes = new byte[len / 2 + 1];
        }

        while (index < bytes.length) {
            String sub = hexString.substring(index * 2, index * 2 + 2);
            // A non-hex pair makes Integer.parseInt throw NumberFormatException.
            bytes[index] = (byte) Integer.parseInt(sub, 16);
            ++index;
        }

        return bytes;
    }

    public static String bytesToHex(byte[] bytes) {
        int len = bytes.length;
        int[] values = new int[len];
        String[] hexDigits = new String[len];
        StringBuilder builder = new StringBuilder();

        for (int index = 0; index < hexDigits.length; index++) {
            // Masking with 255 maps a signed byte to 0–255, so -1 becomes "ff"; 5 becomes "5" and
            // is padded to "05".
            values[index] = bytes[index] & 255;
            hexDigits[index] = Integer.toHexString(values[index]);

            while(hexDigits[index].length() < 2) {
                hexDigits[index] = "0" + hexDigits[index];
            }

            builder.append(hexDigits[index]);
        }

        String result = new String(builder);
        return result.toUpperCase();
    }
}
