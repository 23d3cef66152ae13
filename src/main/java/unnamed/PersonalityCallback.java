/*
 * Stats-report callback that redraws the personality screen when the report succeeds; a failure is
 * ignored and leaves the view as it is.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.PersonalityActivity;

public class PersonalityCallback implements MallStatsReporter.Callback {
    private final PersonalityActivity activity;

    public PersonalityCallback(PersonalityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.refreshView();
    }

    @Override
    public void onFailure() {
    }
}
