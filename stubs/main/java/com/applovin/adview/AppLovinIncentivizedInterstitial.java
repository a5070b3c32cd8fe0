/*
 * Unlike the AppLovin SDK, which fetches ads over the network and plays real videos, this class
 * makes an ad ready on the next main-looper turn. It ignores the contexts it is given and times a
 * fixed-length play.
 */
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

import java.util.HashMap;

/**
 * Stand-in for the AppLovin rewarded video (no network, no video). preload makes an ad ready and
 * reports it on the main looper; show plays it for VIDEO_MILLIS on the main looper, then ends it
 * fully watched with the reward verified; dismiss during a show ends it at once, partly watched.
 * An ad shows once.
 */
public class AppLovinIncentivizedInterstitial {
    public static final long VIDEO_MILLIS = 15000;

    private final Handler _handler = new Handler(Looper.getMainLooper());
    private AppLovinAd _ready = null;
    private AppLovinAd _playing = null;
    private long _startedAt;
    private AppLovinAdRewardListener _rewardListener;
    private AppLovinAdVideoPlaybackListener _videoListener;
    private AppLovinAdDisplayListener _displayListener;

    private final Runnable _videoEnd = new Runnable() {
        public void run() {
            end(true);
        }
    };

    public static AppLovinIncentivizedInterstitial create(Context context) {
        return new AppLovinIncentivizedInterstitial();
    }

    public void preload(final AppLovinAdLoadListener listener) {
        System.out.println("AppLovinIncentivizedInterstitial: preload");
        _handler.post(new Runnable() {
            public void run() {
                _ready = new AppLovinAd();
                listener.adReceived(_ready);
            }
        });
    }

    public boolean isAdReadyToDisplay() {
        return _ready != null;
    }

    public void show(Context context, AppLovinAdRewardListener rewardListener,
            AppLovinAdVideoPlaybackListener videoListener, AppLovinAdDisplayListener displayListener) {
        System.out.println("AppLovinIncentivizedInterstitial: show");
        if (_ready == null) {
            return;
        }
        _playing = _ready;
        _ready = null;
        _rewardListener = rewardListener;
        _videoListener = videoListener;
        _displayListener = displayListener;
        _startedAt = SystemClock.uptimeMillis();
        displayListener.adDisplayed(_playing);
        videoListener.videoPlaybackBegan(_playing);
        _handler.postDelayed(_videoEnd, VIDEO_MILLIS);
    }

    public void dismiss() {
        System.out.println("AppLovinIncentivizedInterstitial: dismiss");
        if (_playing != null) {
            _handler.removeCallbacks(_videoEnd);
            end(false);
        }
    }

    private void end(boolean fullyWatched) {
        AppLovinAd ad = _playing;
        _playing = null;
        double percentViewed = fullyWatched ? 100 : 100.0 * (SystemClock.uptimeMillis() - _startedAt) / VIDEO_MILLIS;
        _videoListener.videoPlaybackEnded(ad, percentViewed, fullyWatched);
        if (fullyWatched) {
            _rewardListener.userRewardVerified(ad, new HashMap<String, String>());
        }
        _displayListener.adHidden(ad);
    }
}
