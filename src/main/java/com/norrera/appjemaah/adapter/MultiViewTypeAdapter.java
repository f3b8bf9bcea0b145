/*
 * Binds a mixed list of Model rows to four RecyclerView row layouts (category, PDF, video,
 * header), picking the layout from each row's type value, and reacts to taps. Category taps load
 * the matching category through AJDao and open AJRujukanList. PDF and video taps reload the module
 * by id and then open a local PDF, start a download, or open AJActivityVideoBimbingan with the
 * module's file URL. Downloads go through the nested DownloadFile task: a size probe in
 * doInBackground, a confirmation dialog on the UI thread, then a separate transfer thread. That
 * thread writes under external storage, reports progress into the shared static dialog and ends by
 * opening a viewer or sending a broadcast. A volatile flag set from the cancel dialog tells the
 * running transfer to stop.
 */
package com.norrera.appjemaah.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.PowerManager;
import android.os.StatFs;
import android.os.StrictMode;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.norrera.appjemaah.Global;
import com.norrera.appjemaah.R;
import com.norrera.appjemaah.activity.AJActivityVideoBimbingan;
import com.norrera.appjemaah.activity.AJRujukanList;
import com.norrera.appjemaah.activity.ViewImageActivity;
import com.norrera.appjemaah.database.AJDao;
import com.norrera.appjemaah.models.AJBimbingan;
import com.norrera.appjemaah.models.AJRujukanCategory;
import com.norrera.appjemaah.models.Model;
import com.norrera.database.DatabaseManager;
import com.norrera.database.QueryExecutor;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

/**
 * The row layout is picked per position from Model.type. The list passed in is held by reference,
 * so getItemCount follows later changes the caller makes to it, while total_types keeps only the
 * size at construction.
 */
public class MultiViewTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Model> dataSet;
    Context mContext;
    int total_types;
    /**
     * Static, so one dialog is shared by every adapter instance. onCreateViewHolder replaces it
     * each time a holder is created, and the instance current at tap time is the one handed to
     * DownloadFile as its transfer-progress dialog.
     */
    public static ProgressDialog mProgressDialog;
    MediaPlayer mPlayer;
    private DownloadFile downloadTask;
    private String strPDFPath;
    private boolean fabStateVolume = false;
    private File PDFPath = null;
    /**
     * Size of the transfer read buffer: 1024 * 1024 = 1,048,576 bytes.
     */
    private static final int MEGABYTE = 1024 * 1024;
    /**
     * Starts at 0 and is passed by value into each DownloadFile, so each size probe begins from
     * the adapter's value. A probe that finds no length leaves 0, which doInBackground treats as a
     * failed download.
     */
    double downloadFileMB = 0;

    /**
     * The context is later cast to Activity for runOnUiThread and used to start activities and
     * send broadcasts, so callers need to pass an Activity.
     */
    public MultiViewTypeAdapter(Context context, ArrayList<Model> data) {
        this.dataSet = data;
        this.mContext = context;
        total_types = dataSet.size();

    }

    /**
     * Creates one holder per view type and, as a side effect, rebuilds the shared static download
     * dialog each time.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // permitAll lifts every StrictMode check for the calling thread, so disk or network work
        // run later on that thread isn't reported.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // Horizontal style but indeterminate until onProgressUpdate receives its first percentage.
        // Back and outside touches are disabled, so the "Batalkan" button that DownloadFile adds
        // is how the user stops a transfer from the dialog.
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage("Fail sedang dimuat turun.\nSila tunggu sebentar.");
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);

        View view = null;
        // view types: 0 = category, 1 = pdf, 2 = video, 3 = header
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_type, parent, false);
                return new CategoryViewHolder(view);
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pdf_type, parent, false);
                return new PDFViewHolder(view);
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_type, parent, false);
                return new VideoViewHolder(view);
            case 3:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_type, parent, false);
                return new HeaderViewHolder(view);
        }

        // Reached only for a viewType outside 0–3, such as the -1 that getItemViewType returns for
        // unknown types, and the holder is then null.
        return holder;
    }

    /**
     * Opens or downloads the PDF for a module. The local file is "<title> v<version>.pdf" in
     * modul_kursushaji under external storage; for title "Modul A" and version 2 that is
     * ".../modul_kursushaji/Modul A v2.pdf". An existing non-empty file goes to an ACTION_VIEW
     * handler. An existing empty file is deleted and the user is asked to download again. A
     * missing file starts a DownloadFile of type "pdf" whose transfer dialog is
     * downloadProgressDialog.
     */
    public static void modulfunction(AJBimbingan modulModel, File PDFPath, String strPDFPath, Context mContext, ProgressDialog mProgressDialog
            , DownloadFile downloadTask, double downloadFileMB, ProgressDialog downloadProgressDialog) {

        // modulDir and pdfpath name the same file, one as a File and one as a String. DownloadFile
        // later rebuilds the same path from the folder and the file name argument, so all three
        // must stay in step.
        File modulDir = new File(Environment.getExternalStorageDirectory() + "/modul_kursushaji/" + modulModel.getTitle() + " v" + modulModel.getVersion() + ".pdf");
        String pdfpath = Environment.getExternalStorageDirectory() + "/modul_kursushaji/" + modulModel.getTitle() + " v" + modulModel.getVersion() + ".pdf";

        if (modulDir.exists()) {
            Log.v("log_pdf", "exists");
            Intent intent;
            intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // The read grant lets the receiving viewer open the content URI without a storage
            // permission of its own.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // Announces cancelDownload on the app's download action before the stored file is
            // opened.
            Intent intentcanceldownload = new Intent("com.norrera.appjemaah.downloadservices");
            intentcanceldownload.putExtra("type", "cancelDownload");
            mContext.sendBroadcast(intentcanceldownload);
            // getUriForFile needs a FileProvider registered under this authority whose paths cover
            // modul_kursushaji, or it throws IllegalArgumentException. That call sits before the
            // try, so the catch below does not cover it.
            intent.setDataAndType(FileProvider.getUriForFile(mContext, "com.norrera.appjemaah", modulDir), "application/pdf");
            try {
                // DownloadFile creates the target file before any bytes arrive, so a zero-length
                // file can be left behind. It is treated as missing: it is removed and the user is
                // asked to download again instead of opening an empty PDF.
                if (modulDir.length() > 0) {
                    mContext.startActivity(intent);
                    Log.v("log_pdf", "try open pdf");
                } else {
                    if (new File(pdfpath).delete()) {
                        Log.v("log_pdf", "deleted");
                    } else {
                        Log.v("log_pdf", "NOT deleted");
                    }
                    Toast.makeText(mContext, "Sila muat turun fail semula.", Toast.LENGTH_LONG).show();
                }
            } catch (ActivityNotFoundException e) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    // Reached when no installed app handles application/pdf. The dialog is posted
                    // with runOnUiThread, which requires mContext to be an Activity.
                    public void run() {
                        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the positive "OK" answer opens the store; "Tutup" runs the
                                // same listener and simply lets the dialog close.
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        openPlayStore(mContext);
                                        break;
                                }
                            }
                        };
                        new AlertDialog.Builder(mContext).setMessage("Tiada aplikasi untuk membuka fail PDF. \nSila memuat turun di Google Play Store.").setPositiveButton("OK",
                                dialogClickListener).setNegativeButton("Tutup", dialogClickListener).show();
                    }
                });

                // The toast appears alongside the dialog, not instead of it.
                Toast.makeText(mContext, "Tiada aplikasi untuk membuka fail PDF", Toast.LENGTH_SHORT).show();
                Log.v("log_pdf", "ActivityNotFoundException = " + e);
            }

        } else {
            Log.v("log_pdf", "NOT exists");
            try {
                // Shown only for the size probe. DownloadFile.doInBackground dismisses it as soon
                // as the probe ends, before any confirmation or error appears.
                final ProgressDialog progress = new ProgressDialog(mContext);
                progress.setTitle("Mendapatkan Maklumat Data");
                progress.setMessage("Sila tunggu sebentar...");
                progress.setCancelable(false);
                progress.show();

                // downloadFileMB is copied into the task, so the probe result stays inside it and
                // never updates the adapter's field.
                downloadTask = new DownloadFile(mContext, progress, downloadFileMB, pdfpath, downloadProgressDialog, "pdf");

                Log.v("log_pdf", "lepas downloadTask");
                Log.v("log_pdf", "modulModel.getTitle() = " + modulModel.getTitle());
                // The two execute arguments arrive in doInBackground as sUrl[0], the remote URL,
                // and sUrl[1], the local file name.
                downloadTask.execute(modulModel.getFile(), modulModel.getTitle() + " v" + modulModel.getVersion() + ".pdf");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Tries the store app through a market: URI first. When no app handles that scheme, the
     * ActivityNotFoundException branch opens the same listing as a web URL instead.
     */
    private static void openPlayStore(Context mContext) {
        final String identifier = mContext.getPackageName();
        try {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.apps.pdfviewer")));
        } catch (ActivityNotFoundException e) {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.apps.pdfviewer")));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Maps Model.type 0–3 straight through to the view type. Any other value yields -1, for
        // which onCreateViewHolder returns no holder.
        switch (dataSet.get(position).type) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            default:
                return -1;
        }
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int listPosition) {
        // Null rows are skipped, so a recycled holder keeps whatever text and click listener it
        // last had.
        Model object = dataSet.get(listPosition);
        if (object != null) {
            // Each cast relies on getItemViewType having returned the same type for this position,
            // so the holder created for it has the matching class.
            switch (object.type) {
                case 0:
                    CategoryViewHolder categoryholder = (CategoryViewHolder) holder;
                    // The title passes through Global.htmltagreader and is then rendered as styled
                    // text by Html.fromHtml.
                    categoryholder.title.setText(Html.fromHtml(Global.htmltagreader(object.getTitle())));
                    categoryholder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The lookup and the startActivity both run inside the QueryExecutor
                            // given to DatabaseManager, so the activity starts only when that
                            // callback runs with a database.
                            DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
                                @Override
                                public void run(SQLiteDatabase db) {

                                    // Looks the category up by the row's title rather than its id,
                                    // and passes the result as the "category" extra with type
                                    // "search".
                                    AJRujukanCategory ajRujukanCategory = new AJDao(db, mContext).getSingleAJRujukanCategory(object.getTitle());
                                    Intent intent = new Intent(mContext, AJRujukanList.class);
                                    intent.putExtra("category", ajRujukanCategory);
                                    intent.putExtra("type", "search");
                                    mContext.startActivity(intent);
                                }
                            });
                        }
                    });
                    break;
                case 1:
                    PDFViewHolder pdfholder = (PDFViewHolder) holder;
                    pdfholder.title.setText(Html.fromHtml(Global.htmltagreader(object.getTitle())));
                    pdfholder.desc.setText(Html.fromHtml(Global.htmltagreader(object.getDesc())));
                    pdfholder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
                                @Override
                                public void run(SQLiteDatabase db) {

                                    // Reloads the module by id, so the stored filetype and file
                                    // value decide what happens, not the list row.
                                    AJBimbingan ajBimbingan = new AJDao(db, mContext).getSingleModul(object.getId());
                                    Log.v("log_pdf", "clicked: " + ajBimbingan.getFiletype() + " " + ajBimbingan.getTitle());

                                    if (ajBimbingan.getFiletype() == Global.FILE_PDF) {

                                        modulfunction(ajBimbingan, PDFPath, strPDFPath, mContext, null, downloadTask, downloadFileMB, mProgressDialog);

                                    } else {
                                        // Non-PDF modules open AJActivityVideoBimbingan with the
                                        // file value as "weburl". An empty file value makes the
                                        // tap do nothing.
                                        if (ajBimbingan.getFile().length() > 0) {
                                            Intent intent = new Intent(mContext, AJActivityVideoBimbingan.class);
                                            intent.putExtra("weburl", ajBimbingan.getFile());
                                            mContext.startActivity(intent);
                                        }
                                    }
                                }
                            });
                        }
                    });
                    break;
                case 2:
                    // Video rows bind and react exactly as PDF rows do. After the reload, the
                    // module's stored filetype chooses between the PDF path and the video
                    // activity, so a video row holding a PDF module still goes through
                    // modulfunction.
                    VideoViewHolder videoholder = (VideoViewHolder) holder;
                    videoholder.title.setText(Html.fromHtml(Global.htmltagreader(object.getTitle())));
                    videoholder.desc.setText(Html.fromHtml(Global.htmltagreader(object.getDesc())));
                    videoholder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
                                @Override
                                public void run(SQLiteDatabase db) {
                                    AJBimbingan ajBimbingan = new AJDao(db, mContext).getSingleModul(object.getId());
                                    Log.v("log_pdf", "clicked: " + ajBimbingan.getFiletype() + " " + ajBimbingan.getTitle());

                                    if (ajBimbingan.getFiletype() == Global.FILE_PDF) {

                                        modulfunction(ajBimbingan, PDFPath, strPDFPath, mContext, null, downloadTask, downloadFileMB, mProgressDialog);

                                    } else {
                                        if (ajBimbingan.getFile().length() > 0) {
                                            Intent intent = new Intent(mContext, AJActivityVideoBimbingan.class);
                                            intent.putExtra("weburl", ajBimbingan.getFile());
                                            mContext.startActivity(intent);
                                        }
                                    }
                                }
                            });
                        }
                    });
                    break;
                case 3:
                    HeaderViewHolder headerholder = (HeaderViewHolder) holder;
                    // Header rows only show their title and get no click listener.
                    headerholder.header.setText(Html.fromHtml(Global.htmltagreader(object.getTitle())));
                    break;
            }
        }
    }


    @Override
    public int getItemCount() {
        // Counts the live list, not total_types, so rows added to the caller's list after
        // construction are shown once the adapter is notified.
        return dataSet.size();
    }

    /**
     * Holder for header rows: a single TextView found by id header.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView header;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            this.header = (TextView) itemView.findViewById(R.id.header);
        }
    }

    /**
     * Holder for video rows: title and desc are found once at creation, so binding doesn't repeat
     * findViewById.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        TextView title, desc;

        public VideoViewHolder(View itemView) {
            super(itemView);
            this.title = (TextView) itemView.findViewById(R.id.title);
            this.desc = (TextView) itemView.findViewById(R.id.desc);
        }
    }

    /**
     * Holder for PDF rows, with the same title and desc lookup as the video holder.
     */
    public static class PDFViewHolder extends RecyclerView.ViewHolder {
        TextView title, desc;

        public PDFViewHolder(View itemView) {
            super(itemView);
            this.title = (TextView) itemView.findViewById(R.id.title);
            this.desc = (TextView) itemView.findViewById(R.id.desc);
        }
    }

    /**
     * Holder for category rows. The title and the separator view named line are looked up from the
     * inflated layout.
     */
    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView title, headercat;
        View line;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            this.title = (TextView) itemView.findViewById(R.id.title);
            this.line = (View) itemView.findViewById(R.id.line);
        }
    }

    /**
     * Downloads one file in three stages. doInBackground probes the file size over HTTPS and
     * compares it with free external storage. On the UI thread it then asks for confirmation, and
     * on "Teruskan" creates the target file and starts a plain Thread that streams the body into
     * it while feeding percentages to onProgressUpdate. When the stream ends, the thread dismisses
     * the dialog and, depending on type, opens the PDF or the image viewer. onPreExecute and
     * onPostExecute bracket only the probe with the wake lock; the transfer thread does its own
     * acquire and release.
     */
    public static class DownloadFile extends AsyncTask<String, Integer, String> {

        /**
         * Set by the "Ya" cancel answer. The transfer loop and the code after it read it; "Tidak"
         * and the end of the transfer clear it.
         */
        public volatile boolean canceldownload = false;
        /**
         * Must be an Activity: each runOnUiThread call in this class casts it first.
         */
        private Context context;
        /**
         * Created in onPreExecute. Wake locks are reference-counted by default, so the transfer
         * thread's acquire and release pair up separately from the probe's.
         */
        private PowerManager.WakeLock mWakeLock;
        /**
         * Full local path of the target file. It is used to delete the file on cancel or I/O
         * failure and to build the URI afterwards, and it must name the same file as the folder
         * plus the fileName argument.
         */
        private String strPDFPath;
        /**
         * The transfer dialog. onProgressUpdate makes it determinate and sets the percentage.
         */
        ProgressDialog mProgressDialog;
        /**
         * Decimal megabytes, computed as content-length / 1,000,000. It keeps the constructor
         * value when no length header arrives.
         */
        private double downloadFileMB;
        /**
         * Probe dialog, dismissed as soon as the size probe ends.
         */
        private ProgressDialog progress;
        /**
         * "pdf" or "image" selects the step after the transfer; any other value ends once the
         * dialog closes.
         */
        private String type;

        public DownloadFile(Context context, ProgressDialog progress, double downloadFileMB, String strPDFPath, ProgressDialog mProgressDialog, String type) {
            this.context = context;
            this.progress = progress;
            this.downloadFileMB = downloadFileMB;
            this.strPDFPath = strPDFPath;
            this.mProgressDialog = mProgressDialog;
            this.type = type;
        }

        /**
         * Returns null on every path. Its real output is the toast or dialog it posts to the UI
         * thread, and the confirmation dialog carries the rest of the download.
         */
        @Override
        protected String doInBackground(String... sUrl) {
            Log.v("log_pdf", "DownloadFile");
            // sUrl must hold at least two values, the URL at index 0 and the file name at index 1.
            String fileUrl = sUrl[0];
            String fileName = sUrl[1];

            Log.v("log_pdf", "fileUrl = " + fileUrl);
            Log.v("log_pdf", "fileName = " + fileName);

            // Free space is measured on the external storage root, where modul_kursushaji is
            // created.
            StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());

            // Free bytes are divided by 1024³ and multiplied by 1000. With 2,147,483,648 bytes
            // free that gives 2.0 × 1000 = 2000.0, which is compared directly with downloadFileMB.
            double internalMBAvailable = (((double) statFs.getAvailableBlocks() * (double) statFs.getBlockSize()) / (1024 * 1024 * 1024)) * 1000.00;
            URL modulURL = null;
            try {
                // A malformed URL leaves modulURL null, so no probe happens and downloadFileMB
                // keeps its initial value.
                modulURL = new URL(fileUrl);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            HttpsURLConnection httpConn = null;

            if (modulURL != null) {
                try {
                    // Only https URLs pass this cast. An http URL throws ClassCastException, which
                    // leaves httpConn null.
                    httpConn = (HttpsURLConnection) modulURL.openConnection();
                } catch (IOException | ClassCastException e) {
                    e.printStackTrace();
                }
            }

            if (httpConn != null) {
                try {
                    // The response headers are fetched here; the body is never read on this
                    // connection.
                    httpConn.connect();
                    String lengthOfFile = httpConn.getHeaderField("content-length");

                    if (lengthOfFile != null) {
                        // A content-length of "5242880" gives 5.24288. When the header is absent,
                        // the value is left untouched.
                        downloadFileMB = (Double.parseDouble(lengthOfFile) / 1000000);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.v("log_pdf", "IOException");
                }
                // The probe connection is dropped; the transfer opens a fresh one.
                httpConn.disconnect();
            }

            Log.v("log_pdf", "internalMBAvailable = " + Double.toString(internalMBAvailable));

            // Closes the probe dialog whatever the outcome, before any toast or dialog below is
            // posted.
            progress.dismiss();

            Log.v("log_pdf", "downloadFileMB = " + Double.toString(downloadFileMB));

            // Exactly 0.0 prints as "0.0". This branch therefore catches a probe that set nothing
            // (no header, a malformed or non-https URL, or a failed connect, when the start value
            // was 0), and also a header of "0".
            if (Double.toString(downloadFileMB).equalsIgnoreCase("0.0")) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(context, "Fail gagal di muat turun.", Toast.LENGTH_LONG).show();
                        Log.v("log_pdf", "downloadFileMB error 1");
                    }
                });

            } else {
                // Compares the two figures as computed above. A 5.24288 file against 2000.0 passes
                // and the confirmation dialog is shown; otherwise the not-enough-space dialog
                // appears.
                if (internalMBAvailable > downloadFileMB) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        public void run() {

                            // Handles both confirmation buttons on the UI thread. Folder and file
                            // creation therefore happen there, and the byte transfer itself is
                            // moved to a new Thread.
                            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            //Yes button clicked
                                            File downloadpath = new File(Environment.getExternalStorageDirectory() + File.separator + "modul_kursushaji");
                                            // Stays true when the folder already exists, so only a
                                            // failed mkdirs blocks the download, and that case
                                            // only logs.
                                            boolean mkDirCreated = true;
                                            if (!downloadpath.exists()) {
                                                mkDirCreated = downloadpath.mkdirs();
                                            }

                                            if (mkDirCreated) {
                                                Log.v("log_pdf", "success");
                                                // Same file as strPDFPath when the task comes from
                                                // modulfunction: both are modul_kursushaji under
                                                // external storage plus "<title> v<version>.pdf".
                                                File PDFPath = new File(downloadpath, fileName);

                                                try {
                                                    Log.v("log_pdf", "createNewFile & downloadFile");
                                                    // The file is created empty before the transfer. The
                                                    // boolean result is ignored because FileOutputStream
                                                    // opens an existing file too, truncating it.
                                                    PDFPath.createNewFile();

                                                    ((Activity) context).runOnUiThread(new Runnable() {
                                                        // This click already runs on the UI thread, so
                                                        // runOnUiThread executes this block immediately
                                                        // rather than queueing it.
                                                        public void run() {
                                                            // The "Batalkan" button is added before show.
                                                            // Pressing a dialog button closes the progress
                                                            // dialog, which is why the "Tidak" answer shows it
                                                            // again.
                                                            mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Batalkan", new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    Log.v("log_pdf", "Batalkan clicked");
                                                                    Log.v("log_pdf", "PDFPath.exists()");

                                                                    // A non-cancelable confirmation, so it must be
                                                                    // answered with "Ya" or "Tidak" before the user can
                                                                    // continue.
                                                                    new AlertDialog.Builder(context)
                                                                            .setTitle("Batalkan Muat Turun")
                                                                            .setMessage("Anda pasti mahu membatalkan muat turun ?")
                                                                            .setIcon(android.R.drawable.ic_dialog_alert)
                                                                            .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                                                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                                                    // The transfer loop reads this flag and stops at the
                                                                                    // next read. It also stops the viewer from opening.
                                                                                    canceldownload = true;
                                                                                    dialog.dismiss();
                                                                                    // The partial file is removed by its path; a null
                                                                                    // path skips the delete.
                                                                                    if (strPDFPath != null) {
                                                                                        if (new File(strPDFPath).delete()) {
                                                                                            Log.v("log_pdf", "deleted");
                                                                                        } else {
                                                                                            Log.v("log_pdf", "NOT deleted");
                                                                                        }
                                                                                    }
                                                                                }
                                                                            })
                                                                            .setNegativeButton("Tidak",  new DialogInterface.OnClickListener() {
                                                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                                                    canceldownload = false;
                                                                                    // The button press closed the progress dialog, so it
                                                                                    // is shown again to resume visible progress while
                                                                                    // the transfer continues.
                                                                                    mProgressDialog.show();
                                                                                    Log.v("log_pdf", "lepas mProgressDialog.show");
                                                                                }
                                                                            })
                                                                            .setCancelable(false)
                                                                            .show()
                                                                            .setCanceledOnTouchOutside(false);
                                                                }
                                                            });

                                                            // First show of the transfer dialog. It stays
                                                            // indeterminate until the first progress value
                                                            // arrives.
                                                            mProgressDialog.show();
                                                            Log.v("log_pdf", "lepas mProgressDialog.show");

                                                            // The transfer needs its own thread because this
                                                            // code runs on the UI thread, and doInBackground
                                                            // already returned once it posted the confirmation
                                                            // dialog.
                                                            new Thread(){
                                                                @Override
                                                                public void run() {
                                                                    // Holds the CPU for the transfer. The matching
                                                                    // release is in finally, apart from the probe's lock
                                                                    // that onPostExecute already released.
                                                                    mWakeLock.acquire();
                                                                    HttpURLConnection httpConn = null;
                                                                    InputStream is = null;
                                                                    FileOutputStream fos = null;
                                                                    try {
                                                                        Log.v("log_pdf", "start try" +fileUrl);
                                                                        URL modulURL = new URL(fileUrl);
                                                                        // Casting to HttpURLConnection accepts both http and
                                                                        // https connections, unlike the probe's
                                                                        // HttpsURLConnection cast.
                                                                        httpConn = (HttpURLConnection) modulURL.openConnection();
                                                                        httpConn.connect();
                                                                        is = httpConn.getInputStream();
                                                                        // Opening the stream truncates the file created
                                                                        // above.
                                                                        fos = new FileOutputStream(PDFPath);

                                                                        // getContentLength returns -1 when the server sends
                                                                        // no length or the length exceeds Integer.MAX_VALUE.
                                                                        // In that case no progress is published and the
                                                                        // dialog stays indeterminate.
                                                                        int totalSize = httpConn.getContentLength();
                                                                        Log.v("log_pdf", "totalSize = " + totalSize);
                                                                        long total = 0;
                                                                        int count;
                                                                        byte[] bufferByte = new byte[MEGABYTE];
                                                                        // The flag is checked before each read, so a cancel
                                                                        // takes effect after at most one more buffer. read
                                                                        // returns -1 at end of stream, which ends the loop.
                                                                        while (!canceldownload && (count = is.read(bufferByte)) > 0) {

                                                                            // total is a long, so total * 100 cannot overflow
                                                                            // for large files. For example, 1,048,576 bytes of a
                                                                            // 4,000,000-byte file gives 104,857,600 / 4,000,000
                                                                            // = 26 percent after integer division.
                                                                            // publishProgress hands that value to
                                                                            // onProgressUpdate on the main thread.
                                                                            total += count;
                                                                            // publishing the progress....
                                                                            if (totalSize > 0) // only if total length is known
                                                                                publishProgress((int) (total * 100 / totalSize));

                                                                            // Each chunk is written with its own byte count,
                                                                            // because the last read usually fills only part of
                                                                            // the 1 MiB buffer.
                                                                            fos.write(bufferByte, 0, count);
                                                                        }
                                                                        // Explicit close on success. The second close in
                                                                        // finally covers the exception paths and has no
                                                                        // effect on an already closed FileOutputStream.
                                                                        fos.close();
                                                                        Log.v("log_pdf", "end try");

                                                                    } catch (FileNotFoundException e) {
                                                                        // FileNotFoundException and MalformedURLException
                                                                        // are subclasses of IOException, so they must be
                                                                        // caught first. These two paths only log and leave
                                                                        // the file in place.
                                                                        e.printStackTrace();
                                                                        Log.v("log_pdf", "FileNotFoundException = " + e);

                                                                    } catch (MalformedURLException e) {
                                                                        e.printStackTrace();
                                                                        Log.v("log_pdf", "MalformedURLException = " + e);

                                                                    } catch (IOException e) {
                                                                        e.printStackTrace();
                                                                        Log.v("log_pdf", "IOException = " + e);

                                                                        // An I/O failure mid-transfer removes the partial
                                                                        // file, so modulfunction finds it absent next time
                                                                        // and starts a new download.
                                                                        if (new File(strPDFPath).delete()) {
                                                                            Log.v("log_pdf", "deleted");
                                                                        } else {
                                                                            Log.v("log_pdf", "NOT deleted");
                                                                        }
                                                                        ((Activity) context).runOnUiThread(new Runnable() {
                                                                            // The toast is posted to the UI thread because this
                                                                            // code runs on the transfer thread.
                                                                            public void run() {
                                                                                Toast.makeText(context, "PDF tidak boleh dibuka.", Toast.LENGTH_LONG).show();
                                                                            }
                                                                        });
                                                                        Log.v("log_pdf", "IOException");
                                                                    } finally {
                                                                        // Runs on every exit from the try, so the stream,
                                                                        // file and connection are closed and the wake lock
                                                                        // is released even after an exception.
                                                                        closeQuietly(is);
                                                                        closeQuietly(fos);
                                                                        if (httpConn != null) {
                                                                            httpConn.disconnect();
                                                                        }
                                                                        mWakeLock.release();
                                                                    }
                                                                    // Closes the transfer dialog whether the loop
                                                                    // finished, was cancelled or failed.
                                                                    mProgressDialog.dismiss();

                                                                    // type picks what follows the transfer. "pdf" opens
                                                                    // a viewer unless cancelled or empty and then broadcasts a
                                                                    // page refresh. "image" opens ViewImageActivity with
                                                                    // a FileProvider URI.
                                                                    if (type.equals("pdf")) {
                                                                        // Re-reads the file by strPDFPath, so the size check
                                                                        // sees what the loop wrote, or nothing if a cancel
                                                                        // or failure deleted it.
                                                                        File file = new File(strPDFPath);
                                                                        Intent intent = new Intent();
                                                                        intent.setAction(Intent.ACTION_VIEW);
                                                                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                                                                        // A cancel or an empty result skips the viewer and
                                                                        // clears the flag instead.
                                                                        if (!canceldownload && file.length() > 0) {
                                                                            intent.setDataAndType(FileProvider.getUriForFile(context, "com.norrera.appjemaah", file), "application/pdf");
                                                                            try {
                                                                                // Unlike in modulfunction, a missing PDF app here
                                                                                // only logs.
                                                                                context.startActivity(intent);
                                                                            } catch (ActivityNotFoundException e) {
                                                                                Log.v("log_pdf", "ActivityNotFoundException = " + e);
                                                                            }
                                                                        } else {
                                                                            canceldownload = false;
                                                                        }
                                                                        // Sent after every "pdf" outcome, success or not, on
                                                                        // the same action string that carries
                                                                        // cancelDownload.
                                                                        Intent intentrefreshpage = new Intent("com.norrera.appjemaah.downloadservices");
                                                                        intentrefreshpage.putExtra("type", "refreshpageafterdownload");
                                                                        context.sendBroadcast(intentrefreshpage);

                                                                    } else if (type.equals("image")) {
                                                                        // For "image", strPDFPath names the image file. It
                                                                        // is turned into a content URI and passed to
                                                                        // ViewImageActivity as the "image" string extra.
                                                                        File file = new File(strPDFPath);
                                                                        Uri uri = FileProvider.getUriForFile(context, "com.norrera.appjemaah", file);

                                                                        Log.v("log_pdf", "lepas mProgressDialog " + uri);
                                                                        Intent intent1 = new Intent(context, ViewImageActivity.class);
                                                                        intent1.putExtra("image", uri.toString());
                                                                        context.startActivity(intent1);

                                                                    }
                                                                }
                                                            }.start();
                                                        }
                                                    });

                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                    Log.v("log_pdf", "IOException = " + e);
                                                }
                                            } else {
                                                Log.v("log_pdf", "fail");
                                            }
                                            break;

                                        // "Batal" declines the download and sends cancelDownload
                                        // on the app's download action. No folder or file has been
                                        // created at this point.
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            //No button clicked
                                            Log.v("log_pdf", "cancelDownload");
                                            Intent intent = new Intent("com.norrera.appjemaah.downloadservices");
                                            intent.putExtra("type", "cancelDownload");
                                            context.sendBroadcast(intent);
                                            break;
                                    }
                                }
                            };

                            // Formats the size to two decimals for the prompt: 5.24288 becomes
                            // "5.24", and 5.0 shows as "5.00".
                            DecimalFormat df = new DecimalFormat("0.00");
                            df.setMaximumFractionDigits(2);
                            String formattedNumber = df.format(downloadFileMB);

                            // Styled with MyAlertDialogStyle. The size shown is the probe result
                            // in decimal megabytes.
                            new AlertDialog.Builder(context, R.style.MyAlertDialogStyle).setTitle("Muat Turun")
                                    .setMessage("Saiz fail " + formattedNumber + "MB. Gunakan wifi untuk menjimatkan kuota data internet anda. Muat turun sekarang ?")
                                    .setPositiveButton("Teruskan", dialogClickListener)
                                    .setNegativeButton("Batal", dialogClickListener)
                                    .setInverseBackgroundForced(true)
                                    .show();
                        }
                    });
                } else {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        public void run() {
                            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            };
                            // Shown when the free-space figure is not larger than the file size.
                            // The OK listener does nothing beyond closing the dialog.
                            new AlertDialog.Builder(context).setTitle("Muat Turun Gagal").setMessage("Maaf, baki memori tidak mencukupi untuk muat turun kandungan.")
                                    .setNeutralButton("OK", dialogClickListener)
                                    .show();
                        }
                    });
                }
            }

            // onPostExecute ignores this result and only releases the wake lock.
            return null;

        }

        /**
         * Closes a stream if present. A failing close is logged and swallowed, so finally can go
         * on to disconnect and release the lock.
         */
        private static void closeQuietly(Closeable c) {
            if (c != null) {
                try {
                    c.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Runs on the UI thread before doInBackground, so the lock is held for the whole size
         * probe.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // take CPU lock to prevent CPU from going off if the user
            // presses the power button during download
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // The lock tag is this nested class's name.
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
            mWakeLock.acquire();
        }

        /**
         * The first update switches the dialog from indeterminate to a 0–100 bar. progress[0] is
         * the percentage computed in the transfer loop.
         */
        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setMax(100);
            mProgressDialog.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            // This runs as soon as doInBackground returns, which is after the confirmation dialog
            // is posted. The wake lock taken here therefore covers the size probe; the transfer
            // thread takes it again for the transfer.
            mWakeLock.release();
        }
    }


}
