/*
 * Builds the whole dialog in its constructor from the dialog_yes_no layout, filling the title,
 * message and both button labels from the arguments; the caller then calls show(). Both buttons
 * report to one OnDialogConfirmListener. That listener must not be null, or the first tap throws
 * NullPointerException.
 */
package com.it.hindisamanyagyan.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.it.hindisamanyagyan.R;

/**
 * Confirm dialog. Yes dismisses it and calls onYes; No only calls onNo, and the caller dismisses.
 */
public class DialogYesNo extends Dialog {

    public DialogYesNo(Context context, String title, String no, String yes, String message, final OnDialogConfirmListener listener) {
        super(context);
        // Must come before setContentView, which fixes the window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_yes_no);
        ((TextView) findViewById(R.id.tv_dialog_title)).setText(title);
        ((TextView) findViewById(R.id.tv_dialog_message)).setText(message);
        TextView tvNo = findViewById(R.id.tv_no);
        tvNo.setText(no);
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onNo();
            }
        });
        TextView tvYes = findViewById(R.id.tv_yes);
        tvYes.setText(yes);
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissed first, so whatever onYes opens appears with this dialog already
                // closed.
                dismiss();
                listener.onYes();
            }
        });
    }
}
