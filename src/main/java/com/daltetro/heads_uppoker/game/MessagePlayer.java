/*
 * Floating text message on a canvas: draw animates it by growing the text, drifting it vertically
 * and fading it until alpha reaches 0, while waitPlayer pulses its alpha up and down.
 */
package com.daltetro.heads_uppoker.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public class MessagePlayer{
	
	public int textAlpha;
	int  vector;	
	float x;
	float y;
	float textSize;
	String text;
	Context mContext;
	int directionOfMovement;

	public MessagePlayer(float x,float y,String text,float textSize,int textAlpha,int directionOfMovement,Context mContext) {
		this.vector=-1;
		this.mContext=mContext;
		this.x=x;
		this.y=y;
		this.text=text;
		this.textSize=textSize;
		this.textAlpha=textAlpha;
		this.directionOfMovement=directionOfMovement;
	}

	/**
	 * Size grows by 1 per call until it reaches 100, e.g. ten calls starting from 90; after that
	 * only alpha drops.
	 */
	void move(){		
		if(this.textSize<100.0f){
			this.textSize+=1.0f;
			this.y+=directionOfMovement;
			this.textAlpha--;
		}else{
			this.textAlpha--;}
	}

	public void draw(Canvas canvas, Paint paint){
		if(this.textAlpha>0){
			move();

			paint.setTextSize(this.textSize);
			paint.setAlpha(this.textAlpha);
			canvas.drawText(this.text, this.x, this.y, paint);
		}}

	public void setMessage(float x,float y,String text,float textSize,int textAlpha,int typeMessage){
		this.x=x;
		this.y=y;
		this.text=text;
		this.textSize=textSize;
		this.textAlpha=textAlpha;
	}

	public void waitPlayer(Canvas canvas, Paint paint){
		// vector reverses at the ends, so alpha cycles from 255 down to 0 and back up, one step
		// per call.
		if(this.textAlpha==0){vector=1;}else if(this.textAlpha==255){vector=-1;}
		this.textAlpha+=vector;
		
		
		paint.setAlpha(this.textAlpha);
		canvas.drawText(this.text, this.x, this.y, paint);
	}
	
	public void setText(String text){
		this.text=text;
	}
	
}
