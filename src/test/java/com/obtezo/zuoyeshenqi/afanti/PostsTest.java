/*
 * Exercises the community screens under Robolectric against the stub server. They are the question
 * square and its boards, a post's discussion board and chat, choosing friends to ask, posting with
 * helpers, a user's asked and answered posts, follows and fans, my replies, and SMS invites to
 * contacts. Before each test the server is started and the signed-in id is set to "1"; afterwards
 * every opened screen is destroyed and the id cleared. Lists are checked through their adapter
 * items, joined into one string by rows(). The server's side is read from server.state JSON, and
 * ViewPager pages are found by the tag FragmentPagerAdapter gives them.
 */
package com.obtezo.zuoyeshenqi.afanti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtezo.zuoyeshenqi.afanti.activity.AddPostInformationActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.ChatActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.ChooseContactActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.InviteFriendActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.MainActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.MyReplyActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDiscusBoardActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.QuestionSquareActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.SeekHelpActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.SubmitQuestionActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.ViewFriendsActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.ViewPostsOfACertainUserActivity;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti.basicclass.User;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import stubserver.StubServer;
import unnamed.PreferenceStore;

/** The square, a post's discussion and chat, asking friends, a user's posts and friends, my replies, SMS invites. */
@RunWith(RobolectricTestRunner.class)
public class PostsTest {

    /**
     * Kept so tests can read server.state, the stub server's JSON record of posts and replies.
     */
    private StubServer server;
    private final List<ActivityController<?>> controllers = new ArrayList<ActivityController<?>>();

    @Before
    public void signIn() throws Exception {
        server = TestSupport.server();
        // Signs in by setting the id directly, with no login request; each test runs as user 1
        // unless it registers another account.
        UserInfo.getInstance().userID = "1";
    }

    @After
    public void destroy() {
        for (ActivityController<?> c : controllers) {
            c.destroy();
        }
        // UserInfo is a process-wide singleton that outlives the activities, so it is reset here
        // to keep the next test from inheriting a signed-in user.
        UserInfo.getInstance().userID = "";
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        controllers.add(c);
        return c.get();
    }

    private static ListView list(View root, int id) {
        View v = root.findViewById(id);
        // A pull-to-refresh list wraps a ListView, and only the inner one carries the adapter and
        // the header and footer rows, so the helpers work on that.
        return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
    }

    /** The rows' first texts (a post's author line, or its text) and contents, as one string. */
    private static String rows(ListView lv) throws Exception {
        // Only Post and User items add text, so header rows and null items are skipped, and a null
        // adapter gives "". For example, two posts give "A:one|B:two|".
        StringBuilder sb = new StringBuilder();
        ListAdapter a = lv.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            Object item = a.getItem(i);
            if (item instanceof Post) {
                sb.append(((Post) item).getUser().getUserName()).append(':').append(((Post) item).getContent()).append('|');
            } else if (item instanceof User) {
                sb.append(((User) item).getUserName()).append('|');
            }
        }
        return sb.toString();
    }

    private static int count(ListView lv) {
        // Subtracts header and footer rows, which a wrapped adapter also counts. For example, one
        // header and two posts give 3 - 1 - 0 = 2.
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    private static int positionOf(ListView lv, long postId) {
        // Positions include the headers, as performItemClick expects.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            Object item = lv.getAdapter().getItem(i);
            if (item instanceof Post && ((Post) item).getPostId() == postId) {
                return i;
            }
        }
        throw new AssertionError("no post " + postId);
    }

    private JSONObject serverReply(String content) throws Exception {
        // Matches the stub server's square.replies by exact content. A null result lets a waitFor
        // keep polling until the reply appears.
        JSONArray replies = server.state.getJSONObject("square").getJSONArray("replies");
        for (int i = 0; i < replies.length(); i++) {
            if (replies.getJSONObject(i).getString("content").equals(content)) {
                return replies.getJSONObject(i);
            }
        }
        return null;
    }

    private static User user(int id, String name) throws Exception {
        // Builds a User through its JSON constructor with only an id and a name.
        return new User(new JSONObject().put("user_id", id).put("user_name", name));
    }

    @Test
    public void squareListsPostsAndAReplyReachesServerBoardAndMyReplies() throws Exception {
        QuestionSquareActivity square = open(QuestionSquareActivity.class, new Intent());
        final ListView posts = list(square.getWindow().getDecorView(), R.id.post_list);
        // Posts load asynchronously, so the test waits for one known row before asserting on
        // another.
        TestSupport.waitFor(() -> rows(posts).contains("小明:sin x = 1/2"));
        assertTrue(rows(posts).contains("王小虎:英语完形填空"));

        // Clicks post 101 by its adapter position, headers included; the item-click path needs no
        // view here.
        posts.performItemClick(null, positionOf(posts, 101), 0);
        Intent opened = shadowOf(square).getNextStartedActivity();
        assertEquals(QuestionDiscusBoardActivity.class.getName(), opened.getComponent().getClassName());
        QuestionDiscusBoardActivity board = open(QuestionDiscusBoardActivity.class, opened);
        final ListView replies = list(board.getWindow().getDecorView(), R.id.board_list);
        // Post 101 starts with one reply.
        TestSupport.waitFor(() -> count(replies) == 1);
        assertTrue(((TextView) board.findViewById(R.id.board_post)).getText().toString().contains("sin x = 1/2"));

        // board_reply must reveal the reply input area.
        board.findViewById(R.id.board_reply).performClick();
        assertEquals(View.VISIBLE, board.findViewById(R.id.reply_view).getVisibility());
        ((EditText) board.findViewById(R.id.reply_input)).setText("x = 30° 或 150°");
        board.findViewById(R.id.reply_send).performClick();
        TestSupport.waitFor(() -> count(replies) == 2);
        assertTrue(rows(replies).contains("阿凡:x = 30° 或 150°"));
        // The server stores the new reply under post 101.
        assertEquals(101, serverReply("x = 30° 或 150°").getLong("post_id"));

        MyReplyActivity mine = open(MyReplyActivity.class, new Intent());
        ListView myReplies = (ListView) mine.findViewById(R.id.reply_list);
        // My replies lists the post once, with its reply count now 2 after the reply was sent.
        assertEquals(1, myReplies.getAdapter().getCount());
        Post replied = (Post) myReplies.getAdapter().getItem(0);
        assertEquals(101, replied.getPostId());
        assertEquals(2, replied.getReplysCount());
    }

    @Test
    public void aUserWhoRegisteredInTheAppRepliesAndPostsAPhotoAndTheSquareListsBoth() throws Exception {
        // After registering, UserInfo holds the new account, and me is built from it.
        TestSupport.register();
        User me = user(UserInfo.getInstance().getUserId(), UserInfo.getInstance().getName());
        QuestionDiscusBoardActivity board = open(QuestionDiscusBoardActivity.class, new Intent().putExtra("POST_ID", 101L));
        // The post has to be loaded before a reply can be sent.
        TestSupport.waitFor(() -> QuestionDiscusBoardActivity.getPost(board) != null);
        ((EditText) board.findViewById(R.id.reply_input)).setText("新同学的解法");
        board.findViewById(R.id.reply_send).performClick();
        TestSupport.waitFor(() -> serverReply("新同学的解法") != null);
        assertEquals(me.getUserId(), serverReply("新同学的解法").getInt("user_id"));

        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "mine.jpg");
        // A blank 120×90 JPEG is enough as the question photo.
        ImageIO.write(new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        SubmitQuestionActivity submit = open(SubmitQuestionActivity.class, new Intent().putExtra("IMAGE_PATH", photo.getPath()));
        ((EditText) submit.findViewById(R.id.et_submit_content)).setText("新同学的题");
        submit.findViewById(R.id.btn_submit_question).performClick();
        // The submit screen finishing marks the question as sent.
        TestSupport.waitFor(submit::isFinishing);

        FragmentActivity mine = open(ViewPostsOfACertainUserActivity.class, new Intent().putExtra("USER", me));
        final ListView asked = list(fragmentView(mine, R.id.viewpager2, 0), R.id.post_list);
        final ListView answered = list(fragmentView(mine, R.id.viewpager2, 1), R.id.post_list);
        // The new account's asked tab must hold exactly its new question, and its answered tab
        // must start with post 101.
        TestSupport.waitFor(() -> rows(asked).equals(me.getUserName() + ":新同学的题|") && rows(answered).startsWith("小明:sin x"));
    }

    @Test
    public void repliesToOwnPostOrEmptyAreNotKeptAsMyReplies() throws Exception {
        // Post 103 belongs to user 1, so the replies below go to the user's own post.
        QuestionDiscusBoardActivity board = open(QuestionDiscusBoardActivity.class,
                new Intent().putExtra("POST_ID", 103L));
        final ListView replies = list(board.getWindow().getDecorView(), R.id.board_list);
        TestSupport.waitFor(() -> count(replies) == 1);
        ((EditText) board.findViewById(R.id.reply_input)).setText("   ");
        board.findViewById(R.id.reply_send).performClick();
        TestSupport.waitFor(() -> "回复内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) board.findViewById(R.id.reply_input)).setText("谢谢老师");
        board.findViewById(R.id.reply_send).performClick();
        TestSupport.waitFor(() -> count(replies) == 2);

        MyReplyActivity mine = open(MyReplyActivity.class, new Intent());
        // The reply to one's own post is not kept, so my replies stays empty and shows its empty
        // layout.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.empty_layout).getVisibility());
    }

    @Test
    public void boardForAMissingPostShowsTheReloadButton() throws Exception {
        // The server has no post 999.
        final QuestionDiscusBoardActivity board = open(QuestionDiscusBoardActivity.class,
                new Intent().putExtra("POST_ID", 999L));
        TestSupport.waitFor(() -> board.findViewById(R.id.board_reload).getVisibility() == View.VISIBLE);
        assertEquals(null, QuestionDiscusBoardActivity.getPost(board));
    }

    @Test
    public void chatShowsRepliesAndTheUsersNewReply() throws Exception {
        QuestionDiscusBoardActivity board = open(QuestionDiscusBoardActivity.class,
                new Intent().putExtra("POST_ID", 102L));
        TestSupport.waitFor(() -> QuestionDiscusBoardActivity.getPost(board) != null);
        // board_chat opens the chat screen with SHOW_KEYBOARD set.
        board.findViewById(R.id.board_chat).performClick();
        Intent opened = shadowOf(board).getNextStartedActivity();
        assertTrue(opened.getBooleanExtra("SHOW_KEYBOARD", false));
        ChatActivity chat = open(ChatActivity.class, opened);
        final ListView replies = list(chat.getWindow().getDecorView(), R.id.chat_list);
        ((EditText) chat.findViewById(R.id.reply_input)).setText("我去！");
        chat.findViewById(R.id.reply_send).performClick();
        TestSupport.waitFor(() -> rows(replies).contains("阿凡:我去！"));
        assertNotNull(serverReply("我去！"));

        MyReplyActivity mine = open(MyReplyActivity.class, new Intent());
        // The chat reply puts post 102 first in my replies.
        assertEquals(102, ((Post) ((ListView) mine.findViewById(R.id.reply_list)).getAdapter().getItem(0)).getPostId());
    }

    @Test
    public void offTopicBoardListsItsPostsAndItsSubmitEntryShowsTheGuideOnce() throws Exception {
        // CURRENT_TYPE 102 picks the off-topic board, whose list must leave out the main board's
        // posts.
        QuestionSquareActivity square = open(QuestionSquareActivity.class, new Intent().putExtra("CURRENT_TYPE", 102));
        final ListView posts = list(square.getWindow().getDecorView(), R.id.post_list);
        TestSupport.waitFor(() -> rows(posts).contains("小红:周末有人一起去图书馆写作业吗？"));
        assertFalse(rows(posts).contains("sin x"));

        // The first tap on the submit entry shows the guide dialog and starts nothing.
        square.onActionBarRightItemClick();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(null, shadowOf(square).getNextStartedActivity());
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Confirming the guide starts the camera for a result with FROM_WHERE 8.
        Intent camera = shadowOf(square).getNextStartedActivityForResult().intent;
        assertEquals(8, camera.getIntExtra("FROM_WHERE", 0));
        // A second tap skips the guide and goes straight to the camera.
        square.onActionBarRightItemClick();
        assertEquals(8, shadowOf(square).getNextStartedActivityForResult().intent.getIntExtra("FROM_WHERE", 0));
    }

    @Test
    public void askingTwoFriendsReturnsThem() throws Exception {
        ArrayList<User> selected = new ArrayList<User>();
        // User 3 arrives preselected through SELECTED_USERS.
        selected.add(user(3, "小红"));
        SeekHelpActivity seek = open(SeekHelpActivity.class,
                new Intent().putParcelableArrayListExtra("SELECTED_USERS", selected).putExtra("POST_ID", 101L));
        final ListView friends = list(seek.getWindow().getDecorView(), R.id.seek_help_choose_friends_fragment_listview);
        TestSupport.waitFor(() -> count(friends) == 3);
        assertEquals("小明|小红|李老师|", rows(friends));
        ListAdapter adapter = friends.getAdapter();
        // The row after the first header-adjusted one is the second friend, and its checkbox
        // reflects the preselection.
        View xiaoHong = adapter.getView(friends.getHeaderViewsCount() + 1, null, friends);
        assertTrue(((android.widget.CheckBox) xiaoHong.findViewById(R.id.friend_checkbox)).isChecked());
        // Ticks the first friend as well.
        adapter.getView(friends.getHeaderViewsCount(), null, friends).findViewById(R.id.friend_checkbox).performClick();

        // The right action-bar item finishes with both chosen users in USERS, in list order: the
        // first friend, then user 3.
        seek.onActionBarRightItemClick();
        assertTrue(seek.isFinishing());
        ArrayList<User> asked = shadowOf(seek).getResultIntent().getParcelableArrayListExtra("USERS");
        assertEquals(Activity.RESULT_OK, shadowOf(seek).getResultCode());
        assertEquals(2, asked.size());
        assertEquals("小明", asked.get(0).getUserName());
        assertEquals(3, asked.get(1).getUserId());
    }

    @Test
    public void askingNoFriendAsksToConfirm() throws Exception {
        SeekHelpActivity seek = open(SeekHelpActivity.class, new Intent());
        final ListView friends = list(seek.getWindow().getDecorView(), R.id.seek_help_choose_friends_fragment_listview);
        TestSupport.waitFor(() -> count(friends) == 3);
        // With nobody chosen, the screen asks before finishing; confirming finishes with
        // RESULT_CANCELED.
        seek.onActionBarRightItemClick();
        assertFalse(seek.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(seek.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(seek).getResultCode());
    }

    @Test
    public void sentPostWithItsHelpersComesBack() throws Exception {
        AddPostInformationActivity add = open(AddPostInformationActivity.class, new Intent().putExtra("CURRENT_TYPE", 102));
        ((EditText) add.findViewById(R.id.post_content_input)).setText("这道几何题求辅助线");
        add.findViewById(R.id.post_seek_help).performClick();
        Intent seek = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(SeekHelpActivity.class.getName(), seek.getComponent().getClassName());
        ArrayList<User> helpers = new ArrayList<User>();
        helpers.add(user(2, "小明"));
        // Returns one helper, user 2, whose name the screen then lists in post_helpers.
        shadowOf(add).receiveResult(seek, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("USERS", helpers));
        assertEquals("求助：小明", ((TextView) add.findViewById(R.id.post_helpers)).getText().toString());

        // Sending finishes with the new Post as the result. The server's last post must carry its
        // id, helper 2 and board 102.
        add.onActionBarRightItemClick();
        TestSupport.waitFor(add::isFinishing);
        Post sent = shadowOf(add).getResultIntent().getParcelableExtra("POST");
        assertEquals("这道几何题求辅助线", sent.getContent());
        JSONArray serverPosts = server.state.getJSONObject("square").getJSONArray("posts");
        JSONObject stored = serverPosts.getJSONObject(serverPosts.length() - 1);
        assertEquals(sent.getPostId(), stored.getLong("post_id"));
        assertEquals(2, stored.getJSONArray("helpers").getInt(0));
        assertEquals(102, stored.getInt("board"));
    }

    @Test
    public void aUsersAskedAndAnsweredPosts() throws Exception {
        FragmentActivity screen = open(ViewPostsOfACertainUserActivity.class, new Intent().putExtra("USER", user(1, "阿凡")));
        final ListView asked = list(fragmentView(screen, R.id.viewpager2, 0), R.id.post_list);
        final ListView answered = list(fragmentView(screen, R.id.viewpager2, 1), R.id.post_list);
        TestSupport.waitFor(() -> rows(asked).contains("阿凡:x² - 5x + 6 = 0 怎么解？") && rows(answered).contains("小明:sin x"));
        assertFalse(rows(asked).contains("sin x"));
        // On a user's posts screen the board selector is hidden.
        assertEquals(View.GONE, fragmentView(screen, R.id.viewpager2, 0).findViewById(R.id.square_boards).getVisibility());
    }

    @Test
    public void aUsersFollowsAndFansFromANotificationOpenOnFans() throws Exception {
        ViewFriendsActivity screen = open(ViewFriendsActivity.class,
                new Intent().putExtra("USER", user(1, "阿凡")).putExtra("IS_FROM_NOTIFICATION", true));
        final ListView follows = list(fragmentView(screen, R.id.viewpager, 0), R.id.friend_list);
        final ListView fans = list(fragmentView(screen, R.id.viewpager, 1), R.id.friend_list);
        TestSupport.waitFor(() -> count(follows) == 3 && count(fans) == 3);
        assertEquals("小明|小红|李老师|", rows(follows));
        assertEquals("小明|小红|王小虎|", rows(fans));
        // IS_FROM_NOTIFICATION opens on page 1, the fans list, and titles the screen to match.
        assertEquals(1, ((android.support.v4.view.ViewPager) screen.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals("阿凡的粉丝", ((TextView) screen.findViewById(R.id.actionbar_title)).getText().toString());
    }

    @Test
    public void officialPostsAreTitledAsAnnouncements() throws Exception {
        FragmentActivity screen = open(ViewPostsOfACertainUserActivity.class, new Intent().putExtra("OFFICIAL_POST", true));
        assertEquals("官方公告", ((TextView) screen.findViewById(R.id.actionbar_title)).getText().toString());
    }

    private static View fragmentView(FragmentActivity screen, int pagerId, int position) throws Exception {
        // FragmentPagerAdapter tags pages "android:switcher:<pager id>:<position>", and the wait
        // covers pages created later. The page's own view is returned because both pages hold a
        // list with the same id.
        TestSupport.waitFor(() -> screen.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pagerId + ":" + position) != null);
        return screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pagerId + ":" + position).getView();
    }

    /** The address book: two numbers. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Gives the same two rows for any query, a name then a phone number. addRow throws
            // unless the projection has exactly two columns.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"妈妈", "13800000001"});
            cursor.addRow(new Object[]{"同桌", "13900000002"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // No MIME type is reported, and the write methods below change nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void chosenContactsGetAnSmsInvite() throws Exception {
        // Registers the provider under the contacts authority, so address-book queries reach it.
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        InviteFriendActivity invite = open(InviteFriendActivity.class, new Intent());
        invite.findViewById(R.id.invite_contacts).performClick();
        ChooseContactActivity choose = open(ChooseContactActivity.class, shadowOf(invite).getNextStartedActivity());
        final ListView contacts = (ListView) choose.findViewById(R.id.contact_listview);
        // getChildCount counts row views that have been laid out, so this waits until both
        // contacts are on screen.
        TestSupport.waitFor(() -> contacts.getChildCount() == 2);
        contacts.performItemClick(contacts.getChildAt(0), 0, 0);
        contacts.performItemClick(contacts.getChildAt(1), 1, 0);

        choose.findViewById(R.id.see_suggest_btn).performClick();
        Intent sms = shadowOf(choose).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // Each chosen number follows smsto: with a trailing ';'.
        assertEquals("smsto:13800000001;13900000002;", sms.getDataString());
        assertEquals(choose.getString(R.string.invite_phone_friend), sms.getStringExtra("sms_body"));
    }

    @Test
    @Category(TestSupport.NativeGraphics.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theSquareTabShowsItsBoardsBelowTheStatusBar() throws Exception {
        // Written before MainActivity opens, so the screen sees the app as not newly installed.
        PreferenceStore.getInstance().putBoolean("FIRST_INSTALL", false).commit();
        MainActivity main = open(MainActivity.class, new Intent().putExtra("TARGET_TAB", "广场"));
        // Native graphics give real layout sizes, so the boards' positions can be checked against
        // the status bar.
        TestSupport.assertOnScreen(main, main.findViewById(R.id.board_offtopic), main.findViewById(R.id.board_solved));
    }
}
