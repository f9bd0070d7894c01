/*
 * Base activity that inherits the BaseInterface contract, gives subclasses an empty click handler,
 * and offers dialogOK, which dismisses the dialog held in the dialogOK field.
 */
package com.it.hindisamanyagyan;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.it.hindisamanyagyan.utils.BaseInterface;

public class BaseActivity extends AppCompatActivity implements BaseInterface, View.OnClickListener {
    Dialog dialogOK = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View view) {

    }

    public void dialogOK(Context context, String text) {
        // Dismisses only when the field is set and the dialog is showing, so a call with no dialog
        // does nothing.
        if (dialogOK != null && dialogOK.isShowing()) {
            dialogOK.dismiss();
        }
    }
}
