package com.mukesh.loginandsignupui.utils;

import android.os.AsyncTask;
import android.widget.EditText;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Static helpers shared by LoginUtil, Bluetooth and the fragments.
 */
public class Utils {
    /**
     * Turns Arabic-Indic digits (٠-٩ and ۰-۹) into 0-9 and keeps every other character.
     */
    public static String ArrabicNumbersProblem(String str) {
        StringBuilder builder = new StringBuilder(str.length());
        for (char c : str.toCharArray()) {
            if (c >= '\u0660' && c <= '\u0669') {
                c = (char) ('0' + c - '\u0660');
            } else if (c >= '\u06F0' && c <= '\u06F9') {
                c = (char) ('0' + c - '\u06F0');
            }
            builder.append(c);
        }
        return builder.toString();
    }

    public static String TimeOnlyNow_AM_PM() {
        return new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(new Date());
    }

    public static String DateNow() {
        return new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH).format(new Date());
    }

    /**
     * False when the field is empty.
     */
    public static boolean inputValidation(EditText editText) {
        return editText.getText().length() > 0;
    }

    /**
     * GETs the URL it is given and returns the body, or null when the request fails.
     */
    public static class RequestTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        body.write(buffer, 0, n);
                    }
                    return body.toString("UTF-8");
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                return null;
            }
        }
    }
}
