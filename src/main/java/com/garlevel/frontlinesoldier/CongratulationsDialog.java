/*
 * Shows an Android alert dialog that tells the player how many Gems they received, reading the
 * midlet's rewardAmount when run, with one Ok button handled by CongratulationsDialogOkListener.
 */
package com.garlevel.frontlinesoldier;

import android.app.AlertDialog;

import com.garlevel.util.GameActivity;

class CongratulationsDialog implements Runnable {
    final FrontlineSoldierMidlet midlet;

    CongratulationsDialog(FrontlineSoldierMidlet midlet) {
        this.midlet = midlet;
    }

    /**
     * The amount is read at the moment run executes, so rewardAmount must already hold the reward
     * by then.
     */
    public void run() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                GameActivity.getInstance());
        alertDialogBuilder.setTitle("Congratulations!");
        alertDialogBuilder.setMessage("You got "+midlet.rewardAmount+" Gems.");

        alertDialogBuilder.setNegativeButton("Ok",
                new CongratulationsDialogOkListener(this));
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }
}
