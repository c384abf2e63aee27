/*
 * Dialog announcing a finished tournament with the player's rank, and naming the coin prize when
 * it is above zero. Dismissing it can also leave the game. This happens when the slot model is a
 * tournament game and is_this_game was passed as true: a TournamentScreen or MiniGameFace screen
 * is then replaced by EnterTournamentScreen.
 */
package com.gallatia.casino.slot.tounament;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.gallatia.casino.common.Dialogable;
import com.gallatia.casino.common.UglyDialog;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.casino.info.SlotMachineModel;
import com.gallatia.casino.slot.minigame.MiniGameFace;
import com.gallatia.util.Candy;

public class TournamentFinishedDialog extends UglyDialog {
    /**
     * Together with SlotMachineModel.is_tour_game(), this decides whether dismiss changes the
     * screen.
     */
    private boolean is_this_game;
    public TournamentFinishedDialog(TheGame game,Dialogable dialogable,long rank, long prize,boolean is_this_game) {
        super(game, dialogable);
        this.is_this_game=is_this_game;
        AssetManager manager=getGame().getAssetManager();
        TextureAtlas ta = (TextureAtlas) manager.get("ui/ui.atlas");
        BitmapFont font1=manager.get("font/font1_32.fnt");
        Label.LabelStyle contentStyle = new Label.LabelStyle(font1, new Color(0.453125f, 0.33203125f, 0.140625f, 1f));
        Label.LabelStyle contentStyle2 = new Label.LabelStyle(font1, Color.WHITE);
        TextureRegion title_tr = ta.findRegion("tour/title_tour_finished");
        Image title = new Image(title_tr);
        title.setX(400 - title_tr.getRegionWidth() / 2);
        title.setY(415 - title_tr.getRegionHeight() / 2);
        addActor(title);
        // Both branches print the rank with Candy.integer3order and cast rank to int.
        if (prize <= 0) {
            Label text2 = new Label("You have got " + Candy.integer3order((int) rank) + " rank in tournament game. " +
                    "Good luck next time!",
                    contentStyle2);
            // Wrapping at width 500 lets the long sentence break over several lines, and the label
            // is centred on x = 400 and y = 240.
            text2.setWidth(500);
            text2.setWrap(true);
            text2.setX(400 - text2.getWidth() / 2);
            text2.setY(240 - text2.getHeight() / 2);
            addActor(text2);

        } else {

            Label text2 = new Label("Congratulations! You have got the " + Candy.integer3order((int) rank)
                    + " rank in tournament game. And you won " + prize + " coins!",
                    contentStyle2);
            text2.setWidth(500);
            text2.setWrap(true);
            text2.setX(400 - text2.getWidth() / 2);
            text2.setY(240 - text2.getHeight() / 2);
            addActor(text2);

        }
        addCloseButton();
    }

    @Override
    public void dismiss() {
        // The base dismiss runs first. The screen change follows only when both conditions hold,
        // and any other screen type is left as it is.
        super.dismiss();
        if(SlotMachineModel.is_tour_game()&& is_this_game){
            if(getGame().getScreen() instanceof TournamentScreen){
                getGame().changeScreen(new EnterTournamentScreen(getGame()));
            }else if(getGame().getScreen() instanceof MiniGameFace){
                getGame().changeScreen(new EnterTournamentScreen(getGame()));
            }
        }
    }


}
