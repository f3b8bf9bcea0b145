/*
 * Shows the checklist items of one category, taken from the AJChecklist passed as the "model"
 * extra, together with a "done/total" counter. refresh starts a LoadData task that reads the items
 * through AJDao in the background. On the main thread, the task copies them into senaraisemakCat,
 * rebuilds the adapter and recomputes the counter, or shows the empty container when nothing came
 * back. Pulling to refresh asks AJDownloadService to sync the checklist. The service's broadcasts
 * then either recount or trigger another reload through the receiver registered in onStart.
 */
package com.norrera.appjemaah.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norrera.appjemaah.Global;
import com.norrera.appjemaah.MainApplication;
import com.norrera.appjemaah.R;
import com.norrera.appjemaah.adapter.AJChecklistAdapter;
import com.norrera.appjemaah.database.AJDao;
import com.norrera.appjemaah.models.AJCheckBoxDone;
import com.norrera.appjemaah.models.AJChecklist;
import com.norrera.appjemaah.services.AJDownloadService;
import com.norrera.appjemaah.tools.Asyntasktool;
import com.norrera.database.DatabaseManager;
import com.norrera.database.QueryExecutor;

import java.util.ArrayList;

public class AJChecklistActivity extends AppCompatActivity {

    Toolbar toolbar;
    Context ctx;
    RecyclerView rv;
    String category;

    ArrayList<AJChecklist> senaraisemakCat = new ArrayList<>();
    LinearLayout containerkosong;
    SwipeRefreshLayout swipeRefreshLayout;

    RecyclerView.Adapter mAdapter;
    TextView tvcheck;

    /**
     * The most recently started loader; refresh cancels it before starting a replacement.
     */
    private AJChecklistActivity.LoadData task;
    /**
     * Set while a load is in flight and cleared in onPostExecute; while it is true, further
     * refresh calls are dropped, not queued.
     */
    private Boolean isLoading = false;

    TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_a_j_checklist);

        ctx = this;
        title = findViewById(R.id.title);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        rv = (RecyclerView) findViewById(R.id.rvKhemah);
        rv.setLayoutManager(new LinearLayoutManager(ctx));
        tvcheck = findViewById(R.id.tvcheck);

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        containerkosong = findViewById(R.id.containerkosong);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //logic for swipe refresh
                Intent i = new Intent(ctx, AJDownloadService.class);
                i.putExtra("type", "syncChecklist");
                ctx.startService(i);
            }
        });

        toolbar.setTitle("");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        Intent intent = getIntent();
        if (intent != null) {
            AJChecklist checklist = (AJChecklist) intent.getSerializableExtra("model");
            // category drives the title, the DAO query and the counter, so every later step
            // depends on this value.
            category = checklist.getCategory();
        }

        // The spinner stays on until LoadData.onPostExecute turns it off.
        swipeRefreshLayout.setRefreshing(true);

        // Passing true skips the one-second delay in doInBackground.
        refresh(true);
        Global.statusBar(this);
        mAdapter = new AJChecklistAdapter(ctx, senaraisemakCat);
        title.setText(Html.fromHtml(Global.htmltagreader(category)));
        mAdapter.setHasStableIds(true);
        // Sizing the view cache to the item count keeps every row's view cached once it is
        // created, instead of rebinding it on scroll; onPostExecute sets this again once the items
        // are loaded.
        rv.setItemViewCacheSize(senaraisemakCat.size());
        rv.setAdapter(mAdapter);
    }

    private void refresh(Boolean b) {
        if (!isLoading) {
            isLoading = true;
            if (task != null) {
                Asyntasktool.cancel(task);
            }
            task = new AJChecklistActivity.LoadData(this, b);
            Asyntasktool.execute(task);
        }
    }


    /**
     * Loads the items in the background, then refills senaraisemakCat, swaps in a new adapter and
     * updates the counter on the main thread.
     */
    public class LoadData extends AsyncTask<Void, Void, Void> {

        /**
         * The activity passed in by refresh; its application context is given to the DAO.
         */
        private Context ctx;
        private Boolean fromBroadcast;
        /**
         * Written by the background query and read in onPostExecute; senaraisemakCat itself is
         * only changed in onPostExecute.
         */
        private ArrayList<AJChecklist> loaded = new ArrayList<>();

        public LoadData(Context context, Boolean b) {
            ctx = context;
            fromBroadcast = b;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Only a task built with false waits one second before querying.
            if (!fromBroadcast) {
                SystemClock.sleep(1000);
            }

            loadDataDb();

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // Refilling the same list object, rather than assigning a new one, lets the current
            // adapter see the new items before notifyDataSetChanged.
            senaraisemakCat.clear();
            senaraisemakCat.addAll(loaded);
            mAdapter.notifyDataSetChanged();

            swipeRefreshLayout.setRefreshing(false);
            isLoading = false;

            // An empty result hides the RecyclerView and shows containerkosong instead; a
            // non-empty one gets a fresh adapter over the same list.
            if (senaraisemakCat.size() > 0) {

                mAdapter = new AJChecklistAdapter(ctx, senaraisemakCat);
                rv.setItemViewCacheSize(senaraisemakCat.size());
                rv.setAdapter(mAdapter);


                DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
                    @Override
                    public void run(SQLiteDatabase db) {
                        AJDao ajDao = new AJDao(db, MainApplication.getAppContext());
                        AJCheckBoxDone checkBoxDone = new AJCheckBoxDone();
                        // The counter is the DAO's count of ticked boxes for this category over
                        // the number of items, so with 3 ticked out of 10 items tvcheck shows
                        // "3/10".
                        tvcheck.setText(Html.fromHtml(Global.htmltagreader(ajDao.getCheckBoxDoneCount2(category) + "/" + senaraisemakCat.size())));
                    }
                });

                rv.setVisibility(View.VISIBLE);
                containerkosong.setVisibility(View.GONE);

            } else {

                rv.setVisibility(View.GONE);
                containerkosong.setVisibility(View.VISIBLE);

            }

        }

        private void loadDataDb() {
            DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
                @Override
                public void run(SQLiteDatabase db) {
                    AJDao ajDao = new AJDao(db, ctx.getApplicationContext());

                    ArrayList<AJChecklist> listchecklist = new ArrayList<>();

                    for (AJChecklist checklist : ajDao.getSelectedChecklist(category)) {
                        listchecklist.add(checklist);
                    }
                    // The shown list is refilled from this one on the main thread.
                    loaded = listchecklist;
                    for (int i = 0; i < listchecklist.size(); i++) {
                        // Logs each loaded item's text and status under the tag "senaraisemak123".
                        Log.d("senaraisemak123", listchecklist.get(i).getChecklist() + ", " + listchecklist.get(i).getStatusb());
                    }
                }
            });
        }
    }

    /**
     * Listens for the download service's broadcasts; the "type" extra picks the action, and a
     * missing or unrecognised type is ignored.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Extract data included in the Intent
            String type = intent.getStringExtra("type");
            if (type != null) {
                // "refresh" only recomputes the counter against the items already shown, without
                // reloading them.
                if (type.equals("refresh")) {

                    DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
                        @Override
                        public void run(SQLiteDatabase db) {
                            AJDao ajDao = new AJDao(db, MainApplication.getAppContext());
                            AJCheckBoxDone checkBoxDone = new AJCheckBoxDone();
                            tvcheck.setText(Html.fromHtml(Global.htmltagreader(ajDao.getCheckBoxDoneCount2(category) + "/" + senaraisemakCat.size())));
                        }
                    });

                } else if (type.equals("refreshchecklist")) {
                    // "refreshchecklist" reloads the items without the delay; the call is dropped
                    // if a load is still running.
                    refresh(true);

                }
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Register receiver for download service broadcasts.
        ctx.registerReceiver(receiver, new IntentFilter("com.norrera.appjemaah.downloadservices"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (receiver != null) {
            // Unregister since the activity is about to be closed.
            ctx.unregisterReceiver(receiver);
        }
    }


}
