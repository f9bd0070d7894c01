/*
 * MainActivity calls this in place of its default Back handling while a listener is registered.
 */
package com.it.hindisamanyagyan.utils;

public interface OnBackPressedListener {
    void onBackPressed();
}
