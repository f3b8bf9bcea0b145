package com.norrera.appjemaah.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import com.norrera.appjemaah.MainApplication;
import com.norrera.appjemaah.database.AJDao;
import com.norrera.appjemaah.models.AJSolatKl;
import com.norrera.appjemaah.models.AJSolatMd;
import com.norrera.appjemaah.models.AJSolatMk;
import com.norrera.appjemaah.tools.Asyntasktool;
import com.norrera.database.DatabaseManager;
import com.norrera.database.QueryExecutor;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloads the KL, MK and MD prayer-time tables from the sync web service into the local
 * database. Each sync pages through results, starting from the last-modified value stored locally.
 * With meOnly false the syncs run as a chain: KL, then MK, then MD, then news categories. With
 * meOnly true only one table is synced, and a refresh broadcast is sent when paging ends.
 */
public class AJDownloadService extends IntentService {

	/**
	 * Shared by the MK and MD response handlers. The KL handler declares its own field with this
	 * name.
	 */
	String json = "";
	private Context ctx = this;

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
		// 20000 ms gives a 20-second timeout.
		client.setTimeout(20000);
		Log.v("AJdownloadLokasiKat", "Masuk -> run(SQLiteDatabase database)");

		client.post("https://sync.example/webservice/ajAdminServices.php", params, new AsyncHttpResponseHandler() {

			private TaskBackground taskBackground;
			private String json = "";

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				Log.v("loadingbugInfo", "syncSolatKl onSuccess");
				json = new String(responseBody);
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
				client.setTimeout(20000);
				Log.v("AJdownloadLokasiKat", "Masuk -> run(SQLiteDatabase database)");

				client.post("https://sync.example/webservice/ajAdminServices.php", params, new AsyncHttpResponseHandler() {

					private TaskBackground taskBackground;

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// Writes the class-level json field.
						json = new String(responseBody);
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
				client.setTimeout(20000);
				Log.v("AJdownloadLokasiKat", "Masuk -> run(SQLiteDatabase database)");

				client.post("https://sync.example/webservice/ajAdminServices.php", params, new AsyncHttpResponseHandler() {

					private TaskBackground taskBackground;

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						json = new String(responseBody);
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

}
