/*
 * Shows a dark translucent overlay with a "firstp" promotional image on top, and handles clicks by
 * their position instead of with buttons. The overridden setBackground ignores the region it is
 * passed and adds the overlay before the image, so the overlay is drawn beneath it. A dialog-wide
 * click listener closes the dialog on the top-right corner. On the bottom strip it closes the
 * dialog and opens a BuyCoinsDialog for the game's current screen.
 */
package com.gallatia.casino.slot.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.GLCommon;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.gallatia.casino.common.Dialogable;
import com.gallatia.casino.common.UglyDialog;
import com.gallatia.casino.common.game.TheGame;

public class FirstBuyBonusDialog extends UglyDialog {
	public FirstBuyBonusDialog(TheGame game, Dialogable dialogable) {
		super(game, dialogable);
		Actor c = new Actor();
		addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// top-right corner closes, the bottom strip opens the shop
				if (x > 534 && y > 340) {
					dismiss();
				}
				else if (y < 120 && (x>155 && x < 538)) {
					dismiss();
					// The current screen is cast to Dialogable, so this branch only works while
					// the active screen implements that interface.
					new BuyCoinsDialog(getGame(), (Dialogable) getGame().getScreen()).show();
				}
			}
		});
		addActor(c);
	}

	@Override
	protected void setBackground(TextureRegion tr) {
		AssetManager manager = getGame().getAssetManager();
		TextureAtlas ta = manager.get("ui/ui.atlas");
		TextureRegion bg = ta.findRegion("firstp");

		BlinkActor b = new BlinkActor();
		// Black at alpha 0.5 darkens everything behind the dialog by half; the colour is read back
		// through getColor when drawing.
		b.setColor(0, 0, 0, 0.5f);
		addActor(b);

		background = new Image(bg);
		background.setX(400 - background.getWidth()
				/ 2-20);
		background.setY(240 - background.getHeight()
				/ 2+40);
		addActor(background);
	}

	protected class BlinkActor extends Actor {
		@Override
		public void act(float delta) {
			super.act(delta);
		}

		@Override
		public void draw(SpriteBatch batch, float parentAlpha) {
			super.draw(batch, parentAlpha);

			// The sprite batch is ended before the shape renderer draws and restarted afterwards,
			// because the two must not draw at the same time. Blending is switched on so that the
			// actor's alpha actually lets the scene show through.
			batch.end();
			GLCommon gl = Gdx.gl;
			gl.glEnable(GL10.GL_BLEND);
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			getGame().getShapeRenderer().begin(ShapeRenderer.ShapeType.Filled);
			getGame().getShapeRenderer().setColor(getColor());
			getGame().getShapeRenderer().rect(0, 0, Gdx.graphics.getWidth(),
					Gdx.graphics.getHeight());
			getGame().getShapeRenderer().end();
			gl.glDisable(GL10.GL_BLEND);
			batch.begin();
		}
	}
}
