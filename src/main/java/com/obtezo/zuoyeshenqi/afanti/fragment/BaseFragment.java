/*
 * Base fragment that reports a page start on resume and a page end on pause to the analytics
 * tracker, naming the page by its runtime simple class name. Each subclass therefore gets its own
 * name without overriding anything. It also forwards progress-dialog requests to the host
 * activity, and it sends back presses through onBackPressed to an onCancel hook that is empty
 * here.
 */
package com.obtezo.zuoyeshenqi.afanti.fragment;

import android.support.v4.app.Fragment;

import com.obtezo.zuoyeshenqi.afanti.activity.BackActionBarActivity;

import unnamed.AnalyticsPage;
import unnamed.AnalyticsTracker;
import unnamed.AppLogger;

public class BaseFragment extends Fragment implements AnalyticsPage{

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.onPageStart(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsTracker.onPageEnd(this);
    }

    @Override
    public String getAnalyticsName() {
        return getClass().getSimpleName();
    }

    public void showProgress(String message){
        try{
            // If the host is not a BackActionBarActivity, this cast throws. The exception is
            // caught and logged under the page name, so the call then shows nothing.
            BackActionBarActivity backActionBarActivity = (BackActionBarActivity)getActivity();
            if (backActionBarActivity != null)
                backActionBarActivity.showProgressDialog(message);
        }catch (Exception e){
            AppLogger.error(getAnalyticsName(), "showProgressDialog, error " + e);
        }
    }

    public void dismissProgress(){
        try{
            BackActionBarActivity backActionBarActivity = (BackActionBarActivity)getActivity();
            if (backActionBarActivity != null)
                backActionBarActivity.dismissProgress();
        }catch (Exception e){
            AppLogger.error(getAnalyticsName(), "dismissProgress, error " + e);
        }
    }

    /** The host hands the back key to the fragment on screen (WhiteBoardBaseActivity). */
    public void handleBackPressed() {
        onBackPressed();
    }

    /** Back on this fragment; by default it cancels what the fragment shows. */
    public void onBackPressed() {
        onCancel();
    }

    public void onCancel() {
    }
}
