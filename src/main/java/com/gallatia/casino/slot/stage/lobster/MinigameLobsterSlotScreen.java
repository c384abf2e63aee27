/*
 * Runs the Lobster bonus minigame, a catch game: items fall from the top at random x positions,
 * the player steers a basket along the bottom, and each caught item either adds bet-scaled points
 * or ends the round. init loads the atlas regions and font and then hosts a single MiniGame group
 * whose act drives everything: the 60-second countdown, the collision test and the Factory that
 * spawns Droppers. Play only advances while neither the help dialog nor the end dialog is on
 * stage, and on a first visit the Help overlay must be completed before the Factory joins the
 * group. When time runs out or a penalty item is caught, BonusGameFinishedTask receives the score
 * and multiplier.
 */
package com.gallatia.casino.slot.stage.lobster;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RotateByAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.utils.SnapshotArray;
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

import java.util.ArrayList;
import java.util.Collections;

public class MinigameLobsterSlotScreen extends SlotScreen implements MiniGameFace {
    public static final String pack_path = "stages/mini19.atlas";
    public static final String right_pic_name = "right";
    public static final String top_pic_name = "top";
    public static final String left_pic_name = "left";
    public static final String basket_pic_name = "basket";
    public static final String title_pic_name = "tittle";
    public static final String bg_pic_name = "BG";
    public static final String other_pic_name = "m";
    public static final String dialog_bg_name = "dialogbg";
    public static final String dialog_start_name = "start";
    public static final String dialog_back_name = "back";
    public static final String dialog_fb_name = "facebook";
    private TextureRegion right;
    private TextureRegion top;
    private TextureRegion basketRegion;
    private TextureRegion left;
    private TextureRegion title;
    private TextureRegion bg;
    /**
     * One region per dropper type 0 to 5, filled from regions m0 to m5 in init.
     */
    private TextureRegion[] others = new TextureRegion[6];
    private Label.LabelStyle style;
    private TextureRegion dialogBg;
    private TextureRegion dialogStart;
    private TextureRegion dialogBack;
    private TextureRegion dialogFb;

    /**
     * Seconds between drops at the start; Factory lowers it by drop_time_reduce per second of
     * play, e.g. to about 0.4 s after 60 s, never below 0.01.
     */
    private static final float drop_time = 1.0f;
    private static final float drop_time_reduce = 0.01f;

    /**
     * Basket limits: its center is clamped so the basket stays between x=50 and x=800.
     */
    private static final float right_bound = 800;
    private static final float left_bound = 50;
    private static final float bottom_bound = 20;
    /**
     * Catch zone: horizontally 25 to 173 past the basket's left edge, vertically a fixed band from
     * y=53 to y=58 that a dropper must overlap.
     */
    private static final float collect_right = 25 + 148;
    private static final float collect_left = 25;
    private static final float collect_up = 48 + 10;
    private static final float collect_down = 48 + 5;

    /**
     * Droppers start at y=480 and move to y=-160, a 640-unit fall.
     */
    private static final float d_s_y = 480;
    private static final float d_e_y = -160;

    /**
     * Fall speed per type in units per second; type 0 takes 640/300 ≈ 2.13 s to cross the screen.
     */
    private static final float[] drop_speed = new float[]{300.0f, 350, 450, 500, 450, 300};
    /**
     * Points per type before multiplying by the bet; entries 4 and 5 are never read because
     * catching those types ends the round.
     */
    private static final int[] values = {1, 2, 3, 4, 0, 0};

    private static final float basket_speed = 500f;

    public static final int play_time = 60;

    /**
     * Both values are read once, when this screen is constructed.
     */
    private final long bet = SlotMachineModel.getBetForBonus();
    private final long mul = SlotMachineModel.getBonusInfo(SlotMachineModel.getStage()).multiplier;
    private boolean playFirst;

    public MinigameLobsterSlotScreen(TheGame game) {
        super(game);
        Preferences preference = Gdx.app.getPreferences("minigame");
        // Decides whether the Help tutorial runs; true until endHelp stores false under the same
        // key.
        playFirst = preference.getBoolean("RomeFirst", true);
        setLoadingTask(new MinigameLobsterSlotScreenLoadingTask(game));
    }

    @Override
    public void init() {
        TextureAtlas ta = getGame().getExternalAssetManager().get(pack_path, TextureAtlas.class);
        top = ta.findRegion(top_pic_name);
        left = ta.findRegion(left_pic_name);
        right = ta.findRegion(right_pic_name);
        title = ta.findRegion(title_pic_name);
        bg = ta.findRegion(bg_pic_name);
        basketRegion = ta.findRegion(basket_pic_name);
        for (int i = 0; i < 6; i++) {
            others[i] = ta.findRegion(other_pic_name + i);
        }
        BitmapFont font = getGame().getAssetManager().get("font/font.fnt", BitmapFont.class);
        style = new Label.LabelStyle(font, Color.WHITE);
        dialogBg = ta.findRegion(dialog_bg_name);
        dialogStart = ta.findRegion(dialog_start_name);
        dialogBack = ta.findRegion(dialog_back_name);
        dialogFb = ta.findRegion(dialog_fb_name);
        // The stage is emptied first so MiniGame starts as its only actor.
        stage.clear();
        MiniGame miniGame = new MiniGame();
        stage.addActor(miniGame);
    }


    @Override
    public boolean onBackKeyClicked() {
        return !super.onBackKeyClicked();
    }

    /**
     * Root group of a round; holds the background, basket, labels and later the Factory, and keeps
     * the timer, score and isEnded state the inner classes share.
     */
    class MiniGame extends Group {
        private Factory factory;
        private Basket basket;
        private MiniLabel timeLabel;
        private boolean isEnded;
        private MiniLabel scoreLabel;
        private boolean over;
        private MiniGameEndDialog endDialog;
        private MiniGameHelpDialog helpDialog;

        public MiniGame() {
            setBounds(0, 0, 800, 480);
            Image bgImg = new Image(bg);
            bgImg.setPosition(0, 0);
            addActor(bgImg);
            // Created now but added only by startGame, so nothing falls during the tutorial.
            factory = new Factory();
            basket = new Basket();
            addActor(basket);
            timeLabel = new MiniLabel();
            timeLabel.setPosition(170, 421);
            timeLabel.setNum(play_time);
            addActor(timeLabel);
            scoreLabel = new MiniLabel();
            scoreLabel.setPosition(732, 420);
            scoreLabel.setNum(0);
            addActor(scoreLabel);
            // Touches anywhere on the group steer the basket; only the pointer of the latest
            // touchDown is followed, so a newer finger takes over and the older one's drags and
            // release are ignored.
            addListener(new InputListener() {
                private int lastPointer;

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    lastPointer = pointer;
                    basket.clickedDown(x);
                    return true;
                }

                @Override
                public void touchDragged(InputEvent event, float x, float y, int pointer) {
                    if (pointer == lastPointer)
                        basket.clickedDown(x);
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    // Releasing stops the basket where it is by detaching its move action.
                    if (pointer == lastPointer)
                        basket.clickedUp();
                }
            });
            over = false;
            // A first visit shows Help, which calls startGame once the basket has gone left and
            // then right; otherwise items start falling immediately.
            if (playFirst) {
                addActor(new Help());
            } else {
                startGame();
            }
        }

        private void startGame() {
            // Index 1 puts the factory just above the background image, so droppers are drawn
            // beneath the basket and labels.
            addActorAt(1, factory);
        }

        /**
         * Visits every dropper once per frame: those wholly below y=0 are removed, and those
         * inside the catch zone are scored and removed.
         */
        private void check() {
            float bleft = basket.getX() + collect_left;
            float bright = basket.getX() + collect_right;
            SnapshotArray<Actor> droppers = factory.getChildren();
            // The begin/end snapshot lets actor.remove() change the children array without
            // disturbing this loop.
            Actor[] snapshot = droppers.begin();
            for (int i = 0, n = droppers.size; i < n; i++) {
                Dropper actor = (Dropper) snapshot[i];
                float down = actor.getY();
                float up = down + actor.getHeight();
                if (up < 0) {
                    actor.remove();
                } else if (!(up < collect_down) && down < collect_up) {
                    float left = actor.getX();
                    float right = left + actor.getWidth();
                    // Any horizontal overlap counts: with the basket at x=300 the zone is 325 to
                    // 473, so a dropper spanning 460 to 520 is caught.
                    if (right > bleft && left < bright) {
                        collision(actor);
                        actor.remove();
                    }
                }
            }
            droppers.end();
        }

        private void collision(Dropper dropper) {
            int type = dropper.getType();
            // Types 4 and 5 end the round at once; types 2 and 3 play the luck sound and types 0
            // and 1 the good sound.
            if (type > 3) {
                Audio.play_bonus_badluck();
                gameEnd();
            } else {
                if (type > 1) {
                    Audio.play_bonus_luck();
                } else {
                    Audio.play_bonus_good();
                }
                addScore(values[type]);
                // Floats the points just earned where the dropper was caught, e.g. type 3 with bet
                // 100 shows 400.
                addActor(new AddScoreLabel(values[type] * (int) bet, dropper.getX(), dropper.getY()));
            }
        }

        private void addScore(int value) {
            // Adds value times bet; score 200, bet 100 and type 2 give 200 + 300 = 500.
            scoreLabel.setNum(scoreLabel.getNum() + (int) bet * value);
        }

        public void gameEnd() {
            // isEnded keeps the finish task to a single run even when time runs out and a penalty
            // item is caught in the same frame.
            if (!isEnded) {
                isEnded = true;
                new BonusGameFinishedTask(getGame(), scoreLabel.getNum(), mul, MinigameLobsterSlotScreen.this, MinigameLobsterSlotScreen.this).execute();
            }
        }

        @Override
        public void act(float delta) {
            // The help dialog is built lazily on the first frame and shown before any play.
            if (helpDialog == null) {
                helpDialog = new MiniGameHelpDialog(getGame(), MinigameLobsterSlotScreen.this);
                helpDialog.init(MinigameLobsterSlotScreen.this);
                helpDialog.show();
            }
            // When this test fails super.act is skipped, so every child and its actions, including
            // falling items and the basket move, stay frozen.
            if (helpDialog.getStage() == null && (endDialog == null || endDialog.getStage() == null) && !isEnded) {
                if (!over) {
                    // subNum reports true once the whole-second countdown reaches 0.
                    if (timeLabel.subNum(delta)) {
                        gameEnd();
                        over = true;
                    }
                    check();
                }
                super.act(delta);
            }
        }

        /**
         * Score popup that fades out over 0.8 s while rising 20 units, then removes itself.
         */
        class AddScoreLabel extends Label {

            public AddScoreLabel(int score, float x, float y) {
                super("" + score, style);
                setBounds(x, y, 92, 92);
                setAlignment(Align.center);
                setVisible(false);
                addAction(Actions.sequence(Actions.delay(0), Actions.visible(true),
                        Actions.parallel(Actions.alpha(0, 0.8f), Actions.moveBy(0, 20, 0.8f)),
                        Actions.removeActor()));
            }
        }

        /**
         * Six-digit, zero-padded label used for both the countdown and the score; intNum is the
         * shown whole value and floatNum keeps the fractional time.
         */
        class MiniLabel extends Label {
            private float floatNum;
            private int intNum;
            private int[] n = new int[6];

            public MiniLabel() {
                super("", style);
                setAlignment(Align.right);
            }

            /**
             * Keeps only the six lowest decimal digits: 60 shows as 000060 and 1234567 as 234567.
             */
            private void updateNum(int num) {
                for (int i = 0; i < 6; i++) {
                    n[i] = num % 10;
                    num /= 10;
                }
                setText("" + n[5] + n[4] + n[3] + n[2] + n[1] + n[0]);
            }

            public void setNum(int num) {
                intNum = num;
                floatNum = num;
                updateNum(num);
            }

            public int getNum() {
                return intNum;
            }

            /**
             * Subtracts elapsed seconds, clamping at 0, and retexts only when the whole part
             * changes; 60 − 0.016 = 59.984 truncates to 59, so 000059 shows after the first frame.
             */
            public boolean subNum(float delta) {
                floatNum -= delta;
                if (floatNum < 0)
                    floatNum = 0;
                if (intNum != (int) floatNum) {
                    intNum = (int) floatNum;
                    updateNum(intNum);
                }
                return intNum == 0;
            }
        }

        /**
         * Basket that glides toward the touched x at a constant speed, reusing one MoveToAction
         * for every touch.
         */
        class Basket extends Actor {
            private TextureRegion region;
            private MoveToAction action;

            public Basket() {
                region = basketRegion;
                setSize(region.getRegionWidth(), region.getRegionHeight());
                // Starting x is (750 − width) / 2, e.g. 301 for a 148-wide basket, resting at
                // y=20.
                setPosition((800 - 50 - getWidth()) / 2, bottom_bound);
                action = new MoveToAction();
            }

            public void clickedDown(float x) {
                // Clamps the target center; with a 148-wide basket a touch at x=20 becomes 124,
                // giving a left edge of 50.
                if (x < getWidth() / 2 + left_bound) {
                    x = left_bound + getWidth() / 2;
                }
                if (x > right_bound - getWidth() / 2) {
                    x = right_bound - getWidth() / 2;
                }
                x -= getWidth() / 2;
                // The shared action is detached first so it can be reset and re-added with the new
                // target.
                clickedUp();
                action.reset();
                action.setPosition(x, getY());
                // Duration keeps speed constant: moving 250 units takes 250 / 500 = 0.5 s.
                action.setDuration(Math.abs(getX() - x) / basket_speed);
                addAction(action);
            }

            public void clickedUp() {
                if (action != null && action.getActor() != null) {
                    removeAction(action);
                }
            }

            @Override
            public void draw(SpriteBatch batch, float parentAlpha) {
                batch.draw(region, getX(), getY());
            }
        }

        /**
         * Falling item whose type picks its texture, fall speed and effect when caught.
         */
        public class Dropper extends Actor {
            private TextureRegion region;
            private int type;
            private MoveToAction action = new MoveToAction();
            private RotateByAction roAction = new RotateByAction();

            public void init(int id, float x, float y) {
                type = id;
                region = others[type];
                setBounds(x, y, region.getRegionWidth(), region.getRegionHeight());
                setOrigin(getWidth() / 2, getHeight() / 2);
                // Each action object is detached, reset and re-added, so init can run more than
                // once on the same Dropper.
                if (action.getActor() != null) {
                    removeAction(action);
                }
                action.reset();
                action.setPosition(x, d_e_y);
                // Duration assumes the start y is d_s_y, as addDropper passes; type 3 falls 640 /
                // 500 = 1.28 s.
                action.setDuration((d_s_y - d_e_y) / drop_speed[type]);
                addAction(action);
                float rotate = 360;
                // One full turn in a random direction over 500/speed seconds, e.g. about 1.67 s
                // for type 0, so the spin always ends before the fall.
                if (TheScreen.random.nextInt(2) == 0) {
                    rotate = -rotate;
                }
                if (roAction.getActor() != null) {
                    removeAction(roAction);
                }
                roAction.reset();
                roAction.setAmount(rotate);
                roAction.setDuration(500 / drop_speed[type]);
                addAction(roAction);
            }

            public int getType() {
                return type;
            }

            @Override
            public void draw(SpriteBatch batch, float parentAlpha) {
                batch.draw(region, getX(), getY(), getOriginX(), getOriginY(),
                        getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
            }

        }

        /**
         * Spawns droppers from a fixed list of 100 item types, taken in order at a steadily
         * shortening interval.
         */
        class Factory extends Group {
            private ArrayList<Integer> items = new ArrayList<Integer>();
            private float interval = drop_time;
            private float time = 0;
            private int num = 0;

            public Factory() {
                items.add(0);
                items.add(0);
                items.add(1);
                items.add(1);
                items.add(1);
                items.add(2);
                items.add(2);
                items.add(3);
                for (int i = 0; i < 20; i++)
                    items.add(4);
                for (int i = 0; i < 70; i++)
                    items.add(5);
                // The 98 items are shuffled, two 0s appended and the list reversed, so the first
                // two drops are always type 0.
                Collections.shuffle(items);
                items.add(0);
                items.add(0);
                Collections.reverse(items);
            }

            private void addDropper() {
                int idNum = items.remove(0);
                // x runs from 25 to 774: nextInt(750) gives 0 to 749, plus 50 − 25.
                float x = TheScreen.random.nextInt(750) + left_bound - 25;
                Dropper dropper = new Dropper();
                dropper.init(idNum, x, d_s_y);
                addActor(dropper);
            }

            @Override
            public void act(float delta) {
                time += delta;
                // One dropper per full interval; the loop catches up when a frame is longer than
                // the interval.
                while (time > interval) {
                    addDropper();
                    time -= interval;
                }
                interval -= delta * drop_time_reduce;
                if (interval < drop_time_reduce) {
                    interval = drop_time_reduce;
                }
                super.act(delta);
            }
        }

        /**
         * Two-step tutorial with blinking hints: the basket must move left of x=150, then right of
         * x=520, before the game starts.
         */
        class Help extends Group {
            private static final int FIRST_HELP = 0;
            private static final int SECOND_HELP = 1;
            private Group firstLabel;
            private Group secondLabel;
            private int state;

            public Help() {
                Label label1 = new Label("Touch Here", style);
                label1.setAlignment(Align.center);
                // Integer division gives 60 and 55, placing the left-hand hint at (60, 55).
                label1.setPosition(600 / 10, 550 / 10);
                Label label2 = new Label("To Move Left!", style);
                label2.setAlignment(Align.center);
                label2.setPosition(450 / 10, 250 / 10);
                // Fades in and out over one second each, forever, since a repeat count of -1 means
                // endless.
                Action action1 = Actions.repeat(-1, Actions.sequence(
                        Actions.alpha(0), Actions.alpha(1, 1), Actions.alpha(0, 1)));
                firstLabel = new Group();
                firstLabel.addActor(label1);
                firstLabel.addActor(label2);
                firstLabel.addAction(action1);

                label1 = new Label("Touch Here", style);
                label1.setAlignment(Align.center);
                // 600*10/10 is 600, placing the right-hand hint at (600, 55).
                label1.setPosition(600 * 10 / 10, 550 / 10);
                label2 = new Label("To Move Right!", style);
                label2.setAlignment(Align.center);
                label2.setPosition(580, 250 / 10);
                action1 = Actions.repeat(-1, Actions.sequence(
                        Actions.alpha(0), Actions.alpha(1, 1), Actions.alpha(0, 1)));
                secondLabel = new Group();
                secondLabel.addActor(label1);
                secondLabel.addActor(label2);
                secondLabel.addAction(action1);
                state = FIRST_HELP;
            }

            @Override
            public void act(float delta) {
                if (state == FIRST_HELP) {
                    // A null stage means the hint is not attached yet, so it is added only once.
                    if (firstLabel.getStage() == null) {
                        addActor(firstLabel);
                    }
                    if (basket.getX() < 150) {
                        firstLabel.remove();
                        state = SECOND_HELP;
                    }
                } else {
                    if (secondLabel.getStage() == null) {
                        addActor(secondLabel);
                    }
                    if (basket.getX() > 520) {
                        endHelp();
                    }
                }
                super.act(delta);
            }

            private void endHelp() {
                // Starts the falling items and records that the tutorial is done, then removes
                // Help through the action queue.
                addAction(Actions.sequence(Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        startGame();
                        Preferences preference = Gdx.app.getPreferences("minigame");
                        playFirst = false;
                        // Stored false makes later visits skip the tutorial and start right away.
                        preference.putBoolean("RomeFirst", playFirst);
                        preference.flush();
                    }
                }), Actions.removeActor()));

            }

        }

    }

    @Override
    public int getMiniGameId() {
        return 9;
    }

    /**
     * These getters hand the dialogs, which receive this screen, the regions loaded in init and
     * fixed layout coordinates.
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
        return 380;
    }

    @Override
    public float getDialogStartY() {
        return 47;
    }

    @Override
    public TextureRegion getDialogBack() {
        return dialogBack;
    }

    @Override
    public float getDialogBackX() {
        return 390;
    }

    @Override
    public float getDialogBackY() {
        return 47;
    }

    @Override
    public TextureRegion getDialogFacebook() {
        return dialogFb;
    }

    @Override
    public float getDialogFacebookX() {
        return 50;
    }

    @Override
    public float getDialogFacebookY() {
        return 47;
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
        return 30;
    }

    @Override
    public void gotoMainSlot() {
        getGame().changeScreen(new MainSlotScreen(getGame(), false));
    }

    @Override
    public void gotoPlaySlot() {
        // Returning to the Lobster stage reloads its assets, since that screen's constructor
        // registers LobsterScreenLoadingTask.
        getGame().changeScreen(new LobsterSlotScreen(getGame()));
    }

    @Override
    public float getTotalY() {
        return 270 - 30;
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
