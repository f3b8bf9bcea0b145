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
import com.norrera.appjemaah.models.AJLokasiNegeri;
import com.norrera.appjemaah.models.AJPengumuman;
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
 * Downloads data from the server and stores it locally.
 */
public class AJDownloadService extends IntentService {
    /**
     * This field is shared by all three sync methods. Each onSuccess overwrites it with its own
     * response body, so it holds only the most recent text.
     */
    String json = "";
    /**
     * This is the service itself. It is used for the cookie store and handed to the background
     * tasks.
     */
    private Context ctx = this;

    /**
     * Fetches the latest app version notice into preferences. With meOnly true it ends by
     * broadcasting "refreshversion"; with meOnly false it continues the chain with
     * syncSolatKl(false).
     */
    private void syncUpdateVersion(final Boolean meOnly) {
        Log.v("loadingbugInfo","Masuk -> syncUpdateVersion");

        DatabaseManager.getInstance().executeQuery(new QueryExecutor() {

            public void run(final SQLiteDatabase database) {

                RequestParams params = new RequestParams();
                params.put("task", "SYNCUPDATEVERSION");
                // Both session values fall back to an empty string when no login has been stored.
                params.put("sessionid", MainApplication.pref.getString("sessionid", ""));
                params.put("loginsession", MainApplication.pref.getString("loginsession",""));

                SyncHttpClient client = new SyncHttpClient();
                // PersistentCookieStore keeps cookies in SharedPreferences, so cookies set by one
                // response are sent with later requests, including after a restart.
                PersistentCookieStore myCookieStore = new PersistentCookieStore(ctx);
                client.setCookieStore(myCookieStore);
                // 20000 ms is a 20 second limit.
                client.setTimeout(20000);
                // SyncHttpClient blocks until the handler below has run, and its callbacks run on
                // this same thread, inside the database executor's run.
                client.post("https://pilgrim-app.example/webservice/ajAdminServices.php",
                        params, new AsyncHttpResponseHandler() {
                    private TaskBackground taskBackground;

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        // The body is decoded with the platform default charset, which is UTF-8 on
                        // Android.
                        json = new String(responseBody);
                        Log.v("syncUpdateVersion", json);
                        if(json!=null){
                            Log.v("ehVersion", "syncUpdateVersion json != null");
                            try {
                                Log.v("ehVersion", "syncUpdateVersion try");
                                // If the body is not valid JSON, this takes the same route as a
                                // finished sync: a broadcast for a single run, the next step for a
                                // chained run.
                                JSONObject jObj = new JSONObject(json);
                                Log.v("ehVersion", "syncUpdateVersion jObj != null");
                                if (taskBackground !=null) {
                                    Log.v("ehVersion", "syncUpdateVersion taskBackground!=null");
                                    Asyntasktool.cancel(taskBackground);
                                }

                                // Parsing and writing run in an AsyncTask, so this callback
                                // returns without waiting for them.
                                taskBackground = new TaskBackground(ctx, jObj);
                                Asyntasktool.execute(taskBackground);
                            } catch (JSONException e) {
                                Log.v("ehVersion", "syncUpdateVersion catch e = "+e);
                                if(meOnly == true){
                                    Intent i = new Intent("com.norrera.appjemaah.downloadservices");
                                    i.putExtra("type", "refreshversion");
                                    sendBroadcast(i);
                                }
                                else{
                                    syncSolatKl(false);
                                }
                            }
                        }else{
                            Log.v("ehVersion", "syncUpdateVersion json = NULL");
                            if(meOnly == true){
                                Intent i = new Intent("com.norrera.appjemaah.downloadservices");
                                i.putExtra("type", "refreshversion");
                                sendBroadcast(i);
                            }
                            else{
                                syncSolatKl(false);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        Log.v("loadingbugInfo","syncUpdateVersion onFailure");
                        Log.v("ehVersion", "syncUpdateVersion onFailure");
                        Log.v("ehVersion", "syncUpdateVersion onFailure : error = "+error);
                        // Only a chained run continues after a failure. With meOnly true nothing
                        // is broadcast, so a listener waiting for "refreshversion" gets no signal.
                        if(meOnly == false){
                            syncSolatKl(false);
                        }

                    }
                    // Each handler instance makes a single request, so this task field belongs to
                    // that one response only.
                    class TaskBackground extends AsyncTask<Void, Void, Void> {
                        private Context ctx;
                        private JSONObject jObj;

                        public TaskBackground(Context ctx, JSONObject jObj) {
                            this.ctx = ctx;
                            this.jObj = jObj;

                        }

                        @Override
                        protected Void doInBackground(Void... arg0) {
                            parseJson(this.jObj);
                            return null;
                        }
                        public void parseJson(JSONObject jObj){
                            Log.v("timetable", "3-" + jObj.toString());
                            try {
                                // getString turns a numeric total into text, so both 0 and "0"
                                // take the clearing branch. Any other text, including "00", is
                                // treated as having records.
                                Log.v("ehVersion", "total = "+jObj.getString("total"));
                                if(!jObj.getString("total").equals("0")){
                                    final JSONArray data = jObj.getJSONArray("results");
                                    // Every record writes the same seven keys, so when results
                                    // holds several entries only the last one remains in
                                    // preferences.
                                    for (int i = 0; i < data.length(); i++) {

                                        JSONObject c = data.getJSONObject(i);
                                        //parse json
                                        //put into preferences
                                        SharedPreferences.Editor editor = MainApplication.pref.edit();
                                        // getString throws when a key is missing. The editor for
                                        // that record is then never applied, so none of its values
                                        // are saved, while records already applied stay.
                                        editor.putString("idversion",  c.getString("id").trim());
                                        editor.putString("versionlatest",  c.getString("version").trim());
                                        editor.putString("titleversion",  c.getString("titleupdate").trim());
                                        editor.putString("contentversion",  c.getString("contentupdate").trim());
                                        editor.putString("statusversion",  c.getString("status").trim());
                                        editor.putString("lastupdateversion",  c.getString("lastupdate").trim());
                                        editor.putString("creationdateversion",  c.getString("creationdate").trim());
                                        editor.apply();


                                    }
                                }
                                else{
                                    // A total of "0" blanks all seven version keys, so an earlier
                                    // version notice does not remain in preferences.
                                    SharedPreferences.Editor editor = MainApplication.pref.edit();
                                    editor.putString("idversion", "");
                                    editor.putString("versionlatest", "");
                                    editor.putString("titleversion", "");
                                    editor.putString("contentversion", "");
                                    editor.putString("statusversion", "");
                                    editor.putString("lastupdateversion", "");
                                    editor.putString("creationdateversion", "");
                                    editor.apply();
                                }

                                // Only a response that is not marked "yes" moves on. When hasNext
                                // is "yes", this method neither broadcasts nor calls the next
                                // step.
                                if(!jObj.getString("hasNext").equals("yes")){
                                    //next process
                                    if(meOnly == true){
                                        Intent i = new Intent("com.norrera.appjemaah.downloadservices");
                                        i.putExtra("type", "refreshversion");
                                        sendBroadcast(i);
                                    }
                                    else{
                                        syncSolatKl(false);
                                    }
                                }
                            } catch (JSONException e) {
                                if(meOnly == true){
                                    Intent i = new Intent("com.norrera.appjemaah.downloadservices");
                                    i.putExtra("type", "refreshversion");
                                    sendBroadcast(i);
                                }
                                else{
                                    syncSolatKl(false);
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
     * Fetches announcements changed since the newest locally stored one and inserts or updates
     * them. It repeats itself while hasNext is "yes", then broadcasts "refreshpengumuman" or
     * continues with syncLokasiNegeri(false).
     */
    private void syncPengumuman(final Boolean meOnly){
        Log.v("loadingbugInfo","Masuk -> syncPengumuman");

        DatabaseManager.getInstance().executeQuery(new QueryExecutor() {

            public void run(SQLiteDatabase database) {

                AJDao ajDao = new AJDao(database,ctx.getApplicationContext());
                String lastModified = ajDao.getPengumumanLastModified();
                RequestParams params = new RequestParams();
                params.put("task", "SYNCPENGUMUMAN");
                // The announcement request is scoped by the stored noKtMaktab value.
                params.put("nokt", MainApplication.pref.getString("noKtMaktab", ""));
                params.put("sessionid", MainApplication.pref.getString("sessionid", ""));
                params.put("loginsession", MainApplication.pref.getString("loginsession",""));
                Log.v("AJdownloadPengumuman", "lastModified = "+lastModified);

                // A null last-modified value leaves the parameter out of the request entirely,
                // while an empty one sends "0".
                if(lastModified!=null){
                    if(lastModified.length()>0){
                        params.put("lastmodified", lastModified);
                    }
                    else{
                        params.put("lastmodified", "0");
                    }
                }

                SyncHttpClient client = new SyncHttpClient();
                PersistentCookieStore myCookieStore = new PersistentCookieStore(ctx);
                client.setCookieStore(myCookieStore);
                client.setTimeout(20000);
                Log.v("AJdownloadPengumuman","Masuk -> run(SQLiteDatabase database)");
                client.post("https://pilgrim-app.example/webservice/ajAdminServices.php",
                        params, new AsyncHttpResponseHandler() {
                    private TaskBackground taskBackground;
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        json = new String(responseBody);
                        Log.v("loadingbugInfo","syncPengumuman onSuccess");
                        if(json!=null){
                            Log.v("loadingbugInfo","syncPengumuman json != null");
                            try {
                                Log.v("loadingbugInfo","syncPengumuman try");
                                JSONObject jObj = new JSONObject(json);
                                Log.v("loadingbugInfo","syncPengumuman jObj != null");
                                if (taskBackground !=null) {
                                    Log.v("loadingbugInfo","syncPengumuman taskBackground!=null");
                                    Asyntasktool.cancel(taskBackground);
                                }

                                taskBackground = new TaskBackground(ctx, jObj);
                                Asyntasktool.execute(taskBackground);
                            } catch (JSONException e) {
                                Log.v("loadingbugInfo","syncPengumuman catch e = "+e);
                                if(meOnly == true){
                                    Intent i = new Intent("com.norrera.appjemaah.downloadservices");
                                    i.putExtra("type", "refreshpengumuman");
                                    sendBroadcast(i);
                                }
                                else{
                                    syncLokasiNegeri(false);
                                }
                            }
                        }else{
                            Log.v("loadingbugInfo","syncPengumuman json = NULL");
                            if(meOnly == true){
                                Intent i = new Intent("com.norrera.appjemaah.downloadservices");
                                i.putExtra("type", "refreshpengumuman");
                                sendBroadcast(i);
                            }
                            else{
                                syncLokasiNegeri(false);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        Log.v("loadingbugInfo","syncPengumuman onFailure");
                        // The chain continues before the status check below.
                        if(meOnly == false){
                            syncLokasiNegeri(false);
                        }
                        // Status 0 means no HTTP response arrived at all. The nointernet broadcast
                        // goes out whatever meOnly is, and only after the next sync step has been
                        // called.
                        if(statusCode==0){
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
                        protected Void doInBackground(Void... arg0) {
                            parseJson(this.jObj);
                            return null;
                        }
                        public void parseJson(JSONObject jObj){
                            Log.v("timetable", "3-" + jObj.toString());
                            try {
                                if(!jObj.getString("total").equals("0")){
                                    final JSONArray data = jObj.getJSONArray("results");
                                    // Rows are written in a separate database executor call.
                                    // hasNext is read below without waiting on anything in this
                                    // method.
                                    DatabaseManager.getInstance().executeQuery(new QueryExecutor() {

                                        public void run(SQLiteDatabase database) {
                                            try {
                                                AJDao ajDao = new AJDao(database,ctx.getApplicationContext());
                                                for (int i = 0; i < data.length(); i++) {

                                                    JSONObject c = data.getJSONObject(i);
                                                    //parse json
                                                    AJPengumuman pengumuman = new AJPengumuman();
                                                    pengumuman.setId(c.getString("id").trim());
                                                    pengumuman.setPriority(c.getString("priority").trim());
                                                    pengumuman.setTitle(c.getString("title").trim());
                                                    pengumuman.setContents(c.getString("contents").trim());
                                                    pengumuman.setType(c.getString("type").trim());
                                                    pengumuman.setLocation(c.getString("location").trim());
                                                    pengumuman.setImage(c.getString("image").trim());
                                                    pengumuman.setTarget(c.getString("target").trim());
                                                    pengumuman.setSource(c.getString("source").trim());
                                                    pengumuman.setStatus(c.getString("status").trim());
                                                    pengumuman.setEventdate(c.getString("eventdate").trim());
                                                    pengumuman.setPublisheddate(c.getString("publisheddate").trim());
                                                    pengumuman.setExpireddate(c.getString("expireddate").trim());
                                                    pengumuman.setUpdateby(c.getString("updateby").trim());
                                                    pengumuman.setCreationdate(c.getString("creationdate").trim());
                                                    pengumuman.setLastupdate(c.getString("lastupdate").trim());


                                                    //put into local db
                                                    int getIndexCursor = ajDao.getDonereadSingle(pengumuman);
                                                    if(getIndexCursor==1){
                                                        pengumuman.setReadstatus(1);
                                                    }
                                                    else{
                                                        pengumuman.setReadstatus(0);
                                                    }
                                                    // Insert when no matching row exists, otherwise
                                                    // overwrite the existing one.
                                                    if(ajDao.getPengumumanRecordsCount(pengumuman)==0){
                                                        System.out.println("AJdownloadPengumuman add");
                                                        ajDao.addPengumuman(pengumuman);
                                                    }else{
                                                        System.out.println("AJdownloadPengumuman updatePengumuman");
                                                        ajDao.updatePengumuman(pengumuman);
                                                    }

                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }


                                // syncPengumuman reads the last-modified value again from the
                                // local table when it builds the next page request.
                                if(jObj.getString("hasNext").equals("yes")){
                                    //call over again
                                    syncPengumuman(meOnly);
                                }
                                else{
                                    //next process
                                    if(meOnly == true){
                                        Intent i = new Intent("com.norrera.appjemaah.downloadservices");
                                        i.putExtra("type", "refreshpengumuman");
                                        sendBroadcast(i);
                                    }
                                    else{
                                        syncLokasiNegeri(false);
                                    }
                                }
                            } catch (JSONException e) {
                                if(meOnly == true){
                                    Intent i = new Intent("com.norrera.appjemaah.downloadservices");
                                    i.putExtra("type", "refreshpengumuman");
                                    sendBroadcast(i);
                                }
                                else{
                                    syncLokasiNegeri(false);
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
     * Replaces the locally stored state list with the server's. It repeats while hasNext is "yes",
     * then broadcasts "refreshlokasinegeri" or continues with syncLokasiKategori(false).
     */
    private void syncLokasiNegeri(final Boolean meOnly) {
        Log.v("loadingbugInfo","Masuk -> syncLokasiNegeri");

        DatabaseManager.getInstance().executeQuery(new QueryExecutor() {

            public void run(SQLiteDatabase database) {

                AJDao ajDao = new AJDao(database,ctx.getApplicationContext());
                String lastModified = ajDao.getLokasiNegeriLastModified();
                RequestParams params = new RequestParams();
                params.put("task", "SYNCLOKASINEGERI");
                params.put("sessionid", MainApplication.pref.getString("sessionid", ""));
                params.put("loginsession", MainApplication.pref.getString("loginsession",""));
                Log.v("AJdownloadLokasiKat", "lastModified = "+lastModified);

                if(lastModified!=null){
                    if(lastModified.length()>0){
                        params.put("lastmodified", lastModified);
                    }
                    else{
                        params.put("lastmodified", "0");
                    }
                }

                SyncHttpClient client = new SyncHttpClient();
                PersistentCookieStore myCookieStore = new PersistentCookieStore(ctx);
                client.setCookieStore(myCookieStore);
                client.setTimeout(20000);
                Log.v("AJdownloadLokasiKat","Masuk -> run(SQLiteDatabase database)");
                client.post("https://pilgrim-app.example/webservice/ajAdminServices.php",
                        params, new AsyncHttpResponseHandler() {
                    private TaskBackground taskBackground;

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        json = new String(responseBody);
                        Log.v("lokasinegeri", "Success. json = "+json);

                        if(json!=null){
                            try {
                                JSONObject jObj = new JSONObject(json);
                                if (taskBackground !=null) {
                                    Asyntasktool.cancel(taskBackground);
                                }

                                taskBackground = new TaskBackground(ctx, jObj);
                                Asyntasktool.execute(taskBackground);
                            } catch (JSONException e) {
                                if(meOnly == true){
                                    Intent i = new Intent("com.norrera.appjemaah.downloadservices");
                                    i.putExtra("type", "refreshlokasinegeri");
                                    sendBroadcast(i);
                                }
                                else{
                                    syncLokasiKategori(false);
                                }
                            }
                        }else{
                            if(meOnly == true){
                                Intent i = new Intent("com.norrera.appjemaah.downloadservices");
                                i.putExtra("type", "refreshlokasinegeri");
                                sendBroadcast(i);
                            }
                            else{
                                syncLokasiKategori(false);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        Log.v("AJdownloadLokasiKat","onFailure. error = "+error);
                        Log.v("AJdownloadLokasiKat","onFailure. statusCode = "+statusCode);
                        Log.v("AJdownloadLokasiKat","onFailure. headers = "+headers);
                        Log.v("AJdownloadLokasiKat","onFailure. responseBody = "+responseBody);
                        // A chained run moves on even though this step failed.
                        if(meOnly == false){
                            syncLokasiKategori(false);
                        }
                        if(statusCode==0){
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
                        protected Void doInBackground(Void... arg0) {
                            parseJson(this.jObj);
                            return null;
                        }
                        public void parseJson(JSONObject jObj){
                            Log.v("timetable", "3-" + jObj.toString());
                            try {
                                // Every response empties the local state table before anything is
                                // stored, even when total is "0". An empty result therefore clears
                                // all states, and each page of a multi-page run clears the table
                                // again before its own rows are written.
                                DatabaseManager.getInstance().executeQuery(new QueryExecutor() {

                                    public void run(SQLiteDatabase database) {
                                        AJDao ajDao = new AJDao(database,ctx.getApplicationContext());
                                        ajDao.deleteLokasiNegeri();
                                    }
                                });
                                // The string comparison works as in syncUpdateVersion: a numeric 0
                                // also counts as empty.
                                if(!jObj.getString("total").equals("0")){
                                    final JSONArray data = jObj.getJSONArray("results");
                                    DatabaseManager.getInstance().executeQuery(new QueryExecutor() {

                                        public void run(SQLiteDatabase database) {
                                            try {
                                                AJDao ajDao = new AJDao(database,ctx.getApplicationContext());
                                                for (int i = 0; i < data.length(); i++) {
                                                    System.out.println("AJdownloadLokasiKat add");
                                                    JSONObject c = data.getJSONObject(i);
                                                    //parse json
                                                    AJLokasiNegeri ajLokasiNegeri = new AJLokasiNegeri();
                                                    ajLokasiNegeri.setId(c.getString("id").trim());
                                                    ajLokasiNegeri.setNegeri(c.getString("state").trim());
                                                    ajLokasiNegeri.setIcon(c.getString("icon").trim());
                                                    ajLokasiNegeri.setStatus(c.getString("status").trim());
                                                    ajLokasiNegeri.setCreationdate(c.getString("creationdate").trim());
                                                    ajLokasiNegeri.setLastUpdate(c.getString("lastupdate").trim());
                                                    ajLokasiNegeri.setUpdateby(c.getString("updateby").trim());

                                                    //put into local db
                                                    if(ajDao.getLokasiNegeriRecordsCount(ajLokasiNegeri.getId())==0){
                                                        ajDao.addLokasiNegeri(ajLokasiNegeri);
                                                    }else{
                                                        ajDao.updateLokasiNegeri(ajLokasiNegeri);
                                                    }

                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }

                                // The next page request again reads the last-modified value from
                                // the local table.
                                if(jObj.getString("hasNext").equals("yes")){
                                    //call over again
                                    syncLokasiNegeri(meOnly);
                                }
                                else{
                                    //next process
                                    if(meOnly == true){
                                        Intent i = new Intent("com.norrera.appjemaah.downloadservices");
                                        i.putExtra("type", "refreshlokasinegeri");
                                        sendBroadcast(i);
                                    }
                                    else{
                                        syncLokasiKategori(false);
                                    }
                                }
                            } catch (JSONException e) {
                                if(meOnly == true){
                                    Intent i = new Intent("com.norrera.appjemaah.downloadservices");
                                    i.putExtra("type", "refreshlokasinegeri");
                                    sendBroadcast(i);
                                }
                                else{
                                    syncLokasiKategori(false);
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
