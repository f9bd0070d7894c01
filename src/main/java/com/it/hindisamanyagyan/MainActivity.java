/*
 * Hosts the app's screens in one container and routes Back. A fragment that registers an
 * OnBackPressedListener takes over Back until another listener replaces it.
 */
package com.it.hindisamanyagyan;

import android.os.Bundle;

import com.it.hindisamanyagyan.utils.OnBackPressedListener;

/**
 * Launcher screen. Holds R.id.container, starts with CategoryFragment under the tag
 * "CategoryFragment", and hands Back to the listener a fragment has set.
 */
public class MainActivity extends BaseActivity {
    /**
     * Only one listener is held at a time. Setting a new one replaces the old, and null restores
     * the default Back.
     */
    private OnBackPressedListener onBackPressedListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Each screen shows its title in its own Toolbar TextView, so the window title stays empty.
        setTitle("");
        // On re-creation the fragment manager restores its fragments itself, so adding here again
        // would stack a second CategoryFragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new CategoryFragment(), "CategoryFragment")
                    .commit();
        }
    }

    public void setOnBackPressedListener(OnBackPressedListener onBackPressedListener) {
        this.onBackPressedListener = onBackPressedListener;
    }

    @Override
    public void onBackPressed() {
        // With no listener, the default handling pops the back stack or finishes the activity.
        if (onBackPressedListener != null) {
            onBackPressedListener.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
