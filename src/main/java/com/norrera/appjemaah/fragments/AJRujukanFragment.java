/*
 * Shows the top-level reference categories from the local database in a list and lets the user
 * open them. onCreateView wires the shared search view, the toolbar, swipe-to-refresh and the
 * scroll-to-top button, then starts a first LoadData pass. LoadData reads categories on a
 * background thread and swaps them into modulList in onPostExecute. Broadcasts on the
 * download-service action with certain type extras either reload the list or open a topic through
 * getsubtopik. getsubtopik records opened topics in the static categorylistcurrent trail and
 * launches a list screen or a reference screen. The receiver is registered in onStart and
 * unregistered in onDestroy.
 */
package com.norrera.appjemaah.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norvovik.UBV.UltimateBreadcrumbsView;
import com.google.android.material.appbar.AppBarLayout;
import com.norrera.appjemaah.MainApplication;
import com.norrera.appjemaah.R;
import com.norrera.appjemaah.activity.AJActivitiJenisRujukan;
import com.norrera.appjemaah.activity.AJMainActivity;
import com.norrera.appjemaah.activity.AJRujukanList;
import com.norrera.appjemaah.activity.AJSearchActivity;
import com.norrera.appjemaah.activity.AJTetapanActivity;
import com.norrera.appjemaah.adapter.AJRujukanAdapter;
import com.norrera.appjemaah.database.AJDao;
import com.norrera.appjemaah.models.AJRujukanCategory;
import com.norrera.appjemaah.services.AJDownloadService;
import com.norrera.appjemaah.tools.Asyntasktool;
import com.norrera.database.DatabaseManager;
import com.norrera.database.QueryExecutor;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

public class AJRujukanFragment extends Fragment {

    private CardView cvSearchResult;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ImageButton imgBtnUp;
    private ImageView imgCancel;
    private TextView txtSearch;
    private View emptyView;
    private TextView txtEmpty;
    /**
     * Static so getRecyclerView can hand the list to other classes without a fragment reference;
     * each onCreateView reassigns it.
     */
    public static RecyclerView bimbinganRecyclerView;

    private AJRujukanAdapter bimbinganAdapter;
    /**
     * Backing list shared with the adapters; only LoadData.onPostExecute replaces its contents.
     */
    private ArrayList<AJRujukanCategory> modulList = new ArrayList<>();
    private LoadData task;
    private Menu mOptionsMenu;
    private Context ctx;

    /**
     * Guard for refresh: true from the moment a load is queued until its onPostExecute, so refresh
     * calls made in between are dropped.
     */
    private Boolean isLoading = false;
    private String type = "Semua";
    private int firstVisiblesItems;
    /**
     * Static trail of topics opened through getsubtopik that had subcategories; onStart clears it,
     * and the toolbar listener built in onCreateView reopens its last entry.
     */
    public static ArrayList<AJRujukanCategory> categorylistcurrent = new ArrayList<>();
    /**
     * Static count raised by each "addbreadscrumd" broadcast and lowered by each tap of the
     * onCreateView toolbar listener; onStart resets it to zero.
     */
    public static int listcount = 0;
    private UltimateBreadcrumbsView ultimateBreadcrumbsView;
    AppBarLayout appbar;
    Toolbar toolbar;

    private ScaleInAnimationAdapter animatedAdapter;
    private LinearLayoutManager layoutManager;

    public AJRujukanFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        // Needed for onCreateOptionsMenu to be called, so the search and settings items appear.
        setHasOptionsMenu(true);

        View view = inflater.inflate(R.layout.aj_fragment_bimbingan, container, false);
        ctx = getActivity();
        // Writes "backfragment" as false to the app's shared preferences each time the view is
        // created.
        SharedPreferences.Editor edit = MainApplication.pref.edit();
        edit.putBoolean("backfragment", false);
        edit.apply();

        Log.v("AJRujukanFragment", "onCreateView");

        appbar = (AppBarLayout)view.findViewById(R.id.appbar);
        appbar.setVisibility(View.GONE);

        toolbar = (Toolbar) view.findViewById(R.id.toolbar);

        emptyView = view.findViewById(R.id.empty_view);
        txtEmpty = view.findViewById(R.id.txtEmpty);
        bimbinganRecyclerView = view.findViewById(R.id.main_list);
        bimbinganAdapter = new AJRujukanAdapter(getActivity(), modulList);
        bimbinganAdapter.setHasStableIds(true);
        bimbinganRecyclerView.setAdapter(bimbinganAdapter);

        layoutManager = new LinearLayoutManager(ctx);
        bimbinganRecyclerView.setLayoutManager(new LinearLayoutManager(ctx));

        cvSearchResult = (CardView)view.findViewById(R.id.cardview);
        txtSearch = (TextView)view.findViewById(R.id.textSearch);
        imgCancel = (ImageView)view.findViewById(R.id.imgCancel);


        // The search view is a static field of AJMainActivity, so this listener replaces any
        // listener set by an earlier view.
        AJMainActivity.searchView.setVoiceSearch(false);
        AJMainActivity.searchView.setEllipsize(true);

        AJMainActivity.searchView.setOnQueryTextListener(new  MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                String queryLow = query.toLowerCase();
                // Only queries of four or more characters are passed on: "solat" (5) opens
                // AJSearchActivity with "text" = "solat", while "doa" (3) shows the toast instead.
                if (queryLow.length() > 3 ) {
                    Intent searchResult = new Intent(ctx, AJSearchActivity.class);
                    searchResult.putExtra("text", queryLow);
                    startActivity(searchResult);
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


        // onStart runs after this and installs a listener that calls onBackPressed, which replaces
        // this one.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AJRujukanCategory x = null;
                // Each pass overwrites x, so after the loop x is a copy (title, parent id, group
                // id) of the last trail entry; for example, trail [A, B] gives a copy of B. An
                // empty trail leaves x null.
                for (int i = 0; i < categorylistcurrent.size() ; i++) {
                    x = new AJRujukanCategory();
                    x.setTajuk(categorylistcurrent.get(i).getTajuk());
                    x.setParentid(categorylistcurrent.get(i).getParentid());
                    x.setGroupid(categorylistcurrent.get(i).getGroupid());
                }
                // A non-empty trail reopens its last topic through getsubtopik; an empty one
                // reloads the top-level list without the delay.
                if (x != null) {
                    getsubtopik(x);
                } else {
                    refresh(true);
                }
                listcount--;
            }
        });

        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // refresh(false) waits one second in the background before reading; the search
                // card and empty view are hidden at once.
                refresh(false);
                cvSearchResult.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
            }
        });

        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // This only asks AJDownloadService to sync with type "syncModul". The spinner
                // stops when a later LoadData finishes, such as one started by the receiver's
                // reload flags.
                Intent intent = new Intent(ctx, AJDownloadService.class);
                intent.putExtra("type", "syncModul");
                ctx.startService(intent);
            }
        });

        // Shows the spinner for the first load, which sleeps one second because fromBroadcast is
        // false.
        mSwipeRefreshLayout.setRefreshing(true);
        refresh(false);

        imgBtnUp = (ImageButton) view.findViewById(R.id.imgBtnUp);

        imgBtnUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bimbinganRecyclerView.smoothScrollToPosition(0);
            }
        });

        bimbinganRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                firstVisiblesItems = layoutManager.findFirstVisibleItemPosition();
            }
        });

        return view;
    }

    public static RecyclerView getRecyclerView(){
        return bimbinganRecyclerView;
    }

    /**
     * Starts a LoadData only when none is pending. fromBroadcast false adds a one-second wait
     * before the read and rebuilds the adapters; true reloads at once and only notifies the
     * existing animated adapter.
     */
    private void refresh(Boolean fromBroadcast) {
        if (isLoading == false) {
            isLoading = true;
            // Cancels the previous task held in task before the reference is replaced.
            if (task != null) Asyntasktool.cancel(task);
            task = new LoadData(getActivity(), fromBroadcast);
            Asyntasktool.execute(task);
        }
    }

    /**
     * Reads the topic's subcategories. A topic with children is pushed onto
     * the trail and opened as a list; a topic without children is opened as a reference.
     */
    private void getsubtopik(final AJRujukanCategory topic) {
        // The lookup and the screen launch both run inside DatabaseManager.executeQuery, using the
        // database it hands in.
        DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
            @Override
            public void run(SQLiteDatabase db) {
                AJDao ajDao = new AJDao(db, ctx.getApplicationContext());

                toolbar.setTitle(topic.getTajuk());

                toolbar.setNavigationIcon(R.drawable.ic_navigate_before_black_24dp);
                Log.v("breadcrumlog", "get title " +  topic.getGroupid());

                ArrayList<AJRujukanCategory> listModulx = new ArrayList<>();
                // The copy into listModulx is used only for its size, which decides the branch
                // below.
                List<AJRujukanCategory> listModul = ajDao.getAllAJRujukanSubCategory(topic);
                Log.v("listModul", "" + listModul.size());
                for (AJRujukanCategory x : listModul) {
                    listModulx.add(x);
                }

                if (listModulx.size() > 0) {//sub topik
                    // Only topics with children join the trail, so the toolbar listener reopens
                    // the deepest list topic that was opened.
                    categorylistcurrent.add(topic);
                    Log.v("modulList","modulList");
                    Intent intent = new Intent(ctx, AJRujukanList.class);
                    intent.putExtra("category",topic);
                    intent.putExtra("type", "normal");
                    ctx.startActivity(intent);
                } else {//rujukan
                    Intent intent = new Intent(ctx, AJActivitiJenisRujukan.class);
                    intent.putExtra("category",topic);
                    ctx.startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onStart() {
        // Each start resets the trail and the counter, so breadcrumb state from before this start
        // does not carry over.
        listcount = 0;
        categorylistcurrent.clear();
        toolbar.setNavigationIcon(R.drawable.ic_navigate_before_black_24dp);
        // Replaces the listener set in onCreateView, so the navigation button goes back through
        // the activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        super.onStart();
        Log.v("logTabKursus", "AJBimbinganFragment registerReceiver");
        // Listens for the download service's action; ActLepas registers for the same action
        // string.
        ctx.registerReceiver(receiver, new IntentFilter("com.norrera.appjemaah.downloadservices"));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.v("logTabKursus", "AJBimbinganFragment unregisterReceiver");
        Asyntasktool.cancel(task);
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; the catch prints it so onDestroy still completes.
            if (receiver != null) ctx.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Log.v("logSearch", "onCreateOptionsMenu");
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.aj_menu_carian_tetapan, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Log.v("logSearch", "onOptionsItemSelected");
        int itemId = item.getItemId();

        switch (itemId) {
            // The search item opens AJSearchActivity without a "text" extra and then breaks to the
            // super call, so it returns super's result; the settings item returns true itself.
            case R.id.aj_menu_search:
                startActivity(new Intent(ctx, AJSearchActivity.class));
                break;

            case R.id.aj_menu_tetapan:

                Log.v("logSearch", "aj_menu_tetapan");
                startActivity(new Intent(ctx, AJTetapanActivity.class));
                return true;
        }

        Log.v("logSearch", "default");
        return super.onOptionsItemSelected(item);
    }

    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String flag = intent.getStringExtra("type");
            // "category" is used only by the "addbreadscrumd" branch and must be a serialized
            // AJRujukanCategory for the cast to succeed.
            AJRujukanCategory topic = (AJRujukanCategory) intent.getSerializableExtra("category");
            if (flag != null) {
                // "refresh", "refreshmodul" and the category sync's "refreshberita" (sent once its
                // rows are stored) all reload without the one-second delay.
                if (flag.equals("refresh")) {
                    refresh(true);
                } else if (flag.equals("refreshmodul") || flag.equals("refreshberita")) {
                    refresh(true);
                } else if (flag.equals("addbreadscrumd")) {
                    // Opens the sent topic and counts it in listcount, which the onCreateView
                    // toolbar listener lowers again.
                    getsubtopik(topic);
                    listcount++;
                }
            }
        }
    };

    /**
     * One load of the top-level categories; fromBroadcast decides both the one-second delay and
     * how onPostExecute attaches adapters.
     */
    public class LoadData extends AsyncTask<Void, Void, Void> {

        private Context ctx;
        private Boolean fromBroadcast;
        private ArrayList<AJRujukanCategory> loaded = new ArrayList<>();

        public LoadData(Context appContext, Boolean fromBroadcast) {
            ctx = appContext;
            this.fromBroadcast = fromBroadcast;
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Only non-broadcast loads pause, and the one-second pause runs on the background
            // thread.
            if (fromBroadcast == false) SystemClock.sleep(1000);
            loadDataDb();
            return null;
        }

        /**
         * Reads the rows on the background thread; modulList and the adapter are updated only in
         * onPostExecute.
         */
        private void loadDataDb() {
            DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
                @Override
                public void run(SQLiteDatabase db) {
                    AJDao ajDao = new AJDao(db, ctx.getApplicationContext());

                    ArrayList<AJRujukanCategory> listModulx = new ArrayList<>();
                    List<AJRujukanCategory> listModul = ajDao.getAllAJRujukanCategory();
                    Log.v("listModul", "" + listModul.size());
                    for (AJRujukanCategory x : listModul) {
                        listModulx.add(x);
                    }

                    // The whole copied list is assigned at once; onPostExecute reads it on the
                    // main thread.
                    loaded = listModulx;
                }
            });
        }

        @Override
        protected void onPostExecute(Void result) {
            // Clear-and-addAll keeps the same modulList object that the adapters hold.
            modulList.clear();
            modulList.addAll(loaded);
            if (fromBroadcast) {
                // animatedAdapter is created only in the else branch, so this branch needs an
                // earlier non-broadcast load to have run.
                animatedAdapter.notifyDataSetChanged();
            } else {
                bimbinganRecyclerView.setLayoutManager(new LinearLayoutManager(ctx));
                animatedAdapter = new ScaleInAnimationAdapter(bimbinganAdapter);
                bimbinganRecyclerView.setAdapter(animatedAdapter);
            }

            mSwipeRefreshLayout.setRefreshing(false);
            // Releases the refresh guard, so the next refresh call can start a task.
            isLoading = false;

            // With rows present, a new AJRujukanAdapter over modulList ends up as the list's
            // adapter, replacing the one set above; with no rows, the list is hidden and emptyView
            // is shown.
            if (modulList.size() > 0) {
                bimbinganRecyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                bimbinganAdapter = new AJRujukanAdapter(getActivity(), modulList);
                bimbinganAdapter.setHasStableIds(true);
                bimbinganRecyclerView.setAdapter(bimbinganAdapter);
            } else {
                bimbinganRecyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }


    }


}
