package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.obtezo.zuoyeshenqi.afanti.activity.AddPostInformationActivity;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Post;

/**
 * Returns the post to AddPostInformationActivity's caller as the "POST" extra with RESULT_OK.
 * Success also finishes the activity, while a change only updates the pending result. Create and
 * failure events are ignored.
 */
public class PostResultListener implements PostSender.Listener {
    final AddPostInformationActivity activity;

    public PostResultListener(AddPostInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPostCreate(Post newPost) {
    }

    @Override
    public void onPostSuccess(Post newPost) {
        Intent intent = new Intent();
        intent.putExtra("POST", newPost);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void onPostFailure(Post newPost) {
    }

    @Override
    public void onPostChanged(Post newPost) {
        Intent intent = new Intent();
        intent.putExtra("POST", newPost);
        // The activity stays open here, but a later finish still delivers this post to the caller.
        activity.setResult(Activity.RESULT_OK, intent);
    }
}
