/*
 * Robolectric tests for the Aktiviti tab: the journey timeline on the main screen, the
 * AJActivityDetails lists it opens, and the ActLepas fragment of past activities. Server rows are
 * added, AJDownloadService runs loadSoy or syncPlanKhemah requests, and the tests check row texts,
 * text colours, drawable tints and the intents that clicks start. registered stores the KT numbers
 * and maktab codes that the server rows below match. noLocation clears the static fields a test
 * sets, so they do not carry into the next test.
 */
package com.norrera.appjemaah.fragments;

import static com.norrera.appjemaah.activity.TerkiniTest.day;
import static com.norrera.appjemaah.Screens.pull;
import static com.norrera.appjemaah.activity.TerkiniTest.sync;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norrera.appjemaah.MainApplication;
import com.norrera.appjemaah.R;
import com.norrera.appjemaah.ServerRule;
import com.norrera.appjemaah.activity.AJActivityDetails;
import com.norrera.appjemaah.activity.AJMainActivity;
import com.norrera.appjemaah.services.AJDownloadService;
import com.norrera.database.DatabaseManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

/** The "Aktiviti" tab: the pilgrim's timeline, the activity lists it opens, and past activities. */
@RunWith(RobolectricTestRunner.class)
public class AktivitiTest {

    /**
     * Each test fills the rule's server. One test also writes a file under its filesDir for
     * download.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Fully opaque black in ARGB, compared with getCurrentTextColor.
     */
    private static final int BLACK = 0xFF000000;

    @Before
    public void registered() {
        // KT12 is the outbound KT and KT40 the return KT. M07 and Z03 are the maktab codes that
        // the aktivitymasyair, aktivitylain and aktivitymadinah rows use.
        MainApplication.pref.edit().putBoolean("isregister", true).putBoolean("firstimeuser", true)
                .putString("jnsjemaah_kod", "MU").putString("noKtMaktab", "KT12").putString("originalKT", "KT12")
                .putString("ktBalik", "KT40").putString("noMaktabMakkah", "M07").putString("noMaktabMadinah", "Z03").commit();
    }

    /**
     * Runs after every test. These are static fields, which outlive a single test.
     */
    @After
    public void noLocation() {
        AJFragmentUtamaNew.country = "";
        AJFragmentUtamaNew.state = "";
        ActLepas.spinnertext = null;
    }

    /**
     * Lays out a box 20000 high so that late rows, such as position 8, are bound. Unlike
     * TerkiniTest's row, rows are looked up by adapter position.
     */
    static View row(Activity a, int position) {
        RecyclerView rv = a.findViewById(R.id.recyclerview);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 20000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static int colour(View row, int id) {
        return ((TextView) row.findViewById(id)).getCurrentTextColor();
    }

    /** The tint a drawable is drawn with, which the framework keeps in a private field. */
    static Object tint(Drawable icon) throws Exception {
        Field filter = icon.getClass().getDeclaredField("mBlendModeFilter");
        filter.setAccessible(true);
        return filter.get(icon);
    }

    @Test
    public void theTimelineListsTheOwnJourneyAndOpensTheMadinahActivities() throws Exception {
        server.add("hjpgrknjh", "no_kt", "KT12", "sektor", "MD");
        // The return group's bus timestamp, day 20 at 08:00, becomes row 6, "JADUAL BAS KE
        // JEDDAH".
        server.add("hjpgrknjh", "no_kt", "KT40", "sektor", "MD", "naik_bas_ts", day(20) + " 08:00:00");
        // KT12's departure, day -10 at 20:00, becomes row 0, and its arrival, day -9 at 14:30,
        // becomes row 1 together with flight number SV5123.
        server.add("hjpenerbangan", "penerbangan_no_kt", "KT12", "lpgntrbg_kod", "KUL", "lpgntrbg_kod_lpgn_tiba", "MED",
                "penerbangan_no_pnrbgn_pgi", "SV5123", "penerbangan_tkhlpord", day(-10), "penerbangan_masalpor", "20:00:00",
                "penerbangan_tkh_tibafasa1", day(-9), "penerbangan_masa_tibafasa1", "14:30:00");
        // KT40's report time, day 30 at 21:00, becomes row 8.
        server.add("hjpenerbangan", "penerbangan_no_kt", "KT40", "penerbangan_tkhlapor", day(30) + " 00:00:00", "penerbangan_masalpor1", "21:00:00");
        // The bus to Makkah at day -7, 09:00, becomes row 2.
        server.add("bustibamekah", "id", "1", "kt", "KT12", "basberlepasfasa1", day(-7) + " 09:00:00", "bastibafasa1", day(-7) + " 15:00:00");
        // The upper-case place name for "KUL" appears in row 0 as "Kompleks Th Kelana Jaya".
        server.add("tempatlapor", "id", "1", "kodnegeri", "KUL", "namatempat", "KOMPLEKS TH KELANA JAYA", "status", "1");
        server.add("aktivitymadinah", "id", "1", "kt", "KT12", "zon", "Z03", "ziarah_dalam", day(-8) + " 08:00:00",
                "ziarah_luar", day(1) + " 07:30:00", "ziarah_wada", day(4) + " 21:00:00", "status", "1");

        AJMainActivity main = Robolectric.buildActivity(AJMainActivity.class).setup().get();
        main.findViewById(R.id.tab_activity).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        pull(main.findViewById(R.id.swipeRefreshLayout));
        sync("loadSoy");
        RecyclerView timeline = main.findViewById(R.id.recyclerview);
        // The timeline must reach nine rows, which covers indices 0 to 8.
        ServerRule.waitFor(() -> timeline.getAdapter().getItemCount() == 9);
        // The report place comes with the sync's last request, which no reload follows: the rows
        // are drawn again once it is stored.
        ServerRule.waitFor(() -> {
            long[] n = new long[1];
            DatabaseManager.getInstance().executeQuery(db -> n[0] = DatabaseUtils.queryNumEntries(db, "tempatlapor"));
            return n[0] == 1;
        });
        // Rebinds the rows so that they pick up the report place stored after the last load.
        timeline.getAdapter().notifyDataSetChanged();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        View report = row(main, 0);
        assertEquals("Lapor diri", text(report, R.id.title));
        assertEquals("Kompleks Th Kelana Jaya", text(report, R.id.location));
        assertEquals("20:00", text(report, R.id.starttime));
        // Rows in the past are drawn black. Row 6, dated day 20, is drawn in ajmediumgray.
        assertEquals(BLACK, colour(report, R.id.title));
        View madinah = row(main, 1);
        assertEquals("TIBA DI MADINAH", text(madinah, R.id.title));
        assertEquals("SV5123", text(madinah, R.id.kapalterbang));
        assertEquals("14:30", text(madinah, R.id.starttime));
        assertEquals(BLACK, colour(madinah, R.id.title));
        View toMakkah = row(main, 2);
        assertEquals("JADUAL BAS KE MAKKAH", text(toMakkah, R.id.title));
        assertEquals("09:00", text(toMakkah, R.id.starttime));
        View bus = row(main, 6);
        assertEquals("JADUAL BAS KE JEDDAH", text(bus, R.id.title));
        assertEquals("08:00", text(bus, R.id.starttime));
        assertEquals(ContextCompat.getColor(main, R.color.ajmediumgray), colour(bus, R.id.title));
        View back = row(main, 8);
        assertEquals("Lapor diri DI LAPANGAN TERBANG JEDDAH", text(back, R.id.title));
        // The start date uses the pattern "d MMM\n yyyy" in the ms locale, with the month's day on
        // the first line and the year on the second.
        assertEquals(DateTimeFormatter.ofPattern("d MMM\n yyyy", new Locale("ms")).format(LocalDate.now().plusDays(30)), text(back, R.id.startdate));
        assertEquals("21:00", text(back, R.id.starttime));
        // the passed rows' pins are black; a pin that a later row or screen shows is not
        assertEquals(null, tint(ContextCompat.getDrawable(main, R.drawable.ic_outline_location_on)));

        // The extra "madinah" selects the Madinah list in AJActivityDetails.
        madinah.findViewById(R.id.activityContainer2).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals("madinah", next.getStringExtra("activity"));
        AJActivityDetails details = Robolectric.buildActivity(AJActivityDetails.class, next).setup().get();
        // The rows follow ziarah_dalam, ziarah_luar and ziarah_wada. Row 0 is day -8 at 08:00 in
        // black, and row 2 is day 4 at 21:00.
        assertEquals("Ziarah Dalam", text(row(details, 0), R.id.title));
        assertEquals("08:00", text(row(details, 0), R.id.starttime));
        assertEquals(BLACK, colour(row(details, 0), R.id.title));
        assertEquals("Ziarah Wada'", text(row(details, 2), R.id.title));
        assertEquals("21:00", text(row(details, 2), R.id.starttime));
    }

    @Test
    public void theArafahProgrammeIsDownloadedAndOpened() throws Exception {
        // Maktab "M07" matches the stored noMaktabMakkah.
        server.add("aktivitymasyair", "id", "1", "maktab", "M07", "bas_ke_AR", day(5) + " 22:00:00", "wukuf", day(6) + " 12:00:00", "status", "1");
        server.add("plankhemah", "id", "1", "category", "Arafah", "type", "Aturcara Ibadat", "maktab", "M07",
                "imageurl", "https://service.example/jadual/aturcara-arafah.pdf", "status", "1");
        // The file is written where the server serves the plankhemah imageurl path
        // jadual/aturcara-arafah.pdf.
        Files.createDirectories(server.server.filesDir().resolve("jadual"));
        Files.write(server.server.filesDir().resolve("jadual/aturcara-arafah.pdf"), "%PDF-1.4 aturcara".getBytes());
        // Both requests run before the details screen is built, so the schedule and the plan rows
        // are already stored.
        for (String type : new String[]{"loadSoy", "syncPlanKhemah"}) {
            Robolectric.buildIntentService(AJDownloadService.class, new Intent().putExtra("type", type)).create().handleIntent();
        }
        // Grants write permission before the link is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // One external storage for the public folders and its root, as on a device.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getParentFile().toPath());
        // Gives the storage root non-zero block counts in ShadowStatFs.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);

        AJActivityDetails details = Robolectric.buildActivity(AJActivityDetails.class,
                new Intent().putExtra("activity", "makkah")).setup().get();
        ServerRule.waitFor(() -> true);
        assertEquals("Jadual aktiviti Masyair", ((TextView) details.findViewById(R.id.title)).getText().toString());
        View arafah = row(details, 0);
        assertEquals("Bas ke Arafah", text(arafah, R.id.title));
        arafah.findViewById(R.id.linkakt).performClick();
        // Tapping the link opens an AlertDialog, and the positive button is pressed once it
        // appears.
        ServerRule.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] open = new Intent[1];
        // The assignment inside the condition keeps the started intent for the checks below.
        ServerRule.waitFor(() -> (open[0] = shadowOf(details).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, open[0].getAction());
        assertEquals("application/pdf", open[0].getType());
        // The file name comes back with " v1" added and the space encoded as %20.
        assertTrue(open[0].getData().toString(), open[0].getData().toString().endsWith("aturcara-arafah%20v1.pdf"));
    }

    @Test
    public void pastActivitiesAreFilteredByTheMaktabPicked() throws Exception {
        // The two rows share maktab M07. One is at day -3, in the past, and the other at day 3,
        // still to come.
        server.add("aktivitylain", "id", "1", "penginapan", "M07", "tajuk", "Ziarah Jabal Thur", "tempat", "Lobi hotel",
                "masa", day(-3) + " 07:00:00", "status", "1");
        server.add("aktivitylain", "id", "2", "penginapan", "M07", "tajuk", "Taklimat Mina", "tempat", "Dewan",
                "masa", day(3) + " 21:00:00", "status", "1");
        Robolectric.buildIntentService(AJDownloadService.class, new Intent().putExtra("type", "loadSoy")).create().handleIntent();
        // With "Makkah Province" set, the location label shows "Makkah", as checked below.
        AJFragmentUtamaNew.country = "Saudi Arabia";
        AJFragmentUtamaNew.state = "Makkah Province";

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment synchronously to a plain AppCompatActivity's content
        // view.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ActLepas()).commitNow();
        // Waits until the fragment has set spinnertext and shown its list.
        ServerRule.waitFor(() -> ActLepas.spinnertext != null && host.findViewById(R.id.recyclerview).getVisibility() == View.VISIBLE);
        assertEquals("Makkah", ((TextView) host.findViewById(R.id.location)).getText().toString());
        assertEquals("M07", ((Spinner) host.findViewById(R.id.spinner)).getSelectedItem().toString());
        // Only the day -3 activity is listed.
        assertEquals(1, ((RecyclerView) host.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        assertEquals("Ziarah Jabal Thur", text(row(host, 0), R.id.title));
        assertEquals("Lobi hotel", text(row(host, 0), R.id.location));

        ((Spinner) host.findViewById(R.id.spinner)).setSelection(1);
        // Selecting the second entry makes the container view visible.
        ServerRule.waitFor(() -> host.findViewById(R.id.container).getVisibility() == View.VISIBLE);

        // The ones still to come are in the Makkah activity list.
        AJActivityDetails makkah = Robolectric.buildActivity(AJActivityDetails.class, new Intent().putExtra("activity", "lain2")).setup().get();
        assertEquals("Jadual aktiviti Makkah", ((TextView) makkah.findViewById(R.id.title)).getText().toString());
        assertEquals(1, ((RecyclerView) makkah.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        assertEquals("Taklimat Mina", text(row(makkah, 0), R.id.title));
        // The location pin in this row has no tint.
        assertEquals(null, tint(((TextView) row(makkah, 0).findViewById(R.id.location)).getCompoundDrawables()[0]));
        // an interrupted permission request hands back empty results
        makkah.onRequestPermissionsResult(1, new String[0], new int[0]);
    }
}
