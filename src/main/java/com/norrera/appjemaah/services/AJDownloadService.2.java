package com.norrera.appjemaah.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.norrera.appjemaah.MainApplication;
import com.norrera.appjemaah.database.AJDao;
import com.norrera.appjemaah.tools.Asyntasktool;
import com.norrera.database.DatabaseManager;
import com.norrera.messaging.model.Category;
import com.norrera.messaging.model.DynamicMsg;
import com.norrera.messaging.model.SubCategory;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches topics, dynamic messages, sub-categories, the timeout duration and
 * the jemaah arrival status from the web services and stores the results locally.
 */
public class AJDownloadService extends IntentService {

    // variables
    private Context ctx = this;

    /**
     * Only getjemaahtiba sets this flag, to true; nothing in this class sets it back to false.
     */
    public static Boolean syncUtama = false;
    /**
     * Holds the body of whichever response arrived last. Every handler overwrites it, so read it
     * only inside the callback that just set it.
     */
    String json = "";

    /**
     * This is the value passed to setTimeout, in milliseconds: 20 * 1000 = 20 seconds per request.
     */
    private int DEFAULT_TIMEOUT = 20 * 1000;

    /**
     * First step of the download chain: topics, then dynamic messages, sub-categories, the timeout
     * duration and finally syncTextStatus. Each step starts the next whether its own request
     * succeeds, returns unparseable JSON or fails. One unreachable endpoint therefore does not
     * stop the later ones.
     */
    private void syncTopik() {
        Log.d("lastmasuk","masuk syncTopik ");
        RequestParams params = new RequestParams();
        params.put("task", "LOAD_TAIB_CATEGORY");
        // SyncHttpClient blocks until the response has been handled, so the callbacks below run on
        // the calling thread before post returns. Keep every step of the chain off the main
        // thread.
        SyncHttpClient client = new SyncHttpClient();
        // Each step builds a new client, but PersistentCookieStore keeps cookies in the app's
        // preferences. A cookie set by one response is therefore sent with the following requests.
        client.setCookieStore(new PersistentCookieStore(ctx));
        client.setTimeout(DEFAULT_TIMEOUT);
        client.post("https://service-a.example/webservice/allservice.php", params, new AsyncHttpResponseHandler() {
            private TaskBackground taskBackground;

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                json = new String(responseBody);
                Log.d("syncTopik","masuk syncTopik "+json);
                if (json != null) {
                    try {
                        // Only parsing happens here. The database writes, and the call to the next
                        // step, run in TaskBackground, so the chain carries on from that worker
                        // thread.
                        JSONObject jObj = new JSONObject(json);
                        if (taskBackground != null) {
                            Asyntasktool.cancel(taskBackground);
                        }

                        taskBackground = new TaskBackground(ctx, jObj);
                        Asyntasktool.execute(taskBackground);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // The body is not a JSON object. Skip the topics and go straight to the
                        // next step.
                        syncMsgDynamic();
                    }
                }else{
                    syncMsgDynamic();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                Log.v("loadingbugInfo", "Masuk -> checkAccount >syncTopik onFailure");
                Log.v("loadingbugInfo", "Masuk -> checkAccount > syncTopikonFailure > error = " + error);
                Log.v("loadingbugInfo", "Masuk -> checkAccount >syncTopik onFailure > responseBody = " + responseBody);
                Log.v("loadingbugInfo", "Masuk -> checkAccount > syncTopikonFailure > headers = " + headers);
                Log.v("loadingbugInfo", "Masuk -> checkAccount >syncTopik onFailure > statusCode = " + statusCode);
                // The next step starts before the broadcast. Because its request blocks, the
                // "nointernet" broadcast goes out only after that request has returned.
                syncMsgDynamic();
                // Status 0 means no HTTP response arrived at all, as on a dropped connection or
                // timeout. It is not an error status sent by the server.
                if (statusCode == 0) {
                    // This action differs from the one the later steps broadcast on. A receiver
                    // registered for only one of them misses the other.
                    Intent notifuiIntent = new Intent("com.norrera.messaging.downloadservices");
                    notifuiIntent.putExtra("type", "nointernet");
                    sendBroadcast(notifuiIntent);
                }
            }

            // Runs parseJson in doInBackground. Its ctx field shadows the service's ctx but holds
            // the Context passed in.
            class TaskBackground extends AsyncTask<Void, Void, Void> {
                private JSONObject jObj;
                private Context ctx;


                public TaskBackground(Context ctx, JSONObject jObj) {
                    this.ctx = ctx;
                    this.jObj = jObj;
                }

                @Override
                protected Void doInBackground(Void... params) {

                    parseJson(jObj);

                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    super.onPostExecute(result);
                }

                /**
                 * Expects {"data":[{id, category, status, popularity}, ...]}. A missing "data"
                 * array lands in the outer catch, which still moves on to syncMsgDynamic.
                 */
                public void parseJson(JSONObject jObj) {
                    try {
                        int msgNum = jObj.getJSONArray("data").length();
                        JSONArray jData = jObj.getJSONArray("data");
                        // An empty array writes nothing, but the chain still continues below.
                        if (msgNum > 0) {
                            DatabaseManager.getInstance().executeQuery(database -> {
                                try {
                                    AJDao Aj = new AJDao(database, ctx);
                                    final int amount = msgNum;
                                    // Every row is added without checking for an existing one.
                                    // Dynamic messages and sub-categories are instead updated when
                                    // already present.
                                    for (int i = 0; i < amount; i++) {
                                        Category category = new Category();
                                        category.setId(jData.getJSONObject(i).getString("id"));
                                        category.setStrCategory(jData.getJSONObject(i).getString("category"));
                                        category.setStatus(jData.getJSONObject(i).getInt("status"));
                                        category.setPopularity(jData.getJSONObject(i).getInt("popularity"));

                                        Aj.addTblCategory(category);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            });
                        }
                        // This is the next step of the chain, reached whether or not "data" was
                        // empty.
                        syncMsgDynamic();

                    } catch (JSONException e) {
                        e.printStackTrace();
                        syncMsgDynamic();
                        Log.v("loadingbugInfo", "JSONException = " + e);
                    }
                }
            }
        });

    }

    /**
     * Second step: dynamic messages. It always continues with syncCategorySub, including after a
     * failed request or unparseable JSON.
     */
    private void syncMsgDynamic() {
        Log.d("lastmasuk","masuk syncMsgDynamic ");

        RequestParams params = new RequestParams();
        params.put("task", "GET_DYNAMIC_MSG");
        SyncHttpClient client = new SyncHttpClient();
        client.setCookieStore(new PersistentCookieStore(ctx));
        client.setTimeout(DEFAULT_TIMEOUT);
        client.post("https://service-a.example/webservice/appservice.php", params, new AsyncHttpResponseHandler() {
            private TaskBackground taskBackground;

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                json = new String(responseBody);
                Log.d("syncMsgDynamic","masuk syncMsgDynamic "+json);

                if (json != null) {
                    try {
                        JSONObject jObj = new JSONObject(json);
                        if (taskBackground != null) {
                            Asyntasktool.cancel(taskBackground);
                        }

                        taskBackground = new TaskBackground(ctx, jObj);
                        Asyntasktool.execute(taskBackground);

                    } catch (JSONException e) {
                        syncCategorySub();
                    }
                }else{
                    syncCategorySub();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                Log.v("loadingbugInfo", "Masuk -> checkAccount > onFailure");
                Log.v("loadingbugInfo", "Masuk -> checkAccount > onFailure > error = " + error);
                Log.v("loadingbugInfo", "Masuk -> checkAccount > onFailure > responseBody = " + responseBody);
                Log.v("loadingbugInfo", "Masuk -> checkAccount > onFailure > headers = " + headers);
                Log.v("loadingbugInfo", "Masuk -> checkAccount > onFailure > statusCode = " + statusCode);
                syncCategorySub();
                if (statusCode == 0) {
                    Intent notifuiIntent = new Intent("com.norrera.appjemaah.downloadservices");
                    notifuiIntent.putExtra("type", "nointernet");
                    sendBroadcast(notifuiIntent);
                }
            }

            // Same shape as the topics task; here parseJson calls the next step after its
            // try/catch.
            class TaskBackground extends AsyncTask<Void, Void, Void> {
                private JSONObject jObj;
                private Context ctx;


                public TaskBackground(Context ctx, JSONObject jObj) {
                    this.ctx = ctx;
                    this.jObj = jObj;
                }

                @Override
                protected Void doInBackground(Void... params) {

                    parseJson(jObj);

                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    super.onPostExecute(result);
                }

                public void parseJson(JSONObject jObj) {
                    try {
                        int msgNum = jObj.getJSONArray("data").length();
                        JSONArray jData = jObj.getJSONArray("data");
                        if (msgNum > 0) {
                            DatabaseManager.getInstance().executeQuery(database -> {
                                try {
                                    AJDao Aj = new AJDao(database, ctx.getApplicationContext());
                                    final int amount = msgNum;
                                    for (int i = 0; i < amount; i++) {

                                        DynamicMsg DynamicMsg = new DynamicMsg();
                                        // id and status are read as text and parsed as ints.
                                        // getString also returns a JSON number as its text, so
                                        // both "7" and 7 are accepted.
                                        DynamicMsg.id = Integer.parseInt(jData.getJSONObject(i).getString("id"));
                                        DynamicMsg.message = jData.getJSONObject(i).getString("message");
                                        DynamicMsg.situasi = jData.getJSONObject(i).getString("situasi");
                                        DynamicMsg.creationdate = jData.getJSONObject(i).getString("creationdate");
                                        DynamicMsg.lastupdate = jData.getJSONObject(i).getString("lastupdate");
                                        DynamicMsg.status = Integer.parseInt(jData.getJSONObject(i).getString("status"));

                                        // Insert-or-update: a message that getDynamicMsgCount
                                        // already finds is updated rather than added again.
                                        if (Aj.getDynamicMsgCount(DynamicMsg) == 0) {
                                            Aj.addDynamicMsg(DynamicMsg);
                                        } else {
                                            Aj.updateDynamicMsg(DynamicMsg);
                                        }

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.v("loadingbugInfo", "JSONException = " + e);
                    }
                    // This sits after the try/catch, so the next step runs even when "data" is
                    // missing or malformed.
                    syncCategorySub();
                }
            }
        });

    }

    /**
     * Third step: sub-categories, using the same insert-or-update rule as dynamic messages. It
     * always continues with syncTimeOutDuration.
     */
    private void syncCategorySub() {
        Log.d("lastmasuk","masuk syncCategorySub ");
        RequestParams params = new RequestParams();
        params.put("task", "GET_SUB_CATEGORY");
        SyncHttpClient client = new SyncHttpClient();
        client.setCookieStore(new PersistentCookieStore(ctx));
        client.setTimeout(DEFAULT_TIMEOUT);
        client.post("https://service-a.example/webservice/appservice.php", params, new AsyncHttpResponseHandler() {
            private TaskBackground taskBackground;

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                json = new String(responseBody);
                if (json != null) {
                    try {
                        JSONObject jObj = new JSONObject(json);
                        if (taskBackground != null) {
                            Asyntasktool.cancel(taskBackground);
                        }

                        taskBackground = new TaskBackground(ctx, jObj);
                        Asyntasktool.execute(taskBackground);


                    } catch (JSONException e) {
                        syncTimeOutDuration();
                    }
                }else{
                    syncTimeOutDuration();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                Log.v("loadingbugInfo", "Masuk -> checkAccount > onFailure");
                Log.v("loadingbugInfo", "Masuk -> checkAccount > onFailure > error = " + error);
                Log.v("loadingbugInfo", "Masuk -> checkAccount > onFailure > responseBody = " + responseBody);
                Log.v("loadingbugInfo", "Masuk -> checkAccount > onFailure > headers = " + headers);
                Log.v("loadingbugInfo", "Masuk -> checkAccount > onFailure > statusCode = " + statusCode);
                syncTimeOutDuration();
                if (statusCode == 0) {
                    Intent notifuiIntent = new Intent("com.norrera.appjemaah.downloadservices");
                    notifuiIntent.putExtra("type", "nointernet");
                    sendBroadcast(notifuiIntent);
                }
            }

            class TaskBackground extends AsyncTask<Void, Void, Void> {
                private JSONObject jObj;
                private Context ctx;


                public TaskBackground(Context ctx, JSONObject jObj) {
                    this.ctx = ctx;
                    this.jObj = jObj;
                }

                @Override
                protected Void doInBackground(Void... params) {

                    parseJson(jObj);

                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    super.onPostExecute(result);
                }

                public void parseJson(JSONObject jObj) {
                    try {
                        int msgNum = jObj.getJSONArray("data").length();
                        JSONArray jData = jObj.getJSONArray("data");
                        if (msgNum > 0) {
                            DatabaseManager.getInstance().executeQuery(database -> {
                                try {
                                    AJDao Aj = new AJDao(database, ctx.getApplicationContext());
                                    final int amount = msgNum;
                                    for (int i = 0; i < amount; i++) {

                                        SubCategory SubCategory = new SubCategory();
                                        // Numeric fields arrive as text or numbers and are parsed
                                        // as ints, the same as for dynamic messages.
                                        SubCategory.id = Integer.parseInt(jData.getJSONObject(i).getString("id"));
                                        SubCategory.popularity = Integer.parseInt(jData.getJSONObject(i).getString("popularity"));
                                        SubCategory.category = Integer.parseInt(jData.getJSONObject(i).getString("category"));
                                        SubCategory.subcategory = jData.getJSONObject(i).getString("subcategory");
                                        SubCategory.lastupdate = jData.getJSONObject(i).getString("lastupdate");
                                        SubCategory.status = Integer.parseInt(jData.getJSONObject(i).getString("status"));

                                        // A row that getSubCatCount already counts is updated;
                                        // otherwise it is inserted.
                                        if (Aj.getSubCatCount(SubCategory) == 0) {
                                            Aj.addSubCat(SubCategory);
                                        } else {
                                            Aj.updateSubCat(SubCategory);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    syncTimeOutDuration();
                }
            }
        });

    }

    /**
     * Fourth step. It reads {"data":{"duration": ...}}, stores the result in prefTaib as
     * "timeoutmsg", and then continues with syncTextStatus.
     */
    private void syncTimeOutDuration() {
        Log.d("lastmasuk","masuk syncTimeOutDuration ");
        RequestParams params = new RequestParams();
        params.put("task", "GET_TIMEOUT_DURATION");
        SyncHttpClient client = new SyncHttpClient();
        client.setCookieStore(new PersistentCookieStore(ctx));
        client.setTimeout(DEFAULT_TIMEOUT);
        client.post("https://service-a.example/webservice/appservice.php", params, new AsyncHttpResponseHandler() {
            private TaskBackground taskBackground;

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                json = new String(responseBody);
                if (json != null) {
                    try {
                        JSONObject jObj = new JSONObject(json);
                        if (taskBackground != null) {
                            Asyntasktool.cancel(taskBackground);
                        }

                        taskBackground = new TaskBackground(ctx, jObj);
                        Asyntasktool.execute(taskBackground);


                    } catch (JSONException e) {
                        syncTextStatus();
                    }
                }else{
                    syncTextStatus();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                Log.v("loadingbugInfo", "Masuk -> checkAccount > onFailure");
                Log.v("loadingbugInfo", "Masuk -> checkAccount > onFailure > error = " + error);
                Log.v("loadingbugInfo", "Masuk -> checkAccount > onFailure > responseBody = " + responseBody);
                Log.v("loadingbugInfo", "Masuk -> checkAccount > onFailure > headers = " + headers);
                Log.v("loadingbugInfo", "Masuk -> checkAccount > onFailure > statusCode = " + statusCode);
                syncTextStatus();
                if (statusCode == 0) {
                    Intent notifuiIntent = new Intent("com.norrera.appjemaah.downloadservices");
                    notifuiIntent.putExtra("type", "nointernet");
                    sendBroadcast(notifuiIntent);
                }
            }

            // This task writes preferences rather than the database. It still hands over to the
            // next step from the worker thread.
            class TaskBackground extends AsyncTask<Void, Void, Void> {
                private JSONObject jObj;
                private Context ctx;


                public TaskBackground(Context ctx, JSONObject jObj) {
                    this.ctx = ctx;
                    this.jObj = jObj;
                }

                @Override
                protected Void doInBackground(Void... params) {

                    parseJson(jObj);

                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    super.onPostExecute(result);
                }

                public void parseJson(JSONObject jObj) {
                    try {

                        String timeoutClose = jObj.getJSONObject("data").getString("duration");

                        SharedPreferences.Editor editor = MainApplication.prefTaib.edit();
                        // duration is in minutes. One minute is added and the total converted to
                        // milliseconds, e.g. "5" gives (5 + 1) * 60000 = 360000. The product is
                        // computed as an int before being widened to long, so values from 35791
                        // minutes upward overflow.
                        editor.putLong("timeoutmsg", (Integer.parseInt(timeoutClose) + 1) * 60000);
                        editor.apply();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // This runs whether or not the duration could be read.
                    syncTextStatus();
                }
            }
        });

    }

    /**
     * Tells this app's receivers to reload taib data. setPackage limits delivery to this app's own
     * package.
     */
    public void refreshtaib(){

        Log.v("refreshtaib", "refreshtaib");
        Intent refreshtaib = new Intent("refreshtaib");
        refreshtaib.setPackage(ctx.getPackageName());
        sendBroadcast(refreshtaib);
    }

    /**
     * Fetches the jemaah's latest arrival location from a separate server, using the KT and maktab
     * numbers saved in pref. It is not part of the download chain and starts no further step. An
     * empty action also notifies the main activity; any other value only updates preferences.
     */
    private void getjemaahtiba(String action) {
        Log.d("lastmasuk","masuk getjemaahtiba " + MainApplication.pref.getString("noKtMaktab", ""));
        syncUtama = true;
        Log.v("getjemaahtibafasa2", "Masuk -> checkAccount");

        RequestParams params = new RequestParams();
        params.put("task", "GETJEMAAHTIBA");
        // A value that was never saved is sent as an empty string, not left out.
        params.put("kt", MainApplication.pref.getString("noKtMaktab", ""));
        params.put("maktab", MainApplication.pref.getString("noMaktabMakkah", ""));

        SyncHttpClient client = new SyncHttpClient();
        client.setCookieStore(new PersistentCookieStore(ctx));
        client.setTimeout(DEFAULT_TIMEOUT);
        client.post("https://service-b.example/webservice/ajAdminHmCentral.php", params, new AsyncHttpResponseHandler() {
            private TaskBackground taskBackground;

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.v("getjemaahtibafasa2", "Masuk -> checkAccount > onSuccess > statusCode = " + statusCode);
                json = new String(responseBody);
                Log.v("getjemaahtibafasa2", "json = " + json);
                if (json != null) {
                    try {
                        JSONObject jObj = new JSONObject(json);
                        if (taskBackground != null) {
                            Asyntasktool.cancel(taskBackground);
                        }
                        taskBackground = new TaskBackground(ctx, jObj);
                        Asyntasktool.execute(taskBackground);
                    } catch (JSONException ignored) {
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                Log.v("loadingbugInfo", "Masuk -> checkAccount > onFailure");
                Log.v("loadingbugInfo", "Masuk -> checkAccount > onFailure > error = " + error);
                Log.v("loadingbugInfo", "Masuk -> checkAccount > onFailure > responseBody = " + responseBody);
                Log.v("loadingbugInfo", "Masuk -> checkAccount > onFailure > headers = " + headers);
                Log.v("loadingbugInfo", "Masuk -> checkAccount > onFailure > statusCode = " + statusCode);

                // Only the "nointernet" broadcast follows a failure; nothing is retried and no
                // preference is changed.
                if (statusCode == 0 ) {
                    Intent notifuiIntent = new Intent("com.norrera.appjemaah.downloadservices");
                    notifuiIntent.putExtra("type", "nointernet");
                    sendBroadcast(notifuiIntent);
                }
            }

            class TaskBackground extends AsyncTask<Void, Void, Void> {
                private JSONObject jObj;
                private Context ctx;


                public TaskBackground(Context ctx, JSONObject jObj) {
                    this.ctx = ctx;
                    this.jObj = jObj;
                }

                @Override
                protected Void doInBackground(Void... params) {

                    parseJson(jObj);

                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    super.onPostExecute(result);
                }

                public void parseJson(JSONObject jObj) {
                    Log.v("loadingbugInfo", "parseJson");
                    try {
                        Log.v("loadingbugInfo", "try");
                        // getString returns the text of a number too, so both "1" and 1 count as
                        // success. A missing "success" key throws and takes the catch branch,
                        // which clears the same keys as a non-success reply.
                        if (jObj.getString("success").equals("1")) {
                            // Stored as received under "jemaah_sampai"; "fasajemaahtiba" is not
                            // written on success.
                            String fasaJemaah = jObj.getString("latest_location");

                            SharedPreferences.Editor editor = MainApplication.pref.edit();
                            editor.putString("jemaah_sampai", fasaJemaah);
                            editor.apply();

                            // With a non-empty action the location is saved silently, without
                            // telling the main activity.
                            if(action.equals("")){
                                Intent notifuiIntent = new Intent("com.norrera.appjemaah.mainactivity");
                                notifuiIntent.putExtra("action", "jemaahSampai");
                                sendBroadcast(notifuiIntent);
                            }

                        } else {

                            // Both keys are cleared, so an earlier location does not linger after
                            // the server stops reporting one.
                            SharedPreferences.Editor editor = MainApplication.pref.edit();
                            editor.putString("jemaah_sampai", "");
                            editor.putString("fasajemaahtiba", "");
                            editor.apply();

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();

                        SharedPreferences.Editor editor = MainApplication.pref.edit();
                        editor.putString("jemaah_sampai", "");
                        editor.putString("fasajemaahtiba", "");
                        editor.apply();

                        Log.v("loadingbugInfo", "JSONException = " + e);
                    }
                }
            }
        });

    }
}
