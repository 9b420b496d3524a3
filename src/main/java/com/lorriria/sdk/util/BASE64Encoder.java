/*
 * Base64-encodes bytes on a single line, since NO_WRAP adds no line breaks.
 */
package com.lorriria.sdk.util;

import android.util.Base64;

/**
 * Base64编码(密码上传前编码)
 */
public class BASE64Encoder {

    public String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
