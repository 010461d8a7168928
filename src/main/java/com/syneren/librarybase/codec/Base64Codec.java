package com.syneren.librarybase.codec;

import android.util.Base64;

public class Base64Codec {

    /**
     * Decodes Base64 input; flags are those of android.util.Base64 (0 is the default alphabet).
     */
    public static byte[] decode(byte[] input, int flags) {
        return Base64.decode(input, flags);
    }
}
