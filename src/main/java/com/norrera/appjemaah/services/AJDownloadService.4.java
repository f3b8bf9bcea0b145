package com.norrera.appjemaah.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import com.norrera.appjemaah.MainApplication;
import com.norrera.appjemaah.database.AJDao;
import com.norrera.appjemaah.models.AJChecklist;
import com.norrera.appjemaah.models.AJTalianPenting;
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
 * Downloads rows from the web service into the local database, one step after another. The chain
 * is checklist, then talian penting, then syncPlanKhemah, each step called with meOnly false.
 * Listeners get progress through the "com.norrera.appjemaah.downloadservices" broadcast, told
 * apart by its "type" extra: "refreshchecklist", "refreshtalianpenting" or "nointernet".
 */
public class AJDownloadService extends IntentService {

    /**
     * Shared by both sync steps, so it holds whichever response body arrived last.
     */
    String json = "";
    private Context ctx = this;

    /**
     * Pulls changed talian penting rows from the server, one page per request. With meOnly true it
     * ends by broadcasting "refreshtalianpenting". With meOnly false it hands on to
     * syncPlanKhemah(false) instead.
     */
    private void syncTalianPenting(final Boolean meOnly){
        Log.v("log_1st_loading","syncTalianPenting");
        Log.v("loadingbugInfo","syncTalianPenting");

        DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
            @Override
            public void run(SQLiteDatabase db) {

                String lastmodified = "";
                final AJDao ajdao = new AJDao(db, ctx.getApplicationContext());

                // The value read here is the only thing that moves paging forward. No page number
                // or offset is ever sent.
                lastmodified = ajdao.getTalianPentingLastModified();

                RequestParams params = new RequestParams();
                params.put("task", "SYNCTALIANPENTING");
                params.put("sessionid", MainApplication.pref.getString("sessionid", ""));
                params.put("loginsession", MainApplication.pref.getString("loginsession", ""));

                // A null last-modified sends no "lastmodified" parameter at all. An empty one
                // sends "0".
                if(lastmodified!=null) {
                    if (lastmodified.length() > 0) {
                        params.put("lastmodified", lastmodified);
                    } else {
                        params.put("lastmodified", "0");
                    }
                }

                // SyncHttpClient blocks until the request ends and runs the handler callbacks on
                // this same thread, so the code after post() runs only once a callback has
                // returned.
                SyncHttpClient client = new SyncHttpClient();
                // Cookies from earlier runs go out with this request, and new ones are saved for
                // later runs.
                client.setCookieStore(new PersistentCookieStore(ctx));
                // Timeout in milliseconds: 20000 is 20 seconds.
                client.setTimeout(20000);

                client.post("https://sync-server.example/webservice/ajAdminServices.php", params, new AsyncHttpResponseHandler() {

                    private TaskBackground taskBackground;

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        Log.v("syncAppJemaah", "onSuccess");
                        json = new String(responseBody);

                        Log.v("logUtamaNew","TalianPenting json = "+json);

                        if(json!=null){
                            try {
                                JSONObject jObj = new JSONObject(json);

                                // A fresh handler is created for each post, so this only cancels a
                                // task started by this same handler.
                                if (taskBackground != null)
                                    Asyntasktool.cancel(taskBackground);

                                taskBackground = new TaskBackground(ctx, jObj);
                                Asyntasktool.execute(taskBackground);

                            } catch (JSONException e){
                                // A body that is not a JSON object ends this step exactly as a
                                // last page would: a refresh broadcast, or the next step in the
                                // chain.
                                if(meOnly){
                                    Intent localIntent = new Intent("com.norrera.appjemaah.downloadservices");
                                    localIntent.putExtra("type","refreshtalianpenting");
                                    sendBroadcast(localIntent);
                                }else {
                                    Boolean me = false;
                                    syncPlanKhemah(me);
                                }
                            }
                        }else {
                            if(meOnly){
                                Intent localIntent = new Intent("com.norrera.appjemaah.downloadservices");
                                localIntent.putExtra("type","refreshtalianpenting");
                                sendBroadcast(localIntent);
                            }else {
                                Boolean me = false;
                                syncPlanKhemah(me);
                            }
                        }
                    }
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        Log.v("logUtamaNew","onFailure. error = "+error);
                        Log.v("logUtamaNew","onFailure. statusCode = "+statusCode);
                        Log.v("logUtamaNew","onFailure. headers = "+headers);
                        Log.v("logUtamaNew","onFailure. responseBody = "+responseBody);

                        // In a full chain, a failed request still moves on to the next step. Only
                        // the meOnly call stops here, and it sends no refresh broadcast.
                        if(!meOnly){
                            Boolean me = false;
                            syncPlanKhemah(me);
                        }

                        // status code 0 means no response was received
                        if(statusCode==0){
                            Intent localIntent = new Intent("com.norrera.appjemaah.downloadservices");
                            localIntent.putExtra("type","nointernet");
                            sendBroadcast(localIntent);
                        }
                    }
                    // Parses one response page off the caller's thread. It then either asks for
                    // the next page or ends the step.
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

                        /**
                         * Expects "total", "results" and "hasNext" as keys. If "total" or
                         * "hasNext" is missing, the outer catch ends the step. A "total" of "0"
                         * skips the database write but still reads "hasNext".
                         */
                        public void parseJson(JSONObject jObj) {
                            Log.v("timetable", "3-" + jObj.toString());

                            try {
                                final String total = jObj.getString("total");

                                if (!total.equals("0")) {
                                    final JSONArray results = jObj.getJSONArray("results");

                                    DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
                                        @Override
                                        public void run(SQLiteDatabase db) {

                                            // A malformed entry only logs here. Entries before it
                                            // stay written, and the hasNext handling below still
                                            // runs.
                                            try {

                                                AJDao ajdao = new AJDao(db, ctx.getApplicationContext());

                                                for (int i = 0; i < results.length(); i++) {

                                                    JSONObject jObjResults = results.getJSONObject(i);

                                                    AJTalianPenting talianpenting = new AJTalianPenting();

                                                    talianpenting.setId(jObjResults.getString("id").trim());
                                                    talianpenting.setName(jObjResults.getString("name").trim());
                                                    talianpenting.setNumber(jObjResults.getString("number").trim());
                                                    talianpenting.setCode(jObjResults.getString("code").trim());
                                                    talianpenting.setStatus(jObjResults.getString("status").trim());
                                                    talianpenting.setLastupdate(jObjResults.getString("lastupdate").trim());
                                                    talianpenting.setCreationdate(jObjResults.getString("creationdate").trim());
                                                    talianpenting.setLocation(jObjResults.getString("lokasi").trim());

                                                    Log.v("logUtamaNew","id = "+jObjResults.getString("id").trim());
                                                    Log.v("logUtamaNew","name = "+jObjResults.getString("name").trim());
                                                    Log.v("logUtamaNew","number = "+jObjResults.getString("number").trim());
                                                    Log.v("logUtamaNew","code = "+jObjResults.getString("code").trim());
                                                    Log.v("logUtamaNew","status = "+jObjResults.getString("status").trim());
                                                    Log.v("logUtamaNew","lastupdate = "+jObjResults.getString("lastupdate").trim());
                                                    Log.v("logUtamaNew","creationdate = "+jObjResults.getString("creationdate").trim());

                                                    // The server id is the key: a new id is inserted and
                                                    // a known one is updated in place.
                                                    int recordcount = ajdao.getTalianPentingRecordsCount(talianpenting.getId());

                                                    if (recordcount == 0) {
                                                        Log.v("logUtamaNew","addTalianPenting");
                                                        ajdao.addTalianPenting(talianpenting);
                                                    } else {
                                                        Log.v("logUtamaNew","updateTalianPenting");
                                                        ajdao.updateTalianPenting(talianpenting);
                                                    }
                                                    ajdao.deleteTalianPenting();
                                                }

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }

                                // Any value other than "yes" is treated as the last page.
                                String hasNext = jObj.getString("hasNext");

                                if (hasNext.equals("yes")) {
                                    // Repeats the whole request, which re-reads the last-modified
                                    // value from the DAO for the next page.
                                    syncTalianPenting(meOnly);
                                } else {
                                    if(meOnly){
                                        Intent localIntent = new Intent("com.norrera.appjemaah.downloadservices");
                                        localIntent.putExtra("type","refreshtalianpenting");
                                        sendBroadcast(localIntent);
                                    }else {
                                        Boolean me = false;
                                        syncPlanKhemah(me);
                                    }
                                }

                            } catch (JSONException e) {
                                // Any JSON error in the page ends the step the same way as a
                                // normal last page.
                                if(meOnly){
                                    Intent localIntent = new Intent("com.norrera.appjemaah.downloadservices");
                                    localIntent.putExtra("type","refreshtalianpenting");
                                    sendBroadcast(localIntent);
                                }else {
                                    Boolean me = false;
                                    syncPlanKhemah(me);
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
     * Pulls changed checklist rows from the server, one page per request. With meOnly true it ends
     * by broadcasting "refreshchecklist". With meOnly false it hands on to
     * syncTalianPenting(false), which starts the rest of the chain.
     */
    private void syncChecklist(final Boolean meOnly){
        Log.v("log_1st_loading","syncChecklist");
        Log.v("loadingbugInfo","syncChecklist");

        // Declared outside the query callback so the callback can fill it and the post below can
        // send it.
        final RequestParams params = new RequestParams();

        DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
            @Override
            public void run(SQLiteDatabase db) {

                String lastmodified = "";
                final AJDao ajdao = new AJDao(db, ctx.getApplicationContext());

                lastmodified = ajdao.getChecklistLastModified();

                params.put("task", "SYNCCHECKLIST");
                params.put("sessionid", MainApplication.pref.getString("sessionid", ""));
                params.put("loginsession", MainApplication.pref.getString("loginsession", ""));

                // A null last-modified sends no "lastmodified" parameter at all. An empty one
                // sends "0".
                if(lastmodified!=null) {
                    if (lastmodified.length() > 0) {
                        params.put("lastmodified", lastmodified);
                    } else {
                        params.put("lastmodified", "0");
                    }
                }

            }
        });

        SyncHttpClient client = new SyncHttpClient();
        client.setCookieStore(new PersistentCookieStore(ctx));
        client.setTimeout(20000);

        // As in syncTalianPenting, the callbacks run on this thread before post() returns.
        client.post("https://sync-server.example/webservice/ajAdminServices.php",params, new AsyncHttpResponseHandler() {

            private TaskBackground taskBackground;

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                Log.v("syncAppJemaah", "onSuccess");
                json = new String(responseBody);

                Log.v("Checklist","Checklist json = "+json);

                if(json!=null){
                    try {
                        JSONObject jObj = new JSONObject(json);
                        if (taskBackground != null)
                            Asyntasktool.cancel(taskBackground);

                        taskBackground = new TaskBackground(ctx, jObj);
                        Asyntasktool.execute(taskBackground);

                    } catch (JSONException e){
                        // A body that is not a JSON object ends this step exactly as a last page
                        // would.
                        if(meOnly){
                            Intent localIntent = new Intent("com.norrera.appjemaah.downloadservices");
                            localIntent.putExtra("type","refreshchecklist");
                            sendBroadcast(localIntent);
                        }else {
                            Boolean me = false;
                            syncTalianPenting(me);
                        }
                    }
                }else {
                    if(meOnly){
                        Intent localIntent = new Intent("com.norrera.appjemaah.downloadservices");
                        localIntent.putExtra("type","refreshchecklist");
                        sendBroadcast(localIntent);
                    }else {
                        Boolean me = false;
                        syncTalianPenting(me);
                    }
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                Log.v("logUtamaNew","onFailure. error = "+error);
                Log.v("logUtamaNew","onFailure. statusCode = "+statusCode);
                Log.v("logUtamaNew","onFailure. headers = "+headers);
                Log.v("logUtamaNew","onFailure. responseBody = "+responseBody);

                // In a full chain, a failed checklist request still moves on to talian penting. A
                // meOnly call sends no refresh broadcast on failure.
                if(!meOnly){
                    Boolean me = false;
                    syncTalianPenting(me);
                }

                // status code 0 means no response was received
                if(statusCode==0){
                    Intent localIntent = new Intent("com.norrera.appjemaah.downloadservices");
                    localIntent.putExtra("type","nointernet");
                    sendBroadcast(localIntent);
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

                /**
                 * Same page protocol as talian penting: "total", "results" and "hasNext". Rows are
                 * upserted by id, and no delete is done afterwards.
                 */
                public void parseJson(JSONObject jObj) {
                    Log.v("timetable", "3-" + jObj.toString());

                    try {
                        final String total = jObj.getString("total");

                        if (!total.equals("0")) {
                            final JSONArray results = jObj.getJSONArray("results");

                            DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
                                @Override
                                public void run(SQLiteDatabase db) {

                                    try {
                                        AJDao ajdao = new AJDao(db, ctx.getApplicationContext());

                                        for (int i = 0; i < results.length(); i++) {

                                            JSONObject jObjResults = results.getJSONObject(i);

                                            AJChecklist ajchecklist = new AJChecklist();

                                            ajchecklist.setId(jObjResults.getString("id").trim());
                                            ajchecklist.setChecklist(jObjResults.getString("checklist").trim());
                                            ajchecklist.setCategory(jObjResults.getString("category").trim());
                                            // getInt accepts either a JSON number or a numeric
                                            // string.
                                            ajchecklist.setSequence(jObjResults.getInt("sequence"));
                                            ajchecklist.setStatus(jObjResults.getString("status").trim());
                                            ajchecklist.setLastupdate(jObjResults.getString("lastupdate").trim());
                                            ajchecklist.setCreationdate(jObjResults.getString("creationdate").trim());
                                            ajchecklist.setLocation(jObjResults.getString("location").trim());
                                            ajchecklist.setStatusb(jObjResults.getString("statusb").trim());
                                            // parseInt throws NumberFormatException on a
                                            // non-numeric "sequencecat". That is not a
                                            // JSONException, so neither catch in this method
                                            // handles it.
                                            ajchecklist.setSequesncecat(Integer.parseInt(jObjResults.getString("sequencecat")));

                                            Log.v("syncAppJemaah","id = "+jObjResults.getString("id").trim());
                                            Log.v("syncAppJemaah","checklist = "+jObjResults.getString("checklist").trim());
                                            Log.v("syncAppJemaah","category = "+jObjResults.getString("category").trim());
                                            // Reads "sequence" again as a string only for logging.
                                            // A numeric JSON value comes back as its text form.
                                            Log.v("syncAppJemaah","sequence = "+jObjResults.getString("sequence").trim());
                                            Log.v("syncAppJemaah","status = "+jObjResults.getString("status").trim());
                                            Log.v("syncAppJemaah","lastupdate = "+jObjResults.getString("lastupdate").trim());
                                            Log.v("syncAppJemaah","creationdate = "+jObjResults.getString("creationdate").trim());

                                            // The server id is the key: a new id is inserted and a
                                            // known one is updated in place.
                                            int recordcount = ajdao.getChecklistRecordsCount(ajchecklist.getId());

                                            if (recordcount == 0) {
                                                Log.v("syncAppJemaah","addChecklist");
                                                ajdao.addChecklist(ajchecklist);
                                            } else {
                                                Log.v("syncAppJemaah","updateChecklist");
                                                ajdao.updateChecklist(ajchecklist);
                                            }
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }

                        // Any value other than "yes" is treated as the last page.
                        String hasNext = jObj.getString("hasNext");

                        if (hasNext.equals("yes")) {
                            // Repeats the whole request, which re-reads the checklist
                            // last-modified value from the DAO for the next page.
                            syncChecklist(meOnly);
                        } else {
                            if(meOnly){
                                Intent localIntent = new Intent("com.norrera.appjemaah.downloadservices");
                                localIntent.putExtra("type","refreshchecklist");
                                sendBroadcast(localIntent);
                            }else {
                                Boolean me = false;
                                syncTalianPenting(me);
                            }
                        }

                    } catch (JSONException e) {
                        // Any JSON error in the page ends the step the same way as a normal last
                        // page.
                        if(meOnly){
                            Intent localIntent = new Intent("com.norrera.appjemaah.downloadservices");
                            localIntent.putExtra("type","refreshchecklist");
                            sendBroadcast(localIntent);
                        }else {
                            Boolean me = false;
                            syncTalianPenting(me);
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

}
