package com.norrera.appjemaah.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import com.norrera.appjemaah.MainApplication;
import com.norrera.appjemaah.database.AJDao;
import com.norrera.appjemaah.models.AJAktivityLain;
import com.norrera.appjemaah.models.AJAktivityMadinah;
import com.norrera.appjemaah.models.AJPlanKhemah;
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
     * Static, so the value is shared by every instance of the service. Only the two activity syncs
     * reset it, and they do so on success.
     */
    public static Boolean syncUtama = false;
    /**
     * Holds the most recent response body. Every handler in this class writes to it, so it is
     * overwritten by whichever response arrives last.
     */
    String json = "";
    /**
     * The service itself serves as the context for the cookie store, the DAO and the broadcasts.
     */
    private Context ctx = this;

    // AKTIVITI LAIN
    private void syncAktivitiLain(final Boolean meOnly) {
        // The meOnly flag picks where the chain goes after this stage. When true, it continues to
        // the Madinah sync. When false, it hands over to syncSoalSelidik(false). Every exit path
        // below, whether success, bad JSON or a missing key, follows that same rule.
        Log.v("syncAktivitiLain", "Masuk -> syncAktivitiLain");
        // SyncHttpClient blocks until the response has been handled, so the request and its
        // callbacks all finish inside this run() call on the thread that runs the query block.
        DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
            @Override
            public void run(SQLiteDatabase db) {
                String noMaktab = MainApplication.pref.getString("maktab", "");
                final AJDao dao = new AJDao(db, ctx.getApplicationContext());

                // The "task" value picks the server operation. Session values fall back to an
                // empty string when the preference is absent, and are sent anyway.
                RequestParams rp = new RequestParams();
                rp.put("task", "SYNCAKTIVITILAIN");
                rp.put("sessionid", MainApplication.pref.getString("sessionid", ""));
                rp.put("loginsession", MainApplication.pref.getString("loginsession", ""));
                // The "penginapan" parameter comes from the noMaktabMakkah preference, not from
                // the maktab value read above.
                rp.put("penginapan", MainApplication.pref.getString("noMaktabMakkah", ""));

                SyncHttpClient client = new SyncHttpClient();
                // PersistentCookieStore keeps server cookies in shared preferences. This lets a
                // session cookie set by one sync be sent by the next.
                client.setCookieStore(new PersistentCookieStore(ctx));
                // Timeout is 20 × 1000 = 20000 ms.
                client.setTimeout(20 * 1000);
                Log.v("syncAktivitiLain", "syncAktivitiLain masuk db");
                String tutor_url = "https://service.example/webservice/ajAdminHmCentral.php";
                client.post(tutor_url, rp, new AsyncHttpResponseHandler() {
                    private TaskBackground taskBackground;

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        Log.v("syncAktivitiLain", "syncAktivitiLain onSuccess");
                        // This static flag is cleared on every successful response, before the
                        // body is parsed. A body that later fails to parse still leaves it false.
                        syncUtama = false;
                        // The body is decoded with the platform default charset.
                        json = new String(responseBody);
                        Log.v("syncAktivitiLain", "syncAktivitiLain json = " + json);
                        if (json != null) {
                            try {
                                // Parsing and the database writes are moved into an AsyncTask. Any
                                // task this handler started earlier is cancelled first, so only
                                // the newest response is saved.
                                JSONObject jObj = new JSONObject(json);
                                if (taskBackground != null) {
                                    Asyntasktool.cancel(taskBackground);
                                }
                                taskBackground = new TaskBackground(ctx, jObj);
                                Asyntasktool.execute(taskBackground);
                            } catch (JSONException e) {
                                if (meOnly) {
                                    syncAktivityMadinah(true);
                                } else {
                                    syncSoalSelidik(false);
                                }
                            }
                        } else {
                            if (meOnly) {
                                syncAktivityMadinah(true);
                            } else {
                                syncSoalSelidik(false);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
                        Log.v("AJdownloadPengumuman", "onFailure. error = " + e);
                        Log.v("AJdownloadPengumuman", "onFailure. statusCode = " + statusCode);
                        Log.v("AJdownloadPengumuman", "onFailure. headers = " + headers);
                        Log.v("AJdownloadPengumuman", "onFailure. responseBody = " + responseBody);
                        // A failed request in meOnly mode ends the chain without any refresh
                        // broadcast. A statusCode of 0 means no HTTP response arrived at all, such
                        // as a connection failure or timeout, so only then is "nointernet"
                        // broadcast.
                        if (!meOnly) {
                            syncSoalSelidik(false);
                        }
                        if (statusCode == 0) {
                            Intent intent = new Intent("com.norrera.appjemaah.downloadservices");
                            intent.putExtra("type", "nointernet");
                            sendBroadcast(intent);
                        }
                    }

                    // Runs parseJson in the background. onPostExecute is empty, so every follow-up
                    // step, including the next sync and broadcasts, starts from the background
                    // thread.
                    class TaskBackground extends AsyncTask<Void, Void, Void> {

                        private Context ctx;
                        private JSONObject jObj;

                        public TaskBackground(Context contex, JSONObject jObj) {
                            this.ctx = contex;
                            this.jObj = jObj;
                        }

                        @Override
                        protected Void doInBackground(Void... params) {
                            parseJson(jObj);
                            return null;
                        }

                        public void parseJson(final JSONObject jObj) {
                            Log.v("timetable", "3-" + jObj.toString());
                            try {
                                // The "total" value is compared as a string. A value of "0" skips
                                // the database write but still checks hasNext. If "total",
                                // "results" or "hasNext" is missing, getString throws, and the
                                // catch below continues the chain as if the stage had ended.
                                if (!jObj.getString("total").equals("0")) {
                                    final JSONArray data = jObj.getJSONArray("results");
                                    DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
                                        @Override
                                        public void run(SQLiteDatabase db) {
                                            try {
                                                AJDao dao = new AJDao(db, ctx.getApplicationContext());
                                                for (int i = 0; i < data.length(); i++) {
                                                    JSONObject d = data.getJSONObject(i);
                                                    AJAktivityLain al = new AJAktivityLain();
                                                    al.setId(d.getInt("id"));
                                                    // Every string field is trimmed before it is stored.
                                                    // Numeric fields are read with getInt, which throws
                                                    // if the value cannot be read as a number.
                                                    al.setPenginapan(d.getString("penginapan").trim());
                                                    al.setKategori(d.getString("kategori").trim());
                                                    al.setTajuk(d.getString("tajuk").trim());
                                                    al.setMaklumat(d.getString("maklumat").trim());
                                                    al.setMasa(d.getString("masa").trim());
                                                    al.setTempat(d.getString("tempat").trim());
                                                    al.setStatus(d.getInt("status"));
                                                    al.setUpdate_by(d.getString("update_by").trim());
                                                    al.setLast_update(d.getString("last_update").trim());
                                                    al.setCreation_date(d.getString("creation_date").trim());
                                                    // This is an upsert. The record is inserted when the
                                                    // DAO counts no matching row, and updated otherwise.
                                                    if (dao.getAktivityLainCount(al) == 0) {
                                                        dao.addAktivityLain(al);
                                                    } else {
                                                        dao.updateAktivityLain(al);
                                                    }
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                                // Only the exact string "yes" counts as having more data. Any
                                // other value ends this stage and moves on along the chain.
                                if (jObj.getString("hasNext").equals("yes")) {
                                    syncWfpenerbangan(meOnly);
                                } else {
                                    if (meOnly) {
                                        syncAktivityMadinah(true);
                                    } else {
                                        syncSoalSelidik(false);
                                    }
                                }

                            } catch (JSONException e) {
                                if (meOnly) {
                                    syncAktivityMadinah(true);
                                } else {
                                    syncSoalSelidik(false);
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

    // AKTIVITI MADINAH
    private void syncAktivityMadinah(final Boolean meOnly) {
        Log.v("syncAktivityMadinah", "Masuk -> syncAktivityMadinah");
        DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
            @Override
            public void run(SQLiteDatabase db) {
                String noKt = "";
                // A preference that is absent and one stored as empty both give an empty noKt, and
                // that empty value is still sent.
                if (!MainApplication.pref.getString("noKtMaktab", "").equals("")) {
                    noKt = MainApplication.pref.getString("noKtMaktab", "");
                } else {
                    noKt = "";
                }

                final AJDao dao = new AJDao(db, ctx.getApplicationContext());
                RequestParams rp = new RequestParams();
                rp.put("task", "SYNCAKTIVITIMADINAH");
                rp.put("sessionid", MainApplication.pref.getString("sessionid", ""));
                rp.put("loginsession", MainApplication.pref.getString("loginsession", ""));
                rp.put("noKt", noKt);

                SyncHttpClient client = new SyncHttpClient();
                client.setCookieStore(new PersistentCookieStore(ctx));
                client.setTimeout(20 * 1000);
                Log.v("syncAktivityMadinah", "syncAktivityMadinah masuk db");
                String tutor_url = "https://service.example/webservice/ajAdminHmCentral.php";
                client.post(tutor_url, rp, new AsyncHttpResponseHandler() {
                    private TaskBackground taskBackground;

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        Log.v("syncAktivityMadinah", "syncAktivityMadinah onSuccess");
                        syncUtama = false;
                        json = new String(responseBody);
                        Log.v("syncAktivityMadinah", "syncAktivityMadinah json = " + json);
                        if (json != null) {
                            try {
                                JSONObject jObj = new JSONObject(json);
                                if (taskBackground != null) {
                                    Asyntasktool.cancel(taskBackground);
                                }
                                taskBackground = new TaskBackground(ctx, jObj);
                                Asyntasktool.execute(taskBackground);
                            } catch (JSONException e) {
                                // With meOnly, a body that cannot be parsed still sends
                                // "refreshsoy", so listeners reload whatever is already stored.
                                if (meOnly) {
                                    Intent intent = new Intent("com.norrera.appjemaah.downloadservices");
                                    intent.putExtra("type", "refreshsoy");
                                    sendBroadcast(intent);
                                } else {
                                    syncSoalSelidik(false);
                                }
                            }
                        } else {
                            if (meOnly) {
                                Intent intent = new Intent("com.norrera.appjemaah.downloadservices");
                                intent.putExtra("type", "refreshsoy");
                                sendBroadcast(intent);
                            } else {
                                syncSoalSelidik(false);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
                        Log.v("AJdownloadPengumuman", "onFailure. error = " + e);
                        Log.v("AJdownloadPengumuman", "onFailure. statusCode = " + statusCode);
                        Log.v("AJdownloadPengumuman", "onFailure. headers = " + headers);
                        Log.v("AJdownloadPengumuman", "onFailure. responseBody = " + responseBody);
                        // In meOnly mode a failure sends no "refreshsoy" broadcast, so a listener
                        // waiting for it gets only "nointernet", and only when statusCode is 0.
                        if (!meOnly) {
                            syncSoalSelidik(false);
                        }
                        if (statusCode == 0) {
                            Intent intent = new Intent("com.norrera.appjemaah.downloadservices");
                            intent.putExtra("type", "nointernet");
                            sendBroadcast(intent);
                        }
                    }

                    // Same background step as the activity task above. Here the meOnly path ends
                    // with a "refreshsoy" broadcast instead of calling another sync.
                    class TaskBackground extends AsyncTask<Void, Void, Void> {

                        private Context ctx;
                        private JSONObject jObj;

                        public TaskBackground(Context contex, JSONObject jObj) {
                            this.ctx = contex;
                            this.jObj = jObj;
                        }

                        @Override
                        protected Void doInBackground(Void... params) {
                            parseJson(jObj);
                            return null;
                        }

                        public void parseJson(final JSONObject jObj) {
                            Log.v("timetable", "3-" + jObj.toString());
                            try {
                                if (!jObj.getString("total").equals("0")) {
                                    final JSONArray data = jObj.getJSONArray("results");
                                    DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
                                        @Override
                                        public void run(SQLiteDatabase db) {
                                            try {
                                                AJDao dao = new AJDao(db, ctx.getApplicationContext());
                                                for (int i = 0; i < data.length(); i++) {
                                                    JSONObject d = data.getJSONObject(i);
                                                    AJAktivityMadinah ajm = new AJAktivityMadinah();
                                                    ajm.setId(d.getInt("id"));
                                                    // Strings are trimmed and status must read as an
                                                    // int. A bad value in any row stops the rest of this
                                                    // page.
                                                    ajm.setKt(d.getString("kt").trim());
                                                    ajm.setZiarah_dalam(d.getString("ziarah_dalam").trim());
                                                    ajm.setZiarah_luar(d.getString("ziarah_luar").trim());
                                                    ajm.setZiarah_wada(d.getString("ziarah_wada").trim());
                                                    ajm.setNaik_bas(d.getString("naik_bas").trim());
                                                    ajm.setSektor(d.getString("sektor").trim());
                                                    ajm.setZon(d.getString("zon").trim());
                                                    ajm.setStatus(d.getInt("status"));
                                                    ajm.setUpdate_by(d.getString("update_by").trim());
                                                    ajm.setLast_update(d.getString("last_update").trim());
                                                    ajm.setCreation_date(d.getString("creation_date").trim());
                                                    // This uses the same upsert rule as the other
                                                    // activity sync. It inserts when the DAO count is 0
                                                    // and updates otherwise.
                                                    if (dao.getAktivityMadinahCount(ajm) == 0) {
                                                        dao.addAktivityMadinah(ajm);
                                                    } else {
                                                        dao.updateAktivityMadinah(ajm);
                                                    }
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                                if (jObj.getString("hasNext").equals("yes")) {
                                    syncWfpenerbangan(meOnly);
                                } else {
                                    if (meOnly) {
                                        Intent intent = new Intent("com.norrera.appjemaah.downloadservices");
                                        intent.putExtra("type", "refreshsoy");
                                        sendBroadcast(intent);
                                    } else {
                                        syncSoalSelidik(false);
                                    }
                                }

                            } catch (JSONException e) {
                                if (meOnly) {
                                    Intent intent = new Intent("com.norrera.appjemaah.downloadservices");
                                    intent.putExtra("type", "refreshsoy");
                                    sendBroadcast(intent);
                                } else {
                                    syncSoalSelidik(false);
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

    // PLAN KHEMAH
    private void syncPlanKhemah(final Boolean meOnly) {
        Log.v("syncPlanKhemah", "Masuk -> syncPlanKhemah");
        DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
            @Override
            public void run(SQLiteDatabase db) {
                final AJDao dao = new AJDao(db, ctx.getApplicationContext());
                RequestParams rp = new RequestParams();
                rp.put("task", "SYNCPLANKHEMAH");
                rp.put("sessionid", MainApplication.pref.getString("sessionid", ""));
                rp.put("loginsession", MainApplication.pref.getString("loginsession", ""));

                SyncHttpClient client = new SyncHttpClient();
                client.setCookieStore(new PersistentCookieStore(ctx));
                client.setTimeout(20 * 1000);

                // Tent plans come from the services endpoint, not the central endpoint the
                // activity syncs use. The request carries only the task and session values.
                String tutor_url = "https://service.example/webservice/ajAdminServices.php";
                client.post(tutor_url, rp, new AsyncHttpResponseHandler() {
                    private TaskBackground taskBackground;

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // Unlike the two activity syncs, this stage never touches syncUtama.
                        json = new String(responseBody);
                        Log.v("syncPlanKhemah", "syncPlanKhemah json = " + json);
                        if (json != null) {
                            try {
                                JSONObject jObj = new JSONObject(json);
                                if (taskBackground != null) {
                                    Asyntasktool.cancel(taskBackground);
                                }
                                taskBackground = new TaskBackground(ctx, jObj);
                                Asyntasktool.execute(taskBackground);
                            } catch (JSONException e) {
                                if (meOnly) {
                                    Intent intent = new Intent("com.norrera.appjemaah.downloadservices");
                                    intent.putExtra("type", "refreshPlanKhemah");
                                    sendBroadcast(intent);
                                } else {
                                    syncCountdown(false);
                                }
                            }
                        } else {
                            if (meOnly) {
                                Intent intent = new Intent("com.norrera.appjemaah.downloadservices");
                                intent.putExtra("type", "refreshPlanKhemah");
                                sendBroadcast(intent);
                            } else {
                                syncCountdown(false);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // A failure in meOnly mode sends nothing at all, not even "nointernet".
                        // Only in chain mode is the error logged and the countdown sync started.
                        if (!meOnly) {
                            syncCountdown(false);
                            Log.v("loadingbugInfo", "error = " + error);
                        }
                    }

                    // Background parse for the tent plan. In meOnly mode the stage ends with a
                    // "refreshPlanKhemah" broadcast, and in chain mode it moves to
                    // syncCountdown(false).
                    class TaskBackground extends AsyncTask<Void, Void, Void> {

                        private Context ctx;
                        private JSONObject jObj;

                        public TaskBackground(Context contex, JSONObject jObj) {
                            this.ctx = contex;
                            this.jObj = jObj;
                        }

                        @Override
                        protected Void doInBackground(Void... params) {
                            parseJson(jObj);
                            return null;
                        }

                        public void parseJson(final JSONObject jObj) {
                            try {
                                if (!jObj.getString("total").equals("0")) {
                                    final JSONArray data = jObj.getJSONArray("results");
                                    DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
                                        @Override
                                        public void run(SQLiteDatabase db) {
                                            try {
                                                AJDao dao = new AJDao(db, ctx.getApplicationContext());
                                                Log.v("logplan data", data.toString());
                                                for (int i = 0; i < data.length(); i++) {
                                                    Log.v("logplan data", data.getJSONObject(i).toString());
                                                    JSONObject d = data.getJSONObject(i);
                                                    AJPlanKhemah pk = new AJPlanKhemah();
                                                    pk.setId(d.getInt("id"));
                                                    // Here status is read as a trimmed string, unlike
                                                    // the activity syncs, which read it as an int.
                                                    pk.setCategory(d.getString("category").trim());
                                                    pk.setImageUrl(d.getString("imageurl").trim());
                                                    // The title is taken from the JSON key "type".
                                                    pk.setTitle(d.getString("type").trim());
                                                    pk.setMaktab(d.getString("maktab").trim());
                                                    pk.setLastupdate(d.getString("lastupdate").trim());
                                                    pk.setCreationdate(d.getString("creationdate").trim());
                                                    pk.setStatus(d.getString("status").trim());
                                                    // Every row goes straight to addPlanKhemah with no
                                                    // count check. Whether repeated rows are duplicated
                                                    // or replaced depends on the DAO.
                                                    dao.addPlanKhemah(pk);
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                                // When more data is flagged, the stage calls itself again with the
                                // same meOnly value and the same request parameters. The final
                                // broadcast or countdown sync happens only once "hasNext" is no
                                // longer "yes".
                                if (jObj.getString("hasNext").equals("yes")) {
                                    syncPlanKhemah(meOnly);
                                } else {
                                    if (meOnly) {
                                        Intent intent = new Intent("com.norrera.appjemaah.downloadservices");
                                        intent.putExtra("type", "refreshPlanKhemah");
                                        sendBroadcast(intent);
                                    } else {
                                        syncCountdown(false);
                                    }
                                }

                            } catch (JSONException e) {
                                if (meOnly) {
                                    Intent intent = new Intent("com.norrera.appjemaah.downloadservices");
                                    intent.putExtra("type", "refreshPlanKhemah");
                                    sendBroadcast(intent);
                                } else {
                                    syncCountdown(false);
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
