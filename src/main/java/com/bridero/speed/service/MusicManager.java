/*
 * Plays one looping background track at a time through a single static MediaPlayer, following the
 * music setting in UserData. currentMusic holds the track now playing, or -1. pause moves it into
 * previousMusic, so start(MUSIC_PREVIOUS) can resume the paused player, or recreate that track if
 * the player is gone. release stops playback and forgets both tracks.
 */
package com.bridero.speed.service;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import com.bridero.speed.data.UserData;

public class MusicManager {
	public static final int MUSIC_PREVIOUS = -1;
	
	public static final int MUSIC_MENU = 1;
	public static final int MUSIC_GAME_1 = 2;
	public static final int MUSIC_GAME_2 = 3;
	
	private static final String TAG = "MusicManager";
	
	private static MediaPlayer player = null;
	
	private static int currentMusic = -1;
	private static int previousMusic = -1;
	
	public static void start(int music) {
		if (UserData.instance().music)
			start(music, false);
	}

	public static void start(int music, boolean force) {
		// Requires music to be enabled, either force or no current track, and a track different
		// from the current one; after pause, a plain start therefore works again.
		if (UserData.instance().music && ((force)||(currentMusic < 0)) && !(currentMusic > 0 && currentMusic == music)) {
			boolean av = UserData.instance().music;
			
			if (music == MUSIC_PREVIOUS) {
				music = previousMusic;
				currentMusic = previousMusic;
				
				// Resuming keeps the paused position; if start throws, the code falls through and
				// recreates previousMusic from its beginning.
				if (av && player != null) {
					try {
						player.start();
						return;
					}
					catch (Exception e) {
						Log.e(TAG, e.getMessage(), e);
					}
				}
			}
			
			currentMusic = -1;
			
			releaseEx();
			
			currentMusic = music;
			
			final boolean looping = true;
			final Context context = Utils.getAppContext();
			
			if (av) {
				try {
					switch (music) {
					case MUSIC_GAME_1:
						player = MediaPlayer.create(context, Utils.rawID("music_game_1"));
						break;
					case MUSIC_GAME_2:
						player = MediaPlayer.create(context, Utils.rawID("music_game_2"));
						break;
					case MUSIC_MENU:
						player = MediaPlayer.create(context, Utils.rawID("music_menu"));
						break;
					default:
						Log.e(TAG, "unsupported music number - " + music);
						return;
					}
					
					player.setLooping(looping);
					player.start();
				}
				catch (Exception e) {
					Log.e(TAG, e.getMessage(), e);
				}
			}
		}
	}
	
	public static void pause() {
		if (player != null) {
			try {
				player.pause();
			}
			catch (Exception e) {
				Log.e(TAG, e.getMessage(), e);
			}
		}

		// Keeps a second pause from overwriting the saved track with -1.
		if (currentMusic != -1)
			previousMusic = currentMusic;
		
		currentMusic = -1;
	}
	
	public static void release() {
		releaseEx();
		
		currentMusic = -1;
		previousMusic = -1;
	}
	
	public static int getPreviousMusic() {
		return previousMusic;
	}

	private static void releaseEx() {
		Log.d(TAG, "Releasing media players");
		
		if (player != null) {
			try {
				// player is set to null only if release succeeds; a failed stop does not skip release.
				player.stop();
			}
			catch (Exception e) {
				Log.e(TAG, e.getMessage(), e);
			}
			try {
				player.release();
				player = null;
			}
			catch (Exception e) {
				Log.e(TAG, e.getMessage(), e);
			}
		}
	}
}
