/*
 * Runs a memory card-matching bonus round on a slot-machine screen. The player turns over cards
 * two at a time to find eight pairs before the 45-second clock or the 15 attempts run out. The
 * constructor reads the bet, the multiplier and a first-play flag. init then loads the atlases and
 * builds a MiniGame group, which shuffles sixteen Grid cards and drives a small state machine from
 * its act method. When the round is over, the score goes to a BonusGameFinishedTask. The
 * MiniGameFace getters supply the images and coordinates that the shared help and end dialogs use
 * for layout.
 */
package com.gallatia.casino.slot.stage.classic;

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

public class MinigameClassicSlotScreen extends SlotScreen implements MiniGameFace{
    public static final String content_pack_path = "slot/classic/cards.atlas";
    public static final String bg_pack_path = "slot/classic/miniclassic.pack";

    public static final String bg_pic_name = "memorybackground";
    public static final String back_pic_name = "cardback";
    public static final String front_pic_name = "cardfront";
    public static final String content1_pic_name = "1";
    public static final String dialog_bg_name = "dialogbg";
    public static final String dialog_start_name = "start";
    public static final String dialog_back_name = "back";
    public static final String dialog_fb_name = "facebook";
    public static final String hand_bg_name = "hand";
    public static final String circle_bg_name = "circle";

    /**
     * Multiplier for the value shown on each floating score label; with 1, each label shows the
     * bet itself.
     */
    private static final int baseScore = 1;
    /**
     * Board origin and card spacing, so column j sits at x = 109 + 95*j and row i at y = 50 +
     * 95*i.
     */
    private static final int org_x = 109;
    private static final int org_y = 50;
    private static final int dis_x = 95;
    private static final int dis_y = 95;
    /**
     * Pair attempts allowed; check spends one on every second card, whether or not it matches.
     */
    private static final int chance_give = 15;
    /**
     * Seconds on the countdown clock at the start of the round.
     */
    private static final float time_give = 45;
    /**
     * Length of a whole flip; each half (squash to zero width, then widen again) takes 0.2 s.
     */
    private static final float time_turn = 0.4f;
    /**
     * Seconds between entering the over state and calling gameEnd, so the last flip or fade can be
     * seen.
     */
    private static final float time_over = 1f;
    /**
     * Fade time for a matched card; AddScoreLabel also waits this long before it appears.
     */
    private static final float time_disapear = 0.3f;



    /**
     * Picture templates indexed by Grid type 0..7; each Grid draws from its own copy, so these
     * must be filled in init before a MiniGame is built.
     */
    private Sprite[] sprPic = new Sprite[8];
    private Sprite sprBack;
    private Sprite sprFront;
    private TextureRegion bg;
    private Label.LabelStyle style;
    private TextureRegion dialogBg;
    private TextureRegion dialogStart;
    private TextureRegion dialogBack;
    private TextureRegion handRegion;
    private TextureRegion circleRegion;
    private TextureRegion dialogFb;



    /**
     * Fixed at construction: bet is the score for each matched pair, and mul is passed on
     * unchanged to BonusGameFinishedTask.
     */
    private final long bet;
    private final long mul;
    /**
     * True until the tutorial has been finished once; it decides whether MiniGame adds a Help
     * overlay.
     */
    private boolean playFirst;

    /**
     * Group that holds the background, the three labels and the sixteen cards, and runs the round.
     * Its act method moves through the states none, once, wait, back and over, and its
     * touchability gates every card click.
     */
    class MiniGame extends Group{
        /**
         * none waits for a first pick, once has one card up, wait has the second card flipping,
         * back has both flipping down, and over counts down to gameEnd; stop halts act altogether.
         */
        private static final int none = 0;
        private static final int once = 1;
        private static final int wait = 2;
        private static final int back = 3;
        private static final int over = 4;
        private static final int stop = 5;

        private int score;
        private Label scoreLabel;
        private int chance;
        private Label chanceLabel;
        private Clock timeLabel;
        /**
         * Pairs still on the board; when it reaches 0, check moves to over.
         */
        private int pairLeft;

        private int state;
        /**
         * The first and second cards of the current attempt, set by gridClicked.
         */
        private Grid clicked1,clicked2;

        /**
         * Cards in row-major board order, so index = row*4 + column.
         */
        private Grid[] grids = new Grid[16];

        private MiniGameHelpDialog helpDialog;

        private MiniGameEndDialog endDialog;

        /**
         * Seconds left before gameEnd, reset to time_over each time setState(over) runs.
         */
        private float overTime;

        /**
         * Guards gameEnd, so the finish task runs at most once even if over is reached again.
         */
        private boolean isEnded;

        /**
         * First-play tutorial. It shows a pulsing circle and a hand over one card, then over its
         * twin. Only the highlighted card can be touched, and when both have been touched it saves
         * classicFirst as false and removes itself.
         */
        class Help extends Group{
            private Grid card1,card2;

            /**
             * Runs on the first act of Help. setState(none) re-enables the MiniGame group that its
             * constructor disabled, then setTouch narrows input to card1. The card listeners added
             * here run alongside each Grid's own gridClicked listener, so these touches still flip
             * the cards normally.
             */
            private Runnable startRun = new Runnable() {
                @Override
                public void run() {
                    setState(none);
                    searchCard();
                    setHand(card1);
                    showHand();
                    setTouch(card1);
                    // card1
                    card1.addListener(new InputListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            addAction(Actions.run(firstRun));
                            return false;
                        }
                    });
                    // card2
                    card2.addListener(new InputListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            addAction(Actions.run(secondRun));
                            return false;
                        }
                    });
                }
            };

            /**
             * After card1 is touched, it glides the pointer to its twin.
             */
            private Runnable firstRun = new Runnable() {
                @Override
                public void run() {
                    moveHand(card2);
                }
            };

            /**
             * After card2 is touched, it re-enables every other card; the tutorial pair stays
             * disabled because turnFront turned their touch off.
             */
            private Runnable secondRun = new Runnable() {
                @Override
                public void run() {
                    endHand();
                    for(int i = 0; i < grids.length; i++) {
                        if(grids[i] != card1 && grids[i] != card2){
                            grids[i].setTouchable(Touchable.enabled);
                        }
                    }
                }
            };

            /**
             * Built from circleRegion when Help is created, so init must have set circleRegion
             * before MiniGame is constructed.
             */
            private Image circle = new Image(circleRegion);
            private Image hand;

            public Help(){
                circle.setTouchable(Touchable.disabled);
                hand = new Image(handRegion);
                hand.setTouchable(Touchable.disabled);
                // Queued rather than called directly: MiniGame only advances child actions once
                // the help dialog has left the stage, so the tutorial starts after that dialog
                // closes.
                addAction(Actions.run(startRun));
            }

            /**
             * Picks a random card and then the first other card of the same type; initGrids makes
             * exactly two cards of each type, so card2 is always found.
             */
            private void searchCard(){
                card1 = grids[TheScreen.random.nextInt(grids.length)];
                for(int i = 0; i < grids.length; i++){
                    if(grids[i] != card1 && grids[i].getType() == card1.getType()){
                        card2 = grids[i];
                        break;
                    }
                }
            }

            /**
             * Centres the circle on the card and places the hand at a fixed offset from the card's
             * centre. The checks before each addActor matter because this runs once for card1 and
             * again for card2.
             */
            private void setHand(Grid card){
                float centerX = card.getX() + card.getWidth() / 2;
                float centerY = card.getY() + card.getHeight() / 2;
                circle.setPosition(centerX - circleRegion.getRegionWidth() / 2, centerY - circleRegion.getRegionHeight() / 2);
                circle.setOrigin(circleRegion.getRegionWidth() / 2, circleRegion.getRegionHeight() / 2);
                // Endless pulse: it snaps to scale 1 and full alpha, then grows to twice its size
                // while fading out over 0.8 s.
                circle.addAction(Actions.repeat(-1, Actions.sequence(
                        Actions.parallel(
                                Actions.scaleTo(1,1,0),
                                Actions.alpha(1,0)
                        ),
                        Actions.parallel(
                                Actions.scaleTo(2f, 2f, 0.8f),
                                Actions.alpha(0,0.8f)
                        )
                )));
                if(circle.getStage() == null) {
                    addActor(circle);
                }
                hand.setPosition(centerX - 102, centerY - 337);
                if(hand.getStage() == null){
                    addActor(hand);
                }
            }

            /**
             * Fades both pointer images in from transparent over 0.5 s.
             */
            private void showHand(){
                circle.addAction(Actions.sequence(Actions.alpha(0, 0), Actions.alpha(1, 0.5f)));
                hand.addAction(Actions.sequence(Actions.alpha(0, 0), Actions.alpha(1, 0.5f)));
            }

            /**
             * Fades both images out over 0.5 s. The hand's sequence then stores the flag and
             * finally removes the whole Help group, so the tutorial does not come back on this
             * screen or on later visits.
             */
            private void endHand(){
                circle.addAction(Actions.sequence(Actions.alpha(1, 0), Actions.alpha(0, 0.5f),Actions.removeActor()));
                hand.addAction(Actions.sequence(Actions.alpha(1, 0), Actions.alpha(0, 0.5f),  Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // Also clearing the field means a MiniGame built again in this screen
                        // instance skips Help; flush writes the flag at once.
                        Preferences preference = Gdx.app.getPreferences("minigame");
                        playFirst = false;
                        preference.putBoolean("classicFirst", playFirst);
                        preference.flush();
                    }
                }),Actions.removeActor(this)));
            }

            /**
             * Enables touch on the given card only and disables it on all others.
             */
            private void setTouch(Grid card){
                for(int i = 0; i < grids.length; i++) {
                    if (grids[i] == card) {
                        grids[i].setTouchable(Touchable.enabled);
                    }else {
                        grids[i].setTouchable(Touchable.disabled);
                    }
                }
            }

            /**
             * Clears the pulse and restores full scale and alpha so a steady circle glides for 0.5
             * s. On arrival it restarts the pulse on card2 and makes only card2 touchable; the
             * hand moves over the same 0.5 s.
             */
            private void moveHand(Grid card){
                float centerX = card.getX() + card.getWidth() / 2;
                float centerY = card.getY() + card.getHeight() / 2;
                circle.clearActions();
                circle.setScale(1);
                circle.getColor().a = 1;
                circle.addAction(Actions.sequence(
                        Actions.moveTo(centerX - circleRegion.getRegionWidth() / 2, centerY - circleRegion.getRegionHeight() / 2, 0.5f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                setHand(card2);
                                setTouch(card2);
                            }
                        })
                ));
                hand.addAction(Actions.moveTo(centerX - 102, centerY - 337, 0.5f));
            }
        }

        /**
         * Countdown label in MM:SS form, fed by subTime from MiniGame.act.
         */
        class Clock extends Label {
            private int intSecond;
            private float floatSecond;

            private int minute1, minute2, second1, second2;

            /**
             * The text is set here because intSecond starts at 0, so any start of one second or
             * more counts as a change.
             */
            public Clock(float second) {
                super("", style);
                setAlignment(1);
                this.floatSecond = second;
                updateTime();
            }

            /**
             * Never lets the time go below zero. It returns true once the whole seconds reach 0,
             * which means less than one second is left, not exactly zero.
             */
            public boolean subTime(float second) {
                floatSecond -= second;
                if (floatSecond < 0) {
                    floatSecond = 0;
                }
                updateTime();

                return intSecond == 0;
            }

            /**
             * Rebuilds the text only when the whole-second value changes, not on every frame.
             */
            private void updateTime(){
                if(intSecond != (int)floatSecond){
					intSecond = (int)floatSecond;
                    // For example, 125 s gives minute digits 0 and 2 and second digits 0 and 5,
                    // shown as 02:05.
                    minute1 = (intSecond/60)/10;
                    minute2 = (intSecond/60)%10;
                    second1 = (intSecond%60)/10;
                    second2 = (intSecond%60)%10;
                    setText(""+minute1+minute2+":"+second1+second2);
                }
            }
        }

        /**
         * Lays out the background and the score, attempts and clock labels, then deals the cards.
         * The group starts untouchable, so no card can be picked until setState(none) runs here or
         * in the tutorial's startRun.
         */
        public MiniGame(){

            Image bgImg = new Image(bg);
            addActor(bgImg);

            score = 0;
            scoreLabel = new Label(""+score, style);
            scoreLabel.setWidth(135);
            scoreLabel.setAlignment(1);
            scoreLabel.setPosition(546,324);
            addActor(scoreLabel);

            chance = chance_give;
            chanceLabel = new Label(""+chance, style);
            chanceLabel.setWidth(135);
            chanceLabel.setAlignment(1);
            chanceLabel.setPosition(546,189);
            addActor(chanceLabel);

            timeLabel = new Clock(time_give);
            timeLabel.setWidth(135);
            timeLabel.setPosition(546,82);
            addActor(timeLabel);

            pairLeft = 8;

            initGrids();

            setTouchable(Touchable.disabled);

            if(playFirst){
                addActor(new Help());
            }else{
                setState(none);
            }
        }



        /**
         * Clicks in any state other than none or once are ignored. Only wait disables the group,
         * so the second pick is still possible while the group is in once.
         */
        public void gridClicked(Grid grid){
            if(state == none){
                clicked1 = grid;
                grid.turnFront();
                setState(once);
            }else if(state == once){
                clicked2 = grid;
                grid.turnFront();
                setState(wait);
            }
        }

        /**
         * Passes the final score and the multiplier to the finish task; later calls do nothing.
         */
        public void gameEnd(){
            if(!isEnded){
                isEnded = true;
                BonusGameFinishedTask task = new BonusGameFinishedTask(getGame(),score, mul, MinigameClassicSlotScreen.this, MinigameClassicSlotScreen.this);
                task.execute();
            }
        }

        /**
         * Only none, wait and over change the group's touchability; once and back keep whatever
         * was set before.
         */
        private void setState(int s){
            state = s;
            if(state == none){
                setTouchable(Touchable.enabled);
            }else if(state == wait){
                setTouchable(Touchable.disabled);
            }else if(state == over){
                overTime = time_over;
                setTouchable(Touchable.disabled);
            }
        }


        /**
         * Runs the round each frame. It creates the help dialog on the first frame. Card flips,
         * labels, the tutorial and the clock only advance while no dialog is showing.
         */
        @Override
        public void act(float delta){

            // Created lazily because the screen's init builds MiniGame before any frame runs.
            if(helpDialog == null){
                helpDialog = new MiniGameHelpDialog(getGame(),MinigameClassicSlotScreen.this);
                helpDialog.init(MinigameClassicSlotScreen.this);
                helpDialog.show();
            }

            // While either dialog is on a stage, nothing below runs, so the clock and all card
            // animations are frozen.
            if (helpDialog.getStage() == null
                    && (endDialog == null || endDialog.getStage() == null)) {

                if (state != stop) {
                    // clicked1 started its flip no later than clicked2 and with the same length,
                    // so the end of clicked2's flip shows both cards are face up.
                    if (state == wait && clicked2.turnFinished()) {
                        check();
                    } else if (state == back && clicked2.turnFinished()) {
                        setState(none);
                    } else if (state == over) {
                        // The early return skips super.act and the clock once gameEnd has been
                        // called.
                        overTime -= delta;
                        if (overTime < 0) {
                            gameEnd();
                            return;
                        }
                    }
                    // Advances the child actions: card flips, fades, floating labels and the
                    // tutorial.
                    super.act(delta);
                    // Running out of time moves to over only once, so a countdown that has already
                    // started is not restarted.
                    if (timeLabel.subTime(delta)) {
                        if (state != over) {
                            setState(over);
                        }
                    }
                }
            }
        }

        /**
         * Makes two cards of each of the eight types, then fills the 4x4 board by drawing a random
         * card that has not been placed yet, which gives a uniform shuffle.
         */
        private void initGrids(){
            Array<Grid> gridsArray = new Array<Grid>();
            for(int k = 0; k < 2; k++) {
                for (int i = 0; i < 8; i++) {
                    gridsArray.add(new Grid(this, i));
                }
            }
            for(int i = 0; i < 4; i++){
                for(int j = 0; j < 4; j++){
                    int rndNum = TheScreen.random.nextInt(gridsArray.size);
                    Grid grid = gridsArray.get(rndNum);
                    // For example, row i=2 and column j=3 go to x = 3*95+109 = 394 and y = 2*95+50
                    // = 240, stored at grids[11].
                    grid.setPosition(j*dis_x + org_x, i*dis_y + org_y);
                    addActor(grid);
                    grids[i*4 + j] = grid;
                    gridsArray.removeIndex(rndNum);
                }
            }
        }

        /**
         * Judges the two face-up cards after both flips end. A match scores and fades the pair; a
         * miss flips both back. Running out of pairs or attempts goes to over instead.
         */
        private void check(){
            // The attempt is spent before the comparison, so the label shows the attempts left
            // after this pick.
            chanceLabel.setText(""+(--chance));
            if(clicked1.getType() == clicked2.getType()){
                Audio.play_bonus_good();
                addScore();
                // none first lets the next pick start at once; if the round has ended, the over
                // below replaces it.
                setState(none);
                pairLeft--;
                if(pairLeft == 0 || chance == 0){
                    setState(over);
                }
                clicked1.turnDisappear();
                clicked2.turnDisappear();
                // The labels appear where the matched cards were, once they have faded.
                addActor(new AddScoreLabel((int)bet*baseScore, clicked1.getX(), clicked1.getY()));
                addActor(new AddScoreLabel((int)bet*baseScore, clicked2.getX(), clicked2.getY()));
            }else {
                Audio.play_bonus_badluck();
                // On the last failed attempt both cards stay face up and the round goes straight
                // to over.
                if(chance == 0){
                    setState(over);
                }else {
                    setState(back);
                    clicked1.turnBack();
                    clicked2.turnBack();
                }
            }
        }

        /**
         * Adds the bet once per pair, working in long and then casting to int. For example, bet
         * 500 after three pairs gives 1500.
         */
        private void addScore(){
            score = (int)(score + 1l*bet);
            scoreLabel.setText(""+score);
        }

        /**
         * One card. It stores its type and draws either its back, or its front with the picture,
         * depending on which phase of a flip it is in. Flips use an x-scale animation around the
         * card's centre.
         */
        class Grid extends Actor{
            /**
             * Flip phases. Squashing starts in sFromBack or sFromFront; the midpoint callback
             * switches to sToFront or sToBack so the other face is drawn while the card widens;
             * the end callback sets sFront or sBack.
             */
            private static final int sBack = 0;
            private static final int sFromBack = 1;
            private static final int sToFront = 2;
            private static final int sFront = 3;
            private static final int sFromFront = 4;
            private static final int sToBack = 5;

            private MiniGame parent;
            private Sprite back;
            private Sprite front;
            private Sprite pic;
            private int type;
            private int state;
            private boolean turning;

            /**
             * Copies the shared sprites so each card can move and scale its own. Setting the
             * origins to the centre makes the scaling squash the card towards its middle.
             */
            public Grid(MiniGame parent, int type){
                this.parent = parent;
                this.type = type;
                back = new Sprite(sprBack);
                back.setOrigin(back.getWidth() / 2, back.getHeight() / 2);
                front = new Sprite(sprFront);
                front.setOrigin(front.getWidth() / 2, front.getHeight() / 2);
                pic = new Sprite(sprPic[type]);
                pic.setOrigin(pic.getWidth() / 2, pic.getHeight() / 2);
                // Returning false asks for no touch focus, so the flip starts on touch down alone.
                addListener(new InputListener(){
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        Grid.this.parent.gridClicked(Grid.this);
                        return false;
                    }
                });
                setTouchable(Touchable.enabled);
                setSize(back.getWidth(), back.getHeight());
            }

            /**
             * draw uses the sprites' own positions rather than the actor's, so every move must go
             * through here. The picture is drawn at an offset of (-4, -3).
             */
            @Override
            public void setPosition(float x, float y){
                back.setPosition(x, y);
                front.setPosition(x, y);
                pic.setPosition(x - 4, y - 3);
                super.setPosition(x,y);
            }

            /**
             * Turns touch off first, so the card cannot be picked again while it is face up. Only
             * turnBack turns it back on, so matched cards stay untouchable after they fade.
             */
            public void turnFront(){
                Audio.play_bonus_click();
                state = sFromBack;
                turning = true;
                SequenceAction squAction = new SequenceAction();
                // Touchable Disabled
                TouchableAction tchAction1 = new TouchableAction();
                tchAction1.setTouchable(Touchable.disabled);
                squAction.addAction(tchAction1);
                // First Scale
                ScaleToAction sclAction2 = new ScaleToAction();
                sclAction2.setScale(0,1);
                sclAction2.setDuration(time_turn / 2);
                squAction.addAction(sclAction2);
                // Callback
                CallBackAction clbAction3 = new CallBackAction();
                // Runs after the first squash ends; from this frame on, draw shows the front and
                // the picture.
                clbAction3.setCallBack(new CallBackAction.CallBack() {
                    @Override
                    public boolean act() {
                        state = sToFront;
                        return true;
                    }
                });
                squAction.addAction(clbAction3);
                // Second Scale
                ScaleToAction sclAction4 = new ScaleToAction();
                sclAction4.setScale(1, 1);
                sclAction4.setDuration(time_turn / 2);
                squAction.addAction(sclAction4);
                // Callback 2
                CallBackAction clbAction5 = new CallBackAction();
                clbAction5.setCallBack(new CallBackAction.CallBack() {
                    @Override
                    public boolean act() {
                        state = sFront;
                        turning = false;
                        return true;
                    }
                });
                squAction.addAction(clbAction5);
                addAction(squAction);
            }

            /**
             * Mirror of turnFront without the click sound. Its final callback makes the card
             * touchable again, ready for a new pick.
             */
            public void turnBack(){
                state = sFromFront;
                turning = true;
                SequenceAction squAction = new SequenceAction();
                // First Scale
                ScaleToAction sclAction2 = new ScaleToAction();
                sclAction2.setScale(0,1);
                sclAction2.setDuration(time_turn / 2);
                squAction.addAction(sclAction2);
                // Callback
                CallBackAction clbAction3 = new CallBackAction();
                clbAction3.setCallBack(new CallBackAction.CallBack() {
                    @Override
                    public boolean act() {
                        state = sToBack;
                        return true;
                    }
                });
                squAction.addAction(clbAction3);
                // Second Scale
                ScaleToAction sclAction4 = new ScaleToAction();
                sclAction4.setScale(1,1);
                sclAction4.setDuration(time_turn / 2);
                squAction.addAction(sclAction4);
                // CallBack2
                CallBackAction clbAction5 = new CallBackAction();
                clbAction5.setCallBack(new CallBackAction.CallBack() {
                    @Override
                    public boolean act() {
                        state = sBack;
                        turning = false;
                        setTouchable(Touchable.enabled);
                        return true;
                    }
                });
                squAction.addAction(clbAction5);
                addAction(squAction);
            }

            /**
             * Fades to transparent over 0.3 s; the card stays in the group but is invisible and
             * cannot be touched.
             */
            public void turnDisappear(){
                AlphaAction alpAction1 = new AlphaAction();
                alpAction1.setAlpha(0);
                alpAction1.setDuration(time_disapear);
                addAction(alpAction1);
            }

            /**
             * Also true for a card that has never flipped.
             */
            public boolean turnFinished(){
                return !turning;
            }

            public int getType(){
                return type;
            }

            /**
             * Applies the actor's current scale and alpha to the sprites, so the flip and fade
             * actions show up. The picture is drawn only on the front.
             */
            @Override
            public void draw(SpriteBatch batch, float parentAlpha) {
                if(state == sBack || state == sFromBack || state == sToBack) {
                    back.setScale(getScaleX(), getScaleY());
                    back.draw(batch, getColor().a * parentAlpha);
                }else {
                    front.setScale(getScaleX(), getScaleY());
                    front.draw(batch, getColor().a * parentAlpha);
                    pic.setScale(getScaleX(), getScaleY());
                    pic.draw(batch, getColor().a * parentAlpha);
                }
            }
        }
    }

    /**
     * Floating score popup: hidden while the matched card fades, then rises 20 px as it fades out
     * over 0.8 s, then removes itself.
     */
    class AddScoreLabel extends Label {
        public AddScoreLabel(int score, float x, float y) {
            super("" + score, style);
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
     * One-off sequence step: a callback that returns true finishes the action at once, one that
     * returns false runs it again next frame, and a missing callback finishes at once.
     */
    static class CallBackAction extends Action{
        public interface CallBack{
            public boolean act();
        }

        private CallBack callback;

        public void setCallBack(CallBack callback){
            this.callback = callback;
        }

        @Override
        public boolean act(float delta) {
            return callback == null ? true : callback.act();
        }
    }

    /**
     * Reads the bet and the current stage's multiplier once, so they stay fixed for this round.
     * The first-play flag defaults to true, so the tutorial shows until it has been completed.
     */
    public MinigameClassicSlotScreen(TheGame game) {
        super(game);

        bet = SlotMachineModel.getBetForBonus();
        mul = SlotMachineModel.getBonusInfo(SlotMachineModel.getStage()).multiplier;
        playFirst = Gdx.app.getPreferences("minigame").getBoolean("classicFirst", true);

        setLoadingTask(new MinigameClassicSlotScreenLoadingTask(game));
    }

    /**
     * Builds the round from loaded assets. AssetManager.get fails for assets that are not loaded,
     * so this depends on the loading task having finished. Every region and the label style must
     * be set before new MiniGame, because cards, labels and Help read them in their constructors.
     */
    @Override
    public void init(){
        AssetManager assetManager = getGame().getAssetManager();

        TextureAtlas content = assetManager.get(content_pack_path);
        TextureAtlas bgPack = assetManager.get(bg_pack_path);
        BitmapFont font = assetManager.get("font/font.fnt");

        style = new Label.LabelStyle(font, Color.WHITE);

        bg = bgPack.findRegion(bg_pic_name);
        sprBack = bgPack.createSprite(back_pic_name);
        sprFront = bgPack.createSprite(front_pic_name);

        // card pictures use regions "1".."3" and "5".."9"
        for(int i = 0; i < 3; i++) {
            sprPic[i] = content.createSprite("" + (i + 1));
        }
        for(int i = 3; i < 8; i++) {
            sprPic[i] = content.createSprite("" + (i + 2));
        }

        dialogBg = bgPack.findRegion(dialog_bg_name);
        dialogStart = bgPack.findRegion(dialog_start_name);
        dialogBack = bgPack.findRegion(dialog_back_name);
        dialogFb = bgPack.findRegion(dialog_fb_name);

        handRegion = bgPack.findRegion(hand_bg_name);
        circleRegion = bgPack.findRegion(circle_bg_name);

        // Removes anything left on the stage, so running init again does not stack a second board.
        stage.clear();
        MiniGame miniGame = new MiniGame();
        stage.addActor(miniGame);
    }

    /**
     * Still runs the inherited handler, but returns the opposite of its result.
     */
    @Override
    public boolean onBackKeyClicked() {
        return !super.onBackKeyClicked();
    }

    @Override
    public int getMiniGameId() {
        return 0;
    }

    @Override
    public TextureRegion getDialogBg() {
        return dialogBg;
    }

    @Override
    public TextureRegion getDialogStart() {
        return dialogStart;
    }

    /**
     * Dialog button positions below give fixed x values at the same y of 28 for the back, start
     * and share buttons.
     */
    @Override
    public float getDialogStartX() {
        return 440.f;
    }

    @Override
    public float getDialogStartY() {
        return 28f;
    }

    @Override
    public TextureRegion getDialogBack() {
        return dialogBack;
    }

    @Override
    public float getDialogBackX() {
        return 398.f;
    }

    @Override
    public float getDialogBackY() {
        return 28.f;
    }

    @Override
    public TextureRegion getDialogFacebook() {
        return dialogFb;
    }

    @Override
    public float getDialogFacebookX() {
        return 485.f;
    }

    @Override
    public float getDialogFacebookY() {
        return 28.f;
    }

    /**
     * Fixed layout values for the shared end and help dialogs, read through MiniGameFace.
     */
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
    public float getContentY() {
        return 80;
    }

    /**
     * Replaces the current screen with a new main slot screen.
     */
    @Override
    public void gotoMainSlot() {
        getGame().changeScreen(new MainSlotScreen(getGame(),false));
    }

    /**
     * Returns to whichever screen was open before this one.
     */
    @Override
    public void gotoPlaySlot() {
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

    @Override
    public float getContentX() {
        return 0;
    }
}
