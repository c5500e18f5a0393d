/*
 * The exit dialog's No button runs no action of its own.
 */
package com.garlevel.ratedialog;

import android.content.DialogInterface;

class ExitNoListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
