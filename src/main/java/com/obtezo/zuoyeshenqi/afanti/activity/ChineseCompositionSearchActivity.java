/*
 * Runs the composition search screen. At creation it reads hot queries from the intent, loads up
 * to ten saved history entries, lays the hot queries out in two width-limited tag rows, builds the
 * three condition filters, and shows the history panel. doSearch joins the three condition slots
 * into one underscore-separated string, picks a paging cursor, and calls
 * CompositionApi.searchCompositions. PaperResponseListener returns pages through addResults, which
 * replaces or appends to the shared compositions list and refreshes the result view. Listener
 * classes outside the activity drive the filters, popup, history and paging through the static
 * accessors at the end.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.composition.ConditionView;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.view.CustomListView;
import com.obtezo.zuoyeshenqi.afanti.view.CustomScrollView;
import com.obtezo.zuoyeshenqi.afanti.view.LoadingView;
import com.obtezo.zuoyeshenqi.afanti.view.SearchBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.SearchHistoryRecord;
import unnamed.CollectionDb;
import unnamed.CompositionApi;
import unnamed.CompositionItem;
import unnamed.CompositionListAdapter;
import unnamed.ConditionOptions;
import unnamed.ToastUtil;
import unnamed.SelectionPopup;
import unnamed.HotQueryTagView;
import unnamed.PaperErrorListener;
import unnamed.PaperResponseListener;
import unnamed.SearchBackListener;
import unnamed.SearchBarSubmitListener;
import unnamed.SearchContentTouchListener;
import unnamed.SearchFilterDismissListener;
import unnamed.SearchFilterGenreClickListener;
import unnamed.SearchFilterGradeClickListener;
import unnamed.SearchFilterSelectedListener;
import unnamed.SearchFilterWordCountClickListener;
import unnamed.SearchListTouchListener;
import unnamed.SearchRecommendClickListener;
import unnamed.SearchRefreshListener;
import unnamed.SearchResultItemClickListener;
import unnamed.SearchScrollListener;
import unnamed.SearchScrollViewListener;
import unnamed.SearchSuggestItemClickListener;
import unnamed.SearchTagClickListener;

public class ChineseCompositionSearchActivity extends BackActionBarActivity {

    private LinearLayout historyLayout;
    private LinearLayout suggestionsLayout;
    private LinearLayout hotQueryContainer;
    private LinearLayout hotQueryOverflow;
    private TextView clearHistoryButton;
    private SearchBar searchBar;
    private CustomListView historyList;
    private PullToRefreshListView resultList;
    private List<CompositionItem> compositions;
    private CompositionListAdapter resultAdapter;
    private SearchHistoryAdapter historyAdapter = new SearchHistoryAdapter();
    private TextView emptyView;
    private LoadingView loadingView;
    private LinearLayout conditionBar;
    /**
     * Newest-first history texts, at most ten from loadSearchHistory; SearchHistoryAdapter shows
     * them plus one trailing row.
     */
    private List<String> searchHistory = new ArrayList<>();
    private List<String> hotQueries = new ArrayList<>();
    private SelectionPopup filterPopup;
    private ConditionOptions gradeOptions;
    private ConditionView gradeCondition;
    private ConditionOptions genreOptions;
    private ConditionView genreCondition;
    private ConditionOptions wordCountOptions;
    private ConditionView wordCountCondition;
    /**
     * Three filter slots read by searchPage; a null or empty slot becomes 不限 in doSearch, and
     * resetConditionValues swaps in a fresh all-null array.
     */
    private String[] conditionValues = new String[3];
    /**
     * True after a page came back empty; addResults clears it again on the next non-empty page.
     */
    private boolean noMoreData;
    private static final int STATE_HISTORY = 1;
    private static final int STATE_SUGGESTIONS = 2;
    private static final int STATE_LOADING = 3;
    private static final int STATE_RESULTS = 4;
    private static final int CONDITION_COUNT = 3;
    /**
     * doSearch and addResults compare only with PAGE_FIRST, so any nonzero page counts as loading
     * the next page.
     */
    private static final int PAGE_FIRST = 0;
    private static final int PAGE_NEXT = 1;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_chinese_composition_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        setStatusBarHoldView(findViewById(R.id.title_bar_status_bar_holder));
        // Must precede initViews, because buildHotQueryTags at the end of initViews reads
        // hotQueries; the history adapter already exists as a field, so the notify inside
        // loadSearchHistory is safe here.
        loadHotQueries();
        initViews();
        showInitialState();
    }

    private void loadHotQueries() {
        // The caller must supply hot_query_list; without it this returns null and Arrays.asList
        // throws a NullPointerException.
        String[] hots = getIntent().getStringArrayExtra("hot_query_list");
        hotQueries.addAll(Arrays.asList(hots));
        loadSearchHistory();
    }

    /**
     * Fills two rows with tags. The first row takes tags until the running width reaches the
     * screen width minus 20dp. The tag that crosses the limit is not added, but i stays on it, so
     * the second row starts with that tag under the same budget. Tags past the second row's limit
     * are dropped. For example, with a budget of 1040px and tags of 332px each, the totals run
     * 332, 664, 996 and 1328, so three tags fit in the first row.
     */
    private void buildHotQueryTags() {
        HotQueryTagView tagView;
        int width = 0;
        // An UNSPECIFIED spec lets each detached tag report its natural width before it is added
        // to a row.
        int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int i;
        for (i = 0; i < hotQueries.size(); i++) {
            tagView = new HotQueryTagView(this);
            String query = hotQueries.get(i);
            tagView.setText(query);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = ObtezoUtils.dpToPx(8);
            params.rightMargin = ObtezoUtils.dpToPx(8);
            tagView.setLayoutParams(params);
            tagView.measure(measureSpec, measureSpec);
            // Measured width excludes margins, so the 8dp left and 8dp right margins set above are
            // added as 16dp.
            width += tagView.getMeasuredWidth() + ObtezoUtils.dpToPx(16);
            if (width >= ObtezoUtils.getScreenWidth() - ObtezoUtils.dpToPx(20)) {
                break;
            }
            // First-row tags get SearchTagClickListener, while overflow-row tags get
            // SearchRecommendClickListener.
            tagView.setOnClickListener(new SearchTagClickListener(this, query));
            hotQueryContainer.addView(tagView);
        }
        // i is below the size only when the first loop broke early; otherwise every tag fit and
        // the overflow row is hidden.
        if (i != hotQueries.size()) {
            width = 0;
            for (; i < hotQueries.size(); i++) {
                tagView = new HotQueryTagView(this);
                String query = hotQueries.get(i);
                tagView.setText(query);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.leftMargin = ObtezoUtils.dpToPx(8);
                params.rightMargin = ObtezoUtils.dpToPx(8);
                tagView.setLayoutParams(params);
                tagView.measure(measureSpec, measureSpec);
                width += tagView.getMeasuredWidth() + ObtezoUtils.dpToPx(16);
                if (width >= ObtezoUtils.getScreenWidth() - ObtezoUtils.dpToPx(20)) {
                    break;
                }
                tagView.setOnClickListener(new SearchRecommendClickListener(this, query));
                hotQueryOverflow.addView(tagView);
            }
        } else {
            hotQueryOverflow.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        historyLayout = (LinearLayout) findViewById(R.id.layout_search_history);
        suggestionsLayout = (LinearLayout) findViewById(R.id.layout_search_suggestions);
        loadingView = (LoadingView) findViewById(R.id.loading_composition);
        suggestionsLayout.setOnTouchListener(new SearchListTouchListener(this));
        hotQueryContainer = (LinearLayout) findViewById(R.id.layout_search_hot_first);
        hotQueryOverflow = (LinearLayout) findViewById(R.id.layout_search_hot_rest);

        searchBar = (SearchBar) findViewById(R.id.search_bar);
        searchBar.setOnSearchListener(new SearchBarSubmitListener(this));

        clearHistoryButton = (TextView) findViewById(R.id.button_search_clear_history);
        clearHistoryButton.setOnClickListener(new SearchBackListener(this));

        historyList = (CustomListView) findViewById(R.id.listview_search_history);
        historyList.setAdapter(historyAdapter);
        historyList.setOnItemClickListener(new SearchSuggestItemClickListener(this));

        CustomScrollView scrollView = (CustomScrollView) findViewById(R.id.scrollview);
        scrollView.setOnScrollListener(new SearchScrollViewListener(this));
        scrollView.setOnTouchListener(new SearchContentTouchListener(this));
        resultList = (PullToRefreshListView) findViewById(R.id.list_view);
        compositions = new ArrayList<>();
        resultAdapter = new CompositionListAdapter(this, compositions);
        // Only pulling up from the list end triggers SearchRefreshListener, which fits appending
        // the next page.
        resultList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        resultList.setOnRefreshListener(new SearchRefreshListener(this));
        resultList.setAdapter(resultAdapter);
        resultList.setOnItemClickListener(new SearchResultItemClickListener(this));
        resultList.setOnScrollListener(new SearchScrollListener(this));

        emptyView = (TextView) findViewById(R.id.empty_view);

        conditionBar = (LinearLayout) findViewById(R.id.search_result_condition_bar);
        gradeCondition = (ConditionView) findViewById(R.id.condition_grade);
        gradeCondition.setConditionName("年级");
        gradeCondition.setOnClickListener(new SearchFilterGradeClickListener(this));
        genreCondition = (ConditionView) findViewById(R.id.condition_genre);
        genreCondition.setConditionName("体裁");
        genreCondition.setOnClickListener(new SearchFilterGenreClickListener(this));
        wordCountCondition = (ConditionView) findViewById(R.id.condition_word_count);
        wordCountCondition.setConditionName("字数");
        wordCountCondition.setOnClickListener(new SearchFilterWordCountClickListener(this));
        // Both calls need the views found above; buildHotQueryTags adds tags to the two hot-query
        // containers.
        initFilters();
        buildHotQueryTags();
    }

    private void showInitialState() {
        switchState(STATE_HISTORY);
    }

    private void startDetail(String compositionId, String compositionUrl) {
        Intent intent = new Intent(this, ChineseCompositionDetailActivity.class);
        intent.putExtra("composition_id", compositionId);
        intent.putExtra("composition_url", compositionUrl);
        startActivity(intent);
    }

    /**
     * Each option set is built only while its field is null, so repeated calls keep the existing
     * options, but the popup and its listeners are recreated every time. Every set starts with 不限,
     * the same text doSearch substitutes for empty slots. Two word-count entries pass a separate
     * value with addOptionWithValue.
     */
    private void initFilters() {
        if (gradeOptions == null) {
            gradeOptions = new ConditionOptions();
            gradeOptions.addOption("不限");
            gradeOptions.addOption("小学");
            gradeOptions.addOption("初中");
            gradeOptions.addOption("高中");
        }
        if (genreOptions == null) {
            genreOptions = new ConditionOptions();
            genreOptions.addOption("不限");
            genreOptions.addOption("写人");
            genreOptions.addOption("叙事");
            genreOptions.addOption("写景");
            genreOptions.addOption("状物");
            genreOptions.addOption("议论文");
            genreOptions.addOption("读后感");
            genreOptions.addOption("散文");
            genreOptions.addOption("说明文");
            genreOptions.addOption("应用文");
            genreOptions.addOption("书信");
            genreOptions.addOption("日记");
            genreOptions.addOption("小说");
            genreOptions.addOption("其他");
        }
        if (wordCountOptions == null) {
            wordCountOptions = new ConditionOptions();
            wordCountOptions.addOption("不限");
            wordCountOptions.addOptionWithValue("200以下", "0-200");
            wordCountOptions.addOption("200-400");
            wordCountOptions.addOption("400-600");
            wordCountOptions.addOption("600-800");
            wordCountOptions.addOptionWithValue("800以上", "800");
        }
        filterPopup = new SelectionPopup(this);
        filterPopup.setOnSelectListener(new SearchFilterSelectedListener(this));
        filterPopup.setOnDismissListener(new SearchFilterDismissListener(this));
    }

    /**
     * The states form two independent pairs. HISTORY and SUGGESTIONS swap the history and
     * suggestion panels, while LOADING and RESULTS swap the loading view and the result list, so
     * each pair leaves the other pair's visibility as it was. Unknown values change nothing.
     */
    private void switchState(int state) {
        switch (state) {
            case STATE_HISTORY:
                historyLayout.setVisibility(View.VISIBLE);
                suggestionsLayout.setVisibility(View.GONE);
                loadingView.stopLoading();
                break;
            case STATE_SUGGESTIONS:
                historyLayout.setVisibility(View.GONE);
                suggestionsLayout.setVisibility(View.VISIBLE);
                break;
            case STATE_LOADING:
                loadingView.setVisibility(View.VISIBLE);
                resultList.setVisibility(View.GONE);
                loadingView.startLoading();
                break;
            case STATE_RESULTS:
                loadingView.setVisibility(View.GONE);
                resultList.setVisibility(View.VISIBLE);
                loadingView.stopLoading();
                break;
        }
    }

    /**
     * Works as update-or-insert. Rows whose content equals the query get the new time, and a new
     * row is saved only when no row was updated. A repeated query therefore stays one entry that
     * sorts first under search_time DESC.
     */
    private void saveSearchHistory(String query) {
        SearchHistoryRecord history = new SearchHistoryRecord();
        history.search_history_content = query;
        history.search_time = System.currentTimeMillis();
        if (history.update("search_history_content=?", new String[]{query}) == 0) {
            history.save();
        }
    }

    /**
     * @param key   查询字符串
     * @param conds 查询条件
     * @param page  0：第1页  非0：下一页
     */
    private void doSearch(String key, String[] conds, int page) {
        // key must be non-null because it is trimmed; a blank key returns before any state change
        // or request.
        if (TextUtils.isEmpty(key.trim())) {
            return;
        }
        // Only a first page swaps in the loading view; loading the next page keeps the current
        // list visible.
        if (page == PAGE_FIRST) {
            switchState(STATE_LOADING);
        }
        // Builds the condition string. For example, slots {"小学", null, "0-200"} give
        // "小学_不限_0-200". A null array or one whose length is not three gives "不限_不限_不限".
        String condition = "";
        if (conds != null && conds.length == CONDITION_COUNT) {
            for (int i = 0; i < conds.length; i++) {
                if (TextUtils.isEmpty(conds[i])) {
                    condition += "不限";
                } else {
                    condition += conds[i];
                }
                if (i != conds.length - 1) {
                    condition += "_";
                }
            }
        } else {
            for (int i = 0; i < CONDITION_COUNT; i++) {
                condition += "不限";
                if (i != CONDITION_COUNT - 1) {
                    condition += "_";
                }
            }
        }
        // Paging cursor: "0" for the first page, otherwise the id of the last loaded item. With an
        // empty list it stays "0", so a next-page request asks from the start but the results are
        // still appended.
        String compositionId = "0";
        if (page == PAGE_FIRST) {
            compositionId = "0";
        } else {
            if (compositions != null && !compositions.isEmpty()) {
                compositionId = compositions.get(compositions.size() - 1).id;
            }
        }
        CompositionApi.getInstance().searchCompositions(key,
                condition, compositionId, new PaperResponseListener(this, page), new PaperErrorListener(this));
        // Releases the pull indicator as soon as the request is sent; addResults calls it again
        // when the page arrives.
        resultList.onRefreshComplete();
    }

    private void searchPage(int page) {
        doSearch(searchBar.getSearchStr(), conditionValues, page);
    }

    /**
     * A first page clears the list before adding. An empty page sets noMoreData and shows the
     * toast only when earlier results exist, so an empty first search ends on emptyView without a
     * toast. For example, an empty next page after 20 loaded items keeps the 20 and shows the
     * toast.
     */
    private void addResults(List<CompositionItem> items, int page) {
        if (page == PAGE_FIRST) {
            compositions.clear();
        }
        if (!items.isEmpty()) {
            noMoreData = false;
            compositions.addAll(items);
        } else {
            noMoreData = true;
            if (!compositions.isEmpty()) {
                ToastUtil.show("没有更多了");
            }
        }
        updateResultView(page);
        resultList.onRefreshComplete();
    }

    private void resetConditionValues() {
        conditionValues = new String[CONDITION_COUNT];
    }

    /**
     * Empties the in-memory list and refreshes the adapter, then clears the stored history through
     * CollectionDb.
     */
    private void clearSearchHistory() {
        searchHistory.clear();
        if (historyAdapter != null) {
            historyAdapter.notifyDataSetChanged();
        }
        CollectionDb.getInstance().clearSearchHistory();
    }

    /**
     * getCurrentFocus is null when no view has focus; the keyboard is then left alone.
     */
    private void hideKeyboard() {
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void loadSearchHistory() {
        // Records come newest first. The loop bound is the smaller of the count and ten, so 25
        // stored records yield the ten newest.
        ArrayList<SearchHistoryRecord> records = new SearchHistoryRecord().query(this, new String[]{"search_history_content"}, null, null, "search_time DESC");
        searchHistory.clear();
        for (int i = 0; i < (records.size() <= 10 ? records.size() : 10); i++) {
            searchHistory.add(i, records.get(i).search_history_content);
        }
        if (historyAdapter != null) {
            historyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Always switches to STATE_RESULTS first. An adapter with zero rows then hides the list again
     * in favour of emptyView.
     */
    private void updateResultView(int page) {
        if (resultAdapter != null) {
            switchState(STATE_RESULTS);
            resultAdapter.notifyDataSetChanged();
            // no need to scroll to top when list loading more data
            if (page == PAGE_FIRST) {
                resultList.getRefreshableView().setSelection(0);
            }
            if (resultAdapter.getCount() == 0) {
                resultList.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                resultList.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * getCount adds one trailing row of a second view type only when history is non-empty; empty
     * history shows no rows at all. getItem is valid only below searchHistory.size(), not for that
     * trailing row.
     */
    public class SearchHistoryAdapter extends BaseAdapter {
        SearchHistoryAdapter() {
        }

        @Override
        public int getCount() {
            return searchHistory.isEmpty() ? 0 : searchHistory.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return searchHistory.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // The last position is type 1, the trailing row; every other position is a history
            // entry of type 0.
            return position == getCount() - 1 ? 1 : 0;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Only type-0 rows reuse a convertView through the holder; the trailing row is
            // inflated again on every call. Two view types keep recycled rows from crossing types.
            if (getItemViewType(position) == 0) {
                class ViewHolder {
                    TextView title;
                }
                ViewHolder holder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(ChineseCompositionSearchActivity.this).inflate(R.layout
                            .chinese_composition_search_history_item, null, false);
                    holder = new ViewHolder();
                    holder.title = (TextView) convertView.findViewById(R.id.title);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                holder.title.setText(searchHistory.get(position));
            } else {
                convertView = LayoutInflater.from(ChineseCompositionSearchActivity.this).inflate(R.layout
                        .list_item_empty, null, false);
            }
            return convertView;
        }
    }

    public static SearchBar getSearchBar(ChineseCompositionSearchActivity activity) {
        return activity.searchBar;
    }

    public static void searchPage(ChineseCompositionSearchActivity activity, int page) {
        activity.searchPage(page);
    }

    public static void saveSearchHistory(ChineseCompositionSearchActivity activity, String query) {
        activity.saveSearchHistory(query);
    }

    public static void openDetail(ChineseCompositionSearchActivity activity, String compositionId, String compositionUrl) {
        activity.startDetail(compositionId, compositionUrl);
    }

    public static void search(ChineseCompositionSearchActivity activity, String key, String[] conds, int page) {
        activity.doSearch(key, conds, page);
    }

    /**
     * items arrives as a raw List; callers must pass CompositionItem elements, because the raw
     * type means the compiler does not check them.
     */
    public static void addResults(ChineseCompositionSearchActivity activity, List items, int page) {
        activity.addResults(items, page);
    }

    /**
     * Returns the value just assigned.
     */
    public static boolean setNoMoreData(ChineseCompositionSearchActivity activity, boolean noMoreData) {
        return activity.noMoreData = noMoreData;
    }

    public static void hideKeyboard(ChineseCompositionSearchActivity activity) {
        activity.hideKeyboard();
    }

    public static void switchState(ChineseCompositionSearchActivity activity, int state) {
        activity.switchState(state);
    }

    /**
     * Returns the live array, so slots written through it are seen by the next searchPage; after
     * resetConditionValues, a reference fetched earlier points at the old array.
     */
    public static String[] getConditionValues(ChineseCompositionSearchActivity activity) {
        return activity.conditionValues;
    }

    public static SearchHistoryAdapter getHistoryAdapter(ChineseCompositionSearchActivity activity) {
        return activity.historyAdapter;
    }

    public static void clearSearchHistory(ChineseCompositionSearchActivity activity) {
        activity.clearSearchHistory();
    }

    public static List<String> getSearchHistory(ChineseCompositionSearchActivity activity) {
        return activity.searchHistory;
    }

    /**
     * Same list instance the result adapter was built over; changes made through it need the
     * adapter notified.
     */
    public static List<CompositionItem> getCompositions(ChineseCompositionSearchActivity activity) {
        return activity.compositions;
    }

    public static boolean isNoMoreData(ChineseCompositionSearchActivity activity) {
        return activity.noMoreData;
    }

    public static PullToRefreshListView getResultList(ChineseCompositionSearchActivity activity) {
        return activity.resultList;
    }

    public static SelectionPopup getFilterPopup(ChineseCompositionSearchActivity activity) {
        return activity.filterPopup;
    }

    public static ConditionOptions getGradeOptions(ChineseCompositionSearchActivity activity) {
        return activity.gradeOptions;
    }

    public static LinearLayout getConditionBar(ChineseCompositionSearchActivity activity) {
        return activity.conditionBar;
    }

    public static ConditionView getGradeCondition(ChineseCompositionSearchActivity activity) {
        return activity.gradeCondition;
    }

    public static ConditionOptions getGenreOptions(ChineseCompositionSearchActivity activity) {
        return activity.genreOptions;
    }

    public static ConditionView getGenreCondition(ChineseCompositionSearchActivity activity) {
        return activity.genreCondition;
    }

    public static ConditionOptions getWordCountOptions(ChineseCompositionSearchActivity activity) {
        return activity.wordCountOptions;
    }

    public static ConditionView getWordCountCondition(ChineseCompositionSearchActivity activity) {
        return activity.wordCountCondition;
    }
}
