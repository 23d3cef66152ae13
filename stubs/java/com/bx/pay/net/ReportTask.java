package com.bx.pay.net;

import android.os.AsyncTask;
import android.os.Handler;

import java.util.Map;

/**
 * Stand-in for the BXPay SDK's ReportTask (the SDK is served by no registry): it would send a
 * failed payment's details to the SDK maker's service, which can't be had; it sends nothing.
 */
public class ReportTask extends AsyncTask<Void, Void, Void> {

    public ReportTask(String url, Map<String, String> params, Handler handler) {
    }

    @Override
    protected Void doInBackground(Void... voids) {
        return null;
    }
}
