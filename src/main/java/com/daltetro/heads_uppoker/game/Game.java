/*
 * Holds only the Android Context given to its package-private constructor.
 */
package com.daltetro.heads_uppoker.game;

import android.content.Context;

public class Game {

	Context mContext;
	
	Game(Context mContext){
		this.mContext=mContext;
	}
}
