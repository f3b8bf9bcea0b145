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
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrera.appjemaah.R;
import com.norrera.appjemaah.ServerRule;
import com.norrera.appjemaah.database.AJDao;
import com.norrera.appjemaah.fragments.AJFragmentUtamaNew;
import com.norrera.appjemaah.models.AJChecklist;
import com.norrera.database.DatabaseManager;

import org.junit.Before;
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

    private static AJChecklist item(String id, String checklist, String category, String location) {
        AJChecklist c = new AJChecklist();
        c.setId(id);
        c.setChecklist(checklist);
        c.setCategory(category);
        c.setLocation(location);
        c.setStatus("1");
        c.setStatusb("1");
        return c;
    }

    @Before
    public void records() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        DatabaseManager.getInstance().executeQuery(db -> {
            AJDao dao = new AJDao(db, app);
            dao.addChecklist(item("1", "Pasport", "Dokumen", "Tanah Air"));
            dao.addChecklist(item("2", "Kain ihram", "Pakaian", "Tanah Suci"));
            dao.addChecklist(item("3", "Selipar", "Pakaian", "Tanah Suci"));
        });
    }

    @Test
    public void theMenuSwitchesToTheHolyLandAndTicksAreKeptAndCounted() {
        AJFragmentUtamaNew.country = "Malaysia";
        AJSenaraiSemakActivity2 semak = Robolectric.buildActivity(AJSenaraiSemakActivity2.class).setup().get();
        ServerRule.waitFor(() -> list(semak, R.id.rvsenaraisemak).getAdapter() != null);
        assertEquals("Dokumen", rowText(list(semak, R.id.rvsenaraisemak), 0, R.id.titlekhemah));

        shadowOf(semak).clickMenuItem(R.id.aj_menu_mekah);
        RecyclerView rv = list(semak, R.id.rvsenaraisemak);
        assertEquals("Tanah Suci", ((TextView) semak.findViewById(R.id.location)).getText().toString());
        assertEquals("Pakaian", rowText(rv, 0, R.id.titlekhemah));
        clickRow(rv, 0, 0);
        Intent items = shadowOf(app).getNextStartedActivity();
        assertEquals(AJChecklistActivity.class.getName(), items.getComponent().getClassName());

        AJChecklistActivity checklist = Robolectric.buildActivity(AJChecklistActivity.class, items).setup().get();
        TextView count = checklist.findViewById(R.id.tvcheck);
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
}
