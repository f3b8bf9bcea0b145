/*
 * Shows one level of a tree of reference categories and lets the user walk down into subcategories
 * and back up. The stack `listCat` records each category entered, and its last element is the one
 * on screen. `getsubtopik` pushes a category and lists its children. A category with no children
 * opens `AJActivitiJenisRujukan` instead. Back, or the toolbar arrow, pops the stack and reloads
 * the parent through `getprevtopik`. While the activity is started, a broadcast receiver reacts to
 * the download service: a refresh message reloads the rows through the `LoadData` task, and a
 * breadcrumb message drills into the category it carries.
 */
package com.norrera.appjemaah.activity;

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
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norrera.appjemaah.Global;
import com.norrera.appjemaah.R;
import com.norrera.appjemaah.adapter.AJRujukanAdapter2;
import com.norrera.appjemaah.database.AJDao;
import com.norrera.appjemaah.fragments.AJRujukanFragment;
import com.norrera.appjemaah.models.AJRujukanCategory;
import com.norrera.appjemaah.services.AJDownloadService;
import com.norrera.appjemaah.tools.Asyntasktool;
import com.norrera.database.DatabaseManager;
import com.norrera.database.QueryExecutor;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

/**
 * Rujukan list
 */
public class AJRujukanList extends AppCompatActivity{
    private Context ctx;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Guards `refresh` so only one `LoadData` runs at a time; it is set when a task starts and
     * cleared in `onPostExecute`.
     */
    private Boolean isLoading = false;
    private LinearLayoutManager layoutManager;
    private AJRujukanAdapter2 bimbinganAdapter;
    /**
     * Static so that getRecyclerView can hand it out. It is reassigned on every start and when the
     * search-cancel button is tapped.
     */
    public static RecyclerView bimbinganRecyclerView;
    private LoadData task;
    private TextView txtEmpty;
    private TextView txtSearch;
    private View emptyView;
    private ImageView imgCancel;
    private CardView cvSearchResult;
    private Menu menu;
    /**
     * Rows currently listed. `getsubtopik` and `getprevtopik` assign a new list to this field,
     * while `LoadData` and `getsubtopikBack` clear and refill the existing list object.
     */
    private ArrayList<AJRujukanCategory> modulList = new ArrayList<AJRujukanCategory>();
    /**
     * Breadcrumb stack of categories entered; the last element is the level being shown.
     */
    private ArrayList<AJRujukanCategory> listCat = new ArrayList<AJRujukanCategory>();
    private ScaleInAnimationAdapter animatedAdapter;
    AJRujukanCategory ab;
    /**
     * Set by `getsubtopikBack` to "back" when a previous level was listed and to "" when it opened
     * the detail screen instead.
     */
    public static String   previous;
    MaterialSearchView searchView;
    Toolbar toolbar;
    /**
     * Taken from the "type" extra; the value "search" makes a jump to the detail screen also
     * finish this activity.
     */
    String typepage= "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);
        setContentView(R.layout.activity_a_j_rujukan_list);

        Global.statusBar(AJRujukanList.this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        ctx = this;
        Intent extras = getIntent();
        if (extras != null) {
            ab = (AJRujukanCategory) extras.getSerializableExtra("category");
            typepage= extras.getStringExtra("type");
            if (ab != null) {
                toolbar.setTitle(ab.getTajuk());
            }
        }
        setSupportActionBar(toolbar);
        emptyView = (View) findViewById(R.id.empty_view);
        txtEmpty = (TextView) findViewById(R.id.txtEmpty);


        bimbinganRecyclerView = (RecyclerView) findViewById(R.id.main_list);
        bimbinganAdapter = new AJRujukanAdapter2(ctx, modulList);
        bimbinganAdapter.setHasStableIds(true);
        bimbinganRecyclerView.setAdapter(bimbinganAdapter);
        layoutManager = new LinearLayoutManager(ctx);
        bimbinganRecyclerView.setLayoutManager(new LinearLayoutManager(ctx));


        cvSearchResult = (CardView) findViewById(R.id.cardview);
        txtSearch = (TextView) findViewById(R.id.textSearch);
        imgCancel = (ImageView) findViewById(R.id.imgCancel);


        // The starting category is listed right away; if it has no children, the user goes
        // straight to the detail screen.
        if(ab!=null){
        Log.d("categorylistcurrent", "masuk ab" );
            getsubtopik(ab,AJRujukanFragment.categorylistcurrent);}


        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pops one breadcrumb and reloads the new top, the same as `onBackPressed`. For
                // example, with [A, B, C], C is removed and the children of B are shown; with one
                // entry left, the activity finishes.
                if(listCat.size()>1){
                    listCat.remove(listCat.size() - 1);
                    getprevtopik(listCat.get(listCat.size() - 1));

                }else{
                    finish();

                }
            }
        });


        // Scale-in wrapper around the current adapter; `LoadData` notifies it on broadcast loads.
        animatedAdapter = new ScaleInAnimationAdapter(bimbinganAdapter);
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cvSearchResult.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                bimbinganRecyclerView.setVisibility(View.VISIBLE);
                // Rebuilds the adapter over `modulList` and finally sets the animated wrapper,
                // which replaces the plain adapter set just before it.
                bimbinganAdapter = new AJRujukanAdapter2(ctx, modulList);
                bimbinganAdapter.setHasStableIds(true);
                bimbinganRecyclerView = (RecyclerView) findViewById(R.id.main_list);
                bimbinganRecyclerView.setAdapter(bimbinganAdapter);
                bimbinganRecyclerView.setLayoutManager(new LinearLayoutManager(ctx));
                animatedAdapter = new ScaleInAnimationAdapter(bimbinganAdapter);
                bimbinganRecyclerView.setAdapter(animatedAdapter);
            }
        });



        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling only starts the download service with "syncModul". The spinner is turned
                // off solely in `LoadData.onPostExecute`, so it keeps spinning until a later
                // `refresh` completes.
                Intent i = new Intent(ctx, AJDownloadService.class);
                i.putExtra("type", "syncModul");
                ctx.startService(i);
            }
        });
    }


    // Helper method to give access to RecyclerView, to modify data
    public static RecyclerView getRecyclerView(){
        return bimbinganRecyclerView;
    }


    /**
     * Calls made while a load is running are ignored rather than queued. Any earlier task object
     * is cancelled before a new one is executed.
     */
    private void refresh(Boolean fromBroadcast){
        if(!isLoading){
            isLoading = true;
            if(task!=null)
                Asyntasktool.cancel(task);

            task = new LoadData(ctx, fromBroadcast);
            Asyntasktool.execute(task);
        }
    }

    /**
     * Pushes `parentCategory` onto the breadcrumb stack and queries its children. When children
     * exist, they get a fresh adapter and the title is set from the HTML-processed heading. When
     * there are none, the pushed entry is popped back off and the detail screen opens for
     * `parentCategory`.
     */
    private void getsubtopik (final AJRujukanCategory parentCategory, final ArrayList<AJRujukanCategory > categorylistcurrent){
        DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
            @Override
            public void run(SQLiteDatabase db) {
                AJDao dao = new AJDao(db, ctx.getApplicationContext());
                modulList = dao.getAllAJRujukanSubCategory(parentCategory);
                listCat.add(parentCategory);

                if(modulList.size() > 0){
                    toolbar.setTitle(Html.fromHtml(Global.htmltagreader(parentCategory.getTajuk())));
                    bimbinganRecyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    bimbinganAdapter = new AJRujukanAdapter2(ctx, modulList);
                    bimbinganAdapter.setHasStableIds(true);
                    bimbinganRecyclerView.setAdapter(bimbinganAdapter);

                }else{

                    // The pop happens only when more than one entry remains. For example, [A] plus
                    // a childless B gives [A, B], and B is removed so A stays current. A childless
                    // category pushed onto an empty stack stays as its only entry.
                    if(listCat.size()>1){

                        listCat.remove(listCat.size() - 1);
                    }

                    Intent move= new Intent(ctx, AJActivitiJenisRujukan.class);
                    move.putExtra("category",parentCategory);
                    ctx.startActivity(move);

                    if(typepage.equals("search")){
                        Log.v("typepage", "masuk search");
                        finish();
                    }

                }
            }
        });
    }
    /**
     * Does not touch `listCat`; callers pop first and pass the new top. The title is always
     * updated, but a new adapter is set only when the category has children.
     */
    public void getprevtopik (final AJRujukanCategory parentCategory){
        DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
            @Override
            public void run(SQLiteDatabase db) {
                AJDao dao = new AJDao(db, ctx.getApplicationContext());

                modulList = dao.getAllAJRujukanSubCategory(parentCategory);

                toolbar.setTitle(Html.fromHtml(Global.htmltagreader(parentCategory.getTajuk())));

                if(modulList.size() > 0){
                    bimbinganRecyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    bimbinganAdapter = new AJRujukanAdapter2(ctx, modulList);
                    bimbinganAdapter.setHasStableIds(true);
                    bimbinganRecyclerView.setAdapter(bimbinganAdapter);

                }
            }
        });
    }
    /**
     * Notifies whichever adapter the list holds at this moment, which may be the plain adapter or
     * the animated wrapper.
     */
    private void notifyShownAdapter(){
        RecyclerView.Adapter shown = bimbinganRecyclerView.getAdapter();
        if(shown != null)
            shown.notifyDataSetChanged();
    }
    /**
     * Looks up the level above `parentCategory` through the DAO and stores it in `ab`. That level
     * is listed only if it exists and has a non-empty parent id; every other case falls back to
     * `onBackPressed`.
     */
    private void getsubtopikBack (final AJRujukanCategory parentCategory){
        DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
            @Override
            public void run(SQLiteDatabase db) {
                AJDao dao = new AJDao(db, ctx.getApplicationContext());
                if(parentCategory!=null){
                    toolbar.setNavigationIcon(R.drawable.ic_navigate_before_black_24dp);
                    List<AJRujukanCategory> list2;
                    ArrayList<AJRujukanCategory> list = new ArrayList<AJRujukanCategory>();
                    list2 = dao.getAllAJRujukanSubCategoryPrev(parentCategory);
                    ab = dao.getSinglePrevAJRujukanCategory(parentCategory);
                    if (ab!= null){

                        if (!ab.getParentid().equals("")){
                            toolbar.setTitle(ab.getTajuk());
                            for (AJRujukanCategory tempMR : list2){
                                list.add(tempMR);
                            }
                            // Clears and refills in place, so the list object `modulList` refers
                            // to stays the same instead of being replaced.
                            modulList.clear();
                            modulList.addAll(list);

                            // An empty previous level opens the detail screen for `parentCategory`
                            // rather than showing an empty list.
                            if(modulList.size() > 0){
                                previous = "back";
                                bimbinganRecyclerView.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                                bimbinganAdapter = new AJRujukanAdapter2(ctx, modulList);
                                bimbinganAdapter.setHasStableIds(true);
                                bimbinganRecyclerView.setAdapter(bimbinganAdapter);

                            }else{
                                previous = "";

                                Intent intent = new Intent(ctx,AJActivitiJenisRujukan.class);
                                intent.putExtra("category", parentCategory);
                                ctx.startActivity(intent);

                                if(typepage.equals("search")){
                                    Log.v("typepage", "masuk search");
                                    finish();
                                }
                            }
                        }
                        else{
                            onBackPressed();
                        }
                    }
                    else{
                        onBackPressed();
                    }
                }else{
                    onBackPressed();
                }
            }
        });
    }

    @Override
    public void onBackPressed () {
        // Same breadcrumb pop as the toolbar arrow: go up one level if there is one, otherwise
        // close.
        if(listCat.size()>1){
            listCat.remove(listCat.size() - 1);
            getprevtopik(listCat.get(listCat.size() - 1));

        }else{
            finish();

        }
    }

    @Override
    public void onStart () {
        toolbar.setNavigationIcon(R.drawable.ic_navigate_before_black_24dp);
        super.onStart();
        // Registered here and unregistered in `onStop`, so broadcasts are handled only while the
        // activity is started. The two calls must stay paired, because unregistering a receiver
        // that is not registered throws `IllegalArgumentException`.
        ctx.registerReceiver(receiver, new IntentFilter("com.norrera.appjemaah.downloadservices"));
        // Points the static field back at this instance's list, since another instance may have
        // replaced it while this one was stopped.
        bimbinganRecyclerView = (RecyclerView) findViewById(R.id.main_list);
        // A pull's spinner waits on a broadcast that may have come while stopped; reload now.
        if(mSwipeRefreshLayout.isRefreshing())
            refresh(true);
    }

    @Override
    public void onStop () {
        ctx.unregisterReceiver(receiver);
        super.onStop();
    }

    @Override
    public void onResume(){

        Log.d("asdxc", listCat.size()+" size" );
        super.onResume();
    }
    @Override
    public void onDestroy(){
        super.onDestroy();
        // The receiver was released in onStop.
        if(task!=null)
            Asyntasktool.cancel(task);
        // Clears the static field only if it still refers to this activity's view, so a newer
        // instance's reference is kept.
        if(bimbinganRecyclerView == findViewById(R.id.main_list))
            bimbinganRecyclerView = null;
    }




    /**
     * Reloads the children of the fragment's current category off the UI thread and swaps them
     * into the list afterwards.
     */
    public class LoadData extends AsyncTask<Void, Void, Void> {
        private Context ctx;

        private Boolean fromBroadcast;

        private ArrayList<AJRujukanCategory> loaded;

        public LoadData(Context ctx, Boolean fromBroadcast){
            this.ctx = ctx;
            this.fromBroadcast = fromBroadcast;
        }


        @Override
        protected Void doInBackground(Void... params) {

            // Loads not started by a broadcast wait one second before querying; broadcast loads
            // query at once.
            if(!fromBroadcast)
                SystemClock.sleep(1000);

            loadDataDb();

            return null;
        }



        @Override
        protected void onPostExecute(Void result) {
            // `loaded` stays null when the current category is null, and in that case the rows
            // shown are kept unchanged.
            if(loaded != null){
                modulList.clear();
                modulList.addAll(loaded);
                notifyShownAdapter();
            }
            // A broadcast load only notifies the existing animated wrapper. Any other load
            // installs a new layout manager and a new wrapper around `bimbinganAdapter`.
            if(fromBroadcast){
                animatedAdapter.notifyDataSetChanged();
            }else{
                bimbinganRecyclerView.setLayoutManager(new LinearLayoutManager(ctx));
                animatedAdapter = new ScaleInAnimationAdapter(bimbinganAdapter);
                bimbinganRecyclerView.setAdapter(animatedAdapter);
            }

            mSwipeRefreshLayout.setRefreshing(false);
            isLoading = false;
            // A non-empty result finally installs a fresh plain adapter, which replaces the
            // wrapper set above.
            if(modulList.size() > 0){
                bimbinganRecyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                bimbinganAdapter = new AJRujukanAdapter2(ctx, modulList);
                bimbinganAdapter.setHasStableIds(true);
                bimbinganRecyclerView.setAdapter(bimbinganAdapter);
            }
        }

        private void loadDataDb(){
            DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
                @Override
                public void run(SQLiteDatabase db) {
                    AJDao dao = new AJDao(db, ctx.getApplicationContext());

                    // Requires `AJRujukanFragment.categorylistcurrent` to be non-empty; otherwise
                    // `get(size - 1)` throws `IndexOutOfBoundsException`.
                    ab = AJRujukanFragment.categorylistcurrent.get(AJRujukanFragment.categorylistcurrent.size()-1);
                    if(ab!=null){

                        List<AJRujukanCategory> list2;
                        ArrayList<AJRujukanCategory> list = new ArrayList<AJRujukanCategory>();
                        list2 = dao.getAllAJRujukanSubCategory(ab);
                        Log.v("listModul", list2.size() + " rujukanlist");
                        Log.v("listModul loadDataDb", ab.getTajuk() + " rujukanlist");

                        for (AJRujukanCategory tempMR : list2){
                            list.add(tempMR);
                        }
                        // The rows are copied into modulList on the UI thread in onPostExecute.
                        loaded = list;
                    }
                }
            });
        }

    }
    /**
     * "refresh" and "refreshmodul" both reload through `refresh(true)`. "addbreadscrumd2" must
     * carry a "category" extra, which is appended to the fragment's shared list before being
     * opened. Other types, or a missing type, are ignored.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String type = intent.getStringExtra("type");
            AJRujukanCategory category= (AJRujukanCategory) intent.getSerializableExtra("category");
            if(type!=null){
                if(type.equals("refresh")){
                    Log.v("listModul", "refresh");
                    refresh(true);
                }
                else if (type.equals("refreshmodul")){
                    Log.v("listModul", "refreshmodul");
                    refresh(true);

                }
                else if (type.equals("addbreadscrumd2")){
                    Log.v("listModul", "addbreadscrumd");
                    Log.v("listModul", "addbreadscrumd "+category.getTajuk());
                    // Appending first makes this category the last entry, so a later `loadDataDb`
                    // reloads it as the current one.
                    AJRujukanFragment.categorylistcurrent.add(category);
                    getsubtopik(category, AJRujukanFragment.categorylistcurrent);
                    AJRujukanFragment.listcount ++;
                }
            }
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        getMenuInflater().inflate(R.menu.aj_menu_carian_tetapan, menu);

        menu.findItem(R.id.aj_menu_search);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        Log.v("logSearch","onOptionsItemSelected");

        // Settings consumes the event and returns true. Search starts its activity and then still
        // falls through to the superclass handler.
        switch(item.getItemId()){
            case R.id.aj_menu_tetapan:
                Log.v("logSearch","aj_menu_tetapan");
                startActivity(new Intent(ctx, AJTetapanActivity.class));
                return true;

            case R.id.aj_menu_search:
                startActivity(new Intent(ctx, AJSearchActivity.class));
                break;
            default:
                break;
        }

        Log.v("logSearch","default");
        return super.onOptionsItemSelected(item);

    }

}
