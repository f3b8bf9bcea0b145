/*
 * Keeps a news list in step with the database. onCreate builds the RecyclerView around a static
 * dataList and starts a LoadData task through refresh. LoadData reads all rows with
 * AJDao.getAllBerita in doInBackground and copies them into dataList in onPostExecute. The
 * receiver registered in onStart calls refresh again when a matching broadcast arrives. The views,
 * adapters, list and current task are static fields, so the task's UI code reaches them through
 * the class rather than through an activity instance.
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
import com.norrera.appjemaah.adapter.AJAdapterBerita;
import com.norrera.appjemaah.database.AJDao;
import com.norrera.appjemaah.models.AJBerita;
import com.norrera.appjemaah.services.AJDownloadService;
import com.norrera.appjemaah.tools.Asyntasktool;
import com.norrera.database.DatabaseManager;
import com.norrera.database.QueryExecutor;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;
import jp.wasabeef.recyclerview.animators.FlipInTopXAnimator;

/**
 * News list. Pull-to-refresh asks AJDownloadService to download news. The service answers through
 * the "com.norrera.appjemaah.downloadservices" broadcast, which triggers a reload from the
 * database.
 */
public class AJBeritaListActivity extends AppCompatActivity {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private static RecyclerView recyclerView;
    private static View emptyView;
    private static AJAdapterBerita adapter;
    private static ScaleInAnimationAdapter scaleAdapter;
    private static Context ctx;
    /**
     * Shared with AJAdapterBerita by reference; LoadData.onPostExecute is the only place that
     * replaces its contents.
     */
    private static ArrayList<AJBerita> dataList = new ArrayList<>();
    private static AJBeritaListActivity.LoadData task;
    String category;
    public static Toolbar toolbar = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aj_activity_berita);

        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);

        ctx = this;

        emptyView = (View) findViewById(R.id.empty_view);
        recyclerView = findViewById(R.id.rvList);
        recyclerView.setLayoutManager(new GridLayoutManager(ctx, 1));
        adapter = new AJAdapterBerita(ctx, dataList);
        // Stable ids let RecyclerView match items across notifyDataSetChanged, using the ids
        // AJAdapterBerita reports.
        adapter.setHasStableIds(true);
        // Wraps the real adapter so that items scale in as they appear; change notifications go
        // through this wrapper.
        scaleAdapter = new ScaleInAnimationAdapter(adapter);
        recyclerView.setAdapter(scaleAdapter);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        AppBarLayout.LayoutParams params =
                (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
        // Zero scroll flags keep the toolbar fixed while the list scrolls.
        params.setScrollFlags(0);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle("Berita");

        Global.statusBar((AJBeritaListActivity) ctx);

        mSwipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        Log.v("AJdownloadBerita","Masuk -> mSwipeRefreshLayout.setOnRefreshListener");
                        // The refresh spinner stays visible until a broadcast triggers a LoadData
                        // run, whose onPostExecute stops it.
                        Intent intent = new Intent(ctx, AJDownloadService.class);
                        intent.putExtra("type", "loadBerita");
                        ctx.startService(intent);
                    }
                }
        );

        // The first load uses the non-animated path.
        refresh(false);
    }

    private void refresh(Boolean animate) {

        // Asks Asyntasktool to cancel any earlier load before starting a new one, so a newer
        // refresh replaces one that is still running.
        if (task != null) {
            Asyntasktool.cancel(task);
        }
        task = new LoadData(ctx, animate);
        Asyntasktool.execute(task);
    }

    private boolean receiverRegistered = false;

    @Override
    public void onStart(){
        super.onStart();
        // The flag stops a second registration when the activity starts again after onStop.
        if (!receiverRegistered) {
            registerReceiver(receiver, new IntentFilter("com.norrera.appjemaah.downloadservices"));
            receiverRegistered = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // When the "noKtEmpty" preference is true, the preference is reset to false and the
            // receiver is not unregistered here; otherwise the receiver is unregistered. Any
            // exception thrown in this block is logged.
            if (MainApplication.pref.getBoolean("noKtEmpty", false)) {
                SharedPreferences.Editor editor = MainApplication.pref.edit();
                editor.putBoolean("noKtEmpty", false);
                editor.apply();
            } else {
                unregisterReceiver(receiver);
            }
        }catch(Exception e){
            Log.v("AJdownloadBerita","error message"+e.getMessage());
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        onBackPressed();
        return super.onOptionsItemSelected(menuItem);
    }

    public BroadcastReceiver receiver =  new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the "refreshberita" and "nointernet" types are handled; a missing type or any
            // other value is ignored.
            String type = intent.getStringExtra("type");
            if(type != null) {
                if (type.equals("refreshberita")) {
                    refresh(false);
                }
                // This type reloads the list from the database through the animated path and stops
                // the refresh spinner.
                if(type.equals("nointernet")){
                    refresh(true);
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        }
    };

    public class LoadData extends AsyncTask<Void, Void, Void> {
        private Boolean animate;
        private Context ctx;
        private ArrayList<AJBerita> loaded;

        public LoadData(Context ctx, Boolean anim) {
            this.ctx = ctx;
            this.animate = anim;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The non-animated path waits 500 ms before querying; the animated path queries at
            // once.
            if (!animate) {
                SystemClock.sleep(500);
            }

            loadDataDb();

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // loaded stays null if the query callback never ran, and in that case dataList keeps
            // its earlier rows.
            if (loaded != null) {
                dataList.clear();
                dataList.addAll(loaded);
            }
            // The animated path rebuilds the layout manager, the item animator and the scale
            // wrapper so the whole list animates in again. The plain path only notifies the
            // existing wrapper.
            if (animate) {
                recyclerView.setLayoutManager(new GridLayoutManager(ctx, 1));
                recyclerView.setItemAnimator(new FlipInTopXAnimator());
                scaleAdapter = new ScaleInAnimationAdapter(adapter);
                recyclerView.setAdapter(scaleAdapter);
            } else {
                scaleAdapter.notifyDataSetChanged();
            }
            mSwipeRefreshLayout.setRefreshing(false);

            // An empty list swaps the RecyclerView for the empty view.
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
                    List<AJBerita> beritalist = dao.getAllBerita();
                    ArrayList<AJBerita> list = new ArrayList<>();
                    for (AJBerita item : beritalist) {
                        list.add(item);
                    }
                    // The rows are copied into dataList on the UI thread in onPostExecute.
                    loaded = list;
                }
            });
        }
    }
}
