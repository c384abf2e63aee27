/*
 * Builds a level badge, an experience bar, a star and two number displays; each act then moves the
 * bar length and the shown experience toward the profile's values. progress, progress_target and
 * cur_exp are static, so all instances share and advance them. IntegerApproach is called with step
 * 1 for the bar and 100 for the number.
 */
package com.gallatia.casino.slot.actor;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.casino.info.Profile;
import com.gallatia.util.ShitAlgorithm;

public class LevelAndExpBar extends Group {

	private static final int max_progress = 145;

	private static int progress_target;
	private static int progress;
	private static long cur_exp;

	public LevelAndExpBar(TheGame game) {
		TextureAtlas ta = game.getAssetManager().get("ui/ui.atlas");
		final NinePatch progress_bar = ta.createPatch("progress_bar");
		Image bg_level = new Image(ta.findRegion("bg_leve"));
		bg_level.setX(25);
		bg_level.setY(5);
		addActor(bg_level);
		Actor pb = new Actor() {
			@Override
			public void draw(SpriteBatch batch, float parentAlpha) {
				super.draw(batch, parentAlpha);
				// Drawn 20 wider than progress, so the bar keeps a 20-unit width when progress is
				// 0.
				progress_bar.draw(batch, 33, 15, progress + 20, 20);
			}
		};
		addActor(pb);

		Image star = new Image(ta.findRegion("star")) {
			boolean isScale;

			@Override
			public void act(float delta) {
				super.act(delta);
				// The star swells to 110% while the shown experience still differs from the
				// profile value and returns to 100%, after any running action, once they match.
				if (cur_exp != Profile.getExpSlot()) {
					if (getActions().size == 0) {
						isScale = true;
						addAction(Actions.scaleTo(1.1f, 1.1f, 0.1f));
					}
				} else {
					if (isScale) {
						isScale = false;
						addAction(Actions.after(Actions.scaleTo(1, 1, 0.1f)));
					}
				}
			}
		};

		star.setX(1);
		star.setY(1);
		star.setOrigin(star.getDrawable().getMinWidth()/2, star.getDrawable().getMinHeight()/2);
		addActor(star);
		ScoreActor level_number = new ScoreActor(game) {
			@Override
			public long getScore() {
				// Multiplied by 100 because the format without small numbers drops the last two
				// digits, so level 7 becomes 700 and shows as 7.
				return Profile.getLevel() * 100;
			}
		};
		level_number.setColor(0.4140625f,0.22265625f,0.0234375f,0.9f);
		level_number.showSmallNumber = false;
		level_number.setPos(26, 42);
		addActor(level_number);

		ScoreActor exp_number = new ScoreActor(game) {
			@Override
			public long getScore() {
				return cur_exp;
			}
		};
		exp_number.setPos(118, 41);
		addActor(exp_number);
		updateProgressAndExp();
	}

	private void updateProgressAndExp() {
		// A zero total avoids dividing by zero. Example: 300 of 1000 experience gives 145 * 300 /
		// 1000 = 43.
		if (Profile.getTotalLevelExp() == 0)
			progress_target = 0;
		else
			progress_target = (int) (max_progress * Profile.getExpSlot() / Profile.getTotalLevelExp());
		if (progress_target >= max_progress){
			progress_target = max_progress;
		}
		progress = (int) ShitAlgorithm.IntegerApproach(progress, progress_target, 1);
		// A shown value of 0 jumps straight to the real experience instead of counting up from
		// zero.
		if (cur_exp == 0)
			cur_exp = Profile.getExpSlot();
		cur_exp = ShitAlgorithm.IntegerApproach(cur_exp, Profile.getExpSlot(), 100);
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		updateProgressAndExp();
	}

}
