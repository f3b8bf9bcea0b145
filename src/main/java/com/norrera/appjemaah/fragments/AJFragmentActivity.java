/*
 * Shows a list of activity steps built from saved preferences and local database records, lets the
 * user refresh it through a background service, and downloads a schedule PDF on request.
 * onCreateView puts the context, empty-state container and RecyclerView in static fields. refresh
 * then calls the static addItem, which clears the shared static activityList and refills it from
 * the jnsjemaah_kod and KT codes in MainApplication.pref, and a new ActivityAdapter is attached. A
 * BroadcastReceiver registered in onStart reacts to a "type" extra by stopping the spinner,
 * rebuilding the list or toggling the empty view. The PDF path goes from the permission check, to
 * a cancellable progress dialog, to AJBimbinganAdapter.modulfunction.
 */
package com.norrera.appjemaah.fragments;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norrera.appjemaah.AJConstants;
import com.norrera.appjemaah.MainApplication;
import com.norrera.appjemaah.R;
import com.norrera.appjemaah.activity.AJTetapanActivity;
import com.norrera.appjemaah.adapter.AJBimbinganAdapter;
import com.norrera.appjemaah.adapter.ActivityAdapter;
import com.norrera.appjemaah.database.AJDao;
import com.norrera.appjemaah.models.AJBimbingan;
import com.norrera.appjemaah.models.AJPlanKhemah;
import com.norrera.appjemaah.models.AJSoy;
import com.norrera.appjemaah.models.AjHjPenerbangan;
import com.norrera.appjemaah.services.AJDownloadService;
import com.norrera.database.DatabaseManager;
import com.norrera.database.QueryExecutor;

import java.io.File;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.io.FilenameUtils;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class AJFragmentActivity extends Fragment implements AJConstants.DownloadPdfListener{

    /**
     * Static so the static addItem and swastaActivity can reach them; they hold the views of the
     * most recently created instance, so onCreateView must run before addItem is called.
     */
    public static Context ctx;
    public static LinearLayout containerempty;
    public static RecyclerView rv;
    private RecyclerView.Adapter mAdapter;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    /**
     * Shared formatters for other code to use. The default-locale ones format with the device
     * locale, and stf uses the 12-hour "hh" where timeFormat uses the 24-hour "HH".
     */
    public static Calendar calendar = Calendar.getInstance();
    public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
    public static SimpleDateFormat dateTimePenerbangan = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
    public static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    public static SimpleDateFormat stf = new SimpleDateFormat("hh:mm");
    public static Date currentDateTime;
    public static String todayDateString;
    private Boolean isLoading = false;
    private ProgressDialog progress;
    /**
     * One list shared by every instance of this fragment; addItem clears and refills it in place,
     * and each ActivityAdapter built here is given this same list.
     */
    public static ArrayList<AJSoy> activityList = new ArrayList<>();
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Short zone name such as "MYT" or "GMT", filled in onCreateView from the device's default
     * zone.
     */
    public static String timezone;
    private ImageView image;
    /**
     * Set to this fragment in onCreateView and handed to each ActivityAdapter, so the adapter
     * holds this fragment as its DownloadPdfListener and the downloadPdf below serves as the
     * callback.
     */
    AJConstants.DownloadPdfListener listener;

    /**
     * Stores both strings in the argument Bundle rather than in fields, so they come back through
     * onCreate after the system recreates the fragment.
     */
    public static AJFragmentActivity newInstance(String param1, String param2) {
        AJFragmentActivity fragment = new AJFragmentActivity();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    public AJFragmentActivity() {
        // Required empty public constructor
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // The layout must supply the ids image, container, recyclerview and swipeRefreshLayout;
        // findViewById returns null for a missing id and the later calls would throw.
        View v = inflater.inflate(R.layout.fragment_a_j_activity, container, false);

        ctx = getActivity();
        // Writes backfragment as false whenever this view is built; apply stores it
        // asynchronously.
        SharedPreferences.Editor editor = MainApplication.pref.edit();
        editor.putBoolean("backfragment", false);
        editor.apply();
        // Without this, onCreateOptionsMenu below is never called and the settings item does not
        // appear.
        setHasOptionsMenu(true);
        listener = this;
        image = v.findViewById(R.id.image);
        containerempty = v.findViewById(R.id.container);
        currentDateTime = new Date();
        todayDateString = dateTimeFormat.format(currentDateTime);
        // The Calendar's zone does not carry over into the Date it returns, so the "z" formatter
        // prints the device's default zone, not GMT.
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault());
        Date currentLocalTime = cal.getTime();
        SimpleDateFormat date = new SimpleDateFormat("z", Locale.getDefault());
        timezone = date.format(currentLocalTime);
        rv = v.findViewById(R.id.recyclerview);

        Log.d("activityList", activityList.size() + "");
        rv.setLayoutManager(new LinearLayoutManager(ctx));
        mAdapter = new ActivityAdapter(ctx, activityList, getActivity(), listener);
        // Cache as many row views as there are items, so rows are kept rather than rebound while
        // scrolling; at this point the size is whatever the shared list held before.
        rv.setItemViewCacheSize(activityList.size());
        rv.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        mSwipeRefreshLayout = v.findViewById(R.id.swipeRefreshLayout);
        // A pull asks AJDownloadService to do "loadSoy". The spinner keeps turning until the
        // receiver below gets nointernet or refreshsoy on the service's broadcast action.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.d("mSwipeRefreshLayout", "bile tarik masuk sini");
                Intent intent = new Intent(ctx, AJDownloadService.class);
                intent.putExtra("type", "loadSoy");
                ctx.startService(intent);
            }
        });
        // Turned on and then switched off again at the end of refresh, which runs straight after
        // on the same thread.
        mSwipeRefreshLayout.setRefreshing(true);
        refresh(false);


        return v;
    }

    private Menu mOptionsMenu;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Log.v("logSearch", "onCreateOptionsMenu");
        // Kept so other code can reach the inflated menu items; super is called before this
        // fragment's own menu is added.
        mOptionsMenu = menu;
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.aj_menu_activity_tetapan, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        Log.v("logSearch", "onOptionsItemSelected");
        // Only the settings item is handled here; any other id goes to the default handling, which
        // returns false so the activity can try it.
        switch (item.getItemId()) {
            case R.id.aj_menu_tetapan:
                Log.v("logSearch", "aj_menu_tetapan");
                final Intent intentTetapan = new Intent(ctx, AJTetapanActivity.class);
                startActivity(intentTetapan);
                return true;
            default:
                Log.v("logSearch", "default");
                return super.onOptionsItemSelected(item);
        }
    }



    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart but unregistered only in onDestroy, so the receiver stays active
        // while the fragment is stopped.
        ctx.registerReceiver(receiver, new IntentFilter("com.norrera.appjemaah.downloadservices"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered;
        // the empty catch lets onDestroy finish in that case.
        try {
            if (receiver != null) {
                ctx.unregisterReceiver(receiver);
            }
        } catch (Exception e){ }
    }


    /**
     * Handles the "type" extra sent on the download-services action. Unknown types and a null type
     * are ignored.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver(){

        @Override
        public void onReceive(Context ctx, Intent intent) {
            String type = intent.getStringExtra("type");

            if(type != null) {
                if (type.equals("nointernet")) {
                    // No network: stop the spinner and leave the list as it is.
                    mSwipeRefreshLayout.setRefreshing(false);
                } else if(type.equals("refreshsoy")){
                    mSwipeRefreshLayout.setRefreshing(false);
                    // Fresh data arrived: rebuild the list from preferences and the database,
                    // which also shows or hides the empty view.
                    refresh(false);
                }else if(type.equals("emptysoy")){
                    Log.v("emptysoy", "emptysoy ");
                    containerempty.setVisibility(View.VISIBLE);
                    rv.setVisibility(View.GONE);
                }else if(type.equals("notemptysoy")){
                    Log.v("emptysoy", "notemptysoy ");
                    // Only hides the empty container; the RecyclerView's visibility is left as it
                    // was.
                    containerempty.setVisibility(View.GONE);
                }
            }


        }
    };
    /**
     * Rebuilds activityList from scratch. The list is filled only when jnsjemaah_kod (in any case)
     * is mu, mh or ln with a noKtMaktab that has no "SW", or when swastaActivity runs and finds a
     * flight record. Every other path shows the empty container and hides the list.
     */
    public static void addItem() {

        activityList.clear();
        Log.d("ajaktiviti", MainApplication.pref.getString("jnsjemaah_kod", ""));
        if (MainApplication.pref.getString("jnsjemaah_kod", "").toLowerCase().equals("mu") || MainApplication.pref.getString("jnsjemaah_kod", "").toLowerCase().equals("mh") || MainApplication.pref.getString("jnsjemaah_kod", "").toLowerCase().equals("ln")) {
            // noKtMaktab must be non-empty; a value containing "SW" is sent to swastaActivity
            // instead, and an empty value reaches the final else.
            if (MainApplication.pref.getString("noKtMaktab", "").length() > 0 && !MainApplication.pref.getString("noKtMaktab", "").contains("SW" )) {
                DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
                    @Override
                    public void run(SQLiteDatabase db) {

                        // Creating DAO Object
                        AJDao dao = new AJDao(db, ctx);
                        String ktMaktab = "";
                        String ktBalik = "";
                        // Only the first four characters are used for the lookup, so "KT12AB"
                        // becomes "KT12". A value of four characters or fewer is used whole.
                        if (MainApplication.pref.getString("noKtMaktab", "").length() > 4) {
                            ktMaktab = MainApplication.pref.getString("noKtMaktab", "").substring(0, 4);
                            Log.d("tesetsad", " asd substring" + ktMaktab);

                        } else {
                            ktMaktab = MainApplication.pref.getString("noKtMaktab", "");
                        }
                        if (MainApplication.pref.getString("ktBalik", "").length() > 4) {
                            ktBalik = MainApplication.pref.getString("ktBalik", "").substring(0, 4);
                        } else {
                            ktBalik = MainApplication.pref.getString("ktBalik", "");
                        }
                        // Creating the objects
                        AJSoy soyMaktab = dao.getDefaultData(ktMaktab.trim());
                        // Either lookup may return null, which cuts the list down to the first
                        // step in the branch below.
                        AJSoy soyBalik = dao.getDefaultData(ktBalik.trim());
                        Log.d("tesetsad", " asd null" + MainApplication.pref.getString("noKtMaktab", ""));
                        // The flight record is keyed by originalKT, not by the cut-down codes
                        // above, and the whole list depends on it.
                        AjHjPenerbangan hjPenerbangan = dao.getHjPenerbangan(MainApplication.pref.getString("originalKT", ""));
                        if (hjPenerbangan != null) {
                            Log.d("tesetsad", " asd null");
                            dao.getTempatLapor(hjPenerbangan.getKodLapanganTerbangPergiF1());
                        }
                        if (hjPenerbangan != null) {
                            // These three originalKT codes always give the empty view even when a
                            // flight record exists.
                            if ((MainApplication.pref.getString("originalKT", "")).equals("KT00")
                                    || (MainApplication.pref.getString("originalKT", "")).equals("KTOD")
                                    || (MainApplication.pref.getString("originalKT", "")).equals("KTKJ")) {
                                containerempty.setVisibility(View.VISIBLE);
                                rv.setVisibility(View.GONE);
                            } else if (soyMaktab == null || soyBalik == null) {
                                containerempty.setVisibility(View.GONE);
                                // A transit code longer than four characters selects the transit
                                // label for the first step; otherwise the plain label is used.
                                if (MainApplication.pref.getString("noKtMaktabtransit", "").length() > 4) {
                                    activityList.add(new AJSoy("lapor diri fasa1 transit", 0));
                                    Log.d("tesetsad", " asd2");
                                } else {
                                    activityList.add(new AJSoy("lapor diri fasa1", 0));
                                }
                            } else {
                                containerempty.setVisibility(View.GONE);
                                Log.d("tesetsad", " asd1");
                                if (MainApplication.pref.getString("noKtMaktabtransit", "").length() > 4) {
                                    activityList.add(new AJSoy("lapor diri fasa1 transit", 0));
                                } else {
                                    activityList.add(new AJSoy("lapor diri fasa1", 0));
                                }

                                // The integer passed with each label counts up from 0 in list
                                // order; a full list has nine entries, indexed 0 to 8.
                                activityList.add(new AJSoy("madinah", 1));
                                activityList.add(new AJSoy("bas ke mekah", 2));
                                activityList.add(new AJSoy("makkah", 3));
                                activityList.add(new AJSoy("cci", 4));
                                activityList.add(new AJSoy("tawaf wada'", 5));
                                activityList.add(new AJSoy("naik bas", 6));
                                activityList.add(new AJSoy("bas bertolak", 7));

                                activityList.add(new AJSoy("lapor diri fasa2", 8));

                            }
                        } else {
                            containerempty.setVisibility(View.VISIBLE);
                            rv.setVisibility(View.GONE);
                        }
                    }
                });
            } else if (MainApplication.pref.getString("noKtMaktab", "").contains("SW" )) {
                swastaActivity();
            } else {
                containerempty.setVisibility(View.VISIBLE);
                rv.setVisibility(View.GONE);
            }
        } else if(MainApplication.pref.getString("noMaktabKt", "").length() > 0){
            Log.d("activitytest", "masuk SW");
            swastaActivity();
        } else {
            containerempty.setVisibility(View.VISIBLE);
            rv.setVisibility(View.GONE);
        }
    }

    /**
     * Adds exactly two steps when a flight record exists for noMaktabKt, and shows the empty view
     * otherwise. It does not clear the list itself and relies on addItem having cleared it first.
     */
    private static void swastaActivity() {
        //SWASTA
        DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
            @Override
            public void run(SQLiteDatabase db) {
                // Creating DAO Object
                AJDao dao = new AJDao(db, ctx);

                // Keyed by noMaktabKt even when called from the "SW" branch of addItem, which
                // checked noKtMaktab.
                AjHjPenerbangan hjPenerbangan = dao.getHjPenerbangan(MainApplication.pref.getString("noMaktabKt", ""));
                Log.d("activitytest", "masuk SW2 "+ MainApplication.pref.getString("noMaktabKt", ""));

                if (hjPenerbangan != null) {
                    Log.d("activitytest", "masuk SW2");
                    activityList.add(new AJSoy("lapor diri fasa1", 0));
                    activityList.add(new AJSoy("lapor diri fasa2", 1));
                } else {
                    Log.v("emptysoy", "emptysoy ");
                    containerempty.setVisibility(View.VISIBLE);
                    rv.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * After addItem returns, an empty activityList shows the empty container; otherwise a new
     * adapter over the same shared list replaces the old one and the list is shown. The spinner is
     * always stopped at the end.
     */
    private void refresh(Boolean fromBroadcast) {
        addItem();
        if (activityList.size() == 0) {
            containerempty.setVisibility(View.VISIBLE);
            rv.setVisibility(View.GONE);
        } else {
            Log.d("mnxcv", "masdk1");
            mAdapter = new ActivityAdapter(ctx, activityList, getActivity(), listener);



            // Called on the new adapter before setAdapter. The adapter's first layout on
            // setAdapter binds the rows either way.
            mAdapter.notifyDataSetChanged();
            rv.setVisibility(View.VISIBLE);
            rv.setItemViewCacheSize(activityList.size());
            rv.setAdapter(mAdapter);
        }

        mSwipeRefreshLayout.setRefreshing(false);
    }

    private LoadData task;
    /**
     * Background task that, unless fromBroadcast is true, waits one second, then rebuilds the list
     * the same way refresh does, on the UI thread, and stops the spinner in onPostExecute.
     */
    public class LoadData extends AsyncTask<Void, Void, Void> {
        private Context ctx;
        private Boolean fromBroadcast;

        public LoadData(Context ctx, Boolean fromBroadcast) {
            this.ctx = ctx;
            this.fromBroadcast = fromBroadcast;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The pause runs on the background thread, so the UI stays responsive while it waits.
            if (!fromBroadcast) {
                SystemClock.sleep(1000);
            }
            loadDataDb();


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            mSwipeRefreshLayout.setRefreshing(false);
        }

        private void loadDataDb() {

            // A detached fragment has no activity to post to, so the rebuild is skipped;
            // onPostExecute still stops the spinner.
            if (getActivity() == null){
                Log.v("logUtama", "getActivity () == null");
                return;
            }
            // addItem touches views, so the rebuild is posted to the UI thread instead of running
            // in doInBackground.
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    addItem();
                    if (activityList.size() == 0) {
                        containerempty.setVisibility(View.VISIBLE);
                        rv.setVisibility(View.GONE);
                    } else {
                        Log.d("mnxcv", "masdk1");
                        // A fresh layout manager is set on every rebuild, unlike refresh, which
                        // keeps the one from onCreateView.
                        rv.setLayoutManager(new LinearLayoutManager(ctx));
                        mAdapter = new ActivityAdapter(ctx, activityList, getActivity(), listener);

                        mAdapter.notifyDataSetChanged();
                        rv.setVisibility(View.VISIBLE);
                        rv.setItemViewCacheSize(activityList.size());
                        rv.invalidate();
                        rv.setAdapter(mAdapter);
                    }
                }
            });
        }
    }


    private AJBimbinganAdapter.DownloadFile downloadTask;
    public ProgressDialog mProgressDialog;

    /**
     * The callback required by AJConstants.DownloadPdfListener. Without the storage permission it
     * asks for it with request code 1, and onRequestPermissionsResult resumes the download; with
     * the permission granted it downloads the CCI schedule right away (null means no
     * AJPlanKhemah).
     */
    @Override
    public void downloadPdf() {
        //ceck runtime permission
        int permissionCheckW = ActivityCompat.checkSelfPermission(getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheckW != PackageManager.PERMISSION_GRANTED) {
            //Ask permission
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

        } else {
            downloadCCIJadual(null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only request code 1, the one used in downloadPdf, is handled.
        switch (requestCode) {
            case 1: {
                // Granted: go on with the same download that downloadPdf would have started.
                if (grantResults.length > 0 && (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    downloadCCIJadual(null);
                } else if (grantResults.length > 0 && !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                    new AlertDialog.Builder(ctx)
                            .setMessage("Kebenaran akses simpanan data diperlukan. Sila pergi ke 'App Info' -> 'Permission' -> 'Storage' dan tekan 'Allow' untuk akses")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                // The OK button has nothing extra to do; the dialog closes on
                                // click.
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }
            }
        }
    }
    private String strPDFPath;
    private File PDFPath = null;

    /**
     * Builds a non-cancelable progress dialog with a "Batalkan" button, then starts the download.
     * The dialog is not shown here; downloadPdf passes it on to AJBimbinganAdapter.modulfunction.
     */
    private void downloadCCIJadual(AJPlanKhemah plankhemah) {
        // allow network and disk access on the main thread
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        // Applies to the calling thread, which here is the UI thread, for the rest of the
        // process's use of that thread.
        StrictMode.setThreadPolicy(policy);
        mProgressDialog = new ProgressDialog(ctx);
        mProgressDialog.setMessage("Fail sedang dimuat turun.\nSila tunggu sebentar.");
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Batalkan", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                Log.v("log_pdf", "Batalkan clicked");

                // The confirmation appears only when PDFPath points to an existing file; otherwise
                // the button just closes the progress dialog.
                if (PDFPath != null && PDFPath.exists()) {
                    Log.v("log_pdf", "PDFPath.exists()");
                    new AlertDialog.Builder(ctx)
                            .setTitle("Batalkan Muat Turun")
                            .setMessage("Anda pasti mahu membatalkan muat turun ?")
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Cancels the task in downloadTask and then deletes the file
                                    // at strPDFPath; the result of the delete is only logged.
                                    downloadTask.cancel(true);
                                    File file = new File(strPDFPath);
                                    boolean deleted = file.delete();
                                    if (deleted) {
                                        Log.v("log_pdf", "deleted");
                                    } else {
                                        Log.v("log_pdf", "NOT deleted");
                                    }
                                }
                            })
                            .setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Pressing a dialog button closes the progress dialog, so
                                    // "Tidak" shows it again to keep waiting.
                                    mProgressDialog.show();
                                    Log.v("log_pdf", "lepas mProgressDialog.show");
                                }
                            })
                            .setCancelable(false)
                            .show().setCanceledOnTouchOutside(false);
                }

            }
        });
        downloadPdf(plankhemah);
    }

    /**
     * Builds an AJBimbingan describing the file: the AJPlanKhemah image URL when one is given,
     * otherwise the jadualcci preference URL. The version always comes from cciversion.
     */
    private void downloadPdf(AJPlanKhemah plankhemah) {
        try {
            AJBimbingan bimbingan = new AJBimbingan();
            URL url;
            if (plankhemah != null) {
                // A missing or malformed URL makes the URL constructor throw; the catch below
                // turns that, or any failure in modulfunction, into a "Tiada fail" toast.
                url = new URL(plankhemah.getImageUrl());
                bimbingan.setFile(plankhemah.getImageUrl());
            } else {
                url = new URL(MainApplication.pref.getString("jadualcci", ""));
                bimbingan.setFile(MainApplication.pref.getString("jadualcci", ""));
                bimbingan.setVersion(MainApplication.pref.getString("cciversion", ""));
            }
            Log.v("log_pdf", "file name: " + FilenameUtils.getBaseName(url.getPath()));
            FilenameUtils.getBaseName(url.getPath());
            // The title is the URL path's file name without folders or extension, so
            // ".../files/jadual.pdf" gives "jadual".
            bimbingan.setTitle(FilenameUtils.getBaseName(url.getPath()));
            bimbingan.setVersion(MainApplication.pref.getString("cciversion", ""));

            // Passes along this fragment's PDFPath, strPDFPath, progress, downloadTask,
            // downloadFileMB and mProgressDialog, with "pdf" as the last argument.
            AJBimbinganAdapter.modulfunction(bimbingan, PDFPath, strPDFPath, ctx, progress,downloadTask, downloadFileMB, mProgressDialog, "pdf");
        } catch (final Exception e) {
            e.printStackTrace();
            Toast.makeText(ctx, "Tiada fail untuk di muat turun.", Toast.LENGTH_SHORT).show();
        }
    }
    double downloadFileMB = 0.0;

    /**
     * Formats the current moment as wall-clock time in GMT+03, then parses that text back in the
     * device's default zone. The returned Date therefore reads as GMT+03 time when shown in the
     * local zone: at 09:00 UTC it shows 12:00:00.
     */
    public static Date getTimeArab() {
        DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
        TimeZone tz = TimeZone.getTimeZone("GMT+03");
        java.util.Calendar cal = java.util.Calendar.getInstance(tz);
        SimpleDateFormat arabFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        arabFormat.setTimeZone(tz);
        String java_date = arabFormat.format(cal.getTime());
        // Joda's parseDateTime uses the default zone because the formatter has no zone set.
        org.joda.time.DateTime dateTime = dateTimeFormatter.parseDateTime(java_date);
        return dateTime.toDate();
    }


    /**
     * Converts "yyyy-MM-dd HH:mm:ss" text to "dd/MM/yyyy HH:mm:ss", so "2000-01-31 08:05:00"
     * becomes "31/01/2000 08:05:00". Text that cannot be parsed returns null after the stack trace
     * is printed.
     */
    public static String parseDateToddMMyyyy(String time) {
        String inputPattern = "yyyy-MM-dd HH:mm:ss";
        String outputPattern = "dd/MM/yyyy HH:mm:ss";
        // New formatters on each call because SimpleDateFormat is not thread-safe; both use the
        // device's default zone, so the clock time is not shifted.
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }



}
