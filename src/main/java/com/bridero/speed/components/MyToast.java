/*
 * Shows a Toast with a custom centred layout: white text over a 75% opaque black panel, with the
 * panel sized to a quarter of screen width plus 20 px by an eighth of screen height. show sets the
 * text and the vertical offset before showing. dismiss runs the "toast_out" animation on the text
 * and on the panel after an 800 ms delay. Each animation's end listener cancels the toast, so the
 * toast disappears once an animation finishes rather than after a fixed timeout.
 */
package com.bridero.speed.components;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bridero.speed.service.Utils;

public class MyToast extends Toast{

	/**
	 * Text view and background panel share one layout params object, so they always have the same
	 * size and position.
	 */
	private TextView message;
	private ImageView toastBg;
	private Animation myAnimation1;
	private Animation myAnimation2;
	
	public static final float OFFSET_Y_TOP 	= -0.3f;
	public static final float OFFSET_Y_DEFAULT 	= 0.08f;
	
	public MyToast(Context context,int textSize) {
		super(context);
		RelativeLayout mainLayout = new RelativeLayout(context);
		ViewGroup.LayoutParams mainP = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		mainLayout.setLayoutParams(mainP);
		mainLayout.setGravity(Gravity.CENTER);
		
		
		message = new TextView(context);
		int width = Utils.getScreenWidth()/4 + 20;
		// On a 854x480 screen this panel is 233x60 px.
		int height = Utils.getScreenHeight()/8;
		RelativeLayout.LayoutParams contentP = new 	RelativeLayout.LayoutParams(width, height); 
		contentP.addRule(RelativeLayout.CENTER_IN_PARENT);
		message.setLayoutParams(contentP);
		
		message.setTextSize(textSize);
		message.setGravity(Gravity.CENTER);
		
		toastBg = new ImageView (context);
		// ARGB value with alpha 0xc0 (192 of 255): black at roughly 75% opacity.
		toastBg.setBackgroundColor(0xc0000000);
		toastBg.setLayoutParams(contentP);
		
		// An empty view as tall as the screen. Because the root layout wraps its content, this
		// view makes the root screen-tall, and the panel is then centred within it.
		ImageView toastFrame = new ImageView(context);
		RelativeLayout.LayoutParams contentF = new 	RelativeLayout.LayoutParams(width,
				Utils.getScreenHeight()); 
		toastFrame.setLayoutParams(contentF);
		
		mainLayout.addView(toastFrame);
		mainLayout.addView(toastBg,contentP);
		mainLayout.addView(message,contentP);
		
		super.setView(mainLayout);
		
		//set hide anim
		 myAnimation1 = AnimationUtils.loadAnimation(context, Utils.animID("toast_out"));
		 myAnimation1.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
			   public void onAnimationStart(Animation animation) {
			   }
				
				@Override
			   public void onAnimationRepeat(Animation animation) {
			   }

				@Override
				public void onAnimationEnd(Animation animation) {
					MyToast.this.cancel();
					
				}
		   });
		 myAnimation2 = AnimationUtils.loadAnimation(context, Utils.animID("toast_out"));
		 myAnimation2.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
			   public void onAnimationStart(Animation animation) {
			   }
				
				@Override
			   public void onAnimationRepeat(Animation animation) {
			   }

				@Override
				public void onAnimationEnd(Animation animation) {
					MyToast.this.cancel();
					
				}
		   });
		 // A duration of 1 equals Toast.LENGTH_LONG. The fade-out from dismiss is what normally
		 // ends the toast.
		 super.setDuration(1);
	}

	/**
	 * 
	 * @param msg text to show
	 * @param offset as a fraction of screen height , default: 0.08 <br/> top: -0.3
	 */
	public void show(String msg,float offset){
		SpannableStringBuilder style = new SpannableStringBuilder(msg); 
		style.setSpan(new ForegroundColorSpan(Color.WHITE), 0, style.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		message.setText(style);
		// The offset is converted to pixels from screen height. On a 480 px screen, 0.08 gives 38
		// px down and -0.3 gives 144 px up.
		super.setGravity(Gravity.CENTER, 0, Math.round(Utils.getScreenHeight() * offset));
		super.show();
		
	}
	
	public void dismiss(){
		// The delay is set again on every call, before both animations start, so the text and the
		// panel fade together.
		myAnimation1.setStartOffset(800);
		myAnimation2.setStartOffset(800);
		message.startAnimation(myAnimation1);
		toastBg.startAnimation(myAnimation2);
	}
}
