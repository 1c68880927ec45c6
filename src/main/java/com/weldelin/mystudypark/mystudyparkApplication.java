/*
 * At process start, before any activity runs, sets up Api with the app context, initializes Joda
 * time zone data, and makes the default Realm delete its database rather than migrate when the
 * schema changes.
 */
package com.weldelin.mystudypark;

import android.app.Application;

import com.weldelin.mystudypark.utils.Api;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import net.danlew.android.joda.JodaTimeAndroid;

public class mystudyparkApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Api.newInstance(this);
        JodaTimeAndroid.init(this);
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder(getApplicationContext()).deleteRealmIfMigrationNeeded().build());
    }

}
