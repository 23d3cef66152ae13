package com.obtezo.zuoyeshenqi.afanti.activity;

/**
 * The whiteboard session screen as it is started, with the extra "connectInfo" (and "level");
 * WhiteBoardBaseActivity does all of its work.
 */
public class WhiteBoardActivity extends WhiteBoardBaseActivity {
}
