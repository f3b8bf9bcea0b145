/*
 * Robolectric tests of what the main screen decides when it starts and when a notice reaches it by
 * broadcast, run against the server held by ServerRule. registeredMain gives most tests the same
 * start: a registered pilgrim with matching jemaah and akaun rows. started drains the record of
 * launched screens, so a call before an action clears older launches and a call after lists only
 * what that action opened. The notice test uses this over a table of cases, with one fresh main
 * screen per case.
 */
package com.norrera.appjemaah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.norrera.appjemaah.activity.AJActivityUpgradeVersion;
import com.norrera.appjemaah.activity.AJBlockedActivity;
import com.norrera.appjemaah.activity.AJLogin2Activity;
import com.norrera.appjemaah.activity.AJLoginActivity;
import com.norrera.appjemaah.activity.AJMainActivity;
import com.norrera.appjemaah.activity.AJPopupMsgActivity;
import com.norrera.appjemaah.database.AJDao;
import com.norrera.appjemaah.services.AJDownloadService;
import com.norrera.database.DatabaseManager;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void freshInstallOpensTheWelcomeScreenWithTheServersAppName() {
        server.add("tetapan", "bahagian", "Nama Aplikasi", "status", "1", "termacontent", "Jemaah Haji 1448H");
        // No registration is stored, so the main screen finishes at once and hands over to the
        // welcome screen.
        AJMainActivity main = Screens.start(AJMainActivity.class, new Intent(Intent.ACTION_MAIN));
        assertTrue(main.isFinishing());

        AJLoginActivity welcome = Screens.next(AJLoginActivity.class);
        // The app's name comes from the server and arrives after the screen shows, hence the wait;
        // the button label is the app's own text.
        ServerRule.waitFor(() -> Screens.text(welcome, R.id.textView).equals("Jemaah Haji 1448H"));
        assertEquals("Log masuk", Screens.text(welcome, R.id.logmasuk));
    }

    @Test
    public void registeredPilgrimSeesTodaysPrayerTimesOnTheHomeTab() {
        String today = LocalDate.now().toString();
        server.add("solatkl", "id", "7", "datePrayer", today, "Subuh", "05:51", "Syuruk", "07:02", "Zohor", "13:10",
                "Asar", "16:33", "Maghrib", "19:14", "Isya", "20:28", "status", "1", "lastupdate", today + " 00:00:00");
        AJMainActivity main = registeredMain();
        assertFalse(main.isFinishing());
        // the sync brings them down; a tap on the home tab shows what has arrived
        Screens.until(() -> {
            main.findViewById(R.id.tab_utama).performClick();
            return Screens.text(main, R.id.txtSolatKl).contains("Subuh 05:51");
        });
        assertTrue(Screens.text(main, R.id.txtSolatKl).contains("Isyak 20:28"));
        // the date in Malay, as the rest of the app shows it ("17 Dis 2026")
        assertEquals(DateTimeFormatter.ofPattern("d MMM yyyy", new Locale("ms")).format(LocalDate.now()), Screens.text(main, R.id.txtTarikh));
    }

    /**
     * Sets the registered state and firstimeuser, seeds jemaah and akaun rows for one IC, and
     * starts the main screen; the notice and announcement tests build on this same state.
     */
    private AJMainActivity registeredMain() {
        Screens.registered();
        MainApplication.pref.edit().putBoolean("firstimeuser", true).commit();
        Screens.sample(server, "jemaah", "ic", "700821085337");
        Screens.sample(server, "akaun", "ic", "700821085337");
        return Screens.start(AJMainActivity.class, null);
    }

    @Test
    public void blockedAccountIsShownTheNoticeAndSentToTheWelcomeScreen() {
        AJMainActivity main = registeredMain();
        // A block notice opens the blocked screen; its OK leads to the welcome screen and the main
        // screen closes.
        main.sendBroadcast(new Intent(AJMainActivity.MAINNOTIFICATION).putExtra("action", "block"));
        Screens.next(AJBlockedActivity.class).findViewById(R.id.btnOk).performClick();
        Screens.next(AJLoginActivity.class);
        assertTrue(main.isFinishing());
    }

    @Test
    public void expiredAppLogsThePilgrimOut() {
        Screens.registered();
        // The expiry is set to the end of yesterday, so it has already passed when the main screen
        // starts: the pilgrim is sent to the second login with secondlogin set.
        MainApplication.pref.edit().putString("appexpired", LocalDate.now().minusDays(1) + " 23:59:59").commit();
        Screens.start(AJMainActivity.class, null);
        Screens.next(AJLogin2Activity.class);
        assertTrue(MainApplication.pref.getBoolean("secondlogin", false));
    }

    @Test
    public void rootedDeviceIsBlockedAndForgetsThePilgrim() {
        // Marks the build with test-keys, which the app takes as a rooted device; the notice
        // reuses the upgrade screen, and its button closes the app and drops the registration.
        ShadowBuild.setTags("test-keys");
        AJMainActivity main = registeredMain();
        AJActivityUpgradeVersion notice = Screens.next(AJActivityUpgradeVersion.class);
        assertTrue(Screens.text(notice, R.id.txtUpdateFeatures).contains("Rooted Device"));
        notice.findViewById(R.id.btnNaikTaraf).performClick();
        ServerRule.waitFor(main::isFinishing);
        assertFalse(MainApplication.pref.getBoolean("isregister", false));
    }

    @Test
    public void newerVersionOnTheServerAsksForTheUpgrade() {
        server.add("updateversion", "id", "2", "version", "9.0", "titleupdate", "Versi 9.0", "contentupdate", "Ciri baharu",
                "status", "1", "lastupdate", LocalDate.now() + " 00:00:00");
        registeredMain();
        // the version the sync brought down is compared on the next start
        Screens.until(() -> MainApplication.pref.getString("versionlatest", "").equals("9.0"));
        Screens.start(AJMainActivity.class, null);
        AJActivityUpgradeVersion upgrade = Screens.next(AJActivityUpgradeVersion.class);
        assertEquals("Versi 9.0", Screens.text(upgrade, R.id.txtUpdateTitle));
    }

    /** The screens the app started since the last call. */
    private static List<String> started() {
        List<String> out = new ArrayList<>();
        Intent i;
        // getNextStartedActivity hands back one launch at a time until none is left, latest first;
        // a launch with a component is named by its short class name, such as
        // .activity.AJLogin2Activity, and one without is named by its action.
        while ((i = shadowOf(Screens.app()).getNextStartedActivity()) != null) {
            out.add(i.getComponent() == null ? i.getAction() : i.getComponent().getShortClassName());
        }
        return out;
    }

    @Test
    public void mainScreenActsOnTheAccountNotices() {
        // action, status, jemaah_sampai; then the screen it opens ("" none), whether the main screen closes,
        // and what is left of the pilgrim's registration (secondlogin / isregister)
        String[][] cases = {
                {"doubleLogin", "Active", "", ".activity.AJLogin2Activity", "true", "true/true"},
                {"logout", "Special Access", "", "", "false", "false/true"},
                {"jemaahSampai", "Active", "KL", ".activity.AJLogin2Activity", "true", "true/true"},
                {"logoutterus", "Active", "", ".activity.AJLoginActivity", "true", "false/false"},
                {"closeapp", "Active", "", "", "true", "false/true"},
        };
        // The rows are seeded once, but each case resets the registration and sets status and
        // jemaah_sampai, since these change what a notice does: logout with Special Access opens
        // nothing and leaves isregister true, while jemaahSampai with KL sends the pilgrim to the
        // second login.
        Screens.sample(server, "jemaah", "ic", "700821085337");
        Screens.sample(server, "akaun", "ic", "700821085337");
        for (String[] c : cases) {
            Screens.registered();
            MainApplication.pref.edit().putBoolean("firstimeuser", true).putString("status", c[1]).putString("jemaah_sampai", c[2]).commit();
            ActivityController<AJMainActivity> main = Robolectric.buildActivity(AJMainActivity.class).setup();
            // Drains what setup launched, so the list taken after the broadcast holds only the
            // notice's effect.
            started();
            // the upgrade screen raises this flag before it sends closeapp
            AJActivityUpgradeVersion.closeapp = c[0].equals("closeapp");
            // The static flag is assigned on every pass and is false for all but closeapp; idling
            // the main looper runs the receiver before the checks.
            main.get().sendBroadcast(new Intent(AJMainActivity.MAINNOTIFICATION).putExtra("action", c[0]));
            shadowOf(Looper.getMainLooper()).idle();
            List<String> opened = started();
            // Each assertion is labelled with the action, so a failure names its case; the last
            // one compares secondlogin/isregister as one string, e.g. false/false after
            // logoutterus.
            assertEquals(c[0], c[3].isEmpty() ? List.of() : List.of(c[3]), opened);
            assertEquals(c[0], Boolean.parseBoolean(c[4]), main.get().isFinishing());
            assertEquals(c[0], c[5], MainApplication.pref.getBoolean("secondlogin", false) + "/" + MainApplication.pref.getBoolean("isregister", false));
            main.pause().stop().destroy();
        }
    }

    @Test
    public void homeTabPopsTheImportantAnnouncementOnceAndOpensEachEntry() {
        // An announcement marked Penting with an event tonight is what the home tab pops up; the
        // modul and hadis rows back the entries clicked later.
        server.add("pengumuman", "id", "9", "priority", "Penting", "title", "Taklimat wajib", "contents", "<p>Hadir di dewan</p>",
                "target", "", "status", "1", "eventdate", LocalDate.now() + " 21:00:00");
        Screens.sample(server, "modul", "ID", "101");
        Screens.sample(server, "hadis", "id", "1");
        AJMainActivity main = registeredMain();
        for (String sync : new String[] {"loadPengumuman", "syncModul", "syncHadis"}) {
            main.startService(new Intent(main, AJDownloadService.class).putExtra("type", sync));
        }
        AJPopupMsgActivity popup = Screens.next(AJPopupMsgActivity.class);
        assertEquals("Taklimat wajib", Screens.text(popup, R.id.txtTitleMain));
        long t = SystemClock.uptimeMillis();
        View outside = popup.findViewById(R.id.containerParent);
        // A touch down on the outer container, outside the message, dismisses the popup.
        shadowOf(outside).getOnTouchListener().onTouch(outside, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(popup.isFinishing());

        // read: the next start of the main screen doesn't show it again
        boolean[] synced = new boolean[1];
        // The array lets the lambda hand back its result; the wait ends once a hadith is active
        // and the module search has entries, so the next start finds the data the entries open.
        Screens.until(() -> {
            DatabaseManager.getInstance().executeQuery(db -> synced[0] = new AJDao(db, main).getActivatedHadis() != null
                    && !new AJDao(db, main).getAllModulsSearch("").isEmpty());
            return synced[0];
        });
        AJMainActivity again = Screens.start(AJMainActivity.class, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The popup was read, so none is among the screens started since the last drain.
        assertFalse(started().contains(".activity.AJPopupMsgActivity"));

        int[] entries = {R.id.btnAsmaulHusna, R.id.btnSenaraiSemak, R.id.btnPlanKhemah, R.id.btnModul, R.id.btnSoalSelidik, R.id.lytHadis};
        // Clicked in this order, they come back reversed, so the hadith entry, clicked last, comes
        // first; btnModul opens the reference screen and the survey entry opens a list in the
        // adapter package.
        for (int id : entries) {
            again.findViewById(id).performClick();
        }
        // latest first
        assertEquals(List.of(".activity.AJHadisActivity", ".adapter.AJSoalSelidikListActivity", ".activity.AJRujukanActivity",
                ".activity.AJPlanKhemahActivity", ".activity.AJSenaraiSemakActivity2", ".activity.AJAsmaulhusnaActivity"), started());
        // Past activities and chat swap a fragment into fragment_container rather than starting a
        // screen, so the looper is idled to run the transaction before the check.
        again.findViewById(R.id.btnAktivitiLepas).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ActLepas", again.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getClass().getSimpleName());
        main.findViewById(R.id.btnChat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("FragmentMainChat", main.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getClass().getSimpleName());
    }
}
