/*
 * Opens the camera screen when its view is clicked. It first flags a whiteboard host activity as
 * taking a background image, then hides the fragment's camera tip.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.CameraActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardBaseActivity;

class CameraClickListener implements View.OnClickListener {
    final WorkingFragment fragment;

    CameraClickListener(WorkingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() instanceof WhiteBoardBaseActivity) {
            ((WhiteBoardBaseActivity) fragment.getActivity()).setInBackgroundImage(true);
        }
        Intent intent = new Intent(fragment.getActivity(), CameraActivity.class);
        intent.putExtra("FROM_WHERE", 11);
        // The activity starts the camera screen, so the result reaches the activity's
        // onActivityResult under request code 196 and not the fragment.
        fragment.getActivity().startActivityForResult(intent, 196);
        fragment.hideCameraTip();
    }
}
