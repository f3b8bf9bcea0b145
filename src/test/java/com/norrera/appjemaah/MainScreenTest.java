package com.norrera.appjemaah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.norrera.appjemaah.activity.AJActivityUpgradeVersion;
import com.norrera.appjemaah.activity.AJBlockedActivity;
import com.norrera.appjemaah.activity.AJLogin2Activity;
import com.norrera.appjemaah.activity.AJLoginActivity;
import com.norrera.appjemaah.activity.AJMainActivity;

import java.time.LocalDate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void freshInstallOpensTheWelcomeScreenWithTheServersAppName() {
        server.add("tetapan", "bahagian", "Nama Aplikasi", "status", "1", "termacontent", "Jemaah Haji 1448H");
        AJMainActivity main = Screens.start(AJMainActivity.class, new Intent(Intent.ACTION_MAIN));
        assertTrue(main.isFinishing());

        AJLoginActivity welcome = Screens.next(AJLoginActivity.class);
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
    }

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
        main.sendBroadcast(new Intent(AJMainActivity.MAINNOTIFICATION).putExtra("action", "block"));
        Screens.next(AJBlockedActivity.class).findViewById(R.id.btnOk).performClick();
        Screens.next(AJLoginActivity.class);
        assertTrue(main.isFinishing());
    }

    @Test
    public void expiredAppLogsThePilgrimOut() {
        Screens.registered();
        MainApplication.pref.edit().putString("appexpired", LocalDate.now().minusDays(1) + " 23:59:59").commit();
        Screens.start(AJMainActivity.class, null);
        Screens.next(AJLogin2Activity.class);
        assertTrue(MainApplication.pref.getBoolean("secondlogin", false));
    }

    @Test
    public void rootedDeviceIsBlockedAndForgetsThePilgrim() {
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
}
