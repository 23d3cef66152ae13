/*
 * Keeps one TabInfo per tab in insertion order, plus a pointer to the tab now shown. setup must
 * run before addTab, because addTab uses the fragment manager and context that setup stores. Each
 * tab's TabHost content is an empty placeholder view. The real page is the fragment that
 * onTabChanged adds or attaches in the container, in the same transaction that detaches the
 * previous one.
 */
package com.obtezo.zuoyeshenqi.afanti.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.List;

/**
 * A TabHost whose tabs are fragments: each tab's fragment is made on first selection, added to
 * the container under the tab's tag, and detached while another tab shows.
 */
public class ObtezoFragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {

    private final List<TabInfo> tabs = new ArrayList<TabInfo>();
    private Context context;
    private FragmentManager manager;
    private int containerId;
    private TabInfo current;

    public ObtezoFragmentTabHost(Context context) {
        super(context);
    }

    public ObtezoFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Context context, FragmentManager manager, int containerId) {
        setup();
        this.context = context;
        this.manager = manager;
        this.containerId = containerId;
        setOnTabChangedListener(this);
    }

    public void addTab(TabSpec tabSpec, Class<?> fragmentClass, Bundle args) {
        tabSpec.setContent(new TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                // Placeholder only; the tab's real content is the fragment placed in containerId.
                return new View(context);
            }
        });
        TabInfo info = new TabInfo(tabSpec.getTag(), fragmentClass, args);
        // A fragment the manager already holds under this tag is reused rather than made again. It
        // is detached unless it is the one currently shown, so only one tab's fragment stays
        // attached.
        info.fragment = manager.findFragmentByTag(info.tag);
        if (info.fragment != null && !info.fragment.isDetached() && (current == null || current.fragment != info.fragment)) {
            manager.beginTransaction().detach(info.fragment).commit();
        }
        tabs.add(info);
        addTab(tabSpec);
    }

    @Override
    public void clearAllTabs() {
        tabs.clear();
        super.clearAllTabs();
    }

    @Override
    public void onTabChanged(String tag) {
        TabInfo next = null;
        // With duplicate tags the loop keeps the last match.
        for (TabInfo info : tabs) {
            if (info.tag.equals(tag)) {
                next = info;
            }
        }
        if (next == null) {
            return;
        }
        // The same fragment is already showing, so only the pointer moves and no transaction is
        // made.
        if (current != null && current.fragment != null && current.fragment == next.fragment) {
            current = next;
            return;
        }
        FragmentTransaction transaction = manager.beginTransaction();
        if (current != null && current.fragment != null) {
            transaction.detach(current.fragment);
        }
        if (next.fragment == null) {
            next.fragment = Fragment.instantiate(context, next.fragmentClass.getName(), next.args);
            transaction.add(containerId, next.fragment, next.tag);
        } else {
            transaction.attach(next.fragment);
        }
        current = next;
        transaction.commit();
        // Runs the committed transaction at once, so the new fragment is in place when this method
        // returns.
        manager.executePendingTransactions();
    }

    static class TabInfo {
        final String tag;
        final Class<?> fragmentClass;
        final Bundle args;
        /**
         * Null until the tab is first selected or a fragment is found under its tag.
         */
        Fragment fragment;

        TabInfo(String tag, Class<?> fragmentClass, Bundle args) {
            this.tag = tag;
            this.fragmentClass = fragmentClass;
            this.args = args;
        }
    }
}
