/*
 * LoadingTask that draws nothing and does no work; every method is empty and processLoading
 * returns false.
 */
package com.gallatia.casino.common;

public class DrawNothingLoadingTask implements LoadingTask {
	@Override
	public void prepareLoading() {		
	}

	@Override
	public void drawLoading(int frame) {		
	}

	@Override
	public boolean processLoading() {		
		return false;
	}

	@Override
	public void disposeLoading() {	
	}

	@Override
	public void postLoading() {
	}
}
