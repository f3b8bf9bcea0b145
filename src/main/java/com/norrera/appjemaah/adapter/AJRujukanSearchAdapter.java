/*
 * Lists AJBimbingan guidance items and opens each one on a tap. Video items start
 * AJActivityVideoBimbingan with the item's URL, and PDF items go through modulfunction.
 * modulfunction opens a copy already saved under "modul_kursushaji" on external storage, or else
 * starts a DownloadFile task. That task reads the file size from the server and then asks the user
 * to confirm, or reports a failure. After confirmation, a plain thread streams the file to disk,
 * feeds the shared static progress dialog and opens the result. The static currentDownload lets
 * that dialog's cancel button stop the transfer and delete the partial file.
 */
package com.norrera.appjemaah.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.norrera.appjemaah.Global;
import com.norrera.appjemaah.R;
import com.norrera.appjemaah.activity.AJActivityVideoBimbingan;
import com.norrera.appjemaah.models.AJBimbingan;
import com.norrera.appjemaah.models.AJRujukanCategory;
import com.norrera.appjemaah.viewholder.KHModul1ViewHolder;
import com.norrera.appjemaah.viewholder.KHModul2ViewHolder;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class AJRujukanSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder.
     */
    private final int MODUL1 = 0, MODUL2 = 1;
    /**
     * The field is static so the static modulfunction path and DownloadFile can reach it. Each
     * onCreateViewHolder call replaces it with a new dialog, so a download uses whichever dialog
     * is current at the moment of the tap.
     */
    public static ProgressDialog mProgressDialog;
    /**
     * Read buffer size for the transfer loop: 1,048,576 bytes per read call.
     */
    private static final int MEGABYTE = 1024 * 1024;
    private Context context;
    private Boolean allowed = false;
    ArrayList<AJRujukanCategory> modulListcat;
    private ArrayList<AJBimbingan> modulList;
    /**
     * Passed into each DownloadFile as its starting size. It stays 0 here, so if a server sends no
     * content-length header the task sees 0.0 and refuses the download.
     */
    double downloadFileMB = 0;
    private DownloadFile downloadTask;
    private String strPDFPath, filename;
    private File PDFPath = null;
    /**
     * Holds the most recently started DownloadFile so the progress dialog's cancel button can
     * reach it. A later download replaces it.
     */
    private static DownloadFile currentDownload;

    public AJRujukanSearchAdapter(Context context, ArrayList<AJBimbingan> modulList) {
        this.context = context;
        this.modulList = modulList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Replaces the calling thread's StrictMode policy with one that permits every kind of disk
        // and network access.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // Builds the shared download dialog here. It stays indeterminate until onProgressUpdate
        // first sets a 0–100 scale. Back and outside touches cannot dismiss it, so only its button
        // closes it.
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage("Fail sedang dimuat turun.\nSila tunggu sebentar.");
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);

        // A dialog closes itself when one of its buttons is pressed, which is why the "Tidak"
        // answer below shows it again. Cancelling is offered only when currentDownload exists and
        // its target file has already been created. Otherwise the press just closes the dialog.
        mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Batalkan", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.v("log_pdf", "Batalkan clicked");

                final DownloadFile task = currentDownload;
                if (task != null && new File(task.strPDFPath).exists()) {
                    Log.v("log_pdf", "PDFPath.exists()");

                    AlertDialog quit = new AlertDialog.Builder(context)
                            .setTitle("Batalkan Muat Turun")
                            .setMessage("Anda pasti mahu membatalkan muat turun ?")
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                    // cancel(true) marks the task as cancelled. The transfer
                                    // thread checks isCancelled before every read, so its loop
                                    // stops, downloaded stays false and the viewer is not opened.
                                    // The partial file is then deleted by its full path.
                                    task.cancel(true);

                                    File fdelete = new File(task.strPDFPath);

                                    if (fdelete.delete()) {
                                        Log.v("log_pdf", "deleted");
                                    } else {
                                        Log.v("log_pdf", "NOT deleted");
                                    }
                                }
                            })
                            .setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    mProgressDialog.show();
                                    Log.v("log_pdf", "lepas mProgressDialog.show");
                                }
                            })
                            .setCancelable(false).show();
                    quit.setCanceledOnTouchOutside(false);
                }
            }

        });

        Log.d("searcadpter",""+viewType);
        // default shares the MODUL1 branch, so any unexpected view type gets the modul1 layout.
        switch (viewType) {
            default:
            case MODUL1:
                View view = inflater.inflate(R.layout.viewholder_modul1, parent, false);
                viewHolder = new KHModul1ViewHolder(view);
                break;

            case MODUL2:
                View viewB = inflater.inflate(R.layout.viewholder_modul2, parent, false);
                viewHolder = new KHModul2ViewHolder(viewB);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final AJBimbingan modulModel = modulList.get(position);

        KHModul1ViewHolder vh1 = (KHModul1ViewHolder) holder;
        if (modulModel != null) {
            vh1.getTitle().setText(modulModel.getTitle());
            // The content is trimmed before it is parsed as HTML, so leading or trailing
            // whitespace in the stored text is not shown.
            vh1.getDescription().setText(Html.fromHtml(modulModel.getContent().trim()));
            vh1.getJeniskursus().setText(modulModel.getKursus());

            int black = context.getResources().getColor(R.color.black);
            int greencalm = context.getResources().getColor(R.color.appjemaah_calm_green);

            vh1.getDescription().setTextColor(black);
            vh1.getJeniskursus().setTextColor(black);

            // The book icon is the default. It is replaced below for the PDF and video file types,
            // so any other type keeps it.
            IconicsDrawable icon = new IconicsDrawable(context, FontAwesome.Icon.faw_book)
                    .color(greencalm)
                    .sizeDp(20);

            vh1.getImg().setImageDrawable(icon);

            getRandomColor(context, position);

            if (modulModel.getFiletype() == Global.FILE_PDF) {
                vh1.getImg().setImageDrawable(ContextCompat.getDrawable(context, R.drawable.pdf_52px));
            } else if (modulModel.getFiletype() == Global.FILE_VIDEO) {
                vh1.getImg().setImageDrawable(ContextCompat.getDrawable(context, R.drawable.video_48px));
            }


            vh1.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.v("log_pdf", "clicked: "+modulModel.getFiletype()+" "+modulModel.getTitle());
                    // PDF items go to modulfunction with the shared static dialog. Every other
                    // file type is treated as a video link, and an empty file string makes the tap
                    // do nothing.
                    if (modulModel.getFiletype() == Global.FILE_PDF) {


                        modulfunction(modulModel, PDFPath, strPDFPath, context, null, downloadTask, downloadFileMB, mProgressDialog);

                    } else {
                        if(modulModel.getFile().length()>0) {
                            Intent in = new Intent(context, AJActivityVideoBimbingan.class);
                            in.putExtra("weburl", modulModel.getFile());

                            context.startActivity(in);
                        }
                    }
                }
            });

        }
    }


    public static void modulfunction(final AJBimbingan modulModel, File PDFPath, String strPDFPath, final Context context, ProgressDialog mProgressDialog, DownloadFile downloadTask, double downloadFileMB, final ProgressDialog mProgressDialog2) {
        // The target path is "<external storage>/modul_kursushaji/<title> v<version>.pdf". For
        // example, title "Modul 1" with version 2 gives ".../modul_kursushaji/Modul 1 v2.pdf". The
        // same name is later handed to DownloadFile as fileUrl[1], so both places point at one
        // file.
        File file = new File(Environment.getExternalStorageDirectory() + "/modul_kursushaji/" + modulModel.getTitle() + " v" + modulModel.getVersion() + ".pdf");
        final String downloadPath = Environment.getExternalStorageDirectory() + "/modul_kursushaji/" + modulModel.getTitle() + " v" + modulModel.getVersion() + ".pdf";

        // A title containing path parts such as "../" can resolve outside the folder.
        // isInsideFolder compares canonical paths, and such items are refused with a failure toast
        // before anything is opened or downloaded.
        if (!isInsideFolder(new File(Environment.getExternalStorageDirectory(), "modul_kursushaji"), file)) {
            Log.v("log_pdf", "invalid file name");
            Toast.makeText(context, "Fail gagal di muat turun.", Toast.LENGTH_LONG).show();
            return;
        }

        if (file.exists()) {
            Log.v("log_pdf", "exists");
            Intent newIntent = new Intent();

            newIntent.setAction(Intent.ACTION_VIEW);
            newIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // Sends type "cancelDownload" to the downloadservices receiver before the saved copy
            // is opened.
            Intent canceldownload = new Intent("com.norrera.appjemaah.downloadservices");
            canceldownload.putExtra("type", "cancelDownload");
            context.sendBroadcast(canceldownload);

            // The viewer receives a content URI from the FileProvider with authority
            // "com.norrera.appjemaah", plus the read-grant flag set above, instead of a raw file
            // path.
            Uri uri = FileProvider.getUriForFile(context, "com.norrera.appjemaah", file);
            newIntent.setDataAndType(uri, "application/pdf");

            try {
                // An empty file, for example one left by createNewFile when a transfer wrote no
                // bytes, is deleted and the user is asked to download again. The next tap then
                // takes the download branch.
                if (file.length() > 0L) {
                    context.startActivity(newIntent);

                    Log.v("log_pdf", "try open pdf");
                } else {
                    File fdelete = new File(downloadPath);

                    if (fdelete.delete()) {
                        Log.v("log_pdf", "deleted");
                    } else {
                        Log.v("log_pdf", "NOT deleted");
                    }

                    Toast.makeText(context, "Sila muat turun fail semula.", Toast.LENGTH_LONG).show();
                }
            } catch (ActivityNotFoundException e) {

                // implementing onClick Listener on Buttons
                final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                // OK opens the store page of a PDF viewer app; "Tutup" only closes
                                // the dialog.
                                openPlayStore(context);

                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                };


                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // dialog box to display the error message and a button to download the app from playstore
                        AlertDialog ad = new AlertDialog.Builder(context)
                                .setMessage("Tiada aplikasi untuk membuka fail PDF. \nSila memuat turun di Google Play Store.")
                                .setPositiveButton("OK", listener)
                                .setNegativeButton("Tutup", listener)
                                .show();

                    }
                });

                // context must be an Activity here, because it is cast for runOnUiThread. Both the
                // dialog and this toast report the missing viewer.
                Toast.makeText(context, "Tiada aplikasi untuk membuka fail PDF", Toast.LENGTH_SHORT).show();
                // Log the exception
                Log.v("log_pdf", "ActivityNotFoundException = " + e);

            }

        } else {
            Log.v("log_pdf", "NOT exists");

            try {
                // This dialog is shown while DownloadFile asks the server for the file size.
                // doInBackground dismisses it once that request ends, before any confirm dialog
                // appears.
                final ProgressDialog progressDoalog;
                progressDoalog = new ProgressDialog(context);
                progressDoalog.setTitle("Mendapatkan Maklumat Data");
                progressDoalog.setMessage("Sila tunggu sebentar...");
                progressDoalog.setCancelable(false);
                progressDoalog.show();

                // The task receives the shared dialog as its transfer progress view and
                // downloadPath as the file to delete on cancel or failure. Storing the task in
                // currentDownload before execute lets the cancel button find it. execute passes
                // the URL as fileUrl[0] and the file name as fileUrl[1].
                downloadTask = new DownloadFile(context, progressDoalog, downloadFileMB, downloadPath, mProgressDialog2);
                currentDownload = downloadTask;
                Log.v("log_pdf", "lepas downloadTask");
                Log.v("log_pdf", "modulModel.getTitle() = " + modulModel.getTitle());
                downloadTask.execute(modulModel.getFile(),
                        modulModel.getTitle() + " v" + modulModel.getVersion() + ".pdf");
            } catch (Exception e) {
                e.printStackTrace();

            }


        }
    }

    /**
     * Appending the separator stops a sibling folder such as "modul_kursushaji2" from matching the
     * prefix. For example, the name "../x.pdf" under the folder resolves to a path one level up,
     * which lacks the prefix, so the result is false. If resolving a path throws, the file is
     * treated as outside the folder.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String folderPath = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(folderPath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Tries the market: scheme first, which a store app handles. If none is installed, it falls
     * back to the same listing over https. The package id is fixed to a PDF viewer, not this app.
     */
    private static void openPlayStore(Context context) {
        String appPackageName = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.google.android.apps.pdfviewer")));
        } catch (android.content.ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.google.android.apps.pdfviewer")));
        }
    }

    /**
     * Fills a modul2 holder with only the title, prefixed by "Name: ". A null entry leaves the
     * holder unchanged.
     */
    private void configureViewHolder2(KHModul2ViewHolder vh2, int position) {
        final AJBimbingan modulModel = modulList.get(position);

        if (modulModel != null) {
            vh2.getTitle().setText("Name: " + modulModel.getTitle());
        }
    }


    @Override
    public int getItemCount() {
        return modulList.size();
    }

    /**
     * Maps the item's type string: "modul1" to MODUL1, "modul2" to MODUL2, and anything else to
     * MODUL1. getType() must not return null, because equals is called on it.
     */
    @Override
    public int getItemViewType(int position) {

        if (modulList.get(position).getType().equals("modul1")) {
            return MODUL1;
        } else if (modulList.get(position).getType().equals("modul2")) {
            return MODUL2;
        } else
            return MODUL1;
    }


    /**
     * The parameters are the file URL and the file name inside modul_kursushaji. Progress values
     * are whole percentages. The String result is always null.
     */
    public static class DownloadFile extends AsyncTask<String, Integer, String> {


        private Context context;
        /**
         * Size-lookup dialog, dismissed in doInBackground once the size request ends.
         */
        private ProgressDialog progress;
        /**
         * Transfer dialog, shown when the user confirms and updated by onProgressUpdate.
         */
        private ProgressDialog mProgressDialog;
        private PowerManager.WakeLock mWakeLock;
        /**
         * Server-reported size in decimal megabytes. It keeps the constructor value when no
         * content-length header is read.
         */
        private double downloadFileMB;
        /**
         * Full target path, deleted after an IOException during the transfer and used to open the
         * finished file.
         */
        private String strPDFPath;


        public DownloadFile(Context context, ProgressDialog theProgress, double downloadFileMB, String strPDFPath, ProgressDialog mProgressDialog) {
            this.context = context;
            this.progress = theProgress;
            this.downloadFileMB = downloadFileMB;
            this.strPDFPath = strPDFPath;
            this.mProgressDialog = mProgressDialog;
        }

        @Override
        protected String doInBackground(String... fileUrl) {
            Log.v("log_pdf", "DownloadFile");

            URL url = null;
            URLConnection urlConnection = null;

// Get the external storage directory path
            String extStorageDirectory = Environment.getExternalStorageDirectory().getPath();

// Create a StatFs object with content path
            StatFs stat = new StatFs(extStorageDirectory);

// Get the block size in bytes
            long blockSize = stat.getBlockSize();

// Get the available block count
            long availableBlocks = stat.getAvailableBlocks();

// Convert the available block count to bytes
            double internalSizeAvailable = (double) availableBlocks * blockSize;
            // Free bytes are divided by 2^30 and multiplied by 1000, so 2 GiB free counts as 2000.
            // That figure is compared with downloadFileMB, which divides by 10^6: a 5,242,880-byte
            // file gives 5.24288, and 2000 > 5.24288 lets the download proceed.
            double internalMBAvailable = ((internalSizeAvailable / 1073741824) * 1000);
//            1073741824 is the value of exactly 1 gigabyte (GB) in bytes.

            try {
                // A malformed URL leaves url null. The null checks below then skip the size
                // request, so downloadFileMB keeps its starting value.
                url = new URL(fileUrl[0]);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }


            if (url != null) {
                try {
                    urlConnection = url.openConnection();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (urlConnection != null) {

                try {
                    // This first connection only reads the content-length header, and an HTTP
                    // connection is then disconnected. The body is fetched later by a second
                    // connection, after the user confirms. A missing header or a failed connect
                    // leaves downloadFileMB unchanged.
                    urlConnection.connect();

                    String contentlength = urlConnection.getHeaderField("content-length");
                    if (contentlength != null) {
                        downloadFileMB = Double.parseDouble(contentlength) / 1000000;
                    }

                } catch (IOException e) {
                    Log.v("log_pdf", "IOException");
                }

                if (urlConnection instanceof HttpURLConnection) {
                    ((HttpURLConnection) urlConnection).disconnect();
                }
            }

            Log.v("log_pdf", "internalMBAvailable = " + Double.toString(internalMBAvailable));

            progress.dismiss();
            Log.v("log_pdf", "downloadFileMB = " + Double.toString(downloadFileMB));


            // A size of 0.0 means no size was read in this adapter's flow, or the server reported
            // zero bytes. The user then gets a failure toast and no dialog. Because doInBackground
            // runs off the main thread, every dialog and toast here is posted through
            // runOnUiThread, which requires context to be an Activity.
            if (Double.toString(downloadFileMB).equalsIgnoreCase("0.0")) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "Fail gagal di muat turun.", Toast.LENGTH_LONG).show();
                        Log.v("log_pdf", "downloadFileMB error");
                    }
                });

            } else if (internalMBAvailable > downloadFileMB) {

                ((Activity) context).runOnUiThread(new Runnable() {
                    // Reached when free space exceeds the reported size. Nothing is written until
                    // the user picks "Teruskan" in the dialog built below.
                    @Override
                    public void run() {
                        // implementing onClick Listener on Buttons
                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        // Creates modul_kursushaji if it is missing. If the folder
                                        // neither exists nor can be created, the download stops
                                        // with only a log entry.
                                        final File file = new File(Environment.getExternalStorageDirectory() + File.separator + "modul_kursushaji");
                                        boolean isDirectoryCreated = file.exists();
                                        if (!isDirectoryCreated) {
                                            isDirectoryCreated = file.mkdirs();
                                        }
                                        if (isDirectoryCreated) {
                                            Log.v("log_pdf", "success");
                                            final File pdfPath = new File(file, fileUrl[1]);
                                            // The name from fileUrl[1] is checked again with the
                                            // same canonical-path rule as in modulfunction. A name
                                            // that escapes the folder ends the click with nothing
                                            // written.
                                            if (!isInsideFolder(file, pdfPath)) {
                                                Log.v("log_pdf", "invalid file name");
                                                break;
                                            }
                                            try {
                                                Log.v("log_pdf", "createNewFile & downloadFile");


                                                // Creating the empty file first is what arms the
                                                // progress dialog's cancel button, which acts only
                                                // when currentDownload's file exists. createNewFile
                                                // returns false if the file is already there, and
                                                // that does not stop the download.
                                                pdfPath.createNewFile();

                                                ((Activity) context).runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        mProgressDialog.show();
                                                        Log.v("log_pdf", "lepas mProgressDialog.show");

                                                        // The transfer runs on a plain thread started from
                                                        // the UI thread. It is tied to this task only
                                                        // through isCancelled, publishProgress and the wake
                                                        // lock.
                                                        Thread t = new Thread() {
                                                            public void run() {
                                                                HttpURLConnection c = null;
                                                                InputStream inputStream = null;
                                                                FileOutputStream fileOutputStream = null;
                                                                boolean downloaded = false;
                                                                // Acquired here and released in finally, so every
                                                                // way out of the transfer releases it exactly once.
                                                                mWakeLock.acquire();
                                                                try {
                                                                    Log.v("log_pdf", "start try");
                                                                    URL url = new URL(fileUrl[0]);

                                                                    c = (HttpURLConnection) url.openConnection();
                                                                    c.connect();

                                                                    inputStream = c.getInputStream();
                                                                    fileOutputStream = new FileOutputStream(pdfPath);

                                                                    // getContentLength returns -1 when the server sends
                                                                    // no length, so the check below skips progress
                                                                    // updates and the dialog stays indeterminate. For a
                                                                    // 12,000,000-byte file, after 3,000,000 bytes the
                                                                    // percentage is 300,000,000 / 12,000,000 = 25. The
                                                                    // multiplication is done in long, so large files do
                                                                    // not overflow.
                                                                    final long totalSize = c.getContentLength(); // total size of the file
                                                                    Log.v("log_pdf", "totalSize = " + totalSize);
                                                                    byte[] buffer = new byte[MEGABYTE];
                                                                    int bufferLength = 0;
                                                                    long total = 0;

                                                                    // Cancellation is checked before each read, and read
                                                                    // returns -1 at the end of the stream. The loop
                                                                    // therefore ends on cancel or when the whole body
                                                                    // has been read. publishProgress posts to the main
                                                                    // thread, and AsyncTask drops updates after cancel.
                                                                    while (!DownloadFile.this.isCancelled() && (bufferLength = inputStream.read(buffer)) > 0) {
                                                                        total += bufferLength;

                                                                        if (totalSize > 0) {
                                                                            long percentage = (total * 100) / totalSize;
                                                                            publishProgress((int) percentage);
                                                                        }

                                                                        fileOutputStream.write(buffer, 0, bufferLength);
                                                                    }

                                                                    fileOutputStream.close();
                                                                    // A cancelled transfer counts as not downloaded, so
                                                                    // the viewer is not opened below even though the
                                                                    // stream closed normally.
                                                                    downloaded = !DownloadFile.this.isCancelled();
                                                                    Log.v("log_pdf", "end try");

                                                                } catch (FileNotFoundException e) {
                                                                    e.printStackTrace();
                                                                    Log.v("log_pdf", "FileNotFoundException = " + e);
                                                                } catch (MalformedURLException e) {
                                                                    e.printStackTrace();
                                                                    Log.v("log_pdf", "MalformedURLException = " + e);
                                                                } catch (IOException e) {
                                                                    // Only an IOException deletes the partial file and
                                                                    // tells the user. FileNotFoundException and
                                                                    // MalformedURLException are subclasses caught
                                                                    // earlier, so they are only logged and the file
                                                                    // stays in place.
                                                                    e.printStackTrace();
                                                                    Log.v("log_pdf", "IOException = " + e);
                                                                    File fdelete = new File(strPDFPath);

                                                                    if (fdelete.delete()) {
                                                                        Log.v("log_pdf", "deleted");
                                                                    } else {
                                                                        Log.v("log_pdf", "NOT deleted");
                                                                    }

                                                                    // a toast needs the UI thread
                                                                    ((Activity) context).runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            Toast.makeText(context, "PDF tidak boleh dibuka.", Toast.LENGTH_LONG).show();
                                                                        }
                                                                    });
                                                                    Log.v("log_pdf", "IOException");
                                                                } finally {
                                                                    // Runs after success, failure and cancel alike. A
                                                                    // second close of fileOutputStream after a normal
                                                                    // finish has no effect.
                                                                    try {
                                                                        if (fileOutputStream != null) {
                                                                            fileOutputStream.close();
                                                                        }
                                                                        if (inputStream != null) {
                                                                            inputStream.close();
                                                                        }
                                                                    } catch (IOException e) {
                                                                        Log.v("log_pdf", "IOException = " + e);
                                                                    }
                                                                    if (c != null) {
                                                                        c.disconnect();
                                                                    }
                                                                    mWakeLock.release();
                                                                }
                                                                // The dialog is dismissed after every outcome,
                                                                // before the viewer is considered.
                                                                mProgressDialog.dismiss();


                                                                // In this flow, strPDFPath names the same file as
                                                                // pdfPath, since both are built from the title and
                                                                // version. The viewer gets it through the same
                                                                // FileProvider authority used in modulfunction.
                                                                File newFile = new File(strPDFPath);

                                                                Intent newIntent = new Intent();

                                                                newIntent.setAction(Intent.ACTION_VIEW);
                                                                newIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                                                                Uri uri = FileProvider.getUriForFile(context, "com.norrera.appjemaah", newFile);
                                                                newIntent.setDataAndType(uri, "application/pdf");

                                                                // Only a transfer that finished without cancel or
                                                                // exception opens the viewer. A missing viewer is
                                                                // reported with a toast on the UI thread.
                                                                if (downloaded) {
                                                                    try {
                                                                        context.startActivity(newIntent);
                                                                    } catch (ActivityNotFoundException e) {
                                                                        Log.v("log_pdf", "ActivityNotFoundException = " + e);
                                                                        ((Activity) context).runOnUiThread(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                Toast.makeText(context, "Tiada aplikasi untuk membuka fail PDF", Toast.LENGTH_SHORT).show();
                                                                            }
                                                                        });
                                                                    }
                                                                }

                                                                // The "refreshpageafterdownload" broadcast is sent
                                                                // after every outcome, including failure and cancel.
                                                                Intent refresh = new Intent("com.norrera.appjemaah.downloadservices");
                                                                refresh.putExtra("type", "refreshpageafterdownload");
                                                                context.sendBroadcast(refresh);

                                                                Log.v("log_pdf", "lepas mProgressDialog.dismiss");

                                                            }
                                                        };
                                                        t.start();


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

                                    case DialogInterface.BUTTON_NEGATIVE:
                                        // Choosing "Batal" writes nothing and sends the same
                                        // "cancelDownload" broadcast that modulfunction sends
                                        // before opening a saved copy.
                                        Log.v("log_pdf", "cancelDownload");
                                        Intent canceldownload = new Intent("com.norrera.appjemaah.downloadservices");
                                        canceldownload.putExtra("type", "cancelDownload");
                                        context.sendBroadcast(canceldownload);
                                        break;
                                }
                            }
                        };

                        // Shows the size with two decimals, so 5.24288 appears as "5.24MB" in the
                        // message.
                        DecimalFormat df = new DecimalFormat("0.00");
                        df.setMaximumFractionDigits(2);

                        String link2 = df.format(downloadFileMB);

                        AlertDialog quit = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle)
                                .setTitle("Muat Turun")
                                .setMessage("Saiz fail " + link2 + "MB. Gunakan wifi untuk menjimatkan kuota data internet anda. " +
                                        "Muat turun sekarang ?")
                                .setPositiveButton("Teruskan", listener)
                                .setNegativeButton("Batal", listener)
                                .setInverseBackgroundForced(true)
                                .show();

                    }
                });
            } else {
                ((Activity) context).runOnUiThread(new Runnable() {
                    // Reached when free space is not greater than the file size, including when
                    // the two are equal. Only an information dialog is shown, and its OK button
                    // just closes it.
                    @Override
                    public void run() {
                        // implementing onClick Listener on Buttons
                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        };

                        AlertDialog quit = new AlertDialog.Builder(context)
                                .setTitle("Muat Turun Gagal")
                                .setMessage("Maaf, baki memori tidak mencukupi untuk muat turun kandungan.")
                                .setNeutralButton("OK", listener)
                                .show();

                    }
                });
            }

            // Returns immediately after posting one of the three UI actions. onPostExecute ignores
            // the null result.
            return null;
        }

        /**
         * A partial wake lock keeps the CPU running with the screen off. It is tagged with this
         * class name. onPostExecute releases it after the size check, and the transfer thread
         * takes it again for the transfer.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // take CPU lock to prevent CPU from going off if the user
            // presses the power button during download
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    getClass().getName());
            mWakeLock.acquire();
        }

        /**
         * Runs on the main thread for each posted percentage. The first call switches the shared
         * dialog from indeterminate to a 0–100 bar.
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
            mWakeLock.release();
        }
    }

    /**
     * The fractional part of position/10 picks one of ten entries in R.array.grey_and_white, which
     * must therefore hold at least ten items. Position 23 gives 2.3 − 2 = 0.3, formatted as
     * "0.30", so index 3. Position 40 gives "0.00", so index 0. Formatting to two places absorbs
     * floating-point error such as 0.29999….
     */
    private static int getRandomColor(Context context, int position) {

        String positionstring = String.format("%.2f", ((double) position / 10) - (position / 10));

        int color = 0;

        switch (positionstring) {

            // Any string not listed, for example one written with a comma as the decimal mark,
            // falls back to index 0.
            default:
            case "0.00":
                color = 0;
                break;
            case "0.10":
                color = 1;
                break;
            case "0.20":
                color = 2;
                break;
            case "0.30":
                color = 3;
                break;
            case "0.40":
                color = 4;
                break;
            case "0.50":
                color = 5;
                break;
            case "0.60":
                color = 6;
                break;
            case "0.70":
                color = 7;
                break;
            case "0.80":
                color = 8;
                break;
            case "0.90":
                color = 9;
                break;
        }

        return context.getResources().getIntArray(R.array.grey_and_white)[color];
    }

}
