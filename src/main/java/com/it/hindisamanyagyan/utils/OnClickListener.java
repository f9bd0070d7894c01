/*
 * One instance is made per tapped view. It keeps the row position and a tag given at bind time,
 * and forwards both, with the view, to a shared callback that tells views apart by tag.
 */
package com.it.hindisamanyagyan.utils;

import android.view.View;

/**
 * Like OnItemClickListener, with a tag that tells the callback which view of the row was tapped.
 */
public class OnClickListener implements View.OnClickListener {
    private int position;
    private OnClickCallback onClickCallback;
    private String tag;

    public OnClickListener(int position, OnClickCallback onClickCallback, String tag) {
        this.position = position;
        this.onClickCallback = onClickCallback;
        this.tag = tag;
    }

    @Override
    public void onClick(View view) {
        onClickCallback.onClicked(view, position, tag);
    }

    public interface OnClickCallback {
        void onClicked(View view, int position, String tag);
    }
}
