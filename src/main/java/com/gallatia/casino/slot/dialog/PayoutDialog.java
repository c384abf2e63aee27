/*
 * Shows a three-page payout table for the current slot stage. The left and right arrow buttons
 * page through it, and a back button closes it. The constructor reads the stage from
 * SlotMachineModel, builds five label colors and the payout table from StageConfiguration, and
 * builds one Group per page. All three groups are added hidden, and changeContent shows only the
 * one at index. The page groups are inner classes, so they read color, payouts and the game
 * through the enclosing dialog and must be built after those fields are set. The Dialogable is
 * cast to PlaySlotScreen to get the button row height, so the dialog expects to be opened from
 * that screen.
 */
package com.gallatia.casino.slot.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.gallatia.casino.common.Dialogable;
import com.gallatia.casino.common.UglyButton;
import com.gallatia.casino.common.UglyDialog;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.casino.info.BonusInfo;
import com.gallatia.casino.info.SlotMachineModel;
import com.gallatia.casino.info.StageConfiguration;
import com.gallatia.casino.slot.PlaySlotScreen;
import com.gallatia.casino.slot.actor.Card;

public class PayoutDialog extends UglyDialog{

	private  Group[] payout = new Group[3];
	TextureRegionDrawable bg = new TextureRegionDrawable();
	/**
	 * Starts at 1, so the dialog opens on the symbol payout page; the arrow handlers keep it in
	 * 0..2.
	 */
	int index = 1;
	private UglyButton left;
	private UglyButton right;
	private UglyButton mid;
	private Color[] color = new Color[5];
	
	private long[][] payouts ;
	public PayoutDialog(TheGame game, Dialogable dialogable, TextureAtlas bgta) {
		super(game, dialogable);
		
		int stage =SlotMachineModel.getStage();
		for(int i = 0; i < 5; ++i)
		{
		 // The config holds 0-255 RGB values per color slot and stage; dividing by 255 gives
		 // Color's 0-1 range.
		 color[i] = new Color(StageConfiguration.payout_color[i][stage][0]/255.0f, StageConfiguration.payout_color[i][stage][1]/255.0f, StageConfiguration.payout_color[i][stage][2]/255.0f, 1);
		}
		
		// Rows are indexed by symbol: SecondPayoutGroup reads rows 1..9 and ThirdPayoutGroup reads
		// rows 10..13.
		payouts = StageConfiguration.payouts[SlotMachineModel.getStage()];
		
		int buttonY = ((PlaySlotScreen)dialogable).payout_buttonY;
		
		
		// The stage's payout image replaces the base dialog background, sized to its region and
		// centered at (400, 240).
		bg = new TextureRegionDrawable( new TextureRegion(bgta.findRegion("payout_bg")));
		background.setDrawable(bg);
		background.setWidth(background.getDrawable().getMinWidth());
		background.setHeight(background.getDrawable().getMinHeight());
		background.setX(400 - background.getDrawable().getMinWidth()/2);
		background.setY(240 - background.getDrawable().getMinHeight()/2);
		
		// Must come after color and payouts are set, because the group constructors read both.
		payout[0] = new FirstPayoutGroup();
		payout[1] = new SecondPayoutGroup();
		payout[2] = new ThirdPayoutGroup();
		
		for(int i = 0; i < 3; ++i)
		{
			payout[i].setY(StageConfiguration.payout_dialog_y[SlotMachineModel.getStage()]);
			payout[i].setVisible(false);
			addActor(payout[i]);
		}
		
		// Shows the page for the initial index before any button is created.
		changeContent();
		
		mid = new UglyButton(bgta.findRegion("back"));
		mid.setX(400 - mid.getMinWidth()/2);
		// The back button adds a second stage offset on top of the row offset the arrows use.
		mid.setY(buttonY - mid.getMinHeight()/2 + StageConfiguration.payout_dialog_button_y[SlotMachineModel.getStage()] + StageConfiguration.payout_dialog_button_y_off[SlotMachineModel.getStage()]);
		setButtonClickedRunable(mid, new Runnable()
		{

			@Override
			public void run() {
				dismiss();
			}
			
		});
		addActor(mid);
		
		left = new UglyButton(bgta.findRegion("left")){

			@Override
			public Actor hit(float x, float y, boolean touchable) {
				// Mirrors negative coordinates and halves y before the normal hit test, so touches
				// outside the arrow still hit; e.g. x = -20 is tested as 20, and y = 2 * height is
				// tested as height.
				if(x < 0)
					x = -x;
			    if(y < 0)
			    	y = -y;
			    y = y/2;
				return super.hit(x, y, touchable);
			}
			
		};
		left.setX(400 - mid.getMinWidth()/2 - left.getMinWidth() - 10);
		left.setY(buttonY - left.getMinHeight()/2 + StageConfiguration.payout_dialog_button_y[SlotMachineModel.getStage()]);
		setButtonClickedRunable(left, new Runnable()
		{

			@Override
			public void run() {
				// Adding 3 before the decrement keeps the value non-negative, so 0 becomes
				// (0+3-1)%3 = 2 instead of -1.
				index+=3;
				index--;
				index = index%3;
				changeContent();
			}
			
		});
		addActor(left);
		
		right = new UglyButton(bgta.findRegion("right")){

			@Override
			public Actor hit(float x, float y, boolean touchable) {
				// Halves x and mirrors then halves y, which stretches the hit area to the right;
				// e.g. x = 2 * width is tested as width.
				x = x/2;
			    if(y < 0)
			    	y = -y;
			    y = y/2;
				return super.hit(x, y, touchable);
			}
		};
		right.setX(400 + mid.getMinWidth()/2 + 10);
		right.setY(buttonY - right.getMinHeight()/2 + StageConfiguration.payout_dialog_button_y[SlotMachineModel.getStage()]);
		setButtonClickedRunable(right, new Runnable()
		{

			@Override
			public void run() {
				// The modulo wraps page 2 back to 0.
				index++;
				index = index%3;
				changeContent();
			}
			
		});
		addActor(right);
	}
	private void changeContent()
	{
		for(int i = 0; i < 3; ++i)
		{
			if(index == i){
				payout[i].setVisible(true);
			}else
				payout[i].setVisible(false);
		}
	}
	public class FirstPayoutGroup extends Group{
		/**
		 * Has 51 slots so that lines[i] holds region payout/i for i in 1..50; slot 0 stays null.
		 */
		TextureRegion[] lines = new TextureRegion[51];
		public FirstPayoutGroup()
		{
			BitmapFont font = (BitmapFont)getGame().getAssetManager().get("font/font.fnt");
			BitmapFont font_16 = (BitmapFont)getGame().getAssetManager().get("font/font_16_1.fnt");
			LabelStyle style = new LabelStyle(font, color[0]);
			LabelStyle style1 = new LabelStyle(font_16, color[3]);

			TextureAtlas ta = ((TextureAtlas) getGame().getAssetManager().get("ui/ui.atlas"));
			for(int i = 1; i <= 50; ++i)
			{
				lines[i] = ta.findRegion("payout/"+i);
			}
			
			Label label1 = new Label("GAME RULES", style);
			label1.setX(400 - label1.getTextBounds().width/2);
			label1.setY(350);
			addActor(label1);
			
			String rule_text = "All symbols pay left to right except scatter and bonus.\n\n"
					+ "Scatter and bonus wins are paid in addition to payline wins.\n\n"
					+ "The highest win is paid on each payline.\n\n"
					+"The number of winning lines is multiplied by your bet amount.";
			Label label2 = new Label(rule_text,style1);
			label2.setX(150);
			label2.setY(150);
			label2.setWrap(true);
			label2.setWidth(255);
			label2.setAlignment(Align.left);
			
			addActor(label2);
			
			addLines();
		}
		
		public void addLines()
		{
			
			int total = StageConfiguration.stage_max_line[SlotMachineModel.getStage()];
			// smallest column count t (from 3) with t*t+t >= total
			int t;
			for(t = 3; t*t+t < total; ++t);
			int ox = 650;
			int w = 80;
			int h = 50;
			float scale = 1;
			// More columns mean smaller images; e.g. total = 20 gives t = 4 (4*4+4 = 20), so the
			// scale is 0.8.
			if(t == 4)
				scale = 0.8f;
			else if(t == 5)
				scale = 0.6f;
			// The top row's y is 200 plus half the scaled grid height, so the grid is vertically
			// centered on 200; e.g. total = 20, t = 4 gives (19/4)*50 = 200 plus one region
			// height, times 0.8, halved.
			int oy = (int)(200+((total - 1)/t*h+lines[1].getRegionHeight())*scale/2);
			for(int i = 0; i < total; ++i)
			{
				int row = i/t;
				int col = i%t;
				Image line = new Image(lines[i+1]);
				line.setScale(scale);
				// Columns are right-aligned to ox = 650: the last column (col = t-1) ends at 650,
				// and each earlier column moves left by w*scale.
				line.setX(ox+(col-t+1)*w*scale-lines[i+1].getRegionWidth()*scale);
				line.setY(oy-row*h*scale);
				addActor(line);
			}
		}
	}
	public class SecondPayoutGroup extends Group{
		public SecondPayoutGroup()
		{
			BitmapFont font = (BitmapFont)getGame().getAssetManager().get("font/font_16.fnt");
			LabelStyle styleO = new LabelStyle(font, color[4]);
			LabelStyle styleW = new LabelStyle(font, color[2]);
			
			
			int interval_w = 100;
			int interval_h = 145;
			
			
			TextureRegionDrawable[] cards_tr = Card.cards_tr;
			// The nine regular symbols, cards_tr[1..9], are laid out five per row, and each column
			// is centered on x = col*100+200.
			for(int i = 0; i < 9; ++i)
			{
				int row = i/5;
				int col = i%5;
				Image card = new Image(cards_tr[i+1]);
				card.setScale(0.6f);
				card.setX(col*interval_w+interval_w*2 - cards_tr[i+1].getMinWidth()*card.getScaleX()/2);
				card.setY(320 - interval_h*row);
				addActor(card);
				
				long[] payout = payouts[i+1];
				// Each entry in the row gets a count label counting down from 5, so the first
				// entry is shown as "5-", and each pair sits 20 units below the previous one.
				int times = 6;
				for(long pay:payout)
				{
					times--;
					Label label = new Label(times+"-", styleO);
					label.setX(col*interval_w+interval_w*2 - 25);
					label.setY(297 - interval_h*row-(5-times)*20);
					addActor(label);
					
					Label label2 = new Label(""+pay, styleW);
					label2.setX(col*interval_w+interval_w*2 - 4);
					label2.setY(297 - interval_h*row-(5-times)*20);
					addActor(label2);
				}
			}
		
		}
	}
	public class ThirdPayoutGroup extends Group{
		public ThirdPayoutGroup()
		{
			BitmapFont font = (BitmapFont)getGame().getAssetManager().get("font/font_16.fnt");
			BitmapFont font_1 = (BitmapFont)getGame().getAssetManager().get("font/font_16_1.fnt");
			LabelStyle styleO = new LabelStyle(font, color[4]);
			LabelStyle style = new LabelStyle(font_1, color[1]);
			LabelStyle styleW = new LabelStyle(font, color[2]);
			
			TextureRegionDrawable[] cards_tr = Card.cards_tr;
			// Special symbols are paired by position with text_s and with the payout row indices
			// in s.
			TextureRegionDrawable[] cards = {cards_tr[12], cards_tr[11], cards_tr[10], cards_tr[13]};
			// BonusInfo.title is read at stage-1, so stage 1 uses entry 0.
			String bonusgamename = BonusInfo.title[SlotMachineModel.getStage()-1];
			String[] text_s = {"WILD replaces with any other symbol except Scatter and Bonus.",
					"At least 3 BONUS symbols anywhere on an active payline activate "+bonusgamename+" bonus game.",
					"At least 3 SCATTER symbols anywhere on the reels activates the free spins.",
					"Roll 5 JACKPOT on any payline and you will win all the JACKPOT pool!"};
			int[] s = {12, 11, 10, 13};
			
			for(int i = 0; i < 4; ++i)
			{
				Image card = new Image(cards[i]);
				card.setScale(0.8f);
				card.setX(i*140+190 - cards[i].getMinWidth()/2*card.getScaleX());
				card.setY(290);
				addActor(card);
				
				Label text = new Label(text_s[i], style);
				// The text box is 1.25 times the card width, the inverse of the 0.8 image scale,
				// and is centered on the same x as the card.
				text.setX(i*140+190 - cards[i].getMinWidth()/2*1.25f);
				text.setY(185);
				text.setWidth(cards[i].getMinWidth()*1.25f);
				text.setHeight(100);
				text.setWrap(true);
				text.setAlignment(Align.top | Align.left);
				addActor(text);
				
				int t = 6;
				// Pay lines start below the measured height of the wrapped text and move 20 units
				// down per entry.
				int h = (int) (265 - text.getTextBounds().height);
				// The separator depends on the column: " - " for WILD and SCATTER, " X " for
				// BONUS, and none for JACKPOT.
				String[] s1 = {" - ", " X ", " - ",""};
				for(long pay:payouts[s[i]])
				{
					t--;
					h -= 20;
					// A zero entry is skipped after the count and y have already stepped, so the
					// rows that follow keep their own count and spacing.
					if(pay == 0)
						continue;
					int offx = 0;
					// Labels in the first column are shifted 10 units left.
					if(i == 0)
						offx = -10;
					Label label = new Label(t+s1[i], styleO);
					label.setX(i*140+190 - 25+offx);
					label.setY(h);
					addActor(label);
					
					Label label2 = new Label(pay+"", styleW);
					label2.setX(i*140+190-25+label.getTextBounds().width+offx);
					label2.setY(h);
					addActor(label2);
				
				}
				// Only the jackpot column gets a Total line showing this stage's jackpot pool
				// divided by 100, centered on the column.
				if(i == 3)
				{
					h -= 22;
					Label label = new Label("Total:", styleO);
					label.setX(i*140+190-label.getTextBounds().width/2);
					
					label.setY(h);
					addActor(label);
					
					h -= 30;
					Label label2 = new Label(""+SlotMachineModel.jackpot[SlotMachineModel.getStage()]/100, styleW);
					label2.setX(i*140+190-label2.getTextBounds().width/2);
					label2.setY(h);
					addActor(label2);
				}
				
			}
		}
	}
}
