/*
 * Shows the locations for one state or category picked on an earlier screen. It reads them from
 * the local database, using the "lokasikategori" preference and the global listDisplay mode to
 * choose the query, and lets the user pull to refresh, search by name or go back. onCreateView
 * binds the list, sets up the main activity's toolbar and search view, and starts a LoadData task.
 * The task queries AJDao off the main thread, swaps the results into the shared static dataList on
 * the UI thread, then shows either the list or the empty container. Pull-to-refresh only starts
 * AJDownloadService, and the list reloads when the receiver registered in onResume gets a
 * "refreshlokasi" broadcast.
 */
package com.norrera.appjemaah.fragments;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norrera.appjemaah.Global;
import com.norrera.appjemaah.MainApplication;
import com.norrera.appjemaah.R;
import com.norrera.appjemaah.activity.AJMainActivity;
import com.norrera.appjemaah.activity.AJTetapanActivity;
import com.norrera.appjemaah.adapter.AJLokasiByCategoryAdapter;
import com.norrera.appjemaah.database.AJDao;
import com.norrera.appjemaah.models.AJLokasi;
import com.norrera.appjemaah.services.AJDownloadService;
import com.norrera.appjemaah.tools.Asyntasktool;
import com.norrera.database.DatabaseManager;
import com.norrera.database.QueryExecutor;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;

import java.util.ArrayList;

public class AJFragmentLokasiTSByKategori extends Fragment {


    /**
     * Holds the hosting activity, set in onCreateView; refresh, the receiver and the lifecycle
     * methods all use it, so none of them may run before onCreateView.
     */
    private static Context ctx;
    private LinearLayout containerkosong;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private static View emptyView;
    private static RecyclerView recyclerView;
    private static AJLokasiByCategoryAdapter adapter;
    /**
     * Static and created once, so its contents outlive a single fragment instance; the adapter is
     * built over this same list and shows whatever it holds.
     */
    private static ArrayList<AJLokasi> dataList = new ArrayList<>();
    /**
     * Keeps the last started load so refresh can cancel it before starting another.
     */
    private static LoadData task;

    public static String strtext;
    private Menu mOptionsMenu;
    public static boolean backPressed = false;


    /**
     * Dispatches on the "type" extra; each action is checked separately, and a missing or unknown
     * type is ignored.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context arg0, Intent intent) {
            String action = intent.getStringExtra("type");
            if (action != null) {
                if (action.equals("refreshlokasi")) {
                    // Reloads from the database without animation, which also stops the refresh
                    // spinner in onPostExecute.
                    refresh(false);
                }
                if (action.equals("nointernet")) {
                    // No load runs in this case, so the spinner started by the pull gesture is
                    // stopped here instead.
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                if (action.equals("refreshfragment")) {
                    AJMainActivity.searchView.closeSearch();
                    // onResume registers the receiver again, so it is unregistered first to leave
                    // only one registration.
                    ctx.unregisterReceiver(receiver);
                    onResume();
                }
            }
        }
    };

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        final View view = inflater.inflate(R.layout.aj_fragment_search_lokasi, container, false);
        // Must be set before the adapter, the refresh listener and refresh below use ctx.
        ctx = getActivity();

        containerkosong = view.findViewById(R.id.containerkosong);
        emptyView = view.findViewById(R.id.empty_view);

        recyclerView = view.findViewById(R.id.lokasiList);
        recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
        adapter = new AJLokasiByCategoryAdapter(ctx, dataList);
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);

        SharedPreferences.Editor editor = MainApplication.pref.edit();
        editor.putBoolean("backfragment", true);
        editor.apply();
        // The shared toolbar's title is only replaced when a category is stored; an empty value
        // leaves the existing title.
        if (MainApplication.pref.getString("lokasikategori","").length() > 0) {
            AJMainActivity.toolbar.setTitle(MainApplication.pref.getString("lokasikategori",""));
        }

        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only asks the service for a "loadLokasi" download; the spinner keeps turning
                // until the receiver gets "refreshlokasi" or "nointernet".
                Intent Downloadservice = new Intent(ctx, AJDownloadService.class);
                Downloadservice.putExtra("type", "loadLokasi");
                ctx.startService(Downloadservice);
            }
        });

        // The first load runs with animate false, so it waits 250 ms and then resets the layout
        // manager when it finishes.
        refresh(false);

        // The toolbar belongs to the main activity, so the back arrow and its listener stay until
        // another screen replaces them.
        AJMainActivity.toolbar.setNavigationIcon(R.drawable.ic_navigate_before_black_24dp);
        AJMainActivity.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backfragmentActivity();
            }
        });
        // Search View...................................................................................................
        AJMainActivity.searchView.setVoiceSearch(false);
        AJMainActivity.searchView.setEllipsize(true);
        AJMainActivity.searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The submitted text is kept in preferences and the source screen is marked as
                // "tanahsucicategory" before this fragment is replaced by the search results
                // screen.
                String strsearch = query;

                SharedPreferences.Editor editor = MainApplication.pref.edit();
                editor.putString("lokasiname", strsearch);
                editor.apply();

                AJFragmentSearchedLokasi.strPreviousFragment = "tanahsucicategory";

                Fragment fragment = new AJFragmentSearchedLokasi();
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.fragment_container, fragment);
                fragmentTransaction.commit();

                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                return false;
            }
        });
        return view;
    }


    /**
     * Picks the parent screen from listDisplay, case-insensitively and with or without the "Main"
     * prefix: KH, CTH and HK go to AJFragmentListNegeri, and anything else, TS included, goes to
     * AJFragmentLokasiTS with mobily set false. dataList is cleared on every branch except KH.
     */
    private void backfragmentActivity() {
        if (Global.listDisplay.equalsIgnoreCase("KH") || Global.listDisplay.equalsIgnoreCase("MainKH")) {
            AJFragmentListNegeri fragment = new AJFragmentListNegeri();
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fragment_container, fragment);
            fragmentTransaction.commit();
        }
        else if (Global.listDisplay.equalsIgnoreCase("CTH") || Global.listDisplay.equalsIgnoreCase("MainCTH")) {
            AJFragmentListNegeri fragment = new AJFragmentListNegeri();
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fragment_container, fragment);
            fragmentTransaction.commit();
            dataList.clear();
        } else if (Global.listDisplay.equalsIgnoreCase("HK") || Global.listDisplay.equalsIgnoreCase("MainHK")) {
            AJFragmentListNegeri fragment = new AJFragmentListNegeri();
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fragment_container, fragment);
            fragmentTransaction.commit();
            dataList.clear();
        } else {
            AJFragmentLokasiTS.mobily = false;
            AJFragmentLokasiTS fragment = new AJFragmentLokasiTS();
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fragment_container, fragment);
            fragmentTransaction.commit();
            dataList.clear();
        }
    }

    // Pull Requet sweep refresh
    private void refresh(Boolean animate) {
        if (task != null) {
            Asyntasktool.cancel(task);
        }
        // animate decides what onPostExecute does: true only notifies the adapter, false waits
        // first and then installs a new layout manager.
        task = new LoadData(ctx, animate);
        Asyntasktool.execute(task);
    }

    /**
     * The query runs in doInBackground, and the view updates run in onPostExecute on the main
     * thread.
     */
    public class LoadData extends AsyncTask<Void, Void, Void> {
        private Context ctx;
        private Boolean animate;

        public LoadData(Context con, Boolean animate) {
           ctx = con;
           this.animate = animate;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            if (!animate) {
                // Only the non-animated path waits 250 ms before querying.
                SystemClock.sleep(250);
            }
            // Does not fill dataList itself; the results reach it through a runnable posted to the
            // UI thread inside loadDataDb.
            loadDataDb();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (animate) {
                adapter.notifyDataSetChanged();
                Log.v("logRecyclerview","animate notifyDataSetChanged");
            } else {
                // A fresh LinearLayoutManager makes RecyclerView lay out its rows again from the
                // adapter, so items added to dataList after the earlier notify are shown.
                recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
            }
            // Stopped after every load, whether or not a pull gesture started it.
            mSwipeRefreshLayout.setRefreshing(false);

            // Papar Container Kosong Jika dataList kosong
            if (dataList.size() > 0) {
                // For example, three loaded records show the list and hide the empty container;
                // zero records do the reverse.
                recyclerView.setVisibility(View.VISIBLE);
                containerkosong.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.GONE);
                containerkosong.setVisibility(View.VISIBLE);
            }
        }

        // Loading lokasi dari database.
        private void loadDataDb() {

            // The DAO method depends on the mode, and each is keyed by "lokasikategori": CTH uses
            // getCawanganTHByNegeri, HK uses getHospitalKlinikByNegeri and TS uses
            // getLocationByCategory. Any other mode, such as KH, leaves the result empty, so the
            // empty container appears.
            DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
                @Override
                public void run(SQLiteDatabase db) {
                    AJDao dao = new AJDao(db, ctx.getApplicationContext());
                    // Results are gathered in a local list so that the shared dataList is only
                    // changed on the UI thread.
                    final ArrayList<AJLokasi> dataListTmp = new ArrayList<>();

                    if (Global.listDisplay.equalsIgnoreCase("CTH") || Global.listDisplay.equalsIgnoreCase("MainCTH")) {
                        for (AJLokasi eachRecord : dao.getCawanganTHByNegeri(MainApplication.pref.getString("lokasikategori",""))) {
                            dataListTmp.add(eachRecord);
                        }
                    } else if (Global.listDisplay.equalsIgnoreCase("HK") || Global.listDisplay.equalsIgnoreCase("MainHK")) {
                        for (AJLokasi eachRecord : dao.getHospitalKlinikByNegeri(MainApplication.pref.getString("lokasikategori",""))) {
                            dataListTmp.add(eachRecord);
                        }
                    } else if (Global.listDisplay.equalsIgnoreCase("TS") || Global.listDisplay.equalsIgnoreCase("MainTS")) {
                        try {
                            for (AJLokasi eachRecord : dao.getLocationByCategory(MainApplication.pref.getString("lokasikategori", ""))) {
                                dataListTmp.add(eachRecord);
                            }
                            Log.d("LOCATIONBUG", "null");
                        } catch (Exception ex){
                            // On an exception the same query is run once more; if it fails again,
                            // the exception leaves run.
                            for (AJLokasi eachRecord : dao.getLocationByCategory(MainApplication.pref.getString("lokasikategori", ""))) {
                                dataListTmp.add(eachRecord);
                            }
                            Log.d("LOCATIONBUG", "Exception: "+ex.getMessage());
                        }
                    }

                    try {
                        final android.app.Activity activity = getActivity();
                        // Once the fragment is detached there is no activity to post to, so the
                        // results are dropped and dataList keeps its old contents.
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Clears the list and the recycled view pool and notifies while
                                // the list is empty, then adds the new rows. Those rows become
                                // visible through the layout manager reset or the notify in
                                // onPostExecute.
                                dataList.clear();
                                Log.v("logRecyclerview","TS clear notifyDataSetChanged");
                                recyclerView.getRecycledViewPool().clear();
                                adapter.notifyDataSetChanged();
                                Log.v("logRecyclerview","dataList = "+ dataList.size());
                                dataList.addAll(dataListTmp);
                                Log.v("logRecyclerview","dataList = "+ dataList.size());
                            }
                        });
                    } catch(Exception ex){
                        Log.d("UNITHREADBUG","run: "+ex.getMessage());
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        // The receiver is registered on every resume and unregistered in onPause, so broadcasts
        // are only handled while the fragment is resumed.
        super.onResume();
        // Registrasi broadcast receiver user onResume()
        ctx.registerReceiver(receiver, new IntentFilter("com.norrera.appjemaah.downloadservices"));

        // Before the view exists there is nothing to attach the key listener to, but the receiver
        // has already been registered above.
        if (getView() == null) {
            return;
        }
        // The root view must be focusable and focused to receive key events, so the hardware back
        // key reaches backfragmentActivity. Returning false leaves the event unconsumed for other
        // handlers.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Handle pressing of back key
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    backfragmentActivity();
                }
                return false;
            }
        });
    }

    @Override
    public void onPause() {
        // Pairs with the registration in onResume; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        super.onPause();
        // Unregister broadcast receiver
        ctx.unregisterReceiver(receiver);
        if (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The search item's icon is replaced with a 19dp black drawable after the menu is
        // inflated.
        mOptionsMenu = menu;
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.aj_menu_carian_tetapan, menu);
        // Set an icon in the ActionBar
        mOptionsMenu.findItem(R.id.aj_menu_search).setIcon(new IconicsDrawable(ctx, GoogleMaterial.Icon.gmd_search).color(getResources().getColor(R.color.black)).sizeDp(19));
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Runs each time the menu is prepared: it shows the shared search view, links it to the
        // search item so tapping the item opens it, and sets the hint.
        Log.v("logSearch", "onPrepareOptionsMenu");
        AJMainActivity.searchView.setVisibility(View.VISIBLE);
        MenuItem item = menu.findItem(R.id.aj_menu_search);
        item.setEnabled(true);
        item.setVisible(true);
        AJMainActivity.searchView.setMenuItem(item);
        AJMainActivity.searchView.setHint("Taipkan nama lokasi");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Settings opens AJTetapanActivity and consumes the click. Search repeats the setup from
        // onPrepareOptionsMenu and then falls through to super, like any other item.
        switch (item.getItemId()) {
            case R.id.aj_menu_tetapan:
                startActivity(new Intent(ctx, AJTetapanActivity.class));
                return true;
            case R.id.aj_menu_search:
                AJMainActivity.searchView.setVisibility(View.VISIBLE);
                item.setEnabled(true);
                item.setVisible(true);
                AJMainActivity.searchView.setMenuItem(item);
                AJMainActivity.searchView.setHint("Taipkan nama lokasi");
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
