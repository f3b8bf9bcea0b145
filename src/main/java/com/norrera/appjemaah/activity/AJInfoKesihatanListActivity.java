/*
 * Lists health-info items stored in the local database and reloads them when the download service
 * reports back. onCreate wraps AJAdapterKesihatan in a ScaleInAnimationAdapter and calls
 * refresh(false). refresh starts a LoadData task, which reads every row through AJDao in the
 * background and swaps them into the shared dataList on the UI thread. Pull-to-refresh only starts
 * AJDownloadService with type "loadKesihatan"; the reload happens when the service's broadcast
 * reaches receiver. Views, data and the running task live in static fields.
 */
package com.norrera.appjemaah.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.norrera.appjemaah.Global;
import com.norrera.appjemaah.MainApplication;
import com.norrera.appjemaah.R;
import com.norrera.appjemaah.adapter.AJAdapterKesihatan;
import com.norrera.appjemaah.database.AJDao;
import com.norrera.appjemaah.models.AJInfoKesihatan;
import com.norrera.appjemaah.services.AJDownloadService;
import com.norrera.appjemaah.tools.Asyntasktool;
import com.norrera.database.DatabaseManager;
import com.norrera.database.QueryExecutor;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;
import jp.wasabeef.recyclerview.animators.FlipInTopXAnimator;

public class AJInfoKesihatanListActivity extends AppCompatActivity {

    private static Context ctx;
    /**
     * Static list that the adapter displays; it is only cleared and refilled in onPostExecute.
     */
    private static ArrayList<AJInfoKesihatan> dataList = new ArrayList<>();
    public static Toolbar toolbar = null;
    private static AJAdapterKesihatan adapter;
    private static RecyclerView recyclerView;
    private static View emptyView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Kept statically so that each refresh can cancel the previous load before starting a new one.
     */
    private static LoadData task;
    private static ScaleInAnimationAdapter scaleAdapter;
    private boolean receiverRegistered = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_a_j_info_kesihatan_list);
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        ctx = this;

        emptyView = findViewById(R.id.empty_view);
        recyclerView = (RecyclerView) findViewById(R.id.rvList);
        recyclerView.setLayoutManager(new GridLayoutManager(ctx, 1));
        adapter = new AJAdapterKesihatan(ctx, dataList);
        adapter.setHasStableIds(true);
        scaleAdapter = new ScaleInAnimationAdapter(adapter);
        recyclerView.setAdapter(scaleAdapter);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
        // Scroll flags of 0 keep the toolbar fixed instead of scrolling away with the list.
        params.setScrollFlags(0);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Info Kesihatan");

        Global.statusBar((AJInfoKesihatanListActivity) ctx);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                Log.v("AJdownloadBerita", "Masuk -> mSwipeRefreshLayout.setOnRefreshListener");
                Intent intent = new Intent(ctx, AJDownloadService.class);
                intent.putExtra("type", "loadKesihatan");
                // Nothing is reloaded here: the list updates when the service's broadcast arrives
                // at receiver.
                ctx.startService(intent);
            }
        });

        refresh(false);
    }

    private void refresh(Boolean animate) {

        // Cancelling the earlier task first means task always refers to the most recent load.
        if (task != null) Asyntasktool.cancel(task);
        task = new LoadData(ctx, animate);
        Asyntasktool.execute(task);
    }

    public class LoadData extends AsyncTask<Void, Void, Void> {

        private Context ctx;
        private Boolean animate;
        private ArrayList<AJInfoKesihatan> loaded;

        public LoadData(Context ctx, Boolean animate) {

            this.ctx = ctx;
            this.animate = animate;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // Non-animated loads wait 500 ms before reading the database.
            if (!animate) SystemClock.sleep(500);

            loadDataDb();

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            // loaded stays null if the query callback never ran, and then the current list is kept
            // as it is.
            if (loaded != null) {
                dataList.clear();
                dataList.addAll(loaded);
            }

            // An animated reload rebuilds the layout manager, sets a flip animator and wraps the
            // same adapter in a new ScaleInAnimationAdapter so the items animate in again;
            // otherwise the existing wrapper is just notified.
            if (animate) {
                recyclerView.setLayoutManager(new GridLayoutManager(ctx, 1));
                recyclerView.setItemAnimator(new FlipInTopXAnimator());
                scaleAdapter = new ScaleInAnimationAdapter(adapter);
                recyclerView.setAdapter(scaleAdapter);
            } else {
                scaleAdapter.notifyDataSetChanged();
            }

            mSwipeRefreshLayout.setRefreshing(false);

            // The empty view and the list swap visibility, so exactly one of them shows.
            if (dataList.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }

        }

        private void loadDataDb() {

            DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
                @Override
                public void run(SQLiteDatabase db) {

                    AJDao dao = new AJDao(db, ctx.getApplicationContext());

                    // Rows are gathered in temp, so dataList is cleared and refilled in one step
                    // on the UI thread in onPostExecute.
                    ArrayList<AJInfoKesihatan> temp = new ArrayList<>();

                    for (AJInfoKesihatan kes : dao.getAllKesihatan()) {
                        temp.add(kes);
                    }

                    loaded = temp;
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The flag stops a second registration when onStart runs again after the activity returns
        // to the foreground.
        if (!receiverRegistered) {
            registerReceiver(receiver, new IntentFilter("com.norrera.appjemaah.downloadservices"));
            receiverRegistered = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            // When the "noKtEmpty" preference is true, it is reset to false and the receiver is
            // left registered; otherwise the receiver is unregistered. Any exception, such as
            // unregistering a receiver that is not registered, is only logged.
            if (MainApplication.pref.getBoolean("noKtEmpty", false) == true) {
                SharedPreferences.Editor editor = MainApplication.pref.edit();
                editor.putBoolean("noKtEmpty", false);
                editor.apply();
            } else {
                unregisterReceiver(receiver);
            }
        } catch (Exception e) {
            Log.v("AJdownloadBerita", "error message" + e.getMessage());
        }
    }

    /**
     * Listens on the "com.norrera.appjemaah.downloadservices" action and reads the "type" extra; a
     * broadcast without "type" is ignored.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            String type = intent.getStringExtra("type");

            if (type != null) {
                // "refreshberita" reloads without animation. "nointernet", or the end of the
                // request ("doneSyncInfo"), reloads with animation and stops the refresh spinner.
                if (type.equals("refreshberita")) {
                    refresh(false);
                }

                if (type.equals("nointernet") || type.equals("doneSyncInfo")) {
                    refresh(true);
                    mSwipeRefreshLayout.setRefreshing(false);
                }

            }
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every menu item, including the home arrow, leads back to the previous screen.
        onBackPressed();

        return super.onOptionsItemSelected(item);
    }
}
