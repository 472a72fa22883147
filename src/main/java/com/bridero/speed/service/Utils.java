/*
 * Static helpers shared across the app, with no instances. The app context and the current
 * activity are held in static fields. The screen size is read once, from the first activity passed
 * to attachActivity. Resource lookup, layout sizing, dialogs, vibration and memory queries all go
 * through the stored activity, so attachActivity must run before them. The other groups are pure
 * helpers: interpolation and weighted random picks, bit-field status flags, rectangle math, stream
 * and file I/O, bitmap loading, a network check, an XOR number mask and a day count.
 */
package com.bridero.speed.service;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridero.speed.components.HuzAlertDialog;
import com.bridero.speed.components.MyToast;
import com.bridero.speed.data.Rect;
import com.bridero.speed.data.UI;
import com.bridero.speed.data.UIDims;
import com.threed.jpct.SimpleVector;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

public class Utils {
    
    private static Context context = null;
    private static Activity activity = null;
    
    /**
     * Both start at -1, so the two getters return -1 until an activity has been attached.
     */
    private static int screenWidth = -1, screenHeight = -1;
    
    private static MyToast toast = null;
    private static String strLocalPath;
    
    public static void setAppContext (Context appContext) {
        context = appContext;
    }
    
    public static Context getAppContext () {
        return context;
    }
    
    /**
     * Screen size is measured only on the first attach with a non-null activity, because of the
     * screenWidth < 0 check. Later attaches just replace the stored activity.
     */
    public static void attachActivity (Activity _activity) {
        activity = _activity;
        if (activity != null && screenWidth < 0) {
            Display display = activity.getWindowManager().getDefaultDisplay();
            screenWidth = display.getWidth();
            screenHeight = display.getHeight();
        }
    }
    
    /**
     * Clears the field only when the same activity is passed. A newer activity attached before the
     * old one detaches is therefore kept.
     */
    public static void detachActivity (Activity _activity) {
        if (activity != null && activity == _activity)
            activity = null;
    }
    
    public static Activity getActivity () {
        return activity;
    }
    
    public static long getSystemMemorySize() {
    	// Needs an attached activity. Returns the currently available memory in bytes, not the
    	// device total.
    	ActivityManager am = (ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE);
    	ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
    	am.getMemoryInfo(mi);
    	return mi.availMem;
    }
    
    public static int animID (String name) {
        return resID(name, "anim");
    }
    
    public static int rawID (String name) {
        return resID(name, "raw");
    }
    
    public static int layoutID (String name) {
        return resID(name, "layout");
    }
    
    /**
     * Drops everything from the first dot, so "bg.png" becomes "bg". A name that starts with a dot
     * (i == 0) is passed on unchanged. Returns 0 when no resource of that type matches.
     */
    public static int resID (String name, String file) {
        int i = name.indexOf(".");
        String _name = i > 0 ? name.substring(0, i) : name;
        return activity.getResources().getIdentifier(_name, file, activity.getPackageName());
    }
    
    public static InputStream rawIS (String name)  {
        int rid = rawID(name);
        return activity.getResources().openRawResource( rid );
    }
    
    public static InputStream assetIS (String name) throws Exception {
        return activity.getResources().getAssets().open(name);
    }
    
    /**
     * Width is always the larger side and height the smaller, so the values read as landscape
     * whatever the orientation was when they were measured.
     */
    public static int getScreenWidth () {
        return Math.max(screenWidth, screenHeight);
    }
    
    public static int getScreenHeight () {
        return Math.min(screenWidth, screenHeight);
    }
    
    public static void fitViewToScreen (View view, int resID) {
        fitViewToScreen(view, resID, false);
    }
    
    public static void fitViewToScreen (View view, int resID, boolean hasText) {
        UIDims dim;
        dim = UI.dim(resID);
        fitViewToScreen (view, dim, hasText);
    }
    
    /**
     * A value of -9999 in dim means "not set": that margin or the font size is left at its
     * default. Font sizes are applied in raw pixels. The params are RelativeLayout ones, so the
     * view is expected to sit in a RelativeLayout.
     */
    public static void fitViewToScreen (View view, UIDims dim, boolean hasText) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dim.width, dim.height);
        if (dim.left != -9999)
            params.leftMargin = dim.left;
        if (dim.top != -9999)
            params.topMargin = dim.top;
        view.setLayoutParams(params);
        
        if (hasText && dim.fontSize != -9999) {
            if (view instanceof TextView) {
                ((TextView)view).setTextSize(TypedValue.COMPLEX_UNIT_PX, dim.fontSize);
            }
            if (view instanceof Button) {
                ((Button)view).setTextSize(TypedValue.COMPLEX_UNIT_PX, dim.fontSize);
            }
        }
    }
    
    
    public static void showNotificationAlert (String title, String message) {
        // Built on the attached activity. Its one positive button only plays the click sound, and
        // the dialog closes as the builder's default behaviour decides.
        new HuzAlertDialog.Builder(Utils.getActivity())
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SoundManager.instance().click();
                }
            })
            .show();
        
    }
    
    /**
     * Message 999 is the only one handled; it dismisses the current toast.
     */
    private static Handler toast_Handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case 999: // cancel toast
                Utils.cancelToast();
                break;

            default:
                break;
            }
        }
    };
    
    public static void showNotificationToast (String message) {
        showNotificationToast(message, -0.3f);
    }
    
    public static void showNotificationToast (String message, float offsetY) {
    	// Any pending dismiss is removed first, so an earlier call's timer cannot dismiss the
    	// toast created here.
    	toast_Handler.removeMessages(999);
        if (toast != null)
            toast.cancel();
        toast = new MyToast (getAppContext(), 16);
        toast.show(message, offsetY);
        android.os.Message message1 = toast_Handler.obtainMessage(999);
        // The dismiss for this toast is posted 100 ms after it is shown.
        toast_Handler.sendMessageDelayed(message1, 100);
    }
    
    private static void cancelToast () {
        if (toast != null)
            toast.dismiss();
    }
    
    public static void vibrate () {
        Vibrator vibrator = (Vibrator)activity.getSystemService(Service.VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }
    
    public static boolean isLowEndDevice () {
        int sdk_ver = Build.VERSION.SDK_INT;
        Log.v("Android Version", Integer.toString(sdk_ver));
        
        // Any platform below API level 14 counts as low end.
        if (sdk_ver < 14 )
            return true;
        else
            return false;
    }
    
    /**
     * Arguments come in the order (min, max, value), not value first.
     */
    public static float clamp (float min, float max, float v) { 
        return v > max ? max : (v < min ? min : v); 
    }
    
    public static int clamp (int min, int max, int v) { 
        return v > max ? max : (v < min ? min : v); 
    }
    
    /**
     * cur is not clamped, so cur = 1.5 extrapolates past "to". Use lerpSafe for a 0..1 range.
     */
    public static float lerp (float from, float to, float cur) { 
        return from + (to-from)*cur; 
    }
    
    public static float lerpSafe (float from, float to, float cur) { 
        return lerp(from, to, clamp(0.f, 1.f, cur)); 
    }
    
    /**
     * Each component is clamped through lerpSafe, unlike the scalar lerp.
     */
    public static SimpleVector lerp (SimpleVector from, SimpleVector to, float cur) { 
        SimpleVector ret = new SimpleVector();
        ret.x = lerpSafe(from.x, to.x, cur);
        ret.y = lerpSafe(from.y, to.y, cur);
        ret.z = lerpSafe(from.z, to.z, cur);
        return ret;
    }
    
    public static float randomInRange (float min, float max) {
        // The clamp keeps the result inside [min, max] even after float rounding.
        float ret = (float)(min + (max - min) * Math.random());
        return clamp(min, max, ret);
    }
    
    public static int randomInRange (int min, int max) {
        // Floor gives a value in [min, max). The clamp to max-1 keeps the upper bound exclusive,
        // so (0, 3) yields 0, 1 or 2.
        int ret = (int)(Math.floor(min + (max - min) * Math.random()));
        return clamp(min, max-1, ret);
    }
    
    /**
     * Returns 100 bucket indices laid out by the given shares. Bucket 0 is spread evenly over the
     * array and the other buckets fill the remaining slots in random order.
     */
    public static int[] flatRandom (float[] percentage) {
        int[] base = new int[percentage.length];
        int t = 0;
        int i;
        for (i=0; i<base.length-1; ++i) {
            base[i] = Math.round (percentage[i]*100.f);
            t += base[i];
        }
        // The last bucket takes what is left of 100 after rounding, so the counts always total
        // exactly 100. Example: {0.3, 0.5, 0.2} gives 30, 50 and 20.
        base[base.length - 1] = 100 - t;
        
        int[] flat = new int[base[0]];
        
        // Splits 0..99 into base[0] slots of width df and picks one position in each. With 30
        // zeros, df is 3.33 and slot 0 picks from 0..2. Each slot starts at or after the previous
        // slot's end, so flat is strictly increasing, which the single-pass merge below relies on.
        float df = 100.f / base[0];
        for (i=0; i<base[0]; ++i) {
            int s = Math.round(df * i);
            int e = Math.round(df * (i+1));
            flat[i] = randomInRange(s, e);
        }
        
        // Holds each bucket index from 1 upward, repeated by its count: 50 ones then 20 twos in
        // the example. Its length exactly matches the slots not taken by zeros.
        int[] others = new int[100 - base[0]];
        int idx = 0;
        for (i=1; i<base.length; ++i) {
            int j = 0;
            int n = base[i];
            while (j<n) {
                others[idx] = i;
                ++j;
                ++idx;
            }
        }
        
        // Shuffled order in which the non-zero entries are drawn.
        int[] other_idx = randomPerm(100 - base[0]);
        
        int[] ret = new int[100];
        int tmp;
        idx = 0;
        tmp = 0;
        // Walks positions 0..99 in order. A position equal to the next chosen zero slot gets
        // bucket 0; every other position takes the next shuffled entry.
        for (i=0; i<ret.length; ++i) {
            if ((idx < flat.length) && (i == flat[idx])) {
                ret[i] = 0;
                ++ idx;
            } else {
                ret[i] = others[other_idx[tmp++]];
            }
        }
        
        return ret;
    }
    
    /**
     * Returns 0..size-1 in random order. Each step draws a random index into the shrinking list
     * and removes that element, so no value repeats.
     */
    public static int [] randomPerm (int size) {
        ArrayList<Integer> group = new ArrayList<Integer>(size);
        int i;
        for (i=0; i<size; ++i) 
            group.add(new Integer(i));
        
        int n;
        int idx;
        int[] ret = new int[size];
        for (i=0; i<size; ++i) {
            n = group.size();
            idx = randomInRange(0, n);
            ret[i] = group.get(idx);
            group.remove(idx);
        }
        
        return ret;
    }
    
    /*
     * percentage has length N, means we have N buckets
     * We randomly pick one bucket and return its index depending on percentage.
     */
    public static int randomBucketFromPercentage (float[] percentage) {
        // grade holds cumulative bounds. {0.2, 0.5, 0.3} gives 0, 0.2, 0.7, 1.0, and r = 0.65
        // falls in bucket 1.
        float[] grade = new float[percentage.length + 1];
        grade[0] = 0;
        int i;
        for (i=0; i<grade.length-1; ++i) {
            grade[i+1] = grade[i] + percentage[i];
        }
        
        float r = randomInRange(0.f, 1.f);
        for (i=0; i<grade.length-1; ++i) {
            // A value exactly on a boundary goes to the lower bucket, because the buckets are
            // checked in order.
            if (grade[i] <= r && grade[i+1] >= r) return i;
        }
        
        // Reached only when r lies above the summed percentages, for example when they total less
        // than 1.
        return 0;
    }
    
    // type: 0 linear, 1 ease-out cubic, 7 path (up and back), 5 ease-out back, 3 ease-out elastic
    public static float interpolate (float t, float type, float extra) {
        // These checks run before the type is looked at, so every type returns exactly 0 at t <= 0
        // and 1 at t >= 1.
        if (t <= 0.f) return 0.f;
        if (t >= 1.f) return 1.f;
        
        if (type == 0.f) {
            // nothing
        } else if (type == 1.f) {
            // Cubic ease-out: t = 0.5 gives (-0.5)^3 + 1 = 0.875.
            t -= 1;
            t = (t*t*t) + 1;
        } else if (type == 7.f) {
            // Rises to 1 at the midpoint and falls back toward 0. For example t = 0.75 gives 1 -
            // 0.25*2 = 0.5.
            if (t <= 0.5f) {
                t *= 2;
            } else {
                t = 1.f - (t - 0.5f) * 2;
            }
        } else if (type == 5.f) {
            if (t <= 0.f) return 0.f;
            if (t >= 1.f) return 1.f;
            float s = extra;
            // Overshoot amount. Any extra <= 0 falls back to 1.70158, and the curve passes above 1
            // before settling at 1.
            if (s <= 0) s = 1.70158f;
            t -= 1.f;
            t = t * t * ((s + 1) * t + s) + 1;
        } else if (type == 3.f) {
            if (t <= 0) return 0.f;
            if (t >= 1) return 1.f;
            double a = 1.f;
            float s = 0.125f;
            // A sine wave with a period of 0.5, scaled by an envelope that shrinks to 0 as t nears
            // 1, so the result oscillates around 1 and settles there.
            t = (float)((1 - Math.sqrt(1 - (t-1)*(t-1))) * a * Math.sin( (t-s)*2*Math.PI/0.5 ) + 1);
        } else {
            // Any unknown type yields 0.
            t = 0.f;
        }
        return t;
    }
    
    /**
     * True when the bits of status under mask equal st exactly.
     */
    public static boolean isStatus (int status, int st, int mask) {
        return ((status & mask) == st);
    }
    
    /**
     * Clears the masked field, then ORs in st. Example: status 0x35, mask 0x0F, st 0x02 gives
     * 0x32. Bits of st outside the mask are also set.
     */
    public static int setStatus (int status, int st, int mask) {
        int clear = status & ~mask;
        return (clear | st);
    }
    
    /**
     * Treats the masked field as an ordered number and compares it with st.
     */
    public static boolean isBeyondStatus (int status, int st, int mask) {
        return ((status & mask) >= st);
    }
    
    /**
     * True if any bit of st is set in both status and mask.
     */
    public static boolean hasStatus (int status, int st, int mask) {
        return ((status & mask & st) != 0);
    }
    
    public static int clearStatus (int status, int st) {
        return (status & (~st));
    }
    
    public static boolean isPointInRect (int x, int y, int rx, int ry, int rw, int rh) {
        // Half-open bounds: a point on the right or bottom edge is outside.
        return (x >= rx) && (x < rx+rw) && (y >= ry) && (y < ry+rh);
    }
    
    // dir: -1 both axes, 0 horizontal only, 1 vertical only
    public static Rect resizeRect (int x, int y, int w, int h, float scale, int dir) {
        // Keeps the centre and scales only the chosen axes. Example: x=10, w=20, scale 1.5, dir 0
        // gives centre 20, width 30, left 5, with y and h unchanged.
        float sx = (dir == -1 || dir == 0) ? scale : 1.f;
        float sy = (dir == -1 || dir == 1) ? scale : 1.f;
        float cx = x + Math.round(w * 0.5f);
        float cy = y + Math.round(h * 0.5f);
        float w1 = Math.round(w * sx);
        float h1 = Math.round(h * sy);
        return new Rect(Math.round(cx-0.5f*w1), Math.round(cy-0.5f*h1), Math.round(w1), Math.round(h1));
    }
    
    /**
     * Reads bytes up to LF or end of stream. The bytes are decoded with the platform default
     * charset.
     */
    public static String readLine (InputStream is) throws Exception {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        for (;;) {
            int c = is.read();
            if (c == -1 || c == 0x0a) {
                break;
            }
            baos.write(c);
        }
        
        String ret = new String(baos.toByteArray());
        // Cuts at the last CR anywhere in the line, not only a trailing one.
        if (ret.length() > 0 && ret.lastIndexOf(0x0d) != -1) {
            ret = ret.substring(0, ret.lastIndexOf(0x0d));
        }
        // An empty line comes back as null, the same as end of stream, so readAllLines stops at
        // the first blank line.
        if (ret.length() <= 0) ret = null;
        return ret;
    }
    
    public static String[] readAllLines (InputStream is) throws Exception {
        ArrayList<String> group = new ArrayList<String>();
        String line = readLine(is);
        while (line != null) {
            group.add(line);
            line = readLine(is);
        }
        // Returns null rather than an empty array when no line was read.
        if (group.size() <= 0) return null;
        String[] ret = new String[group.size()];
        for (int i=0; i<group.size(); ++i)
            ret[i] = group.get(i);
        return ret;
    }
    
    public static String readFullText (InputStream is) throws Exception {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        for (;;) {
            int c = is.read();
            if (c == -1)
                break;
            baos.write(c);
        }
        String ret = new String(baos.toByteArray());
        return ret;
    }
    
    /**
     * Finds the first occurrence of key, then the first '=' after it, and returns the rest up to
     * LF. Example: "a=1\nb=2" with key "b" gives "2". A CR before the LF is kept. Returns null
     * when key or '=' is not found.
     */
    public static String getValue (String full, String key) {
        String ret = null;
        if (full == null || key == null) return ret;
        int head = full.indexOf(key);
        int eq = full.indexOf('=', head + key.length());
        if (head >= 0 && eq >= 0) {
            ret = full.substring(eq + 1);
            int cp = ret.indexOf(0x0a);
            if (cp != -1) {
                ret = ret.substring(0, cp);
            }
        }
        return ret;
    }
    
    /**
     * On an encoding failure, such as an unknown charset, the input is returned unchanged.
     */
    public static String urlEncode (String content, String charset) {
        String ret = content;
        try {
            ret = URLEncoder.encode(content, charset);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
    
    /**
     * "run.png" with frame 3 gives "run_3.png". key must contain a dot, or substring(-1) throws.
     */
    public static String getSequenceFileName (String key, int frame) {
        int i = key.lastIndexOf('.');
        String head = key.substring(0, i);
        String tail = key.substring(i);
        return String.format("%s_%d%s", head, frame, tail);
    }
    
    public static byte[] readFully (InputStream is) throws Exception {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (;;) {
            int len = is.read(buffer);
            if (len == -1) break;
            if (len > 0) baos.write(buffer, 0, len);
        }
        
        return baos.toByteArray();
    }
    
    /**
     * The stream must begin with a 4-byte big-endian int, which is read and discarded, followed by
     * gzip data. The result is the fully inflated bytes.
     */
    public static byte[] unzipFully (InputStream is) throws Exception {
    	DataInputStream dis = new DataInputStream(is);
    	// skip the leading size header
    	dis.readInt();
    	GZIPInputStream gzip = new GZIPInputStream(dis);
        return readFully(gzip);
    }
    
    public static void ensurePath (String path_name) {
        File path = new File(path_name);
        if (!path.exists()) {
            path.mkdirs();
        }
    }
    
    /**
     * An existing file is truncated, because the FileOutputStream is opened without append.
     * Failures are only printed, so callers cannot tell whether the write succeeded.
     */
    public static void writeToFile (StringBuffer stringbuffer, String file_name) {
        try {
            File file = new File(file_name);
            file.createNewFile();
            FileOutputStream outputstream = new FileOutputStream(file);
            try {
                String s = stringbuffer.toString();
                // The string is encoded with the platform default charset.
                byte[] bytes = s.getBytes();
                outputstream.write(bytes);
                outputstream.flush();
            } finally {
                outputstream.close();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
    
    public static void writeToFile (byte[] file_data, String file_name) {
        try {
            File file = new File(file_name);
            file.createNewFile();
            FileOutputStream outputstream = new FileOutputStream(file);
            try {
                outputstream.write(file_data);
                outputstream.flush();
            } finally {
                outputstream.close();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
    
    public static boolean isFileExist (String file_name) {
        File file = new File(file_name);
        return file.exists();
    }
    
    /**
     * The result is cached on first call. If storage was not mounted then, the empty string is
     * kept for the whole process even if it is mounted later.
     */
    public static String getSpeed5AGDir () {
    	
    	if (strLocalPath == null){
    		String sdState = Environment.getExternalStorageState();
             if (Environment.MEDIA_MOUNTED.equals(sdState)) {
 	             File sdDir = Environment.getExternalStorageDirectory();
 	             strLocalPath = sdDir.getAbsolutePath() + "/speed/";
             }else{
             	strLocalPath = "";
             }
    	}
        
        return strLocalPath;
    }
    
    /**
     * RGB_565 stores two bytes per pixel and drops alpha. The resource is opened through the app
     * context, so no activity is needed.
     */
    public static Bitmap getBitmap (int resource) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565; 
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        InputStream is = Utils.getAppContext().getResources().openRawResource(resource);
        try {
            return BitmapFactory.decodeStream(is, null, opt);
        } finally {
            try {
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    public static void cleanBitmap (Bitmap mbpBackground) {
    	// Guards against recycling twice. System.gc() only requests a collection.
    	if (mbpBackground.isRecycled() == false) {
            mbpBackground.recycle();
            System.gc();
        }
    }
    
    /**
     * False for a null context or when there is no active network.
     */
    public static boolean isNetworkConnected (Context context) {
    	if (context != null){
	        ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
	        if (mNetworkInfo != null) {
	            return mNetworkInfo.isAvailable();
	        }
    	}
        return false;
    }
    
    public static int encryptNumber(int orgData) {
    	int encryptData;
    	int mask = 0x012f5b13;
    	// XOR with a fixed mask, so decryptNumber(encryptNumber(x)) == x, and applying either one
    	// twice returns the input.
    	encryptData = mask ^ orgData;
    	return encryptData;
    }
    
    public static int decryptNumber(int orgData) {
    	int plainData;
    	int mask = 0x012f5b13;
    	plainData = mask ^ orgData;
    	return plainData;
    }
    
    public static int daysBetween(long smdate, long bdate) 
    { 
        // Integer division truncates partial days: 36 hours apart gives 1. The argument order does
        // not matter because of the abs.
        long between_days=(long)((bdate-smdate)/(1000*3600*24)); 
        return Math.abs((int)between_days); 
    }

}
