package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.ChatActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDiscusBoardActivity;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

/**
 * Opens the chat screen for the current post with the keyboard shown.
 */
public class ChatOpenClickListener implements View.OnClickListener {
    final QuestionDiscusBoardActivity activity;

    public ChatOpenClickListener(QuestionDiscusBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        // The current post and user go as parcelables under the keys POST and USER.
        bundle.putParcelable("POST", QuestionDiscusBoardActivity.getPost(activity));
        bundle.putParcelable("USER", UserInfo.getInstance());
        bundle.putBoolean("SHOW_KEYBOARD", true);
        activity.startActivity(new Intent(activity, ChatActivity.class).putExtras(bundle));
    }
}
