package com.norrera.appjemaah.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import com.norrera.appjemaah.MainApplication;
import com.norrera.appjemaah.database.AJDao;
import com.norrera.appjemaah.models.AJSoalSelidik;
import com.norrera.appjemaah.models.AJVisibilityControl;
import com.norrera.appjemaah.tools.Asyntasktool;
import com.norrera.database.DatabaseManager;
import com.norrera.database.QueryExecutor;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * IntentService whose sync steps each make a blocking SyncHttpClient post, so the response
 * callbacks run on the calling thread before the post returns. Parsed JSON is handed to an
 * AsyncTask through Asyntasktool. Steps chain on their own: syncSoalSelidik(false) ends in
 * syncInfoKesihatan(false), and syncVisibilityControl(false) ends in syncHadis(false).
 */
public class AJDownloadService extends IntentService {

    /**
     * 20 * 1000 = 20000 ms, i.e. 20 seconds. The two sync methods pass the literal 20000, which is
     * the same value, so a change here does not reach them.
     */
    private int DEFAULT_TIMEOUT = 20 * 1000;

    /**
     * Static, so it holds one value for the whole process. This class only ever sets it to true,
     * in checkKematian and checkJemaahNotShow.
     */
    public static Boolean syncUtama   = false;
    /**
     * Shared by every handler in this class. Each onSuccess overwrites it, so after a chain of
     * calls it holds the last response body received.
     */
    String json = "";

    /**
     * The service itself. It is passed into each TaskBackground as its ctx and used for the cookie
     * store.
     */
    private Context ctx = this;

    // Function untuk check jemaah meninggal dunia atau tidak
    private void checkKematian(final String action) {
        // action must not be null, because parseJson calls action.equals. An empty action means a
        // positive result also runs cleardb. Any other value only records jemaahStatus.
        Log.d("lastmasuk", "masuk checkkematian");
        syncUtama = true;
        Log.v("checkKematian", "Masuk -> checkAccount");

        String strLatitude = MainApplication.pref.getString("latitude", "-1");
        String strLongitude = MainApplication.pref.getString("longitude", "-1");
        Log.v("CHECKACCOUNT", MainApplication.pref.getString("username", ""));

        RequestParams params = new RequestParams();
        // Passport and IC come from preferences. When they are missing, they are sent as empty
        // strings.
        params.put("task", "CHECKKEMATIAN");
        params.put("passport", MainApplication.pref.getString("noPassport", ""));
        params.put("ic", MainApplication.pref.getString("noIc", ""));

        // Blocking client: onSuccess or onFailure has run by the time post returns. That makes it
        // usable from the service's worker thread.
        SyncHttpClient client = new SyncHttpClient();
        // Cookies live in a PersistentCookieStore, so a server session set on one run is sent
        // again on later runs and across restarts.
        client.setCookieStore(new PersistentCookieStore(ctx));
        client.setTimeout(DEFAULT_TIMEOUT);

        client.post("https://service.example/secure/webservice/ajSecureDataJemaah.php", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headerArray, byte[] responseBody) {

                Log.v("loadingbugInfo", "Masuk -> checkAccount > onSuccess > statusCode = " + statusCode);
                // Decoded with the platform default charset, which is UTF-8 on Android.
                json = new String(responseBody);
                Log.v("checkKematian", "json = " + json);

                if (json != null) {

                    try {
                        JSONObject jObj = new JSONObject(json);
                        // task is a field of this handler instance, and each call creates a new
                        // handler. So cancel only ever sees a task started by this same handler.
                        if (task != null) {

                            Asyntasktool.cancel(task);
                        }
                        task = new TaskBackground(ctx, jObj);
                        Asyntasktool.execute(task);
                    } catch (JSONException e) {
                    }

                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headerArray, byte[] errorResponse, Throwable error) {
                Log.v("loadingbugInfo", "Masuk -> checkAccount > onFailure");
                Log.v("loadingbugInfo", "Masuk -> checkAccount > onFailure > error = " + error);
                Log.v("loadingbugInfo", "Masuk -> checkAccount > onFailure > responseBody = " + errorResponse);
                Log.v("loadingbugInfo", "Masuk -> checkAccount > onFailure > headers = " + headerArray);
                Log.v("loadingbugInfo", "Masuk -> checkAccount > onFailure > statusCode = " + statusCode);
                // Status 0 means no HTTP response arrived, as with no connection or a timeout.
                // Only that case is broadcast as "nointernet"; other failures are only logged.
                if(statusCode == 0) {
                    Intent broadcastintent = new Intent("com.norrera.appjemaah.downloadservices");
                    broadcastintent.putExtra("type", "nointernet");
                    sendBroadcast(broadcastintent);
                }
            }

            private TaskBackground task;

            // Runs the preference writes (and cleardb) off the callback thread.
            class TaskBackground extends AsyncTask<Void, Void, Void> {
                private Context ctx;
                private JSONObject jObj;

                public TaskBackground(Context ctx, JSONObject jObj) {
                    this.ctx = ctx;
                    this.jObj = jObj;
                }

                @Override
                protected Void doInBackground(Void... params) {
                    parseJson(jObj);
                    return null;
                }

                public void parseJson(JSONObject jObj) {
                    Log.v("loadingbugInfo", "parseJson");
                    try {
                        Log.v("loadingbugInfo", "try");
                        // Android's org.json getString turns a number into its text, so "success":
                        // 1 and "success": "1" both give "1". A missing key throws and lands in
                        // the catch below.
                        String success = jObj.getString("success");
                        // Only "1" sets the flag. Any other value, or a JSON error, writes "" back
                        // to jemaahStatus, so a later check can clear an earlier positive result.
                        if (success.equals("1")) {
                            SharedPreferences.Editor editor = MainApplication.pref.edit();
                            editor.putString("jemaahStatus", "meninggaldunia");
                            editor.apply();
                            Log.v("logUsernameEmpty","EHaji DownloadService success 2");

                            // cleardb runs only for the empty action and only on the "1" branch.
                            if(action.equals("")) {
                                Log.v("logoutds", "meninggaldunia");

                                cleardb(ctx);

                            }
                        } else {
                            SharedPreferences.Editor editor = MainApplication.pref.edit();
                            editor.putString("jemaahStatus", "");
                            editor.apply();
                        }

                    } catch (JSONException e) {
                        // Parse failure is treated as a negative result: jemaahStatus is reset to
                        // "" instead of keeping its old value.
                        e.printStackTrace();
                        SharedPreferences.Editor editor = MainApplication.pref.edit();
                        editor.putString("jemaahStatus", "");
                        editor.apply();
                        Log.v("loadingbugInfo", "JSONException = " + e);
                    }
                }

                @Override
                protected void onPostExecute(Void result) {
                }
            }

        });
    }


    /**
     * Same request, callback and background-task pattern as checkKematian, but for the
     * CHECKNOTSHOW task. action must not be null.
     */
    private void checkJemaahNotShow(final String action) {
        Log.d("lastmasuk", "masuk checkjemaahnotshow");
        syncUtama = true;
        Log.v("checkJemaahNotShow", "Masuk -> checkAccount");

        RequestParams params = new RequestParams();
        params.put("task", "CHECKNOTSHOW");
        // Only the passport number is sent here, with no IC. A missing preference is sent as "".
        params.put("passport", MainApplication.pref.getString("noPassport", ""));

        SyncHttpClient client = new SyncHttpClient();
        client.setCookieStore(new PersistentCookieStore(ctx));
        client.setTimeout(DEFAULT_TIMEOUT);

        client.post("https://service.example/secure/webservice/ajSecureDataJemaah.php", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headerArray, byte[] responseBody) {

                Log.v("loadingbugInfo", "Masuk -> checkAccount > onSuccess > statusCode = " + statusCode);
                json = new String(responseBody);
                Log.v("checkJemaahNotShow", "json = " + json);

                if (json != null) {

                    try {
                        JSONObject jObj = new JSONObject(json);
                        if (task != null) {

                            Asyntasktool.cancel(task);
                        }
                        task = new TaskBackground(ctx, jObj);
                        Asyntasktool.execute(task);
                    } catch (JSONException e) {
                    }

                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headerArray, byte[] errorResponse, Throwable error) {
                Log.v("loadingbugInfo", "Masuk -> checkAccount > onFailure");
                Log.v("loadingbugInfo", "Masuk -> checkAccount > onFailure > error = " + error);
                Log.v("loadingbugInfo", "Masuk -> checkAccount > onFailure > responseBody = " + errorResponse);
                Log.v("loadingbugInfo", "Masuk -> checkAccount > onFailure > headers = " + headerArray);
                Log.v("loadingbugInfo", "Masuk -> checkAccount > onFailure > statusCode = " + statusCode);
                if(statusCode == 0) {
                    Intent broadcastintent = new Intent("com.norrera.appjemaah.downloadservices");
                    broadcastintent.putExtra("type", "nointernet");
                    sendBroadcast(broadcastintent);
                }
            }

            private TaskBackground task;

            class TaskBackground extends AsyncTask<Void, Void, Void> {
                private Context ctx;
                private JSONObject jObj;

                public TaskBackground(Context ctx, JSONObject jObj) {
                    this.ctx = ctx;
                    this.jObj = jObj;
                }

                @Override
                protected Void doInBackground(Void... params) {
                    parseJson(jObj);
                    return null;
                }

                public void parseJson(JSONObject jObj) {
                    Log.v("loadingbugInfo", "parseJson");
                    try {
                        Log.v("loadingbugInfo", "try");
                        String success = jObj.getString("success");
                        // The sense is opposite to checkKematian: here "0" sets the flag and runs
                        // cleardb (for an empty action). Any other value clears "notshow".
                        if (success.equals("0")) {
                            SharedPreferences.Editor editor = MainApplication.pref.edit();
                            editor.putString("notshow", "notshow");
                            editor.apply();
                            Log.v("logUsernameEmpty","EHaji DownloadService success 2");

                            if(action.equals("")) {
                                Log.v("logoutds", "notshow");

                                cleardb(ctx);

                            }
                        } else {
                            SharedPreferences.Editor editor = MainApplication.pref.edit();
                            editor.putString("notshow", "");
                            editor.apply();
                        }

                    } catch (JSONException e) {
                        // Parse failure clears "notshow", the same as a non-"0" result.
                        e.printStackTrace();
                        SharedPreferences.Editor editor = MainApplication.pref.edit();
                        editor.putString("notshow", "");
                        editor.apply();
                        Log.v("loadingbugInfo", "JSONException = " + e);
                    }
                }

                @Override
                protected void onPostExecute(Void result) {
                }
            }

        });
    }

    // Soal Selidik
    private void syncSoalSelidik(final Boolean meOnly) {
        // meOnly must not be null, because it is unboxed in the branches below. true ends by
        // broadcasting "refreshSoalselidik"; false moves on to syncInfoKesihatan(false).
        Log.v("syncSoalSelidik", "syncSoalSelidik");


        // The post runs inside this run(). Because the client blocks, the request and its
        // callbacks finish before run() returns.
        DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
            @Override
            public void run(SQLiteDatabase db) {
                Log.v("loadingbugInfo", "run syncSoalSelidik");

                AJDao ajdao = new AJDao(db, ctx.getApplicationContext());

                RequestParams params = new RequestParams();
                params.put("task", "SYNCSOALSELIDIK");
                // Session values come from preferences and are sent as "" when absent.
                params.put("sessionid", MainApplication.pref.getString("sessionid", ""));
                params.put("loginsession", MainApplication.pref.getString("loginsession", ""));

                SyncHttpClient client = new SyncHttpClient();
                client.setCookieStore(new PersistentCookieStore(ctx));
                client.setTimeout(20000);

                client.post("https://service.example/webservice/ajAdminServices.php", params, new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headerArray, byte[] responseBody) {
                        Log.v("syncSoalSelidik", "onSuccess");
                        // called when response HTTP status is "200 OK"
                        json = new String(responseBody);
                        Log.v("syncSoalSelidik", "syncSoalSelidik json = " + json);
                        if (json != null) {

                            try {
                                JSONObject jObj = new JSONObject(json);
                                if (task != null) {
                                    Asyntasktool.cancel(task);
                                }
                                task = new TaskBackground(ctx, jObj);
                                Asyntasktool.execute(task);
                            } catch (JSONException e) {
                                // An unparsable body still ends the step the same way as a good
                                // one, so the chain to syncInfoKesihatan is not broken.
                                if (meOnly) {
                                    Intent broadcastintent = new Intent("com.norrera.appjemaah.downloadservices");
                                    broadcastintent.putExtra("type", "refreshSoalselidik");
                                    sendBroadcast(broadcastintent);
                                }
                                else {
                                    syncInfoKesihatan(false);
                                }
                            }

                        } else {
                            if (meOnly) {
                                Intent broadcastintent = new Intent("com.norrera.appjemaah.downloadservices");
                                broadcastintent.putExtra("type", "refreshSoalselidik");
                                sendBroadcast(broadcastintent);
                            }
                            else {
                                syncInfoKesihatan(false);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headerArray, byte[] errorResponse, Throwable error) {
                        Log.v("logUtamaNew", "onFailure. error = " + error);
                        Log.v("logUtamaNew", "onFailure. statusCode = " + statusCode);
                        Log.v("logUtamaNew", "onFailure. headers = " + headerArray);
                        Log.v("logUtamaNew", "onFailure. responseBody = " + errorResponse);

                        // With meOnly true, a failure with a non-zero status sends no broadcast at
                        // all. Only status 0 produces "nointernet".
                        if (!meOnly) {
                            syncInfoKesihatan(false);
                        }

                        if (statusCode == 0) {
                            Intent broadcastintent = new Intent("com.norrera.appjemaah.downloadservices");
                            broadcastintent.putExtra("type", "nointernet");
                            sendBroadcast(broadcastintent);
                        }
                    }

                    private TaskBackground task;

                    // Writes the "results" array to the database, then ends the step with either
                    // the refresh broadcast or the next sync.
                    class TaskBackground extends AsyncTask<Void, Void, Void> {
                        private Context ctx;
                        private JSONObject jObj;

                        public TaskBackground(Context ctx, JSONObject jObj) {
                            this.ctx = ctx;
                            this.jObj = jObj;
                        }

                        @Override
                        protected Void doInBackground(Void... params) {
                            parseJson(jObj);
                            return null;
                        }

                        public void parseJson(JSONObject jObj) {
                            Log.v("timetable", "3-" + jObj.toString());
                            try {

                                // A missing "results" key skips all writes but still ends the step
                                // through the catch below.
                                final JSONArray arr = jObj.getJSONArray("results");

                                DatabaseManager.getInstance().executeQuery(new QueryExecutor() {

                                    @Override
                                    public void run(SQLiteDatabase db) {

                                        try {

                                            AJDao ajdao = new AJDao(db, ctx.getApplicationContext());
                                            JSONObject obj;

                                            for (int i = 0; i < arr.length(); i++) {
                                                obj = arr.getJSONObject(i);
                                                AJSoalSelidik ajsoalselidik = new AJSoalSelidik();
                                                // id and status arrive as strings and are parsed,
                                                // e.g. "42" -> 42. A NumberFormatException is not a
                                                // JSONException, so none of the catches here handle
                                                // it.
                                                ajsoalselidik.setId(Integer.parseInt(obj.getString("id")));
                                                ajsoalselidik.setLink(obj.getString("link"));
                                                ajsoalselidik.setTitle(obj.getString("title"));
                                                ajsoalselidik.setImageurl(obj.getString("imageurl"));
                                                ajsoalselidik.setStatus(Integer.parseInt(obj.getString("status")));
                                                ajsoalselidik.setLastupdate(obj.getString("lastupdate"));
                                                ajsoalselidik.setCreationdate(obj.getString("creationdate"));
                                                ajsoalselidik.setContents(obj.getString("contents"));

                                                // Insert new records, update existing ones
                                                if (ajdao.getSoalSelidikRecordsCount(ajsoalselidik) == 0) {
                                                    Log.v("logUtamaNew", "addSoalSelidik");
                                                    ajdao.addSoalSelidik(ajsoalselidik);
                                                } else {
                                                    Log.v("syncAppJemaah", "updateSoalSelidik");
                                                    ajdao.updateSoalSelidik(ajsoalselidik);
                                                }
                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                });
                                // Reached after executeQuery returns, whether or not every element
                                // was written.
                                if (meOnly) {
                                    Intent broadcastintent = new Intent("com.norrera.appjemaah.downloadservices");
                                    broadcastintent.putExtra("type", "refreshSoalselidik");
                                    sendBroadcast(broadcastintent);
                                }
                                else {
                                    syncInfoKesihatan(false);
                                }
                            } catch (JSONException e) {
                                // A failed parse ends the step exactly as a successful one does.
                                if (meOnly) {
                                    Intent broadcastintent = new Intent("com.norrera.appjemaah.downloadservices");
                                    broadcastintent.putExtra("type", "refreshSoalselidik");
                                    sendBroadcast(broadcastintent);
                                }
                                else {
                                    syncInfoKesihatan(false);
                                }
                                e.printStackTrace();
                            }
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                        }

                    }

                });
            }
        });
    }

    //Visibility Control
    private void syncVisibilityControl(final Boolean meOnly) {
        // meOnly must not be null. true ends with a "refreshvisibilitycontrol" broadcast; false
        // continues with syncHadis(false).
        Log.v("log_1st_loading", "syncVisibilityControl");
        Log.v("loadingbugInfo", "syncVisibilityControl");

        DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
            @Override
            public void run(SQLiteDatabase db) {
                Log.v("loadingbugInfo", "run syncVisibilityControl");

                AJDao ajdao = new AJDao(db, ctx.getApplicationContext());
                // Read fresh on every call, including the paging calls made from parseJson below.
                String lastmodified = ajdao.getVisibilityControlLastModified();

                RequestParams params = new RequestParams();
                params.put("task", "SYNCVISIBILITYCONTROL");
                params.put("sessionid", MainApplication.pref.getString("sessionid", ""));
                params.put("loginsession", MainApplication.pref.getString("loginsession", ""));

                // null: no lastmodified is sent. Empty string: "0" is sent. Anything else is sent
                // as it is.
                if (lastmodified != null) {
                    if (lastmodified.length() > 0) {
                        params.put("lastmodified", lastmodified);
                    } else {
                        params.put("lastmodified", "0");
                    }
                }

                SyncHttpClient client = new SyncHttpClient();
                client.setCookieStore(new PersistentCookieStore(ctx));
                client.setTimeout(20000);

                client.post("https://service.example/webservice/ajAdminServices.php", params, new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headerArray, byte[] responseBody) {
                        Log.v("syncAppJemaah", "onSuccess");
                        // called when response HTTP status is "200 OK"
                        json = new String(responseBody);
                        Log.v("logUtamaNew", "VisibilityControl json = " + json);
                        // Every branch here ends in either the refresh broadcast or
                        // syncHadis(false), never both.
                        if (json != null) {

                            try {
                                JSONObject jObj = new JSONObject(json);
                                if (task != null) {
                                    Asyntasktool.cancel(task);
                                }
                                task = new TaskBackground(ctx, jObj);
                                Asyntasktool.execute(task);
                            } catch (JSONException e) {
                                if (meOnly) {
                                    Intent broadcastintent = new Intent("com.norrera.appjemaah.downloadservices");
                                    broadcastintent.putExtra("type", "refreshvisibilitycontrol");
                                    sendBroadcast(broadcastintent);
                                }
                                else {
                                    syncHadis(false);
                                }
                            }

                        } else {
                            if (meOnly) {
                                Intent broadcastintent = new Intent("com.norrera.appjemaah.downloadservices");
                                broadcastintent.putExtra("type", "refreshvisibilitycontrol");
                                sendBroadcast(broadcastintent);
                            }
                            else {
                                syncHadis(false);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headerArray, byte[] errorResponse, Throwable error) {
                        Log.v("logUtamaNew", "onFailure. error = " + error);
                        Log.v("logUtamaNew", "onFailure. statusCode = " + statusCode);
                        Log.v("logUtamaNew", "onFailure. headers = " + headerArray);
                        Log.v("logUtamaNew", "onFailure. responseBody = " + errorResponse);
                        // As with syncSoalSelidik, a meOnly failure with a non-zero status is
                        // silent.
                        if (!meOnly) {
                            syncHadis(false);
                        }

                        if (statusCode == 0) {
                            Intent broadcastintent = new Intent("com.norrera.appjemaah.downloadservices");
                            broadcastintent.putExtra("type", "nointernet");
                            sendBroadcast(broadcastintent);
                        }
                    }

                    private TaskBackground task;

                    class TaskBackground extends AsyncTask<Void, Void, Void> {
                        private Context ctx;
                        private JSONObject jObj;

                        public TaskBackground(Context ctx, JSONObject jObj) {
                            this.ctx = ctx;
                            this.jObj = jObj;
                        }

                        @Override
                        protected Void doInBackground(Void... params) {
                            parseJson(jObj);
                            return null;
                        }

                        public void parseJson(JSONObject jObj) {
                            Log.v("timetable", "3-" + jObj.toString());
                            try {
                                // A "total" of "0" skips the writes but still reads "hasNext". A
                                // missing "total" goes to the catch and ends the step.
                                if (!jObj.getString("total").equals("0")) {

                                    final JSONArray arr = jObj.getJSONArray("results");

                                    DatabaseManager.getInstance().executeQuery(new QueryExecutor() {

                                        @Override
                                        public void run(SQLiteDatabase db) {

                                            try {

                                                AJDao ajdao = new AJDao(db, ctx.getApplicationContext());
                                                JSONObject obj;
                                                AJVisibilityControl record;

                                                for (int i = 0; i < arr.length(); i++) {
                                                    obj = arr.getJSONObject(i);
                                                    record = new AJVisibilityControl();
                                                    // All fields are trimmed before storing. id stays a
                                                    // string and is the key used for the upsert below.
                                                    record.setId(obj.getString("id").trim());
                                                    record.setFeatures(obj.getString("features").trim());
                                                    record.setCategory(obj.getString("category").trim());
                                                    record.setStatus(obj.getString("status").trim());
                                                    record.setLastupdate(obj.getString("lastupdate").trim());
                                                    record.setCreationdate(obj.getString("creationdate").trim());
                                                    Log.v("syncAppJemaah","id = " + obj.getString("id").trim());
                                                    Log.v("syncAppJemaah","features = " + obj.getString("features").trim());
                                                    Log.v("syncAppJemaah","category = " + obj.getString("category").trim());
                                                    Log.v("syncAppJemaah","status = " + obj.getString("status").trim());
                                                    Log.v("syncAppJemaah","lastupdate = " + obj.getString("lastupdate").trim());
                                                    Log.v("syncAppJemaah","creationdate = " + obj.getString("creationdate").trim());
                                                    // Insert when no row has this id, update otherwise.
                                                    if(ajdao.getVisibilityControlRecordsCount(record.getId()) == 0) { // Insert new records, update existing ones
                                                        Log.v("logUtamaNew", "addVisibilityControl");
                                                        ajdao.addVisibilityControl(record);
                                                    }else{
                                                        Log.v("syncAppJemaah", "updateVisibilityControl");
                                                        ajdao.updateVisibilityControl(record);
                                                    }
                                                }

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    });

                                }

                                // The next page comes from a fresh syncVisibilityControl call. No
                                // page number or offset is sent, so progress depends on the
                                // lastmodified value read from the database changing between
                                // calls. Only the last page broadcasts or starts syncHadis.
                                if (jObj.getString("hasNext").equals("yes")) {
                                    syncVisibilityControl(meOnly);
                                } else {
                                    if (meOnly) {
                                        Intent broadcastintent = new Intent("com.norrera.appjemaah.downloadservices");
                                        broadcastintent.putExtra("type", "refreshvisibilitycontrol");
                                        sendBroadcast(broadcastintent);
                                    }
                                    else {
                                        syncHadis(false);
                                    }
                                }
                            } catch (JSONException e) {
                                // A missing "hasNext" or "results" ends the step here, just as a
                                // final page would.
                                if (meOnly) {
                                    Intent broadcastintent = new Intent("com.norrera.appjemaah.downloadservices");
                                    broadcastintent.putExtra("type", "refreshvisibilitycontrol");
                                    sendBroadcast(broadcastintent);
                                }
                                else {
                                    syncHadis(false);
                                }
                                e.printStackTrace();
                            }
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                        }

                    }

                });
            }
        });
    }

}
