/*
 * Runs loading tasks in phases: prepare, then draw and process each frame until all finish, then
 * post-load, and dispose each task with the screen; setLoadingTask must come first, since every
 * phase iterates the task array.
 */
package com.gallatia.casino.common.screen;

import com.gallatia.casino.common.LoadingTask;
import com.gallatia.casino.common.game.BadGame;

public abstract class LoadingScreen extends BadInputScreen {
	private LoadingTask[] tasks;
	private boolean[] isTaskFinished;
	
	public LoadingScreen(BadGame game) {
		super(game);
	}
	
	protected LoadingScreen setLoadingTask(LoadingTask... tasks) {
		this.tasks = tasks;
		this.isTaskFinished = new boolean[tasks.length];
		return this;
	}
	
	protected LoadingTask[] getLoadingTasks() {
		return tasks;
	}

	public void prepareLoading() {
		for (LoadingTask t : tasks) {
			if (t != null) {
				t.prepareLoading();
			}
		}
	}

	public void drawLoading(int frame) {
		for (LoadingTask t : tasks) {
			if (t != null) {
				t.drawLoading(frame);
			}
		}
	}

	/**
	 * Returns true only when every flag was already set on entry, so the call that finishes the
	 * last task returns false and the next call returns true; null or throwing tasks count as
	 * finished.
	 */
	public boolean processLoading() {
		boolean finished = true;
		for (int i = 0; i < tasks.length; i++) {
			if (!isTaskFinished[i]) {
				finished = false;
				
				LoadingTask t = tasks[i];
				if (t != null) {
					try {
						isTaskFinished[i] = t.processLoading();
					} catch (Exception e) {
						e.printStackTrace();
						isTaskFinished[i] = true;
					}
				} else {
					isTaskFinished[i] = true;
				}
			}
		}
		return finished;
	}

	public void postLoading() {
		for (LoadingTask t : tasks) {
			if (t != null) {
				t.postLoading();
			}
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		for (LoadingTask t : tasks) {
			if (t != null) {
				t.disposeLoading();
			}
		}
		System.gc();
	}
}
