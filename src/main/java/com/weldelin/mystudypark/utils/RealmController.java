/*
 * Each with() call builds a new controller that opens its own default Realm on the calling thread;
 * the Activity or Fragment argument is ignored.
 */
package com.weldelin.mystudypark.utils;

import android.app.Activity;
import android.app.Fragment;

import io.realm.Realm;

/**
 * Hands the screens the app's default Realm.
 */
public class RealmController {

    private final Realm realm;

    private RealmController() {
        // A Realm instance belongs to the thread that opened it and should be closed there.
        realm = Realm.getDefaultInstance();
    }

    public static RealmController with(Activity activity) {
        return new RealmController();
    }

    public static RealmController with(Fragment fragment) {
        return new RealmController();
    }

    public Realm getRealm() {
        return realm;
    }
}
