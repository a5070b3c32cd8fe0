/*
 * Wraps a single AppLovin incentivized interstitial for native code: initialize creates it,
 * preload fetches an ad, canShow reports readiness and showMovieAD plays it. initialize must run
 * first, because every other method dereferences the static _myIncent. Two static flags, playback
 * completion and reward verification, carry state between the SDK listeners. When the ad is
 * hidden, native code receives nativeVideoSuccess only if both flags are true, and
 * nativeVideoError otherwise. Audio is paused before showing and resumed after hiding, and a new
 * preload starts each time an ad closes.
 */
package jp.zalleno.android.reversi;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.Map;

import org.cocos2dx.cpp.MaruActivity;
import org.cocos2dx.lib.Cocos2dxActivity;

////////////////////////////////////////////////////////////////////////////////
//                              動画広告コード部分
////////////////////////////////////////////////////////////////////////////////
public class NativeMovieAD {
    // Incentivized Ad
    private static AppLovinIncentivizedInterstitial _myIncent;
    // 動画再生成否
    private static boolean _appLovinSuccess = false;
    // リワード成功可否
    private static boolean _appLovinRewardListenerSuccess = false;

    public static void initialize() {
        // The SDK is initialised with the context before the ad object is created against the
        // current activity.
        AppLovinSdk.initializeSdk( Cocos2dxActivity.getContext() );
        _myIncent = AppLovinIncentivizedInterstitial.create(MaruActivity.getActivity());
    }

    ////////////////////////////////
    // 事前準備
    ////////////////////////////////
    public static void preload() {
        // Both flags are reset on each load, so one viewing's result cannot carry into the next.
        // The reward flag stays false until userRewardVerified sets it.
        _appLovinSuccess = false;
        _appLovinRewardListenerSuccess = false;
        _myIncent.preload( new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
            	// 準備完了
            	_appLovinSuccess = true;
            }			    
			@Override
			public void failedToReceiveAd(int errorCode) {
				// 準備未完でエラー
				_appLovinSuccess = false;
			}
        } );
    }

    ////////////////////////////////////////////////////////////////////
    // 動画の表示
    ////////////////////////////////////////////////////////////////////
    public static void showMovieAD() {
        // When no ad is ready, nothing is shown and neither native video callback is sent; only
        // the playback flag is cleared.
        if( _myIncent.isAdReadyToDisplay() ) {
        	// 動画再生中は音を止める
        	nativePauseAudio();
        	// 広告動画再生の状況
            AppLovinAdVideoPlaybackListener adVideoPlaybackListener = new AppLovinAdVideoPlaybackListener() {
                @Override
                public void videoPlaybackBegan(AppLovinAd ad)  {
                }
                @Override
                public void videoPlaybackEnded(final AppLovinAd ad, final double percentViewed, final boolean fullyWatched) {
                    // Playback counts only when fully watched. Stopping at 90 percent clears the
                    // flag and leads to nativeVideoError even if the reward was verified.
                    if( fullyWatched ) {
                    	_appLovinSuccess = true;
                    } else {
                    	_appLovinSuccess = false;
                    }
                }
            };
            // リワード検証の結果
            AppLovinAdRewardListener adRewardListener = new AppLovinAdRewardListener() {
                @Override
                public void userDeclinedToViewAd(final AppLovinAd ad) {
                	// 視聴を拒否
                	_appLovinRewardListenerSuccess = false;
                }
                @Override
                public void userOverQuota(final AppLovinAd ad, final Map response) {
                	// オーバークオータ状態
                	_appLovinRewardListenerSuccess = false;
                }
                @Override
                public void userRewardRejected(final AppLovinAd ad, final Map response) {
                	// リワード拒否
                	_appLovinRewardListenerSuccess = false;
                }
                // The only listener path that sets the reward flag; every other reward outcome
                // leaves it false.
                @Override
                public void userRewardVerified(final AppLovinAd ad,final Map response) {
                	// リワードOK
                	_appLovinRewardListenerSuccess = true;
                }
                @Override
                public void validationRequestFailed(final AppLovinAd ad,final int responseCode) {
                	// リワード検証の失敗
                	_appLovinRewardListenerSuccess = false;
                }
            } ;
            // 動画広告の表示
            _myIncent.show( MaruActivity.getActivity(), adRewardListener,adVideoPlaybackListener,
            	new AppLovinAdDisplayListener() {
                    @Override
                    public void adDisplayed(final AppLovinAd appLovinAd) {
                    }
                    @Override
                    public void adHidden(final AppLovinAd appLovinAd) {
                        // 再生とリワードの成否をネイティブ側に通知
                		if( _appLovinSuccess && _appLovinRewardListenerSuccess ) {
                			nativeVideoSuccess();
                		} else {
                			nativeVideoError();
                		}
                		// 動画再生が終わったら音を戻す
                		nativeResumeAudio();
                		// 最後に事前準備を実行
                		preload();
                 	}
	        } );
        } else {
        	// 準備未完の場合は失敗扱い
        	_appLovinSuccess = false;
        }
    }

    ////////////////////////////////
    // 広告を閉じる
    ////////////////////////////////
    public static void dismissMovieAD() {
        _myIncent.dismiss();
    }

    ////////////////////////////////
    // 表示可能か判定
    ////////////////////////////////
    public static boolean canShow() {
        // The same readiness check that showMovieAD uses to decide whether to display.
        return _myIncent.isAdReadyToDisplay();
    }

    // 音系処理
    private static native void nativePauseAudio();
    private static native void nativeResumeAudio();
    // 動画系処理
    private static native void nativeVideoError();
    private static native void nativeVideoSuccess();
}
