/*
 * Shared fragment helpers: fragment transactions, tinting a TextView's compound drawables,
 * logging, reading the screen size, and the fixed string that CategoryFragment.decrypt turns into
 * its AES key. Every transaction goes through the host activity's support FragmentManager, so the
 * fragment must be attached when these are called. Three of the four transaction helpers commit
 * with state loss allowed; changeFragment uses a plain commit.
 */
package com.it.hindisamanyagyan;

import android.app.Dialog;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.TextView;

import com.it.hindisamanyagyan.utils.BaseInterface;

public class BaseFragment extends Fragment implements BaseInterface {
    Dialog dialogOK = null;
    Dialog dialogValidation = null;

    /**
     * No back-stack entry is added, so Back does not return to the replaced fragment;
     * commitAllowingStateLoss lets the call run after the activity has saved its state.
     */
    public void replaceFragmentWithoutBack(int fragmentId, Fragment nextFragment, String fragmentName) {
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(fragmentId, nextFragment, fragmentName)
                .commitAllowingStateLoss();
    }

    /**
     * Needs a fragment already in R.id.container, because its tag is read directly. That fragment
     * is removed by tag and the target is added, and the back-stack entry is named after the old
     * tag. A plain commit throws if it runs after the state is saved.
     */
    public void changeFragment(Fragment targetFragment, String tag) {
        String currentFragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.container).getTag();
        Log.i(getClass().getName(), "tag : " + currentFragment);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.remove(getActivity().getSupportFragmentManager().findFragmentByTag(currentFragment));
        transaction.add(R.id.container, targetFragment, tag);
        transaction.addToBackStack(currentFragment);
        transaction.commit();
    }


    /**
     * The back-stack entry is named currentFragment, so Back pops the replace and restores the
     * previous fragment.
     */
    public void replaceFragmentWithBack(int fragmentId, Fragment nextFragment, String targetFragment, String currentFragment) {
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(fragmentId, nextFragment, targetFragment)
                .addToBackStack(currentFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Adds on top of the container's content without removing it; the back-stack name comes from
     * the fragment's own tag, read before the add.
     */
    public void addFragmentWithoutRemove(int containerId, Fragment fragment, String tagName) {
        String currentFragment = fragment.getTag();
        getActivity().getSupportFragmentManager().beginTransaction()
                .add(containerId, fragment, tagName)
                .addToBackStack(currentFragment)
                .commitAllowingStateLoss();
    }

    private int height;
    private int width;

    /**
     * Returns pixels as {height, width}, height first, and also caches both in the fields.
     */
    private int[] getDeviceHeightWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;
        return new int[]{height, width};
    }

    /**
     * getCompoundDrawables returns left, top, right and bottom drawables, and empty slots are null
     * and skipped. SRC_IN keeps each drawable's shape and paints it in the given color.
     */
    public void setTextViewDrawableColor(TextView textView, int color) {
        for (Drawable drawable : textView.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            }
        }
    }

    public void log(String tag, String s) {
        Log.i(tag, s);
    }

    /**
     * Builds the same fixed string on every call.
     */
    public String getEncryptionKey() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("!")
                .append("d")
                .append("e")
                .append("@")
                .append("1")
                .append("!")
                .append("n")
                .append("d")
                .append("0")
                .append("r")
                .append("e");
        return buffer.toString();
    }
}
