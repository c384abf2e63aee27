/*
 * Shows a scrollable list of the player's past tournaments, one clickable row per entry in the
 * history list. The constructor lays out a centred title, a fixed header strip of column captions
 * and separators, and a 600x300 scroll pane, then calls buildHistory to fill it. Each row is a
 * Group holding a background image and centred labels built by addText and addRankText. Clicking a
 * row starts a GetTournamentDetailTask for that entry's "t" and "ma" values, with this dialog
 * passed in and the current screen cast to EnterTournamentScreen.
 */
package com.gallatia.casino.slot.tounament;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.gallatia.casino.common.Dialogable;
import com.gallatia.casino.common.UglyDialog;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.casino.slot.tounament.task.GetTournamentDetailTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class TournamentHistoyDialog extends UglyDialog{
	private ArrayList<HashMap<String, Object>> history;
	BitmapFont font;
	LabelStyle labelStyle, labelStyle2,labelStyle3;
	private ScrollPane sp;
	private TextureRegion tour_history_row_bg;
	public TournamentHistoyDialog(TheGame game, Dialogable dialogable, ArrayList<HashMap<String, Object>> _history) {
		super(game, dialogable);
		this.history = _history;
		AssetManager manager = getGame().getAssetManager();
		TextureAtlas ta = manager.get("ui/ui.atlas");
		font = manager.get("font/font1_24.fnt");
		this.labelStyle = new LabelStyle(font, Color.WHITE);
		this.labelStyle2 = new LabelStyle(font, Color.BLACK);
		this.labelStyle3 = new LabelStyle(font, Color.RED);
		
		
		TextureRegion title_tr = ta.findRegion("tour/title_history");
		Image title = new Image(title_tr);
		// Subtracting half the region size centres the title on the point (400, 415).
		title.setX(400-title_tr.getRegionWidth()/2);
		title.setY(415-title_tr.getRegionHeight()/2);
		addActor(title);
		
		tour_history_row_bg = ta.findRegion("tour/tour_row");
		
		Image tounament = new Image(ta.findRegion("tour/text_tour"));
		Image splits1 = new Image(ta.findRegion("tour/text_split"));	
		splits1.setX(138);
		Image played= new Image(ta.findRegion("tour/text_played"));
		played.setX(150);
		Image splits2= new Image(ta.findRegion("tour/text_split"));
		splits2.setX(241);
		Image rank= new Image(ta.findRegion("tour/text_yourrank"));
		rank.setX(260);
		Image splits3= new Image(ta.findRegion("tour/text_split"));
		splits3.setX(382);
		Image score= new Image(ta.findRegion("tour/text5_score"));
		score.setX(394);
		Image splits4 = new Image(ta.findRegion("tour/text_split"));
		splits4.setX(472);
		Image prize= new Image(ta.findRegion("tour/text_prize"));
		prize.setX(490);
		// Header captions sit at fixed x offsets inside a group placed at (100, 340), so the
		// columns line up with the label centres used for each row.
		Group group = new Group();
		group.setY(340);
		group.setX(100);
		group.addActor(tounament);
		group.addActor(splits1);
		group.addActor(played);
		group.addActor(splits2);
		group.addActor(rank);
		group.addActor(splits3);
		group.addActor(score);
		group.addActor(splits4);
		group.addActor(prize);
		addActor(group);
		
		sp = new ScrollPane(null);
		// Horizontal scrolling is off and vertical scrolling is on, so a long history scrolls only
		// up and down.
		sp.setScrollingDisabled(true, false);
		sp.setHeight(300);
		sp.setY(44);
		sp.setWidth(600);
		sp.setX(100);
		addActor(sp);
		
		buildHistory();
		
		addCloseButton();
	}
	/**
	 * Rebuilds the whole table from the history list and puts it into the scroll pane, replacing
	 * whatever the pane showed before; it does nothing once the dialog is closed.
	 */
	private void buildHistory(){
		
		if(!this.is_closed){
			sp.clear();
			Table table_in = new Table();
			// In libGDX, align value 2 is Align.top, so the rows stack from the top of the pane.
			table_in.align(2);
			for(final HashMap<String, Object> _his: history){
				// "t" and "ma" are copied into final locals because the click listener below
				// captures them for its own row.
				final long time = (Long) _his.get("t");
				final String macaddress = (String) _his.get("ma");
				Group g = new Group();
				Image row = new Image(tour_history_row_bg);
				g.addListener(new ClickListener(){
					@Override
					public void clicked(InputEvent event, float x, float y) {
						super.clicked(event, x, y);
						new GetTournamentDetailTask(getGame(), (EnterTournamentScreen) getGame().getScreen(), time, macaddress, TournamentHistoyDialog.this).execute();
					}
					
				});
				// The group gets the row image's size before any labels are added, because addText
				// and addRankText centre vertically on g.getHeight().
				g.setBounds(0, 0,row.getWidth(), row.getHeight());
				g.addActor(row);
				addText(65, "Classic", g, labelStyle);
				addText(195, to_date((Long) _his.get("t")), g, labelStyle2);
				// The "r" value is drawn in red and the "tt" value follows it in parentheses.
				addRankText(323, (Long) _his.get("r"), (Long) _his.get("tt"), g);
				addText(430, ""+(Long) _his.get("s"), g, labelStyle2);
				addText(520, ""+(Long) _his.get("p"), g,  labelStyle2);
				table_in.add(g);
				table_in.row();
			}
			sp.setWidget(table_in);
		}
		
		
	}
	/**
	 * Passes the record divided by 1000 to Date as milliseconds and formats the result as
	 * day-month-two-digit-year.
	 */
	private String to_date(Long record){
		Date date = new Date(record/1000);
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yy");
		return sdf.format(date);

	}
	
	/**
	 * Centres the label horizontally on x and vertically in the group; for example, a 40-wide
	 * label at x=195 starts at 175.
	 */
	private void addText(float x, CharSequence text, Group g, LabelStyle style){
		Label lable = new Label(text, style);
		lable.setX(x-lable.getWidth()/2);
		lable.setY(g.getHeight()/2-lable.getHeight()/2);
		g.addActor(lable);
	}
	/**
	 * Places the two labels side by side so the pair is centred on x. With x=323, a rank label 20
	 * wide and a bracket label 30 wide, the first starts at 323-10-15=298 and the second at
	 * 10+323-15=318, so together they span 298 to 348, centred at 323.
	 */
	private void addRankText(float x, long r, long t, Group g){
		
		Label lable = new Label(""+r, labelStyle3);
		Label lable2 = new Label("("+t+")", labelStyle2);
		lable.setX(x-lable.getWidth()/2-lable2.getWidth()/2);
		lable.setY(g.getHeight()/2-lable.getHeight()/2);
		lable2.setX(lable.getWidth()/2+x-lable2.getWidth()/2);
		lable2.setY(g.getHeight()/2-lable2.getHeight()/2);
		g.addActor(lable);
		g.addActor(lable2);
	}
	
}
