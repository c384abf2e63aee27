/*
 * Lets a mini game be left either normally or on error, with an integer error reason.
 */
package com.gallatia.casino.slot.minigame;

/**
 * 可以退出 小游戏.
 */
public interface MiniGameExitable {
	
    public static interface ErrorExitReason {
        public int getError();
    }

	
	public void normalExit();
	
	public void errorExit(ErrorExitReason errorExitReason);
}
