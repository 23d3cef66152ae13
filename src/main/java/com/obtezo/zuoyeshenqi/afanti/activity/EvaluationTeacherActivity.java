package com.obtezo.zuoyeshenqi.afanti.activity;

import android.app.Activity;

/**
 * Placeholder so the whiteboard compiles before its own issue lands; that class replaces it
 * at merge. (issue 6)
 */
public class EvaluationTeacherActivity extends Activity {
}
