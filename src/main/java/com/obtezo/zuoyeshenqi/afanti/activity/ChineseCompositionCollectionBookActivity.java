/*
 * Lists the user's collected compositions in a pull-up list, one page per CompositionApi request
 * with the last row's id as the cursor. Listener classes receive the results and clicks and call
 * back through the static bridges. Those bridges append or replace pages, open a composition's
 * detail screen, and read or set `loading`, which guards against starting a second page request
 * while one is running.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.content.Intent;
import android.os.Bundle;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtezo.zuoyeshenqi.afanti.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChineseCompositionItemClickListener;
import unnamed.ChineseCompositionListErrorListener;
import unnamed.ChineseCompositionListResponseListener;
import unnamed.ChineseCompositionRefreshListener;
import unnamed.ChineseCompositionScrollListener;
import unnamed.CompositionApi;
import unnamed.CompositionItem;
import unnamed.CompositionListAdapter;

/**
 * 作文收藏本: the compositions the user collected, newest first, a page at a time.
 */
public class ChineseCompositionCollectionBookActivity extends BackActionBarActivity {

    /**
     * Type that replaces the list; any other type appends after the last row.
     */
    private static final int TYPE_FIRST = 0;
    private PullToRefreshListView listView;
    private List<CompositionItem> compositionList = new ArrayList<CompositionItem>();
    private CompositionListAdapter adapter;
    /**
     * Set while a page request is running. It also stays set after an empty page, so no further
     * pages are requested.
     */
    private boolean loading;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_chinese_composition_collection_book;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarAsBack("作文收藏本");
        listView = (PullToRefreshListView) findViewById(R.id.collection_list);
        adapter = new CompositionListAdapter(this, compositionList);
        // Only pulling from the end is enabled; the first page comes from onCreate.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new ChineseCompositionRefreshListener(this));
        listView.setOnScrollListener(new ChineseCompositionScrollListener(this));
        listView.setOnItemClickListener(new ChineseCompositionItemClickListener(this));
        loadPage(TYPE_FIRST);
    }

    /** type 0 loads the first page, 1 the page after the last row. */
    private void loadPage(int type) {
        loading = true;
        // The cursor is "0" for the first page, and also when the list is still empty. Otherwise
        // it is the last row's id, so a list ending at id "123" asks for the rows after "123".
        String lastId = "0";
        if (type != TYPE_FIRST && !compositionList.isEmpty()) {
            lastId = compositionList.get(compositionList.size() - 1).id;
        }
        // The type goes to the response listener so the result is merged the way it was requested.
        CompositionApi.getInstance().requestCollectionList(lastId,
                new ChineseCompositionListResponseListener(this, type), new ChineseCompositionListErrorListener(this));
    }

    private void addPage(List<CompositionItem> items, int type) {
        // A first-page load clears old rows so a reload does not duplicate them.
        if (type == TYPE_FIRST) {
            compositionList.clear();
        }
        compositionList.addAll(items);
        adapter.notifyDataSetChanged();
        // Ends the pull indicator for both first and following pages.
        listView.onRefreshComplete();
        // An empty page keeps the flag set, so reaching the end no longer asks for more.
        loading = items.isEmpty();
    }

    private void startDetail(String compositionId, String compositionUrl) {
        Intent intent = new Intent(this, ChineseCompositionDetailActivity.class);
        intent.putExtra("composition_id", compositionId);
        intent.putExtra("composition_url", compositionUrl);
        startActivity(intent);
    }

    public static List<CompositionItem> getCompositionList(ChineseCompositionCollectionBookActivity activity) {
        return activity.compositionList;
    }

    public static void openComposition(ChineseCompositionCollectionBookActivity activity, String compositionId, String compositionUrl) {
        activity.startDetail(compositionId, compositionUrl);
    }

    public static void onCompositionsLoaded(ChineseCompositionCollectionBookActivity activity, List<CompositionItem> items, int type) {
        activity.addPage(items, type);
    }

    public static void loadCompositions(ChineseCompositionCollectionBookActivity activity, int type) {
        activity.loadPage(type);
    }

    public static boolean isLoading(ChineseCompositionCollectionBookActivity activity) {
        return activity.loading;
    }

    /**
     * Lets the listener classes change the guard, for example to reset it outside `addPage`.
     */
    public static void setLoading(ChineseCompositionCollectionBookActivity activity, boolean loading) {
        activity.loading = loading;
    }

    public static PullToRefreshListView getListView(ChineseCompositionCollectionBookActivity activity) {
        return activity.listView;
    }
}
