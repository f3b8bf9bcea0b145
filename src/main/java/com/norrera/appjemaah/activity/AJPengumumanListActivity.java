/*
 * Shows the AJPengumuman rows stored in the local database as a list, and reloads them when the
 * download service broadcasts a result. onCreate binds a RecyclerView to the static dataList
 * through a ScaleInAnimationAdapter and starts a first load. refresh swaps in a new LoadData: its
 * background step reads every row through AJDao, and its UI step refills dataList and switches
 * between the list and the empty view. A swipe asks AJDownloadService to fetch, and the receiver
 * registered in onStart answers its broadcasts by reloading from the database. The view fields are
 * static, so they point at the most recently created instance.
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
import com.norrera.appjemaah.adapter.AJAdapterPengumuman;
import com.norrera.appjemaah.database.AJDao;
import com.norrera.appjemaah.models.AJPengumuman;
import com.norrera.appjemaah.services.AJDownloadService;
import com.norrera.appjemaah.tools.Asyntasktool;
import com.norrera.database.DatabaseManager;
import com.norrera.database.QueryExecutor;

import java.util.ArrayList;
import java.util.Iterator;

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;
import jp.wasabeef.recyclerview.animators.FlipInTopXAnimator;

public class AJPengumumanListActivity extends AppCompatActivity {

    private static Context ctx;
    private static RecyclerView recyclerView;

    private static View emptyView;
    /**
     * Holds the last load started, so refresh can hand it to Asyntasktool.cancel before it starts
     * the next one.
     */
    private static LoadData task;
    private static AJAdapterPengumuman adapter;
    /**
     * Wraps adapter to scale items in. An animated reload replaces this wrapper, so the
     * non-animated path must notify through this field to reach the wrapper that is attached now.
     */
    private static ScaleInAnimationAdapter scaleAdapter;
    /**
     * Static and shared with the adapter. onPostExecute clears and refills it in place, so the
     * adapter and every instance of this screen see the same list object.
     */
    private static ArrayList<AJPengumuman> dataList = new ArrayList<>();
    public static Toolbar toolbar = null;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * onStart runs on every return to the foreground; this flag keeps the receiver from being
     * registered more than once per instance.
     */
    private boolean receiverRegistered = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aj_activity_pengumuman);
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        ctx = this;

        emptyView = findViewById(R.id.empty_view);

        //initialize the Recycler View
        recyclerView = (RecyclerView) findViewById(R.id.rvList);
        recyclerView.setLayoutManager(new GridLayoutManager(ctx, 1));

        //initialize the adapter
        adapter = new AJAdapterPengumuman(ctx, dataList);
        // Stable ids let the RecyclerView keep track of items across notifyDataSetChanged, and the
        // flag has to be set before the adapter is attached.
        adapter.setHasStableIds(true);
        scaleAdapter = new ScaleInAnimationAdapter(adapter);
        recyclerView.setAdapter(scaleAdapter);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        final AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
        // With no scroll flags, the toolbar stays fixed instead of collapsing as the list scrolls.
        params.setScrollFlags(0);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Pengumuman");
        Global.statusBar((AJPengumumanListActivity)ctx);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        // A swipe only starts the download. The spinner keeps turning until onPostExecute or the
        // nointernet broadcast stops it.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.v("AJdownloadBerita", "Masuk -> mSwipeRefreshLayout.setOnRefreshListener");
                Intent intent = new Intent(ctx, AJDownloadService.class);
                intent.putExtra("type", "loadPengumuman");
                ctx.startService(intent);
            }
        });

        // The first load is non-animated, so LoadData sleeps 500 ms before reading and then only
        // notifies the wrapper created above.
        refresh(false);

    }


    /**
     * Example: a refreshpengumuman broadcast that arrives while the first load is still sleeping
     * passes that task to Asyntasktool.cancel, and task then refers to the new load.
     */
    private void refresh(Boolean animate) {
        if (task != null) {
            Asyntasktool.cancel(task);
        }
        Asyntasktool.execute(task = new LoadData(ctx, animate));
    }

    public class LoadData extends AsyncTask<Void, Void, Void> {

        private Context ctx;
        private Boolean animate;
        /**
         * Written on the background thread from inside the query callback and read later in
         * onPostExecute.
         */
        private ArrayList<AJPengumuman> loaded;

        public LoadData(Context ctx, Boolean animate) {
            this.ctx = ctx;
            this.animate = animate;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Only the non-animated path waits 500 ms before reading.
            if(!animate) {
                SystemClock.sleep(500L);
            }
            loadDataDb();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // If the callback never set loaded, the rows already on screen are kept.
            if (loaded != null) {
                dataList.clear();
                dataList.addAll(loaded);
            }

            // An animated reload installs a new layout manager, a flip-in item animator and a new
            // ScaleInAnimationAdapter around the same inner adapter, so the items animate in again
            // instead of just rebinding.
            if(animate) {
                recyclerView.setLayoutManager(new GridLayoutManager(ctx, 1));
                recyclerView.setItemAnimator(new FlipInTopXAnimator());
                scaleAdapter = new ScaleInAnimationAdapter(adapter);
                recyclerView.setAdapter(scaleAdapter);
            } else {
                scaleAdapter.notifyDataSetChanged();
            }

            // Both paths stop the spinner.
            mSwipeRefreshLayout.setRefreshing(false);

            // Zero rows from the DAO give size 0, which hides the list and shows emptyView.
            if(dataList.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }

        private void loadDataDb() {
            DatabaseManager databaseManager = DatabaseManager.getInstance();
            // The DAO is built inside the callback because it needs the SQLiteDatabase that
            // DatabaseManager passes in.
            databaseManager.executeQuery(new QueryExecutor() {
                @Override
                public void run(SQLiteDatabase db) {
                    AJDao dao = new AJDao(db, ctx.getApplicationContext());
                    Iterator<AJPengumuman> iter = dao.getAllPengumuman().iterator();
                    ArrayList<AJPengumuman> tempList = new ArrayList<>();
                    // Copies every row into a new list, so loaded is replaced in a single
                    // assignment.
                    while (iter.hasNext()) {
                        AJPengumuman ob = iter.next();
                        tempList.add(ob);
                    }
                    loaded = tempList;
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!receiverRegistered) {
            registerReceiver(receiver, new IntentFilter("com.norrera.appjemaah.downloadservices"));
            receiverRegistered = true;
        }
    }

    /**
     * Filters on the "type" extra: refreshpengumuman reloads without animation, and nointernet
     * reloads with animation and stops the spinner right away. Intents without the extra are
     * ignored.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String string = intent.getStringExtra("type");
            if (string != null) {
                if (string.equals("refreshpengumuman")) {
                    refresh(false);
                }

                if (string.equals("nointernet")) {
                    refresh(true);
                    mSwipeRefreshLayout.setRefreshing(false);
                }

            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // When the noKtEmpty preference is true, it is reset to false and the receiver is not
            // unregistered; otherwise the receiver is unregistered. Any exception thrown here is
            // only logged.
            if (MainApplication.pref.getBoolean("noKtEmpty", false)) {
                SharedPreferences.Editor edit = MainApplication.pref.edit();
                edit.putBoolean("noKtEmpty", false);
                edit.apply();
            } else {
                unregisterReceiver(receiver);
            }
        } catch (Exception e) {
            Log.v("AJdownloadBerita", "error message" + e.getMessage());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item acts as back, including the home arrow enabled in onCreate.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

}
