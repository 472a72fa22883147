/*
 * Wraps the Purchase billing SDK for the main menu. init must run first: it builds a handler and
 * listener around the given Activity, stores them statically, then sets the app info and
 * initializes the Purchase instance. callMMSDK maps a product index from 0 to 11 to a pay code and
 * orders one unit of it, passing MainMenuScreen.currentActivity and the stored listener.
 */
package com.bridero.speed.app;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import mm.purchasesdk.Purchase;

public class MainMenuIAP {

	private static final String APPID  = "YOUR_MM_APP_ID";
	private static final String APPKEY = "YOUR_MM_APP_KEY";
	private static MainMenuIAPListener mListener;
    /**
     * Stays null until init runs, so calling callMMSDK earlier fails.
     */
    public static Purchase purchase;
    
    
    public static void init(Context context1)
    {
    	Log.e("----- 19 IPA.init -----", "1");
    	//Handler
    	MainMenuIAPHandler handler = new MainMenuIAPHandler((Activity)context1);
    	Log.e("----- 19 IPA.init -----", "2");
    	
    	//Listener
    	mListener = new MainMenuIAPListener(context1,handler);
    	Log.e("----- 19 IPA.init -----", "3");
    	
    	// 获取计费管理器实例
        purchase = Purchase.getInstance();
        Log.e("----- 19 IPA.init -----", "4");
        
        // 设置应用ID和计费密钥
        try {
        	// A failure here is only logged, and init still goes on to call purchase.init.
        	purchase.setAppInfo(APPID, APPKEY);
        	Log.e("----- 19 IPA.init -----", "5");
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // 初始化计费管理器实例
        try {
        	Log.e("----- 19 IPA.init -----", "6");
        	// The numbered log messages show how far init got; if purchase.init throws, init logs
        	// and returns before "8 over".
        	purchase.init(context1, mListener);
        	Log.e("----- 19 IPA.init -----", "7");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        Log.e("----- 19 IPA.init -----", "8 over");
    }
    
    
    public static void callMMSDK(final int productIndex) {
    	final Context context = MainMenuScreen.currentActivity;
    	
    	Log.e("----- 100 IPA.callSDKPay start -----", String.valueOf(productIndex));

        // The index-to-code mapping is not in order: for example, index 0 orders the code ending
        // in 12 and index 7 the code ending in 01. Any index outside 0 to 11 orders nothing and
        // only writes the two log lines.
        if(productIndex == 0)
        	purchase.order(context, "YOUR_PAYCODE_12", 1, mListener);
        if(productIndex == 1)
        	purchase.order(context, "YOUR_PAYCODE_06", 1, mListener);
        if(productIndex == 2)
        	purchase.order(context, "YOUR_PAYCODE_07", 1, mListener);
        if(productIndex == 3)
        	purchase.order(context, "YOUR_PAYCODE_08", 1, mListener);
        if(productIndex == 4)
        	purchase.order(context, "YOUR_PAYCODE_04", 1, mListener);
        if(productIndex == 5)
        	purchase.order(context, "YOUR_PAYCODE_03", 1, mListener);
        if(productIndex == 6)
        	purchase.order(context, "YOUR_PAYCODE_02", 1, mListener);
        if(productIndex == 7)
        	purchase.order(context, "YOUR_PAYCODE_01", 1, mListener);
        if(productIndex == 8)
        	purchase.order(context, "YOUR_PAYCODE_05", 1, mListener);
        if(productIndex == 9)
        	purchase.order(context, "YOUR_PAYCODE_09", 1, mListener);
        if(productIndex == 10)
        	purchase.order(context, "YOUR_PAYCODE_10", 1, mListener);
        if(productIndex == 11)
        	purchase.order(context, "YOUR_PAYCODE_11", 1, mListener);
  
        Log.e("----- 138 IPA.callSDKPay end-----", String.valueOf(productIndex));
    
    }   

}
