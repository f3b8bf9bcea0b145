/*
 * Robolectric tests for the important-numbers screen and the survey list. Numbers are seeded at
 * two lokasi, and a country of "Saudi Arabia" makes the screen list only the two Tanah Suci rows.
 * A dial goes through a confirmation dialog and then either a call intent or a new CALL_PHONE
 * request, depending on the permission. The permission result is delivered by the test, which
 * grants in the shadow and then calls onRequestPermissionsResult itself. country is static, so it
 * is reset after each test.
 */
package com.norrera.appjemaah.activity;

import static com.norrera.appjemaah.activity.RujukanTest.list;
import static com.norrera.appjemaah.activity.RujukanTest.rowText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.norrera.appjemaah.MainApplication;
import com.norrera.appjemaah.R;
import com.norrera.appjemaah.Screens;
import com.norrera.appjemaah.ServerRule;
import com.norrera.appjemaah.adapter.AJSoalSelidikListActivity;
import com.norrera.appjemaah.fragments.AJFragmentUtamaNew;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Important numbers (opened from the home tab, for where the pilgrim is, searched by name, dialled) and the surveys. */
@RunWith(RobolectricTestRunner.class)
public class TalianPentingTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public ServerRule server = new ServerRule();

    @After
    public void unknownCountry() {
        AJFragmentUtamaNew.country = "";
    }

    @Test
    public void theHolyLandsNumbersOpenFromTheHomeTabAndAreSearchedByNameAndDialled() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        RujukanTest.pilgrim(server);
        MainApplication.pref.edit().putBoolean("firstimeuser", true).commit();
        server.add("talianpenting", "id", "1", "name", "Konsulat Malaysia Jeddah", "number", "+966122678000", "lokasi", "Tanah Suci", "status", "1");
        server.add("talianpenting", "id", "2", "name", "Pejabat Tabung Haji Makkah", "number", "+966125450000", "lokasi", "Tanah Suci", "status", "1");
        server.add("talianpenting", "id", "3", "name", "Tabung Haji Kuala Lumpur", "number", "+60362071919", "lokasi", "Tanah Air", "status", "1");
        AJFragmentUtamaNew.country = "Saudi Arabia";
        AJMainActivity main = Screens.start(AJMainActivity.class, null);
        main.findViewById(R.id.btnTalianPenting).performClick();
        // the home entry asks for CALL_PHONE under code 5; the system hands the grant to the main screen
        ShadowActivity.PermissionsRequest ask = shadowOf(main).getLastRequestedPermission();
        // Robolectric records the request but never answers it, so the grant is set in the shadow
        // and the result is fed to the main screen by hand with the same code 5.
        assertEquals(5, ask.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, ask.requestedPermissions);
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        main.onRequestPermissionsResult(5, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        AJTalianPentingActivity talian = Screens.next(AJTalianPentingActivity.class);
        RujukanTest.pull(talian, R.id.swipeRefreshLayout);
        // Only the two Tanah Suci numbers are listed; the Tanah Air row is filtered out by
        // location.
        ServerRule.waitFor(() -> list(talian, R.id.rvList).getAdapter().getItemCount() == 2);

        MaterialSearchView search = talian.findViewById(R.id.search_viewModul);
        EditText field = (EditText) search.getChildAt(0);
        // The lowercase query matches "Makkah", so the match ignores case; the row's initial
        // letter is the name's first character, "P".
        field.setText("makkah");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView rv = list(talian, R.id.rvList);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("Pejabat Tabung Haji Makkah", rowText(rv, 0, R.id.txtContactName));
        assertEquals("P", rowText(rv, 0, R.id.txtInitialLetter));

        // The dial button asks for confirmation first, and the positive button places an
        // ACTION_CALL to the row's number as a tel: URI.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgBtnDial).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ServerRule.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+966125450000", call.getDataString());
    }

    @Test
    public void aCallWhoseGrantWasWithdrawnAsksForItAgainInsteadOfCalling() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        RujukanTest.pilgrim(server);
        server.add("talianpenting", "id", "1", "name", "Konsulat Malaysia Jeddah", "number", "+966122678000", "lokasi", "Tanah Suci", "status", "1");
        // the screen comes back after the process was stopped, with CALL_PHONE withdrawn in the settings
        shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE);
        AJTalianPentingActivity talian = Robolectric.buildActivity(AJTalianPentingActivity.class).setup().get();
        RujukanTest.pull(talian, R.id.swipeRefreshLayout);
        ServerRule.waitFor(() -> list(talian, R.id.rvList).getAdapter().getItemCount() == 1);
        list(talian, R.id.rvList).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgBtnDial).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ServerRule.waitFor(() -> shadowOf(talian).getLastRequestedPermission() != null);
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, shadowOf(talian).getLastRequestedPermission().requestedPermissions);
        // Drains every queued started intent and fails if any one is a call.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertNotEquals(Intent.ACTION_CALL, started.getAction());
        }
    }

    @Test
    public void aSurveyOpensItsForm() throws Exception {
        RujukanTest.pilgrim(server);
        // A survey row opens its link in an ACTION_VIEW intent, started during the click.
        server.add("soalselidik", "id", "1", "title", "Soal Selidik Perkhidmatan", "link", "https://service.example/soalselidik.html",
                "status", "1", "creationdate", "2026-12-01 08:00:00");
        AJSoalSelidikListActivity surveys = Robolectric.buildActivity(AJSoalSelidikListActivity.class).setup().get();
        RujukanTest.pull(surveys, R.id.swipeRefreshLayout);
        ServerRule.waitFor(() -> list(surveys, R.id.rvKhemah).getAdapter() != null);
        RecyclerView rv = list(surveys, R.id.rvKhemah);
        assertEquals("Soal Selidik Perkhidmatan", rowText(rv, 0, R.id.titlekhemah));
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.container).performClick();
        Intent form = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, form.getAction());
        assertEquals("https://service.example/soalselidik.html", form.getDataString());
    }
}
