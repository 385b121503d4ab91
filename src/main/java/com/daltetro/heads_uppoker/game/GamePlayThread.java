/*
 * Render loop for a ScreenGame: while running, each pass locks the canvas, updates game state and
 * draws under the holder's lock, then posts the frame.
 */
package com.daltetro.heads_uppoker.game;

import android.annotation.SuppressLint;
import android.graphics.Canvas;

class GamePlayThread extends Thread 
{	
	/**
	 * Volatile so that a call to setRunning from another thread stops the loop.
	 */
	private volatile boolean _run = false;
	   	
	private ScreenGame _screenGame;
	
	public boolean onClick=false;

	public GamePlayThread(ScreenGame screenGame) 
	{
		_screenGame = screenGame;
	}

	public void setRunning(boolean run) 
	{
		_run = run;
	}

	public boolean isRunning() 
	{
		return _run;
	}

	@SuppressLint("WrongCall")
	@Override
	public void run() 
	{
		while (_run) 
		{
			Canvas c = null;
			try
			{
				c = _screenGame.getHolder().lockCanvas(null);
				synchronized (_screenGame.getHolder()) 
				{
					_screenGame.updateStepGame();
					_screenGame.onDraw(c);
				}
			}
			finally 
			{
				// lockCanvas returns null when the surface isn't ready, and then there is nothing
				// to post.
				if (c != null)
				{
					_screenGame.getHolder().unlockCanvasAndPost(c);
				}
			}
		}
	}   
	
}
