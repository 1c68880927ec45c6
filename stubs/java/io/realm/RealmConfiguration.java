// Stand-in for Realm's Java API (io.realm.RealmConfiguration, 0.8x): no registry serves Realm 0.8x
// and its native core would not load here.
package io.realm;

import android.content.Context;

import java.io.File;

public class RealmConfiguration {

    private final String path;

    private RealmConfiguration(Builder builder) {
        this.path = builder.path;
    }

    public String getPath() {
        return path;
    }

    public static class Builder {

        private final String path;

        /** The Realm is "default.realm" in the app's files folder. */
        public Builder(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("A non-null Context must be provided");
            }
            path = new File(context.getFilesDir(), "default.realm").getAbsolutePath();
        }

        /**
         * The tables here are always made by the proxies' own initTable in this process, so
         * validateTable never asks for a migration and there is nothing to delete.
         */
        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
