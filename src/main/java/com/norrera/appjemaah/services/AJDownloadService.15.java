package com.norrera.appjemaah.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import com.norrera.appjemaah.MainApplication;
import com.norrera.appjemaah.database.AJDao;
import com.norrera.appjemaah.models.AJAktivityMasyair;
import com.norrera.appjemaah.models.AJTempatLapor;
import com.norrera.appjemaah.models.AjHjPenerbangan;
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
 * IntentService that pulls three data sets from the web service (flights, masyair activities,
 * reporting places) and upserts them into local SQLite. Each sync posts session values from
 * preferences, parses the reply on an AsyncTask, and then chooses the next call from "hasNext" and
 * meOnly.
 */
public class AJDownloadService extends IntentService {

    /**
     * Static, so it is shared by every instance of the service. Any successful HTTP reply clears
     * it, even one whose body later fails to parse.
     */
    public static Boolean syncUtama = false;
    /**
     * Shared by all three syncs and overwritten by every reply, so it only ever holds the most
     * recent body.
     */
    String json = "";
    /**
     * The service itself is the Context passed to the cookie store and the background tasks.
     */
    private Context ctx = this;

    /**
     * Fetches flight records for the stored ktBalik/noKtMaktab. When meOnly is false, the last
     * page, a parse error or an HTTP failure continues the chain with syncSoalSelidik(false). When
     * it is true, nothing follows except further pages.
     */
    private void syncHjPenerbangan(final Boolean meOnly) {
        Log.v("loadingbugInfo", "Masuk -> hjpenerbangan");

        // SyncHttpClient blocks until its response handler has run, so the request and its
        // callback both run inside this run() call.
        DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
            @Override
            public void run(SQLiteDatabase db) {
                // Missing preferences fall back to "", and the request is still sent with empty
                // values.
                String ktBalik = MainApplication.pref.getString("ktBalik", "");
                String noKtMaktab = MainApplication.pref.getString("noKtMaktab", "");
                new AJDao(db, ctx.getApplicationContext());

                RequestParams params = new RequestParams();
                Log.v("loadingbugInfo", "SYNCHJPENERBANGAN masuk db " + noKtMaktab);
                params.put("task", "SYNCHJPENERBANGAN");
                params.put("noKt", noKtMaktab);
                params.put("noKtbalik", ktBalik);
                params.put("sessionid", MainApplication.pref.getString("sessionid", ""));
                params.put("loginsession", MainApplication.pref.getString("loginsession", ""));

                SyncHttpClient client = new SyncHttpClient();
                // The loopj PersistentCookieStore keeps cookies in SharedPreferences, so server
                // cookies carry over between requests and service runs.
                client.setCookieStore(new PersistentCookieStore(ctx));
                // Milliseconds: 20000 is 20 s for both connect and socket reads.
                client.setTimeout(20000);
                Log.v("loadingbugInfo", "SYNCHJPENERBANGAN masuk db");
                client.post("https://sync.example/webservice/ajAdminHmCentral.php", params, new AsyncHttpResponseHandler() {
                    // Each post gets a new handler, so this field is null on the first onSuccess.
                    // The cancel below only acts if the same handler succeeds twice.
                    private TaskBackground taskBackground;

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        Log.v("loadingbugInfo", "SYNCHJPENERBANGAN onSuccess");
                        syncUtama = false;
                        // Decoded with the platform default charset, which is UTF-8 on Android.
                        json = new String(responseBody);
                        Log.v("SYNCHJPENERBANGAN", "SYNCHJPENERBANGAN json = " + json);
                        if (json != null) {
                            JSONObject jObj = null;
                            try {
                                // A body that is not a JSON object lands in the catch. No rows are
                                // written, and the chain moves on as if the sync had ended.
                                jObj = new JSONObject(json);
                                if (taskBackground != null) {
                                    Asyntasktool.cancel(taskBackground);
                                }
                                taskBackground = new TaskBackground(ctx, jObj);
                                // Parsing and the database writes happen on the AsyncTask, not on
                                // the HTTP callback thread.
                                Asyntasktool.execute(taskBackground);
                            } catch (JSONException jsonException) {
                                if (!meOnly) {
                                    syncSoalSelidik(false);
                                }
                            }
                        } else {
                            if (!meOnly)
                                syncSoalSelidik(false);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        Log.v("SYNCHJPENERBANGAN", "onFailure. error = " + error);
                        Log.v("SYNCHJPENERBANGAN", "onFailure. statusCode = " + statusCode);
                        Log.v("SYNCHJPENERBANGAN", "onFailure. headers = " + headers);
                        Log.v("SYNCHJPENERBANGAN", "onFailure. responseBody = " + responseBody);

                        // Runs before the no-internet broadcast, so the next sync starts even when
                        // the device is offline.
                        if (!meOnly)
                            syncSoalSelidik(false);

                        // loopj reports status 0 when no HTTP response arrived at all, for example
                        // on a connection failure or timeout. Receivers of this action get
                        // "nointernet" whatever meOnly is.
                        if (statusCode == 0) {
                            Intent intent = new Intent("com.norrera.appjemaah.downloadservices");
                            intent.putExtra("type", "nointernet");
                            sendBroadcast(intent);
                        }
                    }

                    // Parses one page of flight results and upserts each row, then decides whether
                    // to fetch the next page.
                    class TaskBackground extends AsyncTask<Void, Void, Void> {

                        private JSONObject jObj;
                        private Context ctx;

                        public TaskBackground(Context context, JSONObject splitStr) {
                            this.ctx = context;
                            this.jObj = splitStr;
                        }

                        @Override
                        protected Void doInBackground(Void... arg0) {
                            parseJson(jObj);
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                        }

                        public void parseJson(JSONObject jObj) {
                            Log.v("timetable", "3-" + jObj.toString());
                            try {
                                // getString also turns a numeric 0 into "0", so both forms skip
                                // the write. "hasNext" is still read either way.
                                if (!jObj.getString("total").equals("0")) {
                                    final JSONArray data = jObj.getJSONArray("results");

                                    // Every row on the page is written inside one executeQuery
                                    // callback, through a single AJDao.
                                    DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
                                        @Override
                                        public void run(SQLiteDatabase db) {
                                            try {
                                                AJDao ajdao = new AJDao(db, ctx.getApplicationContext());
                                                for (int i = 0; i < data.length(); i++) {
                                                    JSONObject result = data.getJSONObject(i);
                                                    AjHjPenerbangan ajP = new AjHjPenerbangan();
                                                    // Every key below is required. A missing key throws
                                                    // JSONException, which stops the rest of this page,
                                                    // while rows already saved stay. trim() removes
                                                    // padding from the server values.
                                                    ajP.setNoKt(result.getString("penerbangan_no_kt").trim());
                                                    ajP.setKodLapanganTerbangBalikF2(result.getString("lpgntrbg_kod_lpgn_blps_f2").trim());
                                                    ajP.setKodLapanganTerbangPergiF1(result.getString("lpgntrbg_kod").trim());
                                                    ajP.setKodLapanganTerbangTibaF1(result.getString("lpgntrbg_kod_lpgn_tiba").trim());
                                                    ajP.setKodLapanganTerbangTibaF2(result.getString("lpgntrbg_kod_lpgn_tiba_f2").trim());

                                                    ajP.setMasapergif1_ta(result.getString("penerbangan_masablpsfasa1").trim());
                                                    ajP.setTkhpergif1_ta(result.getString("penerbangan_tkhblps_fasa1").trim());
                                                    ajP.setTkhtibaf1_ta(result.getString("penerbangan_tkh_tibafasa1").trim());
                                                    ajP.setMasatibaf1_ta(result.getString("penerbangan_masa_tibafasa1").trim());
                                                    ajP.setTkhpergif2_ta(result.getString("penerbangan_tkhblps_fasa2").trim());
                                                    ajP.setMasapergif2_ta(result.getString("penerbangan_masablps_fasa2").trim());
                                                    ajP.setTkhtibaf2_ta(result.getString("penerbangan_tkh_tibafasa2").trim());
                                                    ajP.setMasatibaf2_ta(result.getString("penerbangan_masatibafasa2").trim());

                                                    ajP.setNoPenerbanganBalik(result.getString("penerbangan_no_pnrbgn_blk").trim());
                                                    ajP.setNoPenerbanganPergi(result.getString("penerbangan_no_pnrbgn_pgi").trim());
                                                    ajP.setTarikhlapor(result.getString("penerbangan_tkhlpord").trim());
                                                    ajP.setMaslapor(result.getString("penerbangan_masalpor").trim());
                                                    ajP.setTarikhlaporfasa2(result.getString("penerbangan_tkhlapor").trim());
                                                    ajP.setMaslaporfasa2(result.getString("penerbangan_masalpor1").trim());

                                                    // Upsert: a count of 0 for this record means insert,
                                                    // anything else means update. Which fields the match
                                                    // uses is decided by AJDao.
                                                    if (ajdao.gethjpenerbanganCount(ajP) == 0) {
                                                        ajdao.addHjpenerbangan(ajP);
                                                    } else {
                                                        ajdao.updateHjpenerbangan(ajP);
                                                    }

                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                                // A missing "hasNext" throws and goes to the catch, which acts
                                // like a last page. Only the exact, case-sensitive "yes" asks for
                                // another page.
                                String hasNext = jObj.getString("hasNext");
                                if (hasNext.equals("yes")) {
                                    // Further pages are requested through syncWfpenerbangan, with
                                    // the same meOnly.
                                    syncWfpenerbangan(meOnly);
                                } else {
                                    if (!meOnly)
                                        syncSoalSelidik(false);
                                }
                            } catch (JSONException e) {
                                if (!meOnly)
                                    syncSoalSelidik(false);

                                e.printStackTrace();
                            }
                        }
                    }

                });
            }
        });
    }


    /**
     * Fetches masyair activity rows for the stored noMaktabMakkah. At the last page or on a parse
     * error, meOnly true continues with syncAktivitiLain(true) and meOnly false with
     * syncSoalSelidik(false). On an HTTP failure only meOnly false continues.
     */
    private void syncAktivitiMasyair(final Boolean meOnly) {
        Log.v("syncAktivitiMasyair", "Masuk -> syncAktivitiMasyair");

        DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
            @Override
            public void run(SQLiteDatabase db) {
                String maktab = MainApplication.pref.getString("maktab", "");
                new AJDao(db, ctx.getApplicationContext());

                RequestParams params = new RequestParams();
                params.put("task", "SYNCAKTIVITIMASYAIR");
                params.put("sessionid", MainApplication.pref.getString("sessionid", ""));
                params.put("loginsession", MainApplication.pref.getString("loginsession", ""));
                // The maktab sent is the noMaktabMakkah preference, or "" if it is unset.
                params.put("maktab", MainApplication.pref.getString("noMaktabMakkah", ""));

                SyncHttpClient client = new SyncHttpClient();
                client.setCookieStore(new PersistentCookieStore(ctx));
                client.setTimeout(20000);
                Log.v("syncAktivitiMasyair", "SYNCAKTIVITIMASYAIR masuk db");
                client.post("https://sync.example/webservice/ajAdminHmCentral.php", params, new AsyncHttpResponseHandler() {
                    private TaskBackground taskBackground;

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        Log.v("syncAktivitiMasyair", "syncAktivitiMasyair onSuccess");
                        // Cleared on any successful reply, the same as in the other syncs.
                        syncUtama = false;
                        json = new String(responseBody);
                        Log.v("syncAktivitiMasyair", "syncAktivitiMasyair json = " + json);
                        if (json != null) {
                            JSONObject jObj = null;
                            try {
                                // A body that does not parse takes the same branch as reaching the
                                // last page.
                                jObj = new JSONObject(json);
                                if (taskBackground != null) {
                                    Asyntasktool.cancel(taskBackground);
                                }
                                taskBackground = new TaskBackground(ctx, jObj);
                                Asyntasktool.execute(taskBackground);
                            } catch (JSONException jsonException) {
                                if (meOnly)
                                    syncAktivitiLain(true);
                                else
                                    syncSoalSelidik(false);
                            }
                        } else {
                            if (meOnly)
                                syncAktivitiLain(true);
                            else
                                syncSoalSelidik(false);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        Log.v("AJdownloadPengumuman", "onFailure. error = " + error);
                        Log.v("AJdownloadPengumuman", "onFailure. statusCode = " + statusCode);
                        Log.v("AJdownloadPengumuman", "onFailure. headers = " + headers);
                        Log.v("AJdownloadPengumuman", "onFailure. responseBody = " + responseBody);

                        // With meOnly true an HTTP failure ends the chain here, unlike the
                        // parse-error paths above.
                        if (!meOnly)
                            syncSoalSelidik(false);

                        if (statusCode == 0) {
                            Intent intent = new Intent("com.norrera.appjemaah.downloadservices");
                            intent.putExtra("type", "nointernet");
                            sendBroadcast(intent);
                        }
                    }

                    // Parses one page of masyair activity results, upserts each row and picks the
                    // next step.
                    class TaskBackground extends AsyncTask<Void, Void, Void> {

                        private JSONObject jObj;
                        private Context ctx;

                        public TaskBackground(Context context, JSONObject splitStr) {
                            this.ctx = context;
                            this.jObj = splitStr;
                        }

                        @Override
                        protected Void doInBackground(Void... arg0) {
                            parseJson(jObj);
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                        }

                        public void parseJson(JSONObject jObj) {
                            Log.v("timetable", "3-" + jObj.toString());
                            try {
                                // A numeric or string 0 skips the write, but paging still follows
                                // "hasNext".
                                if (!jObj.getString("total").equals("0")) {
                                    final JSONArray data = jObj.getJSONArray("results");

                                    DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
                                        @Override
                                        public void run(SQLiteDatabase db) {
                                            try {
                                                AJDao ajdao = new AJDao(db, ctx.getApplicationContext());
                                                for (int i = 0; i < data.length(); i++) {
                                                    JSONObject result = data.getJSONObject(i);
                                                    AJAktivityMasyair ajP = new AJAktivityMasyair();
                                                    // getInt accepts a number or a numeric string. Any
                                                    // other value throws and stops the rest of the page.
                                                    ajP.setId(result.getInt("id"));
                                                    ajP.setMaktab(result.getString("maktab").trim());
                                                    ajP.setBas_ke_AR(result.getString("bas_ke_AR").trim());
                                                    ajP.setWukuf(result.getString("wukuf").trim());
                                                    ajP.setBas_ke_MZ(result.getString("bas_ke_MZ").trim());
                                                    ajP.setBas_ke_MN(result.getString("bas_ke_MN").trim());
                                                    ajP.setBas_ke_MK_nafarawal(result.getString("bas_ke_MK_nafarawal").trim());
                                                    ajP.setBas_ke_MK_nafarthani(result.getString("bas_ke_MK_nafarthani").trim());
                                                    ajP.setStatus(result.getInt("status"));
                                                    ajP.setUpdate_by(result.getString("update_by").trim());
                                                    ajP.setLast_update(result.getString("last_update").trim());
                                                    ajP.setCreation_date(result.getString("creation_date").trim());

                                                    // Insert when AJDao counts no matching record,
                                                    // otherwise update.
                                                    if (ajdao.getAktivityMasyairCount(ajP) == 0) {
                                                        ajdao.addAktivityMasyair(ajP);
                                                    } else {
                                                        ajdao.updateAktivityMasyair(ajP);
                                                    }

                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                                // A missing "hasNext" is handled like the last page in the catch
                                // below.
                                String hasNext = jObj.getString("hasNext");
                                if (hasNext.equals("yes")) {
                                    // Further pages go through syncWfpenerbangan, as in the flight
                                    // sync.
                                    syncWfpenerbangan(meOnly);
                                } else {
                                    if (meOnly) {
                                        syncAktivitiLain(true);
                                    } else {
                                        syncSoalSelidik(false);
                                    }
                                }
                            } catch (JSONException e) {
                                if (meOnly) {
                                    syncAktivitiLain(true);
                                } else {
                                    syncSoalSelidik(false);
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
     * Fetches reporting places from ajAdminServices.php, sending no maktab or KT filter. With
     * meOnly true the chain ends with a "refreshutama" broadcast. With meOnly false nothing
     * further is called.
     */
    private void syncTempatLapor(final Boolean meOnly) {
        Log.v("syncAktivitiLain", "Masuk -> syncTempatLapor");

        DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
            @Override
            public void run(SQLiteDatabase db) {
                String maktab = MainApplication.pref.getString("noMaktabMakkah", "");
                new AJDao(db, ctx.getApplicationContext());

                RequestParams params = new RequestParams();
                params.put("task", "SYNCTEMPATLAPOR");
                params.put("sessionid", MainApplication.pref.getString("sessionid", ""));
                params.put("loginsession", MainApplication.pref.getString("loginsession", ""));

                SyncHttpClient client = new SyncHttpClient();
                client.setCookieStore(new PersistentCookieStore(ctx));
                client.setTimeout(20000);
                Log.v("syncTempatLapor", "syncTempatLapor masuk db");
                // A different endpoint from the other two syncs, with the same session parameters
                // and cookie store.
                client.post("https://sync.example/webservice/ajAdminServices.php", params, new AsyncHttpResponseHandler() {
                    private TaskBackground taskBackground;

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        Log.v("syncTempatLapor", "syncTempatLapor onSuccess");
                        syncUtama = false;
                        json = new String(responseBody);
                        Log.v("syncTempatLapor", "syncTempatLapor json = " + json);
                        if (json != null) {
                            JSONObject jObj = null;
                            try {
                                // A body that does not parse still sends "refreshutama" when
                                // meOnly is true, so listeners refresh even though nothing was
                                // saved.
                                jObj = new JSONObject(json);
                                if (taskBackground != null) {
                                    Asyntasktool.cancel(taskBackground);
                                }
                                taskBackground = new TaskBackground(ctx, jObj);
                                Asyntasktool.execute(taskBackground);
                            } catch (JSONException jsonException) {
                                if (meOnly) {
                                    Intent intent = new Intent("com.norrera.appjemaah.downloadservices");
                                    intent.putExtra("type", "refreshutama");
                                    sendBroadcast(intent);
                                }
                            }
                        } else {
                            if (meOnly) {
                                Intent intent = new Intent("com.norrera.appjemaah.downloadservices");
                                intent.putExtra("type", "refreshutama");
                                sendBroadcast(intent);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        Log.v("AJdownloadPengumuman", "onFailure. error = " + error);
                        Log.v("AJdownloadPengumuman", "onFailure. statusCode = " + statusCode);
                        Log.v("AJdownloadPengumuman", "onFailure. headers = " + headers);
                        Log.v("AJdownloadPengumuman", "onFailure. responseBody = " + responseBody);

                        if (meOnly) {
                        }
                        // The only effect of a failure: a "nointernet" broadcast when no HTTP
                        // response arrived. No further sync runs and no refresh is sent.
                        if (statusCode == 0) {
                            Intent intent = new Intent("com.norrera.appjemaah.downloadservices");
                            intent.putExtra("type", "nointernet");
                            sendBroadcast(intent);
                        }
                    }

                    // Parses one page of reporting places, upserts each row and signals
                    // completion.
                    class TaskBackground extends AsyncTask<Void, Void, Void> {

                        private JSONObject jObj;
                        private Context ctx;

                        public TaskBackground(Context context, JSONObject splitStr) {
                            this.ctx = context;
                            this.jObj = splitStr;
                        }

                        @Override
                        protected Void doInBackground(Void... arg0) {
                            parseJson(jObj);
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                        }

                        public void parseJson(JSONObject jObj) {
                            Log.v("timetable", "3-" + jObj.toString());
                            try {
                                // "0" in either string or numeric form skips the write. hasNext is
                                // still read.
                                if (!jObj.getString("total").equals("0")) {
                                    final JSONArray data = jObj.getJSONArray("results");

                                    DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
                                        @Override
                                        public void run(SQLiteDatabase db) {
                                            try {
                                                AJDao ajdao = new AJDao(db, ctx.getApplicationContext());
                                                for (int i = 0; i < data.length(); i++) {
                                                    JSONObject result = data.getJSONObject(i);
                                                    AJTempatLapor ajP = new AJTempatLapor();
                                                    // id and status have to be numeric. Other keys are
                                                    // read as strings and trimmed.
                                                    ajP.setId(result.getInt("id"));
                                                    ajP.setKodnegeri(result.getString("kodnegeri").trim());
                                                    ajP.setNamatempat(result.getString("namatempat").trim());
                                                    ajP.setLastupdate(result.getString("lastupdate").trim());
                                                    ajP.setStatus(result.getInt("status"));
                                                    ajP.setCreationdate(result.getString("creationdate").trim());

                                                    // Upsert: insert when AJDao finds no match for this
                                                    // place, otherwise update.
                                                    if (ajdao.getTempatLaporCount(ajP) == 0) {
                                                        ajdao.addTempatLapor(ajP);
                                                    } else {
                                                        ajdao.updateTempatLapor(ajP);
                                                    }

                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                                // Only "yes" continues paging. Any other value, or a missing key,
                                // ends the chain.
                                String hasNext = jObj.getString("hasNext");
                                if (hasNext.equals("yes")) {
                                    // Paging here also goes through syncWfpenerbangan, with the
                                    // same meOnly.
                                    syncWfpenerbangan(meOnly);
                                } else {
                                    if (meOnly) {
                                        // "refreshutama" tells receivers that the meOnly chain has
                                        // finished.
                                        Intent intent = new Intent("com.norrera.appjemaah.downloadservices");
                                        intent.putExtra("type", "refreshutama");
                                        sendBroadcast(intent);
                                    }
                                }
                            } catch (JSONException e) {
                                // A malformed page still ends with "refreshutama" when meOnly is
                                // true, so listeners are not left waiting.
                                if (meOnly) {
                                    Intent intent = new Intent("com.norrera.appjemaah.downloadservices");
                                    intent.putExtra("type", "refreshutama");
                                    sendBroadcast(intent);
                                }

                                e.printStackTrace();
                            }
                        }
                    }

                });
            }
        });
    }
}
