/*
 * Hosts the main screen. On creation it sends unregistered or re-login users to a login screen;
 * otherwise it starts background syncs and runs update, expiry and root checks. It then swaps
 * fragments in fragment_container as bottom-bar tabs are picked. Tabs that need location or
 * storage access load their fragment only after the permission flow finishes, either in
 * onRequestPermissionsResult or in a Dexter listener. State is shared through MainApplication
 * preferences and public static fields. A receiver live between onStart and onStop turns broadcast
 * 'action' strings into logout, block or close steps, and the overridden finish wants a second
 * back press within three seconds unless mCanQuit is already set.
 */
package com.norrera.appjemaah.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.norrera.appjemaah.Global;
import com.norrera.appjemaah.MainApplication;
import com.norrera.appjemaah.R;
import com.norrera.appjemaah.database.AJDao;
import com.norrera.appjemaah.fragments.AJFragmentActivity;
import com.norrera.appjemaah.fragments.AJFragmentLokasi;
import com.norrera.appjemaah.fragments.AJFragmentLokasiTSByKategori;
import com.norrera.appjemaah.fragments.AJFragmentTerkini;
import com.norrera.appjemaah.fragments.AJFragmentUtamaNew;
import com.norrera.appjemaah.fragments.AJRujukanFragment;
import com.norrera.appjemaah.services.AJDownloadService;
import com.norrera.database.DatabaseManager;
import com.norrera.database.QueryExecutor;
import com.norrera.messaging.HttpManager;
import com.norrera.messaging.XMPPManager;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabSelectListener;
import com.scottyab.rootbeer.RootBeer;

import cz.msebera.android.httpclient.Header;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AJMainActivity extends AppCompatActivity {

	/**
	 * Views, dialog and context are public static so other classes can reach this screen without a
	 * reference; each onCreate reassigns them, so they hold the most recently created instance's
	 * objects.
	 */
	public static TextView toolbar_title;
	public static BottomBar bottomBar;
	public static ImageView iconhujjaj;
	private LinearLayout divider;

	public static EditText etSearch;
	public static ImageView imgBackPress;
	public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
	private XMPPManager xmppManager;
	/**
	 * When true, the overridden finish closes at once; when false, finish only shows a "press back
	 * again" prompt.
	 */
	private boolean mCanQuit;
	public static MaterialSearchView searchView;
	public static Context ctx;
	public static Toolbar toolbar;
	private PackageInfo pInfo;
	/**
	 * Taken from the 'MYADPTER' extra; when non-null the location tab opens first and, after the
	 * location grant, the category fragment is shown once before this is cleared.
	 */
	String intentData;
	public static TextView txtTitle;
	/**
	 * Broadcast action the receiver listens for; the command itself travels in the 'action' extra.
	 */
	public static final String MAINNOTIFICATION = "com.norrera.appjemaah.mainactivity";
	private String latestVersion = "";
	private String currentVersion = "";
	public static Boolean firstTimeLoad = false;
	public static ProgressDialog progress;
	/**
	 * When true, a denied location request falls back to the home fragment with a toast and clears
	 * this flag, so later denials get the stricter message or dialog instead.
	 */
	public static Boolean firstTimeGetLocation = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cleared first so a normal start needs the double back press; the redirect branches below
		// set it true so their finish closes immediately.
		mCanQuit = false;
		setContentView(R.layout.aj_activity_main);

		overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);

		ctx = this;

		// Created on every start so onDestroy can dismiss it whether or not it was shown.
		progress = new ProgressDialog(ctx);

		divider = (LinearLayout) findViewById(R.id.divider);
		toolbar_title = (TextView) findViewById(R.id.toolbar_title);
		iconhujjaj = findViewById(R.id.iconhujjaj);


		// A missing 'isregister' goes to the first login screen. finish does not return early, so
		// the rest of onCreate, including rootDeviceCheck and all view setup, still runs.
		if (MainApplication.pref.getBoolean("isregister", false) == false) {
			Log.d("isregister", "isregister: " + "");
			Intent intent = new Intent(getApplicationContext(), AJLoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			mCanQuit = true;
			finish();
		} else {
			// 'secondlogin' is written by logout, so a session ended by expiry or a logout
			// broadcast reopens at the second login screen.
			if (MainApplication.pref.getBoolean("secondlogin", false)) {
				Log.d("isregister", "secondlogin: " + "");
				Intent intent = new Intent(getApplicationContext(), AJLogin2Activity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				mCanQuit = true;
				finish();
			} else {
				Log.d("isregister", "else ");
				AJSuratTawaranBerjaya.checkKt(MainApplication.pref.getString("noIc", ""), "main",ctx);
				// startService returns at once, so checkupdate below compares against whatever
				// 'versionlatest' already holds, not against the result of this sync.
				syncupdateversion();
				checkupdate();
				AJTermadanSyaratActivity.getTermaDanSyarat(ctx);
				Intent intent = new Intent(ctx, AJDownloadService.class);
				intent.putExtra("type", "loadAll");
				ctx.startService(intent);
				checkLocationPermission();
				// The blocking dialog appears only until "firstimeuser" is true. It cannot be
				// cancelled: the end of the loadAll download (firstTimeLoad) starts this screen
				// again, and onDestroy dismisses it.
				if (!MainApplication.pref.getBoolean("firstimeuser", false)) {
					progress.setMessage("Sila tunggu sebentar..");
					progress.setTitle("Muat Turun Data");
					progress.setCancelable(false);
					progress.setCanceledOnTouchOutside(false);
					progress.show();
					firstTimeLoad = true;
					MainApplication.pref.edit().putBoolean("firstimeuser", true).apply();
				} else {
					Log.d("firstimeuser", "x masku brodcast");
				}

				// Token retrieval and chat registration run off the main thread; their results
				// arrive later through callbacks.
				AsyncTask.execute(() -> {
					initFirebase();
				});

				// Expiry is checked only when status is exactly 'Active'; the comparison is
				// case-sensitive.
				if (MainApplication.pref.getString("status", "").equals("Active")) {
					checkAppExpired(ctx);
				}
			}
		}
		// Runs on every path, including after a redirect to a login screen.
		rootDeviceCheck();


		searchView = (MaterialSearchView) findViewById(R.id.search_viewModul);
		txtTitle = findViewById(R.id.txtTitle);

		bottomBar = findViewById(R.id.ajBottomBars);


		intentData = getIntent().getStringExtra("MYADPTER");
		if (intentData != null) {
			bottomBar.setDefaultTab(R.id.tab_lokasi);
		} else {
			bottomBar.setDefaultTab(R.id.tab_utama);
		}


		toolbar = findViewById(R.id.toolbar);

		//remove icon back
		toolbar.setNavigationIcon(null);
		toolbar.setTitle(null);
		setSupportActionBar(toolbar);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		toolbar.setTitle("");
		toolbar.setSubtitle("");


		AJMainActivity ctx = (AJMainActivity) AJMainActivity.ctx;
		Global.statusBar(AJMainActivity.this);

		etSearch = findViewById(R.id.etSearch);

		imgBackPress = (ImageView) findViewById(R.id.imgCancelSearch);

		// Clears the query, then handles back exactly like the system key, which closes an open
		// search first.
		imgBackPress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				etSearch.setText("");
				onBackPressed();
			}
		});

		// Each tab sets the toolbar state and replaces the fragment in fragment_container; tabs
		// that need permissions defer the replace until the permission answer arrives.
		bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
			@Override
			public void onTabSelected(int tabId) {

				if (tabId == R.id.tab_utama) {
					getSupportActionBar().setDisplayShowTitleEnabled(true);
					toolbar_title.setVisibility(View.GONE);
					if (MainApplication.pref.getString("appnamefull", "").length() > 0) {
						toolbar_title.setText("");
						setTitle("");
					} else {
						toolbar_title.setText("");
						setTitle("");
					}
					toolbar_title.setVisibility(View.GONE);
					iconhujjaj.setVisibility(View.VISIBLE);
					toolbar_title.setVisibility(View.VISIBLE);
					Fragment detailafterdata = new AJFragmentUtamaNew();
					commitFragment(detailafterdata);
				} else if (tabId == R.id.tab_info) {
					iconhujjaj.setVisibility(View.GONE);
					getSupportActionBar().setDisplayShowTitleEnabled(true);
					setTitle("Terkini");
					toolbar_title.setVisibility(View.GONE);
					Fragment detailafterdata = new AJFragmentTerkini();
					commitFragment(detailafterdata);
				} else if (tabId == R.id.tab_lokasi) {
					iconhujjaj.setVisibility(View.GONE);
					getSupportActionBar().setDisplayShowTitleEnabled(true);
					toolbar_title.setVisibility(View.GONE);
					// Only asks for fine location with code 1; the fragment is chosen later in
					// onRequestPermissionsResult after the code 1 then code 2 chain.
					ActivityCompat.requestPermissions(AJMainActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
				} else if (tabId == R.id.tab_bimbingan) {
					iconhujjaj.setVisibility(View.GONE);
					getSupportActionBar().setDisplayShowTitleEnabled(true);
					toolbar_title.setVisibility(View.GONE);

					// Checks both storage permissions through Dexter; the fragment loads only if
					// both are granted, otherwise a dialog points the user to the app's permission
					// settings.
					Dexter.withActivity(AJMainActivity.this)
							.withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
									Manifest.permission.WRITE_EXTERNAL_STORAGE)
							.withListener(new MultiplePermissionsListener() {
								@Override
								public void onPermissionsChecked(MultiplePermissionsReport report) {
									// check if all permissions are granted
									if (report.areAllPermissionsGranted()) {
										setTitle("Rujukan");
										Fragment detailafterdata = new AJRujukanFragment();
										commitFragment(detailafterdata);
									} else {
										new AlertDialog.Builder(AJMainActivity.ctx, R.style.MyDialogTheme)
												.setMessage("Kebenaran akses simpanan data diperlukan. Sila pergi ke 'App Info' -> 'Permission' -> 'Storage' dan " +
														"tekan 'Allow' untuk akses")
												.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int which) {

													}
												})

												.setIcon(android.R.drawable.ic_dialog_alert)
												.show();
									}
								}

								@Override
								public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken token) {
									// Continues straight to the system prompt without showing a
									// rationale of its own.
									token.continuePermissionRequest();
								}
							}).check();

				} else if (tabId == R.id.tab_activity) {
					iconhujjaj.setVisibility(View.GONE);
					getSupportActionBar().setDisplayShowTitleEnabled(true);
					toolbar_title.setVisibility(View.GONE);
					setTitle("Aktiviti");
					Fragment detailafterdata = new AJFragmentActivity();
					commitFragment(detailafterdata);
				}
			}
		});
	}

	/**
	 * Saves the Firebase instance token in prefTaib under 'FirebaseID' when the task succeeds; a
	 * failure is only logged. Chat registration below starts right away and does not wait for the
	 * token.
	 */
	private void initFirebase() {
		FirebaseInstanceId.getInstance().getInstanceId()
				.addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
					@Override
					public void onComplete(Task<InstanceIdResult> task) {
						if (!task.isSuccessful()) {
							Log.w("tokenid", "getInstanceId failed", task.getException());
							return;
						}

						// Get new Instance ID token
						String token = task.getResult().getToken();

						SharedPreferences.Editor edit = MainApplication.prefTaib.edit();
						edit.putString("FirebaseID", token);
						edit.apply();

						Log.d("tokenid", "token: " + token);
					}
				});

		// Chat registration needs a non-empty 'barcode' in prefLogin.
		if (MainApplication.prefLogin.getString("barcode", "").length() > 0) {
			registerEjabberd();
		}
	}

	/**
	 * Registers the user once with the web service, then connects XMPP. The first run posts
	 * profile fields; a reply with success == 1 saves 'registered' and the returned credentials in
	 * prefTaib and connects. Later runs skip the post and connect with the stored credentials when
	 * the username is non-empty.
	 */
	private void registerEjabberd() {
		Log.v("xmppstream", MainApplication.pref.getString("barcode", ""));
		Log.v("xmppstream", MainApplication.pref.getString("noPassport", "").toLowerCase());
		if (!MainApplication.prefTaib.getBoolean("registered", false)) {
			Log.d("useretaib", "masuk sini");

			final RequestParams params = new RequestParams();
			params.put("task", "REGISTERETAIB");
			params.put("passport", MainApplication.pref.getString("noPassport", "").toLowerCase());
			params.put("msgid", MainApplication.prefTaib.getString("usernametaib", ""));
			params.put("jantina", MainApplication.pref.getString("jantina", ""));
			params.put("kt", MainApplication.pref.getString("noKtMaktab", ""));
			params.put("maktab", MainApplication.pref.getString("noMaktabMakkah", ""));
			params.put("zon", MainApplication.pref.getString("noMaktabMadinah", ""));
			params.put("fullname", MainApplication.pref.getString("namajemaah", ""));
			params.put("nophone", MainApplication.pref.getString("noMalaysia", ""));
			params.put("barcode", MainApplication.pref.getString("barcode", ""));
			// 'Petugas' only for a non-empty code outside the six listed, compared in lower case;
			// e.g. 'PK' or '' gives 'Jemaah', while 'AB' gives 'Petugas'.
			String jnsJemaah = (MainApplication.pref.getString("jnsjemaah_kod", "").length() > 0 && !MainApplication.pref.getString("jnsjemaah_kod", "").toLowerCase().equals("mu") && !MainApplication.pref.getString("jnsjemaah_kod", "").toLowerCase().equals("mh") && !MainApplication.pref.getString("jnsjemaah_kod", "").toLowerCase().equals("ln") && !MainApplication.pref.getString("jnsjemaah_kod", "").toLowerCase().equals("sw") && !MainApplication.pref.getString("jnsjemaah_kod", "").toLowerCase().equals("m1") && !MainApplication.pref.getString("jnsjemaah_kod", "").toLowerCase().equals("pk") ? "Petugas" : "Jemaah");
			params.put("sync", "sync");
			params.put("jnsjh", jnsJemaah);

			HttpManager.post("https://service.example/webservice/allservice.php", params, new JsonHttpResponseHandler() {

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					Log.d("useretaib", "masuk sini2");
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					try {
						// Reading 'error' first means a reply without that key throws
						// JSONException into the outer catch before 'success' is checked, so
						// nothing is saved.
						Log.d("useretaib", "masuk sini3" + response.getString("error"));
						if (response.getInt("success") == 1) {
							Log.d("useretaib", "masuk sini4");
							try {
								Log.d("useretaib", "1");
								// Credentials are stored before connecting so the registered
								// branch can reconnect on later starts.
								SharedPreferences.Editor editor = MainApplication.prefTaib.edit();
								editor.putBoolean("registered", true);
								editor.putString("jantina", response.getString("jantina"));
								editor.putString("usernametaib", response.getString("username"));
								editor.putString("passwordtaib", response.getString("password"));
								editor.apply();

								String user = response.getString("username");
								String pass = response.getString("password");
								Log.d("useretaib", user);
								if (user != null && pass != null) {
									eTaibConnect(user, pass);
								}
							} catch (Exception e) {
								Log.v("xmppstream", "" + e);
							}
						} else {
							Log.d("useretaib", "masuk sini5");
						}
					} catch (JSONException e) {
						Log.d("useretaib", "masuk sini6");
						e.printStackTrace();
					}
				}
			});

		} else {
			if (!MainApplication.prefTaib.getString("usernametaib", "").equals("")) {
				eTaibConnect(MainApplication.prefTaib.getString("usernametaib", ""), MainApplication.prefTaib.getString("passwordtaib", ""));
			}
		}
	}


	private void eTaibConnect(String user, String password) {
		// Each call builds a new manager and replaces the one held in the field.
		xmppManager = new XMPPManager(ctx, user, password);
		xmppManager.connect();
	}

	/**
	 * A rooted device gets the upgrade screen with 'jenis' set to 'root'; this screen stays
	 * underneath it.
	 */
	private void rootDeviceCheck() {
		RootBeer rootBeer = new RootBeer(ctx);
		if (rootBeer.isRooted()) {
			Intent nav = new Intent(ctx, AJActivityUpgradeVersion.class);
			nav.putExtra("jenis", "root");
			startActivity(nav);
		}
	}

	/**
	 * Parses 'appexpired' with the pattern below in the default time zone and calls logout once
	 * the current time is after it. An empty or malformed value throws ParseException, which is
	 * only logged, so no logout happens.
	 */
	public void checkAppExpired(Context context) {
		String pattern = "yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
		try {
			Date date = simpleDateFormat.parse(MainApplication.pref.getString("appexpired", ""));
			Log.d("appexpired", date.toString());
			Date current = new Date();
			if (current.after(date)) {
				Log.d("appexpired", "masuk expiredapp");
				logout();
			} else {
				Log.d("appexpired", "masuk else");
			}
		} catch (ParseException e) {
			Log.d("appexpired", "masuk error");
			e.printStackTrace();
		}
	}

	/**
	 * Returns true when fine location is already granted; otherwise it requests it with code 99
	 * and returns false, and the answer arrives later in onRequestPermissionsResult. Both
	 * rationale branches send the same request.
	 */
	public boolean checkLocationPermission() {
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.ACCESS_FINE_LOCATION)
				!= PackageManager.PERMISSION_GRANTED) {
			// Should we show an explanation?
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.ACCESS_FINE_LOCATION)) {
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
						MY_PERMISSIONS_REQUEST_LOCATION);
			} else {
				// No explanation needed, we can request the permission.
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
						MY_PERMISSIONS_REQUEST_LOCATION);
			}
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Compares the installed versionName with 'versionlatest' and opens the upgrade screen, with
	 * an empty 'jenis', only when the installed version is lower. Either value empty skips the
	 * check; non-empty values must be dot-separated digits or the Version constructor throws.
	 */
	private void checkupdate() {
		latestVersion = MainApplication.pref.getString("versionlatest", "");
		try {
			pInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
			currentVersion = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		Log.v("updateapp", "currentVersion = " + currentVersion);
		Log.v("updateapp", "latestVersion = " + latestVersion);

		if (latestVersion.length() > 0 && currentVersion.length() > 0) {
			Version mCurrentVersion = new Version(currentVersion);
			Version mLatestVersion = new Version(latestVersion);
			// compareTo returns exactly -1, 0 or 1, so == -1 means strictly older; e.g. installed
			// 1.2 against latest 1.10 compares 2 < 10 and opens the upgrade screen.
			if (mCurrentVersion.compareTo(mLatestVersion) == -1) {
				Log.d("updateapp", "1");
				Intent nav = new Intent(ctx, AJActivityUpgradeVersion.class);
				nav.putExtra("jenis", "");
				startActivity(nav);
			} else {
				Log.d("updateapp", "4");
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Routes each request code to its follow-up: 1 and 2 form the location-tab chain, 3 and 10
		// load storage-backed fragments, 4 opens the barcode scanner and 5 the phone-number
		// screen.
		switch (requestCode) {
			case MY_PERMISSIONS_REQUEST_LOCATION: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					ContextCompat.checkSelfPermission(this,
							Manifest.permission.ACCESS_FINE_LOCATION);
				}
				return;
			}
			// Second step of the location chain; a grant loads the location fragment, or the
			// category fragment when the activity was started with 'MYADPTER'.
			case 2: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					if (intentData != null) {
						Log.v("LOCATIONBUG", "intentData!=null");
						Fragment detailafterdata = new AJFragmentLokasiTSByKategori();
						SharedPreferences.Editor editor = MainApplication.pref.edit();
						// The category value is stored before the category fragment is created and
						// committed.
						editor.putString("lokasikategori", "Mobily");
						editor.apply();
						FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
						fragmentTransaction.replace(R.id.fragment_container, detailafterdata);
						fragmentTransaction.commit();
						// Cleared so a later grant from the location tab shows the normal location
						// fragment.
						intentData = null;
					} else {
						Log.v("LOCATIONBUG", "dataLocation");
						commitFragment(new AJFragmentLokasi());
					}
				} else {
					if (firstTimeGetLocation) {
						commitFragment(new AJFragmentUtamaNew());
						Toast.makeText(AJMainActivity.this, "Aktifkan akses lokasi untuk informasi terkini.", Toast.LENGTH_LONG).show();
						firstTimeGetLocation = false;
					} else {
						Toast.makeText(AJMainActivity.this, "Akses lokasi diperlukan.", Toast.LENGTH_LONG).show();
					}
				}
				return;
			}
			// A fine-location grant moves on to the coarse request with code 2. On denial the
			// coarse request is still made when a rationale may be shown; otherwise the first-time
			// fallback or a settings dialog follows.
			case 1: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// fine location granted, ask for coarse location next
					ActivityCompat.requestPermissions(AJMainActivity.this,
							new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
							2);
				} else {
					if (ActivityCompat.shouldShowRequestPermissionRationale(AJMainActivity.this,
							Manifest.permission.ACCESS_COARSE_LOCATION)) {
						ActivityCompat.requestPermissions(AJMainActivity.this,
								new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
								2);
					} else {
						if (firstTimeGetLocation) {
							commitFragment(new AJFragmentUtamaNew());
							Toast.makeText(AJMainActivity.this, "Aktifkan akses lokasi untuk informasi terkini.", Toast.LENGTH_LONG).show();
							firstTimeGetLocation = false;
						} else {
							new AlertDialog.Builder(ctx)
									.setMessage("Kebanaran akses lokasi diperlukan. Sila pergi ke 'App Info' -> 'Permission' -> 'Location' dan " +
											"tekan 'Allow' untuk akses")
									.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {

										}
									})

									.setIcon(android.R.drawable.ic_dialog_alert)
									.show();
						}
					}
				}
				return;
			}

			case 3:
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setTitle("Rujukan");
					Fragment detailafterdata = new AJRujukanFragment();
					commitFragment(detailafterdata);
				} else {
					// The settings dialog appears when either storage permission reports that no
					// rationale should be shown.
					if (!ActivityCompat.shouldShowRequestPermissionRationale(AJMainActivity.this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE)
							||
							!ActivityCompat.shouldShowRequestPermissionRationale(AJMainActivity.this,
									Manifest.permission.READ_EXTERNAL_STORAGE)

					) {
						new AlertDialog.Builder(ctx)
								.setMessage("Kebenaran akses simpanan data diperlukan. Sila pergi ke 'App Info' -> 'Permission' -> 'Storage' dan " +
										"tekan 'Allow' untuk akses")
								.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {

									}
								})

								.setIcon(android.R.drawable.ic_dialog_alert)
								.show();
					}


				}
				break;

			case 4:
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					Intent intent = new Intent(ctx, AJScanBarcodeActivity.class);
					ctx.startActivity(intent);
				} else {
					Toast.makeText(ctx, "Kebenaran akses kamera untuk mengimbas kod bar diperlukan.", Toast.LENGTH_LONG).show();
				}
				break;
			case 5:
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					Toast.makeText(ctx, "Kebenaran Membuat Panggilan Berjaya Diakses.", Toast.LENGTH_LONG).show();
					ctx.startActivity(new Intent(ctx, AJTalianPentingActivity.class));
					Log.v("logPermissionCallUtama", "MainActivity");
				} else {
					Toast.makeText(ctx, "Kebenaran Membuat Panggilan Diperlukan.", Toast.LENGTH_LONG).show();
				}
				break;

			case 10:
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					setTitle("Aktivity");
					Fragment detailafterdata = new AJFragmentActivity();
					commitFragment(detailafterdata);

				} else {
					Toast.makeText(this, "Akses simpanan data diperlukan.", Toast.LENGTH_LONG).show();
				}
				break;

		}
	}

	/**
	 * Fire-and-forget: returns before the service does any work.
	 */
	public void syncupdateversion() {
		Intent intent = new Intent(ctx, AJDownloadService.class);
		intent.putExtra("type", "loadUpdateVersion");
		ctx.startService(intent);
	}

	/**
	 * Replaces whatever fragment sits in fragment_container. commitAllowingStateLoss lets this run
	 * from permission or Dexter callbacks that can arrive after the activity saved its state, at
	 * the cost of the change being lost if that state is restored.
	 */
	public void commitFragment(Fragment fragment) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.fragment_container, fragment);
		fragmentTransaction.commitAllowingStateLoss();
	}

	/**
	 * Double-back exit: the first call with mCanQuit false only shows a toast and arms mCanQuit
	 * for 3000 ms, so a second call inside that window really finishes. Paths that must leave at
	 * once set mCanQuit first. AJActivityUpgradeVersion.closeapp bypasses both and is reset here
	 * so the next finish behaves normally.
	 */
	@Override
	public void finish() {
		if (!AJActivityUpgradeVersion.closeapp) {
			if (mCanQuit) {
				super.finish();
			} else {
				Toast.makeText(this, R.string.back_again_to_quit, Toast.LENGTH_SHORT).show();
				mCanQuit = true;
				// A Handler built without a looper binds to the calling thread's looper, here the
				// UI thread, so the reset runs there.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mCanQuit = false;
					}
				}, 3000);
			}
		} else {
			AJActivityUpgradeVersion.closeapp = false;
			super.finish();
		}
	}

	/**
	 * Opens the second login screen and sets 'secondlogin' so onCreate keeps routing there until
	 * the flag changes. mCanQuit is set so finish closes immediately.
	 */
	private void logout() {
		Log.d("masuklogout", "masuk");
		Intent intent = new Intent(getApplicationContext(), AJLogin2Activity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		mCanQuit = true;
		SharedPreferences.Editor editor = MainApplication.pref.edit();
		editor.putBoolean("secondlogin", true);
		editor.apply();
		finish();

	}

	/**
	 * Clears all of pref and closes without opening a login screen; the next launch then reads
	 * 'isregister' as false and goes to the first login screen.
	 */
	private void logoutRootdevice() {
		mCanQuit = true;
		clearPreference();
		finish();

	}

	public void clearPreference() {
		SharedPreferences.Editor editor = MainApplication.pref.edit();
		editor.clear();
		editor.apply();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.eh_menu_search, menu);
		MenuItem item = menu.findItem(R.id.menu_search_white);
		item.setEnabled(false);
		item.setVisible(false);
		searchView.setMenuItem(item);
		return true;
	}


	@Override
	public void onStart() {
		Log.d("updateapp", "2");
		super.onStart();
		// Registered in onStart and removed in onStop, so broadcasts arrive only while the screen
		// is started; RECEIVER_NOT_EXPORTED limits delivery to this app's own broadcasts.
		ContextCompat.registerReceiver(this, receiver, new IntentFilter(MAINNOTIFICATION), ContextCompat.RECEIVER_NOT_EXPORTED);
	}

	@Override
	protected void onResume() {
		Log.d("updateapp", "3");
		super.onResume();
		// Removes the up arrow, which setDisplayHomeAsUpEnabled(true) in onCreate enables, again
		// on each resume.
		toolbar.setNavigationIcon(null);

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(receiver);
	}


	/**
	 * Dotted numeric version compared part by part as integers, with missing parts counted as 0,
	 * so '1.0' equals '1'.
	 */
	public class Version implements Comparable<Version> {

		private String version;

		public final String get() {
			return this.version;
		}

		public Version(String version) {
			if (version == null)
				throw new IllegalArgumentException("Version can not be null");
			// Only digit groups separated by single dots pass, e.g. '2.10.3'; '1.2-beta' or ''
			// throws.
			if (!version.matches("[0-9]+(\\.[0-9]+)*"))
				throw new IllegalArgumentException("Invalid version format");
			this.version = version;
		}

		@Override
		public int compareTo(Version that) {
			if (that == null)
				return 1;
			String[] thisParts = this.get().split("\\.");
			String[] thatParts = that.get().split("\\.");
			int length = Math.max(thisParts.length, thatParts.length);
			for (int i = 0; i < length; i++) {
				// Integer.parseInt throws NumberFormatException for a part too large for an int.
				int thisPart = i < thisParts.length ?
						Integer.parseInt(thisParts[i]) : 0;
				int thatPart = i < thatParts.length ?
						Integer.parseInt(thatParts[i]) : 0;
				if (thisPart < thatPart)
					return -1;
				if (thisPart > thatPart)
					return 1;
			}
			return 0;
		}

		@Override
		public boolean equals(Object that) {
			if (this == that)
				return true;
			if (that == null)
				return false;
			if (this.getClass() != that.getClass())
				return false;
			return this.compareTo((Version) that) == 0;
		}

	}

	/**
	 * Handles commands sent to MAINNOTIFICATION through the 'action' extra; a missing extra or an
	 * unknown value does nothing.
	 */
	public BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String status = intent.getStringExtra("action");
			Log.d("isrooted", "masuk " + status);
			if (status != null) {
				// Opens the blocked screen but leaves this activity running.
				if (status.equals("block")) {
					Intent nav = new Intent(AJMainActivity.this, AJBlockedActivity.class);
					nav.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(nav);
				} else if (status.equals("finish")) {
					mCanQuit = true;
					finish();
				} else if (status.equals("refreshDrawer") || status.equals("refreshcountdown")) {
					// nothing to do for these actions
				} else if (status.equals("refreshAccount")) {
					checkAccount();
				} else if (status.equals("logout")) {
					Log.d("keluarapp", "masuk logout");
					// Ignored when status is 'special access' in any letter case.
					if (!MainApplication.pref.getString("status", "").toLowerCase().equals("special access")) {
						logout();
					}
				} else if (status.equals("doubleLogin")) {
					logout();
				} else if (status.equals("logoutterus")) {
					Log.d("masuklogout", "logouterus");
					// Unlike logout, this wipes the tables and every preference and returns to the
					// first login screen.
					cleardb(ctx);
					mCanQuit = true;
					SharedPreferences.Editor editor = MainApplication.pref.edit();
					editor.clear();
					editor.apply();
					Intent intent1 = new Intent(getApplicationContext(), AJLoginActivity.class);
					intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent1);
					finish();
				} else if (status.equals("tutorialfinish")) {
					SharedPreferences.Editor editor = MainApplication.pref.edit();
					editor.putBoolean("firsttimestart", false);
					// commit writes synchronously, unlike the apply calls elsewhere.
					editor.commit();
				} else if (status.equals("jemaahSampai")) {
					Log.d("keluarapp", MainApplication.pref.getString("status", ""));
					// Wipes local data and logs out only when status is 'active' and
					// 'jemaah_sampai' is 'kl', both compared in lower case.
					if (MainApplication.pref.getString("status", "").toLowerCase().equals("active")) {
						if (MainApplication.pref.getString("jemaah_sampai", "").toLowerCase().equals("kl")) {
							Log.d("keluarapp", "masuk jemaahsampai");
							cleardb(ctx);
							logout();
						}
					}
				} else if (status.equals("closeapp")) {
					Log.d("isrooted", "closeapp");
					// mCanQuit is not set here, so this closes only when
					// AJActivityUpgradeVersion.closeapp is true or a back press armed mCanQuit
					// within the last 3 seconds.
					finish();
				} else if (status.equals("rootdevice")) {
					Log.d("isrooted", "closeapp1");
					logoutRootdevice();
				}

			}
		}
	};

	@Override
	public void onDestroy() {
		// Dismisses the first-run dialog so it does not outlive the window.
		progress.dismiss();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// An open search is closed and a broadcast of type 'refreshfragment' is sent; otherwise a
		// true 'backfragment' preference swallows the press. Only the last path reaches finish and
		// its double-back check.
		if (searchView.isSearchOpen()) {
			Log.v("logBackpress", "searchView.closeSearch");
			searchView.closeSearch();
			Intent intent = new Intent("com.norrera.appjemaah.downloadservices");
			intent.putExtra("type", "refreshfragment");
			ctx.sendBroadcast(intent);
		} else {
			if (MainApplication.pref.getBoolean("backfragment", false)) {
				Log.v("logBackpress", "masuk true ");
			} else {
				Log.v("logBackpress", "super.onBackPressed");
				super.onBackPressed();
			}
		}
	}

	/**
	 * Removes all tables through AJDao inside DatabaseManager's executor; the ctx parameter
	 * shadows the static field.
	 */
	public void cleardb(Context ctx) {
		DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
			@Override
			public void run(SQLiteDatabase database) {
				AJDao dao = new AJDao(database, ctx);
				dao.removeAllTable();
			}
		});
	}

	/**
	 * Acts only when status is exactly 'Blocked'. It blanks the profile keys rather than clearing
	 * every preference, then returns to the first login screen.
	 */
	private void checkAccount() {
		if (MainApplication.pref.getString("status", "").equals("Blocked")) {

			SharedPreferences.Editor e = MainApplication.pref.edit();
			e.putString("username", "");
			e.putString("typeofuser", "");
			e.putString("status", "");
			e.putString("firstname", "");
			e.putString("lastname", "");
			e.putString("dob", "");
			e.putString("gender", "");
			e.putString("location", "");
			e.putString("profileimg", "");
			e.putString("thumbnail", "");
			e.putString("phonenumber", "");
			e.apply();
			Toast.makeText(ctx, "Akaun anda disekat.", Toast.LENGTH_LONG).show();
			Intent intent = new Intent(getApplicationContext(), AJLoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			mCanQuit = true;
			finish();
		}
	}
}
