/*
 * Runs the bonus round of a five-column slot machine as a single actor: 25 cards scroll downward
 * in a clipped window, and three spins decide which symbols in the fifteen visible cells are won.
 * spin() starts the roll and invents this spin's result in SlotMachineModel.spinResult. act()
 * keeps the cards moving until stop() sets a flag, then queues AfterRepeatRollAction chains that
 * slow each column down. The last card's StopRollRunnable snaps it onto the grid, re-enables
 * rolling and calls onSpinOver. onSpinOver reveals bonus symbols, then either rolls again or
 * tallies the win and reports it with BonusGameFinishedTask.
 */
package com.gallatia.casino.slot.stage.starbattle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AfterAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.gallatia.casino.audio.Audio;
import com.gallatia.casino.info.Profile;
import com.gallatia.casino.info.SlotMachineModel;
import com.gallatia.casino.slot.PlaySlotScreen;
import com.gallatia.casino.slot.actor.Card;
import com.gallatia.casino.slot.actor.ColorLineActor;
import com.gallatia.casino.slot.actor.Machine;
import com.gallatia.casino.slot.effect.Effect;
import com.gallatia.casino.slot.effect.ParticleEffectActor;
import com.gallatia.casino.slot.task.BonusGameFinishedTask;
import com.gallatia.casino.slot.tounament.TournamentInfo;
import com.gallatia.portbility.ProgressDialog;
import com.gallatia.util.LogUtil;
import com.gallatia.util.network.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class StarBattleBonusMachine extends Actor implements Effect
{
	/**
	 * Holds all 25 cards in column-major order, so child index = column * 5 + row at creation;
	 * five per column, of which only the middle three after sorting by Y are visible.
	 */
	protected Group cards = new Group();
	public static final int line_origin_x = 113;
	public static final int card_width = 115, card_height = 105, card_origin_x = 120, card_origin_y = 85;
	public static final int card_length = 100;
	private static int max_card_number = 9;
	private float rolling_time;
	private final PlaySlotScreen screen;
	/**
	 * Score per bonus symbol, indexed by type - 1: type 1 pays 4, type 4 pays 1.
	 */
	public static final int[] symbol_score = { 4, 3, 2, 1 }; 
	/**
	 * Scratch storage reused by getCurrentCard and getCurrentCards, so the array they return is
	 * overwritten on every call.
	 */
	private ArrayList<Card> tempListCards = new ArrayList<Card>();
	private Card[][] tempCards = new Card[5][3];
	/**
	 * Clip area in screen pixels, scaled from an 800x480 layout in the constructor.
	 */
	protected Rectangle rect;
	private ColorLineActor colorLine;
	private ParticleEffectActor.ParticleEffectGroup peGroup;
	private boolean is_stop, is_rolling;
	private boolean is_message_recieved;
	public boolean is_quick_roll;
	private Label label;
	/**
	 * One hidden overlay card per visible cell, [column][row], with row 0 the lowest visible row;
	 * a visible overlay marks a bonus symbol already won this round.
	 */
	private Group[][] bonusResults = new Group[5][3];
	/**
	 * Spins left in the current bonus round; onSpinOver counts it down and resets it to 3 when it
	 * ends the round.
	 */
	private int freeBonusTimeLeft = 3;
	/**
	 * False from spin() until the last card of the last column has stopped.
	 */
	private boolean can_roll = true;
	private final float min_rolling_time = 0.51f, max_rolling_time = 3;

	public void setFullBonusTime()
	{
		freeBonusTimeLeft = 3;
	}
	public Group getGroup()
	{
		return cards;
	}
	public PlaySlotScreen getScreen()
	{
		return screen;
	}

	public boolean hasPostDraw()
	{
		for (Actor c : cards.getChildren())
		{
			if (((Card) c).isPostDraw())
			{
				return true;
			}
		}
		return false;
	}
	public boolean canRoll()
	{
		return can_roll;
	}

	public ColorLineActor getLines()
	{
		return colorLine;
	}

	/**
	 * Orders cards from highest to lowest Y; the difference is truncated to int, so cards less
	 * than one pixel apart compare as equal.
	 */
	private Comparator<Card> listCardsComparator = new Comparator<Card>()
	{
		@Override
		public int compare(Card c1, Card c2)
		{
			return (int) (c2.getY() - c1.getY());
		}
	};

	public StarBattleBonusMachine(PlaySlotScreen screen)
	{
		setY(card_origin_y);
		setX(card_origin_x);
		setWidth(560);
		setHeight(card_height * 3);
		this.screen = screen;
		// Tapping the reels asks for a quick stop; a fling whose squared speed exceeds 1000 (about
		// 31.6 units/s) starts a spin through the screen, but only while its spin button is
		// enabled.
		addListener(new ActorGestureListener()
		{
			public void touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				tryQuickStop();
			}

			public void fling(InputEvent event, float velocityX, float velocityY, int button)
			{

				if (velocityX * velocityX + velocityY * velocityY > 1000)
				{
					LogUtil.info("machine fling!");
					if (!screen.bg_button_spin.isDisabled())
						screen.spin();

				}
			}
		});
		initCardsFigure();
		// Integer arithmetic scales the 800x480 layout to the real screen; on a 1600x960 display
		// the clip rectangle is (220, 170, 1190, 624).
		rect = new Rectangle(110 * Gdx.graphics.getWidth() / 800, 85 * Gdx.graphics.getHeight() / 480,
				595 * Gdx.graphics.getWidth() / 800,
				312 * Gdx.graphics.getHeight() / 480);
		colorLine = new ColorLineActor(screen.getGame());
		peGroup = new ParticleEffectActor.ParticleEffectGroup();
		BitmapFont font = screen.getGame().getAssetManager().get("font/font.fnt");
		label = new Label("Bonus !", new Label.LabelStyle(font, Color.WHITE));
		label.setWidth(200);
		// 1 = center alignment
		label.setAlignment(1);
		label.setPosition(300, 30);
		// Blinks the label forever: fully visible for one second, then hidden for 0.1 s.
		label.addAction(Actions.forever(Actions.sequence(Actions.alpha(1), Actions.delay(1), Actions.alpha(0),
				Actions.delay(0.1f))));
	}

	private void initCardsFigure()
	{
		// Types 1 to 9 use their number as region name, 10 to 13 use single letters; types 10, 11
		// and 12 also load four animation frames and use the first one as their still image.
		for (int i = 1; i < 14; ++i)
		{
			String typeString = "" + i;
			if (i == 10)
			{
				typeString = "s";
			}
			else if (i == 11)
			{
				typeString = "b";
			}
			else if (i == 12)
			{
				typeString = "w";
			}
			else if (i == 13)
			{
				typeString = "j";
			}
			if (i == 10 || i == 11 || i == 12)
			{
				for (int j = 0; j < 4; ++j)
				{
					String typeStrings = typeString + (j + 1);
					Card.cards_animation_tr[i - 10][j] = new TextureRegionDrawable(Card.ta.findRegion(typeStrings));
				}
				typeString += "1";
			}
			Card.cards_tr[i] = new TextureRegionDrawable(Card.ta.findRegion(typeString));
		}
		// Lays out five columns of five distinct random types, 115 px apart, rows at Y = row * 105
		// - 20; rows 1 to 3 also get an invisible type-5 overlay in its own Group.
		for (int j = 0; j < 5; ++j)
		{
			int[] picks = new int[5];
			generateNdifferentCards(picks, 5);

			for (int i = 0; i < 5; ++i)
			{
				Card card = new Card(picks[i], j, max_card_number, screen);
				card.setType(picks[i]);
				card.setX(j * 115 + card_origin_x);
				card.setY(i * card_height - 20);
				cards.addActor(card);
				if (i > 0 && i < 4)
				{
					Card c = new Card(picks[i], j, max_card_number, screen);
					c.setType(5);
					c.setX(j * 115 + card_origin_x);
					c.setY(i * card_height - 20);
					bonusResults[j][i - 1] = new Group();
					bonusResults[j][i - 1].addActor(c);
					c.setVisible(false);
				}
			}
		}
	}

	/**
	 * fake result for bonus game
	 */
	private void fake_bonus_result()
	{
		// For each column, draws three distinct types in 1..9 and retries until fewer than two of
		// them are bonus symbols (types below 5), so each column shows at most one.
		for (int j = 0; j < 5; ++j)
		{
			int[] picks;
			do
			{
				picks = new int[3];
				int bonusCount = 0;
				generateNdifferentCards(picks, 3);
				for (int pick : picks)
				{
					if (pick < 5)
						++bonusCount;
				}
				if (bonusCount < 2)
					break;
			} while (true);

			for (int i = 0; i < 3; ++i)
			{
				SlotMachineModel.spinResult.results[j][i] = picks[i];
			}
		}
	}

	/**
	 * Fills the first count entries with distinct random values in 1..9 by rejection; count must
	 * not exceed 9, or the loop cannot end.
	 */
	private void generateNdifferentCards(int[] picks, int count)
	{
		for (int i = 0; i < count; ++i)
		{
			picks[i] = MathUtils.random(max_card_number - 1) + 1;
			while (not_only_one(picks, i))
				picks[i] = MathUtils.random(max_card_number - 1) + 1;
		}
	}

	/**
	 * True when picks[index] repeats any earlier entry.
	 */
	private boolean not_only_one(int[] picks, int index)
	{
		int value = picks[index];
		for (int k = index - 1; k >= 0; --k)
		{
			if (value == picks[k])
				return true;
		}
		return false;
	}

	/**
	 * col is 1-based and row indexes all five cards of that column sorted top first, so row 0 is
	 * the hidden card above the window.
	 */
	public Card getCurrentCard(int row, int col)
	{
		tempListCards.clear();
		for (int i = (col - 1) * 5; i < col * 5; ++i)
		{
			tempListCards.add((Card) cards.getChildren().get(i));
		}
		Collections.sort(tempListCards, listCardsComparator);
		return tempListCards.get(row);
	}

	/**
	 * Returns [column][row] for the visible cells only, row 0 at the top: each column's five cards
	 * are sorted by descending Y and sorted positions 1 to 3 are kept.
	 */
	public Card[][] getCurrentCards()
	{
		for (int i = 0; i < 5; ++i)
		{
			tempListCards.clear();
			for (int j = i * 5; j < (i + 1) * 5; ++j)
			{
				tempListCards.add((Card) cards.getChildren().get(j));
			}
			Collections.sort(tempListCards, listCardsComparator);
			for (int j = 0; j < 3; ++j)
			{
				tempCards[i][j] = tempListCards.get(j + 1);
			}
		}
		return tempCards;
	}

	/**
	 * Lets a roll end; spin() clears this flag, so it must be set again after each spin.
	 */
	public void messageRecieved()
	{
		is_message_recieved = true;
	}

	/**
	 * Stops only once the full 3-second roll has passed and the result has arrived.
	 */
	public void tryStop()
	{
		if (rolling_time > max_rolling_time && is_message_recieved)
			stop();
	}
	/**
	 * Only raises a flag; act() turns it into stop animations on its next frame.
	 */
	public void stop()
	{
		if (is_rolling)
			is_stop = true;
	}

	/**
	 * Switches the current roll to quick mode and stops it once the result has arrived and the minimum rolling time
	 * has passed.
	 */
	public void tryQuickStop()
	{
		if (is_rolling)
		{
			is_quick_roll = true;
			// If the stop cannot happen yet, the quick flag still makes act() stop the roll as
			// soon as both conditions hold.
			if (is_message_recieved && rolling_time > min_rolling_time)
				stop();
		}
	}

	/**
	 * Ignored while a spin is running. Each card first gets a short drop of 7 px steps: 10 steps
	 * for column 0 down to 6 for column 4, so columns start slightly apart.
	 */
	public void spin()
	{
		if (can_roll)
		{
			Audio.play_spin_music();
			fake_bonus_result();
			inactiveAllPostDraw();
			can_roll = false;
			is_rolling = true;
			is_quick_roll = false;
			rolling_time = 0;
			is_message_recieved = false;
			colorLine.terminate();
			int num = 0;
			for (Actor c : cards.getChildren())
			{
				Card c_card = (Card) c;
				final int r = 10 - num / 5;
				SequenceAction sa = Actions.sequence();
				for (int i = 0; i < r; ++i)
				{
					// card_height / 15 is integer division, 105 / 15 = 7 px per step.
					sa.addAction(Actions.moveBy(0, -card_height / 15, 0.006666f));
				}
				c.addAction(sa);
				c_card.setNextY(c.getY() - r * card_height / 15);
				++num;
			}
		}
	}
	/**
	 * Column c slows down after 4 + 4 * c more moves (4, 8, ... 20), so the columns stop from left
	 * to right.
	 */
	public void addStopActions()
	{
		int num = 0;
		for (Actor c : cards.getChildren())
		{
			int repeats = 4;

			repeats += num / 5 * 4;
			((Card) c).about_to_stop(repeats);
			c.addAction(new AfterRepeatRollAction(c, this, repeats, num));
			++num;
		}
	}

	/**
	 * The cards, lines, particles, label and overlays are not added to a stage here, so this
	 * method advances each of them by hand.
	 */
	public void act(float delta)
	{
		super.act(delta);
		cards.act(delta);
		colorLine.act(delta);
		peGroup.act(delta);
		if (is_rolling)
		{
			// A stop request becomes the deceleration chain once, and rolling ends so no new
			// steady moves are added.
			if (is_stop)
			{
				addStopActions();
				is_stop = false;
				is_rolling = false;
			}
			else
			{
				for (Actor c : cards.getChildren())
				{
					// Each idle card gets another full-height move of 0.09999 s, giving a steady
					// 105 px per step.
					if (c.getActions().size == 0)
					{
						c.addAction(Actions.moveBy(0, -card_height, 0.09999f));
						((Card) c).setNextY(c.getY() - card_height);
					}
				}
				rolling_time += delta;
				// Automatic stop: at least 0.51 s must pass, then either 3 s or a quick-stop
				// request, and the result must have arrived.
				if (rolling_time > min_rolling_time && (rolling_time > max_rolling_time || is_quick_roll)
						&& is_message_recieved)
					stop();
			}
		}

		label.act(delta);

		for (int j = 0; j < 5; ++j)
			for (int i = 0; i < 3; ++i)
				bonusResults[j][i].act(delta);
	}

	/**
	 * The batch is restarted so anything drawn earlier is sent before clipping begins, and flushed
	 * before the scissor is popped so the clipped cards are drawn with it still in place.
	 */
	public void draw(SpriteBatch spriteBatch, float parentAlpha)
	{
		spriteBatch.end();
		spriteBatch.begin();
		ScissorStack.pushScissors(rect);
		cards.draw(spriteBatch, parentAlpha);
		colorLine.draw(spriteBatch, parentAlpha);
		// The cards are drawn a second time after the lines, so they paint over them.
		cards.draw(spriteBatch, parentAlpha);
		spriteBatch.flush();
		ScissorStack.popScissors();
		// Particles, label and overlays are drawn after the scissor is popped, so they are not
		// clipped to the window.
		peGroup.draw(spriteBatch, parentAlpha);
		label.draw(spriteBatch, parentAlpha);

		for (int j = 0; j < 5; ++j)
			for (int i = 0; i < 3; ++i)
				bonusResults[j][i].draw(spriteBatch, parentAlpha);
	}
	/**
	 * level is ignored; any fire request just stops every running effect.
	 */
	public void fire(int level)
	{
		terminate();
	}
	/**
	 * Clearing this actor's actions also drops any onSpinOver sequence that has not run yet.
	 */
	public void terminate()
	{
		clearActions();
		resetShadowAndScale();
		colorLine.terminate();
		peGroup.terminate();
	}

	/**
	 * Affects only the fifteen visible cards.
	 */
	public void resetShadowAndScale()
	{
		Card[][] cards = getCurrentCards();
		for (Card[] rowCards : cards)
		{
			for (Card c : rowCards)
			{
				c.setScaleX(1);
				c.setScaleY(1);
				c.setColor(1, 1, 1, 1);
				c.postDraw = false;
			}
		}
	}
	public void inactiveAllPostDraw()
	{
		Card[][] cards = getCurrentCards();
		for (Card[] rowCards : cards)
		{
			for (Card c : rowCards)
			{
				c.clearActionsAndReset();
				c.setPostDraw(false);
			}
		}
	}

	/**
	 * line is 1-based into ColorLineActor.line_orders, whose entry gives the row for each column;
	 * every visible card is shadowed, then each column whose position flag is true gets its card
	 * on that line enlarged.
	 */
	public void activePostDrawEnlargeAndShadow(long line, boolean[] position)
	{
		int[] order = ColorLineActor.line_orders[(int) (line - 1)];
		int i = 0;
		Card[][] cards = getCurrentCards();
		for (Card[] rowCards : cards)
		{
			for (Card c : rowCards)
			{
				c.setShadow();
			}
		}
		for (boolean p : position)
		{
			if (p)
			{
				cards[i][order[i]].clearActionsAndReset();
				cards[i][order[i]].setPostDraw(true);
				cards[i][order[i]].setEnlargeAction();
			}
			++i;
		}

	}

	/**
	 * position[i] is the row to highlight in column i; a negative value leaves that column
	 * shadowed only.
	 */
	public void activePostDrawEnlargeAndShadow(int[] position)
	{
		int i = 0;
		Card[][] cards = getCurrentCards();
		for (Card[] rowCards : cards)
		{
			for (Card c : rowCards)
			{
				c.setShadow();
			}
		}
		for (int p : position)
		{
			if (p >= 0)
			{
				cards[i][p].clearActionsAndReset();
				cards[i][p].setPostDraw(true);
				cards[i][p].setEnlargeAction();
			}
			++i;
		}
	}
	/**
	 * Moves between the main machine m and this bonus machine. Card.cards_tr is static, so
	 * replacing its entries for types 1 to 4 changes those images for every card.
	 */
	public void changeMachine(boolean to_bonus, final Machine m)
	{
		Card[][] mcc = m.getCurrentCards();
		final Card[][] cc = getCurrentCards();
		if (to_bonus)
		{
			// Entering: the bonus reels take over the symbols the main machine is showing.
			for (int i = 0; i < 5; ++i)
				for (int j = 0; j < 3; ++j)
					cc[i][j].setType(mcc[i][j].getType());
			for (int i = 1; i <= 4; ++i)
				Card.cards_tr[i] = new TextureRegionDrawable(Card.ta.findRegion("bb" + i));
			// Holds the column's three current types; the cell being handled is cleared first so
			// its own old type does not block its replacement.
			int[] temptype = { 0, 0, 0 };
			for (int i = 0; i < 5; ++i)
			{
				for (int j = 0; j < 3; ++j)
					temptype[j] = cc[i][j].getType();
				for (int j = 0; j < 3; ++j)
				{
					temptype[j] = 0;
					Card ccc = cc[i][j];
					int type = ccc.getType();
					if (type < 5)
					{
						ccc.addRotateAction();
					}
					else if (type > 9)
					{
						// Special symbols (above 9) become a random type in 1..9 not already shown
						// in the column; types 5 to 9 are left as they are.
						int newType = MathUtils.random(max_card_number - 1) + 1;
						while (temptype[0] == newType || temptype[1] == newType || temptype[2] == newType)
						{
							newType = MathUtils.random(max_card_number - 1) + 1;
						}
						type = newType;
						ccc.setTypeNotTexture(newType);
						ccc.addRotateAction();
					}
					temptype[j] = type;
					// Only the last visible cell schedules the cleanup, 1.9 s later, after the
					// rotations.
					if (i == 4 && j == 2)
						ccc.addAction(Actions.sequence(Actions.delay(1.9f), Actions.run(new Runnable()
						{
							@Override
							public void run()
							{
								// Covers all 25 cards, including the hidden rows, where special
								// types get a random 1..9 type with no check for repeats.
								for (Actor c : cards.getChildren())
								{
									int type = ((Card) c).getType();
									if (type > 9)
									{
										type = MathUtils.random(max_card_number - 1) + 1;
									}
									((Card) c).setType(type);
								}
							}
						})));
				}
			}
		}
		else
		{
			// Leaving: restores the normal images, copies the main machine's symbols and, after
			// 1.9 s, hides this actor and shows m.
			for (int i = 1; i <= 4; ++i)
				Card.cards_tr[i] = new TextureRegionDrawable(Card.ta.findRegion("" + i));
			for (int i = 0; i < 5; ++i)
			{
				for (int j = 0; j < 3; ++j)
				{
					Card ccc = cc[i][j];
					int type = mcc[i][j].getType();
					ccc.setTypeNotTexture(type);
					ccc.addRotateAction();
					if (i == 4 && j == 2)
						ccc.addAction(Actions.sequence(Actions.delay(1.9f), Actions.run(new Runnable()
						{
							@Override
							public void run()
							{
								StarBattleBonusMachine.this.setVisible(false);
								m.setVisible(true);
							}
						})));
				}
			}
		}
	}

	/**
	 * Builds one SequenceAction on this actor: reveal new bonus symbols, replay the ones already
	 * won, then either end the round or start the next spin.
	 */
	public void onSpinOver()
	{
		Audio.stop_music();
		SequenceAction sa = new SequenceAction();
		final Card[][] cc = getCurrentCards();
		boolean hasNewBonus = false;
		
		// A new bonus is a visible cell whose overlay is still hidden and whose card type is below
		// 5; overlay row i sits over card row 2 - i, since the two count from opposite ends.
		for (int j = 0; j < 5; ++j)
		{
			for (int i = 0; i < 3; ++i)
			{
				Group cg = bonusResults[j][i];
				Card c = (Card) cg.getChildren().get(0);
				if (c.isVisible() == false)
				{
					if (cc[j][2 - i].getType() < 5)
					{
						hasNewBonus = true;
						break;
					}
				}
			}
		}
		
		if(hasNewBonus)
		{
			Audio.play_spin_win();
			sa.addAction(Actions.run(new Runnable()
			{
				@Override
				public void run()
				{
					// Packs the newly won rows into a six-digit effect code: each column's digit
					// is 1 to 3 counting from the top (0 for none), column 0 in the units place,
					// and 100000 is added. A bonus in column 0's middle row alone gives 100002.
					int type = 0;
					int[] types = {0,0,0,0,0};
					for (int j = 0; j < 5; ++j)
					{
						for (int i = 0; i < 3; ++i)
						{
							Group cg = bonusResults[j][i];
							Card c = (Card) cg.getChildren().get(0);
							if (c.isVisible() == false)
							{
								c.setType(cc[j][2 - i].getType());
								if (c.getType() < 5)
								{
									c.setVisible(true);
									c.addAction(Actions.sequence(Actions.scaleBy(0.1f, 0.1f, 0.1f), Actions.delay(0.8f),
											Actions.scaleTo(1.f, 1.f, 0.1f), Actions.delay(0.8f), Actions.scaleBy(0.1f, 0.1f,
													0.1f), Actions.delay(0.8f)));
							
									// If a column wins more than one row in this pass, the highest
									// row, read last, sets the digit.
									types[j] = 2 -i + 1 ; 
								}
							}
						}
					}
					
					for(int i =4;i>=0;--i)
					{
						type *= 10;
						type += types[i];
					}
					
					type += 100000;
					
					peGroup.terminate();
					peGroup.fire(type);
				}
			}));
			sa.addAction(Actions.delay(2.7f));
		}
		
		// Checked when onSpinOver is called, before the queued reveal above runs, so it sees only
		// overlays that were visible when the spin ended.
		boolean hasBonus = false;
		for (int j = 0; j < 5; ++j)
		{
			for (int i = 0; i < 3; ++i)
			{
				Group cg = bonusResults[j][i];
				Card c = (Card) cg.getChildren().get(0);
				if(c.isVisible())
				{
					hasBonus = true;
					break;
				}
			}
		}
		
		if(hasBonus)
		{
			sa.addAction(Actions.run(new Runnable()
			{
				@Override
				public void run()
				{
					Audio.play_bonus_luck();
					for (int j = 0; j < 5; ++j)
					{
						for (int i = 0; i < 3; ++i)
						{
							Group cg = bonusResults[j][i];
							Card c = (Card) cg.getChildren().get(0);
							if(c.isVisible())
							{
								c.addAction(Actions.sequence(
									Actions.scaleTo(1.0f, 1.0f, 0.1f),
									Actions.delay(0.8f),
									Actions.run(new Runnable()
									{
										@Override
										public void run()
										{
											peGroup.terminate();
											peGroup.fire(1);
										}
									}),
									Actions.scaleBy(0.1f, 0.1f,0.1f),
									Actions.delay(0.8f))
									);
							}
						}
					}
				}
			}));
			sa.addAction(Actions.delay(1.9f));
		}
		
		// When this was the third spin, the round ends; otherwise the sequence starts another
		// spin.
		--freeBonusTimeLeft;
		if (freeBonusTimeLeft <= 0)
		{
			freeBonusTimeLeft = 3;
			sa.addAction(Actions.run(new Runnable()
			{
				@Override
				public void run()
				{
					for (int j = 0; j < 5; ++j)
					{
						for (int i = 0; i < 3; ++i)
						{
							Group cg = bonusResults[j][i];
							Card c = (Card) cg.getChildren().get(0);
							c.addAction(Actions.scaleTo(1.f, 1.f, 0.1f));
						}
					}
				}
			}));
			sa.addAction(Actions.delay(0.2f));
			sa.addAction(Actions.run(new Runnable()
			{
				@Override
				public void run()
				{
					// Counts won symbols per type, writes them back onto the visible cards and
					// hides every overlay for the next round.
					final int[] r = { 0, 0, 0, 0 };
					for (int j = 0; j < 5; ++j)
					{
						for (int i = 0; i < 3; ++i)
						{
							Group cg = bonusResults[j][i];
							Card c = (Card) cg.getChildren().get(0);
							if (c.isVisible())
							{
								cc[j][2 - i].setType(c.getType());
								if (c.getType() < 5)
								{
									++r[c.getType() - 1];
								}
							}
							c.setVisible(false);
						}
					}
					// Two type-1 symbols and one type-3 give 2 * 4 + 1 * 2 = 10.
					int totalWinning = 0;
					for (int i = 0; i < 4; ++i)
					{
						int win = symbol_score[i] * r[i];
						totalWinning += win;
					}
					SlotMachineModel.BonusInfoModel bim = SlotMachineModel.getBonusInfo(SlotMachineModel.getStage());
					// bet / 10 is integer division; with bet 500 and multiplier 2, a score of 10
					// reports 10 * 50 * 2 = 1000, cast to int. The boost is not in this amount but
					// goes to the end dialog.
					final long bbet = bim.bet / 10;
					final long mul = bim.multiplier;
					final long boost = bim.boost_multiplier;
					LogUtil.info(bbet+" "+mul+" "+boost);
					new BonusGameFinishedTask((int) (totalWinning * bbet * mul))
					{
						@Override
						public void postTask(Message m)
						{
							ProgressDialog.cancel();
							try
							{
								// Both branches update the profile from m.extra; tournament games
								// also read tournament data from m.content.
								if (!SlotMachineModel.is_tour_game())
								{
									Profile.decode_profile(m.extra);
									Profile.update_profile();
								}
								else
								{
									Profile.decode_profile(m.extra);
									Profile.update_profile();
									TournamentInfo.decode_json(m.content);
									
								}
								new StarBattleMiniGameEndDialog(StarBattleBonusMachine.this.getScreen().getGame(), (StarBattleSlotScreen) StarBattleBonusMachine.this.getScreen(), r, bbet, mul, boost).show();
							}
							catch (Exception e)
							{
								e.printStackTrace();
								((StarBattleSlotScreen) StarBattleBonusMachine.this.getScreen()).back_to_normal();
							}
						}
					}.execute();
				}
			}));
		}
		else
		{
			// spin() resets the received flag, so messageRecieved() must follow it for the
			// automatic spin to be able to stop.
			sa.addAction(Actions.run(new Runnable()
			{
				@Override
				public void run()
				{
					spin();
					messageRecieved();
				}
			}));
		}
		addAction(sa);
	}
	/**
	 * Final stop of one card, run when its deceleration chain ends: it moves the card up to the
	 * nearest grid line and, for the last card, finishes the spin.
	 */
	public static class StopRollRunnable implements Runnable
	{
		private int num;
		private StarBattleBonusMachine m;
		public StopRollRunnable(int num, StarBattleBonusMachine m)
		{
			this.num = num;
			this.m = m;
		}
		@Override
		public void run()
		{
			Actor c = m.getGroup().getChildren().get(num);
			float y = c.getY();
			// The target is the layout grid Y = row * 105 - 20; negative distances are raised by
			// whole card heights. A card at Y = 10 gives y = -135 + 105 = 75, three 21 px steps
			// plus a 12 px residue, ending at Y = 85.
			float column_offset = -card_height - 20;
			y = column_offset - y;
			while (y < 0)
				y += card_height;
			float interval;
			if (m.is_quick_roll)
				interval = 0.083325f;
			else
				interval = 0.09999f;
			int r = (int) (y / (card_height / 5));
			float residue = y - r * (card_height / 5);
			SequenceAction sa = Actions.sequence();
			for (int i = 0; i < r; ++i)
			{
				// Each 21 px step lasts a bit less than the one before, starting at twice a fifth
				// of the interval; the residue step uses the same slope scaled by its length.
				sa.addAction(Actions.moveBy(0.f, card_height / 5, interval / 5.0f * (2 - i * 0.1f)));
			}
			sa.addAction(Actions.moveBy(0.f, residue, residue * interval * (2 - r * 0.1f) / (card_height)));
			sa.addAction(Actions.run(new Runnable()
			{
				@Override
				public void run()
				{
					// One stop sound per column, from its first card.
					if (num % 5 == 0)
						Audio.play_wheel_stop();
				}
			}));
			c.addAction(sa);
			// Card 24 is the last card of the last column; its after-action waits for its other
			// actions to finish.
			if (num == 24)
				c.addAction(Actions.after(Actions.run(new Runnable()
				{
					@Override
					public void run()
					{
						m.can_roll = true;
						m.onSpinOver();
						check_async();

					}
				})));
		}

		/**
		 * Compares the visible cards with spinResult, forces any mismatched card to the result
		 * type and logs each difference.
		 */
		private void check_async()
		{
			boolean ok = true;
			Card[][] cards = m.getCurrentCards();
			for (int i = 0; i < 5; ++i)
				for (int j = 0; j < 3; ++j)
					if (cards[i][j].type != SlotMachineModel.spinResult.results[i][j])
					{
						LogUtil.info("i: " + i + " j: " + j + " t1: " + cards[i][j].type + " t2: "
								+ SlotMachineModel.spinResult.results[i][j] + " about_to_change_times: "
								+ cards[i][j].about_to_change_times);
						cards[i][j].setType((int) SlotMachineModel.spinResult.results[i][j]);
						ok = false;
					}
			LogUtil.info("check_async : " + ok);
		}
	}

	/**
	 * Chains one move per link: each link waits for the actor's current actions, runs its own
	 * move, then adds the next link with times - 1.
	 */
	public static class AfterRepeatRollAction extends AfterAction
	{
		Actor actor;
		StarBattleBonusMachine machine;
		int times, num;

		public AfterRepeatRollAction(Actor a, StarBattleBonusMachine machine, int times, int num)
		{
			this.actor = a;
			this.machine = machine;
			this.times = times;
			this.num = num;
			if (this.times > 0)
			{
				float interval;
				if (machine.is_quick_roll)
					interval = 0.083325f;
				else
					interval = 0.09999f;
				// The last two moving links split a 105 px move into five 21 px steps whose
				// durations grow; with times = 1 the factors are 1.6 to 2.0.
				if (this.times < 3)
				{
					SequenceAction sa = Actions.sequence();
					for (int i = 0; i < 5; ++i)
					{
						sa.addAction(Actions.moveBy(0, -105 / 5, interval / 5.0f
								* (1 + (2 - this.times) * 0.5f + (i + 1) * 0.1f)));
					}
					setAction(sa);
				}
				else
				{
					// Links with times of 3 or more make a full card-height move in one interval,
					// 0.083325 s for a quick roll and 0.09999 s otherwise.
					setAction(Actions.moveBy(0, -card_height, interval));
				}
			}
			else
				setAction(Actions.run(new StopRollRunnable(num, machine)));
		}
		protected boolean delegate(float delta)
		{
			if (super.delegate(delta))
			{
				// The link with times 0 holds the StopRollRunnable, so the chain ends after it.
				if (times != 0)
					actor.addAction(new AfterRepeatRollAction(actor, machine, times - 1, num));
				return true;
			}
			return false;
		}

	}
}
