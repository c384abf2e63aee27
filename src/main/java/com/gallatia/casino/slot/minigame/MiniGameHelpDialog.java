/*
 * Shows the introduction dialog before a mini game starts. The constructor prepares a 32-point
 * title style and a 24-point content style, both coloured by the owning slot screen. init takes
 * the background, start button image and layout offsets from the mini game, and the title and
 * description text from BonusInfo for the current stage. Only the start button closes the dialog,
 * through dismiss, because the back key is ignored.
 */
package com.gallatia.casino.slot.minigame;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.gallatia.casino.audio.Audio;
import com.gallatia.casino.common.Dialogable;
import com.gallatia.casino.common.UglyButton;
import com.gallatia.casino.common.UglyDialog;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.casino.info.BonusInfo;
import com.gallatia.casino.info.SlotMachineModel;
import com.gallatia.casino.slot.SlotScreen;

/**
 * 介绍小游戏
 * 
 */
public class MiniGameHelpDialog extends UglyDialog {

	private TextureRegionDrawable bg = new TextureRegionDrawable();

	private int miniId;

	private UglyButton start;

	private Label title;
	private Label content;

	private Label.LabelStyle titleStyle;
	private Label.LabelStyle contentStyle;

	public MiniGameHelpDialog(TheGame game, Dialogable dialog) {
		super(game, dialog);

		AssetManager assetManager = game.getAssetManager();
		BitmapFont font = assetManager.get("font/font1_32.fnt");

		titleStyle = new Label.LabelStyle(font, MiniGameStatic.getEndGameDialogColor((SlotScreen)dialog));

		font = assetManager.get("font/font1_24.fnt");

		contentStyle = new Label.LabelStyle(font, MiniGameStatic.getEndGameDialogColor((SlotScreen)dialog));
	}

	public void init(MiniGameFace miniGame) {
		miniId = miniGame.getMiniGameId();
		bg = new TextureRegionDrawable(miniGame.getDialogBg());
		background.setDrawable(bg);
		background.setWidth(background.getDrawable().getMinWidth());
		background.setHeight(background.getDrawable().getMinHeight());
		
		background.setX(400 - background.getDrawable().getMinWidth() / 2);
		background.setY(240 - background.getDrawable().getMinHeight() / 2);
		
		// 添加开始按钮
		start = new UglyButton(miniGame.getDialogStart());
		// The start offsets are relative to the background's lower-left corner, so the button
		// follows the centred background.
		start.setPosition(background.getX() + miniGame.getDialogStartX(), background.getY() + miniGame.getDialogStartY());
		start.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                dismiss();
            }

        });

		
		// 标题 (居中)
		title = new Label(BonusInfo.title[SlotMachineModel.getStage() - 1], titleStyle);
		title.setWidth(background.getWidth());
		// 1 is libGDX Align.center, which centres the text across the full background width.
		title.setAlignment(1);
		title.setPosition(background.getX(), background.getY() + miniGame.getTitleY());
		addActor(title);

		// 内容 (顶部, 行左对齐)
		content = new Label(BonusInfo.content[SlotMachineModel.getStage() - 1], contentStyle);
		content.setSize(miniGame.getContentWidth(), miniGame.getContentHeight());
		content.setWrap(true);
		// Align.top (2) places the wrapped block at the top of the label box, and Align.left (8)
		// left-aligns each line.
		content.setAlignment(2, 8);
		// Centres the content box in the background, then shifts it by contentX; a 600 wide
		// background and a 500 wide box leave a 50 px margin.
		content.setPosition(miniGame.getContentX() + background.getX() + (background.getWidth() - miniGame.getContentWidth()) / 2, background.getY() + miniGame.getContentY());
		addActor(content);

		// Added last so the start button draws above the labels.
		addActor(start);
		Audio.play_bonus_begin_dialog();
	}

	// 如果没有退出按钮 就无效
	@Override
	public void onBackKeyClicked() {

	}

}
