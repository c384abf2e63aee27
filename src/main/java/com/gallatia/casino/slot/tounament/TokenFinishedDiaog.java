/*
 * Dialog shown when the player has used up the tournament tokens; it states the current rank and
 * offers two buttons. The left button dismisses the dialog and sends the owning screen back to the
 * main screen. The right button only dismisses and leaves the screen in place. The Dialogable
 * passed in must be a TournamentScreen for the left button to work.
 */
package com.gallatia.casino.slot.tounament;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.gallatia.casino.common.Dialogable;
import com.gallatia.casino.common.UglyButton;
import com.gallatia.casino.common.UglyDialog;
import com.gallatia.casino.common.game.TheGame;

public class TokenFinishedDiaog extends UglyDialog {
    public TokenFinishedDiaog(TheGame game,Dialogable dialogable,int rank) {
        super(game, dialogable);
        AssetManager manager=getGame().getAssetManager();
        BitmapFont font1=manager.get("font/font1_32.fnt");
        Label.LabelStyle contentStyle = new Label.LabelStyle(font1, Color.WHITE);
        TextureAtlas ta = (TextureAtlas) manager.get("ui/ui.atlas");
        TextureRegion title_tr = ta.findRegion("congratulations");
        Image title = new Image(title_tr);
        // The layout assumes an 800-wide stage: each item is centred on x = 400 by subtracting
        // half its width.
        title.setX(400 - title_tr.getRegionWidth() / 2);
        title.setY(415 - title_tr.getRegionHeight() / 2);
        addActor(title);

        Label text2 = new Label("You have finished your Tokens.\n" +
                "Current Rank: " + rank, contentStyle);
        text2.setAlignment(Align.center);
        // The width is fixed at 500 before centring, so the wrapping and the x offset use the same
        // width.
        text2.setWidth(500);
        text2.setWrap(true);
        text2.setX(400 - text2.getWidth() / 2);
        text2.setY(260 - text2.getHeight() / 2);
        addActor(text2);

        final TextureRegion stat_and_watch=ta.findRegion("tour/button_stay_and_watch");
        TextureRegion goto_lobby=ta.findRegion("tour/button_back_to_lobby");
        UglyButton left=new UglyButton(goto_lobby);
        left.setX(266 - left.getMinWidth() / 2);
        left.setY(120 - left.getMinHeight() / 2);
        addActor(left);
        final UglyButton right=new UglyButton(stat_and_watch);
        right.setX(532 - right.getMinWidth() / 2);
        right.setY(120 - right.getMinHeight() / 2);
        addActor(right);
        // Dismisses before leaving. The cast throws ClassCastException if the dialog was opened by
        // anything other than a TournamentScreen.
        setButtonClickedRunable(left,new Runnable() {
            @Override
            public void run() {
                dismiss();
                ((TournamentScreen)dialogable).exitToMainScreen();
            }
        });
        setButtonClickedRunable(right,new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });

        addCloseButton();
    }
}
