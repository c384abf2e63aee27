/*
 * Runs a three-round bonus pick game on a scene2d stage. Each round shows five spinning discs
 * whose shuffled values come from one row of cdValue. The player picks one disc, which flips to
 * show its prize, and then the other discs flip dimmed. A plain value adds to the score, a lucky
 * disc adds every plain value of the round, and an over disc ends the game at once. After the
 * third round or an over, the total and the bonus multiplier go to BonusGameFinishedTask. The
 * outer screen loads atlas regions and gives the minigame dialogs their images, layout values and
 * navigation through MiniGameFace.
 */
package com.gallatia.casino.slot.stage.elvis;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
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
import com.gallatia.casino.slot.minigame.MiniLabel;
import com.gallatia.casino.slot.task.BonusGameFinishedTask;

public class MinigameElvisSlotScreen extends SlotScreen implements MiniGameFace{
	
	public static final String pack_path = "slot/elvis/minirock.pack";

	public static final String bg_pic_name 	 		=	"bg";
	public static final String cd_pic_name	 		=	"cd";
	public static final String lucky_pic_name 	 	=   "lucky";
	public static final String gold_pic_name 		=	"gold";
	public static final String over_pic_name 		=	"over";
	public static final String dark_pic_name 		=	"dark";
	public static final String rect_pic_name 		=	"rect";

	public static final String dialog_bg_name 		=	"dialogbg";
	public static final String dialog_start_name 	=	"start";
	public static final String dialog_back_name 	=	"back";
	public static final String dialog_fb_name 		=	"facebook";

	private static final int totalPlay = 3;

	/**
	 * Discs per round, indexed by playTime; each entry must not exceed the length of the matching
	 * rows of cdPosX, cdPosY and cdValue.
	 */
	private static final int[] cdNum = {5, 5, 5};

	/**
	 * Each round uses the same five positions: one disc at the centre (400, 210) and four at the
	 * corners of a 400 by 200 box around it.
	 */
	private static final float[][] cdPosX = {
		{400, 200, 200, 600, 600},
		{400, 200, 200, 600, 600},
		{400, 200, 200, 600, 600}
		};
	private static final float[][] cdPosY = {
		{210, 110, 310, 110, 310},
		{210, 110, 310, 110, 310},
		{210, 110, 310, 110, 310}
		};	
	/**
	 * Negative markers stored in place of a prize; setValue keeps them as they are and multiplies
	 * plain entries by the bet.
	 */
	private static final int over = -2;
	private static final int lucky = -1;
	/**
	 * Prize rows per round, with risk rising each round: round 0 has no over disc, round 1 has one
	 * and round 2 has two, and every row has one lucky disc.
	 */
	private static final int[][]	cdValue = {{1, 1, 2, 2, lucky}, {2, 2, 4, over, lucky}, {4, 4, over, over, lucky}};

	private TextureRegion bgRegion;
	private TextureRegion cdRegion;

	private TextureRegion dialogBg;
	private TextureRegion dialogStart;
	private TextureRegion dialogBack;
	private TextureRegion dialogFb;

	private TextureRegion goldRegion;
	private TextureRegion luckyRegion;
	private TextureRegion overRegion;

	private TextureRegion goldDarkRegion;
	private TextureRegion luckyDarkRegion;
	private TextureRegion overDarkRegion;

	private TextureRegion rectRegion[] = new TextureRegion[4];

	private Label.LabelStyle style;

	/**
	 * Both are read once at construction from SlotMachineModel: bet scales each plain prize, and
	 * mul is passed to BonusGameFinishedTask with the final score.
	 */
	private final long bet;
	private final long mul;

	public MinigameElvisSlotScreen(TheGame game) {
		super(game);
		setLoadingTask(new MinigameElvisSlotScreenLoadingTask(game));
		bet = SlotMachineModel.getBetForBonus();
		mul = SlotMachineModel.getBonusInfo(SlotMachineModel.getStage()).multiplier;
	}
	
	@Override
	public void init() {
		// The atlas must already be loaded by the loading task, and the font must already be in
		// the AssetManager because that task doesn't queue it; get fails on an asset that isn't
		// loaded.
		AssetManager assets = getGame().getAssetManager();
		TextureAtlas pack = (TextureAtlas)assets.get(pack_path);
		BitmapFont font = (BitmapFont)assets.get("font/font.fnt");
		style = new Label.LabelStyle(font, Color.WHITE);

		bgRegion = pack.findRegion(bg_pic_name);
		cdRegion = pack.findRegion(cd_pic_name);

		goldRegion = pack.findRegion(gold_pic_name);
		luckyRegion = pack.findRegion(lucky_pic_name);
		overRegion = pack.findRegion(over_pic_name);

		// The dimmed variants, looked up as "golddark", "luckydark" and "overdark", are shown on
		// the discs the player didn't pick.
		goldDarkRegion = pack.findRegion("gold" + dark_pic_name);
		luckyDarkRegion = pack.findRegion("lucky" + dark_pic_name);
		overDarkRegion = pack.findRegion("over" + dark_pic_name);

		// Four regions share the name rect and are told apart by their atlas indices 0 to 3.
		for(int i = 0; i < 4; i++) {
			rectRegion[i] = pack.findRegion(rect_pic_name, i);
		}

		dialogBg = pack.findRegion(dialog_bg_name);
		dialogStart = pack.findRegion(dialog_start_name);
		dialogBack = pack.findRegion(dialog_back_name);
		dialogFb = pack.findRegion(dialog_fb_name);

		// Clearing the stage first means a fresh game group replaces any earlier actors.
		stage.clear();
		MiniGame game = new MiniGame();
		stage.addActor(game);
	}
	
	@Override
	public boolean onBackKeyClicked() {
		return !super.onBackKeyClicked();
	}
	
	/**
	 * Holds all state for one bonus session. init creates a round, and the flip chain CDClicked,
	 * turnEnd, allTurnEnd resolves it, then either startNextGame restarts it or gameEnd closes it.
	 */
	class MiniGame extends Group {
		private MiniLabel totalScore;

		private MiniGameHelpDialog helpDialog;
		private MiniGameEndDialog endDialog;

		private int playTime;

		public MiniGame() {
			Image img = new Image(bgRegion);
			addActor(img);

			playTime = 0;
			// Round 0 is built before the bars and labels are added, so the disc group draws above
			// the background but under them.
			init(playTime);
			initRects();

			Label label = new Label("Score:", style);
			label.setPosition(305, 25);
			label.setColor(Color.BLUE);
			addActor(label);

			totalScore = new MiniLabel(style, 6, false);
			totalScore.setPosition(478, 42);
			totalScore.setNum(0);
			totalScore.setColor(Color.BLUE);
			addActor(totalScore);
		}
		
		/**
		 * Builds the round chosen by the playTime field. The order matters: old discs are removed
		 * first, then new discs are created, given values and faded in.
		 */
		public void init(int time) {
			// cds is null only before the first round.
			if(cds != null) {
				clearCDs();
			}
			createCDs();
			setCDs();
			showCDs();
		}

		/**
		 * Eight decorative bars, four on the left and four mirrored on the right. Each bar's top
		 * sits at y = 471, and they pulse forever at different scales and speeds.
		 */
		private void initRects() {
			RectsActor rect1 = new RectsActor(rectRegion[0], 0.7f, 0.15f, 0f);
			rect1.setPosition(39, 471 - rectRegion[0].getRegionHeight());
			addActor(rect1);

			RectsActor rect2 = new RectsActor(rectRegion[1], 1.9f, 0.20f, 0f);
			rect2.setPosition(82, 471 - rectRegion[1].getRegionHeight());
			addActor(rect2);

			RectsActor rect3 = new RectsActor(rectRegion[2], 0.5f, 0.25f, 0f);
			rect3.setPosition(125, 471 - rectRegion[2].getRegionHeight());
			addActor(rect3);

			RectsActor rect4 = new RectsActor(rectRegion[3], 0.6f, 0.20f, 0f);
			rect4.setPosition(168, 471 - rectRegion[3].getRegionHeight());
			addActor(rect4);

			RectsActor rect5 = new RectsActor(rectRegion[3], 0.7f, 0.20f, 0f);
			rect5.setPosition(589, 471- rectRegion[3].getRegionHeight());
			addActor(rect5);

			RectsActor rect6 = new RectsActor(rectRegion[2], 0.6f, 0.25f, 0f);
			rect6.setPosition(632, 471- rectRegion[2].getRegionHeight());
			addActor(rect6);

			RectsActor rect7 = new RectsActor(rectRegion[1], 2f, 0.20f, 0f);
			rect7.setPosition(675, 471- rectRegion[1].getRegionHeight());
			addActor(rect7);

			RectsActor rect8 = new RectsActor(rectRegion[0], 0.4f, 0.15f, 0f);
			rect8.setPosition(718, 471- rectRegion[0].getRegionHeight());
			addActor(rect8);	
		}

		class RectsActor extends Image {
			public RectsActor(TextureRegion region, float yScale, float duration, float delay) {
				super(region);
				// The origin is at the bottom centre, so the vertical scale shrinks each bar
				// toward its base. One cycle lasts twice duration plus twice delay, which is 0.3 s
				// for rect1.
				setOrigin(region.getRegionWidth()/2, region.getRegionHeight());
				addAction(Actions.repeat(-1, Actions.sequence(
					Actions.scaleTo(1, yScale, duration), Actions.delay(delay),
					Actions.scaleTo(1, 1, duration), Actions.delay(delay)
				)));
			}
		}
		
		/**
		 * Discs are removed from cdGp, but cdGp itself is kept and reused by createCDs.
		 */
		private void clearCDs() {
			for(int i = 0; i < cds.length; i++) {
				cds[i].remove();
				cds[i] = null;
			}
			clickedCD = null;
		}

		private CD[] cds;
		private Group cdGp;
		private void createCDs() {
			// cdGp is created once and stays the parent of every round's discs, so fading it fades
			// the whole round.
			if(cdGp == null) {
				cdGp = new Group();
				addActor(cdGp);
			}
			cds = new CD[cdNum[playTime]];
			for(int i = 0; i < cds.length; i++) {
				cds[i] = new CD(this);
				cds[i].setPosition(cdPosX[playTime][i], cdPosY[playTime][i]);
				cdGp.addActor(cds[i]);
			}
		}

		/**
		 * Deals the round's row onto the discs: each step takes a random remaining entry and
		 * removes it, so every entry lands on exactly one disc. In round 0 the five discs get 1,
		 * 1, 2, 2 and lucky in random order.
		 */
		private void setCDs() {
			Array<Integer> rndArray = new Array<Integer>();
			for(int i = 0; i < cdNum[playTime]; i++) {
				rndArray.add(cdValue[playTime][i]);
			}
			int rndIndex;
			for(int i = 0; i < cdNum[playTime]; i++) {
				rndIndex = TheScreen.random.nextInt(rndArray.size);				
				cds[i].setValue(rndArray.get(rndIndex));
				rndArray.removeIndex(rndIndex);
			}
		}

		private void showCDs() {
			// The group stays untouchable until the 0.25 s fade-in ends, so a disc can't be picked
			// while it is still invisible.
			cdGp.getColor().a = 0;
			cdGp.setTouchable(Touchable.disabled);
			cdGp.addAction(Actions.sequence(
				Actions.alpha(1, 0.25f),
				Actions.touchable(Touchable.enabled)
			));
		}

		private CD clickedCD;
		/**
		 * Disabling the whole group stops a second pick, and it stays disabled until showCDs of
		 * the next round. turnedNum restarts so that turnEnd counts only this round's flips.
		 */
		public void CDClicked(CD clicked) {
			Audio.play_bonus_click();
			clickedCD = clicked;
			cdGp.setTouchable(Touchable.disabled);
			turnedNum = 0;
			clickedCD.turn(false);			
		}

		private int turnedNum;
		/**
		 * Called once for each finished flip. The first call comes from the picked disc: it flips
		 * every other disc dimmed and marks itself turned. The later calls come from those discs,
		 * and with five discs the fifth call runs allTurnEnd.
		 */
		public void turnEnd() {			
			turnedNum++;
			if(!clickedCD.turned) {
				for(int i = 0; i < cds.length; i++) {
					if(cds[i] != clickedCD) {
						cds[i].turn(true);
					}
				}
				clickedCD.turned = true;
			} else if(turnedNum == cdNum[playTime]) {				
				allTurnEnd();
			}			
		}

		/**
		 * An over pick ends the game without adding score. Otherwise the round is scored and play
		 * moves on, ending after round index 2 because totalPlay is 3.
		 */
		public void allTurnEnd() {
			if(clickedCD.isOver()) {
				gameEnd();
			} else {				
				addScore();
				playTime++;
				if(playTime == totalPlay) {
					gameEnd();
				} else {
					startNextGame();
				}
			}
		}

		private void startNextGame() {
			// The old discs fade out over 0.5 s before init replaces them, and the next round's
			// showCDs then fades the group in from alpha 0.
			cdGp.addAction(Actions.sequence(
				Actions.alpha(0f, 0.5f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						init(playTime);
					}
				})
			));
		}

		private int scoreTotal;
		/**
		 * A lucky pick adds every plain prize in the round and skips the over and lucky markers;
		 * in round 1 with a bet of 10 that is 20 + 20 + 40 = 80. Any other pick that reaches here
		 * is plain and adds only its own prize.
		 */
		private void addScore() {
			if(clickedCD.isLucky()) {
				for(int i = 0; i < cds.length; i++) {
					if(!cds[i].isOver() && !cds[i].isLucky()) {
						scoreTotal += cds[i].getValue();
					}
				}
			} else {
				scoreTotal += clickedCD.getValue();
			}
			totalScore.addToNum(scoreTotal, 0.5f);
		}

		private boolean isEnded;
		/**
		 * isEnded makes the finish task run only once per session, even if gameEnd is reached
		 * again.
		 */
		public void gameEnd() {			
			if(!isEnded) {
				isEnded = true;
				new BonusGameFinishedTask(getGame(), scoreTotal, mul, MinigameElvisSlotScreen.this, MinigameElvisSlotScreen.this).execute();
			}
		}

		/**
		 * One disc. Its image is shifted by its origin, so the disc's own position marks the
		 * image's pivot point. It spins 45 degrees every 0.5 s until turn stops it.
		 */
		class CD extends Group {
			private MiniGame parent;
			private Image img;
			private boolean darkness;
			/**
			 * turned is set only on the picked disc, by turnEnd, so its first finished flip can be
			 * told apart from the others.
			 */
			private boolean turned = false;
			private int value;

			private Image imgResult;
			private Label label;
			public CD(MiniGame parent) {
				this.parent = parent;
				img = new Image(cdRegion);
				img.setOrigin(74, 74);
				img.setPosition(-img.getOriginX(), -img.getOriginY());
				addActor(img);

				addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						CD.this.parent.CDClicked(CD.this);
					}
				});

				addAction(Actions.repeat(-1, Actions.rotateBy(45, 0.5f)));
			}

			/**
			 * darkness is true for discs the player didn't pick: they show dimmed images and play
			 * no sound. clearActions and setRotation(0) stop the spin. The inner image then
			 * squeezes three times for 0.3 s each and fades out for 0.3 s, and the result fades in
			 * for 0.3 s and holds 1.5 s before turnEnd, about 3 s in all.
			 */
			public void turn(boolean darkness) {
				this.darkness = darkness;
				clearActions();
				setRotation(0);
				img.addAction(Actions.sequence(
					Actions.repeat(3, Actions.sequence(
						Actions.scaleTo(0, 1f, 0.15f),
						Actions.scaleTo(1, 1f, 0.15f)
					)),
					Actions.alpha(0f, 0.3f),

					Actions.run(new Runnable() {						
						@Override
						public void run() {
							showValue();
							imgResult.getColor().a = 0f;
							imgResult.addAction(Actions.sequence(
								Actions.alpha(1f, 0.3f),
								Actions.delay(1.5f),
								Actions.run(new Runnable() {
									@Override
									public void run() {
										CD.this.parent.turnEnd();
									}
								})
							));
						}
					})
				));	
			}

			/**
			 * Only plain prizes get a number label, centred on the result image; over and lucky
			 * discs show the image alone.
			 */
			private void showValue() {
				if(isOver()) {
					if(!darkness) {
						Audio.play_bonus_badluck();
						imgResult = new Image(overRegion);
					} else {
						imgResult = new Image(overDarkRegion);
					}
				} else if(isLucky()) {
					if(!darkness) {
						Audio.play_bonus_luck();
						imgResult = new Image(luckyRegion);
					} else {
						imgResult = new Image(luckyDarkRegion);
					}
				} else {
					if(!darkness) {
						Audio.play_bonus_good();
						imgResult = new Image(goldRegion);
					} else {
						imgResult = new Image(goldDarkRegion);
					}
					label = new Label("" + value, style);
				}
				imgResult.setOrigin(imgResult.getWidth()/2, imgResult.getHeight()/2);
				imgResult.setPosition(-imgResult.getOriginX(), -imgResult.getOriginY());
				addActor(imgResult);

				if(label != null) {
					// centered
					label.setAlignment(1);
					label.setSize(imgResult.getWidth(), imgResult.getHeight());
					label.setPosition(-imgResult.getOriginX(), -imgResult.getOriginY());
					addActor(label);
				}
			}

			public void setValue(int v) {
				// Markers pass through unchanged, and plain entries become prizes scaled by the
				// bet: entry 4 with a bet of 25 gives 100.
				value = (v == over || v == lucky) ? v : (v*(int)bet);
			}

			public int getValue() {
				return value;
			}

			public boolean isOver() {
				return value == over;
			}

			public boolean isLucky() {
				return value == lucky;
			}
		}

		@Override
		public void act(float delta) {
			// The help dialog is created and shown the first time this group acts.
			if(helpDialog == null) {
				helpDialog = new MiniGameHelpDialog(getGame(), MinigameElvisSlotScreen.this);
				helpDialog.init(MinigameElvisSlotScreen.this);
				helpDialog.show();
			}
			// The group's own actions and its children's, including disc fades, flips and bar
			// pulses, pause while the help dialog or the end dialog is on a stage.
			if( !(helpDialog.getStage() != null || (endDialog != null && endDialog.getStage() != null)) ) {
				super.act(delta);
			}
		}
	}

	@Override
	public int getMiniGameId() {
		return 5;
	}

	/**
	 * These overrides give MiniGameFace this screen's dialog images and layout coordinates; the
	 * regions are null until init has run.
	 */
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
		return 450;
	}

	@Override
	public float getDialogStartY() {
		return -25;
	}

	@Override
	public TextureRegion getDialogBack() {
		return dialogBack;
	}

	@Override
	public float getDialogBackX() {
		return 450;
	}

	@Override
	public float getDialogBackY() {
		return -25;
	}

	@Override
	public TextureRegion getDialogFacebook() {
		return dialogFb;
	}

	@Override
	public float getDialogFacebookX() {
		return 35;
	}

	@Override
	public float getDialogFacebookY() {
		return 30;
	}

	@Override
	public float getTitleY() {
		return 300;
	}

	@Override
	public float getContentWidth() {
		return 440;
	}

	@Override
	public float getContentHeight() {
		return 260;
	}

	@Override
	public float getContentY() {
		return 20;
	}

	/**
	 * Each navigation call builds a new screen: the main slot screen here, and the Elvis slot
	 * screen in gotoPlaySlot.
	 */
	@Override
	public void gotoMainSlot() {
		getGame().changeScreen(new MainSlotScreen(getGame(), false));
	}

	@Override
	public void gotoPlaySlot() {
		getGame().changeScreen(new ElvisSlotScreen(getGame()));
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
