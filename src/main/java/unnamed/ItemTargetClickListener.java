package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.fragment.PersonalityFragment;

/**
 * A configured row (one to five): clears its red dot and opens its target, a web page in the
 * app's browser.
 */
public class ItemTargetClickListener implements View.OnClickListener {

    private final PersonalityFragment.PersonalityItemConfig config;
    private final String target;
    private final String key;

    public ItemTargetClickListener(PersonalityFragment.PersonalityItemConfig config, String target, String key) {
        this.config = config;
        this.target = target;
        this.key = key;
    }

    @Override
    public void onClick(View v) {
        // The red-dot task is marked complete before the page opens, even if opening it then
        // fails.
        LittlePointTaskManager.getInstance().getTask(key).setComplete(true);
        // The context comes from the clicked view, so the row opens the page without going through
        // its fragment.
        Intent intent = new Intent().setClassName(v.getContext(), "com.obtezo.zuoyeshenqi.afanti.activity.BrowserNewActivity");
        v.getContext().startActivity(intent.putExtra("TARGET_URL", target));
    }
}
