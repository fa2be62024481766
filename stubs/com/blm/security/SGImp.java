// Stand-in for the outside security component (the app's body cipher, WingApplication.mSGImp): not the real cipher,
// a plain reversible encoding. getEn: level digit + ":" + Base64 of the UTF-8 text; getDe undoes it ("" when it can't).
package com.blm.security;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class SGImp {
    public String getEn(String text, int length, int level) {
        if (text == null) return null;
        return level + ":" + Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public String getDe(String text) {
        int i = text == null ? -1 : text.indexOf(':');
        if (i < 0) return "";
        try {
            return new String(Base64.decode(text.substring(i + 1), Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
