/*
 * A chat screen where a pilgrim picks a topic, waits for an officer and then talks with them.
 * onCreateView wires the views, registers one receiver for many in-package actions and then opens
 * the active session or the topic list. Local state comes from AJDao through query and execute,
 * which run on the calling thread. Outgoing text, topics, read marks and prompt answers leave as
 * package-scoped broadcasts, and uploads and downloads go to eTaibDownloadService. Several static
 * fields (session, messagesAdapter, ispengesahan, timeoutid) outlive the view, and every other
 * method relies on ctx and the views that onCreateView sets first.
 */
package com.norrera.messaging.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.karumi.dexter.Dexter;
import com.norrera.appjemaah.MainApplication;
import com.norrera.appjemaah.R;
import com.norrera.appjemaah.database.AJDao;
import com.norrera.database.DatabaseManager;
import com.norrera.messaging.THForegroundService;
import com.norrera.messaging.eTaibConstant;
import com.norrera.messaging.eTaibDownloadService;
import com.norrera.messaging.model.Category;
import com.norrera.messaging.model.Document;
import com.norrera.messaging.model.Message;
import com.norrera.messaging.model.Session;
import com.norrera.messaging.model.User;
import com.norrera.messaging.model.XMPPCategory;
import com.norrera.messaging.model.XMPPMessage;
import com.stfalcon.chatkit.messages.MessagesList;
import com.stfalcon.chatkit.messages.MessagesListAdapter;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.apache.commons.io.FileUtils;

/**
 * The e-Taib chat with an officer (taib). The pilgrim picks a topic and a sub-topic, which opens a
 * session through the dispatcher account; the officer's commands (ChatMessageReceiver) change what
 * it shows. Messages go out through XMPPManager ("sendMessage", "sendCategory", "sendRead"
 * broadcasts) and attachments through eTaibDownloadService. Hosted in AJMainActivity's
 * fragment_container (AJMainActivity.commitFragment).
 */
public class FragmentMainChat extends Fragment {

    /** The account that receives a new question and hands it to an officer. */
    static final String DISPATCHER = "etaib";
    /**
     * Request codes for startActivityForResult. onActivityResult treats any code other than
     * REQUEST_PHOTO as a file pick.
     */
    static final int REQUEST_PHOTO = 301;
    static final int REQUEST_FILE = 302;

    /**
     * Id of the current session, or empty when there is none. It is compared with the session id
     * of each incoming message, and timeoutTask reads it when it fires, not when it is posted.
     */
    static String session = "";
    /**
     * Reset to false each time sendCategory sends.
     */
    static boolean continueTopic;
    static String gender = "L";
    static String identifier = "";
    static boolean ischecksessionWS;
    /**
     * While non-empty, sendCategory sends into the current session instead of creating one. The
     * value also travels in the XMPPCategory, and it is cleared after that send.
     */
    static String ispengesahan = "";
    /**
     * Static, so package code can reach the list. It is replaced on every onCreateView, and sender
     * id "0" makes the pilgrim's messages (User "0") show as outgoing.
     */
    static MessagesListAdapter<Message> messagesAdapter;
    /**
     * Id of the officer notice added by requestTimeout, or copied from promptId by
     * tiadarespontaib2.
     */
    static String timeoutid = "";

    /**
     * The hosting activity, set in onCreateView. Every broadcast, service start and database call
     * goes through it, so none of these may run before the view is created.
     */
    Context ctx;
    final String HOST_NAME = "xmpp.example";
    /**
     * Officer username. While it is empty, sends are addressed to DISPATCHER, and jidTo is
     * ignored.
     */
    String taib = "";
    String taibname = "";
    String jidTo = "";
    /**
     * Session state shown by setTxtStatus. newSession resets it to 4, and sendCategory sets it to
     * 0.
     */
    int status = 4;
    /**
     * Locale.US keeps digits and field order the same on every device, because these strings are
     * sent out and stored with sessions.
     */
    final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    String lastdate;
    /**
     * Database id of the newest message that loadMessages loaded. It stays -1 until a load returns
     * at least one row.
     */
    int lastid = -1;
    /**
     * Of these flags, inHistory is set by manageInput and cleared by newSession, and isRecording
     * is cleared by the record button's second tap.
     */
    boolean istiadarespontaib, repeatX, sessionend, inHistory, isRecording, istaibbusy, isopertionHour, contineumsghistory;

    ImageView gambar;
    TextView txtMainTaib, txtLinkExplanation;
    View cardLink, cardInput, border, readOnly, belumselesai, layoutCancel, layoutPertanyaanBaru;
    ImageView btnRecord;
    Button btnHoldRecord;

    private TextView txtStatus, txtWelcome;
    private EditText edtMessage;
    private MessagesList messagesList;
    private View layoutCategory;
    private ListView listCategory, listSubCategory, listSession;
    private ChatMessageReceiver receiver;
    /**
     * Bound to the main looper so timeoutTask runs on the UI thread. Because one Runnable instance
     * is reused, stoptimeoutreq can cancel it by reference.
     */
    private final Handler timeoutHandler = new Handler(Looper.getMainLooper());
    /**
     * Fires when the officer wait runs out. It broadcasts "tiadarespontaib", which is one of the
     * actions the receiver registered in onCreateView listens for.
     */
    private final Runnable timeoutTask = () -> {
        Intent intent = new Intent("tiadarespontaib");
        intent.setPackage(ctx.getPackageName());
        intent.putExtra("session", session);
        ctx.sendBroadcast(intent);
    };
    /**
     * These lists back the shown rows, so a click position indexes them directly. Each list must
     * be replaced together with its adapter.
     */
    private List<Category> categories = new ArrayList<>();
    private List<Category> subCategories = new ArrayList<>();
    private List<Session> sessions = new ArrayList<>();
    /**
     * A null chosenSubCategory means the topic had no sub-topics, and sendCategory then leaves the
     * sub-topic part out.
     */
    private Category chosenCategory, chosenSubCategory;
    /**
     * Type extras that the Yes and No buttons send, set by askYesNo before the prompt is shown.
     */
    private String answerYes = "", answerNo = "", promptId = "";
    private MediaRecorder recorder;
    /**
     * Path of the latest recording, read by holdRecord when the press ends.
     */
    private String audioPath;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Set before anything else because query, execute and every broadcast need it.
        ctx = getActivity();
        View v = inflater.inflate(R.layout.chat_fragment_main, container, false);
        gambar = v.findViewById(R.id.gambar);
        txtMainTaib = v.findViewById(R.id.txtMainTaib);
        txtStatus = v.findViewById(R.id.txtStatus);
        txtWelcome = v.findViewById(R.id.txtWelcome);
        txtLinkExplanation = v.findViewById(R.id.txtLinkExplanation);
        cardLink = v.findViewById(R.id.cardLink);
        cardInput = v.findViewById(R.id.cardInput);
        border = v.findViewById(R.id.border);
        readOnly = v.findViewById(R.id.readOnly);
        belumselesai = v.findViewById(R.id.belumselesai);
        layoutCancel = v.findViewById(R.id.layoutCancel);
        layoutPertanyaanBaru = v.findViewById(R.id.layoutPertanyaanBaru);
        layoutCategory = v.findViewById(R.id.layoutCategory);
        listCategory = v.findViewById(R.id.listCategory);
        listSubCategory = v.findViewById(R.id.listSubCategory);
        listSession = v.findViewById(R.id.listSession);
        messagesList = v.findViewById(R.id.messagesList);
        edtMessage = v.findViewById(R.id.edtMessage);
        btnRecord = v.findViewById(R.id.btnRecord);
        btnHoldRecord = v.findViewById(R.id.btnHoldRecord);

        // A new adapter replaces the static one on each view creation, so a list from an earlier
        // view stops receiving messages.
        messagesAdapter = new MessagesListAdapter<>("0");
        messagesAdapter.setOnMessageClickListener(this::downloadAttachment);
        messagesList.setAdapter(messagesAdapter);

        // Loads the sub-topics of the tapped topic. With none, the session opens at once;
        // otherwise the sub-topic list replaces the topic list.
        listCategory.setOnItemClickListener((parent, view, position, id) -> {
            chosenCategory = categories.get(position);
            // Cleared so a sub-topic picked under an earlier topic cannot carry over.
            chosenSubCategory = null;
            subCategories = query(dao -> dao.getSubTopik(chosenCategory.getId()));
            if (subCategories.isEmpty()) {
                sendCategory();
            } else {
                listSubCategory.setAdapter(names(subCategories));
                listCategory.setVisibility(View.GONE);
                listSubCategory.setVisibility(View.VISIBLE);
            }
        });
        listSubCategory.setOnItemClickListener((parent, view, position, id) -> {
            chosenSubCategory = subCategories.get(position);
            sendCategory();
        });
        // Asks, by broadcast, to open a past session. The receiver registered below is filtered on
        // "loadHistory", so this fragment gets its own request back.
        listSession.setOnItemClickListener((parent, view, position, id) -> {
            Session s = sessions.get(position);
            Intent intent = new Intent("loadHistory");
            intent.setPackage(ctx.getPackageName());
            intent.putExtra("session", s.getSession());
            intent.putExtra("taib", s.getTaibUsername());
            intent.putExtra("status", s.getStatus());
            intent.putExtra("nickname", s.getTaibNickname());
            ctx.sendBroadcast(intent);
        });
        // Toggles between the past-session list and the active session or the topics.
        v.findViewById(R.id.btnSejarah).setOnClickListener(view -> {
            if (listSession.getVisibility() == View.VISIBLE) {
                openActiveSession();
            } else {
                showSessionList();
            }
        });
        // Text that is empty after trimming is dropped. Anything else goes out as msgtype "0", and
        // the field is cleared.
        v.findViewById(R.id.btnSend).setOnClickListener(view -> {
            String text = edtMessage.getText().toString().trim();
            if (!text.isEmpty()) {
                sendMessage(text, "0");
                edtMessage.setText("");
            }
        });
        // Opens a content picker. The result arrives in onActivityResult with the matching request
        // code.
        v.findViewById(R.id.btnPhoto).setOnClickListener(view ->
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PHOTO));
        v.findViewById(R.id.btnFile).setOnClickListener(view ->
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"), REQUEST_FILE));
        v.findViewById(R.id.btnLocation).setOnClickListener(view -> sendLocation());
        // The status update runs before clearsession because newSession empties the static session
        // that the lambda reads. The DAO call runs synchronously, so it still sees the old id.
        v.findViewById(R.id.btnCancel).setOnClickListener(view -> {
            execute(dao -> dao.updateTblSessionStatus(session, 7));
            clearsession();
        });
        // Each answer broadcasts its action with the type that askYesNo stored, along with the
        // current session.
        v.findViewById(R.id.btnYa).setOnClickListener(view -> answer("continuemsg", answerYes));
        v.findViewById(R.id.btnTidak).setOnClickListener(view -> answer("finishmsg", answerNo));
        // A second tap only resets the button image and hides the hold button. A first tap checks
        // permissions and hands off to RecordButtonPermissionListener.
        btnRecord.setOnClickListener(view -> {
            if (isRecording) {
                isRecording = false;
                btnRecord.setImageResource(android.R.drawable.ic_btn_speak_now);
                btnHoldRecord.setVisibility(View.GONE);
            } else {
                checkPermissions(new RecordButtonPermissionListener(this, view));
            }
        });
        btnHoldRecord.setOnTouchListener(this::holdRecord);

        // One receiver per created view. onDestroyView unregisters it, so the two calls must stay
        // paired.
        receiver = new ChatMessageReceiver(this);
        IntentFilter filter = new IntentFilter();
        // Besides events from other parts of the app, this list covers actions that this fragment
        // broadcasts itself, such as loadHistory, continuemsg, finishmsg and tiadarespontaib, so
        // those are handled when they come back.
        for (String action : new String[]{"receiveMessage", "contineumsghistory", "sendAudio", "sendFile", "sendImage",
                "receiptSent", "receiptDelivered", "receiptRead", "downloading", "downloadfailed", "downloadsuccess",
                "timeout", "operationMsg", "sessionEnd", "sessionPending", "sessionPendingX", "sessionAccept",
                "newSession", "loadHistory", "continuemsg", "finishmsg", "tiadarespontaib", "pengesahan", "taktau",
                "refreshtaib", "refreshfragment"}) {
            filter.addAction(action);
        }
        // RECEIVER_NOT_EXPORTED exists from API 33. It limits delivery to the app's own
        // broadcasts, which matches the setPackage call on each send here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ctx.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            ctx.registerReceiver(receiver, filter);
        }

        // the topics and the officers' texts come from the back-end; "refreshtaib" shows them
        ctx.startService(new Intent().setClassName(ctx, "com.norrera.appjemaah.services.AJDownloadService")
                .putExtra("type", "loadtaib"));
        // Welcome text is dynamic message 1 from the database.
        loadMsgDynamic();
        lastdate = dateFormat.format(new Date());

        // Runs last, once the views, the adapter and the receiver are all ready.
        openActiveSession();
        return v;
    }

    /** Shows the session that is waiting or going on, or the topics when there is none. */
    private void openActiveSession() {
        // The result is dereferenced directly, so the DAO must return an object. A null or empty
        // session id inside it means there is no active session.
        Session active = query(AJDao::getSessionActive);
        if (active.getSession() != null && !active.getSession().isEmpty()) {
            session = active.getSession();
            // A null username becomes empty, which routes sends to the dispatcher until an officer
            // is known.
            taib = active.getTaibUsername() == null ? "" : active.getTaibUsername();
            jidTo = taib.isEmpty() ? "" : taib + "@" + HOST_NAME;
            taibname = active.getTaibNickname() == null ? "" : active.getTaibNickname();
            txtMainTaib.setText(taibname + " ");
            status = active.getStatus();
            setTxtStatus(status);
            manageInput(status, false);
            loadMessages(session);
            hideSession(false);
            showSession();
            // Status 0 (waiting) also shows the link card, dynamic message 2 and the cancel
            // option, as sendCategory does.
            if (status == 0) {
                ShowCardLink();
                txtLinkExplanation.setText(query(dao -> dao.getMsgDynamic(2)));
                layoutCancel.setVisibility(View.VISIBLE);
            }
        } else {
            newSession();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stopping the timer keeps timeoutTask from broadcasting after the view is gone. Releasing
        // the recorder frees the microphone if a press was still held.
        stoptimeoutreq();
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        ctx.unregisterReceiver(receiver);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without a URI is ignored silently.
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // Copies the picked content into the cache so the service receives a plain file path. A
        // failed copy drops the pick.
        File file = copyToCache(data.getData());
        if (file == null) {
            return;
        }
        Intent intent = new Intent(ctx, eTaibDownloadService.class);
        intent.putExtra("taibJid", jidTo);
        intent.putExtra("session", session);
        intent.putExtra("stanzaid", generateStanzaid());
        if (requestCode == REQUEST_PHOTO) {
            ArrayList<String> photoPaths = new ArrayList<>();
            photoPaths.add(file.getAbsolutePath());
            intent.putExtra("type", "sendPhoto");
            intent.putExtra("photoPaths", photoPaths);
            // The typed text goes as the photo's caption, and the field is then cleared. File
            // sends carry no text.
            intent.putExtra("msg", edtMessage.getText().toString().trim());
            edtMessage.setText("");
        } else {
            ArrayList<Document> listDocument = new ArrayList<>();
            listDocument.add(new Document(file.getName(), file.getAbsolutePath()));
            intent.putExtra("type", "sendFile");
            intent.putExtra("listDocument", listDocument);
        }
        ctx.startService(intent);
    }

    // ---- statics called from the receivers and XMPPManager

    static String generateStanzaid() {
        // A random UUID with its dashes removed, in lowercase, which gives 32 hex characters. It
        // serves as a session id, a message id and a stanza id.
        return UUID.randomUUID().toString().replaceAll("-", "").toLowerCase();
    }

    /** Starts the "in conversation" notification, or stops it for THForegroundService.ACTION_STOP_SERVICE. */
    public static void callforegroundservice(Context context, String action) {
        Intent intent = new Intent(context, THForegroundService.class).setAction(action);
        // The stop action stops the service. From Android O, starting it takes
        // startForegroundService, after which the service has to call startForeground within the
        // platform's time limit.
        if (THForegroundService.ACTION_STOP_SERVICE.equals(action)) {
            context.stopService(intent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    // ---- session

    void ShowCardLink() {
        cardLink.setVisibility(View.VISIBLE);
        belumselesai.setVisibility(View.VISIBLE);
    }

    /** Leaves the session: back to the topic list. */
    void clearsession() {
        // Cancels the wait, removes the notification and clears the stored session. newSession
        // then empties the static session and shows the topics.
        stoptimeoutreq();
        callforegroundservice(ctx, THForegroundService.ACTION_STOP_SERVICE);
        // Clears the id that sendCategory saved in prefTaib.
        MainApplication.prefTaib.edit().putString("session", "").apply();
        taib = "";
        jidTo = "";
        newSession();
    }

    void newSession() {
        session = "";
        // Status 4 shows the default label "Selesai" unless prefTaib holds "command4".
        status = 4;
        inHistory = false;
        messagesAdapter.clear();
        txtMainTaib.setText("e-Taib");
        setTxtStatus(status);
        cardLink.setVisibility(View.GONE);
        layoutCancel.setVisibility(View.GONE);
        layoutPertanyaanBaru.setVisibility(View.GONE);
        readOnly.setVisibility(View.GONE);
        // gone=true collapses the input row so the topic list gets the space.
        hideInput(true);
        hideSession(true);
        messagesList.setVisibility(View.GONE);
        showCategory();
    }

    /** Status 1 lets the pilgrim type, 0 (waiting) shows the session without input, others are read-only. */
    void manageInput(int status, boolean history) {
        inHistory = history;
        cardLink.setVisibility(View.GONE);
        layoutPertanyaanBaru.setVisibility(View.GONE);
        if (status == 1) {
            readOnly.setVisibility(View.GONE);
            showInput();
            enableMsgTyping();
        } else if (status == 0) {
            readOnly.setVisibility(View.GONE);
            hideInput(false);
        } else {
            // Statuses other than 0 and 1 collapse the input and show the read-only notice. Status
            // 0 keeps the input's space but invisible.
            hideInput(true);
            readOnly.setVisibility(View.VISIBLE);
        }
    }

    void setTxtStatus(int status) {
        String[] defaults = {"Menunggu petugas", "Dalam perbualan", "Dalam proses", "Dalam proses", "Selesai"};
        // A stored "command" plus status text overrides the default. For example, status 1 with no
        // "command1" shows "Dalam perbualan", while status 7 is out of range and falls back to
        // "Selesai".
        String label = status >= 0 && status < defaults.length ? defaults[status] : "Selesai";
        txtStatus.setText(MainApplication.prefTaib.getString("command" + status, label));
    }

    void setgender(String gender) {
        // Only "P", in any case, gives the female label. Any other value, null included, gives the
        // male one, since equalsIgnoreCase(null) is false.
        gambar.setContentDescription("P".equalsIgnoreCase(gender) ? "Petugas wanita" : "Petugas lelaki");
    }

    /** Shows the conversation. */
    void showSession() {
        hideCategory(false);
        hideSubCategory(false);
        messagesList.setVisibility(View.VISIBLE);
    }

    /** Hides the list of past sessions. */
    void hideSession(boolean keepMessages) {
        listSession.setVisibility(View.GONE);
        // With keepMessages true, the message list keeps whatever visibility it had.
        if (!keepMessages) {
            messagesList.setVisibility(View.VISIBLE);
        }
    }

    private void showSessionList() {
        // Each row reads as time, nickname and the status label. Unlike setTxtStatus, a status
        // with no stored "command" text always shows "Selesai", so status 1 reads "Selesai" here
        // unless "command1" is set.
        sessions = query(AJDao::getAllSession);
        List<String> rows = new ArrayList<>();
        for (Session s : sessions) {
            String name = s.getTaibNickname() == null ? "" : s.getTaibNickname();
            rows.add(s.getTime() + "  " + name + "  (" + MainApplication.prefTaib.getString("command" + s.getStatus(), "Selesai") + ")");
        }
        listSession.setAdapter(new ArrayAdapter<>(ctx, android.R.layout.simple_list_item_1, rows));
        layoutCategory.setVisibility(View.GONE);
        messagesList.setVisibility(View.GONE);
        listSession.setVisibility(View.VISIBLE);
    }

    void loadMessages(String session) {
        messagesAdapter.clear();
        // Loads the session's stored messages for this user's JID. addToEnd with reverse false
        // keeps the DAO's order.
        ArrayList<Message> list = query(dao -> dao.getAllMessages(MainApplication.prefTaib.getString("myJid", ""), 0, session));
        messagesAdapter.addToEnd(list, false);
        if (!list.isEmpty()) {
            // The last row of the list gives lastid.
            lastid = list.get(list.size() - 1).getDbid();
        }
        // After loading, the session's messages are marked opened locally and a read notice is
        // broadcast.
        updatemsgOpen(session);
        sendRead(session);
    }

    void updatemsgOpen(String session) {
        execute(dao -> dao.updateOpenmsg(session));
    }

    private void sendRead(String session) {
        Intent intent = new Intent("sendRead");
        intent.setPackage(ctx.getPackageName());
        intent.putExtra("session", session);
        ctx.sendBroadcast(intent);
    }

    // ---- input

    void enableMsgTyping() {
        edtMessage.setEnabled(true);
        cardInput.setEnabled(true);
    }

    void disableMsgTyping() {
        edtMessage.setEnabled(false);
        cardInput.setEnabled(false);
        // Disabled typing keeps the input's layout space (INVISIBLE) instead of collapsing it.
        hideInput(false);
    }

    void showInput() {
        border.setVisibility(View.VISIBLE);
        cardInput.setVisibility(View.VISIBLE);
    }

    void hideInput(boolean gone) {
        // gone=true frees the layout space, and false only hides the views.
        border.setVisibility(gone ? View.GONE : View.INVISIBLE);
        cardInput.setVisibility(gone ? View.GONE : View.INVISIBLE);
    }

    void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edtMessage.getWindowToken(), 0);
    }

    void startRecording() {
        try {
            // The name uses the current milliseconds, so each recording gets a new file in the
            // cache directory.
            audioPath = new File(ctx.getCacheDir(), "rakaman_" + System.currentTimeMillis() + ".3gp").getAbsolutePath();
            recorder = new MediaRecorder();
            // MediaRecorder needs this order: source, format, encoder, output file, prepare,
            // start. Calling them out of order throws IllegalStateException.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(audioPath);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the recorder is released and left null. holdRecord then sees no
            // recorder on release and sends nothing.
            if (recorder != null) {
                recorder.release();
            }
            recorder = null;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private boolean holdRecord(View view, MotionEvent event) {
        // A press only triggers the permission check, and starting the recording is left to
        // HoldRecordPermissionListener. A release or cancel is handled only while a recorder
        // exists.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            checkPermissions(new HoldRecordPermissionListener(this, view));
        } else if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && recorder != null) {
            btnHoldRecord.setText("TEKAN UNTUK RAKAM");
            // ACTION_CANCEL discards the clip. stop() throws when no valid audio was captured, for
            // example on a very short press, and that case is discarded too.
            boolean recorded = event.getAction() == MotionEvent.ACTION_UP;
            try {
                recorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
                recorded = false;
            }
            // The recorder is released and cleared whatever stop() did, so the next press starts
            // fresh.
            recorder.release();
            recorder = null;
            if (!recorded) {
                return true;
            }
            // The clip is handed to eTaibDownloadService with a new stanza id and the current
            // session and officer.
            Intent intent = new Intent(ctx, eTaibDownloadService.class);
            intent.putExtra("type", "sendAudio");
            intent.putExtra("audioPath", audioPath);
            intent.putExtra("taibJid", jidTo);
            intent.putExtra("session", session);
            intent.putExtra("stanzaid", generateStanzaid());
            ctx.startService(intent);
        }
        // Returning true consumes ACTION_DOWN, which Android requires before it will deliver the
        // later UP or CANCEL events to this view.
        return true;
    }

    private void checkPermissions(com.karumi.dexter.listener.multi.MultiplePermissionsListener listener) {
        // ctx must be an Activity. All four permissions are requested together whichever button
        // asked.
        Dexter.withActivity((Activity) ctx)
                .withPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(listener)
                .check();
    }

    // ---- topics

    void showCategory() {
        layoutCategory.setVisibility(View.VISIBLE);
        listCategory.setVisibility(View.VISIBLE);
        listSubCategory.setVisibility(View.GONE);
        // The topics are reloaded from the database each time the list is shown.
        setCategory();
    }

    void hideCategory(boolean keepSubCategory) {
        listCategory.setVisibility(View.GONE);
        // With keepSubCategory true, the outer layout stays visible so the sub-topic list can show
        // inside it.
        if (!keepSubCategory) {
            layoutCategory.setVisibility(View.GONE);
        }
    }

    void hideSubCategory(boolean keepCategory) {
        listSubCategory.setVisibility(View.GONE);
        if (keepCategory) {
            listCategory.setVisibility(View.VISIBLE);
        }
    }

    void setCategory() {
        // The categories and the adapter are replaced together so click positions stay in step.
        categories = query(dao -> dao.getAllCategory("popular"));
        listCategory.setAdapter(names(categories));
    }

    void loadMsgDynamic() {
        txtWelcome.setText(query(dao -> dao.getMsgDynamic(1)));
    }

    /**
     * Opens a session on the chosen topic (or, with ispengesahan set, answers the officer's
     * confirmation question in the current one).
     */
    void sendCategory() {
        // The + binds tighter than ?:. A topic "A" with sub-topic "B" gives "A - B", a topic with
        // no sub-topic gives "A", and no topic gives "".
        String text = chosenCategory == null ? "" : chosenCategory.getStrCategory()
                + (chosenSubCategory == null ? "" : " - " + chosenSubCategory.getStrCategory());
        String categoryId = chosenCategory == null ? "" : chosenCategory.getId();
        String subCategoryId = chosenSubCategory == null ? "" : chosenSubCategory.getId();
        // A new session gets a fresh id and no officer, so it goes to the dispatcher. Its row is
        // stored with the current time, its id is saved in prefTaib, and the list restarts with
        // the topic text as the pilgrim's first message.
        if (ispengesahan.isEmpty()) {
            session = generateStanzaid();
            taib = "";
            jidTo = "";
            Session row = new Session(session, categoryId, "", 0, 0);
            row.setTime(dateFormat.format(new Date()));
            execute(dao -> dao.addTblSession(row));
            MainApplication.prefTaib.edit().putString("session", session).apply();
            messagesAdapter.clear();
            Message msg = new Message(generateStanzaid(), new User("0", "Jemaah", ""), text);
            msg.setSession(session);
            messagesAdapter.addToStart(msg, true);
        }
        // Sent before ispengesahan is cleared so that the confirmation value goes out with this
        // message.
        sendCategoryMsg(text, "12", categoryId, "0", subCategoryId);
        ispengesahan = "";
        continueTopic = false;

        // Both branches end in the waiting state: status 0, input invisible, link card shown, the
        // officer timer started and the foreground notification on.
        status = 0;
        setTxtStatus(status);
        showSession();
        hideInput(false);
        readOnly.setVisibility(View.GONE);
        ShowCardLink();
        txtLinkExplanation.setText(query(dao -> dao.getMsgDynamic(2)));
        layoutCancel.setVisibility(View.VISIBLE);
        starttimeoutreq();
        callforegroundservice(ctx, THForegroundService.ACTION_START_SERVICE);
    }

    /** A session message (msgtype 12) to the officer, or to the dispatcher while no officer took it. */
    void sendCategoryMsg(String text, String msgtype, String category, String msgcommand, String subcategory) {
        // Goes to the dispatcher until an officer username is known, and to jidTo after that.
        String to = taib.isEmpty() ? DISPATCHER + "@" + HOST_NAME : jidTo;
        XMPPCategory xmppCategory = new XMPPCategory(to, text, msgtype, text, category, msgcommand, ispengesahan,
                generateStanzaid(), dateFormat.format(new Date()), subcategory, session);
        Intent intent = new Intent("sendCategory");
        intent.setPackage(ctx.getPackageName());
        intent.putExtra("xmppCategory", xmppCategory);
        ctx.sendBroadcast(intent);
    }

    // ---- messages

    void sendMessage(String text, String msgtype) {
        send(text, msgtype, "", "");
    }

    private void send(String text, String msgtype, String lat, String log) {
        // The same id is used for the local bubble and the outgoing stanza, so updateMsg can later
        // find that bubble by this id.
        String stanzaid = generateStanzaid();
        XMPPMessage xmppMessage = new XMPPMessage(taib.isEmpty() ? DISPATCHER + "@" + HOST_NAME : jidTo,
                MainApplication.prefTaib.getString("myJid", ""), stanzaid, text,
                "0", msgtype, dateFormat.format(new Date()), "", "", 0, lat, log, "", "", "", "", "", "", "android", "", 0, session);
        Message msg = new Message(stanzaid, new User("0", "Jemaah", ""), text);
        msg.setSession(session);
        // Msgtype "4" is a location, so the bubble also gets a map built from the coordinate
        // strings.
        if (msgtype.equals("4")) {
            msg.setMap(new Message.Map(lat, log, ""));
        }
        // The bubble is shown before the broadcast goes out, so it appears whether or not the send
        // succeeds.
        messagesAdapter.addToStart(msg, true);
        Intent intent = new Intent("sendMessage");
        intent.setPackage(ctx.getPackageName());
        intent.putExtra("xmppMessage", xmppMessage);
        ctx.sendBroadcast(intent);
    }

    private void sendLocation() {
        LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        try {
            // The last known GPS fix is tried first, then the network fix. Neither asks for a new
            // reading.
            location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            // Without permission, a request is made with a listener that does nothing. location
            // stays null and the toast shows, so the pilgrim has to tap again.
            checkPermissions(new com.karumi.dexter.listener.multi.BaseMultiplePermissionsListener());
        }
        if (location == null) {
            Toast.makeText(ctx, "Lokasi belum diperoleh.", Toast.LENGTH_SHORT).show();
            return;
        }
        send("", "4", String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
    }

    void receiveMessage(XMPPMessage xmppMessage) {
        // Messages for any other session are ignored.
        if (!session.equals(xmppMessage.getSessionid())) {
            return;
        }
        // The message is read back from the database by stanza id, so it must be stored before
        // this runs. A missing row adds nothing.
        Message msg = query(dao -> dao.getSingleMsg(xmppMessage.getStanzaid()));
        if (msg != null) {
            messagesAdapter.addToStart(msg, true);
        }
        // A read notice goes out only while the fragment is resumed.
        if (isResumed()) {
            sendRead(session);
        }
    }

    void sendImage(XMPPMessage xmppMessage) {
        addSent(xmppMessage);
    }

    void sendFile(XMPPMessage xmppMessage) {
        addSent(xmppMessage);
    }

    void sendAudio(XMPPMessage xmppMessage) {
        addSent(xmppMessage);
    }

    /** Shows a pending upload that eTaibDownloadService stored. */
    private void addSent(XMPPMessage xmppMessage) {
        Message msg = query(dao -> dao.getSingleMsg(xmppMessage.getStanzaid()));
        // The database lookup runs first, and the row is shown only if it exists and belongs to
        // the current session.
        if (msg != null && session.equals(xmppMessage.getSessionid())) {
            messagesAdapter.addToStart(msg, true);
        }
    }

    void updateMsg(String stanzaId) {
        Message msg = query(dao -> dao.getSingleMsg(stanzaId));
        if (msg != null) {
            // Replaces the shown bubble with the same id, for example after a receipt or a
            // download changes its stored state.
            messagesAdapter.update(stanzaId, msg);
        }
    }

    /** A tap on an officer's attachment that is not yet here downloads it. */
    private void downloadAttachment(Message message) {
        // Takes the image URL first, then the file URL, then the audio URL.
        String url = message.getImageUrl() != null ? message.getImageUrl()
                : message.getFileUrl() != null ? message.getFileUrl() : message.getAudioUrl();
        // Only messages from user "1" (the officer side) with download status 0 start a download.
        if (url == null || !"1".equals(message.getUser().getId()) || message.getDownloadStatus() != 0) {
            return;
        }
        Intent intent = new Intent(ctx, eTaibDownloadService.class);
        intent.putExtra("type", "downloadFile");
        intent.putExtra("stanzaid", message.getId());
        intent.putExtra("url", url);
        ctx.startService(intent);
    }

    // ---- timers and prompts

    /** Waits for an officer; when none answers in time the no-response prompt is shown. */
    void starttimeoutreq() {
        // Any pending run is cancelled first, so restarting never queues a second broadcast. The
        // delay is "timeoutmsg" from prefTaib in milliseconds, with a default constant.
        stoptimeoutreq();
        timeoutHandler.postDelayed(timeoutTask, MainApplication.prefTaib.getLong("timeoutmsg", eTaibConstant.DEFAULT_RES_TIMEOUT));
    }

    void starttimeoutreqPS() {
        starttimeoutreq();
    }

    void stoptimeoutreq() {
        timeoutHandler.removeCallbacks(timeoutTask);
    }

    /** The pilgrim keeps waiting after a timeout: the session waits for an officer again. */
    void updatedTimeoutsend() {
        // Puts the session back to status 0 and shows the waiting text (dynamic message 2) again.
        execute(dao -> dao.updateTblSessionStatus(session, 0));
        txtLinkExplanation.setText(query(dao -> dao.getMsgDynamic(2)));
    }

    void requestTimeout(String msgtxt) {
        // An empty or null text falls back to dynamic message 11. Both answers carry type
        // "timeout", so Yes broadcasts "continuemsg" with type "timeout" and No broadcasts
        // "finishmsg" with type "timeout".
        timeoutid = addOfficerText(msgtxt == null || msgtxt.isEmpty() ? query(dao -> dao.getMsgDynamic(11)) : msgtxt);
        askYesNo("timeout", "timeout");
    }

    void operationMsgTxt(String text) {
        // Marks the session in the database and adds two notices, the given text or message 3 and
        // then message 12. Yes sends type "luaroperasi", and No sends "other".
        execute(dao -> dao.updateTblSessionwaktuoperasi(session));
        addOfficerText(text == null || text.isEmpty() ? query(dao -> dao.getMsgDynamic(3)) : text);
        addOfficerText(query(dao -> dao.getMsgDynamic(12)));
        askYesNo("luaroperasi", "other");
    }

    void showDialogluaroperasi() {
        layoutPertanyaanBaru.setVisibility(View.GONE);
        new AlertDialog.Builder(ctx)
                .setMessage(query(dao -> dao.getMsgDynamic(3)))
                .setPositiveButton("OK", null)
                .show();
    }

    void tiadarespontaib() {
        // The notice's id is kept in promptId until tiadarespontaib2 copies it to timeoutid.
        promptId = addOfficerText(query(dao -> dao.getMsgDynamic(11)));
    }

    void tiadarespontaib2() {
        timeoutid = promptId;
    }

    void upadteTiadaRspTaib() {
        execute(dao -> dao.updateTblSessionStatus(session, 8));
    }

    /** "12": the session ended, another question? "15": no officer answered, keep waiting? */
    void yesornofunction(String code) {
        // Any code other than "15" takes the end-of-session path.
        if (code.equals("15")) {
            askYesNo("tiadarespontaib", "tiadarespontaib");
        } else {
            addOfficerText(query(dao -> dao.getMsgDynamic(5)));
            askYesNo("endsession", "other");
        }
    }

    private void askYesNo(String yes, String no) {
        answerYes = yes;
        answerNo = no;
        layoutPertanyaanBaru.setVisibility(View.VISIBLE);
    }

    /**
     * The prompt is hidden before the broadcast, and the session and type go along as extras.
     */
    private void answer(String action, String type) {
        layoutPertanyaanBaru.setVisibility(View.GONE);
        Intent intent = new Intent(action);
        intent.setPackage(ctx.getPackageName());
        intent.putExtra("session", session);
        intent.putExtra("type", type);
        ctx.sendBroadcast(intent);
    }

    /** Adds an officer's notice to the list; returns its id. */
    private String addOfficerText(String text) {
        // Officer notices are added to the adapter only, not stored through AJDao, so a later
        // loadMessages does not bring them back.
        Message msg = new Message(generateStanzaid(), new User("1", "Taib", eTaibConstant.avatar_taib), text);
        msg.setSession(session);
        messagesAdapter.addToStart(msg, true);
        return msg.getId();
    }

    // ---- helpers

    private interface DaoQuery<T> {
        T run(AJDao dao);
    }

    private interface DaoWork {
        void run(AJDao dao);
    }

    /**
     * executeQuery runs the callback before it returns, so the list holds exactly one element when
     * get(0) runs. The list exists only because a lambda cannot assign a local. A null from the
     * DAO is returned as null.
     */
    private <T> T query(DaoQuery<T> q) {
        List<T> result = new ArrayList<>();
        DatabaseManager.getInstance().executeQuery(db -> result.add(q.run(new AJDao(db, ctx))));
        return result.get(0);
    }

    private void execute(DaoWork work) {
        // Each call builds a new AJDao on the database that DatabaseManager hands over.
        DatabaseManager.getInstance().executeQuery(db -> work.run(new AJDao(db, ctx)));
    }

    private ArrayAdapter<String> names(List<Category> list) {
        // Rows keep the list's order, so a row position maps to the same Category.
        List<String> rows = new ArrayList<>();
        for (Category c : list) {
            rows.add(c.getStrCategory());
        }
        return new ArrayAdapter<>(ctx, android.R.layout.simple_list_item_1, rows);
    }

    private File copyToCache(Uri uri) {
        // The name falls back to the URI's last segment, or to "lampiran_" plus milliseconds, when
        // the provider gives no display name or the lookup fails.
        String name = uri.getLastPathSegment() != null ? uri.getLastPathSegment() : "lampiran_" + System.currentTimeMillis();
        try (Cursor c = ctx.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (c != null && c.moveToFirst() && c.getString(0) != null) {
                name = c.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try (InputStream in = ctx.getContentResolver().openInputStream(uri)) {
            // getName drops any directory part, so "a/b.pdf" becomes "b.pdf" inside the cache
            // directory. A later pick with the same name overwrites the earlier copy.
            File file = new File(ctx.getCacheDir(), new File(name).getName());
            FileUtils.copyInputStreamToFile(in, file);
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
