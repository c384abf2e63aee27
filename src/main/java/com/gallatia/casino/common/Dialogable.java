/*
 * Contract for a host that adds and removes dialogs and checks whether one exists.
 */
package com.gallatia.casino.common;

public interface Dialogable {
	
	/**添加一个弹窗 */
	void addDialog(UglyDialog d);

	/**关闭一个弹窗 */
	void removeDialog(UglyDialog d);
	
	boolean isDialogExist(UglyDialog d);
	
	boolean isDialogExist(Class<? extends UglyDialog> c);
	
}
