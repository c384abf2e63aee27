/*
 * Plays the slot game's sound effects and stage music through libGDX, keeping every loaded asset
 * in static state. loadAll queues the effect files on an AssetManager. initAll fetches them into
 * an array once loading is done, and unloadAll releases them. The stage spin music follows the
 * same load, init, unload order for each stage. Most play_ methods map a game event to a fixed
 * index in file_names and queue it, and play_sound_by_gl_thread drains that queue one sound at a
 * time, more than 200 ms apart.
 */
package com.gallatia.casino.audio;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.gallatia.casino.info.Setting;
import com.gallatia.casino.info.SlotMachineModel;
import com.gallatia.casino.info.StageConfiguration;
import com.gallatia.util.LogUtil;

import java.util.ArrayList;

public class Audio {
	/**
	 * Time in milliseconds when the queue last played a sound; starting at 0 lets the first queued
	 * sound play at once.
	 */
	private static long sound_timestamp = 0; 
	/**
	 * Minimum gap in milliseconds between two sounds taken from the queue.
	 */
	private static long sound_timestamp_min = 200;
	/**
	 * Indexed like file_names, so a play_ index picks the sound at the same position; slots for
	 * unused names stay null.
	 */
	private static Sound[] sounds;
	private static Music music;	
	/**
	 * Index of the sound last started by play_loop, which stop_loop stops; starts at 0.
	 */
	private static int loop_index;
	
	private static String file_name_prefix = "slots_sfx/";
	/**
	 * Names here are skipped by loadAll, initAll and unloadAll.
	 */
	private static String[] file_names_unsed = {"collet-spinrun.ogg"};
	private static String[] file_names = {
		"collect bonus-timeup.ogg"
		,"collect-spin stop.ogg"
		,"collet-spinrun.ogg"
		,"collet-spinrun2.ogg"
		,"main_5inarow.ogg"
		,"main_bonus.ogg"
		,"main_bonusbegin.ogg"
		,"main_bonusgame_gameover.ogg"
		,"main_bonusgame_lucky.ogg"
		,"main_bonusgame_result.ogg"
		,"main_bonusgame_select.ogg"
		,"main_bonusgame_win.ogg"
		,"main_button_linesandbet.ogg"
		,"main_button_payout.ogg"
		,"main_congratulations.ogg"
		,"main_levelup.ogg"
		,"main_outofcoins.ogg"
		,"main_scatter.ogg"
		,"main_spinstop.ogg"
		,"main_unlock.ogg"
		,"main_wild.ogg"
		,"main_win.ogg"
		, "menu_button.ogg"
		, "menu_setting_onoff.ogg"
		, "big win.ogg"
		, "super win.ogg"
		,"gifts_collect.ogg"
		, "dailybonus.ogg"
		, "menu_title_1.ogg"
		, "menu_title_3.ogg"
		, "menu_title_8.ogg"
		, "menu_title_4.ogg"
		, "menu_title_5.ogg"
		, "menu_title_10.ogg"
		, "menu_title_2.ogg"
		, "menu_title_9.ogg"
		, "menu_title_7.ogg"
		, "menu_title_6.ogg"
		, "menu_title_11.ogg"
		, "menu_title_12.ogg"
		, "menu_title_13.ogg"
		, "menu_title_14.ogg"
		, "menu_title_15.ogg"
		, "menu_title_16.ogg"
		, "menu_title_17.ogg"
		, "menu_title_18.ogg"
		, "menu_title_19.ogg"
		, "menu_title_20.ogg"
		, "menu_title_21.ogg"
		, "menu_title_22.ogg"
		, "menu_title_23.ogg"
	};
	
	/**
	 * Bundled spin music per stage, read at stage - 1, so stage 1 uses the first entry; these
	 * paths carry no slots_sfx/ prefix.
	 */
	private static String[] spin_file_names = {
		"main_spin_1.ogg","main_spin_3.ogg","main_spin_8.ogg","main_spin_4.ogg",
		"main_spin_5.ogg","main_spin_10.ogg",
		"main_spin_2.ogg","main_spin_9.ogg","main_spin_7.ogg","main_spin_6.ogg",
		"main_spin_1.ogg","main_spin_1.ogg","main_spin_1.ogg","main_spin_1.ogg","main_spin_1.ogg",
		"main_spin_1.ogg","main_spin_1.ogg","main_spin_1.ogg","main_spin_1.ogg","main_spin_1.ogg",
		"main_spin_1.ogg","main_spin_1.ogg","main_spin_1.ogg"
	};
	
	/**
	 * First-in, first-out queue of sound indices waiting for play_sound_by_gl_thread.
	 */
	private static ArrayList<Integer> sounds_array = new ArrayList<Integer>();
	
	private static boolean is_unused(String filename) {
		for (String ef : file_names_unsed) {
			if (filename.equals(ef)) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Only queues the loads; the sounds can be used after the manager finishes loading and initAll
	 * runs.
	 */
	public static void loadAll(AssetManager manager) {
		for (String efile : file_names) {
			if (is_unused(efile)) {
				continue;
			}
			
			manager.load(file_name_prefix + efile, Sound.class);
		}
	}
	
	/**
	 * Needs every queued sound to be finished loading, since AssetManager.get fails for an asset
	 * that is not loaded yet.
	 */
	public static void initAll(AssetManager manager) {
		sounds = new Sound[file_names.length + 1];
		// i follows the position in file_names even across skipped names, which keeps array slots
		// aligned with play_ indices; for example, menu_button.ogg lands at 22.
		int i = -1;
		for (String efile : file_names) {
			i++;
			if (is_unused(efile)) {
				continue;
			}
			
			sounds[i] = manager.get(file_name_prefix + efile, Sound.class);
		}
	}
	
	public static void unloadAll(AssetManager manager) {
		for (String efile : file_names) {
			if (is_unused(efile)) {
				continue;
			}
			
			manager.unload(file_name_prefix + efile);
		}
		
		// Disposes each fetched sound and passes over the null slots of skipped names.
		for (Sound esound : sounds) {
			if (esound != null) {
				esound.dispose();
			}
		}
	}
	
	/**
	 * stage is 1-based; stage 1 loads main_spin_1.ogg.
	 */
	public static void loadStageAudio(AssetManager manager, int stage) {
		manager.load(spin_file_names[stage - 1], Music.class);
	}
	
	/**
	 * Takes the full asset path exactly as given.
	 */
	public static void loadStageAudio(AssetManager manager, String efile) {
		manager.load(efile, Music.class);
	}
	
	public static void initStageAudio(AssetManager manager, int stage) {
		// Stages below StageConfiguration.first_download_stage use the bundled list, and the rest
		// use stages/main_spin_<stage>.ogg; if stage 12 were at or above that bound, it would read
		// stages/main_spin_12.ogg. The music must already be loaded under that same path.
		music = manager.get(stage < StageConfiguration.first_download_stage ? spin_file_names[stage - 1] : "stages/main_spin_" + stage + ".ogg");
	}
	
	public static void unLoadStageAudio(AssetManager manager) {
		// Rebuilds the path from SlotMachineModel.getStage(), so this must run while the model
		// still holds the stage whose music was loaded.
		manager.unload(SlotMachineModel.getStage() < StageConfiguration.first_download_stage ? spin_file_names[SlotMachineModel.getStage() - 1] : "stages/main_spin_" + SlotMachineModel.getStage() + ".ogg");
		if (music != null){
			music.dispose();
		}
	}
	
	public static void play_bonus_timeup() {
		play_sound(0);
	}
	
	public static void play_bonus_spin_run() {
		// Loops collet-spinrun2.ogg directly instead of queuing it; play_bonus_spin_stop ends it.
		play_loop(3);
	}
	
	public static void play_bonus_spin_stop() {
		// Stops the loop first so the run sound does not keep playing under the stop sound.
		stop_loop();
		play_sound(1);
	}
	
	public static void play_button_clicked() {
		play_sound(22);
	}
	
	public static void play_setting_on_off() {
		play_sound(23);
	}
	
	public static void play_open_title(int Stage){
		// Titles start at index 28, so stage 1 plays 28 (menu_title_1.ogg) and stage 2 plays 29
		// (menu_title_3.ogg); the list order decides which title each stage gets.
		play_sound(Stage+27);
	}
	
	public static void play_spin_music() {
		play_music();
	}
	
	public static void play_bet_or_line() {
		play_sound(12);
	}
	
	public static void play_pay_out() {
		play_sound(13);
	}
	
	public static void play_wheel_stop() {
		play_sound(18);
	}
	
	public static void play_spin_win() {
		play_sound(21);
	}
	
	public static void play_card_wild() {
		play_sound(20);
	}
	
	public static void play_card_scatter() {
		play_sound(17);
	}
	
	public static void play_card_bouns() {
		play_sound(5);
	}
	
	public static void play_5_in_a_row() {
		
		play_sound(4);
	}
	
	public static void play_congratulation() {
		play_sound(14);
	}
	
	public static void play_level_up() {
		play_sound(15);
	}
	
	public static void play_unlock() {
		play_sound(19);
	}
	
	public static void play_out_of_coin() {
		play_sound(16);
	}
	
	public static void play_bonus_begin_dialog() {
		play_sound(6);
	}
	
	public static void play_bonus_end_dialog() {
		play_congratulation();
	}
	
	public static void play_bonus_click() {
		play_sound(10);
	}
	
	public static void play_bonus_good() {
		play_sound(11);
	}
	
	public static void play_bonus_luck() {
		play_sound(8);
	}
	
	public static void play_bonus_badluck() {
		play_sound(7);
	}
	
	public static void play_big_win() {
		play_sound(24);
	}
	
	public static void play_super_win() {
		play_sound(25);
	}
	
	public static void play_enter_daily_bonus() {
		play_sound(27);
	}
	
	public static void play_gift_collect() {
		play_sound(26);
	}
	
	/**
	 * The music loops until stop_music; nothing happens when music is off in Setting or no stage
	 * music was fetched.
	 */
	public static void play_music() {
		try {
			if (!Setting.is_music_off && music != null) {
				music.setLooping(true);
				music.play();
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void stop_music() {
		try {
			if ( music != null)
				music.stop();	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Only queues the index, and nothing plays until play_sound_by_gl_thread runs. With sound off,
	 * the request is dropped, not deferred.
	 */
	private static void play_sound(int index) {
		try {
			if (!Setting.is_sound_off) {
				// skip when the same sound is already queued twice in front
				if (sounds_array.size() >1 && index == sounds_array.get(0) && index== sounds_array.get(1)){
				}else {
				sounds_array.add(index);
				}			
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private static void play_loop(int index) {
		try {
			if (!Setting.is_sound_off && sounds[index]!=null) {
				// Sound.loop starts a new looping instance and returns its id, which is only
				// logged.
				LogUtil.info("sound loop : "+sounds[index].loop());
				loop_index=index;
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void stop_loop(){
		try {
			// Sound.stop halts every playing instance of that sound, not only the loop.
			if (sounds!=null&&sounds[loop_index] != null)
				sounds[loop_index].stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void play_sound_by_gl_thread ()
	{
		// Each call plays at most one queued sound, which spreads out a burst: three sounds queued
		// together play on three later calls, each more than 200 ms after the previous one.
		int size=sounds_array.size();
		if (size>0 && (System.currentTimeMillis()-sound_timestamp)>sound_timestamp_min)				
		{
			int sound_index = sounds_array.remove(0);
				
			sounds[sound_index].play();
			sound_timestamp = System.currentTimeMillis();
		}
	}
}
