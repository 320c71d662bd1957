/*
 * Checks that the remote config address answers: it sends a GET with a 5-second connect timeout,
 * closes the body unread on HTTP 200, then disconnects; init does nothing.
 */
package com.branero.game.geompuzzle;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class Config {
    public static String REMOTE_CONFIG_URL = "http://www.puzzle-studio.example/geometrypuzzle/android/config.xml";

    private Config() {}

    public static void init() {

    }

    public static void readRemoteConfig() throws IOException
    {
        URL url = new URL(REMOTE_CONFIG_URL);
        HttpURLConnection conn = (HttpURLConnection)url.openConnection();
        conn.setConnectTimeout(5000);
        conn.setRequestMethod("GET");
        // Other status codes skip the stream, and connection failures reach the caller as
        // IOException.
        if (conn.getResponseCode() == 200) {
            conn.getInputStream().close();
        }
        conn.disconnect();
    }
}
