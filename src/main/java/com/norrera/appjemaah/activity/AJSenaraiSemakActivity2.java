/*
 * Shows the checklist categories for one location, "Tanah Air" or "Tanah Suci", chosen from
 * AJFragmentUtamaNew.country, and lets the menu switch between the two. Loading goes through
 * refresh, which runs a LoadData AsyncTask. Its background step asks AJDao for the categories into
 * a private list, and onPostExecute copies them into senaraisemaklist and binds them through init.
 * Pull-to-refresh only starts AJDownloadService with type "syncChecklist". A broadcast whose type
 * is "refresh" or "refreshchecklist", received while registered between onStart and onDestroy,
 * triggers the reload. isLoading keeps one load running at a time.
 */
package com.norrera.appjemaah.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norrera.appjemaah.Global;
import com.norrera.appjemaah.R;
import com.norrera.appjemaah.adapter.SenaraiSemakAdapter;
import com.norrera.appjemaah.database.AJDao;
import com.norrera.appjemaah.fragments.AJFragmentUtamaNew;
import com.norrera.appjemaah.models.AJChecklist;
import com.norrera.appjemaah.services.AJDownloadService;
import com.norrera.appjemaah.tools.Asyntasktool;
import com.norrera.database.DatabaseManager;
import com.norrera.database.QueryExecutor;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import java.util.ArrayList;
import java.util.List;

public class AJSenaraiSemakActivity2 extends AppCompatActivity
{
    Context     ctx;
    Toolbar     toolbar;
    RecyclerView    rv;
    SwipeRefreshLayout swipeRefreshLayout;
    private LoadData task;
    /**
     * This location label is passed to AJDao.getAllChecklistCategory. It stays null when
     * AJFragmentUtamaNew.country is null, and the query then receives null.
     */
    public String senaraisemakloc;
    TextView        location;
    /**
     * This holds "MY" or "MK", or null before any location is known. onCreateOptionsMenu uses it
     * to pick which location item to offer.
     */
    String country;
    LinearLayout container;

    /**
     * LoadData.onPostExecute, category and init all use this list. init hands the same list to
     * each new SenaraiSemakAdapter.
     */
    List<AJChecklist> senaraisemaklist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_a_j_senarai_semak2);
        ctx = this;
        toolbar = findViewById(R.id.toolbar);
        location = findViewById(R.id.location);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        container = findViewById(R.id.containerkosong);

        setSupportActionBar(toolbar);
        /**
         * Check Runtime Permission
         * */

        Dexter.withActivity(this)
                .withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {}

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {}

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {}
                })
                .check();

        swipeRefreshLayout.setOnRefreshListener
                (new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                Log.v("loadingbugInfo","onRefresh Utama");
                // This only asks the service to sync. The list reloads when a matching broadcast
                // reaches receiver, and the spinner stops in LoadData.onPostExecute.
                Intent service_intent = new Intent(AJSenaraiSemakActivity2.this.ctx, AJDownloadService.class);
                service_intent.putExtra("type","syncChecklist");
                AJSenaraiSemakActivity2.this.ctx.startService(service_intent);
            }
        });

        // The spinner is shown for the initial load, and LoadData.onPostExecute turns it off.
        swipeRefreshLayout.setRefreshing(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        // Any country other than "malaysia", compared in lower case, selects "Tanah Suci" and
        // "MK".
        if(AJFragmentUtamaNew.country != null){

            Log.d("semakCountry", "country: " + AJFragmentUtamaNew.country);

            if (AJFragmentUtamaNew.country.toLowerCase().equals("malaysia"))
            {
                senaraisemakloc = "Tanah Air";
                location.setText("Tanah Air");
                Log.d("country", AJFragmentUtamaNew.country);
                country = "MY";
            }
            else
            {
                senaraisemakloc = "Tanah Suci";
                Log.d("country", AJFragmentUtamaNew.country);
                country = "MK";
                location.setText(senaraisemakloc);
            }
        }
        // LoadData reads senaraisemakloc, set just above, on its background thread. fromBroadcast
        // is true, so there is no 1 s delay.
        refresh(true);



        // rv is assigned after refresh has started the load. This still works because
        // onPostExecute runs on the main thread, which cannot happen until onCreate returns.
        rv = findViewById(R.id.rvsenaraisemak);
        Global.statusBar(this);
    }

    /**
     * Each call creates a new layout manager and adapter, so the list shows whatever
     * senaraisemaklist holds at that moment.
     */
    public void init() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(ctx);
        rv.setLayoutManager(layoutManager);


        Log.d("senaraisemakCat", ""+senaraisemaklist.size());

        SenaraiSemakAdapter adapter = new SenaraiSemakAdapter(ctx, senaraisemaklist);
        rv.setAdapter(adapter);
    }


    /**
     * This replaces senaraisemaklist with the categories for loc inside the executor, on the
     * caller's thread rather than in an AsyncTask. The menu handler reads the list right after
     * this returns.
     */
    public void category(final String loc) {

        DatabaseManager mgr = DatabaseManager.getInstance();
        mgr.executeQuery(new QueryExecutor() {
            @Override
            public void run(SQLiteDatabase db) {
                AJDao ajDao = new AJDao(db, ctx.getApplicationContext());
                Log.d("sskhemah", "" + loc);
                ArrayList<AJChecklist> senaraiSemakArray = new ArrayList<>();
                List<AJChecklist> senarai = ajDao.getAllChecklistCategory(loc);
                Log.d("sskhemah", "" + senarai.size());

                for (AJChecklist plan : senarai) {
                    senaraiSemakArray.add(plan);
                }
                for (int a = 0; a < senarai.size(); a++) {
                    Log.d("sskhemah", "" + senarai.get(a).getCategory());
                }
                senaraisemaklist.clear();
                senaraisemaklist.addAll(senaraiSemakArray);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.aj_menu_semak, menu);

        // Only "MY" shows the Makkah item; "MK" or null shows the Malaysia item. The menu thus
        // offers the location not currently shown.
        if (country == "MY"){
            menu.findItem(R.id.aj_menu_mekah).setVisible(true);
            menu.findItem(R.id.aj_menu_malaysia).setVisible(false);
        }
        else{
            menu.findItem(R.id.aj_menu_malaysia).setVisible(true);
            menu.findItem(R.id.aj_menu_mekah).setVisible(false);
        }

        return true;
    }

    @Override
    public void invalidateOptionsMenu() {
        super.invalidateOptionsMenu();
    }

    /**
     * isLoading is set by refresh and cleared in onPostExecute. While it is true, further refresh
     * calls are dropped, so a broadcast arriving mid-load does not start a second task.
     */
    private Boolean isLoading = false;

    private void refresh(Boolean fromBroadcast){
        if(isLoading==false){
            isLoading=true;
            // Any earlier task is cancelled before a new one replaces it in task.
            if(task!=null){
                Asyntasktool.cancel(task);
            }
            task = new LoadData(this, fromBroadcast);
            Asyntasktool.execute(task);
        }
    }

    /**
     * Both "refresh" and "refreshchecklist" reload with fromBroadcast true, so there is no delay.
     * A missing or other type does nothing.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String type = intent.getStringExtra("type");

            if(type!=null){
                if(type.equals("refresh")){
                    refresh(true);
                }
                else if(type.equals("refreshchecklist")){
                    refresh(true);
                }
            }

        }
    };


    public class LoadData extends AsyncTask<Void, Void, Void> {

        private Boolean fromBroadcast=false;
        private Context ctx;
        /**
         * This list is filled in the background step and copied into senaraisemaklist only in
         * onPostExecute, so the shared list is changed on the main thread.
         */
        private final ArrayList<AJChecklist> loaded = new ArrayList<>();

        public LoadData(Context ctx, Boolean fromBroadcast) {
            this.ctx     = ctx;
            this.fromBroadcast = fromBroadcast;
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Only a false fromBroadcast adds a 1000 ms sleep, and every caller in this class
            // passes true.
            if(this.fromBroadcast==false){
                SystemClock.sleep(1000);
            }
            loadDataDb();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // The spinner and isLoading are cleared first, so a later refresh can start even when
            // the result is empty.
            swipeRefreshLayout.setRefreshing(false);
            isLoading = false;
            senaraisemaklist.clear();
            senaraisemaklist.addAll(loaded);


            // An empty result hides the list and shows the containerkosong placeholder instead.
            if(senaraisemaklist.size()>0){
                init();
                rv.setVisibility(View.VISIBLE);
                container.setVisibility(View.GONE);
            }
            else{
                rv.setVisibility(View.GONE);
                container.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Collects the categories for the current senaraisemakloc into loaded; onPostExecute
         * then replaces senaraisemaklist with them.
         */
        private void loadDataDb()
        {
            DatabaseManager mgr = DatabaseManager.getInstance();
            mgr.executeQuery(new QueryExecutor() {
                @Override
                public void run(SQLiteDatabase db)
                {
                    AJDao ajDao = new AJDao(db, ctx.getApplicationContext());

                    // senaraisemakloc is read when the query runs, so the location in effect at
                    // that moment is the one loaded.
                    Log.d("sskhemah", ""+senaraisemakloc);
                    ArrayList<AJChecklist> senaraiSemakArray = new ArrayList<>();
                    List<AJChecklist> senarai = ajDao.getAllChecklistCategory(senaraisemakloc);
                    Log.d("sskhemah", ""+senarai.size());

                    for (AJChecklist plan : senarai) {
                        senaraiSemakArray.add(plan);
                    }
                    for (int a = 0; a < senarai.size(); a++) {
                        Log.d("sskhemah", "" + senarai.get(a).getCategory());
                    }
                    loaded.addAll(senaraiSemakArray);
                }
            });
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.norrera.appjemaah.downloadservices");

        // Only intents with this action reach receiver. onDestroy unregisters it.
        ctx.registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if(receiver!=null){
            ctx.unregisterReceiver(receiver);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.aj_menu_mekah) {

            // category fills the list for the new location, init rebinds it, and visibility
            // follows the list size. senaraisemakloc is set afterwards so that later refreshes
            // query the new location.
            category("Tanah Suci");
            init();
            rv.setVisibility(senaraisemaklist.size() > 0 ? View.VISIBLE : View.GONE);
            container.setVisibility(senaraisemaklist.size() > 0 ? View.GONE : View.VISIBLE);
            senaraisemakloc = "Tanah Suci";
            location.setText("Tanah Suci");
            country = "MK";

            // invalidateOptionsMenu makes onCreateOptionsMenu run again with the new country,
            // which swaps the visible menu item.
            invalidateOptionsMenu();

        } else if (id == R.id.aj_menu_malaysia) {

            category("Tanah Air");
            init();
            rv.setVisibility(senaraisemaklist.size() > 0 ? View.VISIBLE : View.GONE);
            container.setVisibility(senaraisemaklist.size() > 0 ? View.GONE : View.VISIBLE);
            senaraisemakloc = "Tanah Air";
            location.setText("Tanah Air");
            country = "MY";

            invalidateOptionsMenu();

        }

        return super.onOptionsItemSelected(item);
    }
}
