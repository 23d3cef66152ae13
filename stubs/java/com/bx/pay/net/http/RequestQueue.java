package com.bx.pay.net.http;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the BXPay SDK's RequestQueue (the SDK is served by no registry): runs each
 * HttpRequestTask on its own thread and keeps the ones still running.
 */
public class RequestQueue {

    private static final RequestQueue instance = new RequestQueue();
    private final Set<HttpRequestTask> running = new HashSet<HttpRequestTask>();

    public static RequestQueue getInstance() {
        return instance;
    }

    public synchronized void add(HttpRequestTask task) {
        running.add(task);
        new Thread(task).start();
    }

    public synchronized void remove(HttpRequestTask task) {
        running.remove(task);
    }
}
