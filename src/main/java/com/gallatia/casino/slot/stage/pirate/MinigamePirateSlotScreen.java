/*
 * Runs a three-round bonus wheel: the player flicks a wheel of 24 slots, it coasts to a stop, and
 * the slot under the pointer decides the round. A number adds its value scaled by the bet to the
 * running total, a double adds the current total again, a retry respins the same round, and a
 * badluck ends the game at once. Each result flows through a chain of action callbacks (wealthEnd
 * → updateNowScore → recordScore → ScoreRecord.show → addTotalScore → resetWealth), so each step
 * starts only when the previous animation finishes. After the third round or a badluck, the total
 * and bonus multiplier go to BonusGameFinishedTask.
 */
package com.gallatia.casino.slot.stage.pirate;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.gallatia.casino.audio.Audio;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.casino.common.screen.TheScreen;
import com.gallatia.casino.info.SlotMachineModel;
import com.gallatia.casino.slot.MainSlotScreen;
import com.gallatia.casino.slot.SlotScreen;
import com.gallatia.casino.slot.minigame.MiniGameEndDialog;
import com.gallatia.casino.slot.minigame.MiniGameFace;
import com.gallatia.casino.slot.minigame.MiniGameHelpDialog;
import com.gallatia.casino.slot.task.BonusGameFinishedTask;

@SuppressWarnings("unused")
public class MinigamePirateSlotScreen extends SlotScreen implements
		MiniGameFace {
	public static final String pack_path = "stages/mini14.atlas";
	public static final String font_path = "slot/pirate/wealth.fnt";

	public static final String bg_pic_name = "bg";
	public static final String title_pic_name = "title";
	public static final String wealth_pic_name = "wealth";
	public static final String color_pic_name = "rate";
	public static final String star_pic_name = "star";
	public static final String number_pic_name = "number";
	public static final String double_pic_name = "double";
	public static final String badluck_pic_name = "badluck";
	public static final String dialog_bg_name = "dialogbg";
	public static final String dialog_start_name = "start";
	public static final String dialog_back_name = "back";
	public static final String dialog_fb_name = "facebook";
	public static final String mid_name = "mid";

	/**
	 * Colour index for each of the 24 wheel slots, in slot order; each value picks one of the 11
	 * colorRegion bars that ScoreBar shows for the slot under the pointer.
	 */
	private static final int[] wealth_color = { 4, 6, 10, 9, 1, 4, 0, 9, 8, 10,
			7, 6, 4, 1, 8, 0, 9, 10, 4, 7, 6, 0, 5, 1 };
	// 每种类型产生的概率
	private static final int[] num_chance = { 100, 50, 20 };
	/**
	 * Chance out of 100 of a double per round; whatever is left after number and double is
	 * badluck, so round 0 is all numbers, round 1 is 50/25/25 and round 2 is 20/20/60.
	 */
	private static final int[] double_chance = { 0, 25, 20 };
	// 每一轮数字的最小值与最大值
	private static final int[] num_min = { 100, 400, 600 };
	/**
	 * Upper bounds are exclusive, because WealthItems.init draws nextInt(max - min) + min; for
	 * example, round 0 yields 100 to 499.
	 */
	private static final int[] num_max = { 500, 800, 1000 };

	private BitmapFont font;
	private TextureRegion bgRegion;
	private TextureRegion[] colorRegion = new TextureRegion[11];
	private TextureRegion starRegion;
	private TextureRegion titleRegion;
	private TextureRegion wealthRegion;
	private TextureRegion[] numRegion = new TextureRegion[10];
	private TextureRegion badRegion;
	private TextureRegion doubleRegion;
	private TextureRegion dialogBg;
	private TextureRegion dialogStart;
	private TextureRegion dialogBack;
	private TextureRegion dialogFb;
	private TextureRegion mid;

	/**
	 * Bet in hundredths of a unit: the "Base" label divides it by 100, and number prizes are value
	 * * bet / 100.
	 */
	private final long bet = SlotMachineModel.getBetForBonus();
	/**
	 * Handed to BonusGameFinishedTask at the end, unchanged by this screen.
	 */
	private final long mul = SlotMachineModel.getBonusInfo(
			SlotMachineModel.getStage()).multiplier;

	private Label.LabelStyle theStyle;

	public MinigamePirateSlotScreen(TheGame game) {
		super(game);
		setLoadingTask(new MinigamePirateSlotScreenLoadingTask(game));
	}

	@Override
	public void init() {
		AssetManager assets = getGame().getAssetManager();
		TextureAtlas pack = getGame().getExternalAssetManager().get(pack_path);
		font = assets.get(font_path);	
		theStyle = new Label.LabelStyle(font,Color.WHITE);
		// theStyle.font is the same BitmapFont object that ScoreRecord and ScoreTotal styles use,
		// so this 0.8 scale applies to those labels as well.
		theStyle.font.setScale(0.8f);
		bgRegion = pack.findRegion(bg_pic_name);
		titleRegion = pack.findRegion(title_pic_name);
		wealthRegion = pack.findRegion(wealth_pic_name);
		for (int i = 0; i < 11; i++) {
			// Atlas regions are looked up as the base name plus an index, giving "rate0".."rate10"
			// here and "number0".."number9" below.
			colorRegion[i] = pack.findRegion(color_pic_name + i);
		}
		starRegion = pack.findRegion(star_pic_name);
		for (int i = 0; i < 10; i++) {
			numRegion[i] = pack.findRegion(number_pic_name + i);
		}
		doubleRegion = pack.findRegion(double_pic_name);
		badRegion = pack.findRegion(badluck_pic_name);
		dialogBg = pack.findRegion(dialog_bg_name);
		dialogStart = pack.findRegion(dialog_start_name);
		dialogBack = pack.findRegion(dialog_back_name);
		dialogFb = pack.findRegion(dialog_fb_name);
		mid = pack.findRegion(mid_name);

		// Removes any earlier actors so the minigame group is the stage's only root.
		stage.clear();
		MiniGame miniGame = new MiniGame();
		stage.addActor(miniGame);
	}

	@Override
	public boolean onBackKeyClicked() {
		return !super.onBackKeyClicked();
	}

	class MiniGame extends Group {
		/**
		 * Item type codes; WealthItem.init and draw switch on these, and retry has no draw case,
		 * so retry slots render nothing.
		 */
		private static final int badluck = 3;
		private static final int number = 0;
		private static final int tdouble = 2;
		private static final int retry = 1;

		private Wealth wealth;
		/**
		 * Zero-based round index, 0 to 2; it also indexes the per-round tables and record[], and
		 * reaching 3 ends the game.
		 */
		private int playTime;
		private ScoreRecord[] record = new ScoreRecord[3];
		private ScoreBar scoreBar;
		private ScoreTotal scoreTotal;
		private WealthItem itemNow;
		private WealthItem scoreNow;
		private boolean isEnded;
		private MiniGameHelpDialog helpDialog;
		private MiniGameEndDialog endDialog;

		/**
		 * Children are added back to front, so the background is drawn first and the title and mid
		 * images over the wheel.
		 */
		public MiniGame() {
			{
				Image bg = new Image(bgRegion);
				addActor(bg);
			}
			{
				wealth = new Wealth(this);
				wealth.setPosition(224, 48);
				addActor(wealth);
			}
			{
				scoreBar = new ScoreBar();
				scoreBar.setPosition(655, 180);
				addActor(scoreBar);
			}
			{
				Image star = new Image(starRegion);
				star.setPosition(695, 288);
				star.setOrigin(starRegion.getRegionWidth() / 2,
						starRegion.getRegionHeight() / 2);
				// A repeat count of -1 loops the pulse forever.
				star.addAction(Actions.repeat(
						-1,
						Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 1f),
								Actions.scaleTo(1f, 1f, 1f))));
				addActor(star);
			}
			{
				Image star = new Image(starRegion);
				star.setPosition(655, 155);
				star.setScale(0.5f);
				star.setOrigin(starRegion.getRegionWidth() / 2,
						starRegion.getRegionHeight() / 2);
				star.addAction(Actions.repeat(-1, Actions
						.sequence(Actions.scaleTo(0.6f, 0.6f, 0.9f),
								Actions.scaleTo(0.5f, 0.5f, 0.9f))));
				addActor(star);
			}
			{
				record[0] = new ScoreRecord(this);
				record[0].setPosition(23, 315);
				addActor(record[0]);
			}
			{
				record[1] = new ScoreRecord(this);
				record[1].setPosition(23, 258);
				addActor(record[1]);
			}
			{
				record[2] = new ScoreRecord(this);
				record[2].setPosition(23, 200);
				addActor(record[2]);
			}
			{
				// Six digits, zero padded, so the total starts as "000000".
				scoreTotal = new ScoreTotal(6);
				scoreTotal.setPosition(626, 76);
				scoreTotal.setSize(136, 43);
				scoreTotal.setNum(0);
				addActor(scoreTotal);
			}
			{
				Image title = new Image(titleRegion);
				title.setPosition(400 - titleRegion.getRegionWidth() / 2, 
						480 - titleRegion.getRegionHeight());
				addActor(title);
			}
			{
				String BaseValue;
				// Formats the bet as units with two decimals, dropping them when whole: 1500 gives
				// "15", 1550 gives "15.50", 1505 gives "15.05".
				if(bet % 100 == 0){
					BaseValue = "" + bet / 100;
				}else{
					BaseValue = "" + bet / 100 + "." + (bet % 100 >= 10 ? bet % 100 : ("0" + bet % 100));
				}
				Label savered = new Label("Base: " + BaseValue,theStyle);
				savered.setPosition(680-savered.getTextBounds().width/2, 400);
				savered.setColor(Color.YELLOW);
				addActor(savered);
			}
			{
				Image m = new Image(mid);
				m.setPosition(403 - m.getWidth()/2, 228 - m.getHeight()/2);
				addActor(m);
			}

			// The listener sits on this group rather than on the wheel, because the wheel is
			// untouchable; it converts coordinates to the wheel itself.
			addListener(wealth.listener);

			playTime = 0;
			wealth.init(playTime);
			wealth.show();
		}

		class ScoreRecord extends Group {
			private static final float recordWidth = 120;
			private static final float recordHeight = 40;
			private int number;
			private Label score;
			private MiniGame parent;

			/**
			 * The label sits in a group two records tall inside a ScrollPane one record tall, so
			 * the pane clips it and show() can slide it by recordHeight within that window.
			 */
			public ScoreRecord(MiniGame parent) {
				this.parent = parent;

				// add label score
				Label.LabelStyle style = new Label.LabelStyle(font,
						new Color(88.0f / 255, 18.0f / 255, 18.0f / 255, 1f));
				score = new Label("", style);
				score.setBounds(0, 0, recordWidth, recordHeight);
				score.setAlignment(1);

				// add Pane
				Group paneGp = new Group();
				paneGp.setBounds(0, 0, recordWidth, recordHeight * 2);
				paneGp.addActor(score);
				ScrollPane pane = new ScrollPane(paneGp);
				pane.setBounds(0, 0, recordWidth, recordHeight);
				pane.setScrollingDisabled(true, false);
				pane.setScrollY(recordHeight);
				// Keeps the pane from taking drags that the wheel listener needs.
				pane.setTouchable(Touchable.disabled);
				addActor(pane);

			}

			public void setNum(int num) {
				number = num;
				score.setText("" + num);
			}

			public int getNum() {
				return number;
			}

			/**
			 * Fades the label in while it moves by one record height over 1 s. Actions.after waits
			 * for both of those actions, then calls parent.endRecordScore to continue the result
			 * chain.
			 */
			public void show() {
				score.addAction(Actions.sequence(Actions.alpha(0), Actions
						.alpha(1, 1)));
				score.addAction(Actions.moveBy(0, recordHeight, 1));
				score.addAction(Actions.after(Actions.run(new Runnable() {
					@Override
					public void run() {
						parent.endRecordScore();
					}
				})));
			}

		}

		/**
		 * Label showing a fixed-width number that can count up over time. intNum is the committed
		 * value; during an animation it stays at the old value until the animation ends.
		 */
		class ScoreTotal extends Label {
			private int number[];
			private int size;
			private int intNum;
			
			private int tarNum;
			private float duration;
			private float time;

			public ScoreTotal(int size) {
				super("", new LabelStyle(font, new Color(251.0f / 255,
						251.0f / 255, 6.0f / 255, 1f)));
				setAlignment(1);
				this.size = size;
				number = new int[size];
				intNum = 0;
			}

			public void setNum(int num) {
				intNum = num;
				updateNums(num);
			}

			public int getNum() {
				return intNum;
			}

			/**
			 * Only arms the animation; act() does the counting. A duration of 0 never starts it,
			 * so the target is then never committed.
			 */
			public void addToNum(int num,float duration) {
				tarNum = num;
				this.duration = duration;
				time = 0;
			}
			
			/**
			 * Keeps only the lowest size digits, zero padded: with size 6, 1234 shows "001234".
			 */
			private void updateNums(int num) {
				for (int i = 0; i < size; i++) {
					number[i] = num % 10;
					num /= 10;
				}
				String text = "";
				for (int i = size - 1; i >= 0; i--) {
					text += number[i];
				}
				setText(text);
			}

			/**
			 * Shows a linear blend from intNum to tarNum; for example, 100 to 600 over 1 s shows
			 * 350 at 0.5 s. intNum takes the target only once time passes duration.
			 */
			public void act(float delta) {
				if(duration > 0){
					time += delta;
					if(time > duration){
						intNum = tarNum;
						time = 0;
						duration = 0;
						updateNums(intNum);
					}else{
						float rate = time / duration;
						updateNums(intNum + (int)(rate * (tarNum - intNum)));
					}
				}
				super.act(delta);
			}
		}

		/**
		 * Ring of 24 items, each rotated 15 degrees more than the last about a shared pivot, so
		 * slot i sits at i * 15 degrees on the wheel.
		 */
		class WealthItems extends Group {

			private WealthItem[] items;

			public WealthItems() {
				items = new WealthItem[wealth_color.length];
				for (int i = 0; i < wealth_color.length; i++) {
					items[i] = new WealthItem();
					items[i].setRotation(i * (360f / wealth_color.length));
					addActor(items[i]);
				}
			}

			public void init(int playTime) {
				for (int i = 0; i < wealth_color.length; i++) {
					// slots 4 and 16 always hold a retry
					if (i == 4 || i == 16) {
						items[i].init(retry, 0);
					} else {
						// One roll from 0 to 99 picks the type from the round's cumulative
						// chances. For round 1, below 50 gives a number, 50 to 74 a double and 75
						// or above badluck.
						int num = TheScreen.random.nextInt(100);
						int type;
						if (num < num_chance[playTime]) {
							type = number;
						} else if (num < num_chance[playTime]
								+ double_chance[playTime]) {
							type = tdouble;
						} else {
							type = badluck;
						}
						if (type == number) {
							// Reuses num for the prize value within this round's range.
							num = TheScreen.random.nextInt(num_max[playTime]
									- num_min[playTime])
									+ num_min[playTime];
							items[i].init(type, num);
						} else {
							items[i].init(type, 0);
						}
					}
				}
			}

			public WealthItem getItem(int id) {
				return items[id];
			}

		}

		class WealthItem extends Actor {

			private int type;
			private int value;
			private TextureRegion[] regions = new TextureRegion[3];
			private float[] numRegionX = new float[3];
			private float[] numRegionY = new float[3];

			private TextureRegion region;
			private float regionX;
			private float regionY;

			public WealthItem() {
				setSize(51, 160);
				// The pivot lies 41 units below the item's bottom edge, and every item shares it
				// once placed in WealthItems, so rotation fans the items around one centre.
				setOrigin(25, -41);
			}

			public void init(int type, int value) {
				this.type = type;
				switch (type) {
				case number:
					this.value = value;
					// Splits the value into hundreds, tens and ones. Values stay below 1000, so
					// three digits suffice, and they are stacked upward from y 43 in 22-unit
					// steps, ones lowest.
					regions[2] = numRegion[(value / 100) % 10];
					regions[1] = numRegion[(value / 10) % 10];
					regions[0] = numRegion[value % 10];
					// Integer division centres each digit in the 51-wide item.
					numRegionX[0] = (51 - regions[0].getRegionWidth()) / 2;
					numRegionX[1] = (51 - regions[1].getRegionWidth()) / 2;
					numRegionX[2] = (51 - regions[2].getRegionWidth()) / 2;
					numRegionY[0] = 43;
					numRegionY[1] = numRegionY[0] + 22;
					numRegionY[2] = numRegionY[1] + 22;

					break;
				case tdouble:
					
					region = doubleRegion;
					regionX = (51 - doubleRegion.getRegionWidth()) / 2;
					// Lifts the double image so its top lines up with the top of the taller
					// badluck image.
					regionY = badRegion.getRegionHeight() - doubleRegion.getRegionHeight();
					break;
				case badluck:
					region = badRegion;
					regionX = (51 - badRegion.getRegionWidth()) / 2;
					regionY = 0;
					break;
				}
			}

			public int getType() {
				return type;
			}

			public int getValue() {
				return value;
			}

			/**
			 * Each region is drawn at an offset inside the item, so its origin is moved back by
			 * that offset; that way every piece rotates about the item's shared pivot, not its own
			 * corner.
			 */
			@Override
			public void draw(SpriteBatch batch, float parentAlpha) {
				Color color = getColor();
				batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

				switch (type) {
				case number:
					for (int i = 0; i < 3; i++) {
						batch.draw(regions[i],
								getX() + numRegionX[i],
								getY() + numRegionY[i], getOriginX()
										- numRegionX[i], getOriginY()
										- numRegionY[i],
								regions[i].getRegionWidth(),
								regions[i].getRegionHeight(), getScaleX(),
								getScaleY(), getRotation());
					}
					break;
				case badluck:
				case tdouble:
					batch.draw(region,
							getX() + regionX,
							getY() + regionY, getOriginX()
									- regionX, getOriginY()
									- regionY,
							region.getRegionWidth(),
							region.getRegionHeight(), getScaleX(),
							getScaleY(), getRotation());
					break;
				}
			}
		}

		/**
		 * Shows the colour bar for the slot under the pointer. Drawables are built once per colour
		 * and swapped in as needed.
		 */
		class ScoreBar extends Image {
			private TextureRegionDrawable[] drawables;
			private int c;

			public ScoreBar() {
				super(colorRegion[wealth_color[0]]);
				// -1 matches no colour, so the first setScoreColor call always sets a drawable.
				c = -1;
				drawables = new TextureRegionDrawable[colorRegion.length];
				for (int i = 0; i < colorRegion.length; i++) {
					drawables[i] = new TextureRegionDrawable(colorRegion[i]);
				}
			}

			public void setScoreColor(int wealthColor) {
				if (c != wealthColor) {
					c = wealthColor;
					setDrawable(drawables[c]);
				}
			}

		}

		class Wealth extends Group {

			private MiniGame parent;
			private WealthItems items;
			private Image bg;
			private int tmpPlayTime;
			/**
			 * Turns a quick one-way drag on the wheel into a spin. A drag turns the wheel
			 * directly, and on release or on leaving the circle, leave() decides from speed and
			 * direction whether to launch a WealthAction.
			 */
			public InputListener listener = new InputListener() {

				boolean isOnWealth;
				long downTime;
				float orgR;
				float nowR;
				float sR;
				float eR;
				float preR;
				int direction;
				float disR;
				boolean changeDir;

				// Only the first pointer and only touches inside the wheel circle start a drag.
				// Returning true keeps the later drag and up events coming to this listener.
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					if (pointer == 0) {
						x = x - getX();
						y = y - getY();
						if (onWealth(x, y)) {
							isOnWealth = true;
							changeDir = false;
							direction = 0;
							disR = 0;
							orgR = preR = getRotation();
							sR = countRotation(x, y);
							downTime = System.nanoTime();
							return true;
						}
					}
					return false;
				}

				public void touchDragged(InputEvent event, float x, float y,
						int pointer) {
					if (isOnWealth) {
						x = x - getX();
						y = y - getY();
						if (!onWealth(x, y)) {
							leave();
							isOnWealth = false;
						} else {
							eR = countRotation(x, y);
							// Turns the wheel by how far the finger's angle has moved since touch
							// down; Wealth.setRotation wraps the result into 0 to 360.
							Wealth.this.setRotation(orgR + eR - sR);
							nowR = getRotation();
							// A jump of more than 330 degrees is read as wrapping past 0: preR 355
							// to nowR 5 gives disR 10, not -350. Smaller moves count only beyond
							// 10 degrees, which filters jitter.
							if (nowR - preR > 330) {
								disR = nowR - (preR + 360);
								preR = nowR;
							} else if (nowR - preR < -330) {
								disR = nowR - (preR - 360);
								preR = nowR;
							} else if (nowR - preR > 10 || nowR - preR < -10) {
								disR = nowR - preR;
								preR = nowR;
							}
							// Any reversal after the first direction is set marks the gesture as
							// mixed, and mixed gestures never spin.
							if (direction > 0 && disR < 0 || direction < 0
									&& disR > 0) {
								changeDir = true;
							}
							if (direction == 0 && disR != 0) {
								if (disR > 0) {
									direction = 1;
								} else {
									direction = -1;
								}
							}
						}
					}
				}

				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					if (isOnWealth) {
						leave();
						isOnWealth = false;
					}
				}

				// Spins only for a one-direction drag that ends within 0.8 s of touch down and
				// reaches at least 100 degrees per second. Its speed is capped at 450, and it
				// decelerates at 72 degrees per second squared.
				private void leave() {
					if (!changeDir && direction != 0) {
						float t = (System.nanoTime() - downTime) / 1000000000F;
						if (t > 0.8) {
							return;
						}
						float d;
						float v;
						float a = -72;
						// d is the angle covered in the drag direction, unwrapped once: direction
						// 1, orgR 350, nowR 20 makes orgR -10 and d 30.
						if (direction > 0) {
							if (nowR < orgR) {
								orgR -= 360;
							}
							d = nowR - orgR;
						} else {
							if (nowR > orgR) {
								orgR += 360;
							}
							d = nowR - orgR;
							a = -a;
						}

						// Average speed in degrees per second; for example, 30 degrees over 0.2 s
						// gives 150.
						v = d / t;

						if (v < 100 && v > -100)
							return;

						if (v > 450)
							v = 450;
						if (v < -450)
							v = -450;
						if (scoreNow != null) {
							scoreNow.remove();
							scoreNow = null;
						}
						// Blocks touches until show() re-enables them after the round resets, so a
						// spinning wheel can't be grabbed.
						parent.setTouchable(Touchable.disabled);
						Audio.play_bonus_spin_run();
						// The spin runs v / 72 seconds; at the 450 cap that is 6.25 s over 450² /
						// 144 = 1406.25 degrees. Then the item under the pointer is passed to
						// wealthEnd.
						addAction(Actions.sequence(new WealthAction(v, 0, a),
								Actions.run(new Runnable() {
									@Override
									public void run() {
										Audio.play_bonus_spin_stop();
										parent.wealthEnd(getChooseItem());
									}
								})));
					}
				}

			};

			// spins with constant acceleration until the speed reaches end
			class WealthAction extends TemporalAction {
				private float start;
				private float add;
				private float rot;

				public WealthAction(float start, float end, float a) {
					this.start = start;
					add = a;
					// Time for speed to go from start to end: (0 - 450) / -72 = 6.25 s.
					setDuration((end - start) / a);
				}

				protected void begin() {
					rot = actor.getRotation();
				}

				/**
				 * Ignores percent and uses elapsed time in rot + v·t + a·t²/2, so the wheel
				 * follows constant deceleration from its starting rotation.
				 */
				protected void update(float percent) {
					actor.setRotation(rot + start * getTime() + add
							* getTime() * getTime() / 2);
				}
			}

			public Wealth(MiniGame parent) {
				this.parent = parent;
				setSize(wealthRegion.getRegionWidth(),
						wealthRegion.getRegionHeight());
				setOrigin(wealthRegion.getRegionWidth() / 2,
						wealthRegion.getRegionHeight() / 2);

				// Touches pass through to the MiniGame group, whose listener handles them.
				setTouchable(Touchable.disabled);
				{
					bg = new Image(wealthRegion);
					addActor(bg);
				}

				{
					items = new WealthItems();
					items.setPosition(152, 218);
					addActor(items);
				}
			}

			public void init(int playTime) {
				items.init(playTime);
			}

			/**
			 * Re-enables input for the whole minigame and fades the items in over 0.5 s.
			 */
			public void show() {
				parent.setTouchable(Touchable.enabled);
				items.getColor().a = 0f;
				items.addAction(Actions.sequence(Actions.alpha(0f),
						Actions.alpha(1f, 0.5f)));
			}

			/**
			 * Fades the items out, then rerolls them for the new round and fades them back in.
			 * tmpPlayTime carries the round into the delayed runnable.
			 */
			public void reset(int playTime) {
				tmpPlayTime = playTime;
				items.addAction(Actions.sequence(Actions.alpha(1f),
						Actions.alpha(0f, 0.5f), Actions.run(new Runnable() {
							@Override
							public void run() {
								init(tmpPlayTime);
								show();
							}
						})));

			}

			private WealthItem getChooseItem() {
				return items.getItem(getChooseItemId());
			}

			/**
			 * Finds the slot nearest the pointer by undoing the wheel rotation and rounding to the
			 * nearest 15-degree slot. Rotation 0 gives 0.5, so slot 0; rotation 20 gives 347.5 /
			 * 15 = 23.2, so slot 23. 367.5 / 15 gives 24, and the modulo folds that to 0.
			 */
			private int getChooseItemId() {
				float onePiece = 360f / wealth_color.length;
				float mopR = (360 - getRotation() + onePiece / 2) / onePiece;

				return ((int) mopR) % wealth_color.length;
			}

			/**
			 * Compares squared distance from the centre with width·height/4, which for a square
			 * wheel is a circle of radius width/2.
			 */
			private boolean onWealth(float x, float y) {
				double dis = (x - getOriginX()) * (x - getOriginX())
						+ (y - getOriginY()) * (y - getOriginY());
				return dis <= getWidth() * getHeight() / 4;
			}

			/**
			 * Angle of the point about the wheel centre in degrees, counterclockwise, with 0
			 * straight up. A point directly above gives 0, and one directly left gives 90.
			 */
			private float countRotation(float x, float y) {
				x -= getOriginX();
				y -= getOriginY();
				double cos = x / Math.sqrt(x * x + y * y);
				double r;
				r = Math.acos(cos) * 180 / Math.PI;
				if (y < 0) {
					r = 360 - r;
				}
				r -= 90;
				if (r < 0) {
					r += 360;
				}
				return (float) r;
			}

			/**
			 * Wraps any angle into 0 to 360: -30 becomes 330 and 725 becomes 5. The drag maths and
			 * getChooseItemId rely on this range.
			 */
			@Override
			public void setRotation(float degrees) {
				degrees %= 360F;
				if (degrees < 0)
					degrees += 360F;
				super.setRotation(degrees);
			}
		}

		/**
		 * Plays a sound for the result, then branches: badluck ends the game, retry resets without
		 * advancing the round, and numbers and doubles go through the score display chain.
		 */
		public void wealthEnd(WealthItem item) {
			itemNow = item;

			if (itemNow.getType() == badluck) {
				Audio.play_bonus_badluck();
			} else if (itemNow.getType() == tdouble) {
				Audio.play_bonus_luck();
			} else if (itemNow.getType() == retry) {
				Audio.play_bonus_luck();
			} else {
				Audio.play_bonus_good();
			}

			if (itemNow.getType() == badluck) {
				gameEnd();
			} else if (itemNow.getType() == retry) {
				resetWealth();
			} else {
				updateNowScore();
			}

		}

		/**
		 * Shows an enlarged copy of the landed item that blinks three times, about 2.1 s in all,
		 * then records it; the copy stays until the next spin starts.
		 */
		private void updateNowScore() {
			if (scoreNow != null) {
				scoreNow.remove();
			}
			scoreNow = new WealthItem();
			scoreNow.setPosition(669, 133);
			scoreNow.setScale(1.5f);
			scoreNow.init(itemNow.getType(), itemNow.getValue());
			scoreNow.getColor().a = 0f;
			addActor(scoreNow);
			scoreNow.addAction(Actions.sequence(Actions.repeat(3, Actions
					.sequence(Actions.alpha(0), Actions.alpha(1f, 0.4f),
							Actions.delay(0.3f))), Actions.run(new Runnable() {
				@Override
				public void run() {
					endNowScore();
				}
			})));
		}

		private void endNowScore() {
			recordScore();
		}

		/**
		 * A double records the current total, so adding it doubles the total. A number records
		 * value * bet / 100: value 250 with bet 200 records 500.
		 */
		private void recordScore() {
			if (itemNow.getType() == tdouble) {
				record[playTime].setNum(scoreTotal.getNum());
			} else if (itemNow.getType() == number) {
				record[playTime].setNum(itemNow.getValue() * (int) bet / 100);
			}
			record[playTime].show();
		}

		public void endRecordScore() {
			addTotalScore();
		}

		/**
		 * Starts a 1 s count-up of the total, then after a 1 s delay moves to the next round.
		 */
		private void addTotalScore() {
			scoreTotal.addToNum(
					scoreTotal.getNum() + record[playTime].getNum(),1);
			addAction(Actions.sequence(Actions.delay(1f),Actions.run(new Runnable() {
				@Override
				public void run() {
					endTotalScore();
				}
			})));
		}

		public void endTotalScore() {
			resetWealth();
		}

		/**
		 * Retry leaves playTime unchanged, so the same round's odds are rolled again; any other
		 * result advances, and the third advance ends the game.
		 */
		private void resetWealth() {
			if (itemNow.getType() != retry) {
				playTime++;
			}
			if (playTime == 3) {
				gameEnd();
			} else {
				wealth.reset(playTime);
			}
		}

		/**
		 * isEnded makes the finish task run once, even if a badluck and the third round both reach
		 * here.
		 */
		public void gameEnd() {
			if(!isEnded){
				isEnded = true;
				new BonusGameFinishedTask(getGame(), scoreTotal.getNum(), mul,
						MinigamePirateSlotScreen.this,
						MinigamePirateSlotScreen.this).execute();
			}
		}

		/**
		 * Creates and shows the help dialog on the first frame. Until it leaves the stage, and
		 * while an end dialog is attached, this group skips its act, so all wheel and score
		 * animations wait. Otherwise the score bar follows the slot under the pointer every frame.
		 */
		@Override
		public void act(float delta) {
			if (helpDialog == null) {
				helpDialog = new MiniGameHelpDialog(getGame(),
						MinigamePirateSlotScreen.this);
				helpDialog.init(MinigamePirateSlotScreen.this);
				helpDialog.show();
			}
			if (helpDialog.getStage() == null) {
				if (endDialog == null || endDialog.getStage() == null) {
					scoreBar.setScoreColor(wealth_color[wealth.getChooseItemId()]);
					super.act(delta);
				}
			}
		}
	}

	@Override
	public int getMiniGameId() {
		return 2;
	}

	/**
	 * These getters supply the images and fixed layout positions that the shared help and end
	 * dialogs use for this minigame.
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
		return 50;
	}

	@Override
	public float getDialogStartY() {
		return 60;
	}

	@Override
	public TextureRegion getDialogBack() {
		return dialogBack;
	}

	@Override
	public float getDialogBackX() {
		return 50;
	}

	@Override
	public float getDialogBackY() {
		return 50;
	}

	@Override
	public TextureRegion getDialogFacebook() {
		return dialogFb;
	}

	@Override
	public float getDialogFacebookX() {
		return 250;
	}

	@Override
	public float getDialogFacebookY() {
		return 50;
	}

	@Override
	public float getTitleY() {
		return 280;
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
		return 10;
	}

	/**
	 * Leaves the minigame for the main slot screen.
	 */
	@Override
	public void gotoMainSlot() {
		getGame().changeScreen(new MainSlotScreen(getGame(),false));
	}

	/**
	 * Returns to the pirate slot screen.
	 */
	@Override
	public void gotoPlaySlot() {
		getGame().changeScreen(new PirateSlotScreen(getGame()));
		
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
