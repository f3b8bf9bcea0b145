/*
 * Reacts to chat broadcasts by switching on the intent action and driving the FragmentMainChatTwin
 * it was built with, changing its views, its instance flags and the static session fields of
 * FragmentMainChatTwin. Many actions compare the intent's "session" extra with
 * FragmentMainChatTwin.session and ignore broadcasts for other sessions. sessionAccept and
 * loadHistory instead replace that session and save it, with the taib JID, to
 * MainApplication.prefTaib. Database lookups run through DatabaseManager.executeQuery with an
 * AJDao over the supplied database, and several UI steps are deferred with Handler.postDelayed.
 * The istiadarespontaib and repeatX flags carry state from the tiadarespontaib action to the
 * receiveMessage, continuemsg and finishmsg actions.
 */
package com.norrera.messaging.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.norrera.appjemaah.MainApplication;
import com.norrera.appjemaah.R;
import com.norrera.appjemaah.database.AJDao;
import com.norrera.database.DatabaseManager;
import com.norrera.database.QueryExecutor;
import com.norrera.messaging.THForegroundService;
import com.norrera.messaging.eTaibConstant;
import com.norrera.messaging.model.Message;
import com.norrera.messaging.model.User;
import com.norrera.messaging.model.XMPPMessage;
import com.squareup.picasso.Picasso;

import java.util.Date;

class ChatReceiver extends BroadcastReceiver {

    /**
     * Fragment whose views, flags and ctx the actions read and change; it is fixed at
     * construction.
     */
    final FragmentMainChatTwin fragment;

    ChatReceiver(FragmentMainChatTwin fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onReceive(Context context, final Intent intent) {


        String action = intent.getAction();

        // An editor is opened on every broadcast, but only sessionAccept and loadHistory write to
        // it, and both call apply(), which saves in the background instead of blocking onReceive.
        SharedPreferences.Editor editor = MainApplication.prefTaib.edit();

        // Unrecognised actions reach default and are ignored.
        switch (action) {

            case "receiveMessage":
                XMPPMessage xmppmsg = (XMPPMessage) intent.getSerializableExtra("xmppMessage");
                if (xmppmsg != null) {

                    // The message is handed to the fragment first, then updatemsgOpen is called
                    // with the current static session.
                    fragment.receiveMessage(xmppmsg);

                    fragment.updatemsgOpen(FragmentMainChatTwin.session);


                    // The flag is raised by the tiadarespontaib action and lowered here after one
                    // replacement, so only the first message after that point rewrites the entry
                    // at timeoutid and later messages skip this block.
                    if (fragment.istiadarespontaib){

                        // Replace the pending "no response" notice once the taib answers
                        User adminuser = new User("0","Jemaah","");
                        // The text is the literal "20" followed by
                        // FragmentMainChatTwin.identifier; sessionAccept builds the same message
                        // for the same timeoutid entry.
                        Message msgupdate = new Message(fragment.generateStanzaid(),adminuser,"20"+FragmentMainChatTwin.identifier);

                        Log.d("timeoutid","to2 "+FragmentMainChatTwin.timeoutid);
                        FragmentMainChatTwin.messagesAdapter.update(FragmentMainChatTwin.timeoutid,msgupdate);

                        fragment.istiadarespontaib = false;
                    }
                }

                break;

            case "sessionPendingX":
                // Only the open session is affected; a pending event for any other session falls
                // straight through to break.
                if (intent.getStringExtra("session").equals(FragmentMainChatTwin.session)) {
                    FragmentMainChatTwin.continueTopic = false;
                    Log.d("sessionPending", "masuk4");
                    fragment.belumselesai.setVisibility(View.GONE);
                    fragment.disableMsgTyping();
                    fragment.stoptimeoutreq();
                    FragmentMainChatTwin.ischecksessionWS = false;
                }

                break;


            case "sessionAccept":
                // The replacement runs only when an id is stored, and timeoutid is reset to ""
                // either way, so a repeated sessionAccept finds nothing to replace.
                if (FragmentMainChatTwin.timeoutid != null && !FragmentMainChatTwin.timeoutid.equals("")) {
                    User adminuser = new User("0", "Jemaah", "");
                    Message msgupdate = new Message(fragment.generateStanzaid(), adminuser, "20" + FragmentMainChatTwin.identifier);

                    Log.d("timeoutid", "to2 " + FragmentMainChatTwin.timeoutid);
                    FragmentMainChatTwin.messagesAdapter.update(FragmentMainChatTwin.timeoutid, msgupdate);

                }
                FragmentMainChatTwin.timeoutid = "";
                fragment.stoptimeoutreq();

                fragment.border.setVisibility(View.VISIBLE);
                fragment.cardInput.setVisibility(View.VISIBLE);
                fragment.enableMsgTyping();
                fragment.cardLink.setVisibility(View.GONE);

                FragmentMainChatTwin.session = intent.getStringExtra("session");
                Log.d("logsession", FragmentMainChatTwin.session);
                fragment.taib = intent.getStringExtra("taib");

                // The JID is the taib extra plus "@" plus HOST_NAME, so taib "t42" with host "h"
                // gives "t42@h"; it is saved under "taibJid" next to the session.
                fragment.jidTo = fragment.taib + "@" + fragment.HOST_NAME;
                editor.putString("taibJid", fragment.jidTo);
                editor.putString("session", FragmentMainChatTwin.session);
                editor.apply();

                DatabaseManager databaseManager = DatabaseManager.getInstance();
                // The query body loads the taib's nickname and gender through AJDao and applies
                // them, the avatar and status 1 to the fragment.
                databaseManager.executeQuery(mdatabase -> {
                    AJDao dao = new AJDao(mdatabase, fragment.ctx);

                    fragment.taibname = dao.getTaibNickname(fragment.taib);
                    // A null nickname or the literal text "null" becomes empty, so the header then
                    // shows a single space.
                    if (fragment.taibname == null || fragment.taibname.equals("null")) {
                        fragment.taibname = "";
                    }

                    fragment.txtMainTaib.setText(fragment.taibname + " ");

                    Glide.with(fragment.ctx)
                            .load(eTaibConstant.avatar_taib)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    e.printStackTrace();

                                    Log.e("glideerro", "Load failed", e);
                                    // Fall back to the bundled avatar
                                    Picasso.get()
                                            .load(R.drawable.taib)
                                            .into(fragment.gambar);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    // Returning false lets Glide put the loaded drawable into
                                    // fragment.gambar as usual.
                                    return false;
                                }
                            })
                            .into(fragment.gambar);


                    // Gender goes into the static field before setgender applies it; status is set
                    // on the instance before setTxtStatus draws it.
                    FragmentMainChatTwin.gender = dao.getTaibGender(fragment.taib);
                    fragment.setgender(FragmentMainChatTwin.gender);

                    fragment.status = 1;
                    fragment.setTxtStatus(fragment.status);

                });

                fragment.hideSubCategory(false);
                fragment.hideCategory(false);
                fragment.showInput();

                break;
            case "sessionEnd":
                if (intent.getStringExtra("session").equals(FragmentMainChatTwin.session)) {
                    FragmentMainChatTwin.continueTopic = false;

                    // sessionend is raised here and cleared again by continuemsg and by the
                    // default branch of finishmsg.
                    fragment.sessionend = true;
                    fragment.disableMsgTyping();
                    // Both delayed tasks run on the looper of the thread calling onReceive: the
                    // link card update fires after 700 ms and yesornofunction("12") after 2000 ms,
                    // even though the longer one is posted first.
                    new Handler().postDelayed(() -> fragment.yesornofunction("12"), 2000);
                    FragmentMainChatTwin.ischecksessionWS = false;
                    fragment.readOnly.setVisibility(View.GONE);
                    fragment.disableMsgTyping();
                    new Handler().postDelayed(() -> {
                        fragment.cardLink.setVisibility(View.GONE);

                        fragment.txtLinkExplanation.setText("Terima kasih di atas pertanyaan anda.");

                        DatabaseManager.getInstance().executeQuery(mdatabase -> {
                            AJDao daoSession = new AJDao(mdatabase, fragment.ctx);

                            // Both branches hide layoutPertanyaanBaru and only a status above 1
                            // also hides layoutCancel, so status 1 leaves layoutCancel as it was
                            // while status 2 hides it.
                            if (daoSession.getSessionActive().getStatus() <= 1) {
                                fragment.layoutPertanyaanBaru.setVisibility(View.GONE);

                            } else {
                                fragment.layoutCancel.setVisibility(View.GONE);
                                fragment.layoutPertanyaanBaru.setVisibility(View.GONE);

                            }
                        });
                    }, 700);


                    // This status is set at once, before either delayed task has run.
                    fragment.status = 4;
                    fragment.setTxtStatus(fragment.status);
                }
                break;
            case "refreshfragment":
                // Only a log line; nothing on the fragment changes.
                Log.d("avgwe", "masuk2");

                break;
            case "refreshtaib":
                Log.d("refreshtaib", "ada");
                // Messages are reloaded before the category is set.
                fragment.loadMsgDynamic();
                fragment.setCategory();
                break;
            case "receiptSent":
            case "receiptDelivered":
            case "receiptRead":
            case "downloading":
            case "downloadfailed":
            case "downloadsuccess":
                // All six receipt and download actions share this path, where the stanzaid extra
                // picks the single message passed to updateMsg.
                String stanzaId = intent.getStringExtra("stanzaid");
                fragment.updateMsg(stanzaId);
                break;

            case "operationMsg":
                if (intent.getStringExtra("session").equals(FragmentMainChatTwin.session)) {
                    FragmentMainChatTwin.continueTopic = false;

                   fragment. stoptimeoutreq();
                    // The operationmsg text is shown only after the timer has stopped; stopService
                    // on a service that is not running just returns false.
                    fragment.operationMsgTxt(intent.getStringExtra("operationmsg"));
                    fragment.ctx.stopService(new Intent(fragment.ctx, THForegroundService.class));
                }
                break;

            case "timeout":
                if (intent.getStringExtra("session").equals(FragmentMainChatTwin.session)) {
                    FragmentMainChatTwin.continueTopic = false;

                    fragment. stoptimeoutreq();
                    Log.d("operationhour", "timeout1");
                    // The msgtxt extra goes to requestTimeout after the timer has been stopped.
                    fragment.requestTimeout(intent.getStringExtra("msgtxt"));

                    // Stop the foreground service if it had been started
                    fragment.ctx.stopService(new Intent(fragment.ctx, THForegroundService.class));
                }
                break;

            case "sessionPending":
                // These three steps run before the session check, so a sessionPending broadcast
                // for any session restarts the timer: the old one is stopped before
                // starttimeoutreqPS starts the next, and typing is enabled.
                fragment.stoptimeoutreq();
                fragment.starttimeoutreqPS();
                fragment.enableMsgTyping();

                Log.d("sessionPending","masuk3");
                if (intent.getStringExtra("session").equals(FragmentMainChatTwin.session)) {
                    if (action.equals("sessionPendingX")){
                        fragment.hideInput(false);
                    } else{
                        fragment.showInput();
                    }

                    FragmentMainChatTwin.continueTopic = false;

                    // The link card is shown only if the fragment is not in history when the task
                    // runs; inHistory is read after the 700 ms delay, not when the task is posted.
                    new Handler().postDelayed(() -> {
                        if (!fragment.inHistory) {

                            fragment.ShowCardLink();
                            fragment.belumselesai.setVisibility(View.GONE);
                            fragment.txtLinkExplanation.setText("Kesabaran anda amat kami hargai. Terima kasih.");
                            DatabaseManager.getInstance().executeQuery(qexecutor -> {
                                AJDao tblSession = new AJDao(qexecutor, fragment.ctx);
                                int status = tblSession.getSessionActive().getStatus();
                            });

                        }
                    }, 700);

                    // Status 2 and the cleared ischecksessionWS take effect at once, ahead of the
                    // delayed task.
                    fragment.status = 2;
                    FragmentMainChatTwin.ischecksessionWS = false;

                    fragment.setTxtStatus(fragment.status);

                }

                break;
            case "loadHistory":
                // The adapter is emptied and lastdate and lastid are reset before loadMessages
                // runs, so nothing from the previously shown session carries over; lastdate is the
                // current time formatted with dateFormat.
                FragmentMainChatTwin.messagesAdapter.clear();
                fragment.lastdate = fragment.dateFormat.format(new Date());

                fragment.lastid = -1;
                FragmentMainChatTwin.session = intent.getStringExtra("session");
                fragment.jidTo = intent.getStringExtra("taib") + "@" + fragment.HOST_NAME;
                editor.putString("taibJid", fragment.jidTo);
                editor.putString("session", FragmentMainChatTwin.session);
                editor.apply();

                // A missing status extra defaults to 4, the same default used for fragment.status
                // below.
                fragment.manageInput(intent.getIntExtra("status", 4),true);

                Log.v("dbread", "session4: " + FragmentMainChatTwin.session);

                fragment.loadMessages(FragmentMainChatTwin.session);

                // Unlike sessionAccept, the nickname comes from the intent rather than AJDao, with
                // the same null and "null" handling.
                fragment.taibname = intent.getStringExtra("nickname");
                if (fragment.taibname == null || fragment.taibname.equals("null")) {
                    fragment.taibname = "";
                }
                fragment.txtMainTaib.setText(fragment.taibname + " ");


                DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
                    @Override
                    public void run(SQLiteDatabase db) {
                        // Gender is looked up for the intent's taib extra inside the query, and
                        // this avatar load has no failure fallback.
                        FragmentMainChatTwin.gender = new AJDao(db, fragment.ctx)
                                .getTaibGender(intent.getStringExtra("taib"));

                        fragment.setgender(FragmentMainChatTwin.gender);

                        Glide.with(fragment.ctx)
                                .load(eTaibConstant.avatar_taib)
                                .into(fragment.gambar);
                    }
                });

                fragment.status = intent.getIntExtra("status", 4);

                fragment.setTxtStatus(fragment.status);

                // hideSession(false) runs before showSession.
                fragment.hideSession(false);
                fragment.showSession();

                break;

            case "newSession":
                // Typing is enabled before newSession runs.
                fragment.enableMsgTyping();

                fragment.newSession();
                break;

            case "sendImage":

                // Each send action passes its XMPPMessage extra straight to the matching send
                // method.
                XMPPMessage sendgbrmsg = (XMPPMessage) intent.getSerializableExtra("xmppMessage");
                fragment.sendImage(sendgbrmsg);
                break;


            case "sendFile":
                XMPPMessage sendfilemsg = (XMPPMessage) intent.getSerializableExtra("xmppMessage");
                fragment.sendFile(sendfilemsg);
                break;

            case "sendAudio":
                XMPPMessage sendAudioMsg = (XMPPMessage) intent.getSerializableExtra("xmppMessage");
                fragment.sendAudio(sendAudioMsg);
                break;

            case "continuemsg":
                if (intent.getStringExtra("session").equals(FragmentMainChatTwin.session)) {

                    // Clearing repeatX lets a later tiadarespontaib broadcast for this session be
                    // handled again.
                    fragment.repeatX = false;

                    fragment.sessionend = false;

                    // The type extra picks one branch; any other type only resets the two flags.
                    if (intent.getStringExtra("type").equals("endsession")) {


                        // For endsession, "Ya" is sent, the timer stopped, a prompt from user id
                        // "1" added at the start of the adapter with the session set, and the
                        // category list shown; this is the only place in the receiver that sets
                        // continueTopic to true.
                        fragment. sendMessage("Ya", "0");

                        fragment.stoptimeoutreq();
                        User taibuser = new User("1", "Taib", eTaibConstant.avatar_taib);
                        Message message1 = new Message(fragment.generateStanzaid(), taibuser, "Sila pilih satu topik dibawah");
                        message1.setSession(FragmentMainChatTwin.session);
                        FragmentMainChatTwin.messagesAdapter.addToStart(message1, true);

                        fragment.showCategory();
                        FragmentMainChatTwin.continueTopic = true;

                    }else if (intent.getStringExtra("type").equals("timeout")) {

                        // For timeout, the timer restarts, updatedTimeoutsend runs and the link
                        // card is shown again.
                        fragment.starttimeoutreq();

                      fragment.updatedTimeoutsend();
                      fragment.cardLink.setVisibility(View.VISIBLE);


                    } else if (intent.getStringExtra("type").equals("luaroperasi")) {


                        fragment.showDialogluaroperasi();

                        fragment.stoptimeoutreq();
                    }else if (intent.getStringExtra("type").equals("tiadarespontaib")) {

                        fragment.stoptimeoutreq();
                    }

                }
                break;

            case "finishmsg":
                Log.d("finishmsg","masuk2"+intent.getStringExtra("type"));
                // Unlike the other session checks, a missing session extra is tested first, and
                // such a broadcast is skipped.
                if (intent.getStringExtra("session") != null) {
                    if (intent.getStringExtra("session").equals(FragmentMainChatTwin.session)) {
                        fragment.repeatX = false;

                        Log.d("finishmsg", "masuk1");

                        // A requestaccept type only clears repeatX; every other type runs one
                        // branch and then clearsession.
                        if (!intent.getStringExtra("type").equals("requestaccept")) {

                            if (intent.getStringExtra("type").equals("timeout")) {
                                DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
                                    @Override
                                    public void run(SQLiteDatabase db) {
                                        AJDao dao = new AJDao(db, fragment.ctx);
                                        // The session row is marked with status 11 through AJDao,
                                        // using the static session value read when the query body
                                        // runs.
                                        dao.updateTblSessionStatus(FragmentMainChatTwin.session, 11);
                                    }
                                });
                            } else if (intent.getStringExtra("type").equals("tiadarespontaib")) {

                                // upadteTiadaRspTaib runs before sendCategoryMsg is called with
                                // the "12" and "8" arguments.
                                fragment.upadteTiadaRspTaib();
                                fragment.sendCategoryMsg("", "12", "", "8", "");
                            } else {
                                // Any other type clears sessionend and sends "Tidak".
                                fragment.sessionend = false;
                                fragment.sendMessage("Tidak", "0");

                            }
                            fragment.clearsession();
                        }
                    }
                }

                break;

            case "pengesahan":
                if (intent.getStringExtra("session").equals(FragmentMainChatTwin.session)) {
                    // pengesahan and taktau differ only in the static ispengesahan text set before
                    // the same sendCategory call.
                    FragmentMainChatTwin.ispengesahan = "Pengesahan";
                    fragment. sendCategory();
                }

                break;
            case "taktau":

                if (intent.getStringExtra("session").equals(FragmentMainChatTwin.session)) {

                    FragmentMainChatTwin.ispengesahan = "Tidak Tahu";

                    fragment.sendCategory();
                }
                break;


            case "tiadarespontaib":
                // repeatX blocks duplicates: after the first handled broadcast it stays true until
                // continuemsg or finishmsg clears it.
                if (intent.getStringExtra("session").equals(FragmentMainChatTwin.session) && !fragment.repeatX) {

                    fragment.stoptimeoutreq();
                    // This flag makes the next receiveMessage replace the entry at timeoutid.
                    fragment.istiadarespontaib = true;
                    // The three tasks share a 1000 ms delay and are posted one after another to
                    // the same looper, so they run in order: tiadarespontaib, tiadarespontaib2,
                    // then yesornofunction("15").
                    new Handler().postDelayed(() -> fragment.tiadarespontaib(), 1000);

                    new Handler().postDelayed(() -> fragment.tiadarespontaib2(), 1000);

                    new Handler().postDelayed(() -> fragment.yesornofunction("15"), 1000);

                    fragment.repeatX = true;
                    FragmentMainChatTwin.continueTopic = false;
                }
                break;

            default:
                break;
        }

    }
}
