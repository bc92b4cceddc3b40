package com.velrinor.lib.factory.widget;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds several fragments in one frame and shows one of them at a time. The container must have
 * an id and sit in a FragmentActivity.
 */
public class LFragmentContainer extends FrameLayout {
    public final List<Fragment> fragments = new ArrayList<>();
    public int visibleIndex = -1;

    public LFragmentContainer(Context context) {
        super(context);
    }

    public LFragmentContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private FragmentManager findFragmentManager() {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof FragmentActivity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return ((FragmentActivity) context).getSupportFragmentManager();
    }

    /** Adds the fragment to the container, hidden until it is made the visible one. */
    public void addFragment(Fragment fragment) {
        if (fragments.contains(fragment)) {
            return;
        }
        fragments.add(fragment);
        FragmentTransaction transaction = findFragmentManager().beginTransaction();
        transaction.add(getId(), fragment);
        transaction.hide(fragment);
        transaction.commitNowAllowingStateLoss();
    }

    public void setVisibleFragmentIndex(int index) {
        if (index < 0 || index >= fragments.size()) {
            return;
        }
        FragmentTransaction transaction = findFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            if (i == index) {
                transaction.show(fragments.get(i));
            } else {
                transaction.hide(fragments.get(i));
            }
        }
        transaction.commitNowAllowingStateLoss();
        visibleIndex = index;
    }

    /** Shows the fragment, adding it first when it is not in the container yet. */
    public void setVisibleFragment(Fragment fragment) {
        addFragment(fragment);
        setVisibleFragmentIndex(fragments.indexOf(fragment));
    }
}
