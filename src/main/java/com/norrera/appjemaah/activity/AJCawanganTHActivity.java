/*
 * Shows a scrolling list of the states for which the DAO returns at least one branch record.
 * onCreate wires the toolbar's back navigation and calls loadDataDb, which queries through
 * DatabaseManager and AJDao. It then binds listcawanganth to an AJCawanganTHAdapter in a vertical
 * RecyclerView. The static ctx is used by both steps, so it must be assigned before loadDataDb
 * runs.
 */
package com.norrera.appjemaah.activity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrera.appjemaah.R;
import com.norrera.appjemaah.adapter.AJCawanganTHAdapter;
import com.norrera.appjemaah.database.AJDao;
import com.norrera.appjemaah.models.AJLokasiNegeri;
import com.norrera.appjemaah.models.AJLokasiTanahSuci;
import com.norrera.database.DatabaseManager;
import com.norrera.database.QueryExecutor;

import java.util.ArrayList;

public class AJCawanganTHActivity extends AppCompatActivity {

    /**
     * Static, so it holds the most recently created instance; it also supplies the application
     * context that the DAO is built with.
     */
    public static Context ctx;
    Toolbar toolbar;
    RecyclerView rv;
    private AJCawanganTHAdapter CTHadapter;
    /**
     * This same list object is handed to the adapter, and loadDataDb refills it in place instead
     * of replacing it.
     */
    ArrayList<AJLokasiNegeri> listcawanganth = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_a_j_cawangan_t_h);

        ctx = this;

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // On SDKs below Lollipop no click handler is attached to the toolbar's navigation icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        loadDataDb();

        rv = findViewById(R.id.recyclerview);
        LinearLayoutManager llm = new LinearLayoutManager(ctx);
        rv.setLayoutManager(llm);
        CTHadapter = new AJCawanganTHAdapter(ctx, listcawanganth);
        // Stable ids tell RecyclerView that each row keeps the same id across data changes, which
        // lets it reuse row views.
        CTHadapter.setHasStableIds(true);
        rv.setAdapter(CTHadapter);
    }

    private void loadDataDb(){
        DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
            @Override
            public void run(SQLiteDatabase db) {
                AJDao ajDao = new AJDao(db, ctx.getApplicationContext());
                ArrayList<AJLokasiTanahSuci> listlokasi = new ArrayList<>();
                for (AJLokasiTanahSuci lokasi : ajDao.getAllLokasiKategori()){
                    listlokasi.add(lokasi);
                }

                ArrayList<AJLokasiNegeri> listh = new ArrayList<>();
                ArrayList<AJLokasiNegeri> listcthPerf = new ArrayList<>();
                ArrayList<AJLokasiNegeri> listklinikPerf = new ArrayList<>();

                // Keep only states that have at least one branch (and, separately, one clinic)
                for (AJLokasiNegeri ln : ajDao.getAllLokasiNegeri()){
                    // Each state costs one branch query and one clinic query; for example, if
                    // three states come back and only one has branches, listcawanganth ends up
                    // holding just that one state.
                    if (ajDao.getCawanganTHByNegeri(ln.getNegeri()).size() > 0){
                        listcthPerf.add(ln);
                    }
                    if (ajDao.getHospitalKlinikByNegeri(ln.getNegeri()).size() > 0){
                        listklinikPerf.add(ln);
                    }
                }
                // Clearing first means a repeated load replaces the entries rather than adding
                // duplicates.
                listcawanganth.clear();
                listcawanganth.addAll(listcthPerf);

            }
        });
    }

}
