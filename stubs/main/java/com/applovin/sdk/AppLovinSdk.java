package com.applovin.sdk;

import android.content.Context;

/** Stand-in for the AppLovin SDK entry point (no network). */
public class AppLovinSdk {
    public static void initializeSdk(Context context) {
        System.out.println("AppLovinSdk: initializeSdk");
    }
}
