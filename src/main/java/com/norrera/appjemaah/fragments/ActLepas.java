/*
 * Lists past activities read through AJDao.getAllAktivityLepasLain, filtered by a code that
 * depends on the location in AJFragmentUtamaNew and on the spinner choice. onCreateView shows a
 * spinner only for Madinah (filled from R.array.zon) or Makkah (R.array.maktab), starts a first
 * load and wires swipe-to-refresh to the download service. Loads go through refresh, which
 * replaces any running LoadData. The task works out the filter from the static spinnertext,
 * queries on a background thread, and in onPostExecute shows either the list or the empty
 * container. The receiver, registered once in onStart and removed in onDestroy, reloads on
 * "refresh" and "refreshsoy" broadcasts.
 */
package com.norrera.appjemaah.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norrera.appjemaah.R;
import com.norrera.appjemaah.adapter.ActivityDetailsLainAdapter;
import com.norrera.appjemaah.database.AJDao;
import com.norrera.appjemaah.models.AJAktivityLain;
import com.norrera.appjemaah.services.AJDownloadService;
import com.norrera.appjemaah.tools.Asyntasktool;
import com.norrera.database.DatabaseManager;
import com.norrera.database.QueryExecutor;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ActLepas extends Fragment implements AdapterView.OnItemSelectedListener {

    private RecyclerView rv;
    private RecyclerView.Adapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView title, location;
    private Toolbar toolbar;
    CardView spinnerctn;
    private ImageView cancel;
    private LoadData task;
    private Context ctx;
    /**
     * Set by refresh and cleared by onPostExecute; refresh does not check it.
     */
    private Boolean isLoading = false;
    /**
     * Tracks registration, so repeated onStart calls register the receiver only once and onDestroy
     * unregisters only when it is registered.
     */
    private boolean receiverRegistered = false;
    private LinearLayout containers;
    /**
     * Static, so the last spinner choice outlives this fragment instance; the next instance's
     * first load filters by it until its own spinner reports a selection.
     */
    public static String spinnertext;
    private ArrayList<AJAktivityLain> activityList = new ArrayList<>();

    public ActLepas() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_actlepas, container, false);
        ctx = getActivity();

        rv = (RecyclerView) view.findViewById(R.id.recyclerview);
        containers = (LinearLayout) view.findViewById(R.id.container);
        spinnerctn = (CardView) view.findViewById(R.id.spinnerctn);
        location = (TextView) view.findViewById(R.id.location);
        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);

        // The first load waits one second in the background because fromBroadcast is false.
        mSwipeRefreshLayout.setRefreshing(true);
        refresh(false);

        rv.setLayoutManager(new LinearLayoutManager(ctx));

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.d("mSwipeRefreshLayout","bile tarik masuk sini");
                Intent intent = new Intent(ctx, AJDownloadService.class);
                // This only asks AJDownloadService for "loadSoy". The spinner stops when a later
                // LoadData finishes, for example after a "refreshsoy" broadcast.
                intent.putExtra("type", "loadSoy");
                ctx.startService(intent);
            }
        });

        // Holds the string-array resource for the spinner; 0 means no array matched, which hides
        // the spinner.
        int zonemekah = 0;

        // Matching is case-insensitive, so a state such as "Al Madinah" selects Madinah with
        // R.array.zon. In Saudi Arabia with a state naming neither city, the label keeps its
        // layout text and the spinner stays hidden.
        if (AJFragmentUtamaNew.country.toLowerCase().equals("saudi arabia")) {
            if (AJFragmentUtamaNew.state.toLowerCase().contains("madinah")) {
                location.setText("Madinah");
                zonemekah = R.array.zon;
            } else if (AJFragmentUtamaNew.state.toLowerCase().contains("makkah")) {
                location.setText("Makkah");
                zonemekah = R.array.maktab;
            }
        } else {
            location.setVisibility(View.GONE);
        }

        // Spinner is only shown in Madinah or Makkah
        if (zonemekah != 0) {
            // Visible spinnerctn
            spinnerctn.setVisibility(View.VISIBLE);

            // Setting the adapter makes the spinner report its first item through onItemSelected.
            // If the initial load is still running, it is cancelled and replaced.
            Spinner spinner = (Spinner) view.findViewById(R.id.spinner);

            // Spinner click listener
            spinner.setOnItemSelectedListener(this);

            // Creating adapter for spinner
            ArrayAdapter<CharSequence> dataAdapter = ArrayAdapter.createFromResource(ctx, zonemekah, R.layout.spinner_item);

            // Drop down layout style
            dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

            // Maktab/Zon
            spinner.setAdapter(dataAdapter);
        } else {
            spinnerctn.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Always cancels any running task and starts a new one; fromBroadcast false adds the
     * one-second wait before the query.
     */
    private void refresh(Boolean fromBroadcast) {
        isLoading = true;
        if (task != null) Asyntasktool.cancel(task);
        task = new LoadData(ctx, fromBroadcast);
        Asyntasktool.execute(task);
    }

    public class LoadData extends AsyncTask<Void, Void, Void> {

        private Context ctx;
        private Boolean fromBroadcast;
        /**
         * Stays null until the query block assigns it; in that case onPostExecute keeps the
         * previous rows.
         */
        private ArrayList<AJAktivityLain> loadedList;

        public LoadData(Context appContext, Boolean fromBroadcast) {
            ctx = appContext;
            this.fromBroadcast = fromBroadcast;
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            if (fromBroadcast == false) SystemClock.sleep(1000);
            loadDataDb();
            return null;
        }

        private void loadDataDb() {
            DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
                @Override
                public void run(SQLiteDatabase db) {
                    AJDao ajDao = new AJDao(db, ctx.getApplicationContext());

                    // The filter code starts as "MT". In Saudi Arabia, a spinner text of "All"
                    // (any case) gives "ZN" when the state contains madinah and "MT" otherwise.
                    // Any other non-empty text is used as it is, and empty text gives "". Outside
                    // Saudi Arabia, or with an empty country or a null spinnertext, "MT" stays.
                    String spin = "MT";
                    if (!AJFragmentUtamaNew.country.equals("")) {
                        if (AJFragmentUtamaNew.country.toLowerCase().equals("saudi arabia")) {
                            if (spinnertext != null) {
                                if (!spinnertext.equals("") && spinnertext.toLowerCase().equals("all")) {
                                    if (AJFragmentUtamaNew.state.toLowerCase().contains("madinah")) {
                                        spin = "ZN";
                                        Log.d("dateACTlepas","ZN1");
                                    } else {
                                        Log.d("dateACTlepas","MT1");
                                    }
                                } else if (!spinnertext.equals("")) {
                                    spin = spinnertext;
                                    Log.d("dateACTlepas",spin);
                                } else {
                                    spin = "";
                                }
                            } else {
                                Log.d("dateACTlepas","MT2");
                            }
                        }
                    }

                    ArrayList<AJAktivityLain> activityListLam = new ArrayList<>();

                    // The current time is only written to the log.
                    Date dt = new Date();
                    Log.d("dateACTlepas",AJFragmentActivity.dateTimeFormat.format(dt));

                    List<AJAktivityLain> activityLamList = ajDao.getAllAktivityLepasLain(spin);
                    Log.d("activityList",""+activityLamList.size());
                    for (AJAktivityLain x : activityLamList) {
                        activityListLam.add(x);
                    }

                    loadedList = activityListLam;
                }
            });
        }

        @Override
        protected void onPostExecute(Void result) {

            mSwipeRefreshLayout.setRefreshing(false);
            isLoading = false;

            if (loadedList != null) {
                activityList.clear();
                activityList.addAll(loadedList);
            }

            // Each non-empty result gets a new ActivityDetailsLainAdapter over activityList, and
            // the view cache is sized to the row count, so up to one off-screen view per row is
            // kept.
            if (activityList.size() > 0) {
                mAdapter = new ActivityDetailsLainAdapter(ctx, activityList);
                rv.setItemViewCacheSize(activityList.size());
                rv.setAdapter(mAdapter);
                rv.setVisibility(View.VISIBLE);
                containers.setVisibility(View.GONE);
            } else {
                // An empty result hides the list and shows the containers layout in its place.
                rv.setVisibility(View.GONE);
                containers.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        AJFragmentUtamaNew.getLocation2(getActivity());
        if (!receiverRegistered) {
            ctx.registerReceiver(receiver, new IntentFilter("com.norrera.appjemaah.downloadservices"));
            receiverRegistered = true;
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The flag is reset along with unregistering, so a later onStart registers the receiver
        // again.
        if (receiverRegistered) {
            receiverRegistered = false;
            ctx.unregisterReceiver(receiver);
        }
    }

    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String flag = intent.getStringExtra("type");
            if (flag != null) {
                // Both flags reload at once, skipping the one-second wait.
                if (flag.equals("refresh")) {
                    refresh(true);
                } else if (flag.equals("refreshsoy")) {
                    refresh(true);
                }
            }
        }
    };

    /**
     * Each selection stores the item text and reloads without the one-second delay; a load that is
     * already running is cancelled and replaced.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Log.d("spinnerstring",""+parent.getItemAtPosition(position).toString());
        // The text is passed on unchanged: the load maps "All" to "ZN" or "MT" and sends any other
        // non-empty text to the query as the filter.
        spinnertext = parent.getItemAtPosition(position).toString();
        refresh(true);
    }

    /**
     * Clearing the selection changes nothing; spinnertext keeps its last value.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
