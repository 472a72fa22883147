/*
 * Runs the game's main menu screen. init builds the whole scene graph under one root node with
 * most buttons hidden. It then takes one of two paths: a first-entry path with a logo slideshow, a
 * loading popup and a staged intro animation, or a direct path that shows the mode buttons at
 * once, possibly with a guide or login-award popup. Two SpeedSchedule timers, polled in cycle and
 * dispatched by key in handleSchedule, step the counter-driven sequences showLogo and showEffect.
 * Animation callbacks advance the looping start-button animation. Button and popup command ids
 * arrive in actionPerformed, which mostly forwards them to the XUIEventListener and adjusts local
 * visibility.
 */
package com.bridero.speed.xui.screens;

import a5game.client.A5GameState;
import a5game.common.Common;
import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XTool;
import a5game.lucidanimation.AnimationElement;
import a5game.lucidanimation.AnimationFile;
import a5game.motion.XAnimationSprite;
import a5game.motion.XAnimationSpriteDelegate;
import a5game.motion.XColorRect;
import a5game.motion.XDelayTime;
import a5game.motion.XEaseOut;
import a5game.motion.XFadeTo;
import a5game.motion.XFiniteTimeMotion;
import a5game.motion.XHide;
import a5game.motion.XLabel;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveTo;
import a5game.motion.XNode;
import a5game.motion.XRepeatForever;
import a5game.motion.XRotateTo;
import a5game.motion.XScaleTo;
import a5game.motion.XSequence;
import a5game.motion.XShow;
import a5game.motion.XSprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.brivotor.lib.A5Lib;
import com.bridero.speed.app.MainMenuScreen;
import com.bridero.speed.data.PlayerStatistics;
import com.bridero.speed.data.UserData;
import com.bridero.speed.service.SoundManager;
import com.bridero.speed.service.Utils;
import com.bridero.speed.xui.core.SpeedSchedule;
import com.bridero.speed.xui.core.XUIEventListener;
import com.bridero.speed.xui.core.XUIInteractiveNode;
import com.bridero.speed.xui.popups.PopupAwardInfo;
import com.bridero.speed.xui.popups.PopupGoldGameEnter;
import com.bridero.speed.xui.popups.PopupGuide;
import com.bridero.speed.xui.popups.PopupHelpAndAbout;
import com.bridero.speed.xui.popups.PopupLoading;
import com.bridero.speed.xui.popups.PopupLoginAward;
import com.bridero.speed.xui.popups.PopupMessageBox;

import java.util.Vector;

/**
 * Serves as the game state driven through init, cycle, handleEvent, draw and cleanup. It also
 * receives button commands and animation and motion callbacks from its own children.
 */
public class GS_MainMenu implements A5GameState, XActionListener, XAnimationSpriteDelegate, XMotionDelegate {
	private XNode root;
	private XSprite logoNoAnim;
	private XAnimationSprite logoAnim;
	private XAnimationSprite start;
	private XButton btn_start;
	private XSprite startTxt;			//  shown while the start animation plays

	// back ground sprite
	private XSprite bg;

	// for  logo transition
	private XColorRect logoBg;
	private XSprite logo1;
	private XSprite logo2;
	/**
	 * Read by init and showLogo; with 1 the slideshow skips its second-logo steps and holds the
	 * single logo longer.
	 */
	private int logoCount = 1;		 // number of logos to show : 1 or 2
	/**
	 * Next step of the intro sequence in showEffect, from 1 upward; once it passes 6, further
	 * showEffect calls do nothing.
	 */
	private int showEffectIndex = 1;
	/**
	 * Next step of the logo slideshow in showLogo; 5 is the teardown step and 6 means finished.
	 */
	private int showLogoIndex = 1;
	private boolean showMoreGame = false;

	// schedules
	private SpeedSchedule schedule;
	private SpeedSchedule schedule2;		 // for start button animation loop

	// sub menu
	private XButton btn_story_mode;
	private XButton btn_gold_mode;
	private XButton btn_career;
	private XButton btn_global_rank;

	// locks and new feature tips
	private XSprite lock_goldMode;
	private XSprite lock_careerMode;
	private XSprite lock_globalMode;
	private XSprite guideTipGoldMode;
	private XSprite guideTipAchievement;
	private XSprite guideTipGlobalRank;
	private XSprite spCareerCollect;
	private XLabel lblCareerCollect;

	// button setting
	private XButton btn_setting;
	private XButton btn_moreGame;

	private XNode btnPanel;
	private XSprite btnPanelBg;

	private XButton btn_help;
	private XButton btn_about;
	private XButton btn_story;

	private XButton btn_soundOn;
	private XButton btn_soundOff;

	private XButton btn_exit;


	// button group
	private XButtonGroup btnGroup;

	private XUIEventListener listener;

	// popup related
	private PopupGuide guide;
	/**
	 * Which guide popup is open, 1 for gold mode or 2 for global rank, so that closing it with
	 * 2701 knows which mode to open.
	 */
	private int guideType = 0;
	private PopupHelpAndAbout popupHelp;	// panel help
	private PopupHelpAndAbout popupAbout;		 // panel about
	private PopupLoginAward loginAward;		 // login award
	private PopupLoading loading;
	private PopupGoldGameEnter popupGoldGameEnter;  // popupGoldGameEnter
	private PopupMessageBox popupMessage;	 // popupMessageBox
	private PopupAwardInfo popupAwardInfo;	 // popupAwardInfo



	/**
	 * Decides once, at construction, whether the more-games button exists. init relies on this
	 * flag, and later code null-checks btn_moreGame for the same reason.
	 */
	public GS_MainMenu(XUIEventListener listener) {
		this.listener = listener;
		if (A5Lib.A5Menu.getMoreGamesMenu() != null) {
			showMoreGame = true;
		}	
	}

	@Override
	public void init() {
		// Builds every node hidden or paused and then picks the entry path. All later show and
		// hide methods assume these fields are already set, so nothing but the constructor may run
		// before this.
		root = new XNode();
		root.init();

		bg = new XSprite("MainMenu/bg.jpg");
		bg.setPos(Common.viewWidth / 2, Common.viewHeight / 2);
		root.addChild(bg);

		logoNoAnim = new XSprite("MainMenu/logo_all.png");
		logoNoAnim.setPos(588f, 90f);
		root.addChild(logoNoAnim);
		logoNoAnim.setVisible(false);

		// load logo animation
		AnimationFile logofile = new AnimationFile();
		logofile.load("anim/logo/logo.am");
		Bitmap[] logoimgs = { XTool.createImage("anim/logo/logo.png") };
		AnimationElement logoelement = new AnimationElement(logofile, logoimgs);
		logoAnim = new XAnimationSprite(logoelement);
		logoAnim.setPos(588f, 95f);
		root.addChild(logoAnim);
		logoAnim.setDelegate(this);
		// Starting and then pausing prepares animation 0 without playing it; showEffect step 2
		// resumes it.
		logoAnim.getAnimationElement().startAnimation(0, false);
		logoAnim.getAnimationElement().pause();
		logoAnim.setVisible(false);

		btnGroup = new XButtonGroup();
		// button initialize

		btn_start = XButton.createNoImgButton(645, 325, 170, 170);
		btn_start.init();
		btn_start.setActionListener(this);
		btn_start.setCommand(1501);
		root.addChild(btn_start);
		btnGroup.addButton(btn_start);
		btn_start.setVisible(false);
		// Each mode button gets a distinct command id; actionPerformed forwards 1510, 1511, 1512
		// and 1514 unchanged to the listener.
		btn_start.setScale(0.9f);

		// story mode
		btn_story_mode = XButton.createImgsButton("MainMenu/btn_story_mode.png");
		btn_story_mode.setPos(575, 169);
		btn_story_mode.setActionListener(this);
		btn_story_mode.setCommand(1510);
		root.addChild(btn_story_mode);
		btnGroup.addButton(btn_story_mode);
		btn_story_mode.setVisible(false);
		
		// gold mode
		btn_gold_mode = XButton.createImgsButton("MainMenu/btn_gold.png");
		btn_gold_mode.setPos(575, 244);
		btn_gold_mode.setActionListener(this);
		btn_gold_mode.setCommand(1511);
		root.addChild(btn_gold_mode);
		btnGroup.addButton(btn_gold_mode);
		btn_gold_mode.setVisible(false);

		// career
		btn_career = XButton.createImgsButton("MainMenu/btn_career.png");
		btn_career.setPos(575, 319);
		btn_career.setActionListener(this);
		btn_career.setCommand(1512);
		root.addChild(btn_career);
		btnGroup.addButton(btn_career);
		btn_career.setVisible(false);

		// global
		btn_global_rank = XButton.createImgsButton("MainMenu/btn_global.png");
		btn_global_rank.setPos(575, 394);
		btn_global_rank.setActionListener(this);
		btn_global_rank.setCommand(1514);
		root.addChild(btn_global_rank);
		btnGroup.addButton(btn_global_rank);
		btn_global_rank.setVisible(false);

		// ===	for career achievement count
		spCareerCollect = new XSprite("car/career_collect_count.png");
		// Badge showing the count of uncollected career awards, placed 200 px right of and 16 px
		// below the career button's position; refreshCareerAchieveCount sets its text and
		// visibility.
		spCareerCollect.setPos(btn_career.getPosX()+200, btn_career.getPosY()+16);
		root.addChild(spCareerCollect);
		spCareerCollect.setVisible(false);

		lblCareerCollect = new XLabel("", 20, 3);
		lblCareerCollect.setColor(Color.WHITE);
		lblCareerCollect.setPos(spCareerCollect.getPosX(), spCareerCollect.getPosY()-2);
		root.addChild(lblCareerCollect);
		lblCareerCollect.setVisible(false);

		//  ===	for lock angle
		float _angle = 5;

		// === locks for trial activation
		if (UserData.instance().isActivationTrial()) {
			// gold mode
			lock_goldMode = new XSprite("common/lockForBtn.png");
			root.addChild(lock_goldMode);
			lock_goldMode.setPos(btn_gold_mode.getPosX() + 200, btn_gold_mode.getPosY() + 40);
			lock_goldMode.setVisible(false);
			// Moves the pivot away from the sprite centre so the rotation looks like the lock
			// hanging and swinging rather than spinning.
			lock_goldMode.setAnchorPoint(0.25f, 0.176f);
			lock_goldMode.setRotation(_angle);
			lock_goldMode.runMotion(
				new XRepeatForever (
					new XSequence(
						new XRotateTo(0.5f, -_angle),
						new XRotateTo(0.5f, _angle)
					)
				)
			);
			
			// career
			lock_careerMode = new XSprite("common/lockForBtn.png");
			root.addChild(lock_careerMode);
			lock_careerMode.setPos(btn_career.getPosX() + 200, btn_career.getPosY() + 40);
			lock_careerMode.setVisible(false);
			lock_careerMode.setAnchorPoint(0.25f, 0.176f);
			lock_careerMode.setRotation(_angle);
			lock_careerMode.runMotion(
					new XRepeatForever (
						new XSequence(
							new XRotateTo(0.5f, -_angle),
							new XRotateTo(0.5f, _angle)
						)
					)
			);

			// global
			lock_globalMode = new XSprite("common/lockForBtn.png");
			root.addChild(lock_globalMode);
			lock_globalMode.setPos(btn_global_rank.getPosX() + 200, btn_global_rank.getPosY() + 40);
			lock_globalMode.setVisible(false);
			lock_globalMode.setAnchorPoint(0.25f, 0.176f);
			lock_globalMode.setRotation(_angle);
			lock_globalMode.runMotion(
					new XRepeatForever (
						new XSequence(
							new XRotateTo(0.5f, -_angle),
							new XRotateTo(0.5f, _angle)
						)
					)
			);
		}

		// === GUIDE feature
		if (UserData.instance().guideFeatureGoldMode == 1) {
			guideTipGoldMode = new XSprite("common/guide_new_feature.png");
			guideTipGoldMode.setPos(btn_gold_mode.getPosX() + 200, btn_gold_mode.getPosY() + 16);
			root.addChild(guideTipGoldMode);
			guideTipGoldMode.setVisible(false);
			guideTipGoldMode.runMotion(
					new XRepeatForever (
						new XSequence(
							new XScaleTo(0.5f, 1.1f),
							new XScaleTo(0.5f, 1.0f)
						)
					)
			);
		}
		if (UserData.instance().guideFeatureAchievement == 1) {
			guideTipAchievement = new XSprite("common/guide_new_feature.png");
			guideTipAchievement.setPos(btn_career.getPosX() + 200, btn_career.getPosY() + 16);
			root.addChild(guideTipAchievement);
			guideTipAchievement.setVisible(false);
			guideTipAchievement.runMotion(
					new XRepeatForever (
						new XSequence(
							new XScaleTo(0.5f, 1.1f),
							new XScaleTo(0.5f, 1.0f)
						)
					)
			);
		}
		if (UserData.instance().guideFeatureGlobalRank == 1) {
			guideTipGlobalRank = new XSprite("common/guide_new_feature.png");
			guideTipGlobalRank.setPos(btn_global_rank.getPosX() + 200, btn_global_rank.getPosY() + 16);
			root.addChild(guideTipGlobalRank);
			guideTipGlobalRank.setVisible(false);
			guideTipGlobalRank.runMotion(
					new XRepeatForever (
						new XSequence(
							new XScaleTo(0.5f, 1.1f),
							new XScaleTo(0.5f, 1.0f)
						)
					)
			);
		}

		AnimationFile xinfile = new AnimationFile();
		xinfile.load("anim/start/start.am");
		Bitmap[] xinimgs = new Bitmap[1];
		xinimgs[0] = XTool.createImage("anim/start/start.png");
		AnimationElement xinelement = new AnimationElement(xinfile, xinimgs);
		start = new XAnimationSprite(xinelement);
		start.setDelegate(this);
		start.setScale(1.0f);
		start.setPos(710f, 390f);
		root.addChild(start);
		// Prepares the start button's animation 0 without playing it; showStartButton later
		// restarts it from the beginning.
		start.getAnimationElement().startAnimation(0);
		start.getAnimationElement().pause();
		start.setVisible(false);

		// show txt 
		startTxt = new XSprite("MainMenu/startTxt.png");
		startTxt.setPos(start.getPosX(), start.getPosY());
		root.addChild(startTxt);
		startTxt.setVisible(false);

		// button setting
		btn_setting = XButton.createImgsButton("MainMenu/btn_setting.png");
		btn_setting.setActionListener(this);
		btn_setting.setCommand(1515);
		btn_setting.setPos(14, 10);
		root.addChild(btn_setting);
		btnGroup.addButton(btn_setting);
		btn_setting.setVisible(false);

		// button more game
		if (showMoreGame) {
			btn_moreGame = XButton.createImgsButton("MainMenu/btn_moreGame.png");
			btn_moreGame.setActionListener(this);
			btn_moreGame.setCommand(1509);
			btn_moreGame.setPos(79, 10);
			root.addChild(btn_moreGame);
			btnGroup.addButton(btn_moreGame);
			btn_moreGame.setVisible(false);
		}


		// panel button setting

		btnPanel = new XNode();
		btnPanel.init();
		btnPanel.setPos(0f, 0f);
		root.addChild(btnPanel);
		btnPanel.setVisible(false);

		btnPanelBg = new XSprite("MainMenu/btn_panel.png");
		btnPanelBg.setPos(72f, 195f);
		btnPanel.addChild(btnPanelBg);

		btn_help = XButton.createImgsButton("MainMenu/btn_help.png");
		btn_help.setActionListener(this);
		btn_help.setCommand(1508);
		btn_help.setPos(14, 87);
		btn_help.setVisible(false);
		btnPanel.addChild(btn_help);
		btnGroup.addButton(btn_help);

		btn_about = XButton.createImgsButton("MainMenu/btn_about.png");
		btn_about.setActionListener(this);
		btn_about.setCommand(1507);
		btn_about.setPos(77, 87);
		btn_about.setVisible(false);
		btnPanel.addChild(btn_about);
		btnGroup.addButton(btn_about);

		btn_story = XButton.createImgsButton("MainMenu/btn_story.png");
		btn_story.setActionListener(this);
		btn_story.setCommand(1505);
		btn_story.setPos(14, 164);
		btn_story.setVisible(false);
		btnPanel.addChild(btn_story);
		btnGroup.addButton(btn_story);

		btn_soundOn = XButton.createImgsButton("MainMenu/btn_soundOn.png");
		btn_soundOn.setActionListener(this);
		btn_soundOn.setCommand(1503);
		btn_soundOn.setPos(77, 164);
		btn_soundOn.setVisible(false);
		btnPanel.addChild(btn_soundOn);
		btnGroup.addButton(btn_soundOn);

		// Placed exactly on top of btn_soundOn; setSettingPanel shows only one of the pair, chosen
		// by the music setting.
		btn_soundOff = XButton.createImgsButton("MainMenu/btn_soundOff.png");
		btn_soundOff.setActionListener(this);
		btn_soundOff.setCommand(1504);
		btn_soundOff.setPos(btn_soundOn.getPosX(), btn_soundOn.getPosY());
		btn_soundOff.setVisible(false);
		btnPanel.addChild(btn_soundOff);
		btnGroup.addButton(btn_soundOff);

		btn_exit = XButton.createImgsButton("MainMenu/btn_exit.png");
		btn_exit.setActionListener(this);
		btn_exit.setCommand(1502);
		btn_exit.setPos(14, 241);
		btn_exit.setVisible(false);
		root.addChild(btn_exit);
		btnPanel.addChild(btn_exit);
		btnGroup.addButton(btn_exit);

		/* check activity to show Logo */
		MainMenuScreen parent = (MainMenuScreen)Utils.getActivity();
		// First entry shows the loading popup and logos under a full-screen white rect. These are
		// added last, so they draw above and receive touches before everything else.
		if (parent.isFirstTimeEntry()) {
			loading = new PopupLoading();
			root.addChild(loading);
			
			logoBg = new XColorRect(0, 0, Common.viewWidth, Common.viewHeight, Color.WHITE);
			root.addChild(logoBg);
			logo1 = new XSprite("MainMenu/logo1.jpg");
			logo1.setPos(Common.viewWidth / 2, Common.viewHeight / 2);
			root.addChild(logo1);
			if (logoCount == 2) {
				logo2 = new XSprite("MainMenu/logo2.jpg");
				logo2.setPos(Common.viewWidth / 2, Common.viewHeight / 2);
				root.addChild(logo2);
				logo2.setAlpha(0);
			}

			// Jumping straight to step 5 makes the first showLogo call tear the logos down and
			// fire 1506 without showing them.
			if (UserData.isTestNoCpLogo()) {
				showLogoIndex = 5;
			}
			showLogo();			
		}
		else {
			// Only one popup is opened on a normal entry, with the gold-mode guide first, then the
			// login award, then the global-rank guide. Each branch still shows the mode buttons
			// directly.
			if (UserData.instance().guideFeatureGoldMode == 1) {
				showWithoutEffect(true);
				
				// show guide feature : gold mode
				showGuide(1);
			}
			else {
				if (UserData.instance().guideFeatureLoginAward == 1) {
					showWithoutEffect(true);
					showLoginAward(0);
				}
				else {
					if (UserData.instance().guideFeatureGlobalRank == 1) {
						showWithoutEffect(true);
						
						// show guide feature : global rank
						showGuide(2);
					}
					else {
						showWithoutEffect(true);
					}
				}
			}
		}

	}// init

	// show sub menu
	public void showSubMenu() {
		// show setting button
		if (!btn_setting.getVisible()) {
			btn_setting.setVisible(true);
			if (btn_moreGame != null) {
				btn_moreGame.setVisible(true);
			}
		}

		// stop start button's animation
		btn_start.setVisible(false);

		// Shrinks the start sprite to zero over 0.2 s and then hides it; the animation is paused
		// so it stops advancing while shrinking.
		XFiniteTimeMotion[] motions = { new XScaleTo(0.2f, 0), new XHide() };
		start.runMotion(new XSequence(motions));
		start.getAnimationElement().pause();
		startTxt.setVisible(false);

		// show sub menu
		XButton[] btn = { btn_story_mode, btn_gold_mode, btn_career, btn_global_rank };
		for (int i = 0; i < btn.length; i++) {
			btn[i].setVisible(true);
			// Each button starts off to the right at x=800 and slides to x=575. Delays are 0.4 s
			// plus 0.13 s per index, so the fourth button starts at 0.79 s and lands at 0.99 s,
			// just before the 1 s icons.
			btn[i].setPosX(800);
			motions = new XFiniteTimeMotion[] { new XDelayTime(0.4f + i * 0.13f), new XMoveTo(0.2f, 575, btn[i].getPosY()) };
			btn[i].runMotion(new XSequence(motions));
		}

		// locks
		if (lock_goldMode != null) {
			XFiniteTimeMotion[] motions_lockGold = { new XDelayTime(1.0f), new XShow() };
			lock_goldMode.runMotion(new XSequence(motions_lockGold));
		}
		
		if (lock_careerMode != null) {
			XFiniteTimeMotion[] motions_lockCareer = { new XDelayTime(1.0f), new XShow() };
			lock_careerMode.runMotion(new XSequence(motions_lockCareer));
		}
		
		if (lock_globalMode != null) {
			XFiniteTimeMotion[] ms = { new XDelayTime(1.0f), new XShow() };
			lock_globalMode.runMotion(new XSequence(ms));
		}
		
		// for guide to unused feature
		if (guideTipGoldMode != null) {
			XFiniteTimeMotion[] ms = { new XDelayTime(1.0f), new XShow() };
			guideTipGoldMode.runMotion(new XSequence(ms));
		}
		
		if (guideTipAchievement != null) {
			XFiniteTimeMotion[] ms = { new XDelayTime(1.0f), new XShow() };
			guideTipAchievement.runMotion(new XSequence(ms));
		}
		
		// The award badge is refreshed only when no global-rank tip exists; while that tip is
		// present the badge stays in its current state.
		if (guideTipGlobalRank != null) {
			XFiniteTimeMotion[] ms = { new XDelayTime(1.0f), new XShow() };
			guideTipGlobalRank.runMotion(new XSequence(ms));
		}
		else {
			refreshCareerAchieveCount(true);
		}
	}

	// get new achieve from PlayerStatistics last update
	public void refreshCareerAchieveCount(boolean delay) {
		PlayerStatistics.instance().checkNewAchievement();
		int count = PlayerStatistics.instance().getUnCollectAward();
		if (UserData.instance().guideFeatureAchievement != 1 && count > 0) {
			lblCareerCollect.setString(Integer.toString(count));
			
			// show with delay
			if (delay) {
				XFiniteTimeMotion[] motions_lockCareer = { new XDelayTime(1.0f), new XShow() };
				lblCareerCollect.runMotion(new XSequence(motions_lockCareer));
				XFiniteTimeMotion[] motions_spCareer = { new XDelayTime(1.0f), new XShow() };
				spCareerCollect.runMotion(new XSequence(motions_spCareer));
			}
			else { // show without delay
				lblCareerCollect.setVisible(true);
				spCareerCollect.setVisible(true);
			}
		}
		else {
			lblCareerCollect.setVisible(false);
			spCareerCollect.setVisible(false);
		}
	}

	// ++++ start logo show ++++
	private void showLogo() {
		if (showLogoIndex == 1) {
			showLogoIndex++;
			// a single logo stays for 2.0 seconds
			schedule = new SpeedSchedule("showLogo", logoCount > 1 ? 1500 : 2000);
		} else if (showLogoIndex == 2) {
			if (logoCount == 1) {
				showLogoIndex = 5;
			}
			else if (logoCount == 2) {
				showLogoIndex++;
			}
			logo1.runMotion(new XFadeTo(0.3f, 0));
			schedule = new SpeedSchedule("showLogo", 500);
		} else if (showLogoIndex == 3) {
			showLogoIndex++;
			logo2.runMotion(new XFadeTo(0.3f, 1.0f));
			schedule = new SpeedSchedule("showLogo", 2000);
		} else if (showLogoIndex == 4) {
			showLogoIndex++;
			logo2.runMotion(new XFadeTo(0.3f, 0));
			schedule = new SpeedSchedule("showLogo", 500);
		} else if (showLogoIndex == 5) {
			showLogoIndex++;
			logoBg.setVisible(false);
			logo1.setVisible(false);
			if (logoCount == 2) {
				logo2.setVisible(false);
			}
			// Tells the listener through actionPerformed that the logos are done, with id 1506; no
			// further timer is set, so calls after this do nothing.
			actionPerformed(new XActionEvent(this, 1506));
		}

	}

	// ++++ start animation show ++++
	private void showEffect() {
		if (showEffectIndex == 1) {
			showEffectIndex++;

			schedule = new SpeedSchedule("showEffect", 500);
		} else if (showEffectIndex == 2) {
			showEffectIndex++;
			logoAnim.setVisible(true);
			logoAnim.getAnimationElement().resume();

			schedule = new SpeedSchedule("showEffect", 3500);
		} else if (showEffectIndex == 3) {
			showEffectIndex++;

			start.setVisible(true);
			start.setScale(0.1f);
			start.runMotion(new XScaleTo (0.3f, 0.9f));

			schedule = new SpeedSchedule("showEffect", 350);
		} else if (showEffectIndex == 4) {
			showEffectIndex++;

			showStartButton();
		} else if (showEffectIndex == 5) {
			showEffectIndex++;
			// show setting button
			btn_setting.setVisible(true);
			if (btn_moreGame != null) {
				btn_moreGame.setVisible(true);
			}

			// show setting button ani 
			for (int i = 0; i < 2; ++i) {
				XButton btn = null;
				if (i == 0) {
					btn = btn_setting;
				}
				else {
					if (btn_moreGame != null) {
						btn = btn_moreGame;
					}
				}
				if (btn != null) {
					// Each top-left button starts 130 px left of its place and eases back to it
					// over 0.5 s; the setting button at x=14 starts at -116.
					float _posX = btn.getPosX();
					btn.setPosX(_posX - 130);
					btn.runMotion(new XEaseOut(new XMoveTo(0.5f, _posX, btn.getPosY()), 5));
				}
			}

			schedule = new SpeedSchedule("showEffect", 800);
		} else if (showEffectIndex == 6) {
			showEffectIndex++;
			SoundManager.instance().playSound("menu_welcome");
		}
	}

	// loop stop start button ani
	private void showStartAnimLoop() {
		start.getAnimationElement().resume();
		start.getAnimationElement().startAnimation(1);
	}

	/**
	 * Shows the menu at once with no motions. With subMenu true it shows the mode buttons, locks
	 * and tips; with false it shows the start button instead. init passes true on every
	 * direct-entry branch.
	 */
	private void showWithoutEffect(boolean subMenu) {
		// setting
		btn_setting.setVisible(true);
		if (btn_moreGame != null) {
			btn_moreGame.setVisible(true);
		}

		// other
		logoNoAnim.setVisible(true);

		if (subMenu) {
			// hide start btn
			start.setVisible(false);
			startTxt.setVisible(false);
			btn_start.setVisible(false);

			// show sub menu btns
			btn_story_mode.setVisible(true);
			btn_gold_mode.setVisible(true);
			btn_career.setVisible(true);
			btn_global_rank.setVisible(true);

			// lock
			if (lock_goldMode != null) {
				lock_goldMode.setVisible(true);
			}
			
			if (lock_careerMode != null) {
				lock_careerMode.setVisible(true);
			}
			
			if (lock_globalMode != null) {
				lock_globalMode.setVisible(true);
			}
			
			// guide
			if (guideTipGoldMode != null) {
				guideTipGoldMode.setVisible(true);
			}
			
			if (guideTipAchievement != null) {
				guideTipAchievement.setVisible(true);
			}
			
			if (guideTipGlobalRank != null) {
				guideTipGlobalRank.setVisible(true);
			}
			else {
				refreshCareerAchieveCount(false);
			}
		}
		else {
			showStartButton();
		}
	}

	// func:: show start button
	private void showStartButton() {
		start.setVisible(true);
		btn_start.setVisible(true);

		start.getAnimationElement().resume();
		start.getAnimationElement().startAnimation(0);
	}

	// func:: hide popup loading
	public void hidePopupLoading() {
		if (loading != null) {
			root.removeChild(loading, true);
			loading = null;
		}
		showEffect();
	}

	public void setLoadingProgress(int p){
		if (loading != null) {
			loading.setProgress(p);
		}
	}


	// func:: login award
	public void showLoginAward(int idx) {
		if (loginAward == null) {
			loginAward = new PopupLoginAward(idx, this);
			root.addChild(loginAward);
		}
	}
	public void hideLoginAward() {
		if (loginAward != null) {
			root.removeChild(loginAward, true);
			loginAward = null;
		}
	}


	// func::gold game enter
	public void showGoldGameEnter() {
		if (popupGoldGameEnter == null) {
			popupGoldGameEnter = new PopupGoldGameEnter(this);
			root.addChild(popupGoldGameEnter);
		}
	}

	public void clearGoldGameEnter() {
		if (popupGoldGameEnter != null) {
			root.removeChild(popupGoldGameEnter, true);
			popupGoldGameEnter = null;
		}
	}


	// func:: messagebox
	public void showPopupMessageBox(String text, boolean particle) {
		showPopupMessageBox(text, 2201, particle);
	}

	public void showPopupMessageBox(String text, int btnId, boolean particle) {
		showPopupMessageBox(text, btnId, 1, particle);
	}

	/**
	 * Replaces any open message box instead of stacking, so only the newest text is shown.
	 */
	public void showPopupMessageBox(String text, int btnId, int style, boolean particle) {
		clearPopupMessageBox();
		popupMessage = new PopupMessageBox(this, text, style, 0, particle);
		popupMessage.setOKBtnId(btnId);
		root.addChild(popupMessage);
	}

	public void showPopupMessageBox(String text, int btnOkId, int btnCancelId, int style, boolean particle) {
		clearPopupMessageBox();
		popupMessage = new PopupMessageBox(this, text, style, 0, particle);
		popupMessage.setOKBtnId(btnOkId);
		popupMessage.setCancelBtnId(btnCancelId);
		root.addChild(popupMessage);
	}

	public void clearPopupMessageBox() {
		if (popupMessage != null) {
			root.removeChild(popupMessage, true);
			popupMessage = null;
		}
	}


	// func::award info
	public void showPopupAwardInfo(int[][] items, String desc) {
		showPopupAwardInfo(items, 3701, desc);
	}

	public void showPopupAwardInfo(int[][] items, int btnId) {
		showPopupAwardInfo(items, btnId, "");
	}

	public void showPopupAwardInfo(int[][] items, int btnId, String desc) {
		clearPopupAwardInfo();

		popupAwardInfo = new PopupAwardInfo(this, items, desc);
		popupAwardInfo.setOKBtnId(btnId);
		root.addChild(popupAwardInfo);
	}

	public void clearPopupAwardInfo() {
		if (popupAwardInfo != null) {
			root.removeChild(popupAwardInfo, true);
			popupAwardInfo = null;
		}
	}


	@Override
	public void onMotionFinish(XMotion motion, XMotionNode node) {
	}

	@Override
	public void actionPerformed(XActionEvent e) {
		int bid = e.getId();
		
		// main menu buttons
		if (1501 == bid) {
			if (listener != null) {
				listener.onXUIButtonEvent(bid);
			}
		} else if (1510 == bid || 1511 == bid || 1512 == bid || 1514 == bid) {
			if (listener != null) {
				listener.onXUIButtonEvent(bid);
			}
		} else if (1502 == bid) {
			if (listener != null) {
				listener.onXUIButtonEvent(bid);
			}
		} else if (1503 == bid) {
			if (listener != null) {
				listener.onXUIButtonEvent(bid);
			}
			btn_soundOn.setVisible(false);
			btn_soundOff.setVisible(true);
		} else if (1504 == bid) {
			if (listener != null) {
				listener.onXUIButtonEvent(bid);
			}
			btn_soundOn.setVisible(true);
			btn_soundOff.setVisible(false);
		} else if (1505 == bid) {
			if (listener != null) {
				listener.onXUIButtonEvent(bid);
			}
		} else if (2101 == bid) {
			if (listener != null) {
				listener.onXUIButtonEvent(bid);
			}
		} else if (3301 == bid || 3302 == bid) {
			if (listener != null) {
				listener.onXUIButtonEvent(bid);
			}
		} else if (1506 == bid) {
			// logo show finished
			if (listener != null) {
				listener.onXUIButtonEvent(bid);
			}
		} else if (1507 == bid) {
			if (listener != null) {
				listener.onXUIButtonEvent(bid);
			}
			// The about and help popups are created only if not already open; 3202 and 3201 remove
			// them and clear the fields.
			if (popupAbout == null) {
				popupAbout = new PopupHelpAndAbout(this, false);
				root.addChild(popupAbout);
			}
		} else if (1508 == bid) {
			if (listener != null) {
				listener.onXUIButtonEvent(bid);
			}
			if (popupHelp == null) {
				popupHelp = new PopupHelpAndAbout(this, true);
				root.addChild(popupHelp);
			}
		} else if (1509 == bid) {
			if (listener != null) {
				listener.onXUIButtonEvent(bid);
			}
		}
		// close help
		else if (3201 == bid) {
			if (listener != null) {
				listener.onXUIButtonEvent(bid);
			}
			if (popupHelp != null) {
				root.removeChild(popupHelp, true);
				popupHelp = null;
			}
		}
		// close about
		else if (3202 == bid) {
			if (listener != null) {
				listener.onXUIButtonEvent(bid);
			}
			if (popupAbout != null) {
				root.removeChild(popupAbout, true);
				popupAbout = null;
			}
		}

		// ===== popup guide =====
		else if (2701 == bid) {
			if (guide != null) {
				guide.removeFromParent(true);
				guide = null;
			}
			
			if (guideType == 1) {
				// ===== for guide feature =====
				if (guideTipGoldMode != null) {
					guideTipGoldMode.setVisible(false);
				}
				
				if (listener != null) {
					listener.onXUIButtonEvent(1511);
				}
			}
			else if (guideType == 2) {
				// ===== for guide feature =====
				if (guideTipGlobalRank != null) {
					guideTipGlobalRank.setVisible(false);
				}
				
				if (listener != null) {
					listener.onXUIButtonEvent(1514);
				}
			}
		}
		// ========== popup messagebox ==========
		else if (1517 == bid) {
			clearPopupMessageBox();
			if (listener != null) {
				listener.onXUIButtonEvent(bid);
			}
		}
		else if (1516 == bid) {
			clearPopupMessageBox();
			if (listener != null) {
				listener.onXUIButtonEvent(bid);
			}
		}
		// ========== popup awardinfo ==========
		else if (3701 == bid || 2218 == bid || 2211 == bid || 2223 == bid) {
			clearPopupAwardInfo();
			if (listener != null) {
				listener.onXUIButtonEvent(bid);
			}
		}
		// PopupMessageBox
		else if (bid >= 2201 && bid <= 2231) {
			clearPopupMessageBox();
			if (listener != null) {
				listener.onXUIButtonEvent(bid);
			}
		}
		// setting panel
		else if (1515 == bid) {
			setSettingPanel();
			SoundManager.instance().click();
		}	
	}

	/**
	 * Toggles the panel and makes its buttons follow its new visibility. The sound button shown is
	 * soundOn when the music flag is true and soundOff when it is false, and both are hidden when
	 * the panel closes.
	 */
	private void setSettingPanel() {
		btnPanel.setVisible(! btnPanel.getVisible());
		btn_soundOn.setVisible(btnPanel.getVisible() && UserData.instance().music);
		btn_soundOff.setVisible(btnPanel.getVisible() && ! UserData.instance().music);
		
		btn_story.setVisible(btnPanel.getVisible());
		btn_help.setVisible(btnPanel.getVisible());
		btn_about.setVisible(btnPanel.getVisible());
		btn_exit.setVisible(btnPanel.getVisible());
	}


	// handle schedule
	private void handleSchedule(String key) {
		if (key == "showEffect" ) {
			showEffect();
		} else if (key == "showLogo") {
			showLogo();
		} else if (key == "showStartAnimLoop") {
			showStartAnimLoop();
		}
	}


	/**
	 * Opens a guide that highlights the chosen mode button's bounds and reports 2701 when closed.
	 * A type other than 1 or 2 creates no new guide and adds the field's existing value.
	 */
	public void showGuide(int type) {
		guideType = type;
		
		if (guideType == 1) {
			// gold mode
			guide = new PopupGuide(this, btn_gold_mode.getX(), btn_gold_mode.getY(), 
				btn_gold_mode.getWidth(), btn_gold_mode.getHeight(), 2701);
		}
		else if (guideType == 2) {
			// global rank
			guide = new PopupGuide(this, btn_global_rank.getX(), btn_global_rank.getY(), 
				btn_global_rank.getWidth(), btn_global_rank.getHeight(), 2701);
		}

		root.addChild(guide);
	}

	@Override
	public void handleEvent(XMotionEvent event) {
		boolean handled = false;
		Vector<XNode> nodes = root.getChildren();
		for(int i=nodes.size()-1; i>=0; i--) {
			XNode node = nodes.get(i);
			if(node instanceof XUIInteractiveNode) {
				XUIInteractiveNode in = (XUIInteractiveNode)node;
				if(!node.getVisible()) {
					continue;
				}else{
					boolean proc = in.handleEvent(event);
					if(in.isExclusiveMode()) {
						handled = true;
						break;
					} 
					if(proc) {
						break;
					}
				}
			}
		}
		if(!handled) {
			btnGroup.handleEvent(event);
		}
	}


	@Override
	public void cycle() {
		// Both animations advance every frame, even while hidden or paused, so their callbacks
		// fire from here.
		logoAnim.cycle();
		start.cycle();

		// cycle schedules
		if (schedule != null) {
			if (schedule.schedule()) {
				String key = schedule.key;
				// The field is cleared before the handler runs, so the handler can install the
				// next timer without it being wiped out. The start loop uses its own schedule2 so
				// that it never replaces a pending logo or intro timer.
				schedule = null;
				handleSchedule(key);
			}
		}
		if (schedule2 != null) {
			if (schedule2.schedule()) {
				String key = schedule2.key;
				schedule2 = null;
				handleSchedule(key);
			}
		}

		if (btnGroup != null) {
			btnGroup.cycle();
		}

		Vector<XNode> nodes = root.getChildren();
		// Children are ticked front to back by index, the reverse of the order used for events.
		for( int i=0; i<nodes.size(); i++ ){
			XNode node = nodes.get(i);
			if(node instanceof XUIInteractiveNode) {
				XUIInteractiveNode in = (XUIInteractiveNode)node;
				in.cycle();
			}
		}
		
	}

	@Override
	public void draw(Canvas c, Paint p) {
		root.visit(c, p);
	}

	@Override
	public void cleanup() {
		root.cleanup();
		btnGroup.cleanup();
	}


	@Override
	public void onAnimationFinish(XAnimationSprite anim) {
		if (anim == start) {
			int animationIndex = start.getAnimationElement().getCurAnimationIndex();
			if (animationIndex == 0) {
				start.getAnimationElement().startAnimation(1);
				
				// music
				SoundManager.instance().playSound("startButton_4");
				
				// show effect
				showEffect();
			} else if (animationIndex == 1) {
				start.getAnimationElement().startAnimation(2);
			} else if (animationIndex == 2) {
				start.getAnimationElement().pause();
				schedule2 = new SpeedSchedule("showStartAnimLoop", 1000);
			}
		} else if (anim == logoAnim) {
			logoAnim.getAnimationElement().pause();
		}
	}

	// start and logo button animation sound
	@Override
	public void onAnimationPlayingIndex(XAnimationSprite anim, int index) {
		if (anim == start) {
			if (start.getAnimationElement().getCurAnimationIndex() == 0) {
				
				if (index == 1) {
					SoundManager.instance().playSound("startButton_1");
				} else if (index == 19) {
					SoundManager.instance().playSound("startButton_2");
				} else if (index == 36) {
					SoundManager.instance().playSound("startButton_3");
					
					// show start txt, blinking
					startTxt.setAlpha(0);
					startTxt.setVisible(true);
					startTxt.runMotion(
						new XRepeatForever(
							new XSequence (
								new XFadeTo(1.0f, 1.0f), 
								new XFadeTo(1.0f, 0.5f)
							)
						)
					);
				}
			}
		} else if (anim == logoAnim) {
			if (logoAnim.getAnimationElement().getCurAnimationIndex() == 0) {
				if (index == 8) {
					SoundManager.instance().playSound("logo_1");
				} else if (index == 30) {
					SoundManager.instance().playSound("logo_2");
				}
			}
		}
	}
}
