/*
 * Shows a list of important phone contacts read from the local SQLite database, filtered by a
 * location label that is chosen from a country value held elsewhere. onCreate builds a
 * RecyclerView on the static dataList through an AJContactAdapter wrapped in a
 * ScaleInAnimationAdapter, picks the label, and starts a LoadData task. That task queries AJDao in
 * the background and refills dataList in onPostExecute. Pull-to-refresh asks AJDownloadService to
 * sync, and its broadcast triggers another LoadData run. Search filters dataList in memory into a
 * temporary list and swaps adapters, and the cancel button swaps back.
 */
package com.norrera.appjemaah.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norrera.appjemaah.Global;
import com.norrera.appjemaah.R;
import com.norrera.appjemaah.adapter.AJContactAdapter;
import com.norrera.appjemaah.database.AJDao;
import com.norrera.appjemaah.fragments.AJFragmentUtamaNew;
import com.norrera.appjemaah.models.AJTalianPenting;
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
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;
import jp.wasabeef.recyclerview.animators.FlipInTopXAnimator;

public class AJTalianPentingActivity extends AppCompatActivity {

    private static View emptyView;
    public static Toolbar toolbar = null;
    /**
     * Static, so it survives across instances of this activity; its rows are only replaced by
     * clear and addAll in LoadData.onPostExecute.
     */
    private static ArrayList<AJTalianPenting> dataList = new ArrayList<AJTalianPenting>();
    private MaterialSearchView searchView;
    private static Context ctx;
    private static AJContactAdapter adapter;
    private static RecyclerView recyclerView;
    /**
     * Holds the latest LoadData so refresh can cancel it before starting another one.
     */
    private static LoadData task;
    private static ScaleInAnimationAdapter scaleAdapter;
    private TextView txtEmpty;
    /**
     * Label passed to getAllTalianPenting; set once in onCreate to either "Tanah Air" or "Tanah
     * Suci".
     */
    private String senaraisemakloc;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    private ImageView txtCancel;
    private RelativeLayout layoutsearch;
    private TextView textSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talian_penting);
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);

        ctx = this;


        // On grant, getLocation2 is called with this activity; the denial and rationale callbacks
        // do nothing, so the list still loads either way.
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        AJFragmentUtamaNew.getLocation2(AJTalianPentingActivity.this);
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                    }
                }).check();


        searchView = (MaterialSearchView) findViewById(R.id.search_viewModul);
        txtEmpty = (TextView) findViewById(R.id.txtEmpty);


        emptyView = (View) findViewById(R.id.empty_view);
        recyclerView = (RecyclerView) findViewById(R.id.rvList);

        recyclerView.setLayoutManager(new LinearLayoutManager(ctx));

        // setHasStableIds is called before the adapter is attached, because RecyclerView rejects
        // changing it once observers are registered.
        adapter = new AJContactAdapter(ctx, dataList);
        adapter.setHasStableIds(true);

        scaleAdapter = new ScaleInAnimationAdapter(adapter);
        recyclerView.setAdapter(scaleAdapter);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle("No. Talian Penting");

        Global.statusBar(this);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        // A swipe does not reload the list directly; it starts the sync service, and the spinner
        // is stopped later in onPostExecute or on a "nointernet" broadcast.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Intent serviceIntent = new Intent(ctx, AJDownloadService.class);
                serviceIntent.putExtra("type", "syncTalianPenting");
                ctx.startService(serviceIntent);
            }
        });

        // Example: "Malaysia" lowercases to "malaysia" and gives "Tanah Air"; any other non-null
        // value, such as "Indonesia", gives "Tanah Suci"; a null country falls back to "Tanah
        // Air".
        if (AJFragmentUtamaNew.country != null) {
            Log.d("semakCountry","country: "+AJFragmentUtamaNew.country);

            if (AJFragmentUtamaNew.country.toLowerCase().equals("malaysia")) {
                senaraisemakloc = "Tanah Air";
                Log.d("country", AJFragmentUtamaNew.country );
            } else {
                senaraisemakloc = "Tanah Suci";
                Log.d("country", AJFragmentUtamaNew.country);
            }

        } else {
            senaraisemakloc = "Tanah Air";

        }
        // Non-animated first load: LoadData waits 500 ms, queries, and then only notifies the
        // existing scaleAdapter.
        refresh(false);

        txtCancel = (ImageView) findViewById(R.id.txtCancel);
        layoutsearch = (RelativeLayout) findViewById(R.id.layoutsearch);
        textSearch = (TextView) findViewById(R.id.textSearch);


        searchView.setVoiceSearch(false);
        searchView.setEllipsize(true);

        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {


                // Only queries of four or more characters are searched, so "abc" shows the toast
                // and "abcd" filters. Matching is a case-insensitive substring test on getName
                // over the full dataList.
                if(query.length()>3){
                    ArrayList<AJTalianPenting> dataListTemp = new ArrayList<AJTalianPenting>();
                    for(AJTalianPenting data : dataList){
                        if(data.getName().toLowerCase().contains(query.toLowerCase())){
                            dataListTemp.add(data);
                        }
                    }


                  layoutsearch.setVisibility(View.VISIBLE);
                  // The query goes through htmltagreader and Html.fromHtml; concatenating the
                  // result into a String uses its toString, so any styling is dropped and only the
                  // text is shown.
                  textSearch.setText("Hasil Carian : "+ Html.fromHtml(Global.htmltagreader(query)));


                    if(dataListTemp.size()==0){
                        emptyView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);

                        txtEmpty.setText("Carian "+Html.fromHtml(Global.htmltagreader(query))+" tidak dijumpai");

                    }else{
                        // The first setAdapter is at once replaced by the scale wrapper. From here
                        // scaleAdapter wraps the filtered list, so a later non-animated LoadData
                        // refills dataList but notifies this wrapper.
                        adapter = new AJContactAdapter(ctx, dataListTemp);
                        adapter.setHasStableIds(true);
                        recyclerView.setAdapter(adapter);
                        recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
                        scaleAdapter = new ScaleInAnimationAdapter(adapter);
                        recyclerView.setAdapter(scaleAdapter);

                        emptyView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);

                    }

                }else{
                    Toast.makeText(ctx, "Kata kunci hendaklah lebih dari tiga huruf", Toast.LENGTH_LONG).show();
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                return false;
            }
        });

        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
            }

            @Override
            public void onSearchViewClosed() {
            }
        });

        // Cancel restores the full list by rebuilding the adapter and wrapper on dataList,
        // re-finding rvList, and hiding the search banner and empty view.
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutsearch.setVisibility(View.GONE);

                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                adapter = new AJContactAdapter(ctx, dataList);
                adapter.setHasStableIds(true);

                recyclerView = (RecyclerView) findViewById(R.id.rvList);
                recyclerView.setAdapter(adapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
                scaleAdapter = new ScaleInAnimationAdapter(adapter);
                recyclerView.setAdapter(scaleAdapter);



            }
        });
    }

    /**
     * Any pending LoadData is cancelled first so two loads do not both write dataList. With
     * animate true, the wrapper is rebuilt with a flip animator; with false, the load waits 500 ms
     * and only notifies.
     */
    private void refresh(Boolean animate) {
        if (task != null) {
            Asyntasktool.cancel(task);
        }

        task = new LoadData(ctx, animate);
        Asyntasktool.execute(task);
    }
    /**
     * An inner, non-static class, so onPostExecute can reach this activity's mSwipeRefreshLayout
     * along with the static views.
     */
    public class LoadData extends AsyncTask<Void, Void, Void> {

        private Context ctx;
        private Boolean animate;
        private List<AJTalianPenting> loadedList;

        public LoadData(Context ctx, Boolean animate) {
            this.ctx = ctx;
            this.animate = animate;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Example: refresh(false) from onCreate or a "refreshtalianpenting" broadcast sleeps
            // 500 ms; the "nointernet" path uses refresh(true) and skips the sleep.
            if(!animate) SystemClock.sleep(500);
            loadDataDb();
            return null;
        }


        @Override
        protected void onPostExecute( final Void result) {
            // If loadedList is still null, dataList keeps its previous rows rather than being
            // emptied.
            if (loadedList != null) {
                dataList.clear(); // clear item
                dataList.addAll(loadedList);
            }
            if(animate){
                // The wrapper is rebuilt around whatever the adapter field holds at this point,
                // which is a filtered adapter if a search result is showing.
                recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
                recyclerView.setItemAnimator(new FlipInTopXAnimator());

                scaleAdapter = new ScaleInAnimationAdapter(adapter);
                recyclerView.setAdapter(scaleAdapter);
            }else{
                scaleAdapter.notifyDataSetChanged();
            }

            // The spinner stops on both paths. Visibility follows the size of dataList, not the
            // size of the list currently shown.
            mSwipeRefreshLayout.setRefreshing(false);
            if(dataList.size()>0){

                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }else{
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }


        private void loadDataDb() {
            DatabaseManager.getInstance().executeQuery(new QueryExecutor() {

                @Override
                public void run(SQLiteDatabase db) {

                    // The DAO gets the application context, not the activity stored in LoadData.
                    AJDao dao = new AJDao(db, LoadData.this.ctx.getApplicationContext());

                    List<AJTalianPenting> dataListTemp = new ArrayList<AJTalianPenting>();

                    // This reads senaraisemakloc from the background thread; onCreate assigns that
                    // field before calling refresh(false).
                    for (AJTalianPenting data : dao.getAllTalianPenting(senaraisemakloc)) {
                        dataListTemp.add(data);
                    }


                    // dataList is the same list object the adapter was built on, so it is cleared
                    // and refilled in place rather than replaced. The non-animated path then only
                    // needs notifyDataSetChanged. The rows are handed to onPostExecute, which
                    // refills dataList on the main thread before notifying the adapter.
                    loadedList = dataListTemp;


                }
            });
        }

    }


    /**
     * Stops onStart from registering the receiver again each time the activity returns to the
     * foreground; it is never reset, so registration lasts until onDestroy.
     */
    private boolean receiverRegistered = false;

    @Override
    public void onStart() {
        super.onStart();
        if (!receiverRegistered) {
            registerReceiver(receiver, new IntentFilter("com.norrera.appjemaah.downloadservices"));
            receiverRegistered = true;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the single registration made in onStart.
        unregisterReceiver(receiver);
    }

    /**
     * Listens on the "com.norrera.appjemaah.downloadservices" action. A null type and any type
     * other than the two below are ignored.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String type = intent.getStringExtra("type");
            if (type != null) {
                if (type.equals("refreshtalianpenting")) {
                    refresh(false);
                }

                // The animated reload skips the 500 ms sleep, and the spinner is stopped here
                // right away instead of waiting for onPostExecute.
                if (type.equals("nointernet")) {
                    refresh(true);
                    mSwipeRefreshLayout.setRefreshing(false);
                }

            }

        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // Every item that reaches here, including home-as-up, is handled as back, so it can first
        // close an open search.
        onBackPressed();


        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {


        // Binds the search view to the inflated search item; returning true makes the menu show.
        searchView.setVisibility(View.VISIBLE);
        getMenuInflater().inflate(R.menu.eh_menu_search, menu);
        MenuItem item = menu.findItem(R.id.menu_search_white);
        item.setEnabled(true);
        item.setVisible(true);
        searchView.setMenuItem(item);

        searchView.setHint("Taipkan Carian");
        searchView.setHintTextColor(ContextCompat.getColor(this, R.color.aplikasijemaah_dark_grey));
        return true;
    }


    @Override
    public void onBackPressed() {

        // The first back press closes an open search, and only a later press leaves the activity.
        if (searchView.isSearchOpen()) {
            Log.v("logBackpress", "searchView.closeSearch");
            searchView.closeSearch();
        } else {
            Log.v("logBackpress","super.onBackPressed");
            super.onBackPressed();
        }
    }

}
