/*
 * A scene2d group that acts as an 800x480 dialog. The constructor loads the ui atlas from the
 * game's asset manager, adds a full-size empty actor and centres a background image. show() plays
 * a scale-and-fade-in animation and hands the dialog to the Dialogable; dismiss() plays a
 * shrink-and-fade-out that ends in removeDialog. setCelebration() makes the next show also release
 * 20 floating balloons. Button clicks wired through setButtonClickedRunable, and dismiss(), are
 * ignored while any action is still running on the group.
 */
package com.gallatia.casino.common;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;

public class UglyDialog extends Group {
    /**
     * Default centre of the close button, used by the no-argument addCloseButton().
     */
    protected static final int closeX = 680;
    protected static final int closeY = 415;
    protected static final int title_mid_heigth = 415;
    protected Image background;
    private boolean isCelebration;
    protected boolean is_closed;
    /**
     * Three balloon regions; each balloon picks one of them at random.
     */
    private TextureRegion[] balloon = new TextureRegion[3];
    private Image[] balloons = new Image[20];
    private TheGame game;
    private Dialogable dialogable;
    TextureAtlas ta;

    public UglyDialog(TheGame game, Dialogable dialogable) {
        LogUtil.info("new dialog");
        this.game = game;
        this.dialogable = dialogable;
        // Centring the origin makes the scale actions in show and dismiss grow and shrink around
        // the middle of the 800x480 area.
        setOrigin(800f / 2f, 480f / 2f);
        ta = game.getAssetManager().get("ui/ui.atlas");
        // An untouched, touchable 800x480 child means scene2d hit tests succeed over the whole
        // area, so touches stop at the dialog instead of reaching actors beneath it.
        Actor empty = new Actor();
        empty.setWidth(800f);
        empty.setHeight(480f);
        this.addActor(empty);
        setBackground(ta.findRegion("bg_dialog"));
        balloon[0] = ta.findRegion("balloon1");
        balloon[1] = ta.findRegion("balloon2");
        balloon[2] = ta.findRegion("balloon3");
    }

    /**
     * The first call creates and adds the image; later calls swap the drawable and resize it to
     * the region. Both paths centre it, e.g. a 600x400 region lands at x=100, y=40.
     */
    protected void setBackground(TextureRegion tr) {
        if (background == null) {
            background = new Image(tr);
            background.setX(800f / 2f - background.getWidth() / 2f);
            background.setY(480f / 2f - background.getHeight() / 2f);
            this.addActor(background);
        } else {
            background.setDrawable(new TextureRegionDrawable(
                    tr));
            background.setWidth(tr.getRegionWidth());
            background.setHeight(tr.getRegionHeight());
            background.setX(800f / 2f - background.getWidth() / 2f);
            background.setY(480f / 2f - background.getHeight() / 2f);
        }
    }

    protected void setDialogable(Dialogable dialogable) {
        this.dialogable = dialogable;
    }

    protected void setGame(TheGame game) {
        this.game = game;
    }

    public UglyDialog setCelebration() {
        isCelebration = true;
        return this;
    }

    protected void addCloseButton(int cx, int cy) {
        TextureRegion close_tr = ta.findRegion("button_closed");
        UglyButton close = new UglyButton(close_tr);
        // Subtracting half the region size centres the button on (cx, cy), using integer division.
        close.setX(cx - close_tr.getRegionWidth() / 2);
        close.setY(cy - close_tr.getRegionHeight() / 2);
        close.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                dismiss();
            }
        });
        this.addActor(close);
    }

    protected void addCloseButton() {
        addCloseButton(closeX, closeY);
    }

    public TheGame getGame() {
        return game;
    }

    public Dialogable getDialogable() {
        return dialogable;
    }

    /**
     * Clearing actions cancels a running show or dismiss, so the new show always starts from scale
     * 0.5 and alpha 0.
     */
    public void reset() {
        clearActions();
        is_closed = false;
        addAction(showAction());
    }

    public void show() {
        reset();
        dialogable.addDialog(this);
    }

    /**
     * With no running action this sets the closed flag and starts the 0.2 s exit; while a show or
     * exit is running, the call does nothing, so repeated clicks cannot stack exits.
     */
    public void dismiss() {
        if (getActions().size == 0) {
            is_closed = true;
            addAction(dismissAction());
        }
    }

    /**
     * Removes immediately, with no animation and no check for running actions.
     */
    public void dismissAtOnce() {
        is_closed = true;
        dialogable.removeDialog(this);
    }

    private Action dismissAction() {
        // Scale pops to 1.05 then drops to 0.5 while alpha fades to 0, both over 0.2 s; only then
        // is the dialog removed.
        return Actions.sequence(Actions.parallel(
                Actions.sequence(
                        Actions.scaleTo(1.05f, 1.05f, 0.1f),
                        Actions.scaleTo(0.5f, 0.5f, 0.1f)
                ), Actions.alpha(0f, 0.2f)
        ), Actions.run(new Runnable() {
            @Override
            public void run() {
                dialogable.removeDialog(UglyDialog.this);
            }
        }));
    }

    private Action showAction() {
        // Snaps to half size and transparent, overshoots to 1.05, settles through 0.97 to 1.0 over
        // 0.2 s, and fades in within 0.1 s.
        ParallelAction showAction = Actions.parallel(
                Actions.sequence(
                        Actions.scaleTo(0.5f, 0.5f, 0f),
                        Actions.scaleTo(1.05f, 1.05f, 0.1f),
                        Actions.scaleTo(0.97f, 0.97f, 0.05f),
                        Actions.scaleTo(1.0f, 1.0f, 0.05f)
                ), Actions.sequence(
                        Actions.alpha(0f, 0f),
                        Actions.alpha(1f, 0.1f)
                ));

        if (isCelebration) {
            // The flag is cleared here, so only the next show is celebrated.
            isCelebration = false;
            ArrayList<Integer> int_list = new ArrayList();
            int i;
            for (i = 0; i < 20; i++) {
                int_list.add(i);
            }
            // Shuffling 0..19 gives each balloon a distinct vertical slot.
            Collections.shuffle(int_list);

            for (i = 0; i < 20; i++) {
                balloons[i] = new Image(balloon[MathUtils.random(2)]);
                // A negative X scale mirrors the balloon half of the time.
                balloons[i].setScaleX(MathUtils.randomBoolean() ? 1f : -1f);
                // Columns are 38 px apart, jittered left by 0..100 px, then shifted one balloon
                // width left for even i and right for odd i; e.g. i=0 gives 88 - r - width, i=1
                // gives 126 - r + width.
                balloons[i].setX((i + 1) * 38 + 50
                        - MathUtils.random(100) -
                (i % 2 == 0 ? 1 : -1)
                * balloons[i].getDrawable().getMinWidth());
                balloons[i].setOrigin(balloons[i].getDrawable().getMinWidth() / 2f,
                balloons[i].getDrawable().getMinHeight() / 2f);
                // Tilt is between -10 and +10 degrees.
                balloons[i].rotate(10 -
                MathUtils.random(20));
                // Every balloon starts below the bottom edge; slot 19 starts at -855 minus its
                // height.
                balloons[i].setY(int_list.get(i) * -45 - balloons[i].getDrawable().getMinHeight());
                addActor(balloons[i]);
            }

            // Added inside the parallel action, so this runs on the first frame of the show
            // animation.
            showAction.addAction(Actions.run(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < 20; i++) {
                        Image b = balloons[i];
                        // Earlier balloon actions are cleared so they do not stack with the new
                        // ones.
                        if (b.getActions().size != 0) {
                            b.clearActions();
                        }
                        DelayAction action = Actions.delay(2.0f);
                        // Each balloon rises 1440 px over 5 s while swaying by its own width on a
                        // 2 s sine cycle; even ones start right, odd ones left.
                        MoveByAction action1 = Actions.moveBy(0, 800 + 240 + 400, 5.0f);
                        MoveByAction action2 = Actions.moveBy((i % 2 == 0 ? 1 : -1) * b.getDrawable().getMinWidth(), 0, 1, Interpolation.sine);
                        MoveByAction action3 = Actions.moveBy((i % 2 == 0 ? 1 : -1) * -b.getDrawable().getMinWidth(), 0, 1, Interpolation.sine);
                        b.addAction(Actions.parallel(action, action1, Actions.forever(Actions.sequence(action2, action3))));
                    }
                }
            }));
        }

        return showAction;
    }

    public void onBackKeyClicked() {
        dismiss();
    }

    /**
     * Returns this for chaining; the runnable only fires when no action is running on the dialog.
     */
    public UglyDialog setButtonClickedRunable(UglyButton button, final Runnable run) {
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (getActions().size == 0) {
                    run.run();
                }
            }
        });
        return this;
    }
}
