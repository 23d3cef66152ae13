package com.obtezo.zuoyeshenqi.afanti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obtezo.zuoyeshenqi.afanti.activity.DexLoadingActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.GuideTemplateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.FileOutputStream;

/** The first-run guide, the image guide and the dex clean-up splash. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    /** The drawable each dot of a row shows. */
    private static int[] dots(ViewGroup row) {
        int[] res = new int[row.getChildCount()];
        for (int i = 0; i < res.length; i++) {
            res[i] = shadowOf(((ImageView) row.getChildAt(i)).getDrawable()).getCreatedFromResId();
        }
        return res;
    }

    @Test
    public void imageGuidePagesMoveItsDots() {
        int[] pages = {R.drawable.guide1, R.drawable.guide2, R.drawable.guide_run_android};
        GuideTemplateActivity activity = Robolectric.buildActivity(GuideTemplateActivity.class,
                new Intent().putExtra("guide_list", pages)).setup().get();
        ViewGroup control = activity.findViewById(R.id.pcv_guide_pages_index);
        assertEquals(View.VISIBLE, control.getVisibility());
        int on = R.drawable.template_dot_selected, off = R.drawable.template_dot_normal;
        assertEquals(java.util.Arrays.toString(new int[]{on, off, off}), java.util.Arrays.toString(dots(control)));
        ((ViewPager) activity.findViewById(R.id.vp_guide_pages)).setCurrentItem(2);
        assertEquals(java.util.Arrays.toString(new int[]{off, off, on}), java.util.Arrays.toString(dots(control)));

        // One page shows no dots; an empty list closes the guide.
        GuideTemplateActivity single = Robolectric.buildActivity(GuideTemplateActivity.class,
                new Intent().putExtra("guide_list", new int[]{R.drawable.guide1})).setup().get();
        assertEquals(View.GONE, single.findViewById(R.id.pcv_guide_pages_index).getVisibility());
        assertTrue(Robolectric.buildActivity(GuideTemplateActivity.class,
                new Intent().putExtra("guide_list", new int[0])).setup().get().isFinishing());
    }

    @Test
    public void dexSplashEmptiesTheDexFolderThenEndsItsProcess() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File dexDir = context.getDir("dex", Context.MODE_PRIVATE);
        new File(dexDir, "opt").mkdirs();
        new FileOutputStream(new File(dexDir, "opt/classes2.dex")).close();
        new FileOutputStream(new File(dexDir, "classes2.zip")).close();
        File kept = new File(context.getFilesDir(), "classes.dex");
        new FileOutputStream(kept).close();

        final DexLoadingActivity activity = Robolectric.buildActivity(DexLoadingActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.populationTextView).getVisibility());
        TestSupport.waitFor(activity::isFinishing);
        assertEquals(0, dexDir.list().length);
        assertTrue(kept.exists());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
