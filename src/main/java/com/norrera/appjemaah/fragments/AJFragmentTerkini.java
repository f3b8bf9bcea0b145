/*
 * Shows the newest announcement, news item, health note and haji-management note as four cards on
 * a swipe-to-refresh screen, reading them from the local SQLite database. onCreateView binds the
 * views, starts the download service and calls refresh, which runs one LoadData task at a time,
 * guarded by isLoading. The task reads visibility rows and the latest items on a background thread
 * and posts every view change back to the main thread through runOnUiThread. The item fields it
 * fills are later read by the card click listeners. Broadcasts from the download service stop the
 * spinner or trigger another refresh.
 */
package com.norrera.appjemaah.fragments;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.norrera.appjemaah.AJConstants;
import com.norrera.appjemaah.Global;
import com.norrera.appjemaah.MainApplication;
import com.norrera.appjemaah.R;
import com.norrera.appjemaah.activity.AJBeritaActivity;
import com.norrera.appjemaah.activity.AJBeritaListActivity;
import com.norrera.appjemaah.activity.AJInfoKesihatanActivity;
import com.norrera.appjemaah.activity.AJInfoKesihatanListActivity;
import com.norrera.appjemaah.activity.AJMainActivity;
import com.norrera.appjemaah.activity.AJPengumumanActivity;
import com.norrera.appjemaah.activity.AJPengumumanListActivity;
import com.norrera.appjemaah.activity.AJPengurusanHaji;
import com.norrera.appjemaah.activity.AJPengurusanHajiList;
import com.norrera.appjemaah.activity.AJTetapanActivity;
import com.norrera.appjemaah.database.AJDao;
import com.norrera.appjemaah.models.AJBerita;
import com.norrera.appjemaah.models.AJInfoKesihatan;
import com.norrera.appjemaah.models.AJPengumuman;
import com.norrera.appjemaah.models.AJPengurusanHajiModel;
import com.norrera.appjemaah.models.AJVisibilityControl;
import com.norrera.appjemaah.services.AJDownloadService;
import com.norrera.appjemaah.tools.Asyntasktool;
import com.norrera.database.DatabaseManager;
import com.norrera.database.QueryExecutor;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The cast in onCreateView and the static toolbar call both expect the host activity to be an
 * AJMainActivity; any other host makes the cast throw ClassCastException.
 */
public class AJFragmentTerkini extends Fragment {

    /**
     * The host activity, captured in onCreateView; it is used to start services and activities and
     * to register and unregister the receiver. LoadData keeps its own field with the same name.
     */
    private Context ctx;

    /**
     * Holds the menu given to onCreateOptionsMenu.
     */
    private Menu mOptionsMenu;

    /**
     * Static, so it is shared by every instance of this fragment; each onCreateView replaces it
     * with a new dialog bound to the current activity.
     */
    public static ProgressDialog progress;
    /**
     * Shown by the render runnable only when no card is both backed by an item and visible.
     */
    private RelativeLayout empty_view;

    /**
     * The latest item of each kind, written on the background thread by loadDataDb and read on the
     * main thread by the render runnable and the card click listeners. They stay null until a load
     * finishes, or when the database has no item of that kind, so a card tapped before then passes
     * a null extra.
     */
    private AJBerita berita;
    private AJInfoKesihatan kesihatan;
    private AJPengumuman pengumuman;
    private AJPengurusanHajiModel pengurusanHaji;

    /**
     * Starts null and is not assigned in this class.
     */
    public Date jadualDateTime = null;
    private Date currentDateTime;
    /**
     * Parses the database timestamps of all four item kinds; Locale.US keeps the parsed digits and
     * fields independent of the device language.
     */
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    /**
     * Uses the device default locale, unlike dateTimeFormat.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    /**
     * A single Calendar shared by every date block in the render runnable; each block calls
     * setTime before reading fields, so the blocks depend on running one after another on the main
     * thread.
     */
    private Calendar calendar = Calendar.getInstance();

    /**
     * Its spinner is turned on by the swipe gesture or the post runnable, and turned off by
     * onPostExecute or by the "nointernet" and "doneSyncInfo" broadcasts.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * These start at 0 and only become 1 when a visibility row says so. The empty-view test reads
     * the card views instead.
     */
    private int cvPengumumanStatus, cvBeritaStatus, cvKeshihatanStatus, cvPengurusanHajiStatus;
    private android.widget.TextView txtTajukPengumuman, txtIsiPengurusanHaji, txtDateTimePengurusanHaji, txtTajukPengurusanHaji, txtIsiPengumuman, txtIsiBerita, txtDateTimeKesihatan, txtDateTimePengumuman, txtDateTimeBerita, txtTajukBerita, txtSumberBerita, txtTajukKesihatan, txtIsiKesihatan, txtBottomPengumuman, txtBottomPengurusanHaji, txtBottomBerita, txtBottomKesihatan;
    private ImageView imgPengumuman, imgBeritaIcon, imgBerita, imgKesihatan, imgPengurusanHaji;
    private android.widget.RelativeLayout contentPengumuman, contentKesihatan, contentBerita, contentPegurusanHaji;
    private androidx.cardview.widget.CardView cvPengumuman, cvBerita, cvKeshihatan, cvPengurusanHaji;
    /**
     * True from the moment refresh starts a task until that task's onPostExecute; while it is
     * true, further refresh calls do nothing. It is only read and written on the main thread.
     */
    private Boolean isLoading = false;
    /**
     * The most recent LoadData. refresh cancels it before creating the next one, but by then
     * isLoading is false, so the old task has already reached onPostExecute.
     */
    private LoadData task;
    /**
     * Holds the value that dao.getBeritaSource returns for the latest news item's source; it is
     * loaded as the news icon image. It starts empty, so the icon falls back to the grey circle
     * until a lookup returns text.
     */
    String beritasource ="";


    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public AJFragmentTerkini() {

    }

    /**
     * Binds every view, starts the first load and wires the list and detail navigation. Calling
     * refresh before the remaining views are bound still works, because the task posts its view
     * changes to the main thread, and they cannot run until this method has returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.aj_fragment_info, container, false);

        ctx = getActivity();
        // Without this, the fragment's onCreateOptionsMenu and onOptionsItemSelected would not be
        // called.
        setHasOptionsMenu(true);

        // Each time the view is built, the "backfragment" preference is stored as false; apply
        // writes it asynchronously.
        SharedPreferences.Editor editor = MainApplication.pref.edit();
        editor.putBoolean("backfragment", false);
        editor.apply();

        // Removes the navigation icon from the activity's shared toolbar while this screen is
        // shown.
        AJMainActivity.toolbar.setNavigationIcon(null);


        progress = new ProgressDialog(ctx);

        empty_view = (RelativeLayout) rootView.findViewById(R.id.empty_view);
        cvBerita = (CardView) rootView.findViewById(R.id.cvBerita);
        cvPengumuman = (CardView) rootView.findViewById(R.id.cvPengumuman);
        cvPengurusanHaji = (CardView) rootView.findViewById(R.id.cvPengurusanHaji);
        imgPengurusanHaji = (ImageView) rootView.findViewById(R.id.imgPengurusanHaji);
        txtBottomPengurusanHaji = (TextView) rootView.findViewById(R.id.txtBottomPengurusanHaji);
        contentPegurusanHaji = (RelativeLayout) rootView.findViewById(R.id.contentPengurusanHaji);
        txtIsiPengurusanHaji = (TextView) rootView.findViewById(R.id.txtIsiPengurusanHaji);
        txtTajukPengurusanHaji = (TextView) rootView.findViewById(R.id.txtTajukPengurusanHaji);
        txtDateTimePengurusanHaji = (TextView) rootView.findViewById(R.id.txtDateTimePengurusanHaji);

        imgKesihatan = (ImageView) rootView.findViewById(R.id.imgKesihatan);
        txtDateTimeKesihatan = (TextView) rootView.findViewById(R.id.txtDateTimeKesihatan);
        txtTajukKesihatan = (TextView) rootView.findViewById(R.id.txtTajukKesihatan);
        txtIsiKesihatan = (TextView) rootView.findViewById(R.id.txtIsiKesihatan);
        txtBottomKesihatan = (TextView) rootView.findViewById(R.id.txtBottomKesihatan);
        cvKeshihatan = (CardView) rootView.findViewById(R.id.cvKeshihatan);
        contentKesihatan = (android.widget.RelativeLayout) rootView.findViewById(R.id.contentKesihatan);

        txtDateTimePengumuman = (TextView) rootView.findViewById(R.id.txtDateTimePengumuman);
        txtTajukPengumuman = (TextView) rootView.findViewById(R.id.txtTajukPengumuman);
        txtIsiPengumuman = (TextView) rootView.findViewById(R.id.txtIsiPengumuman);
        imgPengumuman = (ImageView) rootView.findViewById(R.id.imgPengumuman);

        txtSumberBerita = (TextView) rootView.findViewById(R.id.txtSumberBerita);
        txtDateTimeBerita = (TextView) rootView.findViewById(R.id.txtDateTimeBerita);
        txtTajukBerita = (TextView) rootView.findViewById(R.id.txtTajukBerita);
        txtIsiBerita = (TextView) rootView.findViewById(R.id.txtIsiBerita);
        imgBerita = (ImageView) rootView.findViewById(R.id.imgBerita);
        imgBeritaIcon = (ImageView) rootView.findViewById(R.id.imgBeritaIcon);
        // A snapshot of the time the view was created. The same calendar is later moved by
        // setTime, which does not change this Date.
        currentDateTime = calendar.getTime();

        Calendar gmtCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault());
        Date currentLocalTime = gmtCalendar.getTime();
        SimpleDateFormat date = new SimpleDateFormat("z", Locale.getDefault());


        mSwipeRefreshLayout = (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);

        // A user swipe first asks the download service to fetch the "loadTerkini" data, then
        // reloads straight from the database. Once the service broadcasts "refreshic",
        // "refreshberita" or "refreshpengumuman", the receiver reloads again with the new rows.
        mSwipeRefreshLayout.setOnRefreshListener(
                new androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        Log.d("mSwipeRefreshLayout", "bile tarik masuk sini");
                        Intent mservice = new Intent(ctx, AJDownloadService.class);
                        mservice.putExtra("type", "loadTerkini");
                        ctx.startService(mservice);
                        Log.v("loadingbugInfo", "Masuk -> onRefresh");
                        refresh(false);
                    }
                }
        );

        // Runs after the layout is attached. It turns the spinner on by hand, because
        // setRefreshing(true) does not fire onRefresh, so it repeats the service start itself. Its
        // refresh call usually does nothing: the refresh at the end of onCreateView has already
        // set isLoading, and that task sleeps for a second before it finishes.
        mSwipeRefreshLayout.post(
                new Runnable() {
                    @Override
                    public void run() {
                        Log.d("mSwipeRefreshLayout", "mSwipeRefreshLayout masuk sini");
                        mSwipeRefreshLayout.setRefreshing(true);
                        Intent mservice = new Intent(ctx, AJDownloadService.class);
                        mservice.putExtra("type", "loadTerkini");
                        ctx.startService(mservice);
                        refresh(false);
                    }
                }
        );

        refresh(false);

        AJMainActivity firstActivity = (AJMainActivity)getActivity();

        contentPengumuman = (RelativeLayout) rootView.findViewById(R.id.contentPengumuman);
        contentBerita = (RelativeLayout) rootView.findViewById(R.id.contentBerita);

        txtBottomPengumuman = (TextView) rootView.findViewById(R.id.txtBottomPengumuman);
        txtBottomBerita = (TextView) rootView.findViewById(R.id.txtBottomBerita);

        // Each "see all" link opens the matching list screen. FLAG_ACTIVITY_CLEAR_TOP brings an
        // existing instance of that activity forward and clears the activities above it, rather
        // than stacking a duplicate.
        txtBottomPengumuman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AJPengumumanListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        txtBottomBerita.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AJBeritaListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        txtBottomKesihatan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AJInfoKesihatanListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        txtBottomPengurusanHaji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AJPengurusanHajiList.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        // Each card body opens the detail screen with whatever item the last load stored in the
        // field. putExtra accepting the model means it is Serializable or Parcelable.
        contentPegurusanHaji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ctx, AJPengurusanHaji.class);
                i.putExtra("pengurusanhaji", pengurusanHaji);
                ctx.startActivity(i);
            }
        });

        contentPengumuman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ctx, AJPengumumanActivity.class);
                i.putExtra("pengumuman", pengumuman);
                ctx.startActivity(i);
            }
        });

        contentBerita.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ctx, AJBeritaActivity.class);
                i.putExtra("berita", berita);
                ctx.startActivity(i);
            }
        });

        contentKesihatan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ctx, AJInfoKesihatanActivity.class);
                i.putExtra("kesihatan", kesihatan);
                ctx.startActivity(i);
            }
        });


        return rootView;
    }


    /**
     * The only way a load starts. If a load is already running, the call is dropped rather than
     * queued, so a broadcast that arrives mid-load does not cause a second read. showMsg is handed
     * to LoadData, whose constructor does not keep it.
     */
    private void refresh(Boolean showMsg) {

        if (!isLoading) {

            isLoading = true;
            if (task != null) {
                Asyntasktool.cancel(task);
            }
            task = new LoadData(getActivity(), showMsg);
            Asyntasktool.execute(task);
        }
    }


    /**
     * Sleeps, then reads the database off the main thread, doing all view work through
     * runOnUiThread. onPostExecute runs on the main thread and ends the load cycle by clearing the
     * spinner and isLoading.
     */
    public class LoadData extends AsyncTask<Void, Void, Void> {

        /**
         * The activity given at construction. Inside the nested anonymous classes, ctx refers to
         * this field rather than the fragment's, so the DAO and Glide use it.
         */
        private Context ctx;

        public LoadData(Context context, Boolean showMsg) {
            ctx = context;
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Holds the background thread for one second before reading, so each load keeps the
            // spinner up for at least that long.
            SystemClock.sleep(1000);

            loadDataDb();

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Clearing isLoading here is what lets the next refresh call start a new task.
            mSwipeRefreshLayout.setRefreshing(false);
            isLoading = false;

        }

        /**
         * Runs inside DatabaseManager's executeQuery with the database it provides. It first
         * applies the visibility rows, then reads the four latest items and the news source, and
         * finally posts a single render runnable.
         */
        private void loadDataDb() {

            DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
                @Override
                public void run(SQLiteDatabase db) {


                    AJDao dao = new AJDao(db, ctx.getApplicationContext());
                    List<AJVisibilityControl> listVisibility = dao.getAllVisibilityControl();
                    // Only rows whose category equals "Info" (case ignored) are used. Each row
                    // posts its own runnable. Status "0" hides the card and "1" shows it; any
                    // other status, or a feature name outside the four known ones, leaves the card
                    // as it is. Runnables run in posting order, so a later row for the same
                    // feature overrides an earlier one.
                    for(final AJVisibilityControl vc : listVisibility) {
                        Log.v("logVisibility", "category = " + vc.getCategory());
                        if (vc.getCategory().equalsIgnoreCase("Info")) {
                            Log.v("logVisibility", "Features = " + vc.getFeatures());

                            final android.app.Activity activity = getActivity();
                            // getActivity returns null once the fragment is detached; the row is
                            // then skipped without touching views.
                            if (activity != null) {
                                Log.v("logUtama", "getActivity () != null");
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (vc.getFeatures().equalsIgnoreCase("Berita")) {
                                            if (vc.getStatus().equalsIgnoreCase("0")) {
                                                cvBerita.setVisibility(View.GONE);
                                                cvBeritaStatus = 0;

                                            } else if (vc.getStatus().equalsIgnoreCase("1")) {
                                                cvBerita.setVisibility(View.VISIBLE);
                                                cvBeritaStatus = 1;

                                            }
                                        } else if (vc.getFeatures().equalsIgnoreCase("Pengumuman")) {
                                            if (vc.getStatus().equalsIgnoreCase("0")) {
                                                cvPengumuman.setVisibility(View.GONE);
                                                cvPengumumanStatus = 0;

                                            } else if (vc.getStatus().equalsIgnoreCase("1")) {
                                                cvPengumuman.setVisibility(View.VISIBLE);
                                                cvPengumumanStatus = 1;

                                            }
                                        } else if (vc.getFeatures().equalsIgnoreCase("Info Kesihatan")) {
                                            if (vc.getStatus().equalsIgnoreCase("0")) {
                                                cvKeshihatan.setVisibility(View.GONE);
                                                cvKeshihatanStatus = 0;

                                            } else if (vc.getStatus().equalsIgnoreCase("1")) {
                                                cvKeshihatan.setVisibility(View.VISIBLE);
                                                cvKeshihatanStatus = 1;

                                            }
                                        } else if (vc.getFeatures().equalsIgnoreCase("Pengurusan Haji")) {
                                            if(vc.getStatus().equalsIgnoreCase("0")) {
                                                cvPengurusanHajiStatus = 0;
                                                cvPengurusanHaji.setVisibility(View.GONE);
                                            } else if(vc.getStatus().equalsIgnoreCase("1")) {
                                                cvPengurusanHajiStatus = 1;
                                                cvPengurusanHaji.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }

                    // These assignments happen on the background thread. The null checks below
                    // show that each getter may return null when no item of that kind exists.
                    pengumuman = dao.getLatestPengumuman();
                    pengurusanHaji = dao.getLatestPengurusanHaji();
                    kesihatan = dao.getLatestKesihatan();
                    berita = dao.getLatestBerita();

                    // The source lookup runs only when a news item exists; otherwise beritasource
                    // keeps the value from the previous load.
                    if(berita!=null) {
                        beritasource = dao.getBeritaSource(berita.getSource());
                    }

                    final android.app.Activity activity = getActivity();
                    // If the fragment has been detached by now, the fetched items are kept in the
                    // fields but nothing is drawn.
                    if (activity == null) return;
                    activity.runOnUiThread(new Runnable(){
                        public void run(){

                            // The empty view shows when no card stays visible: a card counts only
                            // if its item exists and the card is currently shown. The status
                            // runnables were posted to the main thread before this one, so they
                            // have already run by now.
                            if (
                                    (pengumuman == null || cvPengumuman.getVisibility() != View.VISIBLE) && (pengurusanHaji == null || cvPengurusanHaji.getVisibility() != View.VISIBLE) &&
                                            (kesihatan == null || cvKeshihatan.getVisibility() != View.VISIBLE) && (berita == null || cvBerita.getVisibility() != View.VISIBLE)
                            ) {
                                empty_view.setVisibility(View.VISIBLE);
                            } else {
                                empty_view.setVisibility(View.GONE);
                            }

                            // From API 24, jsoup first turns the contents into plain text, which
                            // then goes through Html.fromHtml in compact mode. On older versions
                            // the raw contents go through Global.htmltagreader before fromHtml.
                            if(pengumuman != null) {
                                // isi pengumuman
                                String content = "";
                                if(Build.VERSION.SDK_INT >= 24) {
                                    org.jsoup.nodes.Document doc = org.jsoup.Jsoup.parse( pengumuman.getContents() );
                                    content = doc.body().text();

                                    txtIsiPengumuman.setText( android.text.Html.fromHtml(content, android.text.Html.FROM_HTML_MODE_COMPACT));


                                } else {
                                    String label = Global.htmltagreader(pengumuman.getContents());
                                    txtIsiPengumuman.setText( android.text.Html.fromHtml(label) );
                                }

                                // tajuk pengumuman
                                txtTajukPengumuman.setText( android.text.Html.fromHtml(Global.htmltagreader(pengumuman.getTitle())) );

                                // The image view is shown and loaded by Glide only for a non-null,
                                // non-empty URL; otherwise it is removed from the layout, so the
                                // card has no blank image area.
                                if( pengumuman.getImage() != null && !pengumuman.getImage().equalsIgnoreCase("") ) {
                                    imgPengumuman.setVisibility(View.VISIBLE);
                                    Glide.with(ctx)
                                            .load(pengumuman.getImage())
                                            .into(imgPengumuman);
                                } else {
                                    imgPengumuman.setVisibility(View.GONE);
                                }


                                // date and time pengumuman
                                Log.v("logPengumumanAtFragment", "getEventdate = " + pengumuman.getEventdate());
                                // A ParseException leaves this null, and the date line then keeps
                                // its previous text.
                                Date pengumumanDateTime = null;
                                try {
                                    pengumumanDateTime = dateTimeFormat.parse(pengumuman.getEventdate());
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                // Uses the default locale. For an event time of 14:05:00 this
                                // gives "2:05 PM"; on locales that print "p.m." the replace calls
                                // below change it to "PM", so the suffix matches.
                                SimpleDateFormat sdf = new SimpleDateFormat("h:mm a");

                                Log.v("logPengumumanAtFragment", "pengumumanDateTime = " + pengumumanDateTime);


                                if (pengumumanDateTime != null) {
                                    calendar.setTime(pengumumanDateTime);
                                    String datestr = sdf.format(pengumumanDateTime);
                                    String dateStr = datestr.replace("a.m.", "AM")
                                            .replace("p.m.", "PM");
                                    // Shows the day of month, the short month name, the year, a
                                    // comma and the time. AJConstants.monthShort is indexed by the
                                    // zero-based Calendar.MONTH, so it needs an entry for each of
                                    // the twelve positions 0 to 11.
                                    txtDateTimePengumuman.setText(calendar.get(Calendar.DAY_OF_MONTH) + " " + AJConstants.monthShort[calendar.get(Calendar.MONTH)] + " " + calendar.get(Calendar.YEAR) + ", " + dateStr);
                                    Log.v("logPengumumanAtFragment", "txtDateTimePengumuman = " + calendar.get(Calendar.DAY_OF_MONTH) + " " + AJConstants.monthShort[calendar.get(Calendar.MONTH)] + " " + calendar.get(Calendar.YEAR) + ", " + dateStr);

                                }
                            } else {
                                // A missing item hides the card, even when its visibility row
                                // asked for it to be shown.
                                Log.v("ajFragmentInfo", "pengumuman NULL");
                                //kalau pengumuman NULL -> hide card view pengumuman
                                cvPengumuman.setVisibility(View.GONE);
                            }

                            if (berita != null) {
                                Log.v("logBugBerita", "berita.getImage ( ) = " + berita.getImage());
                                // The main news image is always loaded. The news icon is loaded
                                // only when the source lookup returned a non-empty value.
                                // Otherwise the icon is set to a grey circle.
                                if (berita.getImage() != null && !berita.getImage().equalsIgnoreCase("")) {
                                    Glide.with(ctx)
                                            .load(berita.getImage())
                                            .into(imgBerita);
                                } else {
                                    // With no news image URL, Picasso loads a fixed placeholder
                                    // picture instead, so this view never keeps an empty slot.
                                    Picasso.get()
                                            .load("http://assets.example/ajadmin/picture/berita/tiada_gambar_berita.png")
                                            .into(imgBerita);
                                }
                                if(beritasource != null && !beritasource.equalsIgnoreCase("")) {


                                    // The listener only logs the failed URL and each root cause.
                                    // Both callbacks return false, so Glide still carries out its
                                    // usual handling of the target, whether the load fails or
                                    // succeeds.
                                    Glide.with(ctx).load(beritasource).listener(new RequestListener() {
                                        @Override
                                        public boolean onLoadFailed(GlideException e, Object obj, com.bumptech.glide.request.target.Target target, boolean isFirstResource) {
                                            Log.e("glidelog", "Load failed " + beritasource, e);

                                            for (Throwable t : e.getRootCauses()) {
                                                Log.e("glidelog", "Caused by", t);
                                            }

                                            e.logRootCauses("glidelog");
                                            return false;
                                        }



                                        @Override
                                        public boolean onResourceReady(Object o, Object o1, Target target, DataSource dataSource, boolean b) {
                                            return false;
                                        }
                                    }).into(imgBeritaIcon);
                                } else {
                                    imgBeritaIcon.setImageResource(R.drawable.eh_circle_plain_grey);
                                }

                                // Unlike the announcement, the news contents are turned into plain
                                // text by jsoup on every API level; on older versions that text
                                // then goes through htmltagreader as well.
                                String content = org.jsoup.Jsoup.parse(berita.getContents()).body().text();
                                if(Build.VERSION.SDK_INT >= 24) {
                                    txtIsiBerita.setText(android.text.Html.fromHtml(content, android.text.Html.FROM_HTML_MODE_COMPACT));
                                } else {
                                    String label = Global.htmltagreader(content);
                                    txtIsiBerita.setText(android.text.Html.fromHtml(label));
                                }

                                // Title and source go through htmltagreader and then fromHtml, so
                                // markup in either field is rendered rather than shown as raw
                                // tags.
                                txtTajukBerita.setText(android.text.Html.fromHtml(Global.htmltagreader(berita.getTitle())));
                                txtSumberBerita.setText(android.text.Html.fromHtml(Global.htmltagreader(berita.getSource())));

                                Date beritaDateTime = null;
                                try {
                                    // The news date comes from newsdate. An unparsable value
                                    // leaves the previous date text in place.
                                    beritaDateTime = dateTimeFormat.parse(berita.getNewsdate());
                                } catch(ParseException e) {
                                    e.printStackTrace();
                                }

                                if (beritaDateTime != null) {
                                    calendar.setTime(beritaDateTime);
                                    SimpleDateFormat sdf = new SimpleDateFormat("h:mm a");
                                    String datestr = sdf.format(beritaDateTime);
                                    String dateStr = datestr.replace("a.m.", "AM")
                                            .replace("p.m.", "PM");
                                    txtDateTimeBerita.setText(calendar.get(Calendar.DAY_OF_MONTH) + " " + AJConstants.monthShort[calendar.get(Calendar.MONTH)] + " " + calendar.get(Calendar.YEAR) + ", " + dateStr);
                                }
                            } else {
                                // No news item means the card is hidden, whatever its visibility
                                // row says.
                                cvBerita.setVisibility(View.GONE);
                                Log.v("ajFragmentInfo", "berita NULL");
                            }


                            // Follows the announcement pattern: the image is shown only for a
                            // non-empty URL, the contents are reduced to plain text and the title
                            // is rendered as HTML.
                            if (kesihatan != null) {

                                if( kesihatan.getImage() != null && !kesihatan.getImage().equalsIgnoreCase("") ) {
                                    imgKesihatan.setVisibility(View.VISIBLE);
                                    Glide.with(ctx)
                                            .load(kesihatan.getImage())
                                            .into(imgKesihatan);
                                } else {
                                    imgKesihatan.setVisibility(View.GONE);
                                }


                                String content = org.jsoup.Jsoup.parse(kesihatan.getContents()).body().text();
                                if(Build.VERSION.SDK_INT >= 24) {
                                    txtIsiKesihatan.setText(android.text.Html.fromHtml(content, android.text.Html.FROM_HTML_MODE_COMPACT));
                                } else {
                                    String label = Global.htmltagreader(content);
                                    txtIsiKesihatan.setText(android.text.Html.fromHtml(label));
                                }

                                txtTajukKesihatan.setText(android.text.Html.fromHtml(Global.htmltagreader(kesihatan.getTitle())));

                                Date kesihatanDateTime = null;
                                try {
                                    // The health note is dated by creationdate rather than an
                                    // event date.
                                    kesihatanDateTime = dateTimeFormat.parse(kesihatan.getCreationdate());
                                } catch(ParseException e) {
                                    e.printStackTrace();
                                }

                                // The date view is made visible even when parsing fails; in that
                                // case it shows whatever text it already had.
                                txtDateTimeKesihatan.setVisibility(View.VISIBLE);

                                if (kesihatanDateTime != null) {
                                    calendar.setTime(kesihatanDateTime);
                                    SimpleDateFormat sdf = new SimpleDateFormat("h:mm a");
                                    String datestr = sdf.format(kesihatanDateTime);
                                    String dateStr = datestr.replace("a.m.", "AM")
                                            .replace("p.m.", "PM");
                                    txtDateTimeKesihatan.setText(calendar.get(Calendar.DAY_OF_MONTH) + " " + AJConstants.monthShort[calendar.get(Calendar.MONTH)] + " " + calendar.get(Calendar.YEAR) + ", " + dateStr);
                                }

                            } else {
                                // A null health note hides its card, even when its visibility row
                                // asked for it to be shown.
                                cvKeshihatan.setVisibility(View.GONE);

                                Log.v("logBugkesihatan", "logBugkesihatan NULL");

                                //kalau kesihatan NULL -> hide card view kesihatan
                            }



                            // Same steps as the health note: an optional image, plain-text
                            // contents, an HTML title, and the date taken from creationdate.
                            if (pengurusanHaji != null) {
                                if( pengurusanHaji.getImage() != null && !pengurusanHaji.getImage().equalsIgnoreCase("") ) {
                                    imgPengurusanHaji.setVisibility(View.VISIBLE);

                                    Log.v("pengurusanhaji", "logBugkesihatan x NULL" + pengurusanHaji.getImage());

                                    Glide.with(ctx)
                                            .load(pengurusanHaji.getImage())
                                            .into(imgPengurusanHaji);
                                } else {
                                    Log.v("pengurusanhaji", "logBugkesihatan NULL" + pengurusanHaji.getImage());

                                    imgPengurusanHaji.setVisibility(View.GONE);
                                }


                                String content = org.jsoup.Jsoup.parse(pengurusanHaji.getContents()).body().text();
                                if(Build.VERSION.SDK_INT >= 24) {
                                    txtIsiPengurusanHaji.setText(android.text.Html.fromHtml(content, android.text.Html.FROM_HTML_MODE_COMPACT));
                                } else {
                                    String label = Global.htmltagreader(content);
                                    txtIsiPengurusanHaji.setText(android.text.Html.fromHtml(label));
                                }

                                txtTajukPengurusanHaji.setText(android.text.Html.fromHtml(Global.htmltagreader(pengurusanHaji.getTitle())));

                                Date pengurusanHajiDateTime = null;
                                try {
                                    pengurusanHajiDateTime = dateTimeFormat.parse(pengurusanHaji.getCreationdate());
                                } catch(ParseException e) {
                                    e.printStackTrace();
                                }

                                txtDateTimePengurusanHaji.setVisibility(View.VISIBLE);

                                if (pengurusanHajiDateTime != null) {
                                    calendar.setTime(pengurusanHajiDateTime);
                                    SimpleDateFormat sdf = new SimpleDateFormat("h:mm a");
                                    String datestr = sdf.format(pengurusanHajiDateTime);
                                    String dateStr = datestr.replace("a.m.", "AM")
                                            .replace("p.m.", "PM");
                                    txtDateTimePengurusanHaji.setText(calendar.get(Calendar.DAY_OF_MONTH) + " " + AJConstants.monthShort[calendar.get(Calendar.MONTH)] + " " + calendar.get(Calendar.YEAR) + ", " + dateStr);
                                }

                            } else {
                                // With no haji-management item, the card is hidden whatever its
                                // visibility row says.
                                cvPengurusanHaji.setVisibility(View.GONE);
                                Log.v("logBugkesihatan", "logBugkesihatan NULL");
                            }
                        }
                    });

                }
            });

        }
    }


    /**
     * Re-orders a "yyyy-MM-dd HH:mm:ss" timestamp into "dd/MM/yyyy HH:mm:ss", putting the day
     * first while the time part, such as 14:05:00, stays the same. If parsing fails, the stack
     * trace is printed and null is returned.
     */
    public String parseDateToddMMyyyy(String time) {
        String inputPattern = "yyyy-MM-dd HH:mm:ss";
        String outputPattern = "dd/MM/yyyy HH:mm:ss";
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


    /**
     * This handles broadcasts from the download service. "nointernet" and "doneSyncInfo" stop the
     * spinner; "refreshic" and the synced news and announcements reload from the database.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // A broadcast without a "type" extra is ignored.
            String type = intent.getStringExtra("type");

            if (type != null) {
                if (type.equals("nointernet")) {
                    mSwipeRefreshLayout.setRefreshing(false);
                } else if (type.equals("doneSyncInfo")) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }

                // These types reload from the database through refresh, so one that arrives during
                // a running load is dropped.
                if (type.equals("refreshic") || type.equals("refreshberita") || type.equals("refreshpengumuman")) {
                    Log.v("logUtamaIC", "refreshic = " + MainApplication.pref.getString("noIc", "" ));
                    refresh(false);
                }
            }
        }
    };


    /**
     * Listens for the download service's broadcast action. ctx is already set here, because
     * onCreateView runs before onStart.
     */
    @Override
    public void onStart() {
        super.onStart();

        IntentFilter intentfil = new IntentFilter("com.norrera.appjemaah.downloadservices");
        ctx.registerReceiver(receiver, intentfil);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Unregisters through the same ctx that registered the receiver in onStart.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ctx.unregisterReceiver(receiver);
    }


    /**
     * Called because onCreateView enabled setHasOptionsMenu. It inflates the settings menu into
     * the activity's options menu.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        this.mOptionsMenu = menu;

        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.aj_menu_tetapan, menu);

    }

    /**
     * The settings item opens AJTetapanActivity. The method still returns the base class result,
     * so this fragment does not report the item as consumed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.aj_menu_tetapan) {
            Intent intent = new Intent(ctx, AJTetapanActivity.class);
            ctx.startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

}
