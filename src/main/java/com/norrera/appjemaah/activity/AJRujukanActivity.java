/*
 * Shows the modules of one category, passed in the "category" extra, as a two-column grid, and
 * lets the user filter them by text through the search view owned by AJMainActivity. LoadData
 * reads the modules from the database off the main thread and copies them into modulList, which
 * the unfiltered adapter and the search filter both use. A swipe starts AJDownloadService, and
 * broadcasts on the "com.norrera.appjemaah.downloadservices" action reload the list. The first
 * load must run before any broadcast reload, because only it creates animatedAdapter. The static
 * rujukanRecyclerView exposes this screen's list to other code through getRecyclerView().
 */
package com.norrera.appjemaah.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norrera.appjemaah.Global;
import com.norrera.appjemaah.R;
import com.norrera.appjemaah.adapter.AJBimbinganAdapter;
import com.norrera.appjemaah.database.AJDao;
import com.norrera.appjemaah.models.AJBimbingan;
import com.norrera.appjemaah.services.AJDownloadService;
import com.norrera.appjemaah.tools.Asyntasktool;
import com.norrera.database.DatabaseManager;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

public class AJRujukanActivity extends AppCompatActivity{
    Toolbar toolbar;
    /**
     * Static so getRecyclerView() can return it without an instance. It holds the list of
     * whichever instance started last, until that instance is destroyed.
     */
    public static RecyclerView rujukanRecyclerView;
    private AJBimbinganAdapter bimbinganAdapter;
    private ScaleInAnimationAdapter animatedAdapter;
    /**
     * Backing list for the unfiltered adapter. LoadData refills it in place with clear and addAll,
     * so any adapter built over it shows the new rows without being rebuilt.
     */
    private ArrayList<AJBimbingan> modulList = new ArrayList<>();
    private Context ctx;
    private RelativeLayout emptyView;
    private TextView txtEmpty, txtSearch;
    /**
     * Set in refresh and cleared only in onPostExecute, so a reload asked for while one is running
     * is dropped, not queued.
     */
    private Boolean isLoading = false;
    AJBimbingan currentBimbingan;
    private String type = "Semua";
    private LoadData task;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private Menu mOptionsMenu;
    private CardView cvSearchResult;
    private ImageView imgCancel;
    private LinearLayoutManager layoutManager;
    private ImageButton imgBtnUp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.aj_fragment_bimbingan);

        Global.statusBar(this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        ctx = AJRujukanActivity.this;
        rujukanRecyclerView = (RecyclerView) findViewById(R.id.main_list);
        emptyView = (RelativeLayout) findViewById(R.id.empty_view);
        txtEmpty = (TextView) findViewById(R.id.txtEmpty);
        bimbinganAdapter = new AJBimbinganAdapter(this, modulList);
        bimbinganAdapter.setHasStableIds(true);
        rujukanRecyclerView.setAdapter(bimbinganAdapter);
        layoutManager = new LinearLayoutManager(ctx);
        // The list always uses a two-column grid, and each adapter swap below sets a fresh one.
        rujukanRecyclerView.setLayoutManager(new GridLayoutManager(ctx, 2));


        cvSearchResult = (CardView) findViewById(R.id.cardview);
        txtSearch = (TextView) findViewById(R.id.textSearch);
        imgCancel = (ImageView) findViewById(R.id.imgCancel);

        // searchView is a static field of AJMainActivity, so these settings and the listener below
        // change that shared view, not one owned by this screen.
        AJMainActivity.searchView.setVoiceSearch(false);
        AJMainActivity.searchView.setEllipsize(true);

        final Intent intent = getIntent();
        if(intent!=null){
            // The category read here is what LoadData later passes to getAllModuls2, so it decides
            // which modules appear.
            currentBimbingan=(AJBimbingan)intent.getSerializableExtra("category");
            toolbar.setTitle(Html.fromHtml(Global.htmltagreader(currentBimbingan.getCategory())));
        }

        AJMainActivity.searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Case-insensitive substring match on content or title. For example, the query
                // "Solat" becomes "solat" and matches the title "Panduan Solat". An empty query
                // matches every item, since contains("") is true.
                ArrayList<AJBimbingan> filteredModelList = new ArrayList<>();
                String text = query.toLowerCase();
                for (AJBimbingan model : modulList) {
                    if (model.getContent().toLowerCase().contains(text) || model.getTitle().toLowerCase().contains(text)) {
                        filteredModelList.add(model);
                    }
                }

                cvSearchResult.setVisibility(View.VISIBLE);
                txtSearch.setText("Carian : "+Html.fromHtml(Global.htmltagreader(text)));
                // With no match, the list is hidden and the previous adapter is left in place, so
                // cancelling or a later search still has a list view to restore.
                if(filteredModelList.size() == 0){
                    emptyView.setVisibility(View.VISIBLE);
                    rujukanRecyclerView.setVisibility(View.GONE);
                    txtEmpty.setText("Tiada Carian : "+Html.fromHtml(Global.htmltagreader(text)));
                }
                else{
                    // The filtered list gets its own adapter, which is then wrapped for the
                    // scale-in animation. The second setAdapter replaces the plain one set just
                    // before it.
                    bimbinganAdapter = new AJBimbinganAdapter(ctx, filteredModelList);
                    bimbinganAdapter.setHasStableIds(true);
                    rujukanRecyclerView.setAdapter(bimbinganAdapter);

                    rujukanRecyclerView.setLayoutManager(new GridLayoutManager(ctx, 2));

                    animatedAdapter = new ScaleInAnimationAdapter(bimbinganAdapter);
                    rujukanRecyclerView.setAdapter(animatedAdapter);
                    emptyView.setVisibility(View.GONE);
                    rujukanRecyclerView.setVisibility(View.VISIBLE);
                }

                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                return false;
            }
        });

        // Cancelling the search rebuilds the adapter over the full modulList and shows the list
        // again.
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cvSearchResult.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                rujukanRecyclerView.setVisibility(View.VISIBLE);

                bimbinganAdapter = new AJBimbinganAdapter(ctx, modulList);
                bimbinganAdapter.setHasStableIds(true);
                rujukanRecyclerView = (RecyclerView) findViewById(R.id.main_list);
                rujukanRecyclerView.setAdapter(bimbinganAdapter);
                rujukanRecyclerView.setLayoutManager(new GridLayoutManager(ctx, 2));
                animatedAdapter = new ScaleInAnimationAdapter(bimbinganAdapter);
                rujukanRecyclerView.setAdapter(animatedAdapter);

            }
        });

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The spinner started by the swipe is turned off only in onPostExecute, so it
                // keeps spinning until the service's broadcast causes a reload.
                Intent mIntent = new Intent(ctx, AJDownloadService.class);
                mIntent.putExtra("type", "syncModul");
                ctx.startService(mIntent);

            }
        });

        // The first load shows the spinner and passes false, so LoadData sleeps a second and
        // builds animatedAdapter, which later broadcast reloads rely on.
        mSwipeRefreshLayout.setRefreshing(true);
        refresh(false);

        imgBtnUp = (ImageButton) findViewById(R.id.imgBtnUp);
        imgBtnUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rujukanRecyclerView.smoothScrollToPosition(0);
            }
        });

    }

    /**
     * Returns the list of the instance that most recently ran onCreate or onStart. It is null
     * after that instance is destroyed.
     */
    public static RecyclerView getRecyclerView(){
        return rujukanRecyclerView;
    }

    /**
     * Reads the modules of the category in the background; they are copied into modulList, and all
     * view work happens, in onPostExecute on the main thread.
     */
    public class LoadData extends AsyncTask<Void, Void, Void> {
        private Context ctx;
        private Boolean fromBroadcast;
        private List<AJBimbingan> loaded;

        public LoadData(Context ctx, Boolean fromBroadcast) {
            this.ctx = ctx;
            this.fromBroadcast = fromBroadcast;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            if(!fromBroadcast) {
                // Only the first load waits 1000 ms before the query. Reloads from broadcasts
                // query at once.
                SystemClock.sleep(1000);
            }
            // The callback stores the rows in loaded, and onPostExecute reads that field on the
            // main thread.
            DatabaseManager.getInstance().executeQuery(db -> {
                loaded = new AJDao(db, ctx.getApplicationContext()).getAllModuls2(currentBimbingan.getCategory());
            });

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // If nothing was loaded, the current rows are kept rather than cleared.
            if (loaded != null) {
                modulList.clear();
                modulList.addAll(loaded);
            }
            if(fromBroadcast){

                // Notifies whatever adapter animatedAdapter wraps at this moment. This needs the
                // first load, or a search, to have created it.
                animatedAdapter.notifyDataSetChanged();
            }
            else {
                // On the first load, the adapter from onCreate is wrapped. It already holds
                // modulList, so the rows just copied in are displayed.
                rujukanRecyclerView.setLayoutManager(new GridLayoutManager(ctx, 2));

                animatedAdapter = new ScaleInAnimationAdapter(bimbinganAdapter);
                rujukanRecyclerView.setAdapter(animatedAdapter);
            }
            mSwipeRefreshLayout.setRefreshing(false);
            isLoading = false;

            // The empty view is shown exactly when the full list has no rows, whatever search is
            // active.
            if (modulList.size() > 0) {
                rujukanRecyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            } else {
                rujukanRecyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Cancels any earlier task through Asyntasktool before starting a new one. Because of
     * isLoading, the cancel only ever reaches a task that has already finished.
     */
    private void refresh(Boolean fromBroadcast) {
        if(!isLoading){
            isLoading = true;
            if (task != null)
                Asyntasktool.cancel(task);
            task = new LoadData(ctx, fromBroadcast);
            Asyntasktool.execute(task);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        Log.v("logTabKursus", "AJBimbinganFragment registerReceiver");
        // The receiver stays registered from here until onDestroy.
        ctx.registerReceiver(receiver,new IntentFilter("com.norrera.appjemaah.downloadservices"));
        // Points the static field back at this instance's list, in case another instance replaced
        // it while this one was in the background.
        rujukanRecyclerView = (RecyclerView) findViewById(R.id.main_list);
    }

    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String msgType = intent.getStringExtra("type");

            if (msgType != null) {
                // Both "refresh" and "refreshmodul" cause the same reload with no delay. Other
                // types, and intents without a type, are ignored.
                if (msgType.equals("refresh")) {
                    refresh(true);
                }
                else if (msgType.equals("refreshmodul")) {
                    refresh(true);
                }
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.v("logTabKursus", "AJBimbinganFragment unregisterReceiver");
        ctx.unregisterReceiver(receiver);
        if (task != null)
            Asyntasktool.cancel(task);
        // The static field is cleared only if it still points at this instance's list, so a newer
        // instance's list is left alone.
        if (rujukanRecyclerView == findViewById(R.id.main_list))
            rujukanRecyclerView = null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Log.v("logSearch", "onCreateOptionsMenu");
        mOptionsMenu = menu;
        getMenuInflater().inflate(R.menu.aj_menu_carian_tetapan, mOptionsMenu);
        final MenuItem searchItem = mOptionsMenu.findItem(R.id.aj_menu_search);
        mOptionsMenu.findItem(R.id.aj_menu_search).setIcon(new IconicsDrawable(ctx, GoogleMaterial.Icon.gmd_search).color(getResources().getColor(R.color.black)).sizeDp(19));
        // The search item starts hidden and disabled. onPrepareOptionsMenu, which Android calls
        // each time before the menu is shown, enables it and hands it to the shared search view.
        searchItem.setEnabled(false);
        searchItem.setVisible(false);
        AJMainActivity.searchView.setMenuItem(searchItem);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        Log.v("logSearch", "onPrepareOptionsMenu");
        AJMainActivity.searchView.setVisibility(View.VISIBLE);
        MenuItem searchItem =  menu.findItem(R.id.aj_menu_search);
        searchItem.setEnabled(true);
        searchItem.setVisible(true);
        AJMainActivity.searchView.setMenuItem(searchItem);
        AJMainActivity.searchView.setHint("Carian Modul");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.v("logSearch", "onOptionsItemSelected");
        switch(item.getItemId()) {
            // Opening search only sets up the shared view and then falls through to super.
            // Settings is handled fully here and returns true.
            case R.id.aj_menu_search:
                Log.v("logSearch", "aj_menu_search");
                AJMainActivity.searchView.setVisibility(View.VISIBLE);
                item.setEnabled(true);
                item.setVisible(true);
                AJMainActivity.searchView.setMenuItem(item);
                AJMainActivity.searchView.setHint("Taipkan carian modul");
                break;
            case R.id.aj_menu_tetapan:
                Log.v("logSearch", "aj_menu_tetapan");
                startActivity(new Intent(ctx, AJTetapanActivity.class));
                return true;
        }
        Log.v("logSearch", "default");
        return super.onOptionsItemSelected(item);
    }

}
