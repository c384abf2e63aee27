/*
 * Maps each mini game slot screen class to a stage number and uses that number to pick the text
 * colour for mini game dialogs. ClassNames is filled once in the static block, with index 0 left
 * empty. getOrderBySlotScreenClass scans from index 1 upward and returns the first index whose
 * class the screen is an instance of, or 0 if none matches. getEndGameDialogColor then reads
 * EndGameDialogColor at that index.
 */
package com.gallatia.casino.slot.minigame;

import com.badlogic.gdx.graphics.Color;
import com.gallatia.casino.info.StageConfiguration;
import com.gallatia.casino.slot.SlotScreen;
import com.gallatia.casino.slot.stage.africa.MinigameAfricaSlotScreen;
import com.gallatia.casino.slot.stage.classic.MinigameClassicSlotScreen;
import com.gallatia.casino.slot.stage.dayofdead.MinigameDayOfDeadSlotScreen;
import com.gallatia.casino.slot.stage.diamond.MinigameDiamondSlotScreen;
import com.gallatia.casino.slot.stage.dragon.MinigameDragonSlotScreen;
import com.gallatia.casino.slot.stage.elvis.MinigameElvisSlotScreen;
import com.gallatia.casino.slot.stage.fairy.MinigameFairySlotScreen;
import com.gallatia.casino.slot.stage.girl.MinigameGrilSlotScreen;
import com.gallatia.casino.slot.stage.lobster.MinigameLobsterSlotScreen;
import com.gallatia.casino.slot.stage.nature.MinigameNatureSlotScreen;
import com.gallatia.casino.slot.stage.panda.MinigamePandaSlotScreen;
import com.gallatia.casino.slot.stage.pirate.MinigamePirateSlotScreen;
import com.gallatia.casino.slot.stage.princess.MinigamePrincessSlotScreen;
import com.gallatia.casino.slot.stage.rome.MinigameRomeSlotScreen;
import com.gallatia.casino.slot.stage.seadragon.MinigameSeaDragonSlotScreen;
import com.gallatia.casino.slot.stage.sex.MinigameSexSlotScreen;
import com.gallatia.casino.slot.stage.texas.MinigameTeaSlotScreen;
import com.gallatia.casino.slot.stage.tycoon.MinigameMonopolySlotScreen;
import com.gallatia.casino.slot.stage.unicorn.MinigameUnicornSlotScreen;
import com.gallatia.casino.slot.stage.vampire.MinigameVampireSlotScreen;
import com.gallatia.casino.slot.stage.wealth.MinigameWealthSlotScreen;
import com.gallatia.casino.slot.stage.wildlife.MinigameWildLifeSlotScreen;

public class MiniGameStatic {

	/**
	 * Indexed by the number from getOrderBySlotScreenClass, where index 0 covers screens with no
	 * match. The black entries sit at 5, 6, 8, 9 and 12; for example, the Elvis screen gets index
	 * 6 and black text.
	 */
	public static Color[] EndGameDialogColor = { Color.WHITE, Color.WHITE,
			Color.WHITE, Color.WHITE, Color.WHITE, Color.BLACK, Color.BLACK,
			Color.WHITE, Color.BLACK, Color.BLACK, Color.WHITE, Color.WHITE,
			Color.BLACK, Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE,
			Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE,
			Color.WHITE, Color.WHITE, Color.WHITE };

	/** 各关卡小游戏的界面, 下标为stage的id */
	public static Class<? extends SlotScreen>[] ClassNames = new Class[StageConfiguration.max_stage + 1];

	static {
	    // 根据stage的id不同 设置不同的slotscreen
		ClassNames[1] = MinigameClassicSlotScreen.class;
		// Stages 1 and 2 share the classic screen; because the scan stops at the first match, a
		// classic screen reports 1.
		ClassNames[2] = MinigameClassicSlotScreen.class;
		ClassNames[3] = MinigameSexSlotScreen.class;
		ClassNames[4] = MinigameDiamondSlotScreen.class;
		ClassNames[5] = MinigameWildLifeSlotScreen.class;
		ClassNames[6] = MinigameElvisSlotScreen.class;
		ClassNames[7] = MinigameDragonSlotScreen.class;
		ClassNames[8] = MinigameWealthSlotScreen.class;
		ClassNames[9] = MinigameRomeSlotScreen.class;
		ClassNames[10] = MinigameAfricaSlotScreen.class;
		ClassNames[11] = MinigameMonopolySlotScreen.class;
		ClassNames[12] = MinigameTeaSlotScreen.class;
		ClassNames[13] = MinigameUnicornSlotScreen.class;
		ClassNames[14] = MinigamePirateSlotScreen.class;
		ClassNames[15] = MinigamePandaSlotScreen.class;
		ClassNames[16] = MinigameDayOfDeadSlotScreen.class;
		ClassNames[17] = MinigameFairySlotScreen.class;
		ClassNames[18] = MinigameVampireSlotScreen.class;
		ClassNames[19] = MinigameLobsterSlotScreen.class;
		ClassNames[20] = MinigameNatureSlotScreen.class;
		ClassNames[21] = MinigameSeaDragonSlotScreen.class;
		ClassNames[22] = MinigamePrincessSlotScreen.class;
		ClassNames[23] = MinigameGrilSlotScreen.class;
	}

	/**
	 * isInstance also matches subclasses, so a subclass of a listed screen gets that screen's
	 * index; the first match in index order wins.
	 */
	public static int getOrderBySlotScreenClass(SlotScreen dialog) {
		for (int i = 1; i < ClassNames.length; ++i) {
			if (ClassNames[i].isInstance(dialog)) {
				return i;
			}
		}
		// 0 means no listed class matched, and the colour lookup then uses entry 0.
		return 0;
	}

	/**
	 * Example: a MinigameDiamondSlotScreen yields 4, which maps to white.
	 */
	public static Color getEndGameDialogColor(SlotScreen dialog) {
		return EndGameDialogColor[getOrderBySlotScreenClass(dialog)];
	}
}
