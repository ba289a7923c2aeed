package com.solnonex.uplift.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Blocking HTTP GETs; call these off the main thread. When the system property uplift.api.base is
 * set (for example http://127.0.0.1:8089), it replaces the scheme and host of every request,
 * keeping the path and query.
 */
public class Network {
    public static final String API_BASE_PROPERTY = "uplift.api.base";
    /**
     * The limit applies separately to connecting and to reading.
     */
    private static final int TIMEOUT_MILLIS = 15000;

    private static final Network INSTANCE = new Network();

    public static Network get() {
        return INSTANCE;
    }

    private Network() {}

    static String rewrite(String url) {
        String base = System.getProperty(API_BASE_PROPERTY);
        if (Util.isEmpty(base)) {
            return url;
        }
        URI uri = URI.create(url);
        // The raw forms keep the percent-encoding as sent, so encoded tickers are not decoded on
        // the way through.
        String query = uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery();
        return base.replaceAll("/+$", "") + uri.getRawPath() + query;
    }

    private HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(rewrite(url)).openConnection();
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        connection.setInstanceFollowRedirects(true);
        return connection;
    }

    public JSONObject getJsonObject(String url) throws IOException, JSONException {
        HttpURLConnection connection = open(url);
        try {
            int code = connection.getResponseCode();
            // Any status other than 200 becomes an IOException. YahooQuerier turns that into its
            // empty result.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                return new JSONObject(Util.streamToString(in));
            }
        } finally {
            // Runs on every path, including a JSON parse error.
            connection.disconnect();
        }
    }

    /** Follows the redirects of url and gives the address it ends at. */
    public String resolve(String url) throws IOException {
        HttpURLConnection connection = open(url);
        try {
            // Reading the response code makes the connection follow the redirects, so getURL gives
            // the final address.
            connection.getResponseCode();
            return connection.getURL().toString();
        } finally {
            connection.disconnect();
        }
    }
}
