/*
 * Robolectric tests for the main screen's Terkini tab and for the news, announcement, health and
 * haj management screens, using rows put on the ServerRule server. Each test adds rows with
 * server.add and lets the screens queue AJDownloadService requests. It then runs those requests
 * itself, through sync or a direct handleIntent call, and waits with ServerRule.waitFor until the
 * views show the stored data. The helpers follow and row are shared: follow builds the activity
 * that a click started, and row lays out a RecyclerView so that its item views exist. The helpers
 * day and sync are public static so that AktivitiTest can reuse them.
 */
package com.norrera.appjemaah.activity;

import static com.norrera.appjemaah.Screens.pull;
import static com.norrera.appjemaah.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norrera.appjemaah.MainApplication;
import com.norrera.appjemaah.R;
import com.norrera.appjemaah.ServerRule;
import com.norrera.appjemaah.database.AJDao;
import com.norrera.appjemaah.models.AJPengumuman;
import com.norrera.appjemaah.services.AJDownloadService;
import com.norrera.database.DatabaseManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.List;

/** The "Terkini" tab and the lists and pages it opens, with the replacement server's records. */
@RunWith(RobolectricTestRunner.class)
public class TerkiniTest {

    /**
     * Each test fills the rule's server with server.add, and the last test calls
     * server.server.stop() to take it away.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * The application context is passed to AJDao when the test reads an announcement's read status
     * back.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test. commit writes the preferences synchronously, so they are stored
     * before any activity is built.
     */
    @Before
    public void registered() {
        // Android starts the picture library's provider with the app; Robolectric only on request.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "com.norrera.appjemaah.com.squareup.picasso");
        // Sets the two boolean flags and the "noIc" and "noKtMaktab" strings in the shared
        // preferences.
        MainApplication.pref.edit().putBoolean("isregister", true).putBoolean("firstimeuser", true)
                .putString("noIc", "650315105124").putString("noKtMaktab", "KT12").commit();
    }

    /**
     * Gives an ISO date relative to today, so test data keeps the same position relative to now.
     * For example, day(-2) is two days ago as yyyy-MM-dd, and callers append " 09:30:00" to form a
     * timestamp.
     */
    public static String day(int plus) {
        return LocalDate.now().plusDays(plus).toString();
    }

    /** Runs the sync requests of this type that the screens started, as the service would. */
    public static void sync(String type) {
        // Each call to getNextStartedService removes one intent from Robolectric's queue. Intents
        // of other types are therefore dropped without running, and the loop ends when the queue
        // is empty.
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (type.equals(i.getStringExtra("type"))) {
                // The service is built with the screen's own intent, and handleIntent runs the
                // download on the test thread instead of the service's worker thread.
                Robolectric.buildIntentService(AJDownloadService.class, i).create().handleIntent();
            }
        }
    }

    /**
     * Checks that the next started activity targets cls, then builds it from that same intent so
     * that its extras reach the new screen.
     */
    static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its views are filled
        // before the caller reads them.
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /**
     * Without a measure and a layout the RecyclerView has no child views. The 1000 by 5000 box
     * lets the first rows be created, and since nothing is scrolled, child index 0 is the first
     * adapter row.
     */
    static View row(Activity list, int position) {
        RecyclerView rv = list.findViewById(R.id.rvList);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 5000);
        return rv.getChildAt(position);
    }

    /**
     * Opens the main screen and switches to the tab. Idling the main looper runs the work the
     * click posted before any view is read.
     */
    private AJMainActivity terkiniTab() {
        AJMainActivity main = Robolectric.buildActivity(AJMainActivity.class).setup().get();
        main.findViewById(R.id.tab_info).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Checks the first load, then a second announcement brought in by a pull, then that the
     * announcement card opens the newest announcement.
     */
    @Test
    public void theTabShowsTheLatestOfEachKindAndWhatChangedOnThePull() throws Exception {
        // Adds one visibilitycontrol row with status "1" for each of the four features.
        for (String f : new String[]{"Berita", "Pengumuman", "Info Kesihatan", "Pengurusan Haji"}) {
            server.add("visibilitycontrol", "id", f, "features", f, "category", "Info", "status", "1", "creationdate", day(-9));
        }
        server.add("berita", "id", "1", "title", "Cuaca panas", "contents", "<p>Minum air.</p>", "image", "", "source", "Semasa", "status", "1", "newsdate", day(-2) + " 09:30:00");
        server.add("berita", "id", "2", "title", "Jemaah KT12 selamat tiba", "contents", "<p>Di Jeddah.</p>", "image", "", "source", "Semasa", "status", "1", "newsdate", day(-1) + " 10:00:00");
        server.add("pengumuman", "id", "1", "priority", "Biasa", "title", "Taklimat keselamatan", "contents", "<p>Di dewan.</p>", "image", "", "target", "", "status", "1", "eventdate", day(1) + " 21:00:00");
        server.add("infokesihatan", "id", "1", "title", "Elak strok haba", "contents", "<p>Payung.</p>", "image", "", "status", "1", "creationdate", day(-3) + " 08:00:00");
        server.add("pengurusanhaji", "id", "1", "title", "Bagasi", "contents", "<p>23 kg.</p>", "image", "", "status", "1", "infodate", day(-3), "creationdate", day(-3) + " 08:00:00");

        AJMainActivity main = terkiniTab();
        sync("loadTerkini");
        // The test waits on the haj management title, and then checks the other cards without
        // waiting again.
        ServerRule.waitFor(() -> text(main, R.id.txtTajukPengurusanHaji).equals("Bagasi"));
        // The news card shows id 2 rather than id 1. Its newsdate of yesterday at 10:00 is later
        // than id 1's date of two days ago.
        assertEquals("Jemaah KT12 selamat tiba", text(main, R.id.txtTajukBerita));
        // The stored contents "<p>Di Jeddah.</p>" appear as plain text, without the tags.
        assertEquals("Di Jeddah.", text(main, R.id.txtIsiBerita));
        assertEquals("Taklimat keselamatan", text(main, R.id.txtTajukPengumuman));
        assertEquals("Elak strok haba", text(main, R.id.txtTajukKesihatan));
        assertEquals(View.GONE, main.findViewById(R.id.empty_view).getVisibility());

        // Compared with id 1, this announcement has both a later eventdate (day 2 against day 1)
        // and priority "Penting".
        server.add("pengumuman", "id", "2", "priority", "Penting", "title", "Bas ke Arafah", "contents", "<p>Jam 8.</p>", "image", "", "target", "", "status", "1", "eventdate", day(2) + " 08:00:00");
        // The pull queues a new loadTerkini request, which the next line runs.
        pull(main.findViewById(R.id.swipeRefreshLayout));
        sync("loadTerkini");
        ServerRule.waitFor(() -> text(main, R.id.txtTajukPengumuman).equals("Bas ke Arafah"));

        main.findViewById(R.id.contentPengumuman).performClick();
        AJPengumumanActivity page = follow(main, AJPengumumanActivity.class);
        assertEquals("Bas ke Arafah", text(page, R.id.txtTitle));
    }

    /**
     * No visibilitycontrol rows exist, and the loadTerkini request runs before the main screen is
     * built, so the data is already stored when the tab opens.
     */
    @Test
    public void withNoVisibilityRowsTheTabShowsItsCardsAndNotTheEmptyView() {
        server.add("berita", "id", "1", "title", "Jemaah KT12 selamat tiba", "contents", "<p>Di Jeddah.</p>", "image", "", "source", "Semasa", "status", "1", "newsdate", day(-1) + " 10:00:00");
        Robolectric.buildIntentService(AJDownloadService.class, new Intent().putExtra("type", "loadTerkini")).create().handleIntent();

        AJMainActivity main = terkiniTab();
        ServerRule.waitFor(() -> text(main, R.id.txtTajukBerita).equals("Jemaah KT12 selamat tiba"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.cvBerita).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.empty_view).getVisibility());
    }

    /**
     * No rows and no sync. The page must still open and stay open when there is no announcement to
     * show.
     */
    @Test
    public void theAnnouncementCardOpensItsPageBeforeTheFirstLoad() {
        AJMainActivity main = terkiniTab();
        main.findViewById(R.id.contentPengumuman).performClick();
        AJPengumumanActivity page = follow(main, AJPengumumanActivity.class);
        assertFalse(page.isFinishing());
    }

    @Test
    public void anAnnouncementOpenedFromTheListIsMarkedReadAndShowsItsPicture() {
        server.add("pengumuman", "id", "1", "priority", "Biasa", "title", "Taklimat", "contents", "<p>Dewan.</p>", "image", "", "target", "", "status", "1", "eventdate", day(1) + " 21:00:00");
        // This row is the only one with an image URL, and its eventdate is one day later than id
        // 1's.
        server.add("pengumuman", "id", "2", "priority", "Biasa", "title", "Air zamzam", "contents", "<p>Di lobi hotel.</p>", "image", "https://service.example/picture/pengumuman.png", "target", "", "status", "1", "eventdate", day(2) + " 10:00:00");
        AJPengumumanListActivity list = Robolectric.buildActivity(AJPengumumanListActivity.class).setup().get();
        Robolectric.buildIntentService(AJDownloadService.class, new Intent().putExtra("type", "loadPengumuman")).create().handleIntent();
        // Waits until the adapter holds both announcements.
        ServerRule.waitFor(() -> ((RecyclerView) list.findViewById(R.id.rvList)).getAdapter().getItemCount() == 2);

        View first = row(list, 0);
        // Row 0 is id 2, so the later eventdate is listed first.
        assertEquals("Air zamzam", ((TextView) first.findViewById(R.id.txtTitle)).getText().toString());
        first.findViewById(R.id.beritaCardView).performClick();
        AJPengumumanActivity page = follow(list, AJPengumumanActivity.class);
        assertEquals("Air zamzam", text(page, R.id.txtTitle));
        AJPengumuman[] read = new AJPengumuman[1];
        // The lambda cannot assign a local variable, so the result is passed out through a
        // one-element array.
        DatabaseManager.getInstance().executeQuery(db -> read[0] = new AJDao(db, ctx).getAllPengumuman().get(0));
        assertEquals(1, read[0].getReadstatus());

        // The picture icon passes the stored URL to ViewImageActivity in the "image" extra.
        page.findViewById(R.id.ic_gambar_berita).performClick();
        ViewImageActivity image = follow(page, ViewImageActivity.class);
        assertEquals("https://service.example/picture/pengumuman.png", image.getIntent().getStringExtra("image"));
        // Tapping the picture must finish the image screen.
        image.imageView.performClick();
        assertTrue(image.isFinishing());
    }

    @Test
    public void theNewsListRefreshesAndOpensAPageWithItsContentAndSource() throws Exception {
        // The category row exists when the list is built. The news row is added afterwards, so
        // only the pull's loadBerita request can bring it in.
        server.add("beritakategori", "id", "1", "category", "Semasa", "icon", "https://service.example/picture/ikon.png", "status", "1");
        AJBeritaListActivity list = Robolectric.buildActivity(AJBeritaListActivity.class).setup().get();
        server.add("berita", "id", "1", "title", "Jemaah selamat tiba", "contents", "<p>Penerbangan KT12 tiba di Jeddah.</p>", "image", "", "source", "Semasa", "status", "1", "newsdate", day(-1) + " 10:00:00");
        pull(list.findViewById(R.id.swipeRefreshLayout));
        sync("loadBerita");
        // Waits for both the one row and the end of the refresh spinner.
        ServerRule.waitFor(() -> ((RecyclerView) list.findViewById(R.id.rvList)).getAdapter().getItemCount() == 1
                && !((SwipeRefreshLayout) list.findViewById(R.id.swipeRefreshLayout)).isRefreshing());

        row(list, 0).findViewById(R.id.beritaCardView).performClick();
        AJBeritaActivity page = follow(list, AJBeritaActivity.class);
        assertEquals("Jemaah selamat tiba", text(page, R.id.txtTitle));
        assertEquals("Semasa", text(page, R.id.txtSource));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ic_berita).getVisibility());
        // A WebView has no text to read, so the content is checked through the data that
        // ShadowWebView recorded from the last loadData call.
        String html = shadowOf((WebView) page.findViewById(R.id.txtContent)).getLastLoadData().data;
        assertTrue(html, html.contains("Penerbangan KT12 tiba di Jeddah."));
    }

    @Test
    public void healthAndHajManagementListsOpenTheirPages() {
        server.add("infokesihatan", "id", "1", "title", "Elak strok haba", "contents", "<p>Bawa payung.</p>", "image", "", "status", "1", "creationdate", day(-3) + " 08:00:00");
        server.add("pengurusanhaji", "id", "1", "title", "Had bagasi", "contents", "<p>23 kg sahaja.</p>", "image", "", "status", "1", "infodate", day(-2), "creationdate", day(-2) + " 08:15:00");
        // A single loadTerkini request stores the rows that both list screens below read.
        Robolectric.buildIntentService(AJDownloadService.class, new Intent().putExtra("type", "loadTerkini")).create().handleIntent();

        AJInfoKesihatanListActivity health = Robolectric.buildActivity(AJInfoKesihatanListActivity.class).setup().get();
        ServerRule.waitFor(() -> ((RecyclerView) health.findViewById(R.id.rvList)).getAdapter().getItemCount() == 1);
        row(health, 0).findViewById(R.id.beritaCardView).performClick();
        AJInfoKesihatanActivity page = follow(health, AJInfoKesihatanActivity.class);
        assertEquals("Elak strok haba", text(page, R.id.txtTitle));
        assertTrue(shadowOf((WebView) page.findViewById(R.id.txtContent)).getLastLoadData().data.contains("Bawa payung."));

        AJPengurusanHajiList haj = Robolectric.buildActivity(AJPengurusanHajiList.class).setup().get();
        ServerRule.waitFor(() -> ((RecyclerView) haj.findViewById(R.id.rvList)).getAdapter().getItemCount() == 1);
        row(haj, 0).findViewById(R.id.beritaCardView).performClick();
        AJPengurusanHaji page2 = follow(haj, AJPengurusanHaji.class);
        assertEquals("Had bagasi", text(page2, R.id.txtTitle));
        // The time "08:15 " comes from the creationdate 08:15:00, with a trailing space.
        assertEquals("08:15 ", text(page2, R.id.txtTime));
    }

    @Test
    public void aRefreshThatFindsNoServerStopsItsSpinner() throws Exception {
        // Stopping the server makes every request below fail to connect.
        server.server.stop();
        List<Class<? extends Activity>> lists = java.util.Arrays.asList(AJBeritaListActivity.class, AJInfoKesihatanListActivity.class, AJPengurusanHajiList.class);
        String[] types = {"loadBerita", "loadKesihatan", "loadPengurusanHaji"};
        // Pairs each list screen with its request type, index by index.
        for (int n = 0; n < types.length; n++) {
            Activity list = Robolectric.buildActivity(lists.get(n)).setup().get();
            SwipeRefreshLayout swipe = list.findViewById(R.id.swipeRefreshLayout);
            pull(swipe);
            sync(types[n]);
            // Once the failed request ends, the spinner must stop and the empty view must be
            // shown.
            ServerRule.waitFor(() -> !swipe.isRefreshing());
            assertEquals(View.VISIBLE, list.findViewById(R.id.empty_view).getVisibility());
        }
    }
}
