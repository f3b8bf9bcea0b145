package com.norrera.appjemaah.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import com.norrera.appjemaah.MainApplication;
import com.norrera.appjemaah.database.AJDao;
import com.norrera.appjemaah.tools.Asyntasktool;
import com.norrera.database.DatabaseManager;
import com.norrera.database.QueryExecutor;
import com.norrera.messaging.model.Session;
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
	String json = "";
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
				json = new String(responseBody);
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
													data.getJSONObject(i).getString("msgFrom"),
													data.getJSONObject(i).getString("msgTo"),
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
				json = new String(responseBody);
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
				json = new String(responseBody);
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
}
