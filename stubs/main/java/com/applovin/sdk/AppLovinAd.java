package com.applovin.sdk;

/** Stand-in for one AppLovin ad: the stand-in loader makes one per preload. */
public class AppLovinAd {
}
