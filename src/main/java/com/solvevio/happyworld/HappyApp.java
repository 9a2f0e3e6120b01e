/*
 * Holds process-wide state. onCreate stores the running Application as the static singleton and
 * builds one Volley request queue, which getQueue hands out. The max count and the commercials
 * flag are static fields, so every caller shares one value of each, and both stay 0 until their
 * setters run.
 */
package com.solvevio.happyworld;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Will be used as static global variables holder
 *
 */
public class HappyApp extends Application {
    private static HappyApp singleton;
    private static RequestQueue mRQueue;

    private static int maxCount = 0;
    private static int showCommercials;

    public static HappyApp getInstance(){
        return singleton;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        singleton = this;
        mRQueue = Volley.newRequestQueue(getApplicationContext());
    }

    public RequestQueue getQueue(){
        return mRQueue;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        HappyApp.maxCount = maxCount;
    }

    public static int getShowCommercials() {
        return showCommercials;
    }

    public static void setShowCommercials(int showCommercials) {
        HappyApp.showCommercials = showCommercials;
    }
}
