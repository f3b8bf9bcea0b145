/*
 * Tests the tent plan screens under Robolectric against the replacement server's "plankhemah"
 * rows. The flow goes from the maktab list (AJPlanKhemahActivity) to that maktab's categories
 * (AJListKhemahMTActivity) to the plans of one category (AJListKhemahCategory). Each screen is
 * built from the intent the previous screen queued on the shadow application. The @Before step
 * grants storage permissions, prepares storage, and puts a 30000-byte PDF in the server's files
 * folder. It also adds the pilgrim and three plans across the two maktabs M07 and M11. A PDF plan
 * is downloaded after a confirmation dialog and opened as "application/pdf"; a picture plan is
 * downloaded and shown in ViewImageActivity.
 */
package com.norrera.appjemaah.activity;

import static com.norrera.appjemaah.activity.RujukanTest.clickRow;
import static com.norrera.appjemaah.activity.RujukanTest.list;
import static com.norrera.appjemaah.activity.RujukanTest.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import androidx.appcompat.app.AlertDialog;

import com.norrera.appjemaah.R;
import com.norrera.appjemaah.ServerRule;
import com.norrera.appjemaah.models.AJPlanKhemah;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/**
 * Tent plans: maktab, then category, then a plan opened as a PDF downloaded from the server or as
 * a picture.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanKhemahTest {

    @Rule
    public ServerRule server = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    private static AJPlanKhemah plan(int id, String maktab, String category, String title, String url) {
        AJPlanKhemah p = new AJPlanKhemah();
        p.setId(id);
        p.setMaktab(maktab);
        p.setCategory(category);
        p.setTitle(title);
        p.setImageUrl(url);
        p.setStatus("1");
        return p;
    }

    @Before
    public void records() throws Exception {
        // The downloads write to external storage, so both read and write permissions are granted
        // before any screen starts.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RujukanTest.sdcard();
        Files.createDirectories(server.server.filesDir().resolve("khemah"));
        // Only the M07 Arafah PDF exists on the server; the tests never open the M11 plan, so its
        // file is left out.
        Files.write(server.server.filesDir().resolve("khemah/arafah-m07.pdf"), new byte[30000]);
        RujukanTest.pilgrim(server);
        // Three rows give two maktabs (M07 with Arafah and Mina, M11 with Arafah). The maktab list
        // therefore shows 2 rows, M07's categories show 2, and M07 Arafah has 1 plan.
        server.add("plankhemah", "id", "1", "maktab", "M07", "category", "Arafah", "type", "Pelan Arafah", "status", "1",
                "imageurl", "https://service.example/khemah/arafah-m07.pdf");
        server.add("plankhemah", "id", "2", "maktab", "M07", "category", "Mina", "type", "Pelan Mina", "status", "1",
                "imageurl", "https://service.example/khemah/mina-m07.png");
        server.add("plankhemah", "id", "3", "maktab", "M11", "category", "Arafah", "type", "Pelan Arafah", "status", "1",
                "imageurl", "https://service.example/khemah/arafah-m11.pdf");
    }

    @Test
    public void aMaktabsCategoryOpensItsPlanAsADownloadedPdf() throws Exception {
        AJPlanKhemahActivity maktabs = Robolectric.buildActivity(AJPlanKhemahActivity.class).setup().get();
        // The maktab list loads on a pull; waiting for the adapter to be set means the server's
        // answer has been bound.
        RujukanTest.pull(maktabs, R.id.swipeRefreshLayout);
        ServerRule.waitFor(() -> list(maktabs, R.id.rvKhemah).getAdapter() != null);
        assertEquals(2, list(maktabs, R.id.rvKhemah).getAdapter().getItemCount());
        assertEquals("Maktab M07", rowText(list(maktabs, R.id.rvKhemah), 0, R.id.titlekhemah));
        clickRow(list(maktabs, R.id.rvKhemah), 0, 0);

        AJListKhemahMTActivity categories = Robolectric.buildActivity(AJListKhemahMTActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // rowText reads a laid-out row's views, so the wait is for the view holder at position 1,
        // not only for the adapter.
        ServerRule.waitFor(() -> list(categories, R.id.rvKhemah).findViewHolderForAdapterPosition(1) != null);
        assertEquals("Mina", rowText(list(categories, R.id.rvKhemah), 1, R.id.titlekhemah));
        clickRow(list(categories, R.id.rvKhemah), 0, 0);

        AJListKhemahCategory plans = Robolectric.buildActivity(AJListKhemahCategory.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ServerRule.waitFor(() -> list(plans, R.id.rvKhemah).findViewHolderForAdapterPosition(0) != null);
        assertEquals(1, list(plans, R.id.rvKhemah).getAdapter().getItemCount());
        clickRow(list(plans, R.id.rvKhemah), 0, 0);

        // Clicking a PDF plan asks before downloading; the positive button starts the download,
        // and the viewer intent comes after it ends.
        ServerRule.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ServerRule.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals("application/pdf", view.getType());
        // The plan is kept under the public Documents folder, named from the file name in the
        // plan's URL plus " v1"; its 30000-byte length shows the whole file arrived.
        File kept = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS),
                "THhujjaj/modul_kursushaji/arafah-m07 v1.pdf");
        assertEquals(30000, kept.length());
    }

    @Test
    public void aPicturePlanIsDownloadedAndShown() throws Exception {
        // A real 4×4 PNG is encoded so that the server serves an image that can be decoded, unlike
        // the zero-byte PDF.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.OutputStream out = Files.newOutputStream(server.server.filesDir().resolve("khemah/mina-m07.png"))) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // The plans screen is opened directly with the Mina plan as its "category" extra, skipping
        // the maktab and category screens.
        Intent start = new Intent(app, AJListKhemahCategory.class)
                .putExtra("category", plan(2, "M07", "Mina", "Pelan Mina", "https://service.example/khemah/mina-m07.png"));
        AJListKhemahCategory plans = Robolectric.buildActivity(AJListKhemahCategory.class, start).setup().get();
        RujukanTest.pull(plans, R.id.swipeRefreshLayout);
        ServerRule.waitFor(() -> list(plans, R.id.rvKhemah).findViewHolderForAdapterPosition(0) != null);
        clickRow(list(plans, R.id.rvKhemah), 0, 0);

        ServerRule.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent show = shadowOf(app).getNextStartedActivity();
        assertEquals(ViewImageActivity.class.getName(), show.getComponent().getClassName());
        // The shown picture's file name joins the plan file's base name and the maktab: "mina-m07"
        // and "M07" give "mina-m07_M07.jpg".
        assertTrue(new File(show.getStringExtra("image")).getName().equals("mina-m07_M07.jpg"));
    }
}
