/*
 * Lists AJLokasiNegeri entries that have at least one CTH or HK record, depending on
 * Global.listDisplay, and lets the user search locations or pull to refresh from the network.
 * onCreateView builds the adapter and calls refresh, which cancels any running LoadData and starts
 * a new one. LoadData filters the entries through AJDao on a background thread and posts them into
 * the static dataList on the UI thread. A swipe starts AJDownloadService, whose broadcasts arrive
 * between onResume and onPause, stop the spinner and trigger a reload. The list, view and task
 * fields marked static are shared by every instance of this class.
 */
package com.norrera.appjemaah.fragments;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norrera.appjemaah.Global;
import com.norrera.appjemaah.MainApplication;
import com.norrera.appjemaah.R;
import com.norrera.appjemaah.activity.AJMainActivity;
import com.norrera.appjemaah.activity.AJTetapanActivity;
import com.norrera.appjemaah.adapter.AJCawanganTHAdapter;
import com.norrera.appjemaah.adapter.AJHospitalKlinikAdapter;
import com.norrera.appjemaah.database.AJDao;
import com.norrera.appjemaah.models.AJLokasiNegeri;
import com.norrera.appjemaah.services.AJDownloadService;
import com.norrera.appjemaah.tools.Asyntasktool;
import com.norrera.database.DatabaseManager;
import com.norrera.database.QueryExecutor;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;

import java.util.ArrayList;
import java.util.List;

public class AJFragmentListNegeri extends Fragment  {

	/**
	 * dataList is the list both adapters hold. It is refilled in place by loadDataDb rather than
	 * reassigned, so every adapter built over it sees the new rows.
	 */
	private static ArrayList<AJLokasiNegeri> dataList = new ArrayList<>();
	private static RecyclerView recyclerView;
	private static AJCawanganTHAdapter adapterCTH;
	private static AJHospitalKlinikAdapter adapterHK;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	/**
	 * Holds the most recent LoadData so that refresh can cancel it before starting another one.
	 */
	private static LoadData task;
	private static Context ctx;
	private LinearLayout containerkosong;
	private static View emptyView;
	private Menu mOptionsMenu;

	public BroadcastReceiver receiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String type = intent.getStringExtra("type");
			if (type == null) {
				return;
			}
			// Sent after a download: the spinner stops and the list is reloaded from the database
			// on the non-animated path.
			if (type.equals("refreshlokasi")) {
				mSwipeRefreshLayout.setRefreshing(false);
				refresh(false);
			}if (type.equals("nointernet")) {
				mSwipeRefreshLayout.setRefreshing(false);
			}
			// onResume registers this receiver again, so it is unregistered first to leave a
			// single registration. onResume then reattaches the back-key listener.
			if (type.equals("refreshfragment")) {
				AJMainActivity.searchView.closeSearch();
				ctx.unregisterReceiver(receiver);
				onResume();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		//Getting the rootview
		View rootView = inflater.inflate(R.layout.aj_fragment_search_lokasi, container, false);
		ctx = getActivity();
		containerkosong = (LinearLayout) rootView.findViewById(R.id.containerkosong);
		AJFragmentLokasi.actionState = "list";

		//set toolbar title
		if(Global.listDisplay.equalsIgnoreCase("MainCTH") || Global.listDisplay.equalsIgnoreCase("CTH")){
			AJMainActivity.toolbar.setTitle("Cawangan TH");
		}else if(Global.listDisplay.equalsIgnoreCase("MainHK") || Global.listDisplay.equalsIgnoreCase("HK")){
			AJMainActivity.toolbar.setTitle("Hospital & Klinik");
		}

		SharedPreferences.Editor edt = MainApplication.pref.edit();
		edt.putBoolean("backfragment", true);
		edt.apply();

		AJMainActivity.toolbar.setNavigationIcon(R.drawable.ic_navigate_before_black_24dp);
		AJMainActivity.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				backfragmentActivity();
			}
		});

		emptyView = rootView.findViewById(R.id.empty_view);
		recyclerView = (RecyclerView) rootView.findViewById(R.id.lokasiList);
		recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
		Log.v("logListNegeri","onCreateView listDisplay = "+Global.listDisplay);
		// The adapter is chosen once here from listDisplay. Both adapter types wrap the same
		// static dataList, so a reload only has to refill that list.
		if(Global.listDisplay.equalsIgnoreCase("CTH") || Global.listDisplay.equalsIgnoreCase("MainCTH")){
			adapterCTH = new AJCawanganTHAdapter(ctx, dataList);
			adapterCTH.setHasStableIds(true);
			recyclerView.setAdapter(adapterCTH);
		}else if(Global.listDisplay.equalsIgnoreCase("HK") || Global.listDisplay.equalsIgnoreCase("MainHK")){
			adapterHK = new AJHospitalKlinikAdapter(ctx, dataList);
			adapterHK.setHasStableIds(true);
			recyclerView.setAdapter(adapterHK);
		}

		mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
		//set swipe refresh layout
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				Log.v("AJdownloadLokasi", "Masuk -> mSwipeRefreshLayout.setOnRefreshListener");
				// Pull-to-refresh asks AJDownloadService to fetch with type "loadLokasi". The
				// receiver stops the spinner when a "refreshlokasi" or "nointernet" broadcast
				// comes back.
				Intent intent = new Intent(ctx, AJDownloadService.class);
				intent.putExtra("type", "loadLokasi");
				ctx.startService(intent);

			}
		});

		//load data from database
		refresh(false);

		//Search Function
		AJMainActivity.searchView.setVoiceSearch(false);
		AJMainActivity.searchView.setEllipsize(true);
		AJMainActivity.searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				// A query needs more than three characters. For example, "Ipoh" (4 characters) is
				// saved as "lokasiname" and opens AJFragmentSearchedLokasi, while "KL" (2
				// characters) only shows a toast.
				if(query.length()>3) {
					SharedPreferences.Editor edt = MainApplication.pref.edit();
					edt.putString("lokasiname", query);
					edt.apply();
					// strPreviousFragment is a static field, so it is set before the results
					// fragment is created and shown.
					AJFragmentSearchedLokasi.strPreviousFragment = "negeri";
					AJFragmentSearchedLokasi categoryDialog = new AJFragmentSearchedLokasi();
					FragmentTransaction ft = getFragmentManager().beginTransaction();
					ft.replace(R.id.fragment_container, categoryDialog);
					ft.commit();
				}else{
					Toast.makeText(ctx, "Kata kunci hendaklah lebih dari tiga huruf", Toast.LENGTH_LONG).show();
				}
				return false;
			}
			@Override
			public boolean onQueryTextChange(String newText) {
				return false;
			}
		});

		return rootView;
	}

	/**
	 * Cancels the previous LoadData through Asyntasktool, then starts a new one with the given
	 * animate flag. Every call in this file passes false.
	 */
	private void refresh(Boolean animate) {
		if (task != null)
			Asyntasktool.cancel(task);

		task = new LoadData(ctx, animate);
		Asyntasktool.execute(task);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registration happens before the getView check so that it always runs, which keeps it
		// paired with the unconditional unregister in onPause.
		ctx.registerReceiver(receiver, new IntentFilter("com.norrera.appjemaah.downloadservices"));
		if(getView() == null){
			return;
		}
		// The root view must be focusable and focused to receive the back key through the listener
		// below.
		getView().setFocusableInTouchMode(true);
		getView().requestFocus();
		getView().setOnKeyListener( new View.OnKeyListener() {
			@Override
			public boolean onKey( View v, int keyCode, KeyEvent event ) {
				if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK ) {
					backfragmentActivity();
				}
				// Returning false leaves the event unconsumed after the fragment swap.
				return false;
			}
		});
	}

	private void backfragmentActivity() {
		// Main-prefixed codes return to AJFragmentLokasi and reset the toolbar title to "Lokasi".
		// The plain codes return to AJFragmentCarianLokasi, which sets its own title in
		// onCreateView.
		if(Global.listDisplay.equalsIgnoreCase("MainCTH") || Global.listDisplay.equalsIgnoreCase("MainHK")){
			AJFragmentLokasi lokasiDialog = new AJFragmentLokasi();
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.replace(R.id.fragment_container, lokasiDialog);
			ft.commit();
			AJMainActivity.toolbar.setTitle("Lokasi");
		}else {
			AJFragmentCarianLokasi lokasiDialog = new AJFragmentCarianLokasi();
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.replace(R.id.fragment_container, lokasiDialog);
			ft.commit();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with the registration in onResume, so the receiver is not left registered while
		// the fragment is paused.
		ctx.unregisterReceiver(receiver);
		if (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu paramMenu, MenuInflater paramMenuInflater) {
		this.mOptionsMenu = paramMenu;
		super.onCreateOptionsMenu(paramMenu, paramMenuInflater);

		//Inflating the custom menu
		paramMenuInflater.inflate(R.menu.aj_menu_carian_tetapan, paramMenu);
		// Replaces the search item's icon with a 19dp black material search glyph drawn at
		// runtime.
		this.mOptionsMenu.findItem(R.id.aj_menu_search).setIcon(new IconicsDrawable(ctx, GoogleMaterial.Icon.gmd_search).color(getResources().getColor(R.color.black)).sizeDp(19));
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		Log.v("logSearch", "onPrepareOptionsMenu");
		// Runs each time the menu is prepared. It binds the activity's shared search view to this
		// fragment's search item and sets the hint.
		AJMainActivity.searchView.setVisibility(View.VISIBLE);
		MenuItem item = menu.findItem(R.id.aj_menu_search);
		item.setEnabled(true);
		item.setVisible(true);
		AJMainActivity.searchView.setMenuItem(item);
		AJMainActivity.searchView.setHint("Taipkan nama lokasi");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		switch (menuItem.getItemId()) {
			case R.id.aj_menu_search:
				// Rebinds the search view the same way as onPrepareOptionsMenu, then breaks so the
				// default handler also receives the item. The settings item returns true instead.
				AJMainActivity.searchView.setVisibility(View.VISIBLE);
				menuItem.setEnabled(true);
				menuItem.setVisible(true);
				AJMainActivity.searchView.setMenuItem(menuItem);
				AJMainActivity.searchView.setHint("Taipkan nama lokasi");
				break;
			case R.id.aj_menu_tetapan:
				startActivity(new Intent(ctx, AJTetapanActivity.class));
				return true;
		}
		return super.onOptionsItemSelected(menuItem);
	}

	/**
	 * Reloads the filtered list away from the UI thread. After the load, animate chooses between
	 * emptying the view pool and notifying both adapters, or just installing a new layout manager.
	 */
	public class LoadData extends AsyncTask<Void, Void, Void> {

		private Context ctx;
		private Boolean animate;

		public LoadData(Context ctx, Boolean animate) {
			this.ctx = ctx;
			this.animate = animate;
		}

		@Override
		protected Void doInBackground(Void... voids) {
			// The non-animated path waits 250 ms before querying.
			if (!animate){
				SystemClock.sleep(250);
			}
			loadDataDb();
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			if (animate) {
				recyclerView.getRecycledViewPool().clear();
				adapterCTH.notifyDataSetChanged();
				adapterHK.notifyDataSetChanged();
			} else {
				recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
			}
			mSwipeRefreshLayout.setRefreshing(false);
			// Shows the list when dataList has entries and the containerkosong placeholder
			// otherwise, using dataList's size at the moment this runs.
			if(dataList.size() > 0){
				recyclerView.setVisibility(View.VISIBLE);
				containerkosong.setVisibility(View.GONE);
			}else{
				recyclerView.setVisibility(View.GONE);
				containerkosong.setVisibility(View.VISIBLE);
			}
		}

		private void loadDataDb() {

			DatabaseManager.getInstance().executeQuery(new QueryExecutor() {

				@Override
				public void run(SQLiteDatabase db) {
					AJDao dao = new AJDao(db, ctx.getApplicationContext());
					final ArrayList<AJLokasiNegeri> dataListCategory = new ArrayList<>();
					// Each AJLokasiNegeri row is kept only if the DAO returns at least one record
					// for its getNegeri value. For example, with rows A, B and C where only A and
					// C have records, dataListCategory becomes [A, C].
					List<AJLokasiNegeri> mNegeriList = dao.getAllLokasiNegeri();

                    Log.v("logListNegeri","loadDataDb listDisplay = "+Global.listDisplay);
                    if(Global.listDisplay.equalsIgnoreCase("CTH") || Global.listDisplay.equalsIgnoreCase("MainCTH")){
						Log.v("logCTH","lytCTH getCawanganTHByNegeri");

						for (int j = 0; j < mNegeriList.size(); j++) {
							if (dao.getCawanganTHByNegeri(mNegeriList.get(j).getNegeri()).size()>0){
								dataListCategory.add(mNegeriList.get(j));
							}
						}

						// A new adapter over the same static dataList replaces the one created in
						// onCreateView. It is the adapter that gets set on the RecyclerView below.
						adapterCTH = new AJCawanganTHAdapter(ctx, dataList);
						adapterCTH.setHasStableIds(true);

						// getActivity returns null once the fragment is detached. In that case the
						// update is dropped instead of touching the views.
						final android.app.Activity activity = getActivity();
						if (activity == null){ return;}
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The list is cleared and the adapter notified before refilling,
								// and the recycled view pool is emptied so holders bound to the
								// old rows are not reused. The adapter is set again after addAll
								// so the RecyclerView binds the new rows.
								dataList.clear();
								Log.v("logRecyclerview", "CTH clear notifyDataSetChanged");
								recyclerView.getRecycledViewPool().clear();
								adapterCTH.notifyDataSetChanged();
								Log.v("logRecyclerview", "dataList = " + dataList.size());
								dataList.addAll(dataListCategory);
								recyclerView.setAdapter(adapterCTH);
								Log.v("logRecyclerview", "dataList = " + dataList.size());
							}
						});
					}else if(Global.listDisplay.equalsIgnoreCase("HK") || Global.listDisplay.equalsIgnoreCase("MainHK")){
						// Same filter and UI update as the CTH branch, but it checks
						// getHospitalKlinikByNegeri and uses the HK adapter.
						for (int i = 0; i < mNegeriList.size(); i++) {
							if (dao.getHospitalKlinikByNegeri(mNegeriList.get(i).getNegeri()).size()>0){
								dataListCategory.add(mNegeriList.get(i));
							}
						}
						adapterHK = new AJHospitalKlinikAdapter(ctx, dataList);
						adapterHK.setHasStableIds(true);

						final android.app.Activity activity = getActivity();
						if (activity == null){ return;}
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								dataList.clear();
								Log.v("logRecyclerview", "CTH clear notifyDataSetChanged");
								recyclerView.getRecycledViewPool().clear();
								adapterHK.notifyDataSetChanged();
								Log.v("logRecyclerview", "dataList = " + dataList.size());
								dataList.addAll(dataListCategory);
								recyclerView.setAdapter(adapterHK);
								Log.v("logRecyclerview", "dataList = " + dataList.size());
							}
						});

					}
				}
			});
		}
	}

}
