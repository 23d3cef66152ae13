/*
 * Opens the composition search screen and hands it the hot keywords that HotQueryResponseListener
 * stored on the main activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.ChineseCompositionMainActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.ChineseCompositionSearchActivity;

public class MainHotSearchClickListener implements View.OnClickListener {

    final ChineseCompositionMainActivity activity;

    public MainHotSearchClickListener(ChineseCompositionMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ChineseCompositionSearchActivity.class);
        // The keyword list is copied into a String array sized to the list under the extra
        // "hot_query_list"; before any hot reply arrives, this is an empty array.
        intent.putExtra("hot_query_list",
                ChineseCompositionMainActivity.getKeywords(activity).toArray(
                        new String[ChineseCompositionMainActivity.getKeywords(activity).size()]));
        activity.startActivity(intent);
    }
}
