/*
 * Lists the AJPengurusanHajiModel rows stored in the local database and reloads them when the
 * download service broadcasts. onCreate binds a RecyclerView to the static dataList through a
 * ScaleInAnimationAdapter and runs a first, non-animated load. refresh replaces any running
 * LoadData: its background step collects every row from AJDao, and its UI step refills dataList
 * and switches between the list and the empty view. Pulling to refresh asks AJDownloadService for
 * "loadPengurusanHaji", and the service's broadcasts, heard by the receiver registered in onStart,
 * trigger the reloads. The view fields are static, so they point at the latest instance created.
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
import com.norrera.appjemaah.adapter.AJAdapterPengurusanHaji;
import com.norrera.appjemaah.database.AJDao;
import com.norrera.appjemaah.models.AJPengurusanHajiModel;
import com.norrera.appjemaah.services.AJDownloadService;
import com.norrera.appjemaah.tools.Asyntasktool;
import com.norrera.database.DatabaseManager;
import com.norrera.database.QueryExecutor;

import java.util.ArrayList;
import java.util.Iterator;

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;
import jp.wasabeef.recyclerview.animators.FlipInTopXAnimator;

public class AJPengurusanHajiList extends AppCompatActivity {

    private static Context ctx;
    private static RecyclerView recyclerView;

    private static View emptyView;
    /**
     * The last load started, kept so refresh can pass it to Asyntasktool.cancel before starting
     * the next one.
     */
    private static LoadData task;
    private static AJAdapterPengurusanHaji adapter;
    private static ScaleInAnimationAdapter scaleAdapter;
    /**
     * The same list object that is handed to the adapter. onPostExecute refills it in place rather
     * than replacing it, so the adapter keeps seeing current rows.
     */
    private static ArrayList<AJPengurusanHajiModel> dataList = new ArrayList<>();
    public static Toolbar toolbar = null;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    String category;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_a_j_pengurusan_haji);
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        ctx = this;

        emptyView = findViewById(R.id.empty_view);

        //initialize the Recycler View
        recyclerView = (RecyclerView) findViewById(R.id.rvList);
        recyclerView.setLayoutManager(new GridLayoutManager(ctx, 1));

        //initialize the adapter
        adapter = new AJAdapterPengurusanHaji(ctx, dataList);
        // Stable ids must be set before the adapter is attached, and they keep item identity
        // across notifyDataSetChanged.
        adapter.setHasStableIds(true);
        scaleAdapter = new ScaleInAnimationAdapter(adapter);
        recyclerView.setAdapter(scaleAdapter);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        final AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
        // With no scroll flags, the toolbar stays fixed while the list scrolls.
        params.setScrollFlags(0);
        // The toolbar is not made the action bar here, so back is handled by this navigation
        // listener.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        Global.statusBar((AJPengurusanHajiList)ctx);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        // A swipe only starts the download. The spinner runs until onPostExecute or a nointernet
        // or donesyncPengurusanHaji broadcast stops it.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.v("AJdownloadBerita", "Masuk -> mSwipeRefreshLayout.setOnRefreshListener");
                Intent intent = new Intent(ctx, AJDownloadService.class);
                intent.putExtra("type", "loadPengurusanHaji");
                ctx.startService(intent);
            }
        });

        // The non-animated first load waits 500 ms before reading and then notifies the wrapper
        // set up above.
        refresh(false);

    }


    /**
     * Example: a refreshberita broadcast during the first load passes the sleeping task to
     * Asyntasktool.cancel and stores the new one in task.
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
         * Set on the background thread inside the query callback. It stays null if the callback
         * never runs.
         */
        private ArrayList<AJPengurusanHajiModel> loaded;

        public LoadData(Context ctx, Boolean animate) {
            this.ctx = ctx;
            this.animate = animate;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Only non-animated loads wait 500 ms before the query.
            if(!animate) {
                SystemClock.sleep(500L);
            }
            loadDataDb();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // A null result leaves the previous rows in dataList.
            if (loaded != null) {
                dataList.clear();
                dataList.addAll(loaded);
            }
            // An animated reload gives the RecyclerView a new layout manager, a flip-in animator
            // and a new wrapper around the same adapter, so the rows animate in again. Otherwise
            // only the current wrapper is notified.
            if(animate) {
                recyclerView.setLayoutManager(new GridLayoutManager(ctx, 1));
                recyclerView.setItemAnimator(new FlipInTopXAnimator());
                scaleAdapter = new ScaleInAnimationAdapter(adapter);
                recyclerView.setAdapter(scaleAdapter);
            } else {
                scaleAdapter.notifyDataSetChanged();
            }

            // The spinner is stopped on both paths.
            mSwipeRefreshLayout.setRefreshing(false);

            // An empty table gives size 0, which hides the list and shows emptyView instead.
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
            // The DAO is created inside the callback because it needs the SQLiteDatabase that
            // DatabaseManager supplies.
            databaseManager.executeQuery(new QueryExecutor() {
                @Override
                public void run(SQLiteDatabase db) {
                    AJDao dao = new AJDao(db, ctx.getApplicationContext());
                    Iterator<AJPengurusanHajiModel> iter = dao.getAllPengurusanHaji().iterator();
                    ArrayList<AJPengurusanHajiModel> tempList = new ArrayList<>();
                    // Copies every row into a new list, so loaded changes in a single assignment.
                    while (iter.hasNext()) {
                        AJPengurusanHajiModel ob = iter.next();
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
        // Listens for the download service's action string.
        registerReceiver(receiver, new IntentFilter("com.norrera.appjemaah.downloadservices"));
    }

    /**
     * Reads the "type" extra and ignores intents that lack it. refreshberita reloads without
     * animation.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String string = intent.getStringExtra("type");
            if (string != null) {
                if (string.equals("refreshberita")) {
                    refresh(false);
                }

                // Offline, or once the request has ended, the stored rows are reloaded with the
                // animation and the spinner is stopped.
                if (string.equals("nointernet") || string.equals("donesyncPengurusanHaji")) {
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
            // When noKtEmpty is true, it is reset to false and the receiver is not unregistered;
            // otherwise the receiver is unregistered. Exceptions thrown here are only logged.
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
        // Any menu item acts as back.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

}
