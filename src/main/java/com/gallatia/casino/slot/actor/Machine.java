/*
 * Drives the slot machine's reel area: 25 cards in five columns of five that scroll downward while
 * spinning, stop column by column and then show win highlights. spin() starts the roll, and act()
 * keeps each idle card moving one card height at a time. Once messageRecieved() has been called
 * and the timing rules allow it, act() hands each card a chain of AfterRepeatRollAction steps that
 * ends in StopRollRunnable. The last card's runnable re-enables spinning, notifies the screen and
 * corrects any card that disagrees with SlotMachineModel.spinResult. fire() then loops line,
 * particle and coin effects until terminate() clears them.
 */
package com.gallatia.casino.slot.actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.GLCommon;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AfterAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.gallatia.casino.audio.Audio;
import com.gallatia.casino.info.Profile;
import com.gallatia.casino.info.SlotMachineModel;
import com.gallatia.casino.slot.PlaySlotScreen;
import com.gallatia.casino.slot.effect.CollectCoinsEffectActor;
import com.gallatia.casino.slot.effect.Effect;
import com.gallatia.casino.slot.effect.ParticleEffectActor;
import com.gallatia.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 老虎機 ACTOR
 */
public class Machine extends Actor implements Effect {
	
	public static final int line_origin_x = 113;
	
	public static final int card_width = 115;
	public static final int card_length = 100;
	public static final int card_height = 105;
	public static final int card_origin_x = 120;
	
	/**
	 * Upper bound for random faces; generate5differentCards draws from 1 to 13 inclusive.
	 */
	public static int max_card_number = 13;// 10-s 11-b 12-w 13-j
	
	public static int card_origin_y = 85;
	
	
	/**
	 * Holds all 25 cards, added column by column, so child index / 5 is the column; spin,
	 * addStopActions, getCurrentCards and StopRollRunnable all rely on that order.
	 */
	protected Group cards = new Group();
	/**
	 * Cleared by spin() and set back only by the runnable queued on the last card (index 24), so a
	 * new spin cannot start while any reel is still settling.
	 */
	private boolean can_roll = true;

	

	/**
	 * is_rolling means act() should keep feeding roll moves; is_stop asks act() to switch to stop
	 * actions on its next frame.
	 */
	private boolean is_rolling;
	private boolean is_stop;
	private float rolling_time;
	
	/**
	 * A stop needs more than 0.51s of rolling; without a quick stop it also waits for more than
	 * 3s.
	 */
	private final float min_rolling_time = 0.51f;
	private final float max_rolling_time = 3.0f;
	private boolean is_message_recieved;
	/**
	 * Read by AfterRepeatRollAction and StopRollRunnable, which divide their step time by 1.2 when
	 * it is set.
	 */
	public boolean is_quick_roll;
	
	private final PlaySlotScreen screen;
	protected Rectangle rect;
	
	private ColorLineActor colorLine;
	private ParticleEffectActor.ParticleEffectGroup peGroup;
	private CollectCoinsEffectActor cceActor;

	/**
	 * The actor is 560 wide and 315 tall (three card heights) and starts at the reel origin; the
	 * listener, cards, clip rectangle and effect actors are all built here.
	 */
	public Machine(PlaySlotScreen screen) {
		setY(card_origin_y);
		setX(card_origin_x);
		setWidth(560f);
		setHeight(card_height*3);
		this.screen = screen;
		
		addListener(new ActorGestureListener(){
            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
            	tryQuickStop();
            }
            @Override
			public void fling(InputEvent event, float velocityX,
					float velocityY, int button) {
            	// Compares the squared speed, so 1000 means a fling faster than about 31.6 units
            	// per second starts a spin, and only while the spin button is enabled.
            	if(velocityX * velocityX + velocityY * velocityY > 1000){
            		LogUtil.info("machine fling!");
            		if(!screen.bg_button_spin.isDisabled())
            			screen.spin();
            	}
			}
        });
		
		initCardsFigure();
		// The clip rectangle is in screen pixels, scaled from an 800x480 layout; on a 1600-wide
		// screen, x becomes 220 and the width becomes 1190.
		rect = new Rectangle(Gdx.graphics.getWidth() * 110 / 800
			, Gdx.graphics.getHeight() * 85 / 480
			, Gdx.graphics.getWidth() * 595 / 800
			, Gdx.graphics.getHeight() * 312 / 480
			);
		
		colorLine = new ColorLineActor(screen.getGame());

		peGroup = new ParticleEffectActor.ParticleEffectGroup();
		cceActor = new CollectCoinsEffectActor(screen.getGame());
		cceActor.setCoinDisappearRunnable(new Runnable() {
			
			@Override
			public void run() {
				Actor smallcoin = screen.smallcoin;
				// Skips the pulse and the balance update when the coin already has two or more
				// actions queued, so a burst of coins does not stack up scale pulses.
				if(smallcoin.getActions().size < 2){
					smallcoin.addAction(Actions.after(Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.1f),Actions.scaleTo(1f, 1f, 0.1f))));
					Profile.update_balance();
				}
			}
		});
		
	}
	public Group getGroup(){
		return cards;
	}
	public PlaySlotScreen getScreen() {
		return screen;
	}
	/**
	 * Checks all 25 cards, including the two hidden ones in each column.
	 */
	public boolean hasPostDraw(){
		for(Actor c : cards.getChildren()){
			if(((Card)c).isPostDraw())
				return true;
		}
		return false;
	}
	public boolean canRoll() {
		return can_roll;
	}
	public ColorLineActor getLines() {
		return colorLine;
	}
	
	private void initCardsFigure(){
				
		// Types 10 to 13 use the letter regions; types 10 to 12 also get four animation frames,
		// and their still image is frame 1.
		for(int i = 1; i < 14; i++){
			String typeString = ""+i;
			if(i == 10)
				typeString = "s";
			else if(i == 11)
				typeString = "b";
			else if(i == 12)
				typeString = "w";
			else if(i == 13)
				typeString = "j";
			
			if(i == 10 || i == 11 || i ==12){
				for (int j = 0; j < 4; j++) {
					String typeStrings = typeString + (j + 1);
					Card.cards_animation_tr[i - 10][j] = new TextureRegionDrawable(Card.ta.findRegion(typeStrings));
				}
				typeString = typeString + "1";
			}
			Card.cards_tr[i] = new TextureRegionDrawable(Card.ta.findRegion(typeString));
		}
		
		// For each column, five distinct faces are placed from y = -20 upward in steps of 105
		// (-20, 85, 190, 295, 400); only the middle three fall inside the 85 to 400 window.
		for (int j = 0; j < 5; j++) {
			int[] faces = new int[5];
			generate5differentCards(faces);
			for(int i = 0; i < 5; i++){
				Card card = new Card(faces[i], j, screen);
				card.setType(faces[i]);
				card.setX(j * card_width + card_origin_x);
				card.setY(card_origin_y - 1 * card_height + i * card_height);
				cards.addActor(card);
				// When the previous result can be reused, the visible cards take it, reversed
				// because index 1 is the lowest card and result row 0 is the top: i=3 gets
				// results[j][0].
				if(SlotMachineModel.spinResult.can_be_reuse && i > 0 && i < 4){
					card.setType((int) SlotMachineModel.spinResult.results[j][3-i]);
				}
			}
		}
	}
	/**
	 * Re-rolls each face until it differs from all earlier ones; with 13 values and 5 slots this
	 * always ends.
	 */
	private void generate5differentCards(int[] faces){
		for (int i = 0; i < faces.length; i++) {
			faces[i] = MathUtils.random(max_card_number - 1) + 1;
			
			while(not_only_one(faces, i))
				faces[i] = MathUtils.random(max_card_number - 1) + 1;
		}
	}
	/**
	 * Looks only backward from index, so each new face is compared with the faces already chosen.
	 */
	private boolean not_only_one(int[] faces, int index){
		int current = faces[index];
		for (int i = index - 1; i >= 0; i--) {
			if(current == faces[i])
				return true;
		}
		return false;
	}
	
	
	/**
	 * Shared scratch buffers: getCurrentCards returns the same tempCards array on every call, so a
	 * later call overwrites what an earlier caller holds.
	 */
	private ArrayList<Card> tempListCards = new ArrayList<Card>();
	private Card[][] tempCards = new Card[5][3];
	/**
	 * Sorts by descending Y, so index 0 is the topmost card.
	 */
	private Comparator<Card> listCardsComparator = new Comparator<Card>() {			
			@Override
			public int compare(Card first, Card second) {
				return (int)(second.getY() - first.getY());
			}
		};
		
	/**
	 * col is 1-based, and row indexes all five sorted cards, so row 0 is the hidden top card and
	 * rows 1 to 3 are the visible ones.
	 */
	public Card getCurrentCard(int row, int col){
		tempListCards.clear();
		for(int i = (col - 1) * 5; i < col * 5; i++){
			tempListCards.add((Card) cards.getChildren().get(i));
		}
		Collections.sort(tempListCards, listCardsComparator);
		
		return tempListCards.get(row);
	}
	/**
	 * Returns [column][row] for the visible rows only: after sorting, it drops the top and bottom
	 * cards, so row 0 is the top visible card, matching spinResult.results.
	 */
	public Card[][] getCurrentCards(){
		for(int i = 0; i < 5; i++){
			tempListCards.clear();
			for(int j = i * 5; j < (i+1) * 5; j++){
				tempListCards.add((Card) cards.getChildren().get(j));
			}
			Collections.sort(tempListCards, listCardsComparator);
			
			for(int j = 0; j < 3; j++){
				tempCards[i][j] = tempListCards.get(j+1);
			}
		}
		return tempCards;
	}
	
	public void messageRecieved(){
		is_message_recieved = true;
	}
	/**
	 * Stops only after both the result message and the full 3s; stop() itself has no effect unless
	 * a roll is in progress.
	 */
	public void tryStop(){
		if(rolling_time > max_rolling_time && is_message_recieved){
			// can start animation
			stop();
		}
	}
	public void stop(){
		if(is_rolling)
			is_stop = true;
	}
	/**
	 * Marks the roll as quick even when it cannot stop yet; act() then stops as soon as the
	 * message is in and 0.51s have passed.
	 */
	public void tryQuickStop(){
		if(is_rolling){
			is_quick_roll = true;
			if(is_message_recieved && rolling_time > min_rolling_time){
				// can start animation
				stop();
			}
		}
	}
	/**
	 * Ignored until the previous spin has fully settled (can_roll).
	 */
	public void spin(){
		if(can_roll){
			inactiveAllPostDraw();
			can_roll = false;
			is_rolling = true;
			is_quick_roll = false;
			rolling_time = 0;
			is_message_recieved = false;
			
			colorLine.terminate();
			
			int num = 0;
			for(Actor cc : cards.getChildren()){
				Card c = (Card) cc;
				c.stopAnimation();
				
				// Each card starts with a short downward move of 7 per step; column 0 gets 10
				// steps (70 units) and column 4 gets 6 (42 units).
				int r = 10 - num / 5;
				SequenceAction sa = Actions.sequence();
				for (int i = 0; i < r; i++) {
					sa.addAction(Actions.moveBy(0, -7f, 0.006666f));
				}
				c.addAction(sa);
				// card_height / 15 is integer division giving 7, so nextY matches the summed
				// moveBy steps.
				c.setNextY(c.getY() - r * card_height / 15);

				num++;
			}
		}
	}
	/**
	 * Called once, from act(), when a stop is requested; every card gets a chain that runs after
	 * its current roll move finishes.
	 */
	public void addStopActions(){
		
		int num = 0;
		for(Actor c : cards.getChildren()){
			// Later columns roll longer before settling: column 0 gets 4 extra steps, column 1
			// gets 8, up to 20 for column 4, so the reels stop left to right.
			int repeats = (num/5) * 4 + 4;
			((Card)c).about_to_stop(repeats);
			c.addAction(new AfterRepeatRollAction(c, this, repeats, num));
			num++;
		}
	}
	@Override
	public void act(float delta) {
		super.act(delta);
		
		// Cleared every frame so Card can limit a sound to once per frame.
		Card.soundPlayed = false;
		
		cards.act(delta);
		
		colorLine.act(delta);
		peGroup.act(delta);
		cceActor.act(delta);
		
		if(is_rolling){
			// The stop chain is installed and is_rolling is cleared in the same frame, so the
			// idle-card moves below are not added again.
			if(is_stop){
				addStopActions();
				
				is_stop = false;
				is_rolling = false;
			}else{
				for(Actor c : cards.getChildren()){
					// A card gets a new one-card-height move only when its previous move has
					// ended, which keeps the reels scrolling continuously.
					if(c.getActions().size == 0){
						c.addAction(Actions.moveBy(0f, -card_height, 0.09999f));
						((Card)c).setNextY(c.getY() - card_height);
					}
				}
				
				rolling_time += delta;
				
				if(rolling_time > min_rolling_time && (rolling_time > max_rolling_time || is_quick_roll) && is_message_recieved){
					// can start animation
					stop();
				}
			}
		}
		
	}
	@Override
	public void draw(SpriteBatch spriteBatch, float parentAlpha) {
		// Ending and restarting the batch flushes earlier sprites so the scissor does not clip
		// them.
		spriteBatch.end();
		spriteBatch.begin();
		//setScissors for cards
        ScissorStack.pushScissors(rect);
		
        // The card group is drawn both beneath and above the color lines.
        cards.draw(spriteBatch, parentAlpha);
        
        colorLine.draw(spriteBatch, parentAlpha);
        
        cards.draw(spriteBatch, parentAlpha);
        
        
        //pop out scissor,allow to draw other things.
        spriteBatch.flush();
        ScissorStack.popScissors();
		
		peGroup.draw(spriteBatch, parentAlpha);
	
		cceActor.draw(spriteBatch, parentAlpha);
	}
	private void drawShadow(){
		GLCommon gl = Gdx.gl;
		gl.glEnable(GL20.GL_BLEND);
        gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        ShapeRenderer render = screen.getGame().getShapeRenderer();
        
        render.begin(ShapeRenderer.ShapeType.Filled);
        render.setColor(0f, 0f, 0f, 0.5f);
        render.rect(card_origin_x, card_origin_y, 560f, 300f);
        render.end();
        
        gl.glDisable(GL20.GL_BLEND);
	}
	
	@Override
	public void fire(final int level) {
		
		terminate();
		
		Runnable begin_effect_runnable = 
			new Runnable() {
			
			@Override
			public void run() {
				if(level == 0){
					peGroup.fire(MathUtils.random(1));
					
					long winning = SlotMachineModel.spinResult.balanceDiff;
					long bet = SlotMachineModel.getBet() * SlotMachineModel.getLine();
					// Coin count is scaled by the win over the total bet (bet times lines); with a
					// total bet of 200, a win of 1200 passes the 1x and 5x checks, giving 10 to 15
					// coins.
					if(bet * 10 <= winning){
						cceActor.setNum(MathUtils.random(5) + 15);
					}else if(bet * 5 <= winning){
						cceActor.setNum(MathUtils.random(5) + 10);
					}else if(bet * 1 <= winning){
						cceActor.setNum(MathUtils.random(5) + 5);
					}else
						cceActor.setNum(MathUtils.random(4) + 1);
					
					cceActor.fire(0);
				}
			}
		};
		
		SequenceAction sa = Actions.sequence();
		
		// Any win or bonus first shows all winning lines together twice before the per-line or
		// scatter steps.
		if(SlotMachineModel.spinResult.winInfo.size() != 0 || SlotMachineModel.spinResult.isBonusGame)
			normalWinSAPre(sa);
		
		if(SlotMachineModel.spinResult.isBonusGame)
			bonusWinSA(sa);
		else if(SlotMachineModel.spinResult.isFreeSpin)
			scatterWinSA(sa);
		else
			normalWinSA(sa);
		
		Action fireAction = 
			Actions.parallel(Actions.run(begin_effect_runnable),Actions.forever(sa));
		
		addAction(fireAction);
	}
	
/**
 * bonusLine is 1-based; for each column the card on that line is highlighted only if it is type
 * 11.
 */
private void bonusWinSA(SequenceAction sa) {
		
		long line = SlotMachineModel.spinResult.bonusLine;
		int[] order = ColorLineActor.line_orders[(int) (line - 1)];
		Card[][] cards = getCurrentCards();
		boolean position[] = new boolean[5];
		for(int i = 0; i < 5; i++){
			if(cards[i][order[i]].getType() == 11)
				position[i] = true;
		}
		
		Runnable one_line_run1 = getOneLineRunnable1(line, position);
		Runnable one_line_run2 = getOneLineRunnable2(line, position);
		
		sa.addAction(Actions.run(new Runnable() {
			
			@Override
			public void run() {
				Card.soundable = true;
			}
		}));
		sa.addAction(Actions.run(one_line_run1));
		sa.addAction(Actions.delay(1f));
		sa.addAction(Actions.run(one_line_run2));
		sa.addAction(Actions.delay(1f));
	}
	/**
	 * Records, per column, the row of a type 10 card (the lowest one if there are several), or -1.
	 */
	private void scatterWinSA(SequenceAction sa) {
		Card[][] cards = getCurrentCards();
		int[] position = new int[]{-1,-1,-1,-1,-1};
		for(int i = 0; i < 5; i++){
			for(int j = 0; j < 3; j++){
				if(cards[i][j].getType() == 10)
					position[i] = j;
			}
		}
		Runnable scatter_run1 = getScatterRunnable1(position);
		
		sa.addAction(Actions.run(new Runnable() {
			
			@Override
			public void run() {
				Card.soundable = true;
			}
		}));		
		sa.addAction(Actions.run(scatter_run1));
		sa.addAction(Actions.delay(1f));
		sa.addAction(Actions.run(scatter_run1));
		sa.addAction(Actions.delay(1f));
	}
	
	private void normalWinSA(SequenceAction sa) {
		boolean even = false;
		long line = 0;
		long len = 0;
		long value;
		for(Long l : SlotMachineModel.spinResult.winInfo){
			value = l;
			if(even){
				len = value;
				boolean[] position = new boolean[5];
				for(int i = 0; i < len; i++)
					position[i] = true;
				
				Runnable one_line_run1 = getOneLineRunnable1(line, position);
				Runnable one_line_run2 = getOneLineRunnable2(line, position);
				
				sa.addAction(Actions.run(new Runnable() {
					
					@Override
					public void run() {
						Card.soundable = true;
					}
				}));
				sa.addAction(Actions.run(one_line_run1));
				sa.addAction(Actions.delay(1f));
				sa.addAction(Actions.run(one_line_run2));
				sa.addAction(Actions.delay(1f));
			}else
				line = value;
			
			if(!even)
				even = true;
			else
				even = false;
		}
	}
	
	
	
	private Runnable getScatterRunnable1(final int[] position) {
		return new Runnable() {
			
			@Override
			public void run() {
				
				inactiveAllPostDraw();
				activePostDrawEnlargeAndShadow(position);
				
				int type = 0;
				// Packs one decimal digit per column, row + 1 or 0, with column 0 as the lowest
				// digit; position [0,-1,2,-1,1] gives 20301, and after adding 100000, 120301.
				for(int i = 4; i >= 0; i--){
					type *= 10;
					if(position[i] >= 0)
						type += position[i] + 1;
				}
				
				type += 100000;
				
				peGroup.fire(type);
			}
		};
	}
	
	private Runnable getOneLineRunnable1(final long line, final boolean[] position) {
		return new Runnable() {
			
			@Override
			public void run() {
				inactiveAllPostDraw();
				activePostDrawEnlargeAndShadow(line, position);
				
				// Same packing as the scatter runnable, taking each highlighted column's row from
				// the line's order.
				int type = 0;
				for(int i = 4; i >= 0; i--){
					type *= 10;
					if(position[i])
						type += ColorLineActor.line_orders[(int) line - 1][i] + 1;
				}
				
				type += 100000;
				
				peGroup.fire(type);
			}
		};
	}
	
	private Runnable getOneLineRunnable2(final long line, final boolean[] position) {
		return new Runnable() {
			
			@Override
			public void run() {
				
				inactiveAllPostDraw();
				
				activePostDrawEnlargeAndShadow(line, position);
				
				colorLine.setIsAlpha(false);
				colorLine.setLines(line - 1);
				colorLine.fire(0);
				
				peGroup.fire((int) (100 + line - 1));
			}
		};
	}
	private void normalWinSAPre(SequenceAction sa) {
		Runnable line_and_card_loop_runnable = 
			new Runnable() {
			
			@Override
			public void run() {
				
				inactiveAllPostDraw();
				colorLine.setIsAlpha(false);
				ArrayList<Long> templines = SlotMachineModel.spinResult.getWinline();
				
				// The bonus line is added 0-based and only if it is not already among the win
				// lines.
				if(SlotMachineModel.spinResult.isBonusGame)
					if(!templines.contains(SlotMachineModel.spinResult.bonusLine - 1))
							templines.add(SlotMachineModel.spinResult.bonusLine - 1);
				
				colorLine.setLines(templines);
				colorLine.fire(0);
				
			}
		};
		sa.addAction(Actions.run(line_and_card_loop_runnable));
		sa.addAction(Actions.delay(1f));
		sa.addAction(Actions.run(line_and_card_loop_runnable));
		sa.addAction(Actions.delay(1f));
		
		
	}
	
	@Override
	public void terminate() {
		
		clearActions();
		
		resetShadowAndScale();
		
		colorLine.terminate();
		
		peGroup.terminate();
		
		cceActor.terminate();
	}
	/**
	 * Touches only the 15 visible cards and clears postDraw directly, without clearing their
	 * actions.
	 */
	public void resetShadowAndScale(){
		
		Card[][] cards = getCurrentCards();
		
		for (Card[] cs : cards)
		{
			for (Card c : cs)
			{
				c.setScaleX(1);
				c.setScaleY(1);
				c.setColor(1f, 1f, 1f, 1f);
				c.postDraw = false;
			}
		}
		
	}
	/**
	 * Resets every visible card's actions and post-draw flag before a new highlight step.
	 */
	public void inactiveAllPostDraw(){
		Card[][] cards = getCurrentCards();
		for (Card[] cs : cards)
		{
			for (Card c : cs)
			{
				c.clearActionsAndReset();
				c.setPostDraw(false);
			}
		}
	}
	/**
	 * Shadows all 15 visible cards, then restores and enlarges, as post-drawn, the card on the
	 * 1-based line's row in each flagged column.
	 */
	public void activePostDrawEnlargeAndShadow(long line, boolean[] position){
		
		int[] order = ColorLineActor.line_orders[(int) (line - 1)];
		Card[][] cards = getCurrentCards();
		for (Card[] cs : cards)
		{
			for (Card c : cs)
			{
				c.setShadow();
			}
		}
		int i = 0;
		for (boolean p : position)
		{
			if(p)
			{
				cards[i][order[i]].clearActionsAndReset();

				cards[i][order[i]].setPostDraw(true);

				cards[i][order[i]].setEnlargeAction();
			}

			++i;
		}
		
	}
	/**
	 * Same as the line variant, but each entry is a row index; -1 skips that column.
	 */
	public void activePostDrawEnlargeAndShadow(int[] position){
		
		Card[][] cards = getCurrentCards();
		for (Card[] cs : cards)
		{
			for (Card c : cs)
			{
				c.setShadow();
			}
		}
		int i = 0;
		for (int p : position)
		{
			if(p >= 0)
			{
				cards[i][p].clearActionsAndReset();

				cards[i][p].setPostDraw(true);

				cards[i][p].setEnlargeAction();
			}

			++i;
		}
		
	}
	/**
	 * Fades the visible cards in from transparent over 0.5s; the hidden top and bottom cards keep
	 * their alpha.
	 */
	public void setOpenMachineAnimation(){
		
		Card[][] cards = getCurrentCards();
		for (Card[] cs : cards)
		{
			for (Card c : cs)
			{
				c.setColor(1f, 1f, 1f, 0f);
				c.addAction(Actions.alpha(1f, 0.5f));
			}
		}
	}
	/**
	 * Fades out all 25 cards, hidden ones included.
	 */
	public void setQuitMachineAnimation(){
		for(Actor c : cards.getChildren()){
			c.addAction(Actions.alpha(0f, 0.5f));
		}
	}
	/**
	 * A chain link in the stop sequence: it runs its own move only after the card's other actions
	 * finish, then, on completion, queues the next link with times - 1 until times reaches 0,
	 * which runs StopRollRunnable.
	 */
	public static class AfterRepeatRollAction extends AfterAction{
		Actor actor;
		Machine machine;
		int times;
		int num;
		public AfterRepeatRollAction(Actor target, Machine machine, int times, int num){
			this.actor = target;
			this.machine = machine;
			this.times = times;
			this.num = num;
			if(this.times > 0){
				float interval;
				if(machine.is_quick_roll)
					interval = 0.09999f / 1.2f;
				else
					interval = 0.09999f;
				
				// The last two steps each split one card height into five moves of 21 that slow
				// down: the factors run from 1.1 to 1.5 at times 2 and from 1.6 to 2.0 at times 1.
				if(this.times < 3){
					SequenceAction sa = Actions.sequence();
					for (int i = 0; i < 5; i++) {
						sa.addAction(Actions.moveBy(0, -21f, interval / 5 * (1f + (2 - this.times) * 0.5f + (i+1) * 0.1f)));
					}
					setAction(sa);
				}else{
					setAction(Actions.moveBy(0f, -105f, interval));
				}
			}else{
				setAction(Actions.run(new StopRollRunnable(num, machine)));
			}
		}

		@Override
		protected boolean delegate (float delta) {
			// Returns false until its wrapped action is done, so the next link is added only once.
			boolean complete = super.delegate(delta);
			if(!complete)
				return false;
			if(times == 0)
				return true;
			
			actor.addAction(new AfterRepeatRollAction(actor, machine, times - 1, num));
			return true;
		}

	}
	/**
	 * Snaps card num up onto the reel grid at the end of its stop chain, and after the last card
	 * also closes the spin.
	 */
	public static class StopRollRunnable implements Runnable{

		private int num;
		private Machine m;
		
		public StopRollRunnable(int num, Machine m) {
			this.num = num;
			this.m = m;
		}
		@Override
		public void run() {
			Actor c = m.getGroup().getChildren().get(num);
			float y = c.getY();
			// Reduces the offset to the 0 to 104 range; a card at Y=40 gives -165, then -60, then
			// 45, so it moves up 45 to land on Y=85.
			for (y = card_origin_y - 2 * card_height - y; y < 0; y = y + card_height) {}
			float interval;
			if(m.is_quick_roll)
				interval = 0.09999f / 1.2f;
			else
				interval = 0.09999f;
			
			// The snap moves in 21-unit steps that speed up as i grows, then covers the leftover
			// with a time proportional to its length.
			int r = (int)(y / 21f);
			float residue = y - r * 21;
			SequenceAction sa = Actions.sequence();
			for (int i = 0; i < r; i++) {
				sa.addAction(Actions.moveBy(0, 21f, interval / 5 * (2f - i * 0.1f)));
			}
			sa.addAction(Actions.moveBy(0, residue, residue * interval * (2f - r * 0.1f) / 105f));
			
			sa.addAction(Actions.run(new Runnable() {
				
				@Override
				public void run() {
					// Only the first card of each column plays the stop sound, so one sound plays
					// per reel.
					if(num%5 == 0)
						Audio.play_wheel_stop();
				}
			}));
			c.addAction(sa);
			// Card 24 is the last card of the last column to settle; Actions.after waits for its
			// snap to finish before spinning is re-enabled.
			if(num == 24){
				c.addAction(Actions.after(Actions.run(new Runnable() {
					
					@Override
					public void run() {
						m.can_roll = true;
						m.screen.onSpinOver();
						
						check_async();
					}
				})));
			}
			
		}
		
		/**
		 * Sets any visible card whose type differs from spinResult.results to the result type, and
		 * logs each mismatch and the overall outcome.
		 */
		private void check_async() {
			boolean ok = true;
			Card[][] cards = m.getCurrentCards();
			for (int i = 0; i < 5; i++) {
				for (int j = 0; j < 3; j++) {
					if(cards[i][j].type != SlotMachineModel.spinResult.results[i][j]){
						LogUtil.info("i: " + i + " j: " + j + " t1: " + cards[i][j].type + " t2: " + SlotMachineModel.spinResult.results[i][j] + " about_to_change_times: " + cards[i][j].about_to_change_times);
						cards[i][j].setType((int) SlotMachineModel.spinResult.results[i][j]);
						ok = false;
					}
				}
			}
			LogUtil.info("check_async : " + ok);
		}
		
	}
}
