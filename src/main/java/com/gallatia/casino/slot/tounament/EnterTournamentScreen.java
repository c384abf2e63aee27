/*
 * Builds the tournament entry screen. It has a top bar with avatar, lobby, level, coin balance,
 * buy and settings controls, then the entry button, history button, rules text, entry cost, prize
 * pool and a scrolling board of ten prize rows. The constructor only installs a loading task; init
 * reads atlases and fonts from the game's AssetManager, so it must run after those assets are
 * loaded. The entry cost comes from TournamentInfo.getBuyin for stage_choose, and both the prize
 * pool label and every row prize are derived from it.
 */
package com.gallatia.casino.slot.tounament;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.gallatia.casino.common.BackgroundActor;
import com.gallatia.casino.common.FacebookAvatarImage;
import com.gallatia.casino.common.ID;
import com.gallatia.casino.common.UglyButton;
import com.gallatia.casino.common.UglyDialog;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.casino.info.Profile;
import com.gallatia.casino.slot.MainSlotScreen;
import com.gallatia.casino.slot.SlotScreen;
import com.gallatia.casino.slot.actor.LevelAndExpBar;
import com.gallatia.casino.slot.actor.ScoreActor;
import com.gallatia.casino.slot.dialog.BuyCoinsDialog;
import com.gallatia.casino.slot.dialog.SettingDialog;
import com.gallatia.casino.slot.tounament.task.EnterRoomTask;
import com.gallatia.casino.slot.tounament.task.GetTournamentHistoryTask;
import com.gallatia.portbility.Toast;
import com.gallatia.util.Candy;
import com.gallatia.util.ShitAlgorithm;

public class EnterTournamentScreen extends SlotScreen {
	/**
	 * Main UI atlas, assigned in init; buildScrollPane and the enter button group both look up
	 * regions in it, so it must be set before either runs.
	 */
	TextureAtlas bgta;
	/**
	 * Kept as fields because buildScrollPane uses the large white and orange styles for each row's
	 * rank and prize text.
	 */
	Label.LabelStyle detailStyle3;
	Label.LabelStyle detailStyle33;

	public EnterTournamentScreen(TheGame game) {
		super(game);
		setLoadingTask(new EnterTournamentScreenLoadingTask(game));
	}

	@Override
	public void init() {
		AssetManager manager = getGame().getAssetManager();

		bgta = manager.get("ui/ui.atlas", TextureAtlas.class);
		
		Label.LabelStyle contentStyle = new Label.LabelStyle(manager.get(
				"font/font1_16.fnt", BitmapFont.class), Color.WHITE);
		Label.LabelStyle contentStyle2 = new Label.LabelStyle(manager.get(
				"font/font1_16.fnt", BitmapFont.class), Color.ORANGE);
		Label.LabelStyle detailStyle2 = new Label.LabelStyle(manager.get(
				"font/font1_24.fnt", BitmapFont.class), Color.ORANGE);
		
		detailStyle3 = new Label.LabelStyle(manager.get(
				"font/font1_32.fnt", BitmapFont.class), Color.WHITE);
		detailStyle33 = new Label.LabelStyle(manager.get(
				"font/font1_32.fnt", BitmapFont.class), Color.ORANGE);
		
		TextureAtlas.AtlasRegion bg = bgta.findRegion("tour/bg_tour");

		BackgroundActor background = new BackgroundActor(bg);
		getStage().addActor(background);
		
		Group topThings = new Group();
		TextureAtlas.AtlasRegion top1 = bgta.findRegion("top21");
		
		Image top1_image = new Image(top1);
		top1_image.setX(0);
		top1_image.setY(428);
		topThings.addActor(top1_image);
		
		TextureAtlas.AtlasRegion top2 = bgta.findRegion("top22");
		Image top2_image = new Image(top2);
		top2_image.setX(400);
		top2_image.setY(428);
		topThings.addActor(top2_image);
		
		
		TextureAtlas.AtlasRegion facebookp = bgta.findRegion("button_image");
		TextureRegionDrawable facebookd = new TextureRegionDrawable(facebookp);
		FacebookAvatarImage facebook = new FacebookAvatarImage(facebookd);
		facebook.setX(26);
		facebook.setY(412);
		topThings.addActor(facebook);
		
		TextureAtlas.AtlasRegion frame0 = bgta.findRegion("kuang");  
		Image frame = new Image(frame0);
		// Shows only the player's ID for 3 seconds when ID.getName() is empty, otherwise a
		// greeting with name and ID for 1 second.
		frame.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				
					if(ID.getName().equalsIgnoreCase(""))
					{
						Toast.showText("ID: " + ID.getIDbyType(), 3000);
					}
					else
					{
						Toast.showText("Good Luck! " + ID.getName()+"\nID: " + ID.getIDbyType(), 1000);
					}
			}
		});
		frame.setX(18);
		frame.setY(405);
		topThings.addActor(frame);
		
		
		TextureAtlas.AtlasRegion lobby0 = bgta.findRegion("button_lobby");
		UglyButton lobby = new UglyButton(lobby0);

		lobby.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				gotoLobby();
			}
		});
		lobby.setX(100);
		lobby.setY(430);
		topThings.addActor(lobby);
		

		TheGame g = getGame();
		LevelAndExpBar lb = new LevelAndExpBar(g);
		lb.setPosition(210, 433);

		topThings.addActor(lb);
		
		TextureAtlas.AtlasRegion coin_bg_tex = bgta.findRegion("bg_coins");
		Image coin_bg = new Image(coin_bg_tex);
		coin_bg.setX(450);
		coin_bg.setY(430);
		topThings.addActor(coin_bg);
		

		TextureAtlas.AtlasRegion buy0 = bgta.findRegion("button_buy");
		UglyButton buy = new UglyButton(buy0);
		buy.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				BuyCoin();
			}
		});
		buy.setX(595);
		buy.setY(432);
		topThings.addActor(buy);
		
		

		// coin centered at 478,457
		TextureAtlas.AtlasRegion smallcoin0 = bgta.findRegion("smallcoin");
		final Image smallcoin = new Image(smallcoin0);
		smallcoin.setX(478 - smallcoin.getDrawable().getMinWidth() / 2);
		smallcoin.setY(457 - smallcoin.getDrawable().getMinHeight() / 2);
		// Origin set to the image centre so any rotation or scaling pivots on the coin's centre
		// point.
		smallcoin.setOrigin(smallcoin.getDrawable().getMinWidth() / 2,
				smallcoin.getDrawable().getMinHeight() / 2);
		topThings.addActor(smallcoin);

		ScoreActor coin_number = new ScoreActor(g) {

			// Displayed coin count; it starts at 0 so the first act call snaps it to the current
			// balance instead of counting up from zero.
			long show;

			@Override
			public void act(float delta) {
				super.act(delta);

				if (show == 0) {
					show = Profile.getBalance();
				}

				// Each frame the shown value, the live balance and 100 are passed to
				// ShitAlgorithm.IntegerApproach, and getScore returns what it yields. If the
				// balance really is 0, show stays 0 and the snap above repeats every frame without
				// effect.
				show = ShitAlgorithm.IntegerApproach(show,
						Profile.getBalance(), 100);
			}

			@Override
			public long getScore() {
				return show;
			}
		};
		
		coin_number.setColor(1f, 1f, 0f, 1f);
		coin_number.setPos(542, 472);
		coin_number.showSmallNumber = true;
		
		topThings.addActor(coin_number);
		
		TextureAtlas.AtlasRegion setting0 = bgta.findRegion("button_setting");
		UglyButton setting = new UglyButton(setting0);
		setting.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				gotoSetting();
			}
		});
		setting.setX(700);
		setting.setY(430);
		topThings.addActor(setting);
		
		getStage().addActor(topThings);
		

		
		
		// Created only after bgta is assigned because its enter field looks up a region during
		// construction; the group's origin at (210, 60) is where the button ends up centred.
		Enter_tour_button_group buttons = new Enter_tour_button_group();
		
		buttons.setX(210);
		buttons.setY(60);
		getStage().addActor(buttons);
		
		TextureAtlas.AtlasRegion history_tex = bgta.findRegion("tour/button_tour_history");
		
		UglyButton history= new UglyButton(history_tex);
		
		history.setX(530);
		history.setY(378);
		
		history.setClickListener(new UglyButton.ButtonClickedListener() {
			
			@Override
			public void onClicked() {
				gotoHistory();
			}
		});
		
		getStage().addActor(history);
		
		TextureAtlas.AtlasRegion title50_tex = bgta.findRegion("tour/50players");
		Image title50 = new Image(title50_tex);
		title50.setX(120);
		title50.setY(300);
		getStage().addActor(title50);
		
		TextureAtlas.AtlasRegion timeBoard_tex = bgta.findRegion("tour/bg_time");
		Image timeBoard = new Image(timeBoard_tex);
		timeBoard.setX(120);
		timeBoard.setY(95);
		getStage().addActor(timeBoard);
		
		Label explain = new Label("Compete with up to 49 players. Spin\nthe reels to earn as many points as \npossible. The top 10 players win the\nchips seenon the prize board!", contentStyle);
		// 1 = centered
		explain.setAlignment(1);
		explain.setX(100);
		explain.setY(210);
		getStage().addActor(explain);
		
		// Entry cost for stage_choose; it is also the base for the prize pool below and for every
		// row prize in buildScrollPane.
		long buyinmoney = TournamentInfo.getBuyin(stage_choose);
		String Label_cost = "ENTRY COST:$" + buyinmoney;
		Label entry_cost = new Label(Label_cost, detailStyle2);
		entry_cost.setX(110); 
		entry_cost.setY(165);
		getStage().addActor(entry_cost);
		
		// The pool is 45 times the entry cost, e.g. a 1000 buy-in shows PRIZE POOL:$45000.
		long prize_pool = buyinmoney * 45;
		String Label_prize_pool = "PRIZE POOL:$" + prize_pool;
		Label prize_pool_label = new Label(Label_prize_pool, contentStyle2);
		prize_pool_label.setX(460); 
		prize_pool_label.setY(340);
		getStage().addActor(prize_pool_label);
		
		String time_last = "8 min";
		Label eight_minutes = new Label(time_last, detailStyle3);
		eight_minutes.setX(180); 
		eight_minutes.setY(110);
		getStage().addActor(eight_minutes);
		
		TextureAtlas.AtlasRegion arrow_tex = bgta.findRegion("tour/arrow");
		Image arrow = new Image(arrow_tex);
		arrow.setX(490);
		arrow.setY(20);
		getStage().addActor(arrow);
		
		
		ta = manager.get("title/title.atlas",TextureAtlas.class);
		
		ScrollPane sp = new ScrollPane(null);
		// Horizontal scrolling is off and vertical is on; the pane spans x 240 to 840 and y 44 to
		// 344.
		sp.setScrollingDisabled(true, false);
		sp.setHeight(300);
		sp.setY(44);
		sp.setWidth(600);
		sp.setX(240);

		getStage().addActor(sp);
		// Added to the stage before it is filled; buildScrollPane clears and replaces its widget,
		// so calling it again with another buy-in rebuilds the board.
		buildScrollPane(sp, buyinmoney);
		
		TextureAtlas.AtlasRegion trophy = ta.findRegion("title1");
		Image trophy_image = new Image(trophy);
		trophy_image.setScale(0.5f);
		trophy_image.setX(20);
		trophy_image.setY(205);
		getStage().addActor(trophy_image);
		
		TextureAtlas.AtlasRegion girl = bgta.findRegion("db_girl");
		Image girl0 = new Image(girl);
		// A negative X scale mirrors the image about its origin, which stays at the bottom-left by
		// default, so the figure extends leftward from x = 800.
		girl0.setScaleX(-1);
		girl0.setX(800);
		girl0.setY(-30);
		getStage().addActor(girl0);

		
	}
	
	
	private void buildScrollPane(ScrollPane sp, long buyinmoney)
	{
		sp.setWidget(null);
		Table table_in = new Table();
		// 2 = top
		table_in.align(2);
		// Ten rows for ranks 1 to 10; i + 1 is the rank passed to Candy.integer3order.
		for(int i = 0; i < 10  ; i++)
		{
			Group g  = new Group();
			Image row = new Image(bgta.findRegion("tour/bg_ranking"));
			
			// The group is 20 taller than its row image, leaving space between rows in the table;
			// addText accounts for this offset when placing text.
			g.setBounds(0, 0, row.getWidth(), row.getHeight() + 20);
			
			g.addActor(row);
			
			addText(30, Candy.integer3order(i+1), g, detailStyle3);
			// Prize is prize_pool[i] × buy-in / 1000, multiplying before dividing; e.g. an entry
			// of 250 with a 2000 buy-in shows $500.
			addText(140, "$" + TournamentInfo.prize_pool[i]*buyinmoney/1000, g, detailStyle33);
			table_in.add(g);
			table_in.row();
		}
		sp.setWidget(table_in);
	}
	
	private void addText(float x, CharSequence text, Group g, Label.LabelStyle style)
	{
		Label lable  = new Label(text, style);
		// Centres the label horizontally on x. Vertically it subtracts 10 from the group's
		// mid-height, which equals the row image's mid-height because the group is 20 taller, so
		// the text sits centred on the image.
		lable.setX(x - lable.getWidth()/2);
		lable.setY(g.getHeight()/2 - lable.getHeight()/2 - 10);
		g.addActor(lable);
				
	}
	
	
	private void gotoHistory()
	{
		new GetTournamentHistoryTask(getGame(), this).execute();
	}
	 
	
	class Enter_tour_button_group extends Group
	{
		
		
		public UglyButton enter = new UglyButton(bgta.findRegion("button_tour_enter"))
		{

			// hit area extends half the button size beyond each edge
			@Override
			public Actor hit(float x, float y, boolean touchable) {
				// Returns this for any point inside the enlarged box, e.g. for a 100-wide button
				// an x from -50 to 150 is accepted. It never calls the default hit test, so the
				// touchable flag is not consulted.
				Actor o = this;
				
				if(x < - getWidth()/2)
				{
					o = null;
				}
				else if(x > getWidth()* 3/2)
				{
					o = null;
				}
			
				else if(y < - getHeight()/2)
				{
					o = null;
				}
				else if(y > getHeight()* 3/2)
				{
					o= null;
				}
				return o;
			}
			
		};
		public Enter_tour_button_group()
		{
			
			
			// Shifts the button by half its minimum size so it is centred on the group's origin.
			enter.setX(-enter.getMinWidth()/2);
			enter.setY(-enter.getMinHeight()/2);
			
			enter.setClickListener(new UglyButton.ButtonClickedListener() {
				
				@Override
				public void onClicked() {
					new EnterRoomTask(getGame()).execute();
				}
			});
			
			addActor(enter);
		}
		
		
	}
	
	static int buttons_x;
	static int buttons_y;
	
	TextureAtlas ta;
	
	/**
	 * Stage whose buy-in init reads; set to 1 in this class.
	 */
	long stage_choose = 1;
	
	
	
	
	
	
	
	public void gotoLobby() {
		// The screen change is posted to run on the render thread before the next frame, rather
		// than from inside the click listener that triggered it.
		Gdx.app.postRunnable(new Runnable() {
			@Override 
			public void run() {
				getGame().changeScreen(new MainSlotScreen(getGame(), false));
			}
		});
	}  
	
	public void gotoSetting()
	{
		UglyDialog setting_dialog = new SettingDialog(getGame(), this);
        setting_dialog.show();
    }
	public void BuyCoin() {
		new BuyCoinsDialog(getGame(), this).show();
	} 
	
	@Override
	public boolean onBackKeyClicked() {
		boolean result;
		// If the base class handles the back key this returns true; otherwise it goes to the lobby
		// and still returns false.
		if(super.onBackKeyClicked())
		{
			result = true;
		}
		else
		{
			gotoLobby();
			result = false;
		}
		return result;
		
	}

}
