/*
 * Searches the local database as the user types and shows the hits in one RecyclerView, or an
 * empty view when nothing matches. The intent's "type" extra picks the mode: "hadis" lists hadith
 * rows through AJSearchHadisAdapter, while any other value builds a sectioned list of reference
 * categories, PDFs and videos for MultiViewTypeAdapter. Each text change opens a database session
 * through DatabaseManager, asks AJDao for matches and attaches a fresh adapter. The intent's
 * "text" extra is written into the field at the end of onCreate, and that fires the first search.
 */
package com.norrera.appjemaah.activity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvovik.UBV.UltimateBreadcrumbsView;
import com.google.android.material.appbar.AppBarLayout;
import com.norrera.appjemaah.Global;
import com.norrera.appjemaah.R;
import com.norrera.appjemaah.adapter.AJRujukanAdapter;
import com.norrera.appjemaah.adapter.AJSearchHadisAdapter;
import com.norrera.appjemaah.adapter.MultiViewTypeAdapter;
import com.norrera.appjemaah.database.AJDao;
import com.norrera.appjemaah.models.AJBimbingan;
import com.norrera.appjemaah.models.AJRujukanCategory;
import com.norrera.appjemaah.models.AJRujukanSearch;
import com.norrera.appjemaah.models.Model;
import com.norrera.database.DatabaseManager;
import com.norrera.database.QueryExecutor;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

public class AJSearchActivity extends AppCompatActivity {

    AppBarLayout appbar;
    Toolbar toolbar;
    public RecyclerView bimbinganRecyclerView;
    private AJRujukanAdapter bimbinganAdapter;
    private UltimateBreadcrumbsView ultimateBreadcrumbsView;
    private Context ctx;
    private View emptyView;
    private TextView txtEmpty;
    private TextView txtSearch;
    private EditText searchid;

    private ImageView imgCancel;
    private CardView cvSearchResult;
    private ImageView backButton;
    private LinearLayoutManager layoutManager;
    private ScaleInAnimationAdapter animatedAdapter;
    /**
     * Nothing in this class adds to this list, so the AJRujukanAdapter built from it has no rows.
     * That adapter stays attached only when a category search finds nothing and the list is
     * hidden.
     */
    private ArrayList<AJRujukanCategory> modulList = new ArrayList<>();
    /**
     * The empty default keeps type.equals in onTextChanged working when the intent has no "type"
     * extra. Any value other than "hadis" selects the category search.
     */
    private String type  ="";
    /**
     * This is null when the intent has no "text" extra. The null test at the end of onCreate then
     * skips the initial search, leaving the field empty.
     */
    private String finalQuery ="";

    public static ArrayList<AJRujukanCategory> categorylistcurrent = new ArrayList<AJRujukanCategory>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_a_j_search);

        backButton = findViewById(R.id.backButton);
        appbar = findViewById(R.id.appbar);
        toolbar = findViewById(R.id.toolbar);
        emptyView = findViewById(R.id.empty_view);
        searchid = findViewById(R.id.searchid);
        ctx=this;
        Global.statusBar(this);
        bimbinganRecyclerView = (RecyclerView) findViewById(R.id.main_list);

        backButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                finish();
            }

        });

        if(getIntent()!=null){
            finalQuery = getIntent().getStringExtra("text");
            if(getIntent().getStringExtra("type")!=null){
                type = getIntent().getStringExtra("type");
            }
        }

        // Each change reruns the whole search on the field's full text, so the results track the
        // current contents rather than the changed range.
        searchid.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

                if(type.equals("hadis")){
                    // The text is copied into a final local so the QueryExecutor callback can read
                    // it.
                    final String query =  s.toString();
                    DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
                        @Override
                        public void run(SQLiteDatabase db) {
                            AJDao ajDao = new AJDao(db,ctx);
                            List listhadis = ajDao.getAllHadisSearch(query);

                            // Zero hits hide the list and show emptyView. Otherwise a new adapter
                            // replaces the previous one, so rows from the last query do not
                            // linger.
                            if (listhadis.size() == 0)
                            {
                                emptyView.setVisibility(View.VISIBLE);
                                bimbinganRecyclerView.setVisibility(View.GONE);
                            }
                            else{

                                Log.d("listhadis", "listhadis" + listhadis.size());

                                AJSearchHadisAdapter adapter = new AJSearchHadisAdapter(ctx,listhadis);
                                // Stable ids must be set before the adapter is attached to a
                                // RecyclerView, which is why this call precedes setAdapter.
                                adapter.setHasStableIds(true);
                                bimbinganRecyclerView.setAdapter(adapter);
                                layoutManager = new LinearLayoutManager(ctx);
                                bimbinganRecyclerView.setLayoutManager(new LinearLayoutManager(ctx));
                                emptyView.setVisibility(View.GONE);
                                bimbinganRecyclerView.setVisibility(View.VISIBLE);

                            }
                        }
                    });

                }
                else{
                    // An adapter over the empty modulList is attached first, so a query that finds
                    // nothing leaves no rows from the previous search behind the empty view.
                    bimbinganAdapter = new AJRujukanAdapter(ctx, modulList);
                    bimbinganAdapter.setHasStableIds(true);
                    bimbinganRecyclerView.setAdapter(bimbinganAdapter);
                    layoutManager = new LinearLayoutManager(ctx);
                    bimbinganRecyclerView.setLayoutManager(new LinearLayoutManager(ctx));

                    //load DB
                    final ArrayList<Model> moduls = new ArrayList<>();
                    final ArrayList<Model> modulscat = new ArrayList<>();
                    final String query =  s.toString();
                    DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
                        @Override
                        public void run(SQLiteDatabase db) {
                            AJDao ajDao = new AJDao(db,ctx);
                            new AJRujukanSearch();

                            ArrayList<Model> listModul = new ArrayList<>();

                            ArrayList<Model> listmoduls = new ArrayList<>();

                            // Categories matching the query become type 0 rows carrying id, title,
                            // group id and parent id. A category titled "kategori" in any letter
                            // case is skipped.
                            final List<AJRujukanCategory> listModulTmp = ajDao.getAllAJRujukanCategorySearch(query);

                            for(AJRujukanCategory tmp : listModulTmp)
                            {
                                if(!tmp.getTajuk().toLowerCase().equals("kategori"))
                                {
                                    Model modul = new Model();

                                    Log.d("listModul", tmp.getTajuk());
                                    modul.setId("" + tmp.getId());
                                    modul.setTitle(tmp.getTajuk());
                                    modul.setGroupID(tmp.getGroupid());
                                    modul.setParentid(tmp.getParentid());
                                    modul.setType(0); //id 0 is category
                                    listModul.add(modul);
                                    listmoduls.add(modul);
                                }
                            }

                            // Matching modules are split by file type: PDFs go to listFeed as type
                            // 1 and videos to listvideos as type 2. A module of any other file
                            // type is left out of the results.
                            List<AJBimbingan> modulListTmp = ajDao.getAllModulsSearch(query);

                            ArrayList<Model> listtitlebook = new ArrayList<>();
                            ArrayList<Model> listvideos = new ArrayList<>();
                            ArrayList<Model> listFeed = new ArrayList<>();


                            for (AJBimbingan modulsearch : modulListTmp)
                            {
                                Model modul = new Model();

                                Log.d("modulListTmp", modulsearch.getTitle());
                                modul.setId("" + modulsearch.getId());
                                modul.setTitle(modulsearch.getTitle());
                                modul.setDesc(modulsearch.getContent());

                                if(modulsearch.getFiletype() == Global.FILE_PDF)
                                {
                                    modul.setType(1); //id 1 is pdf
                                    listFeed.add(modul);
                                }
                                else if(modulsearch.getFiletype() == Global.FILE_VIDEO)
                                {
                                    modul.setType(2); //id 2 is video
                                    listvideos.add(modul);
                                }
                            }

                            // The final list is built section by section in the order categories,
                            // PDF, video, and each non-empty section is preceded by a type 3
                            // header row holding its title. For example, 2 categories, 1 PDF and
                            // no videos give 5 rows: "Kategori Rujukan", two categories, "PDF" and
                            // one PDF, with no "Video" header.
                            ArrayList<Model> selectedcat = new ArrayList<>();
                            modulscat.clear();
                            if(listModul.size()!=0){
                                Model selectcat = new Model();
                                selectcat.setTitle("Kategori Rujukan");
                                selectcat.setType(3);
                                selectedcat.add(selectcat);
                                moduls.addAll(selectedcat);
                                moduls.addAll(listmoduls); //kategori section
                            }
                            if(listFeed.size()!=0){
                                Model selectcat = new Model();
                                selectcat.setTitle("PDF");
                                selectcat.setType(3);
                                moduls.add(selectcat);
                                moduls.addAll(listFeed); //pdf
                            }
                            if(listvideos.size()!=0){
                                Model selectcat = new Model();
                                selectcat.setTitle("Video");
                                selectcat.setType(3);
                                moduls.add(selectcat);
                                moduls.addAll(listvideos); //video
                            }
                        }
                    });

                    if(moduls.size() == 0 && modulscat.size() == 0)
                    {
                        //show no search result
                        emptyView.setVisibility(View.VISIBLE);
                        bimbinganRecyclerView.setVisibility(View.GONE);
                    }
                    else
                    {
                        // MultiViewTypeAdapter lays out each row by its type code: 0 to 2 for
                        // items, 3 for section headers.
                        MultiViewTypeAdapter adapter = new MultiViewTypeAdapter(ctx, moduls);
                        adapter.setHasStableIds(true);
                        bimbinganRecyclerView.setAdapter(adapter);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(ctx);
                        bimbinganRecyclerView.setLayoutManager(layoutManager);
                        // The adapter is wrapped in ScaleInAnimationAdapter and the wrapper
                        // replaces the plain adapter set two lines above, so rows animate in with
                        // a scale effect.
                        animatedAdapter = new ScaleInAnimationAdapter(adapter);
                        bimbinganRecyclerView.setAdapter(animatedAdapter);
                        emptyView.setVisibility(View.GONE);
                        bimbinganRecyclerView.setVisibility(View.VISIBLE);
                    }

                }

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
            {

            }

            @Override
            public void afterTextChanged(Editable arg0)
            {

            }
        });
        // setText fires onTextChanged, so the query passed in the intent is searched at once
        // without the user typing.
        if (finalQuery != null) searchid.setText(finalQuery);
    }
}
