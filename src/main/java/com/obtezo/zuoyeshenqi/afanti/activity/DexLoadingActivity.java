/*
 * Shows a splash-style screen, with its population text hidden. DexCleanupTask meanwhile calls
 * DexCleaner.clean off the UI thread, deletes /sdcard/dex if present and waits two seconds.
 * Afterwards the screen finishes with no transition and the app's own process is killed.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

import java.io.File;

import unnamed.DexCleaner;

public class DexLoadingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_acitivity);
        findViewById(R.id.parent).setBackgroundDrawable(createBackgroundDrawable());
        findViewById(R.id.populationTextView).setVisibility(View.GONE);
        startCleanup();
    }

    private void startCleanup() {
        new DexCleanupTask().execute();
    }

    private Drawable createBackgroundDrawable() {
        // The gradient radius is 0.8 times the screen width, centered near the bottom.
        float radius = (float) (ObtezoUtils.getScreenWidth() * 0.8);
        // With a radial gradient the first color sits at the centre and the second at the radius,
        // so the orientation argument has no effect. A 1080 px wide screen gives a radius of 864
        // px.
        int[] colors = new int[]{0xFFFFFFFF, 0xFFCAE0EC};
        GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        background.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        background.setGradientRadius(radius);
        background.setGradientCenter(0.5f, 0.95f);
        return background;
    }

    class DexCleanupTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            overridePendingTransition(0, 0);
            finish();
            // Killing its own process ends the whole app right after the screen closes.
            android.os.Process.killProcess(android.os.Process.myPid());
        }

        @Override
        protected Void doInBackground(Void... params) {
            DexCleaner.clean(getApplicationContext());
            try {
                // File.delete removes a directory only when it is empty, and its result is
                // ignored. Any exception, including an interrupted sleep, is swallowed, so
                // onPostExecute still runs.
                File movedDex = new File("/sdcard/dex");
                if (movedDex.exists()) {
                    movedDex.delete();
                }
                // Keeps the screen visible for at least two seconds after cleanup.
                Thread.sleep(2000);
            } catch (Exception e) {
            }
            return null;
        }
    }

}
