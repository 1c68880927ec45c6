/*
 * Saves the install referrer from the broadcast's "referrer" extra under the "refervalue"
 * preference. Referrers containing "utm-source" leave the stored value as it was.
 */
package com.weldelin.mystudypark;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

public class InstallReceiver extends BroadcastReceiver {
    private SharedPreferences prefs;

    public InstallReceiver() { }

    private String referrer = "";

    @Override
    public void onReceive(Context context, Intent intent) {

        referrer = "";
        Bundle extras = intent.getExtras();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);

        if (extras != null) {
            referrer = extras.getString("referrer");
            if (referrer != null) {
                if (referrer.indexOf("utm-source") != -1) {
                    // utm-source referrers are not stored

                } else {
                    // Only 2 to 11 characters are kept: "AB12" is saved, while a 1-character or
                    // 12-or-more-character value clears the preference.
                    if (referrer.length() < 12 && referrer.length() > 1) {
                        prefs.edit().putString("refervalue", referrer).apply();
                    } else {
                        prefs.edit().putString("refervalue", "").apply();
                    }
                }
            }
        }
        Log.w("REFERRER", "Referer is: " + referrer);
    }
}
