/*
 * Click handler for the congratulations dialog's Ok button; it keeps the runnable that built the
 * dialog, and its onClick adds no work beyond the dialog closing itself.
 */
package com.garlevel.frontlinesoldier;

import android.content.DialogInterface;

class CongratulationsDialogOkListener implements DialogInterface.OnClickListener {
    final CongratulationsDialog congratulationsRunnable;

    CongratulationsDialogOkListener(CongratulationsDialog congratulationsRunnable) {
        this.congratulationsRunnable = congratulationsRunnable;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
