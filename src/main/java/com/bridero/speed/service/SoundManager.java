/*
 * Plays named sound effects through one SoundPool held in a singleton. Playback is gated by the
 * user's music setting, a mute mode with an allow-list, and a short repeat guard for one chosen
 * effect. init must run first: it keeps the Context, builds the pool and the maps, and loads the
 * menu sounds, while initMore loads one of two further groups later. Each playSound looks the name
 * up in soundMap, plays it at the current music-stream volume and stores the stream id in playMap
 * so stopSound can stop it. update must be called once per frame for the repeat guard to expire.
 */
package com.bridero.speed.service;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.bridero.speed.data.UserData;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 游戏的声音管理类
 */

public class SoundManager {

    /**
     * Length of the repeat guard in update calls; the tick is set to this value minus one because
     * it counts down to -1, so a value of 2 blocks the effect for two update calls.
     */
    private static final int KRepeatProtectFrameCount = 2;

    private static SoundManager instance = null;
    private Context context;
    private SoundPool soundPool;
    /**
     * Maps an effect name to the sound id returned by SoundPool.load.
     */
    private HashMap<String, Integer> soundMap;
    /**
     * Names still allowed to play while mute is true.
     */
    private ArrayList<String> muteExceptSfx;
    private boolean mute = false;
    private int volume;

    /**
     * Maps an effect name to the stream id of its latest play, for stopSound.
     */
    private HashMap<String, Integer> playMap;

    /**
     * The single effect under the repeat guard; null means no guard is active.
     */
    private String repeatProtectSfx;
    /**
     * A value of -1 means the guard is idle; 0 or more means the guarded effect is suppressed.
     */
    private int repeatProtectFrameTick = -1;

    public static SoundManager instance() {
        if (instance == null) {
            instance = new SoundManager();
        }
        return instance;
    }

    private SoundManager() {

    }

    public void init(Context context) {
        this.context = context;

        // At most 20 streams play at once.
        soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);

        soundMap = new HashMap<String, Integer>();

        AudioManager aMgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Read again on every play, so this first value only matters until the first sound.
        volume = aMgr.getStreamVolume(AudioManager.STREAM_MUSIC);

        preload(context, "button", Utils.rawID("sfx_button"));

        preload(context, "startButton_1", Utils.rawID("sfx_startbutton_part1"));
        preload(context, "startButton_2", Utils.rawID("sfx_startbutton_part2"));
        preload(context, "startButton_3", Utils.rawID("sfx_startbutton_part3"));
        preload(context, "startButton_4", Utils.rawID("sfx_startbutton_part4"));

        preload(context, "logo_1", Utils.rawID("sfx_logo_part1"));
        preload(context, "logo_2", Utils.rawID("sfx_logo_part2"));

        preload(context, "menu_welcome", Utils.rawID("sfx_menu_welcome"));

        this.playMap = new HashMap<String, Integer>();
        this.muteExceptSfx = new ArrayList<String>();
    }

    /**
     * Needs the Context kept by init. A which of 0 loads the race sounds; any other value loads
     * the shop, car and result sounds. Loading a name again replaces its sound id in soundMap.
     */
    public void initMore(int which) {

        if (which == 0) {
            preload(context, "car_unlock", Utils.rawID("sfx_car_unlock"));
            preload(context, "purchase_success", Utils.rawID("sfx_purchase_success"));

            preload(context, "game_engine_start", Utils.rawID("sfx_game_engine_start"));
            preload(context, "game_hit_lightning", Utils.rawID("sfx_game_hit_lightning"));
            preload(context, "game_hit_missile", Utils.rawID("sfx_game_hit_missile"));
            preload(context, "game_hit_gas", Utils.rawID("sfx_game_hit_gas"));
            preload(context, "game_item_acc", Utils.rawID("sfx_game_item_acc"));
            preload(context, "game_item_gas_voice", Utils.rawID("sfx_game_item_gas_voice"));
            preload(context, "game_item_lightning", Utils.rawID("sfx_game_item_lightning"));
            preload(context, "game_item_lightning_voice", Utils.rawID("sfx_game_item_lightning_voice"));
            preload(context, "game_item_missile", Utils.rawID("sfx_game_item_missile"));
            preload(context, "game_item_missile_voice", Utils.rawID("sfx_game_item_missile_voice"));
            preload(context, "game_nos", Utils.rawID("sfx_game_nos"));
            preload(context, "game_last_round", Utils.rawID("sfx_game_last_round"));
            preload(context, "game_appraise_1", Utils.rawID("sfx_game_appraise_1"));
            preload(context, "game_appraise_2", Utils.rawID("sfx_game_appraise_2"));
            preload(context, "game_be_careful_1", Utils.rawID("sfx_game_be_careful_1"));
            preload(context, "game_be_careful_2", Utils.rawID("sfx_game_be_careful_2"));
            preload(context, "game_be_careful_3", Utils.rawID("sfx_game_be_careful_3"));
            preload(context, "game_drift_1", Utils.rawID("sfx_game_drift_1"));
            preload(context, "game_drift_2", Utils.rawID("sfx_game_drift_2"));
            preload(context, "game_drift_voice_0", Utils.rawID("sfx_game_drift_voice_0"));
            preload(context, "game_drift_voice_1", Utils.rawID("sfx_game_drift_voice_1"));
            preload(context, "game_drift_voice_2", Utils.rawID("sfx_game_drift_voice_2"));
            preload(context, "game_drift_voice_3", Utils.rawID("sfx_game_drift_voice_3"));
            preload(context, "game_overtake_npc", Utils.rawID("sfx_game_overtake_npc"));
            preload(context, "game_start_1", Utils.rawID("sfx_game_start_1"));
            preload(context, "game_start_2", Utils.rawID("sfx_game_start_2"));
            preload(context, "game_start_3", Utils.rawID("sfx_game_start_3"));
            preload(context, "game_start_go", Utils.rawID("sfx_game_start_go"));
            preload(context, "game_story_1", Utils.rawID("sfx_game_story_1"));
            preload(context, "game_story_3", Utils.rawID("sfx_game_story_3"));
            preload(context, "game_story_4", Utils.rawID("sfx_game_story_4"));
            preload(context, "game_story_5", Utils.rawID("sfx_game_story_5"));
            preload(context, "game_survival_last", Utils.rawID("sfx_game_survival_last"));

        } else {

            preload(context, "shop_item", Utils.rawID("sfx_shop_item"));
            preload(context, "shop_gold", Utils.rawID("sfx_shop_gold"));
            preload(context, "shop_purchased_gold", Utils.rawID("sfx_shop_purchased_gold"));
            preload(context, "shop_purchased_item", Utils.rawID("sfx_shop_purchased_item"));

            preload(context, "car_purchased", Utils.rawID("sfx_car_purchased"));
            preload(context, "car_upgraded", Utils.rawID("sfx_car_upgraded"));
            preload(context, "car_show_upgrade", Utils.rawID("sfx_car_show_upgrade"));

            preload(context, "car_seduce0", Utils.rawID("sfx_car_seduce0"));
            preload(context, "car_seduce1", Utils.rawID("sfx_car_seduce1"));
            preload(context, "car_seduce2", Utils.rawID("sfx_car_seduce2"));
            preload(context, "car_secret", Utils.rawID("sfx_car_secret"));

            preload(context, "car_purchase_show0", Utils.rawID("sfx_car_purchase_show0"));
            preload(context, "car_purchase_show1", Utils.rawID("sfx_car_purchase_show1"));

            preload(context, "game_congratulation", Utils.rawID("sfx_game_congratulation"));
            preload(context, "game_failed", Utils.rawID("sfx_game_failed"));
            preload(context, "game_win", Utils.rawID("sfx_game_win"));
            preload(context, "please_activate", Utils.rawID("sfx_please_activate"));
            preload(context, "break_record", Utils.rawID("sfx_break_record"));
            preload(context, "achievement_guide", Utils.rawID("sfx_achievement_guide"));
            preload(context, "achievement_new", Utils.rawID("sfx_achievement_new"));
            preload(context, "purchase_guide", Utils.rawID("sfx_purchase_guide"));
            preload(context, "game_item_gold", Utils.rawID("sfx_game_item_gold"));
            preload(context, "game_car_roar_1", Utils.rawID("sfx_game_car_roar_1"));
            preload(context, "game_car_roar_2", Utils.rawID("sfx_game_car_roar_2"));
            preload(context, "global_rank_guide", Utils.rawID("sfx_global_rank_guide"));
            preload(context, "game_global_rank_up", Utils.rawID("sfx_game_global_rank_up"));
        }
    }

    /**
     * Clears the allow-list and the repeat guard, but leaves the mute flag and the recorded stream
     * ids as they are.
     */
    public void reset() {
        this.muteExceptSfx.clear();
        this.repeatProtectSfx = null;
        this.repeatProtectFrameTick = -1;
    }

    public void setMute(boolean toMute) {
        this.mute = toMute;
    }

    /**
     * A null argument empties the allow-list instead of adding an entry; duplicate entries are
     * kept but make no difference to contains.
     */
    public void addMuteExceptSfx(String except) {
        if (except == null) {
            this.muteExceptSfx.clear();
        } else {
            this.muteExceptSfx.add(except);
        }
    }

    /**
     * Non-looping shortcut.
     */
    public void playSound(String name) {

        if (UserData.instance().music) {
            playSound(name, false);
        }
    }

    /**
     * Only the stream from the most recent play of this name can be stopped, because playMap keeps
     * one id per name; names never played are ignored.
     */
    public void stopSound(String name) {
        if (playMap.containsKey(name)) {
            int playId = playMap.get(name);
            soundPool.stop(playId);
        }
    }

    public void playSound(String name, boolean loop) {

        if (!UserData.instance().music) {
            return;
        }
        // With mute on, only allow-listed names get past here, and a blocked call does not start
        // the repeat guard.
        if (mute && !muteExceptSfx.contains(name)) {
            return;
        }

        // suppress the protected sfx while its frame tick is still running
        if (repeatProtectSfx != null && repeatProtectSfx.equals(name)) {

            if (repeatProtectFrameTick >= 0) {
                return;
            } else {
                // Starts the guard even if the name turns out not to be loaded below. Example: a
                // play sets the tick to 1, one update takes it to 0 and the next to -1, and only
                // then will the next play of this name sound.
                repeatProtectFrameTick = KRepeatProtectFrameCount - 1;
            }
        }

        if (soundMap.containsKey(name)) {
            int sound = soundMap.get(name);
            // The stream volume is read fresh on each play, so changes to the music stream volume
            // since init are picked up.
            AudioManager aMgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            volume = aMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
            // A loop value of -1 repeats until stopped and 0 plays once; priority 1 and rate 1.0
            // are the same for every effect.
            int curSoundId = soundPool.play(sound, volume, volume, 1, loop ? -1 : 0, 1.0f);
            recordPlayId(name, curSoundId);
        }
    }

    /**
     * Plays the button effect; the music flag is checked here and again in playSound.
     */
    public void click() {

        if (UserData.instance().music) {
            playSound("button");
        }
    }

    /**
     * Switching the guarded effect also clears any running countdown.
     */
    public void setRepeatProtectSfx(String sfx) {
        this.repeatProtectSfx = sfx;
        this.repeatProtectFrameTick = -1;
    }

    /**
     * delta is not used; each call counts down one frame and stops at -1.
     */
    public void update(float delta) {
        if (this.repeatProtectFrameTick >= 0) {
            this.repeatProtectFrameTick--;
        }
    }

    private void preload(Context context, String name, int resID) {
        soundMap.put(name, soundPool.load(context, resID, 1));
    }

    /**
     * Keeps only the newest stream id per name, so an earlier stream of that name that is still
     * playing loses its handle.
     */
    private void recordPlayId(String name, int playId) {
        if (playMap.containsKey(name)) {
            playMap.remove(name);
        }

        playMap.put(name, playId);
    }
}
