/*
 * Card drawn at ItemMove's animated position, adding a card value, a shown flag and a rotation.
 */
package com.daltetro.heads_uppoker.game;

public class Card extends ItemMove{
	
	private boolean show;
	private int card;
	private float rotate;
	
	public Card() {
		card=0;
		rotate=0;
		// Copies zeros into the two points that ItemMove's default constructor already created.
		setCoordinates(new Coordinata(),new Coordinata());
	}

	public Card(Coordinata coordinata, Coordinata coordinataTo) {
		super(coordinata, coordinataTo);
		card=0;
		rotate=0;		
	}

	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
	}

	public int getCard() {
		return card;
	}

	public void setCard(int card) {
		this.card = card;
	}

	public float getRotate() {
		return rotate;
	}

	public void setRotate(float rotate) {
		this.rotate = rotate;
	}

	
}
