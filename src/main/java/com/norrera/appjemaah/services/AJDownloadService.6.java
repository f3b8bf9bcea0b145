package com.norrera.appjemaah.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import com.norrera.appjemaah.Global;
import com.norrera.appjemaah.MainApplication;
import com.norrera.appjemaah.database.AJDao;
import com.norrera.appjemaah.models.AJPengurusanHajiModel;
import com.norrera.appjemaah.models.AJRujukanCategory;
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
 * Downloads and stores several reference lists (Hajj management info, reference
 * categories, CCI timetable and Q&A link) and chains the sync steps together.
 */
public class AJDownloadService extends IntentService {
	/**
	 * Shared by all steps. Each onSuccess overwrites it with the latest raw response body, so it
	 * only ever holds the most recent one.
	 */
	String json = "";

	/**
	 * Milliseconds: 20 * 1000 = 20 seconds, applied to every request in the chain.
	 */
	private int DEFAULT_TIMEOUT = 20 * 1000;

	/**
	 * The service itself is the Context for the DAO and the PersistentCookieStore, so every step
	 * sends the same stored cookies.
	 */
	private Context ctx = this;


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
						json = new String(responseBody);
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
						json = new String(responseBody);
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
						json = new String(responseBody);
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
						json = new String(responseBody);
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

}
