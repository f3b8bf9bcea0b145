/*
 * Robolectric tests for the checklist. The seed is three items at two locations: one "Dokumen"
 * item for Tanah Air, and two "Pakaian" items for Tanah Suci. The static
 * AJFragmentUtamaNew.country chooses which location the screen opens on, and its menu switches
 * location. Row helpers and the pilgrim seed come from RujukanTest. Ticks are checked through a
 * count text in ticked/total form, and by building a second screen to read them back.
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
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norrera.appjemaah.R;
import com.norrera.appjemaah.ServerRule;
import com.norrera.appjemaah.fragments.AJFragmentUtamaNew;

import org.junit.Before;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The checklist: categories for the home country or the Holy Land, and items whose ticks are kept
 * and counted.
 */
@RunWith(RobolectricTestRunner.class)
public class SenaraiSemakTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void records() {
        // Fine location is granted before any screen starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        RujukanTest.pilgrim(server);
        // sequencecat orders the categories and sequence orders the items within one, so Selipar,
        // with sequence 2, is row 1 of Pakaian.
        server.add("checklist", "id", "1", "checklist", "Pasport", "category", "Dokumen", "location", "Tanah Air", "status", "1", "statusb", "1", "sequence", "1", "sequencecat", "1");
        server.add("checklist", "id", "2", "checklist", "Kain ihram", "category", "Pakaian", "location", "Tanah Suci", "status", "1", "statusb", "1", "sequence", "1", "sequencecat", "2");
        server.add("checklist", "id", "3", "checklist", "Selipar", "category", "Pakaian", "location", "Tanah Suci", "status", "1", "statusb", "1", "sequence", "2", "sequencecat", "2");
    }

    @After
    public void unknownCountry() {
        // country is static and outlives a test in the same process, so it is reset after each
        // one.
        AJFragmentUtamaNew.country = "";
    }

    @Test
    public void theMenuSwitchesToTheHolyLandAndTicksAreKeptAndCounted() throws Exception {
        // A country of "Malaysia" opens the list on the home location, whose only category is
        // Dokumen.
        AJFragmentUtamaNew.country = "Malaysia";
        AJSenaraiSemakActivity2 semak = Robolectric.buildActivity(AJSenaraiSemakActivity2.class).setup().get();
        RujukanTest.pull(semak, R.id.swipeRefreshLayout);
        ServerRule.waitFor(() -> list(semak, R.id.rvsenaraisemak).getAdapter() != null);
        assertEquals("Dokumen", rowText(list(semak, R.id.rvsenaraisemak), 0, R.id.titlekhemah));

        // The Mekah menu item switches to Tanah Suci; the label and the rows change without
        // another pull.
        shadowOf(semak).clickMenuItem(R.id.aj_menu_mekah);
        RecyclerView rv = list(semak, R.id.rvsenaraisemak);
        assertEquals("Tanah Suci", ((TextView) semak.findViewById(R.id.location)).getText().toString());
        assertEquals("Pakaian", rowText(rv, 0, R.id.titlekhemah));
        clickRow(rv, 0, 0);
        Intent items = shadowOf(app).getNextStartedActivity();
        assertEquals(AJChecklistActivity.class.getName(), items.getComponent().getClassName());

        AJChecklistActivity checklist = Robolectric.buildActivity(AJChecklistActivity.class, items).setup().get();
        TextView count = checklist.findViewById(R.id.tvcheck);
        // "0/2" counts ticked items against the two Pakaian items.
        ServerRule.waitFor(() -> count.getText().toString().equals("0/2"));
        CheckBox selipar = list(checklist, R.id.rvKhemah).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cbChecklist);
        assertEquals("Selipar", selipar.getText().toString());
        selipar.performClick();
        ServerRule.waitFor(() -> count.getText().toString().equals("1/2"));
        assertTrue(selipar.isChecked());

        // the tick is kept: a new screen reads it back
        AJChecklistActivity again = Robolectric.buildActivity(AJChecklistActivity.class, items).setup().get();
        ServerRule.waitFor(() -> ((TextView) again.findViewById(R.id.tvcheck)).getText().toString().equals("1/2"));
        CheckBox kept = list(again, R.id.rvKhemah).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cbChecklist);
        assertTrue(kept.isChecked());
    }

    @Test
    public void theMenuSwitchesFromAnEmptyListToALocationWithCategoriesAndShowsThem() throws Exception {
        // no country known: the list is empty until a location is chosen from the menu
        AJFragmentUtamaNew.country = null;
        AJSenaraiSemakActivity2 semak = Robolectric.buildActivity(AJSenaraiSemakActivity2.class).setup().get();
        RujukanTest.pull(semak, R.id.swipeRefreshLayout);
        // Waits for the spinner to stop, so the empty view is checked only after the sync has
        // ended.
        ServerRule.waitFor(() -> !((SwipeRefreshLayout) semak.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
        assertEquals(View.VISIBLE, semak.findViewById(R.id.containerkosong).getVisibility());

        // The Malaysia menu item hides the empty view and shows the Tanah Air categories.
        shadowOf(semak).clickMenuItem(R.id.aj_menu_malaysia);
        assertEquals(View.VISIBLE, semak.findViewById(R.id.rvsenaraisemak).getVisibility());
        assertEquals(View.GONE, semak.findViewById(R.id.containerkosong).getVisibility());
        assertEquals("Dokumen", rowText(list(semak, R.id.rvsenaraisemak), 0, R.id.titlekhemah));
    }
}
