/*
 * Runs a three-round pick-a-tower bonus game. init loads sprites and dialog regions from the
 * minigame atlas and adds a single MiniGame group, which first shows a help dialog and advances
 * its animations only after that dialog has left the stage. Each round shuffles a row of
 * towerValue across four towers. The player picks one; its result is revealed, then the other
 * three, and when all four reveals finish the round either scores and continues or ends the game.
 * The end hands the total and multiplier to BonusGameFinishedTask.
 */
package com.gallatia.casino.slot.stage.girl;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.gallatia.casino.audio.Audio;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.casino.common.screen.TheScreen;
import com.gallatia.casino.info.SlotMachineModel;
import com.gallatia.casino.slot.MainSlotScreen;
import com.gallatia.casino.slot.SlotScreen;
import com.gallatia.casino.slot.minigame.MiniGameFace;
import com.gallatia.casino.slot.minigame.MiniGameHelpDialog;
import com.gallatia.casino.slot.minigame.MiniLabel;
import com.gallatia.casino.slot.stage.tycoon.SpriteActor;
import com.gallatia.casino.slot.task.BonusGameFinishedTask;

public class MinigameGrilSlotScreen extends SlotScreen implements MiniGameFace {
    public static final String pack_path = "stages/mini23.atlas";

    /**
     * Equals the number of rows in towerValue; playTime selects the row, so it must stay below
     * this count.
     */
    private static final int totalPlay = 3;
    private static final int towerNum = 4;

    /**
     * Marks a losing tower; Tower.setValue leaves it unscaled so isOver can still detect it.
     */
    private static final int over = -1;

    /**
     * Row r holds the base prizes for round r, later multiplied by the bet. The first round cannot
     * lose, the second has one losing tower in four and the third has two. With bet 100, round two
     * deals 200, 200, 400 and -1 in shuffled order.
     */
    private static final int[][] towerValue = {
            {1, 1, 2, 2},
            {2, 2, 4, over},
            {4, 4, over, over},
    };

    /**
     * Indexed by tower number and applied once, in createTowers.
     */
    private static final float[] towerPosX = {
            160,
            315,
            470,
            625,
    };

    private static final float[] towerPosY = {
            170,
            170,
            170,
            170,
    };

    public static final String dialog_bg_name = "dialogbg";
    public static final String dialog_start_name = "startgame";
    public static final String dialog_back_name = "back";
    public static final String dialog_fb_name = "facebook";

    private Sprite bgSpr;
    private Sprite towerSpr1;
    private Sprite towerSpr2;
    private Sprite towerSpr3;
    private Sprite towerSpr4;
    private Sprite moneySpr;
    private Sprite animalSpr;

    private Label.LabelStyle style1;
    private Label.LabelStyle style2;

    private TextureRegion dialogBg;
    private TextureRegion dialogStart;
    private TextureRegion dialogBack;
    private TextureRegion dialogFb;


    /**
     * Both values are read when the screen is constructed: bet scales every tower value, and mul
     * is passed to BonusGameFinishedTask at the end.
     */
    public long bet = SlotMachineModel.getBetForBonus();
    public long mul = SlotMachineModel.getBonusInfo(SlotMachineModel.getStage()).multiplier;


    public MinigameGrilSlotScreen(TheGame game) {
        super(game);
        setLoadingTask(new MinigameGirlSlotScreenLoadingTask(game));
    }

    @Override
    public void init() {
        AssetManager manager = getGame().getAssetManager();
        // The atlas queued under pack_path by MinigameGirlSlotScreenLoadingTask.
        TextureAtlas ta = (TextureAtlas) getGame().getExternalAssetManager().get(pack_path);

        BitmapFont f1 = manager.get("font/font.fnt");
        style1 = new Label.LabelStyle(f1, Color.GRAY);

        // Both label styles share one font and differ only in colour; style2 is used for the
        // revealed prize numbers.
        BitmapFont f2 = f1;
        style2 = new Label.LabelStyle(f2, Color.MAGENTA);

        bgSpr = ta.createSprite("bg");
        towerSpr1 = ta.createSprite("tower1");
        towerSpr2 = ta.createSprite("tower2");
        towerSpr3 = ta.createSprite("tower3");
        towerSpr4 = ta.createSprite("tower4");
        moneySpr = ta.createSprite("money");
        animalSpr = ta.createSprite("animal");

        dialogBg = ta.findRegion(dialog_bg_name);
        dialogStart = ta.findRegion(dialog_start_name);
        dialogBack = ta.findRegion(dialog_back_name);
        dialogFb = ta.findRegion(dialog_fb_name);

        // Removes any actors already on the stage, so the MiniGame group is the only root actor.
        stage.clear();
        stage.addActor(new MiniGame());
    }

    @Override
    public boolean onBackKeyClicked() {
        return !super.onBackKeyClicked();
    }

    @Override
    public int getMiniGameId() {
        return 12;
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
        // Centres the button in the dialog using integer arithmetic, so a 401-pixel background and
        // a 150-pixel button give 125, not 125.5.
        return (dialogBg.getRegionWidth() - dialogStart.getRegionWidth()) / 2;
    }

    @Override
    public float getDialogStartY() {
        return 45;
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
        return 65;
    }

    @Override
    public TextureRegion getDialogFacebook() {
        return dialogFb;
    }

    @Override
    public float getDialogFacebookX() {
        // Centred like the back button, then shifted 160 pixels to the left.
        return (dialogBg.getRegionWidth() - dialogFb.getRegionWidth()) / 2 - 160;
    }

    @Override
    public float getDialogFacebookY() {
        return 65;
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
        return 20;
    }

    @Override
    public void gotoMainSlot() {
        getGame().changeScreen(new MainSlotScreen(getGame(), false));
    }

    @Override
    public void gotoPlaySlot() {
        getGame().changeScreen(new GirlSlotScreen(getGame()));
    }

    @Override
    public float getContentX() {
        return 0;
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
     * Holds the round state. The towers are created once and reused, playTime is the current round
     * (0 to 2) and selects the value row, showedNum counts finished reveals within a round, and
     * clickedTower is the player's pick for that round.
     */
    public class MiniGame extends Group {
        private Tower clickedTower;
        private Tower[] towers;
        private int showedNum;
        private Group towerGp;

        private int playTime;
        private MiniLabel totalScore;
        private MiniLabel totalRound;

        private MiniGameHelpDialog helpDialog;

        public MiniGame() {
            addActor(new SpriteActor(bgSpr));

            //初始化遊戲
            playTime = 0;
            // Round zero: builds the towers, deals the first row and fades them in.
            init(playTime);

            //顯示目前總金額
            totalScore = new MiniLabel(style1, 6, false);
            totalScore.setPosition(190, 420);
            totalScore.setNum(0);
            addActor(totalScore);

            //顯示總回合數
            totalRound = new MiniLabel(style1, 6, false);
            totalRound.setPosition(747, 420);
            // Starts at the number of rounds, 3; allTurnEnd decrements it after each round.
            totalRound.setNum(3);
            addActor(totalRound);
        }

        /**
         * Order matters: the towers must exist before values are dealt, and reset clears the
         * previous round's results and reveal flag before the group fades back in.
         */
        private void init(int time) {
            createTowers();
            setTowers();
            resetTowers();
            showTowers();
        }

        private void createTowers() {
            // Only the first call builds towers. towerGp is created before any Tower because each
            // Tower's constructor adds its Result to towerGp.
            if (towerGp == null) {
                towerGp = new Group();
                addActor(towerGp);
                towers = new Tower[towerNum];
                for (int i = 0; i < towers.length; i++) {
                    towers[i] = new Tower(i);
                    towers[i].setPosition(towerPosX[i], towerPosY[i]);
                    towerGp.addActor(towers[i]);
                }
            }
        }

        private void setTowers() {
            // Shuffles the round's row by drawing a random remaining entry for each tower and
            // removing it, so each value in the row is used exactly once. For {2, 2, 4, over} with
            // draws 3, 0, 1, 0, the towers get -1, 2, 4, 2 before bet scaling.
            Array<Integer> rndArray = new Array<Integer>();
            for (int i = 0; i < towerNum; i++)
                rndArray.add(towerValue[playTime][i]);

            for (int i = 0; i < towerNum; i++) {
                int rndIndex = TheScreen.random.nextInt(rndArray.size);
                towers[i].setValue(rndArray.get(rndIndex));
                rndArray.removeIndex(rndIndex);
            }
        }

        private void resetTowers() {
            for (int i = 0; i < towers.length; i++) {
                towers[i].reset();
            }
        }

        private void showTowers() {
            // Makes the group transparent and untouchable, fades it in over 0.25 s, and only then
            // accepts clicks, so a tower cannot be picked mid-fade.
            towerGp.getColor().a = 0;
            towerGp.setTouchable(Touchable.disabled);
            towerGp.addAction(sequence(
                    alpha(1, 0.25f),
                    touchable(Touchable.enabled)
            ));
        }

        private void towerClicked(Tower clicked) {
            clickedTower = clicked;
            // Blocks further picks until the next round's showTowers re-enables input.
            towerGp.setTouchable(Touchable.disabled);
            // Reset before the reveals start; each finished reveal calls showEnd, which counts up
            // to towerNum.
            showedNum = 0;
            clickedTower.showResult();
            if (clickedTower.isOver()) {
                Audio.play_bonus_badluck();
            } else {
                Audio.play_bonus_luck();
            }
        }

        private void showEnd() {
            // Called once per finished reveal. The first call comes from the clicked tower and
            // starts the other three reveals; their calls bring the count to 2, 3 and 4, and the
            // fourth ends the round. Setting showed on the first call keeps the other towers from
            // being revealed twice.
            showedNum++;
            if (!clickedTower.showed) {
                for (int i = 0; i < towers.length; i++) {
                    if (towers[i] != clickedTower) {
                        towers[i].showResult();
                    }
                }
                clickedTower.showed = true;
            } else if (showedNum == towerNum) {
                allTurnEnd();
            }
        }

        private void allTurnEnd() {
            // A round is used up whether the pick won or lost.
            totalRound.setNum(totalRound.getNum() - 1);
            // A losing pick ends the game at once with the score so far. Otherwise the prize is
            // added and playTime advances, and the game ends after the third round.
            if (clickedTower.isOver()) {
                gameEnd();
            } else {
                addScore();

                playTime += 1;
                if (playTime == totalPlay) {
                    gameEnd();
                } else {
                    startNextGame();
                }
            }
        }

        private void addScore() {
            // Passes the current total plus the picked tower's bet-scaled value, for example 300 +
            // 400 = 700.
            totalScore.addToNum(totalScore.getNum() + clickedTower.getValue(), 0.5f);
        }

        private void startNextGame() {
            // Waits 0.8 s so the reveals stay visible, then fades the towers out before dealing
            // the next round, so values change while hidden.
            towerGp.addAction(sequence(
                    delay(0.8f),
                    alpha(0, 0.5f),
                    run(new Runnable() {
                        @Override
                        public void run() {
                            init(playTime);
                        }
                    })
            ));
        }

        private void gameEnd() {
            // The 0.7 s delay lets the last reveal settle before BonusGameFinishedTask receives
            // the score, the multiplier and this screen, which is passed twice.
            addAction(sequence(
                    delay(0.7f),
                    run(new Runnable() {
                        @Override
                        public void run() {
                            new BonusGameFinishedTask(getGame(), totalScore.getNum(), mul, MinigameGrilSlotScreen.this, MinigameGrilSlotScreen.this).execute();
                        }
                    })
            ));
        }

        @Override
        public void act(float delta) {
            // Created and shown on the first act call only.
            if (helpDialog == null) {
                helpDialog = new MiniGameHelpDialog(getGame(), MinigameGrilSlotScreen.this);
                helpDialog.init(MinigameGrilSlotScreen.this);
                helpDialog.show();
            }
            // While the dialog is on a stage, super.act is skipped, which pauses every action of
            // this group and its children, including the tower fade-in and pulsing.
            if (helpDialog.getStage() == null) {
                super.act(delta);
            }
        }

        //遊戲內容物
        public class Tower extends SpriteActor {
            private Result result;
            private int value;
            public boolean showed;

            public Tower(int i) {
                super(new Sprite(i == 1 ? towerSpr1 : i == 2 ? towerSpr2 : i == 3 ? towerSpr3 : towerSpr4));
                setAnchorPoint(0.5f, 0.5f);
                addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        towerClicked(Tower.this);
                    }
                });
                // Each Tower's Result is added to towerGp here, so towerGp must already exist when
                // a Tower is built.
                result = new Result();
                towerGp.addActor(result);
            }

            // Hit test against the bounds around the anchor point
            @Override
            public Actor hit(float x, float y, boolean touchable) {
                // Accepts a point only inside the box offset by the anchor fractions; with width
                // 100 and anchorX 0.5, the accepted x range is -50 to 50.
                if (!(x >= -getWidth() * anchorX && x <= getWidth() * (1 - anchorX)) ||
                        !(y >= -getHeight() * anchorY && y <= getHeight() * (1 - anchorY))) {
                    return null;
                }
                return this;
            }

            public void setValue(int value) {
                // Scales by the bet but keeps the over marker -1 unchanged; bet is truncated to
                // int, so with bet 50 a base value of 4 becomes 200.
                this.value = value != -1 ? value * (int) bet : value;
            }

            public int getValue() {
                return value;
            }

            public boolean isOver() {
                return value == over;
            }

            /**
             * Clears the previous pulse before starting a new endless one, so pulses do not stack
             * across rounds; result.reset hides the old result.
             */
            public void reset() {
                showed = false;
                clearActions();
                setScale(1, 1.05f);
                addAction(repeat(-1, sequence(
                        scaleTo(1.15f, 1, 0.6f),
                        scaleTo(1, 1.05f, 0.6f)
                )));
                result.reset();
            }

            public void showResult() {
                result.setVisible(true);
                // The result starts 50 pixels above the tower at scale 0, rises 120 more while
                // growing, pops to 1.2 and back, then reports to showEnd after 0.8 s, about 1.24 s
                // in all.
                result.setPosition(getX(), getY() + 50);
                result.setScale(0);
                result.setValue(value);
                result.addAction(parallel(
                        Actions.moveBy(0, 120, 0.3f),
                        sequence(
                                scaleTo(1, 1, 0.3f),
                                scaleTo(1.2f, 1.2f, 0.07f),
                                scaleTo(1, 1, 0.07f),
                                delay(0.8f),
                                run(new Runnable() {
                                    @Override
                                    public void run() {
                                        showEnd();
                                    }
                                })
                        )
                ));
            }
        }

        /**
         * Shows either the losing animal sprite or the money sprite with its amount; the label is
         * attached only for money values and detached again by reset.
         */
        public class Result extends Group {
            private Label label;
            private SpriteActor sprite;
            private Sprite overSpr;
            private Sprite mSpr;

            public Result() {
                label = new Label("", style2);
                label.setAlignment(Align.center);

                sprite = new SpriteActor();
                sprite.setAnchorPoint(0.5f, 0.5f);
                addActor(sprite);
                overSpr = new Sprite(animalSpr);
                mSpr = new Sprite(moneySpr);
            }

            public void setValue(int value) {
                if (value == over) {
                    sprite.setSprite(overSpr);
                } else {
                    sprite.setSprite(mSpr);
                    label.setText("" + value);
                    addActor(label);
                }
            }

            public void reset() {
                setVisible(false);
                label.remove();
            }
        }
    }
}
