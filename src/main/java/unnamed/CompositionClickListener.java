package unnamed;

import android.content.Intent;
import android.view.View;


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
        fragment.startActivity(new Intent().setClassName(PersonalityFragment.getHostContext(fragment), "com.obtezo.zuoyeshenqi.afanti.activity.ChineseCompositionMainActivity"));
    }
}
