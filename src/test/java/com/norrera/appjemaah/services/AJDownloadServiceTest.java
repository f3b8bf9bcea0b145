/*
 * Checks the download service's sync against the stub server: rows are seeded per table, the
 * service is started with a "type" extra as the screens do, queued services are run, and the
 * stored data is read back through AJDao. The read helper wraps DatabaseManager.executeQuery so a
 * query can return a value. One test covers the full loadAll chain across many tables, the other a
 * second infokesihatan sync in which only rows marked as changed are sent again and a row whose
 * status turned to 0 is removed.
 */
package com.norrera.appjemaah.services;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.norrera.appjemaah.MainApplication;
import com.norrera.appjemaah.Screens;
import com.norrera.appjemaah.ServerRule;
import com.norrera.appjemaah.database.AJDao;
import com.norrera.appjemaah.models.AJInfoKesihatan;
import com.norrera.database.DatabaseManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;

@RunWith(RobolectricTestRunner.class)
public class AJDownloadServiceTest {

    @Rule
    public ServerRule server = new ServerRule();

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void registeredPilgrim() {
        Screens.registered();
        Screens.sample(server, "akaun", "ic", "700821085337");
        // The pilgrim's maktab is M07, the maktab the seeded Masyair activity row uses, so
        // getAktivityMasyair("M07") can find it.
        MainApplication.pref.edit().putString("noMaktabMakkah", "M07").apply();
    }

    /** Starts the service as the screens do. */
    private void sync(String type) {
        ctx.startService(new Intent(ctx, AJDownloadService.class).putExtra("type", type));
        // startService only queues the intent under Robolectric; runServices is what runs it.
        Screens.runServices();
    }

    private <T> T read(Function<AJDao, T> query) {
        AtomicReference<T> out = new AtomicReference<>();
        // executeQuery returns nothing, so the AtomicReference carries the query's result out of
        // the callback to the caller.
        DatabaseManager.getInstance().executeQuery(db -> out.set(query.apply(new AJDao(db, ctx))));
        return out.get();
    }

    @Test
    public void loadAllFillsEveryTableGroupFromTheServer() {
        // One temperature row for each of the three cities.
        for (String bandar : new String[]{"KL", "MK", "MD"}) server.add("suhu", "bandar", bandar, "suhu", "30");
        server.add("solatkl", "id", "1", "datePrayer", "2026-06-01", "Subuh", "05:40", "status", "1", "lastupdate", "");
        server.add("pengumuman", "id", "1", "title", "Taklimat", "status", "1", "lastupdate", "");
        server.add("berita", "id", "1", "title", "Selamat tiba", "status", "1", "lastupdate", "");
        server.add("wfpenerbangan", "wfpenerbangan_no_kt", "KT12", "wfpenerbangan_fasa", "1",
                "wfpenerbangan_airlines", "Saudia", "wfpenerbangan_jam", "9", "wfpenerbangan_minit", "0", "count", "1");
        server.add("aktivitymasyair", "id", "1", "maktab", "M07", "wukuf", "9 Zulhijjah", "status", "1", "last_update", "");
        server.add("lokasi", "id", "1", "name", "Masjidil Haram", "category", "Al Haram", "status", "1", "lastupdate", "");
        server.add("modul", "ID", "101", "post_title", "Panduan", "menu_order", "1", "filetype", "0", "post_modified", "");
        server.add("rujukancategory", "id", "1", "tajuk", "Manasik", "parent_id", "a", "status", "1", "lastupdate", "");
        server.add("checklist", "id", "1", "checklist", "Pasport", "category", "Dokumen", "sequence", "1",
                "status", "1", "statusb", "1", "location", "Malaysia", "sequencecat", "1", "lastupdate", "");

        // A single loadAll start must fill every table group seeded above.
        sync("loadAll");

        // The modules are the last step of the chain; the Masyair activities run beside it.
        ServerRule.waitFor(() -> read(dao -> dao.getSingleModul("101") != null && dao.getAktivityMasyair("M07") != null));
        // The lambda returns null because only the assertions inside matter.
        read(dao -> {
            assertEquals("05:40", dao.getSingleSolatKl("2026-06-01").getSubuhkl());
            assertEquals("Taklimat", dao.getAllPengumuman().get(0).getTitle());
            assertEquals("Selamat tiba", dao.getAllBerita().get(0).getTitle());
            assertEquals("Saudia", dao.getAllWfPenerbangan().get(0).getWfpenerbangan_airlines());
            assertEquals("9 Zulhijjah", dao.getAktivityMasyair("M07").getWukuf());
            assertEquals("Masjidil Haram", dao.getLocationByCategory("Al Haram").get(0).getName());
            assertEquals("Panduan", dao.getSingleModul("101").getTitle());
            assertEquals("Manasik", dao.getAllAJRujukanCategory().get(0).getTajuk());
            assertEquals("Pasport", dao.getSelectedChecklist("Dokumen").get(0).getChecklist());
            return null;
        });
    }

    @Test
    public void aSecondSyncBringsOnlyWhatChangedAndDropsWhatTheServerRetired() {
        Map<String, Object> changed = server.add("infokesihatan", "id", "1", "title", "Air", "status", "1", "lastupdate", "");
        Map<String, Object> untouched = server.add("infokesihatan", "id", "2", "title", "Panas", "status", "1", "lastupdate", "");
        Map<String, Object> retired = server.add("infokesihatan", "id", "3", "title", "Debu", "status", "1", "lastupdate", "");
        sync("loadKesihatan");
        // The first sync stores all three rows, so the count starts at 3.
        ServerRule.waitFor(() -> read(dao -> dao.getAllKesihatan().size() == 3));

        changed.put("title", "Air zamzam");
        // touch marks the row as newly changed on the server, so the next sync sends its new
        // title.
        server.server.touch(changed);
        untouched.put("title", "Panas terik"); // no newer change time: not sent again
        // Status 0 plus a touch sends the row again as retired, and the app must drop it.
        retired.put("status", "0");
        server.server.touch(retired);
        sync("loadKesihatan");

        // A count of 2 shows that the retired row was deleted, not just left in place.
        ServerRule.waitFor(() -> read(dao -> dao.getAllKesihatan().size() == 2));
        read(dao -> {
            Map<String, String> titles = new HashMap<>();
            for (AJInfoKesihatan k : dao.getAllKesihatan()) titles.put(k.getId(), k.getTitle());
            assertEquals("Air zamzam", titles.get("1"));
            // Id 2 keeps its old title, which proves the untouched edit was never sent.
            assertEquals("Panas", titles.get("2"));
            return null;
        });
    }
}
