/*
 * Holds the FCM topic name the boot receiver subscribes to, plus mutable static values such as the
 * current page URL.
 */
package com.obrilor.phonechat.Firebase;

public class Constants {
    public static final String FIREBASE_SYAS_TOPIC = "SYAS_ALL_NOTIFICATIONS";

    public static boolean isAppInForeground;
    public static  String DISPLAY_PAGE_URL = "";
    public static  String COUNTRY_CODE = "";
    public static String FIREBASE_DEVICE_TOKEN = "FIREBASE_DEVICE_TOKEN";
}
