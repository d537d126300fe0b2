package com.rennerix.tapandguess;

import android.app.Application;
import android.content.Context;

import com.rennerix.tapandguess.database.DatabaseHelper;

/**
 * Hands the application context to the database and the achievements when the app starts.
 */
public class TapAndGuessApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        DatabaseHelper.init(this);
    }

    public static Context getContext() {
        return context;
    }
}
