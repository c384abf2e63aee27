/*
 * Draws the number that getScore returns each act as text in a shared bitmap font, centred on the
 * actor's position. make_text rebuilds the string only when the score changes and tries shorter
 * forms in turn (full digits, then K, M and B suffixes) until it fits Max_Bounds_Width. Both
 * formats read the score as hundredths: with showSmallNumber the last two digits show as decimals,
 * without it they are dropped.
 */
package com.gallatia.casino.slot.actor;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.gallatia.casino.common.game.TheGame;

import java.util.ArrayList;

public abstract class ScoreActor extends Actor {
	private long lastScore = 0;
	private long score = 0;
	private String text = "";

	private BitmapFont font;
	private float scale = 1;

	private float boundX;
	private float boundY;

	public float Max_Bounds_Width = 200;
	public boolean showSmallNumber;
	public boolean show_zero = true;
	public boolean has_comma = true;

	private boolean firstequal = true;

	public boolean is$;

	public abstract long getScore();

	public ScoreActor(TheGame game) {
		// AssetManager hands back its one loaded font, so this filter, and the colour and scale
		// set in draw, also reach other users of it.
		font = game.getAssetManager().get("font/font_16.fnt");
		font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		setScale(scale);
	}

	public ScoreActor setPos(int x, int y) {
		setPosition(x, y);
		return this;
	}

	@Override
	public void setScale(float scaleXY) {
		scale = 1;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// Read in act so draw formats the same value for the whole frame.
		score = getScore();
	}

	@Override
	public void draw(SpriteBatch spriteBatch, float parentAlpha) {
		font.setColor(getColor());
		font.setScale(scale);
		make_text();
		// The text's top sits half its height below the actor's position, which callers place
		// accordingly (LevelAndExpBar centres the experience on its bar this way).
		font.draw(spriteBatch, text, getX() - boundX / 2, getY() - boundY / 2);
	}

	private void make_text() {
		// firstequal forces one build even when the first score equals the starting 0.
		if (lastScore == score && !firstequal)
			return;
		firstequal = false;
		lastScore = score;
		_make_text(score);
		BitmapFont.TextBounds bound = font.getBounds(text);
		// Each fallback runs only while the text is still too wide. Example: 123456789 gives
		// 1,234,567 and, if still too wide, 1,234K.
		if (bound.width > Max_Bounds_Width && !showSmallNumber) {
			_make_text_without_sn(score);
			bound = font.getBounds(text);
		}
		if (bound.width > Max_Bounds_Width) {
			_make_text_k(score);
			bound = font.getBounds(text);
		}
		if (bound.width > Max_Bounds_Width) {
			_make_text_m(score);
			bound = font.getBounds(text);
		}
		if (bound.width > Max_Bounds_Width) {
			_make_text_b(score);
			bound = font.getBounds(text);
		}
		// Kept for draw's centring offsets; they are not recomputed while the score stays the
		// same.
		boundX = bound.width;
		boundY = bound.height;
	}

	private void _make_text_b(long score) {
		// Dividing by 10^9 and then by 100 in _make_text_without_sn gives display units in
		// thousand-millions.
		long s = score / 1000000000L;
		_make_text_without_sn(s);
		text += "B";
	}

	private void _make_text_m(long score) {
		long s = score / 1000000L;
		_make_text_without_sn(s);
		text += "M";
	}

	private void _make_text_k(long score) {
		long s = score / 1000L;
		_make_text_without_sn(s);
		text += "K";
	}

	private void _make_text(long score) {
		if (score == 0 && show_zero)
			text = "0";
		else if (showSmallNumber)
			_make_text_with_sn(score);
		else
			_make_text_without_sn(score);
	}

	private void _make_text_with_sn(long score) {
		ArrayList<Integer> cs = new ArrayList<>();
		// Digits are gathered least significant first, s holding the current one and _s the rest;
		// the loop stops when none are left.
		long _s = score / 10L;
		int s = (int) (score % 10L);
		while (_s != 0 || s != 0) {
			cs.add(s);
			s = (int) (_s % 10L);
			_s /= 10L;
		}
		int count[] = { 0 };
		text = "";
		cs.forEach(i -> {
			count[0]++;
			// The point goes right of the third digit and a comma right of each later third digit,
			// so 123456 becomes 1,234.56 before trimming.
			if (count[0] == 3)
				text = "." + text;
			else if (count[0] % 3 == 0 && has_comma)
				text = "," + text;
			text = i + text;
		});
		// Scores under 100 get padding, so 5 becomes 0.05.
		if (count[0] == 2)
			text = "0." + text;
		else if (count[0] == 1)
			text = "0.0" + text;
		// From 10,000 units up the decimals are dropped. From 1,000 to 9,999.99 one decimal is
		// kept, or none when the tenths digit is 0. Below that, zero decimals are trimmed, so 250
		// shows as 2.5.
		if (cs.size() > 6)
			text = (String) text.subSequence(0, text.length() - 3);
		else if (cs.size() == 6) {
			if (cs.get(1) == 0)
				text = (String) text.subSequence(0, text.length() - 3);
			else
				text = (String) text.subSequence(0, text.length() - 1);
		} else if (cs.size() > 2 && cs.get(0) == 0 && cs.get(1) == 0)
			text = (String) text.subSequence(0, text.length() - 3);
		else if (cs.size() > 2 && cs.get(0) == 0)
			text = (String) text.subSequence(0, text.length() - 1);

		if (is$)
			text = "$" + text;
	}

	private void _make_text_without_sn(long score) {
		ArrayList<Integer> cs = new ArrayList<>();
		// The last two digits are dropped before splitting, so 123456 shows as 1,234.
		long _s = score / 100;
		int s = (int) (_s % 10);
		_s /= 10;
		while (_s != 0 || s != 0) {
			cs.add(s);
			s = (int) (_s % 10);
			_s /= 10;
		}
		int count[] = { 0 };
		text = "";
		cs.forEach(i -> {
			count[0]++;
			if (count[0] > 1 && count[0] % 3 == 1 && has_comma)
				text = "," + text;
			text = i + text;
		});
		if (is$)
			text = "$" + text;
	}
}
