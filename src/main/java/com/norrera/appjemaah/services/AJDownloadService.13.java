package com.norrera.appjemaah.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import com.norrera.appjemaah.MainApplication;
import com.norrera.appjemaah.database.AJDao;
import com.norrera.appjemaah.models.AJSoy;
import com.norrera.appjemaah.models.AJWfPenerbangan;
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
 * This service downloads SOY records and then flight records from the web service, one page per
 * request, and stores them through AJDao. Each stage starts the next when it finishes.
 */
public class AJDownloadService extends IntentService {

    /**
     * This is shared across all instances. Both success handlers set it to false.
     */
    public static Boolean syncUtama = false;
    /**
     * This holds the body of the latest reply. Each successful request overwrites it.
     */
    String json = "";
    /**
     * The service itself serves as the Context for the DAO, the cookie store and the broadcasts.
     */
    private Context ctx=this;


/*
* SAVE SOY INFO
*  */
private void syncSOY(final Boolean meOnly) {
        // This fetches SOY pages for the stored trip numbers. When meOnly is false, it continues
        // into syncWfpenerbangan once paging ends or a step fails.
        Log.v("loadingbugInfo", "Masuk -> syncSoy");


        // The request is built and sent from inside the query block, because the last-modified
        // value comes from the database.
        DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
            @Override
            public void run(SQLiteDatabase db) {

                /*
                *
                * KT MAKTAB & KT BALIK
                * */

                String noKt = "";
                // The trip number sent to the server is capped at its first four characters. For
                // example, "123456" becomes "1234", while "12" or an empty preference passes
                // through unchanged.
                if (MainApplication.pref.getString("noKtMaktab", "").length() > 4) {
                    noKt = MainApplication.pref.getString("noKtMaktab", "").substring(0, 4);
                    Log.d("tesetsad", " asd substring" + noKt);
                } else
                    noKt = MainApplication.pref.getString("noKtMaktab", "");

                String ktBalik = "";

                // The same four-character cap applies to the return trip number, so "98765" is
                // sent as "9876".
                if (MainApplication.pref.getString("ktBalik", "").length() > 4) {
                    ktBalik = MainApplication.pref.getString("ktBalik", "").substring(0, 4);
                } else
                    ktBalik = MainApplication.pref.getString("ktBalik", "");


                AJDao dao = new AJDao(db, ctx.getApplicationContext());
                String lastModified = dao.getSoyLastModified();

                RequestParams params = new RequestParams();
                params.put("task", "SYNCSOY");
                params.put("sessionid", MainApplication.pref.getString("sessionid", ""));
                params.put("loginsession", MainApplication.pref.getString("loginsession", ""));

                Log.v("AJdownloadSoy", "lastModified = " + lastModified);
                Log.v("AJdownloadSoy", "noKt " + noKt);


                // When the DAO returns null, none of lastmodified, noKt or noKtBalik are added,
                // and the request carries only task and session values. An empty string is sent as
                // "0" together with both trip numbers.
                if (lastModified != null) {
                    if (lastModified.length() > 0) {
                        params.put("lastmodified", lastModified);
                        params.put("noKt", noKt);
                        params.put("noKtBalik", ktBalik);
                    } else {
                        params.put("lastmodified", "0");
                        params.put("noKt", noKt);
                        params.put("noKtBalik", ktBalik);

                    }
                }

                SyncHttpClient client = new SyncHttpClient();
                // Cookies persist between runs and are shared by both syncs, since both build the
                // store from the same Context.
                PersistentCookieStore myCookieStore = new PersistentCookieStore(ctx);
                client.setCookieStore(myCookieStore);
                // The timeout is set in milliseconds: 20000 is 20 seconds.
                client.setTimeout(20000);

                Log.v("loadingbugInfo", "syncSoy masuk db");
                // Parsing runs off the HTTP callback through an AsyncTask. meOnly is captured from
                // the enclosing call so that paging keeps the same mode.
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

                    @Override
                    protected void onPostExecute(Void result) {

                    }

                    public void parseJson(JSONObject json) {
                        Log.v("timetable", "3-" + json.toString());


                        // The rows are written inside their own query block, separate from the one
                        // that sent the request.
                        DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
                            @Override
                            public void run(SQLiteDatabase db) {

                                AJDao dao = new AJDao(db, ctx.getApplicationContext());

                                // Any missing key ends the loop at that row. Rows already written
                                // in this page stay stored.
                                try {

                                    String total = json.getString("total");
                                    // total is compared as text, so only the exact string "0"
                                    // counts as empty. A value like "00" goes on to read results.
                                    if (!total.equals("0")) {

                                        JSONArray results = json.getJSONArray("results");

                                            for (int i = 0; i < results.length(); i++) {

                                                JSONObject jObj  = results.getJSONObject(i);

                                            AJSoy soy = new AJSoy();

                                            soy.setNo_kt(jObj.getString("no_kt").trim());
                                            soy.setSektor(jObj.getString("sektor").trim());
                                            soy.setTkhblpsf1_ta(jObj.getString("tkhblpsf1_ta").trim());
                                            soy.setTkhblpsf1_ts(jObj.getString("tkhblpsf1_ts").trim());
                                            soy.setJtiba_jd_dr_ta_ta(jObj.getString("jtiba_jd_dr_ta_ta").trim());
                                            soy.setJtiba_jd_dr_ta_Ts(jObj.getString("jtiba_jd_dr_ta_Ts").trim());
                                            soy.setJtiba_mk_dr_jd_ta(jObj.getString("jtiba_mk_dr_jd_ta").trim());
                                            soy.setJtiba_mk_dr_jd_ts(jObj.getString("jtiba_mk_dr_jd_ts").trim());
                                            soy.setJbagasi_ke_md_ta(jObj.getString("jbagasi_ke_md_ta").trim());
                                            soy.setJbagasi_ke_md_ts(jObj.getString("jbagasi_ke_md_ts").trim());
                                            soy.setMtiba_md_dr_ta_ta(jObj.getString("mtiba_md_dr_ta_ta").trim());
                                            soy.setMtiba_md_dr_ta_ts(jObj.getString("mtiba_md_dr_ta_ts").trim());
                                            soy.setMtolak_mk_dr_mdta(jObj.getString("mtolak_mk_dr_mdta").trim());
                                            soy.setMtolak_mk_dr_mdts(jObj.getString("mtolak_mk_dr_mdts").trim());
                                            soy.setMtiba_mk_dr_md_ta(jObj.getString("mtiba_mk_dr_md_ta").trim());
                                            soy.setMtiba_mk_dr_md_ts(jObj.getString("mtiba_mk_dr_md_ts").trim());
                                            soy.setMbagasi_ke_jd_ta(jObj.getString("mbagasi_ke_jd_ta").trim());
                                            soy.setMbagasi_ke_jd_ts(jObj.getString("mbagasi_ke_jd_ts").trim());
                                            soy.setTawaf_ta(jObj.getString("tawaf_ta").trim());
                                            soy.setTawaf_ts(jObj.getString("tawaf_ts").trim());
                                            soy.setNaik_bas_ta(jObj.getString("naik_bas_ta").trim());
                                            soy.setNaik_bas_ts(jObj.getString("naik_bas_ts").trim());
                                            soy.setJbtolak_ke_md_ta(jObj.getString("jbtolak_ke_md_ta").trim());
                                            soy.setJbtolak_ke_md_ts(jObj.getString("jbtolak_ke_md_ts").trim());
                                            soy.setJtiba_md_dr_mk_ta(jObj.getString("jtiba_md_dr_mk_ta").trim());
                                            soy.setJtiba_md_dr_mk_ts(jObj.getString("jtiba_md_dr_mk_ts").trim());
                                            soy.setJtkhlprdirif2mdta(jObj.getString("jtkhlprdirif2mdta").trim());
                                            soy.setJtkhlprdirif2mdts(jObj.getString("jtkhlprdirif2mdts").trim());
                                            soy.setMbtolak_ke_jd_ta(jObj.getString("mbtolak_ke_jd_ta").trim());
                                            soy.setMbtolak_ke_jd_ts(jObj.getString("mbtolak_ke_jd_ts").trim());
                                            soy.setMtkhlprdirif2jdta(jObj.getString("mtkhlprdirif2jdta").trim());
                                            soy.setMtkhlprdirif2jdts(jObj.getString("mtkhlprdirif2jdts").trim());
                                            soy.setTkhblepasf2_ta(jObj.getString("tkhblepasf2_ta").trim());
                                            soy.setTkhblepasf2_ts(jObj.getString("tkhblepasf2_ts").trim());
                                            soy.setSts_proses1(jObj.getString("sts_proses1").trim());
                                            soy.setSts_proses2(jObj.getString("sts_proses2").trim());
                                            soy.setCatatan(jObj.getString("catatan").trim());
                                            soy.setJmd_brlps_ke_mkta(jObj.getString("jmd_brlps_ke_mkta").trim());
                                            soy.setJmd_brlps_ke_mkts(jObj.getString("jmd_brlps_ke_mkts").trim());
                                            soy.setJmk_brlps_ke_mdta(jObj.getString("jmk_brlps_ke_mdta").trim());
                                            soy.setJmk_brlps_ke_mdts(jObj.getString("jmk_brlps_ke_mdts").trim());
                                            soy.setId_pengujud(jObj.getString("id_pengujud").trim());
                                            soy.setTkh_pengujud(jObj.getString("tkh_pengujud").trim());
                                            soy.setId_kemaskini(jObj.getString("id_kemaskini").trim());
                                            soy.setTkh_kemaskini(jObj.getString("tkh_kemaskini").trim());
                                            soy.setStatus_rekod(jObj.getString("status_rekod").trim());


                                            // Rows are upserted by no_kt. If a page repeats a
                                            // no_kt, the later entry overwrites the earlier one.
                                            if (dao.getSoyRecordsCount(soy.getNo_kt()) == 0) {
                                                dao.addSoy(soy);
                                            } else {
                                                dao.updateSoy(soy);

                                            }

                                            // This runs after the insert or update for the same
                                            // no_kt, so it sees the row that was just written.
                                            if (!dao.getAllSoy().contains(soy.getNo_kt())) {
                                                dao.deleteSoyByKt(soy.getNo_kt());
                                            }

                                        }


                                    } else {

                                        // A reply with total "0" clears every stored SOY row, not
                                        // only those for this trip.
                                        dao.deleteSoy();
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        });

                        // Paging runs outside the query block, so it happens even if a row above
                        // failed to parse. The same request is sent again while hasNext is exactly
                        // "yes". Otherwise the chain moves to flight data, unless meOnly is true.
                        try {
                            if (json.getString("hasNext").equals("yes")) {
                                syncSOY(meOnly);
                            } else {
                                if (meOnly==false)
                                syncWfpenerbangan(false);
                            }
                        } catch (JSONException e) {
                            // A reply without hasNext still moves the chain on, so the later syncs
                            // are not stalled by a malformed page.
                            if (meOnly==false)
                            syncWfpenerbangan(false);
                            e.printStackTrace();
                        }

                    }

                }


                AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
                    private TaskBackground taskBackground;;


                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        Log.v("loadingbugInfo", "syncSoy onSuccess");
                        // The flag is cleared only on success. A failed request leaves syncUtama
                        // as it was.
                        syncUtama = false;
                        // The body is decoded with the platform default charset.
                        json = new String(responseBody);
                        Log.v("logSoyCountdown", "Soy json = " + json);

                        if (json != null) {
                            JSONObject jObj;
                            try {
                                jObj = new JSONObject(json);
                                // Each handler keeps one task. A newer reply cancels the earlier
                                // parse before starting its own.
                                if (taskBackground != null) {
                                    Asyntasktool.cancel(taskBackground);
                                }
                                taskBackground = new TaskBackground(ctx, jObj);
                                Asyntasktool.execute(taskBackground);

                            } catch (JSONException e) {
                                if (meOnly==false)
                                syncWfpenerbangan(false);
                            }
                        } else {
                            Log.v("logSoyCountdown", "takde");
                            if (meOnly==false)
                            syncWfpenerbangan(false);
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        Log.v("AJdownloadSoy", "onFailure. error = " + error);
                        Log.v("AJdownloadSoy", "onFailure. statusCode = " + statusCode);
                        Log.v("AJdownloadSoy", "onFailure. headers = " + headers);
                        Log.v("AJdownloadSoy", "onFailure. responseBody = " + responseBody);
                        // The chain continues even when this request fails, so one network error
                        // does not stop the later syncs.
                        if (meOnly==false)
                        syncWfpenerbangan(false);
                        // A status of 0 means no HTTP reply came back at all. Only then are
                        // listeners told there is no internet.
                        if (statusCode == 0) {
                            Intent intentAJ = new Intent("com.norrera.appjemaah.downloadservices");
                            intentAJ.putExtra("type", "nointernet");
                            sendBroadcast(intentAJ);
                        }
                    }
                };

                client.post("https://hajj-portal.example/webservice/ajAdminHmCentral.php", params, handler);
            }
        });

    }


/*
* SAVE WFPENERBANGAN INFO
*  */
private void syncWfpenerbangan(final Boolean meOnly) {
        // This fetches flight pages for the stored trip number. When meOnly is false, it continues
        // into syncBusIC once paging ends or a step fails.
        Log.v("loadingbugInfo", "Masuk -> syncWfpenerbangan");



        DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
            @Override
            public void run(SQLiteDatabase db) {
                // This uses the full stored trip number, without the four-character cap applied in
                // syncSOY.
                String noKt = MainApplication.pref.getString("noKtMaktab", "");
                AJDao dao = new AJDao(db, ctx.getApplicationContext());
                dao.getKtpenerbangan(noKt);

                RequestParams params = new RequestParams();
                params.put("task", "SYNCWFPENERBANGAN");
                params.put("noKt", noKt);
                params.put("sessionid", MainApplication.pref.getString("sessionid", ""));
                params.put("loginsession", MainApplication.pref.getString("loginsession", ""));


                SyncHttpClient client = new SyncHttpClient();
                PersistentCookieStore myCookieStore = new PersistentCookieStore(ctx);
                client.setCookieStore(myCookieStore);
                client.setTimeout(20000);

                Log.v("loadingbugInfo", "syncWfpenerbangan masuk db");


                // This mirrors the SOY task, except that the JSON array is read before the query
                // block and captured as final.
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

                    @Override
                    protected void onPostExecute(Void result) {

                    }

                    public void parseJson(JSONObject json) {
                        Log.v("timetable", "3-" + json.toString());


                        try {

                            String total = json.getString("total");
                            // Unlike SOY, a zero total here writes nothing and deletes nothing,
                            // and paging still checks hasNext.
                            if (!total.equals("0")) {

                                final JSONArray data = json.getJSONArray("results");

                                Log.v("loadingBugInfo", "" + json.toString());

                                DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
                                    @Override
                                    public void run(SQLiteDatabase db) {

                                        AJDao dao = new AJDao(db, ctx.getApplicationContext());

                                        try {

                                            for (int i = 0; i < data.length(); i++) {
                                                JSONObject jObj = data.getJSONObject(i);

                                                AJWfPenerbangan wf = new AJWfPenerbangan();

                                                wf.setWfpenerbangan_no_kt(jObj.getString("wfpenerbangan_no_kt").trim());
                                                wf.setWfpenerbangan_fasa(jObj.getString("wfpenerbangan_fasa").trim());
                                                wf.setWfpenerbangan_sts_mq(jObj.getString("wfpenerbangan_sts_mq").trim());
                                                wf.setWfpenerbangan_jns_pnrbgn(jObj.getString("wfpenerbangan_jns_pnrbgn").trim());
                                                wf.setWfpenerbangan_airlines(jObj.getString("wfpenerbangan_airlines").trim());
                                                wf.setWfpenerbangan_no_pnrbgn(jObj.getString("wfpenerbangan_no_pnrbgn").trim());
                                                wf.setWfpenerbangan_butiran(jObj.getString("wfpenerbangan_butiran").trim());
                                                wf.setWfpenerbangan_tarikh(jObj.getString("wfpenerbangan_tarikh").trim());
                                                wf.setwFpenerbangan_masa(jObj.getString("wFpenerbangan_masa").trim());
                                                // jam, minit and count are read with getInt. A value
                                                // that is not numeric throws, and the remaining rows
                                                // of this page are skipped.
                                                wf.setWfpenerbangan_jam(jObj.getInt("wfpenerbangan_jam"));
                                                wf.setWfpenerbangan_minit(jObj.getInt("wfpenerbangan_minit"));
                                                wf.setWfpenerbangan_sts(jObj.getString("wfpenerbangan_sts").trim());
                                                wf.setCount(jObj.getInt("count"));


                                                Log.v("loadingBugInfo", "fasa " + wf.getWfpenerbangan_fasa());

                                                // Flight rows are upserted by the pair no_kt plus
                                                // fasa, so one trip can hold one row per phase.
                                                if (dao.getWfPenerbangangCount(wf.getWfpenerbangan_no_kt(), wf.getWfpenerbangan_fasa()) == 0) {
                                                    dao.addWfPenerbangang(wf);
                                                } else {
                                                    dao.updateWfPenerbangang(wf);
                                                }


                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                });


                            }


                            // The request is repeated while hasNext is "yes". On the last page the
                            // chain passes to syncBusIC with meOnly false, so that step runs its
                            // own follow-on.
                            if (json.getString("hasNext").equals("yes")) {

                                syncWfpenerbangan(meOnly);

                            } else {
                                if (meOnly==false)
                                syncBusIC(false);


                            }

                        } catch (JSONException e) {
                            if (meOnly==false)
                                syncBusIC(false);

                            e.printStackTrace();
                        }


                    }

                }


                AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
                    private TaskBackground taskBackground;;



                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        Log.v("loadingbugInfo", "syncWfpenerbangan onSuccess");
                        syncUtama = false;
                        json = new String(responseBody);
                        Log.v("logWfpenerbangan", "Wfpenerbangan json = " + json);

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
                                if (meOnly==false)
                                    syncBusIC(false);
                            }
                        } else {
                            Log.v("logWfpenerbangan", "takde");
                            if (meOnly==false)
                                syncBusIC(false);

                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        Log.v("AJdownloadPengumuman", "onFailure. error = " + error);
                        Log.v("AJdownloadPengumuman", "onFailure. statusCode = " + statusCode);
                        Log.v("AJdownloadPengumuman", "onFailure. headers = " + headers);
                        Log.v("AJdownloadPengumuman", "onFailure. responseBody = " + responseBody);
                        // As with SOY, a failure still hands over to syncBusIC before the
                        // no-internet broadcast.
                        if (meOnly==false)
                            syncBusIC(false);
                        if (statusCode == 0) {
                            Intent intentAJ = new Intent("com.norrera.appjemaah.downloadservices");
                            intentAJ.putExtra("type", "nointernet");
                            sendBroadcast(intentAJ);
                        }
                    }
                };
                client.post("https://hajj-portal.example/webservice/ajAdminHmCentral.php", params, handler);
            }
        });

    }
}
