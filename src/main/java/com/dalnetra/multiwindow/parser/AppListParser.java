/*
 * Fetches app lists from the server with Volley and caches the raw JSON through PrefsHelper. It
 * turns the response's "data" array into AppItem objects and hands them to the calling Context,
 * cast to AppListCallback. loadSplash and loadExit follow the same path, but loadSplash also
 * copies privacy_link and ac_link into static AppConfig fields. Every failure path reports null to
 * the callback, so the Context passed in must implement AppListCallback or the cast throws
 * ClassCastException.
 */
package com.dalnetra.multiwindow.parser;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.dalnetra.multiwindow.AppConfig;
import com.dalnetra.multiwindow.config.PrefsHelper;
import com.dalnetra.multiwindow.model.AppItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppListParser {

    /**
     * Reassigned from the context each time a result is delivered, so it refers to the last
     * caller.
     */
    AppListCallback callback;
    private PrefsHelper prefs;

    /**
     * Each method receives null on any failure; a non-null list can still be empty when the server
     * sends an empty data array.
     */
    public interface AppListCallback {
        void onSplashApps(ArrayList<AppItem> splashApps);

        void onExitApps(ArrayList<AppItem> exitApps);

    }

    /**
     * Reads application_name, application_link and icon_link from each element in order. Any
     * missing key or non-object element makes the whole result null rather than a partial list;
     * for example, three entries where the second lacks icon_link return null.
     */
    public ArrayList<AppItem> parseApps(JSONArray data) {
        ArrayList<AppItem> apps = new ArrayList<>();
        try {


            for (int i = 0;
                 i < data.length(); i++) {
                AppItem item = new AppItem();
                item.setName(data.getJSONObject(i).getString("application_name"));
                item.setLink(data.getJSONObject(i).getString("application_link"));
                item.setIconLink(data.getJSONObject(i).getString("icon_link"));

                apps.add(item);
            }

        } catch (Exception e) {
            apps = null;
        }

        return apps;
    }

    public void loadSplash(final Context context, String url) {
        prefs = PrefsHelper.getInstance(context);
        try {
            // A new request queue is created on every call.
            RequestQueue requestQueue = Volley.newRequestQueue(context);
            // Plain concatenation with no separator after serverUrl. For example, serverUrl "B", url
            // "splash" and appVersion "S" give "Bsplash/S".
            String requestUrl = AppConfig.serverUrl + url + "/" + AppConfig.appVersion;
            JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET,
                    requestUrl, new JSONObject(),
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            JSONArray data = null;
                            try {
                                Log.e("reponse v splash", response.toString());
                                if (response != null) {
                                    // The raw response is cached before any field is read, so the
                                    // cache still updates if a later key turns out to be missing.
                                    prefs.putString("splash1_json", response.toString());
                                    // getString throws when privacy_link is absent, which jumps to
                                    // the catch and reports null even though the cache was already
                                    // written.
                                    AppConfig.privacyPolicyUrl = response.getString("privacy_link");

                                    AppConfig.extraUrl = response.getString("ac_link");

                                    // getJSONArray throws when "data" is missing, which is also
                                    // handled by the catch below.
                                    data = response.getJSONArray("data");
                                    if (data != null) {
                                        callback = (AppListCallback) context;
                                        // parseApps can itself return null, and that null is
                                        // passed straight to the callback.
                                        callback.onSplashApps(parseApps(data));
                                    }
                                } else {
                                    callback = (AppListCallback) context;
                                    callback.onSplashApps(null);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                callback = (AppListCallback) context;
                                callback.onSplashApps(null);
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Covers network and HTTP failures as well as bodies that cannot be parsed as
                    // a JSON object.
                    Log.e("Error", "Error: " + error.getMessage());
                    callback = (AppListCallback) context;
                    callback.onSplashApps(null);
                }
            });

            requestQueue.add(objectRequest);

        } catch (Exception e) {
            e.printStackTrace();
            callback = (AppListCallback) context;
            callback.onSplashApps(null);
        }
    }

    /**
     * Same flow as loadSplash, but the response is cached under exit_json and no AppConfig fields
     * are read.
     */
    public void loadExit(final Context context, String url) {
        prefs = PrefsHelper.getInstance(context);
        try {
            RequestQueue requestQueue = Volley.newRequestQueue(context);
            // Built the same way as the splash URL, with only url differing between the two loads.
            String requestUrl = AppConfig.serverUrl + url + "/" + AppConfig.appVersion;
            JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET,
                    requestUrl, new JSONObject(),
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            JSONArray data = null;
                            try {
                                Log.e("reponse v exit", response.toString());
                                if (response != null) {
                                    prefs.putString("exit_json", response.toString());


                                    data = response.getJSONArray("data");
                                    if (data != null) {
                                        callback = (AppListCallback) context;
                                        callback.onExitApps(parseApps(data));
                                    }
                                } else {
                                    callback = (AppListCallback) context;
                                    callback.onExitApps(null);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                callback = (AppListCallback) context;
                                callback.onExitApps(null);
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("Error", "Error: " + error.getMessage());
                    callback = (AppListCallback) context;
                    callback.onExitApps(null);
                }
            });

            requestQueue.add(objectRequest);

        } catch (Exception e) {
            e.printStackTrace();
            callback = (AppListCallback) context;
            callback.onExitApps(null);
        }

    }
}
