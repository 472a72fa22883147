/*
 * Builds a modal shop popup in one of two modes chosen at construction: a gold mode with four gold
 * packs and three present badges, or an item mode with three item buttons. Every button, including
 * close, sends its command code to the listener passed in, and every touch is reported as handled.
 * In gold mode, while UserData's isFirstPurchasedGold is false, each amount is shown shrunk beside
 * a "double" sprite and a pulsing gift badge appears. hideFirstPurchase switches that look back to
 * plain amounts at run time.
 */
package com.bridero.speed.xui.popups;

import a5game.common.Common;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.motion.XColorRect;
import a5game.motion.XNode;
import a5game.motion.XRepeatForever;
import a5game.motion.XScaleTo;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import com.bridero.speed.data.UserData;
import com.bridero.speed.xui.core.XUIInteractiveNode;

public class PopupShop extends XUIInteractiveNode
{
	
	final public static int MODE_GOLD = 1;
	final public static int MODE_ITEM = 2;
	
	/**
	 * Holds MODE_GOLD or MODE_ITEM. Any other value builds only the mask, the background, the item
	 * title and the close button, since the title falls back to the item image.
	 */
	private int state;//金币或者道具
	
    private XColorRect mask;
    private XNode showRoot;
    
    private XButtonGroup btnGroup;
    private XSprite bg;
    private XSprite title;
    private XButton btnClose;
    
    private XButton[] btnItems;//商品button
    
    private XButton[] btnGolds;//货币：商品button
    private XSprite[] goldValues;//不带"2"的金币
    private XSprite[] goldDoubleValues;//带"2"的金币
    private XSprite gift;//第一次充值倍增
    private XSprite[] presents;
    
    /**
     * Amount label i sits at x = 194 + 136 * i, giving 194, 330, 466 and 602 at y 294, in view
     * coordinates.
     */
    private int goldValueXOrg = 194;
    private int goldValueYOrg = 294;
    private int goldValueInterval = 136;

    private XActionListener listener;
    
    public PopupShop(XActionListener _listener, int _state)
    {
        super(true);
        listener = _listener;       
        // state must be stored before init runs, because init branches on it.
        state = _state;
        init();
    }
    
    @Override
    public void init()
    {
        super.init();
        
        mask = new XColorRect(0, 0, Common.viewWidth, Common.viewHeight, 0xff000000);
        mask.setAlpha(0.5f);
        addChild(mask);
	
        // root
    	showRoot = new XNode();
    	showRoot.init();
    	addChild(showRoot);
    	showRoot.setPos(Common.viewWidth/2, Common.viewHeight/2);
		
    	//////////////image/////////////////
    	bg = new XSprite("PopupShop/bg.png");
		bg.setPos(0, 0);
		showRoot.addChild(bg);
		
		title = new XSprite((state == MODE_GOLD)?"PopupShop/title_gold.png":"PopupShop/title_item.png");
		title.setPos(0, -162);
		showRoot.addChild(title);
    	
        /////////////ui////////////////////
        btnGroup = new XButtonGroup();
        btnClose = XButton.createImgsButton("PopupShop/btn_close.png");
        btnClose.setCenter();
        // Close sends command 2601; the packs and items use the codes after it.
        btnClose.setCommand(2601);
        btnClose.setActionListener(listener);   
        btnGroup.addButton(btnClose);
        addChild(btnClose);
        btnClose.setPos(Common.viewWidth/2, Common.viewHeight/2 + 150);
        
        if(state == MODE_GOLD)
        {
        	int _h = -12;
        	int _margin = 68;
	        btnGolds = new XButton[4];
	        goldValues = new XSprite[4];
	        goldDoubleValues = new XSprite[4];
        	// Pack i gets command 2602 + i (2602 to 2605) and an x offset of (2i - 3) * 68, giving
        	// -204, -68, 68 and 204. That spaces the packs 136 apart symmetrically around the
        	// centre, the same spacing as goldValueInterval.
        	for(int i = 0;i < 4;i++)
	        {
        		XButton gold = XButton.createImgsButton("PopupShop/gold_" + (i + 1) + ".png");
        		gold.setCenter();
        		gold.setActionListener(listener);
        		gold.setCommand(i + 2602);
        		gold.setPos(Common.viewWidth/2 + (i*2 - 3)*_margin, Common.viewHeight/2 + _h);
        		addChild(gold);
        		btnGroup.addButton(gold);
        		btnGolds[i] = gold;
        		
        		// After a first purchase, only the plain amount is shown and stored in goldValues,
        		// leaving the matching goldDoubleValues entry null.
        		if(UserData.instance().isFirstPurchasedGold())
        		{
	        		//金币数量
	        		XSprite goldValue = new XSprite("PopupShop/gold_value_" + (i + 1) + ".png");
	        		goldValue.setPos(goldValueXOrg + goldValueInterval*i, goldValueYOrg);
	        		addChild(goldValue);
	        		goldValues[i] = goldValue;
        		}
        		else
        		{
        			//双倍的金币数量+小“2”
	        		XSprite goldValueRoot = new XSprite();
	        		goldValueRoot.setPos(goldValueXOrg + goldValueInterval*i, goldValueYOrg);
	        		XSprite goldValue = new XSprite("PopupShop/gold_value_" + (i + 1) + ".png");
	        		goldValueRoot.addChild(goldValue);
	        		goldValue.setScale(0.7f);
	        		goldValue.setPos(-21, 3);
	        		XSprite goldDouble = new XSprite("PopupShop/gold_double.png");
	        		goldValueRoot.addChild(goldDouble);
	        		goldDouble.setPos(33, 1);
	        		addChild(goldValueRoot);
	        		goldDoubleValues[i] = goldValueRoot;
        		}
	        }
        	
        	// Present badges go on the first three packs only, 34 right and 75 up from each pack's
        	// centre.
        	for(int i = 0;i < 3;i ++)
        	{
        		XSprite present = new XSprite("PopupShop/present_" + (i+1) + ".png"); 
        		present.setPos(btnGolds[i].getPosX() + 34, btnGolds[i].getPosY() - 75);
        		addChild(present);
        	}
        	
        	if(!UserData.instance().isFirstPurchasedGold())
        	{
        		gift = new XSprite("PopupShop/gift.png");
        		// The gift sits at a fixed view position and pulses between 1.0 and 1.2 every 0.5
        		// seconds for as long as it exists.
        		gift.setPos(656, 102);
        		addChild(gift);
        		gift.runMotion(new XRepeatForever(new XSequence(new XScaleTo(0.5f, 1.2f), new XScaleTo(0.5f, 1.0f))));
        	}
        }
        else if(state == MODE_ITEM)
        {
        	int _h = -12;
        	int _margin = 170;
        	// Item i gets command 2606 + i and an x offset of (i - 1) * 170, placing the three
        	// items at -170, 0 and 170 from the centre.
        	for(int i = 0;i < 3;i++)
        	{
        		XButton item = XButton.createImgsButton("PopupShop/item_" + (i + 1) + ".png");
        		item.setCenter();
        		item.setActionListener(listener);
        		item.setCommand(i + 2606);
        		item.setPos(Common.viewWidth/2 + (i - 1)*_margin, Common.viewHeight/2 + _h);
        		addChild(item);
        		btnGroup.addButton(item);
        	}
        	
        }
    }
    
    /**
     * Hides the gift and each doubled root, then adds a plain amount label at the same spot and
     * stores it in goldValues. It relies on the popup having been built in gold mode while
     * isFirstPurchasedGold was false, since gift and the goldDoubleValues entries are set only
     * then.
     */
    public void hideFirstPurchase()
    {
    	gift.setVisible(false);
    	for(int i = 0;i < goldDoubleValues.length;i++)
    	{
    		goldDoubleValues[i].setVisible(false);
    		
    		//金币数量
    		XSprite goldValue = new XSprite("PopupShop/gold_value_" + (i + 1) + ".png");
    		goldValue.setPos(goldValueXOrg + goldValueInterval*i, goldValueYOrg);
    		addChild(goldValue);
    		goldValues[i] = goldValue;
    	}
    }
    
    @Override
    public void cycle()
    {
		// Cycling the group each frame keeps the buttons' pressed states updated.
		btnGroup.cycle();
    }

    @Override
	public boolean handleEvent(XMotionEvent event)
	{
    	// Returning true for every event keeps touches from reaching anything under the shop.
    	btnGroup.handleEvent(event);
		return true;
	}
}
