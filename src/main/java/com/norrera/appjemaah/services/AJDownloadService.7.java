package com.norrera.appjemaah.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.norrera.appjemaah.MainApplication;
import com.norrera.appjemaah.activity.AJMainActivity;
import com.norrera.appjemaah.database.AJDao;
import com.norrera.appjemaah.models.AJBimbingan;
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

public class AJDownloadService extends IntentService {

    /**
     * Timeout in milliseconds: 20 * 1000 = 20000, which is 20 seconds.
     */
    private int DEFAULT_TIMEOUT = 20 * 1000;
    String json = "";
    private Context ctx = this;
    public static Boolean syncUtama = false;

    /**
     * Fetches activity durations. With meOnly false, every outcome continues to syncModul(false),
     * including a failed request and unparseable JSON. With meOnly true, a parsed response ends in
     * a "refreshutama" broadcast instead. meOnly must not be null because it is unboxed.
     */
    private void syncAktvityDuration(final Boolean meOnly) {
        Log.v("loadingbugInfo", "Masuk -> syncAktvityDuration");
        DatabaseManager.getInstance().executeQuery(new QueryExecutor() {

            @Override
            public void run(SQLiteDatabase db) {
                AJDao mDao = new AJDao(db, ctx.getApplicationContext());

                mDao.getInfoKesihatanLastModified();
                RequestParams params = new RequestParams();
                params.put("task", "SYNCAKTHIDEDURATION");
                params.put("sessionid", MainApplication.pref.getString("sessionid", ""));
                params.put("loginsession", MainApplication.pref.getString("loginsession", ""));

                // SyncHttpClient blocks until the response is handled, and the handler runs on
                // this thread. That is inside the executeQuery callback, while the database
                // executor is held.
                SyncHttpClient client = new SyncHttpClient();
                client.setCookieStore(new PersistentCookieStore(ctx));
                client.setTimeout(DEFAULT_TIMEOUT);

                client.post("https://pilgrim-service.example/webservice/ajAdminServices.php", params,
                        new AsyncHttpResponseHandler() {
                            // A new handler is created for every request, so this field starts
                            // null on each call.
                            private TaskBackground taskBackground;

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                // json is a single instance field that every request writes to. It
                                // holds only the most recent response body from any of the three
                                // calls.
                                json = new String(responseBody);
                                Log.v("syncAktvityDuration", "syncAktvityDuration json = " + json);
                                if (json != null) {
                                    try {
                                        JSONObject jObj = new JSONObject(json);
                                        if (taskBackground != null) {
                                            Asyntasktool.cancel(taskBackground);
                                        }
                                        taskBackground = new TaskBackground(ctx, jObj);
                                        Asyntasktool.execute(taskBackground);
                                    } catch (JSONException e) {
                                        if (!meOnly) {
                                            syncModul(false);
                                        }
                                    }
                                } else {
                                    if (!meOnly) {
                                        syncModul(false);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                Log.v("loadingbugInfo", "timetable error = " + error);
                                Log.v("logKursusModul", "timetable error = " + error);
                                if (!meOnly) {
                                    syncModul(false);
                                }

                            }

                            // This is parsed off the calling thread. Its ctx is the same service
                            // context as the outer field.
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
                                    Log.v("syncAktvityDuration", "sync json = " + jObj.toString());
                                    try {
                                        // A total of "0" means the results key is never read.
                                        boolean durations = !jObj.getString("total").equals("0");
                                        Log.v("syncAktvityDuration", "duration = " + durations);
                                        if (!jObj.getString("total").equals("0")) {
                                            Log.v("durations", "masuk total ! 0");
                                            // The array is read only to confirm the key exists. If
                                            // it is missing, the catch below takes the same next
                                            // step as the normal path.
                                            jObj.getJSONArray("results");
                                        }
                                        // Both the normal path and the catch below end the same
                                        // way for a given meOnly value.
                                        if (meOnly) {
                                            Intent ints = new Intent("com.norrera.appjemaah.downloadservices");
                                            ints.putExtra("type", "refreshutama");
                                            sendBroadcast(ints);
                                        } else {
                                            syncModul(false);
                                        }
                                    } catch (JSONException e) {
                                        if (meOnly) {
                                            Intent ints = new Intent("com.norrera.appjemaah.downloadservices");
                                            ints.putExtra("type", "refreshutama");
                                            sendBroadcast(ints);
                                        } else {
                                            syncModul(false);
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

    /**
     * Downloads moduls page by page and stores them through AJDao. With meOnly true, it ends in a
     * "refreshmodul" broadcast. With meOnly false, a failure ends in "refreshutama" and success
     * ends in the first-load hand-off. meOnly must not be null.
     */
    private void syncModul(final Boolean meOnly) {
        Log.v("loadingbugInfo", "Masuk -> syncModul");
        DatabaseManager.getInstance().executeQuery(new QueryExecutor() {

            @Override
            public void run(SQLiteDatabase db) {
                AJDao mDao = new AJDao(db, ctx.getApplicationContext());

                String modulLastModified = mDao.getModulLastModified();
                RequestParams params = new RequestParams();
                params.put("task", "SYNCMODUL");
                params.put("sessionid", MainApplication.pref.getString("sessionid", ""));
                params.put("loginsession", MainApplication.pref.getString("loginsession", ""));
                // A null last-modified value leaves the parameter out entirely. An empty string is
                // sent as "0".
                if (modulLastModified != null) {
                    if (modulLastModified.length() > 0) {
                        params.put("lastmodified", modulLastModified);
                    } else {
                        params.put("lastmodified", "0");
                    }
                }

                SyncHttpClient client = new SyncHttpClient();
                client.setCookieStore(new PersistentCookieStore(ctx));
                client.setTimeout(DEFAULT_TIMEOUT);

                client.post("https://pilgrim-service.example/webservice/ajAdminServices.php", params,
                        new AsyncHttpResponseHandler() {
                            private TaskBackground taskBackground;

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                json = new String(responseBody);
                                Log.v("loadingbugInfo", "modul json = " + json);
                                Log.v("logKursusModul", "modul = " + json);
                                if (json != null) {
                                    try {
                                        JSONObject jObj = new JSONObject(json);
                                        if (taskBackground != null) {
                                            Asyntasktool.cancel(taskBackground);
                                        }
                                        taskBackground = new TaskBackground(ctx, jObj);
                                        Asyntasktool.execute(taskBackground);
                                    } catch (JSONException e) {
                                        // If the body is not JSON, paging stops and the result is
                                        // only broadcast. No rows are written.
                                        if (!meOnly) {
                                            Intent ints = new Intent("com.norrera.appjemaah.downloadservices");
                                            ints.putExtra("type", "refreshutama");
                                            sendBroadcast(ints);
                                        } else {
                                            Intent ints = new Intent("com.norrera.appjemaah.downloadservices");
                                            ints.putExtra("type", "refreshmodul");
                                            sendBroadcast(ints);
                                        }
                                    }
                                } else {
                                    if (!meOnly) {
                                        Intent ints = new Intent("com.norrera.appjemaah.downloadservices");
                                        ints.putExtra("type", "refreshutama");
                                        sendBroadcast(ints);
                                    } else {
                                        Intent ints = new Intent("com.norrera.appjemaah.downloadservices");
                                        ints.putExtra("type", "refreshmodul");
                                        sendBroadcast(ints);
                                    }
                                }

                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                Log.v("loadingbugInfo", "error = " + error);
                                if (!meOnly) {
                                    Intent ints = new Intent("com.norrera.appjemaah.downloadservices");
                                    ints.putExtra("type", "refreshutama");
                                    sendBroadcast(ints);
                                } else {
                                    Intent ints = new Intent("com.norrera.appjemaah.downloadservices");
                                    ints.putExtra("type", "refreshmodul");
                                    sendBroadcast(ints);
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
                                protected Void doInBackground(Void... params) {
                                    parseJson(jObj);
                                    return null;
                                }

                                public void parseJson(JSONObject jObj) {
                                    try {
                                        if (!jObj.getString("total").equals("0")) {

                                            final JSONArray data = jObj.getJSONArray("results");
                                            DatabaseManager.getInstance().executeQuery(new QueryExecutor() {

                                                @Override
                                                public void run(SQLiteDatabase db) {
                                                    try {
                                                        AJDao mDao = new AJDao(db, ctx.getApplicationContext());
                                                        // A JSONException on any row ends the loop. Rows
                                                        // stored before it remain, and later rows in this
                                                        // page are skipped.
                                                        for (int i = 0; i < data.length(); i++) {
                                                            JSONObject obj = data.getJSONObject(i);
                                                            AJBimbingan bimbing = new AJBimbingan();
                                                            bimbing.setId(obj.getString("ID").trim());
                                                            bimbing.setDate(obj.getString("post_date").trim());
                                                            bimbing.setTitle(obj.getString("post_title").trim());
                                                            bimbing.setContent(obj.getString("post_content").trim());
                                                            bimbing.setModified(obj.getString("post_modified").trim());
                                                            bimbing.setStatus(obj.getString("post_status").trim());
                                                            bimbing.setFeatureImage(obj.getString("featured_image").trim());
                                                            // Only an empty string leaves menu order unset. Any
                                                            // other value must parse as an int, and it is not
                                                            // trimmed first.
                                                            if (!obj.getString("menu_order").equals("")) {
                                                                bimbing.setMenuOrder(Integer.parseInt(obj.getString("menu_order")));
                                                            }
                                                            bimbing.setAccessType(obj.getString("accessType").trim());
                                                            bimbing.setFile(obj.getString("file").trim());
                                                            bimbing.setYear(obj.getString("year").trim());
                                                            bimbing.setVersion(obj.getString("version").trim());
                                                            bimbing.setKursus(obj.getString("kursus").trim());
                                                            // getInt accepts either a JSON number or a numeric
                                                            // string.
                                                            bimbing.setFiletype(obj.getInt("filetype"));
                                                            bimbing.setCategory(obj.getString("category").trim());
                                                            Log.v("logModul", "ID = " + obj.getString("ID").trim());

                                                            Log.v("logModul", "post_date = " + obj.getString("post_date").trim());

                                                            Log.v("logModul", "post_title = " + obj.getString("post_title").trim());

                                                            Log.v("logModul", "post_content = " + obj.getString("post_content").trim());

                                                            Log.v("logModul", "post_modified = " + obj.getString("post_modified").trim());

                                                            Log.v("logModul", "post_status = " + obj.getString("post_status").trim());

                                                            Log.v("logModul", "featured_image = " + obj.getString("featured_image").trim());

                                                            Log.v("logModul", "menu_order = " + obj.getString("menu_order").trim());

                                                            Log.v("logModul", "accessType = " + obj.getString("accessType").trim());

                                                            Log.v("logModul", "file = " + obj.getString("file").trim());

                                                            Log.v("logModul", "year = " + obj.getString("year").trim());

                                                            Log.v("logModul", "version = " + obj.getString("version").trim());

                                                            Log.v("logModul", "kursus = " + obj.getString("kursus").trim());


                                                            // A modul that is new, or whose version string
                                                            // differs from the stored one, gets downloadComplete
                                                            // 0 so its file is treated as not yet downloaded. A
                                                            // modul with the same version keeps its stored flag.
                                                            // For example, stored version "2" with complete 1
                                                            // and an incoming "3" gives 0, while an incoming "2"
                                                            // keeps 1.
                                                            AJBimbingan bmbngn = mDao.getSingleModul(bimbing.getId());
                                                            if (bmbngn == null) {
                                                                bimbing.setDownloadComplete(0);
                                                                mDao.addModul(bimbing);
                                                            } else {
                                                                if (!bmbngn.getVersion().equals(bimbing.getVersion())) {
                                                                    bimbing.setDownloadComplete(0);
                                                                } else {
                                                                    bimbing.setDownloadComplete(bmbngn.getDownloadComplete());
                                                                }
                                                                mDao.updateModul(bimbing);
                                                            }
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });

                                        }
                                        // Each page is requested again with the same meOnly flag,
                                        // and the next request takes its lastmodified value from
                                        // getModulLastModified. The rows above must therefore be
                                        // stored before the recursive call reads that value, or
                                        // the same page can be fetched again. Paging ends only
                                        // when hasNext is anything other than "yes".
                                        if (jObj.getString("hasNext").equals("yes")) {
                                            //RECALL
                                            syncModul(meOnly);
                                        } else if (meOnly) {
                                            Intent ints = new Intent("com.norrera.appjemaah.downloadservices");
                                            ints.putExtra("type", "refreshmodul");
                                            sendBroadcast(ints);
                                        } else {
                                            // firstTimeLoad gates the one-time hand-off. The main
                                            // activity is started and "finish_activity" is
                                            // broadcast only while the flag is true, and the flag
                                            // is cleared straight after, so a later sync with
                                            // meOnly false launches nothing.
                                            if (AJMainActivity.firstTimeLoad) {
                                                // NEW_TASK is needed because this starts an activity
                                                // from a service context, not from an activity.
                                                Intent i = new Intent(getApplicationContext(), AJMainActivity.class);
                                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(i);
                                                AJMainActivity.firstTimeLoad = false;
                                                Intent ins = new Intent("finish_activity");
                                                ins.putExtra("action", "finish");
                                                sendBroadcast(ins);
                                                Log.v("log_1st_loading", "Finish Loading");
                                            }
                                        }
                                    } catch (JSONException e) {
                                        // A malformed page with meOnly false still completes the
                                        // first-load hand-off, so the app is not left on the
                                        // loading screen.
                                        if (!meOnly) {
                                            if (AJMainActivity.firstTimeLoad) {
                                                Intent i = new Intent(getApplicationContext(), AJMainActivity.class);
                                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(i);
                                                AJMainActivity.firstTimeLoad = false;
                                                Intent ins = new Intent("finish_activity");
                                                ins.putExtra("action", "finish");
                                                sendBroadcast(ins);
                                                Log.v("log_1st_loading", "Finish Loading");
                                            }
                                        } else {
                                            Intent ints = new Intent("com.norrera.appjemaah.downloadservices");
                                            ints.putExtra("type", "refreshmodul");
                                            sendBroadcast(ints);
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
        // These broadcasts go out once executeQuery returns. Parsing is handed to a TaskBackground
        // through Asyntasktool, so receivers of "doneSyncUtama" cannot assume the modul rows are
        // stored yet.
        Intent ints = new Intent("com.norrera.appjemaah.downloadservices");
        ints.putExtra("type", "doneSyncUtama");
        sendBroadcast(ints);
        Intent intsk = new Intent("com.norrera.appjemaah.downloadservices");
        intsk.putExtra("type", "doneSyncUtama");
        sendBroadcast(ints);
    }

    /**
     * Checks the account against the secure service and updates the stored profile. With meonly
     * false and a status other than "Blocked", it continues with syncVisibilityControl(false). A
     * body that is not JSON, or any JSON error while parsing, stops the chain without a broadcast.
     */
    private void checkAccount(final Boolean meonly) {
        // This is set before the request is sent. Nothing in this method sets it back to false.
        syncUtama = true;
        Log.v("loadingbugInfo", "Masuk -> checkAccount");
        Log.d("lastmasuk", "masuk checkaccount");
        // "-1" is sent when no location has been stored.
        String lat = MainApplication.pref.getString("latitude", "-1");
        String lng = MainApplication.pref.getString("longitude", "-1");
        Log.v("CHECKACCOUNT", MainApplication.pref.getString("username", ""));
        RequestParams params = new RequestParams();
        params.put("task", "CHECKACCOUNT");
        params.put("lat", lat);
        params.put("lng", lng);
        // The IC number is read from preferences. After a success "2" response clears noIc, the
        // next check sends an empty value.
        params.put("ic", MainApplication.pref.getString("noIc", ""));
        // This is the device's Settings.Secure.ANDROID_ID, sent so the server can associate the
        // account with this device.
        String android_id = Settings.Secure.getString(ctx.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        params.put("android_id", android_id);

        SyncHttpClient client = new SyncHttpClient();
        client.setCookieStore(new PersistentCookieStore(ctx));
        client.setTimeout(DEFAULT_TIMEOUT);
        Log.v("loadingbugInfo", "sebelum start client");
        Log.v("loadingbugInfo", "username = " + MainApplication.pref.getString("username", ""));
        Log.v("loadingbugInfo", "android_id = " + android_id);

        client.post("https://pilgrim-service.example/secure/webservice/ajSecureService.php", params,
                new AsyncHttpResponseHandler() {
                    private TaskBackground taskBackground;

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        Log.v("loadingbugInfo", "Masuk -> checkAccount > onSuccess > statusCode = "+statusCode);
                        json = new String(responseBody);
                        Log.v("checkAccount", "json = " + json);
                        if (json != null) {
                            try {
                                JSONObject jObj = new JSONObject(json);
                                if (taskBackground != null) {
                                    Asyntasktool.cancel(taskBackground);
                                }
                                taskBackground = new TaskBackground(ctx, jObj);
                                Asyntasktool.execute(taskBackground);
                            } catch (JSONException e) {

                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        Log.v("loadingbugInfo", "Masuk -> checkAccount > onFailure");
                        Log.v("loadingbugInfo", "Masuk -> checkAccount > onFailure > error = "+error);
                        Log.v("loadingbugInfo", "Masuk -> checkAccount > onFailure > responseBody = "+ responseBody);
                        Log.v("loadingbugInfo", "Masuk -> checkAccount > onFailure > headers = "+headers);
                        Log.v("loadingbugInfo", "Masuk -> checkAccount > onFailure > statusCode = "+ statusCode);
                        // Status 0 means no HTTP response arrived, so only that case reports
                        // "nointernet". Any other failure status broadcasts nothing and the chain
                        // stops here.
                        if(statusCode==0)
                        {
                            Intent ints = new Intent("com.norrera.appjemaah.downloadservices");
                            ints.putExtra("type", "nointernet");
                            sendBroadcast(ints);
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
                        protected Void doInBackground(Void... params) {
                            parseJson(jObj);
                            return null;
                        }

                        public void parseJson(JSONObject jObj) {
                            Log.v("loadingbugInfo", "parseJson");
                            try {
                                Log.v("loadingbugInfo", "try");
                                // success is compared as a string. "1" stores the profile, "2"
                                // clears it and shows error_msg, and "0" triggers the
                                // "logoutterus" broadcast. Any other value changes nothing.
                                if (jObj.getString("success").equals("1")) {
                                    SharedPreferences.Editor editor = MainApplication.pref.edit();
                                    editor.putString("username", jObj.getString("username"));
                                    editor.putString("typeofuser", jObj.getString("typeofuser"));
                                    editor.putString("status", jObj.getString("status"));
                                    editor.putString("firstname", jObj.getString("firstname"));
                                    editor.putString("lastname", jObj.getString("lastname"));
                                    editor.putString("dob", jObj.getString("dob"));
                                    editor.putString("gender", jObj.getString("gender"));
                                    editor.putString("location", jObj.getString("location"));
                                    editor.putString("profileimg", jObj.getString("profileimg"));
                                    editor.putString("thumbnail", jObj.getString("thumbnail"));
                                    editor.putString("phonenumber", jObj.getString("phonenumber"));
                                    editor.putString("noPassport", jObj.getString("nopassport"));
                                    editor.putString("noIc", jObj.getString("noic"));
                                    editor.putString("noSaudi", jObj.getString("phonenumberarab"));
                                    // noMalaysia and phonenumber are both filled from the same
                                    // "phonenumber" key.
                                    editor.putString("noMalaysia", jObj.getString("phonenumber"));
                                    editor.putString("noWhatsapp", jObj.getString("phonenumberwassap"));
                                    editor.apply();
                                    Log.v("logAssignUsername", "EH DS");
                                } else if (jObj.getString("success").equals("2")) {
                                    // This clears every profile field, including the IC number
                                    // used by the next check.
                                    SharedPreferences.Editor editor = MainApplication.pref.edit();
                                    editor.putString("username", "");
                                    editor.putString("typeofuser", "");
                                    editor.putString("status", "");
                                    editor.putString("firstname", "");
                                    editor.putString("lastname", "");
                                    editor.putString("dob", "");
                                    editor.putString("gender", "");
                                    editor.putString("location", "");
                                    editor.putString("profileimg", "");
                                    editor.putString("thumbnail", "");
                                    editor.putString("phonenumber", "");
                                    editor.putString("previoususer", "");
                                    editor.putString("namaJemaah", "");
                                    editor.putString("noKtMaktab", "");
                                    editor.putString("noPassport", "");
                                    editor.putString("noIc", "");
                                    editor.putString("noSaudi", "");
                                    editor.putString("noMalaysia", "");
                                    editor.putString("noWhatsapp", "");
                                    editor.putString("currrentState", "");
                                    editor.apply();

                                    Log.v("logUsernameEmpty", "EHaji DownloadService success 2");
                                    Log.v("logoutds", "checkaccount");
                                    Toast.makeText(ctx, jObj.getString("error_msg"), Toast.LENGTH_LONG).show();


                                } else if (jObj.getString("success").equals("0")) {
                                    // The logout broadcast is sent from inside the database
                                    // executor. The AJDao is created there but is not kept.
                                    DatabaseManager.getInstance().executeQuery(new QueryExecutor() {

                                        @Override
                                        public void run(SQLiteDatabase db) {
                                            new AJDao(db, ctx);
                                            Intent intent = new Intent("com.norrera.appjemaah.mainactivity");
                                            intent.putExtra("action", "logoutterus");
                                            ctx.sendBroadcast(intent);
                                        }
                                    });
                                }
                                // "refreshAccount" is sent for every success value, including
                                // unknown ones. It is only skipped when parsing throws before this
                                // point.
                                Intent intent = new Intent("com.norrera.appjemaah.mainactivity");
                                intent.putExtra("action", "refreshAccount");
                                ctx.sendBroadcast(intent);

                                // apply() updates the in-memory preferences at once, so this reads
                                // the status written just above. After success "2" the status is
                                // "", which is not "Blocked", so the chain still continues when
                                // meonly is false.
                                if (!MainApplication.pref.getString("status", "").equals("Blocked")) {
                                    if (!meonly) {
                                        syncVisibilityControl(false);
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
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
     * This can be called without a service instance. The given context both builds the AJDao and
     * sends the "logout" broadcast, from within the database executor.
     */
    public static void cleardb(final Context ctx) {
        DatabaseManager.getInstance().executeQuery(new QueryExecutor() {

            @Override
            public void run(SQLiteDatabase db) {
                new AJDao(db, ctx);
                Intent intent = new Intent("com.norrera.appjemaah.mainactivity");
                intent.putExtra("action", "logout");
                ctx.sendBroadcast(intent);
            }
        });
    }

}
