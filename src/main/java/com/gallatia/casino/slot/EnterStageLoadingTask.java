/*
 * Implements the loading task contract with no work: nothing is loaded, drawn or released.
 */
package com.gallatia.casino.slot;

import com.gallatia.casino.common.LoadingTask;

public class EnterStageLoadingTask implements LoadingTask{

	public EnterStageLoadingTask() {
	}

	@Override
	public void prepareLoading() {
		
	}

	@Override
	public void drawLoading(int thisStateFrame) {
		
	}

	@Override
	public boolean processLoading() {
		// Returning true reports loading as finished on the first poll.
		return true;
	}

	@Override
	public void disposeLoading() {
		
	}

	@Override
	public void postLoading() {
		
	}

}
