/*
 * Shows a scrollable list of quests, each with a description, a coin reward and a
 * go/claim/complete button. Building the inner JobsScrollPane runs resetQuests. That call fills
 * the dialog's three lists by quest state (0 open, 1 claimable, anything else done) and then lays
 * them out as table rows: claimable first, then open, then done. Each quest's go action closes
 * this dialog and may open another dialog. refresh repeats the whole build from the current
 * Profile values until the dialog is closed.
 */
package com.gallatia.casino.slot.dialog;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.gallatia.casino.common.Dialogable;
import com.gallatia.casino.common.UglyButton;
import com.gallatia.casino.common.UglyDialog;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.casino.info.Profile;
import com.gallatia.casino.info.Quest;
import com.gallatia.casino.info.StageConfiguration;

import java.util.ArrayList;

public class EarnCoinsDialog extends UglyDialog {
  /**
   * The three state lists belong to the outer dialog and are shared with JobsScrollPane; they are
   * emptied and refilled on every resetQuestsData call.
   */
  ArrayList<Quest.quest> quest_go = new ArrayList<Quest.quest>();
  ArrayList<Quest.quest> quest_claim = new ArrayList<Quest.quest>();
  ArrayList<Quest.quest> quest_done = new ArrayList<Quest.quest>();

  /**
   * Inner, non-static class, so it reaches the outer lists and the dialog's dismiss and
   * getDialogable.
   */
  class JobsScrollPane extends Group {
    TheGame game;
    ScrollPane sp;

    public JobsScrollPane(TheGame game) {
      this.game = game;

      // The pane starts with no widget; resetLayout later supplies the table.
      sp = new ScrollPane(null);

      // Only vertical scrolling is allowed, inside a 440x345 area at (180, 44).
      sp.setScrollingDisabled(true, false);
      sp.setHeight(345);
      sp.setY(44);
      sp.setWidth(440);
      sp.setX(180);
      addActor(sp);
      // The list is built as soon as the pane exists, inside the EarnCoinsDialog constructor.
      resetQuests();
    }

    public void resetQuests() {
      resetLayout(resetQuestsData());
    }

    // Builds the quest list ordered: claimable first, then open, then done.
    private ArrayList<Quest.quest> resetQuestsData() {

      // Clearing is needed because the lists live in the outer dialog; without it, each refresh
      // would append duplicate quests.
      quest_claim.clear();
      quest_go.clear();
      quest_done.clear();

      // The login quest takes its state straight from Profile.task_facebook_login. Its go action
      // opens a ConnectFacebookDialog whose dismiss is overridden to justdismiss, so closing that
      // dialog does not chain into a GiftDialog.
      add2RightList(new Quest.quest(EarnCoinsDialog.this, 0, Quest.descs[0], Quest.rewards[0],
                                    Profile.task_facebook_login)
                        .setGoRunnable(new Runnable() {
                          @Override
                          public void run() {
                            EarnCoinsDialog.this.dismiss();
                            new ConnectFacebookDialog(EarnCoinsDialog.this.getGame(),
                                                      EarnCoinsDialog.this.getDialogable()) {
                              @Override
                              public void dismiss() {
                                justdismiss();
                              }
                            }.show();
                          }
                        }));

      int maxStageCanPlay = Profile.getMaxStageCanPlay();

      // Writes back to Profile: a zero task_unlock becomes 1, so the loop below always runs at
      // least for stage 2.
      if (Profile.task_unlock == 0) {
        Profile.task_unlock = 1;
      }

      // Stages 2..task_unlock are listed as done (state 2). Stage task_unlock+1 is claimable when
      // maxStageCanPlay reaches it, open when it is still within max_stage, and omitted otherwise.
      // For example, with task_unlock 3 and maxStageCanPlay 4, stages 2 and 3 are done and stage 4
      // is claimable with reward rewards[1]*3.
      for (long i = 2; i <= Profile.task_unlock + 1; ++i) {
        if (i == Profile.task_unlock + 1) {
          if (maxStageCanPlay >= i) {
            add2RightList(new Quest.quest(EarnCoinsDialog.this, 1,
                                          Quest.descs[1] + StageConfiguration.getStageName((int) i),
                                          (int) (Quest.rewards[1] * (i - 1)), 1)
                              .setGoRunnable(new Runnable() {
                                @Override
                                public void run() {
                                  EarnCoinsDialog.this.dismiss();
                                }
                              }));

          } else if (i <= StageConfiguration.max_stage) {

            add2RightList(new Quest.quest(EarnCoinsDialog.this, 1,
                                          Quest.descs[1] + StageConfiguration.getStageName((int) i),
                                          (int) (Quest.rewards[1] * (i - 1)), 0)
                              .setGoRunnable(new Runnable() {
                                @Override
                                public void run() {
                                  EarnCoinsDialog.this.dismiss();
                                }
                              }));
          }
        } else {
          add2RightList(new Quest.quest(EarnCoinsDialog.this, 1,
                                        Quest.descs[1] + StageConfiguration.getStageName((int) i),
                                        (int) (Quest.rewards[1] * (i - 1)), 2)
                            .setGoRunnable(new Runnable() {
                              @Override
                              public void run() {
                                EarnCoinsDialog.this.dismiss();
                              }
                            }));
        }
      }

      // The remaining quests take their states directly from Profile task fields.
      add2RightList(new Quest.quest(EarnCoinsDialog.this, 3, Quest.descs[3], Quest.rewards[3],
                                    Profile.task_moneybought)
                        .setGoRunnable(new Runnable() {
                          @Override
                          public void run() {
                            EarnCoinsDialog.this.dismiss();
                            // The shop dialog is added through the dialogable rather than shown
                            // directly.
                            EarnCoinsDialog.this.getDialogable().addDialog(
                                new BuyCoinsDialog(EarnCoinsDialog.this.getGame(),
                                                   EarnCoinsDialog.this.getDialogable()));
                          }
                        }));
      add2RightList(new Quest.quest(EarnCoinsDialog.this, 4, Quest.descs[4], Quest.rewards[4],
                                    Profile.task_sendgift)
                        .setGoRunnable(new Runnable() {
                          @Override
                          public void run() {
                            EarnCoinsDialog.this.dismiss();
                            // The send-gift, collect-gift and invite-friend quests all lead to the
                            // same GiftDialog.
                            EarnCoinsDialog.this.getDialogable().addDialog(
                                new GiftDialog(EarnCoinsDialog.this.getGame(),
                                               EarnCoinsDialog.this.getDialogable()));
                          }
                        }));
      add2RightList(new Quest.quest(EarnCoinsDialog.this, 5, Quest.descs[5], Quest.rewards[5],
                                    Profile.task_collectgift)
                        .setGoRunnable(new Runnable() {
                          @Override
                          public void run() {
                            EarnCoinsDialog.this.dismiss();
                            EarnCoinsDialog.this.getDialogable().addDialog(
                                new GiftDialog(EarnCoinsDialog.this.getGame(),
                                               EarnCoinsDialog.this.getDialogable()));
                          }
                        }));
      add2RightList(new Quest.quest(EarnCoinsDialog.this, 6, Quest.descs[6], Quest.rewards[6],
                                    Profile.task_invitefriend)
                        .setGoRunnable(new Runnable() {
                          @Override
                          public void run() {
                            EarnCoinsDialog.this.dismiss();
                            EarnCoinsDialog.this.getDialogable().addDialog(
                                new GiftDialog(EarnCoinsDialog.this.getGame(),
                                               EarnCoinsDialog.this.getDialogable()));
                          }
                        }));

      // The result is a fresh list, so the order claim, go, done does not depend on the insertion
      // order above.
      ArrayList<Quest.quest> data = new ArrayList<Quest.quest>();

      data.addAll(quest_claim);
      data.addAll(quest_go);
      data.addAll(quest_done);

      return data;
    }

    private void add2RightList(Quest.quest temp) {
      // Any state other than 0 or 1 is treated as done.
      if (temp.state == 0) {
        quest_go.add(temp);
      } else if (temp.state == 1) {
        quest_claim.add(temp);
      } else {
        quest_done.add(temp);
      }
    }

    public void resetLayout(ArrayList<Quest.quest> quests) {

      // The old table is detached before a new one is built.
      sp.setWidget(null);

      AssetManager manager = game.getAssetManager();

      TextureAtlas ta = manager.get("ui/ui.atlas");

      // These are final so the anonymous dots actor below can read dots_tr.
      final TextureRegion done_tr = ta.findRegion("button_complete"),
                          claim_tr = ta.findRegion("button_claim"),
                          go_tr = ta.findRegion("button_go"),
                          sign_tr = ta.findRegion("sign"),
                          coin_tr = ta.findRegion("coin"),
                          dots_tr = ta.findRegion("dots");

      BitmapFont font = game.getAssetManager().get("font/font1_16.fnt");
      Table table_in = new Table();
      // left-aligned
      table_in.align(8);

      // Separator rows go only between quests, never above the first one.
      boolean first = true;
      for (final Quest.quest quest : quests) {
        table_in.row();
        if (!first) {
          Actor
              dots = new Actor() {
                @Override
                public void draw(SpriteBatch sb, float parentsAlpha) {
                  // Draws the dots centered on x=220, half the 440 pane width, at the actor's own
                  // y; its cell is 0 wide and 4 high.
                  sb.draw(dots_tr, 220 - dots_tr.getRegionWidth() / 2, getY());
                }
              };
          table_in.add(dots).size(0, 4);
          table_in.row();
        } else {
          first = false;
        }
        Image ball = new Image(sign_tr);
        table_in.add(ball).align(8).padLeft(10)
            .size(sign_tr.getRegionWidth(), sign_tr.getRegionHeight());

        Label desc = new Label(quest.desc, new Label.LabelStyle(font, new Color(1, 1, 1, 1)));

        table_in.add(desc).align(8).padLeft(10)
            .size(desc.getWidth(), desc.getHeight());

        long rewards = quest.reward;

        Image coin = new Image(coin_tr);
        table_in.add(coin).align(8).padLeft(10)
            .size(coin_tr.getRegionWidth(), coin_tr.getRegionHeight());

        Label reward = new Label(rewards + "", new Label.LabelStyle(font, new Color(1, 1, 1, 1)));
        // Reward amounts get a fixed 35-pixel cell so the buttons line up across rows.
        table_in.add(reward).align(8).size(35, reward.getHeight());

        TextureRegion
            button_tr;

        if (quest.state == 0) {
          button_tr = go_tr;
        } else if (quest.state == 1) {
          button_tr = claim_tr;
        } else {
          button_tr = done_tr;
        }
        // Spacer cell as tall as the button region.
        Actor empty = new Actor();
        empty.setHeight(button_tr.getRegionHeight());
        table_in.add(empty);

        // Zero or negative rewards hide the coin and amount, but their cells stay, so the row
        // keeps its column layout.
        if (rewards <= 0) {
          coin.setVisible(false);
          reward.setVisible(false);
        }

        UglyButton go = new UglyButton(button_tr);
        go.setClickListener(new UglyButton.ButtonClickedListener() {
          @Override
          public void onClicked() {
            quest.run();
          }
        });

        // Complete buttons get 30 pixels of left padding instead of 10.
        long pad = quest.state == 2 ? 30 : 10;

        table_in.add(go).align(8).padLeft(pad)
            .size(button_tr.getRegionWidth(),
                  button_tr.getRegionHeight());
      }

      // The widget is set only after every row is added.
      sp.setWidget(table_in);
    }

  }

  public EarnCoinsDialog(TheGame game, Dialogable dialogable) {
    super(game, dialogable);

    TextureRegion
        title_earn_coins = ((TextureAtlas)game.getAssetManager()
                                .get("ui/ui.atlas")).findRegion("title_earn_coins");
    Image title = new Image(title_earn_coins);
    title.setX(400 - title_earn_coins.getRegionWidth() / 2);
    title.setY(415 - title_earn_coins.getRegionHeight() / 2);
    addActor(title);
    addActor(pan = new JobsScrollPane(game));
    addCloseButton();
  }

  /**
   * Assigned in the constructor; it stays null until the pane is built there.
   */
  JobsScrollPane pan;

  /**
   * Rebuilds the full list, re-reading Profile; it does nothing once is_closed is set.
   */
  public void refresh() {
    if (!is_closed) {
      pan.resetQuests();
    }
  }
}
