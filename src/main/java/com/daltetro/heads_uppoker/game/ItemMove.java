/*
 * Screen item with a current position and a target position; reCoordinates steps the current one
 * toward the target on each call, and isTo reports arrival within 2 units on both axes.
 */
package com.daltetro.heads_uppoker.game;

public class ItemMove {

	public int valueItemMove;
	
	private Coordinata coordinata;
	private Coordinata coordinataTo;
	
	/**
	 * Stores the given objects themselves, so changes made through either reference are shared;
	 * the setters instead copy x and y into the objects already held.
	 */
	public ItemMove(Coordinata coordinata,Coordinata coordinataTo) {
		this.coordinata=coordinata;
		this.coordinataTo=coordinataTo;
	}
	
	public ItemMove() {
		this.coordinata=new Coordinata();		
		this.coordinataTo=new Coordinata();
	}
	
	public Coordinata getCoordinata() {
		return coordinata;
	}
	public void setCoordinata(Coordinata coordinata) {
		this.coordinata.x=coordinata.x;
		this.coordinata.y=coordinata.y;
	}
	public Coordinata getCoordinataTo() {
		return coordinataTo;
	}
	public void setCoordinataTo(Coordinata coordinataTo) {
		this.coordinataTo.x=coordinataTo.x;
		this.coordinataTo.y=coordinataTo.y;
	}
	public void setCoordinates(Coordinata coordinata,Coordinata coordinataTo){
		this.coordinata.x=coordinata.x;
		this.coordinata.y=coordinata.y;
		this.coordinataTo.x=coordinataTo.x;
		this.coordinataTo.y=coordinataTo.y;
	}
	public void setCoordinata(float x,float y){
		this.coordinata.x=x;
		this.coordinata.y=y;
	}
	
	public void setCoordinataTo(float x,float y){
		this.coordinataTo.x=x;
		this.coordinataTo.y=y;
	}

	public void reCoordinates(){
		// Each axis jumps half the remaining gap plus 1: x=0 heading for 10 becomes 6, then 9, and
		// isTo then holds. The second test sees the updated x, so one call can step past the
		// target and back.
		if(getCoordinata().x!=getCoordinataTo().x){
			if(getCoordinata().x<getCoordinataTo().x){getCoordinata().x+=1.0f*Math.abs(getCoordinata().x-getCoordinataTo().x)/2f+1;	
			}
			if(getCoordinata().x>getCoordinataTo().x){getCoordinata().x-=1.0f*Math.abs(getCoordinata().x-getCoordinataTo().x)/2f+1;	
			}
		}
		if(getCoordinata().y!=getCoordinataTo().y){
			if(getCoordinata().y<getCoordinataTo().y){getCoordinata().y+=1.0f*Math.abs(getCoordinata().y-getCoordinataTo().y)/2f+1;	
			}
			if(getCoordinata().y>getCoordinataTo().y){getCoordinata().y-=1.0f*Math.abs(getCoordinata().y-getCoordinataTo().y)/2f+1;	
			}
		}	
	}

	public boolean isTo(){
		return (Math.abs(getCoordinata().x-getCoordinataTo().x)<2) & (Math.abs(getCoordinata().y-getCoordinataTo().y)<2);
	}
	
}
