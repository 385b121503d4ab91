/*
 * Loads five short clips into one SoundPool and plays them at a volume read once from the MY_PREFS
 * preference volumeSound, so a later change to that preference applies only to a new Sounds
 * instance.
 */
package com.daltetro.heads_uppoker.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import com.daltetro.heads_uppoker.R;

public class Sounds {
	
	SoundPool sp;
	int shuffling_cards;
	int to;
	int bet;
	int check;
	int beep;
	Context mContext;
	SharedPreferences sharedPreferences;
	float volumeSound;
	
	public Sounds(Context mContext) {
		this.mContext=mContext;
		// At most 5 clips can sound at once, on the music stream.
		sp=new SoundPool(5,AudioManager.STREAM_MUSIC,0);
		shuffling_cards =sp.load(mContext, R.raw.shuffling_cards, 1);
		to=sp.load(mContext, R.raw.to, 1);
		bet=sp.load(mContext, R.raw.bet, 1);	
		check=sp.load(mContext, R.raw.check, 1);
		beep=sp.load(mContext, R.raw.beep, 1);
		sharedPreferences = mContext.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
		// The float cast comes before the division, so the default 50 gives 0.5 rather than
		// integer 0.
		volumeSound=(float)sharedPreferences.getInt("volumeSound", 50)/100;
		Log.e("volumeSound", ""+volumeSound);
	}

	public void play_mediaPlayer_shuffling_cards(){
		// The arguments are left and right volume, priority 0, no loop and normal rate.
		sp.play(shuffling_cards, volumeSound, volumeSound, 0, 0, 1);
	}

	public void play_mediaPlayer_to(){
		sp.play(to, volumeSound, volumeSound, 0, 0, 1);
	}
	
	public void play_mediaPlayer_bet(){
		sp.play(bet, volumeSound, volumeSound, 0, 0, 1);
	}
	
	public void play_mediaPlayer_check(){
		sp.play(check, volumeSound, volumeSound, 0, 0, 1);
	}
	
	public void play_mediaPlayer_beep(){
		sp.play(beep, volumeSound, volumeSound, 0, 0, 1);
	}
	
}
