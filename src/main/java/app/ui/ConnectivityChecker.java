/*
 * Tests whether a URL answers HTTP 200, and reports the result through a one-element boolean array
 * that the caller shares. The check is meant to run on another thread, since it does network I/O.
 */
package app.ui;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class ConnectivityChecker implements Runnable {

    public final String url;
    /**
     * The only output: slot 0 is set to true on success and is never set to false. The caller must
     * start it at false and read it after the run finishes.
     */
    public final boolean[] reachable;

    public ConnectivityChecker(String url, boolean[] reachable) {
        this.url = url;
        this.reachable = reachable;
    }

    @Override
    public void run() {
        try {
            // An empty url falls back to a fixed default address. A null url throws
            // NullPointerException before the try can help.
            URL checkUrl = url.isEmpty() ? new URL("http://www.google.com") : new URL(url);
            HttpURLConnection urlConnect = (HttpURLConnection) checkUrl.openConnection();
            // Connecting and reading each give up after 3 seconds, so one check takes about 6
            // seconds at most.
            urlConnect.setConnectTimeout(3000);
            urlConnect.setReadTimeout(3000);
            urlConnect.connect();
            // Any status other than 200, such as a 301 redirect that is not followed, leaves the
            // flag unchanged.
            if (urlConnect.getResponseCode() == 200) {
                reachable[0] = true;
            }
        } catch (IOException e) {
        }
    }
}
