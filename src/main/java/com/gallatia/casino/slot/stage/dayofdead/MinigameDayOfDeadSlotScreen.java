/*
 * Runs a timed memory-card bonus game in which sixteen cards, two of each of eight pictures, are
 * dealt face down into a 4×4 grid and flipped two at a time; each matching pair adds the bet to
 * the score. init loads the atlas regions and puts a single MiniGame group on the stage. That
 * group's act loop runs a small state machine, reacting to Grid clicks and polling each Grid's
 * flip animation before it checks a pair. A Help overlay, shown only while a saved preference says
 * so, guides the first pair. When the game ends, the score and bonus multiplier go to a
 * BonusGameFinishedTask, and the MiniGameFace getters give fixed layout values and navigation to
 * the dialogs.
 */
package com.gallatia.casino.slot.stage.dayofdead;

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

public class MinigameDayOfDeadSlotScreen extends SlotScreen implements MiniGameFace {
        
    /**
     * Read once when the screen is built. Each matched pair adds bet * baseScore to the score, and
     * the same amount floats up from each of the two cards.
     */
    private final long bet = SlotMachineModel.getBetForBonus();
    /**
     * Bonus multiplier for the current stage, also read once. It is only passed on to
     * BonusGameFinishedTask and is never applied to the score shown here.
     */
    private final long mul = SlotMachineModel.getBonusInfo(SlotMachineModel.getStage()).multiplier;
    
    public static final String bg_pack_path = "stages/mini16.atlas";
    public static final String content_pack_path = "stages/cards16.atlas";
    public static final String bg_pic_name = "memorybackground";
    public static final String back_pic_name = "cardback";
    public static final String front_pic_name = "cardfront";
    public static final String content1_pic_name = "1";
    
    /**
     * Bottom-left corner of the card grid and the step between card origins. Row i, column j sits
     * at (329 + 95j, 50 + 95i), so row 1, column 2 lands at (519, 145).
     */
    private static final int org_x = 329;
    private static final int org_y = 50;
    private static final int dis_x = 95;
    private static final int dis_y = 95;
    
    /**
     * Fade-out time of a matched card. AddScoreLabel also waits this long before it appears, so
     * the number shows after the card has faded.
     */
    private static final float time_disapear = 0.3f;  
    /**
     * Full flip time; each half of a flip, shrink or grow, takes half of it (0.2 s).
     */
    private static final float time_turn = 0.4f;
    /**
     * Seconds on the game clock.
     */
    private static final float time_give = 45;
    /**
     * Pause after the game reaches the over state and before gameEnd is called.
     */
    private static final float time_over = 1f;
    
    private static final int baseScore = 1;
    /**
     * Number of pair attempts allowed. Every checked pair uses one, whether it matches or not.
     */
    private static final int chance_give = 15;  
    
    public static final String circle_bg_name = "circle";
    public static final String hand_bg_name = "hand";
    
    public static final String dialog_bg_name = "dialogbg";
    public static final String dialog_start_name = "start";
    public static final String dialog_back_name = "back";
    public static final String dialog_fb_name = "facebook";
    
    private Label.LabelStyle style;
    
    private TextureRegion bg;
    private TextureRegion dialogBg;
    private TextureRegion dialogStart;
    private TextureRegion dialogBack;
    private TextureRegion dialogFb;
    private Sprite sprBack;
    private Sprite sprFront;
    /**
     * Picture sprites indexed by card type 0 to 7. Each Grid copies the sprite for its own type.
     */
    private Sprite[] sprPic = new Sprite[8];
    
    private TextureRegion handRegion;
    private TextureRegion circleRegion;
    
    /**
     * True until the tutorial has been completed once. It decides whether MiniGame adds the Help
     * overlay.
     */
    private boolean playFirst;
    
    public MinigameDayOfDeadSlotScreen(TheGame game) {
        super(game);
        // The "classicFirst" flag defaults to true, so the tutorial appears until endHand stores
        // false.
        Preferences preference = Gdx.app.getPreferences("minigame");
        playFirst = preference.getBoolean("classicFirst", true);
        setLoadingTask(new MinigameDayOfDeadSlotScreenLoadingTask(game));
    }
    
    /**
     * Both card atlases must already be in the external asset manager and the font in the main
     * one, because AssetManager.get throws for assets that are not loaded.
     */
    public void init() {
        AssetManager manager = getGame().getExternalAssetManager();
        TextureAtlas pack1 = manager.get(MinigameDayOfDeadSlotScreen.content_pack_path, TextureAtlas.class);
        TextureAtlas pack2 = manager.get(MinigameDayOfDeadSlotScreen.bg_pack_path, TextureAtlas.class);
        BitmapFont font = getGame().getAssetManager().get("font/font.fnt", BitmapFont.class);
        style = new Label.LabelStyle(font, Color.WHITE);
        bg = pack2.findRegion(MinigameDayOfDeadSlotScreen.bg_pic_name);
        sprBack = pack2.createSprite(MinigameDayOfDeadSlotScreen.back_pic_name);
        sprFront = pack2.createSprite(MinigameDayOfDeadSlotScreen.front_pic_name);
        // Indices 0 to 2 take the regions named "1" to "3", and indices 3 to 7 take "5" to "9";
        // the region named "4" is never used.
        int i;
        for (i = 0; i < 3; i++)
            sprPic[i] = pack1.createSprite(i + 1 + "");
        for (i = 3; i < 8; i++)
            sprPic[i] = pack1.createSprite(i + 2 + "");
        dialogBg = pack2.findRegion(dialog_bg_name);
        dialogStart = pack2.findRegion(dialog_start_name);
        dialogBack = pack2.findRegion(dialog_back_name);
        dialogFb = pack2.findRegion(dialog_fb_name);
        handRegion = pack2.findRegion(hand_bg_name);
        circleRegion = pack2.findRegion(circle_bg_name);
        // Clearing first keeps exactly one MiniGame on the stage if init runs again.
        stage.clear();
        MiniGame miniGame = new MiniGame();
        stage.addActor(miniGame);
    }
    
    @Override
    public boolean onBackKeyClicked() {
        // Returns the opposite of the parent screen's answer.
        return !super.onBackKeyClicked();
    }
   
    @Override
    public int getMiniGameId() {
        return 0;
    }
    
    /**
     * Fixed art and layout values that the dialogs read through MiniGameFace. None of them depend
     * on game state.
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
        return 420;
    }

    @Override
    public float getDialogStartY() {
        return 49;
    }

    @Override
    public TextureRegion getDialogBack() {
        return dialogBack;
    }

    @Override
    public float getDialogBackX() {
        return 360;
    }

    @Override
    public float getDialogBackY() {
        return 49;
    }

    @Override
    public TextureRegion getDialogFacebook() {
        return dialogFb;
    }

    @Override
    public float getDialogFacebookX() {
        return 85;
    }

    @Override
    public float getDialogFacebookY() {
        return 49;
    }

    @Override
    public float getTitleY() {
        return 300;
    }

    @Override
    public float getContentWidth() {
        return 420;
    }

    @Override
    public float getContentHeight() {
        return 200;
    }

    @Override
    public float getContentX() {
        return 0;
    }

    @Override
    public float getContentY() {
        return 80;
    }
    
    @Override
    public void gotoMainSlot() {
        // Leaves for a fresh MainSlotScreen instead of returning through the screen history as
        // gotoPlaySlot does.
        getGame().changeScreen(new MainSlotScreen(getGame(), false));
    }
    
    @Override
    public void gotoPlaySlot(){
        getGame().backToLastScreen();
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
    
    
    /**
     * One card. The back, front and picture sprites are private copies, so scaling or moving one
     * card never touches the shared sprites loaded in init.
     */
    class Grid extends Actor {
        
        private Sprite back;
        private Sprite front;
        private Sprite pic;
        
        /**
         * Flip phases. draw shows the back in sBack, sFromBack and sToBack and the front with its
         * picture in the other three, so each flip switches faces at its midpoint.
         */
        private static final int sBack = 0;
        private static final int sFromBack = 1;
        private static final int sToFront = 2;
        private static final int sFront = 3;
        private static final int sFromFront = 4;
        private static final int sToBack = 5;
        
        private int state;
        /**
         * True while a flip sequence is running. MiniGame polls it through turnFinished before it
         * checks or resets a pair.
         */
        private boolean turning;
        
        private int type;
        private MiniGame parent;
        
        public Grid(MiniGame parent, int type){
            this.parent = parent;
            this.type = type;
            back = new Sprite(sprBack);
            // Centred origins make the horizontal scale of a flip squeeze the card toward its
            // middle instead of its left edge.
            back.setOrigin(back.getWidth() / 2, back.getHeight() / 2);
            front = new Sprite(sprFront);
            front.setOrigin(front.getWidth() / 2, front.getHeight() / 2);
            pic = new Sprite(sprPic[type]);
            pic.setOrigin(pic.getWidth() / 2, pic.getHeight() / 2);
            
            addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Every touch is reported to MiniGame, which decides by its own state whether
                    // the card flips. Returning false leaves the event unhandled, so other
                    // listeners on the card, such as those added by Help, still get it.
                    Grid.this.parent.gridClicked(Grid.this);
                    return false;
                }

            });
            setTouchable(Touchable.enabled);
            setSize(back.getWidth(), back.getHeight());
        }
        
        @Override
        public void setPosition(float x, float y) {
            back.setPosition(x, y);
            front.setPosition(x, y);
            // The picture is offset a few pixels down and left of the card frame. The actor's own
            // bounds follow the back sprite.
            pic.setPosition(x - 4, y - 3);
            super.setPosition(x, y);
        }
        
        /**
         * The first action turns off touch on the card, so a face-up card cannot be clicked again.
         * Only turnBack turns it back on, which means matched cards stay untouchable.
         */
        public void turnFront() {
            Audio.play_bonus_click();
            state = sFromBack;
            turning = true;
            
            TouchableAction tchAction1 = new TouchableAction();
            tchAction1.setTouchable(Touchable.disabled);
            
            // Shrinks to zero width over half the flip. The callback then swaps to the front face,
            // and the card grows back to full width.
            ScaleToAction sclAction2 = new ScaleToAction();
            sclAction2.setScale(0, 1);
            sclAction2.setDuration(time_turn / 2);
            
            // These callbacks return true, so SequenceAction treats each one as finished after a
            // single call and moves on.
            CallBackAction clbAction3 = new CallBackAction();
            clbAction3.setCallBack(new CallBackAction.CallBack() {
                @Override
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
                @Override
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
            addAction(squAction);
        }
        
        /**
         * Mirror of turnFront without the sound. Touch is restored only in the last callback, so
         * the card cannot be clicked while it is still turning.
         */
        public void turnBack() {
            state = sFromFront;
            turning = true;
            
            ScaleToAction sclAction1 = new ScaleToAction();
            sclAction1.setScale(0, 1);
            sclAction1.setDuration(time_turn / 2);
            
            CallBackAction clbAction2 = new CallBackAction();
            clbAction2.setCallBack(new CallBackAction.CallBack() {
                @Override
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
                @Override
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
            addAction(squAction);
        }
        
        /**
         * Only the actor's alpha is animated. draw multiplies every sprite by it, so the whole
         * card fades out but stays in the group.
         */
        public void turnDisappear() {
            AlphaAction alpAction1 = new AlphaAction();
            alpAction1.setAlpha(0);
            alpAction1.setDuration(time_disapear);
            addAction(alpAction1);
        }
        
        public boolean turnFinished() {
            return !turning;
        }
        
        public int getType() {
            return type;
        }
        
        @Override
        public void draw(SpriteBatch batch, float parentAlpha) {
            if (state == sBack || state == sFromBack || state == sToBack) {
                // The actor's scale, animated by the flip actions, is copied onto whichever
                // sprites are drawn. Its alpha times the parent alpha carries any fade.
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

    
    /**
     * Holds the board, the labels and the clock and runs the game. The state moves from none to
     * once on the first card and to wait on the second. After the check it goes back to none, on
     * to back (then none) for a mismatch, or to over, which ends the game after time_over.
     */
    class MiniGame extends Group {
        private static final int none = 0;
        private static final int once = 1;
        private static final int wait = 2;
        private static final int back = 3;
        private static final int over = 4;
        private static final int stop = 5;
        
        /**
         * Cards in row-major grid order, index i * 4 + j, filled by initGrids and used by Help to
         * pick and restrict cards.
         */
        private Grid[] grids = new Grid[16];
        
        private int state;
        private int score = 0;
        private int chance = chance_give;
        private int pairLeft = 8;
        
        private Label scoreLabel;
        private Label chanceLabel;
        private Clock timeLabel;
        private Grid clicked1;
        private Grid clicked2;
        private float overTime;
        
        private MiniGameHelpDialog helpDialog;
        private MiniGameEndDialog endDialog;
        
        private boolean isEnded;
        
        public MiniGame() {
            Image bgImg = new Image(bg);
            addActor(bgImg);
            
            scoreLabel = new Label("" + score, style);
            scoreLabel.setWidth(135);
            scoreLabel.setAlignment(1);
            scoreLabel.setPosition(135, 320);
            addActor(scoreLabel);
            
            chanceLabel = new Label("" + chance, style);
            chanceLabel.setWidth(135);
            chanceLabel.setAlignment(1);
            chanceLabel.setPosition(135, 190);
            addActor(chanceLabel);
            
            timeLabel = new Clock(time_give);
            timeLabel.setWidth(135);
            timeLabel.setPosition(135, 84);
            addActor(timeLabel);
            
            initGrids();
            // The group starts untouchable, which blocks every card until setState(none) runs,
            // either right away or from the Help overlay's first action.
            setTouchable(Touchable.disabled);
            if (playFirst) {
                addActor(new Help());
            } else
                setState(none);
        }
        
        /**
         * Clicks in any state other than none or once are ignored. Nothing here stops the same
         * card being picked twice, but turnFront disables touch on a card once it is face up.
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
        
        /**
         * The isEnded flag makes sure the finish task runs at most once, even though act can reach
         * this again on later frames.
         */
        public void gameEnd(){
            if (!isEnded) {
                isEnded = true;
                new BonusGameFinishedTask(getGame(), score, mul, MinigameDayOfDeadSlotScreen.this, MinigameDayOfDeadSlotScreen.this).execute();
            }
        }
        
        /**
         * The once state leaves touch enabled so a second card can be picked. wait and over
         * disable it. back keeps the disabled touch left from wait until the flip-back ends and
         * none restores it.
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
        
        @Override
        public void act(float delta) {
            // The help dialog is built and shown on the first frame. While it is on the stage, act
            // returns before anything else, so the clock, the cards and the state machine are all
            // paused.
            if (helpDialog == null) {
                helpDialog = new MiniGameHelpDialog(MinigameDayOfDeadSlotScreen.this.getGame(), MinigameDayOfDeadSlotScreen.this);
                helpDialog.init(MinigameDayOfDeadSlotScreen.this);
                helpDialog.show();
            }
            if (helpDialog.getStage() != null) {
                return;
            }
            if ((endDialog != null && endDialog.getStage() != null) || state == stop) {
                return;
            }
            // Only the second card's flip is polled. It started last and runs for the same time,
            // so when it is done the first card is done too.
            if (state == wait && clicked2.turnFinished()) {
                check();
            } else if (state == back && clicked2.turnFinished()) {
                setState(none);
            } else if (state == over){
                // Counts down the one-second pause. Once it drops below zero, gameEnd runs and the
                // group stops acting for that frame.
                overTime -= delta;
                if (overTime < 0) {
                    gameEnd();
                    return;
                }
            }
            super.act(delta);
            // Ticked after the children act. The state != over guard stops a running clock from
            // resetting overTime on every frame after chances or pairs ran out. If time runs out
            // while a pair is waiting, the state changes to over and that pair is never checked.
            if (timeLabel.subTime(delta) && state != over) {
                setState(over);
            }
        }
        
        /**
         * Makes two cards of each type 0 to 7, then draws them at random without replacement into
         * the 16 grid slots, so every type appears exactly twice.
         */
        private void initGrids() {
            Array<Grid> gridsArray = new Array<Grid>();
            for (int k = 0; k < 2; k++) {
                for (int i = 0; i < 8; i++) {
                    gridsArray.add(new Grid(this, i));
                }
            }
            Grid grid;
            for (int i = 0; i < 4; i++) {
                for (int j = 0; j < 4; j++) {
                    int rndNum = TheScreen.random.nextInt(gridsArray.size);
                    grid = gridsArray.get(rndNum);
                    grid.setPosition(org_x + j * dis_x, org_y +  i * dis_y);
                    addActor(grid);
                    grids[i * 4 + j] = grid;
                    gridsArray.removeIndex(rndNum);
                }
            }
        }
        
        private void check(){
            // A chance is used for every pair, whether it matches or not. With 15 chances and 8
            // pairs, up to 7 mismatches are allowed if no chance is wasted.
            chanceLabel.setText("" + (--chance));
            if (clicked1.getType() == clicked2.getType()) {
                Audio.play_bonus_good();
                addScore();
                // Touch is enabled first. If this was the last pair or the last chance,
                // setState(over) right after disables it again and starts the end countdown.
                setState(none);
                pairLeft--;
                if (pairLeft == 0 || chance == 0) {
                    setState(over);
                }
                clicked1.turnDisappear();
                clicked2.turnDisappear();
                // Each card gets its own floating label placed at its corner. Both show the same
                // amount that addScore added once for the pair.
                addActor(new AddScoreLabel((int) bet * baseScore, clicked1.getX(), clicked1.getY()));
                addActor(new AddScoreLabel((int) bet * baseScore, clicked2.getX(), clicked2.getY()));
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
        
        private void addScore() {
            // Widened to long before multiplying, then narrowed back to the int score by the
            // compound assignment. With a bet of 100, each pair adds 100.
            score += 1L * bet * baseScore;
            scoreLabel.setText("" + score);
        }
        
        
        /**
         * First-play tutorial. It points at a random card, then slides to its matching card, and
         * it only allows touches on the card being pointed at. The real game logic still handles
         * the flips through Grid's own listener.
         */
        class Help extends Group {
            private Image circle;
            private Image hand;

            public Help() {
                circle = new Image(circleRegion);
                circle.setTouchable(Touchable.disabled);
                hand = new Image(handRegion);
                hand.setTouchable(Touchable.disabled);
                
                // Actions.run fires on the group's first act, after the board exists and the Help
                // group has been added to MiniGame.
                addAction(Actions.run(startRun));
            }
            
            private Runnable startRun = new Runnable() {
                @Override
                public void run() {
                    // Enables the board that MiniGame's constructor left untouchable. setTouch
                    // then narrows input down to card1 alone.
                    setState(none);
                    
                    searchCard();
                    setHand(card1);
                    showHand();
                    setTouch(card1);
                    
                    card1.addListener(new InputListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            // Added after Grid's own listener, so the card has already flipped by
                            // the time the hand is sent to card2.
                            Help.this.addAction(Actions.run(firstRun));
                            return false;
                        }
                    });
                    card2.addListener(new InputListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            Help.this.addAction(Actions.run(secondRun));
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
                    // The tutorial pair is face up by now. Every other card is re-enabled, while
                    // card1 and card2 keep the disabled touch that turnFront gave them.
                    endHand();
                    for (int i = 0; i < grids.length; i++) {
                        if (grids[i] != card1 && grids[i] != card2) {
                            grids[i].setTouchable(Touchable.enabled);
                        }
                    }
                }
            };
            
            private Grid card1;
            private Grid card2;

            /**
             * card1 is random. card2 is the other card of the same type, and it always exists
             * because initGrids deals each type exactly twice.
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
            
            private void setHand(Grid card) {
                float centerX = card.getX() + card.getWidth() / 2;
                float centerY = card.getY() + card.getHeight() / 2;
                
                // Centres the circle on the card and sets its origin to its middle so the pulse
                // scales around the card centre. Integer division halves the region size, so odd
                // sizes round down.
                circle.setPosition(centerX - circleRegion.getRegionWidth() / 2, centerY - circleRegion.getRegionHeight() / 2);
                circle.setOrigin(circleRegion.getRegionWidth() / 2, circleRegion.getRegionHeight() / 2);
                    
                // Repeats forever: the circle snaps to full size and opacity, then grows to twice
                // the size while fading out over 0.8 s, giving a pulse.
                circle.addAction(Actions.repeat(-1, Actions.sequence(Actions.parallel(Actions.scaleTo(1, 1, 0), Actions.alpha(1, 0)), 
                        Actions.parallel(Actions.scaleTo(2, 2, 0.8f), Actions.alpha(0, 0.8f)))));
                // setHand runs once for card1 and again for card2. The stage check keeps the
                // images from being added twice.
                if (circle.getStage() == null) {
                    addActor(circle);
                }
                
                // The hand image is placed at a fixed offset from the card centre.
                hand.setPosition(centerX - 102, centerY - 337);
                if (hand.getStage() == null) {
                    addActor(hand);
                }
            }
            
            private void showHand() {
                circle.addAction(Actions.sequence(Actions.alpha(0, 0), Actions.alpha(1, 0.5f)));
                hand.addAction(Actions.sequence(Actions.alpha(0, 0), Actions.alpha(1, 0.5f)));
            }
            
            /**
             * Both images fade out over 0.5 s. The hand's sequence then saves the flag that turns
             * the tutorial off and removes the Help group itself, which removes the circle and
             * hand with it.
             */
            private void endHand() {
                circle.addAction(Actions.sequence(Actions.alpha(1, 0), Actions.alpha(0, 0.5f), Actions.removeActor()));
                hand.addAction(Actions.sequence(Actions.alpha(1, 0), Actions.alpha(0, 0.5f), Actions.run(new Runnable(){
                    @Override
                    public void run() {
                        Preferences preference = Gdx.app.getPreferences("minigame");
                        // Also clears the in-memory flag, so a MiniGame built later on this same
                        // screen skips the tutorial.
                        playFirst = false;
                        preference.putBoolean("classicFirst", playFirst);
                        preference.flush();
                    }
                }), Actions.removeActor(this)));
            }
            
            /**
             * Only the given card can take touches. MiniGame's own touchable setting still applies
             * above this.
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
                
                // Stops the endless pulse and any fade still running, and resets scale and alpha,
                // so a plain circle slides to card2. setHand then restarts the pulse at the new
                // place.
                circle.clearActions();
                circle.setScale(1);
                circle.getColor().a = 1;
                circle.addAction(Actions.sequence(Actions.moveTo(centerX - circleRegion.getRegionWidth() / 2, centerY - circleRegion.getRegionHeight() / 2, 0.5f), 
                        Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // Uses card2, not the card parameter. moveHand is only called with card2.
                        setHand(card2);
                        setTouch(card2);
                    }
                })));
                
                // The hand moves over the same 0.5 s as the circle, so both arrive together.
                hand.addAction(Actions.moveTo(centerX - 102, centerY - 337, 0.5f));
                
            }
        }
    }
    
    /**
     * Action that calls a callback each frame and ends when the callback returns true. A null
     * callback ends at once, so a sequence simply passes over it.
     */
    static class CallBackAction extends Action {
        private CallBack callback;
        
        public interface CallBack {
            public boolean act();
        }
        
        public void setCallBack(CallBack callback) {
            this.callback = callback;
        }
        
        @Override
        public boolean act(float delta) {
            return callback == null ? true : callback.act();
        }
    }
    
    class AddScoreLabel extends Label {
        
        /**
         * Centred in a 92-pixel box at the card's corner. The label starts hidden, waits for the
         * card to fade, then rises 20 pixels while fading over 0.8 s, and finally removes itself
         * from its parent.
         */
        public AddScoreLabel(int score, float x, float y) {
            super(score + "", style);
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
            
            addAction(squAction);
        }
    }
    
    
    /**
     * Countdown label shown as mm:ss. subTime clamps at zero and reports when the whole seconds
     * reach zero.
     */
    class Clock extends Label {
        private int minute1;
        private int minute2;
        private int second1;
        private int second2;
        private float floatSecond;
        private int intSecond;
        
        public Clock(float second) {
            super("", style);
            setAlignment(1);
            floatSecond = second;
            updateTime();
        }
        
        public boolean subTime(float time) {
            floatSecond -= time;
            if (floatSecond < 0) {
                floatSecond = 0;
            }
            updateTime();
            // True once less than a full second is left, because intSecond is the truncated value.
            // With 0.7 s left it reports done, and it keeps reporting done on every later call.
            return intSecond == 0;
        }
        
        private void updateTime(){
            // The text is only rebuilt when the whole second changes. Because intSecond starts at
            // 0, a starting time under one second would leave the text empty.
            if (intSecond != (int) floatSecond) {
                intSecond = (int) floatSecond;
                // Splits whole seconds into four digits. With 45: minutes 0 and 0, seconds 4 and
                // 5, giving "00:45". With 125 it gives "02:05". minute1 is tens of minutes (600 s
                // each).
                minute1 = intSecond / 600;
                minute2 = intSecond / 60 % 10;
                second1 = intSecond % 60 / 10;
                second2 = intSecond % 60 % 10;
                setText("" + minute1 + minute2 + ":" + second1 + second2);
            }
        }
    }
}
