/*
 * Shows location categories read from the local SQLite database in a RecyclerView, with an empty
 * view when there are none. Pull-to-refresh asks AJDownloadService to fetch data, and a broadcast
 * receiver reloads the list when the service reports back. Every reload goes through refresh, then
 * a LoadData task, then loadDataDb, which fills the static dataList shared with the adapter on the
 * UI thread. The fragment also drives the activity's toolbar and search view: a submitted query
 * goes to AJFragmentSearchedLokasi, and back navigation picks its target from Global.listDisplay.
 * The receiver is registered in onResume and unregistered in onPause.
 */
package com.norrera.appjemaah.fragments;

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

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norrera.appjemaah.Global;
import com.norrera.appjemaah.MainApplication;
import com.norrera.appjemaah.R;
import com.norrera.appjemaah.activity.AJMainActivity;
import com.norrera.appjemaah.activity.AJTetapanActivity;
import com.norrera.appjemaah.adapter.AJLokasiTSListAdapter;
import com.norrera.appjemaah.database.AJDao;
import com.norrera.appjemaah.models.AJLokasiTanahSuci;
import com.norrera.appjemaah.services.AJDownloadService;
import com.norrera.appjemaah.tools.Asyntasktool;
import com.norrera.database.DatabaseManager;
import com.norrera.database.QueryExecutor;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;

import java.util.ArrayList;

public class AJFragmentLokasiTS extends Fragment
{
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private static final String BACK_STACK_ROOT_TAG = "root_fragment";

    private static RecyclerView recyclerView;
    private static AJLokasiTSListAdapter adapter;
    /**
     * The adapter is built over this same list object, so the UI thread clears and refills it in
     * place and never replaces it.
     */
    private static ArrayList<AJLokasiTanahSuci> dataList = new ArrayList<>();
    private static View emptyView;
    /**
     * Holds the most recently started load, so that refresh can cancel it before starting another.
     */
    private static LoadData task;
    private static Context ctx;
    public static boolean mobily = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Without this the options menu callbacks below are never invoked for this fragment.
        setHasOptionsMenu(true);

        final View view = inflater.inflate(R.layout.aj_fragment_search_lokasi, container, false);
        ctx = getActivity();
        SharedPreferences.Editor edt = MainApplication.pref.edit();
        edt.putBoolean("backfragment", true);
        edt.apply();
        AJMainActivity.toolbar.setTitle("Lokasi Tanah Suci");
        AJMainActivity.toolbar.setNavigationIcon(R.drawable.ic_navigate_before_black_24dp);
        // The toolbar's back arrow and the hardware back key handled in onResume both lead to
        // backfragmentActivity.
        AJMainActivity.toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                backfragmentActivity();
            }
        });

        emptyView = view.findViewById(R.id.empty_view);

        recyclerView = (RecyclerView) view.findViewById(R.id.lokasiList);
        recyclerView.setLayoutManager(new LinearLayoutManager(ctx));

        adapter = new AJLokasiTSListAdapter(ctx, dataList);
        // Stable IDs let the RecyclerView match rows across notifyDataSetChanged calls instead of
        // treating every row as new.
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        // A swipe does not reload the list directly. The spinner keeps running until the service
        // broadcasts "refreshlokasi", whose reload ends in onPostExecute, or "nointernet".
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                Log.v("AJdownloadLokasi","Masuk -> mSwipeRefreshLayout.setOnRefreshListener");
                Intent downloadProg = new Intent(ctx, AJDownloadService.class);
                downloadProg.putExtra("type", "loadLokasi");
                ctx.startService(downloadProg);
            }
        });

        // The initial load uses animate false, so the background thread waits 250 ms and the
        // layout manager is reattached afterwards.
        refresh(false);

        AJMainActivity.searchView.setVoiceSearch(false);
        AJMainActivity.searchView.setEllipsize(true);
        AJMainActivity.searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener()
        {
            @Override
            public boolean onQueryTextSubmit(String query)
            {
                // The query is passed through shared preferences under "lokasiname" rather than as
                // a fragment argument. strPreviousFragment is set so the search fragment knows
                // where it was opened from.
                SharedPreferences.Editor editor = MainApplication.pref.edit();
                editor.putString("lokasiname", query);
                editor.apply();

                AJFragmentSearchedLokasi.strPreviousFragment = "tanahsuci";
                AJFragmentSearchedLokasi search_kemudahan = new AJFragmentSearchedLokasi();
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragment_container, search_kemudahan);
                fragmentTransaction.commit();

                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText)
            {
                // Typing does not filter the list; only a submitted query has an effect.
                return false;
            }
        });
        return view;
    }

    /**
     * Cancelling first keeps a single tracked task, so an older load cannot be left running
     * alongside the new one. animate true means onPostExecute calls notifyDataSetChanged, while
     * false means a 250 ms pause and a fresh layout manager.
     */
    private void refresh(Boolean animate)
    {
        if(task != null) Asyntasktool.cancel(task);
        task = new LoadData(ctx, animate);
        Asyntasktool.execute(task);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Must stay paired with the unregister in onPause; registering twice without unregistering
        // would deliver each broadcast twice.
        ctx.registerReceiver(receiver, new IntentFilter("com.norrera.appjemaah.downloadservices"));

        View view = getView();
        // getView is null if the view hierarchy has not been created, in which case no key handler
        // is installed.
        if(view == null) return;

        // The root view must hold focus for its OnKeyListener to receive the back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                // Acting only on ACTION_UP runs the navigation once per press. Returning false
                // leaves the event unconsumed.
                if(event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK)
                {
                    backfragmentActivity();
                }
                return false;
            }
        });
    }

    private void backfragmentActivity()
    {
        // For "MainTS" the target is AJFragmentLokasi and the title becomes "Lokasi"; for any
        // other value it is AJFragmentCarianLokasi and the title is left as is. Neither
        // transaction is added to the back stack.
        if(Global.listDisplay.equalsIgnoreCase("MainTS"))
        {
            AJFragmentLokasi lokasi = new AJFragmentLokasi();
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragment_container, lokasi);
            fragmentTransaction.commit();
            AJMainActivity.toolbar.setTitle("Lokasi");
        }
        else
        {
            AJFragmentCarianLokasi lokasi = new AJFragmentCarianLokasi();
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragment_container, lokasi);
            fragmentTransaction.commit();
        }
    }
    public class LoadData extends AsyncTask<Void, Void, Void>
    {
        private Context ctx;
        private Boolean animate;

        public LoadData(Context context, Boolean animate)
        {
            this.ctx = context;
            this.animate = animate;
        }
        @Override
        protected Void doInBackground(Void... params)
        {
            // Example: refresh(false) sleeps 250 ms before querying, while refresh(true), used by
            // no caller here, queries immediately.
            if(!animate) SystemClock.sleep(250);

            loadDataDb();
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid)
        {
            // This only redraws rows. The list contents were already swapped on the UI thread
            // inside loadDataDb.
            if(animate)
            {
                adapter.notifyDataSetChanged();
                Log.v("logRecyclerview", "animate notifyDataSetChanged");
            }
            else
            {
                recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
            }

            mSwipeRefreshLayout.setRefreshing(false);

            // Chooses between the list and the empty view from the size of the shared list, so
            // zero rows shows only emptyView.
            if(dataList.size() > 0)
            {
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
            else
            {
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
        private void loadDataDb()
        {
            // The query runs through the shared DatabaseManager, which hands the open
            // SQLiteDatabase to run.
            DatabaseManager.getInstance().executeQuery(new QueryExecutor()
            {
                @Override
                public void run(SQLiteDatabase database)
                {
                    AJDao dao = new AJDao(database, ctx.getApplicationContext());
                    // Results are gathered into a local list on the background thread, so the
                    // shared dataList is touched only on the UI thread.
                    final ArrayList<AJLokasiTanahSuci> dataListTmp = new ArrayList<>();
                    ArrayList<AJLokasiTanahSuci> list = new ArrayList<>(dao.getAllLokasiKategori());
                    for(AJLokasiTanahSuci obj : list)
                    {
                        dataListTmp.add(obj);
                    }

                    final android.app.Activity activity = getActivity();
                    // If the fragment has been detached there is no activity to post to, and
                    // dataList keeps its previous contents.
                    if(activity == null) return;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run()
                        {
                            // The list is emptied, the recycled views are dropped and the adapter
                            // is notified before the new items are added. No notify follows addAll
                            // here, so the new rows are redrawn by the later step in
                            // onPostExecute.
                            dataList.clear();
                            Log.v("logRecyclerview", "TS clear notifyDataSetChanged");
                            recyclerView.getRecycledViewPool().clear();
                            adapter.notifyDataSetChanged();
                            Log.v("logRecyclerview", "dataList = " + dataList.size());

                            dataList.addAll(dataListTmp);
                            Log.v("logRecyclerview", "dataList = " + dataList.size());
                        }
                    });
                }
            });
        }
    }
    /**
     * The three types are checked independently; any other or missing type is ignored.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String type = intent.getStringExtra("type");
            if(type != null)
            {
                if(type.equals("refreshlokasi"))
                {
                    refresh(false);
                }

                if(type.equals("nointernet"))
                {
                    mSwipeRefreshLayout.setRefreshing(false);
                }

                if(type.equals("refreshfragment"))
                {
                    AJMainActivity.searchView.closeSearch();
                    // The receiver is unregistered before onResume is called directly, because
                    // onResume registers it again; this also reinstalls the back-key handler.
                    ctx.unregisterReceiver(receiver);
                    onResume();
                }
            }
        }
    };

    @Override
    public void onPause()
    {
        super.onPause();
        // Stops broadcasts from reaching this fragment while it is not in the foreground.
        ctx.unregisterReceiver(receiver);


        if (ActivityCompat.checkSelfPermission(ctx, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(ctx, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {

        }
    }

    /**
     * Keeps the inflated menu so its search item can be given an icon right after inflation.
     */
    Menu mOptionsMenu;
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        mOptionsMenu = menu;
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.aj_menu_carian_tetapan, menu);
        // Gives the search item a black Material search icon, 19 dp in size.
        mOptionsMenu.findItem(R.id.aj_menu_search).setIcon(new IconicsDrawable(ctx, GoogleMaterial.Icon.gmd_search).color(getResources().getColor(R.color.black)).sizeDp(19));
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        Log.v("logSearch", "onPrepareOptionsMenu");

        // Each time the menu is prepared, the shared search view is shown again and bound to this
        // fragment's search item with its hint.
        AJMainActivity.searchView.setVisibility(View.VISIBLE);

        MenuItem item = menu.findItem(R.id.aj_menu_search);
        item.setEnabled(true);
        item.setVisible(true);

        AJMainActivity.searchView.setMenuItem(item);
        AJMainActivity.searchView.setHint("Taipkan nama lokasi");
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // The search case breaks out to the superclass call, while the settings case returns
            // true after opening AJTetapanActivity.
            case R.id.aj_menu_search:
                AJMainActivity.searchView.setVisibility(View.VISIBLE);

                item.setEnabled(true);
                item.setVisible(true);

                AJMainActivity.searchView.setMenuItem(item);
                AJMainActivity.searchView.setHint("Taipkan nama lokasi");
                break;

            case R.id.aj_menu_tetapan:
                startActivity(new Intent(ctx, AJTetapanActivity.class));
                return true;

        }

        return super.onOptionsItemSelected(item);
    }
}
