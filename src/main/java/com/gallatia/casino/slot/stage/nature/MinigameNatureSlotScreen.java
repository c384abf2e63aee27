/*
 * Runs a memory-matching bonus round: sixteen cards, two of each of eight pictures, are shuffled
 * into a 4x4 grid, and the player flips them two at a time. A matching pair fades out and adds one
 * bet to the score. Each pair checked costs one chance. The round is over when every pair is
 * found, the chances run out or the clock reaches zero; one second later BonusGameFinishedTask
 * runs with the score and multiplier. On a first play, a Help overlay guides a hand to one
 * matching pair before the rest of the board opens up. The screen also hands fixed dialog art and
 * layout values to the shared help and end dialogs through MiniGameFace.
 */
package com.gallatia.casino.slot.stage.nature;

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

public class MinigameNatureSlotScreen extends SlotScreen implements MiniGameFace
{
    public static final String bg_pack_path = "stages/mini20.atlas";
    public static final String content_pack_path = "stages/cards20.atlas";
    // about bg pic
    public static final String bg_pic_name = "memorybackground";
    public static final String back_pic_name = "cardback";
    public static final String front_pic_name = "cardfront";
    public static final String content1_pic_name = "1";
    // about dialog pic
    public static final String dialog_bg_name = "dialogbg", dialog_start_name = "start", dialog_back_name = "back", dialog_fb_name = "facebook";
    public static final String hand_bg_name = "hand";
    public static final String circle_bg_name = "circle";

    // position of pics which are in the panel
    private static final int org_x = 109, org_y = 50, dis_x = 95, dis_y = 95;
    // duration of a whole card turn
    private static final float time_turn = 0.4f;
    // duration of the fade-out of matched pics
    private static final float time_disapear = 0.3f;
    /**
     * Seconds on the round clock; 45 starts the display at 00:45.
     */
    private static final float time_give = 45.f;
    /**
     * Delay in seconds between entering the over state and calling gameEnd, so the last flips and
     * fades can still play.
     */
    private static final float time_over = 1.f;
    /**
     * Number of pair checks allowed; check() spends one on every second card, whether it matches
     * or not.
     */
    private static final int chance_give = 15;
    private static final int baseScore = 1;
    
    private TextureRegion bg, dialogBg, dialogStart, dialogBack, dialogFb, handRegion, circleRegion;
    private Label.LabelStyle style;
    private Sprite sprBack, sprFront;
    /**
     * One sprite per picture; the array index is the Grid type, 0 to 7.
     */
    private Sprite[] sprPic = new Sprite[8];
    /**
     * Bet and multiplier are read once when the screen is built and stay fixed for the round.
     */
    private final long bet = SlotMachineModel.getBetForBonus();
    private final long mul = SlotMachineModel.getBonusInfo(SlotMachineModel.getStage()).multiplier;
    /**
     * True until the tutorial finishes; it decides whether MiniGame starts with the Help overlay.
     */
    private boolean playFirst;

    public MinigameNatureSlotScreen(TheGame game)
    {
        super(game);
        // The flag defaults to true, so the tutorial shows until Help.endHand stores false.
        Preferences preference = Gdx.app.getPreferences("minigame");
        playFirst = preference.getBoolean("classicFirst", true);
        setLoadingTask(new MinigameNatureSlotScreenLoadingTask(game));
    }


    /**
     * Expects both atlases and the font to be loaded already, since AssetManager.get throws for
     * assets that are not loaded.
     */
    public void init()
    {
        AssetManager assetManager = getGame().getExternalAssetManager();
        TextureAtlas pack1 = assetManager.get(content_pack_path);
        TextureAtlas pack2 = assetManager.get(bg_pack_path);
        BitmapFont font = (BitmapFont) getGame().getAssetManager().get("font/font.fnt");
        style = new Label.LabelStyle(font, Color.WHITE);

        bg = pack2.findRegion(bg_pic_name);
        sprBack = pack2.createSprite(back_pic_name);
        sprFront = pack2.createSprite(front_pic_name);
        // Pictures 0 to 2 use regions "1" to "3".
        for (int i = 0; i < 3; i++)
            sprPic[i] = pack1.createSprite("" + (i + 1));
        // Pictures 3 to 7 use regions "5" to "9", so i = 3 maps to "5" and i = 7 maps to "9".
        for (int i = 3; i < 8; i++)
            sprPic[i] = pack1.createSprite("" + (i + 2));
        dialogBg = pack2.findRegion(dialog_bg_name);
        dialogStart = pack2.findRegion(dialog_start_name);
        dialogBack = pack2.findRegion(dialog_back_name);
        dialogFb = pack2.findRegion(dialog_fb_name);

        handRegion = pack2.findRegion(hand_bg_name);
        circleRegion = pack2.findRegion(circle_bg_name);

        // Empties the stage first, so calling init again replaces the board instead of stacking a
        // second one.
        stage.clear();
        MiniGame miniGame = new MiniGame();
        stage.addActor(miniGame);
    }

    @Override
    public boolean onBackKeyClicked()
    {
        return !super.onBackKeyClicked();
    }

    /**
     * One card actor. The scale animated by its actions is copied onto its sprites each frame, and
     * state decides which face is drawn.
     */
    class Grid extends Actor
    {
        // index of the picture shown on the front
        private int type;
        private Sprite back, front, pic;
        /**
         * A turn passes through sFromBack/sToFront (back to front) or sFromFront/sToBack (front to
         * back); the switch to the other face happens at the halfway point.
         */
        private static final int sBack = 0, sFromBack = 1, sToFront = 2, sFront = 3, sFromFront = 4, sToBack = 5;
        // state indicate the state of grid
        private int state;
        // true while the grid is turning
        private boolean turning;
        private MiniGame parent;

        public Grid(MiniGame parent, int type)
        {
            this.parent = parent;
            this.type = type;
            // Each card gets its own sprite copies because their positions and scales differ per
            // card. The origins are centered so a scale of X to 0 shrinks the card toward its
            // middle, like a flip.
            this.back = new Sprite(sprBack);
            back.setOrigin(back.getWidth() / 2, back.getHeight() / 2);
            this.front = new Sprite(sprFront);
            front.setOrigin(front.getWidth() / 2, front.getHeight() / 2);
            this.pic = new Sprite(sprPic[type]);
            pic.setOrigin(pic.getWidth() / 2, pic.getHeight() / 2);

            addListener(new InputListener()
            {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
                {
                    Grid.this.parent.gridClicked(Grid.this);
                    // Returning false means the listener does not ask for the matching touch-up
                    // events.
                    return false;
                }
            });
            setTouchable(Touchable.enabled);
            setSize(back.getWidth(), back.getHeight());
        }

        /**
         * Moves all three sprites and the actor bounds together, so hit testing matches the drawn
         * card. The picture sits 4 px left of and 3 px below the card corner.
         */
        @Override
        public void setPosition(float x, float y)
        {
            back.setPosition(x, y);
            front.setPosition(x, y);
            pic.setPosition(x - 4, y - 3);
            super.setPosition(x, y);
        }

        /**
         * Flips the card face up over time_turn seconds: 0.2 s shrinking to zero width, a switch
         * of face, then 0.2 s growing back. turning stays true until the last step, and MiniGame
         * polls it through turnFinished.
         */
        public void turnFront()
        {
            Audio.play_bonus_click();
            // back--scale(1, 0)-->
            state = sFromBack;
            turning = true;
            // Touch is switched off for the card and stays off while it is face up, so the same
            // card cannot be taken as the second pick. Only turnBack or the tutorial switches it
            // on again, so matched cards stay untouchable.
            TouchableAction tchAtion1 = new TouchableAction();
            tchAtion1.setTouchable(Touchable.disabled);
            ScaleToAction sclAction2 = new ScaleToAction();
            sclAction2.setScale(0, 1);
            sclAction2.setDuration(time_turn / 2);
            // Runs at zero width, so draw changes from the back to the front while the card is
            // invisible.
            CallBackAction clbAction3 = new CallBackAction();
            clbAction3.setCallBack(new CallBackAction.CallBack()
                {
                    public boolean act()
                    {
                        state = sToFront;
                        return true;
                    }
                });
            ScaleToAction sclAction4 = new ScaleToAction();
            sclAction4.setScale(1, 1);
            sclAction4.setDuration(time_turn / 2);
            CallBackAction clbAction5 = new CallBackAction();
            clbAction5.setCallBack(new CallBackAction.CallBack()
                {
                    public boolean act()
                    {
                        state = sFront;
                        turning = false;
                        return true;
                    }
                });
            SequenceAction squAction = new SequenceAction();
            squAction.addAction(tchAtion1);
            squAction.addAction(sclAction2);
            squAction.addAction(clbAction3);
            squAction.addAction(sclAction4);
            squAction.addAction(clbAction5);
            addAction(squAction);
        }

        /**
         * Mirrors turnFront to show the back again. Touch is left unchanged at the start and only
         * switched on again in the last callback, once the card is fully back.
         */
        public void turnBack()
        {
            // front--scale(1, 0)-->
            state = sFromFront;
            turning = true;
            ScaleToAction sclAction1 = new ScaleToAction();
            sclAction1.setScale(0, 1);
            sclAction1.setDuration(time_turn / 2);
            CallBackAction clbAction2 = new CallBackAction();
            clbAction2.setCallBack(new CallBackAction.CallBack()
                {
                    public boolean act()
                    {
                        state = sToBack;
                        return true;
                    }
                });
            ScaleToAction sclAction3 = new ScaleToAction();
            sclAction3.setScale(1, 1);
            sclAction3.setDuration(time_turn / 2);
            CallBackAction clbAction4 = new CallBackAction();
            clbAction4.setCallBack(new CallBackAction.CallBack()
                {
                    public boolean act()
                    {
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
         * Fades the card to alpha 0 over 0.3 s; the actor stays in the group and keeps its touch
         * setting.
         */
        public void turnDisappear()
        {
            AlphaAction alpAction1 = new AlphaAction();
            alpAction1.setAlpha(0);
            alpAction1.setDuration(time_disapear);
            addAction(alpAction1);
        }

        public boolean turnFinished()
        {
            return !turning;
        }

        public int getType()
        {
            return type;
        }

        /**
         * The three back-side states draw the back sprite; the other three draw the front plus the
         * picture. Both use the actor alpha times the parent alpha, so turnDisappear fades the
         * whole card.
         */
        @Override
        public void draw(SpriteBatch batch, float parentAlpha)
        {
            if (state == sBack || state == sFromBack || state == sToBack) {
                back.setScale(getScaleX(), getScaleY());
                back.draw(batch, getColor().a * parentAlpha);
            }
            else {
                front.setScale(getScaleX(), getScaleY());
                front.draw(batch, getColor().a * parentAlpha);
                pic.setScale(getScaleX(), getScaleY());
                pic.draw(batch, getColor().a * parentAlpha);
            }
        }
    }

    /**
     * Board and rules of the round. It owns the cards, labels, clock and the state machine: none
     * -> once -> wait -> check() -> none, back (then none), or over (then gameEnd).
     */
    class MiniGame extends Group
    {
        private Grid[] grids = new Grid[16];
        // clicked1 and clicked2 contain the two clicked pictures(Grid) 
        private Grid clicked1, clicked2;
        /**
         * Whether the group takes touches follows this state: setState enables it for none and
         * disables it for wait and over, so clicks are blocked while a pair is being checked or
         * flipped back.
         */
        private static final int none = 0, once = 1, wait = 2, back = 3, over = 4, stop = 5;
        // state indicates current state:none:back:over
        private int state;
        /**
         * pairLeft starts at 8, one for each picture; chance starts at chance_give.
         */
        private int score = 0, chance = chance_give, pairLeft = 8;
        private float overTime;
        private Label scoreLabel, chanceLabel;
        private Clock timeLabel;
        private boolean isEnded;
        private MiniGameHelpDialog helpDialog;
        private MiniGameEndDialog endDialog;

        public MiniGame()
        {
            Image bgImg = new Image(bg);
            addActor(bgImg);
            scoreLabel = new Label("" + score, style);
            scoreLabel.setWidth(135);
            // centered
            scoreLabel.setAlignment(1);
            scoreLabel.setPosition(546, 330);
            scoreLabel.scale(0.8f);
            addActor(scoreLabel);
            chanceLabel = new Label("" + chance, style);
            chanceLabel.setWidth(135);
            chanceLabel.setAlignment(1);
            chanceLabel.setPosition(546, 205);
            chanceLabel.scale(0.8f);
            addActor(chanceLabel);
            // Counts down from time_give; act subtracts each frame's delta from it.
            timeLabel = new Clock(time_give);
            timeLabel.setWidth(135);
            timeLabel.setPosition(546, 100);
            timeLabel.scale(0.8f);
            addActor(timeLabel);

            initGrids();

            // No card can be clicked until setState(none) runs, either right away here or from the
            // Help overlay's first action.
            setTouchable(Touchable.disabled);
            if (playFirst) {
                addActor(new Help());
            } else {
                setState(none);
            }
        }

        /**
         * Clicks in wait, back or over are ignored, so at most two cards are face up at once.
         */
        public void gridClicked(Grid grid)
        {
            // if state is none,set clicked1 to clicked grid and set state to once
            if (state == none) {
                clicked1 = grid;
                grid.turnFront();
                setState(once);
            }
            // if state is once,set clicked2 to clicked grid and wait for the turn before checking
            else if (state == once) {
                clicked2 = grid;
                grid.turnFront();
                setState(wait);
            }
        }

        /**
         * The isEnded guard makes the finishing task run at most once.
         */
        public void gameEnd()
        {
            if (isEnded) {
                return;
            }
            isEnded = true;
            BonusGameFinishedTask task = new BonusGameFinishedTask(getGame(), score, mul, MinigameNatureSlotScreen.this, MinigameNatureSlotScreen.this);
            task.execute();
        }

        /**
         * State once changes no touch setting, so the group stays enabled for the second pick.
         */
        private void setState(int s)
        {
            state = s;
            if (state == none)
                setTouchable(Touchable.enabled);
            else if (state == wait)
                setTouchable(Touchable.disabled);
            else if (state == over) {
                overTime = time_over;
                setTouchable(Touchable.disabled);
            }
        }

        /**
         * Each frame: wait for dialogs, move the state machine on, advance child actions, then
         * tick the clock.
         */
        @Override
        public void act(float delta)
        {
            // The help dialog is created and shown on the first frame, not in the constructor.
            if (helpDialog == null) {
                helpDialog = new MiniGameHelpDialog(getGame(), MinigameNatureSlotScreen.this);
                helpDialog.init(MinigameNatureSlotScreen.this);
                helpDialog.show();
            }
            // While a dialog is on a stage, returning before super.act freezes card animations,
            // the tutorial and the clock.
            if (helpDialog.getStage() != null) {
                return;
            }
            if ((endDialog != null) && (endDialog.getStage() != null)) {
                return;
            }
            if (state == stop) {
                return;
            }
            // Waits for the second card's flip to finish before comparing, and for its flip back
            // before allowing new clicks; both cards flip in parallel with the same duration.
            if ((state == wait) && clicked2.turnFinished())
                check();
            else if ((state == back) && clicked2.turnFinished())
                setState(none);
            else if (state == over) {
                overTime -= delta;
                if (overTime < 0) {
                    gameEnd();
                    return;
                }
            }
            // Runs only after the state checks, so cards fade and labels rise during the over
            // delay.
            super.act(delta);

            // Only the first clock expiry sets over; the state check stops overTime from being
            // reset every frame.
            if (timeLabel.subTime(delta) && (state != over)) {
                setState(over);
            }
        }


        /**
         * Builds two cards for each type 0 to 7, then deals them into the 16 cells by drawing a
         * random remaining card for each cell and removing it, so every card is placed once.
         */
        private void initGrids()
        {
            Array<Grid> gridsArray = new Array<Grid>();
            for (int k = 0; k < 2; k++) {
                for (int i = 0; i < 8; i++) {
                    gridsArray.add(new Grid(this, i));
                }
            }
            int rndNum;            
            for (int i = 0; i < 4; i++) {
                for (int j = 0; j < 4; j++) {
                    rndNum = TheScreen.random.nextInt(gridsArray.size);
                    Grid grid = gridsArray.get(rndNum);
                    // Rows rise by 95 px from y = 50 and columns by 95 px from x = 109; for
                    // example, i = 1, j = 2 lands at (299, 145) and is stored at index 6.
                    grid.setPosition(j * dis_x + org_x, i * dis_y + org_y);

                    addActor(grid);
                    grids[i * 4 + j] = grid;
                    
                    gridsArray.removeIndex(rndNum);
                }
            }
        }

        /**
         * Compares the two face-up cards. A match scores and fades them; a mismatch flips them
         * back, unless no chance is left.
         */
        private void check()
        {
            // The chance is spent before the comparison, so both outcomes cost one.
            chanceLabel.setText(""+(--chance));
            
            if (clicked1.getType() == clicked2.getType()) {
                // when set "once" state clicked the same picture
                Audio.play_bonus_good();
                addScore();
                setState(none);
                pairLeft--;
                // Set after setState(none), so over wins when the last pair is found or the last
                // chance is used on a match.
                if ((pairLeft == 0) || (chance == 0))
                    setState(over);
                clicked1.turnDisappear();
                clicked2.turnDisappear();
                // One floating label appears over each card of the pair, showing the bet times
                // baseScore.
                addActor(new AddScoreLabel((int) bet * baseScore, clicked1.getX(), clicked1.getY()));
                addActor(new AddScoreLabel((int) bet * baseScore, clicked2.getX(), clicked2.getY()));
            }
            else {
                // when set "once" state clicked different pictures
                Audio.play_bonus_badluck();
                // With no chance left, the two cards stay face up and the round goes straight to
                // over.
                if(chance==0)
                    setState(over);
                else{
                    setState(back);
                    clicked1.turnBack();
                    clicked2.turnBack();
                }
            }
        }

        /**
         * Adds one bet per matched pair and shows the new total.
         */
        private void addScore()
        {
            score += 1l * bet;
            scoreLabel.setText("" + score);
        }

        /**
         * Floating score text: hidden for 0.3 s, the same length as the card fade, then it rises
         * 20 px while fading over 0.8 s and removes itself.
         */
        class AddScoreLabel extends Label
        {
            public AddScoreLabel(int score, float x, float y)
            {
                super("" + score, style);
                setBounds(x, y, 92, 92);
                setAlignment(1);
                setVisible(false);

                DelayAction dlyAction1 = new DelayAction();
                dlyAction1.setDuration(0.3f);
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
         * Label that holds the remaining time as a float and shows it as MM:SS.
         */
        class Clock extends Label
        {
            private float floatSecond;
            private int intSecond;
            private int minute1, minute2, second1, second2;

            public Clock(float second)
            {
                super("", style);
                setAlignment(1);
                floatSecond = second;
                updateTime();
            }

            /**
             * Clamps the time at zero and reports true once the whole seconds reach 0. With 45 s,
             * that happens after about 44 s, when the display first shows 00:00.
             */
            public boolean subTime(float delta)
            {
                floatSecond -= delta;
                if (floatSecond < 0)
                    floatSecond = 0;
                updateTime();
                return (intSecond == 0);
            }

            /**
             * Rebuilds the text only when the whole second changes. For example, 125 s gives
             * digits 0, 2, 0, 5, shown as "02:05".
             */
            private void updateTime()
            {
                // intSecond starts at 0, so a clock built with under one second never sets any
                // text.
                if (intSecond != (int) floatSecond) {
                    intSecond = (int) floatSecond;
                    minute1 = intSecond / 600;
                    minute2 = intSecond / 60 % 10;
                    second1 = intSecond % 60 / 10;
                    second2 = intSecond % 60 % 10;
                    setText("" + minute1 + minute2 + ":" + second1 + second2);
                }
            }
        }
        
        /**
         * First-play tutorial: a pulsing circle and a hand point at one card, then at its twin.
         * After the second click the overlay fades out, the other cards are unlocked and the flag
         * is saved.
         */
        class Help extends Group
        {
            private Grid card1, card2;
            private Image hand, circle;
            
            public Help()
            {
                circle = new Image(circleRegion);
                circle.setTouchable(Touchable.disabled);
                
                hand = new Image(handRegion);
                hand.setTouchable(Touchable.disabled);
                
                // Queued as an action so it runs on the Help group's first act, which MiniGame.act
                // delays until the help dialog is gone.
                addAction(Actions.run(startRun));
            }
            
            private Runnable startRun = new Runnable()
            {
                @Override
                public void run()
                {
                    // Enables the board, then limits touch to card1 so only the pointed-at card
                    // can be clicked.
                    setState(none);
                    searchCard();
                    setHand(card1);
                    showHand();
                    setTouch(card1);
                    // These listeners are added next to each card's own listener, so the click
                    // both flips the card and moves the tutorial on.
                    card1.addListener(new InputListener()
                    {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y,
                                int pointer, int button)
                        {
                            addAction(Actions.run(firstRun));
                            return false;
                        }
                    });
                    card2.addListener(new InputListener()
                    {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y,
                                int pointer, int button)
                        {
                            addAction(Actions.run(secondRun));
                            return false;
                        }
                    });
                }
            };
            
            /**
             * After card1 is clicked, the pointer slides to its twin.
             */
            private Runnable firstRun = new Runnable()
            {
                @Override
                public void run()
                {
                    moveHand(card2);
                }
            };
            
            /**
             * After the twin is clicked, the pointer fades and every other card is unlocked; the
             * two flipped cards stay locked from turnFront.
             */
            private Runnable secondRun = new Runnable()
            {
                @Override
                public void run()
                {
                    endHand();
                    for (int i = 0; i < grids.length; i++) {
                        if ((grids[i] != card1) && (grids[i] != card2)) {
                            grids[i].setTouchable(Touchable.enabled);
                        }
                    }                    
                }
            };
            
            /**
             * Picks a random card and scans for the other card of the same type. initGrids deals
             * exactly two of each type, so the scan always finds one.
             */
            private void searchCard()
            {
            	card1 = grids[TheScreen.random.nextInt(grids.length)];
                for (int i = 0; i < grids.length; i++) {
                	if (grids[i] == card1) {
                		continue;
                	}
                    if (grids[i].getType() == card1.getType()) {
                    	card2 = grids[i];
                    	break;
                    }
                }
            }
            
            /**
             * Centers the circle on the card and places the hand at a fixed offset from the card
             * center; moveHand uses the same offsets.
             */
            private void setHand(Grid card)
            {
                float centerX = card.getX() + card.getWidth() / 2;
                float centerY = card.getY() + card.getHeight() / 2;
                circle.setPosition(centerX - circleRegion.getRegionWidth() / 2, 
                        centerY - circleRegion.getRegionHeight() / 2);
                circle.setOrigin(circleRegion.getRegionWidth() / 2, circleRegion.getRegionHeight() / 2);
                // Repeats forever: snap to full size and opacity, then grow to twice the size
                // while fading out over 0.8 s, around the centered origin.
                circle.addAction(Actions.repeat(-1, 
                        Actions.sequence(Actions.parallel(Actions.scaleTo(1, 1, 0f),
                        Actions.alpha(1, 0f)), 
                        Actions.parallel(Actions.scaleTo(2, 2, 0.8f), Actions.alpha(0, 0.8f)))));
                // setHand runs for both cards, so actors already on the stage are not added a
                // second time.
                if (circle.getStage() == null) {
                    addActor(circle);
                }
                hand.setPosition(centerX - 102, centerY - 337);
                if (hand.getStage() == null) {
                    addActor(hand);
                }
            }
            
            /**
             * Fades both pointer images in from transparent over 0.5 s.
             */
            private void showHand()
            {
                circle.addAction(Actions.sequence(Actions.alpha(0, 0f), Actions.alpha(1, 0.5f)));
                hand.addAction(Actions.sequence(Actions.alpha(0, 0f), Actions.alpha(1, 0.5f)));
            }
            
            /**
             * Fades both pointer images out over 0.5 s. The hand's sequence then saves the
             * tutorial flag and removes the whole Help group.
             */
            private void endHand()
            {
                circle.addAction(Actions.sequence(Actions.alpha(1, 0f), 
                        Actions.alpha(0, 0.5f), Actions.removeActor()));
                hand.addAction(Actions.sequence(Actions.alpha(1, 0f), 
                        Actions.alpha(0, 0.5f), Actions.run(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // Written and flushed here, so the tutorial is skipped on later
                                // rounds only after it was fully completed.
                                Preferences preference = Gdx.app.getPreferences("minigame");
                                playFirst = false;
                                preference.putBoolean("classicFirst", playFirst);
                                preference.flush();
                            }
                        }), 
                        Actions.removeActor(this)));
            }
            
            /**
             * Makes exactly the given card touchable and every other card untouchable.
             */
            private void setTouch(Grid card)
            {            
                for (int i = 0; i < grids.length; i++) {
                    if (grids[i] == card) {
                        grids[i].setTouchable(Touchable.enabled);
                    } else {
                        grids[i].setTouchable(Touchable.disabled);
                    }
                }
            }
            
            /**
             * Slides the circle and hand to the card's center in 0.5 s; when the circle arrives,
             * it re-targets and limits touch to card2.
             */
            private void moveHand(Grid card)
            {
                float centerX = card.getX() + card.getWidth() / 2;
                float centerY = card.getY() + card.getHeight() / 2;
                // Stops the endless pulse so moveTo is the only action left, and resets scale and
                // alpha so the circle moves at full size.
                circle.clearActions();
                circle.setScale(1);
                circle.getColor().a = 1;
                circle.addAction(Actions.sequence(Actions.moveTo(centerX - circleRegion.getRegionWidth() / 2, 
                        centerY - circleRegion.getRegionHeight() / 2, 0.5f), Actions.run(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                setHand(card2);
                                setTouch(card2);
                            }
                        })));
                hand.addAction(Actions.moveTo(centerX - 102, centerY - 337, 0.5f));
            }
        }
    }
    
    /**
     * Action that runs a callback; the callback's return value is the action's result, and true
     * lets a SequenceAction go on to its next step.
     */
    static class CallBackAction extends Action
    {
        private CallBack callback;

        public void setCallBack(CallBack callback)
        {
            this.callback = callback;
        }

        public boolean act(float delta)
        {
            // A null callback finishes at once.
            return callback == null ? true : callback.act();
        }

        public static interface CallBack
        {
            public abstract boolean act();
        }
    }

    /**
     * Identifier this screen reports as its mini game.
     */
    public int getMiniGameId()
    {
        return 0;
    }

    /**
     * Dialog art and fixed pixel positions that the shared dialogs read through MiniGameFace.
     */
    public TextureRegion getDialogBg()
    {
        return dialogBg;
    }

    public TextureRegion getDialogStart()
    {
        return dialogStart;
    }

    public float getDialogStartX()
    {
        return 390f;
    }

    public float getDialogStartY()
    {
        return 35f;
    }

    public TextureRegion getDialogBack()
    {
        return dialogBack;
    }

    public float getDialogBackX()
    {
        return 388f;
    }

    public float getDialogBackY()
    {
        return 40f;
    }

    public TextureRegion getDialogFacebook()
    {
        return dialogFb;
    }

    public float getDialogFacebookX()
    {
        return 75f;
    }

    public float getDialogFacebookY()
    {
        return 40f;
    }

    public float getTitleY()
    {
        return 300f;
    }

    public float getContentWidth()
    {
        return 420;
    }

    public float getContentHeight()
    {
        return 200;
    }

    public float getContentX()
    {
        return 0;
    }

    public float getContentY()
    {
        return 80;
    }

    /**
     * Replaces the current screen with a new main slot screen.
     */
    public void gotoMainSlot()
    {
        getGame().changeScreen(new MainSlotScreen(getGame(), false));
    }

    /**
     * Returns to the screen that was shown before this one.
     */
    public void gotoPlaySlot()
    {
        getGame().backToLastScreen();
    }

    public float getTotalY()
    {
        return 240;
    }

    public float getCoinY()
    {
        return 175;
    }

    public float getDetailY()
    {
        return 125;
    }
}
