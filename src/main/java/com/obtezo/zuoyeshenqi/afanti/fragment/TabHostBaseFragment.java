package com.obtezo.zuoyeshenqi.afanti.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A tab of the main screen: inflates getLayoutId(), then initViews, setListeners and initData run
 * before the tab is shown. The main screen hands it key presses and a tap on the current tab.
 */
public abstract class TabHostBaseFragment extends BaseFragment {

    protected View mRootView;

    protected abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mRootView is set before the hooks run, so setListeners and initData can find views
        // through it.
        mRootView = inflater.inflate(getLayoutId(), container, false);
        // Runs each time the view is created, so initData loads again whenever the view is
        // rebuilt.
        initViews(mRootView);
        setListeners();
        initData();
        return mRootView;
    }

    /** Finds the tab's views; by default onViewInit does. */
    protected void initViews(View view) {
        // Overriding initViews without calling super skips onViewInit, so a tab overrides only one
        // name of each pair.
        onViewInit(view);
    }

    protected void setListeners() {
    }

    /** Starts the tab's first load; by default onStartLoad does. */
    protected void initData() {
        onStartLoad();
    }

    /** Same as initViews, for tabs that name it so. */
    protected void onViewInit(View view) {
    }

    /** Same as initData, for tabs that name it so. */
    protected void onStartLoad() {
    }

    /** A key press on the main screen; true when the tab handled it. */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // False unless the tab overrides this or onKeyDown.
        return onKeyDown(keyCode, event);
    }

    /** Same as handleKeyDown, for tabs that name it so. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /** The user tapped the tab that is already shown. */
    public void onTabReselected() {
        onClickTabToRefresh();
    }

    /** Same as onTabReselected, for tabs that name it so. */
    public void onClickTabToRefresh() {
    }
}
