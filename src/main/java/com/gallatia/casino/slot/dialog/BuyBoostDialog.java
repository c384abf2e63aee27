/*
 * Shows a dialog with four boost multipliers and, under them, four buy columns whose counts and
 * prices depend on the chosen multiplier. Clicking a multiplier image calls setOrder, which stores
 * the choice in the order field, dims the other multipliers and rewrites every price label.
 * Clicking a buy button calls buy with its column index, which combines the stored order and that
 * column into a purchase id and closes the dialog. The constructor builds every label before it
 * calls setOrder, because setOrder writes into texts and texts2.
 */
package com.gallatia.casino.slot.dialog;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.gallatia.casino.common.Dialogable;
import com.gallatia.casino.common.UglyButton;
import com.gallatia.casino.common.UglyDialog;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.portbility.Inapppurchase;

public class BuyBoostDialog extends UglyDialog {
  /**
   * One group per multiplier column; index i matches the multi, texts and texts2 entries of the
   * same column.
   */
  Group g[] = new Group[4];
  Image multi[] = new Image[4];
  Label texts[] = new Label[4];
  Label texts2[] = new Label[4];
  /**
   * Index 0..3 of the selected multiplier, set by setOrder and read by buy to choose the purchase
   * id.
   */
  int order = 0;

  public BuyBoostDialog(TheGame game, Dialogable dialogable, int buy_order) {
    super(game, dialogable);

    AssetManager manager = game.getAssetManager();

    TextureAtlas ta = manager.get("ui/ui.atlas");
    TextureRegion title_tr = ta.findRegion("title_buy_boost");

    Image title = new Image(title_tr);

    // Centers the title on x=400 and y=415 by subtracting half the region size.
    title.setX(400 - title_tr.getRegionWidth() / 2);
    title.setY(415 - title_tr.getRegionHeight() / 2);

    addActor(title);

    BitmapFont font1_24 =
        manager.get("font/font1_24.fnt");
    Label.LabelStyle style24 =
        new Label.LabelStyle(font1_24, Color.WHITE);
    Label text =
        new Label("Apply Boosts to Each Spin and Win more on All Payouts!",
                  style24);

    text.setWidth(500);
    text.setWrap(true);
    // centered
    text.setAlignment(1);
    // Centers the 500-wide wrapped label around x=400 using its measured text width.
    text.setX(400 - text.getTextBounds().width / 2);
    text.setY(330);
    addActor(text);
    // Column i shows atlas region "boost" + (i + 2), so the images are boost2..boost5, placed at x
    // = 220, 340, 460, 580.
    for (int i = 0; i < 4; ++i) {
      // Loop copy of i for the listener; it shadows the order field inside this loop only.
      final int order = i;
      g[i] = new Group();
      UglyButton b = new UglyButton(ta.findRegion("boost"));
      b.addListener(new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
          setOrder(order);
        }
      });
      // Offsets by half the button size so the button is centered on the group origin.
      b.setX(-b.getWidth() / 2);
      b.setY(-b.getHeight() / 2);
      // Returning null from hit lets touches pass through the overlay image to the button beneath
      // it, so clicking the picture still selects the multiplier.
      multi[i] = new Image(ta.findRegion("boost" + (i + 2))) {
        @Override
        public Actor hit(float x, float y, boolean touchable) {
          return null;
        }
      };

      multi[i].setX(-multi[i].getWidth() / 2);
      multi[i].setY(-multi[i].getHeight() / 2);

      g[i].addActor(b);
      g[i].addActor(multi[i]);
      g[i].setX(i * 120 + 220);
      g[i].setY(270);

      addActor(g[i]);

    }

    BitmapFont font_16_1 = getGame().getAssetManager().get("font/font_16_1.fnt");
    Label.LabelStyle style1 = new Label.LabelStyle(font_16_1, Color.WHITE);

    // Second row of four columns at the same x positions as the multipliers, with each column's
    // group at y=50.
    for (int i = 0; i < 4; ++i) {
      final int order = i;
      Group g = new Group();
      Image bg = new Image(ta.findRegion("buy_boost_button_bg"));
      bg.setY(100);
      bg.setX(-bg.getWidth() / 2);
      // Placeholder text, replaced by setOrder at the end of the constructor before the dialog is
      // shown.
      texts[i] = new Label("a", style1);
      texts[i].setX(-40);
      texts[i].setY(138);
      texts[i].setWrap(true);
      texts[i].setWidth(80);
      texts[i].setAlignment(1);
      texts2[i] = new Label("a", style1);
      texts2[i].setX(-40);
      texts2[i].setY(110);
      texts2[i].setWrap(true);
      texts2[i].setWidth(80);
      texts2[i].setAlignment(1);

      UglyButton buy = new UglyButton(ta.findRegion("button_buy"));
      buy.addListener(new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
          buy(order);
        }
      });

      buy.setY(40);
      buy.setX(-buy.getWidth() / 2);
      g.setX(i * 120 + 220);
      g.setY(50);
      g.addActor(bg);
      g.addActor(texts[i]);
      g.addActor(texts2[i]);
      g.addActor(buy);
      addActor(g);
    }

    // Out-of-range buy_order falls back to the first multiplier; for example, -1 or 7 both select
    // index 0.
    setOrder(buy_order < 0 || buy_order > 3 ? 0 : buy_order);
    addCloseButton();
  }

  private void setOrder(int order) {
    this.order = order;
    // Unselected multipliers are drawn at half brightness and full alpha; only the chosen one
    // keeps its original colors.
    float shadow = 0.5f;
    for (int i = 0; i < 4; ++i) {
      if (i != order) {
        multi[i].setColor(shadow, shadow, shadow, 1);
      } else {
        multi[i].setColor(1, 1, 1, 1);
      }
      // Boost count is 5, 10, 15, 20 for columns 0..3, and the multiplier shown is order + 2, the
      // same for every column.
      texts[i].setText((i + 1) * 5 + " Boosts" + (order + 2) + "x");
      // Price is order*2 + (order+1)*i + 1 dollars plus .99; with order 0 the columns read
      // $1.99..$4.99, and with order 1 and i = 3 it is 2 + 6 + 1 = $9.99.
      texts2[i].setText("$ " + ((order * 2 + (order + 1) * i + 1)) + ".99");
    }
  }

  private void buy(int i) {
    // Purchase id is order*4 + 6 + i, covering 6..21 across all 16 choices; for example order 1,
    // column 2 gives 4 + 6 + 2 = 12. This range sits between the coin ids 0..5 and the sale id 22
    // used by BuyCoinsDialog.
    Inapppurchase.buy(order * 4 + 6 + i);
    dismiss();
  }
}
