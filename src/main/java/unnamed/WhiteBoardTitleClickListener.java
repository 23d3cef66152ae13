package unnamed;

import android.content.Intent;
import android.view.View;

/**
 * The title of the header's discovery block opens the discovery list of teachers and sessions.
 */
class WhiteBoardTitleClickListener implements View.OnClickListener {

    final TeachersSectionAdapter adapter;

    WhiteBoardTitleClickListener(TeachersSectionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The activity is named by a string, so renaming or moving it breaks this only at runtime.
        adapter.activity.startActivity(new Intent().setClassName(adapter.activity,
                "com.obtezo.zuoyeshenqi.afanti.activity.TeachersDiscoveryActivity"));
    }
}
