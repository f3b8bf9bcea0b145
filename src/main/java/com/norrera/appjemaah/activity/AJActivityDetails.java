/*
 * Shows one of three activity schedules in a RecyclerView, chosen by the "activity" intent extra.
 * Each schedule is read from the local SQLite database through DatabaseManager and AJDao, keyed by
 * maktab numbers stored in MainApplication.pref; the "container" view is shown when a lookup finds
 * nothing. Only the Masyair schedule's adapter receives this activity as its
 * DownloadPdfAktivitiListener. Through it, downloadPdfAktiviti checks the storage write
 * permission, looks up an AJPlanKhemah link, builds a cancellable progress dialog and passes the
 * file to AJBimbinganAdapter.modulfunction. The static tempat and jenis keep the requested place
 * and sector across the permission prompt, so onRequestPermissionsResult can repeat the same
 * lookup.
 */
package com.norrera.appjemaah.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrera.appjemaah.AJConstants;
import com.norrera.appjemaah.MainApplication;
import com.norrera.appjemaah.R;
import com.norrera.appjemaah.adapter.AJBimbinganAdapter;
import com.norrera.appjemaah.adapter.ActivityDetailsLainAdapter;
import com.norrera.appjemaah.adapter.ActivityDetailsMadinahAdapter;
import com.norrera.appjemaah.adapter.ActivityDetailsMasyairAdapter;
import com.norrera.appjemaah.database.AJDao;
import com.norrera.appjemaah.fragments.AJFragmentActivity;
import com.norrera.appjemaah.models.AJAktivityLain;
import com.norrera.appjemaah.models.AJAktivityMadinah;
import com.norrera.appjemaah.models.AJAktivityMasyair;
import com.norrera.appjemaah.models.AJBimbingan;
import com.norrera.appjemaah.models.AJPlanKhemah;
import com.norrera.appjemaah.models.AJSoy;
import com.norrera.appjemaah.models.AJWfPenerbangan;
import com.norrera.database.DatabaseManager;
import com.norrera.database.QueryExecutor;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.io.FilenameUtils;

public class AJActivityDetails extends AppCompatActivity implements AJConstants.DownloadPdfAktivitiListener {

    private ImageView cancel;
    private TextView title;
    private RecyclerView rv;
    private Context ctx;
    private ProgressDialog progress;
    /**
     * Set only by madinahtime, from the phase-2 flight record of the current KT number.
     */
    private AJWfPenerbangan dateTimePenerbangan2;
    /**
     * Always this activity; handed to the Masyair adapter so its rows can call
     * downloadPdfAktiviti.
     */
    AJConstants.DownloadPdfAktivitiListener listener;
    LinearLayout container;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.Adapter mAdapter2;
    /**
     * Rows for the "madinah" schedule; madinahtime and makkah also append here.
     */
    private ArrayList<AJAktivityMadinah> activityList = new ArrayList<>();
    /**
     * Rows for the "makkah" (Masyair) schedule.
     */
    private ArrayList<AJAktivityMasyair> activityList2 = new ArrayList<>();
    /**
     * Rows for the "lain2" schedule.
     */
    private ArrayList<AJAktivityLain> activityList3 = new ArrayList<>();
    public ProgressDialog mProgressDialog;
    /**
     * PDFPath and strPDFPath are passed to modulfunction together with downloadFileMB. The cancel
     * handler reads them to decide whether to ask for confirmation and which file to delete.
     */
    private File PDFPath = null;
    private String strPDFPath;
    double downloadFileMB = 0.0;

    /**
     * Cancelled with interrupt when the user confirms cancelling the download.
     */
    private AJBimbinganAdapter.DownloadFile downloadTask;
    /**
     * Arguments of the last downloadPdfAktiviti call, read again by onRequestPermissionsResult
     * after the permission dialog returns.
     */
    public static String tempat, jenis;
    public static AJPlanKhemah ap;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_a_j_details);

        title = findViewById(R.id.title);
        cancel = findViewById(R.id.cancel);
        container = findViewById(R.id.container);
        ctx = this;
        listener = this;

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        Log.d("activityList", activityList.size() + "");

        rv = findViewById(R.id.recyclerview);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(ctx);
        rv.setLayoutManager(mLayoutManager);
        // A missing or unrecognised value leaves the list without an adapter and the title
        // unchanged.
        String type = getIntent().getStringExtra("activity");
        if(type != null){
            if(type.equals("makkah") ){
                title.setText("Jadual aktiviti Masyair");
                activityList2.clear();
                // The list is cleared first because addItemMakkah only appends rows.
                addItemMakkah();
                mAdapter2 = new ActivityDetailsMasyairAdapter(ctx, activityList2, listener);
                // The view cache is sized to the row count, so rows scrolled off screen keep their
                // views and are not rebound.
                rv.setItemViewCacheSize(activityList2.size());
                rv.setAdapter(mAdapter2);
            } else if(type.equals("madinah")){
                title.setText("Jadual aktiviti Madinah");
                activityList.clear();
                addItemMadinah();
                mAdapter = new ActivityDetailsMadinahAdapter(ctx, activityList);
                rv.setItemViewCacheSize(activityList.size());
                rv.setAdapter(mAdapter);
            } else if(type.equals("lain2")){
                // The "lain2" key shows the Makkah title, but its rows are AJAktivityLain entries
                // from addAktivitiMakkah.
                title.setText("Jadual aktiviti Makkah");
                activityList3.clear();
                addAktivitiMakkah();
                mAdapter = new ActivityDetailsLainAdapter(ctx, activityList3);
                rv.setItemViewCacheSize(activityList3.size());
                rv.setAdapter(mAdapter);
            }
        }


    }

    @Override
    public void downloadPdfAktiviti(String tempatdownload, String sektordownload) {
        tempat = tempatdownload;
        jenis = sektordownload;

        int writeCheckPermission = ActivityCompat.checkSelfPermission(ctx, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (writeCheckPermission != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        }
        else {
            DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
                @Override
                public void run(SQLiteDatabase db) {
                    AJDao ajDao = new AJDao(db, ctx);
                    // The lookup is keyed by the Makkah maktab number from preferences (empty
                    // string when unset), plus the place and sector. A null result shows a long
                    // toast instead of downloading.
                    ap = ajDao.getsinglelink(MainApplication.pref.getString("noMaktabMakkah", ""), tempatdownload, sektordownload);
                    Log.d("maktabdownload", MainApplication.pref.getString("noMaktabMakkah", ""));
                    if(ap != null){
                        downloadCCIJadual(ap);
                    } else {
                        Toast.makeText(ctx, "Tiada fail aturcara ibadat buat masa ini.", Toast.LENGTH_LONG).show();
                        Log.d("downloadCCIJadual", "null");
                    }
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 matches the request in downloadPdfAktiviti. Only the first permission and result
        // are checked, since exactly one was asked for.
        if (requestCode == 1 && grantResults.length > 0) {
            if (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
                    @Override
                    public void run(SQLiteDatabase db) {
                        AJDao ajDao = new AJDao(db, ctx);
                        ap = ajDao.getsinglelink(MainApplication.pref.getString("noMaktabMakkah", ""), tempat, jenis);
                        Log.d("maktabdownload", "onRequestPermissionsResult");

                        // On this path a missing link is ignored silently; no toast is shown.
                        if(ap != null){
                            downloadCCIJadual(ap);
                        }
                    }
                });
            } else {
                boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // After a denial, a false rationale result means Android will not show the prompt
                // again. The dialog therefore points the user to the app's storage permission in
                // system settings.
                if (!showRationale) {
                    new AlertDialog.Builder(ctx)
                            .setMessage("Kebenaran akses simpanan data diperlukan. Sila pergi ke 'App Info' -> 'Permission' -> 'Storage' dan tekan 'Allow' untuk akses")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }
            }
        }
    }

    /**
     * Prepares the progress dialog that modulfunction receives, then starts the download through
     * downloadPdf. The dialog cannot be dismissed by back or an outside touch; its only exit is
     * the "Batalkan" button.
     */
    private void downloadCCIJadual(AJPlanKhemah ap) {
        // permitAll turns off StrictMode thread checks for the calling thread, so disk or network
        // work started from here is not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        mProgressDialog = new ProgressDialog(ctx);
        mProgressDialog.setMessage("Fail sedang dimuat turun.\nSila tunggu sebentar.");
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        // Pressing a dialog button dismisses the progress dialog. The confirmation prompt appears
        // only when PDFPath is set and exists on disk; otherwise only the log line runs.
        mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Batalkan", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Log.v("log_pdf", "Batalkan clicked");
                // cancel task
                if (PDFPath != null && PDFPath.exists()){
                    Log.v("log_pdf", "PDFPath.exists()");

                    new AlertDialog.Builder(ctx)
                            .setTitle("Batalkan Muat Turun")
                            .setMessage("Anda pasti mahu membatalkan muat turun ?")
                            .setIcon(android.R.drawable.ic_dialog_alert)

                            // The dialog is automatically dismissed when a dialog button is clicked.
                            .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Continue with delete operation
                                    dialog.dismiss();
                                    // The task is cancelled before the delete so it stops writing
                                    // to strPDFPath. Then the partial file is removed.
                                    downloadTask.cancel(true);
                                    File fdelete = new File(strPDFPath);
                                    if (fdelete.delete()) {
                                        Log.v("log_pdf", "deleted");
                                    } else {
                                        Log.v("log_pdf", "NOT deleted");

                                    }
                                }
                            })

                            .setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Choosing "Tidak" re-shows the progress dialog, because
                                    // pressing "Batalkan" already dismissed it.
                                    mProgressDialog.show();
                                    Log.v("log_pdf", "lepas mProgressDialog.show");

                                }
                            })
                            .setCancelable(false)
                            .show().setCanceledOnTouchOutside(false);

                }
            }
        });
        downloadPdf(ap);
    }

    /**
     * Builds an AJBimbingan from the link so the shared adapter download routine can handle it.
     * Constructing the URL validates the link: a malformed URL throws, and the catch shows the
     * "cannot open" toast. The title is the URL path's base name, so a path ending
     * "/docs/jadual.pdf" gives "jadual". The version is fixed at "1".
     */
    private void downloadPdf(AJPlanKhemah ap) {
        try{
            AJBimbingan aj =  new AJBimbingan();
            if(ap != null){
                URL url1 = new URL(ap.getImageUrl());
                aj.setFile(ap.getImageUrl());

                Log.v("log_pdf", "file name: "+FilenameUtils.getBaseName(url1.getPath()));
                FilenameUtils.getBaseName(url1.getPath());
                aj.setTitle(FilenameUtils.getBaseName(url1.getPath()));
                aj.setVersion("1");

                AJBimbinganAdapter.modulfunction(aj, PDFPath, strPDFPath, ctx, progress, downloadTask, downloadFileMB, mProgressDialog, "pdf");
            }
            else{
                Toast.makeText(ctx, "Tiada maklumat.", Toast.LENGTH_SHORT).show();
            }

        }
        catch (Exception e){
            e.printStackTrace();
            Toast.makeText(ctx, "PDF tidak boleh dibuka.", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Replaces activityList3 with every "lain" row for the Makkah maktab number. When none are
     * found, it shows the empty-state container. When rows exist, the container's visibility is
     * left as it was.
     */
    private void addAktivitiMakkah(){
        DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
            @Override
            public void run(SQLiteDatabase db) {
                AJDao ajDao = new AJDao(db, ctx);
                List itemsList = new ArrayList();
                List<AJAktivityLain> listitem = ajDao.getAllAktivityTerkiniLain(MainApplication.pref.getString("noMaktabMakkah", ""));
                if (listitem.size() > 0) {
                    Log.v("listakt", listitem.size() + " size");
                    for (AJAktivityLain item : listitem) {
                        itemsList.add(item);
                    }
                    activityList3.clear();
                    activityList3.addAll(itemsList);
                } else {
                    container.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    /**
     * Appends three fixed rows, Ziarah Dalam, Ziarah Luar and Ziarah Wada', from one record looked
     * up by KT number and Madinah maktab number. It does not clear the list, so the caller clears
     * it first.
     */
    public void addItemMadinah() {
        DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
            @Override
            public void run(SQLiteDatabase db) {
                AJDao ajDao = new AJDao(db, ctx);

                AJAktivityMadinah ajAktivityMadinah = null;
                ajAktivityMadinah = ajDao.getAktivityMadinah(MainApplication.pref.getString("noKtMaktab", ""), MainApplication.pref.getString("noMaktabMadinah", ""));

                if (ajAktivityMadinah != null) {
                    container.setVisibility(View.GONE);
                    activityList.add(new AJAktivityMadinah("Ziarah Dalam", ajAktivityMadinah.getZiarah_dalam()));

                    activityList.add(new AJAktivityMadinah("Ziarah Luar", ajAktivityMadinah.getZiarah_luar()));

                    activityList.add(new AJAktivityMadinah("Ziarah Wada'", ajAktivityMadinah.getZiarah_wada()));

                } else {
                    container.setVisibility(View.VISIBLE);

                }

            }
        });
    }


    /**
     * Appends a "Makkah" row to activityList. The departure value stored under "basberlepasfasa1"
     * is used when non-empty; otherwise the default AJSoy record's value is used. The parsed
     * string is split on whitespace into date and time. substring(0, 5) keeps the first five
     * characters of the time, so "14:30:00" becomes "14:30". Fewer than two tokens throws
     * NoSuchElementException.
     */
    private void makkah(AJDao ajDao){
        AJSoy modelsoy = ajDao.getDefaultData(MainApplication.pref.getString("noKtMaktab", ""));
        String date;
        String time;
        if (!MainApplication.pref.getString("basberlepasfasa1", "").equals("")) {
            Log.v("soydata", "ajBusICList1 not null="+ MainApplication.pref.getString("basberlepasfasa1", ""));
            StringTokenizer tk = new StringTokenizer(AJFragmentActivity.parseDateToddMMyyyy(MainApplication.pref.getString("basberlepasfasa1", "")));

            activityList.add(new AJAktivityMadinah("Makkah", MainApplication.pref.getString("basberlepasfasa1", "")));
            date = tk.nextToken();
            time = tk.nextToken().substring(0, 5);
        }else {
            Log.v("soydata", "ajBusICList2= null");
            StringTokenizer tk = new StringTokenizer(AJFragmentActivity.parseDateToddMMyyyy(modelsoy.getMtiba_mk_dr_md_ts()));
            date = tk.nextToken();
            time = tk.nextToken().substring(0, 5);
            activityList.add(new AJAktivityMadinah("Makkah", modelsoy.getMtiba_mk_dr_md_ts()));

            // Parses the first two characters of the time as the hour, e.g. "14:30" gives 14.
            // Non-digits throw NumberFormatException.
            int hh = Integer.valueOf(time.substring(0, 2));

            Log.v("soydata", "ajBusICList2 default="+ date);
            Log.v("soydata", "ajBusICList2 default="+ time);
        }
    }

    /**
     * Appends a "Madinah" row to activityList. If a phase-2 flight record exists, the row value is
     * the record's first ten date characters plus a space and its flight time. Otherwise the
     * arrival time from the default record is used. Any exception is swallowed, so a failure adds
     * no row.
     */
    private void madinahtime(AJDao ajDao){
        try{

            AJSoy cci = ajDao.getDefaultData(MainApplication.pref.getString("noKtMaktab", ""));
            AJSoy ajData = new AJSoy();
            String tiba;

            // Sector "MD" uses the Madinah arrival field; every other sector uses the Jeddah
            // arrival field.
            if(cci.getSektor().equals("MD")){
                tiba = cci.getMtiba_md_dr_ta_ts();
            }
            else {
                tiba = cci.getJtiba_jd_dr_ta_Ts();
            }

            dateTimePenerbangan2 = ajDao.getWfPenerbanganFasa2(cci.getNo_kt());
            Log.v("klip2", "timezone=timezone" + AJFragmentActivity.timezone);
            if (dateTimePenerbangan2 != null){
                String itemdate = dateTimePenerbangan2.getWfpenerbangan_tarikh().substring(0,10);
                String itemtime = dateTimePenerbangan2.getwFpenerbangan_masa();

                StringTokenizer tktime = new StringTokenizer(AJFragmentActivity.parseDateToddMMyyyy(dateTimePenerbangan2.getWfpenerbangan_tarikh()));
                String dateee = tktime.nextToken();
                String timeee = tktime.nextToken();
                String date = itemdate;
                String time = itemtime;
                String datetime = date+" "+time;

                activityList.add(new AJAktivityMadinah("Madinah", datetime));
            }else{
                Log.v("soydata", "dateTimePenerbangan2= null");
                StringTokenizer tk = new StringTokenizer(AJFragmentActivity.parseDateToddMMyyyy(tiba));
                String date = tk.nextToken();
                String time = tk.nextToken().substring(0, 5);

                activityList.add(new AJAktivityMadinah("Madinah", tiba));
            }
        }catch (Exception e){

        }
    }

    /**
     * Appends six fixed Masyair rows in order, from Arafah through the two Nafar returns to
     * Makkah. Each row's value comes from one record looked up by the Makkah maktab number.
     */
    public void addItemMakkah() {
        DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
            @Override
            public void run(SQLiteDatabase db) {
                AJDao ajDao = new AJDao(db, ctx);
                AJAktivityMasyair ajAktivityMasyair = null;
                ajAktivityMasyair = ajDao.getAktivityMasyair(MainApplication.pref.getString("noMaktabMakkah", ""));

                if (ajAktivityMasyair != null) {
                    container.setVisibility(View.GONE);

                    activityList2.add(new AJAktivityMasyair("Bas ke Arafah", ajAktivityMasyair.getBas_ke_AR()));

                    activityList2.add(new AJAktivityMasyair("Wukuf", ajAktivityMasyair.getWukuf()));

                    activityList2.add(new AJAktivityMasyair("Bas ke Muzdalifah", ajAktivityMasyair.getBas_ke_MZ()));

                    activityList2.add(new AJAktivityMasyair("Bas ke Mina", ajAktivityMasyair.getBas_ke_MN()));

                    activityList2.add(new AJAktivityMasyair("Naik bas ke Makkah (Nafar Awwal)", ajAktivityMasyair.getBas_ke_MK_nafarawal()));

                    activityList2.add(new AJAktivityMasyair("Naik bas ke Makkah (Nafar Thani)", ajAktivityMasyair.getBas_ke_MK_nafarthani()));

                } else {
                    container.setVisibility(View.VISIBLE);

                }

            }
        });
    }

}
