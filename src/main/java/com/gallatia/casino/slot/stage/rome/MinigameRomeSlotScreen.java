/*
 * Runs a timed catch minigame: a basket is dragged along the bottom while items fall from the top,
 * and caught items add bet-scaled points or end the round. The screen fetches atlas regions and
 * the font in init, then builds a MiniGame group that owns the basket, the item Factory, the timer
 * and score labels, and an optional Help tutorial. MiniGame.act advances time, collision checks
 * and child actions only while no help dialog is showing and the round has not ended. The round
 * ends when the timer reaches zero or when an item of type 4 or 5 is caught; either way a
 * BonusGameFinishedTask is run once with the score. The MiniGameFace getters supply dialog images
 * and layout values.
 */
package com.gallatia.casino.slot.stage.rome;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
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

public class MinigameRomeSlotScreen extends SlotScreen 
        implements MiniGameFace {
    
    // pack_path
    public static final String pack_path = "slot/rome/minirome.pack";
    // pic_name
    public static final String top_pic_name = "top";
    public static final String left_pic_name = "left";
    public static final String right_pic_name = "right";
    public static final String title_pic_name = "tittle";
    public static final String bg_pic_name = "BG";
    //掉落物图片前缀
    public static final String other_pic_name = "m";
    //篮子
    public static final String basket_pic_name = "basket";
    
    //时间
    public static final int play_time = 60;
    
    //左边界
    private static final float left_bound = 50;
    //右边界
    private static final float right_bound = 750;
    
    //底部高度
    private static final float bottom_bound = 20;
    
    //篮子速度
    private static final float basket_speed = 500;
    
    // 篮子的碰撞区域
    private static final float collect_left = 15;
    /**
     * These offsets are applied to the basket's x only. check compares collect_up and collect_down
     * with raw dropper y, so the vertical band is 33 to 78 in group coordinates no matter where
     * the basket sits.
     */
    private static final float collect_right = 123;
    private static final float collect_up = 78;
    private static final float collect_down = 33;
    // 掉落物的终点和起点高度
    private static final float d_e_y = -80;
    /**
     * Items fall from y 480 to y -80, a distance of 560. An item of type 0 at speed 300 takes 560
     * / 300, about 1.87 s.
     */
    private static final float d_s_y = 480;
    
    // 掉落间隔及其每秒减少量
    private static final float drop_time = 1;
    /**
     * The spawn interval starts at 1 s and drops by 0.01 s per second of play. After 60 s it is
     * 0.4 s.
     */
    private static final float drop_time_reduce = 0.01f;
    // 掉落速度，下落距离为480+80
    private static final float[] drop_speed = {
        300,350,450,500,450,300
    };
    
    // 值
    private static final int[] values = {
        1, 2, 3, 4 ,0, 0
    };
    
    // 图片
    private TextureRegion top;
    private TextureRegion left;
    private TextureRegion right;
    private TextureRegion title;
    private TextureRegion bg;
    private TextureRegion basketRegion;
    private Label.LabelStyle style;
    
    /**
     * Read once when the screen is constructed. A true value (the default when the key is absent)
     * makes MiniGame show the Help tutorial before spawning starts.
     */
    private boolean playFirst = Gdx.app.getPreferences("minigame").getBoolean("RomeFirst",true);
    
    // 掉落物图片
    private TextureRegion[] others = new TextureRegion[6];
    
    // dialog 部分 
    public static final String dialog_bg_name = "dialogbg";
    public static final String dialog_start_name = "start";
    public static final String dialog_back_name = "back";
    public static final String dialog_fb_name = "facebook";
    private TextureRegion dialogBg;
    private TextureRegion dialogStart;
    private TextureRegion dialogBack;
    private TextureRegion dialogFb;
    
    /**
     * Assets are not loaded here; the loading task queues the atlases that init later reads from
     * the AssetManager.
     */
    public MinigameRomeSlotScreen(TheGame game) {
        super(game);
        // 设置loadingTask
        setLoadingTask(new MinigameRomeSlotScreenLoadingTask(game));
    }

    @Override
    public void init() {
        // 初始化全部东西
        AssetManager am = getGame().getAssetManager();
        // This get assumes the loading task has already finished loading pack_path; otherwise
        // AssetManager throws.
        TextureAtlas ta = am.get(MinigameRomeSlotScreen.pack_path,TextureAtlas.class);
        this.top = ta.findRegion(MinigameRomeSlotScreen.top_pic_name);
        this.left = ta.findRegion(MinigameRomeSlotScreen.left_pic_name);
        this.right = ta.findRegion(MinigameRomeSlotScreen.right_pic_name);
        this.title = ta.findRegion(MinigameRomeSlotScreen.title_pic_name);
        this.bg = ta.findRegion(MinigameRomeSlotScreen.bg_pic_name);
        this.basketRegion = ta.findRegion(MinigameRomeSlotScreen.basket_pic_name);
        
        // others
        for(int i = 0; i < others.length; i++){
            // Fills the six drop images from regions "m0" to "m5"; the index doubles as the item
            // type used for drop_speed and values.
            others[i] = ta.findRegion(other_pic_name + i);
        }
        
        // The label style built from this font is shared by the score, timer, floating score and
        // tutorial labels.
        BitmapFont f = am.get("font/font.fnt");
        this.style = new Label.LabelStyle(f, Color.WHITE);
        
        // dialog 
        // dialog pic
        dialogBg = ta.findRegion(dialog_bg_name);
        dialogStart = ta.findRegion(dialog_start_name);
        dialogBack = ta.findRegion(dialog_back_name);
        dialogFb = ta.findRegion(dialog_fb_name);
        
        // Clearing first leaves the new MiniGame as the only actor, so an init that runs again
        // does not stack a second game.
        stage.clear();
        MiniGame mg = new MiniGame();
        stage.addActor(mg);
    }
    
    /**
     * Both values are read from SlotMachineModel as the screen object is created. bet scales every
     * point award; mul is only forwarded to the finishing task.
     */
    private final long bet =  SlotMachineModel.getBetForBonus();
    private final long mul = SlotMachineModel.getBonusInfo(SlotMachineModel.getStage()).multiplier;

    /**
     * Root actor of the minigame. Its children are drawn in add order, which sets the layering:
     * background, then the factory (inserted later at index 1), basket, frame images, labels and
     * tutorial.
     */
    class MiniGame extends Group {
        private Factory factory;
        private Basket basket;
        private MiniLabel scoreLabel;
        private MiniLabel timeLabel; 
        /**
         * Set once the timer hits zero, so check and the countdown stop even before the finishing
         * task changes screens.
         */
        private boolean over;
        
        // 判断游戏是否结束
        private boolean isEnded;
        
        // 对话框部分
        private MiniGameHelpDialog helpDialog;
        private MiniGameEndDialog endDialog;

        public MiniGame() {
            // Fixed 800x480 design space; every coordinate and bound below assumes it.
            this.setBounds(0, 0, 800, 480);

            // bg
            Image backImage = new Image(bg);
            backImage.setPosition(0, 0);
            this.addActor(backImage);

            // 掉落物生成器
            factory = new Factory();

            // 篮子
            basket = new Basket();
            // Added before the top, left and right images, so the frame is drawn over the basket
            // at the screen edges.
            this.addActor(basket);

            // top
            Image topImage = new Image(top);
            topImage.setPosition(0, 480 - top.getRegionHeight());
            this.addActor(topImage);

            // left
            Image leftImage = new Image(left);
            leftImage.setPosition(0, 0);
            this.addActor(leftImage);

            // right
            Image rightImage = new Image(right);
            rightImage.setPosition(800 - right.getRegionWidth(), 0);
            this.addActor(rightImage);

            // title
            Image titleImage = new Image(title);
            titleImage.setPosition((800-title.getRegionWidth())/2, 
                    480 - title.getRegionHeight());
            this.addActor(titleImage);

            // time_label
            timeLabel = new MiniLabel();
            // The timer label counts down from play_time seconds and shows it zero-padded, for
            // example 60 as "000060".
            timeLabel.setPosition(190, 441);
            timeLabel.setNum(play_time);
            this.addActor(timeLabel);
            
            // score_label
            scoreLabel = new MiniLabel();
            scoreLabel.setPosition(782, 440);
            scoreLabel.setNum(0);
            this.addActor(scoreLabel);
            
            // listener
            this.addListener(new InputListener() {
                // Only the pointer that touched down last steers the basket, so a second finger
                // takes over and earlier fingers are then ignored.
                private int lastPointer;

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    lastPointer = pointer;
                    basket.clickedDown(x);
                    // Returning true claims the touch so this listener also receives its drag and
                    // up events.
                    return true;
                }

                @Override
                public void touchDragged(InputEvent event, float x, float y, int pointer) {
                    if (pointer == lastPointer) {
                        basket.clickedDown(x);
                    }
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    if (pointer == lastPointer) {
                        basket.clickedUp();
                    }
                }
            });
            
            // 判断是否玩过，如果没有玩过，显示一次
            
            over = false;
            
            // The first play shows the Help tutorial, which calls startGame once the player has
            // moved the basket both ways; later plays start spawning at once.
            if(playFirst){
                this.addActor(new Help());
            }   else{
                startGame();
            }
        }

        private void startGame() {
            // Index 1 places the falling items above the background (index 0) but below the basket
            // and the frame images.
            this.addActorAt(1, factory);
        }

        private void check() {
            // Each frame, every falling item is tested against the basket's horizontal catch
            // range. For a basket at x 300 that range is 315 to 423.
            float bleft = basket.getX() + collect_left;
            float bright = basket.getX() + collect_right;
            SnapshotArray<Actor> droppers = factory.getChildren();
            // begin/end hand back a snapshot, so removing items from the factory inside the loop
            // does not shift the indices being walked.
            Actor[] snapshot = droppers.begin();
            for (int i = 0, n = droppers.size; i < n; i++) {
                Dropper actor = (Dropper) snapshot[i];
                float dy = actor.getY();
                float dy2 = dy + actor.getHeight();

                //判断掉落物是否碰撞
                if (dy2 < 0) {
                    // The item's top edge is below 0, so it has left the screen; removing it keeps
                    // the factory's child list from growing.
                    actor.remove();
                } else if (!(dy2 < collect_down)) {
                    // The item overlaps the catch band vertically: its top is at least 33 and its
                    // bottom is below 78.
                    if (dy < collect_up) {
                        float dx = actor.getX();
                        float dx2 = dx + actor.getWidth();
                        // Strict overlap of the item's horizontal span with the catch range;
                        // merely touching an edge does not count.
                        if (dx2 > bleft && dx < bright) {
                            collision(actor);
                            actor.remove();
                        }
                    }
                }
            }
            // Ends the snapshot started above.
            droppers.end();
        }

        // 碰撞
        private void collision(Dropper dropper) {
            int type = dropper.getType();
            // Types 4 and 5 end the round and score nothing. Types 2 and 3 play the luck sound, 0
            // and 1 the good sound, and all four add values[type] times bet.
            if(type > 3){
                Audio.play_bonus_badluck();
                gameEnd();
            }else{
                if(type > 1){
                    Audio.play_bonus_luck();
                }else{
                    Audio.play_bonus_good();
                }
                // With a bet of 100, catching type 3 adds 4 * 100 = 400, and the floating label
                // shows the same 400 where the item was.
                addScore(values[type]);
                // 加一个显示分数动画
                this.addActor(new AddScoreLabel(values[type]*(int)bet,dropper.getX(),dropper.getY()));
            }
        }

        /**
         * value is a multiplier from values, not points; the long bet is truncated to int before
         * multiplying.
         */
        private void addScore(int value) {
            // 从bonus信息那里取
            scoreLabel.setNum(scoreLabel.getNum() + (int)bet*value);
        }
        
        /**
         * isEnded makes this idempotent, so the timer and a bad catch in the same frame still
         * create and execute only one finishing task.
         */
        public void gameEnd(){
            if(!isEnded){
                isEnded = true;
                
                // Passes the final score and bonus multiplier, with this screen given for both
                // screen parameters.
                BonusGameFinishedTask task = new BonusGameFinishedTask(getGame(),
                    scoreLabel.getNum(), 
                    mul,MinigameRomeSlotScreen.this,MinigameRomeSlotScreen.this);
                task.execute();
                
            }
        }

        @Override
        public void act(float delta) {
            // 首次运行时显示帮助对话框，对话框显示期间游戏暂停
            if (helpDialog == null) {
                // Created on the first act, so the shared help dialog appears before anything
                // moves; it receives this screen as its MiniGameFace.
                helpDialog = new MiniGameHelpDialog(getGame(), MinigameRomeSlotScreen.this);
                helpDialog.init(MinigameRomeSlotScreen.this);
                helpDialog.show();
            }
            
            // The countdown, collisions and all child actions (basket movement, falls, tutorial)
            // advance only while the help dialog has left the stage and the round is not over.
            if (helpDialog.getStage() == null
                    && (endDialog == null || endDialog.getStage() == null)
                    && !isEnded) {
                // 游戏还在运行
                if(!over){
                    // subNum returns true once the whole-second value reaches 0, which ends the
                    // round.
                    if(timeLabel.subNum(delta)){
                        // 游戏结束
                        gameEnd();
                        over = true;
                    }
                    // 检测
                    check();
                }
                // Calling super only inside the guard freezes every child action while a dialog is
                // up or after the end.
                super.act(delta);
            }
        }

        /**
         * Floating score text, 92x92 and centred on the caught item's position.
         */
        class AddScoreLabel extends Label {

            public AddScoreLabel(int score, float x, float y) {
                super("" + score, style);
                this.setBounds(x, y, 92, 92);
                this.setAlignment(Align.center);
                this.setVisible(false);

                // Becomes visible, fades to transparent while rising 20 units over 0.8 s, then
                // removes itself from the group.
                Action endAction = Actions.sequence(Actions.delay(0), Actions.visible(true),
                        Actions.parallel(Actions.alpha(0, 0.8f),Actions.moveBy(0, 20, 0.8f)), Actions.removeActor());
                this.addAction(endAction);
            }
        }

        /**
         * Six-digit counter that keeps an exact int for display and a float for fractional
         * countdown.
         */
        class MiniLabel extends Label {

            private int intNum;
            private float floatNum;
            private int[] n = new int[6];

            public MiniLabel() {
                super("", style);
                this.setAlignment(Align.right);
            }

            /**
             * Splits the number into six decimal digits, low digit first, and prints them high to
             * low, so 1234 becomes "001234"; digits above the sixth are dropped.
             */
            private void updateNum(int num) {
                for (int i = 0; i < 6; i++) {
                    n[i] = num % 10;
                    num /= 10;
                }
                this.setText(Integer.toString(n[5]) + n[4] + n[3] + n[2] + n[1] + n[0]);
            }

            public void setNum(int num) {
                intNum = num;
                floatNum = num;
                updateNum(intNum);
            }

            public int getNum() {
                return intNum;
            }

            /**
             * Subtracts elapsed seconds and clamps at 0. The text changes only when the whole part
             * changes, for example from 59.99 to 59.0 after 0.99 s.
             */
            public boolean subNum(float delta) {
                floatNum -= delta;
                if(floatNum < 0) floatNum = 0;
                if (intNum != (int) floatNum) {
                    intNum = (int) floatNum;
                    updateNum(intNum);
                }
                return intNum == 0;
            }
        }

        // 篮子
        class Basket extends Actor {

            // 图片
            private TextureRegion region;
            // 篮子在走
            private MoveToAction action;

            // 初始化
            public Basket() {
                region = basketRegion;
                // The basket starts centred on x 350 ((700 - width) / 2) and at bottom_bound, with
                // its size taken from the image.
                this.setSize(region.getRegionWidth(), region.getRegionHeight());
                // 让其在中间，底部20
                this.setPosition((700 - this.getWidth()) / 2, bottom_bound);
                // action脚本，用时距离/速度
                action = new MoveToAction();
            }

            /**
             * Clamps the target centre to 50 + width/2 through 750 - width/2 and converts it to a
             * left edge. For a 100-wide basket, a touch at x 20 clamps to centre 100, so the left
             * edge is 50.
             */
            public void clickedDown(float x) {
                // 居中要达到的要求
                if (x < getWidth() / 2 + left_bound) {
                    x = left_bound + getWidth() / 2;
                }
                if (x > right_bound - getWidth() / 2) {
                    x = right_bound - getWidth() / 2;
                }
                // From here on, x is the basket's target left edge, not the touch position.
                x -= getWidth() / 2;
                // 清理之前走的动画
                this.clickedUp();
                // The one MoveToAction is reused, so it is removed and reset before being
                // retargeted; otherwise the old tween time would carry over.
                action.reset();
                action.setPosition(x, this.getY());
                // Duration is distance over 500 units per second, so moving from x 300 to x 50
                // takes 250 / 500 = 0.5 s.
                action.setDuration(Math.abs(this.getX() - x) / basket_speed);
                this.addAction(action);
            }

            public void clickedUp() {
                // Removes the action only while it is attached, which stops the basket wherever it
                // currently is.
                if (action != null && action.getActor() != null) {
                    this.removeAction(action);
                }
            }

            @Override
            public void draw(SpriteBatch batch, float parentAlpha) {
                // Drawn unscaled and unrotated at its position.
                batch.draw(region, getX(), getY());
            }
        }

        /**
         * One falling item: a straight fall to d_e_y combined with a single spin whose direction
         * is random.
         */
        public class Dropper extends Actor {

            private TextureRegion region;
            private int type;
            private MoveToAction action = new MoveToAction();
            private RotateByAction roAction = new RotateByAction();
            
            /**
             * Type selects the image, fall speed and score. Position and size come from the image,
             * and the origin is centred so the spin turns about the middle.
             */
            public void init(int id,float x, float y){
                this.type = id;
                region = others[type];
                // 位置和大小
                this.setBounds(x, y, region.getRegionWidth(), region.getRegionHeight());
                this.setOrigin(getWidth()/2, getHeight()/2);
                // Both actions are created once per dropper and removed and reset before being
                // reused, as in Basket.clickedDown.
                if(action.getActor() != null){
                    removeAction(action);
                }
                action.reset();
                action.setPosition(x, d_e_y);
                // Fall time is 560 divided by the type's speed, for example 560 / 500 = 1.12 s for
                // type 3.
                action.setDuration((d_s_y-d_e_y) / drop_speed[type]);
                addAction(action);
                
                // roAction 
                float rotate = 360;
                // Chooses clockwise or counter-clockwise with equal odds.
                if((TheScreen.random.nextInt(2)==0)){
                    rotate = -rotate;
                }
                if(roAction.getActor() != null){
                    removeAction(roAction);
                }
                roAction.reset();
                roAction.setAmount(rotate);
                // One full turn over 500 / speed seconds, 1.67 s for type 0; because it is shorter
                // than the fall, the item stops spinning before it leaves the screen.
                roAction.setDuration(500/drop_speed[type]);
                addAction(roAction);
            }

            public int getType() {
                return type;
            }
            
            @Override
            public void draw(SpriteBatch batch, float parentAlpha) {
                // Draws with origin, scale and rotation so the spin from roAction is visible.
                batch.draw(region, getX(), getY()
                        ,getOriginX(),getOriginY()
                        ,getWidth(),getHeight()
                        , getScaleX(), getScaleY()
                        ,getRotation());
            }
        }

        // 物品掉落区
        class Factory extends Group {
            
            // 物品顺序
            private ArrayList<Integer> items = new ArrayList<Integer>();
            // 物品掉落时间
            private float interval = drop_time;
            
            private float time = 0;
            private int num = 0;

            /**
             * Builds the spawn order: 2 of type 0, 3 of type 1, 2 of type 2, 1 of type 3, 20 of
             * type 4 and 70 of type 5 are shuffled. Two more type 0 entries are appended and the
             * list is reversed, so the first two items dropped are always type 0.
             */
            public Factory() {
                // 初始化掉落顺序
                
                items.add(0);
                items.add(0);
                items.add(1);
                items.add(1);
                items.add(1);
                items.add(2);
                items.add(2);
                items.add(3);
                
                for(int i = 0; i < 20; i++){
                    items.add(4);
                }
                for(int i = 0; i < 70;i ++){
                    items.add(5);
                }
                Collections.shuffle(items);
                
                items.add(0);
                items.add(0);
                
                // 反转
                Collections.reverse(items);
            }

            /**
             * Takes the next type from the front of the prepared list and drops it from d_s_y.
             */
            private void addDropper() {
                // 掉落一个东西
                int idNum = items.remove(0);
                
                // A random integer in 50 to 749, shifted left by 25, gives a left edge from 25 to
                // 724.
                float x = TheScreen.random.nextInt((int)(right_bound-left_bound))+ left_bound;
                x = x - 50/2;
                
                // 创建出来，然后给一个动画
                Dropper dropper = new Dropper();
                dropper.init(idNum, x, d_s_y);
                
                this.addActor(dropper);
            }

            /**
             * Accumulates time and spawns one item per whole interval elapsed, so a long frame can
             * spawn several at once.
             */
            @Override
            public void act(float delta) {
                // 时间已经过去
                time += delta;
                while (time > interval) {
                    addDropper();
                    time -= interval;
                }
                // 间隔时间越来越短
                interval -= drop_time_reduce*delta;
                // Clamps the shrinking interval at 0.01 s, reached after 99 s of play.
                if(interval < drop_time_reduce){
                    interval = drop_time_reduce;
                }
                super.act(delta);
            }
        }
        
        /**
         * First-play tutorial: a blinking left-side hint stays up until the basket moves left of x
         * 150, then a right-side hint stays up until it passes x 520.
         */
        class Help extends Group{
            
            private final static int FIRST_HELP = 0;
            private final static int SECOND_HELP = 1;
            
            private Group firstLabel;
            private Group secondLabel;
            private int state;
            
            public Help(){
                Label first = new Label("Touch Here",style);
                first.setAlignment(Align.center);
                first.setPosition(60, 55);
                Label firstSec = new Label("To Move Left!",style);
                firstSec.setAlignment(Align.center);
                firstSec.setPosition(45, 25);
                
                // Repeats forever: snap to transparent, fade in over 1 s, then fade out over 1 s.
                Action firstAction = Actions.repeat(-1,
                                            Actions.sequence(
                                                Actions.alpha(0,0),
                                                Actions.alpha(1,1),
                                                Actions.alpha(0,1)
                                            ));
                
                firstLabel = new Group();
                firstLabel.addActor(first);
                firstLabel.addActor(firstSec);
                firstLabel.addAction(firstAction);
                
                Label second = new Label("Touch Here",style);
                second.setAlignment(Align.center);
                second.setPosition(600, 55);
                Label secondSec = new Label("To Move Right!",style);
                secondSec.setAlignment(Align.center);
                secondSec.setPosition(580, 25);
                
                // 让它们的动画循环
                Action secondAction = Actions.repeat(-1,
                                            Actions.sequence(
                                                Actions.alpha(0,0),
                                                Actions.alpha(1,1),
                                                Actions.alpha(0,1)
                                            ));
                
                secondLabel = new Group();
                secondLabel.addActor(second);
                secondLabel.addActor(secondSec);
                secondLabel.addAction(secondAction);
                
                // 默认现在第一个
                state = 0;
            }
            
            @Override
            public void act(float delta) {
                // State 0 is the left hint and any other value the right hint; each hint group is
                // added lazily while it is off the stage.
                if(state == 0){
                    // 如果还没有add就添加
                    if(firstLabel.getStage() == null){
                        this.addActor(firstLabel);
                    }
                    // Moving the basket near the left wall clears the first hint.
                    if(basket.getX() < 150){
                        // 拿到就删除
                        firstLabel.remove();
                        // 转到第二个
                        state = 1;
                    }
                }else{
                    if(secondLabel.getStage() == null){
                        this.addActor(secondLabel);
                    }
                    
                    // > 520 的时候进入game
                    if(basket.getX() > 520){
                        // Queues the hand-over to the real game; startGame runs when the queued
                        // action executes on a later act.
                        endHelp();
                    }
                }
                super.act(delta); 
            }
            
            /**
             * Starts spawning, records that the tutorial was seen, and then removes the Help
             * group.
             */
            private void endHelp(){
                Action gotoGame = Actions.sequence(
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                startGame();
                                
                                // Stores the flag under the same preferences name and key that
                                // playFirst reads, and flushes so it is kept on disk.
                                Preferences preferences = Gdx.app.getPreferences("minigame");
                                playFirst = false;
                                preferences.putBoolean("RomeFirst", playFirst);
                                preferences.flush();

                            }
                        }),
                        Actions.removeActor()
                        );
                this.addAction(gotoGame);
            }
        }
    }

    /**
     * Returns the negation of the parent's result.
     */
    @Override
    public boolean onBackKeyClicked() {
        if(super.onBackKeyClicked()){
            return false;
        }
        return true;
    }

    // mini game dialog 接口
    @Override
    public int getMiniGameId() {
        return 9;
    }

    /**
     * This getter and the MiniGameFace getters after it return the dialog regions loaded in init
     * or fixed layout coordinates.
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
        return 390;
    }

    @Override
    public float getDialogStartY() {
        return 27;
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
        return 27;
    }

    @Override
    public TextureRegion getDialogFacebook() {
        return dialogFb;
    }

    @Override
    public float getDialogFacebookX() {
        return 500;
    }

    @Override
    public float getDialogFacebookY() {
        return 27;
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

    /**
     * Leaves the minigame for the main slot screen.
     */
    @Override
    public void gotoMainSlot() {
        getGame().changeScreen(new MainSlotScreen(getGame(), false));
    }

    /**
     * Returns to the Rome reels screen.
     */
    @Override
    public void gotoPlaySlot() {
        getGame().changeScreen(new RomeSlotScreen(getGame()));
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
