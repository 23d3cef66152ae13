/*
 * Shows one category of message-centre messages in a plain two-line list. Each time the fragment
 * resumes with updates not paused, it queues a GET for the current user id and getType(), and this
 * fragment receives the reply or error. onResponse reads the payload, replaces the messages in
 * place and stores the unread count. It then pushes that count to the pager's tab at getType() - 1
 * and redraws the tab strip. The adapter reads the messages list directly, so updateMessages must
 * change that list rather than replace it.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.fragment.MessagePagerFragment;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;
import com.obtezo.zuoyeshenqi.afanti.view.PagerSlidingTabStrip;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One list of the message centre, loaded from the server each time it is shown (unless its
 * updates are paused): AnswerMeList (type 1, answers to the user's questions), FollowUpList
 * (type 2, follow-up questions) and SystemList (type 3, system messages). getTotalCount is the
 * number of unread messages of the last load.
 */
public abstract class MessageListFragment extends Fragment
        implements RequestCallbacks.ResponseListener<String>, RequestCallbacks.ErrorListener {

    /**
     * Handed to the adapter's constructor, which uses it as its storage; it is cleared and
     * refilled in place, and final keeps adapter and field on the same list.
     */
    private final ArrayList<MessageItem> messages = new ArrayList<MessageItem>();
    /**
     * Null until onCreateView runs, which is why updateMessages checks it before notifying.
     */
    private MessageAdapter adapter;
    /**
     * Unread count from the last parsed reply; 0 before any load and after destroyData.
     */
    private int totalCount;
    /**
     * Only read in onResume: while true the request is skipped, and a request already queued still
     * delivers its reply.
     */
    private boolean paused;

    protected abstract int getType();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        adapter = new MessageAdapter(getActivity());
        listView.setAdapter(adapter);
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!paused) {
            // Built anew on every resume, so the user id and type are read at that moment.
            NetworkManager.getInstance().add(new GetRequest.Builder()
                    .url(ObtezoUtils.BASE_URL + "/message/list/?user_id=" + UserInfo.getInstance().userID + "&type=" + getType())
                    .responseListener(this).errorListener(this).build());
        }
    }

    @Override
    public void onResponse(String response) {
        try {
            // The reply must be a JSON array whose element 1 is an object with "list" and
            // "unread"; a failure while reading them comes before updateMessages, so the previous
            // messages and count stay.
            JSONObject data = new JSONArray(response).getJSONObject(1);
            JSONArray list = data.getJSONArray("list");
            ArrayList<MessageItem> items = new ArrayList<MessageItem>();
            for (int i = 0; i < list.length(); i++) {
                items.add(new MessageItem(list.getJSONObject(i)));
            }
            totalCount = data.getInt("unread");
            updateMessages(getActivity(), items);
            // Tab index is type minus one: type 1 updates tab 0, type 3 updates tab 2.
            MessagePagerFragment.getPagerAdapter((MessagePagerFragment) getFragmentManager()
                    .findFragmentById(R.id.message_fragment_container)).setTabNum(getType() - 1, totalCount);
            ((PagerSlidingTabStrip) getActivity().findViewById(R.id.tabs)).notifyDataSetChanged();
        } catch (Exception e) {
            // Every exception here is logged and swallowed, so a bad reply never reaches the
            // request queue.
            AppLogger.error("MessageListFragment", "can't read messages: " + e);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Network errors are only logged; the list keeps what it showed.
        AppLogger.error("MessageListFragment", "can't load messages: " + error);
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getItemCount() {
        return messages.size();
    }

    /**
     * Changes the contents, not the reference, so the adapter sees the new items; before
     * onCreateView there is no adapter to notify, and the one created later starts from this
     * filled list.
     */
    public void updateMessages(Context context, ArrayList<MessageItem> items) {
        messages.clear();
        messages.addAll(items);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** Forgets the last load's count; the list loads again when next shown. */
    public void destroyData() {
        totalCount = 0;
    }

    public void pauseUpdates() {
        paused = true;
    }

    public void resumeUpdates() {
        paused = false;
    }

    private class MessageAdapter extends ArrayAdapter<MessageItem> {

        MessageAdapter(Context context) {
            // text1 is the field ArrayAdapter fills with toString; getView then overwrites text1
            // and fills text2 itself.
            super(context, android.R.layout.simple_list_item_2, android.R.id.text1, messages);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The superclass inflates or reuses the row and writes the item's toString into text1,
            // which the next line replaces with title and time.
            View view = super.getView(position, convertView, parent);
            MessageItem item = getItem(position);
            ((TextView) view.findViewById(android.R.id.text1)).setText(item.getTitle() + "  " + item.getTime());
            ((TextView) view.findViewById(android.R.id.text2)).setText(item.getContent());
            return view;
        }
    }

    /**
     * The three subclasses differ only in type 1 to 3, which picks both the server list and, minus
     * one, the tab that shows its count.
     */
    public static class AnswerMeList extends MessageListFragment {
        @Override
        protected int getType() {
            return 1;
        }
    }

    public static class FollowUpList extends MessageListFragment {
        @Override
        protected int getType() {
            return 2;
        }
    }

    public static class SystemList extends MessageListFragment {
        @Override
        protected int getType() {
            return 3;
        }
    }
}
