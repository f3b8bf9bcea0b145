/*
 * onCreateView finds the views, wires each button and calls loadData once. onStart then refreshes
 * the device location and registers a receiver whose "refresh" broadcasts rerun loadData, and
 * onStop unregisters it. loadData reads three temperatures from preferences and, inside one
 * database callback, fills the prayer times, countdown, hadith and Asmaul Husna, keeping the last
 * two in fields for their click handlers. Some buttons open activities, others swap this fragment
 * out through AJMainActivity.commitFragment, and the phone button only requests a permission.
 * getLocation2 stores the country and state it finds in static fields.
 */
package com.norrera.appjemaah.fragments;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.norrera.appjemaah.AJConstants;
import com.norrera.appjemaah.Global;
import com.norrera.appjemaah.MainApplication;
import com.norrera.appjemaah.R;
import com.norrera.appjemaah.activity.AJAsmaulhusnaActivity;
import com.norrera.appjemaah.activity.AJMainActivity;
import com.norrera.appjemaah.activity.AJHadisActivity;
import com.norrera.appjemaah.activity.AJPlanKhemahActivity;
import com.norrera.appjemaah.activity.AJPopupMsgActivity;
import com.norrera.appjemaah.activity.AJRujukanActivity;
import com.norrera.appjemaah.activity.AJSenaraiSemakActivity2;
import com.norrera.appjemaah.adapter.AJSoalSelidikListActivity;
import com.norrera.appjemaah.database.AJDao;
import com.norrera.appjemaah.models.AJBimbingan;
import com.norrera.appjemaah.models.AJAsmaulHusna;
import com.norrera.appjemaah.models.AJCountdown;
import com.norrera.appjemaah.models.AJHadis;
import com.norrera.appjemaah.models.AJPengumuman;
import com.norrera.appjemaah.models.AJSolatKl;
import com.norrera.appjemaah.models.AJSolatMd;
import com.norrera.appjemaah.models.AJSolatMk;
import com.norrera.database.DatabaseManager;
import com.norrera.database.QueryExecutor;
import com.norrera.messaging.fragment.FragmentMainChat;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * The home tab ("Utama"): today's prayer times and temperature in Kuala Lumpur, Makkah and
 * Madinah, the nearest countdown, the hadith and the Asmaul Husna of the day, and one entry to
 * each of the screens the tabs don't reach. The latest unread important announcement pops up.
 * It reloads whenever the sync service announces new data.
 */
public class AJFragmentUtamaNew extends Fragment {

    /** Country and state (admin area) of the device's last known location, "" when unknown. */
    public static String country = "";
    /**
     * Static, so the last found values outlive this fragment and stay unchanged when a later
     * lookup finds nothing or fails.
     */
    public static String state = "";
    /** Set while the user asks for the current location, so the location tab tells the result once. */
    public static boolean getCurrentLocation = false;

    /**
     * The hosting activity, set in onCreateView before loadData needs it, and reused for receiver
     * registration in onStart and removal in onStop.
     */
    private Context ctx;
    private TextView txtTarikh, txtSuhuKl, txtSuhuMk, txtSuhuMd, txtSolatKl, txtSolatMk, txtSolatMd,
            txtCountdown, txtHadisTitle, txtHadisContent, txtAsmaulHusna, txtAsmaulHusnaMeaning;
    /**
     * Set by loadData and read by the Asmaul Husna click handler, which passes it on as the
     * "asmaulhusna" extra.
     */
    private AJAsmaulHusna asmaulHusna;
    /**
     * Set by loadData; null when no hadith is active, in which case tapping the hadith area does
     * nothing.
     */
    private AJHadis hadis;
    /**
     * loadData runs on creation and on each refresh broadcast, and this flag limits the
     * announcement popup to one showing per fragment instance.
     */
    private boolean popupShown = false;

    public AJFragmentUtamaNew() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.aj_fragment_utama, container, false);
        // Must be set before loadData runs at the end of this method, because loadData uses it for
        // the DAO and the popup intent.
        ctx = getActivity();

        txtTarikh = view.findViewById(R.id.txtTarikh);
        txtSuhuKl = view.findViewById(R.id.txtSuhuKl);
        txtSuhuMk = view.findViewById(R.id.txtSuhuMk);
        txtSuhuMd = view.findViewById(R.id.txtSuhuMd);
        txtSolatKl = view.findViewById(R.id.txtSolatKl);
        txtSolatMk = view.findViewById(R.id.txtSolatMk);
        txtSolatMd = view.findViewById(R.id.txtSolatMd);
        txtCountdown = view.findViewById(R.id.txtCountdown);
        txtHadisTitle = view.findViewById(R.id.txtHadisTitle);
        txtHadisContent = view.findViewById(R.id.txtHadisContent);
        txtAsmaulHusna = view.findViewById(R.id.txtAsmaulHusna);
        txtAsmaulHusnaMeaning = view.findViewById(R.id.txtAsmaulHusnaMeaning);

        // One listener is shared by the Asmaul Husna card and its button, so both open the same
        // screen with the current value.
        View.OnClickListener openAsmaulHusna = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ctx, AJAsmaulhusnaActivity.class);
                i.putExtra("asmaulhusna", asmaulHusna);
                startActivity(i);
            }
        };
        view.findViewById(R.id.lytAsmaulHusna).setOnClickListener(openAsmaulHusna);
        view.findViewById(R.id.lytHadis).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hadis != null) {
                    startActivity(new Intent(ctx, AJHadisActivity.class).putExtra("hadis", hadis));
                }
            }
        });
        view.findViewById(R.id.btnAsmaulHusna).setOnClickListener(openAsmaulHusna);
        open(view, R.id.btnSenaraiSemak, AJSenaraiSemakActivity2.class);
        open(view, R.id.btnPlanKhemah, AJPlanKhemahActivity.class);
        view.findViewById(R.id.btnTalianPenting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the main screen opens the numbers once CALL_PHONE is granted under code 5
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 5);
            }
        });
        view.findViewById(R.id.btnModul).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the module grid lists the modules of one category: that of the first module
                final List<AJBimbingan> moduls = new ArrayList<>();
                // The list is filled inside the callback and read right after, so the check below
                // sees the rows only if executeQuery runs the callback before returning.
                DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
                    @Override
                    public void run(SQLiteDatabase db) {
                        moduls.addAll(new AJDao(db, ctx).getAllModulsSearch(""));
                    }
                });
                // With no module at all, a toast is shown and nothing opens, since there is no
                // first module to pass.
                if (moduls.isEmpty()) {
                    Toast.makeText(ctx, "Tiada modul", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(ctx, AJRujukanActivity.class).putExtra("category", moduls.get(0)));
                }
            }
        });
        open(view, R.id.btnSoalSelidik, AJSoalSelidikListActivity.class);
        view.findViewById(R.id.btnAktivitiLepas).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ActLepas is a fragment: it takes the home's place in the main screen
                ((AJMainActivity) getActivity()).setTitle("Aktiviti Lepas");
                ((AJMainActivity) getActivity()).commitFragment(new ActLepas());
            }
        });
        view.findViewById(R.id.btnChat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the e-Taib chat is a fragment of the main screen too
                ((AJMainActivity) getActivity()).setTitle("e-Taib");
                ((AJMainActivity) getActivity()).commitFragment(new FragmentMainChat());
            }
        });

        // Fills the views once here; after that, only refresh broadcasts received between onStart
        // and onStop fill them again.
        loadData();
        return view;
    }

    /**
     * screen is final so the anonymous listener can capture it; the intent carries no extras.
     */
    private void open(View view, int id, final Class<?> screen) {
        view.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ctx, screen));
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The location is looked up again on every start, so country and state follow the device
        // between visits.
        getLocation2(ctx);
        // Only intents with exactly this action reach the receiver, and RECEIVER_NOT_EXPORTED
        // keeps broadcasts from other apps out.
        ContextCompat.registerReceiver(ctx, receiver, new IntentFilter("com.norrera.appjemaah.downloadservices"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the registration in onStart, so the receiver reloads the views only while the
        // fragment is started.
        ctx.unregisterReceiver(receiver);
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String type = intent.getStringExtra("type");
            // Any type that starts with "refresh" reloads everything; other types and a missing
            // type are ignored.
            if (type != null && type.startsWith("refresh")) {
                loadData();
            }
        }
    };

    private void loadData() {
        // Locale.US keeps the digits Latin under any device locale, so the string matches the
        // yyyy-MM-dd form passed to the prayer-time lookups; the date follows the device's time
        // zone.
        final String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based like monthShort, so the third month gives index 2, which is
        // "Mac".
        txtTarikh.setText(calendar.get(Calendar.DAY_OF_MONTH) + " " + AJConstants.monthShort[calendar.get(Calendar.MONTH)] + " " + calendar.get(Calendar.YEAR));
        txtSuhuKl.setText(suhu("tempkl"));
        txtSuhuMk.setText(suhu("tempmk"));
        txtSuhuMd.setText(suhu("tempmd"));

        // All the database reads and view updates share this one callback and its db handle.
        DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
            @Override
            public void run(SQLiteDatabase db) {
                AJDao dao = new AJDao(db, ctx.getApplicationContext());

                // A missing row for today shows "Tiada data" in place of the times for that city
                // only.
                AJSolatKl kl = dao.getSingleSolatKl(today);
                txtSolatKl.setText(kl == null ? "Tiada data" : solat(kl.getSubuhkl(), kl.getSyurukkl(), kl.getZohorkl(), kl.getAsarkl(), kl.getMaghribkl(), kl.getIsyakl()));
                AJSolatMk mk = dao.getSingleSolatMk(today);
                txtSolatMk.setText(mk == null ? "Tiada data" : solat(mk.getSubuhmk(), mk.getSyurukmk(), mk.getZohormk(), mk.getAsarmk(), mk.getMaghribmk(), mk.getIsyamk()));
                AJSolatMd md = dao.getSingleSolatMd(today);
                txtSolatMd.setText(md == null ? "Tiada data" : solat(md.getSubuhmd(), md.getSyurukmd(), md.getZohormd(), md.getAsarmd(), md.getMaghribmd(), md.getIsyamd()));

                // Only the first countdown of the returned list is shown; an empty list clears the
                // text.
                List<AJCountdown> countdowns = dao.getAllCountdown(false);
                txtCountdown.setText(countdowns.isEmpty() ? "" : countdown(countdowns.get(0)));

                // When no hadith is active, the field becomes null, but the texts keep what they
                // showed before.
                hadis = dao.getActivatedHadis();
                if (hadis != null) {
                    txtHadisTitle.setText(Html.fromHtml(Global.htmltagreader(hadis.getTitle())));
                    txtHadisContent.setText(Html.fromHtml(Global.htmltagreader(hadis.getContent())));
                }

                // Same rule as the hadith: a null result leaves the old texts in place.
                asmaulHusna = dao.getActivatedAsmaulHusna();
                if (asmaulHusna != null) {
                    txtAsmaulHusna.setText(Html.fromHtml(Global.htmltagreader(asmaulHusna.getMalay())));
                    txtAsmaulHusnaMeaning.setText(Html.fromHtml(Global.htmltagreader(asmaulHusna.getMeaning())));
                }

                AJPengumuman pengumuman = dao.getLatestPengumumanUnreadPenting();
                // isAdded guards startActivity, which throws when the fragment is not attached,
                // and popupShown stops a later refresh in this instance from opening a second
                // popup.
                if (pengumuman != null && !popupShown && isAdded()) {
                    popupShown = true;
                    Intent i = new Intent(ctx, AJPopupMsgActivity.class);
                    i.putExtra("pengumuman", pengumuman);
                    startActivity(i);
                }
            }
        });
    }

    /**
     * For example, a stored "32" gives "32°C", while a missing or empty value gives "" so no lone
     * unit is shown.
     */
    private static String suhu(String key) {
        String temp = MainApplication.pref.getString(key, "");
        return temp.length() > 0 ? temp + "°C" : "";
    }

    /**
     * Gives two lines, e.g. "Subuh 05:40   Syuruk 07:01   Zohor 13:15" followed by Asar, Maghrib
     * and Isyak on the second line; each time is shown as stored.
     */
    private static String solat(String subuh, String syuruk, String zohor, String asar, String maghrib, String isya) {
        return "Subuh " + subuh + "   Syuruk " + syuruk + "   Zohor " + zohor
                + "\nAsar " + asar + "   Maghrib " + maghrib + "   Isyak " + isya;
    }

    /**
     * toDays truncates, so a target 2 days 20 hours ahead reads "2 hari lagi". A past target gives
     * a negative count, which is clamped to 0, and an unparsable date shows only the title.
     */
    private static String countdown(AJCountdown c) {
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(c.getCountdowndate());
            long days = TimeUnit.MILLISECONDS.toDays(date.getTime() - System.currentTimeMillis());
            return c.getTitle() + ": " + Math.max(days, 0) + " hari lagi";
        } catch (ParseException e) {
            return c.getTitle();
        }
    }

    /** Each word with its first letter in upper case and the rest in lower case. */
    public static String getCapsSentences(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        // Splitting on single spaces keeps inner double spaces ("KUALA  lumpur" becomes "Kuala
        // Lumpur"). Leading empty words add nothing, and split drops trailing spaces.
        for (String word : text.toLowerCase().split(" ")) {
            if (out.length() > 0) {
                out.append(" ");
            }
            if (word.length() > 0) {
                out.append(word.substring(0, 1).toUpperCase()).append(word.substring(1));
            }
        }
        return out.toString();
    }

    /**
     * Looks up the country and state of the device's last known location (when location is
     * granted) and keeps them in country and state.
     */
    public static void getLocation2(Context ctx) {
        // Returns early only when both fine and coarse are missing; either one is enough to read
        // last known fixes.
        if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        // getProviders(true) lists only enabled providers, and the newest fix among them wins; for
        // example, a GPS fix from one minute ago beats a network fix from ten minutes ago.
        for (String provider : lm.getProviders(true)) {
            Location last = lm.getLastKnownLocation(provider);
            if (last != null && (location == null || last.getTime() > location.getTime())) {
                location = last;
            }
        }
        // With no cached fix on any provider, no lookup is made and country and state keep their
        // earlier values.
        if (location == null) {
            return;
        }
        try {
            List<Address> addresses = new Geocoder(ctx, Locale.getDefault()).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address a = addresses.get(0);
                // A missing country or admin area is stored as "" so callers can compare without
                // null checks.
                country = a.getCountryName() == null ? "" : a.getCountryName();
                state = a.getAdminArea() == null ? "" : a.getAdminArea();
            }
        } catch (IOException e) {
            Log.v("getLocation2", "" + e);
        }
    }
}
