/*
 * Plays the opening story. While the loading popup exists it is drawn over everything, and input
 * and ticking are ignored. Once hidePopupLoading drops it, pages from GameConfig.STORYBEGIN appear
 * one at a time, and each 2803 action advances to the next. The first advance also hides the black
 * backdrop and sends 1605. The last four pages send listener ids and either show at once or wait
 * on a timed schedule polled in cycle, and the final schedule sends 1601.
 */
package com.bridero.speed.xui.screens;

import a5game.client.A5GameState;
import a5game.common.Common;
import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.motion.XColorRect;
import a5game.motion.XSprite;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;

import com.bridero.speed.data.GameConfig;
import com.bridero.speed.xui.core.SpeedSchedule;
import com.bridero.speed.xui.core.XUIEventListener;
import com.bridero.speed.xui.popups.PopupLoading;
import com.bridero.speed.xui.popups.PopupStory;

public class GS_IntroScreen implements A5GameState, XActionListener
{
	private XUIEventListener listener;

	private XSprite          root;
	private PopupLoading     loading;
	private PopupStory       popupStory;
	private XColorRect       bgBlack;
	private XButtonGroup     btnGroupScreen;
	private int              storyIndex;
	private SpeedSchedule    showStorySchedule;
	private boolean          isFirstStory;

	public GS_IntroScreen(XUIEventListener listener)
	{
		this.listener = listener;
		// Starts at -1 so the first showNextStory increments it to index 0.
		this.storyIndex = -1;
		isFirstStory = true;
	}

	public void init()
	{
		root = new XSprite();
		root.setPos(0, 0);
		btnGroupScreen = new XButtonGroup();
		loading = new PopupLoading();

		bgBlack = new XColorRect(0, 0, Common.viewWidth, Common.viewHeight,
				0xff000000);
		root.addChild(bgBlack);
	}

	public void hidePopupLoading()
	{
		if (loading != null)
		{
			loading.cleanup();
			loading = null;
		}

		// Finishing the load opens the first story page at once.
		showNextStory();
	}

	public void setLoadingProgress(int p)
	{
		if (loading != null)
			loading.setProgress(p);
	}

	public void showNextStory()
	{
		if (popupStory != null)
		{
			popupStory.removeFromParent();
			popupStory.cleanup();
			popupStory = null;
		}

		++storyIndex;
		// Past the last entry nothing is added, so the screen is left without a story page.
		if (storyIndex < GameConfig.STORYBEGIN.length)
		{
			popupStory = new PopupStory(this, GameConfig.STORYBEGIN[storyIndex]);
			root.addChild(popupStory);
			if (listener != null)
			{
				// With six entries, index 2 sends 1616 and waits 2 s, index 3 sends 1617 and waits
				// 3 s, index 4 sends 1618 and shows at once, and index 5 sends 1619 and sends 1601
				// after 3 s. Earlier pages show immediately.
				if (storyIndex == GameConfig.STORYBEGIN.length - 4)
				{
					listener.onXUIButtonEvent(1616);
					showStorySchedule = new SpeedSchedule("ONENPCSHOWANDSPEED", 2000L);
				}
				else if (storyIndex == GameConfig.STORYBEGIN.length - 3)
				{
					listener.onXUIButtonEvent(1617);
					showStorySchedule = new SpeedSchedule("MORENPCSHOWANDSPEED", 3000L);
				}
				else if (storyIndex == GameConfig.STORYBEGIN.length - 2)
				{
					listener.onXUIButtonEvent(1618);
					popupStory.showStory();
				}
				else if (storyIndex == GameConfig.STORYBEGIN.length - 1)
				{
					listener.onXUIButtonEvent(1619);
					showStorySchedule = new SpeedSchedule("GONEXT", 3000L);
				}
				else
					popupStory.showStory();
			}
		}
	}

	public void actionPerformed(XActionEvent e)
	{
		int bid = e.getId();
		if (bid == 2803)
		{
			if (isFirstStory)
			{
				isFirstStory = false;
				bgBlack.setVisible(false);

				if (listener != null)
					listener.onXUIButtonEvent(1605);
			}

			showNextStory();
		}
		else if (bid == 2804)
			if (listener != null)
				listener.onXUIButtonEvent(2804);
	}

	public void handleEvent(XMotionEvent event)
	{
		// Input is ignored entirely while loading is present.
		if (loading == null)
		{
			btnGroupScreen.handleEvent(event);
			if (popupStory != null && popupStory.getVisible())
				popupStory.handleEvent(event);
		}
	}

	public void cycle()
	{
		if (loading == null)
		{
			btnGroupScreen.cycle();
			if (popupStory != null && popupStory.getVisible())
				popupStory.cycle();

			if (showStorySchedule != null && showStorySchedule.schedule())
			{
				// Each schedule fires once: clearing the field stops further polling before the
				// delayed page is shown or the listener is told.
				if (showStorySchedule.key == "ONENPCSHOWANDSPEED")
				{
					showStorySchedule = null;
					popupStory.showStory();
				}
				else if (showStorySchedule.key == "MORENPCSHOWANDSPEED")
				{
					showStorySchedule = null;
					popupStory.showStory();
				}
				else if (showStorySchedule.key == "GONEXT")
				{
					showStorySchedule = null;
					if (listener != null)
						listener.onXUIButtonEvent(1601);
				}
			}
		}
	}

	public void draw(Canvas c, Paint p)
	{
		c.drawColor(0, PorterDuff.Mode.CLEAR);
		root.visit(c, p);
		// Loading is drawn after the root so it overlays the story.
		if (loading != null)
			loading.visit(c, p);
	}

	public void cleanup()
	{
		if (loading != null)
		{
			loading.cleanup();
			loading = null;
		}
		btnGroupScreen.cleanup();
		root.cleanup();
	}
}
