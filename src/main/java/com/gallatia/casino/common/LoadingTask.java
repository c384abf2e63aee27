/*
 * Hooks a loading screen implements; drawLoading receives a frame number and processLoading
 * reports a boolean.
 */
package com.gallatia.casino.common;

public interface LoadingTask {
	public void prepareLoading();
	public void drawLoading(int frame);
	public boolean processLoading();
	public void postLoading();
	public void disposeLoading();
}
