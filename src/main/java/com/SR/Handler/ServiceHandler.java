/*
 * Downloads the response body at a URL over HttpURLConnection and parses it as one JSON object. It
 * returns null when the URL, connection, read or parse fails.
 */
package com.SR.Handler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the wallpaper service's JSON.
 */
public class ServiceHandler {

    /** Returns the body at url as a JSONObject, or null on a network or JSON failure. */
    public JSONObject getJSONFromUrl(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies the body in 8 KB chunks until read returns -1 at end of stream.
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            // Decodes the body as UTF-8 only once all of it has arrived, so a multi-byte character
            // split across two chunks stays whole.
            return new JSONObject(body.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on success and failure alike; connection is still null if the URL could not be
            // opened.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
