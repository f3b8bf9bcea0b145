package com.norrera.appjemaah.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import com.norrera.appjemaah.MainApplication;
import com.norrera.appjemaah.database.AJDao;
import com.norrera.appjemaah.models.AJLokasi;
import com.norrera.appjemaah.models.AJLokasiTanahSuci;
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
 * Downloads location categories, holy-land locations and TH branches from the admin web service
 * into the local database. With next false, each step starts the following one when it finishes,
 * fails or gets an unreadable reply: syncLokasiKategori, then syncLokasiTanahSuci, then
 * syncCawanganTH, then syncHospitalKlinik. With next true, each step broadcasts a refresh instead
 * and the chain stops there.
 */
public class AJDownloadService extends IntentService {

	/**
	 * One buffer is shared by all three sync steps, so it holds whichever response body was read
	 * most recently.
	 */
	String json = "";
	private Context ctx = this;
	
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
				// The timeout is in milliseconds, so 20000 gives the server 20 seconds.
				client.setTimeout(20000);
				
				Log.v("AJdownloadLokasiKat", "Masuk -> run(SQLiteDatabase database)");

				client.post("https://hajservice.example/webservice/ajAdminServices.php", params,
						new AsyncHttpResponseHandler() 
						{
				    		
							@Override
							public void onSuccess(int statusCode, Header[] headers,
									byte[] responseBody) 
							{
								json = new String(responseBody);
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
				client.setTimeout(20000);
				
				Log.v("AJdownloadLokasi", "Masuk -> run(SQLiteDatabase database)");

				client.post("https://hajservice.example/webservice/ajAdminServices.php", params,
						new AsyncHttpResponseHandler() 
						{
				    		
							@Override
							public void onSuccess(int statusCode, Header[] headers,
									byte[] responseBody) 
							{
								json = new String(responseBody);
				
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
								System.out.println("AJdownloadLokasi Failure. json = " + json);
								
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
				client.setTimeout(20000);
				
				Log.v("AJdownloadCawanganTH", "Masuk -> run(SQLiteDatabase database)");
				Log.v("AJdownloadCawanganTH", "AJConstants.aj_webservice_admin = https://hajservice.example/webservice/ajAdminServices.php");

				client.post("https://hajservice.example/webservice/ajAdminServices.php", params,
						new AsyncHttpResponseHandler() 
						{
				    		
							@Override
							public void onSuccess(int statusCode, Header[] headers,
									byte[] responseBody) 
							{
								json = new String(responseBody);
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
								System.out.println("AJdownloadCawanganTH Failure. json = " + json);
								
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
}
