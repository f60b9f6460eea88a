/*
 * Shows short messages through one reused Toast, replacing the text of any earlier one, and
 * decodes Base64 text.
 */
package com.calmenex.kuan.musicman.utils;

import android.util.Base64;
import android.widget.Toast;

public class ToastUtil {
    private static Toast toast;

    public static String decodeBase64(String value) {
        // The decoded bytes become a String in the platform default charset.
        return new String(Base64.decode(value, Base64.DEFAULT));
    }

    public static void showToast(String text) {
        if (toast == null) {
            toast = Toast.makeText(MyApplication.getContext(), text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.show();
    }
}
