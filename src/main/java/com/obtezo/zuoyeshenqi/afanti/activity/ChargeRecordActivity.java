/*
 * Sets up a list that can be pulled in both directions and an action button, then attaches
 * ChargeRecordClickListener and ChargeRecordRefreshListener to them. bindViews must run before
 * setListeners, because the listeners are attached to the views it finds.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.os.Bundle;
import android.widget.Button;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtezo.zuoyeshenqi.afanti.R;

import unnamed.ChargeRecordClickListener;
import unnamed.ChargeRecordRefreshListener;

public class ChargeRecordActivity extends BackActionBarActivity
{
    private PullToRefreshListView listView;
    private Button actionButton;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        bindViews();
        setListeners();
    }

    @Override
    protected int getLayoutResId()
    {
        return 2130903110;
    }

    private void bindViews()
    {
        actionButton = (Button) findViewById(R.id.action);
        listView = (PullToRefreshListView) findViewById(R.id.list_view);
    }

    private void setListeners()
    {
        actionButton.setOnClickListener(new ChargeRecordClickListener(this));
        setupRefresh();
    }

    private void setupRefresh()
    {
        // BOTH allows both pull-down and pull-up gestures, each reported to the one refresh
        // listener.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new ChargeRecordRefreshListener(this));
    }
}
