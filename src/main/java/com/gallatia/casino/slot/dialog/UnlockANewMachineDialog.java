/*
 * Shows the congratulations popup after a new slot machine is unlocked. It displays the machine's
 * title art, chosen by the stage index, and plays the unlock sound as soon as it is built. The
 * left button posts a share message and leaves the dialog open; the right button only closes it.
 */
package com.gallatia.casino.slot.dialog;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.gallatia.casino.audio.Audio;
import com.gallatia.casino.common.Dialogable;
import com.gallatia.casino.common.ID;
import com.gallatia.casino.common.UglyButton;
import com.gallatia.casino.common.UglyDialog;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.casino.info.StageConfiguration;
import com.gallatia.portbility.FacebookPortability;

/**
 * The two buttons are kept as fields but are only set up inside the constructor.
 */
public class UnlockANewMachineDialog extends UglyDialog {

    private UglyButton left;
    private UglyButton right;

    public UnlockANewMachineDialog(TheGame game, Dialogable dialogable, final int stage) {
        super(game, dialogable);

        AssetManager manager = game.getAssetManager();
        TextureAtlas ta = (TextureAtlas) manager.get("ui/ui.atlas");
        TextureRegion title_tr = ta.findRegion("congratulations");
        Image title = new Image(title_tr);
        title.setX(400 - title_tr.getRegionWidth() / 2);
        title.setY(415 - title_tr.getRegionHeight() / 2);
        addActor(title);

        TextureAtlas titleta = (TextureAtlas) manager.get("title/title.atlas");
        // The stage index picks the title region; the atlas must contain a region under the name
        // StageConfiguration returns for this stage.
        TextureRegion machine_tr = titleta.findRegion(StageConfiguration.getTitleNames(stage));
        Image machine = new Image(machine_tr);
        // Centring uses the drawable's minimum width, which for a plain texture region is the
        // region's width.
        machine.setX(400 - machine.getDrawable().getMinWidth() / 2);
        machine.setY(230);
        addActor(machine);

        BitmapFont font1_32 = (BitmapFont) manager.get("font/font1_32.fnt");
        Label.LabelStyle style32 = new Label.LabelStyle(font1_32, Color.WHITE);

        Label text = new Label("You have unlocked a new game!", style32);
        text.setX(400 - text.getTextBounds().width / 2);
        text.setY(180);
        addActor(text);

        TextureRegion share_tr = ta.findRegion("button_share");
        TextureRegion skip_tr = ta
                .findRegion("button_backtogame");

        left = new UglyButton(share_tr);
        // The two buttons are centred at x 266 and 532, about a third and two thirds across the
        // 800-wide layout, both at y 120.
        left.setX(266 - left.getMinWidth() / 2);
        left.setY(120 - left.getMinHeight() / 2);
        addActor(left);

        right = new UglyButton(skip_tr);
        right.setX(532 - right.getMinWidth() / 2);
        right.setY(120 - right.getMinHeight() / 2);
        addActor(right);

        setButtonClickedRunable(left, new Runnable() {
            @Override
            public void run() {
                // The message names the machine with stage + 1, while the image above was looked
                // up with stage itself. Sharing does not dismiss the dialog, so the player can
                // still press back afterward.
                FacebookPortability.feed("Bravo! Unlock a new stage in CASINO SLOTS!",
                        ID.getName() + " has unlocked a new machine("
                                + StageConfiguration.getStageName(stage + 1) + ") in CASINO SLOTS!");
            }
        });

        setButtonClickedRunable(right, new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });
        // The sound plays when the dialog is constructed, not when it is shown.
        Audio.play_unlock();
    }


}
