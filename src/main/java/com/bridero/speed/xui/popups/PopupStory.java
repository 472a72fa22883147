/*
 * Shows a scripted dialogue one line at a time. showStory reads lines[index] and uses its leading
 * digit to choose the portrait, speaker name, bubble tail, text width and text position, then
 * types out the rest of the line. When typing ends, the typing component sends 2802 back to
 * actionPerformed, which shows the bobbing continue arrow and, if interval is positive, starts a
 * countdown that cycle advances by wall-clock time. Command 2801, from the continue button or the
 * countdown, either finishes the current typing or moves to the next line, and 2803 goes to the
 * listener after the last line. The jump button forwards 2804.
 */
package com.bridero.speed.xui.popups;

import a5game.common.Common;
import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XTool;
import a5game.motion.XLabel;
import a5game.motion.XMoveBy;
import a5game.motion.XNode;
import a5game.motion.XRepeatForever;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.bridero.speed.xui.components.ComponentTyping;
import com.bridero.speed.xui.core.XUIInteractiveNode;

import java.util.Date;

/**
 * 剧情对话
 *
 */
public class PopupStory extends XUIInteractiveNode implements XActionListener{
	/**
	 * Anchor for the layout: portraits, names, bubble tail, text and arrow are all placed as
	 * offsets from bg's position of (0, 150) inside showRoot.
	 */
	private XSprite bg;
	/**
	 * Bubble tail: for left-side speakers it is mirrored with setScaleX(-1) and anchored at its
	 * left edge, and for right-side speakers it is anchored at its right edge.
	 */
	private XSprite line;
	
	private XNode showRoot;
	private XSprite man;
	private XSprite girl;
	private XLabel manName;
	private XLabel girlName;
	private ComponentTyping typing;
	
	/**
	 * Portrait bitmaps are loaded once in init and swapped in with setTexture: head1 for prefix 1,
	 * head3 for prefixes 3 and 4 on the left portrait, and head2 or head4 for prefixes 2 and 6 on
	 * the right one.
	 */
	private Bitmap head1;
	private Bitmap head2;
	private Bitmap head3;
	private Bitmap head4;
	
	/**
	 * Arrow shown only after a line has finished typing; btnContinue is an image-less touch area
	 * over the dialogue box that receives the taps.
	 */
	private XSprite spriteBtn;
	private XButton btnContinue;
	private XButton btnJump;
	private XButtonGroup btnGroup;
	
	/**
	 * Wrap width for lines with a speaker portrait; the 640 width is used only for prefix-5
	 * narration, which has no portrait.
	 */
	private final int typingWidth_small = 580;
	private final int typingWidth_big = 640;
	
	/**自动倒计时*/
	private float tick = 0;
	/**
	 * Seconds before an auto-advance; cycle compares it against milliseconds, so 3.0f means 3000
	 * ms. A value of zero or less turns auto-advance off.
	 */
	private float interval = 3.0f;			//每3秒触发一次
	/**
	 * Millisecond timestamp of the last cycle step; tick adds up the gaps between these
	 * timestamps.
	 */
	private long lastTickTime = 0;
	private boolean isTicking = false;
	/**暂停*/
	private boolean isPause = false;
	
	//对话数组
	private String[] lines;
	//当前句游标
	private int index;
	//是否正在文字显示中
	private boolean isTyping;
	
	/**
	 * Receives 2803 when the story ends and 2804 when it is skipped.
	 */
	private XActionListener listener;

	/**
	 * 剧情对话
	 */
	public PopupStory(XActionListener listener,String[] lines){
		super(true);
		this.listener = listener;
		this.lines = lines;
		// The constructor shows nothing; the owner must call showStory to display lines[0],
		// because init leaves the node hidden.
		index = 0;
		isTyping = false;
		init();
	}
	
	@Override
	public void init(){
		super.init();
		
		head1 = XTool.createImage("PopupStory/1.png");
		head2 = XTool.createImage("PopupStory/2.png");
		head3 = XTool.createImage("PopupStory/3.png");
		head4 = XTool.createImage("PopupStory/4.png");
		
		showRoot = new XNode();
		showRoot.init();
		addChild(showRoot);
		// Children of showRoot are offset from the screen centre. The continue button below is
		// added to this node instead, which is why its y adds showRoot.getPosY().
		showRoot.setPos(Common.viewWidth/2, Common.viewHeight/2);
		
		bg = new XSprite("PopupStory/bg.png");
		showRoot.addChild(bg);
		bg.setPos(0,150);
		
		line = new XSprite("PopupStory/line.png");
		showRoot.addChild(line);
		
		girl = new XSprite();
		showRoot.addChild(girl);
		girl.setAnchorPoint(0.5f, 1);
		// Bottom-centre anchor at y = viewHeight/2 puts the portrait's feet on the bottom edge of
		// the view, because showRoot already sits at viewHeight/2.
		girl.setPos(bg.getPosX()+295,Common.viewHeight/2);
		
		girlName = new XLabel("", 22, 24);
		showRoot.addChild(girlName);
		girlName.setPos(bg.getPosX()+200, bg.getPosY()-46);
		girlName.setColor(Color.rgb(213, 140, 15));
		
		man = new XSprite();
		showRoot.addChild(man);
		man.setAnchorPoint(0.5f, 1);
		man.setPos(bg.getPosX()-320,Common.viewHeight/2);
		
		manName = new XLabel("", 22, 20);
		showRoot.addChild(manName);
		manName.setPos(bg.getPosX()-210, bg.getPosY()-46);
		manName.setColor(Color.rgb(213, 140, 15));
		
		typing = new ComponentTyping("", 22, true, 50);
		showRoot.addChild(typing);
		typing.setMaxWidth(typingWidth_small);
		typing.setLineSpace(6);
		typing.setLayout((byte) 1);
		typing.setFinishListener(this);
		// Ties the end of typing to actionPerformed; this id must match the 2802 branch there.
		typing.setFinishCommandId(2802);
		
		spriteBtn = new XSprite("PopupStory/btnContinue.png");
		showRoot.addChild(spriteBtn);
		
		btnGroup = new XButtonGroup();
		// The y adds showRoot's offset to bg's y minus 50, which puts the top of the touch area
		// 100 below screen centre; the area is sized to cover the dialogue box.
		btnContinue = XButton.createNoImgButton(30, (int)(showRoot.getPosY()+ bg.getPosY()-50), 740, 100);
		btnContinue.init();
		addChild(btnContinue);
		btnGroup.addButton(btnContinue);
		btnContinue.setActionListener(this);
		btnContinue.setCommand(2801);
		
		btnJump = XButton.createImgsButton("PopupStory/btnJump.png");
		btnJump.setPos(7,10);
		btnJump.setActionListener(this);
		btnJump.setTouchRange(-10, -8, 97, 53);
		btnJump.setCommand(2804);
		addChild(btnJump);
		btnGroup.addButton(btnJump);
		
		// Hidden until the first showStory call.
		setVisible(false);
	}
	
	/**
	 * Value in seconds. Zero or less stops the countdown from starting or being checked.
	 */
	public void setAutoInterval(float _setAutoInterval){
		interval = _setAutoInterval;
	}
	
	public void showHideJump(boolean isShow){
		btnJump.setVisible(isShow);
	}
	
	//显示剧情
	public void showStory(){
		// An index past the end does nothing, so a call after the story has ended is ignored.
		if(index<lines.length){
			isTyping = true;
			// Stops a countdown left over from the previous line, so it cannot advance while this
			// line is still typing.
			isTicking = false;
			setVisible(true);
			
			boolean isLeft;
			String str = lines[index];
			// Prefix 1 uses the left portrait with head1 and hides the right-side speaker. The
			// prefix digit is removed before the text is typed.
			if(str.startsWith("1")){
				str = str.substring(1);
				
				line.setVisible(true);
				line.setAnchorPoint(0,0);
				line.setPos(bg.getPosX()-220,bg.getPosY()-20);
				line.setScaleX(-1);
				
				girl.setVisible(false);
				girlName.setVisible(false);
				
				man.setTexture(head1);
				man.setVisible(true);
				manName.setString("轻 风");
				manName.setVisible(true);
				manName.setPos(bg.getPosX()-210, bg.getPosY()-46);
				
				typing.setMaxWidth(typingWidth_small);
				typing.setString(str);
				typing.setPos(bg.getPosX()-210, bg.getPosY()-10);
				typing.showEffect();
				
				spriteBtn.setPos(bg.getPosX()+335, bg.getPosY()+30);
				// The old loop is stopped before a new one starts, so repeated lines never stack
				// two endless bobbing motions on the arrow.
				spriteBtn.stopAllMotions();
				spriteBtn.runMotion(new XRepeatForever(new XSequence(new XMoveBy(0.5f, 0, 10),new XMoveBy(0.5f, 0, -10))));
				// The arrow stays hidden until the 2802 handler reveals it once typing is done.
				spriteBtn.setVisible(false);
			}else if(str.startsWith("2") || str.startsWith("6")){
				// Prefixes 6 and 2 share the right-side layout and differ only in the portrait and
				// name shown.
				boolean isM = str.startsWith("6");
				str = str.substring(1);
				
				line.setVisible(true);
				line.setAnchorPoint(1,0);
				line.setPos(bg.getPosX()+210,bg.getPosY()-20);
				line.setScaleX(1);
				
				girl.setTexture(isM?head4:head2);
				girl.setVisible(true);
				girlName.setString(isM?"神秘女子":"青 花");
				girlName.setVisible(true);
				
				man.setVisible(false);
				manName.setVisible(false);
				
				typing.setMaxWidth(typingWidth_small);
				typing.setString(str);
				// The text starts 370 left of bg's centre, so it sits left of the right-side
				// portrait.
				typing.setPos(bg.getPosX()-370, bg.getPosY()-10);
				typing.showEffect();
				
				spriteBtn.setPos(bg.getPosX()+185, bg.getPosY()+30);
				spriteBtn.stopAllMotions();
				spriteBtn.runMotion(new XRepeatForever(new XSequence(new XMoveBy(0.5f, 0, 10),new XMoveBy(0.5f, 0, -10))));
				spriteBtn.setVisible(false);
			}else if(str.startsWith("3") || str.startsWith("4")){
				// Prefixes 3 and 4 both use head3 on the left and differ only in the name shown.
				isLeft = str.startsWith("3");
				str = str.substring(1);
				
				line.setVisible(true);
				line.setAnchorPoint(0,0);
				line.setPos(bg.getPosX()-220,bg.getPosY()-20);
				line.setScaleX(-1);
				
				girl.setVisible(false);
				girlName.setVisible(false);
				
				man.setTexture(head3);
				man.setVisible(true);
				manName.setString(isLeft?"神秘人":"TG老板");
				manName.setVisible(true);
				manName.setPos(bg.getPosX()-205, bg.getPosY()-46);
				
				typing.setMaxWidth(typingWidth_small);
				typing.setString(str);
				typing.setPos(bg.getPosX()-210, bg.getPosY()-10);
				typing.showEffect();
				
				spriteBtn.setPos(bg.getPosX()+335, bg.getPosY()+30);
				spriteBtn.stopAllMotions();
				spriteBtn.runMotion(new XRepeatForever(new XSequence(new XMoveBy(0.5f, 0, 10),new XMoveBy(0.5f, 0, -10))));
				spriteBtn.setVisible(false);
			}else if(str.startsWith("5")){
				str = str.substring(1);
				
				line.setVisible(false);
				girl.setVisible(false);
				girlName.setVisible(false);
				man.setVisible(false);
				manName.setVisible(false);
				
				typing.setMaxWidth(typingWidth_big);
				typing.setString(str);
				typing.setPos(bg.getPosX()-320, bg.getPosY()-35);
				typing.showEffect();
				
				spriteBtn.setPos(bg.getPosX()+300, bg.getPosY()+30);
				spriteBtn.stopAllMotions();
				spriteBtn.runMotion(new XRepeatForever(new XSequence(new XMoveBy(0.5f, 0, 10),new XMoveBy(0.5f, 0, -10))));
				spriteBtn.setVisible(false);
			}
		}
	}

	@Override
	public void actionPerformed(XActionEvent e) {
		int bid = e.getId();
		// Typing has finished: the arrow is shown and, if enabled, the auto-advance countdown
		// starts.
		if(bid == 2802){
			spriteBtn.setVisible(true);
			isTyping = false;
			
			if(interval > 0){
				tick = 0;
				// The clock is reset to now so the countdown is measured from the end of typing
				// and not from an old timestamp.
				lastTickTime = (new Date()).getTime();
				isTicking = true;
			}
		}
		else if(bid == 2801){
			// The first tap during typing only completes the text; a later tap advances to the
			// next line.
			if(isTyping){
				typing.setFinishTyping();
			}else{
				// Example: with 3 lines and index 2, a tap makes index 3, which equals the length,
				// so 2803 is sent instead of showing a line.
				index++;
				if(index<lines.length){
					showStory();
				}else{
					//结束剧情
					listener.actionPerformed(new XActionEvent(this, 2803));
				}
			}
		}else if(bid == 2804){
			//跳过剧情
			listener.actionPerformed(new XActionEvent(this, 2804));
		}
	}
	
	@Override
	public boolean handleEvent(XMotionEvent event) {
		// Only the button group gets the touch, and the method reports every event as handled.
		btnGroup.handleEvent(event);
		return true;
	}

	@Override
	public void cycle() {
		// While paused, the buttons, the arrow motion and the countdown all freeze; setPause
		// resets lastTickTime on resume so the paused time is not counted.
		if(isPause) return;
		btnGroup.cycle();
		spriteBtn.cycle();
		
		if(interval > 0){
			if(!isTicking) return;
			
			long now = (new Date()).getTime();
			// Example: at interval 3.0 and about 16 ms per frame, tick reaches 3000 after roughly
			// 188 cycles.
			tick = tick + (float)(now-lastTickTime);
			lastTickTime = now;
			
			if(tick>= interval*1000){
				// Cleared before the dispatch so the countdown fires 2801 only once per finished
				// line.
				isTicking = false;
				//完成文字，自动点下一步按钮
				actionPerformed(new XActionEvent(this, 2801));
			}
		}
	}
	
	public void setPause(boolean _isPause){
		// Only the paused-to-running change resets the clock; other calls just store the flag.
		if(isPause && !_isPause){
			lastTickTime = (new Date()).getTime();
		}
		isPause = _isPause;
	}
}
