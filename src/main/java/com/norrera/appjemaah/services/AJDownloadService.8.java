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
import com.norrera.appjemaah.models.AJCountdown;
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
 * Runs a chain of requests against one endpoint. The "suhu" values for KL, MK and MD go into
 * preferences as tempkl, tempmk and tempmd, then countdown posts are paged into the database. When
 * meOnly is false, a weather step that cannot continue hands over to syncCountdown(false), and the
 * countdown steps end in syncUpdateVersion(false).
 */
public class AJDownloadService extends IntentService {
    private Context ctx = this;
    /**
     * Every handler in this service overwrites this one field, so code that reads it later sees
     * whichever response body arrived last.
     */
    String json = "";

    /**
     * meOnly must not be null because "if (meOnly)" unboxes it. If the body does not parse, meOnly
     * true ends the chain with a "refreshcuacakategori" broadcast and false moves on to
     * syncCountdown(false). If it parses, syncCuacaMK runs next whether or not "data.suhu" was
     * present.
     */
    private void syncCuacaKL(final Boolean meOnly) {

        Log.v("ehCuacaIcon", "Masuk -> syncCuacaKL");

        DatabaseManager.getInstance().executeQuery(new QueryExecutor() {

            @Override
            public void run(SQLiteDatabase database) {

                new AJDao(database, ctx.getApplicationContext());
                SyncHttpClient client = new SyncHttpClient();
                // Each call builds a new store, but it reads persisted storage, so cookies saved
                // by earlier responses are sent with this request too.
                client.setCookieStore(new PersistentCookieStore(ctx));
                // The value is in milliseconds, so 20000 is 20 seconds, for both connecting and
                // waiting on the response.
                client.setTimeout(20000);

                Log.v("ehCuacaIcon", "Masuk -> run(SQLiteDatabase database)");

                RequestParams params = new RequestParams();
                params.put("task", "SYNCSUHUKL");
                params.put("sessionid", MainApplication.pref.getString("sessionid", ""));
                params.put("loginsession", MainApplication.pref.getString("loginsession", ""));
                // SyncHttpClient blocks until the request ends and delivers onSuccess or onFailure
                // on the same thread before post returns.
                client.post("https://api.pilgrim-service.example/webservice/ajAdminServices.php", params, new AsyncHttpResponseHandler() {

                    // A new handler is built for every request, so this field is null on the first
                    // onSuccess. The cancel below only matters if this same handler delivers
                    // onSuccess twice.
                    private TaskBackground taskBackground;

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // Decodes with the platform default charset, which is UTF-8 on Android.
                        json = new String(responseBody);

                        Log.v("ehCuacaIcon", "Success. json = " + json);

                        if (json != null) {
                            JSONObject jObj;

                            try {
                                jObj = new JSONObject(json);

                                if (taskBackground != null) {
                                    Asyntasktool.cancel(taskBackground);
                                }

                                // The parsing and the MK request it starts run from
                                // doInBackground, not on the thread that made this request.
                                taskBackground = new TaskBackground(ctx, jObj);
                                Asyntasktool.execute(taskBackground);
                            } catch (JSONException e) {
                                if (meOnly) {
                                    Intent i = new Intent("com.norrera.appjemaah.downloadservices");
                                    // Weather steps put the broadcast kind under the "type" extra,
                                    // while countdown steps use "action". Receivers must read the
                                    // matching key.
                                    i.putExtra("type", "refreshcuacakategori");
                                    sendBroadcast(i);
                                } else {
                                    syncCountdown(false);
                                }
                            }
                        } else {
                            if (meOnly) {
                                Intent i = new Intent("com.norrera.appjemaah.downloadservices");
                                i.putExtra("type", "refreshcuacakategori");
                                sendBroadcast(i);
                            } else {
                                syncCountdown(false);
                            }

                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                        Log.v("ehCuacaIcon", "onFailure. error = " + error);
                        Log.v("ehCuacaIcon", "onFailure. statusCode = " + statusCode);
                        Log.v("ehCuacaIcon", "onFailure. headers = " + headers);
                        Log.v("ehCuacaIcon", "onFailure. responseBody = " + responseBody);

                        // With meOnly false, a failed request skips the remaining cities and goes
                        // straight to countdowns. With meOnly true, nothing is sent unless
                        // statusCode is 0.
                        if (!meOnly) {
                            syncCountdown(false);
                        }
                        // A statusCode of 0 means no HTTP response arrived at all, so this is
                        // reported as no connection. HTTP error codes such as 500 do not send
                        // "nointernet".
                        if (statusCode == 0) {
                            Intent i = new Intent("com.norrera.appjemaah.downloadservices");
                            i.putExtra("type", "nointernet");
                            sendBroadcast(i);
                        }
                    }

                    // The ctx field here shadows the service field, but it always receives that
                    // same service object.
                    class TaskBackground extends AsyncTask<Void, Void, Void> {
                        private Context ctx;
                        private JSONObject jObj;

                        public TaskBackground(Context ctx, JSONObject jObj) {
                            this.ctx = ctx;
                            this.jObj = jObj;
                        }

                        @Override
                        protected Void doInBackground(Void... voids) {
                            parseJson(jObj);
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                        }

                        public void parseJson(JSONObject json) {
                            Log.v("timetable", "3-" + json.toString());
                            try {
                                JSONObject data = json.getJSONObject("data");

                                SharedPreferences.Editor editor = MainApplication.pref.edit();
                                // getString turns a numeric suhu into text, so 31.5 is stored as
                                // "31.5". A missing "data" or "suhu" throws and falls through to
                                // the catch below.
                                editor.putString("tempkl", data.getString("suhu"));
                                // apply writes to disk asynchronously, but readers of pref in this
                                // process see the new value at once.
                                editor.apply();
                                syncCuacaMK(meOnly);
                            } catch (JSONException e) {
                                // continue with the next city even when this response is unusable
                                syncCuacaMK(meOnly);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Same flow as syncCuacaKL, but it uses task SYNCSUHUMK, stores the value under tempmk, and
     * continues to syncCuacaMD after parsing.
     */
    private void syncCuacaMK(final Boolean meOnly) {

        Log.v("ehCuacaIcon", "Masuk -> syncCuacaMK");

        DatabaseManager.getInstance().executeQuery(new QueryExecutor() {

            @Override
            public void run(SQLiteDatabase database) {

                new AJDao(database, ctx.getApplicationContext());
                SyncHttpClient client = new SyncHttpClient();
                client.setCookieStore(new PersistentCookieStore(ctx));
                client.setTimeout(20000);

                Log.v("ehCuacaIcon", "Masuk -> run(SQLiteDatabase database)");

                RequestParams params = new RequestParams();
                params.put("task", "SYNCSUHUMK");
                params.put("sessionid", MainApplication.pref.getString("sessionid", ""));
                params.put("loginsession", MainApplication.pref.getString("loginsession", ""));
                client.post("https://api.pilgrim-service.example/webservice/ajAdminServices.php", params, new AsyncHttpResponseHandler() {

                    private TaskBackground taskBackground;

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        json = new String(responseBody);

                        Log.v("ehCuacaIcon", "syncCuacaMK. json = " + json);

                        // Unparseable responses are handled like KL's, so the chain leaves the
                        // weather steps here and does not try MD.
                        if (json != null) {
                            JSONObject jObj;

                            try {
                                jObj = new JSONObject(json);

                                if (taskBackground != null) {
                                    Asyntasktool.cancel(taskBackground);
                                }

                                taskBackground = new TaskBackground(ctx, jObj);
                                Asyntasktool.execute(taskBackground);
                            } catch (JSONException e) {
                                if (meOnly) {
                                    Intent i = new Intent("com.norrera.appjemaah.downloadservices");
                                    i.putExtra("type", "refreshcuacakategori");
                                    sendBroadcast(i);
                                } else {
                                    syncCountdown(false);
                                }
                            }
                        } else {
                            if (meOnly) {
                                Intent i = new Intent("com.norrera.appjemaah.downloadservices");
                                i.putExtra("type", "refreshcuacakategori");
                                sendBroadcast(i);
                            } else {
                                syncCountdown(false);
                            }

                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                        Log.v("ehCuacaIcon", "onFailure. error = " + error);
                        Log.v("ehCuacaIcon", "onFailure. statusCode = " + statusCode);
                        Log.v("ehCuacaIcon", "onFailure. headers = " + headers);
                        Log.v("ehCuacaIcon", "onFailure. responseBody = " + responseBody);

                        if (!meOnly) {
                            syncCountdown(false);
                        }
                        if (statusCode == 0) {
                            Intent i = new Intent("com.norrera.appjemaah.downloadservices");
                            i.putExtra("type", "nointernet");
                            sendBroadcast(i);
                        }
                    }

                    class TaskBackground extends AsyncTask<Void, Void, Void> {
                        private Context ctx;
                        private JSONObject jObj;

                        public TaskBackground(Context ctx, JSONObject jObj) {
                            this.ctx = ctx;
                            this.jObj = jObj;
                        }

                        @Override
                        protected Void doInBackground(Void... voids) {
                            parseJson(jObj);
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                        }

                        public void parseJson(JSONObject json) {
                            Log.v("timetable", "3-" + json.toString());
                            try {
                                JSONObject data = json.getJSONObject("data");

                                SharedPreferences.Editor editor = MainApplication.pref.edit();
                                editor.putString("tempmk", data.getString("suhu"));
                                editor.apply();
                                syncCuacaMD(meOnly);
                            } catch (JSONException e) {
                                syncCuacaMD(meOnly);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Last weather step. It uses task SYNCSUHUMD and stores the value under tempmd, and its
     * parseJson starts no further request or broadcast.
     */
    private void syncCuacaMD(final Boolean meOnly) {

        Log.v("ehCuacaIcon", "Masuk -> syncCuacaMD");

        DatabaseManager.getInstance().executeQuery(new QueryExecutor() {

            @Override
            public void run(SQLiteDatabase database) {

                new AJDao(database, ctx.getApplicationContext());
                SyncHttpClient client = new SyncHttpClient();
                client.setCookieStore(new PersistentCookieStore(ctx));
                client.setTimeout(20000);

                Log.v("ehCuacaIcon", "Masuk -> run(SQLiteDatabase database)");

                RequestParams params = new RequestParams();
                params.put("task", "SYNCSUHUMD");
                params.put("sessionid", MainApplication.pref.getString("sessionid", ""));
                params.put("loginsession", MainApplication.pref.getString("loginsession", ""));
                client.post("https://api.pilgrim-service.example/webservice/ajAdminServices.php", params, new AsyncHttpResponseHandler() {

                    private TaskBackground taskBackground;

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        json = new String(responseBody);

                        Log.v("ehCuacaIcon", "syncCuacaMD. json = " + json);

                        if (json != null) {
                            JSONObject jObj;

                            try {
                                jObj = new JSONObject(json);

                                if (taskBackground != null) {
                                    Asyntasktool.cancel(taskBackground);
                                }

                                taskBackground = new TaskBackground(ctx, jObj);
                                Asyntasktool.execute(taskBackground);
                            } catch (JSONException e) {
                                if (meOnly) {
                                    Intent i = new Intent("com.norrera.appjemaah.downloadservices");
                                    i.putExtra("type", "refreshcuacakategori");
                                    sendBroadcast(i);
                                } else {
                                    syncCountdown(false);
                                }
                            }
                        } else {
                            if (meOnly) {
                                Intent i = new Intent("com.norrera.appjemaah.downloadservices");
                                i.putExtra("type", "refreshcuacakategori");
                                sendBroadcast(i);
                            } else {
                                syncCountdown(false);
                            }

                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                        Log.v("ehCuacaIcon", "onFailure. error = " + error);
                        Log.v("ehCuacaIcon", "onFailure. statusCode = " + statusCode);
                        Log.v("ehCuacaIcon", "onFailure. headers = " + headers);
                        Log.v("ehCuacaIcon", "onFailure. responseBody = " + responseBody);

                        if (!meOnly) {
                            syncCountdown(false);
                        }
                        if (statusCode == 0) {
                            Intent i = new Intent("com.norrera.appjemaah.downloadservices");
                            i.putExtra("type", "nointernet");
                            sendBroadcast(i);
                        }
                    }

                    class TaskBackground extends AsyncTask<Void, Void, Void> {
                        private Context ctx;
                        private JSONObject jObj;

                        public TaskBackground(Context ctx, JSONObject jObj) {
                            this.ctx = ctx;
                            this.jObj = jObj;
                        }

                        @Override
                        protected Void doInBackground(Void... voids) {
                            parseJson(jObj);
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                        }

                        public void parseJson(JSONObject json) {
                            Log.v("timetable", "3-" + json.toString());
                            try {
                                JSONObject data = json.getJSONObject("data");

                                SharedPreferences.Editor editor = MainApplication.pref.edit();
                                editor.putString("tempmd", data.getString("suhu"));
                                editor.apply();
                            } catch (JSONException e) {
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Fetches countdown posts one page per request. After a page is stored, hasNext "yes" repeats
     * this call with the same meOnly. At the last page or on any parse error, meOnly true
     * broadcasts "refreshcountdown" under "action" and false calls syncUpdateVersion(false). A
     * failed request with meOnly true sends nothing.
     */
    private void syncCountdown(final Boolean meOnly) {

        Log.v("log_1st_loading", "syncCountdown");
        DatabaseManager.getInstance().executeQuery(new QueryExecutor() {

            @Override
            public void run(SQLiteDatabase database) {

                AJDao data = new AJDao(database, ctx.getApplicationContext());
                String lastmodified = data.getCountdownLastModified();
                RequestParams params = new RequestParams();
                params.put("task", "SYNCCOUNTDOWN");
                params.put("sessionid", MainApplication.pref.getString("sessionid", ""));
                params.put("loginsession", MainApplication.pref.getString("loginsession", ""));
                // A null value leaves lastmodified out of the request, an empty string sends "0",
                // and any other value is sent unchanged.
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
                client.post("https://api.pilgrim-service.example/webservice/ajAdminServices.php", params, new AsyncHttpResponseHandler() {
                    private TaskBackground taskBackground;

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        Log.v("ehCountdown", "syncCountdown onSuccess");
                        json = new String(responseBody);

                        Log.v("logAdsCountdown", "countdown json = " + json);

                        if (json != null) {
                            Log.v("logAdsCountdown", "json != null");
                            JSONObject jObj;

                            try {
                                Log.v("logAdsCountdown", "try");
                                jObj = new JSONObject(json);
                                Log.v("logAdsCountdown", "countdown jObj = " + jObj);
                                Log.v("logAdsCountdown", "countdown jObj != null");

                                if (taskBackground != null) {
                                	Log.v("logAdsCountdown", "taskBackground != null");
                                    Asyntasktool.cancel(taskBackground);
                                }

                                taskBackground = new TaskBackground(ctx, jObj);
                                Asyntasktool.execute(taskBackground);
                            } catch (JSONException e) {
                                Log.v("logAdsCountdown", "JSONException = " + e);
                                if (meOnly) {
                                    Intent i = new Intent("com.norrera.appjemaah.downloadservices");
                                    i.putExtra("action", "refreshcountdown");
                                    sendBroadcast(i);
                                } else {
                                    syncUpdateVersion(false);
                                }
                            }
                        } else {
                            if (meOnly) {
                                Intent i = new Intent("com.norrera.appjemaah.downloadservices");
                                i.putExtra("action", "refreshcountdown");
                                sendBroadcast(i);
                            } else {
                                syncUpdateVersion(false);
                            }
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        Log.v("ehCountdown", "syncCountdown onFailure");

                        if (!meOnly) {
                            syncUpdateVersion(false);
                        }
                    }

                    // onPostExecute is empty, so the database writes, the next page request and
                    // the final broadcast all start from doInBackground, off the main thread.
                    class TaskBackground extends AsyncTask<Void, Void, Void> {
                        private Context ctx;
                        private JSONObject jObj;

                        public TaskBackground(Context ctx, JSONObject jObj) {
                        	Log.v("logAdsCountdown", "TaskBackground");
                            this.ctx = ctx;
                            this.jObj = jObj;
                        }

                        @Override
                        protected Void doInBackground(Void... voids) {
                        	Log.v("logAdsCountdown", "doInBackground");
                            parseJson(jObj);
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                        }

                        public void parseJson(JSONObject json) {
                        	Log.v("logAdsCountdown", "parseJson");
                            try {
                            	Log.v("logAdsCountdown", "try");
                                // total is compared as text. A numeric 0 reads back as "0", but
                                // "00" counts as nonzero and then "results" must exist. A missing
                                // total throws and ends paging through the catch below.
                                if (!json.getString("total").equals("0")) {
                                	Log.v("logAdsCountdown", "total not 0");
                                    JSONArray data = json.getJSONArray("results");
                                    // The rows are written inside their own executeQuery, and the
                                    // hasNext check below runs after that call returns. data is
                                    // effectively final, which lets the anonymous class capture
                                    // it.
                                    DatabaseManager.getInstance().executeQuery(new QueryExecutor() {

                                        @Override
                                        public void run(SQLiteDatabase database) {
                                            AJDao ajData;
                                            ajData = new AJDao(database, ctx.getApplicationContext());
                                            try {
                                                // A missing key in any item throws out of this loop.
                                                // Items before it stay written, the rest of the page
                                                // is skipped, and paging still goes on below because
                                                // the exception is caught inside this run.
                                                for (int i = 0; i < data.length(); i++) {
                                                    JSONObject item = data.getJSONObject(i);
                                                    AJCountdown newcd = new AJCountdown();
                                                    // Every field is trimmed, and the ID also decides
                                                    // between insert and update, so "12 " and "12" count
                                                    // as the same countdown.
                                                    newcd.setId(item.getString("ID").trim());
                                                    newcd.setDate(item.getString("post_date").trim());
                                                    newcd.setTitle(item.getString("post_title").trim());
                                                    newcd.setContent(item.getString("post_content").trim());
                                                    newcd.setModified(item.getString("post_modified").trim());
                                                    newcd.setStatus(item.getString("post_status").trim());
                                                    newcd.setCountdowndate(item.getString("countdown_date").trim());
                                                    
                                                    Log.v("logAdsCountdown", "ID = " + item.getString("ID").trim());
                                                    Log.v("logAdsCountdown", "post_date = " + item.getString("post_date").trim());
                                                    Log.v("logAdsCountdown", "post_title = " + item.getString("post_title").trim());
                                                    Log.v("logAdsCountdown", "post_content = " + item.getString("post_content").trim());
                                                    Log.v("logAdsCountdown", "post_modified = " + item.getString("post_modified").trim());
                                                    Log.v("logAdsCountdown", "post_status = " + item.getString("post_status").trim());
                                                    Log.v("logAdsCountdown", "countdown_date = " + item.getString("countdown_date").trim());

                                                    // insert new countdowns, update known ones
                                                    if (ajData.getSingleCountdownRecordsCount(newcd.getId()) == 0) {
                                                        ajData.addCountdown(newcd);
                                                    } else {
                                                        ajData.updateCountdown(newcd);
                                                    }
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }

                                // Only the exact string "yes" requests another page. There is no
                                // page counter, so each follow-up request sends whatever
                                // getCountdownLastModified returns at that moment. A missing
                                // hasNext throws and ends paging the same way as the last page.
                                if (json.getString("hasNext").equals("yes")) {
                                    syncCountdown(meOnly);
                                } else {
                                    if (meOnly) {
                                        Intent i = new Intent("com.norrera.appjemaah.downloadservices");
                                        i.putExtra("action", "refreshcountdown");
                                        sendBroadcast(i);
                                    } else {
                                        syncUpdateVersion(false);
                                    }
                                }
                            } catch (JSONException e) {
                                Log.v("logAdsCountdown", "JSONException = " + e);
                                if (meOnly) {
                                    Intent i = new Intent("com.norrera.appjemaah.downloadservices");
                                    i.putExtra("action", "refreshcountdown");
                                    sendBroadcast(i);
                                } else {
                                    syncUpdateVersion(false);
                                }
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Sends the same broadcast that a countdown sync sends when it finishes with meOnly true.
     */
    private void finishUpdate() {
        Intent i = new Intent("com.norrera.appjemaah.downloadservices");
        i.putExtra("action", "refreshcountdown");
        sendBroadcast(i);
    }
}
