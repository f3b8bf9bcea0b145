package com.norrera.appjemaah.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.norrera.appjemaah.MainApplication;
import com.norrera.appjemaah.activity.AJMainActivity;
import com.norrera.appjemaah.database.AJDao;
import com.norrera.appjemaah.models.AJAktivityLain;
import com.norrera.appjemaah.models.AJAktivityMadinah;
import com.norrera.appjemaah.models.AJAktivityMasyair;
import com.norrera.appjemaah.models.AJAsmaulHusna;
import com.norrera.appjemaah.models.AJBerita;
import com.norrera.appjemaah.models.AJBeritaKategori;
import com.norrera.appjemaah.models.AJBimbingan;
import com.norrera.appjemaah.models.AJBusListPecahan;
import com.norrera.appjemaah.models.AJChecklist;
import com.norrera.appjemaah.models.AJCountdown;
import com.norrera.appjemaah.models.AJHadis;
import com.norrera.appjemaah.models.AJICBus;
import com.norrera.appjemaah.models.AJInfoKesihatan;
import com.norrera.appjemaah.models.AJLokasi;
import com.norrera.appjemaah.models.AJLokasiNegeri;
import com.norrera.appjemaah.models.AJLokasiTanahSuci;
import com.norrera.appjemaah.models.AJPengumuman;
import com.norrera.appjemaah.models.AJPengurusanHajiModel;
import com.norrera.appjemaah.models.AJPlanKhemah;
import com.norrera.appjemaah.models.AJRujukanCategory;
import com.norrera.appjemaah.models.AJSoalSelidik;
import com.norrera.appjemaah.models.AJSolatKl;
import com.norrera.appjemaah.models.AJSolatMd;
import com.norrera.appjemaah.models.AJSolatMk;
import com.norrera.appjemaah.models.AJSoy;
import com.norrera.appjemaah.models.AJTalianPenting;
import com.norrera.appjemaah.models.AJTempatLapor;
import com.norrera.appjemaah.models.AJVisibilityControl;
import com.norrera.appjemaah.models.AJWfPenerbangan;
import com.norrera.appjemaah.models.AjHjPenerbangan;
import com.norrera.appjemaah.tools.Asyntasktool;
import com.norrera.database.DatabaseManager;
import com.norrera.database.QueryExecutor;
import com.norrera.messaging.model.Category;
import com.norrera.messaging.model.DynamicMsg;
import com.norrera.messaging.model.Session;
import com.norrera.messaging.model.SubCategory;
import com.norrera.messaging.model.XMPPMessage;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AJDownloadService extends IntentService {
	public static Boolean syncUtama = false;
	/**
	 * Broadcast action strings. NOTIFICATIONLOGIN marks the end of "checkingaccess" and
	 * NOTIFICATIONETAIB carries the "nointernet" notice.
	 */
	public static final String NOTIFICATIONAPLIKASIJEMAAH = "com.norrera.appjemaah.downloadservices";
	public static final String NOTIFIPROFILE = "com.norrera.appjemaah.profile";
	public static final String NOTIFICATIONLOGIN = "com.norrera.appjemaah.login";
	public static final String NOTIFICATIONETAIB  = "com.norrera.messaging.downloadservices";
	/**
	 * The timeout is in milliseconds, so 20000 gives each request 20 seconds.
	 */
	private int DEFAULT_TIMEOUT = 20000;
	private Context ctx = this;


	/**
	 * A constructor is required, and must call the super IntentService(String)
	 * constructor with a name for the worker thread.
	 */
	public AJDownloadService() {
		super("AJDownloadService");
	}

	/**
	 * The IntentService calls this method from the default worker thread with
	 * the intent that started the service. When this method returns, IntentService
	 * stops the service, as appropriate.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		String type = intent.getStringExtra("type");
		// The "type" extra picks the work to do. A type not listed here does nothing and the
		// service simply stops.
		if (type.equals("checkingaccess")) {
			String actionFrom = intent.getStringExtra("actionFrom");
			// Only this path passes the caller's actionFrom on. loadAll sends an empty string to
			// the same checks.
			checkAccount(true);
			checkKematian(actionFrom);
			checkJemaahNotShow(actionFrom);
			getjemaahtiba(actionFrom);
			Log.d("lastmasuk", "masuk last");
			// The login broadcast goes out only after all four checks have returned, with
			// "checkingaccess" as its action extra.
			Intent broadcastIntent = new Intent(NOTIFICATIONLOGIN);
			broadcastIntent.putExtra("action", "checkingaccess");
			sendBroadcast(broadcastIntent);
		} else if (type.equals("loadAll")) {
			Log.v("ajMainLoad", "eHaji");
			Log.v("loadingbugInfo", "Masuk -> " + "loadAll");
			checkAccount(false);
			syncCountdown(true);
			checkKematian("");
			checkJemaahNotShow("");
			getjemaahtiba("");
			syncCuacaKL(false);
			syncAktivitiMasyair(true);
			syncAktivitiLain(true);
			syncAktivityMadinah(true);
			syncTempatLapor(true);
		} else if (type.equals("loadTerkini")) {
			Log.v("ajMainLoad", "eHaji");
			Log.v("loadingbugInfo", "Masuk -> " + "loadTerkini");
			syncVisibilityControl(true);
			syncBerita(true);
			syncBeritaKategori(true);
			syncPengumuman(true);
			syncInfoKesihatan(true);
			syncPengurusanHaji(true);
		} else if (type.equals("loadUpdateVersion")) {
			syncUpdateVersion(true);
		} else if (type.equals("loadPengumuman")) {
			Log.v("AJdownloadPengumuman", "Masuk -> " + "loadPengumuman");
			syncPengumuman(true);
		} else if (type.equals("loadLokasiNegeri")) {
			Log.v("AJdownloadLokasi,", "Masuk -> " + "loadLokasiNegeri");
			syncLokasiNegeri(true);
		} else if (type.equals("loadLokasi")) {
			Log.v("AJdownloadLokasi,", "Masuk -> " + "loadLokasi");
			syncLokasiNegeri(true);
			syncLokasiKategori(true);
			syncLokasiTanahSuci(true);
			syncCawanganTH(true);
			syncHospitalKlinik(true);
		} else if (type.equals("loadSoy")) {
			Log.v("AJdownloadSoy,", "Masuk -> " + "loadSoy");
			syncJadualCCI(true);
			syncSOY(true);
			syncWfpenerbangan(true);
			syncBusIC(true);
			syncBusICList(true);
			syncBusListPecahan(true);
			syncHjPenerbangan(true);
			syncAktivitiMasyair(true);
			syncAktivitiLain(true);
			syncAktivityMadinah(true);
			syncTempatLapor(true);
		} else if (type.equals("loadBerita")) {
			Log.v("AJdownloadBerita", "Masuk -> " + "loadBerita");
			syncBerita(true);
			syncBeritaKategori(true);
		} else if (type.equals("loadKesihatan")) {
			Log.v("AJdownloadBerita", "Masuk -> " + "loadKesihatan");
			syncInfoKesihatan(true);
		} else if (type.equals("loadPengurusanHaji")) {
			Log.v("AJdownloadBerita", "Masuk -> " + "loadPengurusanHaji");
			syncPengurusanHaji(true);
		} else if (type.equals("loadSoalSelidik")) {
			Log.v("AJDownloadSimcard", "Masuk -> " + "loadSimcard");
			syncSoalSelidik(true);
		} else if (type.equals("syncPlanKhemah")) {
			syncPlanKhemah(true);
		} else if (type.equals("syncCountdown")) {
			syncCountdown(true);
		} else if (type.equals("syncModul")) {
			syncModul(true);
			syncRujukanCategory(true);
		} else if (type.equals("syncHadis")) {
			syncHadis(true);
		} else if (type.equals("syncAsmaulHusna")) {
			syncAsmaulHusna(true);
		} else if (type.equals("syncChecklist")) {
			syncChecklist(true);
		} else if (type.equals("syncTalianPenting")) {
			syncTalianPenting(true);
		} else if (type.equals("syncVisibilityControl")) {
			syncVisibilityControl(true);
		} else if (type.equals("syncSOY")) {
			syncSOY(true);
			syncWfpenerbangan(true);
			syncBusIC(true);
			syncBusICList(true);
			syncBusListPecahan(true);
			syncHjPenerbangan(true);
		}else if (type.equals("loadtaib")) {
			syncTopik();
			syncTimeOutDuration();
			syncTextStatus();
			// syncSessionUser calls syncMsg itself on success and on failure, so the message
			// download runs after this request without being listed here.
			syncSessionUser();
		}
	}

	//SyncUserMsg------------------------------------------------------------------------------------------
	private void syncMsg() {
		Log.d("lastmasuk", "masuk syncMsg ");
		RequestParams params = new RequestParams();
		params.put("task", "GET_MSG");
		// An unset username is sent as an empty string rather than left out.
		params.put("user", MainApplication.prefTaib.getString("usernametaib", ""));
		// SyncHttpClient blocks this worker thread until the handler has run. The parse, though,
		// is handed to an AsyncTask, so storing may still be running when the next sync starts.
		SyncHttpClient client = new SyncHttpClient();
		client.setCookieStore(new PersistentCookieStore(ctx));
		client.setTimeout(DEFAULT_TIMEOUT);
		client.post("https://messaging.example/webservice/appservice.php", params, new AsyncHttpResponseHandler() {
			private TaskBackground taskBackground;

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String json = new String(responseBody);
				Log.d("syncTopik", "masuk syncMsg " + json );
				if (json != null) {
					JSONObject profileObject = null;
					try {
						profileObject = new JSONObject(json);
						// At most one parse task runs per handler. An earlier one is cancelled
						// before the next starts.
						if(taskBackground != null) {
							Asyntasktool.cancel(taskBackground);
						}
						taskBackground = new TaskBackground(ctx, profileObject);
						Asyntasktool.execute(taskBackground);


					} catch (JSONException e) {
						refreshtaib();
						e.printStackTrace();
					}
				}
			}



			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Log.v("loadingbugInfo", "Masuk -> " + "checkAccount" + " > onFailure");
				Log.v("loadingbugInfo", "Masuk -> " + "checkAccount" + " > onFailure" + " > error = " + error);
				Log.v("loadingbugInfo", "Masuk -> " + "checkAccount" + " > onFailure" + " > responseBody = " + responseBody);
				Log.v("loadingbugInfo", "Masuk -> " + "checkAccount" + " > onFailure" + " > headers = " + headers);
				Log.v("loadingbugInfo", "Masuk -> " + "checkAccount" + " > onFailure" + " > statusCode = " + statusCode);
				// On failure the message list is tried through syncMsgDynamic, and refreshtaib
				// runs before any no-internet broadcast.
				syncMsgDynamic();
				refreshtaib();
				// A status code of 0 means no HTTP response arrived at all. Listeners of
				// NOTIFICATIONETAIB are then told there is no internet, rather than about a server
				// error.
				if (statusCode == 0) {
					Intent refreshtaib = new Intent(NOTIFICATIONETAIB);
					refreshtaib.putExtra("type", "nointernet");
					sendBroadcast(refreshtaib);
				}
			}

			// Parsing runs on an AsyncTask so the response handler returns without waiting for the
			// database writes.
			class TaskBackground extends AsyncTask<Void, Void, Void> {
				private Context ctx;
				private JSONObject jObj;
				public TaskBackground(Context ctx, JSONObject jObj) {
					this.ctx = ctx;
					this.jObj = jObj;
				}

				@Override
				protected Void doInBackground(Void... unused) {
					parseJson(jObj);
					return null;
				}

				@Override
				protected void onPostExecute(Void unused) {

				}
				public void parseJson(JSONObject jObject) {
					try {
						// A response without a "data" array throws here and goes straight to the
						// catch. refreshtaib still runs afterwards.
						int len = jObject.getJSONArray("data").length();
						JSONArray data = jObject.getJSONArray("data");
						if (len > 0) {
							Log.d("asdx", "masuk 1");
							DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
								@Override
								public void run(SQLiteDatabase db) {
									try {
										AJDao dao = new AJDao(db, ctx);
										// A JSONException on any row, such as a missing field,
										// ends the loop. Messages from earlier rows stay added and
										// later rows are skipped.
										for (int i = 0; i < len; i++) {

											Log.d("asdx", "masuk 2");
											dao.addTblMsgSync(new XMPPMessage(
													data.getJSONObject(i).getString("msgTo"),
													data.getJSONObject(i).getString("msgFrom"),
													data.getJSONObject(i).getString("stanzaid"),
													data.getJSONObject(i).getString("text"),
													"0",
													data.getJSONObject(i).getString("msgtype"),
													data.getJSONObject(i).getString("timefrom"),
													data.getJSONObject(i).getString("file"),
													"",
													0,
													data.getJSONObject(i).getString("lat"),
													data.getJSONObject(i).getString("log"),
													"", "", "", "", "", "", "android", "",
													3,
													data.getJSONObject(i).getString("sessionapp")));
										}
									} catch (JSONException e) {
										e.printStackTrace();
										Log.d("asdx", "masuk 3");
									}
								}
							});

							// The "syncmessage" flag is cleared only when the response held at
							// least one message. An empty list leaves it as it was.
							SharedPreferences.Editor spe = MainApplication.pref.edit();
							spe.putBoolean("syncmessage", false);
							spe.apply();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Log.v("loadingbugInfo", "JSONException = " + e);
					}
					refreshtaib();
				}
			}
		});
	}
	//Session
	private void syncSessionUser() {
		Log.d("lastmasuk", "masuk syncSessionUser ");
		RequestParams params = new RequestParams();
		params.put("task", "GET_USER_SESSION");
		params.put("user", MainApplication.prefTaib.getString("usernametaib", ""));
		SyncHttpClient client = new SyncHttpClient();
		client.setCookieStore(new PersistentCookieStore(ctx));
		client.setTimeout(DEFAULT_TIMEOUT);
		client.post("https://messaging.example/webservice/appservice.php", params, new AsyncHttpResponseHandler() {
			private TaskBackground taskBackground;

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String json = new String(responseBody);
				Log.d("syncTopik", "masuk syncSessionUser " + json );
				if (json != null) {
					JSONObject profileObject = null;
					try {
						profileObject = new JSONObject(json);
						if(taskBackground != null) {
							Asyntasktool.cancel(taskBackground);
						}
						taskBackground = new TaskBackground(ctx, profileObject);
						Asyntasktool.execute(taskBackground);


					} catch (JSONException e) {
						// A body that isn't JSON still moves on to syncMsg.
						syncMsg();
						refreshtaib();
						e.printStackTrace();
					}
				} else {
					syncMsg();
				}
			}



			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Log.v("loadingbugInfo", "Masuk -> " + "checkAccount" + " > onFailure");
				Log.v("loadingbugInfo", "Masuk -> " + "checkAccount" + " > onFailure" + " > error = " + error);
				Log.v("loadingbugInfo", "Masuk -> " + "checkAccount" + " > onFailure" + " > responseBody = " + responseBody);
				Log.v("loadingbugInfo", "Masuk -> " + "checkAccount" + " > onFailure" + " > headers = " + headers);
				Log.v("loadingbugInfo", "Masuk -> " + "checkAccount" + " > onFailure" + " > statusCode = " + statusCode);
				// A failed request still moves on to syncMsg, just as a successful one does.
				syncMsg();
				refreshtaib();
				if (statusCode == 0) {
					Intent refreshtaib = new Intent(NOTIFICATIONETAIB);
					refreshtaib.putExtra("type", "nointernet");
					sendBroadcast(refreshtaib);
				}
			}

			class TaskBackground extends AsyncTask<Void, Void, Void> {
				private Context ctx;
				private JSONObject jObj;
				public TaskBackground(Context ctx, JSONObject jObj) {
					this.ctx = ctx;
					this.jObj = jObj;
				}

				@Override
				protected Void doInBackground(Void... unused) {
					parseJson(jObj);
					return null;
				}

				@Override
				protected void onPostExecute(Void unused) {

				}
				public void parseJson(JSONObject jObject) {
					try {
						final int len = jObject.getJSONArray("data").length();
						final JSONArray data = jObject.getJSONArray("data");
						if (len > 0) {
							DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
								@Override
								public void run(SQLiteDatabase db) {
									try {
										AJDao dao = new AJDao(db, ctx);
										for (int i = 0; i < len; i++) {
											Session session = new Session();
											Log.v("logcategory cat", data.getJSONObject(i).getString("category"));
											Log.v("logcategory cat", data.getJSONObject(i).getString("category"));
											session.setCategory(data.getJSONObject(i).getString("category"));
											session.setSession(data.getJSONObject(i).getString("sessionapp"));
											session.setTime(data.getJSONObject(i).getString("creationdate"));
											session.setTaibUsername(data.getJSONObject(i).getString("taib"));
											// waktuoperasi and status arrive as strings and are
											// stored as ints, so each must hold a plain integer
											// such as "1".
											session.setWaktuoperasi(Integer.parseInt(data.getJSONObject(i).getString("waktuoperasi")));
											session.setStatus(Integer.parseInt(data.getJSONObject(i).getString("status")));
											dao.addTblSession2(session);
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});

						}
						// Messages are fetched only after sessions. syncMsg runs on every path out
						// of this method, whether the data was empty, stored or failed to parse,
						// so one sessions request always leads to one messages request.
						syncMsg();
					} catch (JSONException e) {
						syncMsg();
						e.printStackTrace();
						Log.v("loadingbugInfo", "JSONException = " + e);
					}
				}
			}
		});
	}

	//Text Status
	private void syncTextStatus() {
		Log.d("lastmasuk", "masuk syncTextStatus ");
		RequestParams params = new RequestParams();
		params.put("task", "LOAD_TXT_STATUS");
		SyncHttpClient client = new SyncHttpClient();
		client.setCookieStore(new PersistentCookieStore(ctx));
		client.setTimeout(DEFAULT_TIMEOUT);
		client.post("https://messaging.example/webservice/appservice.php", params, new AsyncHttpResponseHandler() {
			private TaskBackground taskBackground;

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String json = new String(responseBody);
				Log.d("syncTopik", "masuk syncTextStatus " + json );
				if (json != null) {
					JSONObject profileObject = null;
					try {
						profileObject = new JSONObject(json);
						if(taskBackground != null) {
							Asyntasktool.cancel(taskBackground);
						}
						taskBackground = new TaskBackground(ctx, profileObject);
						Asyntasktool.execute(taskBackground);


					} catch (JSONException e) {
						refreshtaib();
						e.printStackTrace();
					}
				}
			}



			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Log.v("loadingbugInfo", "Masuk -> " + "checkAccount" + " > onFailure");
				Log.v("loadingbugInfo", "Masuk -> " + "checkAccount" + " > onFailure" + " > error = " + error);
				Log.v("loadingbugInfo", "Masuk -> " + "checkAccount" + " > onFailure" + " > responseBody = " + responseBody);
				Log.v("loadingbugInfo", "Masuk -> " + "checkAccount" + " > onFailure" + " > headers = " + headers);
				Log.v("loadingbugInfo", "Masuk -> " + "checkAccount" + " > onFailure" + " > statusCode = " + statusCode);
				// Failure falls back to syncMsgDynamic, as syncMsg does.
				syncMsgDynamic();
				refreshtaib();
				if (statusCode == 0) {
					Intent refreshtaib = new Intent(NOTIFICATIONETAIB);
					refreshtaib.putExtra("type", "nointernet");
					sendBroadcast(refreshtaib);
				}
			}

			class TaskBackground extends AsyncTask<Void, Void, Void> {
				private Context ctx;
				private JSONObject jObj;
				public TaskBackground(Context ctx, JSONObject jObj) {
					this.ctx = ctx;
					this.jObj = jObj;
				}

				@Override
				protected Void doInBackground(Void... unused) {
					parseJson(jObj);
					return null;
				}

				@Override
				protected void onPostExecute(Void unused) {

				}
				public void parseJson(JSONObject jObject) {
					try {
						int len = jObject.getJSONArray("data").length();
						JSONArray data = jObject.getJSONArray("data");
						if (len > 0) {
							SharedPreferences.Editor spe =  MainApplication.prefTaib.edit();
							for (int i=0; i< len ; i++){
								// Each row's "command" code selects its preference key. Only codes
								// 0 to 4, 6, 7 and 8 are kept and any other code is skipped. When
								// a code repeats, the last row wins. The stored name always gets a
								// trailing space, so a "nama" of "Away" is saved as "Away ".
								if(data.getJSONObject(i).getString("command").equals("0")){
										spe.putString("command0",  data.getJSONObject(i).getString("nama") + " ");
								}
								if(data.getJSONObject(i).getString("command").equals("1")){
									spe.putString("command1", data.getJSONObject(i).getString("nama") + " ");
								}
								if(data.getJSONObject(i).getString("command").equals("2")){
									spe.putString("command2", data.getJSONObject(i).getString("nama") + " ");
								}
								if(data.getJSONObject(i).getString("command").equals("3")){
									spe.putString("command3", data.getJSONObject(i).getString("nama") + " ");
								}
								if(data.getJSONObject(i).getString("command").equals("4")){
									spe.putString("command4", data.getJSONObject(i).getString("nama") + " ");
								}
								if(data.getJSONObject(i).getString("command").equals("7")){
									spe.putString("command7", data.getJSONObject(i).getString("nama") + " ");
								}
								if(data.getJSONObject(i).getString("command").equals("8")){
									spe.putString("command8", data.getJSONObject(i).getString("nama") + " ");
								}
								if(data.getJSONObject(i).getString("command").equals("6")){
									spe.putString("command6", data.getJSONObject(i).getString("nama") + " ");
								}
								// apply() runs once per row, so rows written before a
								// JSONException stay saved.
								spe.apply();
							}
						}
					} catch (JSONException e) {
						refreshtaib();
						e.printStackTrace();
						Log.v("loadingbugInfo", "JSONException = " + e);
					}
					// refreshtaib runs once parsing ends, whether or not it succeeded.
					refreshtaib();
				}
			}
		});
	}

/*
 * Fetches topics, dynamic messages, sub-categories, the timeout duration and
 * the jemaah arrival status from the web services and stores the results locally.
 */
    /**
     * First step of the download chain: topics, then dynamic messages, sub-categories, the timeout
     * duration and finally syncTextStatus. Each step starts the next whether its own request
     * succeeds, returns unparseable JSON or fails. One unreachable endpoint therefore does not
     * stop the later ones.
     */
    private void syncTopik() {
        Log.d("lastmasuk","masuk syncTopik ");
        RequestParams params = new RequestParams();
        params.put("task", "LOAD_TAIB_CATEGORY");
        // SyncHttpClient blocks until the response has been handled, so the callbacks below run on
        // the calling thread before post returns. Keep every step of the chain off the main
        // thread.
        SyncHttpClient client = new SyncHttpClient();
        // Each step builds a new client, but PersistentCookieStore keeps cookies in the app's
        // preferences. A cookie set by one response is therefore sent with the following requests.
        client.setCookieStore(new PersistentCookieStore(ctx));
        client.setTimeout(DEFAULT_TIMEOUT);
        client.post("https://service-a.example/webservice/allservice.php", params, new AsyncHttpResponseHandler() {
            private TaskBackground taskBackground;

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String json = new String(responseBody);
                Log.d("syncTopik","masuk syncTopik "+json);
                if (json != null) {
                    try {
                        // Only parsing happens here. The database writes, and the call to the next
                        // step, run in TaskBackground, so the chain carries on from that worker
                        // thread.
                        JSONObject jObj = new JSONObject(json);
                        if (taskBackground != null) {
                            Asyntasktool.cancel(taskBackground);
                        }

                        taskBackground = new TaskBackground(ctx, jObj);
                        Asyntasktool.execute(taskBackground);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // The body is not a JSON object. Skip the topics and go straight to the
                        // next step.
                        syncMsgDynamic();
                    }
                }else{
                    syncMsgDynamic();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                Log.v("loadingbugInfo", "Masuk -> checkAccount >syncTopik onFailure");
                Log.v("loadingbugInfo", "Masuk -> checkAccount > syncTopikonFailure > error = " + error);
                Log.v("loadingbugInfo", "Masuk -> checkAccount >syncTopik onFailure > responseBody = " + responseBody);
                Log.v("loadingbugInfo", "Masuk -> checkAccount > syncTopikonFailure > headers = " + headers);
                Log.v("loadingbugInfo", "Masuk -> checkAccount >syncTopik onFailure > statusCode = " + statusCode);
                // The next step starts before the broadcast. Because its request blocks, the
                // "nointernet" broadcast goes out only after that request has returned.
                syncMsgDynamic();
                // Status 0 means no HTTP response arrived at all, as on a dropped connection or
                // timeout. It is not an error status sent by the server.
                if (statusCode == 0) {
                    // This action differs from the one the later steps broadcast on. A receiver
                    // registered for only one of them misses the other.
                    Intent notifuiIntent = new Intent("com.norrera.messaging.downloadservices");
                    notifuiIntent.putExtra("type", "nointernet");
                    sendBroadcast(notifuiIntent);
                }
            }

            // Runs parseJson in doInBackground. Its ctx field shadows the service's ctx but holds
            // the Context passed in.
            class TaskBackground extends AsyncTask<Void, Void, Void> {
                private JSONObject jObj;
                private Context ctx;


                public TaskBackground(Context ctx, JSONObject jObj) {
                    this.ctx = ctx;
                    this.jObj = jObj;
                }

                @Override
                protected Void doInBackground(Void... params) {

                    parseJson(jObj);

                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    super.onPostExecute(result);
                }

                /**
                 * Expects {"data":[{id, category, status, popularity}, ...]}. A missing "data"
                 * array lands in the outer catch, which still moves on to syncMsgDynamic.
                 */
                public void parseJson(JSONObject jObj) {
                    try {
                        int msgNum = jObj.getJSONArray("data").length();
                        JSONArray jData = jObj.getJSONArray("data");
                        // An empty array writes nothing, but the chain still continues below.
                        if (msgNum > 0) {
                            DatabaseManager.getInstance().executeQuery(database -> {
                                try {
                                    AJDao Aj = new AJDao(database, ctx);
                                    final int amount = msgNum;
                                    // Every row is added without checking for an existing one.
                                    // Dynamic messages and sub-categories are instead updated when
                                    // already present.
                                    for (int i = 0; i < amount; i++) {
                                        Category category = new Category();
                                        category.setId(jData.getJSONObject(i).getString("id"));
                                        category.setStrCategory(jData.getJSONObject(i).getString("category"));
                                        category.setStatus(jData.getJSONObject(i).getInt("status"));
                                        category.setPopularity(jData.getJSONObject(i).getInt("popularity"));

                                        Aj.addTblCategory(category);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            });
                        }
                        // This is the next step of the chain, reached whether or not "data" was
                        // empty.
                        syncMsgDynamic();

                    } catch (JSONException e) {
                        e.printStackTrace();
                        syncMsgDynamic();
                        Log.v("loadingbugInfo", "JSONException = " + e);
                    }
                }
            }
        });

    }

    /**
     * Second step: dynamic messages. It always continues with syncCategorySub, including after a
     * failed request or unparseable JSON.
     */
    private void syncMsgDynamic() {
        Log.d("lastmasuk","masuk syncMsgDynamic ");

        RequestParams params = new RequestParams();
        params.put("task", "GET_DYNAMIC_MSG");
        SyncHttpClient client = new SyncHttpClient();
        client.setCookieStore(new PersistentCookieStore(ctx));
        client.setTimeout(DEFAULT_TIMEOUT);
        client.post("https://service-a.example/webservice/appservice.php", params, new AsyncHttpResponseHandler() {
            private TaskBackground taskBackground;

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String json = new String(responseBody);
                Log.d("syncMsgDynamic","masuk syncMsgDynamic "+json);

                if (json != null) {
                    try {
                        JSONObject jObj = new JSONObject(json);
                        if (taskBackground != null) {
                            Asyntasktool.cancel(taskBackground);
                        }

                        taskBackground = new TaskBackground(ctx, jObj);
                        Asyntasktool.execute(taskBackground);

                    } catch (JSONException e) {
                        syncCategorySub();
                    }
                }else{
                    syncCategorySub();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                Log.v("loadingbugInfo", "Masuk -> checkAccount > onFailure");
                Log.v("loadingbugInfo", "Masuk -> checkAccount > onFailure > error = " + error);
                Log.v("loadingbugInfo", "Masuk -> checkAccount > onFailure > responseBody = " + responseBody);
                Log.v("loadingbugInfo", "Masuk -> checkAccount > onFailure > headers = " + headers);
                Log.v("loadingbugInfo", "Masuk -> checkAccount > onFailure > statusCode = " + statusCode);
                syncCategorySub();
                if (statusCode == 0) {
                    Intent notifuiIntent = new Intent("com.norrera.appjemaah.downloadservices");
                    notifuiIntent.putExtra("type", "nointernet");
                    sendBroadcast(notifuiIntent);
                }
            }

            // Same shape as the topics task; here parseJson calls the next step after its
            // try/catch.
            class TaskBackground extends AsyncTask<Void, Void, Void> {
                private JSONObject jObj;
                private Context ctx;


                public TaskBackground(Context ctx, JSONObject jObj) {
                    this.ctx = ctx;
                    this.jObj = jObj;
                }

                @Override
                protected Void doInBackground(Void... params) {

                    parseJson(jObj);

                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    super.onPostExecute(result);
                }

                public void parseJson(JSONObject jObj) {
                    try {
                        int msgNum = jObj.getJSONArray("data").length();
                        JSONArray jData = jObj.getJSONArray("data");
                        if (msgNum > 0) {
                            DatabaseManager.getInstance().executeQuery(database -> {
                                try {
                                    AJDao Aj = new AJDao(database, ctx.getApplicationContext());
                                    final int amount = msgNum;
                                    for (int i = 0; i < amount; i++) {

                                        DynamicMsg DynamicMsg = new DynamicMsg();
                                        // id and status are read as text and parsed as ints.
                                        // getString also returns a JSON number as its text, so
                                        // both "7" and 7 are accepted.
                                        DynamicMsg.id = Integer.parseInt(jData.getJSONObject(i).getString("id"));
                                        DynamicMsg.message = jData.getJSONObject(i).getString("message");
                                        DynamicMsg.situasi = jData.getJSONObject(i).getString("situasi");
                                        DynamicMsg.creationdate = jData.getJSONObject(i).getString("creationdate");
                                        DynamicMsg.lastupdate = jData.getJSONObject(i).getString("lastupdate");
                                        DynamicMsg.status = Integer.parseInt(jData.getJSONObject(i).getString("status"));

                                        // Insert-or-update: a message that getDynamicMsgCount
                                        // already finds is updated rather than added again.
                                        if (Aj.getDynamicMsgCount(DynamicMsg) == 0) {
                                            Aj.addDynamicMsg(DynamicMsg);
                                        } else {
                                            Aj.updateDynamicMsg(DynamicMsg);
                                        }

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.v("loadingbugInfo", "JSONException = " + e);
                    }
                    // This sits after the try/catch, so the next step runs even when "data" is
                    // missing or malformed.
                    syncCategorySub();
                }
            }
        });

    }

    /**
     * Third step: sub-categories, using the same insert-or-update rule as dynamic messages. It
     * always continues with syncTimeOutDuration.
     */
    private void syncCategorySub() {
        Log.d("lastmasuk","masuk syncCategorySub ");
        RequestParams params = new RequestParams();
        params.put("task", "GET_SUB_CATEGORY");
        SyncHttpClient client = new SyncHttpClient();
        client.setCookieStore(new PersistentCookieStore(ctx));
        client.setTimeout(DEFAULT_TIMEOUT);
        client.post("https://service-a.example/webservice/appservice.php", params, new AsyncHttpResponseHandler() {
            private TaskBackground taskBackground;

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String json = new String(responseBody);
                if (json != null) {
                    try {
                        JSONObject jObj = new JSONObject(json);
                        if (taskBackground != null) {
                            Asyntasktool.cancel(taskBackground);
                        }

                        taskBackground = new TaskBackground(ctx, jObj);
                        Asyntasktool.execute(taskBackground);


                    } catch (JSONException e) {
                        syncTimeOutDuration();
                    }
                }else{
                    syncTimeOutDuration();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                Log.v("loadingbugInfo", "Masuk -> checkAccount > onFailure");
                Log.v("loadingbugInfo", "Masuk -> checkAccount > onFailure > error = " + error);
                Log.v("loadingbugInfo", "Masuk -> checkAccount > onFailure > responseBody = " + responseBody);
                Log.v("loadingbugInfo", "Masuk -> checkAccount > onFailure > headers = " + headers);
                Log.v("loadingbugInfo", "Masuk -> checkAccount > onFailure > statusCode = " + statusCode);
                syncTimeOutDuration();
                if (statusCode == 0) {
                    Intent notifuiIntent = new Intent("com.norrera.appjemaah.downloadservices");
                    notifuiIntent.putExtra("type", "nointernet");
                    sendBroadcast(notifuiIntent);
                }
            }

            class TaskBackground extends AsyncTask<Void, Void, Void> {
                private JSONObject jObj;
                private Context ctx;


                public TaskBackground(Context ctx, JSONObject jObj) {
                    this.ctx = ctx;
                    this.jObj = jObj;
                }

                @Override
                protected Void doInBackground(Void... params) {

                    parseJson(jObj);

                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    super.onPostExecute(result);
                }

                public void parseJson(JSONObject jObj) {
                    try {
                        int msgNum = jObj.getJSONArray("data").length();
                        JSONArray jData = jObj.getJSONArray("data");
                        if (msgNum > 0) {
                            DatabaseManager.getInstance().executeQuery(database -> {
                                try {
                                    AJDao Aj = new AJDao(database, ctx.getApplicationContext());
                                    final int amount = msgNum;
                                    for (int i = 0; i < amount; i++) {

                                        SubCategory SubCategory = new SubCategory();
                                        // Numeric fields arrive as text or numbers and are parsed
                                        // as ints, the same as for dynamic messages.
                                        SubCategory.id = Integer.parseInt(jData.getJSONObject(i).getString("id"));
                                        SubCategory.popularity = Integer.parseInt(jData.getJSONObject(i).getString("popularity"));
                                        SubCategory.category = Integer.parseInt(jData.getJSONObject(i).getString("category"));
                                        SubCategory.subcategory = jData.getJSONObject(i).getString("subcategory");
                                        SubCategory.lastupdate = jData.getJSONObject(i).getString("lastupdate");
                                        SubCategory.status = Integer.parseInt(jData.getJSONObject(i).getString("status"));

                                        // A row that getSubCatCount already counts is updated;
                                        // otherwise it is inserted.
                                        if (Aj.getSubCatCount(SubCategory) == 0) {
                                            Aj.addSubCat(SubCategory);
                                        } else {
                                            Aj.updateSubCat(SubCategory);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    syncTimeOutDuration();
                }
            }
        });

    }

    /**
     * Fourth step. It reads {"data":{"duration": ...}}, stores the result in prefTaib as
     * "timeoutmsg", and then continues with syncTextStatus.
     */
    private void syncTimeOutDuration() {
        Log.d("lastmasuk","masuk syncTimeOutDuration ");
        RequestParams params = new RequestParams();
        params.put("task", "GET_TIMEOUT_DURATION");
        SyncHttpClient client = new SyncHttpClient();
        client.setCookieStore(new PersistentCookieStore(ctx));
        client.setTimeout(DEFAULT_TIMEOUT);
        client.post("https://service-a.example/webservice/appservice.php", params, new AsyncHttpResponseHandler() {
            private TaskBackground taskBackground;

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String json = new String(responseBody);
                if (json != null) {
                    try {
                        JSONObject jObj = new JSONObject(json);
                        if (taskBackground != null) {
                            Asyntasktool.cancel(taskBackground);
                        }

                        taskBackground = new TaskBackground(ctx, jObj);
                        Asyntasktool.execute(taskBackground);


                    } catch (JSONException e) {
                        syncTextStatus();
                    }
                }else{
                    syncTextStatus();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                Log.v("loadingbugInfo", "Masuk -> checkAccount > onFailure");
                Log.v("loadingbugInfo", "Masuk -> checkAccount > onFailure > error = " + error);
                Log.v("loadingbugInfo", "Masuk -> checkAccount > onFailure > responseBody = " + responseBody);
                Log.v("loadingbugInfo", "Masuk -> checkAccount > onFailure > headers = " + headers);
                Log.v("loadingbugInfo", "Masuk -> checkAccount > onFailure > statusCode = " + statusCode);
                syncTextStatus();
                if (statusCode == 0) {
                    Intent notifuiIntent = new Intent("com.norrera.appjemaah.downloadservices");
                    notifuiIntent.putExtra("type", "nointernet");
                    sendBroadcast(notifuiIntent);
                }
            }

            // This task writes preferences rather than the database. It still hands over to the
            // next step from the worker thread.
            class TaskBackground extends AsyncTask<Void, Void, Void> {
                private JSONObject jObj;
                private Context ctx;


                public TaskBackground(Context ctx, JSONObject jObj) {
                    this.ctx = ctx;
                    this.jObj = jObj;
                }

                @Override
                protected Void doInBackground(Void... params) {

                    parseJson(jObj);

                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    super.onPostExecute(result);
                }

                public void parseJson(JSONObject jObj) {
                    try {

                        String timeoutClose = jObj.getJSONObject("data").getString("duration");

                        SharedPreferences.Editor editor = MainApplication.prefTaib.edit();
                        // duration is in minutes. One minute is added and the total converted to
                        // milliseconds, e.g. "5" gives (5 + 1) * 60000 = 360000. The product is
                        // computed as an int before being widened to long, so values from 35791
                        // minutes upward overflow.
                        editor.putLong("timeoutmsg", (Integer.parseInt(timeoutClose) + 1) * 60000);
                        editor.apply();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // This runs whether or not the duration could be read.
                    syncTextStatus();
                }
            }
        });

    }

    /**
     * Tells this app's receivers to reload taib data. setPackage limits delivery to this app's own
     * package.
     */
    public void refreshtaib(){

        Log.v("refreshtaib", "refreshtaib");
        Intent refreshtaib = new Intent("refreshtaib");
        refreshtaib.setPackage(ctx.getPackageName());
        sendBroadcast(refreshtaib);
    }

    /**
     * Fetches the jemaah's latest arrival location from a separate server, using the KT and maktab
     * numbers saved in pref. It is not part of the download chain and starts no further step. An
     * empty action also notifies the main activity; any other value only updates preferences.
     */
    private void getjemaahtiba(String action) {
        Log.d("lastmasuk","masuk getjemaahtiba " + MainApplication.pref.getString("noKtMaktab", ""));
        syncUtama = true;
        Log.v("getjemaahtibafasa2", "Masuk -> checkAccount");

        RequestParams params = new RequestParams();
        params.put("task", "GETJEMAAHTIBA");
        // A value that was never saved is sent as an empty string, not left out.
        params.put("kt", MainApplication.pref.getString("noKtMaktab", ""));
        params.put("maktab", MainApplication.pref.getString("noMaktabMakkah", ""));

        SyncHttpClient client = new SyncHttpClient();
        client.setCookieStore(new PersistentCookieStore(ctx));
        client.setTimeout(DEFAULT_TIMEOUT);
        client.post("https://service-b.example/webservice/ajAdminHmCentral.php", params, new AsyncHttpResponseHandler() {
            private TaskBackground taskBackground;

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.v("getjemaahtibafasa2", "Masuk -> checkAccount > onSuccess > statusCode = " + statusCode);
                String json = new String(responseBody);
                Log.v("getjemaahtibafasa2", "json = " + json);
                if (json != null) {
                    try {
                        JSONObject jObj = new JSONObject(json);
                        if (taskBackground != null) {
                            Asyntasktool.cancel(taskBackground);
                        }
                        taskBackground = new TaskBackground(ctx, jObj);
                        Asyntasktool.execute(taskBackground);
                    } catch (JSONException ignored) {
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                Log.v("loadingbugInfo", "Masuk -> checkAccount > onFailure");
                Log.v("loadingbugInfo", "Masuk -> checkAccount > onFailure > error = " + error);
                Log.v("loadingbugInfo", "Masuk -> checkAccount > onFailure > responseBody = " + responseBody);
                Log.v("loadingbugInfo", "Masuk -> checkAccount > onFailure > headers = " + headers);
                Log.v("loadingbugInfo", "Masuk -> checkAccount > onFailure > statusCode = " + statusCode);

                // Only the "nointernet" broadcast follows a failure; nothing is retried and no
                // preference is changed.
                if (statusCode == 0 ) {
                    Intent notifuiIntent = new Intent("com.norrera.appjemaah.downloadservices");
                    notifuiIntent.putExtra("type", "nointernet");
                    sendBroadcast(notifuiIntent);
                }
            }

            class TaskBackground extends AsyncTask<Void, Void, Void> {
                private JSONObject jObj;
                private Context ctx;


                public TaskBackground(Context ctx, JSONObject jObj) {
                    this.ctx = ctx;
                    this.jObj = jObj;
                }

                @Override
                protected Void doInBackground(Void... params) {

                    parseJson(jObj);

                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    super.onPostExecute(result);
                }

                public void parseJson(JSONObject jObj) {
                    Log.v("loadingbugInfo", "parseJson");
                    try {
                        Log.v("loadingbugInfo", "try");
                        // getString returns the text of a number too, so both "1" and 1 count as
                        // success. A missing "success" key throws and takes the catch branch,
                        // which clears the same keys as a non-success reply.
                        if (jObj.getString("success").equals("1")) {
                            // Stored as received under "jemaah_sampai"; "fasajemaahtiba" is not
                            // written on success.
                            String fasaJemaah = jObj.getString("latest_location");

                            SharedPreferences.Editor editor = MainApplication.pref.edit();
                            editor.putString("jemaah_sampai", fasaJemaah);
                            editor.apply();

                            // With a non-empty action the location is saved silently, without
                            // telling the main activity.
                            if(action.equals("")){
                                Intent notifuiIntent = new Intent("com.norrera.appjemaah.mainactivity");
                                notifuiIntent.putExtra("action", "jemaahSampai");
                                sendBroadcast(notifuiIntent);
                            }

                        } else {

                            // Both keys are cleared, so an earlier location does not linger after
                            // the server stops reporting one.
                            SharedPreferences.Editor editor = MainApplication.pref.edit();
                            editor.putString("jemaah_sampai", "");
                            editor.putString("fasajemaahtiba", "");
                            editor.apply();

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();

                        SharedPreferences.Editor editor = MainApplication.pref.edit();
                        editor.putString("jemaah_sampai", "");
                        editor.putString("fasajemaahtiba", "");
                        editor.apply();

                        Log.v("loadingbugInfo", "JSONException = " + e);
                    }
                }
            }
        });

    }

/*
 * IntentService whose sync steps each make a blocking SyncHttpClient post, so the response
 * callbacks run on the calling thread before the post returns. Parsed JSON is handed to an
 * AsyncTask through Asyntasktool. Steps chain on their own: syncSoalSelidik(false) ends in
 * syncInfoKesihatan(false), and syncVisibilityControl(false) ends in syncHadis(false).
 */
    // Function untuk check jemaah meninggal dunia atau tidak
    private void checkKematian(final String action) {
        // action must not be null, because parseJson calls action.equals. An empty action means a
        // positive result also runs cleardb. Any other value only records jemaahStatus.
        Log.d("lastmasuk", "masuk checkkematian");
        syncUtama = true;
        Log.v("checkKematian", "Masuk -> checkAccount");

        String strLatitude = MainApplication.pref.getString("latitude", "-1");
        String strLongitude = MainApplication.pref.getString("longitude", "-1");
        Log.v("CHECKACCOUNT", MainApplication.pref.getString("username", ""));

        RequestParams params = new RequestParams();
        // Passport and IC come from preferences. When they are missing, they are sent as empty
        // strings.
        params.put("task", "CHECKKEMATIAN");
        params.put("passport", MainApplication.pref.getString("noPassport", ""));
        params.put("ic", MainApplication.pref.getString("noIc", ""));

        // Blocking client: onSuccess or onFailure has run by the time post returns. That makes it
        // usable from the service's worker thread.
        SyncHttpClient client = new SyncHttpClient();
        // Cookies live in a PersistentCookieStore, so a server session set on one run is sent
        // again on later runs and across restarts.
        client.setCookieStore(new PersistentCookieStore(ctx));
        client.setTimeout(DEFAULT_TIMEOUT);

        client.post("https://service.example/secure/webservice/ajSecureDataJemaah.php", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headerArray, byte[] responseBody) {

                Log.v("loadingbugInfo", "Masuk -> checkAccount > onSuccess > statusCode = " + statusCode);
                // Decoded with the platform default charset, which is UTF-8 on Android.
                String json = new String(responseBody);
                Log.v("checkKematian", "json = " + json);

                if (json != null) {

                    try {
                        JSONObject jObj = new JSONObject(json);
                        // task is a field of this handler instance, and each call creates a new
                        // handler. So cancel only ever sees a task started by this same handler.
                        if (task != null) {

                            Asyntasktool.cancel(task);
                        }
                        task = new TaskBackground(ctx, jObj);
                        Asyntasktool.execute(task);
                    } catch (JSONException e) {
                    }

                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headerArray, byte[] errorResponse, Throwable error) {
                Log.v("loadingbugInfo", "Masuk -> checkAccount > onFailure");
                Log.v("loadingbugInfo", "Masuk -> checkAccount > onFailure > error = " + error);
                Log.v("loadingbugInfo", "Masuk -> checkAccount > onFailure > responseBody = " + errorResponse);
                Log.v("loadingbugInfo", "Masuk -> checkAccount > onFailure > headers = " + headerArray);
                Log.v("loadingbugInfo", "Masuk -> checkAccount > onFailure > statusCode = " + statusCode);
                // Status 0 means no HTTP response arrived, as with no connection or a timeout.
                // Only that case is broadcast as "nointernet"; other failures are only logged.
                if(statusCode == 0) {
                    Intent broadcastintent = new Intent("com.norrera.appjemaah.downloadservices");
                    broadcastintent.putExtra("type", "nointernet");
                    sendBroadcast(broadcastintent);
                }
            }

            private TaskBackground task;

            // Runs the preference writes (and cleardb) off the callback thread.
            class TaskBackground extends AsyncTask<Void, Void, Void> {
                private Context ctx;
                private JSONObject jObj;

                public TaskBackground(Context ctx, JSONObject jObj) {
                    this.ctx = ctx;
                    this.jObj = jObj;
                }

                @Override
                protected Void doInBackground(Void... params) {
                    parseJson(jObj);
                    return null;
                }

                public void parseJson(JSONObject jObj) {
                    Log.v("loadingbugInfo", "parseJson");
                    try {
                        Log.v("loadingbugInfo", "try");
                        // Android's org.json getString turns a number into its text, so "success":
                        // 1 and "success": "1" both give "1". A missing key throws and lands in
                        // the catch below.
                        String success = jObj.getString("success");
                        // Only "1" sets the flag. Any other value, or a JSON error, writes "" back
                        // to jemaahStatus, so a later check can clear an earlier positive result.
                        if (success.equals("1")) {
                            SharedPreferences.Editor editor = MainApplication.pref.edit();
                            editor.putString("jemaahStatus", "meninggaldunia");
                            editor.apply();
                            Log.v("logUsernameEmpty","EHaji DownloadService success 2");

                            // cleardb runs only for the empty action and only on the "1" branch.
                            if(action.equals("")) {
                                Log.v("logoutds", "meninggaldunia");

                                cleardb(ctx);

                            }
                        } else {
                            SharedPreferences.Editor editor = MainApplication.pref.edit();
                            editor.putString("jemaahStatus", "");
                            editor.apply();
                        }

                    } catch (JSONException e) {
                        // Parse failure is treated as a negative result: jemaahStatus is reset to
                        // "" instead of keeping its old value.
                        e.printStackTrace();
                        SharedPreferences.Editor editor = MainApplication.pref.edit();
                        editor.putString("jemaahStatus", "");
                        editor.apply();
                        Log.v("loadingbugInfo", "JSONException = " + e);
                    }
                }

                @Override
                protected void onPostExecute(Void result) {
                }
            }

        });
    }


    /**
     * Same request, callback and background-task pattern as checkKematian, but for the
     * CHECKNOTSHOW task. action must not be null.
     */
    private void checkJemaahNotShow(final String action) {
        Log.d("lastmasuk", "masuk checkjemaahnotshow");
        syncUtama = true;
        Log.v("checkJemaahNotShow", "Masuk -> checkAccount");

        RequestParams params = new RequestParams();
        params.put("task", "CHECKNOTSHOW");
        // Only the passport number is sent here, with no IC. A missing preference is sent as "".
        params.put("passport", MainApplication.pref.getString("noPassport", ""));

        SyncHttpClient client = new SyncHttpClient();
        client.setCookieStore(new PersistentCookieStore(ctx));
        client.setTimeout(DEFAULT_TIMEOUT);

        client.post("https://service.example/secure/webservice/ajSecureDataJemaah.php", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headerArray, byte[] responseBody) {

                Log.v("loadingbugInfo", "Masuk -> checkAccount > onSuccess > statusCode = " + statusCode);
                String json = new String(responseBody);
                Log.v("checkJemaahNotShow", "json = " + json);

                if (json != null) {

                    try {
                        JSONObject jObj = new JSONObject(json);
                        if (task != null) {

                            Asyntasktool.cancel(task);
                        }
                        task = new TaskBackground(ctx, jObj);
                        Asyntasktool.execute(task);
                    } catch (JSONException e) {
                    }

                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headerArray, byte[] errorResponse, Throwable error) {
                Log.v("loadingbugInfo", "Masuk -> checkAccount > onFailure");
                Log.v("loadingbugInfo", "Masuk -> checkAccount > onFailure > error = " + error);
                Log.v("loadingbugInfo", "Masuk -> checkAccount > onFailure > responseBody = " + errorResponse);
                Log.v("loadingbugInfo", "Masuk -> checkAccount > onFailure > headers = " + headerArray);
                Log.v("loadingbugInfo", "Masuk -> checkAccount > onFailure > statusCode = " + statusCode);
                if(statusCode == 0) {
                    Intent broadcastintent = new Intent("com.norrera.appjemaah.downloadservices");
                    broadcastintent.putExtra("type", "nointernet");
                    sendBroadcast(broadcastintent);
                }
            }

            private TaskBackground task;

            class TaskBackground extends AsyncTask<Void, Void, Void> {
                private Context ctx;
                private JSONObject jObj;

                public TaskBackground(Context ctx, JSONObject jObj) {
                    this.ctx = ctx;
                    this.jObj = jObj;
                }

                @Override
                protected Void doInBackground(Void... params) {
                    parseJson(jObj);
                    return null;
                }

                public void parseJson(JSONObject jObj) {
                    Log.v("loadingbugInfo", "parseJson");
                    try {
                        Log.v("loadingbugInfo", "try");
                        String success = jObj.getString("success");
                        // The sense is opposite to checkKematian: here "0" sets the flag and runs
                        // cleardb (for an empty action). Any other value clears "notshow".
                        if (success.equals("0")) {
                            SharedPreferences.Editor editor = MainApplication.pref.edit();
                            editor.putString("notshow", "notshow");
                            editor.apply();
                            Log.v("logUsernameEmpty","EHaji DownloadService success 2");

                            if(action.equals("")) {
                                Log.v("logoutds", "notshow");

                                cleardb(ctx);

                            }
                        } else {
                            SharedPreferences.Editor editor = MainApplication.pref.edit();
                            editor.putString("notshow", "");
                            editor.apply();
                        }

                    } catch (JSONException e) {
                        // Parse failure clears "notshow", the same as a non-"0" result.
                        e.printStackTrace();
                        SharedPreferences.Editor editor = MainApplication.pref.edit();
                        editor.putString("notshow", "");
                        editor.apply();
                        Log.v("loadingbugInfo", "JSONException = " + e);
                    }
                }

                @Override
                protected void onPostExecute(Void result) {
                }
            }

        });
    }

    // Soal Selidik
    private void syncSoalSelidik(final Boolean meOnly) {
        // meOnly must not be null, because it is unboxed in the branches below. true ends by
        // broadcasting "refreshSoalselidik"; false moves on to syncInfoKesihatan(false).
        Log.v("syncSoalSelidik", "syncSoalSelidik");


        // The post runs inside this run(). Because the client blocks, the request and its
        // callbacks finish before run() returns.
        DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
            @Override
            public void run(SQLiteDatabase db) {
                Log.v("loadingbugInfo", "run syncSoalSelidik");

                AJDao ajdao = new AJDao(db, ctx.getApplicationContext());

                RequestParams params = new RequestParams();
                params.put("task", "SYNCSOALSELIDIK");
                // Session values come from preferences and are sent as "" when absent.
                params.put("sessionid", MainApplication.pref.getString("sessionid", ""));
                params.put("loginsession", MainApplication.pref.getString("loginsession", ""));

                SyncHttpClient client = new SyncHttpClient();
                client.setCookieStore(new PersistentCookieStore(ctx));
                client.setTimeout(DEFAULT_TIMEOUT);

                client.post("https://service.example/webservice/ajAdminServices.php", params, new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headerArray, byte[] responseBody) {
                        Log.v("syncSoalSelidik", "onSuccess");
                        // called when response HTTP status is "200 OK"
                        String json = new String(responseBody);
                        Log.v("syncSoalSelidik", "syncSoalSelidik json = " + json);
                        if (json != null) {

                            try {
                                JSONObject jObj = new JSONObject(json);
                                if (task != null) {
                                    Asyntasktool.cancel(task);
                                }
                                task = new TaskBackground(ctx, jObj);
                                Asyntasktool.execute(task);
                            } catch (JSONException e) {
                                // An unparsable body still ends the step the same way as a good
                                // one, so the chain to syncInfoKesihatan is not broken.
                                if (meOnly) {
                                    Intent broadcastintent = new Intent("com.norrera.appjemaah.downloadservices");
                                    broadcastintent.putExtra("type", "refreshSoalselidik");
                                    sendBroadcast(broadcastintent);
                                }
                                else {
                                    syncInfoKesihatan(false);
                                }
                            }

                        } else {
                            if (meOnly) {
                                Intent broadcastintent = new Intent("com.norrera.appjemaah.downloadservices");
                                broadcastintent.putExtra("type", "refreshSoalselidik");
                                sendBroadcast(broadcastintent);
                            }
                            else {
                                syncInfoKesihatan(false);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headerArray, byte[] errorResponse, Throwable error) {
                        Log.v("logUtamaNew", "onFailure. error = " + error);
                        Log.v("logUtamaNew", "onFailure. statusCode = " + statusCode);
                        Log.v("logUtamaNew", "onFailure. headers = " + headerArray);
                        Log.v("logUtamaNew", "onFailure. responseBody = " + errorResponse);

                        // With meOnly true, a failure with a non-zero status sends no broadcast at
                        // all. Only status 0 produces "nointernet".
                        if (!meOnly) {
                            syncInfoKesihatan(false);
                        }

                        if (statusCode == 0) {
                            Intent broadcastintent = new Intent("com.norrera.appjemaah.downloadservices");
                            broadcastintent.putExtra("type", "nointernet");
                            sendBroadcast(broadcastintent);
                        }
                    }

                    private TaskBackground task;

                    // Writes the "results" array to the database, then ends the step with either
                    // the refresh broadcast or the next sync.
                    class TaskBackground extends AsyncTask<Void, Void, Void> {
                        private Context ctx;
                        private JSONObject jObj;

                        public TaskBackground(Context ctx, JSONObject jObj) {
                            this.ctx = ctx;
                            this.jObj = jObj;
                        }

                        @Override
                        protected Void doInBackground(Void... params) {
                            parseJson(jObj);
                            return null;
                        }

                        public void parseJson(JSONObject jObj) {
                            Log.v("timetable", "3-" + jObj.toString());
                            try {

                                // A missing "results" key skips all writes but still ends the step
                                // through the catch below.
                                final JSONArray arr = jObj.getJSONArray("results");

                                DatabaseManager.getInstance().executeQuery(new QueryExecutor() {

                                    @Override
                                    public void run(SQLiteDatabase db) {

                                        try {

                                            AJDao ajdao = new AJDao(db, ctx.getApplicationContext());
                                            JSONObject obj;

                                            for (int i = 0; i < arr.length(); i++) {
                                                obj = arr.getJSONObject(i);
                                                AJSoalSelidik ajsoalselidik = new AJSoalSelidik();
                                                // id and status arrive as strings and are parsed,
                                                // e.g. "42" -> 42. A NumberFormatException is not a
                                                // JSONException, so none of the catches here handle
                                                // it.
                                                ajsoalselidik.setId(Integer.parseInt(obj.getString("id")));
                                                ajsoalselidik.setLink(obj.getString("link"));
                                                ajsoalselidik.setTitle(obj.getString("title"));
                                                ajsoalselidik.setImageurl(obj.getString("imageurl"));
                                                ajsoalselidik.setStatus(Integer.parseInt(obj.getString("status")));
                                                ajsoalselidik.setLastupdate(obj.getString("lastupdate"));
                                                ajsoalselidik.setCreationdate(obj.getString("creationdate"));
                                                ajsoalselidik.setContents(obj.getString("contents"));

                                                // Insert new records, update existing ones
                                                if (ajdao.getSoalSelidikRecordsCount(ajsoalselidik) == 0) {
                                                    Log.v("logUtamaNew", "addSoalSelidik");
                                                    ajdao.addSoalSelidik(ajsoalselidik);
                                                } else {
                                                    Log.v("syncAppJemaah", "updateSoalSelidik");
                                                    ajdao.updateSoalSelidik(ajsoalselidik);
                                                }
                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                });
                                // Reached after executeQuery returns, whether or not every element
                                // was written.
                                if (meOnly) {
                                    Intent broadcastintent = new Intent("com.norrera.appjemaah.downloadservices");
                                    broadcastintent.putExtra("type", "refreshSoalselidik");
                                    sendBroadcast(broadcastintent);
                                }
                                else {
                                    syncInfoKesihatan(false);
                                }
                            } catch (JSONException e) {
                                // A failed parse ends the step exactly as a successful one does.
                                if (meOnly) {
                                    Intent broadcastintent = new Intent("com.norrera.appjemaah.downloadservices");
                                    broadcastintent.putExtra("type", "refreshSoalselidik");
                                    sendBroadcast(broadcastintent);
                                }
                                else {
                                    syncInfoKesihatan(false);
                                }
                                e.printStackTrace();
                            }
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                        }

                    }

                });
            }
        });
    }

    //Visibility Control
    private void syncVisibilityControl(final Boolean meOnly) {
        // meOnly must not be null. true ends with a "refreshvisibilitycontrol" broadcast; false
        // continues with syncHadis(false).
        Log.v("log_1st_loading", "syncVisibilityControl");
        Log.v("loadingbugInfo", "syncVisibilityControl");

        DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
            @Override
            public void run(SQLiteDatabase db) {
                Log.v("loadingbugInfo", "run syncVisibilityControl");

                AJDao ajdao = new AJDao(db, ctx.getApplicationContext());
                // Read fresh on every call, including the paging calls made from parseJson below.
                String lastmodified = ajdao.getVisibilityControlLastModified();

                RequestParams params = new RequestParams();
                params.put("task", "SYNCVISIBILITYCONTROL");
                params.put("sessionid", MainApplication.pref.getString("sessionid", ""));
                params.put("loginsession", MainApplication.pref.getString("loginsession", ""));

                // null: no lastmodified is sent. Empty string: "0" is sent. Anything else is sent
                // as it is.
                if (lastmodified != null) {
                    if (lastmodified.length() > 0) {
                        params.put("lastmodified", lastmodified);
                    } else {
                        params.put("lastmodified", "0");
                    }
                }

                SyncHttpClient client = new SyncHttpClient();
                client.setCookieStore(new PersistentCookieStore(ctx));
                client.setTimeout(DEFAULT_TIMEOUT);

                client.post("https://service.example/webservice/ajAdminServices.php", params, new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headerArray, byte[] responseBody) {
                        Log.v("syncAppJemaah", "onSuccess");
                        // called when response HTTP status is "200 OK"
                        String json = new String(responseBody);
                        Log.v("logUtamaNew", "VisibilityControl json = " + json);
                        // Every branch here ends in either the refresh broadcast or
                        // syncHadis(false), never both.
                        if (json != null) {

                            try {
                                JSONObject jObj = new JSONObject(json);
                                if (task != null) {
                                    Asyntasktool.cancel(task);
                                }
                                task = new TaskBackground(ctx, jObj);
                                Asyntasktool.execute(task);
                            } catch (JSONException e) {
                                if (meOnly) {
                                    Intent broadcastintent = new Intent("com.norrera.appjemaah.downloadservices");
                                    broadcastintent.putExtra("type", "refreshvisibilitycontrol");
                                    sendBroadcast(broadcastintent);
                                }
                                else {
                                    syncHadis(false);
                                }
                            }

                        } else {
                            if (meOnly) {
                                Intent broadcastintent = new Intent("com.norrera.appjemaah.downloadservices");
                                broadcastintent.putExtra("type", "refreshvisibilitycontrol");
                                sendBroadcast(broadcastintent);
                            }
                            else {
                                syncHadis(false);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headerArray, byte[] errorResponse, Throwable error) {
                        Log.v("logUtamaNew", "onFailure. error = " + error);
                        Log.v("logUtamaNew", "onFailure. statusCode = " + statusCode);
                        Log.v("logUtamaNew", "onFailure. headers = " + headerArray);
                        Log.v("logUtamaNew", "onFailure. responseBody = " + errorResponse);
                        // As with syncSoalSelidik, a meOnly failure with a non-zero status is
                        // silent.
                        if (!meOnly) {
                            syncHadis(false);
                        }

                        if (statusCode == 0) {
                            Intent broadcastintent = new Intent("com.norrera.appjemaah.downloadservices");
                            broadcastintent.putExtra("type", "nointernet");
                            sendBroadcast(broadcastintent);
                        }
                    }

                    private TaskBackground task;

                    class TaskBackground extends AsyncTask<Void, Void, Void> {
                        private Context ctx;
                        private JSONObject jObj;

                        public TaskBackground(Context ctx, JSONObject jObj) {
                            this.ctx = ctx;
                            this.jObj = jObj;
                        }

                        @Override
                        protected Void doInBackground(Void... params) {
                            parseJson(jObj);
                            return null;
                        }

                        public void parseJson(JSONObject jObj) {
                            Log.v("timetable", "3-" + jObj.toString());
                            try {
                                // A "total" of "0" skips the writes but still reads "hasNext". A
                                // missing "total" goes to the catch and ends the step.
                                if (!jObj.getString("total").equals("0")) {

                                    final JSONArray arr = jObj.getJSONArray("results");

                                    DatabaseManager.getInstance().executeQuery(new QueryExecutor() {

                                        @Override
                                        public void run(SQLiteDatabase db) {

                                            try {

                                                AJDao ajdao = new AJDao(db, ctx.getApplicationContext());
                                                JSONObject obj;
                                                AJVisibilityControl record;

                                                for (int i = 0; i < arr.length(); i++) {
                                                    obj = arr.getJSONObject(i);
                                                    record = new AJVisibilityControl();
                                                    // All fields are trimmed before storing. id stays a
                                                    // string and is the key used for the upsert below.
                                                    record.setId(obj.getString("id").trim());
                                                    record.setFeatures(obj.getString("features").trim());
                                                    record.setCategory(obj.getString("category").trim());
                                                    record.setStatus(obj.getString("status").trim());
                                                    record.setLastupdate(obj.getString("lastupdate").trim());
                                                    record.setCreationdate(obj.getString("creationdate").trim());
                                                    Log.v("syncAppJemaah","id = " + obj.getString("id").trim());
                                                    Log.v("syncAppJemaah","features = " + obj.getString("features").trim());
                                                    Log.v("syncAppJemaah","category = " + obj.getString("category").trim());
                                                    Log.v("syncAppJemaah","status = " + obj.getString("status").trim());
                                                    Log.v("syncAppJemaah","lastupdate = " + obj.getString("lastupdate").trim());
                                                    Log.v("syncAppJemaah","creationdate = " + obj.getString("creationdate").trim());
                                                    // Insert when no row has this id, update otherwise.
                                                    if(ajdao.getVisibilityControlRecordsCount(record.getId()) == 0) { // Insert new records, update existing ones
                                                        Log.v("logUtamaNew", "addVisibilityControl");
                                                        ajdao.addVisibilityControl(record);
                                                    }else{
                                                        Log.v("syncAppJemaah", "updateVisibilityControl");
                                                        ajdao.updateVisibilityControl(record);
                                                    }
                                                }

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    });

                                }

                                // The next page comes from a fresh syncVisibilityControl call. No
                                // page number or offset is sent, so progress depends on the
                                // lastmodified value read from the database changing between
                                // calls. Only the last page broadcasts or starts syncHadis.
                                if (jObj.getString("hasNext").equals("yes")) {
                                    syncVisibilityControl(meOnly);
                                } else {
                                    if (meOnly) {
                                        Intent broadcastintent = new Intent("com.norrera.appjemaah.downloadservices");
                                        broadcastintent.putExtra("type", "refreshvisibilitycontrol");
                                        sendBroadcast(broadcastintent);
                                    }
                                    else {
                                        syncHadis(false);
                                    }
                                }
                            } catch (JSONException e) {
                                // A missing "hasNext" or "results" ends the step here, just as a
                                // final page would.
                                if (meOnly) {
                                    Intent broadcastintent = new Intent("com.norrera.appjemaah.downloadservices");
                                    broadcastintent.putExtra("type", "refreshvisibilitycontrol");
                                    sendBroadcast(broadcastintent);
                                }
                                else {
                                    syncHadis(false);
                                }
                                e.printStackTrace();
                            }
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                        }

                    }

                });
            }
        });
    }

/*
 * Downloads rows from the web service into the local database, one step after another. The chain
 * is checklist, then talian penting, then syncPlanKhemah, each step called with meOnly false.
 * Listeners get progress through the "com.norrera.appjemaah.downloadservices" broadcast, told
 * apart by its "type" extra: "refreshchecklist", "refreshtalianpenting" or "nointernet".
 */
    /**
     * Pulls changed talian penting rows from the server, one page per request. With meOnly true it
     * ends by broadcasting "refreshtalianpenting". With meOnly false it hands on to
     * syncPlanKhemah(false) instead.
     */
    private void syncTalianPenting(final Boolean meOnly){
        Log.v("log_1st_loading","syncTalianPenting");
        Log.v("loadingbugInfo","syncTalianPenting");

        DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
            @Override
            public void run(SQLiteDatabase db) {

                String lastmodified = "";
                final AJDao ajdao = new AJDao(db, ctx.getApplicationContext());

                // The value read here is the only thing that moves paging forward. No page number
                // or offset is ever sent.
                lastmodified = ajdao.getTalianPentingLastModified();

                RequestParams params = new RequestParams();
                params.put("task", "SYNCTALIANPENTING");
                params.put("sessionid", MainApplication.pref.getString("sessionid", ""));
                params.put("loginsession", MainApplication.pref.getString("loginsession", ""));

                // A null last-modified sends no "lastmodified" parameter at all. An empty one
                // sends "0".
                if(lastmodified!=null) {
                    if (lastmodified.length() > 0) {
                        params.put("lastmodified", lastmodified);
                    } else {
                        params.put("lastmodified", "0");
                    }
                }

                // SyncHttpClient blocks until the request ends and runs the handler callbacks on
                // this same thread, so the code after post() runs only once a callback has
                // returned.
                SyncHttpClient client = new SyncHttpClient();
                // Cookies from earlier runs go out with this request, and new ones are saved for
                // later runs.
                client.setCookieStore(new PersistentCookieStore(ctx));
                // 20 seconds.
                client.setTimeout(DEFAULT_TIMEOUT);

                client.post("https://sync-server.example/webservice/ajAdminServices.php", params, new AsyncHttpResponseHandler() {

                    private TaskBackground taskBackground;

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        Log.v("syncAppJemaah", "onSuccess");
                        String json = new String(responseBody);

                        Log.v("logUtamaNew","TalianPenting json = "+json);

                        if(json!=null){
                            try {
                                JSONObject jObj = new JSONObject(json);

                                // A fresh handler is created for each post, so this only cancels a
                                // task started by this same handler.
                                if (taskBackground != null)
                                    Asyntasktool.cancel(taskBackground);

                                taskBackground = new TaskBackground(ctx, jObj);
                                Asyntasktool.execute(taskBackground);

                            } catch (JSONException e){
                                // A body that is not a JSON object ends this step exactly as a
                                // last page would: a refresh broadcast, or the next step in the
                                // chain.
                                if(meOnly){
                                    Intent localIntent = new Intent("com.norrera.appjemaah.downloadservices");
                                    localIntent.putExtra("type","refreshtalianpenting");
                                    sendBroadcast(localIntent);
                                }else {
                                    Boolean me = false;
                                    syncPlanKhemah(me);
                                }
                            }
                        }else {
                            if(meOnly){
                                Intent localIntent = new Intent("com.norrera.appjemaah.downloadservices");
                                localIntent.putExtra("type","refreshtalianpenting");
                                sendBroadcast(localIntent);
                            }else {
                                Boolean me = false;
                                syncPlanKhemah(me);
                            }
                        }
                    }
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        Log.v("logUtamaNew","onFailure. error = "+error);
                        Log.v("logUtamaNew","onFailure. statusCode = "+statusCode);
                        Log.v("logUtamaNew","onFailure. headers = "+headers);
                        Log.v("logUtamaNew","onFailure. responseBody = "+responseBody);

                        // In a full chain, a failed request still moves on to the next step. Only
                        // the meOnly call stops here, and it sends no refresh broadcast.
                        if(!meOnly){
                            Boolean me = false;
                            syncPlanKhemah(me);
                        }

                        // status code 0 means no response was received
                        if(statusCode==0){
                            Intent localIntent = new Intent("com.norrera.appjemaah.downloadservices");
                            localIntent.putExtra("type","nointernet");
                            sendBroadcast(localIntent);
                        }
                    }
                    // Parses one response page off the caller's thread. It then either asks for
                    // the next page or ends the step.
                    class TaskBackground extends AsyncTask<Void, Void, Void> {

                        private Context ctx;
                        private JSONObject jObj;

                        public TaskBackground(Context ctx, JSONObject jObj) {
                            this.ctx = ctx;
                            this.jObj = jObj;
                        }

                        @Override
                        protected Void doInBackground(Void... voids) {
                            parseJson(jObj);
                            return null;
                        }

                        /**
                         * Expects "total", "results" and "hasNext" as keys. If "total" or
                         * "hasNext" is missing, the outer catch ends the step. A "total" of "0"
                         * skips the database write but still reads "hasNext".
                         */
                        public void parseJson(JSONObject jObj) {
                            Log.v("timetable", "3-" + jObj.toString());

                            try {
                                final String total = jObj.getString("total");

                                if (!total.equals("0")) {
                                    final JSONArray results = jObj.getJSONArray("results");

                                    DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
                                        @Override
                                        public void run(SQLiteDatabase db) {

                                            // A malformed entry only logs here. Entries before it
                                            // stay written, and the hasNext handling below still
                                            // runs.
                                            try {

                                                AJDao ajdao = new AJDao(db, ctx.getApplicationContext());

                                                for (int i = 0; i < results.length(); i++) {

                                                    JSONObject jObjResults = results.getJSONObject(i);

                                                    AJTalianPenting talianpenting = new AJTalianPenting();

                                                    talianpenting.setId(jObjResults.getString("id").trim());
                                                    talianpenting.setName(jObjResults.getString("name").trim());
                                                    talianpenting.setNumber(jObjResults.getString("number").trim());
                                                    talianpenting.setCode(jObjResults.getString("code").trim());
                                                    talianpenting.setStatus(jObjResults.getString("status").trim());
                                                    talianpenting.setLastupdate(jObjResults.getString("lastupdate").trim());
                                                    talianpenting.setCreationdate(jObjResults.getString("creationdate").trim());
                                                    talianpenting.setLocation(jObjResults.getString("lokasi").trim());

                                                    Log.v("logUtamaNew","id = "+jObjResults.getString("id").trim());
                                                    Log.v("logUtamaNew","name = "+jObjResults.getString("name").trim());
                                                    Log.v("logUtamaNew","number = "+jObjResults.getString("number").trim());
                                                    Log.v("logUtamaNew","code = "+jObjResults.getString("code").trim());
                                                    Log.v("logUtamaNew","status = "+jObjResults.getString("status").trim());
                                                    Log.v("logUtamaNew","lastupdate = "+jObjResults.getString("lastupdate").trim());
                                                    Log.v("logUtamaNew","creationdate = "+jObjResults.getString("creationdate").trim());

                                                    // The server id is the key: a new id is inserted and
                                                    // a known one is updated in place.
                                                    int recordcount = ajdao.getTalianPentingRecordsCount(talianpenting.getId());

                                                    if (recordcount == 0) {
                                                        Log.v("logUtamaNew","addTalianPenting");
                                                        ajdao.addTalianPenting(talianpenting);
                                                    } else {
                                                        Log.v("logUtamaNew","updateTalianPenting");
                                                        ajdao.updateTalianPenting(talianpenting);
                                                    }
                                                    ajdao.deleteTalianPenting();
                                                }

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }

                                // Any value other than "yes" is treated as the last page.
                                String hasNext = jObj.getString("hasNext");

                                if (hasNext.equals("yes")) {
                                    // Repeats the whole request, which re-reads the last-modified
                                    // value from the DAO for the next page.
                                    syncTalianPenting(meOnly);
                                } else {
                                    if(meOnly){
                                        Intent localIntent = new Intent("com.norrera.appjemaah.downloadservices");
                                        localIntent.putExtra("type","refreshtalianpenting");
                                        sendBroadcast(localIntent);
                                    }else {
                                        Boolean me = false;
                                        syncPlanKhemah(me);
                                    }
                                }

                            } catch (JSONException e) {
                                // Any JSON error in the page ends the step the same way as a
                                // normal last page.
                                if(meOnly){
                                    Intent localIntent = new Intent("com.norrera.appjemaah.downloadservices");
                                    localIntent.putExtra("type","refreshtalianpenting");
                                    sendBroadcast(localIntent);
                                }else {
                                    Boolean me = false;
                                    syncPlanKhemah(me);
                                }
                                e.printStackTrace();
                            }
                        }
                        @Override
                        protected void onPostExecute(Void result) {
                        }
                    }
                });
            }
        });
    }

    /**
     * Pulls changed checklist rows from the server, one page per request. With meOnly true it ends
     * by broadcasting "refreshchecklist". With meOnly false it hands on to
     * syncTalianPenting(false), which starts the rest of the chain.
     */
    private void syncChecklist(final Boolean meOnly){
        Log.v("log_1st_loading","syncChecklist");
        Log.v("loadingbugInfo","syncChecklist");

        // Declared outside the query callback so the callback can fill it and the post below can
        // send it.
        final RequestParams params = new RequestParams();

        DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
            @Override
            public void run(SQLiteDatabase db) {

                String lastmodified = "";
                final AJDao ajdao = new AJDao(db, ctx.getApplicationContext());

                lastmodified = ajdao.getChecklistLastModified();

                params.put("task", "SYNCCHECKLIST");
                params.put("sessionid", MainApplication.pref.getString("sessionid", ""));
                params.put("loginsession", MainApplication.pref.getString("loginsession", ""));

                // A null last-modified sends no "lastmodified" parameter at all. An empty one
                // sends "0".
                if(lastmodified!=null) {
                    if (lastmodified.length() > 0) {
                        params.put("lastmodified", lastmodified);
                    } else {
                        params.put("lastmodified", "0");
                    }
                }

            }
        });

        SyncHttpClient client = new SyncHttpClient();
        client.setCookieStore(new PersistentCookieStore(ctx));
        client.setTimeout(DEFAULT_TIMEOUT);

        // As in syncTalianPenting, the callbacks run on this thread before post() returns.
        client.post("https://sync-server.example/webservice/ajAdminServices.php",params, new AsyncHttpResponseHandler() {

            private TaskBackground taskBackground;

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                Log.v("syncAppJemaah", "onSuccess");
                String json = new String(responseBody);

                Log.v("Checklist","Checklist json = "+json);

                if(json!=null){
                    try {
                        JSONObject jObj = new JSONObject(json);
                        if (taskBackground != null)
                            Asyntasktool.cancel(taskBackground);

                        taskBackground = new TaskBackground(ctx, jObj);
                        Asyntasktool.execute(taskBackground);

                    } catch (JSONException e){
                        // A body that is not a JSON object ends this step exactly as a last page
                        // would.
                        if(meOnly){
                            Intent localIntent = new Intent("com.norrera.appjemaah.downloadservices");
                            localIntent.putExtra("type","refreshchecklist");
                            sendBroadcast(localIntent);
                        }else {
                            Boolean me = false;
                            syncTalianPenting(me);
                        }
                    }
                }else {
                    if(meOnly){
                        Intent localIntent = new Intent("com.norrera.appjemaah.downloadservices");
                        localIntent.putExtra("type","refreshchecklist");
                        sendBroadcast(localIntent);
                    }else {
                        Boolean me = false;
                        syncTalianPenting(me);
                    }
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                Log.v("logUtamaNew","onFailure. error = "+error);
                Log.v("logUtamaNew","onFailure. statusCode = "+statusCode);
                Log.v("logUtamaNew","onFailure. headers = "+headers);
                Log.v("logUtamaNew","onFailure. responseBody = "+responseBody);

                // In a full chain, a failed checklist request still moves on to talian penting. A
                // meOnly call sends no refresh broadcast on failure.
                if(!meOnly){
                    Boolean me = false;
                    syncTalianPenting(me);
                }

                // status code 0 means no response was received
                if(statusCode==0){
                    Intent localIntent = new Intent("com.norrera.appjemaah.downloadservices");
                    localIntent.putExtra("type","nointernet");
                    sendBroadcast(localIntent);
                }
            }
            class TaskBackground extends AsyncTask<Void, Void, Void> {

                private Context ctx;
                private JSONObject jObj;

                public TaskBackground(Context ctx, JSONObject jObj) {
                    this.ctx = ctx;
                    this.jObj = jObj;
                }

                @Override
                protected Void doInBackground(Void... voids) {
                    parseJson(jObj);
                    return null;
                }

                /**
                 * Same page protocol as talian penting: "total", "results" and "hasNext". Rows are
                 * upserted by id, and no delete is done afterwards.
                 */
                public void parseJson(JSONObject jObj) {
                    Log.v("timetable", "3-" + jObj.toString());

                    try {
                        final String total = jObj.getString("total");

                        if (!total.equals("0")) {
                            final JSONArray results = jObj.getJSONArray("results");

                            DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
                                @Override
                                public void run(SQLiteDatabase db) {

                                    try {
                                        AJDao ajdao = new AJDao(db, ctx.getApplicationContext());

                                        for (int i = 0; i < results.length(); i++) {

                                            JSONObject jObjResults = results.getJSONObject(i);

                                            AJChecklist ajchecklist = new AJChecklist();

                                            ajchecklist.setId(jObjResults.getString("id").trim());
                                            ajchecklist.setChecklist(jObjResults.getString("checklist").trim());
                                            ajchecklist.setCategory(jObjResults.getString("category").trim());
                                            // getInt accepts either a JSON number or a numeric
                                            // string.
                                            ajchecklist.setSequence(jObjResults.getInt("sequence"));
                                            ajchecklist.setStatus(jObjResults.getString("status").trim());
                                            ajchecklist.setLastupdate(jObjResults.getString("lastupdate").trim());
                                            ajchecklist.setCreationdate(jObjResults.getString("creationdate").trim());
                                            ajchecklist.setLocation(jObjResults.getString("location").trim());
                                            ajchecklist.setStatusb(jObjResults.getString("statusb").trim());
                                            // parseInt throws NumberFormatException on a
                                            // non-numeric "sequencecat". That is not a
                                            // JSONException, so neither catch in this method
                                            // handles it.
                                            ajchecklist.setSequesncecat(Integer.parseInt(jObjResults.getString("sequencecat")));

                                            Log.v("syncAppJemaah","id = "+jObjResults.getString("id").trim());
                                            Log.v("syncAppJemaah","checklist = "+jObjResults.getString("checklist").trim());
                                            Log.v("syncAppJemaah","category = "+jObjResults.getString("category").trim());
                                            // Reads "sequence" again as a string only for logging.
                                            // A numeric JSON value comes back as its text form.
                                            Log.v("syncAppJemaah","sequence = "+jObjResults.getString("sequence").trim());
                                            Log.v("syncAppJemaah","status = "+jObjResults.getString("status").trim());
                                            Log.v("syncAppJemaah","lastupdate = "+jObjResults.getString("lastupdate").trim());
                                            Log.v("syncAppJemaah","creationdate = "+jObjResults.getString("creationdate").trim());

                                            // The server id is the key: a new id is inserted and a
                                            // known one is updated in place.
                                            int recordcount = ajdao.getChecklistRecordsCount(ajchecklist.getId());

                                            if (recordcount == 0) {
                                                Log.v("syncAppJemaah","addChecklist");
                                                ajdao.addChecklist(ajchecklist);
                                            } else {
                                                Log.v("syncAppJemaah","updateChecklist");
                                                ajdao.updateChecklist(ajchecklist);
                                            }
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }

                        // Any value other than "yes" is treated as the last page.
                        String hasNext = jObj.getString("hasNext");

                        if (hasNext.equals("yes")) {
                            // Repeats the whole request, which re-reads the checklist
                            // last-modified value from the DAO for the next page.
                            syncChecklist(meOnly);
                        } else {
                            if(meOnly){
                                Intent localIntent = new Intent("com.norrera.appjemaah.downloadservices");
                                localIntent.putExtra("type","refreshchecklist");
                                sendBroadcast(localIntent);
                            }else {
                                Boolean me = false;
                                syncTalianPenting(me);
                            }
                        }

                    } catch (JSONException e) {
                        // Any JSON error in the page ends the step the same way as a normal last
                        // page.
                        if(meOnly){
                            Intent localIntent = new Intent("com.norrera.appjemaah.downloadservices");
                            localIntent.putExtra("type","refreshchecklist");
                            sendBroadcast(localIntent);
                        }else {
                            Boolean me = false;
                            syncTalianPenting(me);
                        }
                        e.printStackTrace();
                    }
                }
                @Override
                protected void onPostExecute(Void result) {
                }
            }
        });
    }

/*
 * Downloads content lists from the sync web service and stores them through AJDao. Each sync
 * method posts one request per page. With meOnly false, a finished step starts the next one:
 * hadis, then asmaul husna, then checklist; info kesihatan leads on to pengurusan haji. With
 * meOnly true, the step ends with a refresh broadcast instead.
 */
	/**
	 * meOnly true ends the step with a "refreshasmaulhusna" broadcast. False hands over to
	 * syncChecklist(false) on every exit path, including parse errors.
	 */
	private void syncAsmaulHusna(final Boolean meOnly){
		Log.v("log_1st_loading","syncAsmaulHusna");
		Log.v("loadingbugInfo","syncAsmaulHusna");
		DatabaseManager.getInstance().executeQuery(new QueryExecutor() {	
			@Override
			public void run(SQLiteDatabase db) {
				AJDao ajdao = new AJDao(db, ctx.getApplicationContext());
				// Read again for every page request, so each page asks from the last modified
				// value stored so far.
				String lastMod = ajdao.getAsmaulHusnaLastModified();

				RequestParams params = new RequestParams();
				params.put("task", "SYNCASMAULHUSNA");
				params.put("sessionid", MainApplication.pref.getString("sessionid", ""));
				params.put("loginsession",MainApplication.pref.getString("loginsession", ""));
				// A null value sends no lastmodified parameter at all, while an empty one sends
				// "0".
				if(lastMod!=null){
					if(lastMod.length()>0)
						params.put("lastmodified", lastMod);										
					else				
						params.put("lastmodified", "0");
				}						

				// SyncHttpClient runs the request on the calling thread and calls the handler
				// before post returns. That thread is the one inside DatabaseManager.executeQuery.
				SyncHttpClient client2 = new SyncHttpClient();
				client2.setCookieStore(new PersistentCookieStore(ctx));
				client2.setTimeout(DEFAULT_TIMEOUT);

				client2.post("https://sync.example/webservice/ajAdminServices.php", params,new AsyncHttpResponseHandler() {

					// Each request gets its own handler instance, so this only cancels a task
					// started by the same handler.
					private TaskBackground taskBackground;

					@Override
					public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
						Log.v("syncAppJemaah", "onSuccess");
						String json = new String(responseBody);
						JSONObject jObject = null;
						Log.v("logUtamaNew", "AsmaulHusna json = " + json);

						if (json != null) {

							try {
								jObject = new JSONObject(json);
								if(taskBackground!=null)
										Asyntasktool.cancel(taskBackground);
									Asyntasktool.execute(taskBackground = new TaskBackground(ctx,jObject));
								
							} catch (JSONException e) {
								if(meOnly){
									Intent i = new Intent("com.norrera.appjemaah.downloadservices");
									i.putExtra("type", "refreshasmaulhusna");
									sendBroadcast(i);	
								}
								else{
									//go to next synchronisation activity
									syncChecklist(false); //sync checklist benda
								}
							}

						} else {
							if(meOnly){
								Intent i = new Intent("com.norrera.appjemaah.downloadservices");
								i.putExtra("type", "refreshasmaulhusna");
								sendBroadcast(i);	
							}
							else{
								//go to next synchronisation activity
								syncChecklist(false); //sync checklist benda
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,byte[] responseBody,Throwable error) {
						Log.v("logUtamaNew", "onFailure. error = "+error);
						Log.v("logUtamaNew", "onFailure. statusCode = "+statusCode);
						Log.v("logUtamaNew", "onFailure. headers = "+headers);
						Log.v("logUtamaNew", "onFailure. responseBody = "+responseBody);
						// Failure still moves the chain on when meOnly is false, so one failed
						// list does not stop the later steps.
						if(!meOnly){
							//go to next synchronisation activity
							syncChecklist(false); //sync checklist benda
						}
						// Status 0 means no HTTP response was received. This broadcast is sent in
						// addition to the chain step above.
						if (statusCode == 0) {
							Intent i = new Intent(
									"com.norrera.appjemaah.downloadservices");
							i.putExtra("type", "nointernet");
							sendBroadcast(i);
						}
					}

					// Parses one page off the request thread and writes its rows through
					// DatabaseManager.
					class TaskBackground extends AsyncTask<Void, Void, Void> {
						private Context ctx;
						private JSONObject jObj;

						public TaskBackground(Context ctx2, JSONObject jObject) {
							ctx = ctx2;
							jObj = jObject;
						}

						@Override
						protected void onPostExecute(Void result) {

						}

						@Override
						protected Void doInBackground(Void... params) {
							parseJson(jObj);
							return null;
						}

						public void parseJson(JSONObject jObject) {
							Log.v("timetable", "3-" + jObject.toString());
							try {
								// A total of "0" skips all writes, but hasNext below is still
								// checked. A missing "total" or "hasNext" key throws and is
								// handled like the end of the step.
								if (!jObject.getString("total").equals("0")) {
									final JSONArray data = jObject
											.getJSONArray("results");

									DatabaseManager.getInstance().executeQuery(new QueryExecutor() {

										@Override
										public void run(SQLiteDatabase db) {
											AJDao ajd = new AJDao(db,
													ctx.getApplicationContext());
											// A JSONException for one record skips only that
											// record; the rest of the page is still written.
											for (int i = 0; i < data.length(); i++) {

												try {

													JSONObject object = data
															.getJSONObject(i);

													AJAsmaulHusna asmaulHusna = new AJAsmaulHusna();
													asmaulHusna.setId(object.getString("id").trim());
													asmaulHusna.setMalay(object.getString("malay").trim());
													asmaulHusna.setArabic(object.getString("arabic").trim());
													asmaulHusna.setMeaning(object.getString("meaning").trim());
													asmaulHusna.setStatus(object.getString("status").trim());
													asmaulHusna.setLastupdate(object.getString("lastupdate").trim());
													asmaulHusna.setCreationdate(object.getString("creationdate").trim());
													asmaulHusna.setSequence(object.getInt("sequence"));

													Log.v("syncAppJemaah", "id = "+object.getString("id").trim());
													Log.v("syncAppJemaah", "malay = "+object.getString("malay").trim());
													Log.v("syncAppJemaah", "arabic = "+object.getString("arabic").trim());
													Log.v("syncAppJemaah", "meaning = "+object.getString("meaning").trim());
													Log.v("syncAppJemaah", "status = "+object.getString("status").trim());
													Log.v("syncAppJemaah", "lastupdate = "+object.getString("lastupdate").trim());
													Log.v("syncAppJemaah", "creationdate = "+object.getString("creationdate").trim());
													// Upsert by id: no existing row inserts, otherwise
													// the row is updated.
													int cnt = ajd.getAsmaulHusnaRecordsCount(asmaulHusna.getId());
													if (cnt == 0) {
														Log.v("logUtamaNew", "addAsmaulHusna");
														ajd.addAsmaulHusna(asmaulHusna);
													} else {
														Log.v("logUtamaNew", "updateAsmaulHusna");
														ajd.updateAsmaulHusna(asmaulHusna);														
													}

												} catch (JSONException e) {
													e.printStackTrace();
												}

											}

										}

									});
								}
								// "yes" starts another request with the same meOnly flag. Any
								// other value ends this step.
								if (jObject.getString("hasNext").equals("yes")) {
									syncAsmaulHusna(meOnly);
								} else {

									if (meOnly) {
										Intent i = new Intent(
												"com.norrera.appjemaah.downloadservices");
										i.putExtra("type", "refreshasmaulhusna");
										sendBroadcast(i);
									}
									else{
										//go to next synchronisation activity
										syncChecklist(false); //sync checklist benda
									}
								}

								// Queued on every parsed page, after the next request or the next
								// step has already been started.
								DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
									@Override
									public void run(SQLiteDatabase db) {
										AJDao ajd = new AJDao(db,
												ctx.getApplicationContext());
										ajd.deleteAsmaulHusna();
									}

								});

							} catch (JSONException e) {
								if (meOnly) {
									Intent i = new Intent(
											"com.norrera.appjemaah.downloadservices");
									i.putExtra("type", "refreshasmaulhusna");
									sendBroadcast(i);
								}
								else{
									//go to next synchronisation activity
									syncChecklist(false); //sync checklist benda
								}
								e.printStackTrace();
							}

						}
					}

				});		

			}

		});	
	}
	
	/**
	 * First step of the full chain. meOnly true ends with a "refreshhadis" broadcast. False
	 * continues with syncAsmaulHusna(false) on every exit path.
	 */
	private void syncHadis(final Boolean meOnly){
		Log.v("log_1st_loading","syncHadis");
		Log.v("loadingbugInfo","syncHadis");
		DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
			
			@Override
			public void run(SQLiteDatabase db) {
				AJDao ajdao = new AJDao(db, ctx.getApplicationContext());
				// Read again for every page request, so each page asks from the last modified
				// value stored so far.
				String lastMod = ajdao.getHadisLastModified(); //get last modified		
				RequestParams params = new RequestParams();
				params.put("task", "SYNCHADIS");
				params.put("sessionid", MainApplication.pref.getString("sessionid", ""));
				params.put("loginsession",MainApplication.pref.getString("loginsession", ""));
				// A null value sends no lastmodified parameter at all, while an empty one sends
				// "0".
				if(lastMod!=null){
					if(lastMod.length()>0)
						params.put("lastmodified", lastMod);										
					else				
						params.put("lastmodified", "0");
				}						

				// SyncHttpClient runs the request on the calling thread and calls the handler
				// before post returns.
				SyncHttpClient client2 = new SyncHttpClient();
				client2.setCookieStore(new PersistentCookieStore(ctx));
				client2.setTimeout(DEFAULT_TIMEOUT);

				client2.post("https://sync.example/webservice/ajAdminServices.php", params,new AsyncHttpResponseHandler() {

					private TaskBackground taskBackground;

					@Override
					public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
						Log.v("syncAppJemaah", "onSuccess");
						String json = new String(responseBody);
						JSONObject jObject = null;

						Log.v("logUtamaNew", "Hadis json = " + json);

						if (json != null) {

							try {
								jObject = new JSONObject(json);
								if(taskBackground!=null)
										Asyntasktool.cancel(taskBackground);
									Asyntasktool.execute(taskBackground = new TaskBackground(ctx,jObject));
							} catch (JSONException e) {
								//parse error, go to sync asmaulHusna 
								if(meOnly){
									Intent i = new Intent("com.norrera.appjemaah.downloadservices");
									i.putExtra("type", "refreshhadis");
									sendBroadcast(i);	
								}
								else{
									//sync asmaulhusna terus
									syncAsmaulHusna(false);
								}
							}

						} else { //sync asmaulHusna
							//Go to next synchronisation function
							if(meOnly){
								Intent i = new Intent("com.norrera.appjemaah.downloadservices");
								i.putExtra("type", "refreshhadis");
								sendBroadcast(i);	
							}
							else{
								//sync asmaulhusna terus
								syncAsmaulHusna(false);
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,byte[] responseBody,Throwable error) {
						Log.v("logUtamaNew", "onFailure. error = "+error);
						Log.v("logUtamaNew", "onFailure. statusCode = "+statusCode);
						Log.v("logUtamaNew", "onFailure. headers = "+headers);
						Log.v("logUtamaNew", "onFailure. responseBody = "+responseBody);
						// Failure still moves on to asmaul husna when meOnly is false.
						if(!meOnly){
							//go to next synchronisation activity
							syncAsmaulHusna(false);
						}
						// Status 0 means no HTTP response was received. The no internet broadcast
						// is sent in addition to the chain step.
						if (statusCode == 0) {
							Intent i = new Intent(
									"com.norrera.appjemaah.downloadservices");
							i.putExtra("type", "nointernet");
							sendBroadcast(i);
						}
					}

					class TaskBackground extends AsyncTask<Void, Void, Void> {
						private Context ctx;
						private JSONObject jObj;

						public TaskBackground(Context ctx2, JSONObject jObject) {
							ctx = ctx2;
							jObj = jObject;
						}

						@Override
						protected void onPostExecute(Void result) {

						}

						@Override
						protected Void doInBackground(Void... params) {
							parseJson(jObj);
							return null;
						}

						public void parseJson(JSONObject jObject) {
							Log.v("timetable", "3-" + jObject.toString());
							try {
								if (!jObject.getString("total").equals("0")) {
									final JSONArray data = jObject.getJSONArray("results");
									DatabaseManager.getInstance().executeQuery(new QueryExecutor() {

										@Override
										public void run(SQLiteDatabase db) {
											AJDao ajd = new AJDao(db,
													ctx.getApplicationContext());
											// A JSONException for one record skips only that
											// record.
											for (int i = 0; i < data.length(); i++) {

												try {

													JSONObject object = data
															.getJSONObject(i);

													AJHadis hadis = new AJHadis();
													hadis.setId(object.getString("id").trim());
													hadis.setTitle(object.getString("title").trim());
													hadis.setContent(object.getString("content").trim());
													hadis.setReference(object.getString("reference").trim());
													hadis.setStatus(object.getString("status").trim());
													hadis.setLastupdate(object.getString("lastupdate").trim());
													hadis.setCreationdate(object.getString("creationdate").trim());

													Log.v("syncAppJemaah", "id = "+object.getString("id").trim());
													Log.v("syncAppJemaah", "title = "+object.getString("title").trim());
													Log.v("syncAppJemaah", "content = "+object.getString("content").trim());
													Log.v("syncAppJemaah", "reference = "+object.getString("reference").trim());
													Log.v("syncAppJemaah", "status = "+object.getString("status").trim());
													Log.v("syncAppJemaah", "lastupdate = "+object.getString("lastupdate").trim());
													Log.v("syncAppJemaah", "creationdate = "+object.getString("creationdate").trim());
													// Upsert by id: insert when no row has this id,
													// otherwise update.
													int cnt = ajd.getHadisRecordsCount(hadis.getId());
													if (cnt == 0) {
														Log.v("logUtamaNew", "addHadis");
														ajd.addHadis(hadis);
													} else {
														Log.v("syncAppJemaah", "updateHadis");
														ajd.updateHadis(hadis);													
													}

												} catch (JSONException e) {
													e.printStackTrace();
												}

											}

										}

									});
								}
								// "yes" requests the next page with the same meOnly flag.
								if (jObject.getString("hasNext").equals("yes")) {
									syncHadis(meOnly);
								} else {
									if(meOnly){
										Intent i = new Intent("com.norrera.appjemaah.downloadservices");
										i.putExtra("type", "refreshhadis");
										sendBroadcast(i);
									}
									else{
										//go to next synchronisation activity
										syncAsmaulHusna(false);
									}
								}

								// Queued on every parsed page, after the next request or step has
								// been started.
								DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
									@Override
									public void run(SQLiteDatabase db) {
										AJDao ajd = new AJDao(db,
												ctx.getApplicationContext());
										ajd.deleteHadis();
									}

								});

							} catch (JSONException e) {
								if(meOnly){
									Intent i = new Intent("com.norrera.appjemaah.downloadservices");
									i.putExtra("type", "refreshhadis");
									sendBroadcast(i);
								}
								else{
									//go to next synchronisation activity
									syncAsmaulHusna(false);
								}
								e.printStackTrace();
							}

						}
					}

				});				
			}

		});
				
	}
	
	/**
	 * meOnly true ends with a "refreshberita" broadcast. False continues with
	 * syncPengurusanHaji(false) after success or a parse error.
	 */
	private void syncInfoKesihatan(final Boolean meOnly){
		DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
			
			@Override
			public void run(SQLiteDatabase db) {
				AJDao ajdao = new AJDao(db, ctx.getApplicationContext());
				String lastmodified = ajdao.getInfoKesihatanLastModified(); //get last modified
										
				RequestParams params = new RequestParams();
				if (lastmodified != null) params.put("lastmodified", lastmodified.length() > 0 ? lastmodified : "0");
				params.put("task", "SYNCINFOKESIHATAN");
										
				//put sessionid and loginsession
				params.put("sessionid", MainApplication.pref.getString("sessionid", ""));
				params.put("loginsession",MainApplication.pref.getString("loginsession", ""));

				SyncHttpClient client2 = new SyncHttpClient();
				client2.setCookieStore(new PersistentCookieStore(ctx));
				client2.setTimeout(DEFAULT_TIMEOUT);

				client2.post("https://sync.example/webservice/ajAdminServices.php", params,new AsyncHttpResponseHandler() {

							private TaskBackground taskBackground;

							// Runs after every request, on success or failure. With meOnly true,
							// "doneSyncInfo" is broadcast once per page, next to any
							// "refreshberita" broadcast.
							@Override
							public void onFinish() {
								super.onFinish();
								if(meOnly){
									Intent i = new Intent("com.norrera.appjemaah.downloadservices");
									i.putExtra("type", "doneSyncInfo");
									sendBroadcast(i);
								}
							}

							@Override
							public void onSuccess(int statusCode,Header[] headers,byte[] responseBody) {
								String json = new String(responseBody);
								JSONObject jObject = null;

								Log.v("syncInfoKesihatan","syncInfoKesihatan json = " + json);

								if (json != null) {

									try {
										jObject = new JSONObject(json);
										if(taskBackground!=null)
												Asyntasktool.cancel(taskBackground);
											Asyntasktool.execute(taskBackground = new TaskBackground(ctx,jObject));
									} catch (JSONException e) {
										if(meOnly){											
											Intent i = new Intent("com.norrera.appjemaah.downloadservices");
											i.putExtra("type", "refreshberita");
											sendBroadcast(i);
										}
										else{
											//go to next synchronisation activity
											syncPengurusanHaji(false);
										}
									}

								} else {
									if(meOnly){											
										Intent i = new Intent("com.norrera.appjemaah.downloadservices");
										i.putExtra("type", "refreshberita");
										sendBroadcast(i);
									}
									else{
										//go to next synchronisation activity
										syncPengurusanHaji(false);
									}
								}
							}

							@Override
							public void onFailure(int statusCode,Header[] headers,byte[] responseBody,Throwable error) {
										Log.v("loadingbugInfo","timetable error = "+ error);
										Log.v("logKursusModul","timetable error = "+ error);
										
										if(!meOnly){
											//go to next synchronisation activity
											syncAktvityDuration(false);
										}
										
									}
									
									class TaskBackground extends
											AsyncTask<Void, Void, Void> {
										private Context ctx;
										private JSONObject jObj;

										public TaskBackground(Context ctx2,
												JSONObject jObject) {
											ctx = ctx2;
											jObj = jObject;
										}

										@Override
										protected void onPostExecute(
												Void result) {

										}

										@Override
										protected Void doInBackground(
												Void... params) {
											parseJson(jObj);
											return null;
										}

										public void parseJson(JSONObject jObject) {
											Log.v("loadingbugInfo", "sync json = " + jObject.toString());
											try {
												if (!jObject.getString("total").equals("0")) {
													final JSONArray data = jObject
															.getJSONArray("results");

													DatabaseManager.getInstance().executeQuery(new QueryExecutor() {

																@Override
																public void run(SQLiteDatabase db) {

																			// This try wraps the whole loop, so a record with a
																			// missing field stops the rest of the page from
																			// being written.
																			try {
																				AJDao ajd = new AJDao(
																						db,
																						ctx.getApplicationContext());																	

																				for (int i = 0; i < data.length(); i++) {
																				
																							JSONObject object = data.getJSONObject(i);

																							AJInfoKesihatan ik = new AJInfoKesihatan();
																							ik.setId(object.getString("id").trim());
																							ik.setTitle(object.getString("title").trim());
																							ik.setContents(object.getString("contents").trim());
																							ik.setImage(object.getString("image").trim());
																							ik.setSource(object.getString("source").trim());
																							ik.setStatus(object.getString("status").trim());
																							ik.setCreationdate(object.getString("creationdate").trim());
																							ik.setLastupdate(object.getString("lastupdate").trim());

																							// The count is looked up from the whole
																							// AJInfoKesihatan object, not only its id. Zero
																							// inserts the row, otherwise it is updated.
																							int cnt = ajd.getKesihatanCount(ik);
																							if(cnt==0){
																								System.out.println("AJdownloadKesihatan addKesihatan");
																								ajd.addKesihatan(ik);
																							}	
																							else{
																								System.out.println("AJdownloadKesihatan updateKesihatan");
																								ajd.updateKesihatan(ik);
																							}																																																						

																				}

																			} catch (JSONException e) {
																				e.printStackTrace();
																			}
																}

														
													});
												}
												// "yes" requests the next page with the same meOnly
												// flag. Any other value ends this step.
												if (jObject.getString("hasNext").equals("yes")) {
													syncInfoKesihatan(meOnly);
												} else {

													if(meOnly){
														Intent i = new Intent("com.norrera.appjemaah.downloadservices");
														i.putExtra("type", "refreshberita");
														sendBroadcast(i);
													}
													else{
														//go to next synchronisation activity
														syncPengurusanHaji(false);
													}
												}
												
											} catch (JSONException e) {
												if(meOnly){
													Intent i = new Intent("com.norrera.appjemaah.downloadservices");
													i.putExtra("type", "refreshberita");
													sendBroadcast(i);
												}
												else{
													//go to next synchronisation activity
													syncPengurusanHaji(false);
												}
												e.printStackTrace();
											}

							}

					}

			});

	}

});
		
}	

/*
 * Downloads and stores several reference lists (Hajj management info, reference
 * categories, CCI timetable and Q&A link) and chains the sync steps together.
 */
	/**
	 * Step one of the chain. With meOnly false, a finished or failed step moves on to
	 * syncRujukanCategory(false). With meOnly true, the chain stops after this step and receivers
	 * are told through broadcasts on "com.norrera.appjemaah.downloadservices". A "hasNext" of
	 * "yes" repeats this step with the same meOnly.
	 */
	private void syncPengurusanHaji(Boolean meOnly) {
		Log.v("loadingbugInfo", "Masuk -> syncPengurusanHaji");
		DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
			@Override
			public void run(SQLiteDatabase db) {
				AJDao dao = new AJDao(db, ctx.getApplicationContext());
				dao.getInfoKesihatanLastModified();

				RequestParams params = new RequestParams();
				params.put("task", "SYNCPENGURUSANHAJI");
				params.put("sessionid", MainApplication.pref.getString("sessionid", ""));
				params.put("loginsession", MainApplication.pref.getString("loginsession", ""));

				// SyncHttpClient runs the POST on the calling thread and calls the handler
				// callbacks before post returns, so the whole exchange happens inside this
				// executeQuery callback.
				SyncHttpClient client = new SyncHttpClient();
				client.setCookieStore(new PersistentCookieStore(ctx));
				client.setTimeout(DEFAULT_TIMEOUT);

				client.post("https://service.example/webservice/ajAdminServices.php", params, new AsyncHttpResponseHandler() {
					// onFinish runs after onSuccess or onFailure has returned and does not wait
					// for the parse task. "donesyncPengurusanHaji" therefore does not mean the
					// rows are stored; parseJson sends "refreshberita" when it ends.
					@Override
					public void onFinish() {
						super.onFinish();
						if (meOnly) {
							Intent intent = new Intent("com.norrera.appjemaah.downloadservices");
							intent.putExtra("type", "donesyncPengurusanHaji");
							sendBroadcast(intent);
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						String json = new String(responseBody);
						Log.v("syncPengurusanHaji", "syncPengurusanHaji json = " + json);
						if (json != null) {
							JSONObject jObj;
							try {
								jObj = new JSONObject(json);
								if (taskBackground != null) {
									Asyntasktool.cancel(taskBackground);
								}
								taskBackground = new TaskBackground(ctx, jObj);
								Asyntasktool.execute(taskBackground);
							} catch (JSONException e) {
								if (meOnly) {
									Intent intent = new Intent("com.norrera.appjemaah.downloadservices");
									intent.putExtra("type", "refreshberita");
									sendBroadcast(intent);
								} else {
									syncRujukanCategory(false);
								}
							}
						} else {
							if (meOnly) {
								Intent intent = new Intent("com.norrera.appjemaah.downloadservices");
								intent.putExtra("type", "refreshberita");
								sendBroadcast(intent);
							} else {
								syncRujukanCategory(false);
							}
						}

					}

					// With meOnly true, a failed request sends no "refreshberita"; only the
					// onFinish broadcast reaches receivers.
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
						Log.v("loadingbugInfo", "timetable error = " + e);
						Log.v("logKursusModul", "timetable error = " + e);
						if (!meOnly) {
							syncRujukanCategory(false);
						}
					}

					private TaskBackground taskBackground;

					// doInBackground runs parseJson on the AsyncTask worker thread. The next sync
					// step, or the repeat for the next page, is started from there.
					class TaskBackground extends AsyncTask<Void,Void,Void> {

						private Context ctx;
						private JSONObject jObj;



						public TaskBackground(Context ctx, JSONObject jObj) {
							this.ctx = ctx;
							this.jObj = jObj;

						}

						@Override
						protected Void doInBackground(Void... params) {
							parseJson(jObj);
							return null;
						}

						@Override
						protected void onPostExecute(Void result) {
						}

						public void parseJson(JSONObject jObj) {
							Log.v("loadingbugInfo", "sync json = " + jObj.toString());
							try {
								// "total" is compared as a string. A value of "0" skips the write
								// but still reads "hasNext". A missing "total" or "results" lands
								// in the outer catch and ends this step the same way as the last
								// page.
								if (!jObj.getString("total").equals("0") ) {

									final JSONArray data = jObj.getJSONArray("results");

									DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
										@Override
										public void run(SQLiteDatabase db) {

											try {
												AJDao dao = new AJDao(db, ctx.getApplicationContext());

												for (int i = 0; i < data.length(); i++) {
													JSONObject o = data.getJSONObject(i);
													AJPengurusanHajiModel aj = new AJPengurusanHajiModel();

													aj.setId(o.getString("id").trim());
													aj.setTitle(o.getString("title").trim());
													aj.setContents(o.getString("contents").trim());
													aj.setImage(o.getString("image").trim());
													aj.setSource(o.getString("source").trim());
													aj.setStatus(o.getString("status").trim());
													aj.setInfodates(o.getString("infodate").trim());
													aj.setCreationdate(o.getString("creationdate").trim());
													aj.setLastupdate(o.getString("lastupdate").trim());

													// Upsert by count: a row is added when none matches
													// and updated otherwise, so rerunning the sync does
													// not duplicate rows.
													int ajCount = dao.getPengurusanHajiCount(aj);
													if (ajCount == 0) {
														System.out.println("AJdownloadPengurusanHaji addPengurusanHaji");
														dao.addPengurusanHaji(aj);
													} else {
														System.out.println("AJdownloadPengurusanHaji updatePengurusanHaji");
														dao.updatePengurusanHaji(aj);
													}
												}
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
									});
								}

								// Any value other than "yes", including "no", ends paging. A
								// missing key throws and takes the catch path, which continues the
								// chain in the same way.
								if (jObj.getString("hasNext").equals("yes")) {
									syncPengurusanHaji(meOnly);
								} else {
									if (meOnly) {
										Intent intent = new Intent("com.norrera.appjemaah.downloadservices");
										intent.putExtra("type", "refreshberita");
										sendBroadcast(intent);
									} else {
										syncRujukanCategory(false);
									}
								}

							} catch (JSONException e) {
								if (meOnly) {
									Intent intent = new Intent("com.norrera.appjemaah.downloadservices");
									intent.putExtra("type", "refreshberita");
									sendBroadcast(intent);
								} else {
									syncRujukanCategory(false);
								}
								e.printStackTrace();
							}
						}
					}

				});
			}
		});
	}

	/**
	 * Step two, following the same paging and broadcast rules as syncPengurusanHaji. onFinish
	 * sends the type "syncRujukanCategory", and a finished step hands on to syncJadualCCI(false).
	 */
	private void syncRujukanCategory(Boolean meOnly) {
		Log.v("loadingbugInfo", "Masuk -> syncRujukanCategory");
		DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
			@Override
			public void run(SQLiteDatabase db) {
				AJDao dao = new AJDao(db, ctx.getApplicationContext());
				dao.getInfoKesihatanLastModified();

				RequestParams params = new RequestParams();
				params.put("task", "SYNCRUJUKANCATEGORY");
				params.put("sessionid", MainApplication.pref.getString("sessionid", ""));
				params.put("loginsession", MainApplication.pref.getString("loginsession", ""));

				SyncHttpClient client = new SyncHttpClient();
				client.setCookieStore(new PersistentCookieStore(ctx));
				client.setTimeout(DEFAULT_TIMEOUT);

				client.post("https://service.example/webservice/ajAdminServices.php", params, new AsyncHttpResponseHandler() {
					@Override
					public void onFinish() {
						super.onFinish();
						if (meOnly) {
							Intent intent = new Intent("com.norrera.appjemaah.downloadservices");
							intent.putExtra("type", "syncRujukanCategory");
							sendBroadcast(intent);
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						String json = new String(responseBody);
						Log.v("syncRujukanCategory", "syncRujukanCategory json = " + json);
						if (json != null) {
							JSONObject jObj;
							try {
								jObj = new JSONObject(json);
								if (taskBackground != null) {
									Asyntasktool.cancel(taskBackground);
								}
								taskBackground = new TaskBackground(ctx, jObj);
								Asyntasktool.execute(taskBackground);
							} catch (JSONException e) {
								if (meOnly) {
									Intent intent = new Intent("com.norrera.appjemaah.downloadservices");
									intent.putExtra("type", "refreshberita");
									sendBroadcast(intent);
								} else {
									syncJadualCCI(false);
								}
							}
						} else {
							if (meOnly) {
								Intent intent = new Intent("com.norrera.appjemaah.downloadservices");
								intent.putExtra("type", "refreshberita");
								sendBroadcast(intent);
							} else {
								syncJadualCCI(false);
							}
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
						Log.v("loadingbugInfo", "timetable error = " + e);
						Log.v("logKursusModul", "timetable error = " + e);
						if (!meOnly) {
							syncAktvityDuration(false);
						}
					}

					private TaskBackground taskBackground;

					class TaskBackground extends AsyncTask<Void,Void,Void> {

						private Context ctx;
						private JSONObject jObj;



						public TaskBackground(Context ctx, JSONObject jObj) {
							this.ctx = ctx;
							this.jObj = jObj;

						}

						@Override
						protected Void doInBackground(Void... params) {
							parseJson(jObj);
							return null;
						}

						@Override
						protected void onPostExecute(Void result) {
						}

						public void parseJson(JSONObject jObj) {
							Log.v("loadingbugInfo", "sync json = " + jObj.toString());
							try {
								if (!jObj.getString("total").equals("0") ) {

									final JSONArray data = jObj.getJSONArray("results");

									DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
										@Override
										public void run(SQLiteDatabase db) {

											try {
												AJDao dao = new AJDao(db, ctx.getApplicationContext());

												for (int i = 0; i < data.length(); i++) {
													JSONObject o = data.getJSONObject(i);
													AJRujukanCategory aj = new AJRujukanCategory();

													// "id" and "status" must be integer strings. They
													// are trimmed first, so " 12 " parses as 12.
													aj.setId(Integer.parseInt(o.getString("id").trim()));
													aj.setTajuk(o.getString("tajuk").trim());
													aj.setGroupid(o.getString("group_id").trim());
													aj.setParentid(o.getString("parent_id").trim());
													aj.setCreationdate(o.getString("creationdate").trim());
													aj.setLastupdate(o.getString("lastupdate").trim());
													aj.setStatus(Integer.parseInt(o.getString("status").trim()));

													int ajCount = dao.getAJRujukanCategoryCount(aj);
													if (ajCount == 0) {
														dao.addAJRujukanCategory(aj);
													} else {
														dao.updateAJRujukanCategory(aj);
													}
												}
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
									});
								}

								if (jObj.getString("hasNext").equals("yes")) {
									syncRujukanCategory(meOnly);
								} else {
									if (meOnly) {
										Intent intent = new Intent("com.norrera.appjemaah.downloadservices");
										intent.putExtra("type", "refreshberita");
										sendBroadcast(intent);
									} else {
										syncJadualCCI(false);
									}
								}

							} catch (JSONException e) {
								if (meOnly) {
									Intent intent = new Intent("com.norrera.appjemaah.downloadservices");
									intent.putExtra("type", "refreshberita");
									sendBroadcast(intent);
								} else {
									syncJadualCCI(false);
								}
								e.printStackTrace();
							}
						}
					}

				});
			}
		});
	}

	/**
	 * Step three. It fetches one timetable for the user's Makkah maktab rather than a paged list,
	 * then moves on to syncSoalJawabHaji(false). There is no "hasNext" check here.
	 */
	private void syncJadualCCI(Boolean meOnly) {
		Log.v("loadingbugInfo", "Masuk -> syncJadualCCI");
		DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
			@Override
			public void run(SQLiteDatabase db) {
				AJDao dao = new AJDao(db, ctx.getApplicationContext());
				dao.getInfoKesihatanLastModified();

				RequestParams params = new RequestParams();
				params.put("task", "SYNCJADUALCCI");
				// An unset "noMaktabMakkah" preference is sent as an empty string.
				params.put("maktab", MainApplication.pref.getString("noMaktabMakkah", ""));
				params.put("sessionid", MainApplication.pref.getString("sessionid", ""));
				params.put("loginsession", MainApplication.pref.getString("loginsession", ""));

				SyncHttpClient client = new SyncHttpClient();
				client.setCookieStore(new PersistentCookieStore(ctx));
				client.setTimeout(DEFAULT_TIMEOUT);

				client.post("https://service.example/webservice/ajAdminServices.php", params, new AsyncHttpResponseHandler() {
					@Override
					public void onFinish() {
						super.onFinish();
						if (meOnly) {
							Intent intent = new Intent("com.norrera.appjemaah.downloadservices");
							intent.putExtra("type", "syncJadualCCI");
							sendBroadcast(intent);
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						String json = new String(responseBody);
						Log.v("syncJadualCCI", "syncJadualCCI json = " + json);
						if (json != null) {
							JSONObject jObj;
							try {
								jObj = new JSONObject(json);
								if (taskBackground != null) {
									Asyntasktool.cancel(taskBackground);
								}
								taskBackground = new TaskBackground(ctx, jObj);
								Asyntasktool.execute(taskBackground);
							} catch (JSONException e) {
								if (meOnly) {
									Intent intent = new Intent("com.norrera.appjemaah.downloadservices");
									intent.putExtra("type", "refreshberita");
									sendBroadcast(intent);
								} else {
									syncSoalJawabHaji(false);
								}
							}
						} else {
							if (meOnly) {
								Intent intent = new Intent("com.norrera.appjemaah.downloadservices");
								intent.putExtra("type", "refreshberita");
								sendBroadcast(intent);
							} else {
								syncSoalJawabHaji(false);
							}
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
						Log.v("loadingbugInfo", "timetable error = " + e);
						Log.v("logKursusModul", "timetable error = " + e);
						if (!meOnly) {
							syncSoalJawabHaji(false);
						}
					}

					private TaskBackground taskBackground;

					class TaskBackground extends AsyncTask<Void,Void,Void> {

						private Context ctx;
						private JSONObject jObj;



						public TaskBackground(Context ctx, JSONObject jObj) {
							this.ctx = ctx;
							this.jObj = jObj;

						}

						@Override
						protected Void doInBackground(Void... params) {
							parseJson(jObj);
							return null;
						}

						@Override
						protected void onPostExecute(Void result) {
						}

						public void parseJson(JSONObject jObj) {
							Log.v("loadingbugInfo", "loadingbugInfo = " + jObj.toString());
							try {
								// A "success" of "0" leaves the stored timetable and version
								// untouched; any other value replaces or clears them. A missing
								// "success" or "status" goes to the catch, which also leaves the
								// preferences unchanged.
								if (!jObj.getString("success").equals("0")) {
									if (jObj.getString("status").equals("1")) {
										SharedPreferences.Editor editor = MainApplication.pref.edit();
										editor.putString("jadualcci", jObj.getString("jadual"));
										editor.putString("cciversion", jObj.getString("version"));
										// apply() persists asynchronously. Reads through
										// MainApplication.pref see the new values at once, even
										// before they reach disk.
										editor.apply();
									} else {
										// Any status other than "1" clears both keys to empty
										// strings, so readers find no timetable rather than the
										// previous one.
										SharedPreferences.Editor editor = MainApplication.pref.edit();
										editor.putString("jadualcci", "");
										editor.putString("cciversion", "");
										editor.apply();

									}
								}

								if (meOnly) {
									Intent intent = new Intent("com.norrera.appjemaah.downloadservices");
									intent.putExtra("type", "refreshberita");
									sendBroadcast(intent);
								} else {
									syncSoalJawabHaji(false);
								}

							} catch (JSONException e) {
								if (meOnly) {
									Log.d("syncjadualcci", "x next");
									Intent intent = new Intent("com.norrera.appjemaah.downloadservices");
									intent.putExtra("type", "refreshberita");
									sendBroadcast(intent);
								} else {
									Log.d("syncjadualcci", "next");
									syncSoalJawabHaji(false);
								}
								e.printStackTrace();
							}
						}
					}

				});
			}
		});
	}

	/**
	 * Step four. It stores one link and then moves on to syncAktvityDuration(false) on every path
	 * when meOnly is false.
	 */
	private void syncSoalJawabHaji(Boolean meOnly) {
		Log.v("loadingbugInfo", "Masuk -> syncSoalJawabHaji");
		DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
			@Override
			public void run(SQLiteDatabase db) {
				AJDao dao = new AJDao(db, ctx.getApplicationContext());
				dao.getInfoKesihatanLastModified();

				RequestParams params = new RequestParams();
				params.put("task", "SYNCSOALJAWABHAJI");
				params.put("sessionid", MainApplication.pref.getString("sessionid", ""));
				params.put("loginsession", MainApplication.pref.getString("loginsession", ""));

				SyncHttpClient client = new SyncHttpClient();
				client.setCookieStore(new PersistentCookieStore(ctx));
				client.setTimeout(DEFAULT_TIMEOUT);

				client.post("https://service.example/webservice/ajAdminServices.php", params, new AsyncHttpResponseHandler() {
					@Override
					public void onFinish() {
						super.onFinish();
						if (meOnly) {
							Intent intent = new Intent("com.norrera.appjemaah.downloadservices");
							intent.putExtra("type", "syncSoalJawabHaji");
							sendBroadcast(intent);
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						String json = new String(responseBody);
						Log.v("syncSoalJawabHaji", "syncSoalJawabHaji json = " + json);
						if (json != null) {
							JSONObject jObj;
							try {
								jObj = new JSONObject(json);
								if (taskBackground != null) {
									Asyntasktool.cancel(taskBackground);
								}
								taskBackground = new TaskBackground(ctx, jObj);
								Asyntasktool.execute(taskBackground);
							} catch (JSONException e) {
								if (meOnly) {
									Intent intent = new Intent("com.norrera.appjemaah.downloadservices");
									intent.putExtra("type", "refreshberita");
									sendBroadcast(intent);
								} else {
									syncAktvityDuration(false);
								}
							}
						} else {
							if (meOnly) {
								Intent intent = new Intent("com.norrera.appjemaah.downloadservices");
								intent.putExtra("type", "refreshberita");
								sendBroadcast(intent);
							} else {
								syncAktvityDuration(false);
							}
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
						Log.v("loadingbugInfo", "timetable error = " + e);
						Log.v("logKursusModul", "timetable error = " + e);
						if (!meOnly) {
							syncAktvityDuration(false);
						}
					}

					private TaskBackground taskBackground;

					class TaskBackground extends AsyncTask<Void,Void,Void> {

						private Context ctx;
						private JSONObject jObj;



						public TaskBackground(Context ctx, JSONObject jObj) {
							this.ctx = ctx;
							this.jObj = jObj;

						}

						@Override
						protected Void doInBackground(Void... params) {
							parseJson(jObj);
							return null;
						}

						@Override
						protected void onPostExecute(Void result) {
						}

						public void parseJson(JSONObject jObj) {
							Log.v("loadingbugInfo", "sync json = " + jObj.toString());
							try {
								if (!jObj.getString("success").equals("0") ) {

									SharedPreferences.Editor editor = MainApplication.pref.edit();
									// A missing "link" throws before apply, so the previously
									// stored link is kept.
									editor.putString("linksoaljawabhaji", jObj.getString("link"));
									editor.apply();

								}

								if (meOnly) {
									Intent intent = new Intent("com.norrera.appjemaah.downloadservices");
									intent.putExtra("type", "refreshberita");
									sendBroadcast(intent);
								} else {
									syncAktvityDuration(false);
								}

							} catch (JSONException e) {
								if (meOnly) {
									Intent intent = new Intent("com.norrera.appjemaah.downloadservices");
									intent.putExtra("type", "refreshberita");
									sendBroadcast(intent);
								} else {
									syncAktvityDuration(false);
								}
								e.printStackTrace();
							}

						}

					}

				});
			}
		});
	}

    /**
     * Fetches activity durations. With meOnly false, every outcome continues to syncModul(false),
     * including a failed request and unparseable JSON. With meOnly true, a parsed response ends in
     * a "refreshutama" broadcast instead. meOnly must not be null because it is unboxed.
     */
    private void syncAktvityDuration(final Boolean meOnly) {
        Log.v("loadingbugInfo", "Masuk -> syncAktvityDuration");
        DatabaseManager.getInstance().executeQuery(new QueryExecutor() {

            @Override
            public void run(SQLiteDatabase db) {
                AJDao mDao = new AJDao(db, ctx.getApplicationContext());

                mDao.getInfoKesihatanLastModified();
                RequestParams params = new RequestParams();
                params.put("task", "SYNCAKTHIDEDURATION");
                params.put("sessionid", MainApplication.pref.getString("sessionid", ""));
                params.put("loginsession", MainApplication.pref.getString("loginsession", ""));

                // SyncHttpClient blocks until the response is handled, and the handler runs on
                // this thread. That is inside the executeQuery callback, while the database
                // executor is held.
                SyncHttpClient client = new SyncHttpClient();
                client.setCookieStore(new PersistentCookieStore(ctx));
                client.setTimeout(DEFAULT_TIMEOUT);

                client.post("https://pilgrim-service.example/webservice/ajAdminServices.php", params,
                        new AsyncHttpResponseHandler() {
                            // A new handler is created for every request, so this field starts
                            // null on each call.
                            private TaskBackground taskBackground;

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                String json = new String(responseBody);
                                Log.v("syncAktvityDuration", "syncAktvityDuration json = " + json);
                                if (json != null) {
                                    try {
                                        JSONObject jObj = new JSONObject(json);
                                        if (taskBackground != null) {
                                            Asyntasktool.cancel(taskBackground);
                                        }
                                        taskBackground = new TaskBackground(ctx, jObj);
                                        Asyntasktool.execute(taskBackground);
                                    } catch (JSONException e) {
                                        if (!meOnly) {
                                            syncModul(false);
                                        }
                                    }
                                } else {
                                    if (!meOnly) {
                                        syncModul(false);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                Log.v("loadingbugInfo", "timetable error = " + error);
                                Log.v("logKursusModul", "timetable error = " + error);
                                if (!meOnly) {
                                    syncModul(false);
                                }

                            }

                            // This is parsed off the calling thread. Its ctx is the same service
                            // context as the outer field.
                            class TaskBackground extends AsyncTask<Void, Void, Void> {
                                private Context ctx;
                                private JSONObject jObj;

                                public TaskBackground(Context ctx, JSONObject jObj) {
                                    this.ctx = ctx;
                                    this.jObj = jObj;
                                }

                                @Override
                                protected Void doInBackground(Void... params) {
                                    parseJson(jObj);
                                    return null;
                                }

                                public void parseJson(JSONObject jObj) {
                                    Log.v("syncAktvityDuration", "sync json = " + jObj.toString());
                                    try {
                                        // A total of "0" means the results key is never read.
                                        boolean durations = !jObj.getString("total").equals("0");
                                        Log.v("syncAktvityDuration", "duration = " + durations);
                                        if (!jObj.getString("total").equals("0")) {
                                            Log.v("durations", "masuk total ! 0");
                                            // The array is read only to confirm the key exists. If
                                            // it is missing, the catch below takes the same next
                                            // step as the normal path.
                                            jObj.getJSONArray("results");
                                        }
                                        // Both the normal path and the catch below end the same
                                        // way for a given meOnly value.
                                        if (meOnly) {
                                            Intent ints = new Intent("com.norrera.appjemaah.downloadservices");
                                            ints.putExtra("type", "refreshutama");
                                            sendBroadcast(ints);
                                        } else {
                                            syncModul(false);
                                        }
                                    } catch (JSONException e) {
                                        if (meOnly) {
                                            Intent ints = new Intent("com.norrera.appjemaah.downloadservices");
                                            ints.putExtra("type", "refreshutama");
                                            sendBroadcast(ints);
                                        } else {
                                            syncModul(false);
                                        }
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                protected void onPostExecute(Void result) {

                                }
                            }
                        });
            }

        });
    }

    /**
     * Downloads moduls page by page and stores them through AJDao. With meOnly true, it ends in a
     * "refreshmodul" broadcast. With meOnly false, a failure ends in "refreshutama" and success
     * ends in the first-load hand-off. meOnly must not be null.
     */
    private void syncModul(final Boolean meOnly) {
        Log.v("loadingbugInfo", "Masuk -> syncModul");
        DatabaseManager.getInstance().executeQuery(new QueryExecutor() {

            @Override
            public void run(SQLiteDatabase db) {
                AJDao mDao = new AJDao(db, ctx.getApplicationContext());

                String modulLastModified = mDao.getModulLastModified();
                RequestParams params = new RequestParams();
                params.put("task", "SYNCMODUL");
                params.put("sessionid", MainApplication.pref.getString("sessionid", ""));
                params.put("loginsession", MainApplication.pref.getString("loginsession", ""));
                // A null last-modified value leaves the parameter out entirely. An empty string is
                // sent as "0".
                if (modulLastModified != null) {
                    if (modulLastModified.length() > 0) {
                        params.put("lastmodified", modulLastModified);
                    } else {
                        params.put("lastmodified", "0");
                    }
                }

                SyncHttpClient client = new SyncHttpClient();
                client.setCookieStore(new PersistentCookieStore(ctx));
                client.setTimeout(DEFAULT_TIMEOUT);

                client.post("https://pilgrim-service.example/webservice/ajAdminServices.php", params,
                        new AsyncHttpResponseHandler() {
                            private TaskBackground taskBackground;

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                String json = new String(responseBody);
                                Log.v("loadingbugInfo", "modul json = " + json);
                                Log.v("logKursusModul", "modul = " + json);
                                if (json != null) {
                                    try {
                                        JSONObject jObj = new JSONObject(json);
                                        if (taskBackground != null) {
                                            Asyntasktool.cancel(taskBackground);
                                        }
                                        taskBackground = new TaskBackground(ctx, jObj);
                                        Asyntasktool.execute(taskBackground);
                                    } catch (JSONException e) {
                                        // If the body is not JSON, paging stops and the result is
                                        // only broadcast. No rows are written.
                                        if (!meOnly) {
                                            Intent ints = new Intent("com.norrera.appjemaah.downloadservices");
                                            ints.putExtra("type", "refreshutama");
                                            sendBroadcast(ints);
                                        } else {
                                            Intent ints = new Intent("com.norrera.appjemaah.downloadservices");
                                            ints.putExtra("type", "refreshmodul");
                                            sendBroadcast(ints);
                                        }
                                    }
                                } else {
                                    if (!meOnly) {
                                        Intent ints = new Intent("com.norrera.appjemaah.downloadservices");
                                        ints.putExtra("type", "refreshutama");
                                        sendBroadcast(ints);
                                    } else {
                                        Intent ints = new Intent("com.norrera.appjemaah.downloadservices");
                                        ints.putExtra("type", "refreshmodul");
                                        sendBroadcast(ints);
                                    }
                                }

                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                Log.v("loadingbugInfo", "error = " + error);
                                if (!meOnly) {
                                    Intent ints = new Intent("com.norrera.appjemaah.downloadservices");
                                    ints.putExtra("type", "refreshutama");
                                    sendBroadcast(ints);
                                } else {
                                    Intent ints = new Intent("com.norrera.appjemaah.downloadservices");
                                    ints.putExtra("type", "refreshmodul");
                                    sendBroadcast(ints);
                                }
                            }

                            class TaskBackground extends AsyncTask<Void, Void, Void> {
                                private Context ctx;
                                private JSONObject jObj;

                                public TaskBackground(Context ctx, JSONObject jObj) {
                                    this.ctx = ctx;
                                    this.jObj = jObj;
                                }

                                @Override
                                protected Void doInBackground(Void... params) {
                                    parseJson(jObj);
                                    return null;
                                }

                                public void parseJson(JSONObject jObj) {
                                    try {
                                        if (!jObj.getString("total").equals("0")) {

                                            final JSONArray data = jObj.getJSONArray("results");
                                            DatabaseManager.getInstance().executeQuery(new QueryExecutor() {

                                                @Override
                                                public void run(SQLiteDatabase db) {
                                                    try {
                                                        AJDao mDao = new AJDao(db, ctx.getApplicationContext());
                                                        // A JSONException on any row ends the loop. Rows
                                                        // stored before it remain, and later rows in this
                                                        // page are skipped.
                                                        for (int i = 0; i < data.length(); i++) {
                                                            JSONObject obj = data.getJSONObject(i);
                                                            AJBimbingan bimbing = new AJBimbingan();
                                                            bimbing.setId(obj.getString("ID").trim());
                                                            bimbing.setDate(obj.getString("post_date").trim());
                                                            bimbing.setTitle(obj.getString("post_title").trim());
                                                            bimbing.setContent(obj.getString("post_content").trim());
                                                            bimbing.setModified(obj.getString("post_modified").trim());
                                                            bimbing.setStatus(obj.getString("post_status").trim());
                                                            bimbing.setFeatureImage(obj.getString("featured_image").trim());
                                                            // Only an empty string leaves menu order unset. Any
                                                            // other value must parse as an int, and it is not
                                                            // trimmed first.
                                                            if (!obj.getString("menu_order").equals("")) {
                                                                bimbing.setMenuOrder(Integer.parseInt(obj.getString("menu_order")));
                                                            }
                                                            bimbing.setAccessType(obj.getString("accessType").trim());
                                                            bimbing.setFile(obj.getString("file").trim());
                                                            bimbing.setYear(obj.getString("year").trim());
                                                            bimbing.setVersion(obj.getString("version").trim());
                                                            bimbing.setKursus(obj.getString("kursus").trim());
                                                            // getInt accepts either a JSON number or a numeric
                                                            // string.
                                                            bimbing.setFiletype(obj.getInt("filetype"));
                                                            bimbing.setCategory(obj.getString("category").trim());
                                                            Log.v("logModul", "ID = " + obj.getString("ID").trim());

                                                            Log.v("logModul", "post_date = " + obj.getString("post_date").trim());

                                                            Log.v("logModul", "post_title = " + obj.getString("post_title").trim());

                                                            Log.v("logModul", "post_content = " + obj.getString("post_content").trim());

                                                            Log.v("logModul", "post_modified = " + obj.getString("post_modified").trim());

                                                            Log.v("logModul", "post_status = " + obj.getString("post_status").trim());

                                                            Log.v("logModul", "featured_image = " + obj.getString("featured_image").trim());

                                                            Log.v("logModul", "menu_order = " + obj.getString("menu_order").trim());

                                                            Log.v("logModul", "accessType = " + obj.getString("accessType").trim());

                                                            Log.v("logModul", "file = " + obj.getString("file").trim());

                                                            Log.v("logModul", "year = " + obj.getString("year").trim());

                                                            Log.v("logModul", "version = " + obj.getString("version").trim());

                                                            Log.v("logModul", "kursus = " + obj.getString("kursus").trim());


                                                            // A modul that is new, or whose version string
                                                            // differs from the stored one, gets downloadComplete
                                                            // 0 so its file is treated as not yet downloaded. A
                                                            // modul with the same version keeps its stored flag.
                                                            // For example, stored version "2" with complete 1
                                                            // and an incoming "3" gives 0, while an incoming "2"
                                                            // keeps 1.
                                                            AJBimbingan bmbngn = mDao.getSingleModul(bimbing.getId());
                                                            if (bmbngn == null) {
                                                                bimbing.setDownloadComplete(0);
                                                                mDao.addModul(bimbing);
                                                            } else {
                                                                if (!bmbngn.getVersion().equals(bimbing.getVersion())) {
                                                                    bimbing.setDownloadComplete(0);
                                                                } else {
                                                                    bimbing.setDownloadComplete(bmbngn.getDownloadComplete());
                                                                }
                                                                mDao.updateModul(bimbing);
                                                            }
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });

                                        }
                                        // Each page is requested again with the same meOnly flag,
                                        // and the next request takes its lastmodified value from
                                        // getModulLastModified. The rows above must therefore be
                                        // stored before the recursive call reads that value, or
                                        // the same page can be fetched again. Paging ends only
                                        // when hasNext is anything other than "yes".
                                        if (jObj.getString("hasNext").equals("yes")) {
                                            //RECALL
                                            syncModul(meOnly);
                                        } else if (meOnly) {
                                            Intent ints = new Intent("com.norrera.appjemaah.downloadservices");
                                            ints.putExtra("type", "refreshmodul");
                                            sendBroadcast(ints);
                                        } else {
                                            // firstTimeLoad gates the one-time hand-off. The main
                                            // activity is started and "finish_activity" is
                                            // broadcast only while the flag is true, and the flag
                                            // is cleared straight after, so a later sync with
                                            // meOnly false launches nothing.
                                            if (AJMainActivity.firstTimeLoad) {
                                                // NEW_TASK is needed because this starts an activity
                                                // from a service context, not from an activity.
                                                Intent i = new Intent(getApplicationContext(), AJMainActivity.class);
                                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(i);
                                                AJMainActivity.firstTimeLoad = false;
                                                Intent ins = new Intent("finish_activity");
                                                ins.putExtra("action", "finish");
                                                sendBroadcast(ins);
                                                Log.v("log_1st_loading", "Finish Loading");
                                            }
                                        }
                                    } catch (JSONException e) {
                                        // A malformed page with meOnly false still completes the
                                        // first-load hand-off, so the app is not left on the
                                        // loading screen.
                                        if (!meOnly) {
                                            if (AJMainActivity.firstTimeLoad) {
                                                Intent i = new Intent(getApplicationContext(), AJMainActivity.class);
                                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(i);
                                                AJMainActivity.firstTimeLoad = false;
                                                Intent ins = new Intent("finish_activity");
                                                ins.putExtra("action", "finish");
                                                sendBroadcast(ins);
                                                Log.v("log_1st_loading", "Finish Loading");
                                            }
                                        } else {
                                            Intent ints = new Intent("com.norrera.appjemaah.downloadservices");
                                            ints.putExtra("type", "refreshmodul");
                                            sendBroadcast(ints);
                                        }
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                protected void onPostExecute(Void result) {

                                }
                            }
                        });
            }

        });
        // These broadcasts go out once executeQuery returns. Parsing is handed to a TaskBackground
        // through Asyntasktool, so receivers of "doneSyncUtama" cannot assume the modul rows are
        // stored yet.
        Intent ints = new Intent("com.norrera.appjemaah.downloadservices");
        ints.putExtra("type", "doneSyncUtama");
        sendBroadcast(ints);
        Intent intsk = new Intent("com.norrera.appjemaah.downloadservices");
        intsk.putExtra("type", "doneSyncUtama");
        sendBroadcast(ints);
    }

    /**
     * Checks the account against the secure service and updates the stored profile. With meonly
     * false and a status other than "Blocked", it continues with syncVisibilityControl(false). A
     * body that is not JSON, or any JSON error while parsing, stops the chain without a broadcast.
     */
    private void checkAccount(final Boolean meonly) {
        // This is set before the request is sent. Nothing in this method sets it back to false.
        syncUtama = true;
        Log.v("loadingbugInfo", "Masuk -> checkAccount");
        Log.d("lastmasuk", "masuk checkaccount");
        // "-1" is sent when no location has been stored.
        String lat = MainApplication.pref.getString("latitude", "-1");
        String lng = MainApplication.pref.getString("longitude", "-1");
        Log.v("CHECKACCOUNT", MainApplication.pref.getString("username", ""));
        RequestParams params = new RequestParams();
        params.put("task", "CHECKACCOUNT");
        params.put("lat", lat);
        params.put("lng", lng);
        // The IC number is read from preferences. After a success "2" response clears noIc, the
        // next check sends an empty value.
        params.put("ic", MainApplication.pref.getString("noIc", ""));
        // This is the device's Settings.Secure.ANDROID_ID, sent so the server can associate the
        // account with this device.
        String android_id = Settings.Secure.getString(ctx.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        params.put("android_id", android_id);

        SyncHttpClient client = new SyncHttpClient();
        client.setCookieStore(new PersistentCookieStore(ctx));
        client.setTimeout(DEFAULT_TIMEOUT);
        Log.v("loadingbugInfo", "sebelum start client");
        Log.v("loadingbugInfo", "username = " + MainApplication.pref.getString("username", ""));
        Log.v("loadingbugInfo", "android_id = " + android_id);

        client.post("https://pilgrim-service.example/secure/webservice/ajSecureService.php", params,
                new AsyncHttpResponseHandler() {
                    private TaskBackground taskBackground;

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        Log.v("loadingbugInfo", "Masuk -> checkAccount > onSuccess > statusCode = "+statusCode);
                        String json = new String(responseBody);
                        Log.v("checkAccount", "json = " + json);
                        if (json != null) {
                            try {
                                JSONObject jObj = new JSONObject(json);
                                if (taskBackground != null) {
                                    Asyntasktool.cancel(taskBackground);
                                }
                                taskBackground = new TaskBackground(ctx, jObj);
                                Asyntasktool.execute(taskBackground);
                            } catch (JSONException e) {

                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        Log.v("loadingbugInfo", "Masuk -> checkAccount > onFailure");
                        Log.v("loadingbugInfo", "Masuk -> checkAccount > onFailure > error = "+error);
                        Log.v("loadingbugInfo", "Masuk -> checkAccount > onFailure > responseBody = "+ responseBody);
                        Log.v("loadingbugInfo", "Masuk -> checkAccount > onFailure > headers = "+headers);
                        Log.v("loadingbugInfo", "Masuk -> checkAccount > onFailure > statusCode = "+ statusCode);
                        // Status 0 means no HTTP response arrived, so only that case reports
                        // "nointernet". Any other failure status broadcasts nothing and the chain
                        // stops here.
                        if(statusCode==0)
                        {
                            Intent ints = new Intent("com.norrera.appjemaah.downloadservices");
                            ints.putExtra("type", "nointernet");
                            sendBroadcast(ints);
                        }
                    }

                    class TaskBackground extends AsyncTask<Void, Void, Void> {
                        private Context ctx;
                        private JSONObject jObj;

                        public TaskBackground(Context ctx, JSONObject jObj) {
                            this.ctx = ctx;
                            this.jObj = jObj;
                        }

                        @Override
                        protected Void doInBackground(Void... params) {
                            parseJson(jObj);
                            return null;
                        }

                        public void parseJson(JSONObject jObj) {
                            Log.v("loadingbugInfo", "parseJson");
                            try {
                                Log.v("loadingbugInfo", "try");
                                // success is compared as a string. "1" stores the profile, "2"
                                // clears it and shows error_msg, and "0" triggers the
                                // "logoutterus" broadcast. Any other value changes nothing.
                                if (jObj.getString("success").equals("1")) {
                                    SharedPreferences.Editor editor = MainApplication.pref.edit();
                                    editor.putString("username", jObj.getString("username"));
                                    editor.putString("typeofuser", jObj.getString("typeofuser"));
                                    editor.putString("status", jObj.getString("status"));
                                    editor.putString("firstname", jObj.getString("firstname"));
                                    editor.putString("lastname", jObj.getString("lastname"));
                                    editor.putString("dob", jObj.getString("dob"));
                                    editor.putString("gender", jObj.getString("gender"));
                                    editor.putString("location", jObj.getString("location"));
                                    editor.putString("profileimg", jObj.getString("profileimg"));
                                    editor.putString("thumbnail", jObj.getString("thumbnail"));
                                    editor.putString("phonenumber", jObj.getString("phonenumber"));
                                    editor.putString("noPassport", jObj.getString("nopassport"));
                                    editor.putString("noIc", jObj.getString("noic"));
                                    editor.putString("noSaudi", jObj.getString("phonenumberarab"));
                                    // noMalaysia and phonenumber are both filled from the same
                                    // "phonenumber" key.
                                    editor.putString("noMalaysia", jObj.getString("phonenumber"));
                                    editor.putString("noWhatsapp", jObj.getString("phonenumberwassap"));
                                    editor.apply();
                                    Log.v("logAssignUsername", "EH DS");
                                } else if (jObj.getString("success").equals("2")) {
                                    // This clears every profile field, including the IC number
                                    // used by the next check.
                                    SharedPreferences.Editor editor = MainApplication.pref.edit();
                                    editor.putString("username", "");
                                    editor.putString("typeofuser", "");
                                    editor.putString("status", "");
                                    editor.putString("firstname", "");
                                    editor.putString("lastname", "");
                                    editor.putString("dob", "");
                                    editor.putString("gender", "");
                                    editor.putString("location", "");
                                    editor.putString("profileimg", "");
                                    editor.putString("thumbnail", "");
                                    editor.putString("phonenumber", "");
                                    editor.putString("previoususer", "");
                                    editor.putString("namajemaah", "");
                                    editor.putString("noKtMaktab", "");
                                    editor.putString("noPassport", "");
                                    editor.putString("noIc", "");
                                    editor.putString("noSaudi", "");
                                    editor.putString("noMalaysia", "");
                                    editor.putString("noWhatsapp", "");
                                    editor.putString("currrentState", "");
                                    editor.apply();

                                    Log.v("logUsernameEmpty", "EHaji DownloadService success 2");
                                    Log.v("logoutds", "checkaccount");
                                    final String errorMsg = jObj.getString("error_msg");
                                    new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(ctx, errorMsg, Toast.LENGTH_LONG).show());


                                } else if (jObj.getString("success").equals("0")) {
                                    // The logout broadcast is sent from inside the database
                                    // executor. The AJDao is created there but is not kept.
                                    DatabaseManager.getInstance().executeQuery(new QueryExecutor() {

                                        @Override
                                        public void run(SQLiteDatabase db) {
                                            new AJDao(db, ctx);
                                            Intent intent = new Intent("com.norrera.appjemaah.mainactivity");
                                            intent.putExtra("action", "logoutterus");
                                            ctx.sendBroadcast(intent);
                                        }
                                    });
                                }
                                // "refreshAccount" is sent for every success value, including
                                // unknown ones. It is only skipped when parsing throws before this
                                // point.
                                Intent intent = new Intent("com.norrera.appjemaah.mainactivity");
                                intent.putExtra("action", "refreshAccount");
                                ctx.sendBroadcast(intent);

                                // apply() updates the in-memory preferences at once, so this reads
                                // the status written just above. After success "2" the status is
                                // "", which is not "Blocked", so the chain still continues when
                                // meonly is false.
                                if (!MainApplication.pref.getString("status", "").equals("Blocked")) {
                                    if (!meonly) {
                                        syncVisibilityControl(false);
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                Log.v("loadingbugInfo", "JSONException = " + e);
                            }
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                        }
                    }

                });
    }

    /**
     * This can be called without a service instance. The given context both builds the AJDao and
     * sends the "logout" broadcast, from within the database executor.
     */
    public static void cleardb(final Context ctx) {
        DatabaseManager.getInstance().executeQuery(new QueryExecutor() {

            @Override
            public void run(SQLiteDatabase db) {
                new AJDao(db, ctx);
                Intent intent = new Intent("com.norrera.appjemaah.mainactivity");
                intent.putExtra("action", "logout");
                ctx.sendBroadcast(intent);
            }
        });
    }

/*
 * Runs a chain of requests against one endpoint. The "suhu" values for KL, MK and MD go into
 * preferences as tempkl, tempmk and tempmd, then countdown posts are paged into the database. When
 * meOnly is false, a weather step that cannot continue hands over to syncCountdown(false), and the
 * countdown steps end in syncUpdateVersion(false).
 */
    /**
     * meOnly must not be null because "if (meOnly)" unboxes it. If the body does not parse, meOnly
     * true ends the chain with a "refreshcuacakategori" broadcast and false moves on to
     * syncCountdown(false). If it parses, syncCuacaMK runs next whether or not "data.suhu" was
     * present.
     */
    private void syncCuacaKL(final Boolean meOnly) {

        Log.v("ehCuacaIcon", "Masuk -> syncCuacaKL");

        DatabaseManager.getInstance().executeQuery(new QueryExecutor() {

            @Override
            public void run(SQLiteDatabase database) {

                new AJDao(database, ctx.getApplicationContext());
                SyncHttpClient client = new SyncHttpClient();
                // Each call builds a new store, but it reads persisted storage, so cookies saved
                // by earlier responses are sent with this request too.
                client.setCookieStore(new PersistentCookieStore(ctx));
                // 20 seconds, for both connecting and waiting on the response.
                client.setTimeout(DEFAULT_TIMEOUT);

                Log.v("ehCuacaIcon", "Masuk -> run(SQLiteDatabase database)");

                RequestParams params = new RequestParams();
                params.put("task", "SYNCSUHUKL");
                params.put("sessionid", MainApplication.pref.getString("sessionid", ""));
                params.put("loginsession", MainApplication.pref.getString("loginsession", ""));
                // SyncHttpClient blocks until the request ends and delivers onSuccess or onFailure
                // on the same thread before post returns.
                client.post("https://api.pilgrim-service.example/webservice/ajAdminServices.php", params, new AsyncHttpResponseHandler() {

                    // A new handler is built for every request, so this field is null on the first
                    // onSuccess. The cancel below only matters if this same handler delivers
                    // onSuccess twice.
                    private TaskBackground taskBackground;

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // Decodes with the platform default charset, which is UTF-8 on Android.
                        String json = new String(responseBody);

                        Log.v("ehCuacaIcon", "Success. json = " + json);

                        if (json != null) {
                            JSONObject jObj;

                            try {
                                jObj = new JSONObject(json);

                                if (taskBackground != null) {
                                    Asyntasktool.cancel(taskBackground);
                                }

                                // The parsing and the MK request it starts run from
                                // doInBackground, not on the thread that made this request.
                                taskBackground = new TaskBackground(ctx, jObj);
                                Asyntasktool.execute(taskBackground);
                            } catch (JSONException e) {
                                if (meOnly) {
                                    Intent i = new Intent("com.norrera.appjemaah.downloadservices");
                                    i.putExtra("type", "refreshcuacakategori");
                                    sendBroadcast(i);
                                } else {
                                    syncCountdown(false);
                                }
                            }
                        } else {
                            if (meOnly) {
                                Intent i = new Intent("com.norrera.appjemaah.downloadservices");
                                i.putExtra("type", "refreshcuacakategori");
                                sendBroadcast(i);
                            } else {
                                syncCountdown(false);
                            }

                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                        Log.v("ehCuacaIcon", "onFailure. error = " + error);
                        Log.v("ehCuacaIcon", "onFailure. statusCode = " + statusCode);
                        Log.v("ehCuacaIcon", "onFailure. headers = " + headers);
                        Log.v("ehCuacaIcon", "onFailure. responseBody = " + responseBody);

                        // With meOnly false, a failed request skips the remaining cities and goes
                        // straight to countdowns. With meOnly true, nothing is sent unless
                        // statusCode is 0.
                        if (!meOnly) {
                            syncCountdown(false);
                        }
                        // A statusCode of 0 means no HTTP response arrived at all, so this is
                        // reported as no connection. HTTP error codes such as 500 do not send
                        // "nointernet".
                        if (statusCode == 0) {
                            Intent i = new Intent("com.norrera.appjemaah.downloadservices");
                            i.putExtra("type", "nointernet");
                            sendBroadcast(i);
                        }
                    }

                    // The ctx field here shadows the service field, but it always receives that
                    // same service object.
                    class TaskBackground extends AsyncTask<Void, Void, Void> {
                        private Context ctx;
                        private JSONObject jObj;

                        public TaskBackground(Context ctx, JSONObject jObj) {
                            this.ctx = ctx;
                            this.jObj = jObj;
                        }

                        @Override
                        protected Void doInBackground(Void... voids) {
                            parseJson(jObj);
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                        }

                        public void parseJson(JSONObject json) {
                            Log.v("timetable", "3-" + json.toString());
                            try {
                                JSONObject data = json.getJSONObject("data");

                                SharedPreferences.Editor editor = MainApplication.pref.edit();
                                // getString turns a numeric suhu into text, so 31.5 is stored as
                                // "31.5". A missing "data" or "suhu" throws and falls through to
                                // the catch below.
                                editor.putString("tempkl", data.getString("suhu"));
                                // apply writes to disk asynchronously, but readers of pref in this
                                // process see the new value at once.
                                editor.apply();
                                syncCuacaMK(meOnly);
                            } catch (JSONException e) {
                                // continue with the next city even when this response is unusable
                                syncCuacaMK(meOnly);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Same flow as syncCuacaKL, but it uses task SYNCSUHUMK, stores the value under tempmk, and
     * continues to syncCuacaMD after parsing.
     */
    private void syncCuacaMK(final Boolean meOnly) {

        Log.v("ehCuacaIcon", "Masuk -> syncCuacaMK");

        DatabaseManager.getInstance().executeQuery(new QueryExecutor() {

            @Override
            public void run(SQLiteDatabase database) {

                new AJDao(database, ctx.getApplicationContext());
                SyncHttpClient client = new SyncHttpClient();
                client.setCookieStore(new PersistentCookieStore(ctx));
                client.setTimeout(DEFAULT_TIMEOUT);

                Log.v("ehCuacaIcon", "Masuk -> run(SQLiteDatabase database)");

                RequestParams params = new RequestParams();
                params.put("task", "SYNCSUHUMK");
                params.put("sessionid", MainApplication.pref.getString("sessionid", ""));
                params.put("loginsession", MainApplication.pref.getString("loginsession", ""));
                client.post("https://api.pilgrim-service.example/webservice/ajAdminServices.php", params, new AsyncHttpResponseHandler() {

                    private TaskBackground taskBackground;

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String json = new String(responseBody);

                        Log.v("ehCuacaIcon", "syncCuacaMK. json = " + json);

                        // Unparseable responses are handled like KL's, so the chain leaves the
                        // weather steps here and does not try MD.
                        if (json != null) {
                            JSONObject jObj;

                            try {
                                jObj = new JSONObject(json);

                                if (taskBackground != null) {
                                    Asyntasktool.cancel(taskBackground);
                                }

                                taskBackground = new TaskBackground(ctx, jObj);
                                Asyntasktool.execute(taskBackground);
                            } catch (JSONException e) {
                                if (meOnly) {
                                    Intent i = new Intent("com.norrera.appjemaah.downloadservices");
                                    i.putExtra("type", "refreshcuacakategori");
                                    sendBroadcast(i);
                                } else {
                                    syncCountdown(false);
                                }
                            }
                        } else {
                            if (meOnly) {
                                Intent i = new Intent("com.norrera.appjemaah.downloadservices");
                                i.putExtra("type", "refreshcuacakategori");
                                sendBroadcast(i);
                            } else {
                                syncCountdown(false);
                            }

                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                        Log.v("ehCuacaIcon", "onFailure. error = " + error);
                        Log.v("ehCuacaIcon", "onFailure. statusCode = " + statusCode);
                        Log.v("ehCuacaIcon", "onFailure. headers = " + headers);
                        Log.v("ehCuacaIcon", "onFailure. responseBody = " + responseBody);

                        if (!meOnly) {
                            syncCountdown(false);
                        }
                        if (statusCode == 0) {
                            Intent i = new Intent("com.norrera.appjemaah.downloadservices");
                            i.putExtra("type", "nointernet");
                            sendBroadcast(i);
                        }
                    }

                    class TaskBackground extends AsyncTask<Void, Void, Void> {
                        private Context ctx;
                        private JSONObject jObj;

                        public TaskBackground(Context ctx, JSONObject jObj) {
                            this.ctx = ctx;
                            this.jObj = jObj;
                        }

                        @Override
                        protected Void doInBackground(Void... voids) {
                            parseJson(jObj);
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                        }

                        public void parseJson(JSONObject json) {
                            Log.v("timetable", "3-" + json.toString());
                            try {
                                JSONObject data = json.getJSONObject("data");

                                SharedPreferences.Editor editor = MainApplication.pref.edit();
                                editor.putString("tempmk", data.getString("suhu"));
                                editor.apply();
                                syncCuacaMD(meOnly);
                            } catch (JSONException e) {
                                syncCuacaMD(meOnly);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Last weather step. It uses task SYNCSUHUMD and stores the value under tempmd, and its
     * parseJson starts no further request or broadcast.
     */
    private void syncCuacaMD(final Boolean meOnly) {

        Log.v("ehCuacaIcon", "Masuk -> syncCuacaMD");

        DatabaseManager.getInstance().executeQuery(new QueryExecutor() {

            @Override
            public void run(SQLiteDatabase database) {

                new AJDao(database, ctx.getApplicationContext());
                SyncHttpClient client = new SyncHttpClient();
                client.setCookieStore(new PersistentCookieStore(ctx));
                client.setTimeout(DEFAULT_TIMEOUT);

                Log.v("ehCuacaIcon", "Masuk -> run(SQLiteDatabase database)");

                RequestParams params = new RequestParams();
                params.put("task", "SYNCSUHUMD");
                params.put("sessionid", MainApplication.pref.getString("sessionid", ""));
                params.put("loginsession", MainApplication.pref.getString("loginsession", ""));
                client.post("https://api.pilgrim-service.example/webservice/ajAdminServices.php", params, new AsyncHttpResponseHandler() {

                    private TaskBackground taskBackground;

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String json = new String(responseBody);

                        Log.v("ehCuacaIcon", "syncCuacaMD. json = " + json);

                        if (json != null) {
                            JSONObject jObj;

                            try {
                                jObj = new JSONObject(json);

                                if (taskBackground != null) {
                                    Asyntasktool.cancel(taskBackground);
                                }

                                taskBackground = new TaskBackground(ctx, jObj);
                                Asyntasktool.execute(taskBackground);
                            } catch (JSONException e) {
                                if (meOnly) {
                                    Intent i = new Intent("com.norrera.appjemaah.downloadservices");
                                    i.putExtra("type", "refreshcuacakategori");
                                    sendBroadcast(i);
                                } else {
                                    syncCountdown(false);
                                }
                            }
                        } else {
                            if (meOnly) {
                                Intent i = new Intent("com.norrera.appjemaah.downloadservices");
                                i.putExtra("type", "refreshcuacakategori");
                                sendBroadcast(i);
                            } else {
                                syncCountdown(false);
                            }

                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                        Log.v("ehCuacaIcon", "onFailure. error = " + error);
                        Log.v("ehCuacaIcon", "onFailure. statusCode = " + statusCode);
                        Log.v("ehCuacaIcon", "onFailure. headers = " + headers);
                        Log.v("ehCuacaIcon", "onFailure. responseBody = " + responseBody);

                        if (!meOnly) {
                            syncCountdown(false);
                        }
                        if (statusCode == 0) {
                            Intent i = new Intent("com.norrera.appjemaah.downloadservices");
                            i.putExtra("type", "nointernet");
                            sendBroadcast(i);
                        }
                    }

                    class TaskBackground extends AsyncTask<Void, Void, Void> {
                        private Context ctx;
                        private JSONObject jObj;

                        public TaskBackground(Context ctx, JSONObject jObj) {
                            this.ctx = ctx;
                            this.jObj = jObj;
                        }

                        @Override
                        protected Void doInBackground(Void... voids) {
                            parseJson(jObj);
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                        }

                        public void parseJson(JSONObject json) {
                            Log.v("timetable", "3-" + json.toString());
                            try {
                                JSONObject data = json.getJSONObject("data");

                                SharedPreferences.Editor editor = MainApplication.pref.edit();
                                editor.putString("tempmd", data.getString("suhu"));
                                editor.apply();
                            } catch (JSONException e) {
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Fetches countdown posts one page per request. After a page is stored, hasNext "yes" repeats
     * this call with the same meOnly. At the last page or on any parse error, meOnly true
     * broadcasts "refreshcountdown" under "type" and false calls syncUpdateVersion(false). A
     * failed request with meOnly true sends nothing.
     */
    private void syncCountdown(final Boolean meOnly) {

        Log.v("log_1st_loading", "syncCountdown");
        DatabaseManager.getInstance().executeQuery(new QueryExecutor() {

            @Override
            public void run(SQLiteDatabase database) {

                AJDao data = new AJDao(database, ctx.getApplicationContext());
                String lastmodified = data.getCountdownLastModified();
                RequestParams params = new RequestParams();
                params.put("task", "SYNCCOUNTDOWN");
                params.put("sessionid", MainApplication.pref.getString("sessionid", ""));
                params.put("loginsession", MainApplication.pref.getString("loginsession", ""));
                // A null value leaves lastmodified out of the request, an empty string sends "0",
                // and any other value is sent unchanged.
                if (lastmodified != null) {
                    if (lastmodified.length() > 0) {
                        params.put("lastmodified", lastmodified);
                    } else {
                        params.put("lastmodified", "0");
                    }
                }

                SyncHttpClient client = new SyncHttpClient();
                client.setCookieStore(new PersistentCookieStore(ctx));
                client.setTimeout(DEFAULT_TIMEOUT);
                client.post("https://api.pilgrim-service.example/webservice/ajAdminServices.php", params, new AsyncHttpResponseHandler() {
                    private TaskBackground taskBackground;

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        Log.v("ehCountdown", "syncCountdown onSuccess");
                        String json = new String(responseBody);

                        Log.v("logAdsCountdown", "countdown json = " + json);

                        if (json != null) {
                            Log.v("logAdsCountdown", "json != null");
                            JSONObject jObj;

                            try {
                                Log.v("logAdsCountdown", "try");
                                jObj = new JSONObject(json);
                                Log.v("logAdsCountdown", "countdown jObj = " + jObj);
                                Log.v("logAdsCountdown", "countdown jObj != null");

                                if (taskBackground != null) {
                                	Log.v("logAdsCountdown", "taskBackground != null");
                                    Asyntasktool.cancel(taskBackground);
                                }

                                taskBackground = new TaskBackground(ctx, jObj);
                                Asyntasktool.execute(taskBackground);
                            } catch (JSONException e) {
                                Log.v("logAdsCountdown", "JSONException = " + e);
                                if (meOnly) {
                                    Intent i = new Intent("com.norrera.appjemaah.downloadservices");
                                    i.putExtra("type", "refreshcountdown");
                                    sendBroadcast(i);
                                } else {
                                    syncUpdateVersion(false);
                                }
                            }
                        } else {
                            if (meOnly) {
                                Intent i = new Intent("com.norrera.appjemaah.downloadservices");
                                i.putExtra("type", "refreshcountdown");
                                sendBroadcast(i);
                            } else {
                                syncUpdateVersion(false);
                            }
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        Log.v("ehCountdown", "syncCountdown onFailure");

                        if (!meOnly) {
                            syncUpdateVersion(false);
                        }
                    }

                    // onPostExecute is empty, so the database writes, the next page request and
                    // the final broadcast all start from doInBackground, off the main thread.
                    class TaskBackground extends AsyncTask<Void, Void, Void> {
                        private Context ctx;
                        private JSONObject jObj;

                        public TaskBackground(Context ctx, JSONObject jObj) {
                        	Log.v("logAdsCountdown", "TaskBackground");
                            this.ctx = ctx;
                            this.jObj = jObj;
                        }

                        @Override
                        protected Void doInBackground(Void... voids) {
                        	Log.v("logAdsCountdown", "doInBackground");
                            parseJson(jObj);
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                        }

                        public void parseJson(JSONObject json) {
                        	Log.v("logAdsCountdown", "parseJson");
                            try {
                            	Log.v("logAdsCountdown", "try");
                                // total is compared as text. A numeric 0 reads back as "0", but
                                // "00" counts as nonzero and then "results" must exist. A missing
                                // total throws and ends paging through the catch below.
                                if (!json.getString("total").equals("0")) {
                                	Log.v("logAdsCountdown", "total not 0");
                                    JSONArray data = json.getJSONArray("results");
                                    // The rows are written inside their own executeQuery, and the
                                    // hasNext check below runs after that call returns. data is
                                    // effectively final, which lets the anonymous class capture
                                    // it.
                                    DatabaseManager.getInstance().executeQuery(new QueryExecutor() {

                                        @Override
                                        public void run(SQLiteDatabase database) {
                                            AJDao ajData;
                                            ajData = new AJDao(database, ctx.getApplicationContext());
                                            try {
                                                // A missing key in any item throws out of this loop.
                                                // Items before it stay written, the rest of the page
                                                // is skipped, and paging still goes on below because
                                                // the exception is caught inside this run.
                                                for (int i = 0; i < data.length(); i++) {
                                                    JSONObject item = data.getJSONObject(i);
                                                    AJCountdown newcd = new AJCountdown();
                                                    // Every field is trimmed, and the ID also decides
                                                    // between insert and update, so "12 " and "12" count
                                                    // as the same countdown.
                                                    newcd.setId(item.getString("ID").trim());
                                                    newcd.setDate(item.getString("post_date").trim());
                                                    newcd.setTitle(item.getString("post_title").trim());
                                                    newcd.setContent(item.getString("post_content").trim());
                                                    newcd.setModified(item.getString("post_modified").trim());
                                                    newcd.setStatus(item.getString("post_status").trim());
                                                    newcd.setCountdowndate(item.getString("countdown_date").trim());
                                                    
                                                    Log.v("logAdsCountdown", "ID = " + item.getString("ID").trim());
                                                    Log.v("logAdsCountdown", "post_date = " + item.getString("post_date").trim());
                                                    Log.v("logAdsCountdown", "post_title = " + item.getString("post_title").trim());
                                                    Log.v("logAdsCountdown", "post_content = " + item.getString("post_content").trim());
                                                    Log.v("logAdsCountdown", "post_modified = " + item.getString("post_modified").trim());
                                                    Log.v("logAdsCountdown", "post_status = " + item.getString("post_status").trim());
                                                    Log.v("logAdsCountdown", "countdown_date = " + item.getString("countdown_date").trim());

                                                    // insert new countdowns, update known ones
                                                    if (ajData.getSingleCountdownRecordsCount(newcd.getId()) == 0) {
                                                        ajData.addCountdown(newcd);
                                                    } else {
                                                        ajData.updateCountdown(newcd);
                                                    }
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }

                                // Only the exact string "yes" requests another page. There is no
                                // page counter, so each follow-up request sends whatever
                                // getCountdownLastModified returns at that moment. A missing
                                // hasNext throws and ends paging the same way as the last page.
                                if (json.getString("hasNext").equals("yes")) {
                                    syncCountdown(meOnly);
                                } else {
                                    if (meOnly) {
                                        Intent i = new Intent("com.norrera.appjemaah.downloadservices");
                                        i.putExtra("type", "refreshcountdown");
                                        sendBroadcast(i);
                                    } else {
                                        syncUpdateVersion(false);
                                    }
                                }
                            } catch (JSONException e) {
                                Log.v("logAdsCountdown", "JSONException = " + e);
                                if (meOnly) {
                                    Intent i = new Intent("com.norrera.appjemaah.downloadservices");
                                    i.putExtra("type", "refreshcountdown");
                                    sendBroadcast(i);
                                } else {
                                    syncUpdateVersion(false);
                                }
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Sends the same broadcast that a countdown sync sends when it finishes with meOnly true.
     */
    private void finishUpdate() {
        Intent i = new Intent("com.norrera.appjemaah.downloadservices");
        i.putExtra("type", "refreshcountdown");
        sendBroadcast(i);
    }

/*
 * Downloads data from the server and stores it locally.
 */
    /**
     * Fetches the latest app version notice into preferences. With meOnly true it ends by
     * broadcasting "refreshversion"; with meOnly false it continues the chain with
     * syncSolatKl(false).
     */
    private void syncUpdateVersion(final Boolean meOnly) {
        Log.v("loadingbugInfo","Masuk -> syncUpdateVersion");

        DatabaseManager.getInstance().executeQuery(new QueryExecutor() {

            public void run(final SQLiteDatabase database) {

                RequestParams params = new RequestParams();
                params.put("task", "SYNCUPDATEVERSION");
                // Both session values fall back to an empty string when no login has been stored.
                params.put("sessionid", MainApplication.pref.getString("sessionid", ""));
                params.put("loginsession", MainApplication.pref.getString("loginsession",""));

                SyncHttpClient client = new SyncHttpClient();
                // PersistentCookieStore keeps cookies in SharedPreferences, so cookies set by one
                // response are sent with later requests, including after a restart.
                PersistentCookieStore myCookieStore = new PersistentCookieStore(ctx);
                client.setCookieStore(myCookieStore);
                // A 20 second limit.
                client.setTimeout(DEFAULT_TIMEOUT);
                // SyncHttpClient blocks until the handler below has run, and its callbacks run on
                // this same thread, inside the database executor's run.
                client.post("https://pilgrim-app.example/webservice/ajAdminServices.php",
                        params, new AsyncHttpResponseHandler() {
                    private TaskBackground taskBackground;

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        // The body is decoded with the platform default charset, which is UTF-8 on
                        // Android.
                        String json = new String(responseBody);
                        Log.v("syncUpdateVersion", json);
                        if(json!=null){
                            Log.v("ehVersion", "syncUpdateVersion json != null");
                            try {
                                Log.v("ehVersion", "syncUpdateVersion try");
                                // If the body is not valid JSON, this takes the same route as a
                                // finished sync: a broadcast for a single run, the next step for a
                                // chained run.
                                JSONObject jObj = new JSONObject(json);
                                Log.v("ehVersion", "syncUpdateVersion jObj != null");
                                if (taskBackground !=null) {
                                    Log.v("ehVersion", "syncUpdateVersion taskBackground!=null");
                                    Asyntasktool.cancel(taskBackground);
                                }

                                // Parsing and writing run in an AsyncTask, so this callback
                                // returns without waiting for them.
                                taskBackground = new TaskBackground(ctx, jObj);
                                Asyntasktool.execute(taskBackground);
                            } catch (JSONException e) {
                                Log.v("ehVersion", "syncUpdateVersion catch e = "+e);
                                if(meOnly == true){
                                    Intent i = new Intent("com.norrera.appjemaah.downloadservices");
                                    i.putExtra("type", "refreshversion");
                                    sendBroadcast(i);
                                }
                                else{
                                    syncSolatKl(false);
                                }
                            }
                        }else{
                            Log.v("ehVersion", "syncUpdateVersion json = NULL");
                            if(meOnly == true){
                                Intent i = new Intent("com.norrera.appjemaah.downloadservices");
                                i.putExtra("type", "refreshversion");
                                sendBroadcast(i);
                            }
                            else{
                                syncSolatKl(false);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        Log.v("loadingbugInfo","syncUpdateVersion onFailure");
                        Log.v("ehVersion", "syncUpdateVersion onFailure");
                        Log.v("ehVersion", "syncUpdateVersion onFailure : error = "+error);
                        // Only a chained run continues after a failure. With meOnly true nothing
                        // is broadcast, so a listener waiting for "refreshversion" gets no signal.
                        if(meOnly == false){
                            syncSolatKl(false);
                        }

                    }
                    // Each handler instance makes a single request, so this task field belongs to
                    // that one response only.
                    class TaskBackground extends AsyncTask<Void, Void, Void> {
                        private Context ctx;
                        private JSONObject jObj;

                        public TaskBackground(Context ctx, JSONObject jObj) {
                            this.ctx = ctx;
                            this.jObj = jObj;

                        }

                        @Override
                        protected Void doInBackground(Void... arg0) {
                            parseJson(this.jObj);
                            return null;
                        }
                        public void parseJson(JSONObject jObj){
                            Log.v("timetable", "3-" + jObj.toString());
                            try {
                                // getString turns a numeric total into text, so both 0 and "0"
                                // take the clearing branch. Any other text, including "00", is
                                // treated as having records.
                                Log.v("ehVersion", "total = "+jObj.getString("total"));
                                if(!jObj.getString("total").equals("0")){
                                    final JSONArray data = jObj.getJSONArray("results");
                                    // Every record writes the same seven keys, so when results
                                    // holds several entries only the last one remains in
                                    // preferences.
                                    for (int i = 0; i < data.length(); i++) {

                                        JSONObject c = data.getJSONObject(i);
                                        //parse json
                                        //put into preferences
                                        SharedPreferences.Editor editor = MainApplication.pref.edit();
                                        // getString throws when a key is missing. The editor for
                                        // that record is then never applied, so none of its values
                                        // are saved, while records already applied stay.
                                        editor.putString("idversion",  c.getString("id").trim());
                                        editor.putString("versionlatest",  c.getString("version").trim());
                                        editor.putString("titleversion",  c.getString("titleupdate").trim());
                                        editor.putString("contentversion",  c.getString("contentupdate").trim());
                                        editor.putString("statusversion",  c.getString("status").trim());
                                        editor.putString("lastupdateversion",  c.getString("lastupdate").trim());
                                        editor.putString("creationdateversion",  c.getString("creationdate").trim());
                                        editor.apply();


                                    }
                                }
                                else{
                                    // A total of "0" blanks all seven version keys, so an earlier
                                    // version notice does not remain in preferences.
                                    SharedPreferences.Editor editor = MainApplication.pref.edit();
                                    editor.putString("idversion", "");
                                    editor.putString("versionlatest", "");
                                    editor.putString("titleversion", "");
                                    editor.putString("contentversion", "");
                                    editor.putString("statusversion", "");
                                    editor.putString("lastupdateversion", "");
                                    editor.putString("creationdateversion", "");
                                    editor.apply();
                                }

                                // Only a response that is not marked "yes" moves on. When hasNext
                                // is "yes", this method neither broadcasts nor calls the next
                                // step.
                                if(!jObj.getString("hasNext").equals("yes")){
                                    //next process
                                    if(meOnly == true){
                                        Intent i = new Intent("com.norrera.appjemaah.downloadservices");
                                        i.putExtra("type", "refreshversion");
                                        sendBroadcast(i);
                                    }
                                    else{
                                        syncSolatKl(false);
                                    }
                                }
                            } catch (JSONException e) {
                                if(meOnly == true){
                                    Intent i = new Intent("com.norrera.appjemaah.downloadservices");
                                    i.putExtra("type", "refreshversion");
                                    sendBroadcast(i);
                                }
                                else{
                                    syncSolatKl(false);
                                }
                                e.printStackTrace();
                            }

                        }
                        @Override
                        protected void onPostExecute(Void result) {

                        }
                    }
                });
            }
        });
    }

    /**
     * Fetches announcements changed since the newest locally stored one and inserts or updates
     * them. It repeats itself while hasNext is "yes", then broadcasts "refreshpengumuman" or
     * continues with syncLokasiNegeri(false).
     */
    private void syncPengumuman(final Boolean meOnly){
        Log.v("loadingbugInfo","Masuk -> syncPengumuman");

        DatabaseManager.getInstance().executeQuery(new QueryExecutor() {

            public void run(SQLiteDatabase database) {

                AJDao ajDao = new AJDao(database,ctx.getApplicationContext());
                String lastModified = ajDao.getPengumumanLastModified();
                RequestParams params = new RequestParams();
                params.put("task", "SYNCPENGUMUMAN");
                // The announcement request is scoped by the stored noKtMaktab value.
                params.put("nokt", MainApplication.pref.getString("noKtMaktab", ""));
                params.put("sessionid", MainApplication.pref.getString("sessionid", ""));
                params.put("loginsession", MainApplication.pref.getString("loginsession",""));
                Log.v("AJdownloadPengumuman", "lastModified = "+lastModified);

                // A null last-modified value leaves the parameter out of the request entirely,
                // while an empty one sends "0".
                if(lastModified!=null){
                    if(lastModified.length()>0){
                        params.put("lastmodified", lastModified);
                    }
                    else{
                        params.put("lastmodified", "0");
                    }
                }

                SyncHttpClient client = new SyncHttpClient();
                PersistentCookieStore myCookieStore = new PersistentCookieStore(ctx);
                client.setCookieStore(myCookieStore);
                client.setTimeout(DEFAULT_TIMEOUT);
                Log.v("AJdownloadPengumuman","Masuk -> run(SQLiteDatabase database)");
                client.post("https://pilgrim-app.example/webservice/ajAdminServices.php",
                        params, new AsyncHttpResponseHandler() {
                    private TaskBackground taskBackground;
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        String json = new String(responseBody);
                        Log.v("loadingbugInfo","syncPengumuman onSuccess");
                        if(json!=null){
                            Log.v("loadingbugInfo","syncPengumuman json != null");
                            try {
                                Log.v("loadingbugInfo","syncPengumuman try");
                                JSONObject jObj = new JSONObject(json);
                                Log.v("loadingbugInfo","syncPengumuman jObj != null");
                                if (taskBackground !=null) {
                                    Log.v("loadingbugInfo","syncPengumuman taskBackground!=null");
                                    Asyntasktool.cancel(taskBackground);
                                }

                                taskBackground = new TaskBackground(ctx, jObj);
                                Asyntasktool.execute(taskBackground);
                            } catch (JSONException e) {
                                Log.v("loadingbugInfo","syncPengumuman catch e = "+e);
                                if(meOnly == true){
                                    Intent i = new Intent("com.norrera.appjemaah.downloadservices");
                                    i.putExtra("type", "refreshpengumuman");
                                    sendBroadcast(i);
                                }
                                else{
                                    syncLokasiNegeri(false);
                                }
                            }
                        }else{
                            Log.v("loadingbugInfo","syncPengumuman json = NULL");
                            if(meOnly == true){
                                Intent i = new Intent("com.norrera.appjemaah.downloadservices");
                                i.putExtra("type", "refreshpengumuman");
                                sendBroadcast(i);
                            }
                            else{
                                syncLokasiNegeri(false);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        Log.v("loadingbugInfo","syncPengumuman onFailure");
                        // The chain continues before the status check below.
                        if(meOnly == false){
                            syncLokasiNegeri(false);
                        }
                        // Status 0 means no HTTP response arrived at all. The nointernet broadcast
                        // goes out whatever meOnly is, and only after the next sync step has been
                        // called.
                        if(statusCode==0){
                            Intent i = new Intent("com.norrera.appjemaah.downloadservices");
                            i.putExtra("type", "nointernet");
                            sendBroadcast(i);
                        }

                    }
                    class TaskBackground extends AsyncTask<Void, Void, Void> {
                        private Context ctx;
                        private JSONObject jObj;

                        public TaskBackground(Context ctx, JSONObject jObj) {
                            this.ctx = ctx;
                            this.jObj = jObj;

                        }

                        @Override
                        protected Void doInBackground(Void... arg0) {
                            parseJson(this.jObj);
                            return null;
                        }
                        public void parseJson(JSONObject jObj){
                            Log.v("timetable", "3-" + jObj.toString());
                            try {
                                if(!jObj.getString("total").equals("0")){
                                    final JSONArray data = jObj.getJSONArray("results");
                                    // Rows are written in a separate database executor call.
                                    // hasNext is read below without waiting on anything in this
                                    // method.
                                    DatabaseManager.getInstance().executeQuery(new QueryExecutor() {

                                        public void run(SQLiteDatabase database) {
                                            try {
                                                AJDao ajDao = new AJDao(database,ctx.getApplicationContext());
                                                for (int i = 0; i < data.length(); i++) {

                                                    JSONObject c = data.getJSONObject(i);
                                                    //parse json
                                                    AJPengumuman pengumuman = new AJPengumuman();
                                                    pengumuman.setId(c.getString("id").trim());
                                                    pengumuman.setPriority(c.getString("priority").trim());
                                                    pengumuman.setTitle(c.getString("title").trim());
                                                    pengumuman.setContents(c.getString("contents").trim());
                                                    pengumuman.setType(c.getString("type").trim());
                                                    pengumuman.setLocation(c.getString("location").trim());
                                                    pengumuman.setImage(c.getString("image").trim());
                                                    pengumuman.setTarget(c.getString("target").trim());
                                                    pengumuman.setSource(c.getString("source").trim());
                                                    pengumuman.setStatus(c.getString("status").trim());
                                                    pengumuman.setEventdate(c.getString("eventdate").trim());
                                                    pengumuman.setPublisheddate(c.getString("publisheddate").trim());
                                                    pengumuman.setExpireddate(c.getString("expireddate").trim());
                                                    pengumuman.setUpdateby(c.getString("updateby").trim());
                                                    pengumuman.setCreationdate(c.getString("creationdate").trim());
                                                    pengumuman.setLastupdate(c.getString("lastupdate").trim());


                                                    //put into local db
                                                    int getIndexCursor = ajDao.getDonereadSingle(pengumuman);
                                                    if(getIndexCursor==1){
                                                        pengumuman.setReadstatus(1);
                                                    }
                                                    else{
                                                        pengumuman.setReadstatus(0);
                                                    }
                                                    // Insert when no matching row exists, otherwise
                                                    // overwrite the existing one.
                                                    if(ajDao.getPengumumanRecordsCount(pengumuman)==0){
                                                        System.out.println("AJdownloadPengumuman add");
                                                        ajDao.addPengumuman(pengumuman);
                                                    }else{
                                                        System.out.println("AJdownloadPengumuman updatePengumuman");
                                                        ajDao.updatePengumuman(pengumuman);
                                                    }

                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }


                                // syncPengumuman reads the last-modified value again from the
                                // local table when it builds the next page request.
                                if(jObj.getString("hasNext").equals("yes")){
                                    //call over again
                                    syncPengumuman(meOnly);
                                }
                                else{
                                    //next process
                                    if(meOnly == true){
                                        Intent i = new Intent("com.norrera.appjemaah.downloadservices");
                                        i.putExtra("type", "refreshpengumuman");
                                        sendBroadcast(i);
                                    }
                                    else{
                                        syncLokasiNegeri(false);
                                    }
                                }
                            } catch (JSONException e) {
                                if(meOnly == true){
                                    Intent i = new Intent("com.norrera.appjemaah.downloadservices");
                                    i.putExtra("type", "refreshpengumuman");
                                    sendBroadcast(i);
                                }
                                else{
                                    syncLokasiNegeri(false);
                                }
                                e.printStackTrace();
                            }

                        }
                        @Override
                        protected void onPostExecute(Void result) {

                        }
                    }
                });
            }
        });
    }



    /**
     * Replaces the locally stored state list with the server's. It repeats while hasNext is "yes",
     * then broadcasts "refreshlokasinegeri" or continues with syncLokasiKategori(false).
     */
    private void syncLokasiNegeri(final Boolean meOnly) {
        Log.v("loadingbugInfo","Masuk -> syncLokasiNegeri");

        DatabaseManager.getInstance().executeQuery(new QueryExecutor() {

            public void run(SQLiteDatabase database) {

                AJDao ajDao = new AJDao(database,ctx.getApplicationContext());
                String lastModified = ajDao.getLokasiNegeriLastModified();
                RequestParams params = new RequestParams();
                params.put("task", "SYNCLOKASINEGERI");
                params.put("sessionid", MainApplication.pref.getString("sessionid", ""));
                params.put("loginsession", MainApplication.pref.getString("loginsession",""));
                Log.v("AJdownloadLokasiKat", "lastModified = "+lastModified);

                if(lastModified!=null){
                    if(lastModified.length()>0){
                        params.put("lastmodified", lastModified);
                    }
                    else{
                        params.put("lastmodified", "0");
                    }
                }

                SyncHttpClient client = new SyncHttpClient();
                PersistentCookieStore myCookieStore = new PersistentCookieStore(ctx);
                client.setCookieStore(myCookieStore);
                client.setTimeout(DEFAULT_TIMEOUT);
                Log.v("AJdownloadLokasiKat","Masuk -> run(SQLiteDatabase database)");
                client.post("https://pilgrim-app.example/webservice/ajAdminServices.php",
                        params, new AsyncHttpResponseHandler() {
                    private TaskBackground taskBackground;

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        String json = new String(responseBody);
                        Log.v("lokasinegeri", "Success. json = "+json);

                        if(json!=null){
                            try {
                                JSONObject jObj = new JSONObject(json);
                                if (taskBackground !=null) {
                                    Asyntasktool.cancel(taskBackground);
                                }

                                taskBackground = new TaskBackground(ctx, jObj);
                                Asyntasktool.execute(taskBackground);
                            } catch (JSONException e) {
                                if(meOnly == true){
                                    Intent i = new Intent("com.norrera.appjemaah.downloadservices");
                                    i.putExtra("type", "refreshlokasinegeri");
                                    sendBroadcast(i);
                                }
                                else{
                                    syncLokasiKategori(false);
                                }
                            }
                        }else{
                            if(meOnly == true){
                                Intent i = new Intent("com.norrera.appjemaah.downloadservices");
                                i.putExtra("type", "refreshlokasinegeri");
                                sendBroadcast(i);
                            }
                            else{
                                syncLokasiKategori(false);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        Log.v("AJdownloadLokasiKat","onFailure. error = "+error);
                        Log.v("AJdownloadLokasiKat","onFailure. statusCode = "+statusCode);
                        Log.v("AJdownloadLokasiKat","onFailure. headers = "+headers);
                        Log.v("AJdownloadLokasiKat","onFailure. responseBody = "+responseBody);
                        // A chained run moves on even though this step failed.
                        if(meOnly == false){
                            syncLokasiKategori(false);
                        }
                        if(statusCode==0){
                            Intent i = new Intent("com.norrera.appjemaah.downloadservices");
                            i.putExtra("type", "nointernet");
                            sendBroadcast(i);
                        }
                    }

                    class TaskBackground extends AsyncTask<Void, Void, Void> {
                        private Context ctx;
                        private JSONObject jObj;



                        public TaskBackground(Context ctx, JSONObject jObj) {
                            this.ctx = ctx;
                            this.jObj = jObj;

                        }

                        @Override
                        protected Void doInBackground(Void... arg0) {
                            parseJson(this.jObj);
                            return null;
                        }
                        public void parseJson(JSONObject jObj){
                            Log.v("timetable", "3-" + jObj.toString());
                            try {
                                // Every response empties the local state table before anything is
                                // stored, even when total is "0". An empty result therefore clears
                                // all states, and each page of a multi-page run clears the table
                                // again before its own rows are written.
                                DatabaseManager.getInstance().executeQuery(new QueryExecutor() {

                                    public void run(SQLiteDatabase database) {
                                        AJDao ajDao = new AJDao(database,ctx.getApplicationContext());
                                        ajDao.deleteLokasiNegeri();
                                    }
                                });
                                // The string comparison works as in syncUpdateVersion: a numeric 0
                                // also counts as empty.
                                if(!jObj.getString("total").equals("0")){
                                    final JSONArray data = jObj.getJSONArray("results");
                                    DatabaseManager.getInstance().executeQuery(new QueryExecutor() {

                                        public void run(SQLiteDatabase database) {
                                            try {
                                                AJDao ajDao = new AJDao(database,ctx.getApplicationContext());
                                                for (int i = 0; i < data.length(); i++) {
                                                    System.out.println("AJdownloadLokasiKat add");
                                                    JSONObject c = data.getJSONObject(i);
                                                    //parse json
                                                    AJLokasiNegeri ajLokasiNegeri = new AJLokasiNegeri();
                                                    ajLokasiNegeri.setId(c.getString("id").trim());
                                                    ajLokasiNegeri.setNegeri(c.getString("state").trim());
                                                    ajLokasiNegeri.setIcon(c.getString("icon").trim());
                                                    ajLokasiNegeri.setStatus(c.getString("status").trim());
                                                    ajLokasiNegeri.setCreationdate(c.getString("creationdate").trim());
                                                    ajLokasiNegeri.setLastUpdate(c.getString("lastupdate").trim());
                                                    ajLokasiNegeri.setUpdateby(c.getString("updateby").trim());

                                                    //put into local db
                                                    if(ajDao.getLokasiNegeriRecordsCount(ajLokasiNegeri.getId())==0){
                                                        ajDao.addLokasiNegeri(ajLokasiNegeri);
                                                    }else{
                                                        ajDao.updateLokasiNegeri(ajLokasiNegeri);
                                                    }

                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }

                                // The next page request again reads the last-modified value from
                                // the local table.
                                if(jObj.getString("hasNext").equals("yes")){
                                    //call over again
                                    syncLokasiNegeri(meOnly);
                                }
                                else{
                                    //next process
                                    if(meOnly == true){
                                        Intent i = new Intent("com.norrera.appjemaah.downloadservices");
                                        i.putExtra("type", "refreshlokasinegeri");
                                        sendBroadcast(i);
                                    }
                                    else{
                                        syncLokasiKategori(false);
                                    }
                                }
                            } catch (JSONException e) {
                                if(meOnly == true){
                                    Intent i = new Intent("com.norrera.appjemaah.downloadservices");
                                    i.putExtra("type", "refreshlokasinegeri");
                                    sendBroadcast(i);
                                }
                                else{
                                    syncLokasiKategori(false);
                                }
                                e.printStackTrace();
                            }

                        }
                        @Override
                        protected void onPostExecute(Void result) {

                        }
                    }
                });
            }
        });

    }

/*
 * Downloads location categories, holy-land locations and TH branches from the admin web service
 * into the local database. With next false, each step starts the following one when it finishes,
 * fails or gets an unreadable reply: syncLokasiKategori, then syncLokasiTanahSuci, then
 * syncCawanganTH, then syncHospitalKlinik. With next true, each step broadcasts a refresh instead
 * and the chain stops there.
 */
	/**
	 * Fetches one page of location categories. When the server reports "hasNext" as "yes", this
	 * method calls itself with the same next flag, so paging continues until the server says
	 * otherwise.
	 */
	private void syncLokasiKategori(Boolean next) {
		Log.v("loadingbugInfo", "Masuk -> syncLokasiKategori");
		
		DatabaseManager.getInstance().executeQuery(new QueryExecutor() 
		{
			@Override
			public void run(SQLiteDatabase database) 
			{
				
				final AJDao ajDao = new AJDao(database, ctx.getApplicationContext());
				String lastModified = ajDao.getLokasiKategoriLastModified();

				RequestParams params = new RequestParams();
				params.put("task", "SYNCLOKASIKATEGORI");
				params.put("jemaah", MainApplication.pref.getString("jemaahVerification", "0"));
				params.put("sessionid", MainApplication.pref.getString("sessionid", ""));
				params.put("loginsession", MainApplication.pref.getString("loginsession", ""));

				Log.v("AJdownloadLokasiKat", "lastModified = " + lastModified);
				
				// A null timestamp sends no "lastmodified" at all, while an empty one sends "0".
				// The server may treat these two cases differently.
				if (lastModified != null)
				{
					if (lastModified.length() > 0)
					{
						params.put("lastmodified", lastModified);
					}
					else
					{
						params.put("lastmodified", "0");
					}
				}
				// SyncHttpClient blocks until the request completes and calls the handler on this
				// same thread. The whole round trip therefore runs inside this database query
				// callback.
				SyncHttpClient client = new SyncHttpClient();
				client.setCookieStore(new PersistentCookieStore(ctx));
				// The server gets 20 seconds.
				client.setTimeout(DEFAULT_TIMEOUT);
				
				Log.v("AJdownloadLokasiKat", "Masuk -> run(SQLiteDatabase database)");

				client.post("https://hajservice.example/webservice/ajAdminServices.php", params,
						new AsyncHttpResponseHandler() 
						{
				    		
							@Override
							public void onSuccess(int statusCode, Header[] headers,
									byte[] responseBody) 
							{
								String json = new String(responseBody);
								System.out.println("AJdownloadLokasiKat ajDao.lokasikategori" + json);
			
								Log.v("AJdownloadLokasiKat", "Success. json = " + json);
								if (json != null) 
								{
									try {	
										
										JSONObject jObj = new JSONObject(json);
											
										// Each request gets a new handler, so this check only sees
										// a task started earlier by this same handler.
										if (taskBackground != null)
											Asyntasktool.cancel(taskBackground);
											
										taskBackground = new TaskBackground(ctx, jObj);
										Asyntasktool.execute(taskBackground);
									} catch (JSONException e) {
										
										// A reply that is not valid JSON ends the step just like
										// an empty reply does. The caller either gets a refresh
										// broadcast or the chain moves on, so nothing waits
										// forever.
										if (next)
										{
											Intent in = new Intent("com.norrera.appjemaah.downloadservices");
											in.putExtra("type", "refreshlokasikategori");
											sendBroadcast(in);
										}
										else
											syncLokasiTanahSuci(false);
									}
									
									
								}
								else
								{
									if (next)
									{
										Intent in = new Intent("com.norrera.appjemaah.downloadservices");
										in.putExtra("type", "refreshlokasikategori");
										sendBroadcast(in);
									}
									else
										syncLokasiTanahSuci(false);
								}
							}

							@Override
							public void onFailure(int statusCode, Header[] headers,
									byte[] responseBody, Throwable error) 
							{
								Log.v("AJdownloadLokasiKat", "onFailure. error = " + error);
								Log.v("AJdownloadLokasiKat", "onFailure. statusCode = " + statusCode);
								Log.v("AJdownloadLokasiKat", "onFailure. headers = " + headers);
								Log.v("AJdownloadLokasiKat", "onFailure. responseBody = " + responseBody);
																			
								// The chain continues before the no-internet broadcast, so the
								// later steps still run and make their own attempts.
								if (!next)
									syncLokasiTanahSuci(false);
								
								// status code 0 means no response from the server
								if (statusCode==0) 
								{
									Intent in = new Intent("com.norrera.appjemaah.downloadservices");
									in.putExtra("type", "nointernet");
									sendBroadcast(in);
								}
									
							}
							
							private TaskBackground taskBackground;
							
							// Parses one response page on a background thread and writes it into
							// the category table.
							class TaskBackground extends AsyncTask<Void, Void, Void> {
								private Context ctx;
								private JSONObject jObj;
								
								public TaskBackground(Context ctx, JSONObject jObj) {
									this.ctx = ctx;
									this.jObj = jObj;
								}

								@Override
								protected Void doInBackground(Void... params) {
									this.parseJson(jObj);
									return null;
								}
								
								@Override
								protected void onPostExecute(Void result) {
								}

								public void parseJson(final JSONObject jObj) {
									Log.v("timetable", "3-" + jObj.toString());
									
									try {

										// The delete runs as its own query, before and apart from
										// the insert pass below. It runs even when the page turns
										// out to be empty or malformed.
										DatabaseManager.getInstance().executeQuery(new QueryExecutor() 
										{
											@Override
											public void run(SQLiteDatabase database) 
											{
								
												AJDao ajDao = new AJDao(database, ctx.getApplicationContext());
												ajDao.deleteLokasiKategori();

											}
										});
									
									
										// "total" is compared as text, so only the exact string
										// "0" skips reading "results". A missing "total" throws
										// and lands in the outer catch.
										if (!jObj.getString("total").equals("0")) {
											
											final JSONArray data = jObj.getJSONArray("results");
											
											DatabaseManager.getInstance().executeQuery(new QueryExecutor() 
											{
												@Override
												public void run(SQLiteDatabase database) 
												{
												
													try 
													{							
														
														AJDao ajDao = new AJDao(database, ctx.getApplicationContext());
														// A JSONException on a row stops the loop at that
														// row. Rows already written stay written, and the
														// exception is swallowed here, so the paging and
														// chaining below still run.
														for (int i=0; i < data.length(); i++) 
														{
															System.out.println("AJdownloadLokasiKat add");
															JSONObject obj = data.getJSONObject(i);
																									
															AJLokasiTanahSuci hospitalklinik = new AJLokasiTanahSuci();
															
															// Values are trimmed before storing, so padded ids
															// from the server still match the existing records.
															hospitalklinik.setId(obj.getString("id").trim());
															hospitalklinik.setKategori(obj.getString("category").trim());
															hospitalklinik.setIcon(obj.getString("icon").trim());
															hospitalklinik.setStatus(obj.getString("status").trim());
															hospitalklinik.setCreationdate(obj.getString("creationdate").trim());															
															hospitalklinik.setLastUpdate(obj.getString("lastupdate").trim());
															hospitalklinik.setUpdateby(obj.getString("updateby").trim());						
															
															// The choice between insert and update is made for
															// each id. An id that appears twice on one page is
															// therefore updated the second time, not inserted
															// twice.
															if (ajDao.getLokasiKategoriRecordsCount(hospitalklinik.getId())==0)
															{
																System.out.println("AJdownloadLokasiKat ajDao.lokasikategori");
																ajDao.addLokasiKategori(hospitalklinik);
															}
															else
																ajDao.updateLokasiKategori(hospitalklinik);
														}
													}
													catch (JSONException e) {
														e.printStackTrace();
													}
												
												}
											});
																			
										}
										// A missing "hasNext" throws and is handled like a parse
										// failure: the step ends with a broadcast or moves on to
										// the next step.
										if (jObj.getString("hasNext").equals("yes"))
											syncLokasiKategori(next);
										else if (next)
										{
											Intent in = new Intent("com.norrera.appjemaah.downloadservices");
											in.putExtra("type", "refreshlokasikategori");
											sendBroadcast(in);
										}
										else
											syncLokasiTanahSuci(false);
								
										
									} catch (JSONException e) {
										
										if (next)
										{
											Intent in = new Intent("com.norrera.appjemaah.downloadservices");
											in.putExtra("type", "refreshlokasikategori");
											sendBroadcast(in);
										}
										else
											syncLokasiTanahSuci(false);
										
										e.printStackTrace();
									}
										
								}
							}
				    	});
			}
		});	
	}

	/**
	 * Same flow as syncLokasiKategori, but for the location table. It pages on its own timestamp
	 * and moves on to syncCawanganTH.
	 */
	private void syncLokasiTanahSuci(Boolean next)
	{
		Log.v("loadingbugInfo", "Masuk -> syncLokasiTanahSuci");
		
		DatabaseManager.getInstance().executeQuery(new QueryExecutor() 
		{
			@Override
			public void run(SQLiteDatabase database) 
			{
				
				final AJDao ajDao = new AJDao(database, ctx.getApplicationContext());
				String lastModified = ajDao.getLokasiLastModified();

				RequestParams params = new RequestParams();
				params.put("task", "SYNCLOKASI");
				params.put("jemaah", MainApplication.pref.getString("jemaahVerification", "0"));
				params.put("sessionid", MainApplication.pref.getString("sessionid", ""));
				params.put("loginsession", MainApplication.pref.getString("loginsession", ""));

				
				// As with categories: a null timestamp omits the parameter and an empty one sends
				// "0".
				if (lastModified != null)
				{
					
					Log.v("ehLokasi", "getLokasiLastModified = " + ajDao.getLokasiLastModified());
					
					if (lastModified.length() > 0)
					{
		
						params.put("lastmodified", lastModified);
					}
					else
					{
				
						params.put("lastmodified", "0");
					}
				}
				// This request also blocks the query thread and times out after 20 seconds.
				SyncHttpClient client = new SyncHttpClient();
				client.setCookieStore(new PersistentCookieStore(ctx));
				client.setTimeout(DEFAULT_TIMEOUT);
				
				Log.v("AJdownloadLokasi", "Masuk -> run(SQLiteDatabase database)");

				client.post("https://hajservice.example/webservice/ajAdminServices.php", params,
						new AsyncHttpResponseHandler() 
						{
				    		
							@Override
							public void onSuccess(int statusCode, Header[] headers,
									byte[] responseBody) 
							{
								String json = new String(responseBody);
				
								if (json != null) 
								{
									try {	
										
										JSONObject jObj = new JSONObject(json);
											
										if (taskBackground != null)
											Asyntasktool.cancel(taskBackground);
											
										taskBackground = new TaskBackground(ctx, jObj);
										Asyntasktool.execute(taskBackground);
									} catch (JSONException e) {
										if (next)
										{
											Intent in = new Intent("com.norrera.appjemaah.downloadservices");
											in.putExtra("type", "refreshlokasi");
											sendBroadcast(in);
										}
										else
											syncCawanganTH(false);
									}
									
									
								}
								else
								{
									if (next)
									{
										Intent in = new Intent("com.norrera.appjemaah.downloadservices");
										in.putExtra("type", "refreshlokasi");
										sendBroadcast(in);
									}
									else
										syncCawanganTH(false);
								}
							}

							@Override
							public void onFailure(int statusCode, Header[] headers,
									byte[] responseBody, Throwable error) 
							{
								System.out.println("AJdownloadLokasi Failure.");
								
								Log.v("AJdownloadLokasi", "onFailure. error = " + error);
								Log.v("AJdownloadLokasi", "onFailure. statusCode = " + statusCode);
								Log.v("AJdownloadLokasi", "onFailure. headers = " + headers);
								Log.v("AJdownloadLokasi", "onFailure. responseBody = " + responseBody);
																			
								// There is no no-internet broadcast here. Failure only moves the
								// chain on, and only when next is false.
								if (!next)
									syncCawanganTH(false);
									
							}
							
							private TaskBackground taskBackground;
							
							class TaskBackground extends AsyncTask<Void, Void, Void> {
								private Context ctx;
								private JSONObject jObj;
								
								public TaskBackground(Context ctx, JSONObject jObj) {
									this.ctx = ctx;
									this.jObj = jObj;
								}

								@Override
								protected Void doInBackground(Void... params) {
									this.parseJson(jObj);
									return null;
								}
								
								@Override
								protected void onPostExecute(Void result) {
								}

								/**
								 * Writes one page of locations into the local table. The delete is
								 * a separate query that runs before the upsert pass.
								 */
								public void parseJson(final JSONObject jObj) {
									Log.v("timetable", "3-" + jObj.toString());
									
									try {

										DatabaseManager.getInstance().executeQuery(new QueryExecutor() 
										{
											@Override
											public void run(SQLiteDatabase database) 
											{
								
												AJDao ajDao = new AJDao(database, ctx.getApplicationContext());
												ajDao.deleteLokasi();

											}
										});
									
									
										if (!jObj.getString("total").equals("0")) {
											
											final JSONArray data = jObj.getJSONArray("results");
											
											DatabaseManager.getInstance().executeQuery(new QueryExecutor() 
											{
												@Override
												public void run(SQLiteDatabase database) 
												{
												
													try 
													{							
														
														AJDao ajDao = new AJDao(database, ctx.getApplicationContext());
														for (int i=0; i < data.length(); i++) 
														{
															JSONObject obj = data.getJSONObject(i);
																									
															AJLokasi lokasi = new AJLokasi();
															
															lokasi.setId(obj.getString("id").trim());
															lokasi.setName(obj.getString("name").trim());
															lokasi.setCategory(obj.getString("category").trim());
															lokasi.setLatitude(obj.getString("latitude").trim());
															lokasi.setLongitude(obj.getString("longitude").trim());
															lokasi.setDescription(obj.getString("description").trim());
															lokasi.setStatus(obj.getString("status").trim());															
															lokasi.setUpdatetime(obj.getString("updatetime").trim());
															lokasi.setUpdateby(obj.getString("updateby").trim());
															lokasi.setUpdateby(obj.getString("updateby").trim());
															lokasi.setCreationdate(obj.getString("creationdate").trim());
															lokasi.setLastupdate(obj.getString("lastupdate").trim());
															lokasi.setNotelephon(obj.getString("telephonNo").trim());
															lokasi.setNoFax(obj.getString("faxNo").trim());
															
									
															// Rows are keyed by trimmed id. An existing row is
															// updated in place, and a new id is inserted.
															if (ajDao.getLokasiRecordsCount(lokasi.getId())==0)
																ajDao.addLokasi(lokasi);
															else
																ajDao.updateLokasi(lokasi);
														}
													}
													catch (JSONException e) {
														e.printStackTrace();
													}
												
												}
											});
																			
										}
										// Later pages fetch with the updated last-modified
										// timestamp read at the start of the next call.
										if (jObj.getString("hasNext").equals("yes"))
											syncLokasiTanahSuci(next);
										else if (next)
										{
											Intent in = new Intent("com.norrera.appjemaah.downloadservices");
											in.putExtra("type", "refreshlokasi");
											sendBroadcast(in);
										}
										else
											syncCawanganTH(false);
								
										
									} catch (JSONException e) {
										
										if (next)
										{
											Intent in = new Intent("com.norrera.appjemaah.downloadservices");
											in.putExtra("type", "refreshlokasi");
											sendBroadcast(in);
										}
										else
											syncCawanganTH(false);
										
										e.printStackTrace();
									}
										
								}
							}
				    	});
			}
		});	
	}

	/**
	 * Fetches TH branch records. Unlike the two location steps, this request sends no "jemaah"
	 * parameter, only the session values. It broadcasts the same "refreshlokasi" type as
	 * syncLokasiTanahSuci, so a receiver cannot tell the two apart.
	 */
	private void syncCawanganTH(Boolean next) {
		
		Log.v("loadingbugInfo", "Masuk -> syncCawanganTH");
		
		DatabaseManager.getInstance().executeQuery(new QueryExecutor() 
		{
			@Override
			public void run(SQLiteDatabase database) 
			{			
				
				final AJDao ajDao = new AJDao(database, ctx.getApplicationContext());
				String lastModified = ajDao.getCawanganTHLastModified();

				RequestParams params = new RequestParams();
				params.put("task", "SYNCCAWANGANTH");	
				params.put("sessionid", MainApplication.pref.getString("sessionid", ""));
				params.put("loginsession", MainApplication.pref.getString("loginsession", ""));			

				// Same timestamp rule as the other steps: null omits "lastmodified" and empty
				// sends "0".
				if (lastModified != null)
				{
					
					Log.v("ehCawanganTH", "getCawanganTHLastModified = " + ajDao.getCawanganTHLastModified());
					
					if (lastModified.length() > 0)
					{
		
						params.put("lastmodified", lastModified);
					}
					else
					{
				
						params.put("lastmodified", "0");
					}
				}
				
				// The call blocks inside the query callback and has a 20-second timeout.
				SyncHttpClient client = new SyncHttpClient();
				client.setCookieStore(new PersistentCookieStore(ctx));
				client.setTimeout(DEFAULT_TIMEOUT);
				
				Log.v("AJdownloadCawanganTH", "Masuk -> run(SQLiteDatabase database)");
				Log.v("AJdownloadCawanganTH", "AJConstants.aj_webservice_admin = https://hajservice.example/webservice/ajAdminServices.php");

				client.post("https://hajservice.example/webservice/ajAdminServices.php", params,
						new AsyncHttpResponseHandler() 
						{
				    		
							@Override
							public void onSuccess(int statusCode, Header[] headers,
									byte[] responseBody) 
							{
								String json = new String(responseBody);
								if (json != null) 
								{
									try {	
										JSONObject jObj = new JSONObject(json);
											
										if (taskBackground != null)
											Asyntasktool.cancel(taskBackground);
										
										taskBackground = new TaskBackground(ctx, jObj);
										Asyntasktool.execute(taskBackground);

									} catch (JSONException e) {
										// A reply that is not JSON ends this step. With next
										// false, the chain moves on to syncHospitalKlinik.
										if (next)
										{
											Intent in = new Intent("com.norrera.appjemaah.downloadservices");
											in.putExtra("type", "refreshlokasi");
											sendBroadcast(in);
										}
										else
											syncHospitalKlinik(false);
									}
									
									
								}
								else
								{
									if (next)
									{
										Intent in = new Intent("com.norrera.appjemaah.downloadservices");
										in.putExtra("type", "refreshlokasi");
										sendBroadcast(in);
									}
									else
										syncHospitalKlinik(false);
								}
								
							}

							@Override
							public void onFailure(int statusCode, Header[] headers,
									byte[] responseBody, Throwable error) 
							{
								System.out.println("AJdownloadCawanganTH Failure.");
								
								Log.v("AJdownloadCawanganTH", "onFailure. error = " + error);
								Log.v("AJdownloadCawanganTH", "onFailure. statusCode = " + statusCode);
								Log.v("AJdownloadCawanganTH", "onFailure. headers = " + headers);
								Log.v("AJdownloadCawanganTH", "onFailure. responseBody = " + responseBody);
																			
								// Failure sends no broadcast. It only advances the chain when next
								// is false.
								if (!next)
									syncHospitalKlinik(false);
									
							}
							
							private TaskBackground taskBackground;
							
							class TaskBackground extends AsyncTask<Void, Void, Void> {
								private Context ctx;
								private JSONObject jObj;
								
								public TaskBackground(Context ctx, JSONObject jObj) {
									this.ctx = ctx;
									this.jObj = jObj;
								}

								@Override
								protected Void doInBackground(Void... params) {
									this.parseJson(jObj);
									return null;
								}
								
								@Override
								protected void onPostExecute(Void result) {
								}

								/**
								 * Stores one page of branches using the same model type as
								 * locations. It also reads the extra "others" field, and a row
								 * without that field throws and stops the loop at that row.
								 */
								public void parseJson(final JSONObject jObj) {
									
									Log.v("timetable", "3-" + jObj.toString());
									
									try {

										DatabaseManager.getInstance().executeQuery(new QueryExecutor() 
										{
											@Override
											public void run(SQLiteDatabase database) 
											{
								
												AJDao ajDao = new AJDao(database, ctx.getApplicationContext());
												ajDao.deleteCawanganTH();

											}
										});
									
									
										// Only the literal text "0" skips the results array. Any
										// other value, such as "00", still reads it.
										if (!jObj.getString("total").equals("0")) {
											
											final JSONArray data = jObj.getJSONArray("results");
											
											DatabaseManager.getInstance().executeQuery(new QueryExecutor() 
											{
												@Override
												public void run(SQLiteDatabase database) 
												{
												
													try 
													{							
														
														AJDao ajDao = new AJDao(database, ctx.getApplicationContext());
														for (int i=0; i < data.length(); i++) 
														{
															JSONObject obj = data.getJSONObject(i);
																									
															AJLokasi lokasi = new AJLokasi();
															
															lokasi.setId(obj.getString("id").trim());
															lokasi.setName(obj.getString("name").trim());
															lokasi.setCategory(obj.getString("category").trim());
															lokasi.setLatitude(obj.getString("latitude").trim());
															lokasi.setLongitude(obj.getString("longitude").trim());
															lokasi.setDescription(obj.getString("description").trim());
															lokasi.setStatus(obj.getString("status").trim());															
															lokasi.setUpdatetime(obj.getString("updatetime").trim());
															lokasi.setUpdateby(obj.getString("updateby").trim());
															lokasi.setCreationdate(obj.getString("creationdate").trim());
															lokasi.setLastupdate(obj.getString("lastupdate").trim());
															lokasi.setNotelephon(obj.getString("telephonNo").trim());
															lokasi.setNoFax(obj.getString("faxNo").trim());
															lokasi.setOthers(obj.getString("others").trim());
															
									
															// The insert-or-update decision is made per trimmed
															// id, just as in the other tables.
															if (ajDao.getCawanganTHRecordsCount(lokasi.getId())==0)
																ajDao.addCawanganTH(lokasi);
															else
																ajDao.updateCawanganTH(lokasi);
														}
													}
													catch (JSONException e) {
														e.printStackTrace();
													}
												
												}
											});
																			
										}
										// When more pages exist, this step fetches again with the
										// same next flag before moving on.
										if (jObj.getString("hasNext").equals("yes"))
											syncCawanganTH(next);
										else if (next)
										{
											Intent in = new Intent("com.norrera.appjemaah.downloadservices");
											in.putExtra("type", "refreshlokasi");
											sendBroadcast(in);
										}
										else
											syncHospitalKlinik(false);
								
										
									} catch (JSONException e) {
										
										if (next)
										{
											Intent in = new Intent("com.norrera.appjemaah.downloadservices");
											in.putExtra("type", "refreshlokasi");
											sendBroadcast(in);
										}
										else
											syncHospitalKlinik(false);
										
										e.printStackTrace();
									}
										
								}
							}
				    	});
			}
		});
	}

/*
 * Pulls admin data from the web service into local tables. Each sync method posts one task and
 * stores the results. It then either broadcasts a refresh (meOnly true) or starts the next sync in
 * the chain: syncBeritaKategori leads to syncBerita, which leads to syncPengumuman, and
 * syncHospitalKlinik leads to syncSOY.
 */
	/**
	 * Fetches hospital and clinic locations newer than the stored last-modified value. With meOnly
	 * false, every outcome moves on to syncSOY, including parse and network failures, so one
	 * failed table does not stop the chain.
	 */
	private void syncHospitalKlinik(final Boolean meOnly) {
		Log.v("loadingbugInfo","Masuk -> syncHospitalKlinik");
		DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
			@Override
			public void run(SQLiteDatabase database) {
				AJDao ajDao = new AJDao(database, ctx.getApplicationContext());
				String lastModified = ajDao.getHospitalKlinikLastModified();
				//getting contents
				RequestParams params = new RequestParams();
				params.put("task", "SYNCHOSPITALKLINIK");
				params.put("sessionid", MainApplication.pref.getString("sessionid", ""));
				params.put("loginsession", MainApplication.pref.getString("loginsession", ""));
				// A null value sends no lastmodified field at all, while an empty one sends "0".
				if(lastModified != null){
					Log.v("ehHospitalKlinik","getHospitalKlinikLastModified = "+ajDao.getHospitalKlinikLastModified());
					if(lastModified.length() > 0){
						params.put("lastmodified",lastModified);
					}else{
						params.put("lastmodified","0");
					}
				}
				// SyncHttpClient blocks and calls the handler on this same thread, so the
				// callbacks below run inside this database query.
				SyncHttpClient client = new SyncHttpClient();
				client.setCookieStore(new PersistentCookieStore(ctx));
				// Each request gets 20 seconds.
				client.setTimeout(DEFAULT_TIMEOUT);
				Log.v("AJdownloadHK","Masuk -> run(SQLiteDatabase database)");
				Log.v("AJdownloadHK","AJConstants.aj_webservice_admin = https://webservice.example/webservice/ajAdminServices.php");
				client.post("https://webservice.example/webservice/ajAdminServices.php", params, new AsyncHttpResponseHandler(){
					@Override
					public void onSuccess(int statusCode, Header[] headers,	byte[] responseBody) {
						// Decoded with the platform default charset.
						String json = new String(responseBody);
						if(json != null){
							try {
								JSONObject jObj = new JSONObject(json);
								if(taskBackground != null){
									Asyntasktool.cancel(taskBackground);
								}
								// ctx here is the service itself; parseJson only uses it to reach
								// the application context.
								Asyntasktool.execute(taskBackground = new TaskBackground(ctx, jObj));
							} catch (JSONException e) {
								if(meOnly) {
									Intent i = new Intent("com.norrera.appjemaah.downloadservices");
									i.putExtra("type", "refreshlokasi");
									sendBroadcast(i);
								}else{
									syncSOY(false);
								}
							}
						}else{
							if(meOnly) {
								Intent i = new Intent("com.norrera.appjemaah.downloadservices");
								i.putExtra("type", "refreshlokasi");
								sendBroadcast(i);
							}else{
								syncSOY(false);
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,	byte[] responseBody, Throwable error) {
						System.out.println("AJdownloadHK Failure.");
						Log.v("AJdownloadHK","onFailure. error = "+error);
						Log.v("AJdownloadHK","onFailure. statusCode = "+statusCode);
						Log.v("AJdownloadHK","onFailure. headers = "+headers);
						Log.v("AJdownloadHK","onFailure. responseBody = "+responseBody);
						if(!meOnly)
							syncSOY(false);
					}
					private TaskBackground taskBackground;
					class TaskBackground extends AsyncTask<Void, Void, Void> {
						private Context ctx;
						private JSONObject jObj;

						public TaskBackground(Context applicationContext, JSONObject jObj) {
							this.ctx = applicationContext;
							this.jObj = jObj;
						}

						@Override
						protected Void doInBackground(Void... voids) {
							parseJson(jObj);
							return null;
						}

						@Override
						protected void onPostExecute(Void result) {
						}

						/**
						 * The order matters: the table is cleared, this page's rows are written,
						 * and only then is hasNext read. A missing total, results or hasNext key
						 * jumps to the outer catch, which still broadcasts or continues the chain.
						 */
						public void parseJson(final JSONObject jObj) {
							Log.v("timetable","3-"+jObj.toString());
							try {
								DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
									@Override
									public void run(SQLiteDatabase database) {
										AJDao ajDAO = new AJDao(database, ctx.getApplicationContext());
										// This runs before every page's rows are written,
										// including pages reached through hasNext.
										ajDAO.deleteHospitalKlinik();
									}
								});

								String total = jObj.getString("total");
								// A total of "0" writes nothing but still checks hasNext below.
								if(total.equals("0")){ }else{
									final JSONArray data = jObj.getJSONArray("results");
									DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
										@Override
										public void run(SQLiteDatabase database) {
											// A missing field in one record ends the loop at that
											// record. Rows already written stay, and the hasNext
											// step still runs.
											try {
												AJDao ajDAO = new AJDao(database, ctx.getApplicationContext());
												for (int i = 0; i < data.length(); i++) {
													JSONObject e = data.getJSONObject(i);
													AJLokasi ajLokasi = new AJLokasi();

													ajLokasi.setId(e.getString("id").trim());
													ajLokasi.setName(e.getString("name").trim());
													ajLokasi.setCategory(e.getString("category").trim());
													ajLokasi.setLatitude(e.getString("latitude").trim());
													ajLokasi.setLongitude(e.getString("longitude").trim());
													ajLokasi.setDescription(e.getString("description").trim());
													ajLokasi.setStatus(e.getString("status").trim());
													ajLokasi.setUpdatetime(e.getString("updatetime").trim());
													ajLokasi.setUpdateby(e.getString("updateby").trim());
													ajLokasi.setCreationdate(e.getString("creationdate").trim());
													ajLokasi.setLastupdate(e.getString("lastupdate").trim());
													ajLokasi.setNotelephon(e.getString("telephonNo").trim());
													ajLokasi.setNoFax(e.getString("faxNo").trim());
													ajLokasi.setOthers(e.getString("others").trim());

													// Upsert by id: a count of 0 inserts and anything
													// else updates. A repeated id within the page
													// therefore overwrites the row written earlier.
													int id = ajDAO.getHospitalKlinikRecordsCount(ajLokasi.getId());
													if (id == 0) {
														ajDAO.addHospitalKlinik(ajLokasi);
													} else {
														ajDAO.updateHospitalKlinik(ajLokasi);
													}
												}
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
									});
								}

								String hasNext = jObj.getString("hasNext");
								// The follow-up request carries no page marker. Its lastmodified
								// comes only from what the table holds after this page.
								if(hasNext.equals("yes")){
									syncHospitalKlinik(meOnly);
								}else{
									if(meOnly) {
										Intent i = new Intent("com.norrera.appjemaah.downloadservices");
										i.putExtra("type", "refreshlokasi");
										sendBroadcast(i);
									}else{
										syncSOY(false);
									}
								}
							} catch (JSONException e) {
								if(meOnly) {
									Intent i = new Intent("com.norrera.appjemaah.downloadservices");
									i.putExtra("type", "refreshlokasi");
									sendBroadcast(i);
								}else{
									syncSOY(false);
								}
								e.printStackTrace();
							}
						}
					}
				});
			}
		});

	}

	/**
	 * Same flow as syncHospitalKlinik, for news items. It continues with syncPengumuman, or
	 * broadcasts "refreshberita" when meOnly.
	 */
	private void syncBerita(final Boolean meOnly) {
		Log.v("loadingbugInfo","Masuk -> syncBerita");
		DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
			@Override
			public void run(SQLiteDatabase database) {
				AJDao ajDao = new AJDao(database, ctx.getApplicationContext());
				String lastModified = ajDao.getBeritaLastModified();

				//getting contents
				RequestParams params = new RequestParams();
				params.put("task", "SYNCBERITA");
				params.put("sessionid", MainApplication.pref.getString("sessionid", ""));
				params.put("loginsession", MainApplication.pref.getString("loginsession", ""));
				Log.v("AJdownloadBerita","lastModified = "+lastModified);
				// A null value sends no lastmodified field at all, while an empty one sends "0".
				if(lastModified != null){
					if(lastModified.length() > 0){
						params.put("lastmodified",lastModified);
					}else{
						params.put("lastmodified","0");
					}
				}
				SyncHttpClient client = new SyncHttpClient();
				client.setCookieStore(new PersistentCookieStore(ctx));
				client.setTimeout(DEFAULT_TIMEOUT);
				Log.v("AJdownloadBerita","Masuk -> run(SQLiteDatabase database)");
				client.post("https://webservice.example/webservice/ajAdminServices.php", params, new AsyncHttpResponseHandler(){
					@Override
					public void onSuccess(int statusCode, Header[] headers,	byte[] responseBody) {
						String json = new String(responseBody);
						System.out.println("AJdownloadBerita ajDao.berita"+ json);
						Log.v("AJdownloadBerita","Success. json = "+json);
						if(json != null){
							try {
								JSONObject jObj = new JSONObject(json);
								if(taskBackground != null){
									Asyntasktool.cancel(taskBackground);
								}
								Asyntasktool.execute(taskBackground = new TaskBackground(ctx, jObj));
							} catch (JSONException e) {
								if(meOnly) {
									Intent i = new Intent("com.norrera.appjemaah.downloadservices");
									i.putExtra("type", "refreshberita");
									sendBroadcast(i);
								}else{
									syncPengumuman(false);
								}
							}
						}else{
							if(meOnly) {
								Intent i = new Intent("com.norrera.appjemaah.downloadservices");
								i.putExtra("type", "refreshberita");
								sendBroadcast(i);
							}else{
								syncPengumuman(false);
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,	byte[] responseBody, Throwable error) {
						Log.v("AJdownloadBerita","onFailure. error = "+error);
						Log.v("AJdownloadBerita","onFailure. statusCode = "+statusCode);
						Log.v("AJdownloadBerita","onFailure. headers = "+headers);
						Log.v("AJdownloadBerita","onFailure. responseBody = "+responseBody);
						// The chain continues first. A status code of 0 then also sends
						// "nointernet", whatever meOnly is.
						if(!meOnly)
							syncPengumuman(false);
						// status code 0 means no response was received
						if(statusCode == 0 ) {
							Intent i = new Intent("com.norrera.appjemaah.downloadservices");
							i.putExtra("type", "nointernet");
							sendBroadcast(i);
						}
					}
					private TaskBackground taskBackground;
					class TaskBackground extends AsyncTask<Void, Void, Void> {
						private Context ctx;
						private JSONObject jObj;

						public TaskBackground(Context applicationContext, JSONObject jObj) {
							this.ctx = applicationContext;
							this.jObj = jObj;
						}

						@Override
						protected Void doInBackground(Void... voids) {
							parseJson(jObj);
							return null;
						}

						@Override
						protected void onPostExecute(Void result) {
						}

						public void parseJson(final JSONObject jObj) {
							Log.v("timetable","3-"+jObj.toString());
							try {
								DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
									@Override
									public void run(SQLiteDatabase database) {
										new AJDao(database, ctx.getApplicationContext());
									}
								});
								String total = jObj.getString("total");

								// A total of "0" writes nothing but still checks hasNext below.
								if(total.equals("0")){ }else{
									final JSONArray data = jObj.getJSONArray("results");
									DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
										@Override
										public void run(SQLiteDatabase database) {
											// A missing field in one record ends the loop at that
											// record. Rows already written stay, and the hasNext
											// step still runs.
											try {
												AJDao ajDAO = new AJDao(database, ctx.getApplicationContext());
												for (int i = 0; i < data.length(); i++) {
													System.out.println("AJdownloadBerita add");
													JSONObject e = data.getJSONObject(i);
													AJBerita ajBerita = new AJBerita();

													ajBerita.setId(e.getString("id").trim());
													ajBerita.setTitle(e.getString("title").trim());
													ajBerita.setContents(e.getString("contents").trim());
													ajBerita.setImage(e.getString("image").trim());
													ajBerita.setSource(e.getString("source").trim());
													ajBerita.setStatus(e.getString("status").trim());
													ajBerita.setNewsdate(e.getString("newsdate").trim());
													ajBerita.setUpdateby(e.getString("updateby").trim());
													ajBerita.setCreationdate(e.getString("creationdate").trim());
													ajBerita.setLastupdate(e.getString("lastupdate").trim());
													System.out.println("AJdownloadBerita berita count "+ajDAO.getBeritaRecordsCount(ajBerita.getId()));
													// Upsert by id: a count of 0 inserts and anything
													// else updates.
													if (ajDAO.getBeritaRecordsCount(ajBerita.getId()) == 0) {
														System.out.println("AJdownloadBerita ajDao.berita");
														ajDAO.addBerita(ajBerita);
													} else {
														ajDAO.updateBerita(ajBerita);
													}


												}
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
									});
								}

								String hasNext = jObj.getString("hasNext");
								// The follow-up request carries no page marker. Its lastmodified
								// comes only from what the news table holds after this page.
								if(hasNext.equals("yes")){
									syncBerita(meOnly);
								} else {
									if(meOnly) {
										Intent i = new Intent("com.norrera.appjemaah.downloadservices");
										i.putExtra("type", "refreshberita");
										sendBroadcast(i);
									}else{
										syncPengumuman(false);
									}
								}
							} catch (JSONException e) {
								if(meOnly) {
									Intent i = new Intent("com.norrera.appjemaah.downloadservices");
									i.putExtra("type", "refreshberita");
									sendBroadcast(i);
								}else{
									syncPengumuman(false);
								}
								e.printStackTrace();
							}
						}
					}
				});
			}
		});
	}

	/**
	 * Same flow for news categories, continuing with syncBerita. When meOnly, it broadcasts
	 * "refreshberitakategori".
	 */
	private void syncBeritaKategori(final Boolean meOnly) {
		Log.v("loadingbugInfo","Masuk -> syncBeritaKategori");
		DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
			@Override
			public void run(SQLiteDatabase database) {
				AJDao ajDao = new AJDao(database, ctx.getApplicationContext());
				String lastModified = ajDao.getBeritaKategoriLastModified();

				//getting contents
				RequestParams params = new RequestParams();
				params.put("task", "SYNCBERITAKATEGORI");
				params.put("sessionid", MainApplication.pref.getString("sessionid", ""));
				params.put("loginsession", MainApplication.pref.getString("loginsession", ""));
				Log.v("AJdownloadLokasiKat","lastModified = "+lastModified);
				// A null value sends no lastmodified field at all, while an empty one sends "0".
				if(lastModified != null){
					if(lastModified.length() > 0){
						params.put("lastmodified",lastModified);
					}else{
						params.put("lastmodified","0");
					}
				}
				SyncHttpClient client = new SyncHttpClient();
				client.setCookieStore(new PersistentCookieStore(ctx));
				client.setTimeout(DEFAULT_TIMEOUT);
				Log.v("AJdownloadLokasiKat","Masuk -> run(SQLiteDatabase database)");
				client.post("https://webservice.example/webservice/ajAdminServices.php", params, new AsyncHttpResponseHandler(){
					@Override
					public void onSuccess(int statusCode, Header[] headers,	byte[] responseBody) {
						String json = new String(responseBody);
						System.out.println("AJdownloadLokasiKat ajDao.lokasikategori"+ json);
						Log.v("AJdownloadLokasiKat","Success. json = "+json);
						if(json != null){
							try {
								JSONObject jObj = new JSONObject(json);
								if(taskBackground != null){
									Asyntasktool.cancel(taskBackground);
								}
								Asyntasktool.execute(taskBackground = new TaskBackground(ctx, jObj));
							} catch (JSONException e) {
								if(meOnly) {
									Intent i = new Intent("com.norrera.appjemaah.downloadservices");
									i.putExtra("type", "refreshberitakategori");
									sendBroadcast(i);
								}else{
									syncBerita(false);
								}
							}
						}else{
							if(meOnly) {
								Intent i = new Intent("com.norrera.appjemaah.downloadservices");
								i.putExtra("type", "refreshberitakategori");
								sendBroadcast(i);
							}else{
								syncBerita(false);
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,	byte[] responseBody, Throwable error) {
						Log.v("AJdownloadLokasiKat","onFailure. error = "+error);
						Log.v("AJdownloadLokasiKat","onFailure. statusCode = "+statusCode);
						Log.v("AJdownloadLokasiKat","onFailure. headers = "+headers);
						Log.v("AJdownloadLokasiKat","onFailure. responseBody = "+responseBody);
						// With meOnly true, a failed request sends no broadcast and ends here.
						if(!meOnly)
							syncBerita(false);
					}
					private TaskBackground taskBackground;
					class TaskBackground extends AsyncTask<Void, Void, Void> {
						private Context ctx;
						private JSONObject jObj;

						public TaskBackground(Context applicationContext, JSONObject jObj) {
							this.ctx = applicationContext;
							this.jObj = jObj;
						}

						@Override
						protected Void doInBackground(Void... voids) {
							parseJson(jObj);
							return null;
						}

						@Override
						protected void onPostExecute(Void result) {
						}

						/**
						 * The category table is cleared, this page is written, and then hasNext is
						 * read. A missing total, results or hasNext key goes to the outer catch.
						 */
						public void parseJson(final JSONObject jObj) {
							Log.v("timetable","3-"+jObj.toString());
							try {
								DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
									@Override
									public void run(SQLiteDatabase database) {
										AJDao ajDAO = new AJDao(database, ctx.getApplicationContext());
										// This runs before every page is written, including pages
										// reached through hasNext.
										ajDAO.deleteBeritaKategori();
									}
								});
								String total = jObj.getString("total");
								// A total of "0" writes nothing but still checks hasNext below.
								if(total.equals("0")){ }else{
									final JSONArray data = jObj.getJSONArray("results");
									DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
										@Override
										public void run(SQLiteDatabase database) {
											try {
												AJDao ajDAO = new AJDao(database, ctx.getApplicationContext());
												for (int i = 0; i < data.length(); i++) {
													System.out.println("AJdownloadLokasiKat add");
													JSONObject e = data.getJSONObject(i);
													AJBeritaKategori ajBeritaKategori = new AJBeritaKategori();

													ajBeritaKategori.setId(e.getString("id").trim());
													ajBeritaKategori.setKategori(e.getString("category").trim());
													ajBeritaKategori.setIcon(e.getString("icon").trim());
													ajBeritaKategori.setStatus(e.getString("status").trim());
													ajBeritaKategori.setCreationdate(e.getString("creationdate").trim());
													ajBeritaKategori.setLastUpdate(e.getString("lastupdate").trim());
													ajBeritaKategori.setUpdateby(e.getString("updateby").trim());
													// Upsert by id: a count of 0 inserts and anything
													// else updates.
													int id = ajDAO.getBeritaKategoriRecordsCount(ajBeritaKategori.getId());
													if (id == 0) {
														ajDAO.addBeritaKategori(ajBeritaKategori);
													} else {
														ajDAO.updateBeritaKategori(ajBeritaKategori);
													}
												}
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
									});
								}

								String hasNext = jObj.getString("hasNext");
								// The follow-up request's lastmodified comes only from what the
								// category table holds after this page.
								if(hasNext.equals("yes")){
									syncBeritaKategori(meOnly);
								} else {
									if(meOnly) {
										Intent i = new Intent("com.norrera.appjemaah.downloadservices");
										i.putExtra("type", "refreshberitakategori");
										sendBroadcast(i);
									}else{
										syncBerita(false);
									}
								}
							} catch (JSONException e) {
								if(meOnly) {
									Intent i = new Intent("com.norrera.appjemaah.downloadservices");
									i.putExtra("type", "refreshberitakategori");
									sendBroadcast(i);
								}else{
									syncBerita(false);
								}
								e.printStackTrace();
							}
						}
					}
				});
			}
		});
	}

/*
 * Downloads the KL, MK and MD prayer-time tables from the sync web service into the local
 * database. Each sync pages through results, starting from the last-modified value stored locally.
 * With meOnly false the syncs run as a chain: KL, then MK, then MD, then news categories. With
 * meOnly true only one table is synced, and a refresh broadcast is sent when paging ends.
 */
	/**
	 * Syncs the KL table one page per request, calling itself again while the server reports more
	 * pages.
	 */
	private void syncSolatKl(final Boolean meOnly){
		Log.v("loadingbugInfo", "Masuk -> syncSolatKl");

		// Filled inside the query callback and read by the post below. The request carries the
		// task, session and lastmodified values only if that callback has run before the post.
		final RequestParams params = new RequestParams();

		DatabaseManager.getInstance().executeQuery(new QueryExecutor() {

			@Override
			public void run(SQLiteDatabase database) {

				AJDao ajDao = new AJDao(
						database, ctx.getApplicationContext());

				String lastModified = ajDao.getSolatKlLastModified();
				params.put("task", "SYNCSOLATKL");
				params.put("sessionid", MainApplication.pref.getString("sessionid", ""));
				params.put("loginsession", MainApplication.pref.getString("loginsession", ""));
				Log.v("AJdownloadLokasiKat", "lastModified = "+lastModified);
				// A null value sends no lastmodified parameter at all, while an empty one sends
				// "0".
				if(lastModified != null){
					if(lastModified.length()>0){
						params.put("lastmodified", lastModified);
					}else{
						params.put("lastmodified", "0");
					}
				}
			}
		});

		// SyncHttpClient blocks this thread until the response is handled, and it calls the
		// handler on this same thread.
		SyncHttpClient client = new SyncHttpClient();
		// Cookies persist across requests and app restarts, so a server session carries over
		// between calls.
		client.setCookieStore(new PersistentCookieStore(ctx));
		// A 20-second timeout.
		client.setTimeout(DEFAULT_TIMEOUT);
		Log.v("AJdownloadLokasiKat", "Masuk -> run(SQLiteDatabase database)");

		client.post("https://sync.example/webservice/ajAdminServices.php", params, new AsyncHttpResponseHandler() {

			private TaskBackground taskBackground;
			private String json = "";

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				Log.v("loadingbugInfo", "syncSolatKl onSuccess");
				String json = new String(responseBody);
				Log.v("logUtama", "solat KL json = "+json);
				if(json != null){
					JSONObject jObj;
					try {
						jObj = new JSONObject(json);
						if(taskBackground != null){
							Asyntasktool.cancel(taskBackground);
						}
						taskBackground = new TaskBackground(ctx, jObj);
						Asyntasktool.execute(taskBackground);
					} catch (JSONException e) {
						// An unparseable response ends KL paging the same way as the last page: a
						// broadcast when meOnly is set, otherwise a handover to MK.
						if(meOnly){
							Intent inta  = new Intent("com.norrera.appjemaah.downloadservices");
							inta.putExtra("type", "refreshsolatkl");
							sendBroadcast(inta);
						}else{
							syncSolatMk(false);
						}
					}
				}else{
					if(meOnly){
						Intent inta  = new Intent("com.norrera.appjemaah.downloadservices");
						inta.putExtra("type", "refreshsolatkl");
						sendBroadcast(inta);
					}else{
						syncSolatMk(false);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Log.v("loadingbugInfo", "syncSolatKl onFailure");
				Log.v("AJdownloadLokasiKat", "onFailure. error = "+error);
				Log.v("AJdownloadLokasiKat", "onFailure. statusCode = "+statusCode);
				Log.v("AJdownloadLokasiKat", "onFailure. headers = "+headers);
				Log.v("AJdownloadLokasiKat", "onFailure. responseBody = "+responseBody);

				// With meOnly set, a failed request ends the run without a broadcast. Otherwise
				// the chain still moves on to MK, so one failed table does not stop the later
				// ones.
				if(!meOnly){
					syncSolatMk(false);
				}
			}

			class TaskBackground extends AsyncTask<Void, Void, Void>{

				private JSONObject jObj;
				private Context ctx;

				public TaskBackground(Context ctx, JSONObject jObj){
					this.ctx = ctx;
					this.jObj = jObj;
				}

				@Override
				protected Void doInBackground(Void... params) {

					parseJson(jObj);

					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
				}

				public void parseJson(JSONObject jObj){

					Log.v("jsonsolatkl" , "3-"+jObj.toString());
					try {
						// total is compared as a string, and only exactly "0" skips the database
						// write. hasNext is checked either way.
						if(!jObj.getString("total").equals("0")){
							final JSONArray data = jObj.getJSONArray("results");

							DatabaseManager.getInstance().executeQuery(new QueryExecutor() {

								@Override
								public void run(SQLiteDatabase database) {

									try {
										AJDao db = new AJDao(database, ctx.getApplicationContext());
										long start = System.currentTimeMillis();

										// A malformed row throws out of this loop. Rows already
										// written stay, the rest of the page is skipped, and
										// paging below still continues.
										for(int i=0;i<data.length();i++){
											JSONObject objData = data.getJSONObject(i);
											AJSolatKl solatKl = new AJSolatKl();

											solatKl.setId(objData.getString("id").trim());
											solatKl.setDatekl(objData.getString("datePrayer").trim());
											solatKl.setSubuhkl(objData.getString("Subuh").trim());
											solatKl.setSyurukkl(objData.getString("Syuruk").trim());
											solatKl.setZohorkl(objData.getString("Zohor").trim());
											solatKl.setAsarkl(objData.getString("Asar").trim());
											solatKl.setMaghribkl(objData.getString("Maghrib").trim());
											solatKl.setIsyakl(objData.getString("Isya").trim());
											solatKl.setStatus(objData.getString("status").trim());
											solatKl.setLastupdate(objData.getString("lastupdate").trim());

											// Upsert by id: insert when no row has this id,
											// otherwise update. A repeated id within one page
											// updates the row just inserted.
											if(db.getSolatKlRecordsCount(solatKl.getId()) == 0){
												db.addSolatKl(solatKl);
												// Logged once per inserted row, with the elapsed
												// time since the page started.
												Log.e("SqlCipherTest", data.length() + " records with data of length: "+i+" inserted in: " + (System.currentTimeMillis() - start) + " ms");
											}else{
												db.updateSolatKl(solatKl);
											}

										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});
						}

						// The recursive call re-reads the last-modified value from the database.
						// It therefore depends on this page's rows having been written before it
						// runs.
						if(jObj.getString("hasNext").equals("yes")){
							syncSolatKl(meOnly);
						}else{
							if(meOnly){
								Intent inta  = new Intent("com.norrera.appjemaah.downloadservices");
								inta.putExtra("type", "refreshsolatkl");
								sendBroadcast(inta);
							}else{
								syncSolatMk(false);
							}
						}
					} catch (JSONException e) {
						// A missing total, results or hasNext key ends paging here and hands over
						// the same way the last page would.
						if(meOnly){
							Intent inta  = new Intent("com.norrera.appjemaah.downloadservices");
							inta.putExtra("type", "refreshsolatkl");
							sendBroadcast(inta);
						}else{
							syncSolatMk(false);
						}
						e.printStackTrace();
					}
				}

			}
		});

	}

	/**
	 * Syncs the MK table page by page. It hands over to MD unless meOnly is set.
	 */
	private void syncSolatMk(final Boolean meOnly){
		Log.v("loadingbugInfo", "Masuk -> syncSolatMk");

		DatabaseManager.getInstance().executeQuery(new QueryExecutor() {

			@Override
			public void run(SQLiteDatabase database) {

				AJDao ajDao = new AJDao(
						database, ctx.getApplicationContext());

				String lastModified = ajDao.getSolatMkLastModified();

				// The request is built and sent inside the query callback, unlike in syncSolatKl.
				RequestParams params = new RequestParams();

				params.put("task", "SYNCSOLATMK");
				params.put("sessionid", MainApplication.pref.getString("sessionid", ""));
				params.put("loginsession", MainApplication.pref.getString("loginsession", ""));
				Log.v("AJdownloadLokasiKat", "lastModified = "+lastModified);
				// A null value sends no lastmodified parameter, while an empty one sends "0".
				if(lastModified != null){
					if(lastModified.length()>0){
						params.put("lastmodified", lastModified);
					}else{
						params.put("lastmodified", "0");
					}
				}

				SyncHttpClient client = new SyncHttpClient();
				client.setCookieStore(new PersistentCookieStore(ctx));
				client.setTimeout(DEFAULT_TIMEOUT);
				Log.v("AJdownloadLokasiKat", "Masuk -> run(SQLiteDatabase database)");

				client.post("https://sync.example/webservice/ajAdminServices.php", params, new AsyncHttpResponseHandler() {

					private TaskBackground taskBackground;

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String json = new String(responseBody);
						System.out.println("AJdownloadCuaca ajDao.Cuaca"+json);
						Log.v("AJdownloadLokasiKat", "Success. json = "+json);
						if(json != null){
							JSONObject jObj;
							try {
								jObj = new JSONObject(json);
								if(taskBackground != null){
									Asyntasktool.cancel(taskBackground);
								}
								taskBackground = new TaskBackground(ctx, jObj);
								Asyntasktool.execute(taskBackground);
							} catch (JSONException e) {
								if(meOnly){
									Intent inta  = new Intent("com.norrera.appjemaah.downloadservices");
									inta.putExtra("type", "refreshsolatmk");
									sendBroadcast(inta);
								}else{
									syncSolatMd(false);
								}
							}
						}else{
							if(meOnly){
								Intent inta  = new Intent("com.norrera.appjemaah.downloadservices");
								inta.putExtra("type", "refreshsolatmk");
								sendBroadcast(inta);
							}else{
								syncSolatMd(false);
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						System.out.println("AJdownloadCuaca error"+error);
						Log.v("AJdownloadLokasiKat", "onFailure. error = "+error);
						Log.v("AJdownloadLokasiKat", "onFailure. statusCode = "+statusCode);
						Log.v("AJdownloadLokasiKat", "onFailure. headers = "+headers);
						Log.v("AJdownloadLokasiKat", "onFailure. responseBody = "+responseBody);

						// With meOnly set, a failed request sends no broadcast. Otherwise the
						// chain continues with MD.
						if(!meOnly){
							syncSolatMd(false);
						}
					}

					class TaskBackground extends AsyncTask<Void, Void, Void>{

						private JSONObject jObj;
						private Context ctx;

						public TaskBackground(Context ctx, JSONObject jObj){
							this.ctx = ctx;
							this.jObj = jObj;
						}

						@Override
						protected Void doInBackground(Void... params) {

							parseJson(jObj);

							return null;
						}

						@Override
						protected void onPostExecute(Void result) {
						}

						public void parseJson(JSONObject jObj){

							Log.v("timetable" , "3-"+jObj.toString());
							try {
								if(!jObj.getString("total").equals("0")){
									final JSONArray data = jObj.getJSONArray("results");

									DatabaseManager.getInstance().executeQuery(new QueryExecutor() {

										@Override
										public void run(SQLiteDatabase database) {

											try {

												AJDao db = new AJDao(database, ctx.getApplicationContext());

												for(int i=0;i<data.length();i++){
													JSONObject objData = data.getJSONObject(i);
													AJSolatMk solatMk = new AJSolatMk();

													solatMk.setId(objData.getString("id").trim());
													solatMk.setDatemk(objData.getString("datePrayer").trim());
													solatMk.setSubuhmk(objData.getString("Subuh").trim());
													solatMk.setSyurukmk(objData.getString("Syuruk").trim());
													solatMk.setZohormk(objData.getString("Zohor").trim());
													solatMk.setAsarmk(objData.getString("Asar").trim());
													solatMk.setMaghribmk(objData.getString("Maghrib").trim());
													solatMk.setIsyamk(objData.getString("Isya").trim());
													solatMk.setStatus(objData.getString("status").trim());
													solatMk.setLastupdate(objData.getString("lastupdate").trim());

													// Upsert by id, so a repeated id within one page
													// updates the row just inserted.
													if(db.getSolatMkRecordsCount(solatMk.getId()) == 0){
														db.addSolatMk(solatMk);	
													}else{
														db.updateSolatMk(solatMk);
													}

												}

											} catch (JSONException e) {
												e.printStackTrace();
											}

										}
									});
								}

								// The next page re-reads the last-modified value from the
								// database, so it relies on this page having been stored first.
								if(jObj.getString("hasNext").equals("yes")){
									syncSolatMk(meOnly);
								}else{
									if(meOnly){
										Intent inta  = new Intent("com.norrera.appjemaah.downloadservices");
										inta.putExtra("type", "refreshsolatmk");
										sendBroadcast(inta);
									}else{
										syncSolatMd(false);
									}
								}

							} catch (JSONException e) {
								// Missing keys end MK paging and hand over like the last page.
								if(meOnly){
									Intent inta  = new Intent("com.norrera.appjemaah.downloadservices");
									inta.putExtra("type", "refreshsolatmk");
									sendBroadcast(inta);
								}else{
									syncSolatMd(false);
								}
								e.printStackTrace();
							}
						}

					}
				});
			}
		});

	}

	/**
	 * Syncs the MD table page by page. It is the last prayer table, so the chain continues with
	 * news categories unless meOnly is set.
	 */
	private void syncSolatMd(final Boolean meOnly){
		Log.v("loadingbugInfo", "Masuk -> syncSolatMd");

		DatabaseManager.getInstance().executeQuery(new QueryExecutor() {

			@Override
			public void run(SQLiteDatabase database) {

				AJDao ajDao = new AJDao(
						database, ctx.getApplicationContext());

				String lastModified = ajDao.getSolatMdLastModified();

				RequestParams params = new RequestParams();

				params.put("task", "SYNCSOLATMD");
				params.put("sessionid", MainApplication.pref.getString("sessionid", ""));
				params.put("loginsession", MainApplication.pref.getString("loginsession", ""));
				Log.v("AJdownloadLokasiKat", "lastModified = "+lastModified);
				if(lastModified != null){
					if(lastModified.length()>0){
						params.put("lastmodified", lastModified);
					}else{
						params.put("lastmodified", "0");
					}
				}

				SyncHttpClient client = new SyncHttpClient();
				client.setCookieStore(new PersistentCookieStore(ctx));
				client.setTimeout(DEFAULT_TIMEOUT);
				Log.v("AJdownloadLokasiKat", "Masuk -> run(SQLiteDatabase database)");

				client.post("https://sync.example/webservice/ajAdminServices.php", params, new AsyncHttpResponseHandler() {

					private TaskBackground taskBackground;

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String json = new String(responseBody);
						if(json != null){
							JSONObject jObj;
							try {
								jObj = new JSONObject(json);
								if(taskBackground != null){
									Asyntasktool.cancel(taskBackground);
								}
								taskBackground = new TaskBackground(ctx, jObj);
								Asyntasktool.execute(taskBackground);
							} catch (JSONException e) {
								if(meOnly){
									Intent inta  = new Intent("com.norrera.appjemaah.downloadservices");
									inta.putExtra("type", "refreshsolatmd");
									sendBroadcast(inta);
								}else{
									syncBeritaKategori(false);
								}
							}
						}else{
							if(meOnly){
								Intent inta  = new Intent("com.norrera.appjemaah.downloadservices");
								inta.putExtra("type", "refreshsolatmd");
								sendBroadcast(inta);
							}else{
								syncBeritaKategori(false);
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						System.out.println("AJdownloadCuaca error"+error);
						Log.v("AJdownloadLokasiKat", "onFailure. error = "+error);
						Log.v("AJdownloadLokasiKat", "onFailure. statusCode = "+statusCode);
						Log.v("AJdownloadLokasiKat", "onFailure. headers = "+headers);
						Log.v("AJdownloadLokasiKat", "onFailure. responseBody = "+responseBody);

						// With meOnly set, a failed request sends no broadcast. Otherwise news
						// categories are synced next.
						if(!meOnly){
							syncBeritaKategori(false);
						}
					}

					class TaskBackground extends AsyncTask<Void, Void, Void>{

						private JSONObject jObj;
						private Context ctx;

						public TaskBackground(Context ctx, JSONObject jObj){
							this.ctx = ctx;
							this.jObj = jObj;
						}

						@Override
						protected Void doInBackground(Void... params) {

							parseJson(jObj);

							return null;
						}

						@Override
						protected void onPostExecute(Void result) {
						}

						public void parseJson(JSONObject jObj){

							Log.v("timetable" , "3-"+jObj.toString());
							try {
								if(!jObj.getString("total").equals("0")){
									final JSONArray data = jObj.getJSONArray("results");

									DatabaseManager.getInstance().executeQuery(new QueryExecutor() {

										@Override
										public void run(SQLiteDatabase database) {

											try {

												AJDao db = new AJDao(database, ctx.getApplicationContext());

												for(int i=0;i<data.length();i++){
													JSONObject objData = data.getJSONObject(i);
													AJSolatMd solatMd = new AJSolatMd();

													solatMd.setId(objData.getString("id").trim());
													solatMd.setDatemd(objData.getString("datePrayer").trim());
													solatMd.setSubuhmd(objData.getString("Subuh").trim());
													solatMd.setSyurukmd(objData.getString("Syuruk").trim());
													solatMd.setZohormd(objData.getString("Zohor").trim());
													solatMd.setAsarmd(objData.getString("Asar").trim());
													solatMd.setMaghribmd(objData.getString("Maghrib").trim());
													solatMd.setIsyamd(objData.getString("Isya").trim());
													solatMd.setStatus(objData.getString("status").trim());
													solatMd.setLastupdate(objData.getString("lastupdate").trim());

													// Upsert by id, as for KL and MK.
													if(db.getSolatMdRecordsCount(solatMd.getId()) == 0){
														db.addSolatMd(solatMd);	
													}else{
														db.updateSolatMd(solatMd);
													}

												}

											} catch (JSONException e) {
												e.printStackTrace();
											}

										}
									});
								}

								// The next page depends on the last-modified value stored by this
								// page.
								if(jObj.getString("hasNext").equals("yes")){
									syncSolatMd(meOnly);
								}else{
									if(meOnly){
										Intent inta  = new Intent("com.norrera.appjemaah.downloadservices");
										inta.putExtra("type", "refreshsolatmd");
										sendBroadcast(inta);
									}else{
										syncBeritaKategori(false);
									}
								}

							} catch (JSONException e) {
								if(meOnly){
									Intent inta  = new Intent("com.norrera.appjemaah.downloadservices");
									inta.putExtra("type", "refreshsolatmd");
									sendBroadcast(inta);
								}else{
									syncBeritaKategori(false);
								}
								e.printStackTrace();
							}
						}

					}
				});
			}
		});

	}

/*
 * This service downloads SOY records and then flight records from the web service, one page per
 * request, and stores them through AJDao. Each stage starts the next when it finishes.
 */
/*
* SAVE SOY INFO
*  */
private void syncSOY(final Boolean meOnly) {
        // This fetches SOY pages for the stored trip numbers. When meOnly is false, it continues
        // into syncWfpenerbangan once paging ends or a step fails.
        Log.v("loadingbugInfo", "Masuk -> syncSoy");


        // The request is built and sent from inside the query block, because the last-modified
        // value comes from the database.
        DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
            @Override
            public void run(SQLiteDatabase db) {

                /*
                *
                * KT MAKTAB & KT BALIK
                * */

                String noKt = "";
                // The trip number sent to the server is capped at its first four characters. For
                // example, "123456" becomes "1234", while "12" or an empty preference passes
                // through unchanged.
                if (MainApplication.pref.getString("noKtMaktab", "").length() > 4) {
                    noKt = MainApplication.pref.getString("noKtMaktab", "").substring(0, 4);
                    Log.d("tesetsad", " asd substring" + noKt);
                } else
                    noKt = MainApplication.pref.getString("noKtMaktab", "");

                String ktBalik = "";

                // The same four-character cap applies to the return trip number, so "98765" is
                // sent as "9876".
                if (MainApplication.pref.getString("ktBalik", "").length() > 4) {
                    ktBalik = MainApplication.pref.getString("ktBalik", "").substring(0, 4);
                } else
                    ktBalik = MainApplication.pref.getString("ktBalik", "");


                AJDao dao = new AJDao(db, ctx.getApplicationContext());
                String lastModified = dao.getSoyLastModified();

                RequestParams params = new RequestParams();
                params.put("task", "SYNCSOY");
                params.put("sessionid", MainApplication.pref.getString("sessionid", ""));
                params.put("loginsession", MainApplication.pref.getString("loginsession", ""));

                Log.v("AJdownloadSoy", "lastModified = " + lastModified);
                Log.v("AJdownloadSoy", "noKt " + noKt);


                // When the DAO returns null, none of lastmodified, noKt or noKtBalik are added,
                // and the request carries only task and session values. An empty string is sent as
                // "0" together with both trip numbers.
                if (lastModified != null) {
                    if (lastModified.length() > 0) {
                        params.put("lastmodified", lastModified);
                        params.put("noKt", noKt);
                        params.put("noKtBalik", ktBalik);
                    } else {
                        params.put("lastmodified", "0");
                        params.put("noKt", noKt);
                        params.put("noKtBalik", ktBalik);

                    }
                }

                SyncHttpClient client = new SyncHttpClient();
                // Cookies persist between runs and are shared by both syncs, since both build the
                // store from the same Context.
                PersistentCookieStore myCookieStore = new PersistentCookieStore(ctx);
                client.setCookieStore(myCookieStore);
                // 20 seconds.
                client.setTimeout(DEFAULT_TIMEOUT);

                Log.v("loadingbugInfo", "syncSoy masuk db");
                // Parsing runs off the HTTP callback through an AsyncTask. meOnly is captured from
                // the enclosing call so that paging keeps the same mode.
                class TaskBackground extends AsyncTask<Void, Void, Void> {
                    private Context ctx;
                    private JSONObject jObj;

                    public TaskBackground(Context ctx, JSONObject jObj) {
                        this.ctx = ctx;
                        this.jObj = jObj;
                    }

                    @Override
                    protected Void doInBackground(Void... params) {
                        parseJson(jObj);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {

                    }

                    public void parseJson(JSONObject json) {
                        Log.v("timetable", "3-" + json.toString());


                        // The rows are written inside their own query block, separate from the one
                        // that sent the request.
                        DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
                            @Override
                            public void run(SQLiteDatabase db) {

                                AJDao dao = new AJDao(db, ctx.getApplicationContext());

                                // Any missing key ends the loop at that row. Rows already written
                                // in this page stay stored.
                                try {

                                    String total = json.getString("total");
                                    // total is compared as text, so only the exact string "0"
                                    // counts as empty. A value like "00" goes on to read results.
                                    if (!total.equals("0")) {

                                        JSONArray results = json.getJSONArray("results");

                                            for (int i = 0; i < results.length(); i++) {

                                                JSONObject jObj  = results.getJSONObject(i);

                                            AJSoy soy = new AJSoy();

                                            soy.setNo_kt(jObj.getString("no_kt").trim());
                                            soy.setSektor(jObj.getString("sektor").trim());
                                            soy.setTkhblpsf1_ta(jObj.getString("tkhblpsf1_ta").trim());
                                            soy.setTkhblpsf1_ts(jObj.getString("tkhblpsf1_ts").trim());
                                            soy.setJtiba_jd_dr_ta_ta(jObj.getString("jtiba_jd_dr_ta_ta").trim());
                                            soy.setJtiba_jd_dr_ta_Ts(jObj.getString("jtiba_jd_dr_ta_Ts").trim());
                                            soy.setJtiba_mk_dr_jd_ta(jObj.getString("jtiba_mk_dr_jd_ta").trim());
                                            soy.setJtiba_mk_dr_jd_ts(jObj.getString("jtiba_mk_dr_jd_ts").trim());
                                            soy.setJbagasi_ke_md_ta(jObj.getString("jbagasi_ke_md_ta").trim());
                                            soy.setJbagasi_ke_md_ts(jObj.getString("jbagasi_ke_md_ts").trim());
                                            soy.setMtiba_md_dr_ta_ta(jObj.getString("mtiba_md_dr_ta_ta").trim());
                                            soy.setMtiba_md_dr_ta_ts(jObj.getString("mtiba_md_dr_ta_ts").trim());
                                            soy.setMtolak_mk_dr_mdta(jObj.getString("mtolak_mk_dr_mdta").trim());
                                            soy.setMtolak_mk_dr_mdts(jObj.getString("mtolak_mk_dr_mdts").trim());
                                            soy.setMtiba_mk_dr_md_ta(jObj.getString("mtiba_mk_dr_md_ta").trim());
                                            soy.setMtiba_mk_dr_md_ts(jObj.getString("mtiba_mk_dr_md_ts").trim());
                                            soy.setMbagasi_ke_jd_ta(jObj.getString("mbagasi_ke_jd_ta").trim());
                                            soy.setMbagasi_ke_jd_ts(jObj.getString("mbagasi_ke_jd_ts").trim());
                                            soy.setTawaf_ta(jObj.getString("tawaf_ta").trim());
                                            soy.setTawaf_ts(jObj.getString("tawaf_ts").trim());
                                            soy.setNaik_bas_ta(jObj.getString("naik_bas_ta").trim());
                                            soy.setNaik_bas_ts(jObj.getString("naik_bas_ts").trim());
                                            soy.setJbtolak_ke_md_ta(jObj.getString("jbtolak_ke_md_ta").trim());
                                            soy.setJbtolak_ke_md_ts(jObj.getString("jbtolak_ke_md_ts").trim());
                                            soy.setJtiba_md_dr_mk_ta(jObj.getString("jtiba_md_dr_mk_ta").trim());
                                            soy.setJtiba_md_dr_mk_ts(jObj.getString("jtiba_md_dr_mk_ts").trim());
                                            soy.setJtkhlprdirif2mdta(jObj.getString("jtkhlprdirif2mdta").trim());
                                            soy.setJtkhlprdirif2mdts(jObj.getString("jtkhlprdirif2mdts").trim());
                                            soy.setMbtolak_ke_jd_ta(jObj.getString("mbtolak_ke_jd_ta").trim());
                                            soy.setMbtolak_ke_jd_ts(jObj.getString("mbtolak_ke_jd_ts").trim());
                                            soy.setMtkhlprdirif2jdta(jObj.getString("mtkhlprdirif2jdta").trim());
                                            soy.setMtkhlprdirif2jdts(jObj.getString("mtkhlprdirif2jdts").trim());
                                            soy.setTkhblepasf2_ta(jObj.getString("tkhblepasf2_ta").trim());
                                            soy.setTkhblepasf2_ts(jObj.getString("tkhblepasf2_ts").trim());
                                            soy.setSts_proses1(jObj.getString("sts_proses1").trim());
                                            soy.setSts_proses2(jObj.getString("sts_proses2").trim());
                                            soy.setCatatan(jObj.getString("catatan").trim());
                                            soy.setJmd_brlps_ke_mkta(jObj.getString("jmd_brlps_ke_mkta").trim());
                                            soy.setJmd_brlps_ke_mkts(jObj.getString("jmd_brlps_ke_mkts").trim());
                                            soy.setJmk_brlps_ke_mdta(jObj.getString("jmk_brlps_ke_mdta").trim());
                                            soy.setJmk_brlps_ke_mdts(jObj.getString("jmk_brlps_ke_mdts").trim());
                                            soy.setId_pengujud(jObj.getString("id_pengujud").trim());
                                            soy.setTkh_pengujud(jObj.getString("tkh_pengujud").trim());
                                            soy.setId_kemaskini(jObj.getString("id_kemaskini").trim());
                                            soy.setTkh_kemaskini(jObj.getString("tkh_kemaskini").trim());
                                            soy.setStatus_rekod(jObj.getString("status_rekod").trim());


                                            // Rows are upserted by no_kt. If a page repeats a
                                            // no_kt, the later entry overwrites the earlier one.
                                            if (dao.getSoyRecordsCount(soy.getNo_kt()) == 0) {
                                                dao.addSoy(soy);
                                            } else {
                                                dao.updateSoy(soy);

                                            }

                                            // This runs after the insert or update for the same
                                            // no_kt, so it sees the row that was just written.
                                            if (!dao.getAllSoy().contains(soy.getNo_kt())) {
                                                dao.deleteSoyByKt(soy.getNo_kt());
                                            }

                                        }


                                    } else {

                                        // A reply with total "0" clears every stored SOY row, not
                                        // only those for this trip.
                                        dao.deleteSoy();
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        });

                        // Paging runs outside the query block, so it happens even if a row above
                        // failed to parse. The same request is sent again while hasNext is exactly
                        // "yes". Otherwise the chain moves to flight data, unless meOnly is true.
                        try {
                            if (json.getString("hasNext").equals("yes")) {
                                syncSOY(meOnly);
                            } else {
                                if (meOnly==false)
                                syncWfpenerbangan(false);
                            }
                        } catch (JSONException e) {
                            // A reply without hasNext still moves the chain on, so the later syncs
                            // are not stalled by a malformed page.
                            if (meOnly==false)
                            syncWfpenerbangan(false);
                            e.printStackTrace();
                        }

                    }

                }


                AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
                    private TaskBackground taskBackground;;


                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        Log.v("loadingbugInfo", "syncSoy onSuccess");
                        // The flag is cleared only on success. A failed request leaves syncUtama
                        // as it was.
                        syncUtama = false;
                        // The body is decoded with the platform default charset.
                        String json = new String(responseBody);
                        Log.v("logSoyCountdown", "Soy json = " + json);

                        if (json != null) {
                            JSONObject jObj;
                            try {
                                jObj = new JSONObject(json);
                                // Each handler keeps one task. A newer reply cancels the earlier
                                // parse before starting its own.
                                if (taskBackground != null) {
                                    Asyntasktool.cancel(taskBackground);
                                }
                                taskBackground = new TaskBackground(ctx, jObj);
                                Asyntasktool.execute(taskBackground);

                            } catch (JSONException e) {
                                if (meOnly==false)
                                syncWfpenerbangan(false);
                            }
                        } else {
                            Log.v("logSoyCountdown", "takde");
                            if (meOnly==false)
                            syncWfpenerbangan(false);
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        Log.v("AJdownloadSoy", "onFailure. error = " + error);
                        Log.v("AJdownloadSoy", "onFailure. statusCode = " + statusCode);
                        Log.v("AJdownloadSoy", "onFailure. headers = " + headers);
                        Log.v("AJdownloadSoy", "onFailure. responseBody = " + responseBody);
                        // The chain continues even when this request fails, so one network error
                        // does not stop the later syncs.
                        if (meOnly==false)
                        syncWfpenerbangan(false);
                        // A status of 0 means no HTTP reply came back at all. Only then are
                        // listeners told there is no internet.
                        if (statusCode == 0) {
                            Intent intentAJ = new Intent("com.norrera.appjemaah.downloadservices");
                            intentAJ.putExtra("type", "nointernet");
                            sendBroadcast(intentAJ);
                        }
                    }
                };

                client.post("https://hajj-portal.example/webservice/ajAdminHmCentral.php", params, handler);
            }
        });

    }


/*
* SAVE WFPENERBANGAN INFO
*  */
private void syncWfpenerbangan(final Boolean meOnly) {
        // This fetches flight pages for the stored trip number. When meOnly is false, it continues
        // into syncBusIC once paging ends or a step fails.
        Log.v("loadingbugInfo", "Masuk -> syncWfpenerbangan");



        DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
            @Override
            public void run(SQLiteDatabase db) {
                // This uses the full stored trip number, without the four-character cap applied in
                // syncSOY.
                String noKt = MainApplication.pref.getString("noKtMaktab", "");
                AJDao dao = new AJDao(db, ctx.getApplicationContext());
                dao.getKtpenerbangan(noKt);

                RequestParams params = new RequestParams();
                params.put("task", "SYNCWFPENERBANGAN");
                params.put("noKt", noKt);
                params.put("sessionid", MainApplication.pref.getString("sessionid", ""));
                params.put("loginsession", MainApplication.pref.getString("loginsession", ""));


                SyncHttpClient client = new SyncHttpClient();
                PersistentCookieStore myCookieStore = new PersistentCookieStore(ctx);
                client.setCookieStore(myCookieStore);
                client.setTimeout(DEFAULT_TIMEOUT);

                Log.v("loadingbugInfo", "syncWfpenerbangan masuk db");


                // This mirrors the SOY task, except that the JSON array is read before the query
                // block and captured as final.
                class TaskBackground extends AsyncTask<Void, Void, Void> {
                    private Context ctx;
                    private JSONObject jObj;

                    public TaskBackground(Context ctx, JSONObject jObj) {
                        this.ctx = ctx;
                        this.jObj = jObj;
                    }

                    @Override
                    protected Void doInBackground(Void... params) {
                        parseJson(jObj);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {

                    }

                    public void parseJson(JSONObject json) {
                        Log.v("timetable", "3-" + json.toString());


                        try {

                            String total = json.getString("total");
                            // Unlike SOY, a zero total here writes nothing and deletes nothing,
                            // and paging still checks hasNext.
                            if (!total.equals("0")) {

                                final JSONArray data = json.getJSONArray("results");

                                Log.v("loadingBugInfo", "" + json.toString());

                                DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
                                    @Override
                                    public void run(SQLiteDatabase db) {

                                        AJDao dao = new AJDao(db, ctx.getApplicationContext());

                                        try {

                                            for (int i = 0; i < data.length(); i++) {
                                                JSONObject jObj = data.getJSONObject(i);

                                                AJWfPenerbangan wf = new AJWfPenerbangan();

                                                wf.setWfpenerbangan_no_kt(jObj.getString("wfpenerbangan_no_kt").trim());
                                                wf.setWfpenerbangan_fasa(jObj.getString("wfpenerbangan_fasa").trim());
                                                wf.setWfpenerbangan_sts_mq(jObj.getString("wfpenerbangan_sts_mq").trim());
                                                wf.setWfpenerbangan_jns_pnrbgn(jObj.getString("wfpenerbangan_jns_pnrbgn").trim());
                                                wf.setWfpenerbangan_airlines(jObj.getString("wfpenerbangan_airlines").trim());
                                                wf.setWfpenerbangan_no_pnrbgn(jObj.getString("wfpenerbangan_no_pnrbgn").trim());
                                                wf.setWfpenerbangan_butiran(jObj.getString("wfpenerbangan_butiran").trim());
                                                wf.setWfpenerbangan_tarikh(jObj.getString("wfpenerbangan_tarikh").trim());
                                                wf.setwFpenerbangan_masa(jObj.getString("wFpenerbangan_masa").trim());
                                                // jam, minit and count are read with getInt. A value
                                                // that is not numeric throws, and the remaining rows
                                                // of this page are skipped.
                                                wf.setWfpenerbangan_jam(jObj.getInt("wfpenerbangan_jam"));
                                                wf.setWfpenerbangan_minit(jObj.getInt("wfpenerbangan_minit"));
                                                wf.setWfpenerbangan_sts(jObj.getString("wfpenerbangan_sts").trim());
                                                wf.setCount(jObj.getInt("count"));


                                                Log.v("loadingBugInfo", "fasa " + wf.getWfpenerbangan_fasa());

                                                // Flight rows are upserted by the pair no_kt plus
                                                // fasa, so one trip can hold one row per phase.
                                                if (dao.getWfPenerbangangCount(wf.getWfpenerbangan_no_kt(), wf.getWfpenerbangan_fasa()) == 0) {
                                                    dao.addWfPenerbangang(wf);
                                                } else {
                                                    dao.updateWfPenerbangang(wf);
                                                }


                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                });


                            }


                            // The request is repeated while hasNext is "yes". On the last page the
                            // chain passes to syncBusIC with meOnly false, so that step runs its
                            // own follow-on.
                            if (json.getString("hasNext").equals("yes")) {

                                syncWfpenerbangan(meOnly);

                            } else {
                                if (meOnly==false)
                                syncBusIC(false);


                            }

                        } catch (JSONException e) {
                            if (meOnly==false)
                                syncBusIC(false);

                            e.printStackTrace();
                        }


                    }

                }


                AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
                    private TaskBackground taskBackground;;



                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        Log.v("loadingbugInfo", "syncWfpenerbangan onSuccess");
                        syncUtama = false;
                        String json = new String(responseBody);
                        Log.v("logWfpenerbangan", "Wfpenerbangan json = " + json);

                        if (json != null) {
                            JSONObject jObj;
                            try {
                                jObj = new JSONObject(json);
                                if (taskBackground != null) {
                                    Asyntasktool.cancel(taskBackground);
                                }
                                taskBackground = new TaskBackground(ctx, jObj);
                                Asyntasktool.execute(taskBackground);
                            } catch (JSONException e) {
                                if (meOnly==false)
                                    syncBusIC(false);
                            }
                        } else {
                            Log.v("logWfpenerbangan", "takde");
                            if (meOnly==false)
                                syncBusIC(false);

                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        Log.v("AJdownloadPengumuman", "onFailure. error = " + error);
                        Log.v("AJdownloadPengumuman", "onFailure. statusCode = " + statusCode);
                        Log.v("AJdownloadPengumuman", "onFailure. headers = " + headers);
                        Log.v("AJdownloadPengumuman", "onFailure. responseBody = " + responseBody);
                        // As with SOY, a failure still hands over to syncBusIC before the
                        // no-internet broadcast.
                        if (meOnly==false)
                            syncBusIC(false);
                        if (statusCode == 0) {
                            Intent intentAJ = new Intent("com.norrera.appjemaah.downloadservices");
                            intentAJ.putExtra("type", "nointernet");
                            sendBroadcast(intentAJ);
                        }
                    }
                };
                client.post("https://hajj-portal.example/webservice/ajAdminHmCentral.php", params, handler);
            }
        });

    }

/*
 * Background service that syncs bus data in a fixed chain of steps against one endpoint:
 * syncBusIC, then syncBusICList, then syncBusListPecahan, then syncHjPenerbangan. The "task"
 * parameter picks the step. Each step passes control to the next only when its meOnly is false.
 * With meOnly true, the chain stops after that step.
 */
    private void syncBusIC(final Boolean meOnly){

        Log.v("loadingbugInfo", "Masuk -> syncBusIC");

        DatabaseManager.getInstance().executeQuery(new QueryExecutor() {

            @Override
            public void run(SQLiteDatabase db) {

                // When the preference is absent, an empty string is sent as noKt.
                String ktM = MainApplication.pref.getString("noKtMaktab","");
                AJDao dao = new AJDao(db,ctx.getApplicationContext());
                String ktNo = dao.getKtbyBus(ktM);

                RequestParams params;
                params = new RequestParams();
                params.put("task", "SYNCBUSIC");
                params.put("noKt", ktM);
                params.put("sessionid", MainApplication.pref.getString("sessionid", ""));
                params.put("loginsession", MainApplication.pref.getString("loginsession", ""));

                Log.v("AJdownloadBusIC", "" + ktNo);

                SyncHttpClient client = new SyncHttpClient();
                // The cookie store is backed by SharedPreferences, so cookies carry over between
                // steps and between runs of the app.
                client.setCookieStore(new PersistentCookieStore(ctx));
                // 20 seconds.
                client.setTimeout(DEFAULT_TIMEOUT);

                Log.v("loadingbugInfo", "syncBusIC masuk db");
                // SyncHttpClient blocks, and its handler runs before post() returns. So a next
                // step started from onFailure runs its whole request inside this callback, and the
                // calls nest instead of returning.
                client.post("https://pilgrim-portal.example/webservice/ajAdminHmCentral.php",params,new AsyncHttpResponseHandler() {
                    private TaskBackground taskBackground;

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        Log.v("loadingbugInfo", "syncBusIC onSuccess");
                        syncUtama = false;

                        String json = new String(responseBody);
                        Log.v("logsyncBusIC", "syncBusIC json = " + json);
                        if (json != null) {
                            JSONObject jObj = null;
                            try {
                                jObj = new JSONObject(json);
                                Log.v("logsyncBusIC", "syncBusIC jObj = " + jObj);
                                if (taskBackground != null) Asyntasktool.cancel(taskBackground);
                                taskBackground = new TaskBackground(ctx, jObj);
                                Asyntasktool.execute(taskBackground);

                            } catch (JSONException e) {
                                // The response was not valid JSON. The chain moves on without
                                // writing anything.
                                if(!meOnly)
                                syncBusICList(false);

                            }
                        } else {
                            if(!meOnly)
                            syncBusICList(false);
                            return;
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        Log.v("AJdownloadBucIC", "onFailure. error = " + error);
                        Log.v("AJdownloadBucIC", "onFailure. statusCode = " + statusCode);
                        Log.v("AJdownloadBucIC", "onFailure. headers = " + headers);
                        Log.v("AJdownloadBucIC", "onFailure. responseBody = " + responseBody);
                        // The next step is started before the "nointernet" broadcast below. With
                        // the blocking client, that step's request finishes before the broadcast
                        // is sent.
                        if(!meOnly)
                        syncBusICList(false);

                        // Status 0 means no HTTP response arrived at all, for example a timeout or
                        // refused connection. Only that case is reported as "nointernet". Errors
                        // with a real status code only fall through to the next step.
                        if (statusCode == 0) {
                            Intent intent = new Intent("com.norrera.appjemaah.downloadservices");
                            intent.putExtra("type", "nointernet");
                            sendBroadcast(intent);
                            return;
                        }
                    }

                    // Parses and writes to the database off the HTTP callback. It starts the next
                    // step itself when parsing ends, so onPostExecute has nothing to do.
                    class TaskBackground extends AsyncTask<Void,Void,Void> {

                        private JSONObject jObj;
                        private Context ctx;

                        public TaskBackground(Context ctx, JSONObject jObj) {
                            this.ctx = ctx;
                            this.jObj = jObj;
                        }
                        @Override
                        protected Void doInBackground(Void... params) {

                            parseJson(jObj);

                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                        }

                        /**
                         * Expects "total", "results" (only when total is not "0") and "hasNext". A
                         * missing top-level key ends in the catch, which hands over to
                         * syncBusICList when meOnly is false.
                         */
                        public void parseJson(JSONObject jObj) {

                            Log.v("timetable", "3-" + jObj.toString());
                            Log.v("ajicBus", "parseJson");
                            try {

                                // getString coerces numbers, so "total" may arrive as 0 or "0".
                                // When it is "0", "results" is never read, so the response may
                                // leave it out.
                                final String total = jObj.getString("total");
                                if(!total.equals("0")) {
                                    final JSONArray data = jObj.getJSONArray("results");

                                    DatabaseManager.getInstance().executeQuery(new QueryExecutor() {

                                        public void run(final SQLiteDatabase db) {
                                            try {
                                                AJDao dao = new AJDao(db, ctx.getApplicationContext());
                                                for (int bil = 0; bil < data.length(); bil++) {
                                                    JSONObject o = data.getJSONObject(bil);

                                                    AJICBus dt = new AJICBus();
                                                    dt.setBcid(bil);
                                                    dt.setId(o.getInt("id"));
                                                    dt.setKt(o.getString("kt").trim());
                                                    dt.setPenerbangan(o.getString("penerbangan").trim());
                                                    dt.setJenis(o.getString("jenis").trim());
                                                    dt.setSector(o.getString("sector").trim());
                                                    dt.setLprnampergi(o.getString("lprnampergi").trim());
                                                    dt.setLprnampergiNama(o.getString("lprnampergiNama").trim());
                                                    dt.setLprnampergiJwtn(o.getString("lprnampergiJwtn").trim());
                                                    dt.setLprnamtiba(o.getString("lprnamtiba"));
                                                    dt.setLprnamtibaNama(o.getString("lprnamtibaNama"));
                                                    dt.setLprnamtibaJwtn(o.getString("lprnamtibaJwtn").trim());
                                                    dt.setLastupdate(o.getString("lastupdate"));
                                                    dt.setTmpId(o.getString("tmpId").trim());
                                                    dt.setReportby(o.getString("reportby"));
                                                    dt.setTime(o.getString("time"));
                                                    dt.setStatus(o.getInt("status"));
                                                    dt.setTimezone(o.getString("timezone"));
                                                    Log.v("syncBusIC", "id=" + o.getInt("id"));
                                                    // Insert when no row has this key, otherwise update.
                                                    // Repeating a sync therefore does not add a second
                                                    // row for the same key.
                                                    int ccount = dao.getIcBusCount(dt.getId());
                                                    if (ccount == 0) {
                                                        dao.addIcBus(dt);

                                                    } else {
                                                        dao.updateIcBus(dt);
                                                    }
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }

                                // Only the exact string "yes" fetches another page. Any other
                                // value ends paging. A missing key throws into the catch below,
                                // which still moves the chain on.
                                final String hasNext = jObj.getString("hasNext");
                                // The repeated request is identical and carries no page or offset.
                                // Which page comes back next is decided on the server side, for
                                // example through the session values or the persisted cookies.
                                if(hasNext.equals("yes")){
                                    syncBusIC(meOnly);
                                }else{
                                    if(!meOnly)
                                    syncBusICList(false);
                                }

                            } catch (JSONException e) {
                                if(!meOnly)
                                syncBusICList(false);

                                e.printStackTrace();
                            }

                        }
                    }
                });
            }
        });

    }

    /**
     * Second step. Sends both the maktab and return numbers, stores four bus values in preferences
     * when success is "1", and then pages or hands over to syncBusListPecahan.
     */
    private void syncBusICList(final Boolean meOnly){

        Log.v("loadingbugInfo", "Masuk -> syncBusICList");

        DatabaseManager.getInstance().executeQuery(new QueryExecutor() {

            @Override
            public void run(SQLiteDatabase db) {

                // Missing preferences are sent as empty strings.
                String ktMkb = MainApplication.pref.getString("noKtMaktab","");
                String ktbl = MainApplication.pref.getString("ktBalik","");
                AJDao dao = new AJDao(db,ctx.getApplicationContext());
                dao.getKtbyBus(ktMkb);

                RequestParams params;
                params = new RequestParams();
                params.put("task", "SYNBUSTIBAMEKAH");
                params.put("noKt", ktMkb);
                params.put("noKtbalik", ktbl);
                params.put("sessionid", MainApplication.pref.getString("sessionid", ""));
                params.put("loginsession", MainApplication.pref.getString("loginsession", ""));

                SyncHttpClient client = new SyncHttpClient();
                client.setCookieStore(new PersistentCookieStore(ctx));
                client.setTimeout(DEFAULT_TIMEOUT);

                Log.v("loadingbugInfo", "syncBusICList masuk db");
                client.post("https://pilgrim-portal.example/webservice/ajAdminHmCentral.php",params,new AsyncHttpResponseHandler() {
                    private TaskBackground taskBackground;

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        Log.v("loadingbugInfo", "syncBusICList onSuccess");
                        syncUtama = false;

                        String json = new String(responseBody);
                        Log.v("logsyncBusICList", "syncBusICList json = " + json);
                        if (json != null) {
                            JSONObject jObj = null;
                            try {
                                jObj = new JSONObject(json);
                                if (taskBackground != null) Asyntasktool.cancel(taskBackground);
                                taskBackground = new TaskBackground(ctx, jObj);
                                Asyntasktool.execute(taskBackground);
                            } catch (JSONException e) {
                                if(!meOnly)
                                syncBusListPecahan(false);

                            }
                        } else {
                            if(!meOnly)
                            syncBusListPecahan(false);
                            return;
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        Log.v("AJdownloadPengumuman", "onFailure. error = " + error);
                        Log.v("AJdownloadPengumuman", "onFailure. statusCode = " + statusCode);
                        Log.v("AJdownloadPengumuman", "onFailure. headers = " + headers);
                        Log.v("AJdownloadPengumuman", "onFailure. responseBody = " + responseBody);

                        if(!meOnly)
                        syncBusListPecahan(false);

                        if (statusCode == 0) {
                            Intent intent = new Intent("com.norrera.appjemaah.downloadservices");
                            intent.putExtra("type", "nointernet");
                            sendBroadcast(intent);
                            return;
                        }
                    }

                    class TaskBackground extends AsyncTask<Void,Void,Void> {

                        private JSONObject jObj;
                        private Context ctx;

                        public TaskBackground(Context ctx, JSONObject jObj) {
                            this.ctx = ctx;
                            this.jObj = jObj;
                        }
                        @Override
                        protected Void doInBackground(Void... params) {

                            parseJson(jObj);

                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                        }

                        /**
                         * Expects "success" and "hasNext". When success is "1", it also expects
                         * "id" and the four bus fields.
                         */
                        public void parseJson(JSONObject jObj) {

                            Log.v("timetable", "3-" + jObj.toString());

                            // deleteBusICList runs before "success" is checked. It therefore also
                            // runs when success is not "1", or when a later key is missing and the
                            // catch block takes over.
                            DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
                                @Override
                                public void run(SQLiteDatabase db) {
                                    AJDao dao = new AJDao(db,ctx.getApplicationContext());
                                    dao.deleteBusICList();
                                }
                            });

                            try {

                                DatabaseManager.getInstance().executeQuery(new QueryExecutor() {

                                    public void run(final SQLiteDatabase db) {

                                        AJDao dao = new AJDao(db,ctx.getApplicationContext());
                                        dao.deleteBusICList();

                                    }
                                });
                                final String success = jObj.getString("success");
                                if(success.equals("1")) {

                                    // Every getString below throws if its key is absent, and this
                                    // includes "id", which is only logged. One missing key skips
                                    // apply(), so none of the four stored values change.
                                    Log.d("busic",jObj.getString("id"));
                                    Log.d("busic",jObj.getString("basberlepasfasa1"));
                                    Log.d("busic",jObj.getString("bastibafasa1"));
                                    Log.d("busic",jObj.getString("basberlepasfasa2"));
                                    Log.d("busic",jObj.getString("bastibafasa2"));
                                    SharedPreferences.Editor ed = MainApplication.pref.edit();
                                    ed.putString("basberlepasfasa1", jObj.getString("basberlepasfasa1"));
                                    ed.putString("bastibafasa1", jObj.getString("bastibafasa1"));
                                    ed.putString("basberlepasfasa2", jObj.getString("basberlepasfasa2"));
                                    ed.putString("bastibafasa2", jObj.getString("bastibafasa2"));
                                    // apply() updates the in-memory preferences at once and writes
                                    // to disk asynchronously.
                                    ed.apply();

                                }


                                final String hasNext = jObj.getString("hasNext");
                                // Only "yes" repeats this step. Anything else hands over when
                                // meOnly is false.
                                if(hasNext.equals("yes")){
                                    syncBusICList(meOnly);
                                }else{
                                    if(!meOnly)
                                    syncBusListPecahan(false);
                                }


                            } catch (JSONException e) {

                                if(!meOnly)
                                syncBusListPecahan(false);


                                e.printStackTrace();
                            }

                        }
                    }
                });
            }
        });
    }

    /**
     * Third step. Upserts each result row into the local table, then hands over to
     * syncHjPenerbangan when meOnly is false.
     */
    private void syncBusListPecahan(final Boolean meOnly){

        Log.v("loadingbugInfo", "Masuk -> syncBusListPecahan");

        DatabaseManager.getInstance().executeQuery(new QueryExecutor() {

            @Override
            public void run(SQLiteDatabase db) {

                String ktMkb2 = MainApplication.pref.getString("noKtMaktab","");
                AJDao dao = new AJDao(db,ctx.getApplicationContext());
                dao.getKtbyBus(ktMkb2);

                RequestParams params;
                params = new RequestParams();
                params.put("task", "SYNCBUSLISTPECAHAN");
                params.put("noKt", ktMkb2);
                params.put("sessionid", MainApplication.pref.getString("sessionid", ""));
                params.put("loginsession", MainApplication.pref.getString("loginsession", ""));

                SyncHttpClient client = new SyncHttpClient();
                client.setCookieStore(new PersistentCookieStore(ctx));
                client.setTimeout(DEFAULT_TIMEOUT);

                Log.v("loadingbugInfo", "syncBusListPecahan masuk db");
                client.post("https://pilgrim-portal.example/webservice/ajAdminHmCentral.php",params,new AsyncHttpResponseHandler() {
                    private TaskBackground taskBackground;

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        Log.v("loadingbugInfo", "syncBusListPecahan onSuccess");
                        syncUtama = false;

                        String json = new String(responseBody);
                        Log.v("logsyncBusListPecahan", "syncBusListPecahan json = " + json);
                        if (json != null) {
                            JSONObject jObj = null;
                            try {
                                jObj = new JSONObject(json);
                                if (taskBackground != null) Asyntasktool.cancel(taskBackground);
                                taskBackground = new TaskBackground(ctx, jObj);
                                Asyntasktool.execute(taskBackground);
                            } catch (JSONException e) {
                                if(!meOnly)
                                syncHjPenerbangan(false);

                            }
                        } else {
                            if(!meOnly)
                            syncHjPenerbangan(false);
                            return;
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        Log.v("AJdownloadPengumuman", "onFailure. error = " + error);
                        Log.v("AJdownloadPengumuman", "onFailure. statusCode = " + statusCode);
                        Log.v("AJdownloadPengumuman", "onFailure. headers = " + headers);
                        Log.v("AJdownloadPengumuman", "onFailure. responseBody = " + responseBody);

                        if(!meOnly)
                        syncHjPenerbangan(false);

                        if (statusCode == 0) {
                            Intent intent = new Intent("com.norrera.appjemaah.downloadservices");
                            intent.putExtra("type", "nointernet");
                            sendBroadcast(intent);
                            return;
                        }
                    }

                    class TaskBackground extends AsyncTask<Void,Void,Void> {

                        private JSONObject jObj;
                        private Context ctx;

                        public TaskBackground(Context ctx, JSONObject jObj) {
                            this.ctx = ctx;
                            this.jObj = jObj;
                        }
                        @Override
                        protected Void doInBackground(Void... params) {

                            parseJson(jObj);

                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                        }

                        /**
                         * Expects "total", "hasNext" and, unless total is "0", "results". Each row
                         * needs every field read below, or the loop stops at that row.
                         */
                        public void parseJson(JSONObject jObj) {

                            Log.v("timetable", "3-" + jObj.toString());
                            try {

                                // getString coerces numbers, so "total" may arrive as 0 or "0".
                                // When it is "0", "results" is never read and may be absent.
                                final String total = jObj.getString("total");
                                if(!total.equals("0")) {
                                    final JSONArray data = jObj.getJSONArray("results");

                                    DatabaseManager.getInstance().executeQuery(new QueryExecutor() {

                                        public void run(final SQLiteDatabase db) {
                                            try {
                                                AJDao dao = new AJDao(db, ctx.getApplicationContext());
                                                for (int bil = 0; bil < data.length(); bil++) {
                                                    JSONObject o = data.getJSONObject(bil);

                                                    AJBusListPecahan dt = new AJBusListPecahan();
                                                    dt.setId(o.getInt("id"));
                                                    dt.setKump(o.getString("kump"));
                                                    dt.setBangunan(o.getString("bangunan").trim());
                                                    dt.setMaktab(o.getString("maktab").trim());
                                                    dt.setBil(o.getInt("bil"));
                                                    dt.setListId(o.getString("listId").trim());
                                                    dt.setBusIcId(o.getString("busIcId").trim());
                                                    dt.setLastupdate(o.getString("lastupdate").trim());
                                                    dt.setTmpId(o.getString("tmpId").trim());
                                                    dt.setReportby(o.getString("reportby").trim());
                                                    dt.setTime(o.getString("time"));
                                                    dt.setStatus(o.getString("status"));
                                                    dt.setTimezone(o.getString("timezone").trim());
                                                    // Keyed on the server "id". Re-sending the same id
                                                    // updates the stored row instead of adding a
                                                    // duplicate.
                                                    int ccount = dao.getBusListPecahanCount(dt.getId());
                                                    if (ccount == 0) {
                                                        Log.v("BusListPecahanCount", "count=" + dao.getBusListPecahanCount(dt.getId()));
                                                        dao.addBusListPecahan(dt);

                                                    } else {
                                                        Log.v("BusListPecahanCount", "count=" + dao.getBusListPecahanCount(dt.getId()));
                                                        dao.updateBusListPecahan(dt);
                                                    }
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }

                                final String hasNext = jObj.getString("hasNext");
                                if(hasNext.equals("yes")){
                                    syncBusListPecahan(meOnly);
                                }else{
                                    // Any value other than "yes" ends this step and hands over
                                    // when meOnly is false.
                                    if(!meOnly)
                                    syncHjPenerbangan(false);
                                }

                            } catch (JSONException e) {
                                if(!meOnly)
                                syncHjPenerbangan(false);

                                e.printStackTrace();
                            }

                        }
                    }
                });
            }
        });
    }

/*
 * IntentService that pulls three data sets from the web service (flights, masyair activities,
 * reporting places) and upserts them into local SQLite. Each sync posts session values from
 * preferences, parses the reply on an AsyncTask, and then chooses the next call from "hasNext" and
 * meOnly.
 */
    /**
     * Fetches flight records for the stored ktBalik/noKtMaktab. When meOnly is false, the last
     * page, a parse error or an HTTP failure continues the chain with syncSoalSelidik(false). When
     * it is true, nothing follows except further pages.
     */
    private void syncHjPenerbangan(final Boolean meOnly) {
        Log.v("loadingbugInfo", "Masuk -> hjpenerbangan");

        // SyncHttpClient blocks until its response handler has run, so the request and its
        // callback both run inside this run() call.
        DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
            @Override
            public void run(SQLiteDatabase db) {
                // Missing preferences fall back to "", and the request is still sent with empty
                // values.
                String ktBalik = MainApplication.pref.getString("ktBalik", "");
                String noKtMaktab = MainApplication.pref.getString("noKtMaktab", "");
                new AJDao(db, ctx.getApplicationContext());

                RequestParams params = new RequestParams();
                Log.v("loadingbugInfo", "SYNCHJPENERBANGAN masuk db " + noKtMaktab);
                params.put("task", "SYNCHJPENERBANGAN");
                params.put("noKt", noKtMaktab);
                params.put("noKtbalik", ktBalik);
                params.put("sessionid", MainApplication.pref.getString("sessionid", ""));
                params.put("loginsession", MainApplication.pref.getString("loginsession", ""));

                SyncHttpClient client = new SyncHttpClient();
                // The loopj PersistentCookieStore keeps cookies in SharedPreferences, so server
                // cookies carry over between requests and service runs.
                client.setCookieStore(new PersistentCookieStore(ctx));
                // 20 s for both connect and socket reads.
                client.setTimeout(DEFAULT_TIMEOUT);
                Log.v("loadingbugInfo", "SYNCHJPENERBANGAN masuk db");
                client.post("https://sync.example/webservice/ajAdminHmCentral.php", params, new AsyncHttpResponseHandler() {
                    // Each post gets a new handler, so this field is null on the first onSuccess.
                    // The cancel below only acts if the same handler succeeds twice.
                    private TaskBackground taskBackground;

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        Log.v("loadingbugInfo", "SYNCHJPENERBANGAN onSuccess");
                        syncUtama = false;
                        // Decoded with the platform default charset, which is UTF-8 on Android.
                        String json = new String(responseBody);
                        Log.v("SYNCHJPENERBANGAN", "SYNCHJPENERBANGAN json = " + json);
                        if (json != null) {
                            JSONObject jObj = null;
                            try {
                                // A body that is not a JSON object lands in the catch. No rows are
                                // written, and the chain moves on as if the sync had ended.
                                jObj = new JSONObject(json);
                                if (taskBackground != null) {
                                    Asyntasktool.cancel(taskBackground);
                                }
                                taskBackground = new TaskBackground(ctx, jObj);
                                // Parsing and the database writes happen on the AsyncTask, not on
                                // the HTTP callback thread.
                                Asyntasktool.execute(taskBackground);
                            } catch (JSONException jsonException) {
                                if (!meOnly) {
                                    syncSoalSelidik(false);
                                }
                            }
                        } else {
                            if (!meOnly)
                                syncSoalSelidik(false);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        Log.v("SYNCHJPENERBANGAN", "onFailure. error = " + error);
                        Log.v("SYNCHJPENERBANGAN", "onFailure. statusCode = " + statusCode);
                        Log.v("SYNCHJPENERBANGAN", "onFailure. headers = " + headers);
                        Log.v("SYNCHJPENERBANGAN", "onFailure. responseBody = " + responseBody);

                        // Runs before the no-internet broadcast, so the next sync starts even when
                        // the device is offline.
                        if (!meOnly)
                            syncSoalSelidik(false);

                        // loopj reports status 0 when no HTTP response arrived at all, for example
                        // on a connection failure or timeout. Receivers of this action get
                        // "nointernet" whatever meOnly is.
                        if (statusCode == 0) {
                            Intent intent = new Intent("com.norrera.appjemaah.downloadservices");
                            intent.putExtra("type", "nointernet");
                            sendBroadcast(intent);
                        }
                    }

                    // Parses one page of flight results and upserts each row, then decides whether
                    // to fetch the next page.
                    class TaskBackground extends AsyncTask<Void, Void, Void> {

                        private JSONObject jObj;
                        private Context ctx;

                        public TaskBackground(Context context, JSONObject splitStr) {
                            this.ctx = context;
                            this.jObj = splitStr;
                        }

                        @Override
                        protected Void doInBackground(Void... arg0) {
                            parseJson(jObj);
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                        }

                        public void parseJson(JSONObject jObj) {
                            Log.v("timetable", "3-" + jObj.toString());
                            try {
                                // getString also turns a numeric 0 into "0", so both forms skip
                                // the write. "hasNext" is still read either way.
                                if (!jObj.getString("total").equals("0")) {
                                    final JSONArray data = jObj.getJSONArray("results");

                                    // Every row on the page is written inside one executeQuery
                                    // callback, through a single AJDao.
                                    DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
                                        @Override
                                        public void run(SQLiteDatabase db) {
                                            try {
                                                AJDao ajdao = new AJDao(db, ctx.getApplicationContext());
                                                for (int i = 0; i < data.length(); i++) {
                                                    JSONObject result = data.getJSONObject(i);
                                                    AjHjPenerbangan ajP = new AjHjPenerbangan();
                                                    // Every key below is required. A missing key throws
                                                    // JSONException, which stops the rest of this page,
                                                    // while rows already saved stay. trim() removes
                                                    // padding from the server values.
                                                    ajP.setNoKt(result.getString("penerbangan_no_kt").trim());
                                                    ajP.setKodLapanganTerbangBalikF2(result.getString("lpgntrbg_kod_lpgn_blps_f2").trim());
                                                    ajP.setKodLapanganTerbangPergiF1(result.getString("lpgntrbg_kod").trim());
                                                    ajP.setKodLapanganTerbangTibaF1(result.getString("lpgntrbg_kod_lpgn_tiba").trim());
                                                    ajP.setKodLapanganTerbangTibaF2(result.getString("lpgntrbg_kod_lpgn_tiba_f2").trim());

                                                    ajP.setMasapergif1_ta(result.getString("penerbangan_masablpsfasa1").trim());
                                                    ajP.setTkhpergif1_ta(result.getString("penerbangan_tkhblps_fasa1").trim());
                                                    ajP.setTkhtibaf1_ta(result.getString("penerbangan_tkh_tibafasa1").trim());
                                                    ajP.setMasatibaf1_ta(result.getString("penerbangan_masa_tibafasa1").trim());
                                                    ajP.setTkhpergif2_ta(result.getString("penerbangan_tkhblps_fasa2").trim());
                                                    ajP.setMasapergif2_ta(result.getString("penerbangan_masablps_fasa2").trim());
                                                    ajP.setTkhtibaf2_ta(result.getString("penerbangan_tkh_tibafasa2").trim());
                                                    ajP.setMasatibaf2_ta(result.getString("penerbangan_masatibafasa2").trim());

                                                    ajP.setNoPenerbanganBalik(result.getString("penerbangan_no_pnrbgn_blk").trim());
                                                    ajP.setNoPenerbanganPergi(result.getString("penerbangan_no_pnrbgn_pgi").trim());
                                                    ajP.setTarikhlapor(result.getString("penerbangan_tkhlpord").trim());
                                                    ajP.setMaslapor(result.getString("penerbangan_masalpor").trim());
                                                    ajP.setTarikhlaporfasa2(result.getString("penerbangan_tkhlapor").trim());
                                                    ajP.setMaslaporfasa2(result.getString("penerbangan_masalpor1").trim());

                                                    // Upsert: a count of 0 for this record means insert,
                                                    // anything else means update. Which fields the match
                                                    // uses is decided by AJDao.
                                                    if (ajdao.gethjpenerbanganCount(ajP) == 0) {
                                                        ajdao.addHjpenerbangan(ajP);
                                                    } else {
                                                        ajdao.updateHjpenerbangan(ajP);
                                                    }

                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                                // A missing "hasNext" throws and goes to the catch, which acts
                                // like a last page. Only the exact, case-sensitive "yes" asks for
                                // another page.
                                String hasNext = jObj.getString("hasNext");
                                if (hasNext.equals("yes")) {
                                    syncHjPenerbangan(meOnly);
                                } else {
                                    if (!meOnly)
                                        syncSoalSelidik(false);
                                }
                            } catch (JSONException e) {
                                if (!meOnly)
                                    syncSoalSelidik(false);

                                e.printStackTrace();
                            }
                        }
                    }

                });
            }
        });
    }


    /**
     * Fetches masyair activity rows for the stored noMaktabMakkah. At the last page or on a parse
     * error, meOnly true continues with syncAktivitiLain(true) and meOnly false with
     * syncSoalSelidik(false). On an HTTP failure only meOnly false continues.
     */
    private void syncAktivitiMasyair(final Boolean meOnly) {
        Log.v("syncAktivitiMasyair", "Masuk -> syncAktivitiMasyair");

        DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
            @Override
            public void run(SQLiteDatabase db) {
                String maktab = MainApplication.pref.getString("maktab", "");
                new AJDao(db, ctx.getApplicationContext());

                RequestParams params = new RequestParams();
                params.put("task", "SYNCAKTIVITIMASYAIR");
                params.put("sessionid", MainApplication.pref.getString("sessionid", ""));
                params.put("loginsession", MainApplication.pref.getString("loginsession", ""));
                // The maktab sent is the noMaktabMakkah preference, or "" if it is unset.
                params.put("maktab", MainApplication.pref.getString("noMaktabMakkah", ""));

                SyncHttpClient client = new SyncHttpClient();
                client.setCookieStore(new PersistentCookieStore(ctx));
                client.setTimeout(DEFAULT_TIMEOUT);
                Log.v("syncAktivitiMasyair", "SYNCAKTIVITIMASYAIR masuk db");
                client.post("https://sync.example/webservice/ajAdminHmCentral.php", params, new AsyncHttpResponseHandler() {
                    private TaskBackground taskBackground;

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        Log.v("syncAktivitiMasyair", "syncAktivitiMasyair onSuccess");
                        // Cleared on any successful reply, the same as in the other syncs.
                        syncUtama = false;
                        String json = new String(responseBody);
                        Log.v("syncAktivitiMasyair", "syncAktivitiMasyair json = " + json);
                        if (json != null) {
                            JSONObject jObj = null;
                            try {
                                // A body that does not parse takes the same branch as reaching the
                                // last page.
                                jObj = new JSONObject(json);
                                if (taskBackground != null) {
                                    Asyntasktool.cancel(taskBackground);
                                }
                                taskBackground = new TaskBackground(ctx, jObj);
                                Asyntasktool.execute(taskBackground);
                            } catch (JSONException jsonException) {
                                if (meOnly)
                                    syncAktivitiLain(true);
                                else
                                    syncSoalSelidik(false);
                            }
                        } else {
                            if (meOnly)
                                syncAktivitiLain(true);
                            else
                                syncSoalSelidik(false);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        Log.v("AJdownloadPengumuman", "onFailure. error = " + error);
                        Log.v("AJdownloadPengumuman", "onFailure. statusCode = " + statusCode);
                        Log.v("AJdownloadPengumuman", "onFailure. headers = " + headers);
                        Log.v("AJdownloadPengumuman", "onFailure. responseBody = " + responseBody);

                        // With meOnly true an HTTP failure ends the chain here, unlike the
                        // parse-error paths above.
                        if (!meOnly)
                            syncSoalSelidik(false);

                        if (statusCode == 0) {
                            Intent intent = new Intent("com.norrera.appjemaah.downloadservices");
                            intent.putExtra("type", "nointernet");
                            sendBroadcast(intent);
                        }
                    }

                    // Parses one page of masyair activity results, upserts each row and picks the
                    // next step.
                    class TaskBackground extends AsyncTask<Void, Void, Void> {

                        private JSONObject jObj;
                        private Context ctx;

                        public TaskBackground(Context context, JSONObject splitStr) {
                            this.ctx = context;
                            this.jObj = splitStr;
                        }

                        @Override
                        protected Void doInBackground(Void... arg0) {
                            parseJson(jObj);
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                        }

                        public void parseJson(JSONObject jObj) {
                            Log.v("timetable", "3-" + jObj.toString());
                            try {
                                // A numeric or string 0 skips the write, but paging still follows
                                // "hasNext".
                                if (!jObj.getString("total").equals("0")) {
                                    final JSONArray data = jObj.getJSONArray("results");

                                    DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
                                        @Override
                                        public void run(SQLiteDatabase db) {
                                            try {
                                                AJDao ajdao = new AJDao(db, ctx.getApplicationContext());
                                                for (int i = 0; i < data.length(); i++) {
                                                    JSONObject result = data.getJSONObject(i);
                                                    AJAktivityMasyair ajP = new AJAktivityMasyair();
                                                    // getInt accepts a number or a numeric string. Any
                                                    // other value throws and stops the rest of the page.
                                                    ajP.setId(result.getInt("id"));
                                                    ajP.setMaktab(result.getString("maktab").trim());
                                                    ajP.setBas_ke_AR(result.getString("bas_ke_AR").trim());
                                                    ajP.setWukuf(result.getString("wukuf").trim());
                                                    ajP.setBas_ke_MZ(result.getString("bas_ke_MZ").trim());
                                                    ajP.setBas_ke_MN(result.getString("bas_ke_MN").trim());
                                                    ajP.setBas_ke_MK_nafarawal(result.getString("bas_ke_MK_nafarawal").trim());
                                                    ajP.setBas_ke_MK_nafarthani(result.getString("bas_ke_MK_nafarthani").trim());
                                                    ajP.setStatus(result.getInt("status"));
                                                    ajP.setUpdate_by(result.getString("update_by").trim());
                                                    ajP.setLast_update(result.getString("last_update").trim());
                                                    ajP.setCreation_date(result.getString("creation_date").trim());

                                                    // Insert when AJDao counts no matching record,
                                                    // otherwise update.
                                                    if (ajdao.getAktivityMasyairCount(ajP) == 0) {
                                                        ajdao.addAktivityMasyair(ajP);
                                                    } else {
                                                        ajdao.updateAktivityMasyair(ajP);
                                                    }

                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                                // A missing "hasNext" is handled like the last page in the catch
                                // below.
                                String hasNext = jObj.getString("hasNext");
                                if (hasNext.equals("yes")) {
                                    syncAktivitiMasyair(meOnly);
                                } else {
                                    if (meOnly) {
                                        syncAktivitiLain(true);
                                    } else {
                                        syncSoalSelidik(false);
                                    }
                                }
                            } catch (JSONException e) {
                                if (meOnly) {
                                    syncAktivitiLain(true);
                                } else {
                                    syncSoalSelidik(false);
                                }


                                e.printStackTrace();
                            }
                        }
                    }

                });
            }
        });
    }


    /**
     * Fetches reporting places from ajAdminServices.php, sending no maktab or KT filter. With
     * meOnly true the chain ends with a "refreshutama" broadcast. With meOnly false nothing
     * further is called.
     */
    private void syncTempatLapor(final Boolean meOnly) {
        Log.v("syncAktivitiLain", "Masuk -> syncTempatLapor");

        DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
            @Override
            public void run(SQLiteDatabase db) {
                String maktab = MainApplication.pref.getString("noMaktabMakkah", "");
                new AJDao(db, ctx.getApplicationContext());

                RequestParams params = new RequestParams();
                params.put("task", "SYNCTEMPATLAPOR");
                params.put("sessionid", MainApplication.pref.getString("sessionid", ""));
                params.put("loginsession", MainApplication.pref.getString("loginsession", ""));

                SyncHttpClient client = new SyncHttpClient();
                client.setCookieStore(new PersistentCookieStore(ctx));
                client.setTimeout(DEFAULT_TIMEOUT);
                Log.v("syncTempatLapor", "syncTempatLapor masuk db");
                // A different endpoint from the other two syncs, with the same session parameters
                // and cookie store.
                client.post("https://sync.example/webservice/ajAdminServices.php", params, new AsyncHttpResponseHandler() {
                    private TaskBackground taskBackground;

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        Log.v("syncTempatLapor", "syncTempatLapor onSuccess");
                        syncUtama = false;
                        String json = new String(responseBody);
                        Log.v("syncTempatLapor", "syncTempatLapor json = " + json);
                        if (json != null) {
                            JSONObject jObj = null;
                            try {
                                // A body that does not parse still sends "refreshutama" when
                                // meOnly is true, so listeners refresh even though nothing was
                                // saved.
                                jObj = new JSONObject(json);
                                if (taskBackground != null) {
                                    Asyntasktool.cancel(taskBackground);
                                }
                                taskBackground = new TaskBackground(ctx, jObj);
                                Asyntasktool.execute(taskBackground);
                            } catch (JSONException jsonException) {
                                if (meOnly) {
                                    Intent intent = new Intent("com.norrera.appjemaah.downloadservices");
                                    intent.putExtra("type", "refreshutama");
                                    sendBroadcast(intent);
                                }
                            }
                        } else {
                            if (meOnly) {
                                Intent intent = new Intent("com.norrera.appjemaah.downloadservices");
                                intent.putExtra("type", "refreshutama");
                                sendBroadcast(intent);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        Log.v("AJdownloadPengumuman", "onFailure. error = " + error);
                        Log.v("AJdownloadPengumuman", "onFailure. statusCode = " + statusCode);
                        Log.v("AJdownloadPengumuman", "onFailure. headers = " + headers);
                        Log.v("AJdownloadPengumuman", "onFailure. responseBody = " + responseBody);

                        if (meOnly) {
                        }
                        // The only effect of a failure: a "nointernet" broadcast when no HTTP
                        // response arrived. No further sync runs and no refresh is sent.
                        if (statusCode == 0) {
                            Intent intent = new Intent("com.norrera.appjemaah.downloadservices");
                            intent.putExtra("type", "nointernet");
                            sendBroadcast(intent);
                        }
                    }

                    // Parses one page of reporting places, upserts each row and signals
                    // completion.
                    class TaskBackground extends AsyncTask<Void, Void, Void> {

                        private JSONObject jObj;
                        private Context ctx;

                        public TaskBackground(Context context, JSONObject splitStr) {
                            this.ctx = context;
                            this.jObj = splitStr;
                        }

                        @Override
                        protected Void doInBackground(Void... arg0) {
                            parseJson(jObj);
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                        }

                        public void parseJson(JSONObject jObj) {
                            Log.v("timetable", "3-" + jObj.toString());
                            try {
                                // "0" in either string or numeric form skips the write. hasNext is
                                // still read.
                                if (!jObj.getString("total").equals("0")) {
                                    final JSONArray data = jObj.getJSONArray("results");

                                    DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
                                        @Override
                                        public void run(SQLiteDatabase db) {
                                            try {
                                                AJDao ajdao = new AJDao(db, ctx.getApplicationContext());
                                                for (int i = 0; i < data.length(); i++) {
                                                    JSONObject result = data.getJSONObject(i);
                                                    AJTempatLapor ajP = new AJTempatLapor();
                                                    // id and status have to be numeric. Other keys are
                                                    // read as strings and trimmed.
                                                    ajP.setId(result.getInt("id"));
                                                    ajP.setKodnegeri(result.getString("kodnegeri").trim());
                                                    ajP.setNamatempat(result.getString("namatempat").trim());
                                                    ajP.setLastupdate(result.getString("lastupdate").trim());
                                                    ajP.setStatus(result.getInt("status"));
                                                    ajP.setCreationdate(result.getString("creationdate").trim());

                                                    // Upsert: insert when AJDao finds no match for this
                                                    // place, otherwise update.
                                                    if (ajdao.getTempatLaporCount(ajP) == 0) {
                                                        ajdao.addTempatLapor(ajP);
                                                    } else {
                                                        ajdao.updateTempatLapor(ajP);
                                                    }

                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                                // Only "yes" continues paging. Any other value, or a missing key,
                                // ends the chain.
                                String hasNext = jObj.getString("hasNext");
                                if (hasNext.equals("yes")) {
                                    syncTempatLapor(meOnly);
                                } else {
                                    if (meOnly) {
                                        // "refreshutama" tells receivers that the meOnly chain has
                                        // finished.
                                        Intent intent = new Intent("com.norrera.appjemaah.downloadservices");
                                        intent.putExtra("type", "refreshutama");
                                        sendBroadcast(intent);
                                    }
                                }
                            } catch (JSONException e) {
                                // A malformed page still ends with "refreshutama" when meOnly is
                                // true, so listeners are not left waiting.
                                if (meOnly) {
                                    Intent intent = new Intent("com.norrera.appjemaah.downloadservices");
                                    intent.putExtra("type", "refreshutama");
                                    sendBroadcast(intent);
                                }

                                e.printStackTrace();
                            }
                        }
                    }

                });
            }
        });
    }

    // AKTIVITI LAIN
    private void syncAktivitiLain(final Boolean meOnly) {
        // The meOnly flag picks where the chain goes after this stage. When true, it continues to
        // the Madinah sync. When false, it hands over to syncSoalSelidik(false). Every exit path
        // below, whether success, bad JSON or a missing key, follows that same rule.
        Log.v("syncAktivitiLain", "Masuk -> syncAktivitiLain");
        // SyncHttpClient blocks until the response has been handled, so the request and its
        // callbacks all finish inside this run() call on the thread that runs the query block.
        DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
            @Override
            public void run(SQLiteDatabase db) {
                String noMaktab = MainApplication.pref.getString("maktab", "");
                final AJDao dao = new AJDao(db, ctx.getApplicationContext());

                // The "task" value picks the server operation. Session values fall back to an
                // empty string when the preference is absent, and are sent anyway.
                RequestParams rp = new RequestParams();
                rp.put("task", "SYNCAKTIVITILAIN");
                rp.put("sessionid", MainApplication.pref.getString("sessionid", ""));
                rp.put("loginsession", MainApplication.pref.getString("loginsession", ""));
                // The "penginapan" parameter comes from the noMaktabMakkah preference, not from
                // the maktab value read above.
                rp.put("penginapan", MainApplication.pref.getString("noMaktabMakkah", ""));

                SyncHttpClient client = new SyncHttpClient();
                // PersistentCookieStore keeps server cookies in shared preferences. This lets a
                // session cookie set by one sync be sent by the next.
                client.setCookieStore(new PersistentCookieStore(ctx));
                // Timeout is 20 seconds.
                client.setTimeout(DEFAULT_TIMEOUT);
                Log.v("syncAktivitiLain", "syncAktivitiLain masuk db");
                String tutor_url = "https://service.example/webservice/ajAdminHmCentral.php";
                client.post(tutor_url, rp, new AsyncHttpResponseHandler() {
                    private TaskBackground taskBackground;

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        Log.v("syncAktivitiLain", "syncAktivitiLain onSuccess");
                        // This static flag is cleared on every successful response, before the
                        // body is parsed. A body that later fails to parse still leaves it false.
                        syncUtama = false;
                        // The body is decoded with the platform default charset.
                        String json = new String(responseBody);
                        Log.v("syncAktivitiLain", "syncAktivitiLain json = " + json);
                        if (json != null) {
                            try {
                                // Parsing and the database writes are moved into an AsyncTask. Any
                                // task this handler started earlier is cancelled first, so only
                                // the newest response is saved.
                                JSONObject jObj = new JSONObject(json);
                                if (taskBackground != null) {
                                    Asyntasktool.cancel(taskBackground);
                                }
                                taskBackground = new TaskBackground(ctx, jObj);
                                Asyntasktool.execute(taskBackground);
                            } catch (JSONException e) {
                                if (meOnly) {
                                    syncAktivityMadinah(true);
                                } else {
                                    syncSoalSelidik(false);
                                }
                            }
                        } else {
                            if (meOnly) {
                                syncAktivityMadinah(true);
                            } else {
                                syncSoalSelidik(false);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
                        Log.v("AJdownloadPengumuman", "onFailure. error = " + e);
                        Log.v("AJdownloadPengumuman", "onFailure. statusCode = " + statusCode);
                        Log.v("AJdownloadPengumuman", "onFailure. headers = " + headers);
                        Log.v("AJdownloadPengumuman", "onFailure. responseBody = " + responseBody);
                        // A failed request in meOnly mode ends the chain without any refresh
                        // broadcast. A statusCode of 0 means no HTTP response arrived at all, such
                        // as a connection failure or timeout, so only then is "nointernet"
                        // broadcast.
                        if (!meOnly) {
                            syncSoalSelidik(false);
                        }
                        if (statusCode == 0) {
                            Intent intent = new Intent("com.norrera.appjemaah.downloadservices");
                            intent.putExtra("type", "nointernet");
                            sendBroadcast(intent);
                        }
                    }

                    // Runs parseJson in the background. onPostExecute is empty, so every follow-up
                    // step, including the next sync and broadcasts, starts from the background
                    // thread.
                    class TaskBackground extends AsyncTask<Void, Void, Void> {

                        private Context ctx;
                        private JSONObject jObj;

                        public TaskBackground(Context contex, JSONObject jObj) {
                            this.ctx = contex;
                            this.jObj = jObj;
                        }

                        @Override
                        protected Void doInBackground(Void... params) {
                            parseJson(jObj);
                            return null;
                        }

                        public void parseJson(final JSONObject jObj) {
                            Log.v("timetable", "3-" + jObj.toString());
                            try {
                                // The "total" value is compared as a string. A value of "0" skips
                                // the database write but still checks hasNext. If "total",
                                // "results" or "hasNext" is missing, getString throws, and the
                                // catch below continues the chain as if the stage had ended.
                                if (!jObj.getString("total").equals("0")) {
                                    final JSONArray data = jObj.getJSONArray("results");
                                    DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
                                        @Override
                                        public void run(SQLiteDatabase db) {
                                            try {
                                                AJDao dao = new AJDao(db, ctx.getApplicationContext());
                                                for (int i = 0; i < data.length(); i++) {
                                                    JSONObject d = data.getJSONObject(i);
                                                    AJAktivityLain al = new AJAktivityLain();
                                                    al.setId(d.getInt("id"));
                                                    // Every string field is trimmed before it is stored.
                                                    // Numeric fields are read with getInt, which throws
                                                    // if the value cannot be read as a number.
                                                    al.setPenginapan(d.getString("penginapan").trim());
                                                    al.setKategori(d.getString("kategori").trim());
                                                    al.setTajuk(d.getString("tajuk").trim());
                                                    al.setMaklumat(d.getString("maklumat").trim());
                                                    al.setMasa(d.getString("masa").trim());
                                                    al.setTempat(d.getString("tempat").trim());
                                                    al.setStatus(d.getInt("status"));
                                                    al.setUpdate_by(d.getString("update_by").trim());
                                                    al.setLast_update(d.getString("last_update").trim());
                                                    al.setCreation_date(d.getString("creation_date").trim());
                                                    // This is an upsert. The record is inserted when the
                                                    // DAO counts no matching row, and updated otherwise.
                                                    if (dao.getAktivityLainCount(al) == 0) {
                                                        dao.addAktivityLain(al);
                                                    } else {
                                                        dao.updateAktivityLain(al);
                                                    }
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                                // Only the exact string "yes" counts as having more data. Any
                                // other value ends this stage and moves on along the chain.
                                if (jObj.getString("hasNext").equals("yes")) {
                                    syncAktivitiLain(meOnly);
                                } else {
                                    if (meOnly) {
                                        syncAktivityMadinah(true);
                                    } else {
                                        syncSoalSelidik(false);
                                    }
                                }

                            } catch (JSONException e) {
                                if (meOnly) {
                                    syncAktivityMadinah(true);
                                } else {
                                    syncSoalSelidik(false);
                                }
                                e.printStackTrace();
                            }
                        }

                        @Override
                        protected void onPostExecute(Void result) {

                        }
                    }
                });
            }
        });
    }

    // AKTIVITI MADINAH
    private void syncAktivityMadinah(final Boolean meOnly) {
        Log.v("syncAktivityMadinah", "Masuk -> syncAktivityMadinah");
        DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
            @Override
            public void run(SQLiteDatabase db) {
                String noKt = "";
                // A preference that is absent and one stored as empty both give an empty noKt, and
                // that empty value is still sent.
                if (!MainApplication.pref.getString("noKtMaktab", "").equals("")) {
                    noKt = MainApplication.pref.getString("noKtMaktab", "");
                } else {
                    noKt = "";
                }

                final AJDao dao = new AJDao(db, ctx.getApplicationContext());
                RequestParams rp = new RequestParams();
                rp.put("task", "SYNCAKTIVITIMADINAH");
                rp.put("sessionid", MainApplication.pref.getString("sessionid", ""));
                rp.put("loginsession", MainApplication.pref.getString("loginsession", ""));
                rp.put("noKt", noKt);

                SyncHttpClient client = new SyncHttpClient();
                client.setCookieStore(new PersistentCookieStore(ctx));
                client.setTimeout(DEFAULT_TIMEOUT);
                Log.v("syncAktivityMadinah", "syncAktivityMadinah masuk db");
                String tutor_url = "https://service.example/webservice/ajAdminHmCentral.php";
                client.post(tutor_url, rp, new AsyncHttpResponseHandler() {
                    private TaskBackground taskBackground;

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        Log.v("syncAktivityMadinah", "syncAktivityMadinah onSuccess");
                        syncUtama = false;
                        String json = new String(responseBody);
                        Log.v("syncAktivityMadinah", "syncAktivityMadinah json = " + json);
                        if (json != null) {
                            try {
                                JSONObject jObj = new JSONObject(json);
                                if (taskBackground != null) {
                                    Asyntasktool.cancel(taskBackground);
                                }
                                taskBackground = new TaskBackground(ctx, jObj);
                                Asyntasktool.execute(taskBackground);
                            } catch (JSONException e) {
                                // With meOnly, a body that cannot be parsed still sends
                                // "refreshsoy", so listeners reload whatever is already stored.
                                if (meOnly) {
                                    Intent intent = new Intent("com.norrera.appjemaah.downloadservices");
                                    intent.putExtra("type", "refreshsoy");
                                    sendBroadcast(intent);
                                } else {
                                    syncSoalSelidik(false);
                                }
                            }
                        } else {
                            if (meOnly) {
                                Intent intent = new Intent("com.norrera.appjemaah.downloadservices");
                                intent.putExtra("type", "refreshsoy");
                                sendBroadcast(intent);
                            } else {
                                syncSoalSelidik(false);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
                        Log.v("AJdownloadPengumuman", "onFailure. error = " + e);
                        Log.v("AJdownloadPengumuman", "onFailure. statusCode = " + statusCode);
                        Log.v("AJdownloadPengumuman", "onFailure. headers = " + headers);
                        Log.v("AJdownloadPengumuman", "onFailure. responseBody = " + responseBody);
                        // In meOnly mode a failure sends no "refreshsoy" broadcast, so a listener
                        // waiting for it gets only "nointernet", and only when statusCode is 0.
                        if (!meOnly) {
                            syncSoalSelidik(false);
                        }
                        if (statusCode == 0) {
                            Intent intent = new Intent("com.norrera.appjemaah.downloadservices");
                            intent.putExtra("type", "nointernet");
                            sendBroadcast(intent);
                        }
                    }

                    // Same background step as the activity task above. Here the meOnly path ends
                    // with a "refreshsoy" broadcast instead of calling another sync.
                    class TaskBackground extends AsyncTask<Void, Void, Void> {

                        private Context ctx;
                        private JSONObject jObj;

                        public TaskBackground(Context contex, JSONObject jObj) {
                            this.ctx = contex;
                            this.jObj = jObj;
                        }

                        @Override
                        protected Void doInBackground(Void... params) {
                            parseJson(jObj);
                            return null;
                        }

                        public void parseJson(final JSONObject jObj) {
                            Log.v("timetable", "3-" + jObj.toString());
                            try {
                                if (!jObj.getString("total").equals("0")) {
                                    final JSONArray data = jObj.getJSONArray("results");
                                    DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
                                        @Override
                                        public void run(SQLiteDatabase db) {
                                            try {
                                                AJDao dao = new AJDao(db, ctx.getApplicationContext());
                                                for (int i = 0; i < data.length(); i++) {
                                                    JSONObject d = data.getJSONObject(i);
                                                    AJAktivityMadinah ajm = new AJAktivityMadinah();
                                                    ajm.setId(d.getInt("id"));
                                                    // Strings are trimmed and status must read as an
                                                    // int. A bad value in any row stops the rest of this
                                                    // page.
                                                    ajm.setKt(d.getString("kt").trim());
                                                    ajm.setZiarah_dalam(d.getString("ziarah_dalam").trim());
                                                    ajm.setZiarah_luar(d.getString("ziarah_luar").trim());
                                                    ajm.setZiarah_wada(d.getString("ziarah_wada").trim());
                                                    ajm.setNaik_bas(d.getString("naik_bas").trim());
                                                    ajm.setSektor(d.getString("sektor").trim());
                                                    ajm.setZon(d.getString("zon").trim());
                                                    ajm.setStatus(d.getInt("status"));
                                                    ajm.setUpdate_by(d.getString("update_by").trim());
                                                    ajm.setLast_update(d.getString("last_update").trim());
                                                    ajm.setCreation_date(d.getString("creation_date").trim());
                                                    // This uses the same upsert rule as the other
                                                    // activity sync. It inserts when the DAO count is 0
                                                    // and updates otherwise.
                                                    if (dao.getAktivityMadinahCount(ajm) == 0) {
                                                        dao.addAktivityMadinah(ajm);
                                                    } else {
                                                        dao.updateAktivityMadinah(ajm);
                                                    }
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                                if (jObj.getString("hasNext").equals("yes")) {
                                    syncAktivityMadinah(meOnly);
                                } else {
                                    if (meOnly) {
                                        Intent intent = new Intent("com.norrera.appjemaah.downloadservices");
                                        intent.putExtra("type", "refreshsoy");
                                        sendBroadcast(intent);
                                    } else {
                                        syncSoalSelidik(false);
                                    }
                                }

                            } catch (JSONException e) {
                                if (meOnly) {
                                    Intent intent = new Intent("com.norrera.appjemaah.downloadservices");
                                    intent.putExtra("type", "refreshsoy");
                                    sendBroadcast(intent);
                                } else {
                                    syncSoalSelidik(false);
                                }
                                e.printStackTrace();
                            }
                        }

                        @Override
                        protected void onPostExecute(Void result) {

                        }
                    }
                });
            }
        });
    }

    // PLAN KHEMAH
    private void syncPlanKhemah(final Boolean meOnly) {
        Log.v("syncPlanKhemah", "Masuk -> syncPlanKhemah");
        DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
            @Override
            public void run(SQLiteDatabase db) {
                final AJDao dao = new AJDao(db, ctx.getApplicationContext());
                RequestParams rp = new RequestParams();
                rp.put("task", "SYNCPLANKHEMAH");
                rp.put("sessionid", MainApplication.pref.getString("sessionid", ""));
                rp.put("loginsession", MainApplication.pref.getString("loginsession", ""));

                SyncHttpClient client = new SyncHttpClient();
                client.setCookieStore(new PersistentCookieStore(ctx));
                client.setTimeout(DEFAULT_TIMEOUT);

                // Tent plans come from the services endpoint, not the central endpoint the
                // activity syncs use. The request carries only the task and session values.
                String tutor_url = "https://service.example/webservice/ajAdminServices.php";
                client.post(tutor_url, rp, new AsyncHttpResponseHandler() {
                    private TaskBackground taskBackground;

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // Unlike the two activity syncs, this stage never touches syncUtama.
                        String json = new String(responseBody);
                        Log.v("syncPlanKhemah", "syncPlanKhemah json = " + json);
                        if (json != null) {
                            try {
                                JSONObject jObj = new JSONObject(json);
                                if (taskBackground != null) {
                                    Asyntasktool.cancel(taskBackground);
                                }
                                taskBackground = new TaskBackground(ctx, jObj);
                                Asyntasktool.execute(taskBackground);
                            } catch (JSONException e) {
                                if (meOnly) {
                                    Intent intent = new Intent("com.norrera.appjemaah.downloadservices");
                                    intent.putExtra("type", "refreshPlanKhemah");
                                    sendBroadcast(intent);
                                } else {
                                    syncCountdown(false);
                                }
                            }
                        } else {
                            if (meOnly) {
                                Intent intent = new Intent("com.norrera.appjemaah.downloadservices");
                                intent.putExtra("type", "refreshPlanKhemah");
                                sendBroadcast(intent);
                            } else {
                                syncCountdown(false);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // A failure in meOnly mode sends nothing at all, not even "nointernet".
                        // Only in chain mode is the error logged and the countdown sync started.
                        if (!meOnly) {
                            syncCountdown(false);
                            Log.v("loadingbugInfo", "error = " + error);
                        }
                    }

                    // Background parse for the tent plan. In meOnly mode the stage ends with a
                    // "refreshPlanKhemah" broadcast, and in chain mode it moves to
                    // syncCountdown(false).
                    class TaskBackground extends AsyncTask<Void, Void, Void> {

                        private Context ctx;
                        private JSONObject jObj;

                        public TaskBackground(Context contex, JSONObject jObj) {
                            this.ctx = contex;
                            this.jObj = jObj;
                        }

                        @Override
                        protected Void doInBackground(Void... params) {
                            parseJson(jObj);
                            return null;
                        }

                        public void parseJson(final JSONObject jObj) {
                            try {
                                if (!jObj.getString("total").equals("0")) {
                                    final JSONArray data = jObj.getJSONArray("results");
                                    DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
                                        @Override
                                        public void run(SQLiteDatabase db) {
                                            try {
                                                AJDao dao = new AJDao(db, ctx.getApplicationContext());
                                                Log.v("logplan data", data.toString());
                                                for (int i = 0; i < data.length(); i++) {
                                                    Log.v("logplan data", data.getJSONObject(i).toString());
                                                    JSONObject d = data.getJSONObject(i);
                                                    AJPlanKhemah pk = new AJPlanKhemah();
                                                    pk.setId(d.getInt("id"));
                                                    // Here status is read as a trimmed string, unlike
                                                    // the activity syncs, which read it as an int.
                                                    pk.setCategory(d.getString("category").trim());
                                                    pk.setImageUrl(d.getString("imageurl").trim());
                                                    // The title is taken from the JSON key "type".
                                                    pk.setTitle(d.getString("type").trim());
                                                    pk.setMaktab(d.getString("maktab").trim());
                                                    pk.setLastupdate(d.getString("lastupdate").trim());
                                                    pk.setCreationdate(d.getString("creationdate").trim());
                                                    pk.setStatus(d.getString("status").trim());
                                                    // Every row goes straight to addPlanKhemah with no
                                                    // count check. Whether repeated rows are duplicated
                                                    // or replaced depends on the DAO.
                                                    dao.addPlanKhemah(pk);
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                                // When more data is flagged, the stage calls itself again with the
                                // same meOnly value and the same request parameters. The final
                                // broadcast or countdown sync happens only once "hasNext" is no
                                // longer "yes".
                                if (jObj.getString("hasNext").equals("yes")) {
                                    syncPlanKhemah(meOnly);
                                } else {
                                    if (meOnly) {
                                        Intent intent = new Intent("com.norrera.appjemaah.downloadservices");
                                        intent.putExtra("type", "refreshPlanKhemah");
                                        sendBroadcast(intent);
                                    } else {
                                        syncCountdown(false);
                                    }
                                }

                            } catch (JSONException e) {
                                if (meOnly) {
                                    Intent intent = new Intent("com.norrera.appjemaah.downloadservices");
                                    intent.putExtra("type", "refreshPlanKhemah");
                                    sendBroadcast(intent);
                                } else {
                                    syncCountdown(false);
                                }
                                e.printStackTrace();
                            }
                        }

                        @Override
                        protected void onPostExecute(Void result) {

                        }
                    }
                });
            }
        });
    }
}
