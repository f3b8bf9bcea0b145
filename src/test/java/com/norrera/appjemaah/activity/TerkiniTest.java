package com.norrera.appjemaah.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.norrera.appjemaah.R;
import com.norrera.appjemaah.database.AJDao;
import com.norrera.appjemaah.models.AJBerita;
import com.norrera.appjemaah.models.AJBeritaKategori;
import com.norrera.appjemaah.models.AJPengumuman;
import com.norrera.database.DatabaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class TerkiniTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    private void withDao(Consumer<AJDao> work) {
        DatabaseManager.getInstance().executeQuery(db -> work.accept(new AJDao(db, ctx)));
    }

    private static <T extends android.app.Activity> T open(Class<T> cls, String key, java.io.Serializable extra) {
        ActivityController<T> c = Robolectric.buildActivity(cls, new Intent().putExtra(key, extra));
        return c.setup().get();
    }

    @Test
    public void openingAnAnnouncementMarksItReadAndShowsItsPicture() {
        withDao(dao -> {
            AJPengumuman p = new AJPengumuman();
            p.setId("2");
            p.setPriority("Biasa");
            p.setTitle("Pengagihan air zamzam");
            p.setContents("<p>Di lobi hotel.</p>");
            p.setImage("https://service.example/picture/pengumuman.png");
            p.setStatus("1");
            p.setEventdate("2026-12-18 10:00:00");
            p.setReadstatus(0);
            dao.addPengumuman(p);
        });
        AJPengumuman[] item = new AJPengumuman[1];
        withDao(dao -> item[0] = dao.getAllPengumuman().get(0));

        AJPengumumanActivity a = open(AJPengumumanActivity.class, "pengumuman", item[0]);

        assertEquals("Pengagihan air zamzam", ((TextView) a.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("18", ((TextView) a.findViewById(R.id.txtTarikh)).getText().toString());
        withDao(dao -> assertEquals(1, dao.getDonereadSingle(item[0])));

        a.findViewById(R.id.ic_gambar_berita).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ViewImageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://service.example/picture/pengumuman.png", next.getStringExtra("image"));
        ViewImageActivity image = Robolectric.buildActivity(ViewImageActivity.class, next).setup().get();
        image.imageView.performClick();
        assertTrue(image.isFinishing());
    }

    @Test
    public void aNewsPageShowsItsContentAndSource() {
        withDao(dao -> {
            AJBerita b = new AJBerita();
            b.setId("1");
            b.setTitle("Jemaah selamat tiba");
            b.setContents("<p>Penerbangan KT12 selamat tiba di Jeddah.</p>");
            b.setImage("");
            b.setSource("Semasa");
            b.setStatus("1");
            b.setNewsdate("2026-12-16 10:00:00");
            dao.addBerita(b);
            AJBeritaKategori k = new AJBeritaKategori();
            k.setId("1");
            k.setKategori("Semasa");
            k.setIcon("https://service.example/picture/semasa.png");
            dao.addBeritaKategori(k);
        });
        List<AJBerita>[] news = new List[1];
        withDao(dao -> news[0] = dao.getAllBerita());

        AJBeritaActivity a = open(AJBeritaActivity.class, "berita", news[0].get(0));

        assertEquals("Semasa", ((TextView) a.findViewById(R.id.txtSource)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ic_berita).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ic_gambar_berita).getVisibility());
        String page = shadowOf((WebView) a.findViewById(R.id.txtContent)).getLastLoadData().data;
        assertTrue(page, page.contains("Penerbangan KT12 selamat tiba di Jeddah."));
    }
}
