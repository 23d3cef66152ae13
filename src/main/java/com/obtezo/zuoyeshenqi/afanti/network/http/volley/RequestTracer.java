package com.obtezo.zuoyeshenqi.afanti.network.http.volley;

import android.content.Context;

import unnamed.AppLogger;

/**
 * Records whether the app's requests of a kind succeed, in the app's log.
 */
public class RequestTracer {

    /** The kinds of request traced. */
    public enum Kind {
        COACH
    }

    public static void traceSuccess(Kind kind, Context context) {
        // The context must be non-null, because the log line names its class.
        AppLogger.debug("RequestTracer", kind + " ok in " + context.getClass().getSimpleName());
    }

    public static void traceFailure(Kind kind, Context context) {
        // The context must be non-null here too; the failure goes to the error log, not the debug
        // one.
        AppLogger.error("RequestTracer", kind + " failed in " + context.getClass().getSimpleName());
    }
}
