/*
 * Routes broadcast intents to the chat fragment it was built with, turning each action string into
 * calls on FragmentMainChat and changes to its fields and shared static state such as session,
 * timeoutid, continueTopic and messagesAdapter. Most session-scoped actions compare the intent's
 * "session" extra with FragmentMainChat.session and ignore broadcasts for any other session.
 * sessionAccept and loadHistory instead take the session from the intent and save it, with the
 * taib JID, to preferences. Several branches defer UI work with Handler.postDelayed, so those
 * effects appear after onReceive returns. Flags set here (repeatX, istiadarespontaib, istaibbusy)
 * gate what later broadcasts do.
 */
package com.norrera.messaging.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;

import com.bumptech.glide.Glide;
import com.norrera.appjemaah.MainApplication;
import com.norrera.appjemaah.database.AJDao;
import com.norrera.database.DatabaseManager;
import com.norrera.messaging.THForegroundService;
import com.norrera.messaging.eTaibConstant;
import com.norrera.messaging.model.Message;
import com.norrera.messaging.model.User;
import com.norrera.messaging.model.XMPPMessage;

import java.util.Date;

class ChatMessageReceiver extends BroadcastReceiver {

    /**
     * The fragment whose views, flags and methods each non-empty branch drives; GlideLoadListener
     * and the query classes reach it through this field.
     */
    final FragmentMainChat fragment;

    ChatMessageReceiver(FragmentMainChat fragment){
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action picks the branch, and switching on a String throws NullPointerException when
        // it is null, so every broadcast sent here needs an action.
        String action = intent.getAction();
        // Created for every broadcast, but only sessionAccept and loadHistory write to it, and
        // they commit with apply(), which saves asynchronously.
        SharedPreferences.Editor editor = MainApplication.prefTaib.edit();

        switch(action) {
            case "receiveMessage":
                XMPPMessage xmppMessage = (XMPPMessage) intent.getSerializableExtra("xmppMessage");
                if (xmppMessage != null) {
                    fragment.receiveMessage(xmppMessage);
                    fragment.updatemsgOpen(FragmentMainChat.session);

                    // istiadarespontaib is set by the tiadarespontaib branch. The first message
                    // received after that replaces the adapter entry keyed by timeoutid with a
                    // placeholder from user "0" whose text is "20" followed by identifier, and the
                    // flag is then cleared so this happens once per no-response event.
                    if (fragment.istiadarespontaib) {
                        Message msg;
                        User user = new User("0", "Jemaah", "");
                        msg = new Message(FragmentMainChat.generateStanzaid(), user, "20" + FragmentMainChat.identifier);
                        FragmentMainChat.messagesAdapter.update(FragmentMainChat.timeoutid, msg);
                        fragment.istiadarespontaib = false;
                    }
                }
                break;
            case "contineumsghistory":
                fragment.contineumsghistory = true;
                break;

            // Each of the three send actions passes the intent's xmppMessage extra straight to the
            // matching fragment method.
            case "sendAudio":
                XMPPMessage xmppAudioMessage = (XMPPMessage) intent.getSerializableExtra("xmppMessage");
                fragment.sendAudio(xmppAudioMessage);
                break;
            case "sendFile":
                XMPPMessage fileXMPP = (XMPPMessage) intent.getSerializableExtra("xmppMessage");
                fragment.sendFile(fileXMPP);
                break;
            case "sendImage":
                XMPPMessage xmppImageMessage = (XMPPMessage) intent.getSerializableExtra("xmppMessage");
                fragment.sendImage(xmppImageMessage);
                break;
            // All six receipt and download states share one path: the fragment refreshes the
            // single message whose stanza id is in the "stanzaid" extra.
            case "receiptSent":
            case "receiptDelivered":
            case "receiptRead":
            case "downloading":
            case "downloadfailed":
            case "downloadsuccess":
                String stanzaId = intent.getStringExtra("stanzaid");
                fragment.updateMsg(stanzaId);
                break;
            case "timeout":
                // Session guard: the broadcast is ignored unless its "session" extra equals the
                // current session, and the extra must be present because equals is called on it.
                if (intent.getStringExtra("session").equals(FragmentMainChat.session)) {
                    FragmentMainChat.continueTopic = false;
                    // Stops the pending timeout timer, marks the taib busy, shows the timeout text
                    // from "msgtxt", and only then stops THForegroundService.
                    fragment.stoptimeoutreq();
                    fragment.istaibbusy = true;
                    fragment.requestTimeout(intent.getStringExtra("msgtxt"));
                    Intent serviceIntent = new Intent(fragment.ctx, THForegroundService.class);
                    fragment.ctx.stopService(serviceIntent);
                }
                break;
            case "operationMsg":
                if (intent.getStringExtra("session").equals(FragmentMainChat.session)) {
                    FragmentMainChat.continueTopic = false;
                    fragment.stoptimeoutreq();
                    fragment.operationMsgTxt(intent.getStringExtra("operationmsg"));
                    Intent serviceIntent = new Intent(fragment.ctx, THForegroundService.class);
                    fragment.ctx.stopService(serviceIntent);
                    // Unlike the timeout branch, istaibbusy is left alone and isopertionHour is
                    // set instead, after the service stops.
                    fragment.isopertionHour = true;
                }
                break;

            case "sessionEnd":
                if (intent.getStringExtra("session").equals(FragmentMainChat.session)) {
                    FragmentMainChat.continueTopic = false;

                    fragment.sessionend = true;
                    fragment.disableMsgTyping();
                    // Both delays count from now, so the 700 ms task runs before the 2000 ms
                    // yes/no prompt with code "12". Status 4 and its label are set at once, before
                    // either task runs.
                    new Handler().postDelayed(() -> fragment.yesornofunction("12"), 2000);
                    fragment.readOnly.setVisibility(View.GONE);
                    fragment.disableMsgTyping();
                    new Handler().postDelayed(() -> {
                        fragment.cardLink.setVisibility(View.GONE);
                        fragment.txtLinkExplanation.setText("Terima kasih di atas pertanyaan anda.");
                        DatabaseManager.getInstance().executeQuery(database -> {
                            AJDao dao = new AJDao(database, fragment.ctx);
                            // Both branches hide layoutPertanyaanBaru, and layoutCancel is also
                            // hidden only when the active session's status is above 1.
                            if (dao.getSessionActive().getStatus() <= 1) {
                                fragment.layoutPertanyaanBaru.setVisibility(View.GONE);
                            } else {
                                fragment.layoutCancel.setVisibility(View.GONE);
                                fragment.layoutPertanyaanBaru.setVisibility(View.GONE);
                            }
                        });
                    }, 700);

                    fragment.status = 4;
                    fragment.setTxtStatus(fragment.status);
                }
                break;
            case "sessionPending":
                // The timer reset and enabling typing happen before the session check, so they run
                // for a sessionPending broadcast about any session.
                fragment.stoptimeoutreq();
                fragment.starttimeoutreqPS();
                fragment.enableMsgTyping();
                if (intent.getStringExtra("session").equals(FragmentMainChat.session)) {
                    if (action.equals("sessionPendingX"))
                        fragment.hideInput(false);
                    else
                        fragment.showInput();

                    FragmentMainChat.continueTopic = false;
                    new Handler().postDelayed(() -> {
                        // inHistory is read when the task runs 700 ms later, not when it is
                        // posted, so entering history within that window suppresses the card.
                        if (!fragment.inHistory) {
                            fragment.ShowCardLink();
                            fragment.belumselesai.setVisibility(View.GONE);
                            fragment.txtLinkExplanation.setText("Kesabaran anda amat kami hargai. Terima kasih.");
                            DatabaseManager.getInstance().executeQuery(database -> {
                                AJDao dao = new AJDao(database, fragment.ctx);
                                int statusSession = dao.getSessionActive().getStatus();
                            });
                        }
                    }, 700);
                    // Status 2 and the cleared ischecksessionWS take effect at once, ahead of the
                    // delayed card.
                    fragment.status = 2;
                    FragmentMainChat.ischecksessionWS = false;
                    fragment.setTxtStatus(fragment.status);

                }
                break;
            case "sessionPendingX":
                // Uses the same session guard as sessionPending, but disables typing and applies
                // no delay and no status change.
                if (intent.getStringExtra("session").equals(FragmentMainChat.session)) {
                    FragmentMainChat.continueTopic = false;
                    fragment.belumselesai.setVisibility(View.GONE);
                    fragment.disableMsgTyping();
                    fragment.stoptimeoutreq();
                    fragment.ShowCardLink();
                    FragmentMainChat.ischecksessionWS = false;
                }
                break;
            case "sessionAccept":
                // A leftover timeout entry gets the same placeholder used after a no-response
                // event, and timeoutid is reset to "" so a later accept skips this step.
                if (FragmentMainChat.timeoutid != null && !FragmentMainChat.timeoutid.equals("")) {
                    Message msg;
                    User user = new User("0", "Jemaah", "");
                    msg = new Message(FragmentMainChat.generateStanzaid(), user, "20" + FragmentMainChat.identifier);
                    FragmentMainChat.messagesAdapter.update(FragmentMainChat.timeoutid, msg);
                }
                FragmentMainChat.timeoutid = "";

                fragment.stoptimeoutreq();
                fragment.border.setVisibility(View.VISIBLE);
                fragment.cardInput.setVisibility(View.VISIBLE);
                fragment.enableMsgTyping();
                fragment.cardLink.setVisibility(View.GONE);
                // No session guard here: the session in the intent becomes the current one and is
                // saved together with the taib JID.
                FragmentMainChat.session = intent.getStringExtra("session");
                fragment.taib = intent.getStringExtra("taib");
                // The JID is the taib username plus "@" and HOST_NAME, so taib "abc" gives "abc@"
                // followed by the host name.
                fragment.jidTo = fragment.taib + "@" + fragment.HOST_NAME;
                editor.putString("taibJid", fragment.jidTo);
                editor.putString("session", FragmentMainChat.session);
                editor.apply();
                // Nickname, avatar, gender and status 1 are applied inside the query callback. A
                // null or literal "null" nickname becomes an empty string, and a trailing space is
                // added for display.
                DatabaseManager.getInstance().executeQuery(database -> {
                    AJDao dao = new AJDao(database, fragment.ctx);
                    fragment.taibname = dao.getTaibNickname(fragment.taib);
                    if (fragment.taibname == null || fragment.taibname.equals("null")) {
                        fragment.taibname = "";
                    }
                    fragment.txtMainTaib.setText(fragment.taibname + " ");

                    // If this avatar load fails, GlideLoadListener falls back to the bundled taib
                    // drawable.
                    Glide.with(fragment.ctx).load(eTaibConstant.avatar_taib).listener(new GlideLoadListener(this)).into(fragment.gambar);

                    FragmentMainChat.gender = dao.getTaibGender(fragment.taib);
                    fragment.setgender(FragmentMainChat.gender);
                    fragment.status = 1;
                    fragment.setTxtStatus(fragment.status);
                });

                fragment.hideSubCategory(false);
                fragment.hideCategory(false);
                fragment.showInput();
                break;
            case "newSession":
                fragment.enableMsgTyping();
                fragment.newSession();
                break;
            case "loadHistory":
                // Clears the list and resets the paging markers (lastdate to today's formatted
                // date, lastid to -1) before loadMessages reads the session.
                FragmentMainChat.messagesAdapter.clear();
                fragment.lastdate = fragment.dateFormat.format(new Date());
                fragment.lastid = -1;
                // As in sessionAccept, the intent's session is taken without a guard and saved
                // with the taib JID.
                FragmentMainChat.session = intent.getStringExtra("session");
                fragment.jidTo = intent.getStringExtra("taib") + "@" + fragment.HOST_NAME;
                editor.putString("taibJid", fragment.jidTo);
                editor.putString("session", FragmentMainChat.session);
                editor.apply();
                // A missing "status" extra defaults to 4, both for manageInput here and for
                // fragment.status below.
                fragment.manageInput(intent.getIntExtra("status", 4), true);
                fragment.loadMessages(FragmentMainChat.session);
                fragment.taibname = intent.getStringExtra("nickname");
                if (fragment.taibname == null || fragment.taibname.equals("null")) {
                    fragment.taibname = "";
                }
                fragment.txtMainTaib.setText(fragment.taibname + " ");
                // Gender and avatar come from LoadGenderQuery, which uses the intent's "taib"
                // extra.
                DatabaseManager.getInstance().executeQuery(new LoadGenderQuery(this, intent));
                fragment.status = intent.getIntExtra("status", 4);
                fragment.setTxtStatus(fragment.status);
                fragment.hideSession(false);
                fragment.showSession();

                break;
            case "continuemsg":
                if (intent.getStringExtra("session").equals(FragmentMainChat.session)) {
                    // Clearing repeatX re-arms the tiadarespontaib branch. sessionend is cleared
                    // whatever the continuation type.
                    fragment.repeatX = false;
                    fragment.sessionend = false;
                    // The "type" extra must be present. An unknown type only applies the two flag
                    // resets above.
                    if (intent.getStringExtra("type").equals("endsession")) {
                        // For endsession: replies "Ya", stops the timer, adds a topic prompt from
                        // user "1" tagged with the session at the start of the list, then shows
                        // the categories and sets continueTopic.
                        fragment.sendMessage("Ya", "0");
                        fragment.stoptimeoutreq();
                        Message msg;
                        User user = new User("1", "Taib", eTaibConstant.avatar_taib);
                        msg = new Message(FragmentMainChat.generateStanzaid(), user, "Sila pilih satu topik dibawah");
                        msg.setSession(FragmentMainChat.session);
                        FragmentMainChat.messagesAdapter.addToStart(msg, true);
                        fragment.showCategory();
                        FragmentMainChat.continueTopic = true;
                    } else if (intent.getStringExtra("type").equals("timeout")) {
                        // For timeout: the taib is marked not busy and the timeout timer restarts
                        // before the card link is shown again.
                        fragment.istaibbusy = false;
                        fragment.starttimeoutreq();

                        fragment.updatedTimeoutsend();

                        fragment.cardLink.setVisibility(View.VISIBLE);

                    } else if (intent.getStringExtra("type").equals("luaroperasi")) {
                        fragment.showDialogluaroperasi();
                        fragment.stoptimeoutreq();
                        fragment.isopertionHour = false;
                    } else if (intent.getStringExtra("type").equals("tiadarespontaib")) {
                        fragment.stoptimeoutreq();
                    }
                }
                break;
            case "finishmsg":
                // Only this branch checks for a missing session extra before comparing it.
                if (intent.getStringExtra("session") != null) {
                    if (intent.getStringExtra("session").equals(FragmentMainChat.session)) {
                        fragment.repeatX = false;
                        // "requestaccept" leaves all state untouched. Every other type ends by
                        // clearing isopertionHour and calling clearsession.
                        if (!intent.getStringExtra("type").equals("requestaccept")) {
                            if (intent.getStringExtra("type").equals("timeout")) {
                                fragment.istaibbusy = false;
                                // Writes status 11 for the current session through
                                // UpdateSessionStatusQuery.
                                DatabaseManager.getInstance().executeQuery(new UpdateSessionStatusQuery(this));

                            } else if (intent.getStringExtra("type").equals("tiadarespontaib")) {
                                fragment.upadteTiadaRspTaib();
                                fragment.sendCategoryMsg("", "12", "", "8", "");

                            } else {
                                fragment.sessionend = false;
                                // Any other type is answered with "Tidak" after clearing
                                // sessionend.
                                fragment.sendMessage("Tidak", "0");
                            }
                            fragment.isopertionHour = false;
                            fragment.clearsession();

                        }
                    }
                }

                break;
            case "tiadarespontaib":
                if (intent.getStringExtra("session").equals(FragmentMainChat.session)) {
                    // repeatX makes this branch fire once per session until continuemsg or
                    // finishmsg clears it.
                    if (!fragment.repeatX) {
                        fragment.stoptimeoutreq();
                        // Set now so the next received message replaces the timeout entry, as the
                        // receiveMessage branch does.
                        fragment.istiadarespontaib = true;
                        // All three tasks share a 1000 ms delay on the same thread's looper and
                        // run in posting order: tiadarespontaib, then tiadarespontaib2, then the
                        // yes/no prompt with code "15".
                        new Handler().postDelayed(() -> fragment.tiadarespontaib(), 1000);
                        new Handler().postDelayed(() -> fragment.tiadarespontaib2(), 1000);
                        new Handler().postDelayed(() -> fragment.yesornofunction("15"), 1000);
                        fragment.repeatX = true;
                        FragmentMainChat.continueTopic = false;
                    }
                }
                break;
            case "pengesahan":
                if (intent.getStringExtra("session").equals(FragmentMainChat.session)) {
                    // pengesahan and taktau differ only in the label stored in ispengesahan before
                    // sendCategory runs.
                    FragmentMainChat.ispengesahan = "Pengesahan";
                    fragment.sendCategory();
                }
                break;
            case "taktau":
                if (intent.getStringExtra("session").equals(FragmentMainChat.session)) {
                    FragmentMainChat.ispengesahan = "Tidak Tahu";
                    fragment.sendCategory();
                }
                break;
            case "refreshtaib":
                fragment.loadMsgDynamic();
                fragment.setCategory();
                break;
            // refreshfragment is accepted but does nothing, like any unknown action.
            case "refreshfragment":
                break;
            default:
                break;
        }
    }
}
