package com.obtezo.zuoyeshenqi.afanti.activity;
public class SeekTeacherActivity extends android.app.Activity {
}
