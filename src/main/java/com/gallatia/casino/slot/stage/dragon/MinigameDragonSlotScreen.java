/*
 * Runs the dragon bonus minigame, a four-row egg-picking ladder. MinigameContent stacks four
 * OneRowGrid rows, and each row holds seven Grid eggs that get shuffled values from one row of
 * score_on_egg. Only the active row flashes and accepts a tap. A tap starts a timed reveal whose
 * last callback scores the row and asks MinigameContent to advance or to finish. Finishing passes
 * the coin total and the multiplier to BonusGameFinishedTask, and the MiniGameFace getters supply
 * the shared dialogs with their regions and layout.
 */
package com.gallatia.casino.slot.stage.dragon;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.gallatia.casino.audio.Audio;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.casino.common.screen.TheScreen;
import com.gallatia.casino.info.SlotMachineModel;
import com.gallatia.casino.slot.MainSlotScreen;
import com.gallatia.casino.slot.SlotScreen;
import com.gallatia.casino.slot.minigame.MiniGameEndDialog;
import com.gallatia.casino.slot.minigame.MiniGameFace;
import com.gallatia.casino.slot.minigame.MiniGameHelpDialog;
import com.gallatia.casino.slot.minigame.MiniNumberLabel;
import com.gallatia.casino.slot.task.BonusGameFinishedTask;

public class MinigameDragonSlotScreen extends SlotScreen implements MiniGameFace {

	/**
	 * Row lifecycle: stilling means dimmed and untouchable, flashing means active and tappable,
	 * turning means waiting for the reveal or running it, and showing means the reveal is done and
	 * the result has been reported.
	 */
	private static final int stilling = 0;
	private static final int flashing = 1;
	private static final int turning = 2;
	private static final int showing = 3;

	/**
	 * lucky and gameover are negative markers stored in Grid.value in place of a coin amount;
	 * countResult and showEnd test for them before treating a value as coins.
	 */
	public static final int lucky = -1;
	public static final int gameover = -2;
	public static final int none = -3;

	/**
	 * Row i sits at y = i*98 + 8, so row 0 is lowest and play climbs upward; eggs are 100 units
	 * apart within a row.
	 */
	private static final int dis_x = 100;
	private static final int dis_y = 98;

	private static final int col_of_egg = 7;
	private static final int row_of_egg = 4;

	private static final int orign_x_egg = 55;
	private static final int orign_y_egg = 8;

	/**
	 * Both are read once, in the constructor. bet scales each egg value, and mul is only handed on
	 * to BonusGameFinishedTask.
	 */
	private final long bet;
	private final long mul;
	
	public static final String bg_pack_path = "slot/dragon/minidragon.pack";
	public static final String bg_pic_name = "bg";
	public static final String egg_pic_name = "d";
	public static final String light_pic_name = "light";
	public static final String bottom_pic_name = "bottom";
	public static final String dialog_bg_name = "dialogbg";
	public static final String dialog_start_name = "start";
	public static final String dialog_back_name = "back";
	public static final String dialog_fb_name = "facebook";
	public static final String number_pic_name = "number";
	public static final String title_pack_path = "slot/dragon/ui.atlas";
	public static final String title_pic_name = "top";
	
	/**
	 * One row of multipliers per egg row. Every row has one lucky slot. Row 0 has no gameover, so
	 * the first pick always pays, and each higher row has more gameovers alongside larger
	 * multipliers.
	 */
	private static final int[][] score_on_egg = { { 1, 1, 2, 2, 2, 5, lucky },
			{ 2, 3, 3, 5, gameover, gameover, lucky },
			{ 3, 3, 5, gameover, gameover, gameover, lucky },
			{ 5, 6, gameover, gameover, gameover, gameover, lucky } };

	private Sprite[] sprEggs = new Sprite[row_of_egg];
	private Sprite sprLucky;
	private Sprite sprOver;
	/**
	 * Digit regions 0 to 9, shared by the total label and every revealed egg label.
	 */
	private TextureRegion[] numberRegion = new TextureRegion[10];

	private TextureRegion dialogBg;
	private TextureRegion dialogStart;
	private TextureRegion dialogBack;
	private TextureRegion dialogFb;
	
	public MinigameDragonSlotScreen(TheGame game) {
		super(game);
		bet = SlotMachineModel.getBetForBonus();
		mul = SlotMachineModel.getBonusInfo(SlotMachineModel.getStage()).multiplier;
		setLoadingTask(new MinigameDragonSlotScreenLoadingTask(game));
	}

	@Override
	public void init() {
		AssetManager am = getGame().getAssetManager();
		TextureAtlas pack = (TextureAtlas) am.get(bg_pack_path);
		TextureAtlas packUI = (TextureAtlas) am.get(title_pack_path);
		for (int i = 0; i < row_of_egg; ++i) {
			sprEggs[i] = pack.createSprite(egg_pic_name + String.valueOf(i));
		}
		sprLucky = pack.createSprite("dlucky");
		sprOver = pack.createSprite("dover");
		for (int i = 0; i < 10; ++i) {
			numberRegion[i] = pack.findRegion(number_pic_name, i);
		}
		
		dialogBg = pack.findRegion(dialog_bg_name);
		dialogStart = pack.findRegion(dialog_start_name);
		dialogBack = pack.findRegion(dialog_back_name);
		dialogFb = pack.findRegion(dialog_fb_name);

		// Removes any actors already on the stage before this screen's actors are added.
		stage.clear();
		Image bg = new Image(pack.createSprite(bg_pic_name));
		stage.addActor(bg);

		// The label is created first so MinigameContent can update it, but it is added to the
		// stage last so it draws above the bottom bar.
		MiniNumberLabel totalScore = new MiniNumberLabel(numberRegion, 6, 17f,
				false, false);
		totalScore.setPosition(353, -1);
		totalScore.setNumber(0);
		MinigameContent content = new MinigameContent(totalScore);
		stage.addActor(content);

		Sprite sprRight = pack.createSprite("light");
		Image light_right = new Image(sprRight);
		light_right.setPosition(720, 205);
		// With touch disabled, this decoration is skipped by hit detection, so taps reach the
		// actors under it.
		light_right.setTouchable(Touchable.disabled);
		stage.addActor(light_right);
		Image light_left = new Image(sprRight);
		// The origin is set to the centre first, so scaling x by -1 mirrors the light in place.
		light_left.setOrigin(sprRight.getWidth() / 2,
				sprRight.getHeight() / 2);
		light_left.setScale(-1, 1);
		light_left.setPosition(-3, 205);
		light_left.setTouchable(Touchable.disabled);
		stage.addActor(light_left);

		Image title = new Image(packUI.createSprite(title_pic_name));
		title.setPosition(5, 480f - title.getPrefHeight());
		title.setTouchable(Touchable.disabled);
		stage.addActor(title);

		Image bottom = new Image(pack.createSprite(bottom_pic_name));
		bottom.setPosition(0, 0);
		bottom.setTouchable(Touchable.disabled);
		stage.addActor(bottom);

		stage.addActor(totalScore);
	}

	@Override
	public boolean onBackKeyClicked() {
		boolean isPopUpClosed = super.onBackKeyClicked();
		if (isPopUpClosed) {
			return false;
		}
		return true;
	}

	/**
	 * Delegates each frame to a CallBack. Returning false keeps this step, and any sequence
	 * holding it, stalled until a later frame returns true. Without a callback the action finishes
	 * at once.
	 */
	static class CallBackAction extends Action {

		private CallBack callback;

		public void setCallBack(CallBack callback) {
			this.callback = callback;
		}

		@Override
		public boolean act(float delta) {
			if (callback == null) {
				return true;
			} else {
				return callback.act();
			}
		}

		public interface CallBack {
			boolean act();
		}
	}

	class MinigameContent extends Group {

		private OneRowGrid[] rowGrids;
		private MiniNumberLabel totalScore;

		private int totalCoins;
		private boolean isEnded;
		private MiniGameEndDialog endDialog;
		private MiniGameHelpDialog helpDialog;

		public MinigameContent(MiniNumberLabel label) {
			this.totalScore = label;
			rowGrids = new OneRowGrid[row_of_egg];
			for (int i = 0; i < rowGrids.length; ++i) {
				rowGrids[i] = new OneRowGrid(this, i);
				rowGrids[i].setPosition(orign_x_egg, i * dis_y + orign_y_egg);
				addActor(rowGrids[i]);
			}
			// Only row 0 starts active; the rest stay at 0.6 alpha and untouchable until showEnd
			// promotes them one at a time.
			rowGrids[0].setState(flashing);
			for (int i = 1; i < rowGrids.length; ++i) {
				rowGrids[i].setState(stilling);
			}
		}

		/**
		 * Called from a row's final reveal callback. A gameover ends the game without adding coins
		 * and keeps earlier winnings. Any other result adds its coins, then either starts the next
		 * row flashing or, after the top row, ends the game.
		 */
		public void showEnd(int row) {
			int res = rowGrids[row].getResult();
			if (res == gameover) {
				gameEnd();
			} else {
				addCoins(res);
				if (row == rowGrids.length - 1) {
					gameEnd();
				} else {
					rowGrids[row + 1].setState(flashing);
				}
			}
		}

		public void gameEnd() {
			// This guard makes BonusGameFinishedTask run at most once.
			if (!isEnded) {
				isEnded = true;
		new BonusGameFinishedTask(getGame(), totalCoins, mul, MinigameDragonSlotScreen.this, MinigameDragonSlotScreen.this)
					.execute();
			}
		}

		/**
		 * Shows the help dialog on the first frame. After that, all child actions, including the
		 * flash and reveal sequences, are paused while either dialog is attached to a stage.
		 */
		public void act(float delta) {
			if (helpDialog == null) {
				helpDialog = new MiniGameHelpDialog(getGame(), MinigameDragonSlotScreen.this);
				helpDialog.init(MinigameDragonSlotScreen.this);
				helpDialog.show();
			}
			if (helpDialog.getStage() == null
					&& (endDialog == null || endDialog.getStage() == null)) {
				super.act(delta);
			}
		}

		public void addCoins(int value) {
			totalCoins += value;
			// The label receives the new running total, not the increment: wins of 30 and then 50
			// produce calls with 30 and then 80.
			totalScore.addToNum(totalCoins, 1f);
		}
	}

	class OneRowGrid extends Group {

		private Grid[] grids;
		private RepeatAction rptActionFlashing;
		private SequenceAction squActionTurning;
		private MinigameContent parent;
		private int row;
		private int state;

		private Grid clickedGrid;
		private int resultCoins;
		/**
		 * Set by the flash callback at the end of a cycle once a tap has arrived; act consumes it
		 * to swap the flash action for the reveal.
		 */
		private boolean readyToTurn;

		public OneRowGrid(MinigameContent parent, int row) {
			this.parent = parent;
			this.row = row;
			initFlashingActions();
			initTurningActions();
			grids = new Grid[col_of_egg];
			for (int i = 0; i < grids.length; ++i) {
				grids[i] = new Grid(this, sprEggs[row]);
				grids[i].setPosition(i * dis_x, 0);
				addActor(grids[i]);
			}
			// Deals the row's table entries in random order: each step takes a random remaining
			// entry and removes it, so each of the seven entries lands on exactly one egg.
			Array<Integer> rndArray = new Array<Integer>();
			for (int i = 0; i < grids.length; ++i) {
				rndArray.add(score_on_egg[row][i]);
			}
			for (int i = 0; i < grids.length; ++i) {
				int rndIndex = random.nextInt(rndArray.size);
				grids[i].setValue(rndArray.get(rndIndex));
				rndArray.removeIndex(rndIndex);
			}
		}

		/**
		 * The state is also pushed to every egg to switch touchability. Entering flashing re-adds
		 * the repeat action, whose first step snaps alpha from 0.6 back to 1.
		 */
		public void setState(int state) {
			this.state = state;
			if (state == flashing) {
				addAction(rptActionFlashing);
			} else if (state == turning) {
				readyToTurn = false;
			} else if (state == showing) {
				parent.showEnd(row);
			} else if (state == stilling) {
				getColor().a = 0.6f;
			}
			for (int i = 0; i < grids.length; ++i) {
				grids[i].setState(state);
			}

		}

		/**
		 * Entering turning disables every egg in the row at once, so only the first tap counts.
		 * The reveal waits until the current flash cycle reaches its callback.
		 */
		public void gridClicked(Grid child) {
			clickedGrid = child;
			setState(turning);
		}

		private void setTurning() {
			removeAction(rptActionFlashing);
			addAction(squActionTurning);
		}

		private int getResult() {
			return resultCoins;
		}

		/**
		 * A lucky pick pays the sum of every plain egg in the row: with bet 10 on row 0 that is
		 * (1+1+2+2+2+5)*10 = 130. A gameover pick stays negative for showEnd to detect.
		 */
		private void countResult() {
			resultCoins = clickedGrid.getValue();
			if (resultCoins == lucky) {
				Audio.play_bonus_luck();
			} else if (resultCoins == gameover) {
				Audio.play_bonus_badluck();
			} else {
				Audio.play_bonus_good();
			}
			if (resultCoins == lucky) {
				resultCoins = 0;
				for (int i = 0; i < grids.length; ++i) {
					if (grids[i].getValue() != lucky
							&& grids[i].getValue() != gameover) {
						resultCoins += grids[i].getValue();
					}
				}
			}
		}

		@Override
		public void act(float delta) {
			// readyToTurn is cleared so the reveal sequence is added only once.
			if (state == turning && readyToTurn) {
				setTurning();
				readyToTurn = false;
			}
			super.act(delta);
		}

		private void initFlashingActions() {
			AlphaAction alpAction1 = new AlphaAction();
			alpAction1.setAlpha(1f);
			alpAction1.setDuration(0f);

			AlphaAction alpAction2 = new AlphaAction();
			alpAction2.setAlpha(0.6f);
			alpAction2.setDuration(0.7f);

			AlphaAction alpAction3 = new AlphaAction();
			alpAction3.setAlpha(1f);
			alpAction3.setDuration(0.7f);

			CallBackAction clbAction4 = new CallBackAction();
			clbAction4.setCallBack(new CallBackAction.CallBack() {

				@Override
				public boolean act() {
					// While the row is turning, returning false stalls the sequence here so the
					// 1.4-second cycle (0 + 0.7 + 0.7) never restarts. A tap early in a cycle
					// therefore waits up to about 1.4 s before the reveal begins.
					if (state == turning) {
						readyToTurn = true;
						return false;
					} else {
						return true;
					}
				}
			});

			SequenceAction squAction = new SequenceAction();
			squAction.addAction(alpAction1);
			squAction.addAction(alpAction2);
			squAction.addAction(alpAction3);
			squAction.addAction(clbAction4);
			rptActionFlashing = new RepeatAction();
			rptActionFlashing.setAction(squAction);
			rptActionFlashing.setCount(RepeatAction.FOREVER);
		}

		/**
		 * Reveal sequence: fade the row out over 0.4 s, flip every egg while it is invisible, fade
		 * back in over 0.3 s, then score and report.
		 */
		private void initTurningActions() {
			AlphaAction alpAction1 = new AlphaAction();
			alpAction1.setAlpha(1f);
			alpAction1.setDuration(0f);

			AlphaAction alpAction2 = new AlphaAction();
			alpAction2.setAlpha(0f);
			alpAction2.setDuration(0.4f);

			CallBackAction clbAction3 = new CallBackAction();
			clbAction3.setCallBack(new CallBackAction.CallBack() {

				@Override
				public boolean act() {
					for (int i = 0; i < grids.length; ++i) {
						grids[i].turnBack();
					}
					return true;
				}
			});

			AlphaAction alpAction4 = new AlphaAction();
			alpAction4.setAlpha(1f);
			alpAction4.setDuration(0.3f);

			CallBackAction clbAction5 = new CallBackAction();
			clbAction5.setCallBack(new CallBackAction.CallBack() {

				@Override
				public boolean act() {
					// Must run before setState(showing), because showing reads resultCoins
					// straight away through showEnd.
					countResult();
					setState(showing);
					return true;
				}
			});

			squActionTurning = new SequenceAction();
			squActionTurning.addAction(alpAction1);
			squActionTurning.addAction(alpAction2);
			squActionTurning.addAction(clbAction3);
			squActionTurning.addAction(alpAction4);
			squActionTurning.addAction(clbAction5);
		}
	}

	class Grid extends Group {

		private Sprite sprite;
		private int value;
		private boolean choosed = false;
		private MiniNumberLabel label;
		private OneRowGrid parent;

		public Grid(OneRowGrid parent, Sprite sprite) {
			this.parent = parent;
			// Each egg gets its own copy of the row sprite, so dimming one egg leaves the shared
			// sprEggs entry and the other eggs unchanged.
			this.sprite = new Sprite(sprite);
			setSize(sprite.getRegionWidth(), sprite.getRegionHeight());
			addListener(new InputListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
										 int pointer, int button) {
					// Marks this egg so that turnBack leaves it bright; returning false means this
					// listener gets no further events for the touch.
					choosed = true;
					Audio.play_bonus_click();
					Grid.this.parent.gridClicked(Grid.this);
					return false;
				}
			});
		}

		public void setState(int state) {
			if (state == stilling) {
				setTouchable(Touchable.disabled);
			} else if (state == flashing) {
				setTouchable(Touchable.enabled);
			} else if (state == turning) {
				setTouchable(Touchable.disabled);
			}
		}

		/**
		 * Markers are stored unscaled, while plain multipliers become coins: multiplier 5 at bet
		 * 20 stores 100.
		 */
		public void setValue(int v) {
			if (v == gameover || v == lucky) {
				value = v;
			} else {
				value = (int)bet * v;
			}
		}

		/**
		 * Lucky and gameover eggs switch to their face sprites; coin eggs keep the egg sprite and
		 * gain a number label at (-3, 48). Every egg that was not tapped is then dimmed to half
		 * brightness with its alpha kept.
		 */
		public void turnBack() {
			if (value == lucky) {
				sprite = new Sprite(sprLucky);
			} else if (value == gameover) {
				sprite = new Sprite(sprOver);
			} else {
				label = new MiniNumberLabel(numberRegion, 6, 17f, false, true);
				label.setPosition(-3, 48);
				label.setNumber(value);
				addActor(label);
			}
			if (!choosed) {
				Color c = sprite.getColor();
				sprite.setColor(c.r * 0.5f, c.g * 0.5f, c.b * 0.5f, c.a);
			}
		}

		public int getValue() {
			return value;
		}

		/**
		 * The sprite is drawn before the children, so a revealed label appears on top of it.
		 */
		public void draw(SpriteBatch batch, float parentAlpha) {
			sprite.setPosition(getX(), getY());
			sprite.draw(batch, parentAlpha);
			super.draw(batch, parentAlpha);
		}

	}

	@Override
	public int getMiniGameId() {
		return 1;
	}

	@Override
	public TextureRegion getDialogBg() {
		return dialogBg;
	}

	@Override
	public TextureRegion getDialogStart() {
		return dialogStart;
	}

	@Override
	public float getDialogStartX() {
		// Centres the button in the dialog background using integer division: widths 400 and 121
		// give (400-121)/2 = 139.
		return (dialogBg.getRegionWidth() - dialogStart.getRegionWidth()) / 2;
	}

	@Override
	public float getDialogStartY() {
		return 5;
	}

	@Override
	public TextureRegion getDialogBack() {
		return dialogBack;
	}

	@Override
	public float getDialogBackX() {
		return (dialogBg.getRegionWidth() - dialogBack.getRegionWidth()) / 2;
	}

	@Override
	public float getDialogBackY() {
		return 40;
	}

	@Override
	public TextureRegion getDialogFacebook() {
		return dialogFb;
	}

	@Override
	public float getDialogFacebookX() {
		return 524;
	}

	@Override
	public float getDialogFacebookY() {
		return 325;
	}

	@Override
	public float getTitleY() {
		return 320;
	}

	@Override
	public float getContentWidth() {
		return 480;
	}

	@Override
	public float getContentHeight() {
		return 260;
	}

	@Override
	public float getContentY() {
		return 55;
	}

	@Override
	public void gotoMainSlot() {
		getGame().changeScreen(new MainSlotScreen(getGame(), false));
	}

	@Override
	public void gotoPlaySlot() {
		getGame().changeScreen(new DragonSlotScreen(getGame()));
	}

	@Override
	public float getTotalY() {
		return 240;
	}

	@Override
	public float getCoinY() {
		return 175;
	}

	@Override
	public float getDetailY() {
		return 125;
	}

	@Override
	public float getContentX() {
		return 0;
	}

}
