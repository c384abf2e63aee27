/*
 * Shows the reward dialog at the end of a bonus mini game. The constructor loads the title and
 * coin images from the mini game atlas and builds label styles whose colour depends on which mini
 * game screen owns the dialog. init then sizes the dialog to the background the mini game
 * supplies, centres it around (400, 240), and adds the back and Facebook buttons, the title, the
 * total winnings row and the boost line. The back button and the back key both lead to normalExit,
 * which returns to the slot play screen through the mini game stored by init, so init must run
 * before any exit.
 */
package com.gallatia.casino.slot.minigame;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.gallatia.casino.audio.Audio;
import com.gallatia.casino.common.Dialogable;
import com.gallatia.casino.common.ID;
import com.gallatia.casino.common.UglyButton;
import com.gallatia.casino.common.UglyDialog;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.casino.info.SlotMachineModel;
import com.gallatia.casino.info.StageConfiguration;
import com.gallatia.casino.slot.SlotScreen;
import com.gallatia.portbility.FacebookPortability;

/**
 * 获得奖励的对话框
 */
public class MiniGameEndDialog extends UglyDialog implements MiniGameExitable {

    public static final String title_pic_name = "title";
    public static final String coin_pic_name = "coin";
    public static final String end_title_pack = "slot/minigame.pack";

    private TextureRegion titleRegion;
    private TextureRegion coinRegion;
    private MiniGameFace miniGame;

    private Label.LabelStyle contentStyle;
    private Label.LabelStyle detailStyle;

    /**
     * Precondition: the atlas and font must already be loaded in the AssetManager, and dialog must
     * be a SlotScreen, because both style colours come from casting it.
     */
    public MiniGameEndDialog(TheGame game, Dialogable dialog) {
        super(game, dialog);
        setCelebration();

        AssetManager assetManager = game.getAssetManager();
        TextureAtlas minigamePack = assetManager.get(end_title_pack);

        titleRegion = minigamePack.findRegion(title_pic_name);
        coinRegion = minigamePack.findRegion(coin_pic_name);

        BitmapFont font = assetManager.get("font/font1_32.fnt");

        contentStyle = new Label.LabelStyle(font, MiniGameStatic.getEndGameDialogColor((SlotScreen)dialog));

        font = assetManager.get("font/font1_32.fnt");

        detailStyle = new Label.LabelStyle(font, MiniGameStatic.getEndGameDialogColor((SlotScreen)dialog));
    }

    public void init(MiniGameFace miniGame, int resultScore, long bet,
            long boost) {
        // Kept so the exit methods can navigate; they call it without checks, so they rely on init
        // having run first.
        this.miniGame = miniGame;

        // 背景
        TextureRegionDrawable bg = new TextureRegionDrawable(
                miniGame.getDialogBg());

        background.setDrawable(bg);
        background.setPosition(0, 0);

        // 大小位置计算
        setWidth(background.getDrawable().getMinWidth());
        setHeight(background.getDrawable().getMinHeight());

        // Centres the dialog on the point (400, 240); for example, a 600 by 400 background gives x
        // = 100 and y = 40.
        setX(400 - background.getDrawable().getMinWidth() / 2);
        setY(240 - background.getDrawable().getMinHeight() / 2);

        // 添加back
        UglyButton back = new UglyButton(miniGame.getDialogBack());
        back.setPosition(miniGame.getDialogBackX(), miniGame.getDialogBackY());
        back.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                backClicked();
            }

        });

        // 添加facebook
        UglyButton facebook = new UglyButton(
                miniGame.getDialogFacebook());
        facebook.setPosition(miniGame.getDialogFacebookX(),
                miniGame.getDialogFacebookY());
        facebook.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // 拿到关卡名称
                String bonusgamename = StageConfiguration.getStageName(SlotMachineModel.getStage());
                // The stage name is looked up at click time, so it reflects the stage current at
                // that moment.
                FacebookPortability
                        .feed("Fantastic! " + bonusgamename + " Bonus Game in BLAZING SLOTS!",
                                ID.getName() + " have just finished a bonus game in " + bonusgamename + ". " 
                                		+ "It is so funny!");
            }

        });

        // 添加标题
        Image title = new Image(titleRegion);
        // Taps on the title pass to whatever lies beneath it instead of being consumed by the
        // image.
        title.setTouchable(Touchable.disabled);
        title.setPosition((getWidth() - titleRegion.getRegionWidth()) / 2,
                miniGame.getTitleY());

        Label content = new Label("YOUR TOTAL WINNINGS :", contentStyle);
        content.setPosition((background.getWidth() - content.getWidth()) / 2,
                miniGame.getTotalY());

        float dis = 25;
        // boost is a long, so the product is computed as a long; a score of 120 with boost 3
        // prints 360.
        String resultString = "" + (resultScore * boost);
        
        Label result = new Label(resultString, contentStyle);
        // The coin sits at the group's origin, and the amount starts dis pixels after the coin's
        // right edge.
        result.setPosition(coinRegion.getRegionWidth() + dis, 0);
        Image coin = new Image(coinRegion);

        Group gp = new Group();
        gp.setWidth(coin.getWidth() + dis + result.getWidth());
        // The group width is coin + gap + amount, e.g. 40 + 25 + 100 = 165, so centring the group
        // centres the whole row.
        gp.setPosition((getWidth() - gp.getWidth()) / 2, miniGame.getCoinY());
        gp.addActor(coin);
        gp.addActor(result);

        String boostString = "" + boost;
        String betString = "";
        if (bet % 100 == 0) {
            betString = "" + bet / 100;
        }else {
        	betString = bet/100 + "." + bet%100;
        }

        String detailString = "(Boost: " + boostString
        		+ ")";
        // A boost of 1 hides the detail line by giving the label empty text.
        if (boost == 1) {
        	detailString = "";
        }
        Label detailContent = new Label(detailString, detailStyle);

        detailContent.setPosition((background.getWidth() - detailContent.getWidth()) / 2,
                miniGame.getDetailY());

        // Children are drawn in the order they are added, so later actors appear on top.
        addActor(back);
        addActor(facebook);
        addActor(title);
        addActor(content);
        addActor(gp);
        addActor(detailContent);
        Audio.play_bonus_end_dialog();
    }

    private void backClicked() {
        // 默认就是回到游戏中
        normalExit();
    }

    @Override
    public void onBackKeyClicked() {
        backClicked();
    }

    @Override
    public void normalExit() {
        // 返回slotScreen
        miniGame.gotoPlaySlot();
    }

    /**
     * Every error reason leads to the main slot screen; the reason's code is not inspected.
     */
    @Override
    public void errorExit(ErrorExitReason errorCode) {
        miniGame.gotoMainSlot();
    }
}
