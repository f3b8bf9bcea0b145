/*
 * Shows the reference modules of one category as a two-column grid, read from the local SQLite
 * database by a background task. onCreateView takes the category from the host activity's intent,
 * wires the activity's static search view, the cancel button and pull-to-refresh, then starts the
 * first load with refresh(false). Pull-to-refresh only asks AJDownloadService to sync, and the
 * grid reloads when that service's broadcast reaches the receiver, which calls refresh(true). The
 * isLoading flag and the task field are shared by refresh, LoadData and onDestroyView, so a new
 * load starts only when none is marked as running.
 */
package com.norrera.appjemaah.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norrera.appjemaah.R;
import com.norrera.appjemaah.activity.AJActivitiJenisRujukan;
import com.norrera.appjemaah.activity.AJSearchActivity;
import com.norrera.appjemaah.activity.AJTetapanActivity;
import com.norrera.appjemaah.adapter.AJBimbinganAdapter;
import com.norrera.appjemaah.database.AJDao;
import com.norrera.appjemaah.models.AJBimbingan;
import com.norrera.appjemaah.models.AJRujukanCategory;
import com.norrera.appjemaah.services.AJDownloadService;
import com.norrera.appjemaah.tools.Asyntasktool;
import com.norrera.database.DatabaseManager;
import com.norrera.database.QueryExecutor;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

/**
 * Content Modul Rujukan ada disini..
 */
public class AJFragmentRujukanModul extends Fragment {

    /**
     * Host activity, set in onCreateView; onStart and onDestroy use it to register and unregister
     * the receiver, so they rely on onCreateView having run first.
     */
    private Context ctx;
    /**
     * Static, so it holds the grid of the most recently created view; the cancel handler reassigns
     * it and onDestroyView sets it to null.
     */
    public static RecyclerView rujukanRecyclerView;
    private RelativeLayout emptyView;
    private ImageButton imgBtnUp;
    private TextView txtEmpty;
    private LinearLayoutManager layoutManager;
    private int firstVisiblesItems;
    private AJBimbinganAdapter bimbinganAdapter;

    private CardView cvSearchResult;
    private TextView txtSearch;
    private ImageView imgCancel;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Wraps bimbinganAdapter with a scale-in animation; non-broadcast loads and the cancel button
     * create a new one, while broadcast-driven loads only notify the existing one.
     */
    private ScaleInAnimationAdapter animatedAdapter;
    /**
     * Its group id selects which modules LoadData reads.
     */
    AJRujukanCategory category;

    Toolbar toolbar;
    /**
     * The same list instance is passed to every AJBimbinganAdapter built here, so refilling it in
     * onPostExecute changes what the grid shows.
     */
    private ArrayList<AJBimbingan> modulList = new ArrayList<>();
    /**
     * Set in refresh and cleared in onPostExecute and onDestroyView.
     */
    private Boolean isLoading = false;
    /**
     * Stops onStart from registering again after each stop/start cycle and onDestroy from
     * unregistering a receiver that was never registered.
     */
    private boolean receiverRegistered = false;

    private String type = "Semua";
    /**
     * The last LoadData started, cancelled before a newer one replaces it and when the view is
     * destroyed.
     */
    private LoadData task;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_rujukan_modul, container, false);
        ctx = getActivity();
        toolbar = rootView.findViewById(R.id.toolbar);
        setHasOptionsMenu(true);

        rujukanRecyclerView = rootView.findViewById(R.id.main_list);
        emptyView = rootView.findViewById(R.id.empty_view);
        bimbinganAdapter = new AJBimbinganAdapter(getActivity(), modulList);
        bimbinganAdapter.setHasStableIds(true);

        rujukanRecyclerView.setAdapter(bimbinganAdapter);
        txtEmpty = rootView.findViewById(R.id.txtEmpty);
        layoutManager = new LinearLayoutManager(ctx);
        rujukanRecyclerView.setLayoutManager(new GridLayoutManager(ctx, 2));

        cvSearchResult = rootView.findViewById(R.id.cardview);
        txtSearch = rootView.findViewById(R.id.textSearch);
        imgCancel = rootView.findViewById(R.id.imgCancel);

        // AJActivitiJenisRujukan.searchView is a static field, so it must already be set when this
        // view is created.
        AJActivitiJenisRujukan.searchView.setVoiceSearch(false);
        AJActivitiJenisRujukan.searchView.setEllipsize(true);
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            // The category picked on the previous screen arrives as a Serializable extra under
            // "category".
            category = (AJRujukanCategory) intent.getSerializableExtra("category");
        }
        // Removes this category from the static AJRujukanFragment.categorylistcurrent list.
        AJRujukanFragment.categorylistcurrent.remove(category);
        AJActivitiJenisRujukan.searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                new ArrayList<>();
                String value = query.toLowerCase();

                // Only queries of four or more characters are searched: "solat" (5) opens
                // AJSearchActivity with that text and finishes the host activity, while "doa" (3)
                // only shows the toast.
                if (value.length() > 3) {

                    Intent intent = new Intent(ctx, AJSearchActivity.class);
                    intent.putExtra("text", value);
                    startActivity(intent);
                    getActivity().finish();

                } else {
                    Toast.makeText(ctx, "Kata kunci hendaklah lebih dari tiga huruf", Toast.LENGTH_LONG).show();
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the search result card and the empty view, then builds a fresh adapter
                // over the same modulList and ends with the animated wrapper as the grid's
                // adapter.
                cvSearchResult.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                rujukanRecyclerView.setVisibility(View.VISIBLE);
                bimbinganAdapter = new AJBimbinganAdapter(ctx, modulList);
                bimbinganAdapter.setHasStableIds(true);
                rujukanRecyclerView = rootView.findViewById(R.id.main_list);
                rujukanRecyclerView.setAdapter(bimbinganAdapter);
                rujukanRecyclerView.setLayoutManager(new GridLayoutManager(ctx, 2));
                animatedAdapter = new ScaleInAnimationAdapter(bimbinganAdapter);
                rujukanRecyclerView.setAdapter(animatedAdapter);
            }
        });

        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only starts the sync; the spinner is stopped later by onPostExecute of the load
                // that the service's broadcast triggers.
                Intent i = new Intent(ctx, AJDownloadService.class);
                i.putExtra("type", "syncModul");
                ctx.startService(i);
            }
        });
        // The spinner is shown before the first load, which passes fromBroadcast as false, so
        // LoadData waits one second and then builds a new animated adapter.
        mSwipeRefreshLayout.setRefreshing(true);
        refresh(false);

        imgBtnUp = rootView.findViewById(R.id.imgBtnUp);
        imgBtnUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rujukanRecyclerView.smoothScrollToPosition(0);
            }
        });

        return rootView;
    }

    /**
     * Calls made while a load is marked as running are dropped: if two broadcasts arrive back to
     * back, the second is ignored until onPostExecute clears isLoading.
     */
    private void refresh(Boolean fromBroadcast) {
        if (!isLoading) {
            isLoading = true;
            if (task != null) {
                Asyntasktool.cancel(task);
            }
            task = new LoadData(ctx, fromBroadcast);
            Asyntasktool.execute(task);
        }
    }

    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // "refresh" and "refreshmodul" trigger the same reload; any other or missing type is
            // ignored.
            String str = intent.getStringExtra("type");

            if (str != null) {
                if (str.equals("refresh")) {
                    refresh(true);
                } else if (str.equals("refreshmodul")) {
                    refresh(true);
                }
            }
        }

    };

    @Override
    public void onStart() {
        super.onStart();

        Log.v("logTabKursus", "AJBimbinganFragment registerReceiver");
        // This action must match the one AJDownloadService broadcasts on, or pull-to-refresh never
        // updates the list. The receiver is registered once and unregistered in onDestroy, so a
        // sync that ends while the fragment is stopped still stops the spinner.
        if (!receiverRegistered) {
            ctx.registerReceiver(receiver, new IntentFilter("com.norrera.appjemaah.downloadservices"));
            receiverRegistered = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The running load is passed to Asyntasktool.cancel and isLoading is reset, so a recreated
        // view can start a new load through refresh.
        if (task != null) {
            Asyntasktool.cancel(task);
        }
        isLoading = false;
        rujukanRecyclerView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.v("logTabKursus", "AJBimbinganFragment unregisterReceiver");
        // The flag is cleared before unregistering, keeping it paired with the registration in
        // onStart.
        if (receiverRegistered) {
            receiverRegistered = false;
            ctx.unregisterReceiver(receiver);
        }
    }

    private Menu mOptionsMenu;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        mOptionsMenu = menu;
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.aj_menu_carian_tetapan, mOptionsMenu);
        // Replaces the search item's icon with a 19dp black Material search icon drawn by Iconics.
        mOptionsMenu.findItem(R.id.aj_menu_search).setIcon(
                new IconicsDrawable(ctx, GoogleMaterial.Icon.gmd_search)
                        .color(getResources().getColor(R.color.black))
                        .sizeDp(19));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.v("logSearch", "onOptionsItemSelected" + item.getItemId());
        switch (item.getItemId()) {
            // Opens AJSearchActivity without a query and then falls through to the super call,
            // while the settings item returns true directly.
            case R.id.aj_menu_search:
                Intent intent = new Intent(ctx, AJSearchActivity.class);
                startActivity(intent);
                break;
            case R.id.aj_menu_tetapan:
                Log.v("logSearch", "aj_menu_tetapan");
                startActivity(new Intent(ctx, AJTetapanActivity.class));
                return true;

            default:
                break;
        }
        Log.v("logSearch", "default");
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the modules of the current category off the main thread, then refills modulList,
     * rebinds the grid and switches between the list and the empty view.
     */
    public class LoadData extends AsyncTask<Void, Void, Void> {
        /**
         * When false, the load sleeps before reading and rebuilds the grid's adapter; when true,
         * it only notifies the existing adapter.
         */
        private Boolean fromBroadcast;
        private Context ctx;
        /**
         * Filled on the background thread by loadDataDb and copied into modulList on the main
         * thread.
         */
        private ArrayList<AJBimbingan> loaded = new ArrayList<>();

        public LoadData(Context ctx, Boolean fromBroadcast) {
            this.ctx = ctx;
            this.fromBroadcast = fromBroadcast;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The one-second pause applies only to the first load from onCreateView, not to loads
            // triggered by the receiver.
            if (!fromBroadcast) {
                SystemClock.sleep(1000);
            }
            loadDataDb();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // Runs on the main thread, so modulList changes here are not concurrent with adapter
            // reads.
            modulList.clear();
            modulList.addAll(loaded);

            if (fromBroadcast) {
                animatedAdapter.notifyDataSetChanged();
            } else {
                rujukanRecyclerView.setLayoutManager(new GridLayoutManager(ctx, 2));
                animatedAdapter = new ScaleInAnimationAdapter(bimbinganAdapter);
                rujukanRecyclerView.setAdapter(animatedAdapter);
            }

            // Clearing isLoading here lets the next refresh call start a new load.
            mSwipeRefreshLayout.setRefreshing(false);
            isLoading = false;

            // With no modules the grid is hidden and the empty view shown instead.
            if (modulList.size() > 0) {
                rujukanRecyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            } else {
                rujukanRecyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }

        private void loadDataDb() {

            // The rows are collected into a local list first, and the shared modulList (which
            // bimbinganAdapter reads) is cleared and refilled on the main thread in onPostExecute.
            DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
                @Override
                public void run(SQLiteDatabase db) {

                    // The DAO is built on the database handle that DatabaseManager passes into
                    // run, together with the application context.
                    AJDao dao = new AJDao(db, ctx.getApplicationContext());


                    ArrayList<AJBimbingan> bimbinganList = new ArrayList<>();

                    Log.d("modulbug", category.getGroupid());

                    // The second argument to getAllModuls is always 0 here; the results are copied
                    // into a fresh list that replaces loaded as a whole.
                    for (AJBimbingan bimbingan : dao.getAllModuls(category.getGroupid(), 0)) {
                        bimbinganList.add(bimbingan);
                    }

                    loaded = bimbinganList;
                }
            });

        }
    }
}
