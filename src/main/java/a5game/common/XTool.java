package a5game.common;

import android.app.Activity;
import android.widget.FrameLayout;

import java.io.IOException;
import java.io.InputStream;

/**
 * The engine's static helpers: assets of the running Activity.
 */
public class XTool {
	private static Activity activity;

	/**
	 * Called by each Activity once its view is in place; the Activity's assets serve every later
	 * load. The layout is not needed by the engine.
	 */
	public static void init(Activity activity, FrameLayout layout) {
		XTool.activity = activity;
	}

	/** Opens a file under the APK's assets/, e.g. "anim/logo/logo.am". */
	public static InputStream openAsset(String path) throws IOException {
		return activity.getAssets().open(path);
	}
}
