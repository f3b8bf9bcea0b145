/*
 * Shows the locally stored khemah plan list and lets the user ask for a sync with the server.
 * onCreate turns on the refresh indicator and calls refresh, which starts a LoadData task. That
 * task reads every plan through AJDao into khemahList and then, back on the main thread, shows
 * either the list or the empty container. A swipe only starts AJDownloadService; the list reloads
 * when the receiver, registered in onStart and removed in onDestroy, gets a "refreshPlanKhemah"
 * broadcast. The isLoading flag is shared by refresh and LoadData so that at most one load is in
 * flight.
 */
package com.norrera.appjemaah.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norrera.appjemaah.Global;
import com.norrera.appjemaah.R;
import com.norrera.appjemaah.adapter.MyAdapter2;
import com.norrera.appjemaah.database.AJDao;
import com.norrera.appjemaah.models.AJPlanKhemah;
import com.norrera.appjemaah.services.AJDownloadService;
import com.norrera.appjemaah.tools.Asyntasktool;
import com.norrera.database.DatabaseManager;
import com.norrera.database.QueryExecutor;

import java.util.ArrayList;
import java.util.List;

public class AJPlanKhemahActivity extends AppCompatActivity
{
    /**
     * Most recent load task, kept so refresh can cancel it before starting another one.
     */
    private LoadData task;
    List<AJPlanKhemah> khemahList = new ArrayList<>();
    RecyclerView rv;
    Context ctx;
    /**
     * Set by refresh and cleared in onPostExecute. While it is true, further refresh calls are
     * dropped rather than queued, so a broadcast that arrives mid-load does not start a second
     * load.
     */
    private Boolean isLoading = false;
    SwipeRefreshLayout swipeRefreshLayout;
    Toolbar toolbar;
    LinearLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_a_j_plan_khemah);
        ctx = this;
        Global.statusBar(this);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        container =  findViewById(R.id.container);

        // A swipe does not reload from the database itself; it asks the download service to sync,
        // and the reload comes later from the matching broadcast.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Intent i = new Intent(ctx, AJDownloadService.class);
                i.putExtra("type","syncPlanKhemah");
                ctx.startService(i);
            }
        });
        swipeRefreshLayout.setRefreshing(true);
        // This is called before rv and its layout manager are set up. It still works because
        // onPostExecute, which touches rv, runs on the main thread and so cannot run until
        // onCreate has returned.
        refresh(false);
        rv = (RecyclerView) findViewById(R.id.rvKhemah);
        toolbar =  findViewById(R.id.toolbar);
        LinearLayoutManager llm = new LinearLayoutManager(ctx);
        rv.setLayoutManager(llm);

        toolbar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void refresh(Boolean fromBroadcast){
        if(!isLoading) {
            isLoading = true;
            if (task != null) {
                Asyntasktool.cancel(task);
            }
            task = new LoadData(this,fromBroadcast);
            Asyntasktool.execute(task);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Listens on the same action string that AJPopupMsgActivity broadcasts on, so only the
        // "type" extra tells the messages apart.
        ctx.registerReceiver(receiver,new
                IntentFilter("com.norrera.appjemaah.downloadservices"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(receiver!=null){
            ctx.unregisterReceiver(receiver);
        }
    }

    /**
     * Inner class so that onPostExecute can update the activity's views, its list and the
     * isLoading flag directly.
     */
    public  class  LoadData extends AsyncTask<Void, Void, Void> {

        private Context ctx;
        private Boolean fromBroadcast;

        public LoadData(Context ctx, Boolean fromBroadcast)
        {
            this.ctx     = ctx;
            this.fromBroadcast = fromBroadcast;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Give the refresh indicator a moment when not triggered by a broadcast
            if(!fromBroadcast){
                SystemClock.sleep(1000);
            }
            loadDataDb();

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Stops the indicator whatever the outcome, both for the first load from onCreate and
            // for reloads triggered by a broadcast.
            swipeRefreshLayout.setRefreshing(false);
            isLoading = false;
            // An empty result hides the RecyclerView and shows container instead, so a table with
            // zero plans shows only container.
            if(khemahList.size()>0){
                rv.setVisibility(View.VISIBLE);
                // Each completed load gets a fresh adapter, built over the newly loaded khemahList.
                MyAdapter2 adapter = new MyAdapter2(ctx,khemahList);
                rv.setAdapter(adapter);
                container.setVisibility(View.GONE);
            }else{
                rv.setVisibility(View.GONE);
                container.setVisibility(View.VISIBLE);
            }



        }

        /**
         * Runs on the background thread. It builds a new list from the DAO result and then swaps
         * the khemahList reference, rather than editing the list the current adapter was given.
         */
        private void loadDataDb(){
            DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
                @Override
                public void run(SQLiteDatabase db) {
                    AJDao dao = new AJDao(db, ctx.getApplicationContext());
                    List<AJPlanKhemah> khemahData = new ArrayList<AJPlanKhemah>();
                    List<AJPlanKhemah> allPlanKhemah = dao.getAllPlanKhemahMT();
                    Log.d("listkhemah",""+allPlanKhemah.size());
                    for(AJPlanKhemah k: allPlanKhemah){
                        khemahData.add(k);
                    }
                    khemahList = khemahData;
                }
            });
        }
    }

    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Other types sent on this action, such as "refreshutama", are ignored here.
            String type = intent.getStringExtra("type");
            if(type!=null && type.equals("refreshPlanKhemah")){
                refresh(true);
            }
        }
    };

}
