/*
 * Robolectric tests that walk the pilgrim's login paths screen by screen against the server held
 * by ServerRule. Each test seeds the rows it needs and starts from the launcher or a single
 * screen. It takes each following screen from Screens.next by its class and clicks or types on it.
 * It then checks MainApplication.pref and the rows the app wrote back to the server. The scan
 * helper carries three tests to the scanner and feeds it a barcode as text.
 */
package com.norrera.appjemaah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.norrera.appjemaah.activity.AJLogin2Activity;
import com.norrera.appjemaah.activity.AJLoginActivity;
import com.norrera.appjemaah.activity.AJMainActivity;
import com.norrera.appjemaah.activity.AJScanBarcodeActivity;
import com.norrera.appjemaah.activity.AJSuratTawaranBerjaya;
import com.norrera.appjemaah.activity.AJSuratTawaranGagal;
import com.norrera.appjemaah.activity.AJTermadanSyaratActivity;
import com.norrera.appjemaah.activity.SuratTawaranHajiActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Rows added with add or Screens.sample are what the app's requests find during a test, and
     * the tests read its tables back, as with the akaun row, to see what the app wrote.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /** From the launcher through the welcome screen to the scanner, where the code is scanned. */
    private void scan(String barcode) {
        shadowOf(Screens.app()).grantPermissions(android.Manifest.permission.CAMERA);
        Screens.start(AJMainActivity.class, null);
        Screens.next(AJLoginActivity.class).findViewById(R.id.logmasuk).performClick();
        Screens.next(SuratTawaranHajiActivity.class).findViewById(R.id.imbas).performClick();
        // The scanner's content frame holds one view whose first child is a text field and whose
        // second is a button, so the code is typed and submitted instead of being read from an
        // image.
        ViewGroup camera = (ViewGroup) ((ViewGroup) Screens.next(AJScanBarcodeActivity.class).findViewById(R.id.content_frame)).getChildAt(0);
        ((EditText) camera.getChildAt(0)).setText(barcode);
        ((Button) camera.getChildAt(1)).performClick();
    }

    @Test
    public void firstLoginByTheOfferLettersBarcode() {
        // Seeds the pilgrim row for the IC typed below, and the terms text the terms screen will
        // show.
        Screens.sample(server, "jemaah", "ic", "650315105124");
        server.add("tetapan", "bahagian", "Terma dan Syarat", "status", "1", "termacontent", "<p>Terma</p>");
        scan("STH26A0001");

        AJSuratTawaranBerjaya found = Screens.next(AJSuratTawaranBerjaya.class);
        Screens.type(found, R.id.kadpengenalan, "650315105124");
        found.findViewById(R.id.next).performClick();

        AJTermadanSyaratActivity terms = Screens.next(AJTermadanSyaratActivity.class);
        assertEquals("AHMAD BIN ABDULLAH", MainApplication.pref.getString("namajemaah", ""));
        terms.findViewById(R.id.termaSyarat).performClick();
        terms.findViewById(R.id.selesai).performClick();

        AJMainActivity main = Screens.next(AJMainActivity.class);
        assertFalse(main.isFinishing());
        // Agreeing to the terms registers the pilgrim on both sides: the isregister flag is set
        // and the server's first akaun row carries the same name.
        assertTrue(MainApplication.pref.getBoolean("isregister", false));
        assertEquals("AHMAD BIN ABDULLAH", server.server.table("akaun").get(0).get("namajemaah"));
    }

    @Test
    public void unknownBarcodeIsTurnedAway() {
        // No pilgrim row is seeded here, so the barcode matches nothing and the failure screen
        // opens with its apology text.
        scan("STH99Z9999");
        AJSuratTawaranGagal gagal = Screens.next(AJSuratTawaranGagal.class);
        assertTrue(Screens.text(gagal, R.id.textView4).startsWith("Maaf"));
    }

    @Test
    public void anotherIcThanTheScannedOneIsRefused() {
        // Skips the scan: the letter's IC goes straight into the preferences and the screen is
        // built with the barcode type extra, then an IC differing only in its last digit draws the
        // mismatch toast.
        MainApplication.pref.edit().putString("noIc", "650315105124").commit();
        Activity found = Robolectric.buildActivity(AJSuratTawaranBerjaya.class,
                new Intent().putExtra("barcodetype", "barcode_STH")).setup().get();
        Screens.type(found, R.id.kadpengenalan, "650315105125");
        found.findViewById(R.id.next).performClick();
        assertEquals("Nombor kad pengenalan anda tidak sepadan! Sila cuba sekali lagi", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggedOutPilgrimLogsInAgainWithTheIc() {
        // A registered pilgrim with secondlogin set goes to the second login screen, greeted by
        // the seeded name; logging in with the same IC returns to the main screen and clears the
        // flag.
        Screens.registered();
        MainApplication.pref.edit().putBoolean("secondlogin", true).commit();
        Screens.sample(server, "jemaah", "ic", "700821085337");
        Screens.sample(server, "akaun", "ic", "700821085337");
        Screens.start(AJMainActivity.class, null);

        AJLogin2Activity again = Screens.next(AJLogin2Activity.class);
        assertEquals("Selamat kembali \nSiti Binti Hassan", Screens.text(again, R.id.textView3));
        Screens.type(again, R.id.kadpengenalan, "700821085337");
        again.findViewById(R.id.next).performClick();

        assertFalse(Screens.next(AJMainActivity.class).isFinishing());
        assertFalse(MainApplication.pref.getBoolean("secondlogin", true));
    }

    @Test
    public void loginOnAnotherDeviceMovesTheAccountHereAndLogsTheOldDeviceOut() {
        Screens.sample(server, "jemaah", "ic", "700821085337");
        Screens.sample(server, "akaun", "ic", "700821085337");
        // Fixes this device's ANDROID_ID so the last check can prove the account row now holds
        // exactly this id.
        Settings.Secure.putString(Screens.app().getContentResolver(), Settings.Secure.ANDROID_ID, "0a1b2c3d4e5f6071");
        scan("STH26A0002");
        AJSuratTawaranBerjaya found = Screens.next(AJSuratTawaranBerjaya.class);
        Screens.type(found, R.id.kadpengenalan, "700821085337");
        found.findViewById(R.id.next).performClick();
        AJTermadanSyaratActivity terms = Screens.next(AJTermadanSyaratActivity.class);
        terms.findViewById(R.id.termaSyarat).performClick();
        terms.findViewById(R.id.selesai).performClick();

        // the account is on the old device: the code offers to move it here
        Screens.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.txtOk) != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        offer.findViewById(R.id.txtOk).performClick();
        Screens.until(() -> MainApplication.pref.getBoolean("isregister", false));
        assertEquals("0a1b2c3d4e5f6071", server.server.table("akaun").get(0).get("android_id"));

        // the old device's next check of its account logs it out for good
        Screens.registered();
        MainApplication.pref.edit().putBoolean("firstimeuser", true).commit();
        Screens.start(AJMainActivity.class, null);
        Screens.next(AJLoginActivity.class);
        assertFalse(MainApplication.pref.getBoolean("isregister", false));
    }
}
