/*
 * Base64 helpers. encodeBase64 writes bytes in the standard alphabet with '=' padding and no line
 * breaks. decodeBase64 reads text back through Android's Base64 with DEFAULT flags, and
 * decodeToFile chains that decode with writeBytesToFile to store the bytes at a path.
 */
package com.syneren.librarybase.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class Base64Util {


    /**
     * Index 64 is '=', which encodeBase64 picks for each missing byte in the last group.
     */
    private static char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/="
            .toCharArray();
    private static byte[] DECODE_TABLE = new byte[256];

    static {
        // Every byte value starts at -1; the loops below then map 'A'..'Z' to 0..25, 'a'..'z' to
        // 26..51, '0'..'9' to 52..61, and '+' and '/' to 62 and 63.
        for (int i = 0; i < DECODE_TABLE.length; i++) {
            DECODE_TABLE[i] = -1;
        }

        for (int i = 'A'; i <= 'Z'; i++) {
            DECODE_TABLE[i] = (byte) (i - 'A');
        }
        for (int i = 'a'; i <= 'z'; i++) {
            DECODE_TABLE[i] = (byte) (i + 26 - 'a');
        }
        for (int i = '0'; i <= '9'; i++) {
            DECODE_TABLE[i] = (byte) (i + 52 - '0');
        }
        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;
    }

    public static void writeBytesToFile(byte[] input, String path) throws Exception {
        InputStream inputStream = new ByteArrayInputStream(input);
        File file = new File(path);
        // Parent folders are created first because createNewFile and FileOutputStream fail in a
        // missing directory; a bare file name has no parent and skips this.
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        file.createNewFile();        // 档案不存在的话，先建立
        // FileOutputStream truncates an existing file, so old content is replaced, not appended
        // to.
        OutputStream outputfile = new FileOutputStream(file);        // 要写入档案的档名字
        byte[] buffer = new byte[1024];
        int length;
        try {
            while ((length = inputStream.read(buffer)) != -1) {
                outputfile.write(buffer, 0, length);
                outputfile.flush();
            }
        } finally {
            outputfile.close();
        }
        inputStream.close();
    }

    public static byte[] decodeBase64(String input) throws Exception {
        return Base64.decode(input.getBytes(), Base64.DEFAULT);

    }

    /**
     * The path comes first here, the reverse of writeBytesToFile; malformed Base64 makes Android's
     * decoder throw before any file is touched.
     */
    public static void decodeToFile(String path, String str)
            throws Exception {
        byte temp[] = decodeBase64(str);
        writeBytesToFile(temp, path);
    }

    public static String encodeBase64(byte[] data) {
        int i;
        int index = 0;
        int len = data.length;
        // Each started 3-byte group yields 4 chars, so 4 bytes need ((4+2)/3)*4 = 8 chars, and an
        // empty array gives an empty string.
        char[] out = new char[((len + 2) / 3) * 4];
        for (i = 0; i < len; ) {
            boolean quad = false;
            boolean trip = false;
            int val = (0xFF & (int) data[i]);
            val <<= 8;
            if ((i + 1) < len) {
                val |= (0xFF & (int) data[i + 1]);
                trip = true;
            }
            val <<= 8;
            if ((i + 2) < len) {
                val |= (0xFF & (int) data[i + 2]);
                quad = true;
            }
            // Missing bytes stay zero in the 24-bit val and become '='. Worked example: the single
            // byte 0x4D gives val 0x4D0000 and two '=' chars; then 0x4D0000>>12 & 0x3F = 16 ('Q')
            // and >>18 = 19 ('T'), so the result is "TQ==".
            out[index + 3] = ALPHABET[(quad ? (val & 0x3F) : 64)];
            val >>= 6;
            out[index + 2] = ALPHABET[(trip ? (val & 0x3F) : 64)];
            val >>= 6;
            out[index + 1] = ALPHABET[val & 0x3F];
            val >>= 6;
            out[index] = ALPHABET[val & 0x3F];
            i += 3;
            index += 4;
        }
        return new String(out);
    }
}
