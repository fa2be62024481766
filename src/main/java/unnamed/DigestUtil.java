/*
 * Byte helpers for the loaders: drain a stream into an array, and turn a string into a compact key
 * from its MD5 digest.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class DigestUtil {
    /**
     * Reads 4096-byte chunks until read() returns -1; an empty stream gives an empty array, and
     * the stream is left open.
     */
    static byte[] readAllBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
        byte[] data = new byte[4096];

        while(true) {
            int nRead = inputStream.read(data);
            if (-1 == nRead) {
                return arrayOutputStream.toByteArray();
            }

            arrayOutputStream.write(data, 0, nRead);
        }
    }

    /**
     * Encodes the string's bytes in the platform default charset, UTF-8 on Android. The 16 digest
     * bytes are read as a signed number, made non-negative and written in base 36, e.g. a value of
     * 71 becomes "1z".
     */
    public static String md5Key (String fromStr) {
        return new BigInteger(md5(fromStr.getBytes())).abs().toString(36);
    }

    /**
     * Returns null after logging when MD5 is unavailable.
     */
    private static byte[] md5(byte[] input) {
        byte[] result = null;

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(input);
            result = md.digest();
        } catch (NoSuchAlgorithmException e) {
            ImLogger.log("getMD5", e.getMessage(), "e");
        }

        return result;
    }
}
