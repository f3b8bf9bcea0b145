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
import com.norrera.appjemaah.models.AJBusListPecahan;
import com.norrera.appjemaah.models.AJICBus;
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
 * Background service that syncs bus data in a fixed chain of steps against one endpoint:
 * syncBusIC, then syncBusICList, then syncBusListPecahan, then syncHjPenerbangan. The "task"
 * parameter picks the step. Each step passes control to the next only when its meOnly is false.
 * With meOnly true, the chain stops after that step.
 */
public class AJDownloadService extends IntentService {

    /**
     * Static, so it is shared by every instance and step. Any successful response from any step
     * sets it to false. A failure leaves it unchanged.
     */
    public static Boolean syncUtama = false;

    /**
     * Shared by all steps and overwritten by every response body, so it only holds the latest one.
     */
    String json="";
    private Context ctx = this;

    private void syncBusIC(final Boolean meOnly){

        Log.v("loadingbugInfo", "Masuk -> syncBusIC");

        DatabaseManager.getInstance().executeQuery(new QueryExecutor() {

            @Override
            public void run(SQLiteDatabase db) {

                // When the preference is absent, an empty string is sent as noKt.
                String ktM = MainApplication.pref.getString("noKtMaktab","");
                AJDao dao = new AJDao(db,ctx.getApplicationContext());
                String ktNo = dao.getKtbyBus(ktM);

                RequestParams params;
                params = new RequestParams();
                params.put("task", "SYNCBUSIC");
                params.put("noKt", ktM);
                params.put("sessionid", MainApplication.pref.getString("sessionid", ""));
                params.put("loginsession", MainApplication.pref.getString("loginsession", ""));

                Log.v("AJdownloadBusIC", "" + ktNo);

                SyncHttpClient client = new SyncHttpClient();
                // The cookie store is backed by SharedPreferences, so cookies carry over between
                // steps and between runs of the app.
                client.setCookieStore(new PersistentCookieStore(ctx));
                // 20000 ms, which is 20 seconds.
                client.setTimeout(20000);

                Log.v("loadingbugInfo", "syncBusIC masuk db");
                // SyncHttpClient blocks, and its handler runs before post() returns. So a next
                // step started from onFailure runs its whole request inside this callback, and the
                // calls nest instead of returning.
                client.post("https://pilgrim-portal.example/webservice/ajAdminHmCentral.php",params,new AsyncHttpResponseHandler() {
                    private TaskBackground taskBackground;

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        Log.v("loadingbugInfo", "syncBusIC onSuccess");
                        syncUtama = false;

                        json = new String(responseBody);
                        Log.v("logsyncBusIC", "syncBusIC json = " + json);
                        if (json != null) {
                            JSONObject jObj = null;
                            try {
                                jObj = new JSONObject(json);
                                Log.v("logsyncBusIC", "syncBusIC jObj = " + jObj);
                                if (taskBackground != null) Asyntasktool.cancel(taskBackground);
                                taskBackground = new TaskBackground(ctx, jObj);
                                Asyntasktool.execute(taskBackground);

                            } catch (JSONException e) {
                                // The response was not valid JSON. The chain moves on without
                                // writing anything.
                                if(!meOnly)
                                syncBusICList(false);

                            }
                        } else {
                            if(!meOnly)
                            syncBusICList(false);
                            return;
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        Log.v("AJdownloadBucIC", "onFailure. error = " + error);
                        Log.v("AJdownloadBucIC", "onFailure. statusCode = " + statusCode);
                        Log.v("AJdownloadBucIC", "onFailure. headers = " + headers);
                        Log.v("AJdownloadBucIC", "onFailure. responseBody = " + responseBody);
                        // The next step is started before the "nointernet" broadcast below. With
                        // the blocking client, that step's request finishes before the broadcast
                        // is sent.
                        if(!meOnly)
                        syncBusICList(false);

                        // Status 0 means no HTTP response arrived at all, for example a timeout or
                        // refused connection. Only that case is reported as "nointernet". Errors
                        // with a real status code only fall through to the next step.
                        if (statusCode == 0) {
                            Intent intent = new Intent("com.norrera.appjemaah.downloadservices");
                            intent.putExtra("type", "nointernet");
                            sendBroadcast(intent);
                            return;
                        }
                    }

                    // Parses and writes to the database off the HTTP callback. It starts the next
                    // step itself when parsing ends, so onPostExecute has nothing to do.
                    class TaskBackground extends AsyncTask<Void,Void,Void> {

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
                        }

                        /**
                         * Expects "total", "results" (only when total is not "0") and "hasNext". A
                         * missing top-level key ends in the catch, which hands over to
                         * syncBusICList when meOnly is false.
                         */
                        public void parseJson(JSONObject jObj) {

                            Log.v("timetable", "3-" + jObj.toString());
                            Log.v("ajicBus", "parseJson");
                            try {

                                // getString coerces numbers, so "total" may arrive as 0 or "0".
                                // When it is "0", "results" is never read, so the response may
                                // leave it out.
                                final String total = jObj.getString("total");
                                if(!total.equals("0")) {
                                    final JSONArray data = jObj.getJSONArray("results");

                                    DatabaseManager.getInstance().executeQuery(new QueryExecutor() {

                                        public void run(final SQLiteDatabase db) {
                                            try {
                                                AJDao dao = new AJDao(db, ctx.getApplicationContext());
                                                for (int bil = 0; bil < data.length(); bil++) {
                                                    JSONObject o = data.getJSONObject(bil);

                                                    AJICBus dt = new AJICBus();
                                                    dt.setBcid(bil);
                                                    dt.setId(o.getInt("id"));
                                                    dt.setKt(o.getString("kt").trim());
                                                    dt.setPenerbangan(o.getString("penerbangan").trim());
                                                    dt.setJenis(o.getString("jenis").trim());
                                                    dt.setSector(o.getString("sector").trim());
                                                    dt.setLprnampergi(o.getString("lprnampergi").trim());
                                                    dt.setLprnampergiNama(o.getString("lprnampergiNama").trim());
                                                    dt.setLprnampergiJwtn(o.getString("lprnampergiJwtn").trim());
                                                    dt.setLprnamtiba(o.getString("lprnamtiba"));
                                                    dt.setLprnamtibaNama(o.getString("lprnamtibaNama"));
                                                    dt.setLprnamtibaJwtn(o.getString("lprnamtibaJwtn").trim());
                                                    dt.setLastupdate(o.getString("lastupdate"));
                                                    dt.setTmpId(o.getString("tmpId").trim());
                                                    dt.setReportby(o.getString("reportby"));
                                                    dt.setTime(o.getString("time"));
                                                    dt.setStatus(o.getInt("status"));
                                                    dt.setTimezone(o.getString("timezone"));
                                                    Log.v("syncBusIC", "id=" + o.getInt("id"));
                                                    // Insert when no row has this key, otherwise update.
                                                    // Repeating a sync therefore does not add a second
                                                    // row for the same key.
                                                    int ccount = dao.getIcBusCount(dt.getBcid());
                                                    if (ccount == 0) {
                                                        dao.addIcBus(dt);

                                                    } else {
                                                        dao.updateIcBus(dt);
                                                    }
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }

                                // Only the exact string "yes" fetches another page. Any other
                                // value ends paging. A missing key throws into the catch below,
                                // which still moves the chain on.
                                final String hasNext = jObj.getString("hasNext");
                                // The repeated request is identical and carries no page or offset.
                                // Which page comes back next is decided on the server side, for
                                // example through the session values or the persisted cookies.
                                if(hasNext.equals("yes")){
                                    syncBusIC(meOnly);
                                }else{
                                    if(!meOnly)
                                    syncBusICList(false);
                                }

                            } catch (JSONException e) {
                                if(!meOnly)
                                syncBusICList(false);

                                e.printStackTrace();
                            }

                        }
                    }
                });
            }
        });

    }

    /**
     * Second step. Sends both the maktab and return numbers, stores four bus values in preferences
     * when success is "1", and then pages or hands over to syncBusListPecahan.
     */
    private void syncBusICList(final Boolean meOnly){

        Log.v("loadingbugInfo", "Masuk -> syncBusICList");

        DatabaseManager.getInstance().executeQuery(new QueryExecutor() {

            @Override
            public void run(SQLiteDatabase db) {

                // Missing preferences are sent as empty strings.
                String ktMkb = MainApplication.pref.getString("noKtMaktab","");
                String ktbl = MainApplication.pref.getString("ktBalik","");
                AJDao dao = new AJDao(db,ctx.getApplicationContext());
                dao.getKtbyBus(ktMkb);

                RequestParams params;
                params = new RequestParams();
                params.put("task", "SYNBUSTIBAMEKAH");
                params.put("noKt", ktMkb);
                params.put("noKtbalik", ktbl);
                params.put("sessionid", MainApplication.pref.getString("sessionid", ""));
                params.put("loginsession", MainApplication.pref.getString("loginsession", ""));

                SyncHttpClient client = new SyncHttpClient();
                client.setCookieStore(new PersistentCookieStore(ctx));
                client.setTimeout(20000);

                Log.v("loadingbugInfo", "syncBusICList masuk db");
                client.post("https://pilgrim-portal.example/webservice/ajAdminHmCentral.php",params,new AsyncHttpResponseHandler() {
                    private TaskBackground taskBackground;

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        Log.v("loadingbugInfo", "syncBusICList onSuccess");
                        syncUtama = false;

                        json = new String(responseBody);
                        Log.v("logsyncBusICList", "syncBusICList json = " + json);
                        if (json != null) {
                            JSONObject jObj = null;
                            try {
                                jObj = new JSONObject(json);
                                if (taskBackground != null) Asyntasktool.cancel(taskBackground);
                                taskBackground = new TaskBackground(ctx, jObj);
                                Asyntasktool.execute(taskBackground);
                            } catch (JSONException e) {
                                if(!meOnly)
                                syncBusListPecahan(false);

                            }
                        } else {
                            if(!meOnly)
                            syncBusListPecahan(false);
                            return;
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        Log.v("AJdownloadPengumuman", "onFailure. error = " + error);
                        Log.v("AJdownloadPengumuman", "onFailure. statusCode = " + statusCode);
                        Log.v("AJdownloadPengumuman", "onFailure. headers = " + headers);
                        Log.v("AJdownloadPengumuman", "onFailure. responseBody = " + responseBody);

                        if(!meOnly)
                        syncBusListPecahan(false);

                        if (statusCode == 0) {
                            Intent intent = new Intent("com.norrera.appjemaah.downloadservices");
                            intent.putExtra("type", "nointernet");
                            sendBroadcast(intent);
                            return;
                        }
                    }

                    class TaskBackground extends AsyncTask<Void,Void,Void> {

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
                        }

                        /**
                         * Expects "success" and "hasNext". When success is "1", it also expects
                         * "id" and the four bus fields.
                         */
                        public void parseJson(JSONObject jObj) {

                            Log.v("timetable", "3-" + jObj.toString());

                            // deleteBusICList runs before "success" is checked. It therefore also
                            // runs when success is not "1", or when a later key is missing and the
                            // catch block takes over.
                            DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
                                @Override
                                public void run(SQLiteDatabase db) {
                                    AJDao dao = new AJDao(db,ctx.getApplicationContext());
                                    dao.deleteBusICList();
                                }
                            });

                            try {

                                DatabaseManager.getInstance().executeQuery(new QueryExecutor() {

                                    public void run(final SQLiteDatabase db) {

                                        AJDao dao = new AJDao(db,ctx.getApplicationContext());
                                        dao.deleteBusICList();

                                    }
                                });
                                final String success = jObj.getString("success");
                                if(success.equals("1")) {

                                    // Every getString below throws if its key is absent, and this
                                    // includes "id", which is only logged. One missing key skips
                                    // apply(), so none of the four stored values change.
                                    Log.d("busic",jObj.getString("id"));
                                    Log.d("busic",jObj.getString("basberlepasfasa1"));
                                    Log.d("busic",jObj.getString("bastibafasa1"));
                                    Log.d("busic",jObj.getString("basberlepasfasa2"));
                                    Log.d("busic",jObj.getString("bastibafasa2"));
                                    SharedPreferences.Editor ed = MainApplication.pref.edit();
                                    ed.putString("basberlepasfasa1", jObj.getString("basberlepasfasa1"));
                                    ed.putString("bastibafasa1", jObj.getString("bastibafasa1"));
                                    ed.putString("basberlepasfasa2", jObj.getString("basberlepasfasa2"));
                                    ed.putString("bastibafasa2", jObj.getString("bastibafasa2"));
                                    // apply() updates the in-memory preferences at once and writes
                                    // to disk asynchronously.
                                    ed.apply();

                                }


                                final String hasNext = jObj.getString("hasNext");
                                // Only "yes" repeats this step. Anything else hands over when
                                // meOnly is false.
                                if(hasNext.equals("yes")){
                                    syncBusICList(meOnly);
                                }else{
                                    if(!meOnly)
                                    syncBusListPecahan(false);
                                }


                            } catch (JSONException e) {

                                if(!meOnly)
                                syncBusListPecahan(false);


                                e.printStackTrace();
                            }

                        }
                    }
                });
            }
        });
    }

    /**
     * Third step. Upserts each result row into the local table, then hands over to
     * syncHjPenerbangan when meOnly is false.
     */
    private void syncBusListPecahan(final Boolean meOnly){

        Log.v("loadingbugInfo", "Masuk -> syncBusListPecahan");

        DatabaseManager.getInstance().executeQuery(new QueryExecutor() {

            @Override
            public void run(SQLiteDatabase db) {

                String ktMkb2 = MainApplication.pref.getString("noKtMaktab","");
                AJDao dao = new AJDao(db,ctx.getApplicationContext());
                dao.getKtbyBus(ktMkb2);

                RequestParams params;
                params = new RequestParams();
                params.put("task", "SYNCBUSLISTPECAHAN");
                params.put("noKt", ktMkb2);
                params.put("sessionid", MainApplication.pref.getString("sessionid", ""));
                params.put("loginsession", MainApplication.pref.getString("loginsession", ""));

                SyncHttpClient client = new SyncHttpClient();
                client.setCookieStore(new PersistentCookieStore(ctx));
                client.setTimeout(20000);

                Log.v("loadingbugInfo", "syncBusListPecahan masuk db");
                client.post("https://pilgrim-portal.example/webservice/ajAdminHmCentral.php",params,new AsyncHttpResponseHandler() {
                    private TaskBackground taskBackground;

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        Log.v("loadingbugInfo", "syncBusListPecahan onSuccess");
                        syncUtama = false;

                        json = new String(responseBody);
                        Log.v("logsyncBusListPecahan", "syncBusListPecahan json = " + json);
                        if (json != null) {
                            JSONObject jObj = null;
                            try {
                                jObj = new JSONObject(json);
                                if (taskBackground != null) Asyntasktool.cancel(taskBackground);
                                taskBackground = new TaskBackground(ctx, jObj);
                                Asyntasktool.execute(taskBackground);
                            } catch (JSONException e) {
                                if(!meOnly)
                                syncHjPenerbangan(false);

                            }
                        } else {
                            if(!meOnly)
                            syncHjPenerbangan(false);
                            return;
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        Log.v("AJdownloadPengumuman", "onFailure. error = " + error);
                        Log.v("AJdownloadPengumuman", "onFailure. statusCode = " + statusCode);
                        Log.v("AJdownloadPengumuman", "onFailure. headers = " + headers);
                        Log.v("AJdownloadPengumuman", "onFailure. responseBody = " + responseBody);

                        if(!meOnly)
                        syncHjPenerbangan(false);

                        if (statusCode == 0) {
                            Intent intent = new Intent("com.norrera.appjemaah.downloadservices");
                            intent.putExtra("type", "nointernet");
                            sendBroadcast(intent);
                            return;
                        }
                    }

                    class TaskBackground extends AsyncTask<Void,Void,Void> {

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
                        }

                        /**
                         * Expects "total", "hasNext" and, unless total is "0", "results". Each row
                         * needs every field read below, or the loop stops at that row.
                         */
                        public void parseJson(JSONObject jObj) {

                            Log.v("timetable", "3-" + jObj.toString());
                            try {

                                // getString coerces numbers, so "total" may arrive as 0 or "0".
                                // When it is "0", "results" is never read and may be absent.
                                final String total = jObj.getString("total");
                                if(!total.equals("0")) {
                                    final JSONArray data = jObj.getJSONArray("results");

                                    DatabaseManager.getInstance().executeQuery(new QueryExecutor() {

                                        public void run(final SQLiteDatabase db) {
                                            try {
                                                AJDao dao = new AJDao(db, ctx.getApplicationContext());
                                                for (int bil = 0; bil < data.length(); bil++) {
                                                    JSONObject o = data.getJSONObject(bil);

                                                    AJBusListPecahan dt = new AJBusListPecahan();
                                                    dt.setId(o.getInt("id"));
                                                    dt.setKump(o.getString("kump"));
                                                    dt.setBangunan(o.getString("bangunan").trim());
                                                    dt.setMaktab(o.getString("maktab").trim());
                                                    dt.setBil(o.getInt("bil"));
                                                    dt.setListId(o.getString("listId").trim());
                                                    dt.setBusIcId(o.getString("busIcId").trim());
                                                    dt.setLastupdate(o.getString("lastupdate").trim());
                                                    dt.setTmpId(o.getString("tmpId").trim());
                                                    dt.setReportby(o.getString("reportby").trim());
                                                    dt.setTime(o.getString("time"));
                                                    dt.setStatus(o.getString("status"));
                                                    dt.setTimezone(o.getString("timezone").trim());
                                                    // Keyed on the server "id". Re-sending the same id
                                                    // updates the stored row instead of adding a
                                                    // duplicate.
                                                    int ccount = dao.getBusListPecahanCount(dt.getId());
                                                    if (ccount == 0) {
                                                        Log.v("BusListPecahanCount", "count=" + dao.getBusListPecahanCount(dt.getId()));
                                                        dao.addBusListPecahan(dt);

                                                    } else {
                                                        Log.v("BusListPecahanCount", "count=" + dao.getBusListPecahanCount(dt.getId()));
                                                        dao.updateBusListPecahan(dt);
                                                    }
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }

                                final String hasNext = jObj.getString("hasNext");
                                if(hasNext.equals("yes")){
                                    syncWfpenerbangan(meOnly);
                                }else{
                                    // Any value other than "yes" ends this step and hands over
                                    // when meOnly is false.
                                    if(!meOnly)
                                    syncHjPenerbangan(false);
                                }

                            } catch (JSONException e) {
                                if(!meOnly)
                                syncHjPenerbangan(false);

                                e.printStackTrace();
                            }

                        }
                    }
                });
            }
        });
    }

}
