package com.norrera.appjemaah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.norrera.appjemaah.activity.AJLoginActivity;
import com.norrera.appjemaah.activity.AJMainActivity;

import java.time.LocalDate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void freshInstallOpensTheWelcomeScreenWithTheServersAppName() {
        server.add("tetapan", "bahagian", "Nama Aplikasi", "status", "1", "termacontent", "Jemaah Haji 1448H");
        AJMainActivity main = Robolectric.buildActivity(AJMainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        assertTrue(main.isFinishing());

        AJLoginActivity welcome = Screens.next(AJLoginActivity.class);
        ServerRule.waitFor(() -> Screens.text(welcome, R.id.textView).equals("Jemaah Haji 1448H"));
        assertEquals("Log masuk", Screens.text(welcome, R.id.logmasuk));
    }

    @Test
    public void registeredPilgrimSeesTodaysPrayerTimesOnTheHomeTab() {
        Screens.registered();
        Screens.sample(server, "jemaah", "ic", "700821085337");
        Screens.sample(server, "akaun", "ic", "700821085337");
        String today = LocalDate.now().toString();
        server.add("solatkl", "id", "7", "datePrayer", today, "Subuh", "05:51", "Syuruk", "07:02", "Zohor", "13:10",
                "Asar", "16:33", "Maghrib", "19:14", "Isya", "20:28", "status", "1", "lastupdate", today + " 00:00:00");

        AJMainActivity main = Robolectric.buildActivity(AJMainActivity.class).setup().get();
        assertFalse(main.isFinishing());
        ServerRule.waitFor(() -> {
            Screens.runServices();
            return Screens.text(main, R.id.txtSolatKl).contains("Subuh 05:51");
        });
        assertTrue(Screens.text(main, R.id.txtSolatKl).contains("Isyak 20:28"));
    }
}
