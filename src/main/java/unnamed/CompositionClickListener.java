/*
 * Click handler for the compositions row. Each click asks the host PersonalityFragment to open
 * ChineseCompositionMainActivity, passing false.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.ChineseCompositionMainActivity;
import com.obtezo.zuoyeshenqi.afanti.fragment.PersonalityFragment;

/**
 * The 语文作文 row: opens the compositions.
 */
public class CompositionClickListener implements View.OnClickListener {

    private final PersonalityFragment fragment;

    public CompositionClickListener(PersonalityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openActivity(ChineseCompositionMainActivity.class, false);
    }
}
