/*
 * Builds a modal pause overlay: a half-transparent black mask over the whole view, a centred
 * background panel and three stacked buttons (continue above, reset in the middle, quit below)
 * whose clicks go straight to the listener passed in. init creates everything hidden and then
 * starts the entry animation. In it the panel scales from 0.2 to full size over 0.2 seconds while
 * each button appears after a 0.3 second delay. Every touch event is reported as handled, so
 * nothing underneath reacts while the popup is shown.
 */
package com.bridero.speed.xui.popups;

import a5game.common.Common;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.motion.XColorRect;
import a5game.motion.XDelayTime;
import a5game.motion.XFiniteTimeMotion;
import a5game.motion.XNode;
import a5game.motion.XScaleTo;
import a5game.motion.XSequence;
import a5game.motion.XShow;
import a5game.motion.XSprite;

import com.bridero.speed.xui.core.XUIInteractiveNode;

public class PopupPause extends XUIInteractiveNode
{
    public final static int   DIALOG_ID_DEFAULT  = 0;
    
    private XColorRect      mask            = null;
	private XNode         	showRoot		= null;
	private XSprite			bg			= null;
    
    private XButtonGroup	btnGroup		= null;
    private XButton			btnQuit			= null;
    private XButton			btnReset		= null;
    private XButton			btnContinue		= null;
    
    private XActionListener	listener		= null;
    
    public PopupPause(XActionListener _listener)
    {
        super(true);
        // The listener must be stored before init runs, because init hands it to each button.
        listener = _listener;        
        init();
    }

    @Override
    public void init()
    {
        super.init();
        
        // The mask covers the full view at 50% alpha and is added first, so it is drawn behind the
        // panel and buttons.
        mask = new XColorRect(0, 0, Common.viewWidth, Common.viewHeight, 0xff000000);
        mask.setAlpha(0.5f);
        addChild(mask);
        
    	showRoot = new XNode();
    	showRoot.init();
    	addChild(showRoot);
    	showRoot.setPos(Common.viewWidth/2, Common.viewHeight/2);
    	showRoot.setVisible(false);
        
		bg = new XSprite("PopupPause/bg.png");
		bg.setPos(0, 0);
		showRoot.addChild(bg);
    	        
        btnGroup = new XButtonGroup();
        
        // The buttons are children of this node, not of showRoot, so they use view coordinates
        // (centre plus or minus 81) and are not affected by the panel's scale animation.
        btnQuit = XButton.createImgsButton("PopupPause/quit.png");
        btnQuit.setCenter();
        // Command codes 3801, 3802 and 3803 tell the listener which of quit, reset and continue
        // was pressed.
        btnQuit.setCommand(3801);
        btnQuit.setActionListener(listener);   
        btnQuit.setPos(Common.viewWidth/2, Common.viewHeight/2 + 81);
        btnGroup.addButton(btnQuit);
        addChild(btnQuit);
        btnQuit.setVisible(false);
        
        btnReset = XButton.createImgsButton("PopupPause/reset.png");
        btnReset.setCenter();
        btnReset.setCommand(3802);
        btnReset.setActionListener(listener);   
        btnReset.setPos(Common.viewWidth/2, Common.viewHeight/2 + 0);
        btnGroup.addButton(btnReset);
        addChild(btnReset);
        btnReset.setVisible(false);
        
        btnContinue = XButton.createImgsButton("PopupPause/continue.png");
        btnContinue.setCenter();
        btnContinue.setCommand(3803);
        btnContinue.setActionListener(listener);   
        btnContinue.setPos(Common.viewWidth/2, Common.viewHeight/2 - 81);
        btnGroup.addButton(btnContinue);
        addChild(btnContinue);
        btnContinue.setVisible(false);
        
    	// Called last, because it animates showRoot and all three buttons, which must already
    	// exist.
    	showEffect();
    }
    
    @Override
	public boolean handleEvent(XMotionEvent event)
	{
		// Returning true whether or not a button was hit keeps every event from reaching anything
		// behind the popup.
		btnGroup.handleEvent(event);
		return true;
	}
    
    @Override
    public void cycle()
    {
        // Buttons are cycled every frame so their pressed states update; without this call they
        // would not respond.
        btnGroup.cycle();
    }
    
    private void showEffect()
    {
    	showRoot.setVisible(true);
    	showRoot.setScale(0.2f);
    	showRoot.runMotion(new XScaleTo(0.2f, 1.0f));
    	
    	// Each button waits 0.3 seconds, longer than the 0.2 second panel scale, so the buttons
    	// appear only after the panel has reached full size.
    	XFiniteTimeMotion[] quitMotions = new XFiniteTimeMotion[2];
    	quitMotions[0] = new XDelayTime(0.3f);
    	quitMotions[1] = new XShow();
    	XSequence quitSequence = new XSequence(quitMotions);
    	
    	XFiniteTimeMotion[] resetMotions = new XFiniteTimeMotion[2];
    	resetMotions[0] = new XDelayTime(0.3f);
    	resetMotions[1] = new XShow();
    	XSequence resetSequence = new XSequence(resetMotions);
    	
    	XFiniteTimeMotion[] continueMotions = new XFiniteTimeMotion[2];
    	continueMotions[0] = new XDelayTime(0.3f);
    	continueMotions[1] = new XShow();
    	XSequence continueSequence = new XSequence(continueMotions);
    	
    	btnQuit.runMotion(quitSequence);
    	btnReset.runMotion(resetSequence);
    	btnContinue.runMotion(continueSequence);
    }
}
