/*
 * Shows a short toast with the application context, so it works from any screen.
 */
package com.elmemex.aisouliulanqi.utils;

import android.widget.Toast;

import com.elmemex.aisouliulanqi.base.MainApp;

public class ToastUtil {
    public static void showMessage(String message) {
        Toast.makeText(MainApp.getInstance(), message, Toast.LENGTH_SHORT).show();
    }
}
