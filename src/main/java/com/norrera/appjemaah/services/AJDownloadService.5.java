package com.norrera.appjemaah.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import com.norrera.appjemaah.MainApplication;
import com.norrera.appjemaah.database.AJDao;
import com.norrera.appjemaah.models.AJAsmaulHusna;
import com.norrera.appjemaah.models.AJHadis;
import com.norrera.appjemaah.models.AJInfoKesihatan;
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
 * Downloads content lists from the sync web service and stores them through AJDao. Each sync
 * method posts one request per page. With meOnly false, a finished step starts the next one:
 * hadis, then asmaul husna, then checklist; info kesihatan leads on to pengurusan haji. With
 * meOnly true, the step ends with a refresh broadcast instead.
 */
public class AJDownloadService extends IntentService {

	/**
	 * Shared by every response handler in this service, so it only holds the body of the most
	 * recent response.
	 */
	String json="";
	/**
	 * 20 * 1000 ms gives a 20 second timeout.
	 */
	private int DEFAULT_TIMEOUT = 20 * 1000;	
	private Context ctx = this;
	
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
				client2.setTimeout(20 * 1000);

				client2.post("https://sync.example/webservice/ajAdminServices.php", params,new AsyncHttpResponseHandler() {

					// Each request gets its own handler instance, so this only cancels a task
					// started by the same handler.
					private TaskBackground taskBackground;

					@Override
					public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
						Log.v("syncAppJemaah", "onSuccess");
						json = new String(responseBody);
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
				client2.setTimeout(20 * 1000);

				client2.post("https://sync.example/webservice/ajAdminServices.php", params,new AsyncHttpResponseHandler() {

					private TaskBackground taskBackground;

					@Override
					public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
						Log.v("syncAppJemaah", "onSuccess");
						json = new String(responseBody);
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
				ajdao.getInfoKesihatanLastModified(); //get last modified
										
				RequestParams params = new RequestParams();
				// No lastmodified parameter is sent for this task.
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
								json = new String(responseBody);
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


}
