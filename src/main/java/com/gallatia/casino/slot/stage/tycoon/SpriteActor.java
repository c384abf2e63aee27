package com.gallatia.casino.slot.stage.tycoon;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Draws a Sprite with its anchor point at the actor's position, applying the actor's scale,
 * rotation and colour to the Sprite it holds, so each actor needs its own Sprite.
 */
public class SpriteActor extends Actor {
	private Sprite sprite;
	protected float anchorX;
	protected float anchorY;

	public SpriteActor() {
	}

	public SpriteActor(Sprite sprite) {
		setSprite(sprite);
	}

	public void setSprite(Sprite s) {
		sprite = s;
		if (s != null)
			setSize(s.getWidth(), s.getHeight());
	}

	public void setAnchorPoint(float ax, float ay) {
		anchorX = ax;
		anchorY = ay;
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		if (sprite == null)
			return;
		float w = sprite.getWidth(), h = sprite.getHeight();
		sprite.setOrigin(w * anchorX, h * anchorY);
		sprite.setPosition(getX() - w * anchorX, getY() - h * anchorY);
		sprite.setScale(getScaleX(), getScaleY());
		sprite.setRotation(getRotation());
		Color c = getColor();
		sprite.setColor(c.r, c.g, c.b, c.a * parentAlpha);
		sprite.draw(batch);
	}
}
