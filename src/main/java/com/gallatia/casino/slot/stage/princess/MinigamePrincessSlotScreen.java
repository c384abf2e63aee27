/*
 * A memory-matching bonus game: sixteen face-down cards (two of each of eight pictures) are
 * shuffled onto a 4x4 board, and the player turns two at a time. A match adds the bet to the
 * score, and every attempt uses up one of fifteen chances, all against a 45-second clock. MiniGame
 * runs a small state machine, polled once per frame, that waits for each Grid's flip animation
 * before it acts. When time, chances or pairs run out, it waits one second and then runs
 * BonusGameFinishedTask once with the score and the multiplier. On a first play, a Help overlay
 * guides the player through one matching pair and then saves a preference so the overlay is
 * skipped on later plays.
 */
package com.gallatia.casino.slot.stage.princess;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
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
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RemoveActorAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.actions.TouchableAction;
import com.badlogic.gdx.scenes.scene2d.actions.VisibleAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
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
import com.gallatia.casino.slot.task.BonusGameFinishedTask;

/**
 * The screen also acts as the MiniGameFace that the shared help and end dialogs receive, supplying
 * their textures and layout numbers.
 */
public class MinigamePrincessSlotScreen extends SlotScreen
        implements MiniGameFace {
    public static final String bg_pack_path = "stages/mini22.atlas";
    public static final String bg_pic_name = "memorybackground";
    public static final String content_pack_path = "stages/cards22.atlas";
    public static final String content1_pic_name = "1";
    public static final String back_pic_name = "cardback";
    public static final String front_pic_name = "cardfront";
    public static final String dialog_bg_name = "dialogbg";
    public static final String dialog_start_name = "start";
    public static final String dialog_back_name = "back";
    public static final String dialog_fb_name = "facebook";
    public static final String hand_bg_name = "hand";
    public static final String circle_bg_name = "circle";
    /**
     * Board layout: the card in row i and column j sits at (j*dis_x+org_x, i*dis_y+org_y), so row
     * 2, column 3 lands at (394, 240).
     */
    private static final int org_x = 109, org_y = 50;
    private static final int dis_x = 95, dis_y = 95;
    /**
     * Each attempt uses one chance, whether it matches or not, so fifteen attempts must clear
     * eight pairs.
     */
    private static final int chance_give = 15;
    private static final float time_give = 45;
    /**
     * Used both as a matched card's fade-out time and as the delay before its score popup appears,
     * so the two line up.
     */
    private static final float time_disapear = 0.3f;
    /**
     * Pause in the over state before the game reports its result.
     */
    private static final float time_over = 1f;
    /**
     * Length of a whole flip; each half (squeeze, then expand) takes half of it.
     */
    private static final float time_turn = 0.4f;
    private static final int baseScore = 1;
    /**
     * Picture sprites indexed by card type 0..7.
     */
    private Sprite[] sprPic = new Sprite[8];
    private TextureRegion bg;
    private Sprite sprBack, sprFront;
    private Label.LabelStyle style;
    /**
     * True until the tutorial finishes; decides whether MiniGame adds a Help overlay.
     */
    private boolean playFirst;
    /**
     * Both are read once, when the screen object is built: bet is the score for each matched pair,
     * and mul is passed on to the finish task.
     */
    private final long bet = SlotMachineModel.getBetForBonus();
    private final long mul = SlotMachineModel.getBonusInfo(SlotMachineModel.getStage()).multiplier;
    private TextureRegion dialogBg, dialogStart, dialogBack, dialogFb;
    private TextureRegion handRegion, circleRegion;

    public MinigamePrincessSlotScreen(TheGame game) {
        super(game);
        Preferences preference = Gdx.app.getPreferences("minigame");
        // Defaults to true, so the tutorial shows until endHand stores false under the same key.
        playFirst = preference.getBoolean("classicFirst", true);

        setLoadingTask(new MinigamePrincessSlotScreenLoadingTask(game));
    }

    /**
     * Must run after the loading task has put both atlases into the external asset manager and the
     * font into the main one; AssetManager.get throws for assets that are not loaded.
     */
    public void init() {
        AssetManager manager = getGame().getExternalAssetManager();
        TextureAtlas pack1 = manager.get(content_pack_path, TextureAtlas.class);
        TextureAtlas pack2 = manager.get(bg_pack_path, TextureAtlas.class);
        BitmapFont font = getGame().getAssetManager().get("font/font.fnt", BitmapFont.class);
        style = new Label.LabelStyle(font, Color.WHITE);

        bg = pack2.findRegion(bg_pic_name);

        // The card back and front come from the background atlas, not from the card atlas.
        sprBack = pack2.createSprite(back_pic_name);
        sprFront = pack2.createSprite(front_pic_name);

        int i = 0;
        // Types 0..2 use regions "1".."3" and types 3..7 use "5".."9" (for example i=3 gives "5"
        // and i=7 gives "9"), so region "4" is never used.
        for (i = 0; i < 3; i++) {
            sprPic[i] = pack1.createSprite("" + (i + 1));
        }
        for (i = 3; i < 8; i++) {
            sprPic[i] = pack1.createSprite("" + (i + 2));
        }

        dialogBg = pack2.findRegion(dialog_bg_name);
        dialogStart = pack2.findRegion(dialog_start_name);
        dialogBack = pack2.findRegion(dialog_back_name);
        dialogFb = pack2.findRegion(dialog_fb_name);

        handRegion = pack2.findRegion(hand_bg_name);
        circleRegion = pack2.findRegion(circle_bg_name);

        // Clears the stage first so a repeated init does not stack a second board over the first.
        stage.clear();

        MiniGame miniGame = new MiniGame();
        stage.addActor(miniGame);
    }

    public boolean onBackKeyClicked() {
        return !super.onBackKeyClicked();
    }

    public TextureRegion getDialogBg() {
        return dialogBg;
    }

    public TextureRegion getDialogStart() {
        return dialogStart;
    }

    /**
     * Fixed pixel positions and sizes that the help and end dialogs can query through MiniGameFace
     * to lay out their buttons and text.
     */
    public float getDialogStartX() {
        return 390;
    }

    public float getDialogStartY() {
        return 35;
    }

    public TextureRegion getDialogBack() {
        return dialogBack;
    }

    public float getDialogBackX() {
        return 388;
    }

    public float getDialogBackY() {
        return 40;
    }

    public TextureRegion getDialogFacebook() {
        return dialogFb;
    }

    public float getDialogFacebookX() {
        return 75;
    }

    public float getDialogFacebookY() {
        return 40;
    }

    public float getTitleY() {
        return 300;
    }

    public float getContentWidth() {
        return 420;
    }

    public float getContentHeight() {
        return 230;
    }

    public float getContentY() {
        return 70;
    }

    public void gotoMainSlot() {
        // Replaces this screen with a fresh main slot screen, while gotoPlaySlot below returns to
        // whichever screen came before.
        getGame().changeScreen(new MainSlotScreen(getGame(), false));
    }

    public void gotoPlaySlot() {
        getGame().backToLastScreen();
    }

    public float getTotalY() {
        return 270;
    }

    public float getCoinY() {
        return 175;
    }

    public float getDetailY() {
        return 125;
    }

    @Override
    public int getMiniGameId() {
        return 0;
    }

    @Override
    public float getContentX() {
        return 0;
    }

    /**
     * Wraps a callback as a scene2d action. Returning true marks the action finished, so inside a
     * SequenceAction the next step starts; a null callback finishes at once. Grid uses it to
     * switch its drawing state halfway through a flip.
     */
    static class CallBackAction extends Action {

        private CallBack callback;

        public void setCallBack(CallBack callback) {
            this.callback = callback;
        }

        @Override
        public boolean act(float delta) {
            return callback == null ? true : callback.act();
        }

        public static interface CallBack {
            boolean act();
        }
    }

    /**
     * Countdown label shown as MM:SS.
     */
    class Clock extends Label {

        private float floatSecond;
        private int intSecond;

        private int minute1;
        private int minute2;
        private int second1;
        private int second2;

        public Clock(float second) {
            super("", style);
            setAlignment(1);
            floatSecond = second;
            updateTime();
        }

        /**
         * Clamps at zero and returns true once the whole-second part reaches 0, which already
         * happens with up to a second left (0.7 gives intSecond 0).
         */
        public boolean subTime(float second) {
            floatSecond -= second;
            if (floatSecond < 0) {
                floatSecond = 0;
            }
            updateTime();
            return intSecond == 0;
        }

        private void updateTime() {
            // Rebuilds the text only when the whole second changes. For 125 seconds: 125/600=0,
            // 125/60%10=2, 125%60/10=0, 125%60%10=5, giving "02:05". Because intSecond starts at
            // 0, a starting value under one second would leave the text empty.
            if (intSecond != (int) floatSecond) {
                intSecond = (int) floatSecond;
                minute1 = intSecond / 600;
                minute2 = intSecond / 60 % 10;
                second1 = intSecond % 60 / 10;
                second2 = (intSecond % 60) % 10;
                setText("" + minute1 + minute2 + ":" + second1 + second2);
            }
        }
    }

    /**
     * Owns the board, the score, chance and time labels, and the turn state machine that act
     * advances each frame.
     */
    class MiniGame extends com.badlogic.gdx.scenes.scene2d.Group {

        /**
         * none: waiting for the first card; once: one card is up; wait: the second card is
         * flipping and input is off; back: a mismatched pair is flipping back; over: counting down
         * before the game ends.
         */
        private final static int none = 0, once = 1, wait = 2, back = 3, over = 4, stop = 5;
        /**
         * Board slots in row-major order, index i*4+j.
         */
        private Grid[] grids = new Grid[16];
        private Grid clicked1, clicked2;
        private int state, chance, pairLeft, score;
        /**
         * Keeps gameEnd from starting the finish task more than once.
         */
        private boolean isEnded;
        private Clock timeLabel;
        private Label chanceLabel;
        private Label scoreLabel;
        private float overTime;

        private MiniGameHelpDialog helpDialog;
        private MiniGameEndDialog endDialog;

        public MiniGame() {
            clicked1 = clicked2 = null;
            score = 0;
            chance = chance_give;
            pairLeft = 8;
            isEnded = false;

            Image bgImg = new Image(bg);
            addActor(bgImg);

            scoreLabel = new Label("" + score, style);
            scoreLabel.setWidth(135);
            scoreLabel.setAlignment(1);
            scoreLabel.setPosition(546, 330);
            scoreLabel.scale(0.8f);
            addActor(scoreLabel);

            chanceLabel = new Label("" + chance, style);
            chanceLabel.setWidth(135);
            chanceLabel.setAlignment(1);
            chanceLabel.setPosition(546, 200);
            chanceLabel.scale(0.8f);
            addActor(chanceLabel);

            timeLabel = new Clock(time_give);
            timeLabel.setWidth(135);
            timeLabel.setPosition(546, 90);
            timeLabel.scale(0.8f);
            addActor(timeLabel);

            initGrids();
            // Input starts disabled; it is turned on either by setState(none) here or by the
            // tutorial's startRun.
            setTouchable(Touchable.disabled);
            if (playFirst) {
                addActor(new Help());
            } else {
                setState(none);
            }
        }

        /**
         * Clicks in any other state are ignored. The flip that turnFront queues begins by
         * disabling the card's own touch, so a face-up card can't be picked again, and matched
         * cards stay untouchable because only turnBack re-enables touch.
         */
        public void gridClicked(Grid grid) {
            if (state == none) {
                clicked1 = grid;
                grid.turnFront();
                setState(once);
            } else if (state == once) {
                clicked2 = grid;
                grid.turnFront();
                setState(wait);
            }
        }

        public void gameEnd() {
            if (!isEnded) {
                isEnded = true;
                new BonusGameFinishedTask(getGame(), score, mul, MinigamePrincessSlotScreen.this, MinigamePrincessSlotScreen.this).execute();
            }
        }


        /**
         * once and back leave touchability as it is, so the second pick stays possible and input
         * remains off while a mismatch flips back.
         */
        private void setState(int s) {
            state = s;
            if (state == none) {
                setTouchable(Touchable.enabled);
            } else if (state == wait) {
                setTouchable(Touchable.disabled);
            } else if (state == over) {
                overTime = time_over;
                setTouchable(Touchable.disabled);
            }
        }

        /**
         * On the first frame this creates and shows the help dialog. While the help dialog or the
         * end dialog is on a stage, all game logic, child actions and the clock are frozen.
         * Otherwise it advances the state, runs child actions, and then ticks the clock.
         */
        @Override
        public void act(float delta) {
            if (helpDialog == null) {
                helpDialog = new MiniGameHelpDialog(getGame(), MinigamePrincessSlotScreen.this);
                helpDialog.init(MinigamePrincessSlotScreen.this);
                helpDialog.show();
            }
            if (helpDialog.getStage() == null && (endDialog == null || endDialog.getStage() == null)) {
                if (state != stop) {
                    // clicked1 started an equal-length flip earlier, so checking only clicked2 is
                    // enough before comparing the pair.
                    if (state == wait && clicked2.turnFinished()) {
                        check();
                    } else if (state == back && clicked2.turnFinished()) {
                        setState(none);
                    } else if (state == over) {
                        overTime -= delta;
                        if (overTime < 0) {
                            // Returning skips child actions and the clock. Later frames still
                            // reach this branch with overTime below zero, and isEnded keeps
                            // gameEnd from running twice.
                            gameEnd();
                            return;
                        }
                    }
                    super.act(delta);

                    // A timeout moves to over only if the game is not already over, so a countdown
                    // already running is not restarted.
                    if (timeLabel.subTime(delta) && state != over) {
                        setState(over);
                    }
                }
            }
        }

        /**
         * Makes two cards of each type 0..7, then draws them at random without replacement into
         * the sixteen slots. For example i=1, j=2 puts the draw at (299, 145) in grids[6].
         */
        private void initGrids() {
            Array<Grid> gridsArray = new Array<Grid>();
            for (int k = 0; k < 2; k++) {
                for (int i = 0; i < 8; i++) {
                    gridsArray.add(new Grid(this, i));
                }
            }

            for (int i = 0; i < 4; i++) {
                for (int j = 0; j < 4; j++) {
                    int rndNum = TheScreen.random.nextInt(gridsArray.size);
                    Grid grid = gridsArray.get(rndNum);
                    grid.setPosition(j * dis_x + org_x, i * dis_y + org_y);
                    addActor(grid);
                    grids[i * 4 + j] = grid;
                    gridsArray.removeIndex(rndNum);
                }
            }
        }

        /**
         * Every attempt spends a chance first. On a match, setState(none) is overridden by over
         * when the last pair is found or the last chance is gone, and both cards fade out with
         * score popups. On a mismatch with no chances left, the cards stay face up and the game
         * goes to over; otherwise both cards flip back.
         */
        private void check() {
            chanceLabel.setText("" + (--chance));

            if (clicked1.getType() == clicked2.getType()) {
                Audio.play_bonus_good();
                addScore();
                setState(none);

                pairLeft--;
                if (pairLeft == 0 || chance == 0) {
                    setState(over);
                }
                clicked1.turnDisappear();
                clicked2.turnDisappear();
                addActor(new AddScoreLabel((int) bet * 1, clicked1.getX(), clicked1.getY()));
                addActor(new AddScoreLabel((int) bet * 1, clicked2.getX(), clicked2.getY()));
            } else {
                Audio.play_bonus_badluck();
                if (chance == 0) {
                    setState(over);
                } else {
                    setState(back);
                    clicked1.turnBack();
                    clicked2.turnBack();
                }
            }
        }

        /**
         * Adds baseScore*bet for each matched pair; the popups in check show bet for each card.
         */
        private void addScore() {
            score += (long) baseScore * bet;
            scoreLabel.setText("" + score);
        }

        /**
         * A popup that stays hidden while the card fades, then appears, rises 20px while fading
         * out over 0.8s, and removes itself. Its 92x92 bounds at the card's corner, with centre
         * alignment, place the text over the card.
         */
        class AddScoreLabel extends Label {

            public AddScoreLabel(int add, float x, float y) {
                super("" + add, style);

                setBounds(x, y, 92, 92);
                setAlignment(1);
                setVisible(false);

                DelayAction dlyAction1 = new DelayAction();
                dlyAction1.setDuration(time_disapear);

                VisibleAction visAction2 = new VisibleAction();
                visAction2.setVisible(true);

                AlphaAction alpAction3_1 = new AlphaAction();
                alpAction3_1.setAlpha(0);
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

        /**
         * Tutorial overlay. startRun is queued as an action, so it runs on the overlay's first act
         * and not inside MiniGame's constructor. Tapping card1 queues firstRun, which slides the
         * guide to card2; tapping card2 queues secondRun, which fades the guide out and frees the
         * board. The Grid's own listener also fires on these taps, so the guided taps are real
         * moves.
         */
        class Help extends com.badlogic.gdx.scenes.scene2d.Group {
            private Grid card1, card2;
            private Runnable startRun = new Runnable() {
                @Override
                public void run() {
                    // Enables the group's input; setTouch below then narrows it to card1 alone.
                    setState(none);
                    searchCard();

                    setHand(card1);
                    showHand();
                    setTouch(card1);

                    card1.addListener(new InputListener() {
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            addAction(Actions.run(firstRun));
                            return false;
                        }
                    });
                    card2.addListener(new InputListener() {
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            addAction(Actions.run(secondRun));
                            return false;
                        }
                    });
                }
            };
            private Runnable firstRun = new Runnable() {
                @Override
                public void run() {
                    moveHand(card2);
                }
            };
            private Runnable secondRun = new Runnable() {
                @Override
                public void run() {
                    endHand();

                    // Re-enables every card except the guided pair, which stay untouchable after
                    // being turned and matched.
                    for (int i = 0; i < grids.length; i++) {
                        if (grids[i] == card1 || grids[i] == card2) {
                        } else {
                            grids[i].setTouchable(Touchable.enabled);
                        }
                    }
                }
            };

            private Image circle = new Image(circleRegion);
            private Image hand;

            public Help() {
                circle.setTouchable(Touchable.disabled);

                hand = new Image(handRegion);
                hand.setTouchable(Touchable.disabled);

                addAction(Actions.run(startRun));
            }

            /**
             * initGrids places exactly two cards of each type, so the scan always finds card1's
             * partner.
             */
            private void searchCard() {
                card1 = grids[TheScreen.random.nextInt(grids.length)];
                for (int i = 0; i < grids.length; i++) {
                    if (grids[i] != card1 && grids[i].getType() == card1.getType()) {
                        card2 = grids[i];
                        break;
                    }
                }
            }

            /**
             * Centers the circle on the card and starts an endless pulse: snap to scale 1 and full
             * alpha, then grow to 2x while fading out over 0.8s. Actors are added only if they are
             * not already on a stage, because this runs again for card2.
             */
            private void setHand(Grid card) {
                float centerX = card.getX() + card.getWidth() / 2;
                float centerY = card.getY() + card.getHeight() / 2;

                circle.setPosition(centerX - circleRegion.getRegionWidth() / 2, centerY - circleRegion.getRegionHeight() / 2);
                circle.setOrigin(circleRegion.getRegionWidth() / 2, circleRegion.getRegionHeight() / 2);
                circle.addAction(Actions.repeat(-1, Actions.sequence(Actions.parallel(Actions.scaleTo(1, 1, 0), Actions.alpha(1, 0)),
                        Actions.parallel(Actions.scaleTo(2, 2, 0.8f), Actions.alpha(0, 0.8f)))));
                if (circle.getStage() == null) {
                    addActor(circle);
                }

                // Fixed offsets that place the hand image relative to the card's center; moveHand
                // uses the same numbers.
                hand.setPosition(centerX - 102, centerY - 337);
                if (hand.getStage() == null) {
                    addActor(hand);
                }
            }

            private void showHand() {
                // Fades both guide images in over 0.5s.
                circle.addAction(Actions.sequence(Actions.alpha(0, 0), Actions.alpha(1, 0.5f)));
                hand.addAction(Actions.sequence(Actions.alpha(0, 0), Actions.alpha(1, 0.5f)));
            }

            /**
             * Fades both out over 0.5s. The circle removes itself; the hand's sequence then saves
             * the preference and removes the whole Help group.
             */
            private void endHand() {
                circle.addAction(Actions.sequence(Actions.alpha(1, 0), Actions.alpha(0, 0.5f), Actions.removeActor()));
                hand.addAction(Actions.sequence(Actions.alpha(1, 0), Actions.alpha(0, 0.5f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        Preferences preference = Gdx.app.getPreferences("minigame");
                        // Clears the in-memory flag and persists it; flush writes it to storage.
                        playFirst = false;
                        preference.putBoolean("classicFirst", playFirst);
                        preference.flush();
                    }
                }), Actions.removeActor(this)));
            }

            /**
             * Only the given card can be touched; every other card is disabled.
             */
            private void setTouch(Grid card) {
                for (int i = 0; i < grids.length; i++) {
                    if (grids[i] == card) {
                        grids[i].setTouchable(Touchable.enabled);
                    } else {
                        grids[i].setTouchable(Touchable.disabled);
                    }
                }
            }

            private void moveHand(Grid card) {
                float centerX = card.getX() + card.getWidth() / 2;
                float centerY = card.getY() + card.getHeight() / 2;

                // Stops the pulse and restores scale and alpha so the circle slides at full size.
                // After the 0.5s move, setHand(card2) restarts the pulse and setTouch opens only
                // card2. The hand slides alongside it.
                circle.clearActions();
                circle.setScale(1f);
                circle.getColor().a = 1;
                circle.addAction(Actions.sequence(Actions.moveTo(centerX - circleRegion.getRegionWidth() / 2, centerY - circleRegion.getRegionHeight() / 2, 0.5f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        setHand(card2);
                        setTouch(card2);
                    }
                })));
                hand.addAction(Actions.moveTo(centerX - 102, centerY - 337, 0.5f));
            }
        }
    }

    /**
     * A card actor. A flip squeezes scaleX from 1 to 0 and back to 1, and the drawn face changes
     * at the midpoint, when a CallBackAction sets the state.
     */
    class Grid extends Actor {

        /**
         * Back states draw the back; the other states draw the front plus the picture.
         */
        private static final int sBack = 0, sFromBack = 1, sToFront = 2, sFront = 3, sFromFront = 4, sToBack = 5;
        private int state, type;
        private Sprite back, front, pic;
        private boolean turning;
        private MiniGame parent;

        public Grid(MiniGame p, int type) {
            parent = p;
            this.type = type;
            // Each card copies the shared template sprites and sets their origin to the center, so
            // it can scale on its own and squeeze toward its middle.
            back = new Sprite(sprBack);
            back.setOrigin(back.getWidth() / 2, back.getHeight() / 2);
            front = new Sprite(sprFront);
            front.setOrigin(front.getWidth() / 2, front.getHeight() / 2);
            pic = new Sprite(sprPic[type]);
            pic.setOrigin(pic.getWidth() / 2, pic.getHeight() / 2);

            // Forwards touches to MiniGame; the group's and the card's touchability decide whether
            // a touch arrives at all.
            this.addListener(new InputListener() {
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    parent.gridClicked(Grid.this);
                    return false;
                }
            });
            setTouchable(Touchable.enabled);
            // The hit area comes from the back sprite's size.
            setSize(back.getWidth(), back.getHeight());
        }

        /**
         * Keeps the three sprites in step with the actor; the picture sits 4px left and 3px below
         * the card corner.
         */
        @Override
        public void setPosition(float x, float y) {
            back.setPosition(x, y);
            front.setPosition(x, y);
            pic.setPosition(x - 4, y - 3);
            super.setPosition(x, y);
        }

        /**
         * Marks the card as turning at once, so act waits on turnFinished. It disables touch,
         * squeezes for 0.2s, switches to drawing the front, expands for 0.2s, then reports sFront
         * and clears turning.
         */
        public void turnFront() {
            Audio.play_bonus_click();
            state = sFromBack;
            turning = true;
            TouchableAction tchAction1 = new TouchableAction();
            tchAction1.setTouchable(Touchable.disabled);

            ScaleToAction sclAction2 = new ScaleToAction();
            sclAction2.setScale(0, 1);
            sclAction2.setDuration(time_turn / 2);

            CallBackAction clbAction3 = new CallBackAction();
            clbAction3.setCallBack(new CallBackAction.CallBack() {
                public boolean act() {
                    state = sToFront;
                    return true;
                }
            });

            ScaleToAction sclAction4 = new ScaleToAction();
            sclAction4.setScale(1, 1);
            sclAction4.setDuration(time_turn / 2);

            CallBackAction clbAction5 = new CallBackAction();
            clbAction5.setCallBack(new CallBackAction.CallBack() {
                public boolean act() {
                    state = sFront;
                    turning = false;
                    return true;
                }
            });
            SequenceAction squAction = new SequenceAction();
            squAction.addAction(tchAction1);
            squAction.addAction(sclAction2);
            squAction.addAction(clbAction3);
            squAction.addAction(sclAction4);
            squAction.addAction(clbAction5);
            this.addAction(squAction);
        }

        /**
         * Mirrors turnFront without the click sound. It re-enables touch only at the end, so the
         * card can be picked again once it lies face down.
         */
        public void turnBack() {
            state = sFromFront;
            turning = true;
            ScaleToAction sclAction1 = new ScaleToAction();
            sclAction1.setScale(0, 1);
            sclAction1.setDuration(time_turn / 2);

            CallBackAction clbAction2 = new CallBackAction();
            clbAction2.setCallBack(new CallBackAction.CallBack() {
                public boolean act() {
                    state = sToBack;
                    return true;
                }
            });

            ScaleToAction sclAction3 = new ScaleToAction();
            sclAction3.setScale(1, 1);
            sclAction3.setDuration(time_turn / 2);

            CallBackAction clbAction4 = new CallBackAction();
            clbAction4.setCallBack(new CallBackAction.CallBack() {
                public boolean act() {
                    state = sBack;
                    turning = false;
                    setTouchable(Touchable.enabled);
                    return true;
                }
            });
            SequenceAction squAction = new SequenceAction();
            squAction.addAction(sclAction1);
            squAction.addAction(clbAction2);
            squAction.addAction(sclAction3);
            squAction.addAction(clbAction4);
            this.addAction(squAction);
        }

        /**
         * Only fades the card; it stays in the group, untouchable, and draw multiplies in its
         * alpha.
         */
        public void turnDisappear() {
            AlphaAction alpAction1 = new AlphaAction();
            alpAction1.setAlpha(0);
            alpAction1.setDuration(time_disapear);
            this.addAction(alpAction1);
        }

        public boolean turnFinished() {
            return !turning;
        }

        public int getType() {
            return type;
        }

        /**
         * Copies the actor's scale to the sprites every frame so the ScaleToAction steps show, and
         * multiplies in both the actor's and the parent's alpha.
         */
        public void draw(SpriteBatch batch, float parentAlpha) {
            if (state == sBack || state == sFromBack || state == sToBack) {
                back.setScale(getScaleX(), getScaleY());
                back.draw(batch, getColor().a * parentAlpha);
            } else {
                front.setScale(getScaleX(), getScaleY());
                front.draw(batch, getColor().a * parentAlpha);
                pic.setScale(getScaleX(), getScaleY());
                pic.draw(batch, getColor().a * parentAlpha);
            }
        }
    }
}
