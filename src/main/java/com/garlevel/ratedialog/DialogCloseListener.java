/*
 * Told when the rating dialog closes through later or back.
 */
package com.garlevel.ratedialog;

public interface DialogCloseListener {

	public void onDialogClosed();

}
