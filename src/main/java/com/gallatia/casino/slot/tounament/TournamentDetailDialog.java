/*
 * Dialog listing a tournament's result history in a vertically scrolling table, one row per
 * DetailRecord with avatar, rank, name, score and prize. The constructor first sets up the title,
 * the fonts, the avatar fallback region and the scroll pane. It then calls buildHistory, which
 * depends on all of them, and adds a fixed column header row above the pane. The fields that
 * buildHistory uses are declared after the constructor, but the constructor assigns them before
 * the call.
 */
package com.gallatia.casino.slot.tounament;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.gallatia.casino.common.Dialogable;
import com.gallatia.casino.common.UglyDialog;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.casino.slot.tounament.task.GetTournamentDetailTask;
import com.gallatia.util.FacebookUtils;
import com.gallatia.util.imagecache.URLDrawable;

import java.util.ArrayList;

public class TournamentDetailDialog extends UglyDialog {
    /**
     * Kept by reference and read by buildHistory; the list is not copied.
     */
    private ArrayList<GetTournamentDetailTask.DetailRecord> history;

    public TournamentDetailDialog(TheGame game,Dialogable dialogable,ArrayList<GetTournamentDetailTask.DetailRecord> history2) {
        super(game, dialogable);
        history=history2;
        AssetManager manager=getGame().getAssetManager();
        final TextureAtlas ta=(TextureAtlas)manager.get("ui/ui.atlas");

        TextureRegion title_tr=ta.findRegion("tour/title_history");
        Image title=new Image(title_tr);
        title.setX(400-title_tr.getRegionWidth()/2);
        title.setY(415-title_tr.getRegionHeight()/2);
        addActor(title);

        // Image for the fallback and for non-Facebook avatars; it must be set before buildHistory
        // runs.
        image=ta.findRegion("button_image");

        font=manager.get("font/font1_24.fnt");
        labelStyle = new Label.LabelStyle(font, Color.WHITE);
        labelStyle2 = new Label.LabelStyle(font, Color.BLACK);
        labelStyle3 = new Label.LabelStyle(font, Color.RED);

        sp=new ScrollPane(null);
        // Horizontal scrolling is off and vertical scrolling is on; the 300-high pane spans y 44
        // to 344.
        sp.setScrollingDisabled(true,false);
        sp.setHeight(300);
        sp.setY(44);
        sp.setWidth(600);
        sp.setX(100);
        addActor(sp);
        buildHistory();

        Image img_tex_rank=new Image(ta.findRegion("tour/text_ranl"));
        img_tex_rank.setX(120-85);
        Image img_tex_1_2_split=new Image(ta.findRegion("tour/text_split"));
        img_tex_1_2_split.setX(180-85);
        Image img_tex_player=new Image(ta.findRegion("tour/text_player"));
        img_tex_player.setX(265-85);
        Image img_tex_2_3_split=new Image(ta.findRegion("tour/text_split"));
        img_tex_2_3_split.setX(423-85);
        Image img_tex_score=new Image(ta.findRegion("tour/text5_score"));
        img_tex_score.setX(440-85);
        Image img_tex_3_4_split=new Image(ta.findRegion("tour/text_split"));
        img_tex_3_4_split.setX(515-85);
        Image img_tex_prize=new Image(ta.findRegion("tour/text_prize"));
        img_tex_prize.setX(536-85);
        // The header row sits at the pane's x of 100, just below its top edge at 344. Each header
        // item is shifted left by 85 from its listed x.
        Group group=new Group();
        group.setY(340);
        group.setX(100);
        group.addActor(img_tex_rank);
        group.addActor(img_tex_1_2_split);
        group.addActor(img_tex_player);
        group.addActor(img_tex_2_3_split);
        group.addActor(img_tex_score);
        group.addActor(img_tex_3_4_split);
        group.addActor(img_tex_prize);
        addActor(group);

        addCloseButton();
    }
    private TextureRegion image;
    private static final int AvatarLength=60;
    BitmapFont font;
    Label.LabelStyle labelStyle;
    Label.LabelStyle labelStyle2;
    Label.LabelStyle labelStyle3;
    private ScrollPane sp;
    /**
     * Rebuilds the whole table from history, and does nothing once the dialog is closed.
     */
    private void buildHistory(){
        if(is_closed)
            return;
        sp.setWidget(null);
        Table table_in=new Table();
        table_in.align(Align.top);
        for(GetTournamentDetailTask.DetailRecord rec : history){
            Group g=new Group();
            Image image;
            // Records with id type f get a 60x60 Facebook avatar URL, with the default region
            // given to URLDrawable as its fallback.
            if(rec.id_type.equalsIgnoreCase("f")){
                image=new Image(new URLDrawable(FacebookUtils.getAvatarURL(rec.id, AvatarLength,AvatarLength), new TextureRegionDrawable(this.image)));
            }else{
                image=new Image(this.image);
            }

            image.setX(25);
            // The row height is the image height plus 20, and addText uses it to centre its labels
            // vertically.
            g.setBounds(0,0,400,image.getHeight()+20);
            g.addActor(image);

            // Each x is the centre of a column; rank sits at -30, to the left of the avatar at 25.
            addText(-30, "" + rec.rank, g,labelStyle);
            addText(170,""+rec.name,g,labelStyle);
            addText(295,""+rec.score,g,labelStyle);
            addText(395,""+rec.prize,g,labelStyle);

            table_in.add(g);
            table_in.row();
        }
        sp.setWidget(table_in);
    }

    /**
     * Adds a label centred on x and centred vertically in g, so g's height must already be set.
     * Text wider than 200 is cut by two characters at a time until it fits; for example, a long
     * name loses its last two characters on each pass until its preferred width is 200 or less.
     */
    private void addText(float x,CharSequence text,Group g,Label.LabelStyle style ){
        Label lable = new Label(text, style);
        while(lable.getPrefWidth()>200){
            text=text.subSequence(0,text.length()-2);
            lable.setText(text);
        }
        lable.setX(x - lable.getPrefWidth() / 2);
        // Centred on the row's half height, then lowered by 10.
        lable.setY(g.getHeight() / 2 - lable.getHeight() / 2 - 10);
        g.addActor(lable);
    }

}
