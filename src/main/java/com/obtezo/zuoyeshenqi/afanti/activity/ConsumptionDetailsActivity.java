package com.obtezo.zuoyeshenqi.afanti.activity;

import android.app.Activity;

/**
 * Placeholder so the whiteboard compiles before its own issue lands; that class replaces it
 * at merge. (issue 11)
 */
public class ConsumptionDetailsActivity extends Activity {
}
