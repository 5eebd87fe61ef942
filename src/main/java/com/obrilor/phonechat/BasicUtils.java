/*
 * Small device and app helpers with no shared state: a case-insensitive lookup in the public
 * Downloads directory, byte-count formatting, a display name built from build fields, word
 * capitalization, a device identifier chosen by platform level, and the version name from
 * BuildConfig. Only getDeviceName relies on another helper, capitalize.
 */
package com.obrilor.phonechat;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.util.Locale;

public class BasicUtils {

    /**
     * Directories are skipped, so a folder whose name matches still gives false, and a missing or
     * unreadable Downloads directory also gives false.
     */
    public boolean isFileExist(String filename) {
        boolean fileExists = false;
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File[] listFile = file.listFiles();
        // listFiles() yields null when the directory is missing or unreadable
        if (listFile == null) {
            return fileExists;
        }
        for (int i = 0; i < listFile.length; i++) {
            if (listFile[i].isFile()) {
                if (filename.equalsIgnoreCase(listFile[i].getName())) {
                    fileExists = true;
                    break;
                }
            }
        }
        return fileExists;
    }

    public  static String formatFileSize(long files) {
        String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        double len = files;
        int i = 0;
        // Divides by 1024 until the value is under 1024 or the last unit, TB, is reached; for
        // example 1536 gives "1.50 KB" and 0 gives "0.00 B", with the decimal separator taken from
        // the default locale.
        for(; len >= 1024 && i < units.length - 1; i++)
            len = len / 1024;
        return String.format(Locale.getDefault(), "%.2f %s", len, units[i]);
    }

    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The prefix test is case-sensitive, so the manufacturer is prepended only when the model
        // does not already start with the exact same string.
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    public String capitalize(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] arr = s.toCharArray();
        boolean capitalizeNext = true;
        StringBuilder phrase = new StringBuilder();
        for (char c : arr) {
            // Only whitespace re-arms capitalizeNext, and a leading non-letter does not use it up,
            // so "1st place" becomes "1St Place".
            if (capitalizeNext && Character.isLetter(c)) {
                phrase.append(Character.toUpperCase(c));
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase.append(c);
        }
        return phrase.toString();
    }

    public String getIMEI(Context context) {
        String IMEI = "";
        // From Android 10 up only ANDROID_ID is read; below that the TelephonyManager device ID is
        // preferred, with ANDROID_ID used when it is null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            IMEI = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } else {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm.getDeviceId() != null) {
                IMEI = tm.getDeviceId();
            } else {
                IMEI = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        }
        return IMEI;

    }

    public String getAppVersion(){
        return BuildConfig.VERSION_NAME;
    }
}
