/*
 * Mutable 2D point; copy returns an independent point, while setCoordinata changes this one in
 * place.
 */
package com.daltetro.heads_uppoker.game;

public class Coordinata{
	public float x;
	public float y;
	
	public Coordinata(float x,float y){
		this.x=x;
		this.y=y;
	}

	public Coordinata(){
		this.x=0;
		this.y=0;
	}
	
	public Coordinata copy(){
		return new Coordinata(this.x,this.y);
	}
	
	public void setCoordinata(float x,float y){
		this.x=x;
		this.y=y;
	}
	
}
