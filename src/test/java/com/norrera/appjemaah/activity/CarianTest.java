/*
 * Tests search through AJSearchActivity and the hadith page AJHadisActivity under Robolectric,
 * each test on its own empty replacement server from ServerRule. The @Before step loads the
 * reference records through RujukanTest, adds two hadith rows, and runs the module sync and the
 * "syncHadis" download service. It then waits until the local database holds both hadith, so every
 * screen afterwards reads synced local data. Each test types a word, checks the result list's
 * rows, clicks one, and checks the intent taken from the shadow application's queue of started
 * activities.
 */
package com.norrera.appjemaah.activity;

import static com.norrera.appjemaah.activity.RujukanTest.clickRow;
import static com.norrera.appjemaah.activity.RujukanTest.list;
import static com.norrera.appjemaah.activity.RujukanTest.rowText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrera.appjemaah.R;
import com.norrera.appjemaah.ServerRule;
import com.norrera.appjemaah.services.AJDownloadService;
import com.norrera.appjemaah.database.AJDao;
import com.norrera.appjemaah.models.AJHadis;
import com.norrera.appjemaah.models.AJRujukanCategory;
import com.norrera.database.DatabaseManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Search: a word finds reference categories and modules, or hadith; a result opens its page; the
 * hadith page shows one hadith, picks another and searches.
 */
@RunWith(RobolectricTestRunner.class)
public class CarianTest {

    @Rule
    public ServerRule server = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds the hadith the page is opened with; reference and status are fixed, and status "2"
     * matches the status of the hadith rows put on the server.
     */
    private static AJHadis hadis(String id, String title, String content) {
        AJHadis h = new AJHadis();
        h.setId(id);
        h.setTitle(title);
        h.setContent(content);
        h.setReference("Riwayat Bukhari");
        h.setStatus("2");
        return h;
    }

    @Before
    public void records() throws Exception {
        RujukanTest.records(server);
        server.add("hadis", "id", "1", "title", "Niat", "content", "Setiap amalan dengan niat.", "reference", "Riwayat Bukhari", "status", "2");
        server.add("hadis", "id", "2", "title", "Sabar", "content", "Sabar itu cahaya.", "reference", "Riwayat Muslim", "status", "2");
        RujukanTest.syncModul();
        // The service is built and started directly; waitFor then idles the main looper every 20
        // ms while the service works, and fails with "timed out" after 20 s.
        Robolectric.buildService(AJDownloadService.class, new Intent().putExtra("type", "syncHadis")).create().startCommand(0, 1);
        ServerRule.waitFor(() -> {
            int[] n = new int[1];
            // The query callback cannot assign a local variable, so the count goes through a
            // one-element array; 2 means both server rows have reached the local table.
            DatabaseManager.getInstance().executeQuery(db -> n[0] = new AJDao(db, app).getAllHadisTitle().size());
            return n[0] == 2;
        });
    }

    @Test
    public void aWordFindsCategoriesAndModulesAndAResultOpensItsPage() throws Exception {
        AJSearchActivity search = Robolectric.buildActivity(AJSearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.searchid)).setText("tawaf");
        RecyclerView rv = list(search, R.id.main_list);
        // The count includes header rows as well as results: row 0 is the "Kategori Rujukan"
        // header and row 5 the "Video" header.
        assertEquals(7, rv.getAdapter().getItemCount());
        assertEquals("Kategori Rujukan", rowText(rv, 0, R.id.header));
        assertEquals("Tawaf", rowText(rv, 2, R.id.title));
        assertEquals("Panduan Tawaf", rowText(rv, 4, R.id.title));
        assertEquals("Video", rowText(rv, 5, R.id.header));

        // Clicking the category row starts AJRujukanList without running it; the test reads the
        // intent off the queue and checks its category and its "search" type.
        clickRow(rv, 2, 0);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(AJRujukanList.class.getName(), opened.getComponent().getClassName());
        assertEquals("11", ((AJRujukanCategory) opened.getSerializableExtra("category")).getGroupid());
        assertEquals("search", opened.getStringExtra("type"));

        // a PDF found is downloaded into the search's own folder and opened
        java.nio.file.Files.createDirectories(server.server.filesDir().resolve("modul"));
        // The module file is 20000 zero bytes. The downloaded copy's length is checked against
        // that size, so a partial download fails, and the copy is named after the module title,
        // "Panduan Tawaf v1.pdf".
        java.nio.file.Files.write(server.server.filesDir().resolve("modul/tawaf.pdf"), new byte[20000]);
        clickRow(rv, 4, 0);
        // Clicking the PDF result asks first; the positive button starts the download, and the
        // viewer intent only comes after it ends.
        ServerRule.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // peek leaves the intent on the queue for the next line to take.
        ServerRule.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals("application/pdf", view.getType());
        assertEquals(20000, new java.io.File(android.os.Environment.getExternalStorageDirectory(),
                "modul_kursushaji/Panduan Tawaf v1.pdf").length());
    }

    @Test
    public void theHadithPageShowsPicksAndSearchesHadith() {
        // the hadith page's search opens the search screen on the typed word, of type "hadis"
        AJHadisActivity page = Robolectric.buildActivity(AJHadisActivity.class,
                new Intent(app, AJHadisActivity.class).putExtra("hadis", hadis("1", "Niat", "Setiap amalan dengan niat."))).setup().get();
        assertEquals("Setiap amalan dengan niat.", ((TextView) page.findViewById(R.id.txtContentMain)).getText().toString());
        Spinner titles = page.findViewById(R.id.spnHadis);
        // The property is set only around this selection and is cleared once the posted callback
        // has run within the 100 ms idle, so later tests see the default spinner behaviour.
        System.setProperty("robolectric.useRealSpinnerSelection", "true"); // the listener gets the row as on a device
        titles.setSelection(2);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        System.clearProperty("robolectric.useRealSpinnerSelection");
        assertEquals("Sabar itu cahaya.", ((TextView) page.findViewById(R.id.txtContentMain)).getText().toString());

        ((EditText) page.findViewById(R.id.carianhadis)).setText("sabar");
        page.findViewById(R.id.searchbtn).performClick();
        // The search button only queues the intent, so the test builds the results screen from it
        // below.
        Intent search = shadowOf(app).getNextStartedActivity();
        assertEquals("hadis", search.getStringExtra("type"));

        AJSearchActivity results = Robolectric.buildActivity(AJSearchActivity.class, search).setup().get();
        RecyclerView rv = list(results, R.id.main_list);
        // Only the "Sabar" hadith matches "sabar", so the list has exactly one row.
        assertEquals(1, rv.getAdapter().getItemCount());
        clickRow(rv, 0, R.id.container);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("Sabar", ((AJHadis) opened.getSerializableExtra("hadis")).getTitle());
    }
}
