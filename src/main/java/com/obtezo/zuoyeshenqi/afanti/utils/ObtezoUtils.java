package com.obtezo.zuoyeshenqi.afanti.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;


import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;

import java.io.File;
import java.security.MessageDigest;

/**
 * App-wide helpers: the server address, the login state and its gate.
 */
public class ObtezoUtils {

    /** The server's address, from the one setting R.string.server_url. */
    public static final String BASE_URL = LeshangxueApplication.getAppContext().getString(R.string.server_url);
    /**
     * Both strings are read when this class first loads, so the application context must exist
     * before anything touches ObtezoUtils.
     */
    public static final String API_HOST = BASE_URL;

    /** Where the top-up under way started; 2 and 3 are the homework and tutoring screens. */
    public static int chargeSource;
    /** The page that opened the top-up screen (2: the wallet). */
    public static int chargeSourcePage;
    /** The entry that opened the top-up screen (2: the charge record screen). */
    public static int chargeEntrance;

    public enum LoginStatus {
        ANONYMOUS_USER_S, ACCOUNT_LOGIN_SUCCESS_S
    }

    public static String getVersionName() {
        Context context = LeshangxueApplication.getAppContext();
        try {
            // Any failure gives an empty string.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isValidPhoneNum(String phone) {
        // matches() needs the whole string to fit, so "+86" prefixes or spaces fail; null gives
        // false.
        return phone != null && phone.matches("1\\d{10}");
    }

    /** The password as the server keeps it: the hex MD5 of its UTF-8 bytes. */
    public static String encodePassword(String password) {
        try {
            // A null password, or a missing MD5 or UTF-8, ends up as an IllegalStateException.
            byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x keeps leading zeros and treats the byte as unsigned, so the result is
                // always 32 hex digits; byte 0x0a gives "0a".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new file path for an image in the app's cache folder. */
    public static String createImagePath() {
        // Named by the current milliseconds, so two calls in the same millisecond get the same
        // path.
        return new File(LeshangxueApplication.getAppContext().getCacheDir(),
                System.currentTimeMillis() + ".jpg").getPath();
    }

    /** Density-independent pixels to pixels, on the app's display metrics. */
    public static int dpToPx(int dp) {
        // Adding 0.5f before the cast rounds to the nearest pixel: 10 dp at density 1.5 gives 15,
        // and at 2.625 (26.25) gives 26.
        return (int) (dp * LeshangxueApplication.getAppContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return LeshangxueApplication.getAppContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isLoggedIn() {
        return LeshangxueApplication.getInstance().getLoginStatus() == LoginStatus.ACCOUNT_LOGIN_SUCCESS_S;
    }

    /**
     * Returns whether the user is logged in; when not, opens the login screen.
     */
    public static boolean checkLogin(Context context) {
        if (isLoggedIn()) {
            return true;
        }
        // The login screen is started by class name, so renaming it breaks this only at run time.
        Intent intent = new Intent().setClassName(context, "com.obtezo.zuoyeshenqi.afanti.activity.RegisterActivity");
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // false tells the caller to stop; the login screen is already opening.
        return false;
    }

    public static int getScreenHeight() {
        DisplayMetrics metrics = LeshangxueApplication.getAppContext().getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /** The build's distribution channel. */
    public static String getChannel() {
        return LeshangxueApplication.getAppContext().getString(R.string.app_channel);
    }
}
