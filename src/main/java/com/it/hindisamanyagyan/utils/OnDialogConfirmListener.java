/*
 * Receives DialogYesNo's two button taps; onNo must dismiss the dialog itself.
 */
package com.it.hindisamanyagyan.utils;

public interface OnDialogConfirmListener {
    void onYes();

    void onNo();
}
