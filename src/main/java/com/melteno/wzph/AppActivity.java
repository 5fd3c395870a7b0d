/*
 * Hosts the Cocos2d-x game as its single Android activity and connects native code to platform
 * services. onCreate publishes the instance and the activity and clipboard managers through static
 * getters that CocosEx reads. It also starts the plugin, image-picker, analytics and location
 * helpers and registers the battery receiver. Each lifecycle callback forwards to PluginWrapper
 * before calling super, and VIEW intents pass their URL to native code. The system bars are hidden
 * again on create, on resume and whenever focus returns.
 */
package com.melteno.wzph;

import android.app.ActivityManager;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.anysdk.framework.PluginWrapper;
import com.velnenia.lib.CocosEx;
import com.velnenia.lib.ImagePicker;
import com.velnenia.lib.Location;
import com.tendcloud.tenddata.TalkingDataGA;

import org.cocos2dx.lib.BearVideoHelper;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class AppActivity extends Cocos2dxActivity{

	public static AppActivity sActivity = null;
	
	// 活动管理对象
	public static ActivityManager mActivityManager = null;
	
	//剪切板
	private static ClipboardManager m_ClipboardManager = null;
	
	private static boolean mwInit = false;

	// 视频助手：它的 Handler 只弱引用它，由活动持有
	private BearVideoHelper mVideoHelper = null;
    
	@Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Set right after super.onCreate so getInstance is non-null for the helpers initialised
        // below; before this point it returns null.
        sActivity = this;
        ImagePicker.getInstance().init(this);
		//初始化插件平台
		PluginWrapper.init(this);
		//设置不同渠道包， 参数是渠道ID
		TalkingDataGA.init(this, "YOUR_TALKINGDATA_APP_ID", "WZPHFIRAND");
		PluginWrapper.setGLSurfaceView(Cocos2dxGLSurfaceView.getInstance());
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		 hideNavigationBar();
		mVideoHelper = new BearVideoHelper(this, mFrameLayout);
		// The receiver lives on a fresh CocosEx instance but writes the static
		// CocosEx.BatteryLevel, which stays 0 until the first broadcast arrives.
		registerReceiver(new CocosEx().batteryChangedReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		// Until this point getActivityManager and getClipboardManager return null.
		mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE); 
		m_ClipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        Location.getInstance().init(this);
    }
    
	public static AppActivity getInstance(){
		return sActivity;
	}
	
	public static ClipboardManager getClipboardManager(){
		return m_ClipboardManager;
	}
	
	public void hideNavigationBar() {
		// The layout flags keep content laid out edge to edge, while the hide flags remove the
		// navigation and status bars.
		int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;

		// Immersive sticky is added only on KitKat (API 19) and later. Older versions get low
		// profile instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		} else {
			uiOptions |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
		}

		getWindow().getDecorView().setSystemUiVisibility(uiOptions);

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Hidden bars can reappear while the window is out of focus, so the flags are reapplied
		// each time focus returns.
		if (hasFocus) {
			hideNavigationBar();
		}
	}

	// 获取活动管理对象
	public static ActivityManager getActivityManager(){
		return mActivityManager;
	}
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// The result is passed to both ImagePicker and the plugin layer, and each must recognise
    	// its own requestCode.
    	ImagePicker.getInstance().onActivityResult(requestCode, resultCode, data);
    	PluginWrapper.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        PluginWrapper.onNewIntent(intent);
        super.onNewIntent(intent);
         
        String action= intent.getAction();
        // Only VIEW intents that carry a data URI reach native code; a link delivered to this
        // running activity is handed over as its full string.
        if(Intent.ACTION_VIEW.equals(action))
        {
            String data = intent.getDataString();
           
            if (data != null)
            {
            	SendCallUrl(data);
			}
        }
    }
    
    @Override
    protected void onDestroy() {
		PluginWrapper.onDestroy();
		// Location.destroy checks for a null client, so it does no harm if the client was already
		// released.
		Location.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
    	PluginWrapper.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        hideNavigationBar();
        PluginWrapper.onResume();
        super.onResume();
    }

    @Override
    protected void onRestart() {
        PluginWrapper.onRestart();
        super.onRestart();
    }
  
    @Override
    protected void onStop() {
        PluginWrapper.onStop();
        super.onStop();
    }

    @Override  
    public void onBackPressed() 
    {  
        PluginWrapper.onBackPressed();
        super.onBackPressed();  
    } 
    
    /**
     * Implemented in the native game library and called from onNewIntent with the intent's data
     * string.
     */
    public static native void SendCallUrl(String url);
}
