/*
 * Home tab fragment that wires up its buttons, shows a banner taken from the host MainActivity,
 * and slides a tips button in or out. The banner is refreshed by initData, by every onResume, and
 * by each HomeBannerInfo event. Those events arrive through EventCenter, which this fragment
 * registers with in onCreate and unregisters from in onDestroy. A boolean preference stored under
 * SKIN_HOME_TIPS records that the tips were dismissed. Once it is set, the tips button is hidden
 * on resume and its slide-in is skipped. Static helpers that take the fragment as an argument
 * expose some private members and methods.
 */
package com.obtezo.zuoyeshenqi.afanti.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.BackActionBarActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.CameraActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.MainActivity;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

import unnamed.EventCenter;
import unnamed.HomeBannerClickListener;
import unnamed.HomeBannerInfo;
import unnamed.HomeExtraClickListener;
import unnamed.HomeImageClickListener;
import unnamed.HomeSlideInStarter;
import unnamed.HomeSlideOutEndListener;
import unnamed.HomeSlideOutStarter;
import unnamed.HomeStartClickListener;
import unnamed.HomeTipsClickListener;
import unnamed.PreferenceStore;

/**
 * Home screen fragment
 */
public class HomeFragment extends TabHostBaseFragment {


    private HomeBannerInfo homeBanner;

    private ImageButton helpButton;
    private Button tipsButton;

    private LinearLayout bannerLayout;
    private TextView bannerText;
    private Button startButton;
    private Button extraButton;

    public static void startCamera(HomeFragment fragment) {
        fragment.openCamera();
    }

    public static void hideTips(HomeFragment fragment) {
        fragment.hideTipsAnimated();
    }

    public static HomeBannerInfo getBanner(HomeFragment fragment) {
        return fragment.homeBanner;
    }

    public static Button getTipsButton(HomeFragment fragment) {
        return fragment.tipsButton;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventCenter.getInstance().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_layout;
    }

    @Override
    protected void initViews(View view) {
        helpButton = (ImageButton) view.findViewById(R.id.helpButton);
        tipsButton = (Button) view.findViewById(R.id.tipsButton);
        bannerLayout = (LinearLayout) view.findViewById(R.id.bannerLayout);
        bannerText = (TextView) view.findViewById(R.id.banner);
        startButton = (Button) view.findViewById(R.id.startButton);


        helpButton.setOnClickListener(new HomeImageClickListener(this));

        //仅在指定渠道显示
        this.extraButton = (Button) view.findViewById(R.id.extraButton);
        // TextUtils.equals also accepts a null channel and returns false for it, so a missing
        // channel hides the extra button.
        String buildChannel = ObtezoUtils.getChannel();
        if (TextUtils.equals(buildChannel, "cn_afanti_zuoyeba")) {
            extraButton.setVisibility(View.VISIBLE);
            extraButton.setOnClickListener(new HomeExtraClickListener(this));
        } else {
            extraButton.setVisibility(View.GONE);
        }

        startButton.setOnClickListener(new HomeStartClickListener(this));
        this.tipsButton.setOnClickListener(new HomeTipsClickListener(this));

        // This line requires the host to be a BackActionBarActivity. Unlike the progress helpers
        // in BaseFragment, nothing catches the cast here.
        BackActionBarActivity backActionBarActivity = (BackActionBarActivity)getActivity();
        View statusBarHoldView = view.findViewById(R.id.statusBarHoldView);
        backActionBarActivity.setStatusBarHoldView(statusBarHoldView);

        //动画效果，提示按钮由左向右飞入
        showTipsAnimated();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshBanner();
        // The flag is read again on every resume, because hideTipsAnimated may have set it while
        // this fragment stayed alive. A key that was never written counts as false.
        if(PreferenceStore.getInstance().getBoolean("SKIN_HOME_TIPS", false)){
            tipsButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventCenter.getInstance().unregister(this);
    }

    @Override
    protected void initData() {
        refreshBanner();
    }

    private void hideTipsAnimated(){
        tipsButton.clearAnimation();
        // The flag is committed before the animation is built, so the tips stay hidden on later
        // resumes even if the slide-out never runs.
        PreferenceStore.getInstance().putBoolean("SKIN_HOME_TIPS", true).commit();
        //tipsButton动画效果
        int tipsButtonWidth = tipsButton.getWidth();
        // Width is 0 before the first layout pass, so 350dp is used as the slide distance instead.
        // For example, width 0 animates x from 0 to -dpToPx(350).
        if (tipsButtonWidth <= 0)
            tipsButtonWidth = ObtezoUtils.dpToPx(350);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(tipsButton, "x", 0.0f, -tipsButtonWidth);
        objectAnimator.setDuration(400);
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator.addListener(new HomeSlideOutEndListener(this));
        // The animator is not started inline. Instead, a runnable built with it is posted to the
        // button's message queue, which runs it after the current pass of the UI thread.
        tipsButton.post(new HomeSlideOutStarter(this, objectAnimator));

    }

    private void showTipsAnimated() {
        if(!PreferenceStore.getInstance().getBoolean("SKIN_HOME_TIPS", false)){
            tipsButton.setVisibility(View.VISIBLE);
            int tipsButtonWidth = tipsButton.getWidth();
            if (tipsButtonWidth <= 0)
                tipsButtonWidth = ObtezoUtils.dpToPx(350);
            // This slide goes the opposite way from hideTipsAnimated and takes 800 ms. For
            // example, with width 0 before layout, x moves from -dpToPx(350) to 0, so the button
            // enters from past the left edge.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(tipsButton, "x", -tipsButtonWidth, 0.0f);
            objectAnimator.setDuration(800);
            objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            tipsButton.post(new HomeSlideInStarter(this, objectAnimator));
        }
    }

    public void onEvent(HomeBannerInfo homeBannerInfo){
        refreshBanner();
    }

    private void openCamera() {
        Intent intent = new Intent(getActivity(), CameraActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // CLEAR_TOP reuses an existing CameraActivity in the task and finishes the activities
        // above it. The SOURCE extra tags this launch with the value home_activity.
        intent.putExtra("SOURCE", "home_activity");
        startActivity(intent);
    }

    private void refreshBanner(){
        FragmentActivity fragmentActivity = getActivity();
        // bannerLayout is null until initViews runs; before then this method does nothing. If the
        // host is not a MainActivity, the homeBanner cached by an earlier call is used again.
        if (bannerLayout != null){
            if(fragmentActivity != null && fragmentActivity instanceof MainActivity){
                homeBanner = ((MainActivity)fragmentActivity).getHomeBanner();
            }
            if(homeBanner != null && homeBanner.isValid()){

                // A visible flag of 1 shows the banner. Any other value makes it INVISIBLE, which
                // still keeps its space, and the text and click listener are set in both cases.
                if(homeBanner.getVisibleFlag() == 1) {
                    bannerLayout.setVisibility(View.VISIBLE);
                } else {
                    bannerLayout.setVisibility(View.INVISIBLE);
                }

                //banner内容
                bannerText.setText(homeBanner.getContent());
                bannerLayout.setOnClickListener(new HomeBannerClickListener(this));
            }else{
                // A null or invalid banner hides the layout but leaves the old text and listener
                // in place.
                bannerLayout.setVisibility(View.INVISIBLE);
            }
        }
    }
}
