/*
 * Computes an MD5 digest of a whole file by memory-mapping it read-only and feeding the mapping to
 * MessageDigest, then renders the 16 digest bytes as 32 characters from HexChars.DIGITS.
 */
package app.device.toolkit;

import app.ui.dialog.AppUtilKt;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileHasher {

    /**
     * To md5 value about file;
     *
     * @param file The file want to hash data;
     * @return The hex digest, or an empty string on failure;
     */
    public static String hashFile(File file) {
        // Failure flag, set to 1 when opening, mapping or digesting throws; the method then
        // returns an empty string.
        byte vData = 0;
        byte[] vResult;
        FileInputStream ddf = null;
        try {
            ddf = new FileInputStream(file);
            FileChannel vData1 = ddf.getChannel();
            MappedByteBuffer vData2 = vData1.map(FileChannel.MapMode.READ_ONLY, 0,
                    file.length());
            MessageDigest dd = MessageDigest.getInstance("MD5");
            dd.update(vData2);
            vResult = dd.digest();
        } catch (NoSuchAlgorithmException | IOException exp) {
            vData = 1;
            vResult = null;
            exp.printStackTrace();
        } finally {
            AppUtilKt.call(ddf);
        }
        String s = "";
        if (vData != 1) {
            StringBuilder result = new StringBuilder(vResult.length * 2);
            for (byte icc : vResult) {
                // Example: byte 0xAB promotes to the int -85; -85 >>> 4 & 0xf gives 0xA and -85 &
                // 0xf gives 0xB, so the masks undo the sign extension.
                result.append(HexChars.DIGITS[icc >>> 4 & 0xf]);
                result.append(HexChars.DIGITS[icc & 0xf]);
            }
            s = result.toString();
        }
        return s;
    }
}
