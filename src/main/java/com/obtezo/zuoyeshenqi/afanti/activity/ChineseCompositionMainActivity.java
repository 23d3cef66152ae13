/*
 * Runs the composition home screen. On creation it hides the action bar, sizes a spacer for the
 * status bar, and wires the header, search bar, category shortcuts and list to listener objects.
 * It then shows a loading view and asks CompositionApi for the main page through
 * HotQueryResponseListener and HotQueryErrorListener. Those listeners, and MainScrollListener,
 * reach the private state through the static accessors at the end of the class. Scroll reports
 * arrive through onScrolled, which collapses the header, lifts the search bar and fades the title
 * controls. The adapter is built over the compositions list, and getCompositions hands out that
 * same list instance.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.view.CustomListView;
import com.obtezo.zuoyeshenqi.afanti.view.CustomScrollView;
import com.obtezo.zuoyeshenqi.afanti.view.LoadingView;
import com.obtezo.zuoyeshenqi.afanti.view.SearchBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppLogger;
import unnamed.CompositionApi;
import unnamed.CompositionItem;
import unnamed.CompositionListAdapter;
import unnamed.HotQueryErrorListener;
import unnamed.HotQueryResponseListener;
import unnamed.MainBackListener;
import unnamed.MainCollectionClickListener;
import unnamed.MainHotSearchClickListener;
import unnamed.MainItemClickListener;
import unnamed.MainScrollListener;

public class ChineseCompositionMainActivity extends BackActionBarActivity implements View.OnClickListener {

    /**
     * Backing list given to the adapter at construction; getCompositions exposes this same
     * instance, so listeners that change it must notify the adapter from getAdapter.
     */
    private List<CompositionItem> compositions;
    private CompositionListAdapter adapter;
    private FrameLayout headerContainer;
    private ImageView backButton;
    private TextView titleView;
    private TextView actionText;
    private CustomListView listView;
    private CustomScrollView scrollView;
    private SearchBar searchBar;
    /**
     * Wraps the search bar's layout params so scroll updates only trigger a layout when a margin
     * actually changes.
     */
    private SearchBarMargins searchBarMargins;
    private LinearLayout contentLayout;
    /**
     * The collapse distance in pixels: the header shrinks from 108dp to 60dp and the search bar
     * margin from 58dp to 10dp, both exactly 48dp.
     */
    private static final int SCROLL_RANGE = ObtezoUtils.dpToPx(48);
    /**
     * Values understood by showState; any other value passed through switchState falls through the
     * switch and changes nothing.
     */
    private static final int STATE_LOADING = 1;
    private static final int STATE_CONTENT = 2;
    private LoadingView loadingView;
    /**
     * Starts empty and is filled by nothing in this class; getKeywords exposes the live list to
     * outside code.
     */
    private List<String> keywords = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_chinese_composition_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        setStatusBarHoldView(findViewById(R.id.title_bar_status_bar_holder));
        initViews();
        initData();
    }

    /**
     * Resets the scroll view to the top when the window attaches, so the header starts fully
     * expanded and matches the margins set in the layout.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        scrollView.scrollTo(0, 0);
    }

    private void initViews() {
        loadingView = (LoadingView) findViewById(R.id.loading_composition);
        contentLayout = (LinearLayout) findViewById(R.id.content_container);
        headerContainer = (FrameLayout) findViewById(R.id.header);
        scrollView = (CustomScrollView) findViewById(R.id.scroll_view);
        scrollView.setOnScrollListener(new MainScrollListener(this));

        View immersionSpacer = findViewById(R.id.view_immersion_trans);
        int height;
        // From KITKAT on, the status bar height is added to the 108dp header so the spacer also
        // covers the strip under the status bar; older versions get 108dp alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            height = getStatusBarHeight() + ObtezoUtils.dpToPx(108);
        } else {
            height = ObtezoUtils.dpToPx(108);
        }
        LinearLayout.LayoutParams immersionParams = (LinearLayout.LayoutParams) immersionSpacer.getLayoutParams();
        // A view with no params yet gets new full-width params; the height is set on both paths
        // below, so the result is the same.
        if (immersionParams == null) {
            immersionParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        }
        immersionParams.height = height;
        immersionSpacer.setLayoutParams(immersionParams);

        backButton = (ImageView) findViewById(R.id.back_button);
        backButton.setOnClickListener(new MainBackListener(this));
        titleView = (TextView) findViewById(R.id.title_text);
        actionText = (TextView) findViewById(R.id.action_text);
        actionText.setOnClickListener(new MainCollectionClickListener(this));

        searchBar = (SearchBar) findViewById(R.id.search_bar);
        searchBar.setEditTextOnClickListener(new MainHotSearchClickListener(this));
        // Must run after the search bar is found; the helper captures the bar's layout params once
        // and reuses that object for every later margin change.
        searchBarMargins = new SearchBarMargins(searchBar);

        listView = (CustomListView) findViewById(R.id.composition_list);
        compositions = new ArrayList<>();
        adapter = new CompositionListAdapter(this, compositions);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new MainItemClickListener(this));
        bindClickListeners();
    }

    private void bindClickListeners() {
        findViewById(R.id.layout_composition_choiceness).setOnClickListener(this);
        findViewById(R.id.layout_composition_shortest).setOnClickListener(this);
        findViewById(R.id.layout_composition_rank).setOnClickListener(this);
        findViewById(R.id.layout_composition_sort).setOnClickListener(this);
    }

    /**
     * Opens the detail screen for one composition; listener classes reach it through openDetail.
     */
    private void startDetail(String compositionId, String compositionUrl) {
        Intent intent = new Intent(this, ChineseCompositionDetailActivity.class);
        intent.putExtra("composition_id", compositionId);
        intent.putExtra("composition_url", compositionUrl);
        startActivity(intent);
    }

    /**
     * Caches one FrameLayout.LayoutParams for the search bar; the cast in the constructor requires
     * the bar's parent to be a FrameLayout. Each setter writes only when the value differs, so
     * repeated scroll events with the same margin cause no extra layout pass.
     */
    class SearchBarMargins {
        private SearchBar searchBar;
        private FrameLayout.LayoutParams layoutParams;

        public SearchBarMargins(SearchBar searchBar) {
            this.searchBar = searchBar;
            layoutParams = (FrameLayout.LayoutParams) searchBar.getLayoutParams();
            // With no existing params, MATCH_PARENT by WRAP_CONTENT params are used; they reach
            // the bar only on the first setter call that changes a value.
            if (layoutParams == null) {
                layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            }
        }

        public void setTopMargin(int topMargin) {
            if (topMargin != layoutParams.topMargin) {
                layoutParams.topMargin = topMargin;
                searchBar.setLayoutParams(layoutParams);
            }
        }

        public int getTopMargin() {
            return layoutParams.topMargin;
        }

        public void setLeftMargin(int leftMargin) {
            if (leftMargin != layoutParams.leftMargin) {
                layoutParams.leftMargin = leftMargin;
                searchBar.setLayoutParams(layoutParams);
            }
        }

        public void setRightMargin(int rightMargin) {
            if (rightMargin != layoutParams.rightMargin) {
                layoutParams.rightMargin = rightMargin;
                searchBar.setLayoutParams(layoutParams);
            }
        }

        public int getRightMargin() {
            return layoutParams.rightMargin;
        }
    }

    // Shrinks the header, moves the search bar up and fades the title controls as the list scrolls
    private void updateHeaderOnScroll(int headerHeight, int scrollHeight) {
        // The whole update is skipped when both arguments are equal. The scroll offset is halved,
        // so the header moves at half the scroll speed. For example, if dpToPx(58) is 116 and
        // SCROLL_RANGE is 96, a scroll of 60 becomes 30 and gives a margin of 86.
        if (headerHeight != scrollHeight) {
            AppLogger.debug("TEST", "");
            scrollHeight = scrollHeight / 2;
            // Inside the range the header follows the halved offset. A negative offset from
            // overscroll clamps to the expanded sizes, and anything past SCROLL_RANGE clamps to
            // the collapsed 10dp margin and 60dp height.
            if (scrollHeight <= SCROLL_RANGE && scrollHeight >= 0) {
                searchBarMargins.setTopMargin(ObtezoUtils.dpToPx(58) - scrollHeight);
                headerContainer.getLayoutParams().height = (ObtezoUtils.dpToPx(108) - scrollHeight);
                headerContainer.requestLayout();
            } else if (scrollHeight < 0) {
                searchBarMargins.setTopMargin(ObtezoUtils.dpToPx(58));
                headerContainer.getLayoutParams().height = ObtezoUtils.dpToPx(108);
                headerContainer.requestLayout();
            } else {
                searchBarMargins.setTopMargin(ObtezoUtils.dpToPx(10));
                headerContainer.getLayoutParams().height = ObtezoUtils.dpToPx(60);
                headerContainer.requestLayout();
            }
            // Uses the halved offset. With SCROLL_RANGE 96, a halved offset of 48 gives 0.5, so
            // the controls show at half opacity; above 1 they are hidden with GONE, and below 0
            // they are fully opaque.
            float alpha = (float) scrollHeight / (float) SCROLL_RANGE;
            if (alpha <= 1 && alpha >= 0) {
                // View.setAlpha exists only from HONEYCOMB on, so older devices just switch
                // visibility in each branch.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    titleView.setAlpha(1 - alpha);
                }
                titleView.setVisibility(View.VISIBLE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    backButton.setAlpha(1 - alpha);
                }
                backButton.setVisibility(View.VISIBLE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    actionText.setAlpha(1 - alpha);
                }
                actionText.setVisibility(View.VISIBLE);
            } else if (alpha < 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    titleView.setAlpha(1);
                }
                titleView.setVisibility(View.VISIBLE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    backButton.setAlpha(1);
                }
                backButton.setVisibility(View.VISIBLE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    actionText.setAlpha(1);
                }
                actionText.setVisibility(View.VISIBLE);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    titleView.setAlpha(0);
                }
                titleView.setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    backButton.setAlpha(0);
                }
                backButton.setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    actionText.setAlpha(0);
                }
                actionText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The loading view stays up until something calls switchState with STATE_CONTENT.
     */
    private void initData() {
        showState(STATE_LOADING);
        fetchCompositions();
    }

    /**
     * The loading view and the content are shown one at a time, and the loading animation is
     * started or stopped with them.
     */
    private void showState(int state) {
        switch (state) {
            case STATE_LOADING:
                loadingView.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                loadingView.startLoading();
                break;
            case STATE_CONTENT:
                loadingView.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                loadingView.stopLoading();
                break;
        }
    }

    private void fetchCompositions() {
        // Both listeners hold this activity and act on it through the static accessors below.
        CompositionApi.getInstance().fetchMainPage(new HotQueryResponseListener(this), new HotQueryErrorListener(this));
    }

    @Override
    public void onClick(View v) {
        // All four shortcut layouts open the same screen and differ only in the composition_type
        // extra (choiceness 4, shortest 3, rank 2, sort 1). An unmatched view id still starts the
        // activity, with no type extra.
        Intent intent = new Intent(this, ChineseSpecialCompositionActivity.class);
        switch (v.getId()) {
            case R.id.layout_composition_choiceness:
                intent.putExtra("composition_type", 4);
                break;
            case R.id.layout_composition_shortest:
                intent.putExtra("composition_type", 3);
                break;
            case R.id.layout_composition_rank:
                intent.putExtra("composition_type", 2);
                break;
            case R.id.layout_composition_sort:
                intent.putExtra("composition_type", 1);
                break;
        }
        startActivity(intent);
    }

    /**
     * Static accessors let listener classes outside this one reach private members; each takes the
     * activity explicitly.
     */
    public static List<String> getKeywords(ChineseCompositionMainActivity activity) {
        return activity.keywords;
    }

    public static void switchState(ChineseCompositionMainActivity activity, int state) {
        activity.showState(state);
    }

    /**
     * Entry point for MainScrollListener; headerHeight is only compared with scrollHeight, never
     * used as a size.
     */
    public static void onScrolled(ChineseCompositionMainActivity activity, int headerHeight, int scrollHeight) {
        activity.updateHeaderOnScroll(headerHeight, scrollHeight);
    }

    public static void openDetail(ChineseCompositionMainActivity activity, String compositionId, String compositionUrl) {
        activity.startDetail(compositionId, compositionUrl);
    }

    public static List<CompositionItem> getCompositions(ChineseCompositionMainActivity activity) {
        return activity.compositions;
    }

    public static CompositionListAdapter getAdapter(ChineseCompositionMainActivity activity) {
        return activity.adapter;
    }
}
