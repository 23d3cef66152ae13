/*
 * Click handler that opens the personality detail screen, building the explicit intent from the
 * activity's context field rather than from the activity itself; no extras are sent.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.PersonalityActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.PersonalityDetailActivity;

public class PersonalityDetailClickListener implements View.OnClickListener {

    private final PersonalityActivity activity;

    public PersonalityDetailClickListener(PersonalityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(activity.context, PersonalityDetailActivity.class);
        activity.startActivity(intent);
    }
}
