/*
 * Application subclass that stores itself in a static field on creation, then sets up preferences,
 * the database helper and dx1 with that context. The static accessors all hand back that same
 * stored instance or something built from it. Before onCreate has run they see null, and
 * getAppFilesDir would throw there.
 */
package com.sydevan.me;

import android.app.Application;
import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.sydevan.me.data.db.DbHelper;

import java.io.File;

import app.base.core.shared.common.classes.AppPreferences;
import app.base.core.shared.common.classes.dx1;

public class App extends Application {

    private static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the init calls so anything they reach through getInstance or getContext
        // already finds this app.
        instance = this;
        AppPreferences.init(this);
        DbHelper.init(this);
        dx1.initialize(this);
    }

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    /**
     * The app's private files directory, where downloaded Lottie files are kept.
     */
    public static File getAppFilesDir() {
        return instance.getFilesDir();
    }

    public static FirebaseAnalytics getAnalytics() {
        return FirebaseAnalytics.getInstance(instance);
    }
}
