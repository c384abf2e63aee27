/*
 * Asks the player to log in to Facebook. The connect button calls
 * FacebookPortability.facebook_login and closes through justdismiss, which skips the follow-up. A
 * call to the overridden dismiss instead closes the dialog and then opens a GiftDialog. Subclasses
 * can route dismiss to justdismiss to drop that chained dialog, as EarnCoinsDialog does.
 */
package com.gallatia.casino.slot.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.gallatia.casino.common.Dialogable;
import com.gallatia.casino.common.UglyButton;
import com.gallatia.casino.common.UglyDialog;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.portbility.FacebookPortability;

public class ConnectFacebookDialog extends UglyDialog {
  public ConnectFacebookDialog(TheGame game, Dialogable dialogable) {
    super(game, dialogable);

    TextureAtlas ta =
        game.getAssetManager().get("ui/ui.atlas");

    TextureRegion
        title_tr = ta.findRegion("title_connect_facebook");

    Image title = new Image(title_tr);

    title.setX(400 - title_tr.getRegionWidth() / 2);
    title.setY(415 - title_tr.getRegionHeight() / 2);
    addActor(title);

    BitmapFont font =
        game.getAssetManager().get("font/font1_24.fnt");

    String texts =
        "Play Casino Slots with your friends! \nYou can receive free daily gifts from your facebook friends and even make a free return back to them as you like! \nCome on! Join us now!";

    Label text =
        new Label(texts, new Label.LabelStyle(font, new Color(1, 1, 1, 1)));

    // A 500x250 box at x=150 is centered on x=400, matching the title.
    text.setBounds(150, 150, 500, 250);

    text.setWrap(true);
    // centered
    text.setAlignment(1);

    addActor(text);

    TextureRegion
        b_tr = ta.findRegion("button_facebook_connect");

    UglyButton connect = new UglyButton(b_tr);
    connect.setX(400 - b_tr.getRegionWidth() / 2);
    connect.setY(110);
    connect.setClickListener(new UglyButton.ButtonClickedListener() {
      @Override
      public void onClicked() {
        FacebookPortability.facebook_login();
        // Uses justdismiss rather than dismiss, so logging in does not also open a GiftDialog.
        justdismiss();
      }
    });
    addActor(connect);
    addCloseButton();
  }

  @Override
  public void dismiss() {
    // Closes this dialog first, then shows a new GiftDialog with the same game and dialogable.
    super.dismiss();
    new GiftDialog(getGame(), getDialogable()).show();
  }

  /**
   * Plain close without the GiftDialog chain; it is public so code outside this class can still
   * reach the base dismiss after overriding dismiss.
   */
  public void justdismiss() {
    super.dismiss();
  }
}
