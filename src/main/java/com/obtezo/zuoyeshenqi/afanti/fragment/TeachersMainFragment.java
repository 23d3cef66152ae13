package com.obtezo.zuoyeshenqi.afanti.fragment;
public class TeachersMainFragment extends TabHostBaseFragment {
    public static boolean sNeedsReload;
    protected int getLayoutId() { return com.obtezo.zuoyeshenqi.afanti.R.layout.list_item_empty; }
}
