/*
 * Runs a bonus shooting minigame. Birds sway in five horizontal rows, the player drags to aim an
 * arrow, and each release fires one of five bullets. init loads atlas regions and animations, then
 * stages a background and a MiniGame group. MiniGame's act prunes dead or detached actors, tests
 * bullet–bird circle overlap, awards bet-scaled points, and starts BonusGameFinishedTask once no
 * bullets remain to fire or are in flight. AnimationAction swaps frames on any AnimationRegion
 * actor. The MiniGameFace getters supply dialog art, layout numbers and navigation targets for the
 * help and end dialogs.
 */
package com.gallatia.casino.slot.stage.wildlife;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RemoveActorAction;
import com.badlogic.gdx.scenes.scene2d.actions.RotateToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.actions.VisibleAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.gallatia.casino.audio.Audio;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.casino.info.SlotMachineModel;
import com.gallatia.casino.slot.MainSlotScreen;
import com.gallatia.casino.slot.SlotScreen;
import com.gallatia.casino.slot.minigame.MiniGameEndDialog;
import com.gallatia.casino.slot.minigame.MiniGameFace;
import com.gallatia.casino.slot.minigame.MiniGameHelpDialog;
import com.gallatia.casino.slot.minigame.MiniLabel;
import com.gallatia.casino.slot.task.BonusGameFinishedTask;

public class MinigameWildLifeSlotScreen extends SlotScreen implements MiniGameFace {
	public static final String pack_path = "slot/wild/miniwild.pack";
	public static final String bg_pic_name = "bg";
	public static final String bullet_pic_name = "bullet";
	public static final String bird_pic_name = "b";
	public static final String explode_pic_name = "d";
	public static final String arrow_pic_name = "arrow";
	/**
	 * Seconds per arrow frame; the push plays the same three frames twice as fast, and reversed.
	 */
	private static final float ani_arrow_pull = 1f / 18;
	private static final float ani_arrow_push = 1f / 36;
	private static final float ani_explode = 1f / 36;
	private static final float arrow_speed = 180;
	private static final float bullet_speed = 500;
	/**
	 * Arrow pivot in its local coordinates. The Y value also serves as the lowest allowed aim
	 * height and as the reference height in countRotate.
	 */
	private static final float arrow_orignalX = 85;
	private static final float arrow_orignalY = 9;
	/**
	 * Arrow rotation is clamped to this range in degrees.
	 */
	private static final float arrow_max_rotate = 60;
	private static final float arrow_min_rotate = -60;
	public static final String button_bg_pic_name = "button_bg";
	public static final String button_bullet_pic_name = "button_bullet";
	public static final String button_score_pic_name = "button_score";
	private static final int bullet_max = 5;
	/**
	 * The bird tables below are indexed by bird type 0..4, one type per row. Higher rows fly
	 * faster, swing wider and score more; type 4, for example, flies at 180 px/s over a 250 px
	 * swing and is worth 5 × bet.
	 */
	private static final float[] bird_ani = new float[]{1f / 8, 1f / 10,
		1f / 12, 1f / 14, 1f / 16};
	private static final float[] bird_speed = new float[]{80, 90, 110, 140, 180};
	private static final float[] bird_dis = new float[]{110, 130, 160, 200, 250};
	private static final int[] bird_values = new int[]{1, 2, 3, 4, 5};
	private static final int[] bird_min_y = new int[]{100, 170, 240, 310, 380};
	private static final int[] bird_max_y = new int[]{180, 250, 320, 390, 460};
	/**
	 * Birds per row are picked uniformly between min and max inclusive.
	 */
	private static final int[] bird_min_num = new int[]{4, 4, 3, 3, 2};
	private static final int[] bird_max_num = new int[]{5, 4, 4, 3, 3};
	private Sprite arrowBgRegion;
	private TextureRegion[] arrowRegion = new TextureRegion[3];
	private TextureRegion bulletRegion;
	private TextureRegion[][] birdRegion = new TextureRegion[5][];
	private Sprite[] explodeRegion = new Sprite[11];
	private TextureRegion buttonBgRegion;
	private TextureRegion buttonBulletRegion;
	private TextureRegion buttonScoreRegion;
	private Animation arrowPullAni;
	private Animation arrowPushAni;
	private Animation[] birdAni = new Animation[5];
	private Animation explodeAni;
	private Label.LabelStyle style;
	/**
	 * Read once when the screen is constructed: bet scales each bird's points, and mul is handed
	 * to BonusGameFinishedTask.
	 */
	private final long bet = SlotMachineModel.getBetForBonus();
	private final long mul = SlotMachineModel.getBonusInfo(
			SlotMachineModel.getStage()).multiplier;

	/**
	 * init later fetches the atlas and font with AssetManager.get, which throws if they are not
	 * loaded by then.
	 */
	public MinigameWildLifeSlotScreen(TheGame game) {
		super(game);
		setLoadingTask(new MinigameWildLifeSlotScreenLoadingTask(game));
	}

	public static final String dialog_bg_name = "dialogbg";
	public static final String dialog_start_name = "start";
	public static final String dialog_back_name = "back";
	public static final String dialog_fb_name = "facebook";
	private TextureRegion dialogBg;
	private TextureRegion dialogStart;
	private TextureRegion dialogBack;
	private TextureRegion dialogFb;

	@Override
	public void init() {
		final AssetManager m = this.getGame().getAssetManager();
		TextureAtlas pack = m.get(pack_path);

		buttonBgRegion = pack.findRegion(button_bg_pic_name);
		buttonBulletRegion = pack.findRegion(button_bullet_pic_name);
		buttonScoreRegion = pack.findRegion(button_score_pic_name);

		// Index 0 of the arrow region is the static base image; the animated bow frames are
		// indices 1..3.
		arrowBgRegion = pack.createSprite(arrow_pic_name, 0);
		for (int i = 0; i < arrowRegion.length; i++) {
			arrowRegion[i] = pack.findRegion(arrow_pic_name, i + 1);
		}
		arrowPullAni = new Animation(ani_arrow_pull, arrowRegion);
		arrowPushAni = new Animation(ani_arrow_push, arrowRegion);
		// REVERSED so the release runs the pull frames backward to the rest pose.
		arrowPushAni.setPlayMode(Animation.REVERSED);

		bulletRegion = pack.findRegion(bullet_pic_name);

		for (int i = 0; i < 5; ++i) {
			birdRegion[i] = new TextureRegion[3];
			for (int j = 0; j < 3; ++j) {
				birdRegion[i][j] = pack.findRegion(bird_pic_name + (i + 1),
						j + 1);
			}
			birdAni[i] = new Animation(bird_ani[i], birdRegion[i]);
			birdAni[i].setPlayMode(Animation.LOOP);
		}

		for (int i = 0; i < 11; i++) {
			explodeRegion[i] = pack.createSprite(explode_pic_name, i + 1);
		}
		// Default play mode, so the animation finishes; Explode depends on that to remove itself.
		explodeAni = new Animation(ani_explode, explodeRegion);

		BitmapFont font = m.get("font/font.fnt");
		style = new Label.LabelStyle(font, Color.WHITE);

		dialogBg = pack.findRegion(dialog_bg_name);
		dialogStart = pack.findRegion(dialog_start_name);
		dialogBack = pack.findRegion(dialog_back_name);
		dialogFb = pack.findRegion(dialog_fb_name);

		// Clearing first keeps a repeated init from stacking games; the background goes in first
		// so it draws underneath.
		stage.clear();
		Image bgImg = new Image(pack.findRegion(bg_pic_name));
		stage.addActor(bgImg);

		MiniGame miniGame = new MiniGame();
		stage.addActor(miniGame);
	}

	/**
	 * Holds all game actors and state. Its constructor reads regions loaded in init, so it must be
	 * built after init has run.
	 */
	class MiniGame extends Group {
		private MiniGameEndDialog endDialog;
		private MiniGameHelpDialog helpDialog;
		private Arrow arrow;
		private Group bulletsGroup;
		private Group birdsGroup;
		/**
		 * Bullets left to fire; set to -1 at game end so the end check cannot trigger again.
		 */
		private int bulletNum;
		private Label labelTimeNum;
		private int score;
		private MiniLabel totalScore;
		/**
		 * These lists mirror the group children so the collision loops can index them;
		 * checkCollision prunes them.
		 */
		private Array<Bird> birds = new Array<Bird>();
		private Array<Bullet> bullets = new Array<Bullet>();
		private boolean isEnded;

		/**
		 * Add order sets draw order: birds, then bullets, then the arrow and its base, then the
		 * HUD on top.
		 */
		public MiniGame() {

			initBirds();
			initBullets();
			initArrow();

			Image buttonBg = new Image(buttonBgRegion);
			buttonBg.setPosition(35, 5);
			addActor(buttonBg);

			Image buttonScore = new Image(buttonScoreRegion);
			buttonScore.setPosition(40, 23);
			addActor(buttonScore);

			totalScore = new MiniLabel(style, 6, false);
			totalScore.setPosition(250, 34);
			totalScore.setNum(0);
			addActor(totalScore);

			buttonBg = new Image(buttonBgRegion);
			buttonBg.setPosition(522, 5);
			addActor(buttonBg);

			Image buttonBullet = new Image(buttonBulletRegion);
			buttonBullet.setPosition(527, 23);
			addActor(buttonBullet);

			// initBullets has already set bulletNum to bullet_max, so the label starts at 5.
			labelTimeNum = new Label("" + bulletNum, style);
			labelTimeNum.setPosition(725, 16);
			addActor(labelTimeNum);

			// The bounds cover the 800×480 layout, so the group can be hit by touches outside its
			// children.
			setSize(800, 480);
			addListener(listener);
		}

		private void initBirds() {
			birdsGroup = new Group();
			addActor(birdsGroup);
			birds.clear();
			// Each row is split into num equal slots. Example: row 0 with 4 birds has 200 px
			// slots; the offset is random in [0, 90), and adding 55 minus half the sprite width
			// centres the 110 px swing inside the slot. If 800/num ever fell to bird_dis or below,
			// nextInt would throw; raising row 4 to 4 birds (200 < 250) would do that.
			for (int i = 0; i < 5; ++i) {
				int num = random.nextInt(bird_max_num[i] - bird_min_num[i] + 1)
						+ bird_min_num[i];
				for (int j = 0; j < num; ++j) {
					int nowX = (int) (800f / num * j)
							+ random.nextInt((int) (800f / num - bird_dis[i]));
					// Y is chosen so the whole sprite fits inside the row band: from min to max
					// minus the sprite height.
					int nowY = random.nextInt(bird_max_y[i] - bird_min_y[i]
							- birdRegion[i][0].getRegionHeight() + 1)
							+ bird_min_y[i];
					Bird bird = new Bird(i);
					bird.setPosition(nowX + bird_dis[i] / 2
							- birdRegion[i][0].getRegionWidth() / 2, nowY);
					addBird(bird);
				}
			}
		}

		private void initBullets() {
			bulletNum = bullet_max;
			bulletsGroup = new Group();
			addActor(bulletsGroup);
			bullets.clear();
		}

		private void initArrow() {
			arrow = new Arrow(this);
			addActor(arrow);

			Image bg = new Image(arrowBgRegion);
			bg.setPosition(400 - arrowBgRegion.getRegionWidth() / 2, 0);
			addActor(bg);
		}

		// Callback listener
		private InputListener listener = new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if (pointer != 0) {
					return false;
				}
				arrow.pull();
				arrow.moveAt(x, y);
				return true;
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y,
					int pointer) {
				arrow.moveAt(x, y);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				arrow.push();
			}
		};

		/**
		 * Both add helpers keep the list and the drawn group in step.
		 */
		public void addBird(Bird b) {
			birds.add(b);
			birdsGroup.addActor(b);
		}

		public void addBullet(Bullet bullet) {
			bullets.add(bullet);
			bulletsGroup.addActor(bullet);
		}

		public void addExplode(float x, float y) {
			Explode exp = new Explode();
			exp.setPosition(x, y);
			addActor(exp);
		}

		/**
		 * Example: with bet 100, a type 2 hit adds 300. totalScore receives the running total, not
		 * the increment.
		 */
		private void addScore(int birdType) {
			score += bird_values[birdType] * bet;
			totalScore.addToNum(score, 0.5f);
		}

		/**
		 * Compares squared distances to avoid a square root. Radii of 15 + 22 give a hit when the
		 * centres are less than 37 px apart.
		 */
		private boolean checkCollision(Bullet bullet, Bird bird) {
			float dis = (bullet.getCenterX() - bird.getCenterX())
					* (bullet.getCenterX() - bird.getCenterX())
					+ (bullet.getCenterY() - bird.getCenterY())
					* (bullet.getCenterY() - bird.getCenterY());
			return (dis < (bullet.getRadius() + bird.getRadius())
					* (bullet.getRadius() + bird.getRadius()));
		}

		/**
		 * After removeIndex, i-- makes sure the element shifted into slot i is still checked. A
		 * null stage covers actors already detached by their removeActor actions.
		 */
		private void checkCollision() {
			for (int i = 0; i < bullets.size; i++) {
				if (bullets.get(i).getStage() == null || bullets.get(i).getDead()) {
					bullets.removeIndex(i);
					i--;
				}
			}

			for (int i = 0; i < birds.size; i++) {
				if (birds.get(i).getStage() == null || birds.get(i).getDead()) {
					birds.removeIndex(i);
					i--;
				}
			}

			// The dead checks limit each bullet to one bird and each bird to one hit. Actors
			// killed this frame stay in the lists until the next frame's prune.
			for (int i = 0; i < bullets.size; i++) {
				for (int j = 0; j < birds.size; j++) {
					if (!bullets.get(i).getDead() && !birds.get(j).getDead()
							&& checkCollision(bullets.get(i), birds.get(j))) {
						Bird tmp=birds.get(j);
						this.addScore(tmp.getType());
						// The floating label appears at the bird's lower-left corner and shows
						// this single hit's value.
						AddScoreLabel al=new AddScoreLabel((int)bet*bird_values[tmp.getType()],tmp.getX(), tmp.getY());
						al.setColor(Color.RED);
						this.addActor(al);
						bullets.get(i).dead();
						birds.get(j).dead();
					}
				}
			}

		}

		/**
		 * The help dialog is created on the first frame. While it or the end dialog is on stage,
		 * act returns before super.act, so every child action, bird sway included, is frozen.
		 */
		@Override
		public void act(float delta) {
			if (helpDialog == null) {
				helpDialog = new MiniGameHelpDialog(getGame(),
						MinigameWildLifeSlotScreen.this);
				helpDialog.init(MinigameWildLifeSlotScreen.this);
				helpDialog.show();
			}
			if (helpDialog.getStage() != null) {
				return;
			}
			
			if (endDialog != null && endDialog.getStage() != null) {
				return;
			}
			
			// Game logic
			checkCollision();

			// If game ended:
			if (bulletNum == 0 && bullets.size == 0) {
				bulletNum--;
				gameEnd();
			}

			super.act(delta);
		}
		
		/**
		 * isEnded guards against starting the finish task twice.
		 */
		public void gameEnd(){
			if (!isEnded) {
				isEnded = true;
				BonusGameFinishedTask task = new BonusGameFinishedTask(
					getGame(), score, mul, MinigameWildLifeSlotScreen.this,
					MinigameWildLifeSlotScreen.this);
					task.execute();
			}
		}

		/**
		 * Floating score popup: hidden for 0.3 s, then it fades out while rising 20 px over 0.8 s,
		 * then removes itself. The 85×85 bounds centre the text.
		 */
		class AddScoreLabel extends Label {
			public AddScoreLabel(int score, float x, float y) {
				super("" + score, style);
				this.setBounds(x, y, 85, 85);
				this.setAlignment(Align.center);
				this.setVisible(false);

				DelayAction dlyAction1 = new DelayAction();
				dlyAction1.setDuration(0.3f);

				VisibleAction visAction2 = new VisibleAction();
				visAction2.setVisible(true);

				AlphaAction alpAction3_1 = new AlphaAction();
				alpAction3_1.setAlpha(0f);
				alpAction3_1.setDuration(0.8f);
				
				MoveByAction mbAction3_2 = new MoveByAction();
				mbAction3_2.setAmountY(20);
				mbAction3_2.setDuration(0.8f);

				ParallelAction prlAction3 = new ParallelAction();
				prlAction3.addAction(alpAction3_1);
				prlAction3.addAction(mbAction3_2);
				
				RemoveActorAction rmvAction4 = new RemoveActorAction();
				rmvAction4.setRemoveActor(this);
				
				SequenceAction squAction = new SequenceAction();
				squAction.addAction(dlyAction1);
				squAction.addAction(visAction2);
				squAction.addAction(prlAction3);
				squAction.addAction(rmvAction4);

				this.addAction(squAction);
			}
		}

		class Arrow extends Actor implements AnimationRegion {
			private float preX = -1;
			private float preY = -1;
			private TextureRegion region;
			private RotateToAction rotateAction = new RotateToAction();
			private boolean pulling = false;
			private MiniGame parent;

			public Arrow(MiniGame m) {
				this.parent = m;
				region = arrowRegion[0];
				setPosition(400 - region.getRegionWidth() / 2, 0);
				setOrigin(arrow_orignalX, arrow_orignalY);
			}

			/**
			 * A second touch while pulling is still true clears every action. That includes a
			 * queued push, so that shot is not fired, and the rotation in progress.
			 */
			public void pull() {
				if (pulling) {
					clearActions();
				} else {
					pulling = true;
					addAction(Actions.after(new AnimationAction(this,
							arrowPullAni)));
				}
			}

			/**
			 * The click sound plays at once. Actions.after waits for the pull animation and
			 * rotation to finish; then pulling is reset, the bullet fires at the arrow's current
			 * angle, and the frames run back.
			 */
			public void push() {
				Audio.play_bonus_click();
				addAction(Actions.after(Actions.sequence(Actions.run(new Runnable() {
					@Override
					public void run() {
						pulling = false;
						emitBullet();
					}
				}), new AnimationAction(this, arrowPushAni))));
			}

			/**
			 * One RotateToAction object is reused: it is removed and reset before being re-added,
			 * so only one rotation runs at a time.
			 */
			public void moveAt(float x, float y) {
				if (y < arrow_orignalY) {
					y = arrow_orignalY;
				}

				if ((x - preX) * (x - preX) + (y - preY) * (y - preY) < 10) {
					// Distance threshold
					return;
				}

				float toRotate = countRotate(x, y);
				if (toRotate < arrow_min_rotate) {
					toRotate = arrow_min_rotate;
				}
				if (toRotate > arrow_max_rotate) {
					toRotate = arrow_max_rotate;
				}
				this.removeAction(rotateAction);
				rotateAction.reset();
				rotateAction.setRotation(toRotate);
				// Speed is a constant 180 degrees per second; turning from 0 to 45 takes 0.25 s.
				rotateAction.setDuration(Math.abs(toRotate - this.getRotation())
						/ arrow_speed);
				this.addAction(rotateAction);
			}

			/**
			 * Returns the angle from vertical, measured from x = 400 at the pivot height. A touch
			 * left of centre gives a positive angle. Example: touch (300, 109) gives dx 100, dy
			 * 100, dis ≈ 141.4 and asin(0.707) = 45°.
			 */
			private float countRotate(float x, float y) {
				float dis = (float) Math.sqrt((400 - x) * (400 - x)
						+ (arrow_orignalY - y) * (arrow_orignalY - y));
				return (float) (Math.asin((400 - x) / dis) * 180 / Math.PI);
			}

			/**
			 * Does nothing once bulletNum reaches 0. The bullet copies the arrow's rotation, then
			 * the counter and its label are updated.
			 */
			public void emitBullet() {
				if (parent.bulletNum > 0) {
					Bullet bullet = new Bullet(parent);
					bullet.setRotation(this.getRotation());
					bullet.emit();
					parent.addBullet(bullet);
					parent.bulletNum--;
					parent.labelTimeNum.setText(parent.bulletNum + "");
				}
			}

			@Override
			public void draw(SpriteBatch batch, float parentAlpha) {
				batch.draw(region, getX(), getY(), getOriginX(), getOriginY(),
						region.getRegionWidth(), region.getRegionHeight(),
						getScaleX(), getScaleY(), getRotation());
			}

			@Override
			public void setRegion(TextureRegion r) {
				region = r;
			}

			@Override
			public TextureRegion getRegion() {
				return region;
			}
		}

		/**
		 * The origin sits at arrow_orignalY - 45 = -36 below the bullet, so the bullet rotates
		 * about the arrow's pivot height.
		 */
		class Bullet extends Actor {
			private static final float centerY = 28;
			private TextureRegion region;
			private MiniGame parent;
			private boolean isDead = false;

			public Bullet(MiniGame p) {
				this.parent = p;
				region = bulletRegion;
				setPosition(400 - region.getRegionWidth() / 2, 45);
				setOrigin(region.getRegionWidth() / 2, arrow_orignalY - getY());
			}

			/**
			 * Rotates the local point at height centerY around the origin; the arm is 28 - (-36) =
			 * 64. At rotation 0, cos(90°) = 0, so X is x + width/2 and Y is 64 + y - 45.
			 */
			public float getCenterX() {
				return (float) (Math.cos((getRotation() + 90) * Math.PI / 180)
						* (centerY - getOriginY()) + getX())
						+ region.getRegionWidth() / 2;
			}

			public float getCenterY() {
				return (float) (Math.sin((getRotation() + 90) * Math.PI / 180)
						* (centerY - getOriginY()) + getY()) - 45;
			}

			public float getRadius() {
				return 15;
			}

			/**
			 * Marks the bullet dead, spawns an explosion at its hit centre, and detaches it on its
			 * next act.
			 */
			public void dead() {
				isDead = true;
				parent.addExplode(getCenterX(), getCenterY());
				addAction(Actions.removeActor());
			}

			public boolean getDead() {
				return isDead;
			}

			/**
			 * Flies 700 px along the bullet's facing. Example: at 30°, amountX = -350 and amountY
			 * ≈ 606.2, taking 700/500 = 1.4 s, after which the bullet removes itself.
			 */
			public void emit() {
				double dis = 700;
				double amountX = -Math.sin(getRotation() * Math.PI / 180) * dis;
				double amountY = Math.sqrt(dis * dis - amountX * amountX);

				addAction(Actions.sequence(
						Actions.moveBy((float) amountX, (float) amountY, (float) dis
								/ bullet_speed), Actions.removeActor()));
			}

			@Override
			public void draw(SpriteBatch batch, float parentAlpha) {
				batch.draw(region, getX(), getY(), getOriginX(), getOriginY(),
						region.getRegionWidth(), region.getRegionHeight(),
						getScaleX(), getScaleY(), getRotation());
			}
		}

		/**
		 * The origin (42, 22) doubles as the hit centre, with a 22 px radius.
		 */
		class Bird extends Actor implements AnimationRegion {
			private TextureRegion region;
			private int type;
			private AnimationAction aniAction;
			private boolean isDead = false;

			public Bird(int type) {
				this.type = type;
				region = birdRegion[type][0];
				this.setOrigin(42, 22);

				aniAction = new AnimationAction(this, birdAni[type]);
				aniAction.setLoop(true);
				addAction(aniAction);

				// A coin flip picks the starting direction. Half a swing out, a full swing back,
				// and half a swing return the bird to its start. For type 0 that is 0.6875 + 1.375
				// + 0.6875 = 2.75 s, repeated forever (-1).
				if (random.nextInt(2) == 0) {
					addAction(Actions.repeat(-1, Actions.sequence(
							Actions.moveBy(bird_dis[type] / 2, 0,
									bird_dis[type] / 2 / bird_speed[type]),
							Actions.moveBy(-bird_dis[type], 0,
									bird_dis[type] / bird_speed[type]),
							Actions.moveBy(bird_dis[type] / 2, 0,
									bird_dis[type] / 2 / bird_speed[type]))));
				} else {
					addAction(Actions.repeat(-1, Actions.sequence(
							Actions.moveBy(-bird_dis[type] / 2, 0,
									bird_dis[type] / 2 / bird_speed[type]),
							Actions.moveBy(bird_dis[type], 0,
									bird_dis[type] / bird_speed[type]),
							Actions.moveBy(-bird_dis[type] / 2, 0,
									bird_dis[type] / 2 / bird_speed[type]))));
				}
			}

			public int getType() {
				return type;
			}

			@Override
			public void draw(SpriteBatch batch, float parentAlpha) {
				batch.draw(region, getX(), getY(), getOriginX(), getOriginY(),
						region.getRegionWidth(), region.getRegionHeight(),
						getScaleX(), getScaleY(), getRotation());
			}

			@Override
			public void setRegion(TextureRegion r) {
				region = r;
			}

			@Override
			public TextureRegion getRegion() {
				return region;
			}

			public float getCenterX() {
				return getX() + getOriginX();
			}

			public float getCenterY() {
				return getY() + getOriginY();
			}

			public float getRadius() {
				return 22;
			}

			/**
			 * clearActions stops the flapping and swaying, freezing the current frame. Birds left
			 * of centre rotate to 50 and the rest to -50. The fall to y = -100 runs at 400 px/s,
			 * so from y = 300 it takes 1 s; removal waits for all three motions.
			 */
			public void dead() {
				Audio.play_bonus_good();
				isDead = true;
				float r;
				if (getX() + region.getRegionWidth() / 2 < 400) {
					r = 50;
				} else {
					r = -50;
				}
				clearActions();
				addAction(Actions.rotateTo(r, 0.4f));
				addAction(Actions.moveTo(getX(), -100, (getY() + 100) / 400));
				addAction(Actions.moveBy(50, 0, 0.3f));
				addAction(Actions.after(Actions.removeActor()));
			}

			public boolean getDead() {
				return isDead;
			}
		}

		/**
		 * Draws centred on the hit point and removes itself when the non-looping explosion
		 * finishes.
		 */
		class Explode extends Actor implements AnimationRegion {
			private TextureRegion region;

			public Explode() {
				region = explodeRegion[0];
				addAction(new AnimationAction(this, explodeAni));
				addAction(Actions.after(Actions.removeActor()));
			}

			@Override
			public void setRegion(TextureRegion r) {
				region = r;
			}

			@Override
			public TextureRegion getRegion() {
				return region;
			}

			@Override
			public void draw(SpriteBatch batch, float parentAlpha) {
				batch.draw(region, getX() - region.getRegionWidth() / 2, getY()
						- region.getRegionHeight() / 2);
			}
		}

	}

	/**
	 * Each act shows the frame for the elapsed time and then advances the time. Without loop, act
	 * returns true once the animation is finished, which ends the action and releases any
	 * Actions.after waiting on it. Whether frames wrap around is set by the Animation's play mode.
	 */
	public static class AnimationAction extends Action {
		private AnimationRegion animationRegion;
		private Animation animation;
		private float time;
		private boolean loop;

		public AnimationAction(AnimationRegion aniRegion, Animation animation) {
			this.setAnimationRegion(aniRegion);
			this.setAnimation(animation);
			time = 0;
			loop = false;
		}

		public void setAnimationRegion(AnimationRegion aniRegion) {
			animationRegion = aniRegion;
		}

		public void setAnimation(Animation ani) {
			animation = ani;
		}

		public void setLoop(boolean l) {
			loop = l;
		}

		/**
		 * Zeroing the time lets the action replay from the first frame.
		 */
		@Override
		public void reset() {
			time = 0;
		}

		@Override
		public boolean act(float delta) {
			animationRegion.setRegion(animation.getKeyFrame(time));
			if (!loop && animation.isAnimationFinished(time)) {
				return true;
			} else {
				time += delta;
			}
			return false;
		}
	}

	/**
	 * Lets AnimationAction set and read the frame that an actor draws.
	 */
	public interface AnimationRegion {
		public void setRegion(TextureRegion r);

		public TextureRegion getRegion();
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
		// Centres the button horizontally in the dialog background. Integer width math truncates
		// an odd difference: bg 501 and button 200 give 150.
		return (dialogBg.getRegionWidth() - dialogStart.getRegionWidth()) / 2;
	}

	@Override
	public float getDialogStartY() {
		return -30;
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
		return 43;
	}

	@Override
	public TextureRegion getDialogFacebook() {
		return dialogFb;
	}

	@Override
	public float getDialogFacebookX() {
		return 490;
	}

	@Override
	public float getDialogFacebookY() {
		return 50;
	}

	@Override
	public float getTitleY() {
		return 300;
	}

	@Override
	public float getContentWidth() {
		return 470;
	}

	@Override
	public float getContentHeight() {
		return 260;
	}

	@Override
	public float getContentY() {
		return 40;
	}

	@Override
	public int getMiniGameId() {
		return 8;
	}

	/**
	 * Leaves the bonus for the main slot screen.
	 */
	@Override
	public void gotoMainSlot() {
		getGame().changeScreen(new MainSlotScreen(getGame(), false));
	}

	/**
	 * Returns to the wildlife slot game.
	 */
	@Override
	public void gotoPlaySlot() {
		getGame().changeScreen(new WildLifeSlotScreen(getGame()));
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

	/**
	 * Returns the opposite of the superclass's result.
	 */
	@Override
	public boolean onBackKeyClicked() {
		return !super.onBackKeyClicked();
	}
}
