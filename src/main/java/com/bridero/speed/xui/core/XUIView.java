/*
 * A SurfaceView that hosts the controller. On surface creation or change it fixes the logical view
 * at 800x480 and records the physical size as landscape. It sizes the surface buffer to the
 * logical view and derives scale factors into Common. The first creation builds and starts a
 * controller, then notifies the listener. Touches are queued into Common for the controller
 * thread.
 */
package com.bridero.speed.xui.core;

import a5game.common.Common;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

public class XUIView extends SurfaceView implements SurfaceHolder.Callback {

	private XUIController controller;

	private int gameState;
	private boolean handleTouch;

	private SurfaceHolder surfaceHolder;
	private Rect dirtyRect = new Rect();

	private XUIEventListener eventListener;
	private Object initParam;
	
	public XUIView(Context context, int gameState, boolean handleTouch, XUIEventListener actionListener, Object param) {
		super(context);

		this.gameState = gameState;
		this.handleTouch = handleTouch;
		this.eventListener = actionListener;
		this.initParam = param;
		this.surfaceHolder = getHolder();
		this.surfaceHolder.addCallback(this);
		// A transparent format lets content behind the surface show through undrawn areas.
		this.surfaceHolder.setFormat(PixelFormat.TRANSPARENT);

	}
	
	public XUIView(Context context, int gameState, XUIEventListener actionListener, Object param) {
		this(context, gameState, true, actionListener, param);
	}

	public SurfaceHolder getSurfaceHolder() {
		return surfaceHolder;
	}

	public XUIController getController() {
		return controller;
	}

	public void setHandleTouch(boolean status) {
		this.handleTouch = status;
	}

	Rect getDirtyRect() {
		return dirtyRect;
	}

	XUIEventListener getXUIEventListener() {
		return eventListener;
	}
	
	Object getInitParam() {
		return initParam;
	}
	
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		this.surfaceHolder = holder;

		int sw = this.getWidth();
		int sh = this.getHeight();

		Common.viewWidth = 800;
		Common.viewHeight = 480;
		// Taking the max and min treats the screen as landscape even if the view is measured in
		// portrait.
		Common.screenWidth = Math.max(sw, sh);
		Common.screenHeight = Math.min(sw, sh);

		this.setFixedSize(holder);
	}

	public void surfaceCreated(SurfaceHolder holder) {
		this.surfaceHolder = holder;

		int sw = this.getWidth();
		int sh = this.getHeight();

		Common.viewWidth = 800;
		Common.viewHeight = 480;
		Common.screenWidth = Math.max(sw, sh);
		Common.screenHeight = Math.min(sw, sh);

		this.setFixedSize(holder);

		// The controller and its thread are created only once, so a recreated surface reuses the
		// running controller.
		if (controller == null) {
			controller = new XUIController(this.gameState);
			controller.initWithView(this);

			if (eventListener != null) {
				eventListener.onXUIInitialized();
			}
		}

		this.surfaceHolder.setSizeFromLayout();
		// The view is resized to the full physical screen; the 800x480 buffer is scaled up to fill
		// it.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(Common.screenWidth, Common.screenHeight);
		this.setLayoutParams(params);
	}

	private void setFixedSize(SurfaceHolder holder) {
		Common.viewOffX = 0;
		Common.viewOffY = 0;
		// Example: a 1600x960 screen over the 800x480 view gives a scale of 2.0 on both axes.
		Common.viewScaleX = (float) Common.screenWidth / Common.viewWidth;
		Common.viewScaleY = (float) Common.screenHeight / Common.viewHeight;

		// With offsets zero the dirty rect and buffer are exactly the 800x480 view.
		int dirtyWidth = Common.viewWidth + Common.viewOffX * 2;
		int dirtyHeight = Common.viewHeight + Common.viewOffY * 2;

		dirtyRect.left = 0;
		dirtyRect.top = 0;
		dirtyRect.right = dirtyWidth;
		dirtyRect.bottom = dirtyHeight;

		holder.setFixedSize(dirtyWidth, dirtyHeight);
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		this.surfaceHolder = holder;
	}

	public boolean onTouchEvent(MotionEvent event) {
		Common.addMotionEvent(event, System.currentTimeMillis());
		// The event is queued regardless; the return value only tells Android whether it was
		// consumed.
		return handleTouch;
	}
}
