/*
 * Shows the locations whose name matches the search term stored under "lokasiname" in the shared
 * preferences, and lets the user search again or go back to the screen they came from.
 * onCreateView wires the views, the activity's toolbar and search bar, and then calls refresh.
 * refresh starts a LoadData task that queries the database off the UI thread and refills the
 * shared result list on the UI thread; its onPostExecute then shows either the list or an empty
 * message. A broadcast receiver, registered in onResume and removed in onPause, reloads the list
 * after the download service finishes, stops the spinner when offline, or closes the search. Most
 * view fields and the result list are static, so every instance shares them and they point at the
 * views of the instance created last.
 */
package com.norrera.appjemaah.fragments;

import android.Manifest;
import android.app.Activity;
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
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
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

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

public class AJFragmentSearchedLokasi extends Fragment {
    GridView myGridView;
    private Menu mOptionsMenu;
    View view;
    /**
     * Shared with the adapter, which is built on this same list object, so changes appear once the
     * adapter is notified. Being static, a new instance shows the previous rows until its own load
     * replaces them.
     */
    private static ArrayList<AJLokasi> dataList = new ArrayList<AJLokasi>();
    private static AJLokasiByCategoryAdapter adapter;
    /**
     * Static, so refresh can cancel a task started by an earlier instance before it starts the
     * next one.
     */
    private static LoadData task;
    /**
     * Set in onCreateView to the hosting activity; LoadData casts it to Activity to post work to
     * the UI thread.
     */
    private static Context ctx;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private static RecyclerView recyclerView;
    private static ScaleInAnimationAdapter scaleAdapter;
    private static View emptyView;
    private TextView txtEmpty;
    public static CardView cvSearchResult;
    public static ImageView imgCancel;
    public static TextView txtSearch;
    /**
     * Must be set before any back path runs, because each one calls equalsIgnoreCase on it. The
     * values "negeri", "tanahsuci", "kategori", "tanahsucicategory" and "specific" are matched
     * without regard to case; any other value makes back navigation do nothing.
     */
    public static String strPreviousFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);

        View view = inflater.inflate(R.layout.aj_fragment_search_lokasi, container, false);
        ctx = getActivity();

        // Stores the flag backfragment as true when the view is built; apply writes it to the
        // in-memory preferences at once and to disk later.
        SharedPreferences.Editor backfragment = MainApplication.pref.edit();
        backfragment.putBoolean("backfragment", true);
        backfragment.apply();

        cvSearchResult = (CardView) view.findViewById(R.id.cardview);
        imgCancel = (ImageView) view.findViewById(R.id.imgCancel);
        txtSearch = (TextView) view.findViewById(R.id.textSearch);
        cvSearchResult.setVisibility(View.VISIBLE);

        // The term is written by onQueryTextSubmit before a new instance is created. The result of
        // Global.htmltagreader is parsed by Html.fromHtml, so the label shows formatted text
        // rather than raw tags.
        String strHTML = MainApplication.pref.getString("lokasiname", "");
        strHTML = Global.htmltagreader(strHTML);
        txtSearch.setText("Carian : " + Html.fromHtml(strHTML));

        // The toolbar belongs to the activity, so this icon and listener stay in place after this
        // fragment is replaced, until another screen sets its own.
        AJMainActivity.toolbar.setNavigationIcon(R.drawable.ic_navigate_before_black_24dp);
        AJMainActivity.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks the screen to return to from strPreviousFragment; for example
                // "tanahsucicategory" opens AJFragmentLokasiTSByKategori. The same mapping is
                // repeated in the cancel button and in backfragmentActivity, so a new origin
                // screen has to be added in all three places. The commit uses replace without
                // addToBackStack.
                if (strPreviousFragment.equalsIgnoreCase("negeri")) {
                    AJFragmentListNegeri fragmentA = new AJFragmentListNegeri();
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.fragment_container, fragmentA);
                    fragmentTransaction.commit();
                } else if (strPreviousFragment.equalsIgnoreCase("tanahsuci")) {
                    AJFragmentLokasiTS fragmentA = new AJFragmentLokasiTS();
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.fragment_container, fragmentA);
                    fragmentTransaction.commit();
                } else if (strPreviousFragment.equalsIgnoreCase("kategori")) {
                    AJFragmentCarianLokasi fragmentA = new AJFragmentCarianLokasi();
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.fragment_container, fragmentA);
                    fragmentTransaction.commit();
                } else if (strPreviousFragment.equalsIgnoreCase("tanahsucicategory")) {
                    AJFragmentLokasiTSByKategori fragmentA = new AJFragmentLokasiTSByKategori();
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.fragment_container, fragmentA);
                    fragmentTransaction.commit();
                } else if (strPreviousFragment.equalsIgnoreCase("specific")) {
                    AJFragmentSelectedLokasi fragmentA = new AJFragmentSelectedLokasi();
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.fragment_container, fragmentA);
                    fragmentTransaction.commit();
                }
            }
        });

        emptyView = (View) view.findViewById(R.id.empty_view);

        // The adapter works directly on the static dataList, so it sees any rows already left in
        // it by an earlier instance.
        recyclerView = (RecyclerView) view.findViewById(R.id.lokasiList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ctx);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new AJLokasiByCategoryAdapter(ctx, dataList);
        // Stable ids let RecyclerView match rows across notifyDataSetChanged, which requires the
        // adapter to return a unique, unchanging id for each row.
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        txtEmpty = (TextView) view.findViewById(R.id.txtEmpty);

        // Pulling down does not reload here. It asks AJDownloadService for "loadLokasi", and the
        // list is reloaded when the service broadcasts "refreshlokasi" to the receiver below. The
        // spinner stops in onPostExecute or when "nointernet" arrives.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.v("AJdownloadLokasi","Masuk -> mSwipeRefreshLayout.setOnRefreshListener");
                Intent dialogIntent = new Intent(ctx, AJDownloadService.class);
                dialogIntent.putExtra("type", "loadLokasi");
                ctx.startService(dialogIntent);
            }
        });

        // Starts the first load; the false flag selects the delayed path that resets the layout
        // manager.
        refresh(false);

        AJMainActivity.searchView.setVoiceSearch(false);
        AJMainActivity.searchView.setEllipsize(true);
        // The search view belongs to the activity, so setting this listener replaces the one left
        // by the previous screen.
        AJMainActivity.searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Only terms longer than three characters are searched: "masj" (length 4) goes
                // ahead, while "abc" (length 3) only shows a toast. Returning false leaves the
                // search view to run its own submit handling.
                if (query.length() > 3) {
                    SharedPreferences.Editor namaLokasi = MainApplication.pref.edit();
                    namaLokasi.putString("lokasiname", query);
                    namaLokasi.apply();

                    // A new instance of this same fragment replaces the current one and reads the
                    // term just stored, which is already visible in memory because apply updates
                    // the preferences before it returns.
                    AJFragmentSearchedLokasi fragmentA = new AJFragmentSearchedLokasi();
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.fragment_container, fragmentA);
                    fragmentTransaction.commit();

                    // commit only schedules the transaction, so these lines still update this
                    // instance's static views; the new instance sets the same label again in its
                    // own onCreateView.
                    cvSearchResult.setVisibility(View.VISIBLE);

                    String strHTML = query;
                    strHTML = Global.htmltagreader(strHTML);
                    txtSearch.setText("Carian : " + Html.fromHtml(strHTML));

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

        // Hides the result card and the empty message, then returns to the origin screen with the
        // same mapping as the toolbar.
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cvSearchResult.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);

                if (strPreviousFragment.equalsIgnoreCase("negeri")) {
                    AJFragmentListNegeri fragmentA = new AJFragmentListNegeri();
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.fragment_container, fragmentA);
                    fragmentTransaction.commit();
                } else if (strPreviousFragment.equalsIgnoreCase("tanahsuci")) {
                    AJFragmentLokasiTS fragmentA = new AJFragmentLokasiTS();
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.fragment_container, fragmentA);
                    fragmentTransaction.commit();
                } else if (strPreviousFragment.equalsIgnoreCase("kategori")) {
                    AJFragmentCarianLokasi fragmentA = new AJFragmentCarianLokasi();
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.fragment_container, fragmentA);
                    fragmentTransaction.commit();
                } else if (strPreviousFragment.equalsIgnoreCase("tanahsucicategory")) {
                    AJFragmentLokasiTSByKategori fragmentA = new AJFragmentLokasiTSByKategori();
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.fragment_container, fragmentA);
                    fragmentTransaction.commit();
                } else if (strPreviousFragment.equalsIgnoreCase("specific")) {
                    AJFragmentSelectedLokasi fragmentA = new AJFragmentSelectedLokasi();
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.fragment_container, fragmentA);
                    fragmentTransaction.commit();
                }
            }
        });

        return view;
    }

    /**
     * Only one load runs at a time through the static task field. The previous task is cancelled
     * through Asyntasktool before the new one is executed with the current ctx.
     */
    private void refresh(Boolean animate) {
        if (task != null) {
            Asyntasktool.cancel(task);
        }
        task = new LoadData(ctx, animate);
        Asyntasktool.execute(task);
    }

    /**
     * Loads the matching rows in doInBackground and updates the views in onPostExecute. The
     * animate flag chooses how the list is redrawn.
     */
    public class LoadData extends AsyncTask<Void, Void, Void> {
        private Context ctx;
        private Boolean animate;

        public LoadData(Context context, Boolean animate) {
            ctx = context;
            this.animate = animate;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Only the non-animated path waits 250 ms before querying. Both calls to refresh in
            // this class pass false, so every load shown here takes this delay.
            if (!animate)
            {
                SystemClock.sleep(250);
            }

            // loadDataDb only posts the refill of dataList to the UI thread, and onPostExecute's
            // empty check below depends on that refill having run first.
            loadDataDb();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // With animate set, the recycled views are dropped and the adapter is notified.
            // Otherwise a fresh LinearLayoutManager is installed, which makes the RecyclerView lay
            // out all rows again.
            if (animate) {
                recyclerView.getRecycledViewPool().clear();
                adapter.notifyDataSetChanged();
            } else {
                recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
            }

            mSwipeRefreshLayout.setRefreshing(false);

            // An empty result hides the list and shows the empty view with the search term quoted.
            if (dataList.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.GONE);

                // The closing quote is added before the markup is processed, so a term such as
                // masjid reads Tiada Lokasi 'masjid'.
                String strHTML = MainApplication.pref.getString("lokasiname", "") + "'";
                strHTML = Global.htmltagreader(strHTML);
                txtEmpty.setText("Tiada Lokasi '" + Html.fromHtml(strHTML));

                emptyView.setVisibility(View.VISIBLE);
            }
        }

        private void loadDataDb() {
            DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
                @Override
                public void run(SQLiteDatabase database) {
                    AJDao ajdao = new AJDao(database, ctx.getApplicationContext());
                    final ArrayList<AJLokasi> dataListTmp = new ArrayList<>();

                    // Global.listDisplay chooses the lookup. "TS" or "MainTS" uses
                    // getLocationByName, "CTH" or "MainCTH" uses getCawanganTHByName, and "HK" or
                    // "MainHK" uses getHospitalKlinikByName. Any other value leaves the list
                    // empty, so the empty message is shown. Every branch searches for the same
                    // stored term.
                    if (Global.listDisplay.equalsIgnoreCase("TS") || Global.listDisplay.equalsIgnoreCase("MainTS")){
                        for (AJLokasi lokasi : ajdao.getLocationByName(MainApplication.pref.getString("lokasiname", ""))) {
                            dataListTmp.add(lokasi);
                        }
                    } else if (Global.listDisplay.equalsIgnoreCase("CTH") || Global.listDisplay.equalsIgnoreCase("MainCTH")){
                        for (AJLokasi lokasi : ajdao.getCawanganTHByName(MainApplication.pref.getString("lokasiname", ""))) {
                            dataListTmp.add(lokasi);
                        }
                    } else if (Global.listDisplay.equalsIgnoreCase("HK") || Global.listDisplay.equalsIgnoreCase("MainHK")){
                        for (AJLokasi lokasi : ajdao.getHospitalKlinikByName(MainApplication.pref.getString("lokasiname", ""))) {
                            dataListTmp.add(lokasi);
                        }
                    }

                    // The result list is only changed on the UI thread. The rows are built in a
                    // local list first, and the shared list is then cleared and refilled, so the
                    // adapter never sees a half-built list. Through ctx, not getActivity(): a
                    // load still running when a tapped result replaces this fragment ends after
                    // it has no activity any more.
                    ((Activity) ctx).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The list is cleared and the adapter notified before the new rows go
                            // in. The added rows then appear through onPostExecute, which either
                            // notifies the adapter or installs a new layout manager.
                            dataList.clear();
                            Log.v("logRecyclerviewSearch", "TS clear notifyDataSetChanged");
                            recyclerView.getRecycledViewPool().clear();
                            adapter.notifyDataSetChanged();

                            Log.v("logRecyclerviewSearch", "dataList = " + dataList.size());
                            dataList.addAll(dataListTmp);
                            Log.v("logRecyclerviewSearch", "dataList = " + dataList.size());
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registration comes before the view check so it always pairs with the unregister call in
        // onPause, even when there is no view.
        ctx.registerReceiver(receiver, new IntentFilter("com.norrera.appjemaah.downloadservices"));

        if (getView() == null) {
            return;
        }

        // The root view has to be focusable and focused to get key events. Back is handled on key
        // release, and returning false lets the activity process the same event as well.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    backfragmentActivity();
                }
                return false;
            }
        });
    }

    /**
     * Third copy of the origin-screen mapping, used for the hardware back key; it does nothing
     * when strPreviousFragment matches none of the five values.
     */
    private void backfragmentActivity() {
        if (strPreviousFragment.equalsIgnoreCase("negeri")) {
            AJFragmentListNegeri fragmentA = new AJFragmentListNegeri();
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragment_container, fragmentA);
            fragmentTransaction.commit();
        } else if (strPreviousFragment.equalsIgnoreCase("tanahsuci")) {
            AJFragmentLokasiTS fragmentA = new AJFragmentLokasiTS();
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragment_container, fragmentA);
            fragmentTransaction.commit();
        } else if (strPreviousFragment.equalsIgnoreCase("kategori")) {
            AJFragmentCarianLokasi fragmentA = new AJFragmentCarianLokasi();
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragment_container, fragmentA);
            fragmentTransaction.commit();
        } else if (strPreviousFragment.equalsIgnoreCase("tanahsucicategory")) {
            AJFragmentLokasiTSByKategori fragmentA = new AJFragmentLokasiTSByKategori();
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragment_container, fragmentA);
            fragmentTransaction.commit();
        } else if (strPreviousFragment.equalsIgnoreCase("specific")) {
            AJFragmentSelectedLokasi fragmentA = new AJFragmentSelectedLokasi();
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragment_container, fragmentA);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes the registration made in onResume; each pause must follow a resume that
        // registered the receiver.
        ctx.unregisterReceiver(receiver);

        if (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Keeps the menu so the search item can be found again after inflation.
        mOptionsMenu = menu;

        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.aj_menu_carian_tetapan, menu);

        // Sets a black Material search icon of 19 dp on the inflated search item.
        mOptionsMenu.findItem(R.id.aj_menu_search)
                .setIcon(new IconicsDrawable(ctx, GoogleMaterial.Icon.gmd_search)
                        .color(getResources().getColor(R.color.black))
                        .sizeDp(19));
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        Log.v("logSearch", "onPrepareOptionsMenu");

        // Runs each time the menu is prepared, binding the activity's shared search view to this
        // menu's search item and setting its hint.
        AJMainActivity.searchView.setVisibility(View.VISIBLE);

        MenuItem item = menu.findItem(R.id.aj_menu_search);
        item.setEnabled(true);
        item.setVisible(true);
        AJMainActivity.searchView.setMenuItem(item);
        AJMainActivity.searchView.setHint("Taipkan nama lokasi");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The search item is set up again and then passed on to the superclass through break. The
        // settings item opens AJTetapanActivity and consumes the event.
        switch (item.getItemId()) {
            case R.id.aj_menu_search:

                AJMainActivity.searchView.setVisibility(View.VISIBLE);

                item.setEnabled(true);
                item.setVisible(true);
                AJMainActivity.searchView.setMenuItem(item);
                AJMainActivity.searchView.setHint("Taipkan nama lokasi");
                break;
            case R.id.aj_menu_tetapan:
                //tetapan
                Intent intent = new Intent(ctx, AJTetapanActivity.class);
                startActivity(intent);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles "refreshlokasi" by reloading from the database, "nointernet" by stopping the
     * spinner, and "refreshfragment" by closing the search. A missing or unknown type is ignored.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("type");

            if (message != null) {
                if (message.equals("refreshlokasi")) {
                    refresh(false);
                } else if (message.equals("nointernet")) {
                    mSwipeRefreshLayout.setRefreshing(false);
                } else if (message.equals("refreshfragment")) {
                    AJMainActivity.searchView.closeSearch();
                    // Unregisters before calling onResume, which registers the receiver again and
                    // sets up the back-key listener once more, so the receiver stays registered
                    // only once.
                    ctx.unregisterReceiver(receiver);
                    onResume();
                }
            }
        }
    };
}
