/*
 * Lists the plan-khemah entries for one category and maktab, taken from the launching intent, and
 * opens a chosen entry's file. Entries are read from the local database by a background LoadData
 * task into a RecyclerView, and an empty-state container is shown when the query returns nothing.
 * Pull-to-refresh does not query directly: it starts AJDownloadService, and a later broadcast on
 * the registered action triggers a reload. A tapped entry comes back through openPdf. After
 * storage permissions are granted, checkPdf passes ".pdf" entries to
 * AJBimbinganAdapter.modulfunction. Any other entry is treated as an image, cached as a JPEG in
 * the app's private "Images" directory and shown in ViewImageActivity.
 */
package com.norrera.appjemaah.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.os.StrictMode;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norrera.appjemaah.AJConstants;
import com.norrera.appjemaah.Global;
import com.norrera.appjemaah.MainApplication;
import com.norrera.appjemaah.R;
import com.norrera.appjemaah.adapter.AJBimbinganAdapter;
import com.norrera.appjemaah.adapter.ListKhemahCategoryAdapter;
import com.norrera.appjemaah.database.AJDao;
import com.norrera.appjemaah.models.AJBimbingan;
import com.norrera.appjemaah.models.AJPlanKhemah;
import com.norrera.appjemaah.services.AJDownloadService;
import com.norrera.appjemaah.tools.Asyntasktool;
import com.norrera.database.DatabaseManager;
import com.norrera.database.QueryExecutor;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

/**
 * The activity passes itself to the adapter as the OpenPdfListener, so row taps land in openPdf
 * below.
 */
public class AJListKhemahCategory extends AppCompatActivity implements AJConstants.OpenPdfListener {

    Toolbar toolbar;
    RecyclerView rv;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    AJConstants.OpenPdfListener listener;
    ImageView plankhemahImg;
    /**
     * Static, so it is shared across instances and holds the value from the most recently created
     * one; DownloadImage reads it through the class name when naming the saved image.
     */
    public static String maktab;
    /**
     * Category from the launching intent; it is both the toolbar title and one of the two filters
     * of the database query.
     */
    String cat;
    /**
     * Empty-state view, made visible in place of the list when a load returns no rows.
     */
    LinearLayout container;
    private LoadData task;
    Context ctx;
    /**
     * Set to true in refresh and back to false only in LoadData.onPostExecute, so at most one load
     * is in flight from this class.
     */
    private Boolean isLoading = false;
    /**
     * The same list instance is handed to the adapter, so loads must change it in place with clear
     * and addAll rather than assign a new list.
     */
    List<AJPlanKhemah> khemahList = new ArrayList<>();

    /**
     * PDFPath and strPDFPath are read by the PDF progress dialog's cancel handler to decide
     * whether to confirm and which file to delete.
     */
    private File PDFPath = null;
    /**
     * File size in megabytes, computed from the content-length header in DownloadImage and kept
     * between downloads.
     */
    double downloadFileMB = 0;
    /**
     * Static and replaced on every checkPdf or DownloadImage run, so it always refers to the most
     * recently created progress dialog.
     */
    public static ProgressDialog mProgressDialog;
    private ProgressDialog progress;
    private AJBimbinganAdapter.DownloadFile downloadTask;
    private String strPDFPath;
    /**
     * Wires the views, installs the adapter over the still-empty list and reads the category extra
     * before the first load starts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_a_j_list_khemah_m_t);

        ctx = this;
        rv = findViewById(R.id.rvKhemah);
        toolbar = findViewById(R.id.toolbar);
        container = findViewById(R.id.container);
        LinearLayoutManager layoutManager = new LinearLayoutManager(ctx);
        rv.setLayoutManager(layoutManager);
        listener = this;


        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.v("loadingbugInfo", "onRefresh Utama");
                // The service is asked to sync; the list only changes when the receiver later gets
                // a "refresh" or "refreshPlanKhemah" broadcast.
                Intent i = new Intent(ctx, AJDownloadService.class);
                i.putExtra("type", "syncPlanKhemah");
                ctx.startService(i);

            }
        });
        // The spinner is turned on here because the first load starts at the end of onCreate;
        // LoadData.onPostExecute turns it off.
        mSwipeRefreshLayout.setRefreshing(true);
        ListKhemahCategoryAdapter adapter =new ListKhemahCategoryAdapter(ctx,khemahList,listener);
        rv.setAdapter(adapter);
        plankhemahImg = findViewById(R.id.plankhemah);
        Intent i =getIntent();
        Global.statusBar(this);
        if (i != null) {
            // The intent must carry an AJPlanKhemah under "category"; its maktab and category
            // select which rows are loaded.
            AJPlanKhemah planKhemah = (AJPlanKhemah) i.getSerializableExtra("category");
            maktab = planKhemah.getMaktab();
            cat = planKhemah.getCategory();
            toolbar.setTitle(cat);
        }
        // The load runs in the background and reads cat and maktab, assigned just above. A
        // non-broadcast load sleeps one second before querying.
        refresh(false);

    }

    /**
     * Calls made while a load is running are dropped, not queued. Because isLoading is cleared
     * only in onPostExecute, any earlier task in the field has already finished when it is
     * cancelled here. Passing true skips the startup delay.
     */
    private void refresh(Boolean b) {
        if (!isLoading) {
            isLoading = true;

            if (task != null) {
                Asyntasktool.cancel(task);
            }

            task = new LoadData(this, b);
            Asyntasktool.execute(task);
        }
    }


    /**
     * Both storage permissions must be granted before the file is checked. Otherwise a dialog
     * points the user to the app's settings, and its button only closes the dialog.
     */
    @Override
    public void openPdf(String ext, AJPlanKhemah pdfUrl) {
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                ).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                if (report.areAllPermissionsGranted()) {
                    checkPdf(ext, pdfUrl);
                }else {
                    AlertDialog alertDialog = new AlertDialog.Builder(ctx,R.style.MyDialogTheme)
                            .setMessage("Kebenaran akses simpanan data diperlukan. Sila pergi ke 'App Info' -> " +
                                    "'Permission' -> 'Storage' dan tekan 'Allow' untuk akses")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                // Lets the system permission prompt go ahead without showing a custom rationale
                // first.
                token.continuePermissionRequest();
            }
        }).check();
    }

    public void checkPdf(final String t, AJPlanKhemah pdfUrl) {
        // The extension is compared in lower case, so ".PDF" also takes the PDF route; every other
        // value goes to the image route.
        if (t.toLowerCase().equals(".pdf")) {


            // Replaces the current thread's StrictMode policy with one that permits all
            // operations.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);


            // The dialog is configured but not shown here; it reaches modulfunction through
            // downloadPdf.
            mProgressDialog = new ProgressDialog(ctx);
            mProgressDialog.setMessage("Fail sedang dimuat turun.\nSila tunggu sebentar.");
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);

            // Pressing a dialog button dismisses the progress dialog. A confirmation is offered
            // only when PDFPath exists; otherwise the press just closes the dialog.
            mProgressDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Batalkan", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Log.v("log_pdf", "Batalkan clicked");

                    if ((PDFPath != null) && PDFPath.exists()) {
                        Log.v("log_pdf", "PDFPath.exists()");
                        new AlertDialog.Builder(ctx)
                                .setTitle("Batalkan Muat Turun")
                                .setMessage("Anda pasti mahu membatalkan muat turun ?")
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setPositiveButton("Ya", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface di, int which) {
                                        di.dismiss();
                                        // The task is cancelled and the partial file at strPDFPath
                                        // is deleted only when downloadTask is set.
                                        if (downloadTask != null) {
                                            downloadTask.cancel(true);

                                            File ff = new File(strPDFPath);
                                            if (ff.delete()) {
                                                Log.v("log_pdf", "deleted");
                                            } else {
                                                Log.v("log_pdf", "NOT deleted");
                                            }
                                        }

                                    }
                                })
                                .setNegativeButton("Tidak", new DialogInterface.OnClickListener() {

                                     @Override
                                     public void onClick(DialogInterface dialog, int which) {
                                         // Answering no re-shows the progress dialog, because the
                                         // cancel press had already dismissed it.
                                         mProgressDialog.show();
                                         Log.v("log_pdf", "lepas mProgressDialog.show");


                                     }
                                 }).setCancelable(false)
                                .show()
                                .setCanceledOnTouchOutside(false);
                    }
                }
            });
            downloadPdf(pdfUrl);
        } else {
            try {
                URL url = null;
                url = new URL(pdfUrl.getImageUrl());
                // The cache name is the URL's base name without extension plus the maktab. For
                // example, path /files/plan_a.png with maktab "M1" gives "plan_a_M1.jpg".
                String fileName = FilenameUtils.getBaseName(url.getPath());
                ContextWrapper cw = new ContextWrapper(getApplicationContext());
                File directory = cw.getDir("Images", MODE_PRIVATE);
                File file = null;
                // An empty base name, such as a path ending in "/", falls back to "Image.jpg", one
                // name for every such URL and maktab.
                if (fileName.length() > 0) {
                    file = new File(directory,
                            fileName + "_" + maktab + ".jpg");
                } else {
                    file = new File(directory,
                            "Image.jpg");
                }
                // The name built here must match the one saveImageToInternalStorage builds from
                // title and maktab, or cached images would never be found.
                if (!file.exists()) {

                    new AJListKhemahCategory.DownloadImage().execute(pdfUrl.getImageUrl());
                } else {
                    // Parsing a plain absolute path gives a URI without a scheme; the viewer
                    // receives it as that string.
                    Uri uri = Uri.parse(file.getAbsolutePath());
                    Intent intent = new Intent(ctx, ViewImageActivity.class);
                    intent.putExtra("image", (uri.toString()));
                    ctx.startActivity(intent);
                }


            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * A null entry falls back to the URL stored in preferences under "jadualcci". The later
     * setVersion("1") overrides any version read from preferences. Any exception, including a
     * malformed URL, ends in the failure toast.
     */
    private void downloadPdf(AJPlanKhemah planKhemah) {
        try {
            URL url = null;
            AJBimbingan bimbingan = new AJBimbingan();
            if (planKhemah != null) {
                url = new URL(planKhemah.getImageUrl());
                bimbingan.setFile(planKhemah.getImageUrl());
            } else {
                url = new URL(MainApplication.pref.getString("jadualcci", ""));
                bimbingan.setFile(MainApplication.pref.getString("jadualcci", ""));
                bimbingan.setVersion(MainApplication.pref.getString("cciversion", ""));
            }

            Log.v("log_pdf", "file name: " + FilenameUtils.getBaseName(url.getPath()));
            String fileName = FilenameUtils.getBaseName(url.getPath());
            bimbingan.setTitle(FilenameUtils.getBaseName(url.getPath()));
            bimbingan.setVersion("1");
            // The download itself is delegated; the fields are passed with the values they hold at
            // this moment.
            AJBimbinganAdapter.modulfunction(bimbingan,
                    PDFPath,
                    strPDFPath,
                    ctx,
                    progress,
                    downloadTask,
                    downloadFileMB,
                    mProgressDialog,
                    "pdf");
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(ctx, "PDF tidak boleh dibuka", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs in three steps: fetch and decode on a background thread, then save and open on the UI
     * thread. title is set during the fetch and read when saving, so the saved name follows the
     * URL's base name.
     */
    private class DownloadImage extends AsyncTask<String, Void, Bitmap> {
        String title = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Shown at once and dismissed in onPostExecute whatever the outcome.
            mProgressDialog = new ProgressDialog(ctx);
            mProgressDialog.setMessage("Fail sedang dimuat turun.\nSila tunggu sebentar.");
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);

            mProgressDialog.show();
        }

        @Override
        protected Bitmap doInBackground(String... URL) {

            String imageURL = URL[0];

            Bitmap bitmap = null;

            HttpURLConnection connection = null;
            try {
                URL url = new URL(imageURL);

                connection = (HttpURLConnection) url.openConnection();
                title = FilenameUtils.getBaseName(url.getPath());

                connection.connect();

                // For example, a content-length of 2500000 gives 2.5 MB. A missing header leaves
                // the value from the previous download, which starts at 0.
                String CPL = connection.getHeaderField("content-length");

                if (CPL != null) {
                    downloadFileMB = Double.parseDouble(CPL) / (1000000.0);
                }

                // A zero or never-set size shows a toast and leaves bitmap null, so onPostExecute
                // also reports failure.
                if (Double.toString(downloadFileMB).equalsIgnoreCase("0.0")) {

                    ((Activity) AJListKhemahCategory.this.ctx)
                            .runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(ctx,
                                            "Fail gagal di muat turun.",
                                            Toast.LENGTH_LONG).show();

                                    Log.v("log_pdf", "downloadFileMB error2");

                                }
                            });
                } else {
                    long memoryAvail = getAvailableInternalMemorySize();
                    if (memoryAvail > downloadFileMB) {
                        InputStream in = connection.getInputStream();
                        // decodeStream returns null for data it cannot decode, which leads to the
                        // same failure path.
                        bitmap = BitmapFactory.decodeStream(new BufferedInputStream(in));
                    } else {
                        ((Activity) AJListKhemahCategory.this.ctx)
                                .runOnUiThread(new Runnable() {
                                    public void run() {

                                        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        };
                                        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);

                                        builder.setTitle("Muat Turun Gagal")
                                                .setMessage("Maaf, baki memori tidak mencukupi untuk muat turun kandungan.")
                                                .setNeutralButton("OK", dialogClickListener).show();
                                    }
                                });
                    }

                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                connection.disconnect();

            }


            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // Close progressdialog

            mProgressDialog.dismiss();
            // A null result covers every failed case: zero size, low memory, undecodable data or
            // an I/O error.
            if (result != null) {
                // The image is written to the cache first so the viewer receives a local path, and
                // a later tap finds it in checkPdf.
                Uri uri = saveImageToInternalStorage(result);
                Intent intent = new Intent(ctx, ViewImageActivity.class);
                intent.putExtra("image", (uri.toString()));
                ctx.startActivity(intent);
                Log.d("imageplank", "download " + uri);
            } else {
                Log.d("imageplank", "download failed");
                Toast.makeText(ctx, "Fail gagal dimuat turun.", Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Writes the bitmap as a JPEG at quality 100 under a name that mirrors checkPdf's cache
         * lookup, overwriting any existing file. A write failure is only logged, and the path is
         * still returned.
         */
        protected Uri saveImageToInternalStorage(Bitmap bitmap) {

            ContextWrapper cw = new ContextWrapper(getApplicationContext());

            File directory = cw.getDir("Images", MODE_PRIVATE);

            File file = null;
            if (title.length() > 0) {
                file = new File(directory,
                        title + "_" + AJListKhemahCategory.maktab + ".jpg");
            } else {
                file = new File(directory,
                        "Image.jpg");
            }

            try {

                OutputStream stream = null;

                stream = new FileOutputStream(file);

                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

                stream.flush();

                stream.close();

            } catch (IOException e)
            {
                e.printStackTrace();
            }

            Log.d("imageplank", file.getAbsolutePath());

            return Uri.parse(file.getAbsolutePath());
        }
    }

    /**
     * Both broadcast types reload from the database with fromBroadcast set, so no delay is added;
     * a missing or unknown type is ignored.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            String type = intent.getStringExtra("type");

            if (type != null) {

                if (type.equals("refresh")) {
                    refresh(true);
                } else if (type.equals("refreshPlanKhemah")) {

                    refresh(true);
                }

            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();

        // Registered here and unregistered in onDestroy; only intents with this action string
        // reach the receiver.
        ctx.registerReceiver(receiver, new IntentFilter("com.norrera.appjemaah.downloadservices"));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (receiver != null) {
            ctx.unregisterReceiver(receiver);

        }
    }
    /**
     * Looks under getFilesDir, not the "Images" directory where images are cached.
     */
    public boolean isFilePresent(String filename) {
        final String path = ctx.getFilesDir().getAbsolutePath() + "/" + filename;
        final File file = new File(path);
        Log.d("imageplank", "as "+ file.toString());
        return file.exists();
    }
    /**
     * Free space on the data partition, in bytes, is availableBlocks times blockSize, using the
     * long getters from API 18. For example, 1,000,000 free blocks of 4096 bytes give
     * 4,096,000,000.
     */
    public static long getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize, availableBlocks;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = stat.getBlockSizeLong();
            availableBlocks = stat.getAvailableBlocksLong();
        } else {
            blockSize = stat.getBlockSize();
            availableBlocks = stat.getAvailableBlocks();
        }
        return availableBlocks * blockSize;
    }

    /**
     * Its own ctx field shadows the activity's, so the DAO inside gets the context passed to the
     * constructor.
     */
    public class LoadData extends AsyncTask<Void, Void, Void> {
        private Context ctx;
        private Boolean fromBroadcast;
        /**
         * Filled on the background thread and copied into khemahList on the UI thread, so the
         * adapter's list is changed only on the UI thread.
         */
        private final List<AJPlanKhemah> loaded = new ArrayList<>();

        public LoadData(Context ctx, Boolean fromBroadcast) {
            this.ctx = ctx;
            this.fromBroadcast = fromBroadcast;
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (!fromBroadcast) {
                SystemClock.sleep(1000);
            }
            loadDataDb();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Clearing isLoading here re-enables refresh, and the list contents are replaced
            // rather than appended to.
            mSwipeRefreshLayout.setRefreshing(false);
            isLoading = false;
            khemahList.clear();
            khemahList.addAll(loaded);
            rv.getAdapter().notifyDataSetChanged();

            // An empty result hides the list and shows the empty-state container.
            if (khemahList.size() > 0) {
                rv.setVisibility(View.VISIBLE);
                container.setVisibility(View.GONE);
            } else {
                rv.setVisibility(View.GONE);
                container.setVisibility(View.VISIBLE);
            }
        }

        private void loadDataDb() {
            DatabaseManager dbManager = DatabaseManager.getInstance();
            dbManager.executeQuery(new QueryExecutor() {
                @Override
                public void run(SQLiteDatabase db) {
                    AJDao dao = new AJDao(db, ctx.getApplicationContext());

                    // Rows are collected here; onPostExecute clears and refills khemahList on the
                    // UI thread.
                    List<AJPlanKhemah> newList = new ArrayList<>();

                        // Filters by the activity's current cat and maktab, read when the query
                        // runs.
                        List<AJPlanKhemah> array = dao.getAllPlanKhemahCat(cat, maktab);
                        Log.d("listkhemah",array.size()+"");
                        for (AJPlanKhemah row : array) {
                            newList.add(row);
                        }

                    loaded.addAll(newList);
                }
            }
            );
        }
    }
}
