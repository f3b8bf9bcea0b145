/*
 * Runs one XMPP client session over TCP for the app. The constructor builds the connection,
 * registers this object as the chat, receipt, connection and reconnection listener, and registers
 * a broadcast receiver through which other components ask it to send. connect() must be called
 * afterwards to open the socket, log in and register the push token; every send goes through the
 * static xmppStream and the ChatManager built on it. Outgoing chat messages are written to the
 * local message table through AJDao and sent with one namespaced extension element per field, and
 * incoming messages are read back from those same namespaces. The outgoing listener, delivery
 * receipts and msgtype 8 messages set stored status numbers, and msgtype 12 session commands
 * become local broadcasts, deduplicated through the id2 and session2 fields.
 */
package com.norrera.messaging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.norrera.appjemaah.MainApplication;
import com.norrera.appjemaah.database.AJDao;
import com.norrera.database.DatabaseManager;
import com.norrera.messaging.fragment.FragmentMainChat;
import com.norrera.messaging.model.Receipt;
import com.norrera.messaging.model.XMPPCategory;
import com.norrera.messaging.model.XMPPMessage;

import java.io.IOException;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.ReconnectionListener;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.chat2.Chat;
import org.jivesoftware.smack.chat2.ChatManager;
import org.jivesoftware.smack.chat2.IncomingChatMessageListener;
import org.jivesoftware.smack.chat2.OutgoingChatMessageListener;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.StandardExtensionElement;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.sm.StreamManagementException;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.commands.AdHocCommand;
import org.jivesoftware.smackx.commands.packet.AdHocCommandData;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
import org.jivesoftware.smackx.receipts.DeliveryReceiptRequest;
import org.jivesoftware.smackx.receipts.ReceiptReceivedListener;
import org.jivesoftware.smackx.xdata.FormField;
import org.jivesoftware.smackx.xdata.packet.DataForm;
import org.jxmpp.jid.DomainBareJid;
import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.Jid;
import org.jxmpp.jid.impl.JidCreate;

/**
 * One instance serves as the listener for every Smack callback it registers. All database and
 * network work in the callbacks is moved onto AsyncTask's background executor, so the callbacks
 * return quickly.
 */
public class XMPPManager
		implements ConnectionListener,
		IncomingChatMessageListener ,
		OutgoingChatMessageListener,
		ReceiptReceivedListener,
		ReconnectionListener {

	/**
	 * Kept after construction only because the connection is built from it once. Later changes to
	 * the builder do not reach xmppStream.
	 */
	private XMPPTCPConnectionConfiguration.Builder configBuilder;

	private Context ctx;
	private String username="";
	private String password="";
	private String hostName="";
	/**
	 * Self-reference handed to the Smack managers and to the connection as their listener. It is
	 * the same object as this.
	 */
	private XMPPManager xmppManager;

	/**
	 * Public and static, so each new XMPPManager replaces the connection that other classes read
	 * here. The send methods and registerTokenToXmpp all go through this field.
	 */
	public static XMPPTCPConnection xmppStream;
	private ChatManager chatManager;
	private ReconnectionManager reconnectionManager;
	private DeliveryReceiptManager deliveryReceiptManager;
	private BroadcastReceiver broadcastReceiver;

	/**
	 * Stanza id of the last session command handled for commands 2, 3, 4, 7, 10 and 11. It is
	 * static and shared, so a repeated stanza with the same id is acted on only once, even across
	 * instances.
	 */
	public static String id2="";
	/**
	 * Session id of the last command 8 handled. Unlike id2, duplicates here are detected by
	 * session, not by stanza id, and the comparison ignores surrounding whitespace.
	 */
	String session2="";

	/**
	 * Builds the connection and all its managers but does not connect. Call connect() afterwards
	 * to open the socket and log in.
	 */
	public XMPPManager(Context context, String username,String password) {
		this.username = username;
		this.password = password;
		this.hostName = "xmpp.example";
		this.ctx = context;

		SharedPreferences.Editor editor = MainApplication.prefTaib.edit();
		editor.putString("myJid", (username + "@" + hostName).toLowerCase());
		editor.apply();

		Log.v("xmppstream", "username = " + username);
		xmppManager = this;

		try {
			// The server address comes from the system property etaib.xmpp.address when it is set;
			// otherwise the literal default is used. The DNS name in hostName still serves as the
			// XMPP domain and as the TLS host.
			InetAddress hostAddress = InetAddress.getByName(System.getProperty("etaib.xmpp.address", "203.0.113.10"));

			HostnameVerifier mHostnameVerifier = new HostnameVerifier() {
				@Override public boolean verify(String s, SSLSession sslSession) {
					return false;
				}
			};

			DomainBareJid serviceName = JidCreate.domainBareFrom(hostName);

			// The connection uses port 5222 with TLS required, no stream compression, initial
			// presence sent on login, and a 10-second connect timeout.
			configBuilder = XMPPTCPConnectionConfiguration.builder();

			configBuilder.setUsernameAndPassword(username, password);
			configBuilder.setXmppDomain(hostName);
			configBuilder.setHost(hostName);
			configBuilder.setHostAddress(hostAddress);
			configBuilder.setPort(5222);
			configBuilder.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
			configBuilder.setCompressionEnabled(false);
			configBuilder.setSendPresence(true);
			configBuilder.setConnectTimeout(10000);

			SASLAuthentication.unBlacklistSASLMechanism("PLAIN");

			// Stream management and resumption are enabled before any connect. This lets a dropped
			// stream be resumed, and it lets registerTokenToXmpp attach an acknowledgement
			// listener.
			xmppStream = new XMPPTCPConnection(configBuilder.build());
			xmppStream.setUseStreamManagement(true);
			xmppStream.setUseStreamManagementResumption(true);

			//chat manager
			chatManager = ChatManager.getInstanceFor(xmppStream);
			// The managers are per-connection singletons, so they must be obtained after
			// xmppStream exists. If anything above throws, the catch below leaves these fields
			// null.
			chatManager.addIncomingListener(xmppManager);
			chatManager.addOutgoingListener(xmppManager);

			//delivery receipt
			deliveryReceiptManager = DeliveryReceiptManager.getInstanceFor(xmppStream);
			// With mode always, the library answers every incoming receipt request.
			// autoAddDeliveryReceiptRequests adds a request to outgoing messages, and the answers
			// reach onReceiptReceived.
			deliveryReceiptManager.setAutoReceiptMode(DeliveryReceiptManager.AutoReceiptMode.always);
			// Registers parsers for the receipt elements in the urn:xmpp:receipts namespace, so
			// incoming receipts and requests are parsed as typed extensions rather than generic
			// ones.
			ProviderManager.addExtensionProvider("received", "urn:xmpp:receipts", new DeliveryReceipt.Provider());
			ProviderManager.addExtensionProvider("request", "urn:xmpp:receipts", new DeliveryReceiptRequest.Provider());
			deliveryReceiptManager.autoAddDeliveryReceiptRequests();
			deliveryReceiptManager.addReceiptReceivedListener(xmppManager);

			reconnectionManager = ReconnectionManager.getInstanceFor(xmppStream);
			reconnectionManager.enableAutomaticReconnection();
			reconnectionManager.addReconnectionListener(xmppManager);
			// The reconnection manager retries after a fixed 3-second wait instead of a growing
			// back-off. reconnectingIn logs the countdown.
			reconnectionManager.setFixedDelay(3); //seconds


		} catch (Exception e) {
			// Setup failures are only printed. The receiver below is still registered, so an
			// instance can exist whose connection or managers are unset.
			e.printStackTrace();
		}

		registerBroadcastReceiver();
	}

	private void registerBroadcastReceiver(){
		broadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				// The intent action selects the sender. sendMessage with an empty type both stores
				// and sends; with a non-empty type it only stores.
				switch(action) {
					case "sendMessage":
						XMPPMessage xmppMessage = (XMPPMessage) intent.getSerializableExtra("xmppMessage");
						sendMessage(xmppMessage,"");
						break;
					case "sendCategory":
						XMPPCategory xmppCategory = (XMPPCategory) intent.getSerializableExtra("xmppCategory");
						sendCategory(xmppCategory);
						break;
					case "sendCategory2":
						XMPPMessage xmppMessage2 = (XMPPMessage) intent.getSerializableExtra("XMPPMessage");
						String action2 = intent.getStringExtra("type");
						sendMessage(xmppMessage2,action2);
						break;
					case "sendRead":
						String session = intent.getStringExtra("session");
						sendRead(session);
						break;
				}
			}
		};

		// The same receiver object is registered once per action. connectionClosed unregisters it,
		// which removes all of these registrations at once.
		try{
			IntentFilter intentFilter = new IntentFilter("sendMessage");
			registerAppReceiver(broadcastReceiver, intentFilter);

			IntentFilter intentFilter1 = new IntentFilter("sendCategory");
			registerAppReceiver(broadcastReceiver, intentFilter1);

			IntentFilter intentFilter3 = new IntentFilter("sendRead");
			registerAppReceiver(broadcastReceiver, intentFilter3);
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		// From API 33 the flag overload is used with RECEIVER_NOT_EXPORTED, so broadcasts from
		// other apps do not reach this receiver. Older versions use the plain overload.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			ctx.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			ctx.registerReceiver(receiver, filter);
		}
	}

	/**
	 * The work runs off the calling thread. When the stream is down, this connects, adds this
	 * object as the connection listener, logs in, raises the reply timeout to 10 seconds and
	 * registers the token. When the stream is already up, it only registers the token again.
	 */
	public void connect(){
		AsyncTask.execute( () ->  {
				if (!xmppStream.isConnected()) {
					try {
						xmppStream.connect();
						// The listener is added after connect() returns, and login() follows. The
						// authenticated callback, which resends pending messages, therefore fires
						// on this login.
						xmppStream.addConnectionListener(xmppManager);
						xmppStream.login();
						xmppStream.setReplyTimeout(10000);
						registerTokenToXmpp();
					} catch (SmackException | IOException | XMPPException | InterruptedException e) {
						e.printStackTrace();
					}
				}else{
					// Registering the token on an existing stream lets a changed token in
					// preferences be pushed without reconnecting.
					registerTokenToXmpp();
				}
		});
	}

	/**
	 * Stores the message first, then sends it only when type is empty. A failure while building or
	 * sending is printed and leaves the stored row as it is.
	 */
	private void sendMessage(XMPPMessage message,String type) {
		AsyncTask.execute(() ->  {
				DatabaseManager.getInstance().executeQuery(db -> {
					AJDao tblDao = new AJDao(db, ctx);
					tblDao.addTblMsg(message);
				});

				// The stanza id is taken from the stored message. That way the outgoing listener
				// and delivery receipts can update the same row by id.
				if (type.equals("")) {
					try {
						EntityBareJid to = JidCreate.entityBareFrom(message.getTo());
						Chat chat = chatManager.chatWith(to);

						Message x = new Message();
						x.setTo(to);
						x.setBody(message.getText());
						x.setStanzaId(message.getStanzaid());
						// Each field travels as its own element in namespace urn:xmpp:<name>, with
						// an attribute of the same name. newIncomingMessage reads them back by
						// these exact namespaces, so a rename must change both sides.
						StandardExtensionElement ext1 = StandardExtensionElement
								.builder("priority", "urn:xmpp:priority")
								.addAttribute("priority", message.getPriority())
								.build();
						x.addExtension(ext1);
						StandardExtensionElement ext2 = StandardExtensionElement
								.builder("msgtype", "urn:xmpp:msgtype")
								.addAttribute("msgtype", message.getMsgtype())
								.build();
						x.addExtension(ext2);
						StandardExtensionElement ext3 = StandardExtensionElement
								.builder("timefrom", "urn:xmpp:timefrom")
								.addAttribute("timefrom", message.getTimefrom())
								.build();
						x.addExtension(ext3);

						StandardExtensionElement ext4 = StandardExtensionElement
								.builder("file", "urn:xmpp:file")
								.addAttribute("file", message.getUrl())
								.build();
						x.addExtension(ext4);
						StandardExtensionElement ext5 = StandardExtensionElement
								.builder("lat", "urn:xmpp:lat")
								.addAttribute("lat", message.getLat())
								.build();
						x.addExtension(ext5);
						StandardExtensionElement ext6 = StandardExtensionElement
								.builder("log", "urn:xmpp:log")
								.addAttribute("log", message.getLog())
								.build();
						x.addExtension(ext6);
						StandardExtensionElement ext7 = StandardExtensionElement
								.builder("msgtitle", "urn:xmpp:msgtitle")
								.addAttribute("msgtitle", message.getMsgtitle())
								.build();
						x.addExtension(ext7);
						StandardExtensionElement ext8 = StandardExtensionElement
								.builder("details", "urn:xmpp:details")
								.addAttribute("details", message.getDetails())
								.build();
						x.addExtension(ext8);
						StandardExtensionElement ext9 = StandardExtensionElement
								.builder("lokasi", "urn:xmpp:lokasi")
								.addAttribute("lokasi", message.getLokasi())
								.build();
						x.addExtension(ext9);
						StandardExtensionElement ext10 = StandardExtensionElement
								.builder("masa", "urn:xmpp:masa")
								.addAttribute("masa", message.getMasa())
								.build();
						x.addExtension(ext10);
						StandardExtensionElement ext11 = StandardExtensionElement
								.builder("tarikh", "urn:xmpp:tarikh")
								.addAttribute("tarikh", message.getTarikh())
								.build();
						x.addExtension(ext11);
						StandardExtensionElement ext12 = StandardExtensionElement
								.builder("fId", "urn:xmpp:fId")
								.addAttribute("fId", message.getfId())
								.build();
						x.addExtension(ext12);
						StandardExtensionElement ext13 = StandardExtensionElement
								.builder("devicetype", "urn:xmpp:devicetype")
								.addAttribute("devicetype", message.getDevicetype())
								.build();
						x.addExtension(ext13);
						StandardExtensionElement ext14 = StandardExtensionElement
								.builder("stanzareplyid", "urn:xmpp:stanzareplyid")
								.addAttribute("stanzareplyid", message.getStanzareplyid())
								.build();
						x.addExtension(ext14);
						StandardExtensionElement ext15 = StandardExtensionElement
								.builder("session", "urn:xmpp:session")
								.addAttribute("session", message.getSessionid())
								.build();
						x.addExtension(ext15);

						// Sending through the Chat triggers newOutgoingMessage, which sets the
						// stored status to 1 for this stanza id.
						chat.send(x);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
		});
	}

	/**
	 * Sends a message built from an XMPPCategory without storing it locally. Exceptions are
	 * printed and nothing is retried.
	 */
	private void sendCategory(XMPPCategory category){
		AsyncTask.execute(() ->  {
				try{
					EntityBareJid to = JidCreate.entityBareFrom(category.getTo());
					Chat chat = chatManager.chatWith(to);

					Message x = new Message();
					x.setTo(to);
					x.setBody(category.getText());
					// The element layout matches sendMessage's, using urn:xmpp:<name> namespaces.
					// The recipient picks these out by namespace.
					StandardExtensionElement ext1 = StandardExtensionElement
							.builder("msgtype", "urn:xmpp:msgtype")
							.addAttribute("msgtype", category.getMsgtype())
							.build();
					x.addExtension(ext1);
					StandardExtensionElement ext2 = StandardExtensionElement
							.builder("category", "urn:xmpp:category")
							.addAttribute("category", category.getCategory())
							.build();
					x.addExtension(ext2);
					StandardExtensionElement ext3 = StandardExtensionElement
							.builder("subcategory", "urn:xmpp:subcategory")
							.addAttribute("subcategory", category.getSubcategory())
							.build();
					x.addExtension(ext3);
					StandardExtensionElement ext4 = StandardExtensionElement
							.builder("msgcommand", "urn:xmpp:msgcommand")
							.addAttribute("msgcommand", category.getMsgcommand())
							.build();
					x.addExtension(ext4);
					StandardExtensionElement ext5 = StandardExtensionElement
							.builder("msgoriginal", "urn:xmpp:msgoriginal")
							.addAttribute("msgoriginal", category.getMsgoriginal())
							.build();
					x.addExtension(ext5);
					StandardExtensionElement ext6 = StandardExtensionElement
							.builder("session", "urn:xmpp:session")
							.addAttribute("session", category.getSession())
							.build();
					x.addExtension(ext6);

					chat.send(x);
				} catch (Exception e) {
					e.printStackTrace();
				}

		});
	}

	/**
	 * Called on the connect background thread after login or on an existing stream. It sends an IQ
	 * set ad hoc command to the server domain, with a submitted form holding the stored push
	 * token.
	 */
	private void registerTokenToXmpp() {
		DataForm df = new DataForm(DataForm.Type.submit);
		FormField ff = new FormField("token");
		// If no token is stored under FirebaseID, an empty value is submitted.
		ff.addValue(MainApplication.prefTaib.getString("FirebaseID",""));
		df.addField(ff);

		AdHocCommandData data = new AdHocCommandData();
		data.setTo("xmpp.example");
		data.setType(IQ.Type.set);
		data.setStanzaId("0043423");
		// The server selects the handler by this node name, and Action.execute runs it in a single
		// step with the attached form.
		data.setNode("register-push-fcm");
		data.setAction(AdHocCommand.Action.execute);
		data.setForm(df);
		data.setFrom(xmppStream.getUser());

		try {
			// The acknowledgement listener can only be added when stream management is active on
			// this stream. Otherwise the stanza is sent without it.
			if (xmppStream.isSmEnabled()) {
				try {
					xmppStream.addStanzaIdAcknowledgedListener(data.getStanzaId(), new StanzaListener() {
						@Override
						public void processStanza(Stanza packet) throws SmackException.NotConnectedException, InterruptedException, SmackException.NotLoggedInException {

						}
					});
				} catch (StreamManagementException.StreamManagementNotEnabledException e) {
					e.printStackTrace();
				}
			}

			try {
				// Not-connected and interrupted failures are printed and the registration is not
				// retried here. The next connect() call sends it again.
				xmppStream.sendStanza(data);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		} catch (SmackException.NotConnectedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * For every unread entry of the session, this sends a msgtype 8 message with an empty body
	 * that names the stanza in recallstanza. It then sets that stanza's stored status to 3.
	 */
	private void sendRead(String session){
		AsyncTask.execute(() ->
			DatabaseManager.getInstance().executeQuery(db -> {
				AJDao tblDao = new AJDao(db, ctx);

				// Runs inside one executeQuery call. The DAO reads and the status updates below
				// share that database handle.
				ArrayList<Receipt> array2 = tblDao.getUnreadMessages(session);
				try{
					// A failure on any entry stops the loop. Entries after it are neither sent nor
					// updated.
					for (int i = 0; i < array2.size(); i++) {
						EntityBareJid to = JidCreate.entityBareFrom(array2.get(i).getToJid());
						Chat chat = chatManager.chatWith(to);

						Message x = new Message();
						x.setTo(to);
						x.setBody("");

						StandardExtensionElement ext1 = StandardExtensionElement
							.builder("msgtype", "urn:xmpp:msgtype")
							.addAttribute("msgtype", "8")
							.build();
						x.addExtension(ext1);

						StandardExtensionElement ext2 = StandardExtensionElement
								.builder("recallstanza", "urn:xmpp:recallstanza")
								.addAttribute("recallstanza", array2.get(i).getRecallstanza())
								.build();
						x.addExtension(ext2);

						// A msgtype 8 message also passes through newOutgoingMessage, which sets
						// status 3 with the "receive" tag for the same recall stanza.
						chat.send(x);

						tblDao.updateMsgStatus(array2.get(i).getRecallstanza(),3,"send");
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			})
		);
	}

	@Override
	public void connected(XMPPConnection connection) {
		Log.v("xmppstream", "connected" + connection);
	}

	/**
	 * Fires after every login, including a resumed stream. Each time it walks the unsent messages.
	 */
	@Override
	public void authenticated(XMPPConnection connection, boolean resumed) {
		Log.v("xmppstream", "authenticated");

		//resend unsent messages
		AsyncTask.execute(() ->
			DatabaseManager.getInstance().executeQuery(db -> {
				AJDao tblDao = new AJDao(db, ctx);

				ArrayList<XMPPMessage> array2 = tblDao.getUnsentMessage();
				for (int i = 0; i < array2.size(); i++) {
					XMPPMessage newxmppmessage = array2.get(i);
					// msgtype 0 and 4 go back through sendMessage, which stores and sends them.
					// msgtype 1, 9 and 10 are passed to eTaibDownloadService as reUploadFile, and
					// any other msgtype is left pending.
					if(newxmppmessage.getMsgtype().equals("0") || newxmppmessage.getMsgtype().equals("4")){
						sendMessage(newxmppmessage,"");
					}else if(newxmppmessage.getMsgtype().equals("1") || newxmppmessage.getMsgtype().equals("9") || newxmppmessage.getMsgtype().equals("10")){
						Intent intent = new Intent(ctx,eTaibDownloadService.class);
						intent.putExtra("type","reUploadFile");
						intent.putExtra("xmppmessage",newxmppmessage);
						ctx.startService(intent);
					}
				}
		}));

	}

	@Override
	public void connectionClosed() {
		Log.v("xmppstream", "connectionClosed");

		// Unregisters the receiver registered in the constructor. After a normal close, send
		// requests broadcast to this instance are no longer received.
		ctx.unregisterReceiver(broadcastReceiver);
	}

	@Override
	public void connectionClosedOnError(Exception e) {
		Log.v("xmppstream", "connectionClosedOnError -> "+e.getMessage());
	}

	/**
	 * Every incoming chat message is handled on a background thread. Messages without a
	 * urn:xmpp:msgtype element are dropped.
	 */
	@Override
	public void newIncomingMessage(EntityBareJid jid, Message message, Chat chat) {
		AsyncTask.execute(() ->  {
			StandardExtensionElement ext0 = (StandardExtensionElement) message.getExtension("urn:xmpp:msgtype");
			if (ext0 == null) {
				return;
			}
			String msgtype = ext0.getAttributeValue("msgtype");
			String id = message.getStanzaId();
			// msgtype 8 names one of our sent stanzas in recallstanza, and that row's status is
			// set to 3 with the "send" tag.
			if (msgtype.equals("8")) {
				StandardExtensionElement ext13 = (StandardExtensionElement) message.getExtension("urn:xmpp:recallstanza");
				String recallstanza = ext13.getAttributeValue("recallstanza");

				DatabaseManager.getInstance().executeQuery(db -> {
					AJDao tblDao = new AJDao(db, ctx);
					tblDao.updateMsgStatus(recallstanza,3,"send");
				});
			} else if (msgtype.equals("12")) {
				// session command; the body carries the session id
				StandardExtensionElement ext1 = (StandardExtensionElement) message.getExtension("urn:xmpp:msgcommand");
				// The command number is parsed as an integer for the session status, so a
				// non-numeric value fails that update.
				String msgcommand = ext1.getAttributeValue("msgcommand");
				String session = message.getBody();
				DatabaseManager.getInstance().executeQuery(db -> {
					AJDao tblDao = new AJDao(db, ctx);
					tblDao.updateTblSessionStatus(session, Integer.parseInt(msgcommand));
				});
				if (msgcommand.equals("1")) {
					DatabaseManager.getInstance().executeQuery(db -> {
						AJDao tblDao = new AJDao(db, ctx);
						tblDao.updateTblSessionTaib(session, message.getFrom().toString().substring(0, message.getFrom().toString().indexOf("@")));
					});
					Intent intent = new Intent("sessionAccept");
					intent.setPackage(ctx.getPackageName());
					intent.putExtra("session", message.getBody());
					intent.putExtra("taib", message.getFrom().toString().substring(0, message.getFrom().toString().indexOf("@")));
					ctx.sendBroadcast(intent);
				}else if(msgcommand.equals("2")){
					// The dedup check in this and the following branches compares against the
					// shared id2. A redelivered stanza with the same id therefore triggers no
					// second broadcast.
					if(!id2.equals(id)) {
						id2=id;
						FragmentMainChat.callforegroundservice(ctx, THForegroundService.ACTION_STOP_SERVICE);

						Intent intent = new Intent("sessionPending");
						intent.setPackage(ctx.getPackageName());
						intent.putExtra("session", message.getBody());
						ctx.sendBroadcast(intent);
					}
				} else if (msgcommand.equals("4") || msgcommand.equals("7")) {
					if(!id2.equals(id)) {
						id2=id;
						FragmentMainChat.callforegroundservice(ctx, THForegroundService.ACTION_STOP_SERVICE);
						Intent intent = new Intent("sessionEnd");
						intent.setPackage(ctx.getPackageName());
						intent.putExtra("session", message.getBody());
						ctx.sendBroadcast(intent);
					}
				}else if(msgcommand.equals("3")){
					if(!id2.equals(id)) {
						Log.d("sessionPending","masuk2");
						id2=id;
						FragmentMainChat.callforegroundservice(ctx, THForegroundService.ACTION_STOP_SERVICE);
						Intent intent = new Intent("sessionPendingX");
						intent.setPackage(ctx.getPackageName());
						intent.putExtra("session", message.getBody());
						ctx.sendBroadcast(intent);
					}
				}else if(msgcommand.equals("8")){
					// Command 8 deduplicates by session instead. For example, a second command 8
					// for " s1" after "s1" is ignored, because both sides are trimmed.
					if(!session2.trim().equals(session.trim())){
						session2 = session;
						FragmentMainChat.callforegroundservice(ctx, THForegroundService.ACTION_STOP_SERVICE);
						Intent intent = new Intent("tiadarespontaib");
						intent.setPackage(ctx.getPackageName());
						intent.putExtra("session", message.getBody());
						ctx.sendBroadcast(intent);
					}
				}else if(msgcommand.equals("10")) {
					if(!id2.equals(id)) {
						id2=id;
						Log.d("operationhour","masuk");
						String msgtxt = "";
						if (message.getExtension("urn:xmpp:msgtxt") != null) {
							StandardExtensionElement ext2 = (StandardExtensionElement) message.getExtension("urn:xmpp:msgtxt");
							msgtxt = ext2.getAttributeValue("msgtxt");
						} else {
							msgtxt = "";
						}
						Intent intent = new Intent("operationMsg");
						intent.setPackage(ctx.getPackageName());
						intent.putExtra("session", message.getBody());
						intent.putExtra("operationmsg", msgtxt);
						ctx.sendBroadcast(intent);
					}
				} else if(msgcommand.equals("11")){
					// The category attribute is read as minutes, and 1 is used when it is absent.
					// For example, "5" gives 5 × 60000 = 300000 ms, sent as the string "300000" in
					// totalduration.
					if(!id2.equals(id)) {
						id2=id;
						int value = 0;
						String msgtxt = "";
						if (message.getExtension("urn:xmpp:category") != null) {
							StandardExtensionElement ext3 = (StandardExtensionElement) message.getExtension("urn:xmpp:category");
							value = Integer.parseInt(ext3.getAttributeValue("category"));
						} else {
							value = 1; // 1 minute
						}

						if (message.getExtension("urn:xmpp:msgtxt") != null) {
							StandardExtensionElement ext2 = (StandardExtensionElement) message.getExtension("urn:xmpp:msgtxt");
							msgtxt = ext2.getAttributeValue("msgtxt");
						} else {
							msgtxt = "";
						}
						long totalduration = value * 60000L;
						Intent intent = new Intent("timeout");
						intent.setPackage(ctx.getPackageName());
						intent.putExtra("session", message.getBody());
						intent.putExtra("msgtxt", msgtxt);
						intent.putExtra("totalduration", String.valueOf(totalduration));
						ctx.sendBroadcast(intent);
					}
				}
			}else {
				// Any msgtype other than 8 and 12 is treated as a chat message. Each optional
				// field defaults to an empty string.
				String to = message.getTo().asBareJid().toString();
				String from = message.getFrom().asBareJid().toString();
				String stanzaid = message.getStanzaId();
				String text = message.getBody();

				String priority = "";
				StandardExtensionElement ext1 = (StandardExtensionElement) message.getExtension("urn:xmpp:priority");
				if (ext1 != null) {
					priority = ext1.getAttributeValue("priority");
				}

				String timefrom = "";
				if (message.getExtension("urn:xmpp:timefrom") != null) {
					StandardExtensionElement ext3 = (StandardExtensionElement) message.getExtension("urn:xmpp:timefrom");
					timefrom = ext3.getAttributeValue("timefrom");
				} else{
					// Without timefrom, the receive time is used in the device's default time
					// zone, formatted like "2024-01-31 14:05:00".
					timefrom = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
				}

				String file_url = "";
				if (message.getExtension("urn:xmpp:file") != null) {
					StandardExtensionElement ext4 = (StandardExtensionElement) message.getExtension("urn:xmpp:file");
					file_url = ext4.getAttributeValue("file");
				}

				String lat = "";
				if (message.getExtension("urn:xmpp:lat") != null) {
					StandardExtensionElement ext5 = (StandardExtensionElement) message.getExtension("urn:xmpp:lat");
					lat = ext5.getAttributeValue("lat");
				}

				String log = "";
				if (message.getExtension("urn:xmpp:log") != null) {
					StandardExtensionElement ext6 = (StandardExtensionElement) message.getExtension("urn:xmpp:log");
					log = ext6.getAttributeValue("log");
				}

				String msgtitle = "";
				if (message.getExtension("urn:xmpp:msgtitle") != null) {
					StandardExtensionElement ext7 = (StandardExtensionElement) message.getExtension("urn:xmpp:msgtitle");
					msgtitle = ext7.getAttributeValue("msgtitle");
				}

				String details = "";
				if (message.getExtension("urn:xmpp:details") != null) {
					StandardExtensionElement ext8 = (StandardExtensionElement) message.getExtension("urn:xmpp:details");
					details = ext8.getAttributeValue("details");
				}

				String lokasi = "";
				if (message.getExtension("urn:xmpp:lokasi") != null) {
					StandardExtensionElement ext9 = (StandardExtensionElement) message.getExtension("urn:xmpp:lokasi");
					lokasi = ext9.getAttributeValue("lokasi");
				}

				String masa = "";
				if (message.getExtension("urn:xmpp:masa") != null) {
					StandardExtensionElement ext10 = (StandardExtensionElement) message.getExtension("urn:xmpp:masa");
					masa = ext10.getAttributeValue("masa");
				}

				String tarikh = "";
				if (message.getExtension("urn:xmpp:tarikh") != null) {
					StandardExtensionElement ext11 = (StandardExtensionElement) message.getExtension("urn:xmpp:tarikh");
					tarikh = ext11.getAttributeValue("tarikh");
				}

				String fId = "";
				if (message.getExtension("urn:xmpp:fId") != null) {
					StandardExtensionElement ext12 = (StandardExtensionElement) message.getExtension("urn:xmpp:fId");
					fId = ext12.getAttributeValue("fId");
				}

				String devicetype = "";
				if (message.getExtension("urn:xmpp:devicetype") != null) {
					StandardExtensionElement ext13 = (StandardExtensionElement) message.getExtension("urn:xmpp:devicetype");
					devicetype = ext13.getAttributeValue("devicetype");
				}

				String stanzareplyid = "";
				if (message.getExtension("urn:xmpp:stanzareplyid") != null) {
					StandardExtensionElement ext14 = (StandardExtensionElement) message.getExtension("urn:xmpp:stanzareplyid");
					stanzareplyid = ext14.getAttributeValue("stanzareplyid");
				}

				// The message is stored only when it carries a session element. Without one it is
				// not written, but the session date update and the broadcasts below still run.
				String session = "";
				if (message.getExtension("urn:xmpp:session") != null) {
					StandardExtensionElement ext15 = (StandardExtensionElement) message.getExtension("urn:xmpp:session");
					session = ext15.getAttributeValue("session");

					XMPPMessage xmppMessage = new XMPPMessage(to, from, stanzaid, text, priority, msgtype,
							timefrom, file_url, file_url, 0, lat, log, msgtitle, details, lokasi, masa, tarikh, fId, devicetype, stanzareplyid, 0, session);

					DatabaseManager.getInstance().executeQuery(db -> {
						AJDao tblDao = new AJDao(db, ctx);

						tblDao.addTblMsg(xmppMessage);
					});

				}

				// This local copy shadows the field of the same name. The lambda needs an
				// effectively final value, and session is reassigned above. It is empty when no
				// session element was present.
				String session2 = session;
				DatabaseManager.getInstance().executeQuery(db -> {
					AJDao tblDao = new AJDao(db, ctx);

					tblDao.updateTblSessionTaibDate(session2);
				});

				// Both broadcasts are sent without a target package.
				Intent intent = new Intent("refreshui");
				ctx.sendBroadcast(intent);

				Intent intent1 = new Intent("com.norrera.appjemaah.downloadservices");
				intent1.putExtra("type", "msgindicator");
				ctx.sendBroadcast(intent1);
			}
		});
	}

	@Override
	public void newOutgoingMessage(EntityBareJid to, Message message, Chat chat) {
		// Runs on the thread that called send. Every message sent through a Chat in this class
		// carries a msgtype element, which this line reads directly.
		StandardExtensionElement ext0 = (StandardExtensionElement) message.getExtension("urn:xmpp:msgtype");
		String msgtype = ext0.getAttributeValue("msgtype");
		// Session command messages (msgtype 12) leave stored statuses unchanged.
		if(!msgtype.equals("12")) {
			AsyncTask.execute(() -> {
				if (msgtype.equals("8")) {
					Log.v("xmppstream", "read");
					StandardExtensionElement ext13 = (StandardExtensionElement) message.getExtension("urn:xmpp:recallstanza");
					String recallstanza = ext13.getAttributeValue("recallstanza");
					DatabaseManager.getInstance().executeQuery(db -> {
						AJDao tblDao = new AJDao(db, ctx);

						// For msgtype 8, the row named in recallstanza gets status 3 with the
						// "receive" tag. Any other type gets status 1 with the "send" tag for its
						// own stanza id.
						tblDao.updateMsgStatus(recallstanza, 3, "receive");
					});
				} else {
					DatabaseManager.getInstance().executeQuery(db -> {
						AJDao tblDao = new AJDao(db, ctx);
						tblDao.updateMsgStatus(message.getStanzaId(), 1, "send");
					});
				}
			});
		}
	}

	@Override
	public void onReceiptReceived(Jid fromJid, Jid toJid, String receiptId, Stanza receipt) {
		// receiptId is the stanza id of our sent message. Its stored status becomes 2 with the
		// "send" tag, on a background thread.
		AsyncTask.execute(() ->  DatabaseManager.getInstance().executeQuery(db -> {
			AJDao tblDao = new AJDao(db, ctx);
			tblDao.updateMsgStatus(receiptId, 2, "send");
		}));
	}

	@Override
	public void reconnectingIn(int i) {
		Log.v("xmppstream", "reconnecting in " + i);
	}

	@Override
	public void reconnectionFailed(Exception e) {
		Log.v("xmppstream", "reconnect failed -> "+e.getMessage());
	}

}
