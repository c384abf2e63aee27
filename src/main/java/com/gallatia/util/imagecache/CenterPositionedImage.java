/*
 * Image actor that, before each draw, moves itself left and down by half its drawable's minimum
 * width and height, so that image is centered on the parent's origin.
 */
package com.gallatia.util.imagecache;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class CenterPositionedImage extends Image {
	
	public CenterPositionedImage(URLDrawable urlDrawable) {
		super(urlDrawable);
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		setDrawable(getDrawable());
		setX(-getDrawable().getMinWidth() / 2);
		setY(-getDrawable().getMinHeight() / 2);
		super.draw(batch, parentAlpha);
	}
}
