/*
 * Shows the location-search menu, choosing which category rows are visible from the saved country
 * name, and opens a list fragment for the tapped row after storing that row's code in
 * Global.listDisplay. The toolbar arrow and the hardware back key both call backfragmentActivity,
 * which swaps in AJFragmentLokasi. A broadcast receiver for the download-service action is
 * registered in onStart and unregistered in onStop. Its "refreshfragment" message closes the
 * shared search view and reruns onResume so the back-key listener is attached again.
 */
package com.norrera.appjemaah.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.norrera.appjemaah.Global;
import com.norrera.appjemaah.MainApplication;
import com.norrera.appjemaah.R;
import com.norrera.appjemaah.activity.AJMainActivity;
import com.norrera.appjemaah.activity.AJTetapanActivity;

public class AJFragmentCarianLokasi extends Fragment{

	private Menu mOptionsMenu;

	private Context ctx;

	private RelativeLayout rlTS,rlCTH,rlKH,rlHK;

	public BroadcastReceiver receiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String type = intent.getStringExtra("type");
			if (type == null) {
				return;
			}
			// Any other type value, or a missing type, is ignored.
			if (type.equals("refreshfragment")) {
				AJMainActivity.searchView.closeSearch();
				onResume();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		View view  = inflater.inflate(R.layout.aj_fragment_carian_kategori, container, false);

		ctx = getActivity();

	    SharedPreferences.Editor edt = MainApplication.pref.edit();
	    edt.putBoolean("backfragment", true);
	    edt.apply();

		AJMainActivity.toolbar.setTitle("Carian Lokasi");
		AJMainActivity.toolbar.setNavigationIcon(R.drawable.ic_navigate_before_black_24dp);
		AJMainActivity.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				backfragmentActivity();
			}
		});

		rlTS = (RelativeLayout) view.findViewById(R.id.rlTS);
		rlCTH = (RelativeLayout) view.findViewById(R.id.rlCTH);
		rlKH = (RelativeLayout) view.findViewById(R.id.rlKH);
		rlHK = (RelativeLayout) view.findViewById(R.id.rlHK);

		// The country test lowercases the stored value first, so "Malaysia" or "MALAYSIA" shows
		// the CTH and HK rows and hides TS. Any other value shows only TS, including the empty
		// default when countryName was never saved. rlKH is never changed here, so it keeps the
		// visibility set in the layout.
		if(MainApplication.pref.getString("countryName","").toLowerCase().equals("malaysia")){
			rlCTH.setVisibility(View.VISIBLE);
			rlHK.setVisibility(View.VISIBLE);
			rlTS.setVisibility(View.GONE);
		}else{
			rlCTH.setVisibility(View.GONE);
			rlHK.setVisibility(View.GONE);
			rlTS.setVisibility(View.VISIBLE);
		}

		rlTS.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The code is stored before the transaction so that it is already in place when
				// the next fragment builds its view.
				Global.listDisplay = "TS";
				AJFragmentLokasiTS lokasiDialog = new AJFragmentLokasiTS();
				FragmentTransaction ft = getFragmentManager().beginTransaction();
				ft.replace(R.id.fragment_container, lokasiDialog);
				ft.commit();
			}
		});

		rlCTH.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// AJFragmentListNegeri reads Global.listDisplay in onCreateView and in its loader
				// to pick the title, adapter and DAO query, so the code must be set before the
				// replace.
				Global.listDisplay = "CTH";
				AJFragmentListNegeri lokasiDialog = new AJFragmentListNegeri();
				FragmentTransaction ft = getFragmentManager().beginTransaction();
				ft.replace(R.id.fragment_container, lokasiDialog);
				ft.commit();
			}
		});

		rlKH.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// AJFragmentListNegeri only has branches for the CTH and HK codes and their
				// Main-prefixed variants, so "KH" matches none of them there.
				Global.listDisplay = "KH";
				AJFragmentListNegeri lokasiDialog = new AJFragmentListNegeri();
				FragmentTransaction ft = getFragmentManager().beginTransaction();
				ft.replace(R.id.fragment_container, lokasiDialog);
				ft.commit();
			}
		});

		rlHK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Global.listDisplay = "HK";
				AJFragmentListNegeri lokasiDialog = new AJFragmentListNegeri();
				FragmentTransaction ft = getFragmentManager().beginTransaction();
				ft.replace(R.id.fragment_container, lokasiDialog);
				ft.commit();
			}
		});

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.d("selectedlokasi", "onStart()");
		// This registration pairs with the unregister in onStop, so broadcasts are handled only
		// while the fragment is started.
		ctx.registerReceiver(receiver, new IntentFilter("com.norrera.appjemaah.downloadservices"));
	}

	@Override
	public void onStop() {
		// The receiver is unregistered before super.onStop, mirroring onStart. ctx is the activity
		// captured in onCreateView.
		ctx.unregisterReceiver(receiver);
		super.onStop();
	}

	@Override
	public void onCreateOptionsMenu(Menu paramMenu, MenuInflater paramMenuInflater) {
		this.mOptionsMenu = paramMenu;
		super.onCreateOptionsMenu(paramMenu, paramMenuInflater);
		paramMenuInflater.inflate(R.menu.aj_menu_tetapan, paramMenu);
	}

	@Override
	public void onResume() {
	    super.onResume();
	    // Returns early when no view exists yet, because focusing and the key listener both need
	    // the root view.
	    if(getView() == null){
	    	return;
	    }
	    // The root view must be focusable in touch mode and hold focus to receive key events,
	    // which is how the back key is caught here.
	    getView().setFocusableInTouchMode(true);
	    getView().requestFocus();
	    getView().setOnKeyListener( new View.OnKeyListener() {
	        @Override
	        public boolean onKey( View v, int keyCode, KeyEvent event ) {
	            if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK ) {
	                backfragmentActivity();
	            }
	            // Returning false leaves the back event unconsumed, so other handlers still
	            // receive it after the fragment swap.
	            return false;
	        }
	    });
	}

	private void backfragmentActivity() {
		// Removes the back arrow that onCreateView put on the shared toolbar, then replaces this
		// fragment with AJFragmentLokasi.
		AJMainActivity.toolbar.setNavigationIcon(null);
		AJFragmentLokasi lokasiDialog = new AJFragmentLokasi();
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.replace(R.id.fragment_container, lokasiDialog);
		ft.commit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem paramMenuItem) {

		Log.v("logSearch", "onOptionsItemSelected");
		// Only the settings item is handled here. Every other item goes to the default handling.
		switch (paramMenuItem.getItemId()) {
		case R.id.aj_menu_tetapan:
			Log.v("logSearch", "aj_menu_tetapan");
			startActivity(new Intent(ctx, AJTetapanActivity.class));
			return true;
		}

		return super.onOptionsItemSelected(paramMenuItem);
	}
}
