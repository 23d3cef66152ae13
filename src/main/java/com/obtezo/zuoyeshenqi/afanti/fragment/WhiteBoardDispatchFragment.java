package com.obtezo.zuoyeshenqi.afanti.fragment;

import com.obtezo.zuoyeshenqi.afanti.R;

/**
 * The 辅导 tab while pref whiteborad_assign_mode is 1: the server assigns a teacher, so the tab
 * only asks for a class (grade and subject) and starts the session. MainActivity creates it by class.
 */
public class WhiteBoardDispatchFragment extends TabHostBaseFragment {

    public WhiteBoardDispatchFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_white_board_dispatch;
    }
}
