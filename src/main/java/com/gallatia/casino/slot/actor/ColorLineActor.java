package com.gallatia.casino.slot.actor;

import java.util.ArrayList;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.casino.slot.effect.Effect;

/**
 * Draws the chosen paylines over the reels, one colour per line. The Machine acts and draws it
 * itself, in screen coordinates.
 */
public class ColorLineActor extends Actor implements Effect {
	/**
	 * The visible row (0 top, 2 bottom) a line passes through in each of the 5 reels, for lines 1
	 * to 30.
	 */
	public static int[][] line_orders = {
		{1, 1, 1, 1, 1}, {0, 0, 0, 0, 0}, {2, 2, 2, 2, 2}, {0, 1, 2, 1, 0}, {2, 1, 0, 1, 2},
		{0, 0, 1, 2, 2}, {2, 2, 1, 0, 0}, {1, 0, 0, 0, 1}, {1, 2, 2, 2, 1}, {0, 1, 1, 1, 0},
		{2, 1, 1, 1, 2}, {1, 0, 1, 2, 1}, {1, 2, 1, 0, 1}, {0, 1, 0, 1, 0}, {2, 1, 2, 1, 2},
		{1, 1, 0, 1, 1}, {1, 1, 2, 1, 1}, {0, 0, 2, 0, 0}, {2, 2, 0, 2, 2}, {0, 2, 2, 2, 0},
		{2, 0, 0, 0, 2}, {1, 0, 2, 0, 1}, {1, 2, 0, 2, 1}, {0, 2, 0, 2, 0}, {2, 0, 2, 0, 2},
		{0, 0, 1, 0, 0}, {2, 2, 1, 2, 2}, {1, 0, 1, 0, 1}, {1, 2, 1, 2, 1}, {0, 2, 1, 2, 0},
	};

	/**
	 * Each line as points {column, row} in reel units: x runs from 0 at the left edge to 5 at the
	 * right one with column centres at i+0.5, y is 2.5 for the top row down to 0.5 for the bottom
	 * one. A (0,0) point ends the stroke.
	 */
	public static float[][][] StrokeY = new float[line_orders.length][][];

	static {
		for (int l = 0; l < line_orders.length; l++) {
			int[] order = line_orders[l];
			float[][] stroke = new float[order.length + 3][];
			stroke[0] = new float[] {0, 2.5f - order[0]};
			for (int i = 0; i < order.length; i++)
				stroke[i + 1] = new float[] {i + 0.5f, 2.5f - order[i]};
			stroke[order.length + 1] = new float[] {order.length, 2.5f - order[order.length - 1]};
			stroke[order.length + 2] = new float[] {0, 0};
			StrokeY[l] = stroke;
		}
	}

	private static final float line_width = 8;
	private static final float fade_time = 1.5f;

	private final Texture texture;
	private final ArrayList<Long> lines = new ArrayList<Long>();
	private boolean isAlpha;
	private boolean showing;
	private float time;
	private static final Color[] colors = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN,
			Color.MAGENTA, Color.ORANGE, Color.BLUE, Color.PINK, Color.WHITE};

	public ColorLineActor(TheGame game) {
		texture = game.getAssetManager().get("slot/line2.png", Texture.class);
	}

	// true: the lines fade out after fire; false: they stay until terminate
	public void setIsAlpha(boolean isAlpha) {
		this.isAlpha = isAlpha;
	}

	public void setLines(long lineIndex) {
		lines.clear();
		lines.add(lineIndex);
	}

	public void setLines(ArrayList<Long> lineIndexes) {
		lines.clear();
		lines.addAll(lineIndexes);
	}

	@Override
	public void fire(int level) {
		showing = true;
		time = 0;
	}

	@Override
	public void terminate() {
		showing = false;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		time += delta;
		if (isAlpha && time > fade_time)
			showing = false;
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		if (!showing)
			return;
		float alpha = parentAlpha * (isAlpha ? 1 - time / fade_time : 1);
		Color old = batch.getColor();
		float r = old.r, g = old.g, b = old.b, a = old.a;
		for (Long line : lines) {
			if (line < 0 || line >= StrokeY.length)
				continue;
			Color c = colors[(int) (line % colors.length)];
			batch.setColor(c.r, c.g, c.b, alpha);
			float[][] stroke = StrokeY[line.intValue()];
			for (int i = 1; i < stroke.length - 1; i++)
				segment(batch, stroke[i - 1], stroke[i]);
		}
		batch.setColor(r, g, b, a);
	}

	private void segment(SpriteBatch batch, float[] from, float[] to) {
		float x1 = 113 + from[0] * 115, y1 = Machine.card_origin_y + from[1] * 105;
		float x2 = 113 + to[0] * 115, y2 = Machine.card_origin_y + to[1] * 105;
		float length = (float) Math.hypot(x2 - x1, y2 - y1);
		float angle = MathUtils.atan2(y2 - y1, x2 - x1) * MathUtils.radiansToDegrees;
		batch.draw(texture, x1, y1 - line_width / 2, 0, line_width / 2, length, line_width, 1, 1, angle,
				0, 0, texture.getWidth(), texture.getHeight(), false, false);
	}

}
