/*
 * Lets the user pick phone contacts from a checkable list, loading them on a background thread
 * while a progress dialog is shown. displayedContacts and checkedStates are parallel lists shared
 * with the adapter: each shown contact has a flag at the same index, and every rebuild clears both
 * lists and sets each flag to false. allContacts holds the full set, given by the loader through
 * setAllContacts. The handler, loader and listeners reach private state through the static
 * accessors, and the share type from the intent decides the button text.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.utils.UmengUtil;

import java.util.ArrayList;

import unnamed.AppLogger;
import unnamed.ContactAdapter;
import unnamed.ContactHandler;
import unnamed.ContactItem;
import unnamed.ContactItemClickListener;
import unnamed.ContactLoadThread;
import unnamed.SendSmsClickListener;

@Deprecated
public class ChooseContactActivity extends BackActionBarActivity {

    private static final int REQUEST_CODE_PICK = 0x6702;
    private static final int REQUEST_CODE_SHARE = 0x6703;
    /**
     * Same list instances as the adapter's, so changes show after notifyDataSetChanged; both lists
     * must stay the same length.
     */
    private ArrayList<ContactItem> displayedContacts;
    private ArrayList<Boolean> checkedStates;
    private ArrayList<ContactItem> allContacts;
    private ArrayList<Boolean> pendingStates;
    private ImageView emptyView;
    private Button confirmButton;
    private EditText searchInput;
    private ImageButton searchButton;

    ImageButton clearButton;
    private boolean canShowSearch = true;
    private ListView contactListView;
    private static String defaultTitle = "邀请联系人";
    TextView titleView;
    private boolean searchActive = false;
    private static String TAG = "ChooseContactActivity";
    public Context context;
    public String shareButtonText;
    public ContactAdapter contactAdapter;
    /**
     * Created when the field is initialised and given this activity, so it exists before onCreate
     * starts the loader thread.
     */
    private Handler handler =new ContactHandler(this);
    UmengUtil.SHARE_TYPE shareType;

    public static ArrayList<ContactItem> getDisplayedContacts(ChooseContactActivity activity) {
        return activity.displayedContacts;
    }

    public static void setAllContacts(ChooseContactActivity activity, ArrayList<ContactItem> contacts) {
        activity.allContacts = contacts;
    }

    public static ArrayList<Boolean> getCheckedStates(ChooseContactActivity activity) {
        return activity.checkedStates;
    }

    public static ImageView getEmptyView(ChooseContactActivity activity) {
        return activity.emptyView;
    }

    public static Handler getHandler(ChooseContactActivity activity) {
        return activity.handler;
    }

    public static boolean isCanShowSearch(ChooseContactActivity activity) {
        return activity.canShowSearch;
    }

    public static void triggerShareTextUpdate(ChooseContactActivity activity) {
        activity.updateShareText();
    }

    /**
     * With true, copies every contact into the shown list, each with an unchecked flag, reserving
     * capacity first; with false, empties both lists.
     */
    private void showAllContacts(boolean show) {
        if (show) {
            displayedContacts.clear();
            displayedContacts.ensureCapacity(allContacts.size());
            checkedStates.clear();
            checkedStates.ensureCapacity(allContacts.size());
            for (int i = 0; i < allContacts.size(); i++) {
                displayedContacts.add(allContacts.get(i));
                checkedStates.add(false);
            }
        } else {
            displayedContacts.clear();
            checkedStates.clear();
        }
        contactAdapter.notifyDataSetChanged();
    }

    /**
     * An empty query leaves both lists empty. Otherwise it keeps contacts whose name starts with
     * the query, using case-sensitive String.startsWith: "王" matches "王明" but not "李王". Flags are
     * added afterwards, one false for each match.
     */
    private void filterContacts() {
        displayedContacts.clear();
        checkedStates.clear();
        if (searchInput.getText().toString().equals("")) {
            contactAdapter.notifyDataSetChanged();
            return;
        }
        for (int i = 0; i < allContacts.size(); i++) {
            if (allContacts.get(i).getName().startsWith(searchInput.getText().toString())) {
                displayedContacts.add(allContacts.get(i));
            }
        }
        for (int i = 0; i < displayedContacts.size(); i++) {
            checkedStates.add(false);
        }
        contactAdapter.notifyDataSetChanged();
    }

    private void resetSearch() {
        titleView.setText("");
        searchInput.setText("");
        clearButton.setVisibility(View.GONE);
        showAllContacts(false);
    }

    private void enterSearchMode() {
        titleView.setText(defaultTitle);
        clearButton.setVisibility(View.VISIBLE);
        showAllContacts(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // When searchActive is false, the case has no break and falls through to default,
                // so the system handles back as usual.
                if (searchActive) {
                    enterSearchMode();
                    searchActive = false;
                    return true;
                }
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        setStatusBarHoldView(findViewById(R.id.status_bar_hold_view));
        try {
            // A missing extras bundle throws a NullPointerException and a value of the wrong type
            // throws a ClassCastException; both are caught and fall back to inviting friends, and
            // a missing key yields null, which is handled just below.
            shareType = (UmengUtil.SHARE_TYPE) getIntent().getExtras().get("TYPE");
        } catch (Exception e){
            shareType = UmengUtil.SHARE_TYPE.INVITING_FRIEND;
        }
        if (shareType == null) {
            shareType = UmengUtil.SHARE_TYPE.INVITING_FRIEND;
        }
        AppLogger.debug("ChooseContactAction","now share type:"+shareType.toString());
        context = this;
        displayedContacts = new ArrayList<>();
        checkedStates = new ArrayList<>();
        pendingStates = new ArrayList<>();
        contactListView = (ListView) findViewById(R.id.contact_listview);
        emptyView= (ImageView) findViewById(R.id.no_contact_pic);
        confirmButton= (Button) findViewById(R.id.see_suggest_btn);
        confirmButton.setOnClickListener(new SendSmsClickListener(this));
        // The adapter is given the two parallel lists themselves, so the rebuild methods only need
        // to call notifyDataSetChanged.
        contactAdapter = new ContactAdapter(displayedContacts, context, checkedStates);
        contactAdapter.setCheckable(true);
        contactListView.setAdapter(contactAdapter);
        contactListView.setOnItemClickListener(new ContactItemClickListener(this));
        // The dialog is shown before the loader thread starts, so it is already up when loading
        // begins.
        showProgressDialog("正在获取通讯录信息");
        new ContactLoadThread(this).start();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.choose_contact;
    }
    private void updateShareText(){
        // The share type gives the share-with-friends text; any other type gives the
        // invite-phone-friend text.
        if (shareType== UmengUtil.SHARE_TYPE.SHARE){
            shareButtonText=getResources().getString(R.string.share_with_friends);
        } else {
            shareButtonText=getResources().getString(R.string.invite_phone_friend);
        }
    }
}
