/*
 * Robolectric tests that seed a fake server through ServerRule and drive the Rujukan screens the
 * way a user would. The seed is a three-level category chain and two modules, a PDF and a video,
 * in the deepest group. Most static helpers are shared with the other test classes in this
 * package. They follow one pattern: wait with ServerRule.waitFor for an async state, lay out a
 * RecyclerView by hand so its rows are bound, then read or click a row. Each activity a screen
 * starts is taken from the application shadow and built again from its intent, so each screen in a
 * chain is driven on its own.
 */
package com.norrera.appjemaah.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.norrera.appjemaah.R;
import com.norrera.appjemaah.Screens;
import com.norrera.appjemaah.ServerRule;
import com.norrera.appjemaah.services.AJDownloadService;
import com.norrera.appjemaah.database.AJDao;
import com.norrera.appjemaah.fragments.AJRujukanFragment;
import com.norrera.appjemaah.models.AJBimbingan;
import com.norrera.appjemaah.models.AJRujukanCategory;
import com.norrera.database.DatabaseManager;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;

/**
 * The "Rujukan" jobs: drilling down the categories to a category's PDF and Video tabs, a PDF
 * downloaded once and then opened from the kept file, a video, and the module grid.
 */
@RunWith(RobolectricTestRunner.class)
public class RujukanTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * The Robolectric application, whose shadow queues every started activity.
     * peekNextStartedActivity leaves the intent queued, while getNextStartedActivity removes it,
     * so a second get returning null shows that only one activity was started.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds an in-memory category with status 1, like the server's rows, so a test can pass it as
     * the "category" extra without drilling down. For example, category(3, "Sunat Tawaf", "12",
     * "11") is the leaf whose group 12 holds both seeded modules.
     */
    static AJRujukanCategory category(int id, String tajuk, String group, String parent) {
        AJRujukanCategory c = new AJRujukanCategory();
        c.setId(id);
        c.setTajuk(tajuk);
        c.setGroupid(group);
        c.setParentid(parent);
        c.setStatus(1);
        return c;
    }

    /**
     * Builds a published, version 1 module in category 12, with content "Isi " plus the title,
     * matching the seeded server rows; it is used as the extra that opens the module grid.
     */
    static AJBimbingan modul(String id, String title, int filetype, String file) {
        AJBimbingan m = new AJBimbingan();
        m.setId(id);
        m.setTitle(title);
        m.setContent("Isi " + title);
        m.setKursus("Kursus Asas");
        m.setStatus("publish");
        m.setVersion("1");
        m.setFiletype(filetype);
        m.setFile(file);
        m.setCategory("12");
        return m;
    }

    /**
     * The device's storage: the public Documents folder lies under the external storage root, as
     * on a device, and there is room.
     */
    static void sdcard() throws Exception {
        // Makes the external storage root the parent of the public Documents folder, so paths
        // built from either one agree; both the external and the data directory then report
        // 1000000 blocks in total, free and available.
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getParentFile().toPath());
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 1000000, 1000000);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000000, 1000000, 1000000);
    }

    /** The server's categories Manasik Haji > Tawaf > Sunat Tawaf, and one PDF and one video in the last. */
    @Before
    public void records() throws Exception {
        // Delegates to the static overload so other test classes can seed the same records into
        // their own ServerRule.
        records(server);
    }

    /**
     * Storage and the registered account are set up before the rows are added. The chain links
     * parent_id to the parent's group_id, not its id: group 10 (parent "a") holds group 11, and
     * group 11 holds group 12. Both modules sit in category 12, with filetype 0 for the PDF and 2
     * for the video.
     */
    static void records(ServerRule server) throws Exception {
        sdcard();
        pilgrim(server);
        server.add("rujukancategory", "id", "1", "tajuk", "Manasik Haji", "group_id", "10", "parent_id", "a", "status", "1");
        server.add("rujukancategory", "id", "2", "tajuk", "Tawaf", "group_id", "11", "parent_id", "10", "status", "1");
        server.add("rujukancategory", "id", "3", "tajuk", "Sunat Tawaf", "group_id", "12", "parent_id", "11", "status", "1");
        server.add("modul", "ID", "101", "post_title", "Panduan Tawaf", "post_content", "Isi Panduan Tawaf", "post_status", "publish",
                "menu_order", "1", "file", "https://service.example/modul/tawaf.pdf", "version", "1", "kursus", "Kursus Asas",
                "filetype", "0", "category", "12");
        server.add("modul", "ID", "102", "post_title", "Video Tawaf", "post_content", "Isi Video Tawaf", "post_status", "publish",
                "menu_order", "2", "file", "https://service.example/modul/tawaf.mp4", "version", "1", "kursus", "Kursus Asas",
                "filetype", "2", "category", "12");
    }

    /** A registered pilgrim's device, whose account the server knows. */
    static void pilgrim(ServerRule server) {
        // Marks the device as registered, then adds a sample account row keyed by this ic to the
        // server.
        Screens.registered();
        Screens.sample(server, "akaun", "ic", "700821085337");
    }

    /** Once the screen's first load is done, pulls the list down to sync and runs the service it starts. */
    static void pull(android.app.Activity a, int id) throws Exception {
        SwipeRefreshLayout swipe = a.findViewById(id);
        // Waits until the screen's first load has stopped refreshing, then pulls, then runs the
        // queued services, so the sync completes inside the test before any assertion.
        ServerRule.waitFor(() -> !swipe.isRefreshing());
        Screens.pull(swipe);
        Screens.runServices();
    }

    /** Syncs the references, as a pull on any Rujukan list does. */
    static void syncModul() {
        // Starts the download service directly with type "syncModul", then polls the database
        // until category 12 holds both seeded modules. The one-element array carries the count out
        // of the query callback, because a lambda can only capture effectively final locals.
        Robolectric.buildService(AJDownloadService.class, new Intent().putExtra("type", "syncModul")).create().startCommand(0, 1);
        ServerRule.waitFor(() -> {
            int[] n = new int[1];
            DatabaseManager.getInstance().executeQuery(db -> n[0] = new AJDao(db, RuntimeEnvironment.getApplication()).getAllModuls2("12").size());
            return n[0] == 2;
        });
    }

    static RecyclerView list(android.app.Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        // Measures at exactly 480 by 1600 and lays out on every call, so rows are bound and
        // rebound after data changes; without a layout findViewHolderForAdapterPosition returns
        // null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 1600);
        return rv;
    }

    static String rowText(RecyclerView rv, int position, int textId) {
        // Throws a NullPointerException if the position is not bound, for example when it is past
        // the adapter's end.
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(textId)).getText().toString();
    }

    /**
     * A viewId of 0 clicks the whole row view; any other id clicks that child view.
     */
    static void clickRow(RecyclerView rv, int position, int viewId) {
        View row = rv.findViewHolderForAdapterPosition(position).itemView;
        (viewId == 0 ? row : row.findViewById(viewId)).performClick();
    }

    /** The Rujukan tab, as the main screen shows it, pulled; its one category tapped: the list it starts. */
    private Intent openTheFirstCategory() throws Exception {
        // The fragment is hosted in a plain FragmentActivity rather than the main screen, so the
        // static search view is set by hand before the fragment is added.
        AJMainActivity.searchView = new MaterialSearchView(app);
        androidx.fragment.app.FragmentActivity main = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AJRujukanFragment()).commitNow();
        // Only the root category appears at the top level, so one row after the pull. The tap's
        // intent is consumed with get, so later peeks start from an empty queue.
        ServerRule.waitFor(() -> list(main, R.id.main_list).getAdapter() != null);
        pull(main, R.id.swipeRefreshLayout);
        ServerRule.waitFor(() -> list(main, R.id.main_list).getAdapter().getItemCount() == 1);
        assertEquals("Manasik Haji", rowText(list(main, R.id.main_list), 0, R.id.titlekhemah));
        clickRow(list(main, R.id.main_list), 0, R.id.container);
        ServerRule.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void categoriesDrillDownToTheTabsAndBackUp() throws Exception {
        Intent start = openTheFirstCategory();
        assertEquals("normal", start.getStringExtra("type"));

        // The list screen built from that intent shows the root's child, Tawaf (group 11, whose
        // parent is 10).
        AJRujukanList screen = Robolectric.buildActivity(AJRujukanList.class, start).setup().get();
        RecyclerView rv = list(screen, R.id.main_list);
        assertEquals("Tawaf", rowText(rv, 0, R.id.titlekhemah));

        // Tapping a category with children replaces the list in place on the same screen; the wait
        // checks both the count and the title, because the count is 1 both before and after.
        clickRow(rv, 0, R.id.container);
        ServerRule.waitFor(() -> list(screen, R.id.main_list).getAdapter().getItemCount() == 1
                && rowText(list(screen, R.id.main_list), 0, R.id.titlekhemah).equals("Sunat Tawaf"));

        // a category without children opens its tabs
        clickRow(list(screen, R.id.main_list), 0, R.id.container);
        // A leaf has no children, so instead of changing the list it starts the tab screen.
        ServerRule.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent tabs = shadowOf(app).getNextStartedActivity();
        assertEquals(AJActivitiJenisRujukan.class.getName(), tabs.getComponent().getClassName());

        // back goes up one level, then leaves
        screen.onBackPressed();
        assertEquals("Tawaf", rowText(list(screen, R.id.main_list), 0, R.id.titlekhemah));
        screen.onBackPressed();
        assertTrue(screen.isFinishing());

        // The tab screen takes its toolbar title from the category extra. Page 0 lists the PDF.
        // Selecting page 1 is needed before the video fragment creates its view and pageList can
        // find it.
        AJActivitiJenisRujukan jenis = Robolectric.buildActivity(AJActivitiJenisRujukan.class, tabs).setup().get();
        assertEquals("Sunat Tawaf", ((androidx.appcompat.widget.Toolbar) jenis.findViewById(R.id.toolbar)).getTitle().toString());
        ServerRule.waitFor(() -> pageList(jenis, 0) != null && pageList(jenis, 0).getAdapter().getItemCount() == 1);
        assertEquals("Panduan Tawaf", rowText(pageList(jenis, 0), 0, R.id.title));
        ((ViewPager) jenis.findViewById(R.id.viewpager)).setCurrentItem(1);
        ServerRule.waitFor(() -> pageList(jenis, 1) != null && pageList(jenis, 1).getAdapter().getItemCount() == 1);
        assertEquals("Video Tawaf", rowText(pageList(jenis, 1), 0, R.id.title));
    }

    @Test
    public void aLeafTappedAfterLeavingAndReturningOpensOnceAndStaysListed() throws Exception {
        // Checks the leaf tap after a full pause, stop, restart and resume cycle: exactly one
        // activity starts, and the crumb list grows by exactly one.
        ActivityController<AJRujukanList> c = Robolectric.buildActivity(AJRujukanList.class, openTheFirstCategory()).setup();
        clickRow(list(c.get(), R.id.main_list), 0, R.id.container);
        ServerRule.waitFor(() -> rowText(list(c.get(), R.id.main_list), 0, R.id.titlekhemah).equals("Sunat Tawaf"));

        // another screen covers the list, then the user comes back and taps the leaf
        c.pause().stop().restart().resume(); // restart() runs onRestart and onStart
        // The crumb count is read after the restart, so only the tap's own growth is compared.
        int crumbs = AJRujukanFragment.categorylistcurrent.size();
        clickRow(list(c.get(), R.id.main_list), 0, R.id.container);
        ServerRule.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(AJActivitiJenisRujukan.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(crumbs + 1, AJRujukanFragment.categorylistcurrent.size());
        // back from the leaf's screen, the list still shows the leaf
        assertEquals(1, list(c.get(), R.id.main_list).getAdapter().getItemCount());
        assertEquals("Sunat Tawaf", rowText(list(c.get(), R.id.main_list), 0, R.id.titlekhemah));
    }

    /** The grid of one tab of AJActivitiJenisRujukan. */
    static RecyclerView pageList(AJActivitiJenisRujukan a, int page) {
        // Picks the page by fragment type: AJFragmentRujukanModul is page 0, and any other
        // fragment with a view is taken as page 1. Returns null until the fragment has a view,
        // which is why callers wait on it.
        for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            boolean pdf = f instanceof com.norrera.appjemaah.fragments.AJFragmentRujukanModul;
            if (f.getView() != null && pdf == (page == 0)) {
                RecyclerView rv = f.getView().findViewById(R.id.main_list);
                rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
                rv.layout(0, 0, 480, 1600);
                return rv;
            }
        }
        return null;
    }

    private AJActivitiJenisRujukan openTabs() {
        // The modules are synced into the database first, and the leaf category is passed straight
        // in, skipping the drill-down.
        syncModul();
        Intent tabs = new Intent(app, AJActivitiJenisRujukan.class).putExtra("category", category(3, "Sunat Tawaf", "12", "11"));
        AJActivitiJenisRujukan jenis = Robolectric.buildActivity(AJActivitiJenisRujukan.class, tabs).setup().get();
        ServerRule.waitFor(() -> pageList(jenis, 0) != null && pageList(jenis, 0).getAdapter().getItemCount() == 1);
        return jenis;
    }

    @Test
    public void aPdfIsDownloadedOnceThenOpenedFromTheKeptFile() throws Exception {
        byte[] pdf = new byte[20000]; // 0.02 MB
        java.util.Arrays.fill(pdf, (byte) 'p');
        // The PDF is served at modul/tawaf.pdf under the server's files directory, the same path
        // as the module's file URL.
        Files.createDirectories(server.server.filesDir().resolve("modul"));
        Files.write(server.server.filesDir().resolve("modul/tawaf.pdf"), pdf);
        AJActivitiJenisRujukan jenis = openTabs();

        // With no kept file, the first tap asks with a dialog whose message starts with the file
        // size; the positive button starts the download.
        clickRow(pageList(jenis, 0), 0, 0);
        ServerRule.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        String size = ((TextView) ask.findViewById(android.R.id.message)).getText().toString();
        assertTrue(size, size.startsWith("Saiz fail 0.02MB."));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The viewer gets a content URI, not a file path. The file is kept under
        // Documents/THhujjaj/modul_kursushaji and named from the title and version, "Panduan Tawaf
        // v1.pdf", with the server's bytes unchanged.
        ServerRule.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals("application/pdf", view.getType());
        assertEquals("content", view.getData().getScheme());
        File kept = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS),
                "THhujjaj/modul_kursushaji/Panduan Tawaf v1.pdf");
        assertEquals(new String(pdf), new String(Files.readAllBytes(kept.toPath())));

        // the second tap opens the kept file: no size probe, no dialog, even with the server's file gone
        Files.delete(server.server.filesDir().resolve("modul/tawaf.pdf"));
        // The latest dialog is captured before the tap, so an unchanged dialog proves that no new
        // one was shown.
        Dialog before = ShadowDialog.getLatestDialog();
        clickRow(pageList(jenis, 0), 0, 0);
        // Read without waiting, because opening a kept file starts the viewer during the click
        // itself.
        Intent again = shadowOf(app).getNextStartedActivity();
        assertEquals(view.getData(), again.getData());
        assertEquals(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aVideoPlaysInTheVideoScreen() {
        // With checkActivities on, starting an intent that no activity resolves throws, so the
        // code must fall back to its own video screen.
        shadowOf(app).checkActivities(true); // no YouTube app on this device
        AJActivitiJenisRujukan jenis = openTabs();
        ((ViewPager) jenis.findViewById(R.id.viewpager)).setCurrentItem(1);
        ServerRule.waitFor(() -> pageList(jenis, 1) != null && pageList(jenis, 1).getAdapter().getItemCount() == 1);

        clickRow(pageList(jenis, 1), 0, 0);
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(AJActivityVideoBimbingan.class.getName(), play.getComponent().getClassName());
        AJActivityVideoBimbingan video = Robolectric.buildActivity(AJActivityVideoBimbingan.class, play).setup().get();
        // The video view plays the module's file URL as it is.
        assertEquals("https://service.example/modul/tawaf.mp4", shadowOf(video.videoView).getVideoURIString());
    }

    @Test
    public void theModuleGridListsTheCategorysModulesAndOpensAKeptPdf() throws Exception {
        // The kept file holds 4 bytes, so it is not empty, and tapping the PDF row opens it with
        // no dialog.
        syncModul();
        AJMainActivity.searchView = new MaterialSearchView(app);
        File kept = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS),
                "THhujjaj/modul_kursushaji/Panduan Tawaf v1.pdf");
        kept.getParentFile().mkdirs();
        Files.write(kept.toPath(), "%PDF".getBytes());
        // The extra is a module in category 12 with an empty file field; the grid lists every
        // module of that category, two at first.
        Intent start = new Intent(app, AJRujukanActivity.class).putExtra("category", modul("101", "Panduan Tawaf", 0, ""));
        AJRujukanActivity grid = Robolectric.buildActivity(AJRujukanActivity.class, start).setup().get();
        ServerRule.waitFor(() -> list(grid, R.id.main_list).getAdapter().getItemCount() == 2);
        assertEquals("Video Tawaf", rowText(list(grid, R.id.main_list), 1, R.id.title));
        // a third module, brought by a pull: rows past the second show too
        server.add("modul", "ID", "103", "post_title", "Doa Tawaf", "post_content", "Isi Doa Tawaf", "post_status", "publish",
                "menu_order", "3", "file", "https://service.example/modul/doa.pdf", "version", "1", "kursus", "Kursus Asas",
                "filetype", "0", "category", "12");
        pull(grid, R.id.swipeRefreshLayout);
        ServerRule.waitFor(() -> list(grid, R.id.main_list).getAdapter().getItemCount() == 3);
        assertEquals("Doa Tawaf", rowText(list(grid, R.id.main_list), 2, R.id.title));

        // Row 0 is the PDF module; it opens the viewer at once because its file is already kept.
        clickRow(list(grid, R.id.main_list), 0, 0);
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals("application/pdf", view.getType());
    }

    @Test
    public void anEmptyKeptPdfIsDroppedAndAskedForAgain() throws Exception {
        // createNewFile leaves a zero-byte kept file. Tapping the row shows a toast, deletes the
        // file and starts nothing.
        AJActivitiJenisRujukan jenis = openTabs();
        File kept = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS),
                "THhujjaj/modul_kursushaji/Panduan Tawaf v1.pdf");
        kept.getParentFile().mkdirs();
        kept.createNewFile();
        clickRow(pageList(jenis, 0), 0, 0);
        assertEquals("Sila muat turun fail semula.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(!kept.exists());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aPdfMissingOnTheServerOpensNoViewerAndIsNotKept() throws Exception {
        // No file is put on the server, so the download after the dialog fails.
        AJActivitiJenisRujukan jenis = openTabs();
        clickRow(pageList(jenis, 0), 0, 0);
        ServerRule.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for either outcome, a toast or a started activity, so a wrong path fails the
        // asserts instead of hanging.
        ServerRule.waitFor(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null || shadowOf(app).peekNextStartedActivity() != null);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("Fail gagal di muat turun.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(!new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS),
                "THhujjaj/modul_kursushaji/Panduan Tawaf v1.pdf").exists());
    }

    @Test
    public void theTabsSearchTakesWordsOfMoreThanThreeLetters() throws Exception {
        // Child 0 of the search view is its text field. "doa" has only three letters and is
        // refused with a toast; "Tawaf" is accepted and passed on lowercased as the "text" extra.
        AJMainActivity.searchView = new MaterialSearchView(app);
        androidx.fragment.app.FragmentActivity main = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AJRujukanFragment()).commitNow();
        android.widget.EditText field = (android.widget.EditText) AJMainActivity.searchView.getChildAt(0);
        field.setText("doa");
        field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Kata kunci hendaklah lebih dari tiga huruf", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        field.setText("Tawaf");
        field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        assertEquals("tawaf", shadowOf(app).getNextStartedActivity().getStringExtra("text"));
    }
}
