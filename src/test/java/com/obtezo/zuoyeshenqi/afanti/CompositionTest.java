/*
 * Drives the composition screens under Robolectric, with TestSupport.server() called before each
 * test: the main page's hot list, the filtered topic list and its paging, search with its grade
 * filter and saved history, collecting and uncollecting, the login gate for guests, and listeners
 * fed incomplete replies directly. Screens are started through start, which records each
 * controller so teardown destroys them, and waitForTitles polls until a list holds the expected
 * titles.
 */
package com.obtezo.zuoyeshenqi.afanti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtezo.zuoyeshenqi.afanti.activity.ChineseCompositionCollectionBookActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.ChineseCompositionDetailActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.ChineseCompositionMainActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.ChineseCompositionSearchActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.ChineseSpecialCompositionActivity;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.composition.ConditionView;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import unnamed.CompositionItem;
import unnamed.HotQueryResponseListener;
import unnamed.PaperResponseListener;

/** The composition library (语文作文) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CompositionTest {

    private static final String REGISTER = "com.obtezo.zuoyeshenqi.afanti.activity.RegisterActivity";
    /**
     * Every screen a test starts, kept so destroyScreens can destroy each one even after a failed
     * assertion.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<ActivityController<?>>();

    @Before
    public void startServer() throws Exception {
        TestSupport.server();
    }

    @After
    public void destroyScreens() {
        for (ActivityController<?> controller : controllers) {
            controller.destroy();
        }
        // Resets the shared user to a guest, since one test logs in as user 1201 and that state is
        // global.
        UserInfo.getInstance().userID = "";
        LeshangxueApplication.getInstance().setLoginStatus(ObtezoUtils.LoginStatus.ANONYMOUS_USER_S);
    }

    @Test
    public void mainPageShowsTheServersHotCompositions() throws Exception {
        ChineseCompositionMainActivity main = mainPage();
        // The titles are compared as an ordered list, in the order the server returned them.
        assertEquals(Arrays.asList("站在黄土地上", "那一刻，我长大了", "我的妈妈", "春"),
                titles(ChineseCompositionMainActivity.getCompositions(main)));
        assertEquals(4, ((ListView) main.findViewById(R.id.composition_list)).getCount());
        assertEquals(View.GONE, main.findViewById(R.id.loading_composition).getVisibility());
    }

    @Test
    public void topicListShowsWhatThePickedFiltersSelect() throws Exception {
        ChineseCompositionMainActivity main = mainPage();
        main.findViewById(R.id.layout_composition_sort).performClick();
        final ChineseSpecialCompositionActivity topic = next(main, ChineseSpecialCompositionActivity.class);
        // Read again on every poll, since the screen changes the list as replies arrive.
        Callable<List<CompositionItem>> rows = () -> ChineseSpecialCompositionActivity.getCompositionItems(topic);
        // Three rows a page: reaching the end loads the row after the last one, then an empty page.
        waitForTitles(rows, "智慧的选择", "根与叶", "假如我与心中的英雄生活一天", "站在黄土地上");
        TestSupport.waitFor(() -> ShadowToast.showedToast("没有更多了"));

        // The filters sit in condition_group by index: 0 is the year and 2 the one picked below.
        LinearLayout conditions = (LinearLayout) topic.findViewById(R.id.condition_group);
        ConditionView year = (ConditionView) conditions.getChildAt(0);
        year.performClick();
        // With 2015 picked the four rows narrow to two and the year chip shows the picked value.
        pick("2015");
        waitForTitles(rows, "假如我与心中的英雄生活一天", "站在黄土地上");
        assertEquals("2015", year.getConditionName());

        conditions.getChildAt(2).performClick();
        pick("全国I卷");
        // Filters combine: the second pick narrows the 2015 rows to one.
        waitForTitles(rows, "站在黄土地上");

        year.performClick();
        // Picking the unlimited option clears the year filter, so the chip returns to its default
        // name, but the other filter still keeps the list at one row.
        pick("不限");
        waitForTitles(rows, "站在黄土地上");
        assertEquals("年份", year.getConditionName());
    }

    @Test
    public void searchShowsResultsFiltersThemAndKeepsTheQueryInHistory() throws Exception {
        ChineseCompositionMainActivity main = mainPage();
        ((ViewGroup) main.findViewById(R.id.search_bar)).getChildAt(0).performClick();
        // peek leaves the intent in place for next to open the search screen; the copy kept here
        // opens it again later.
        Intent searchIntent = shadowOf(main).peekNextStartedActivity();
        final ChineseCompositionSearchActivity search = next(main, ChineseCompositionSearchActivity.class);
        LinearLayout hotTags = (LinearLayout) search.findViewById(R.id.layout_search_hot_first);
        assertEquals("我的妈妈", ((TextView) hotTags.getChildAt(0)).getText().toString());

        submit(search, "秋天");
        Callable<List<CompositionItem>> rows = () -> ChineseCompositionSearchActivity.getCompositions(search);
        waitForTitles(rows, "秋天的校园", "家乡的秋天");
        assertEquals(View.GONE, search.findViewById(R.id.loading_composition).getVisibility());
        assertEquals(View.VISIBLE, search.findViewById(R.id.list_view).getVisibility());

        search.findViewById(R.id.condition_grade).performClick();
        // The grade filter narrows the same two results to one.
        pick("初中");
        waitForTitles(rows, "家乡的秋天");

        // A new screen opened with the same intent reads the query back, so history outlives the
        // screen that saved it.
        ChineseCompositionSearchActivity again = start(ChineseCompositionSearchActivity.class, searchIntent);
        assertEquals("秋天", ChineseCompositionSearchActivity.getSearchHistory(again).get(0));
    }

    @Test
    public void collectedCompositionIsInTheCollectionBookUntilUncollected() throws Exception {
        // Collecting needs a logged-in user; destroyScreens undoes this.
        UserInfo.getInstance().userID = "1201";
        LeshangxueApplication.getInstance().setLoginStatus(ObtezoUtils.LoginStatus.ACCOUNT_LOGIN_SUCCESS_S);
        ChineseCompositionMainActivity main = mainPage();
        ((ListView) main.findViewById(R.id.composition_list)).performItemClick(null, 0, 0);
        ChineseCompositionDetailActivity detail = next(main, ChineseCompositionDetailActivity.class);
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.composition_web)).getLastLoadedUrl()
                .endsWith("/composition/paper/?paper_id=1"));
        // The label starts as not collected and flips after the server accepts, together with the
        // success toast.
        toggleCollect(detail, "收藏", "已收藏", "收藏成功");

        main.findViewById(R.id.action_text).performClick();
        final ChineseCompositionCollectionBookActivity book = next(main, ChineseCompositionCollectionBookActivity.class);
        waitForTitles(() -> ChineseCompositionCollectionBookActivity.getCompositionList(book), "站在黄土地上");
        ((PullToRefreshListView) book.findViewById(R.id.collection_list)).getRefreshableView().performItemClick(null, 1, 1);
        ChineseCompositionDetailActivity fromBook = next(book, ChineseCompositionDetailActivity.class);
        // Uncollecting from the detail opened in the book reverses label and toast, completing the
        // round trip.
        toggleCollect(fromBook, "已收藏", "收藏", "取消收藏成功");
    }

    @Test
    public void searchHistoryListsEachQueryOnceNewestFirstAndClears() throws Exception {
        final ChineseCompositionSearchActivity first = start(ChineseCompositionSearchActivity.class, searchIntent());
        submit(first, "家乡");
        waitForTitles(() -> ChineseCompositionSearchActivity.getCompositions(first), "家乡的秋天");
        submit(first, "老师");
        waitForTitles(() -> ChineseCompositionSearchActivity.getCompositions(first), "我的老师");

        final ChineseCompositionSearchActivity second = start(ChineseCompositionSearchActivity.class, searchIntent());
        // History is newest first: the later query leads.
        assertEquals(Arrays.asList("老师", "家乡"), ChineseCompositionSearchActivity.getSearchHistory(second).subList(0, 2));
        ((ListView) second.findViewById(R.id.listview_search_history)).performItemClick(null, 1, 1);
        waitForTitles(() -> ChineseCompositionSearchActivity.getCompositions(second), "家乡的秋天");

        ChineseCompositionSearchActivity third = start(ChineseCompositionSearchActivity.class, searchIntent());
        List<String> history = ChineseCompositionSearchActivity.getSearchHistory(third);
        assertEquals("家乡", history.get(0));
        // The rerun query is moved, not added twice.
        assertEquals(1, Collections.frequency(history, "家乡"));
        ((ListView) third.findViewById(R.id.listview_search_history)).performItemClick(null, history.size(), 0);
        // The list read before the tap is now empty, so the screen changes the same list it
        // returns; a fresh screen finds nothing stored either.
        assertTrue(history.isEmpty());
        assertTrue(ChineseCompositionSearchActivity.getSearchHistory(
                start(ChineseCompositionSearchActivity.class, searchIntent())).isEmpty());
    }

    @Test
    public void searchWithoutMatchesShowsTheEmptyView() throws Exception {
        final ChineseCompositionSearchActivity search = start(ChineseCompositionSearchActivity.class, searchIntent());
        submit(search, "火星");
        // A query without results shows only the empty view, with list and loading indicator
        // hidden.
        TestSupport.waitFor(() -> search.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, search.findViewById(R.id.list_view).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.loading_composition).getVisibility());
    }

    @Test
    public void collectionBookAndCollectingAskAGuestToLogIn() throws Exception {
        // No login here, so the user is the guest that teardown restores.
        ChineseCompositionMainActivity main = mainPage();
        main.findViewById(R.id.action_text).performClick();
        assertEquals(REGISTER, shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        ((ListView) main.findViewById(R.id.composition_list)).performItemClick(null, 1, 1);
        ChineseCompositionDetailActivity detail = next(main, ChineseCompositionDetailActivity.class);
        final TextView collect = (TextView) detail.findViewById(R.id.actionbar_right_text);
        // The click is made only once the label reads not collected, which happens after the
        // detail has loaded its state.
        TestSupport.waitFor(() -> "收藏".equals(collect.getText().toString()));
        collect.performClick();
        assertEquals(REGISTER, shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void repliesLackingAPartShowWhatTheyHoldOrTheFailure() throws Exception {
        ChineseCompositionMainActivity main = start(ChineseCompositionMainActivity.class, null);
        // The listener is called directly with a reply whose status is 0 and hot list empty:
        // loading hides and no failure toast shows.
        new HotQueryResponseListener(main).onResponse("{\"meta\":{\"status\":0},\"data\":{\"hot_paper\":[]}}");
        assertEquals(View.GONE, main.findViewById(R.id.loading_composition).getVisibility());
        assertFalse(ShadowToast.showedToast("热门文章获取失败,请检查网络后重试"));

        ChineseCompositionSearchActivity search = start(ChineseCompositionSearchActivity.class, searchIntent());
        // A reply holding only an empty data object counts as a failure and shows the failure
        // toast.
        new PaperResponseListener(search, 0).onResponse("{\"data\":{}}");
        assertEquals("作文获取失败,请检查网络后重试", ShadowToast.getTextOfLatestToast());
    }

    private static Intent searchIntent() {
        // Search screens started directly get an empty array as the hot_query_list extra.
        return new Intent(RuntimeEnvironment.getApplication(), ChineseCompositionSearchActivity.class)
                .putExtra("hot_query_list", new String[0]);
    }

    private ChineseCompositionMainActivity mainPage() throws Exception {
        final ChineseCompositionMainActivity main = start(ChineseCompositionMainActivity.class, null);
        // The list is filled after the server answers, so the page is returned only once it holds
        // rows.
        TestSupport.waitFor(() -> !ChineseCompositionMainActivity.getCompositions(main).isEmpty());
        return main;
    }

    private <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup brings the screen to resumed; the controller is recorded for teardown.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** Opens the screen that from just started, checking that it is the one expected. */
    private <T extends Activity> T next(Activity from, Class<T> screen) {
        // getNextStartedActivity consumes the intent, so each started screen is checked and opened
        // once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    private static void submit(ChineseCompositionSearchActivity search, String query) {
        EditText box = (EditText) ((ViewGroup) search.findViewById(R.id.search_bar)).getChildAt(0);
        box.setText(query);
        // Submits as the keyboard's search key would, which is what starts the query.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Taps the option named in the filter popup that is showing. */
    private static void pick(String name) {
        // Uses the last popup shown in the app, so the preceding click must have opened one; a
        // missing option fails the test by name.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        GridView grid = (GridView) popup.getContentView().findViewById(R.id.selection_grid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Adapter items are compared with the option name as strings.
            if (name.equals(grid.getAdapter().getItem(i))) {
                grid.performItemClick(null, i, i);
                return;
            }
        }
        fail("no option " + name);
    }

    private static void toggleCollect(ChineseCompositionDetailActivity detail, String before, final String after,
                                      String toast) throws Exception {
        final TextView collect = (TextView) detail.findViewById(R.id.actionbar_right_text);
        // Waits for the label to appear, as it shows only once the detail's collected state is
        // known.
        TestSupport.waitFor(() -> collect.getVisibility() == View.VISIBLE);
        assertEquals(before, collect.getText().toString());
        collect.performClick();
        TestSupport.waitFor(() -> after.equals(collect.getText().toString()));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private static void waitForTitles(final Callable<List<CompositionItem>> rows, String... expected) throws Exception {
        final List<String> want = Arrays.asList(expected);
        try {
            TestSupport.waitFor(() -> want.equals(titles(rows.call())));
        } catch (AssertionError e) {
            assertEquals(want, titles(rows.call()));
        }
    }

    /**
     * Only titles are compared, so other fields of a row don't affect the tests.
     */
    private static List<String> titles(List<CompositionItem> items) {
        List<String> titles = new ArrayList<String>();
        for (CompositionItem item : items) {
            titles.add(item.title);
        }
        return titles;
    }
}
