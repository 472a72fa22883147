/*
 * Runs the game's intro: a 3D scene view with an XUI overlay stacked above it in one FrameLayout.
 * Overlay button events, the back key and UI, sound and music requests are all packed into
 * Message.what flag bits and posted to a single Handler, which decodes them and drives the 3D
 * scene, sounds and music. Leaving the intro records play time, finishes this activity and starts
 * CleanupScreen with the name of the next screen. Lifecycle callbacks pause and resume music and
 * play-time statistics, and onDestroy tears down both views.
 */
package com.bridero.speed.app;

import a5game.common.XTool;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bridero.speed.components.IntroView3D;
import com.bridero.speed.data.PlayerStatistics;
import com.bridero.speed.data.UserData;
import com.bridero.speed.service.MusicManager;
import com.bridero.speed.service.SoundManager;
import com.bridero.speed.service.Utils;
import com.bridero.speed.xui.core.XUIEventListener;
import com.bridero.speed.xui.core.XUIView;
import com.bridero.speed.xui.screens.GS_IntroScreen;

public class IntroScreen extends Activity implements XUIEventListener
{
	private FrameLayout main;

	private IntroView3D introView;
	private XUIView uiView;

	/**
	 * When true, onDestroy kills the app's own process after both views have been torn down.
	 */
	private boolean bUseRequestExit = false;
	/**
	 * Cleared just before a screen switch, so onPause skips pausing music and does not add play
	 * time a second time after gotoX has already added it.
	 */
	private boolean bStopByLostFocus = true;
	/**
	 * Guards the screen switch so that repeated leave events start only one CleanupScreen.
	 */
	private boolean hasGoToActivity = false;
	
	/**
	 * Created in setupScreen on the UI thread, so every queued request runs on that thread's
	 * looper.
	 */
	private UIHandler uiHandler;

	/**
	 * Logs when the activity is garbage collected.
	 */
	@Override
	protected void finalize() throws Throwable
	{
		super.finalize();
		Log.v("GC", "IntroScreen");
	}

	/**
	 * setupScreen must run before startEntry and before any event arrives, because it creates the
	 * views and uiHandler that the other methods use.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Utils.attachActivity(this);
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setupScreen();
		startEntry();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Normally true, so backgrounding pauses music and adds the elapsed play time.
		if(bStopByLostFocus)
		{
			MusicManager.pause();
			//统计玩家游戏时间
			PlayerStatistics.instance().addTimeConsume();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Restarts music and begins a new timing period that the next onPause or screen switch
		// closes with addTimeConsume.
		MusicManager.start(-1);
		//统计玩家游戏时间 记录开始时间 开始统计
		PlayerStatistics.instance().setBeginTime();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		Utils.detachActivity(this);
		// The 3D view is cleaned up before it is removed; the overlay's controller is exited and
		// its current game state cleaned before the overlay is dropped.
		if (introView != null)
		{
			introView.cleanup();
			main.removeView(introView);
			introView = null;
		}
		if (uiView != null)
		{
			if (uiView.getController() != null)
			{
				uiView.getController().exit();
				uiView.getController().getCurGameState().cleanup();
			}
			main.removeView(uiView);
			uiView = null;
		}
		if (bUseRequestExit)
		{
			int pid = android.os.Process.myPid();
			android.os.Process.killProcess(pid);
			bUseRequestExit = false;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean ret = false;
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
			{
				//The back key is always consumed; it skips the intro only while introView is operating.
				if(introView.isStatusOperation())
				{
					// Sends the same id as the overlay's leave button, so back follows the same
					// first-run or main-menu decision.
					onXUIButtonEvent(2804);
				}
				ret = true;
				break;
			}
			default:
				ret = super.onKeyDown(keyCode, event);
				break;
		}
		return ret;
	}

	/////////////////
	//    Input    //
	/////////////////

	@Override
	public void onXUIInitialized()
	{
		
	}

	@Override
	public void onXUIButtonEvent(int id)
	{
		Message msg = uiHandler.obtainMessage();
		// Button ids are tagged with bit 0x8000000, for example 2804 becomes 0x8000AF4; the
		// handler subtracts the bit to recover 2804.
		msg.what = 0x8000000 | id;
		uiHandler.sendMessage(msg);
	}

	/////////////////////
	//    UI Handler   //
	/////////////////////

	public void handleUIRequest(int request_id, Object param, float delay)
	{
		Message msg = uiHandler.obtainMessage();
		// Request ids are tagged with bit 0x1000000, so request 7 becomes 0x1000007.
		msg.what = 0x1000000 | request_id;
		msg.obj = param;
		
		if(delay > 0)
		{
			// The delay is in seconds and is rounded to milliseconds, so 0.2 becomes 200 ms and
			// 1.3 becomes 1300 ms.
			uiHandler.sendMessageDelayed(msg, Math.round(delay * 1000));
		}
		else
		{
			uiHandler.sendMessage(msg);
		}
	}

	public void handleSoundRequest(String sfx_name, float delay)
	{
		Message msg = uiHandler.obtainMessage();
		// The sound name travels in msg.obj and the flag alone marks the message type.
		msg.what = 0x2000000;
		msg.obj = sfx_name;
		
		if(delay > 0)
		{
			uiHandler.sendMessageDelayed(msg, Math.round(delay * 1000));
		}
		else
		{
			uiHandler.sendMessage(msg);
		}
	}
	
	public void handleMusicRequest(String music_name)
	{
		Message msg = uiHandler.obtainMessage();
		msg.what = 0x4000000;
		msg.obj = music_name;
		uiHandler.sendMessage(msg);
	}
	
	private class UIHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
			// The flag bits are tested from highest to lowest, and the first match wins; a message
			// carrying 0x10000000 is ignored.
			if ((msg.what & 0x10000000) == 0x10000000)
			{
				
			}
			else if ((msg.what & 0x1000000) == 0x1000000)
			{
				// For example, 0x1000008 minus 0x1000000 gives request 8.
				int requset_id = msg.what - 0x1000000;
				switch (requset_id)
				{
					case 7:
					{
						// msg.obj must be an Integer, and the current game state must be
						// GS_IntroScreen, or the casts throw.
						int progress = (Integer) (msg.obj);
						GS_IntroScreen gs = (GS_IntroScreen) uiView.getController().getCurGameState();
						gs.setLoadingProgress(progress);
						break;
					}
					case 8:
					{
						// Ends loading: sets the controller's update interval, hides the loading
						// popup and only now lets the overlay take touches.
						uiView.getController().setIntervalUpdate(33);
						GS_IntroScreen gs = (GS_IntroScreen) uiView.getController().getCurGameState();
						gs.hidePopupLoading();
						uiView.setHandleTouch(true);
						System.gc();
						break;
					}
				}
			}
			else if ((msg.what & 0x2000000) == 0x2000000)
			{
				String sfx_name = (String)msg.obj;
				SoundManager.instance().playSound(sfx_name);
			}
			else if ((msg.what & 0x4000000) == 0x4000000)
			{
				String music_name = (String)msg.obj;
				// Only "none", in any case, has an effect: it pauses music. Other names are
				// ignored.
				if(music_name.equalsIgnoreCase("none"))
				{
					MusicManager.pause();
				}
			}
			else if ((msg.what & 0x8000000) == 0x8000000)
			{
				SoundManager.instance().click();
				// Every button message plays a click before dispatch, including ids with no case.
				int button_id = msg.what - 0x8000000;
				switch (button_id)
				{
					case 1601:
					case 2804: //Leave the intro
					{
						UserData user = UserData.instance();
						// On the first run the flag is saved before leaving, so later runs go to
						// the main menu instead.
						if(user.openingStoryPlayed == false)
						{
							//当玩家第一次进入游戏，观看面向故事之后直接等到赛车选择界面。
							user.openingStoryPlayed = true;
							user.saveProfile(null);
							gotoSelectCarScreen();
						}
						else
						{
							gotoMainMenuScreen();
						}
						break;
					}
					case 1605:
					{
						// Starts the scene: the player car moves, the camera tour begins and music
						// starts.
						introView.startPlayerMove();
						introView.startCameraTour();
						MusicManager.start(1, true);
						break;
					}
					case 1616:
					{
						introView.stopCameraTour();
						introView.setViewMode(1);
						// Switches to view mode 1 and moves the player sideways; NPC 6 appears and
						// speeds up, and its roar plays 0.2 s later.
						introView.playerDriveToOffset(-2.0f);
						introView.showNPCAsidePlayer(6, -60.0f, 3.0f);
						introView.npcSpeedUp(6, 1.5f);
						handleSoundRequest("game_car_roar_1", 0.2f);
						break;
					}
					case 1617:
					{
						introView.setViewMode(4);
						
						// Three NPCs appear at staggered distances, and their roars are queued 0.3
						// s apart at 1.3, 1.6 and 1.9 s.
						introView.showNPCAsidePlayer(1, -20.0f, 3.0f);
						introView.npcSpeedUp(1, 1.3f);
						handleSoundRequest("game_car_roar_2", 1.3f);
						
						introView.showNPCAsidePlayer(2, -40.0f, 6.0f);
						introView.npcSpeedUp(2, 1.3f);
						handleSoundRequest("game_car_roar_2", 1.6f);
						
						introView.showNPCAsidePlayer(3, -60.0f, 4.0f);
						introView.npcSpeedUp(3, 1.4f);
						handleSoundRequest("game_car_roar_2", 1.9f);
						break;
					}
					case 1618:
					{
						introView.setViewMode(3);
						// Returns the player car to offset 0.
						introView.playerDriveToOffset(0.0f);
						break;
					}
					case 1619:
					{
						introView.setViewMode(3);
						introView.playerReleaseGas();
						break;
					}
					default:
					{
						break;
					}
				}
			}
		}
	}
	
	////////////////
	//    Init    //
	////////////////

	private void setupScreen()
	{
		main = new FrameLayout(this);
		// Fixes the container at 800 by 480 before content is set.
		main.layout(0, 0, 800, 480);
		setContentView(main);
		
		introView = new IntroView3D(this);
		main.addView(introView);
		
		uiView = new XUIView(this, 102, false, (XUIEventListener)this, null);
		// Keeps the XUI overlay drawn above the 3D surface.
		uiView.setZOrderOnTop(true);
		main.addView(uiView);
		
		XTool.init(this, main);
		
		uiHandler = new UIHandler();
	}

	private void startEntry()
	{
		
	}
	
	private void gotoMainMenuScreen()
	{
		if (!hasGoToActivity)
		{
			hasGoToActivity = true;
			//当画面切换的时候  统计玩家游戏时间
			PlayerStatistics.instance().addTimeConsume();
			bStopByLostFocus = false;
			// finish() is called before startActivity; the activity is torn down later, so it can
			// still launch the intent.
			this.finish();
			Intent i = new Intent();
			i.setClass(this, CleanupScreen.class);
			i.putExtra("next_screen", "MainMenuScreen");
			startActivity(i);
		}
	}
	
	private void gotoSelectCarScreen()
	{
		if (!hasGoToActivity)
		{
			hasGoToActivity = true;
			//当画面切换的时候  统计玩家游戏时间
			PlayerStatistics.instance().addTimeConsume();
			bStopByLostFocus = false;
			this.finish();
			Intent i = new Intent();
			i.setClass(this, CleanupScreen.class);
			i.putExtra("next_screen", "SelectCarScreen");
			// Unlike the main-menu path, also passes "show" as a parameter to the select-car
			// screen.
			i.putExtra("next_screen_param", "show");
			
			startActivity(i);
		}
	}
}
