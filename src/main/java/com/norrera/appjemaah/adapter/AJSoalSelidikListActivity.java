/*
 * Lists AJSoalSelidik rows read from the local database. Pull-to-refresh asks AJDownloadService to
 * fetch new data. onCreate starts a first load after a one-second delay. Later loads come from
 * broadcasts with action com.norrera.appjemaah.downloadservices whose type is "refresh" or
 * "refreshSoalselidik". Each load runs in a LoadData task: its background step queries through
 * DatabaseManager, and then, on the main thread, it swaps in the rows, stops the spinner and shows
 * either the RecyclerView or the empty-state container. The isLoading flag keeps loads from
 * overlapping.
 */
package com.norrera.appjemaah.adapter;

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
import com.norrera.appjemaah.database.AJDao;
import com.norrera.appjemaah.models.AJSoalSelidik;
import com.norrera.appjemaah.services.AJDownloadService;
import com.norrera.appjemaah.tools.Asyntasktool;
import com.norrera.database.DatabaseManager;
import com.norrera.database.QueryExecutor;

import java.util.ArrayList;
import java.util.List;

public class AJSoalSelidikListActivity extends AppCompatActivity {
    List<AJSoalSelidik> soalSelidikList = new ArrayList<>();
    SwipeRefreshLayout swipeRefreshLayout;
    private LoadData task;
    LinearLayout container;
    RecyclerView rv;
    Toolbar toolbar;
    /**
     * This is true from the start of a load until that task's onPostExecute. While it is true,
     * refresh calls are dropped, not queued, so a broadcast that arrives mid-load does not cause a
     * second load.
     */
    private Boolean isLoading = false;
    private boolean receiverRegistered = false;

    Context ctx;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_a_j_soal_selidik_list);

        ctx = this;
        Global.statusBar(AJSoalSelidikListActivity.this);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        container = (LinearLayout) findViewById(R.id.container);

        // A pull does not reload the list itself; it only starts the service. The list reloads
        // only when a matching broadcast reaches the receiver.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Intent intent = new Intent(ctx, AJDownloadService.class);
                intent.putExtra("type", "loadSoalSelidik");
                ctx.startService(intent);
            }
        });
        // The spinner is shown for the first load and stopped in onPostExecute.
        swipeRefreshLayout.setRefreshing(true);
        // This runs before rv is looked up. That works because onPostExecute, which uses rv, runs
        // on the main thread only after onCreate has returned.
        refresh(false);

        rv = (RecyclerView) findViewById(R.id.rvKhemah);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        LinearLayoutManager llm = new LinearLayoutManager(ctx);
        rv.setLayoutManager(llm);

        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * fromBroadcast false adds a one-second sleep in the task; broadcast-driven loads start
     * querying at once.
     */
    private void refresh(Boolean fromBroadcast) {
        if (!isLoading) {
            isLoading = true;
            if (task != null) {
                Asyntasktool.cancel(task);
            }
            task = new LoadData(AJSoalSelidikListActivity.this, fromBroadcast);
            Asyntasktool.execute(task);
        }
    }

    public BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String type = intent.getStringExtra("type");
            // A missing type and any other type are ignored. The two accepted types trigger the
            // same immediate reload.
            if (type != null) {

                if (type.equals("refresh")) {
                    refresh(true);
                } else if (type.equals("refreshSoalselidik")) {
                    refresh(true);
                }
            }
        }

    };

    @Override
    protected void onStart() {
        super.onStart();
        // Only broadcasts with this action reach the receiver. It is registered once and stays
        // registered while stopped, so the end of a sync still stops the refresh spinner.
        if (!receiverRegistered) {
            registerReceiver(receiver, new IntentFilter("com.norrera.appjemaah.downloadservices"));
            receiverRegistered = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag check matters because unregistering a receiver that was never registered throws
        // IllegalArgumentException.
        if (receiverRegistered) {
            unregisterReceiver(receiver);
        }
    }
    /**
     * This is an inner class, so onPostExecute writes the activity's isLoading, soalSelidikList
     * and views directly.
     */
    public class LoadData extends AsyncTask<Void, Void, Void> {
        private Context ctx;
        private Boolean fromBroadcast;
        /**
         * Filled by loadDataDb during doInBackground and read in onPostExecute. It stays empty if
         * the query sets nothing, which leads to the empty-state view.
         */
        private List<AJSoalSelidik> loaded = new ArrayList<>();
        public LoadData(Context ctx, Boolean fromBroadcast) {
            this.ctx = ctx;
            this.fromBroadcast = fromBroadcast;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            if (!fromBroadcast) {
                SystemClock.sleep(1000);
            }
            loadDataDb();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread. Clearing isLoading here is what allows the next refresh to
            // start.
            swipeRefreshLayout.setRefreshing(false);
            isLoading = false;
            soalSelidikList = loaded;
            if (soalSelidikList.size() > 0) {
                rv.setVisibility(View.VISIBLE);
                // Every load builds a new adapter around soalSelidikList instead of notifying the old
                // one.
                AJSoalselidikAdapter adapterV = new AJSoalselidikAdapter(ctx, soalSelidikList);
                rv.setAdapter(adapterV);
                container.setVisibility(View.GONE);

            } else {
                // With zero rows, the RecyclerView is hidden and the container is shown instead.
                rv.setVisibility(View.GONE);
                container.setVisibility(View.VISIBLE);
            }
        }

        private void loadDataDb() {
            DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
                @Override
                public void run(SQLiteDatabase db) {
                    AJDao dao = new AJDao(db, ctx.getApplicationContext());
                    // Rows are gathered into a local list first. onPostExecute then puts it in
                    // place of soalSelidikList on the main thread, so it holds only this query's rows.
                    ArrayList<AJSoalSelidik> arrayList = new ArrayList<>();
                    List<AJSoalSelidik> allSoalSelidik = dao.getAllSoalSelidik();
                    Log.d("getAllSoalSelidik","" + allSoalSelidik.size());
                    for (AJSoalSelidik soalSelidik : allSoalSelidik) {
                        arrayList.add(soalSelidik);
                    }
                    loaded = arrayList;
                }
            });
        }
    }

}
