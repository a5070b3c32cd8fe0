/*
 * Manages the ad and cross-promotion icon views that sit over the game's Cocos2dx screen on
 * Android, as one lazily created instance plus static state. initADynamic builds the AD banner and
 * the GameFeat controller; initAst builds the title and result icon layouts and their two
 * IconLoaders; the display, pause and resume methods then switch which icon set is visible and
 * loading. All views are added to one shared centered container, which is itself attached to the
 * activity's frame layout. A touch listener records a tapped icon's title in static state, and the
 * URL opener reads that title to decide what to open.
 */
package jp.zalleno.android.reversi;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.amoad.amoadsdk.AMoAdSdkWallActivity;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import jp.basicinc.gamefeat.android.sdk.controller.GameFeatAppController;
import jp.maru.android.adynamic.AD;
import jp.maru.mrd.IconContent;
import jp.maru.mrd.IconLoader;

import org.cocos2dx.cpp.MaruActivity;
import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * @file jp/zalleno/android/reversi/NativeCodeAD.java
 * @brief ADマネージャー（Android）
 */
public class NativeCodeAD
{
	/* ************************************************************************************ */
	/* 定数宣言
	/* ************************************************************************************ */
	// AST
	public static final int    TYPE_TITLE            = 1;
	/**
	 * TYPE_TITLE and TYPE_RESULT serve both as the icon-cell kind passed to createIconCell and as
	 * values of astStatus, where 0 means no icon set is shown.
	 */
	public static final int    TYPE_RESULT           = 2;
	/**
	 * These keys are passed to the title and result IconLoaders created in initAst.
	 */
	public static final String AST_KEY_TITLE         = "reversi_and_title";		//!< ASTプロモーションキー（タイトル）
	public static final String AST_KEY_RESULT        = "reversi_and_gameover";	//!< ASTプロモーションキー（リザルト）
	
	// ADynamic
	public static final String AD_URL                = "http://adynamic.maru.jp/reversi_android.txt";	//!< ADダイナミックURL
	
	/**
	 * Selects which side createLinearLandscape places a column on; any other value leaves the
	 * column with no margin and no gravity.
	 */
	private static final int   LINEAR_TYPE_LANDSCAPE_LEFT  = 1;
	private static final int   LINEAR_TYPE_LANDSCAPE_RIGHT = 2;
	
	//! 基準解像度（幅）
	private static int                                  DESIGN_RESOLUTION_SIZE_WIDTH  = 640;
	
	//! 基準解像度（高さ） ※比率ごとに変更
	private static int                                  DESIGN_RESOLUTION_SIZE_HEIGHT = 1136;
	
	//! 広告タッチエフェクト
	private static final PorterDuffColorFilter          COLOR_FILTER_TOUCH = new PorterDuffColorFilter(0x88444444, PorterDuff.Mode.SRC_ATOP);
	
	/* ************************************************************************************ */
	/* 変数宣言
	/* ************************************************************************************ */
	private static NativeCodeAD                         _instance          = null;
	/**
	 * Static, so it is kept across releaseSharedManager and reused by the next instance's
	 * constructor.
	 */
	private static CustomFrameLayout                    _viewContainer     = null;		//!< 親Viewコンテナ（FrameLayout）
	private IconLoader<Integer>                         _iconLoader;
	private IconLoader<Integer>                         _iconLoaderForResult;
	private GameFeatAppController                       _gfAppController;
	private AD                                          _ad;
	private FrameLayout                                 _adView;
	/**
	 * Margins computed once in the constructor and only exposed through the accessors below.
	 */
	private int                                         _marginW = 0;
    private int                                         _marginH = 0;
    /**
     * Holds TYPE_TITLE, TYPE_RESULT or 0; resumeAst reads it to restore whichever set was showing
     * before a pause.
     */
    private static int                                  astStatus = 0; //!< すれ違いアイコンの表示状態
    /**
     * Written by the cell touch listener on ACTION_UP and read, then cleared, by
     * URLOpenerNativeCodeAD.openURL, so the tap must arrive before the loader opens the URL.
     */
    private static String                               _touchedIconCellTitle = null; //!< 押されたすれ違いアイコンセルのタイトル
	
	/**
	 * Filled by createIconCell through addIconCell and addIconResultCell; stays null until initAst
	 * has created cells.
	 */
	private List<MaruAppIconCell> _iconCells        = null;
	private List<MaruAppIconCell> _iconResultCells  = null;

	/* ************************************************************************************ */
	/* メソッド定義
	/* ************************************************************************************ */
	public void setMarginW(int w) {
		_marginW = w;
	}
	
	public int getMarginW() {
		return _marginW; 
	}
	
	public void setMarginH(int h) {
		_marginH = h;
	}
	
	public int getMarginH() {
		return _marginH; 
	}

	/**
     * ネイティブシェアマネージャーを取得（自身のインスタンスを返却） 
     * @param  なし
     * @return NativeCodeAD ネイティブシェアマネージャーインスタンス
     */
    public static NativeCodeAD sharedManager()
    {
        if (_instance == null)
        {
        	// The constructor adds a view to the activity's layout, so the first call here has to
        	// happen on the UI thread, as it does inside initADynamic and initAst.
        	_instance = new NativeCodeAD();
        }
        return _instance;
    }

    /**
     * ネイティブシェアマネージャーを解放
     * @param  なし
     * @return なし
     */
    public static void releaseSharedManager()
    {
        // Expects initADynamic and initAst to have run, because it dereferences the AD and both
        // loaders without null checks.
        if(_instance != null)
        {
            // ADを非アクティブにして破棄する
            _instance.getAD().onInactivate();
            _instance.getAD().destroy();

            // Iconローダーを停止して解放する
            _instance.getIconLoader().stopLoading();
            _instance.setIconLoader(null);
            _instance.getIconLoaderForResult().stopLoading();
            _instance.setIconLoaderForResult(null);
        }
        // Only the instance is dropped; the static view container survives and is re-parented by
        // the next constructor.
        _instance = null;
    }
    
    // コンストラクタ
	private NativeCodeAD()
	{
		// アスペクト比に応じて基準解像度（高さ）を設定
		if (nativeGetAspectRatio() <= 1.6f) {
            // アスペクト比1.6以下
			DESIGN_RESOLUTION_SIZE_HEIGHT = 1024;

        } else if (nativeGetAspectRatio() <= 1.7f) {
            // アスペクト比1.7以下
			DESIGN_RESOLUTION_SIZE_HEIGHT = 1080;

        } else {
            // アスペクト比1.7超
			DESIGN_RESOLUTION_SIZE_HEIGHT = 1136;
        }
		
        // The aspect-ratio branch above writes the shared static design height that
        // getViewContainer and createLinearPortraitForResult also read; for example, a ratio of
        // 1.65 selects 1080.
        Cocos2dxActivity activity = MaruActivity.getActivity();
        float screenW = activity.getResources().getDisplayMetrics().widthPixels;
        float screenH = activity.getResources().getDisplayMetrics().heightPixels;
        // These are the scale factors from design pixels to screen pixels on each axis.
        float rateW = screenW / DESIGN_RESOLUTION_SIZE_WIDTH;
        float rateH = screenH / DESIGN_RESOLUTION_SIZE_HEIGHT;
        int portraitW = (int)screenW;
        int portraitH = (int)screenH;
        
        // 横持ちの場合は幅と高さを入れ替える
        int ot = activity.getResources().getConfiguration().orientation;
        // Swapping gives the portrait-shaped width and height, so the landscape margin is measured
        // against the portrait width scaled by the height factor.
        if (ot == Configuration.ORIENTATION_LANDSCAPE) {
            int tmp = portraitW;
            portraitW = portraitH;
            portraitH = tmp;
        }
        // Worked landscape case: screen 1920x1080 with design height 1136 gives rateH ≈ 0.951,
        // portraitW = 1080, scaled width ≈ 1027, so marginW = (1920 - 1027) * 0.5 ≈ 446.
        if (ot == Configuration.ORIENTATION_LANDSCAPE) {
            setMarginW((int)((screenW-portraitW*rateH)*0.5f));
            setMarginH(0);
        } else {
            setMarginW(0);
            setMarginH((int)((screenH-portraitH*rateW)*0.5f));
        }
		// getViewContainer creates the container on first use, so it exists before it is attached
		// here.
		FrameLayout fl = getViewContainer();
		// A container kept from a released manager leaves its old layout first.
		if (fl.getParent() != null) ((ViewGroup)fl.getParent()).removeView(fl);
		MaruActivity.getFrameLayout().addView(fl);		
	}
	
	/**
     * ゲームフィード設定
     * @param  appController ゲームフィードインスタンス
     * @return なし
     */
	public void setGameFeatAppController(GameFeatAppController appController)
    {
        _gfAppController = appController;
    }
	
	/**
     * ゲームフィード取得
     * @param  なし
     * @return GameFeatAppController ゲームフィードインスタンス
     */
	public GameFeatAppController getGameFeatAppController()
	{
		return _gfAppController;
	}

	/**
     * 親Viewコンテナ取得
     * @param  なし
     * @return CustomFrameLayout 親Viewコンテナインスタンス
     */
    public static CustomFrameLayout getViewContainer()
    {
        // 基準解像度から倍率取得
    	if(_viewContainer == null)
        {
    		// アスペクト比に応じて基準解像度（高さ）を設定
    		if (nativeGetAspectRatio() <= 1.6f) {
                // アスペクト比1.6以下
    			DESIGN_RESOLUTION_SIZE_HEIGHT = 1024;
            } else if (nativeGetAspectRatio() <= 1.7f) {
                // アスペクト比1.7以下
    			DESIGN_RESOLUTION_SIZE_HEIGHT = 1080;
            } else {
                // アスペクト比1.7超
    			DESIGN_RESOLUTION_SIZE_HEIGHT = 1136;
            }
    		// The container is created only once; the design height is chosen again here because
    		// this static method can run before any constructor.
    		Cocos2dxActivity activity = MaruActivity.getActivity();
            _viewContainer = new CustomFrameLayout(activity.getApplicationContext());
            float screenW = activity.getResources().getDisplayMetrics().widthPixels;
            float screenH = activity.getResources().getDisplayMetrics().heightPixels;
            int adW = DESIGN_RESOLUTION_SIZE_WIDTH;
            int adH = DESIGN_RESOLUTION_SIZE_HEIGHT;

            // 横持ちの場合は基準解像度の幅と高さを入れ替える
            int ot = activity.getResources().getConfiguration().orientation;
            if (ot == Configuration.ORIENTATION_LANDSCAPE) {
                int tmp = adW;
                adW = adH;
                adH = tmp;
            }
            // Example: screenW 1080 and adW 640 give scaleWidth 1.6875, and 640 * 1.6875 = 1080,
            // so the subtracted term is 0 and adWidth = 1080, about the full screen width.
            float scaleWidth = screenW / adW;
            float scaleHeight = screenH / adH;
            float adWidth = (int)screenW - (int)(screenW-(adW*scaleWidth));
            float adHeight = (int)screenH - (int)(screenH-(adH*scaleHeight));
            // Float rounding in adW*scale can put the result a pixel over the screen size, so each
            // side is clamped to the screen.
            if (adWidth>screenW) {
                adWidth =screenW;
            }
            if (adHeight>screenH) {
                adHeight =screenH;
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)adWidth, (int)adHeight);
            // Centering lets any leftover space split evenly between both sides.
            params.gravity = Gravity.CENTER;
            _viewContainer.setLayoutParams(params);
        }
        return _viewContainer;
    }

    /**
     * AD設定
     * @param  ad ADインスタンス
     * @return なし
     */
    public void setAD(AD ad)
    {
        this._ad = ad;
    }
    
    /**
     * AD取得
     * @param  なし
     * @return AD ADインスタンス
     */
    public AD getAD()
    {
        return this._ad;
    }
    
    /**
     * ADビュー設定
     * @param  ad ADビュー
     * @return なし
     */
    public void setADView(FrameLayout ad)
    {
    	this._adView = ad;
    }
    
    /**
     * ADビュー取得
     * @param  なし
     * @return FrameLayout ADビュー
     */
    public FrameLayout getADView()
    {
        return this._adView;
    }
    
    /**
     * ADynamic初期化
     * @param  なし
     * @return なし
     */
    public static void initADynamic()
    {
    	Cocos2dxActivity activity = MaruActivity.getActivity();
    	
        // All view creation below runs on the UI thread; calling this method from another thread
        // only posts the work.
        activity.runOnUiThread(new Runnable()
        {
            public void run()
            {
            	Cocos2dxActivity activity = MaruActivity.getActivity();
            	// The provider URL is a static field on AD, and it is assigned before the AD
            	// instance is built.
            	AD.ADPROVIDER_URL = AD_URL;
	            NativeCodeAD instance = NativeCodeAD.sharedManager();
	        	 // AD初期化
	             AD ad = new AD(activity);
	             instance.setAD(ad);
	             
	             // AD設定
	             float screenW = activity.getResources().getDisplayMetrics().widthPixels;
	             float screenH = activity.getResources().getDisplayMetrics().heightPixels;
	             
                 // The AD's view is pinned top-center inside the shared container and kept on the
                 // instance for displayADynamic.
                 FrameLayout adView = (FrameLayout) ad.getADView();
             
                 // AD配置設定
                 FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                         FrameLayout.LayoutParams.WRAP_CONTENT,
                         FrameLayout.LayoutParams.WRAP_CONTENT);
            	params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
             	adView.setLayoutParams(params);
             	instance.setADView(adView);
             	getViewContainer().addView(adView);
	             
	             // ゲームフィード初期化
	             GameFeatAppController gfAppController = new GameFeatAppController();
	             // The GameFeat controller is stored for the URL opener, which shows it when the
	             // first fixed icon title is tapped.
	             gfAppController.activateGF(activity,false, false, false);
	             instance.setGameFeatAppController(gfAppController);
            }
        });
    }
    
    /**
     * ADynamic表示
     * @param  isDisplay
     * @return なし
     */
    public static void displayADynamic(boolean isDisplay)
    {
        Cocos2dxActivity activity = MaruActivity.getActivity();
        
    	// Both branches need initADynamic's posted runnable to have run first, since getADView is
    	// used without a null check; INVISIBLE hides the banner but keeps its layout space.
    	if(isDisplay) {            
            activity.runOnUiThread(new Runnable()
            {
                public void run()
                {
                	NativeCodeAD ad = NativeCodeAD.sharedManager();
               		ad.getADView().setVisibility(View.VISIBLE);
                }
            });
        } else {
            activity.runOnUiThread(new Runnable()
            {
                public void run()
                {
                	NativeCodeAD ad = NativeCodeAD.sharedManager();
               		ad.getADView().setVisibility(View.INVISIBLE);
                }
            });
        }
    }
    
    /**
     * すれ違いCV通知
     * @param  なし
     * @return なし
     */
    public static void notificationConversionAst()
    {
    	Cocos2dxActivity activity = MaruActivity.getActivity();
		// Sends a conversion notice as an ordered broadcast carrying the promotion key, this app's
		// package name and the current time in milliseconds.
		Intent cvIntent = new Intent("jp.maru.mrd.ACTION_CV");
		// プロモーションキーを指定します。
		cvIntent.putExtra("ast-promotion","reversi");
		// CV通知をするアプリのパッケージを指定します。
		cvIntent.putExtra("src-package",activity.getPackageName());
		// 時刻を指定します。
		cvIntent.putExtra("timestamp",System.currentTimeMillis());

		// A null permission means no receiver permission is required.
		activity.getApplicationContext().sendOrderedBroadcast(cvIntent, null);
    }
    
    /**
     * IconLoader設定
     * @param  IconLoader
     * @return なし
     */
    public void setIconLoader(IconLoader<Integer> iconLoader)
    {
    	_iconLoader = iconLoader;
    }
    
    /**
     * IconLoader取得
     * @param  なし
     * @return IconLoader
     */
    public IconLoader<Integer> getIconLoader()
    {
    	return _iconLoader;
    }
    
    /**
     * IconLoaderForResult設定
     * @param  IconLoader
     * @return なし
     */
    public void setIconLoaderForResult(IconLoader<Integer> iconLoaderForResult)
    {
    	_iconLoaderForResult = iconLoaderForResult;
    }
    
    /**
     * IconLoaderForResult取得
     * @param  なし
     * @return IconLoader
     */
    public IconLoader<Integer> getIconLoaderForResult()
    {
    	return _iconLoaderForResult;
    }
    
    /**
     * iconCell追加
     * @param  iconCell
     * @return なし
     */
    public void addIconCell(MaruAppIconCell iconCell)
    {
    	// A list that is null or empty is replaced by a fresh one before the add, so the first
    	// cell always goes into a new ArrayList.
    	if (_iconCells == null || _iconCells.size() == 0) {
    		_iconCells = new ArrayList<MaruAppIconCell>();
    	}
    	_iconCells.add(iconCell);
    }
    
    /**
     * iconCells取得
     * @param  なし
     * @return iconCells
     */
    public List<MaruAppIconCell> getIconCells()
    {
    	return _iconCells;
    }
    
    /**
     * iconResultCell追加
     * @param  iconResultCell
     * @return なし
     */
    public void addIconResultCell(MaruAppIconCell iconResultCell)
    {
    	if (_iconResultCells == null || _iconResultCells.size() == 0) {
    		_iconResultCells = new ArrayList<MaruAppIconCell>();
   		}
    	_iconResultCells.add(iconResultCell);
    }
    
    /**
     * iconResultCells取得
     * @param  なし
     * @return iconResultCells
     */
    public List<MaruAppIconCell> getIconResultCells()
    {
    	return _iconResultCells;
    }
    
    /**
     * すれ違いアイコン生成
     * @param  なし
     * @return なし
     */
    public static void initAst()
    {
    	final Cocos2dxActivity activity = MaruActivity.getActivity();
        // The title loader must be stored before the title cells are made, because createIconCell
        // registers each cell with getIconLoader(); the result loader follows the same order
        // further down.
        activity.runOnUiThread(new Runnable() {
            public void run() {
            	Cocos2dxActivity activity = MaruActivity.getActivity();
            	NativeCodeAD instance = sharedManager();
            	FrameLayout adView = getViewContainer();
            	// Android標準UIレイアウトを配置
            	Resources r = activity.getResources();
            	Configuration config = r.getConfiguration();
            	
            	// ASTアイコン追加
            	LinearLayout layout = null;
            	
            	// Iconローダー初期化（タイトル用）
            	IconLoader<Integer> loader = new IconLoader<Integer>(AST_KEY_TITLE, activity.getApplicationContext());
            	// Both loaders use the same refresh interval and an opener of the same class, so
            	// taps from either set go through the same title dispatch.
            	loader.setRefreshInterval(15);
            	IconLoader.URLOpener urlOpenerNativeCodeAD = new URLOpenerNativeCodeAD();
            	loader.setURLOpener(urlOpenerNativeCodeAD);
            	
            	// IconLoaderを設定
            	instance.setIconLoader(loader);
            	
            	// Landscape builds two vertical columns, left and right, with two cells each;
            	// portrait builds one bottom row of four cells, so either way each scene gets four
            	// cells.
            	if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            		layout = instance.createLinearLandscape(activity, LINEAR_TYPE_LANDSCAPE_LEFT, TYPE_TITLE);
            		adView.addView(layout);
            		
            		// Padding weights set the gaps relative to the cells, which each have weight
            		// 1; the title columns use 1.15, 2.2 and 0.3 around their two cells.
            		layout.addView(instance.createPaddingView(activity,1.15f));
            		layout.addView(instance.createIconCell(activity,TYPE_TITLE));
            		layout.addView(instance.createPaddingView(activity,2.2f));
            		layout.addView(instance.createIconCell(activity,TYPE_TITLE));
            		layout.addView(instance.createPaddingView(activity,0.3f));
            		
            		layout = instance.createLinearLandscape(activity, LINEAR_TYPE_LANDSCAPE_RIGHT, TYPE_TITLE);
            		adView.addView(layout);
            		
            		layout.addView(instance.createPaddingView(activity,1.15f));
            		layout.addView(instance.createIconCell(activity,TYPE_TITLE));
            		layout.addView(instance.createPaddingView(activity,2.2f));
            		layout.addView(instance.createIconCell(activity,TYPE_TITLE));
            		layout.addView(instance.createPaddingView(activity,0.3f));
            	} else {
            		// Portrait title cells go in a full-width row anchored to the bottom of the
            		// container.
            		layout = instance.createLinearPortrait(activity);
            		adView.addView(layout);
            		layout.addView(instance.createIconCell(activity,TYPE_TITLE));
            		layout.addView(instance.createIconCell(activity,TYPE_TITLE));
            		layout.addView(instance.createIconCell(activity,TYPE_TITLE));
            		layout.addView(instance.createIconCell(activity,TYPE_TITLE));
            	}
            	
            	// Iconローダー初期化（リザルト用）
            	IconLoader<Integer> loaderForResult = new IconLoader<Integer>(AST_KEY_RESULT, activity.getApplicationContext());
            	// The result set is built the same way as the title set, with its own loader and
            	// its own landscape margins and padding weights.
            	loaderForResult.setRefreshInterval(15);
            	IconLoader.URLOpener urlOpenerNativeCodeADForResult = new URLOpenerNativeCodeAD();
            	loaderForResult.setURLOpener(urlOpenerNativeCodeADForResult);
            	
            	// IconLoaderForResultを設定
            	instance.setIconLoaderForResult(loaderForResult);
            	
            	// Result columns use weights 1.2, 2.0 and 1.0, which differ from the title set.
            	if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            		layout = instance.createLinearLandscape(activity, LINEAR_TYPE_LANDSCAPE_LEFT, TYPE_RESULT);
            		adView.addView(layout);
            		
            		layout.addView(instance.createPaddingView(activity,1.2f));
            		layout.addView(instance.createIconCell(activity,TYPE_RESULT));
            		layout.addView(instance.createPaddingView(activity,2.0f));
            		layout.addView(instance.createIconCell(activity,TYPE_RESULT));
            		layout.addView(instance.createPaddingView(activity,1.0f));
            		
            		layout = instance.createLinearLandscape(activity, LINEAR_TYPE_LANDSCAPE_RIGHT, TYPE_RESULT);
            		adView.addView(layout);
            		
            		layout.addView(instance.createPaddingView(activity,1.2f));
            		layout.addView(instance.createIconCell(activity,TYPE_RESULT));
            		layout.addView(instance.createPaddingView(activity,2.0f));
            		layout.addView(instance.createIconCell(activity,TYPE_RESULT));
            		layout.addView(instance.createPaddingView(activity,1.0f));
            	} else {
            		// In portrait, the result row takes its bottom margin from the screen height
            		// instead of a fixed dimension.
            		layout = instance.createLinearPortraitForResult(activity);
            		adView.addView(layout);
            		layout.addView(instance.createIconCell(activity,TYPE_RESULT));
            		layout.addView(instance.createIconCell(activity,TYPE_RESULT));
            		layout.addView(instance.createIconCell(activity,TYPE_RESULT));
            		layout.addView(instance.createIconCell(activity,TYPE_RESULT));
            	}
            	
            }
        });
    }
    
    /**
     * すれ違いアイコン表示（タイトル用）
     * @param  なし
     * @return なし
     */
    public static void displayAst()
    {
    	Cocos2dxActivity activity = MaruActivity.getActivity();
        // Requires initAst to have run, since both cell lists and both loaders are used directly.
        activity.runOnUiThread(new Runnable() {
            public void run() {
            	// タイトル表示状態にする
            	NativeCodeAD instance = sharedManager();
            	
                // タイトル用アイコンを表示し、リザルト用アイコンを消す
            	for (MaruAppIconCell icon : instance.getIconCells()) {
            		icon.setVisibility(View.VISIBLE);
   	            }
                
                for (MaruAppIconCell icon : instance.getIconResultCells()) {
                   	icon.setVisibility(View.GONE);
            	}
        		
                // Only the visible set's loader keeps loading; the hidden one is stopped so the
                // two sets never refresh at the same time.
                instance.getIconLoader().startLoading();
                instance.getIconLoaderForResult().stopLoading();
                
                // すれ違い状態:TYPE_TITLEを設定
                astStatus = TYPE_TITLE;
            }
        });
    }
    
    /**
     * すれ違いアイコン表示（リザルト用）
     * @param  なし
     * @return なし
     */
    public static void displayAstForResult()
    {
    	Cocos2dxActivity activity = MaruActivity.getActivity();
        activity.runOnUiThread(new Runnable() {
            public void run() {
            	// リザルト表示状態にする
            	NativeCodeAD instance = sharedManager();
            	
            	// タイトル用アイコンを消し、リザルト用アイコンを表示する
            	for (MaruAppIconCell icon : instance.getIconCells()) {
                    icon.setVisibility(View.GONE);
            	}
                
                for (MaruAppIconCell icon : instance.getIconResultCells()) {
                	icon.setVisibility(View.VISIBLE);
            	}
        		
                // This mirrors displayAst: the title loader stops and the result loader starts.
                instance.getIconLoader().stopLoading();
                instance.getIconLoaderForResult().startLoading();
                
                // すれ違い状態:TYPE_RESULTを設定
                astStatus = TYPE_RESULT;
            }
        });
    }
    
    /**
     * すれ違いアイコン表示停止
     * @param  なし
     * @return なし
     */
    public static void nonDisplayAst()
    {
    	Cocos2dxActivity activity = MaruActivity.getActivity();
        activity.runOnUiThread(new Runnable() {
            public void run() {
            	// Resetting the state to 0 makes a later resumeAst do nothing, unlike pauseAst,
            	// which keeps the state.
            	astStatus = 0;
            	NativeCodeAD instance = sharedManager();
            	
            	// アイコンを消す
            	for (MaruAppIconCell icon : instance.getIconCells()) {
                    icon.setVisibility(View.GONE);
            	}
                
                for (MaruAppIconCell icon : instance.getIconResultCells()) {
                	icon.setVisibility(View.GONE);
            	}
        		
                instance.getIconLoader().stopLoading();
                instance.getIconLoaderForResult().stopLoading();
            }
        });
    }
    
    /**
     * onPauseメソッドからポーズコール
     * @param  なし
     * @return なし
     */
    public static void pauseAst()
    {
    	// Runs on the calling thread, not posted to the UI thread, and touches only the set that
    	// astStatus marks as shown.
    	NativeCodeAD instance = sharedManager();
    	// astStatus is left unchanged here so that resumeAst can show the same set again.
    	if (astStatus == TYPE_TITLE) {
    		// アイコンを消す
    		for (MaruAppIconCell icon : instance.getIconCells()) {
                icon.setVisibility(View.GONE);
    	   	}
    		
            // ロガー停止
    		instance.getIconLoader().stopLoading();
    	} else if (astStatus == TYPE_RESULT) {
    		// アイコンを消す
    		for (MaruAppIconCell icon : instance.getIconResultCells()) {
                icon.setVisibility(View.GONE);
    	   	}
    		
            // ロガー停止
    		instance.getIconLoaderForResult().stopLoading();
    	}
    }
    
    /**
     * onResumeメソッドからレジュームコール
     * @param  なし
     * @return なし
     */
    public static void resumeAst()
    {
    	// Resuming goes through the display methods, which post to the UI thread, re-show the set
    	// and restart its loader.
    	if (astStatus == TYPE_TITLE) {
    		displayAst();
    	} else if (astStatus == TYPE_RESULT) {
    		displayAstForResult();
    	}
    }
    
    // 縦持ち状態で追加するLinearLayout
    private LinearLayout createLinearPortrait(Cocos2dxActivity activity)
    {
        // Android標準UIレイアウトを配置
    	Resources r = activity.getResources();
    	FrameLayout.LayoutParams p;
    	int axis = 0;
    	// Before API 13 the display height comes from the older getHeight call, since
    	// Display.getSize only exists from that level on.
    	int version = Build.VERSION.SDK_INT;
    	WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
    	if (version < 13)
    	{
    		axis = (int)((float)wm.getDefaultDisplay().getHeight() / DESIGN_RESOLUTION_SIZE_HEIGHT * 160);
    	} else {
    		Display display = activity.getWindowManager().getDefaultDisplay();
    		Point size = new Point();
    		display.getSize(size);
    		axis = (int)((float)size.y / DESIGN_RESOLUTION_SIZE_HEIGHT * 160);
    	}
        // The row fills the width, takes the icon container length as its height, and sits at the
        // bottom above a fixed margin.
        p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, (int)r.getDimension(R.dimen.IconContainerLength));
        int margin = (int)r.getDimension(R.dimen.IconMarginBottm_Title_Port);
        p.setMargins(0, 0, 0, margin);
        p.gravity = Gravity.BOTTOM;
            
        LinearLayout wrapper = new LinearLayout(activity);
        wrapper.setOrientation(LinearLayout.HORIZONTAL);
        wrapper.setLayoutParams(p);
        return wrapper;
    }
    
 // 縦持ち状態で追加するLinearLayout（リザルト用）
    private LinearLayout createLinearPortraitForResult(Cocos2dxActivity activity)
    {
        // Android標準UIレイアウトを配置
    	Resources r = activity.getResources();
    	FrameLayout.LayoutParams p;
    	int axis = 0;
    	int version = Build.VERSION.SDK_INT;
    	WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
    	if (version < 13)
    	{
    		// Example: a display height of 1920 with design height 1136 gives 1920 / 1136 * 160 ≈
    		// 270 pixels.
    		axis = (int)((float)wm.getDefaultDisplay().getHeight() / DESIGN_RESOLUTION_SIZE_HEIGHT * 160);
    	} else {
    		Display display = activity.getWindowManager().getDefaultDisplay();
    		Point size = new Point();
    		display.getSize(size);
    		axis = (int)((float)size.y / DESIGN_RESOLUTION_SIZE_HEIGHT * 160);
    	}
        // The result row uses its own height dimension, and the axis value computed above becomes
        // its bottom margin.
        p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, (int)r.getDimension(R.dimen.IconContainerLengthForResult));
        int margin = (int)r.getDimension(R.dimen.IconMarginBottm_Title_Port);
        // 下余白は画面の高さから算出した値を使う
        p.setMargins(0, 0, 0, axis);
        p.gravity = Gravity.BOTTOM;
            
        LinearLayout wrapper = new LinearLayout(activity);
        wrapper.setOrientation(LinearLayout.HORIZONTAL);
        wrapper.setLayoutParams(p);
        return wrapper;
    }
    
    // 横持ち状態で追加するLinearLayout
    private LinearLayout createLinearLandscape(Cocos2dxActivity activity, int type, int sceneType)
    {
        // Android標準UIレイアウトを配置
        FrameLayout.LayoutParams p;
        // Columns wrap their width and fill the container's height, so the padding weights spread
        // the cells vertically.
        p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.FILL_PARENT);
        int margin;
        Resources r = activity.getResources();
        // The margin is taken from the left or right dimension for the given scene, and gravity
        // pins the column to that edge.
        switch (type) {
        	case LINEAR_TYPE_LANDSCAPE_LEFT:
        		if (sceneType == TYPE_TITLE) {
        			margin = (int)r.getDimension(R.dimen.IconMarginLeft_Title_Land);
        		} else {
        			margin = (int)r.getDimension(R.dimen.IconMarginLeft_Result_Land);
        		}
                p.setMargins(margin, 0, 0, 0);
                p.gravity = Gravity.LEFT;
                break;
   
            case LINEAR_TYPE_LANDSCAPE_RIGHT:
            	if (sceneType == TYPE_TITLE) {
            		margin = (int)r.getDimension(R.dimen.IconMarginRight_Title_Land);
            	} else {
            		margin = (int)r.getDimension(R.dimen.IconMarginRight_Result_Land);
            	}
            	p.setMargins(0, 0, margin, 0);
                p.gravity = Gravity.RIGHT;
                break;
            default:
                break;
        }

        LinearLayout wrapper = new LinearLayout(activity);
        wrapper.setOrientation(LinearLayout.VERTICAL);
        wrapper.setLayoutParams(p);
        return wrapper;
    }
    
    // 余白View（幅調整用）
    private View createPaddingView(Cocos2dxActivity activity, float weight)
    {
    	Resources r = activity.getResources();
        // Android標準UIレイアウト
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams((int)r.getDimension(R.dimen.IconContainerLength), LinearLayout.LayoutParams.FILL_PARENT);
        // Width is the icon length and height fills the column; within a vertical column the
        // weight sets this spacer's share of height against the cells.
        p.weight = weight;
        // Android標準UIレイアウト
        View view = new View(activity);
        view.setLayoutParams(p);
        return view;
    }
    
    // すれ違いアイコンセル
    private MaruAppIconCell createIconCell(Cocos2dxActivity activity, int iconType)
    {
    	Resources r = activity.getResources();
        // Each cell has weight 1, so cells and padding views share the space along the layout by
        // weight.
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams((int)r.getDimension(R.dimen.IconContainerLength),LinearLayout.LayoutParams.FILL_PARENT);
        p.weight = 1;
        
        // カスタムUIレイアウト（app_icon.xml）を配置
        MaruAppIconCell iconCell = (MaruAppIconCell) activity.getLayoutInflater().inflate(R.layout.app_icon,null);
        iconCell.setLayoutParams(p);
        iconCell.setTitleShadowColor(0xff000000);
        iconCell.setTitleColor(0xffffffff);
        // The cell joins the loader and list of its scene type; any other type leaves it
        // registered with neither, so the display methods never toggle it.
        if (iconType == TYPE_TITLE) {
       		iconCell.addToIconLoader(getIconLoader());
       		addIconCell(iconCell);
        } else if (iconType == TYPE_RESULT) {
       		iconCell.addToIconLoader(getIconLoaderForResult());
       		addIconResultCell(iconCell);
        }
        // The listener copies the tapped cell's content title into the static field for openURL,
        // and skips this when the cell has no content yet.
        iconCell.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    MaruAppIconCell cell = (MaruAppIconCell) v;
                    IconContent icon = cell.getMyIconContent();
                    if (icon != null) {
                        _touchedIconCellTitle = new String(icon.getTitle());
                    }
                    break;
                }
                // Returning false leaves the event unconsumed, so the cell's own touch handling
                // still runs after the title is recorded.
                return false;
            }
        });
        
        return iconCell;
    }
    
    // URLOpener
    protected static class URLOpenerNativeCodeAD implements IconLoader.URLOpener
    {
        @Override
    	public void openURL(String urlString)
        {
            Cocos2dxActivity activity = MaruActivity.getActivity();
            // Three fixed titles take special routes: the first shows the GameFeat controller, the
            // second starts the AMoAd wall activity and the third opens nothing; any other title,
            // including null, falls through to the URL.
            if ("おすすめゲーム".equals(_touchedIconCellTitle)) {
                NativeCodeAD.sharedManager().getGameFeatAppController().show(activity);
                
            } else if ("おすすめアプリ".equals(_touchedIconCellTitle)) {
                Intent intent = new Intent(activity,AMoAdSdkWallActivity.class);
                activity.startActivity(intent);
                
            } else if ("イチオシアプリ".equals(_touchedIconCellTitle)) {
                // 何もしない
            } else {
                try {
                    // Parses the URL as an intent URI, so both plain links and intent-scheme URIs
                    // are accepted.
                    Intent intent = Intent.parseUri(urlString, 0);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // Clearing the component, and the selector on API 15 and later, means any
                    // explicit target named in the URI is dropped and the activity is resolved
                    // from the remaining fields, with BROWSABLE required.
                    intent.setComponent(null);
                    if (Build.VERSION.SDK_INT >= 15) {
                        intent.setSelector(null);
                    }
                    // setFlags replaces every flag the parsed URI carried with NEW_TASK alone.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                    
                } catch (URISyntaxException e) {
                    // do nothing.
                }
            }
            // The title is cleared after every call, so a later open without a fresh tap takes the
            // plain URL path.
            _touchedIconCellTitle = null;
        }
    }
    
    /**
     * Implemented on the native side; the constructor and getViewContainer compare its result with
     * 1.6 and 1.7 to pick a design height of 1024, 1080 or 1136.
     */
    private static native float nativeGetAspectRatio();
}
