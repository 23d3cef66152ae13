/*
 * Shows a list of compositions for one of four topic types read from the launching intent, with a
 * row of filter tabs above the list. configureCompositionType fills conditionMap with ordered
 * filter titles and their options and sizes conditionValues to match; initViews then builds one
 * tab per title and requests the first page. loadPage joins the chosen values with underscores and
 * sends them with the type and the last loaded id. Results come back through triggerOnDataLoaded
 * into onDataLoaded, which replaces or appends items and switches between the loading, list and
 * empty views. The static accessors at the end give the separate listener classes access to this
 * activity's private state.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.composition.ConditionView;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.view.LoadingView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import unnamed.CompositionApi;
import unnamed.CompositionItem;
import unnamed.CompositionListAdapter;
import unnamed.CompositionErrorListener;
import unnamed.CompositionItemClickListener;
import unnamed.CompositionListResponseListener;
import unnamed.ConditionOptionClickListener;
import unnamed.ConditionOptions;
import unnamed.ConditionPopupDismissListener;
import unnamed.ConditionSelectListener;
import unnamed.SelectionPopup;
import unnamed.SpecialRefreshListener;
import unnamed.SpecialScrollListener;
import unnamed.ToastUtil;

/**
 * 作文专题列表页面，支持按条件筛选
 */
public class ChineseSpecialCompositionActivity extends BackActionBarActivity {

    /**
     * Topic types, matched against the "composition_type" intent extra; 1 (gaokao) is the default
     * when the extra is missing.
     */
    public static final int TYPE_GAOKAO = 1;
    public static final int TYPE_ZHONGKAO = 2;
    public static final int TYPE_XIAOXUE = 3;
    public static final int TYPE_YOUZHI = 4;
    private int compositionType;
    /**
     * Tabs in the same order as the map keys, so index i here, in titleKeys and in conditionValues
     * refers to the same filter.
     */
    private List<ConditionView> conditionViews = new ArrayList<ConditionView>();
    /**
     * One selected value per filter key; a null or empty entry is sent as 不限. It is created with
     * all nulls at the end of configureCompositionType.
     */
    private String[] conditionValues;
    /**
     * A LinkedHashMap keeps insertion order, which fixes the tab order and the order of the parts
     * in the joined condition string.
     */
    private LinkedHashMap<String, ConditionOptions> conditionMap = new LinkedHashMap<String, ConditionOptions>();
    private SelectionPopup filterMenu;
    private PullToRefreshListView refreshListView;
    /**
     * Refresh reloads from id "0" and replaces the list; load more asks for items after the last
     * loaded id and appends them.
     */
    private static final int MODE_REFRESH = 0;
    private static final int MODE_LOAD_MORE = 1;
    /**
     * Set when a response comes back empty; the listeners read and change it through isNoMoreData
     * and setNoMoreData.
     */
    private boolean noMoreData = false;
    private CompositionListAdapter compositionAdapter;
    private List<CompositionItem> compositionItems;
    private TextView emptyView;
    private LoadingView loadingView;
    /**
     * Arguments for updateLoadingState: loading shows the spinner and hides the list, content does
     * the reverse.
     */
    private static final int STATE_LOADING = 1;
    private static final int STATE_CONTENT = 2;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_chinese_special_composition;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // configureCompositionType must run first, because initConditionViews builds tabs from
        // conditionMap and loadPage loops over conditionValues, which is still null until that
        // method ends.
        configureCompositionType();
        initViews();
    }

    private void initViews() {
        initConditionViews();
        refreshListView = (PullToRefreshListView) findViewById(R.id.composition_list);
        compositionItems = new ArrayList<CompositionItem>();
        compositionAdapter = new CompositionListAdapter(this, compositionItems);
        // Only a pull at the bottom fires the refresh listener, which is used for loading more;
        // the first full load is started directly by loadPage(MODE_REFRESH) below.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        refreshListView.setAdapter(compositionAdapter);
        refreshListView.setOnRefreshListener(new SpecialRefreshListener(this));
        refreshListView.setOnScrollListener(new SpecialScrollListener(this));
        refreshListView.setOnItemClickListener(new CompositionItemClickListener(this));

        // These views must be found before loadPage runs, because loadPage calls
        // updateLoadingState, which uses loadingView at once.
        loadingView = (LoadingView) findViewById(R.id.composition_loading);
        emptyView = (TextView) findViewById(R.id.composition_empty);
        loadPage(MODE_REFRESH);
    }

    private void initConditionViews() {
        LinearLayout conditionGroup = (LinearLayout) findViewById(R.id.condition_group);
        String[] conditions = new String[conditionMap.keySet().size()];
        // The keys are copied in map order into an array; the select listener gets this array so
        // it can turn the index of a popup selection back into a key.
        final String[] titleKeys = conditionMap.keySet().toArray(conditions);

        // A single popup is shared by all tabs; each tab's click listener and the select listener
        // work on it.
        filterMenu = new SelectionPopup(this);
        filterMenu.setOnSelectListener(new ConditionSelectListener(this, titleKeys));
        filterMenu.setOnDismissListener(new ConditionPopupDismissListener(this));

        for (int i = 0; i < titleKeys.length; i++) {
            final ConditionView view = new ConditionView(this);
            final String key = titleKeys[i];
            view.setConditionName(titleKeys[i]);
            view.setGravity(Gravity.CENTER);
            // Zero width with weight 1 splits the row evenly, so two filters take half of the
            // width left after the dividers each, and three take a third each.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            lp.weight = 1;
            conditionGroup.addView(view, lp);
            final int position = i;
            // The listener gets the tab's index, its key, the row and the tab itself, enough to
            // fill the shared popup with that key's options and place it under the row.
            view.setOnClickListener(new ConditionOptionClickListener(this, position, key, conditionGroup, view));
            conditionViews.add(view);
            // Dividers go only between tabs: n tabs get n−1 dividers, each one dp wide.
            if (i < titleKeys.length - 1) {
                View divider = new View(this);
                divider.setBackgroundColor(Color.parseColor("#EDEFF1"));
                conditionGroup.addView(divider, new LinearLayout.LayoutParams(ObtezoUtils.dpToPx(1), LinearLayout.LayoutParams.MATCH_PARENT));
            }
        }
    }

    /**
     * 配置作文专题类型以及其对应的定制数据
     */
    private void configureCompositionType() {
        // A value outside 1–4 matches no case, which leaves conditionMap empty, sets no title,
        // builds no tabs and sends an empty condition string.
        compositionType = getIntent().getIntExtra("composition_type", TYPE_GAOKAO);
        ConditionOptions options;
        switch (compositionType) {
            case TYPE_GAOKAO:
                setActionBarAsBack("高考满分作文");

                options = new ConditionOptions();
                // Every option list starts with 不限, the same word loadPage sends for a filter left
                // empty.
                options.addOption("不限");
                options.addOption("2016");
                options.addOption("2015");
                options.addOption("2014");
                options.addOption("2013");
                options.addOption("2012");
                options.addOption("2011");
                options.addOption("2010");
                conditionMap.put("年份", options);

                options = new ConditionOptions();
                options.addOption("不限");
                options.addOption("安徽卷");
                options.addOption("北京卷");
                options.addOption("福建卷");
                options.addOption("广东卷");
                options.addOption("广西卷");
                options.addOption("湖北卷");
                options.addOption("湖南卷");
                options.addOption("江苏卷");
                options.addOption("江西卷");
                options.addOption("辽宁卷");
                // The two-argument form pairs the visible label 全国I卷 with the second string 全国卷1;
                // the single-argument calls give only one string.
                options.addOptionWithValue("全国I卷", "全国卷1");
                options.addOptionWithValue("全国II卷", "全国卷2");
                options.addOptionWithValue("全国III卷", "全国卷3");
                options.addOption("山东卷");
                options.addOption("上海卷");
                options.addOption("四川卷");
                options.addOption("天津卷");
                options.addOptionWithValue("新课标I卷", "新课标1");
                options.addOptionWithValue("新课标II卷", "新课标2");
                options.addOption("新课标卷");
                options.addOption("浙江卷");
                options.addOption("重庆卷");
                conditionMap.put("试卷", options);
                break;
            case TYPE_ZHONGKAO:
                setActionBarAsBack("中考满分作文");

                options = new ConditionOptions();
                options.addOption("不限");
                options.addOption("写人");
                options.addOption("叙事");
                options.addOption("写景");
                options.addOption("状物");
                options.addOption("议论文");
                options.addOption("读后感");
                options.addOption("散文");
                options.addOption("说明文");
                options.addOption("应用文");
                options.addOption("书信");
                options.addOption("日记");
                options.addOption("小说");
                options.addOption("其他");
                conditionMap.put("体裁", options);

                options = new ConditionOptions();
                options.addOption("不限");
                // Here the labels 200以下 and 800以上 are paired with the strings 0-200 and 800.
                options.addOptionWithValue("200以下", "0-200");
                options.addOption("200-400");
                options.addOption("400-600");
                options.addOption("600-800");
                options.addOptionWithValue("800以上", "800");
                conditionMap.put("字数", options);
                break;
            case TYPE_XIAOXUE:
                setActionBarAsBack("小学优秀作文");

                options = new ConditionOptions();
                options.addOption("不限");
                options.addOption("一年级");
                options.addOption("二年级");
                options.addOption("三年级");
                options.addOption("四年级");
                options.addOption("五年级");
                options.addOption("六年级");
                conditionMap.put("年级", options);

                options = new ConditionOptions();
                options.addOption("不限");
                options.addOption("写人");
                options.addOption("叙事");
                options.addOption("写景");
                options.addOption("状物");
                options.addOption("议论文");
                options.addOption("读后感");
                options.addOption("散文");
                options.addOption("说明文");
                options.addOption("应用文");
                options.addOption("书信");
                options.addOption("日记");
                options.addOption("小说");
                options.addOption("其他");
                conditionMap.put("体裁", options);

                options = new ConditionOptions();
                options.addOption("不限");
                options.addOptionWithValue("200以下", "0-200");
                options.addOption("200-400");
                options.addOption("400-600");
                options.addOption("600-800");
                options.addOptionWithValue("800以上", "800");
                conditionMap.put("字数", options);
                break;
            case TYPE_YOUZHI:
                setActionBarAsBack("优质美文");

                options = new ConditionOptions();
                options.addOption("不限");
                options.addOption("小学");
                options.addOption("初中");
                options.addOption("高中");
                conditionMap.put("年级", options);

                options = new ConditionOptions();
                options.addOption("不限");
                options.addOption("写人");
                options.addOption("叙事");
                options.addOption("写景");
                options.addOption("状物");
                options.addOption("议论文");
                options.addOption("读后感");
                options.addOption("散文");
                options.addOption("说明文");
                options.addOption("应用文");
                options.addOption("书信");
                options.addOption("日记");
                options.addOption("小说");
                options.addOption("其他");
                conditionMap.put("体裁", options);

                options = new ConditionOptions();
                options.addOption("不限");
                options.addOptionWithValue("200以下", "0-200");
                options.addOption("200-400");
                options.addOption("400-600");
                options.addOption("600-800");
                options.addOptionWithValue("800以上", "800");
                conditionMap.put("字数", options);
                break;
        }

        // Sized after the switch so it has exactly one slot per filter key: two for gaokao and
        // zhongkao, three for xiaoxue and youzhi.
        conditionValues = new String[conditionMap.keySet().size()];
    }

    private void loadPage(int mode) {
        // Only a refresh shows the full-screen loading view; loading more leaves the current list
        // on screen.
        if (mode == MODE_REFRESH) {
            updateLoadingState(STATE_LOADING);
        }
        // For load more, lastId is the id of the last loaded item; with an empty list it stays
        // "0", so the request asks for the first page.
        String lastId = "0";
        if (mode != MODE_REFRESH) {
            if(!compositionItems.isEmpty()) {
                if (mode == MODE_LOAD_MORE) {
                    lastId = compositionItems.get(compositionItems.size() - 1).id;
                }
            }
        } else {
            lastId = "0";
        }

        String condition = "";
        // Joins one part per filter with underscores; for example, xiaoxue with only 体裁 set to 叙事
        // gives "不限_叙事_不限".
        for (int i = 0; i < conditionValues.length; i++) {
            if (TextUtils.isEmpty(conditionValues[i])) {
                condition += "不限";
            } else {
                condition += conditionValues[i];
            }
            if (i < conditionValues.length - 1) {
                condition += "_";
            }
        }
        // The response listener keeps the mode, so when the data comes back onDataLoaded knows
        // whether to replace or append.
        CompositionApi.getInstance().requestCompositionList(compositionType, condition, lastId, new CompositionListResponseListener(this, mode),
                new CompositionErrorListener(this));
        // The pull indicator is reset as soon as the request is sent; onDataLoaded resets it again
        // when the data arrives.
        refreshListView.onRefreshComplete();
    }

    /**
     * A refresh clears old items first. An empty response sets noMoreData and shows the "没有更多了"
     * toast only if items were already shown, so an empty first page shows the empty view with no
     * toast.
     */
    private void onDataLoaded(List<CompositionItem> items, int mode) {
        if (mode == MODE_REFRESH) {
            compositionItems.clear();
        }
        if (!items.isEmpty()) {
            noMoreData = false;
            compositionItems.addAll(items);
        } else {
            noMoreData = true;
            if (!compositionItems.isEmpty()) {
                ToastUtil.show("没有更多了");
            }
        }
        refreshListView(mode);
        refreshListView.onRefreshComplete();
    }

    /**
     * Shares its name with the list field. updateLoadingState makes the list visible first, and
     * the count check that follows may hide it again for the empty view, so the check has to come
     * after.
     */
    private void refreshListView(int mode) {
        if (compositionAdapter != null) {
            compositionAdapter.notifyDataSetChanged();
            updateLoadingState(STATE_CONTENT);
            if (mode == MODE_REFRESH) {
                // After a refresh, jumps back to the top so the new first page starts in view.
                refreshListView.getRefreshableView().setSelection(0);
            }
            if (compositionAdapter.getCount() == 0) {
                refreshListView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                refreshListView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Passes the id and URL to the detail screen as the "composition_id" and "composition_url"
     * extras.
     */
    private void openDetailPage(String compositionId, String url) {
        Intent intent = new Intent(this, ChineseCompositionDetailActivity.class);
        intent.putExtra("composition_id", compositionId);
        intent.putExtra("composition_url", url);
        startActivity(intent);
    }

    /**
     * Any value other than the two state constants changes nothing.
     */
    private void updateLoadingState(int state) {
        switch (state) {
            case STATE_CONTENT:
                loadingView.setVisibility(View.GONE);
                refreshListView.setVisibility(View.VISIBLE);
                loadingView.stopLoading();
                break;
            case STATE_LOADING:
                loadingView.setVisibility(View.VISIBLE);
                refreshListView.setVisibility(View.GONE);
                loadingView.startLoading();
                break;
        }
    }


    /**
     * These static methods let the listener and response classes call private methods and read or
     * set private fields of a given activity.
     */
    public static List<CompositionItem> getCompositionItems(ChineseSpecialCompositionActivity activity) {
        return activity.compositionItems;
    }

    public static void triggerOpenDetailPage(ChineseSpecialCompositionActivity activity, String compositionId, String url) {
        activity.openDetailPage(compositionId, url);
    }

    public static void triggerOnDataLoaded(ChineseSpecialCompositionActivity activity, List<CompositionItem> items, int mode) {
        activity.onDataLoaded(items, mode);
    }

    public static void triggerLoadPage(ChineseSpecialCompositionActivity activity, int mode) {
        activity.loadPage(mode);
    }

    public static SelectionPopup getFilterMenu(ChineseSpecialCompositionActivity activity) {
        return activity.filterMenu;
    }

    public static LinkedHashMap<String, ConditionOptions> getConditionMap(ChineseSpecialCompositionActivity activity) {
        return activity.conditionMap;
    }

    public static String[] getConditionValues(ChineseSpecialCompositionActivity activity) {
        return activity.conditionValues;
    }

    public static List<ConditionView> getConditionViews(ChineseSpecialCompositionActivity activity) {
        return activity.conditionViews;
    }

    public static boolean isNoMoreData(ChineseSpecialCompositionActivity activity) {
        return activity.noMoreData;
    }

    public static void setNoMoreData(ChineseSpecialCompositionActivity activity, boolean noMoreData) {
        activity.noMoreData = noMoreData;
    }

    public static PullToRefreshListView getRefreshListView(ChineseSpecialCompositionActivity activity) {
        return activity.refreshListView;
    }
}
