/*
 * Shows a coin shop of six packs read from Purchase.prices and Purchase.free. Each row draws the
 * base amount and the bonus-added total as digit images via addWords, and a percent label between
 * them. Each row also has a buy button that starts purchase id 0..5. An extra row with purchase id
 * 22 appears while DailySale reports the sale is not over.
 */
package com.gallatia.casino.slot.dialog;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.gallatia.casino.common.Dialogable;
import com.gallatia.casino.common.UglyButton;
import com.gallatia.casino.common.UglyDialog;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.casino.info.Purchase;
import com.gallatia.casino.slot.promotion.DailySale;
import com.gallatia.portbility.Inapppurchase;

public class BuyCoinsDialog extends UglyDialog {
  public BuyCoinsDialog(TheGame game, Dialogable dialogable) {
    super(game, dialogable);

    AssetManager manager = game.getAssetManager();

    TextureAtlas ta = manager.get("ui/ui.atlas");

    BitmapFont font1_24 =
        manager.get("font/font1_24.fnt");
    Label.LabelStyle style24 =
        new Label.LabelStyle(font1_24, Color.WHITE);
    // Row baseline: rows sit 45 apart starting at y=90, so rows 0..5 are at 90, 135, 180, 225,
    // 270, 315.
    int wordy = 90;

    for (int i = 0; i < 6; ++i) {
      // The base amount is drawn from right to left starting at x=186.
      addWords(186, wordy + i * 45, ta, "shop/number2/", "" + Purchase.prices[i]);
      Label text = new Label(Purchase.free[i] + "%", style24);
      text.setX(257);
      text.setY(i * 45 + wordy - 2);
      addActor(text);
      // Total = price + price*free/100 in long arithmetic with truncating division; for example
      // price 999 and free 15 gives 999 + 14985/100 = 999 + 149 = 1148.
      addWords(485, wordy + i * 45, ta, "shop/number2/",
               "" + (Purchase.prices[i] + Purchase.prices[i] * Purchase.free[i] / 100L));
      UglyButton b = new UglyButton(ta.findRegion("button_buy"));
      b.setX(670);
      // Button y is the row y minus 14, so a row at 90 has its button at 76.
      b.setY(i * 45 + 76);
      final int order = i;
      b.addListener(new ClickListener() {

        @Override
        public void clicked(InputEvent event, float x, float y) {
          // The purchase id equals the row index, 0..5.
          Inapppurchase.buy(order);
          dismiss();
        }
      });
      addActor(b);
    }

    // The sale row uses y=40, below row 0, and follows the same layout of amount, percent, total
    // and buy button.
    if (!DailySale.is_sale_over()) {
      Image daily_sale = new Image(ta.findRegion("bg_buy2"));
      daily_sale.setX(55);
      daily_sale.setY(29);
      addActor(daily_sale);
      addWords(186, 40, ta, "shop/number2/", "" + DailySale.get_money());
      Label text = new Label(DailySale.get_free() + "%", style24);
      text.setX(257);
      text.setY(38);
      addActor(text);
      addWords(485, 40, ta, "shop/number2/",
               "" + (DailySale.get_money() + DailySale.get_money() * DailySale.get_free() / 100L));

      UglyButton b = new UglyButton(ta.findRegion("button_buy"));
      b.setX(670);
      b.setY(26);
      b.addListener(new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
          // The sale always buys the fixed id 22, whatever amount DailySale reports.
          Inapppurchase.buy(22);
          dismiss();
        }
      });
      addActor(b);
    }
    addCloseButton(715, 425);
    this.setBackground(ta.findRegion("bg_buy"));
  }

  // Draws the digits right to left, ending at x.
  private void addWords(int x, int y, TextureAtlas ta, String prefix,
                        CharSequence digits) {
    // Each pass takes the last character, places that digit's image with its left edge at the
    // current x, and then moves x left by that image's width before dropping the character. For
    // "120", the "0" is placed at x, the "2" at x minus the width of "0", and the "1" one more
    // width to the left. An empty sequence adds nothing.
    for (; digits.length() != 0; digits =
             digits.subSequence(0, digits.length() - 1)) {
      Image w =
          new Image(ta.findRegion(prefix +
                                   digits.charAt(digits.length() - 1)));
      w.setY(y);
      w.setX(x);
      addActor(w);
      x -= w.getWidth();
    }
  }
}
