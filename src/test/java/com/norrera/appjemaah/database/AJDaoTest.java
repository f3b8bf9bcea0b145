/*
 * Robolectric tests call AJDao directly on the database from DatabaseManager, covering
 * announcements, prayer times, checklists, other activities, schedule rows, chat messages and
 * clearing all tables. Each test writes in one withDao call and checks in a second one, so the
 * reads go through a new AJDao in a separate executeQuery. The pengumuman helper builds
 * announcements whose title and lastupdate are derived from their id.
 */
package com.norrera.appjemaah.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.norrera.appjemaah.MainApplication;
import com.norrera.appjemaah.models.AJAktivityLain;
import com.norrera.appjemaah.models.AJCheckBoxDone;
import com.norrera.appjemaah.models.AJChecklist;
import com.norrera.appjemaah.models.AJPengumuman;
import com.norrera.appjemaah.models.AJSolatKl;
import com.norrera.appjemaah.models.AJSoy;
import com.norrera.database.DatabaseManager;
import com.norrera.messaging.model.Message;
import com.norrera.messaging.model.XMPPMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AJDaoTest {

    /**
     * This context is passed to each AJDao.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Lets test code be written as lambdas that receive an AJDao.
     */
    private interface DaoWork {
        void run(AJDao dao);
    }

    /**
     * Each call builds a new AJDao over the database that executeQuery supplies.
     */
    private void withDao(DaoWork work) {
        DatabaseManager.getInstance().executeQuery(db -> work.run(new AJDao(db, ctx)));
    }

    /**
     * The id is used for both title and date. For example, id "2" gives "Tajuk 2" and a lastupdate
     * of "2024-05-02 08:00:00", so only one-digit ids produce a valid date. Every announcement
     * starts with readstatus 0.
     */
    private static AJPengumuman pengumuman(String id, String priority, String eventdate) {
        AJPengumuman p = new AJPengumuman();
        p.setId(id);
        p.setPriority(priority);
        p.setTitle("Tajuk " + id);
        p.setStatus("1");
        p.setEventdate(eventdate);
        p.setLastupdate("2024-05-0" + id + " 08:00:00");
        p.setReadstatus(0);
        return p;
    }

    @Test
    public void announcementsKeepTheirReadState() {
        withDao(dao -> {
            dao.addPengumuman(pengumuman("1", "Biasa", "2024-05-01 08:00:00"));
            dao.addPengumuman(pengumuman("2", "Biasa", "2024-05-02 08:00:00"));
            dao.addPengumuman(pengumuman("3", "Penting", "2024-05-03 08:00:00"));
            // The eventdate passed in is null, yet the read below still returns "2024-05-02
            // 08:00:00" for id 2.
            dao.updateReadPebgumuman2(pengumuman("2", "Biasa", null));
        });
        withDao(dao -> {
            List<AJPengumuman> all = dao.getAllPengumuman();
            assertEquals(3, all.size());
            // The list comes back as ids 3, 2, 1.
            assertEquals("3", all.get(0).getId());
            assertEquals("Tajuk 2", all.get(1).getTitle());
            assertEquals("2024-05-02 08:00:00", all.get(1).getEventdate());
            assertEquals("2024-05-02 08:00:00", all.get(1).getLastupdate());
            assertEquals(1, all.get(1).getReadstatus());
            assertEquals(0, all.get(2).getReadstatus());
            assertEquals(1, dao.getDonereadSingle(all.get(1)));
            // "2024-05-03 08:00:00" is id 3's lastupdate, the latest of the three.
            assertEquals("2024-05-03 08:00:00", dao.getPengumumanLastModified());

            // Reading an important one marks every unread important one as read.
            dao.updateReadPebgumuman(all.get(0));
            assertEquals(1, dao.getDonereadSingle(all.get(0)));
            // Index 2 is id 1, whose priority is "Biasa", so it stays unread.
            assertEquals(0, dao.getDonereadSingle(all.get(2)));
        });
    }

    @Test
    public void prayerTimesAreReadForTheirDate() {
        withDao(dao -> {
            // The day number is put into each field. For example, day 2 gives date 2024-06-02 and
            // subuh "05:42".
            for (int day = 1; day <= 2; day++) {
                AJSolatKl s = new AJSolatKl();
                s.setId("" + day);
                s.setDatekl("2024-06-0" + day);
                s.setSubuhkl("05:4" + day);
                s.setSyurukkl("07:0" + day);
                s.setZohorkl("13:1" + day);
                s.setAsarkl("16:3" + day);
                s.setMaghribkl("19:2" + day);
                s.setIsyakl("20:3" + day);
                s.setStatus("1");
                s.setLastupdate("2024-05-30 10:00:00");
                dao.addSolatKl(s);
            }
        });
        withDao(dao -> {
            AJSolatKl s = dao.getSingleSolatKl("2024-06-02");
            assertEquals("2024-06-02", s.getDatekl());
            assertEquals("05:42", s.getSubuhkl());
            assertEquals("07:02", s.getSyurukkl());
            assertEquals("13:12", s.getZohorkl());
            assertEquals("16:32", s.getAsarkl());
            assertEquals("19:22", s.getMaghribkl());
            assertEquals("20:32", s.getIsyakl());
            assertEquals("2024-05-30 10:00:00", s.getLastupdate());
            // No row has the date 2024-06-03, so the result is null.
            assertNull(dao.getSingleSolatKl("2024-06-03"));
        });
    }

    @Test
    public void checklistItemsKeepTheirDoneState() {
        withDao(dao -> {
            for (int i = 1; i <= 2; i++) {
                AJChecklist c = new AJChecklist();
                c.setId("c" + i);
                c.setChecklist("Item " + i);
                c.setCategory("Dokumen");
                // The sequence is 3 - i, so c1 gets 2 and c2 gets 1. The list below returns c2
                // first.
                c.setSequence(3 - i);
                c.setStatus("1");
                c.setLocation("KL");
                c.setStatusb("1");
                c.setSequesncecat(1);
                dao.addChecklist(c);
            }
            AJCheckBoxDone done = new AJCheckBoxDone();
            done.setPostId("c1");
            done.setTitle("Item 1");
            done.setCategory("Dokumen");
            dao.addCheckBoxDone(done);
        });
        withDao(dao -> {
            List<AJChecklist> items = dao.getSelectedChecklist("Dokumen");
            assertEquals("c2", items.get(0).getId());
            assertEquals("Item 1", items.get(1).getChecklist());
            assertEquals("1", items.get(1).getStatusb());
            assertEquals(1, items.get(1).getSequesncecat());
            // getCheckBoxDoneCount counts done rows for one postId, and getCheckBoxDoneCount2
            // counts them for one category.
            assertEquals(1, dao.getCheckBoxDoneCount("c1"));
            assertEquals(0, dao.getCheckBoxDoneCount("c2"));
            assertEquals(1, dao.getCheckBoxDoneCount2("Dokumen"));
            dao.deleteCheckBoxDone("c1");
            assertEquals(0, dao.getCheckBoxDoneCount("c1"));
        });
    }

    @Test
    public void otherActivitiesAreFoundByTheirStay() {
        withDao(dao -> {
            AJAktivityLain a = new AJAktivityLain();
            a.setId(7);
            a.setPenginapan("Hotel A");
            a.setTajuk("Ziarah");
            a.setMasa("2099-01-01 10:00:00");
            a.setStatus(1);
            dao.addAktivityLain(a);
        });
        withDao(dao -> {
            AJAktivityLain a = dao.getAktivityLain("Hotel A");
            assertEquals(7, a.getId());
            // The stay set with setPenginapan is read back through getMaktab.
            assertEquals("Hotel A", a.getMaktab());
            assertEquals("Ziarah", a.getTajuk());
            assertEquals(1, dao.getAllAktivityTerkiniLain("Hotel A").size());
            // No stay called "Hotel B" was stored, so the result is null.
            assertNull(dao.getAktivityLain("Hotel B"));
        });
    }

    @Test
    public void updatingAScheduleLeavesLongerKtNumbersAlone() {
        withDao(dao -> {
            // The two KT numbers differ only in that AB123 is longer.
            for (String kt : new String[]{"AB12", "AB123"}) {
                AJSoy s = new AJSoy();
                s.setNo_kt(kt);
                s.setSektor("MK");
                dao.addSoy(s);
            }
            AJSoy s = new AJSoy();
            s.setNo_kt("AB12");
            s.setSektor("MD");
            // The update returns 1, and afterwards each KT number still has exactly one row.
            assertEquals(1, dao.updateSoy(s));
        });
        withDao(dao -> {
            assertEquals(1, dao.getSoyRecordsCount("AB12"));
            assertEquals(1, dao.getSoyRecordsCount("AB123"));
        });
    }

    @Test
    public void chatMessageIsReadBackByPosition() {
        // myJid is set before the message is written, and the message's sender is that same id.
        MainApplication.prefTaib.edit().putString("myJid", "jemaah1@xmpp.example").commit();
        withDao(dao -> {
            XMPPMessage m = new XMPPMessage();
            m.setTo("taib1@xmpp.example");
            m.setFrom("jemaah1@xmpp.example");
            m.setStanzaid("st-1");
            m.setText("Gambar");
            m.setMsgtype("1");
            m.setFile("/sdcard/a.jpg");
            m.setDownloadStatus(2);
            m.setStatus(1);
            m.setSessionid("s1");
            dao.addTblMsg(m);
            // Sets the status of message st-1 to 3.
            dao.updateMsgStatus("st-1", 3, "receive");
        });
        withDao(dao -> {
            Message msg = dao.getSingleMsg("st-1");
            assertEquals("st-1", msg.getId());
            assertEquals("Gambar", msg.getText());
            // The user id "0" is returned for a message whose from equals myJid.
            assertEquals("0", msg.getUser().getId());
            assertEquals(3, msg.getStatus());
            assertEquals("/sdcard/a.jpg", msg.getImageUrl());
            assertEquals(2, msg.getDownloadStatus());
            assertNull(dao.getSingleMsg("st-2"));
        });
    }

    /**
     * Adds a row, clears all tables, then adds one more row on another thread. A count of 1 shows
     * the earlier row is gone for that thread too.
     */
    @Test
    public void clearingTheDatabaseIsCommittedForOtherThreads() throws Exception {
        withDao(dao -> dao.addPengumuman(pengumuman("1", "Biasa", "2024-05-01 08:00:00")));
        withDao(AJDao::removeAllTable);
        // The array lets the other thread's lambda write the count. A value of -1 means the work
        // never ran.
        int[] count = {-1};
        Executors.newSingleThreadExecutor().submit(() -> withDao(dao -> {
            dao.addPengumuman(pengumuman("2", "Biasa", "2024-05-02 08:00:00"));
            count[0] = dao.getAllPengumuman().size();
        })).get(10, TimeUnit.SECONDS);
        assertEquals(1, count[0]);
    }
}
