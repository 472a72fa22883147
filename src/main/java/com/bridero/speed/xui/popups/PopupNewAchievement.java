/*
 * Shows a hidden new-achievement badge that showEffect reveals with a sound. The badge fades in
 * while growing past full size, settles, holds for two seconds and fades out.
 */
package com.bridero.speed.xui.popups;

import a5game.motion.XDelayTime;
import a5game.motion.XFadeTo;
import a5game.motion.XFiniteTimeMotion;
import a5game.motion.XNode;
import a5game.motion.XScaleTo;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import com.bridero.speed.service.SoundManager;

public class PopupNewAchievement extends XNode
{
	private XSprite img;
	
	public PopupNewAchievement()
	{
		init();
	}
	
	@Override
	public void init()
	{
		super.init();

		img = new XSprite("achieve/newAchieve.png");
		addChild(img);
		img.setVisible(false);
	}
	
	public void showEffect()
	{
		// The sound is stopped before it is played, so a repeat call restarts it rather than
		// layering a second copy.
		SoundManager.instance().stopSound("achievement_new");
		SoundManager.instance().playSound("achievement_new");
		
		img.setVisible(true);	
		img.setAlpha(0.0f);
		img.setScale(0.1f);
		// Both motions run on the same sprite, so this 0.3 second fade-in covers the same time as
		// the first scale step below.
		img.runMotion(new XFadeTo(0.3f, 1.0f));
		
		XFiniteTimeMotion[] motions = new XFiniteTimeMotion[4];
		motions[0] = new XScaleTo(0.3f, 1.2f);
		motions[1] = new XScaleTo(0.1f, 1.0f);
		motions[2] = new XDelayTime(2.0f);
		motions[3] = new XFadeTo(0.5f, 0.0f);
		XSequence sequence = new XSequence(motions);
		img.runMotion(sequence);
	}
}
