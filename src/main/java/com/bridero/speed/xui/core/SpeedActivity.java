/*
 * Hosts the game in one full-screen activity whose content is a FrameLayout holding a single
 * XUIView started in SpeedData.GAMESTATE_MAIN. onCreate sets rootPath and the window flags, builds
 * the layout and view, then passes the activity and layout to XTool and Utils. Later, pause,
 * resume and the back key are forwarded to the view's controller, but only while getController()
 * returns non-null. The layout, view and instance are static, so each new activity replaces them
 * and other code reads them through getInstance.
 */
package com.bridero.speed.xui.core;

import a5game.common.XTool;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bridero.speed.service.Utils;

public class SpeedActivity extends Activity{
	private static FrameLayout frameLayout;
	
	private static XUIView gameView;
	private static XUIView popupView;

	/**
	 * Absolute path of the app's internal files directory, set by initPath; null until onCreate
	 * has run.
	 */
	public static String rootPath;
	public static SpeedActivity instance;
	
	
	/**
	 * Set in the constructor rather than onCreate, so getInstance returns the most recently
	 * constructed activity even before its onCreate runs.
	 */
	public SpeedActivity() {
		instance = this;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        //正理化目录
        initPath();
        
        //显示主View
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 无快捷通知，全屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        frameLayout = new FrameLayout(this);
        // requestWindowFeature above must run before setContentView, because Android rejects
        // window features requested after content is added.
        setContentView(frameLayout);
        
        // add Components
        gameView = new XUIView(this, SpeedData.GAMESTATE_MAIN, null, null);
        frameLayout.addView(gameView);
        // Makes the hardware volume keys adjust the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        XTool.init(instance, frameLayout);
        Utils.attachActivity(this);
        Utils.setAppContext(this.getApplicationContext());
	}
	
	/**
	 * 初始正理化文件目录
	 */
	void initPath() {
        rootPath = getFilesDir().getAbsolutePath();
	}
	
	public static SpeedActivity getInstance() {
		return instance;
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        // The controller may not exist yet, so the null check keeps a resume that comes before it
        // is created from failing.
        if (gameView.getController() != null) {
        	gameView.getController().resume();
        }
    }

    @Override
    protected void onPause() {
    	super.onPause();
        if (gameView.getController() != null) {
        	gameView.getController().pause();
        }
    }
    
    /**
     * Go to url
     * @param url
     */
	public final void gotoURL(String url)
	{
		try{
			// startActivity throws if no app can handle the URI, and the catch here prints it
			// instead of letting it propagate.
			platformRequest(url);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * Wraps the parsed URI in an ACTION_VIEW intent; when it returns at all it returns true, and
	 * failures surface only as exceptions.
	 */
	public final boolean platformRequest(String URL)
	{
		Uri uri = Uri.parse(URL);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
		return true;
	}
	
	public final void exit() {
		// finish() is skipped if already finishing; the process is then killed either way, so
		// System.exit is reached only if killProcess returns.
		if (!this.isFinishing()) {
			try {
				finish();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		// 彻底结束进程
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isOK;
		// With no controller, false is returned without calling super, so no key is consumed here.
		if (gameView.getController() == null) {
			isOK = false;
		} else {
			switch(keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Back is consumed (true) so the activity is not finished directly; only the
				// positive button calls the controller's exit, and cancel just lets the dialog
				// dismiss.
				AlertDialog.Builder adb = new AlertDialog.Builder(this);
				adb.setTitle("亲~");
				adb.setMessage("确定要离开游戏么~？");            
				adb.setNegativeButton("取消",new OnClickListener() { 
					public void onClick(DialogInterface dialog, int which) { 
					} 
				});
				adb.setPositiveButton("确定", new OnClickListener() { 
					public void onClick(DialogInterface dialog, int whichButton) {
						gameView.getController().exit();
					}
				});
				adb.show();
				isOK = true;
				break;
			default:
				isOK = super.onKeyDown(keyCode, event);
			}
		}
		return isOK;
	}

}
