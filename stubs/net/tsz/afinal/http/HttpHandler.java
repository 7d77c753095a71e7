// Stand-in for afinal's net.tsz.afinal.http.HttpHandler (afinal is served by no registry): the
// handle of one running FinalHttp request, which cancel() stops.
package net.tsz.afinal.http;

import java.net.HttpURLConnection;

public class HttpHandler<T> {
    private volatile boolean cancelled;
    private volatile HttpURLConnection connection;
    private volatile Thread worker;

    public boolean cancel(boolean mayInterruptIfRunning) {
        if (cancelled) return false;
        cancelled = true;
        HttpURLConnection c = connection;
        if (c != null) c.disconnect();
        Thread t = worker;
        if (mayInterruptIfRunning && t != null) t.interrupt();
        return true;
    }

    public void stop() {
        cancel(true);
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isStop() {
        return cancelled;
    }

    public void attach(Thread thread, HttpURLConnection conn) {
        worker = thread;
        connection = conn;
    }
}
