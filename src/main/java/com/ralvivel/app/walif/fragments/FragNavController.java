package com.ralvivel.app.walif.fragments;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Keeps one fragment stack per tab in a single container. Only the top fragment of the selected
 * tab is shown; every other fragment stays in the fragment manager hidden, under the tag it was
 * added with, so its state and views survive until it is popped. A hidden fragment stays resumed:
 * the app refreshes a fragment shown again itself (NavListener, tab-switch broadcasts).
 */
public class FragNavController {

    private static final String EXTRA_SELECTED_TAB_INDEX = FragNavController.class.getName() + ":SELECTED_TAB_INDEX";
    private static final String EXTRA_TAG_COUNT = FragNavController.class.getName() + ":TAG_COUNT";
    private static final String EXTRA_FRAGMENT_STACK = FragNavController.class.getName() + ":FRAGMENT_STACK:";

    private final List<Stack<Fragment>> mFragmentStacks = new ArrayList<>();
    private final FragmentManager mFragmentManager;
    private final int mContainerId;
    /**
     * -1 until the first switchTab, so getCurrentStack is null before any tab is shown.
     */
    private int mSelectedTabIndex = -1;
    private int mTagCount;
    private NavListener mNavListener;

    public FragNavController(@Nullable Bundle savedInstanceState, @NonNull FragmentManager fragmentManager, @IdRes int containerId, @NonNull List<Fragment> baseFragments) {
        mFragmentManager = fragmentManager;
        mContainerId = containerId;
        if (savedInstanceState != null) {
            mSelectedTabIndex = savedInstanceState.getInt(EXTRA_SELECTED_TAB_INDEX, -1);
            mTagCount = savedInstanceState.getInt(EXTRA_TAG_COUNT, 0);
        }
        // Restored stacks come back from the fragment manager by tag, tabs added after the base
        // ones included; a base tab whose fragments were never added starts again from its base
        // fragment.
        for (int i = 0; i < baseFragments.size() || (savedInstanceState != null && savedInstanceState.containsKey(EXTRA_FRAGMENT_STACK + i)); i++) {
            Stack<Fragment> stack = new Stack<>();
            ArrayList<String> tags = savedInstanceState == null ? null : savedInstanceState.getStringArrayList(EXTRA_FRAGMENT_STACK + i);
            if (tags != null) {
                for (String tag : tags) {
                    Fragment fragment = mFragmentManager.findFragmentByTag(tag);
                    if (fragment != null) {
                        stack.push(fragment);
                    }
                }
            }
            if (stack.isEmpty() && i < baseFragments.size()) {
                stack.push(baseFragments.get(i));
            }
            if (!stack.isEmpty()) {
                mFragmentStacks.add(stack);
            }
        }
        if (mSelectedTabIndex >= mFragmentStacks.size()) {
            mSelectedTabIndex = -1;
        }
    }

    public void setNavListener(NavListener navListener) {
        mNavListener = navListener;
    }

    /**
     * Shows the top fragment of the tab at index. Selecting the tab already shown does nothing.
     */
    public void switchTab(int index) {
        if (index < 0 || index >= mFragmentStacks.size()) {
            throw new IndexOutOfBoundsException("Can't switch to a tab that hasn't been initialized, index: " + index);
        }
        if (index == mSelectedTabIndex) {
            return;
        }
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        hideCurrentFragment(ft);
        mSelectedTabIndex = index;
        Fragment fragment = showFragment(ft, getCurrentStack().peek());
        commit(ft);
        if (mNavListener != null) {
            mNavListener.onTabTransaction(fragment, index);
        }
    }

    public void push(Fragment fragment) {
        if (fragment == null || mSelectedTabIndex == -1) {
            return;
        }
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        hideCurrentFragment(ft);
        ft.add(mContainerId, fragment, generateTag(fragment));
        commit(ft);
        getCurrentStack().push(fragment);
        if (mNavListener != null) {
            mNavListener.onFragmentTransaction(fragment);
        }
    }

    /**
     * Removes the top fragment of the current tab and shows the one under it. Callers pop only
     * while the stack holds more than its root.
     */
    public void pop() {
        Stack<Fragment> stack = getCurrentStack();
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        ft.remove(stack.pop());
        Fragment fragment = showFragment(ft, stack.peek());
        commit(ft);
        if (mNavListener != null) {
            mNavListener.onFragmentTransaction(fragment);
        }
    }

    public void popToFirst() {
        clearStack();
    }

    /**
     * Removes every fragment above the root of the current tab and shows the root.
     */
    public void clearStack() {
        Stack<Fragment> stack = getCurrentStack();
        if (stack == null || stack.size() <= 1) {
            return;
        }
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        while (stack.size() > 1) {
            ft.remove(stack.pop());
        }
        Fragment fragment = showFragment(ft, stack.peek());
        commit(ft);
        if (mNavListener != null) {
            mNavListener.onFragmentTransaction(fragment);
        }
    }

    /**
     * Adds a tab whose root is fragment; it is shown on the next switchTab to its index.
     */
    public void putFragmentInNewStack(Fragment fragment) {
        Stack<Fragment> stack = new Stack<>();
        stack.push(fragment);
        mFragmentStacks.add(stack);
    }

    /**
     * Replaces the whole stack of the tab at index with fragment as its only root. With show set
     * the new root is added to the container at once, for the tab that is on screen.
     */
    public void reCreateFragmentInStack(Fragment fragment, int index, boolean show) {
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        for (Fragment old : mFragmentStacks.get(index)) {
            // A tag means the fragment went into the manager, shown or hidden.
            if (old.getTag() != null) {
                ft.remove(old);
            }
        }
        Stack<Fragment> stack = new Stack<>();
        stack.push(fragment);
        mFragmentStacks.set(index, stack);
        if (show) {
            ft.add(mContainerId, fragment, generateTag(fragment));
        }
        commit(ft);
    }

    @Nullable
    public Stack<Fragment> getCurrentStack() {
        return mSelectedTabIndex == -1 ? null : mFragmentStacks.get(mSelectedTabIndex);
    }

    public int getSize() {
        return mFragmentStacks.size();
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(EXTRA_SELECTED_TAB_INDEX, mSelectedTabIndex);
        outState.putInt(EXTRA_TAG_COUNT, mTagCount);
        for (int i = 0; i < mFragmentStacks.size(); i++) {
            ArrayList<String> tags = new ArrayList<>();
            for (Fragment fragment : mFragmentStacks.get(i)) {
                if (fragment.getTag() != null) {
                    tags.add(fragment.getTag());
                }
            }
            outState.putStringArrayList(EXTRA_FRAGMENT_STACK + i, tags);
        }
    }

    private void hideCurrentFragment(FragmentTransaction ft) {
        Stack<Fragment> stack = getCurrentStack();
        if (stack != null && !stack.isEmpty() && stack.peek().isAdded()) {
            ft.hide(stack.peek());
        }
    }

    /**
     * Shows fragment again when it was hidden in the container, otherwise adds it.
     */
    private Fragment showFragment(FragmentTransaction ft, Fragment fragment) {
        if (fragment.isAdded()) {
            ft.show(fragment);
        } else {
            ft.add(mContainerId, fragment, generateTag(fragment));
        }
        return fragment;
    }

    private String generateTag(Fragment fragment) {
        return fragment.getClass().getName() + ++mTagCount;
    }

    private void commit(FragmentTransaction ft) {
        ft.commit();
        mFragmentManager.executePendingTransactions();
    }

    public interface NavListener {
        void onTabTransaction(Fragment fragment, int index);

        void onFragmentTransaction(Fragment fragment);
    }
}
