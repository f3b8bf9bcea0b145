package com.norrera.appjemaah.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import com.norrera.appjemaah.MainApplication;
import com.norrera.appjemaah.database.AJDao;
import com.norrera.appjemaah.models.AJBerita;
import com.norrera.appjemaah.models.AJBeritaKategori;
import com.norrera.appjemaah.models.AJLokasi;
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
 * Pulls admin data from the web service into local tables. Each sync method posts one task and
 * stores the results. It then either broadcasts a refresh (meOnly true) or starts the next sync in
 * the chain: syncBeritaKategori leads to syncBerita, which leads to syncPengumuman, and
 * syncHospitalKlinik leads to syncSOY.
 */
public class AJDownloadService extends IntentService {
	/**
	 * Shared by every handler in this class, so it holds whichever response body arrived last.
	 */
	String json = "";

	private Context ctx = this;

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
				// The value is in milliseconds, so each request gets 20 seconds.
				client.setTimeout(20000);
				Log.v("AJdownloadHK","Masuk -> run(SQLiteDatabase database)");
				Log.v("AJdownloadHK","AJConstants.aj_webservice_admin = https://webservice.example/webservice/ajAdminServices.php");
				client.post("https://webservice.example/webservice/ajAdminServices.php", params, new AsyncHttpResponseHandler(){
					@Override
					public void onSuccess(int statusCode, Header[] headers,	byte[] responseBody) {
						// Decoded with the platform default charset.
						json = new String(responseBody);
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
						System.out.println("AJdownloadHK Failure. json = "+json);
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
				client.setTimeout(20000);
				Log.v("AJdownloadBerita","Masuk -> run(SQLiteDatabase database)");
				client.post("https://webservice.example/webservice/ajAdminServices.php", params, new AsyncHttpResponseHandler(){
					@Override
					public void onSuccess(int statusCode, Header[] headers,	byte[] responseBody) {
						json = new String(responseBody);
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
	 * Same flow for news categories, continuing with syncBerita. When meOnly, an unreadable
	 * response broadcasts "refreshberitakategori", while the end of parsing, or a parse error
	 * there, broadcasts "refreshlokasikategori".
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
				client.setTimeout(20000);
				Log.v("AJdownloadLokasiKat","Masuk -> run(SQLiteDatabase database)");
				client.post("https://webservice.example/webservice/ajAdminServices.php", params, new AsyncHttpResponseHandler(){
					@Override
					public void onSuccess(int statusCode, Header[] headers,	byte[] responseBody) {
						json = new String(responseBody);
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
										i.putExtra("type", "refreshlokasikategori");
										sendBroadcast(i);
									}else{
										syncBerita(false);
									}
								}
							} catch (JSONException e) {
								if(meOnly) {
									Intent i = new Intent("com.norrera.appjemaah.downloadservices");
									i.putExtra("type", "refreshlokasikategori");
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

}
