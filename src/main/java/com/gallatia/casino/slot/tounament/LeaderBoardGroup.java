/*
 * Builds a six-slot tournament leaderboard from the shared TournamentInfo player map.
 * onPlayerInfoChange sorts all players by winnings, then by tokens, and finds the current player's
 * rank. It then picks which six ranks to show and hands each one to a Player slot through setUpUi.
 * For the current player the score comes from the screen's get_winning_show instead of the stored
 * winnings, both in the sort and in the slot display. Avatars are URLDrawables kept in a static
 * per-id cache that every new board clears.
 */
package com.gallatia.casino.slot.tounament;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.gallatia.casino.common.ID;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.casino.slot.actor.MovingLabel;
import com.gallatia.portbility.Toast;
import com.gallatia.util.FacebookUtils;
import com.gallatia.util.imagecache.CenterPositionedImage;
import com.gallatia.util.imagecache.URLDrawable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

public class LeaderBoardGroup extends Group{
    /**
     * Avatar cache keyed by player id. It is static, so all boards share it, and the constructor
     * clears it, so a new board fetches avatars again.
     */
    private static HashMap<String,URLDrawable> drawable_temp=new HashMap<>();
    public Player[] players=new Player[6];
    /**
     * One-based rank of the current player; it stays at 1 until onPlayerInfoChange finds that
     * player's id.
     */
    private int rank=1;
    TournamentScreen screen;
    private Drawable defaultDrawable;
    private URLDrawable nulldefaultDrawable;
    Label.LabelStyle style24;
    Label.LabelStyle style24y;
    public LeaderBoardGroup(TournamentScreen screen){
        drawable_temp.clear();
        this.screen=screen;
        TheGame game=screen.getGame();
        AssetManager am=game.getAssetManager();
        TextureAtlas ta=am.get("ui/ui.atlas");
        defaultDrawable = new TextureRegionDrawable(ta.findRegion("button_image"));
        nulldefaultDrawable=new URLDrawable(null, defaultDrawable);

        BitmapFont font_16=am.get("font/font_16.fnt");
        style24 = new Label.LabelStyle(font_16, Color.WHITE);
        style24y = new Label.LabelStyle(font_16, Color.YELLOW);
        for(int i=0;i<6;i++){
            players[i]=new Player(screen,i);
            addActor(players[i]);
        }
        onPlayerInfoChange();
    }

    public int getRank(){
        return rank;
    }

    public void onPlayerInfoChange(){
        HashMap<String, TournamentInfo.TournamentPlayer>map=TournamentInfo.getPlayersMap();
        ArrayList<TournamentInfo.TournamentPlayer>array=new ArrayList<>();
        String k;
        for(Iterator iter = map.keySet().iterator(); iter.hasNext(); )
        {
            k=(String) iter.next();
            TournamentInfo.TournamentPlayer p=map.get(k);
            array.add(p);
        }
        // Sorts best first: higher winnings lead, and a tie goes to the player with more tokens.
        // For example, 500 against 300 winnings gives r = 200, which returns -1, so the 500 player
        // comes first.
        Collections.sort(array, new Comparator<TournamentInfo.TournamentPlayer>() {
            @Override
            public int compare(TournamentInfo.TournamentPlayer lhs, TournamentInfo.TournamentPlayer rhs) {
                long r;
                if(lhs.id.equalsIgnoreCase(TournamentInfo.getID()))
                    r=screen.get_winning_show();
                else
                    r=lhs.winnings;
                r-=rhs.id.equalsIgnoreCase(TournamentInfo.getID())?screen.get_winning_show():rhs.winnings;
                if(r==0)
                    r=lhs.tokens-rhs.tokens;
                // Long.signum reduces the long difference to -1, 0 or 1, and the minus sign makes
                // the order descending.
                return -Long.signum(r);
            }
        });
        int total=array.size();
        int rank=0;
        TournamentInfo.TournamentPlayer p;
        // Counts positions until the current player's id is met. If that id is not in the list,
        // the loop ends with rank equal to total and this.rank keeps its earlier value.
        for(Iterator iter = array.iterator(); iter.hasNext(); )
        {
            p=(TournamentInfo.TournamentPlayer) iter.next();
            rank++;
            if(p.id.equalsIgnoreCase(TournamentInfo.getID())){
                this.rank=rank;
                break;
            }

        }


        // With six or fewer players the slots fill in order, and the rest are hidden by passing
        // null.
        if(total<=6){
            for(int i=0;i<6;i++){
                if(i<total)
                    players[i].setUpUi(array.get(i),i+1);
                else
                    players[i].setUpUi(null,0);
            }
        }else{
            // When the current player is last, the board shows ranks 1-3 plus the bottom three.
            // With total = 10, slots 3-5 take array[7..9] as ranks 8, 9 and 10.
            if(total==rank){
                int i;
                for(i=0;i<3;i++){
                    players[i].setUpUi(array.get(i),i+1);
                }
                for(;i<6;i++){
                    players[i].setUpUi(array.get(total - 1 - (5 - i)), rank - (5 - i));
                }
            }
            else{
                int i;
                for(i=0;i<3;i++){
                    players[i].setUpUi(array.get(i),i+1);
                }
                // Current player is within the top four, so ranks 1-6 are shown straight.
                if(rank<5)
                    for(;i<6;i++){
                        players[i].setUpUi(array.get(i),i+1);
                    }
                else
                    for(;i<6;i++){
                        // Otherwise the board shows ranks 1-3 plus the player with one neighbour
                        // on each side. With rank = 7, slots 3-5 take array[5..7] as ranks 6, 7
                        // and 8; rank < total makes sure the entry below exists.
                        players[i].setUpUi(array.get(rank-1-(4-i)),rank-(4-i));
                    }
            }
        }
    }
    /**
     * Returns the cached avatar for an id, creating and storing a URLDrawable for that id's avatar
     * URL on the first request. A null id gets the shared default.
     */
    private URLDrawable getDrawable(String k){
        URLDrawable d;
        if (k==null){
            d=nulldefaultDrawable;
        }else{
            d = drawable_temp.get(k);
            if (d == null) {
                d=new URLDrawable(FacebookUtils.getAvatarURL(k), defaultDrawable);
                drawable_temp.put(k, d);
            }
        }
        return d;
    }
    /**
     * One leaderboard slot, made of a frame, a clickable avatar, a name, a rank and winnings, all
     * placed around the group's origin. setUpUi refreshes its fields.
     */
    private class Player extends Group{
        private String id="";
        public CenterPositionedImage avatar;
        private MovingLabel label_name;
        private Label oreder;
        private Label label_winning;
        private int rank;
        private long tokens;
        private long winnings;
        String name;
        public Player(TournamentScreen screen, int position){
            // Slots 0-2 form the left column at x 50 and slots 3-5 the right column at x 750. y
            // steps down by 117 from 375, giving 375, 258 and 141.
            setX(50 + position / 3 * 700);
            setY(480 - 105 - (position % 3) * (54 + 63));

            TheGame game=screen.getGame();
            AssetManager am=game.getAssetManager();
            TextureAtlas ta=am.get("ui/ui.atlas");
            TextureRegion p_bg_tr=ta.findRegion("bg_tour_avartar_frame");
            Image p_bg=new Image(p_bg_tr);
            p_bg.setX(- p_bg_tr.getRegionWidth()/2);
            p_bg.setY(-p_bg_tr.getRegionHeight() / 2);
            addActor(p_bg);

            avatar=new CenterPositionedImage(getDrawable(null));
            avatar.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Reads the fields last set by setUpUi; zero tokens is shown as Finished.
                    Toast.showText("Name: "+name+
                                    "\nRank: "+rank+
                                    "\nWinning: "+winnings+
                                    "\nTokens: "+tokens+
                                    (tokens==0?"\nFinished":"\nUnfinished")
                            , 500);
                }
            });
            addActor(avatar);

            // The rectangle is in screen pixels: a strip 60 units wide centred on the slot's x,
            // scaled from the 800x480 layout by the real screen size.
            label_name=new MovingLabel("Guest",style24,60,new Rectangle(
                    (getX()-30)*Gdx.graphics.getWidth()/800,
                    0*Gdx.graphics.getHeight()/480,
                    60* Gdx.graphics.getWidth()/800,
                    480* Gdx.graphics.getHeight()/480
            ),getX(),getY());
            label_name.setY(30);
            addActor(label_name);

            // rank is still 0 here; setUpUi sets the real value and centres the text again.
            oreder=new Label(""+rank,style24);
            oreder.setX(-40 - oreder.getPrefWidth() / 2);
            addActor(oreder);

            label_winning=new Label("0",style24);
            label_winning.setY(-55);
            addActor(label_winning);

        }

        /**
         * Fills the slot from a player record, or hides it when info is null. The current player
         * is renamed You, drawn in yellow and shown with get_winning_show, and empty names become
         * Guest.
         */
        public void setUpUi(TournamentInfo.TournamentPlayer info,int _rank){
            if(info==null){
                setVisible(false);
                return;
            }else{
                setVisible(true);
            }
            rank=_rank;
            id=info.id;
            winnings=info.winnings;
            tokens=info.tokens;
            name=info.name;
            if(id.equalsIgnoreCase(TournamentInfo.getID())){
                name="You";
                winnings=screen.get_winning_show();
            }else if(name.equalsIgnoreCase("")){
                name="Guest";
            }

            // Only Facebook ids get a fetched avatar; other id types use the shared default.
            if(info.id_type== ID.ID_TYPE.facebook){
                avatar.setDrawable(getDrawable(id));
            }else{
                avatar.setDrawable(getDrawable(null));
            }
            label_name.setText("" + name);
            if(name.equalsIgnoreCase("You"))
                label_name.setLabelStyle(style24y);
            else
                label_name.setLabelStyle(style24);
            oreder.setText("" + rank);
            // Centred again after each text change, because the preferred width depends on the
            // number of digits.
            oreder.setX(-40 - oreder.getPrefWidth() / 2);
            oreder.setY(-oreder.getPrefHeight() / 2);
            label_winning.setText("" + winnings);
            label_winning.setX(-label_winning.getMinWidth() / 2);
        }

    }
}
