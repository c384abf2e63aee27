/*
 * Actor that paints a whole texture or texture region at the stage origin with blending off, as an
 * opaque background.
 */
package com.gallatia.casino.common;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class BackgroundActor extends Actor {
	
	private Texture texture;
	private TextureRegion textureRegion;
	
	public BackgroundActor(Texture texture){
		this.texture=texture;
	}
	
	public BackgroundActor(TextureRegion textureRegion){
		this.textureRegion=textureRegion;
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// The batch is restarted around the draw so blending is off only for this image and back
		// on for later actors.
		batch.end();
		batch.disableBlending();
		batch.begin();
		if(texture!=null) batch.draw(texture, 0, 0);
		if(textureRegion!=null) batch.draw(textureRegion,0,0);
		batch.end();
		batch.enableBlending();
		batch.begin();
	}

}
