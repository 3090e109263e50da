/*
 * Reads the bundled raw JSON array on every call and turns each object into a new App, keeping
 * file order, so index 0 is the first entry in the file. Only packageName is required. The other
 * fields fall back to org.json's optString and optInt defaults, and rating defaults to 0.
 */
package org.calvanix.app;

import android.content.Context;

import com.android.crosspromote.model.App;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * The apps to promote, read from res/raw/apps.json.
 */
public final class AppCatalog {
    public static List<App> load(Context context) {
        List<App> apps = new ArrayList<>();
        try (InputStream in = context.getResources().openRawResource(R.raw.apps)) {
            // The \A delimiter matches only at the start of the input, so next() returns the whole
            // stream as one token.
            JSONArray array = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < array.length(); i++) {
                JSONObject entry = array.getJSONObject(i);
                App app = new App(entry.getString("packageName"));
                app.setName(entry.optString("name"));
                app.setDescription(entry.optString("description"));
                app.setIconUrl(entry.optString("iconUrl"));
                app.setIconId(entry.optInt("iconId"));
                app.setVersionCode(entry.optInt("versionCode"));
                app.setDownloads(entry.optInt("downloads"));
                app.setRating((float) entry.optDouble("rating", 0));
                app.setReviewCount(entry.optInt("reviewCount"));
                apps.add(app);
            }
        } catch (Exception e) {
            // Any read or parse failure, including a missing packageName, becomes an unchecked
            // exception, so callers never receive a partial list.
            throw new IllegalStateException("bad app catalog", e);
        }
        return apps;
    }
}
