package com.obtezo.zuoyeshenqi.afanti.fragment;

import android.view.View;
import android.widget.Button;

import com.obtezo.zuoyeshenqi.afanti.R;

import unnamed.ClassSelectionDialog;

/**
 * The 辅导 tab while pref whiteborad_assign_mode is 1: the server assigns a teacher, so the tab
 * only asks for a class (grade and subject) and starts the session. MainActivity creates it by
 * class.
 */
public class WhiteBoardDispatchFragment extends TabHostBaseFragment implements View.OnClickListener {

    public WhiteBoardDispatchFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_white_board_dispatch;
    }

    @Override
    protected void setListeners() {
        mRootView.findViewById(R.id.white_board_dispatch_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the dispatch button gets this listener, so the tapped view is always that button
        // and the cast holds.
        new ClassSelectionDialog(getActivity(), 1, (Button) v, null, null, null, null, false, null).show(this, 10, 0);
    }
}
