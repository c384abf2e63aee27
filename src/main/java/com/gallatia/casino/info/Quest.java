/*
 * Defines the quest list as parallel descs and rewards arrays of Max_Quest_Num entries, plus a
 * quest item that, when run, claims its reward or runs its go action.
 */
package com.gallatia.casino.info;

import com.gallatia.casino.slot.dialog.EarnCoinsDialog;
import com.gallatia.casino.slot.task.QuestClaimTask;

public class Quest {

	public static String[] descs = { "Log in with facebook",
			"Unlock: ",
			"Give us a rate", "Buy coins for the first time",
			"Send a gift to friends", "Collect a gift from friends",
			"Invite friends to play game" };

	public static int[] rewards = { 500, 100, 0, 1000, 100, 100, 200 };

	public static class quest {
		public long num;
		public String desc;
		public int reward;
		public long state; // 1, pending collect; 0, not complete
		private Runnable r;
		private EarnCoinsDialog dialog;

		public quest(EarnCoinsDialog dialog, long num, String desc, int reward, long state) {
			this.dialog = dialog;
			this.num = num;
			this.desc = desc;
			this.reward = reward;
			this.state = state;
		}

		public quest setGoRunnable(Runnable r) {
			this.r = r;
			return this;
		}
		
		/**
		 * State 1 starts a claim task for this quest number, state 0 runs the go action if one was
		 * set, and any other state does nothing.
		 */
		public void run() {
			if (state == 1) {
				new QuestClaimTask(dialog).execute(num);
			} else if (state == 0 && r != null) {
				r.run();
			}
		}
	}
	
	public static final int Max_Quest_Num = 7;
}
