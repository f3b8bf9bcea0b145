/*
 * Shows the plan records (AJPlanKhemah) for one maktab in a RecyclerView, read from the local
 * database by a LoadData AsyncTask. The maktab comes from the "category" extra of the starting
 * intent. Pull-to-refresh does not reload by itself: it starts AJDownloadService with type
 * "syncPlanKhemah", and the reload happens when a broadcast with type "refresh" or
 * "refreshPlanKhemah" reaches the receiver. The isLoading flag lets only one load run at a time,
 * and khemahList is shared with the adapter, so results must be copied into it rather than
 * replacing it.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norrera.appjemaah.Global;
import com.norrera.appjemaah.R;
import com.norrera.appjemaah.adapter.ListKhemahAdapter;
import com.norrera.appjemaah.database.AJDao;
import com.norrera.appjemaah.models.AJPlanKhemah;
import com.norrera.appjemaah.services.AJDownloadService;
import com.norrera.appjemaah.tools.Asyntasktool;
import com.norrera.database.DatabaseManager;
import com.norrera.database.QueryExecutor;

import java.util.ArrayList;
import java.util.List;

public class AJListKhemahMTActivity extends AppCompatActivity {

    RecyclerView rv;
    Context ctx;
    Toolbar toolbar;
    ImageView plankhemahImg;
    LinearLayout container;
    //SwipeRefreshLayout
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Set once in onCreate from the intent's AJPlanKhemah; it becomes the toolbar title and is the
     * filter passed to dao.getAllPlanKhemah.
     */
    String maktab;
    /**
     * True from the moment refresh starts a task until that task's onPostExecute; while it is true
     * every refresh call, including one from a broadcast, is ignored.
     */
    private Boolean isLoading = false;
    private LoadData task;
    /**
     * Guards against registering the receiver a second time when onStart runs again after the
     * activity returns to the foreground.
     */
    private boolean receiverRegistered = false;
    List<AJPlanKhemah> khemahList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_a_j_list_khemah_m_t);
        ctx = this;
        rv = findViewById(R.id.rvKhemah);
        toolbar = findViewById(R.id.toolbar);
        container = findViewById(R.id.container);
        LinearLayoutManager llm = new LinearLayoutManager(ctx);
        rv.setLayoutManager(llm);
        mSwipeRefreshLayout =  findViewById(R.id.swipeRefreshLayout);
        // Sync starts here, but the list is redrawn only after the service's broadcast arrives and
        // refresh(true) runs, which also hides the spinner.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.v("loadingbugInfo","onRefresh Utama");
                Intent i = new Intent(ctx, AJDownloadService.class);
                i.putExtra("type", "syncPlanKhemah");
                ctx.startService(i);
            }
        });
        // The spinner shows from the start; the first load's onPostExecute turns it off about one
        // second later.
        mSwipeRefreshLayout.setRefreshing(true);
        // The adapter is given this same khemahList instance, which onPostExecute clears and refills
        // in place. Reassigning the field would leave the adapter holding the old list.
        ListKhemahAdapter adapter = new ListKhemahAdapter(ctx, khemahList);
        rv.setAdapter(adapter);

        plankhemahImg = findViewById(R.id.plankhemah);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        Intent i = getIntent();
        Global.statusBar(this);

        // The extra is cast straight to AJPlanKhemah, so the caller must put an AJPlanKhemah under
        // "category" for maktab to be set.
        if (i != null)
        {
            AJPlanKhemah model = (AJPlanKhemah) i.getSerializableExtra("category");
            maktab = model.getMaktab();
            toolbar.setTitle(maktab);
        }
        // The first load passes false, so its task waits 1000 ms before querying.
        refresh(false);
    }

    /**
     * Trace: with isLoading false, a call sets it true and starts a new task; a second call before
     * onPostExecute finds it true and does nothing, so that request is dropped, not queued.
     */
    private void refresh(Boolean fromBroadcast) {
        if (isLoading.equals(false)) {
            isLoading = true;
            if (task != null) Asyntasktool.cancel(task);
            task = new LoadData(this,fromBroadcast);
            Asyntasktool.execute(task);
        }
    }

    //(1) gets called to start the AsyncTask
    public class LoadData extends AsyncTask<Void, Void, Void> {

        /**
         * This field hides the activity's ctx; only its application context reaches AJDao.
         */
        private Context ctx;
        private Boolean fromBroadcast;
        /**
         * Filled on the background thread and read in onPostExecute on the UI thread, so the
         * background work never changes the list the adapter is showing.
         */
        private final List<AJPlanKhemah> loaded = new ArrayList<>();

        public LoadData(Context ctx, Boolean fromBroadcast) {
            this.ctx = ctx;
            this.fromBroadcast = fromBroadcast;
        }
        //(2)executes in the background thread
        @Override
        protected Void doInBackground(Void... voids) {
            // Only the first load from onCreate waits 1000 ms. Loads started by a broadcast run at
            // once. loadDataDb reads maktab, which onCreate assigns before refresh(false).
            if (fromBroadcast.equals(false)) {
                SystemClock.sleep(1000);
            }
            loadDataDb();
            return null;
        }
        //(3)starts on UIthread, update UI with the data from background thread
        @Override
        protected void onPostExecute(Void aVoid) {
            mSwipeRefreshLayout.setRefreshing(false);
            // isLoading is cleared here, on the UI thread, so the next broadcast or refresh can
            // start a new task.
            isLoading = false;
            khemahList.clear();
            khemahList.addAll(loaded);
            rv.getAdapter().notifyDataSetChanged();

            // With zero rows the RecyclerView is hidden and the container layout is shown in its
            // place; with one or more rows the reverse.
            if (khemahList.size()>0){
                rv.setVisibility(View.VISIBLE);
                container.setVisibility(View.GONE);
            }else{
                rv.setVisibility(View.GONE);
                container.setVisibility(View.VISIBLE);
            }
        }

        private void loadDataDb() {
            DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
                @Override
                public void run(final SQLiteDatabase db) {
                    AJDao dao = new AJDao(db, ctx.getApplicationContext());
                    List<AJPlanKhemah> TypeList;
                    ArrayList<AJPlanKhemah> planTypeItems = new ArrayList<>();

                    TypeList = dao.getAllPlanKhemah(maktab);

                    Log.d("listkhemah", ""+TypeList.size());
                    // Each row is copied into planTypeItems, and that list is then appended to
                    // loaded in one call.
                    for (AJPlanKhemah planType : TypeList) {
                        planTypeItems.add(planType);
                    }

                    // The results are kept here; onPostExecute clears and refills the list
                    // rather than replacing it, so the adapter's reference stays valid.
                    loaded.addAll(planTypeItems);
                }
            });
        }

    }

/**
 * Reads the "type" extra: "refresh" and "refreshPlanKhemah" both reload with fromBroadcast true,
 * which skips the one-second wait; a null or any other value is ignored.
 */
public BroadcastReceiver receiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getStringExtra("type");
        if (action != null) {
            if (action.equals("refresh")) {
                refresh(true);
            } else if (action.equals("refreshPlanKhemah")) {
                refresh(true);
            }
        }
    }
};

    @Override
    protected void onStart() {
        super.onStart();
        // The filter action must match the one the sync broadcasts are sent on. Registered once
        // and released in onDestroy, as only that broadcast stops the pull-to-refresh spinner.
        if (!receiverRegistered) {
            ctx.registerReceiver(receiver,new IntentFilter("com.norrera.appjemaah.downloadservices"));
            receiverRegistered = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the registration made in onStart, since that registration is kept for the whole
        // life of the activity.
        if (receiver != null) ctx.unregisterReceiver(receiver);
    }
}
