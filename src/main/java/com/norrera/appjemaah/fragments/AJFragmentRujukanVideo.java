/*
 * Shows, in a two-column grid, the items for the category passed to the host activity in its
 * 'category' extra, read from SQLite through AJDao on a background AsyncTask. The first load from
 * onCreateView waits one second, then installs a scale-in animated adapter. Later loads, started
 * by the broadcast receiver, skip the wait and only notify that adapter. Pull-to-refresh only
 * starts AJDownloadService with a sync request; the grid itself is reloaded only when a matching
 * broadcast arrives. Search goes through the host activity's static search view and opens
 * AJSearchActivity. The isLoading flag lets one load run at a time.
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

public class AJFragmentRujukanVideo  extends Fragment {

    /**
     * Static, so the reference outlives this instance; the cancel handler reassigns it and
     * onDestroyView sets it to null, so any reader must expect null.
     */
    public static RecyclerView rujukanRecyclerView;
    private LinearLayoutManager layoutManager;
    private AJBimbinganAdapter bimbinganAdapter;
    private ScaleInAnimationAdapter animatedAdapter;
    /**
     * Backing list handed to the adapter. Its contents are replaced only in onPostExecute on the
     * main thread, and the cancel handler builds a new adapter over it.
     */
    private ArrayList<AJBimbingan> modulList = new ArrayList<>();
    private Context ctx;
    Toolbar toolbar;
    private TextView txtEmpty;
    private RelativeLayout emptyView;
    private LoadData task;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * True from refresh until onPostExecute or onDestroyView. While it is set, further refresh
     * calls do nothing, so a broadcast that arrives mid-load is dropped rather than queued.
     */
    private Boolean isLoading = false;
    /**
     * Stops onStart from registering the receiver twice when it runs again, and stops onDestroy
     * from unregistering a receiver that was never registered.
     */
    private boolean receiverRegistered = false;
    private String type = "Semua";
    private TextView txtSearch;
    private ImageView imgCancel;
    private CardView cvSearchResult;
    private ImageButton imgBtnUp;

    /**
     * Read from the host activity's intent; its group id selects which rows loadDataDb fetches.
     */
    AJRujukanCategory category;


    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rujukan_video, container, false);
        ctx = getActivity();

        toolbar = view.findViewById(R.id.toolbar);
        // Without this the framework would not call onCreateOptionsMenu or onOptionsItemSelected
        // on this fragment.
        setHasOptionsMenu(true);

        rujukanRecyclerView = view.findViewById(R.id.main_list);
        emptyView = view.findViewById(R.id.empty_view);
        txtEmpty = view.findViewById(R.id.txtEmpty);

        bimbinganAdapter = new AJBimbinganAdapter(getActivity(), modulList);
        bimbinganAdapter.setHasStableIds(true);
        rujukanRecyclerView.setAdapter(bimbinganAdapter);
        layoutManager = new LinearLayoutManager(ctx);
        // The grid manager is what gets used, not the linear one above. Two columns are set here,
        // in the cancel handler and after the first load.
        rujukanRecyclerView.setLayoutManager(new GridLayoutManager(ctx, 2));

        cvSearchResult = view.findViewById(R.id.cardview);

        txtSearch = view.findViewById(R.id.textSearch);
        imgCancel = view.findViewById(R.id.imgCancel);

        AJActivitiJenisRujukan.search_viewModul2.setVoiceSearch(false);
        AJActivitiJenisRujukan.search_viewModul2.setEllipsize(true);

        Intent intent = getActivity().getIntent();
        if (intent != null) {
            category    = (AJRujukanCategory) intent.getSerializableExtra("category");
        }

        // The listener goes on the activity's shared search view, so it is replaced each time this
        // fragment's view is created.
        AJActivitiJenisRujukan.search_viewModul2.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {


                ArrayList<String> arrListSearch = new ArrayList<String>();

                // A query needs at least four characters. 'solat' (5) opens the search screen;
                // 'doa' (3) only shows the toast.
                if(query.toLowerCase().length() > 3)
                {
                    Intent intent = new Intent(ctx, AJSearchActivity.class);
                    intent.putExtra("text", query.toLowerCase());
                    startActivity(intent);
                    // Finishing the host activity means pressing back on the search screen does
                    // not return here.
                    getActivity().finish();
                }
                else
                {
                    Toast.makeText(ctx, "Kata kunci hendaklah lebih dari tiga huruf", Toast.LENGTH_LONG).show();
                }

                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {

                return false;
            }
        });

        imgCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(android.view.View v) {
                // Restores the normal list after a search result: it hides the result card and
                // empty view, then rebuilds the plain adapter over modulList.
                cvSearchResult.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                rujukanRecyclerView.setVisibility(View.VISIBLE);
                bimbinganAdapter = new AJBimbinganAdapter(ctx, modulList);
                bimbinganAdapter.setHasStableIds(true);
                rujukanRecyclerView = (RecyclerView) view.findViewById(R.id.main_list);
                rujukanRecyclerView.setAdapter(bimbinganAdapter);
                rujukanRecyclerView.setLayoutManager(new GridLayoutManager(ctx, 2));
                animatedAdapter = new ScaleInAnimationAdapter(bimbinganAdapter);
                // The second setAdapter wins, so the grid ends up showing the animated wrapper,
                // the same kind onPostExecute installs on the first load.
                rujukanRecyclerView.setAdapter(animatedAdapter);
            }
        });

        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // This only asks the download service to sync. The spinner stays on until a load
                // triggered through the receiver reaches onPostExecute.
                Intent service = new Intent(ctx, AJDownloadService.class);
                service.putExtra("type", "syncModul");
                ctx.startService(service);
            }
        });

        // Shows the spinner during the first load; onPostExecute turns it off.
        mSwipeRefreshLayout.setRefreshing(true);

        // Passing false means wait one second before querying, then install a new animated adapter
        // instead of notifying an existing one.
        refresh(false);

        imgBtnUp = view.findViewById(R.id.imgBtnUp);

        imgBtnUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                rujukanRecyclerView.smoothScrollToPosition(0);
            }
        });

        return view;
    }

    /**
     * Reloads the module list unless a load is already running.
     *
     * @param fromBroadcast
     */
    private void refresh(Boolean fromBroadcast) {
        if (!isLoading) {
            isLoading = true;
            // Cancels the previous task, if any, before the field is overwritten with the new one.
            if (task != null)
                Asyntasktool.cancel(task);
            task = new LoadData(ctx, fromBroadcast);
            Asyntasktool.execute(task);
        }
    }

    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 'refresh' and 'refreshmodul' lead to the same reload without the one-second wait. A
            // missing or different type is ignored.
            String methodName = intent.getStringExtra("type");

            if (methodName != null) {
                if (methodName.equals("refresh")) {
                    refresh(true);
                }else if (methodName.equals("refreshmodul")) {
                    refresh(true);
                }
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        Log.v("logTabKursus", "AJBimbinganFragment registerReceiver");
        // Only broadcasts with this action reach the receiver. Their 'type' extra picks whether a
        // reload runs. Registered once here and unregistered in onDestroy.
        if (!receiverRegistered) {
            ctx.registerReceiver(receiver, new IntentFilter(
                    "com.norrera.appjemaah.downloadservices"));
            receiverRegistered = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops a pending load and clears isLoading so the next onCreateView can start a fresh
        // one. The static grid reference is dropped so it no longer holds the destroyed view.
        Asyntasktool.cancel(task);
        isLoading = false;
        rujukanRecyclerView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.v("logTabKursus", "AJBimbinganFragment unregisterReceiver");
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
        inflater.inflate(R.menu.aj_menu_carian_tetapan, menu);

        // Tints the search icon black at 19dp. This must come after the inflate, because findItem
        // needs the item to exist.
        mOptionsMenu.findItem(R.id.aj_menu_search).setIcon(
                new IconicsDrawable(ctx, GoogleMaterial.Icon.gmd_search)
                        .color(getResources().getColor(R.color.black)).sizeDp(19));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.v("logSearch", "onOptionsItemSelected");
        switch (item.getItemId()) {
            case R.id.aj_menu_search: {
                Log.v("logSearch", "aj_menu_search video");

                // Shows the activity's shared search view and binds it to this menu item. The
                // break then falls through to the superclass call, whose result is returned.
                AJActivitiJenisRujukan.search_viewModul2.setVisibility(View.VISIBLE);
                item.setEnabled(true);
                AJActivitiJenisRujukan.search_viewModul2.setMenuItem(item);

                AJActivitiJenisRujukan.search_viewModul2.setHintTextColor(getContext().getResources().getColor(R.color.ajmediumgray));
                AJActivitiJenisRujukan.search_viewModul2.setHint("Masukkan kata kunci");

                break;
            }
            case R.id.aj_menu_tetapan: {
                Log.v("logSearch", "aj_menu_tetapan");
                // The settings item is handled here and consumed by returning true.
                startActivity(new Intent(ctx, AJTetapanActivity.class));
                return true;
            }
        }
        Log.v("logSearch", "default");

        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs one load. The background step queries into 'loaded'; on the main thread it then copies
     * that into modulList, updates the adapter, stops the spinner and clears isLoading. Its own
     * ctx field shadows the fragment's.
     */
    public class LoadData extends AsyncTask<Void, Void, Void> {
        private Context ctx;
        private Boolean fromBroadcast;
        private ArrayList<AJBimbingan> loaded;

        public LoadData(Context ctx, Boolean fromBroadcast) {
            this.ctx = ctx;
            this.fromBroadcast = fromBroadcast;
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (!fromBroadcast) {
                // The delay applies only to the first load started from onCreateView.
                SystemClock.sleep(1000);
            }
            loadDataDb();
            return null;
        }

        @Override
        protected void onPostExecute(Void param) {
            // If the query never set 'loaded', the previous list is kept and still shown.
            if (loaded != null) {
                modulList.clear();
                modulList.addAll(loaded);
            }
            if (fromBroadcast) {
                // Broadcast loads reuse the animated adapter that the first load installed.
                animatedAdapter.notifyDataSetChanged();
            } else {
                rujukanRecyclerView.setLayoutManager(new GridLayoutManager(ctx, 2));
                animatedAdapter = new ScaleInAnimationAdapter(bimbinganAdapter);
                rujukanRecyclerView.setAdapter(animatedAdapter);
            }
            mSwipeRefreshLayout.setRefreshing(false);
            isLoading = false;

            // An empty result swaps the grid for the empty view; a non-empty one does the reverse.
            if (modulList.size() > 0) {
                rujukanRecyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            } else {
                rujukanRecyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }

        private void loadDataDb() {
            DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
                @Override
                public void run(SQLiteDatabase db) {
                    AJDao ajDao = new AJDao(db, ctx.getApplicationContext());

                    // Results are gathered into a local list; modulList is cleared and refilled on
                    // the main thread in onPostExecute.
                    ArrayList<AJBimbingan> arrayList = new ArrayList<>();

                    // getAllModuls is called with this group id and the constant 2, and its rows
                    // are copied in the order returned.
                    String groupid  = category.getGroupid();

                    for (AJBimbingan bimbingan : ajDao.getAllModuls(groupid, 2)) {
                        arrayList.add(bimbingan);
                    }

                    // Assigned only after the loop, so onPostExecute sees either the complete list
                    // or null.
                    loaded = arrayList;
                }

            });
        }
    }
}
