/*
 * Lists the user's training records in a list that can be pulled to refresh from both ends. Each
 * resume resets pageNumber to 0 and calls loadTrainings. That starts a TrainingLoadThread, giving
 * it this activity, a main-thread Handler and a TrainingLoadCallback. Its public fields are open
 * to those helper classes. The refresh button reloads the same way, with a progress dialog. The
 * start button opens MainActivity on a routed tab.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.basicclass.WhiteBoardExtraData;

import java.util.List;

import unnamed.TabRouter;
import unnamed.TrainingAdapter;
import unnamed.TrainingLoadCallback;
import unnamed.TrainingLoadThread;
import unnamed.TrainingRefreshListener;
import unnamed.TutorRecord;

public class MyTraingActivity extends BackActionBarActivity implements View.OnClickListener{

	public List<TutorRecord> trainingItems;
	public TrainingAdapter trainingAdapter;

	public PullToRefreshListView pullRefreshList;
	public ListView trainingList;
	public RelativeLayout emptyLayout;
	Button startButton;
	public ImageButton refreshButton;
	/**
	 * Page being loaded; reset to 0 before every full reload.
	 */
	public int pageNumber;
	public String pageToken;
	
	public Context activityContext;
	final String logTag = "MyTraingActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setActionBarAsBack(this.getString(R.string.my_training));
		this.activityContext = this;
		this.initViews();
		this.setupRefresh();
	}

	@Override
	public void onResume() {
		// Reset before loading, so every resume reloads from the first page.
		this.pageNumber = 0;
		this.loadTrainings();
		super.onResume();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.my_training_layout;
	}

	private void initViews(){
		this.pullRefreshList = (PullToRefreshListView) this.findViewById(R.id.listview);
		this.pullRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
		this.trainingList = this.pullRefreshList.getRefreshableView();
		this.emptyLayout = (RelativeLayout) this.findViewById(R.id.emptyLayout);
		this.startButton = (Button) this.findViewById(R.id.start_right_now);
		this.refreshButton = (ImageButton) this.findViewById(R.id.main_content_refresh);
		
		this.startButton.setOnClickListener(this);
		this.refreshButton.setOnClickListener(this);
	}
	
	private void setupRefresh(){
		this.pullRefreshList.setOnRefreshListener(new TrainingRefreshListener(MyTraingActivity.this));
	}
	
	public void loadTrainings(){
		// new Handler() binds to the calling thread's Looper, so this must be called from the main
		// thread or another Looper thread. The loader thread is given this handler and the
		// callback.
		Handler handler = new Handler();
		TrainingLoadCallback callback = new TrainingLoadCallback(this);
		TrainingLoadThread thread = new TrainingLoadThread(this, handler, callback);
		thread.start();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.start_right_now:
			// Opens MainActivity on the tab that TabRouter maps from 30, carrying this whiteboard
			// extra. CLEAR_TOP closes any activities above an existing MainActivity in the task.
			WhiteBoardExtraData extraData = new WhiteBoardExtraData(-1L, -1L, 1, "");
			Bundle bundle = new Bundle();
			bundle.putParcelable("wbExtraData", extraData);
			Intent intent = new Intent(MyTraingActivity.this, MainActivity.class).putExtra(
					"TARGET_TAB", TabRouter.getTargetTab(30));
			intent.putExtras(bundle);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
			
		case R.id.main_content_refresh:
			this.pageNumber = 0;
			// Unlike onResume, the refresh button also shows a progress dialog before reloading
			// from page 0.
			this.showProgressDialog(this.getResources().getString(R.string.loading));
			this.loadTrainings();
			break;
		}
	}
	
}
