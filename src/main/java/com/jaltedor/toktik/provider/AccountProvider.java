/*
 * Keeps a fullscreen-ad display time and a OneSignal device id as strings in the app's default
 * SharedPreferences. Setters save with apply, and getters return an empty string when nothing is
 * stored.
 */
package com.jaltedor.toktik.provider;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.jaltedor.toktik.utils.Utils;

public class AccountProvider {

    private final SharedPreferences sharedPreferences;

    /**
     * Each call builds a new instance over the same default preferences, so values saved through
     * one instance are visible to the others.
     */
    public static AccountProvider sharedClass(Context ctx) {
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        return new AccountProvider(sharedPreferences);

    }
    private AccountProvider(final SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }
    /**
     * apply updates memory at once and writes to disk in the background, so getTime sees the new
     * value immediately.
     */
    public void setTime(String time) {
        sharedPreferences.edit().putString(Utils.FULLSCREEN_AD_DISPLAY_TIME, time).apply();
    }

    public String getTime() {
        return sharedPreferences.getString(Utils.FULLSCREEN_AD_DISPLAY_TIME, "");
    }

    public void setOneSignalDeviceId(final String oneSignalDevideId) {
        sharedPreferences.edit().putString(Utils.ONESIGNAL_ID, oneSignalDevideId).apply();
    }

    public String getOneSignalDeviceId() {
        return sharedPreferences.getString(Utils.ONESIGNAL_ID, "");
    }


}
