/*
 * Robolectric tests of screens reached from settings and the home tab: editing the profile's
 * e-mail, picking a name of Allah, and reading the terms and the about screen, all against the
 * server held by ServerRule. openTheEmailEdit registers a pilgrim, seeds the rows and walks from
 * settings through the profile to the e-mail editor. It keeps the server's akaun row and the
 * profile screen in fields, so both e-mail tests can watch the change reach the server and come
 * back to the profile.
 */
package com.norrera.appjemaah;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Spinner;

import com.norrera.appjemaah.activity.AJAboutActivity;
import com.norrera.appjemaah.activity.AJAsmaulhusnaActivity;
import com.norrera.appjemaah.activity.AJEditProfileActivity;
import com.norrera.appjemaah.activity.AJMainActivity;
import com.norrera.appjemaah.activity.AJProfileDetails;
import com.norrera.appjemaah.activity.AJSyaratTetapan;
import com.norrera.appjemaah.activity.AJTetapanActivity;
import com.norrera.appjemaah.services.AJDownloadService;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * The server's own akaun row map, read after the edit; the new e-mail shows up under its
     * username key.
     */
    private Map<String, Object> account;
    /**
     * Held so the tests can see its e-mail text refresh after the editor closes.
     */
    private AJProfileDetails profile;

    /** The registered pilgrim's profile, opened from the settings, with the e-mail's edit dialog open. */
    private AJEditProfileActivity openTheEmailEdit() {
        Screens.registered();
        Screens.sample(server, "jemaah", "ic", "700821085337");
        Screens.sample(server, "akaun", "ic", "700821085337");
        account = server.server.table("akaun").get(0);

        Screens.start(AJTetapanActivity.class, null).findViewById(R.id.lytProfil).performClick();
        profile = Screens.next(AJProfileDetails.class);
        // Before any edit the profile shows jh followed by the seeded IC, here jh700821085337.
        assertEquals("jh700821085337", Screens.text(profile, R.id.txtEmel));
        profile.findViewById(R.id.lytEmel).performClick();
        return Screens.next(AJEditProfileActivity.class);
    }

    @Test
    public void pilgrimChangesTheEmailOfTheProfile() {
        AJEditProfileActivity edit = openTheEmailEdit();
        // An empty field is refused with the format toast and nothing is saved; only the second,
        // well-formed address goes through.
        Screens.type(edit, R.id.etData, "");
        edit.findViewById(R.id.txtOk).performClick();
        assertEquals("Sila masukkan format E-mel dengan betul", ShadowToast.getTextOfLatestToast());
        Screens.type(edit, R.id.etData, "siti.baru@mail.example");
        edit.findViewById(R.id.txtOk).performClick();

        // The save goes to the server and back to the profile, so the test waits for both the row
        // and the text.
        Screens.until(() -> "siti.baru@mail.example".equals(account.get("username"))
                && Screens.text(profile, R.id.txtEmel).equals("siti.baru@mail.example"));
    }

    @Test
    public void pilgrimChangesTheEmailWithTheEnterKey() {
        AJEditProfileActivity edit = openTheEmailEdit();
        Screens.type(edit, R.id.etData, "siti.baru@mail.example");
        // A key-down of Enter in the field saves the same way as the OK button.
        edit.findViewById(R.id.etData).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));

        Screens.until(() -> "siti.baru@mail.example".equals(account.get("username"))
                && Screens.text(profile, R.id.txtEmel).equals("siti.baru@mail.example"));
    }

    @Test
    public void pilgrimPicksANameOfAllahAndSeesItsMeaning() {
        Screens.registered();
        MainApplication.pref.edit().putBoolean("firstimeuser", true).commit();
        Screens.sample(server, "jemaah", "ic", "700821085337");
        Screens.sample(server, "akaun", "ic", "700821085337");
        // The main screen's name of Allah appears only after the syncAsmaulHusna service run
        // started below.
        Screens.sample(server, "asmaulhusna", "status", "1");
        AJMainActivity main = Screens.start(AJMainActivity.class, null);
        main.startService(new Intent(main, AJDownloadService.class).putExtra("type", "syncAsmaulHusna"));
        Screens.until(() -> Screens.text(main, R.id.txtAsmaulHusna).equals("Ar-Rahman"));

        main.findViewById(R.id.btnAsmaulHusna).performClick();
        AJAsmaulhusnaActivity names = Screens.next(AJAsmaulhusnaActivity.class);
        assertEquals("Yang Maha Pemurah", Screens.text(names, R.id.txtMeaning));
        Spinner list = names.findViewById(R.id.spnHadis);
        // Finds Al-Malik among the spinner's items and selects it without animation; the wait
        // below covers the listener updating the name and meaning.
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i).equals("Al-Malik")) {
                list.setSelection(i, false);
            }
        }
        Screens.until(() -> Screens.text(names, R.id.txtMalay).equals("Al-Malik"));
        assertEquals("Yang Maha Merajai", Screens.text(names, R.id.txtMeaning));
    }

    @Test
    public void settingsShowTheServersTermsAndTheAppsNameAndVersion() {
        server.add("tetapan", "bahagian", "Terma dan Syarat", "status", "1", "termacontent", "<p>Terma baharu</p>");
        server.add("tetapan", "bahagian", "Nama Aplikasi", "status", "1", "termacontent", "Jemaah Haji 1448H");
        Screens.registered();
        AJTetapanActivity settings = Screens.start(AJTetapanActivity.class, null);
        // the terms screen shows what was fetched before and fetches them anew: the next visit shows them
        settings.findViewById(R.id.lytTerma).performClick();
        Screens.next(AJSyaratTetapan.class);
        // Waits until the fetch has stored the new terms in termasyarat; only the second visit
        // shows them.
        Screens.until(() -> MainApplication.pref.getString("termasyarat", "").equals("<p>Terma baharu</p>"));
        settings.findViewById(R.id.lytTerma).performClick();
        AJSyaratTetapan terms = Screens.next(AJSyaratTetapan.class);
        // The terms are HTML loaded into a WebView, so the check reads the data of its last
        // loadDataWithBaseURL.
        assertEquals("<p>Terma baharu</p>", shadowOf((android.webkit.WebView) terms.findViewById(R.id.textterma)).getLastLoadDataWithBaseURL().data);
        settings.findViewById(R.id.lytMengenai).performClick();
        AJAboutActivity about = Screens.next(AJAboutActivity.class);
        assertEquals("Jemaah Haji 1448H", Screens.text(about, R.id.NamaAplikasi));
        // The about screen's version line joins the server's app name with the version text.
        assertEquals("Jemaah Haji 1448H\nVersi 1.0", Screens.text(about, R.id.version));
    }
}
