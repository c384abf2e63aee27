/*
 * Supplies what the mini game dialogs need from a running mini game: its id, navigation back to
 * the main or playing slot screen, the background and button images, and the coordinates where the
 * dialogs place buttons, title, content, total, coin row and detail line.
 */
package com.gallatia.casino.slot.minigame;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * 小游戏界面
 */
public interface MiniGameFace {
	public int getMiniGameId();

	public void gotoMainSlot();

	public void gotoPlaySlot();
	
	public TextureRegion getDialogBg();

	public TextureRegion getDialogBack();
	
	public float getDialogBackX();

	public float getDialogBackY();

	public TextureRegion getDialogFacebook();

	public float getDialogFacebookX();

	public float getDialogFacebookY();
	
	public TextureRegion getDialogStart();
	
	public float getDialogStartX();
	
	public float getDialogStartY();
	
	public float getTitleY();
	
	public float getContentX();
	
	public float getContentY();
	
	public float getContentWidth();
	
	public float getContentHeight();
	
	public float getTotalY();
	
	public float getCoinY();
	
	public float getDetailY();
}
