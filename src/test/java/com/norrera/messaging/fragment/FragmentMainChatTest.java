/*
 * Runs the chat fragment end to end against a local prosody XMPP server, with a Smack connection
 * in the test acting as the officer, which is also the dispatcher account that receives new
 * questions. Once per class, the server is probed, the dispatcher account is registered with
 * prosodyctl, and system properties let the stub server register the pilgrim's account. Before
 * each test the officer logs in with automatic delivery receipts and queues every incoming message
 * in inbox; a pilgrim with a fresh passport is seeded, registered and logged in, and one topic
 * with one subtopic is written to the database. Tests start a session through ask or
 * askAndGetAccepted, then exchange messages whose kind and command travel as extensions named
 * urn:xmpp:<attribute>: officerSends builds these, officerGets polls the inbox while idling the
 * main looper, and attr reads them back.
 */
package com.norrera.messaging.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.norrera.appjemaah.MainApplication;
import com.norrera.appjemaah.R;
import com.norrera.appjemaah.Screens;
import com.norrera.appjemaah.ServerRule;
import com.norrera.appjemaah.database.AJDao;
import com.norrera.database.DatabaseManager;
import com.norrera.messaging.HttpManager;
import com.norrera.messaging.THForegroundService;
import com.norrera.messaging.XMPPManager;
import com.norrera.messaging.eTaibDownloadService;
import com.norrera.messaging.model.Category;
import com.norrera.messaging.model.SubCategory;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.StandardExtensionElement;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.impl.JidCreate;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.IntentServiceController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import stubs.server.ReplacementServer;

/**
 * The chat against prosody on 127.0.0.1:5222 (stubs/xmpp/start.sh, which .ci/run calls first), with a
 * Smack client in the test as the officer: it is also the dispatcher account that receives new
 * questions.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentMainChatTest {

    /**
     * Taken as the xmpp directory beside the stub server's home (stubs/server by default) and made
     * absolute before it is handed to prosodyctl.
     */
    private static final Path CONFIG = Path.of(System.getProperty("stubs.server.home", "stubs/server"))
            .resolveSibling("xmpp").resolve("prosody.cfg.lua").toAbsolutePath();

    @Rule
    public ServerRule server = new ServerRule();

    private AppCompatActivity activity;
    private XMPPTCPConnection officer;
    /**
     * Filled from Smack's listener thread and drained from the test thread, hence a blocking
     * queue.
     */
    private final BlockingQueue<Message> inbox = new LinkedBlockingQueue<>();
    /**
     * The pilgrim's JID, read from preferences after login; officerSends addresses every message
     * to it.
     */
    private String me;

    @BeforeClass
    public static void prosody() throws Exception {
        // A plain socket connect is the probe; a refused connection becomes an AssertionError that
        // says how to start the server.
        try (Socket ignored = new Socket("127.0.0.1", 5222)) {
            // prosody answers
        } catch (IOException e) {
            throw new AssertionError("prosody is not running on 127.0.0.1:5222: start it with stubs/xmpp/start.sh", e);
        }
        // prosodyctl must exit with 0, or the class fails before any test runs.
        assertEquals(0, new ProcessBuilder("prosodyctl", "--config", CONFIG.toString(), "register",
                FragmentMainChat.DISPATCHER, "xmpp.example", "petugas-rahsia").inheritIO().start().waitFor());
        // REGISTERETAIB makes the pilgrim's account on prosody
        System.setProperty("stubs.xmpp.register", "true");
        // The command carries {user} and {password} placeholders for the pilgrim's account.
        System.setProperty("stubs.xmpp.command", "prosodyctl --config " + CONFIG + " register {user} xmpp.example {password}");
    }

    @AfterClass
    public static void clearProperties() {
        // Cleared after the class, so later test classes do not inherit the registration settings.
        System.clearProperty("stubs.xmpp.register");
        System.clearProperty("stubs.xmpp.command");
    }

    @Before
    public void officerAndPilgrim() throws Exception {
        // The officer connection requires TLS and uses a fixed resource.
        officer = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setUsernameAndPassword(FragmentMainChat.DISPATCHER, "petugas-rahsia")
                .setXmppDomain("xmpp.example").setHostAddress(InetAddress.getByName("127.0.0.1")).setPort(5222)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.required).setResource("meja").build());
        // Automatic receipts let the pilgrim's messages be marked as delivered, which the "✓✓"
        // rows check.
        DeliveryReceiptManager.getInstanceFor(officer).setAutoReceiptMode(DeliveryReceiptManager.AutoReceiptMode.always);
        // The filter passes only message stanzas, so the cast holds.
        officer.addAsyncStanzaListener(stanza -> inbox.add((Message) stanza), StanzaTypeFilter.MESSAGE);
        officer.connect().login();

        // The avatar image is placed in the stub server's file area before the chat loads it.
        Path avatar = server.server.filesDir().resolve("webservice/img/taib.png");
        Files.createDirectories(avatar.getParent());
        Files.copy(ReplacementServer.HOME.resolve("data/files/webservice/img/taib.png"), avatar);
        // the registered pilgrim of activities-l-z.md §A, with a passport of their own
        String passport = "T" + UUID.randomUUID().toString().replaceAll("[^0-9]", "").substring(0, 8);
        server.add("jemaah", "passport", passport, "jantina", "P", "namajemaah", "SITI BINTI HASSAN");
        // The barcode goes into both preference files.
        MainApplication.pref.edit().putBoolean("isregister", true).putString("noPassport", passport)
                .putString("barcode", "STH26A0009").apply();
        MainApplication.prefLogin.edit().putString("barcode", "STH26A0009").apply();
        // A bare AppCompatActivity hosts the fragment, so each test adds FragmentMainChat itself.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        registerAndLogIn();
        // Read only after login, when the app has stored its JID.
        me = MainApplication.prefTaib.getString("myJid", "");
        seedTopics();
    }

    @After
    public void disconnect() {
        // Both connections close after each test, so the next test logs in from scratch.
        officer.disconnect();
        if (XMPPManager.xmppStream != null) {
            XMPPManager.xmppStream.disconnect();
        }
    }

    @Test
    public void pilgrimAsksAnOfficerChatsAndTheOfficerEndsTheSession() throws Exception {
        String session = askAndGetAccepted();
        // The foreground service is built from the intent the app started when the session was
        // accepted, so its notification can be read.
        ServiceController<THForegroundService> foreground = Robolectric.buildService(THForegroundService.class,
                startedService(THForegroundService.class)).create().startCommand(0, 1);
        Notification notification = shadowOf(foreground.get()).getLastForegroundNotification();
        assertEquals("Anda berada di dalam status perbualan", shadowOf(notification).getContentText());

        // a text each way: stored, shown, delivered and read
        type("Bilakah waktu ziarah?");
        // The pilgrim's text is picked out by its msgtype of 0 and must carry the session id that
        // ask returned.
        Message text = officerGets(m -> "0".equals(attr(m, "msgtype")));
        assertEquals("Bilakah waktu ziarah?", text.getBody());
        assertEquals(session, attr(text, "session"));
        ServerRule.waitFor(() -> rows().contains("Bilakah waktu ziarah? ✓✓"));
        // A read notice with msgtype 8 names the pilgrim's stanza id, and that row must gain
        // "dibaca".
        officerSends("", "msgtype", "8", "recallstanza", text.getStanzaId());
        ServerRule.waitFor(() -> rows().contains("Bilakah waktu ziarah? ✓✓ dibaca"));

        officerSends("Selepas Subuh, insya-Allah.", "msgtype", "0", "session", session);
        ServerRule.waitFor(() -> rows().contains("Selepas Subuh, insya-Allah."));
        assertEquals("Selepas Subuh, insya-Allah.", query(dao -> dao.getAllMessages(me, 0, session).get(0).getText()));
        // Showing the officer's message makes the app send its own msgtype 8 notice naming the
        // stored message's id.
        Message read = officerGets(m -> "8".equals(attr(m, "msgtype")));
        assertEquals(query(dao -> dao.getAllMessages(me, 0, session).get(0).getId()), attr(read, "recallstanza"));

        // the officer ends it: no more typing, the foreground notice stops, "another question?"
        officerSends(session, "msgtype", "12", "msgcommand", "4");
        ServerRule.waitFor(() -> query(dao -> dao.getSessionActive().getSession()).isEmpty());
        ServerRule.waitFor(() -> activity.findViewById(R.id.cardInput).getVisibility() != View.VISIBLE);
        // shows advances the main looper's clock, since the prompt appears only after a delay.
        shows(() -> activity.findViewById(R.id.layoutPertanyaanBaru).getVisibility() == View.VISIBLE);
        // The next stopped service must be the foreground service, so its notice ends with the
        // session.
        ComponentName stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent();
        assertEquals(THForegroundService.class.getName(), stopped.getClassName());

        // it reopens, read-only, from the list of past sessions, with the officer's name and gender
        DatabaseManager.getInstance().executeQuery(db -> db.execSQL(
                "INSERT INTO tblTaib (taib, nickname, gender) VALUES (?, ?, ?)", new Object[]{FragmentMainChat.DISPATCHER, "Ustazah Aminah", "P"}));
        activity.findViewById(R.id.btnSejarah).performClick();
        ((ListView) activity.findViewById(R.id.listSession)).performItemClick(null, 0, 0);
        ServerRule.waitFor(() -> rows().contains("Selepas Subuh, insya-Allah."));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.readOnly).getVisibility());
        // The expected name ends with a space, as the view renders it.
        assertEquals("Ustazah Aminah ", ((TextView) activity.findViewById(R.id.txtMainTaib)).getText().toString());
        assertEquals("Petugas wanita", activity.findViewById(R.id.gambar).getContentDescription());
    }

    @Test
    public void aPlainMessageFromTheOfficerCrashesNothingAndTheNextOneShows() throws Exception {
        String session = askAndGetAccepted();
        // only a body, as a standard client sends it; a background thread that throws fails the test
        officerSends("Assalamualaikum");
        // The plain message carries no msgtype extension; the typed one after it must still show,
        // which proves the first one broke nothing.
        officerSends("Ada soalan lagi?", "msgtype", "0", "session", session);
        ServerRule.waitFor(() -> rows().contains("Ada soalan lagi?"));
    }

    @Test
    public void aPastSessionFromTheServerShowsEachMessageOnItsSide() {
        String officerJid = FragmentMainChat.DISPATCHER + "@xmpp.example";
        // The past session is seeded on the server under the pilgrim's XMPP username, with two
        // messages sharing its sessionapp value, one from each side.
        server.add("usersession", "user", MainApplication.prefTaib.getString("usernametaib", ""), "category", "1",
                "sessionapp", "lalu", "creationdate", "2026-12-10 09:00:00", "taib", FragmentMainChat.DISPATCHER,
                "waktuoperasi", "0", "status", "4");
        server.add("msg", "msgFrom", me, "msgTo", officerJid, "stanzaid", "lalu-1", "text", "Saya demam.",
                "msgtype", "0", "timefrom", "2026-12-10 09:00:05", "sessionapp", "lalu");
        server.add("msg", "msgFrom", officerJid, "msgTo", me, "stanzaid", "lalu-2", "text", "Sila ke klinik.",
                "msgtype", "0", "timefrom", "2026-12-10 09:02:10", "sessionapp", "lalu");
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new FragmentMainChat()).commitNow();
        // Adding the fragment starts the sync that fetches past sessions, and runServices runs it.
        Screens.runServices();
        // Both server messages must be stored locally before the history list is opened.
        ServerRule.waitFor(() -> query(dao -> dao.getAllMessages(me, 0, "lalu").size()) == 2);

        activity.findViewById(R.id.btnSejarah).performClick();
        ((ListView) activity.findViewById(R.id.listSession)).performItemClick(null, 0, 0);
        // newest first: the officer's, then the pilgrim's own (marked read)
        ServerRule.waitFor(() -> rows().equals(List.of("Sila ke klinik.", "Saya demam. ✓✓ dibaca")));
    }

    @Test
    public void aPhotoReachesTheOfficerAsAUrlTheServerServes() throws Exception {
        String session = askAndGetAccepted();
        Path photo = Files.createTempFile("ziarah", ".png");
        // Eight bytes starting with the PNG signature; the byte count is checked again on the
        // server copy and on the downloaded file.
        Files.write(photo, new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4});
        activity.findViewById(R.id.btnPhoto).performClick();
        // The picker is answered with the temp file's URI, as if the user had chosen it.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo.toFile())));
        // The upload runs in eTaibDownloadService, which must be run by hand.
        runDownloadService();

        Message image = officerGets(m -> "1".equals(attr(m, "msgtype")));
        // Fetching the URL from the file attribute and getting 8 bytes back shows the upload
        // reached the server whole.
        try (InputStream in = new URL(attr(image, "file")).openStream()) {
            assertEquals(8, in.readAllBytes().length);
        }
        ServerRule.waitFor(() -> rows().stream().anyMatch(r -> r.startsWith("[Gambar]")));

        // the officer's picture downloads on a tap
        officerSends("Peta", "msgtype", "1", "file", attr(image, "file"), "session", session);
        ServerRule.waitFor(() -> rows().contains("[Gambar] Peta (tekan untuk muat turun)"));
        row("[Gambar] Peta (tekan untuk muat turun)").performClick();
        runDownloadService();
        ServerRule.waitFor(() -> rows().contains("[Gambar] Peta"));
        // After the download, the message stores a local path whose file has the same 8 bytes.
        String local = query(dao -> dao.getAllMessages(me, 0, session).get(0).getImageUrl());
        assertEquals(8, Files.size(Path.of(local)));
    }

    @Test
    public void aMessageTypedWhileOfflineGoesOutAfterReconnecting() throws Exception {
        askAndGetAccepted();
        // the network drops: Smack reconnects after 3 s
        java.lang.reflect.Field socket = XMPPTCPConnection.class.getDeclaredField("socket");
        socket.setAccessible(true);
        ((Socket) socket.get(XMPPManager.xmppStream)).close();
        ServerRule.waitFor(() -> !XMPPManager.xmppStream.isConnected());

        // Typed while disconnected; officerGets waits up to 20 seconds, which covers the
        // reconnect.
        type("Saya sesat di Masjidil Haram");
        Message late = officerGets(m -> "Saya sesat di Masjidil Haram".equals(m.getBody()));
        assertEquals("0", attr(late, "msgtype"));
    }

    @Test
    public void theOfficersCommandsChangeWhatTheChatShows() throws Exception {
        // Added directly, because this test calls ask, not askAndGetAccepted.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new FragmentMainChat()).commitNow();
        View prompt = activity.findViewById(R.id.layoutPertanyaanBaru);
        // no officer answers: "still waiting?", no: the dispatcher is told and the topics show again
        String first = ask();
        officerSends(first, "msgtype", "12", "msgcommand", "8");
        // A single session row exists after the first question.
        ServerRule.waitFor(() -> query(dao -> dao.getAllSession().size()) == 1);
        shows(() -> !rows().isEmpty() && rows().get(0).equals("Petugas agak sibuk. Adakah anda masih ingin menunggu?"));
        activity.findViewById(R.id.btnTidak).performClick();
        // "Tidak" sends command 8 back for the same session, so the dispatcher knows the pilgrim
        // gave up.
        Message gaveUp = officerGets(m -> "8".equals(attr(m, "msgcommand")));
        assertEquals(first, attr(gaveUp, "session"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.listCategory).getVisibility());
        // outside operating hours, before any officer took it: its text, "go on?", no: "Tidak" goes to
        // the dispatcher, topics show again
        String late = ask();
        // Command 10 carries its own text in msgtxt, and that text must appear as a row.
        officerSends(late, "msgtype", "12", "msgcommand", "10", "msgtxt", "Waktu operasi 7 pagi hingga 10 malam.");
        ServerRule.waitFor(() -> rows().contains("Waktu operasi 7 pagi hingga 10 malam.") && prompt.getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.btnTidak).performClick();
        // Here "Tidak" goes out as a plain msgtype 0 text whose body is the word itself.
        assertEquals("Tidak", officerGets(m -> "0".equals(attr(m, "msgtype"))).getBody());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.listCategory).getVisibility());

        String session = ask();
        // Command 1 accepts the session and opens the input card.
        officerSends(session, "msgtype", "12", "msgcommand", "1");
        ServerRule.waitFor(() -> activity.findViewById(R.id.cardInput).getVisibility() == View.VISIBLE);
        // pending: a notice, typing stays open
        officerSends(session, "msgtype", "12", "msgcommand", "2");
        // Three questions have been asked, so three session rows exist.
        ServerRule.waitFor(() -> query(dao -> dao.getAllSession().size()) == 3);
        shows(() -> "Kesabaran anda amat kami hargai. Terima kasih.".equals(
                ((TextView) activity.findViewById(R.id.txtLinkExplanation)).getText().toString()));
        // timeout: the officer's text, "wait on", yes: the session waits for an officer again
        officerSends(session, "msgtype", "12", "msgcommand", "11", "msgtxt", "Semua petugas sibuk.", "category", "2");
        // The timeout text must show together with the prompt before "Ya" is tapped.
        ServerRule.waitFor(() -> rows().contains("Semua petugas sibuk.") && prompt.getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.btnYa).performClick();
        // "Ya" makes this session the active one again.
        ServerRule.waitFor(() -> query(dao -> dao.getSessionActive().getSession()).equals(session));
    }

    @Test
    public void aLocationADocumentAndAVoiceNoteReachTheOfficer() throws Exception {
        askAndGetAccepted();
        // These permissions are granted so the location, file and recording buttons act without
        // prompts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION);
        // the location the device holds goes as coordinates
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(21.4225);
        here.setLongitude(39.8262);
        // The location button reads this last-known fix.
        shadowOf(activity.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        activity.findViewById(R.id.btnLocation).performClick();
        Message location = officerGets(m -> "4".equals(attr(m, "msgtype")));
        // The coordinates travel as the lat and log attributes.
        assertEquals("21.4225 39.8262", attr(location, "lat") + " " + attr(location, "log"));
        ServerRule.waitFor(() -> rows().stream().anyMatch(r -> r.startsWith("[Lokasi]")));

        // a document from the file picker goes as its name and a URL the server serves
        Path doc = Files.createTempFile("jadual", ".pdf");
        // "%PDF-1.4" is 8 bytes, which the server copy must match.
        Files.write(doc, "%PDF-1.4".getBytes());
        activity.findViewById(R.id.btnFile).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(doc.toFile())));
        runDownloadService();
        Message file = officerGets(m -> "9".equals(attr(m, "msgtype")));
        // The document's body is its file name.
        assertEquals(doc.getFileName().toString(), file.getBody());
        try (InputStream in = new URL(attr(file, "file")).openStream()) {
            assertEquals(8, in.readAllBytes().length);
        }
        ServerRule.waitFor(() -> rows().stream().anyMatch(r -> r.startsWith("[Dokumen] " + file.getBody())));

        // a voice note: the record button, then hold to record and let go
        activity.findViewById(R.id.btnRecord).performClick();
        // Tapping the record button must reveal the hold-to-record view.
        TextView hold = activity.findViewById(R.id.btnHoldRecord);
        assertEquals(View.VISIBLE, hold.getVisibility());
        // Pressing down starts recording and changes the label.
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals("LEPAS UNTUK HANTAR", hold.getText().toString());
        // Lifting the finger sends the note, which starts the upload service.
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // The upload intent names the audio file in audioPath.
        Intent upload = startedService(eTaibDownloadService.class);
        // what the device's recorder would have written (Robolectric's writes nothing)
        Files.write(Path.of(upload.getStringExtra("audioPath")), "#!AMR\n".getBytes());
        // The file is written before the service runs, so the upload has content.
        runDownloadService(upload);
        Message voice = officerGets(m -> "10".equals(attr(m, "msgtype")));
        try (InputStream in = new URL(attr(voice, "file")).openStream()) {
            // The 6 bytes written above must come back from the server.
            assertEquals(6, in.readAllBytes().length);
        }
        ServerRule.waitFor(() -> rows().stream().anyMatch(r -> r.startsWith("[Suara]")));
    }

    // ---- steps

    /** What AJMainActivity.registerEjabberd and eTaibConnect do for a registered pilgrim. */
    private void registerAndLogIn() {
        // The request parameters use the lower-cased passport stored in preferences.
        RequestParams params = new RequestParams();
        params.put("task", "REGISTERETAIB");
        params.put("passport", MainApplication.pref.getString("noPassport", "").toLowerCase());
        params.put("jnsjh", "Jemaah");
        params.put("sync", "sync");
        // The handler stores the username and password that the XMPPManager below reads.
        HttpManager.post("https://service.example/webservice/allservice.php", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                MainApplication.prefTaib.edit().putBoolean("registered", true)
                        .putString("usernametaib", response.optString("username"))
                        .putString("passwordtaib", response.optString("password")).apply();
            }
        });
        new XMPPManager(activity, MainApplication.prefTaib.getString("usernametaib", ""),
                MainApplication.prefTaib.getString("passwordtaib", "")).connect();
        // Login has finished only once the stream is authenticated.
        ServerRule.waitFor(() -> XMPPManager.xmppStream.isAuthenticated());
    }

    /** Opens the chat, picks Kesihatan / Demam, and the officer accepts; returns the session. */
    private String askAndGetAccepted() throws Exception {
        // The fragment is added synchronously, so its lists exist before ask picks from them.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new FragmentMainChat()).commitNow();
        String session = ask();
        // Command 1 from the officer accepts the question.
        officerSends(session, "msgtype", "12", "msgcommand", "1");
        ServerRule.waitFor(() -> activity.findViewById(R.id.cardInput).getVisibility() == View.VISIBLE);
        // The active session must now name the dispatcher as its officer.
        assertEquals(FragmentMainChat.DISPATCHER, query(dao -> dao.getSessionActive().getTaibUsername()));
        return session;
    }

    /** Picks Kesihatan / Demam: the dispatcher gets the question; returns the session. */
    private String ask() throws Exception {
        // Category, then subcategory, as the seeded topic rows offer them.
        pick(R.id.listCategory, "Kesihatan");
        pick(R.id.listSubCategory, "Demam");
        // The new question reaches the dispatcher as msgtype 12 with command 0 and the topic path
        // as its body.
        Message request = officerGets(m -> "12".equals(attr(m, "msgtype")));
        assertEquals("Kesihatan - Demam", request.getBody());
        assertEquals("0", attr(request, "msgcommand"));
        String session = attr(request, "session");
        // Before acceptance, the active session's status is 0.
        assertEquals(0, query(dao -> dao.getSessionActive().getStatus()).intValue());
        return session;
    }

    /**
     * One category with id 1 and one subcategory under category 1, so the lists offer "Kesihatan"
     * and then "Demam".
     */
    private void seedTopics() {
        DatabaseManager.getInstance().executeQuery(db -> {
            AJDao dao = new AJDao(db, activity);
            Category category = new Category();
            category.setId("1");
            category.setStrCategory("Kesihatan");
            category.setPopularity(1);
            category.setStatus(1);
            dao.addTblCategory(category);
            SubCategory sub = new SubCategory();
            sub.id = 1;
            sub.category = 1;
            sub.subcategory = "Demam";
            sub.status = 1;
            dao.addSubCat(sub);
        });
    }

    private void pick(int listId, String name) {
        ListView list = activity.findViewById(listId);
        // Items are compared with equals, so the adapter must hold the plain names; if none
        // matches, the test fails.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(name + " is not offered");
    }

    private void type(String text) {
        ((EditText) activity.findViewById(R.id.edtMessage)).setText(text);
        activity.findViewById(R.id.btnSend).performClick();
    }

    private View row(String text) {
        // Only rows that exist as child views are searched, so rows() should have laid the list
        // out first.
        RecyclerView list = activity.findViewById(R.id.messagesList);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i)).getText().toString().equals(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Runs the main looper, its clock going on, until the condition holds: what the chat shows after a delay. */
    private static void shows(BooleanSupplier condition) {
        ServerRule.waitFor(() -> {
            // Each try moves the main looper's clock on 100 ms, so delayed posts run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** The texts of the rows the message list shows, newest first. */
    private List<String> rows() {
        RecyclerView list = activity.findViewById(R.id.messagesList);
        // A 480 by 4000 layout makes the RecyclerView create child views for its rows; rows beyond
        // that height would not be listed.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return rows;
    }

    /** Runs the next eTaibDownloadService intent as the system would: it is destroyed once it stops itself. */
    private void runDownloadService() {
        runDownloadService(startedService(eTaibDownloadService.class));
    }

    private void runDownloadService(Intent intent) {
        // Built as Robolectric would run an IntentService, with the intent the app queued.
        IntentServiceController<eTaibDownloadService> service = Robolectric.buildIntentService(eTaibDownloadService.class,
                intent).create().startCommand(0, 1);
        // The service stops itself once its work is done, so the wait ends there before destroy.
        ServerRule.waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
    }

    private Intent startedService(Class<?> service) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Drains the queue of started services up to the first match, dropping earlier intents of
        // other services.
        for (Intent intent; (intent = app.getNextStartedService()) != null; ) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(service.getName())) {
                return intent;
            }
        }
        throw new AssertionError(service.getSimpleName() + " was not started");
    }

    // ---- the officer

    private void officerSends(String body, String... attributes) throws Exception {
        // The body goes to the pilgrim's bare JID.
        Message message = new Message(JidCreate.entityBareFrom(me), body);
        // Attributes come as name and value pairs, each becoming its own extension in namespace
        // urn:xmpp:<name> with one attribute of the same name, as attr reads them back.
        for (int i = 0; i < attributes.length; i += 2) {
            message.addExtension(StandardExtensionElement.builder(attributes[i], "urn:xmpp:" + attributes[i])
                    .addAttribute(attributes[i], attributes[i + 1]).build());
        }
        officer.sendStanza(message);
    }

    private Message officerGets(Predicate<Message> wanted) throws InterruptedException {
        // A 20-second deadline, idling the main looper before each 20 ms poll so the app's
        // callbacks run.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Message m = inbox.poll(20, TimeUnit.MILLISECONDS);
            // Messages with no msgtype extension, or that fail the predicate, are taken off the
            // queue and dropped.
            if (m != null && m.getExtension("urn:xmpp:msgtype") != null && wanted.test(m)) {
                return m;
            }
        }
        throw new AssertionError("the officer got no such message");
    }

    private static String attr(Message m, String name) {
        // Returns null when the message has no such extension.
        StandardExtensionElement e = (StandardExtensionElement) m.getExtension("urn:xmpp:" + name);
        return e == null ? null : e.getAttributeValue(name);
    }

    private interface DaoQuery<T> {
        T run(AJDao dao);
    }

    private <T> T query(DaoQuery<T> q) {
        List<T> result = new ArrayList<>();
        // The list carries the result out of executeQuery's callback, and get(0) fails if the
        // callback never ran.
        DatabaseManager.getInstance().executeQuery(db -> result.add(q.run(new AJDao(db, activity))));
        return result.get(0);
    }
}
