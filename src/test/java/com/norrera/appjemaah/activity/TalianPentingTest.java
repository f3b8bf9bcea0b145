package com.norrera.appjemaah.activity;

import static com.norrera.appjemaah.activity.RujukanTest.list;
import static com.norrera.appjemaah.activity.RujukanTest.rowText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.norrera.appjemaah.R;
import com.norrera.appjemaah.ServerRule;
import com.norrera.appjemaah.adapter.AJSoalSelidikListActivity;
import com.norrera.appjemaah.database.AJDao;
import com.norrera.appjemaah.fragments.AJFragmentUtamaNew;
import com.norrera.appjemaah.models.AJSoalSelidik;
import com.norrera.appjemaah.models.AJTalianPenting;
import com.norrera.database.DatabaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Important numbers (for where the pilgrim is, searched by name, dialled) and the surveys. */
@RunWith(RobolectricTestRunner.class)
public class TalianPentingTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static AJTalianPenting number(String id, String name, String number, String location) {
        AJTalianPenting t = new AJTalianPenting();
        t.setId(id);
        t.setName(name);
        t.setNumber(number);
        t.setLocation(location);
        t.setStatus("1");
        return t;
    }

    @Test
    public void theHolyLandsNumbersAreSearchedByNameAndDialled() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        DatabaseManager.getInstance().executeQuery(db -> {
            AJDao dao = new AJDao(db, app);
            dao.addTalianPenting(number("1", "Konsulat Malaysia Jeddah", "+966122678000", "Tanah Suci"));
            dao.addTalianPenting(number("2", "Pejabat Tabung Haji Makkah", "+966125450000", "Tanah Suci"));
            dao.addTalianPenting(number("3", "Tabung Haji Kuala Lumpur", "+60362071919", "Tanah Air"));
        });
        AJFragmentUtamaNew.country = "Saudi Arabia";
        AJTalianPentingActivity talian = Robolectric.buildActivity(AJTalianPentingActivity.class).setup().get();
        ServerRule.waitFor(() -> list(talian, R.id.rvList).getAdapter().getItemCount() == 2);

        MaterialSearchView search = talian.findViewById(R.id.search_viewModul);
        EditText field = (EditText) search.getChildAt(0);
        field.setText("makkah");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView rv = list(talian, R.id.rvList);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("Pejabat Tabung Haji Makkah", rowText(rv, 0, R.id.txtContactName));
        assertEquals("P", rowText(rv, 0, R.id.txtInitialLetter));

        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgBtnDial).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ServerRule.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+966125450000", call.getDataString());
    }

    @Test
    public void aSurveyOpensItsForm() {
        DatabaseManager.getInstance().executeQuery(db -> {
            AJSoalSelidik s = new AJSoalSelidik();
            s.setId(1);
            s.setTitle("Soal Selidik Perkhidmatan");
            s.setLink("https://service.example/soalselidik.html");
            s.setStatus(1);
            s.setCreationdate("2026-12-01 08:00:00");
            new AJDao(db, app).addSoalSelidik(s);
        });
        AJSoalSelidikListActivity surveys = Robolectric.buildActivity(AJSoalSelidikListActivity.class).setup().get();
        ServerRule.waitFor(() -> list(surveys, R.id.rvKhemah).getAdapter() != null);
        RecyclerView rv = list(surveys, R.id.rvKhemah);
        assertEquals("Soal Selidik Perkhidmatan", rowText(rv, 0, R.id.titlekhemah));
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.container).performClick();
        Intent form = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, form.getAction());
        assertEquals("https://service.example/soalselidik.html", form.getDataString());
    }
}
