package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.ChineseCompositionCollectionBookActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.ChineseCompositionMainActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.RegisterActivity;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

/**
 * Sends users not logged in to registration instead of the collection book.
 */
public class MainCollectionClickListener implements View.OnClickListener {

    final ChineseCompositionMainActivity activity;

    public MainCollectionClickListener(ChineseCompositionMainActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        // Any status other than a successful account login counts as logged out, so both failed
        // and pending states go to registration.
        if (LeshangxueApplication.getInstance().getLoginStatus() !=
                ObtezoUtils.LoginStatus.ACCOUNT_LOGIN_SUCCESS_S) {
            activity.startActivity(new Intent(activity, RegisterActivity.class));
        } else {
            activity.startActivity(new Intent(activity,
                    ChineseCompositionCollectionBookActivity.class));
        }
    }
}
