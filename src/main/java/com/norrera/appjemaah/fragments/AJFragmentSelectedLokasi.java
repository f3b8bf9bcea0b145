/*
 * Shows one stored location as a marker on a hybrid Google map, tracks the device's own position
 * with the fused location provider, and fills an info panel from shared preferences when the
 * marker's info window is tapped. onCreateView wires the panel, the activity's shared toolbar and
 * the search view. onViewCreated starts the MapView and asks for the map. onMapReady builds the
 * location client once fine-location permission is held, or requests the permission first, then
 * places the stored marker. After connecting, the client delivers updates that onLocationChanged
 * turns into a single "you are here" marker. Both back paths, the toolbar arrow and the BACK key,
 * go through backfragmentActivity, which always swaps in an AJFragmentLokasiTSByKategori.
 */
package com.norrera.appjemaah.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.norrera.appjemaah.Global;
import com.norrera.appjemaah.MainApplication;
import com.norrera.appjemaah.R;
import com.norrera.appjemaah.activity.AJMainActivity;
import com.norrera.appjemaah.activity.AJTetapanActivity;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;

/**
 * The fragment is its own connection, connection-failure, location and map-ready callback, so it
 * passes itself to the API client builder, to requestLocationUpdates and to getMapAsync.
 */
public class AJFragmentSelectedLokasi extends Fragment implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener, OnMapReadyCallback
{
    /**
     * These are the info panel rows. Each "2" view is never given text here. It is only made
     * visible together with its partner when the matching preference holds a value.
     */
    public TextView txtDetails, txtAlamat, txtOthers, txtnoPhone, txtnoFax, txtAlamat2, txtOthers2, txtnoPhone2, txtnoFax2;
    public ImageView imgClose;
    /**
     * This panel is hidden by imgClose and by the toolbar arrow, and shown by a tap on the
     * marker's info window.
     */
    public RelativeLayout rlInfo;
    /**
     * Assigned in onCreateView. onStart, onPause, the search toast and the menu icon
     * all use it, and each of these runs after onCreateView.
     */
    private Context ctx;
    private Menu mOptionsMenu;

    /**
     * The map of this fragment's MapView, set in onMapReady.
     */
    public GoogleMap mGoogleMap;
    /**
     * This is a MapView, not a map fragment, so its lifecycle is forwarded by hand: onCreate and
     * onResume in onViewCreated, then onResume, onPause and onDestroy from the matching fragment
     * callbacks.
     */
    MapView mapFrag;
    /**
     * This request is created in onConnected. onResume only passes it on when the client reports
     * it is connected.
     */
    LocationRequest mLocationRequest;
    /**
     * The client stays null until buildGoogleApiClient runs, which needs fine-location permission.
     * onResume, onPause and onDestroy all check for null before using it.
     */
    GoogleApiClient mGoogleApiClient;
    Location mLastLocation;
    /**
     * This marker shows the device position. It is removed and re-added on each update, so at most
     * one exists at a time.
     */
    Marker mCurrLocationMarker;
    /**
     * This first holds the stored location parsed in onMapReady. Each device update in
     * onLocationChanged then overwrites it.
     */
    LatLng latLng;
    /**
     * This request code ties requestPermissions in checkLocationPermission to the case handled in
     * onRequestPermissionsResult.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;

    /**
     * The receiver is registered in onStart for the download-service action. It reacts only when
     * the "type" extra is "refreshfragment": it closes the shared search view and calls onResume
     * directly, which re-requests location updates and reinstalls the BACK key listener.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent) {
            String actionType = intent.getStringExtra("type");
            if (actionType != null) {

                if (actionType.equals("refreshfragment")) {
                    AJMainActivity.searchView.closeSearch();
                    onResume();

                }
            }
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Without this flag, onCreateOptionsMenu and onPrepareOptionsMenu would not be called for
        // this fragment.
        setHasOptionsMenu(true);
        View rootView = inflater.inflate(R.layout.aj_fragment_selected_lokasi, container, false);
        ctx = getActivity();

        Log.d("markerclick", "AJFragmentSelectedLokasi");


        rlInfo = (RelativeLayout) rootView.findViewById(R.id.rlInfo);
        imgClose = (ImageView) rootView.findViewById(R.id.imgClose);
        txtDetails = (TextView) rootView.findViewById(R.id.txtDetails);
        txtAlamat = (TextView) rootView.findViewById(R.id.txtAlamat);
        txtOthers = (TextView) rootView.findViewById(R.id.txtOthers);
        txtnoPhone = (TextView) rootView.findViewById(R.id.txtnoPhone);
        txtnoFax = (TextView) rootView.findViewById(R.id.txtnoFax);
        txtAlamat2 = (TextView) rootView.findViewById(R.id.txtAlamat2);
        txtOthers2 = (TextView) rootView.findViewById(R.id.txtOthers2);
        txtnoPhone2 = (TextView) rootView.findViewById(R.id.txtnoPhone2);
        txtnoFax2 = (TextView) rootView.findViewById(R.id.txtnoFax2);

        // Sets "backfragment" to true each time the view is built. apply() updates the in-memory
        // preferences at once and writes to disk in the background.
        SharedPreferences.Editor editor = MainApplication.pref.edit();
        editor.putBoolean("backfragment", true);
        editor.apply();

        // Closing only hides the panel. Rows made visible by an earlier tap stay visible when it
        // is shown again.
        imgClose.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v) {

                rlInfo.setVisibility(View.GONE);

            }

        });


        // The toolbar is a static of the activity, so this replaces its icon and listener for as
        // long as this fragment is shown. The arrow hides the panel before navigating back.
        AJMainActivity.toolbar.setNavigationIcon(R.drawable.ic_navigate_before_black_24dp);
        AJMainActivity.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                rlInfo.setVisibility(View.GONE);
                backfragmentActivity();


            }
        });

        // The search view is also a shared static, so this listener replaces whatever listener the
        // previous fragment set.
        AJMainActivity.searchView.setVoiceSearch(false);
        AJMainActivity.searchView.setEllipsize(true);
        AJMainActivity.searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener()
        {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The query needs more than three characters, and spaces count. "abc" only shows
                // the toast. "abcd" is stored under "lokasiname", marks the search fragment's
                // origin as "specific", and replaces the container with AJFragmentSearchedLokasi.
                if (query.length() > 3) {

                    SharedPreferences.Editor editor = MainApplication.pref.edit();
                    editor.putString("lokasiname",query);
                    editor.apply();

                    AJFragmentSearchedLokasi.strPreviousFragment = "specific";
                    AJFragmentSearchedLokasi fragmentSearchedLokasi = new AJFragmentSearchedLokasi();
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.fragment_container, fragmentSearchedLokasi);
                    fragmentTransaction.commit();
                } else {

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

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The saved state goes to the MapView's onCreate before getMapAsync. The map is resumed
        // here as well, since onViewCreated runs before the fragment's own onResume.
        mapFrag = (MapView) view.findViewById(R.id.map);
        mapFrag.onCreate(savedInstanceState);
        mapFrag.onResume();
        mapFrag.getMapAsync(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        mapFrag.onResume();
        // Updates are re-requested only when a client exists, is connected and permission is held.
        // This pairs with the removal in onPause, so returning to the fragment restarts tracking.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()
                && ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        }
        Log.d("KEYCODE_BACK", "masuk back");
        // The view must be focusable and hold focus to receive key events. Only ACTION_UP of BACK
        // triggers navigation, so one press is not handled twice. Returning false leaves the event
        // unconsumed.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new android.view.View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    Log.d("KEYCODE_BACK", "masuk back");
                    backfragmentActivity();
                }
                return false;
            }
        });
    }

    /**
     * Every branch replaces the container with a new AJFragmentLokasiTSByKategori, and the
     * listDisplay codes are compared ignoring case, so "mainhk" matches the third branch. Only the
     * final branch differs: it first sets that class's strtext to "From Activity", but only when
     * strtext is already non-null.
     */
    private void backfragmentActivity(){
            if(Global.listDisplay.equalsIgnoreCase("KH")||Global.listDisplay.equalsIgnoreCase("MainKH")){
                AJFragmentLokasiTSByKategori fragmentLokasiTSByKategori = new AJFragmentLokasiTSByKategori();
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragment_container, fragmentLokasiTSByKategori);
                fragmentTransaction.commit();
            }else if(Global.listDisplay.equalsIgnoreCase("CTH")||Global.listDisplay.equalsIgnoreCase("MainCTH")){
                AJFragmentLokasiTSByKategori fragmentLokasiTSByKategori = new AJFragmentLokasiTSByKategori();
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragment_container, fragmentLokasiTSByKategori);
                fragmentTransaction.commit();
            }else if(Global.listDisplay.equalsIgnoreCase("HK")||Global.listDisplay.equalsIgnoreCase("MainHK")){
                AJFragmentLokasiTSByKategori fragmentLokasiTSByKategori = new AJFragmentLokasiTSByKategori();
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragment_container, fragmentLokasiTSByKategori);
                fragmentTransaction.commit();
            }else{
                if (AJFragmentLokasiTSByKategori.strtext!=null) {

                    AJFragmentLokasiTSByKategori.strtext = "From Activity";
                }

                AJFragmentLokasiTSByKategori fragmentLokasiTSByKategori = new AJFragmentLokasiTSByKategori();
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragment_container, fragmentLokasiTSByKategori);
                fragmentTransaction.commit();
            }
    }


    //GOOGLE MAPS INTEGRATION
    @Override
    public void onMapReady(GoogleMap googleMap)
    {

        mGoogleMap = googleMap;
        mGoogleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);

        //Initialize Google Play Services
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                buildGoogleApiClient();
                mGoogleMap.setMyLocationEnabled(true);
            } else {
                checkLocationPermission();
            }
        } else {
            buildGoogleApiClient();
            mGoogleMap.setMyLocationEnabled(true);
        }

        // Each stored coordinate has all whitespace stripped before parsing, so " 3.14 " becomes
        // "3.14" and then 3.14. Double.parseDouble throws NumberFormatException on an empty or
        // non-numeric string, so both keys must hold numbers before the map is ready.
        String TextLatitude = MainApplication.pref.getString("latitude", "");
        String TextLongitude = MainApplication.pref.getString("longitude", "");


        String Latitude = TextLatitude.replaceAll("\\s+","");
        String Longitude = TextLongitude.replaceAll("\\s+","");


        double dblLatitude = Double.parseDouble(Latitude);
        double dblLongitude = Double.parseDouble(Longitude);


        latLng = new LatLng(dblLatitude, dblLongitude);


        // The marker's title comes from "locationname", and it uses the blue default hue.
        // showInfoWindow opens its info window straight away, so the tappable window is visible
        // without first tapping the marker.
        mGoogleMap.addMarker(new MarkerOptions().position(latLng)
                .title(MainApplication.pref.getString("locationname", ""))
                .snippet("Sentuh untuk maklumat lanjut")
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE))
                .draggable(false)).showInfoWindow();

        // Zoom level 15 centres the camera on the stored location, not on the device.
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
        mGoogleMap.getUiSettings().setZoomControlsEnabled(true);


        // A tap on the info window fills the panel and then shows it.
        mGoogleMap.setOnInfoWindowClickListener(
                new GoogleMap.OnInfoWindowClickListener() {
                    @Override
                    public void onInfoWindowClick(Marker marker) {

                        Log.d("markerclick", "yes");


                        String strDetails = MainApplication.pref.getString("locationname", "");
                        String strAddress = MainApplication.pref.getString("fulladdress", "");
                        // Each value passes through Global.htmltagreader and then Html.fromHtml,
                        // so the stored text is displayed as styled HTML.
                        txtDetails.setText(Html.fromHtml(Global.htmltagreader(MainApplication.pref.getString("locationname", ""))));

                        // An optional row is shown only when its preference is neither empty nor
                        // the literal text "null". This code never hides these rows again, so one
                        // shown earlier keeps its last text.
                        if (!MainApplication.pref.getString("fulladdress", "").equals("") && !MainApplication.pref.getString("fulladdress", "").equals("null")) {
                            txtAlamat.setVisibility(View.VISIBLE);
                            txtAlamat2.setVisibility(View.VISIBLE);
                            txtAlamat.setText(Html.fromHtml(Global.htmltagreader(MainApplication.pref.getString("fulladdress", ""))));
                        }

                        if (!MainApplication.pref.getString("phonenum", "").equals("") && !MainApplication.pref.getString("phonenum", "").equals("null")) {
                            txtnoPhone.setVisibility(View.VISIBLE);
                            txtnoPhone2.setVisibility(View.VISIBLE);
                            txtnoPhone.setText(Html.fromHtml(Global.htmltagreader(MainApplication.pref.getString("phonenum", ""))));
                        }

                        if (!MainApplication.pref.getString("nofax", "").equals("") && !MainApplication.pref.getString("nofax", "").equals("null")) {
                            txtnoFax.setVisibility(View.VISIBLE);
                            txtnoFax2.setVisibility(View.VISIBLE);
                            txtnoFax.setText(Html.fromHtml(Global.htmltagreader(MainApplication.pref.getString("nofax", ""))));
                        }

                        if (!MainApplication.pref.getString("others", "").equals("") && !MainApplication.pref.getString("others", "").equals("null")) {
                            txtOthers.setVisibility(View.VISIBLE);
                            txtOthers2.setVisibility(View.VISIBLE);
                            txtOthers.setText(Html.fromHtml(Global.htmltagreader(MainApplication.pref.getString("others", ""))));
                        }


                        rlInfo.setVisibility(View.VISIBLE);
                    }
                });
    }


    //GOOGLE MAP INTEGRATION
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();
    }


    @Override
    public void onConnected(Bundle bundle) {
        // Asks for updates every 1000 ms, and accepts them no faster, at balanced-power accuracy.
        // Permission is checked again because it can change between building the client and
        // connecting.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(1000);
        mLocationRequest.setFastestInterval(1000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }


    @Override
    public void onConnectionSuspended(int i) {

    }


    @Override
    public void onLocationChanged(Location location) {
        // Only the device marker is replaced. The stored-location marker from onMapReady stays on
        // the map.
        mLastLocation = location;
        if (mCurrLocationMarker != null) {
            mCurrLocationMarker.remove();
        }

        //Place current location marker
        latLng = new LatLng(location.getLatitude(), location.getLongitude());
        mCurrLocationMarker = mGoogleMap.addMarker(new MarkerOptions().position(latLng).title("Anda di sini")
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE))
                .draggable(false));
    }


    /**
     * When Android says an explanation should be shown, the request waits until the dialog's OK is
     * pressed. Otherwise it is made at once. Using the fragment's requestPermissions sends the
     * answer to this fragment's onRequestPermissionsResult.
     */
    private void checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            // Asking user if explanation is needed
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION)) {

                //Prompt the user once explanation has been shown
                new AlertDialog.Builder(getActivity())
                        .setTitle("Location Permission Needed")
                        .setMessage("This app needs the Location permission, please accept to use location functionality")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                requestPermissions(
                                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                        MY_PERMISSIONS_REQUEST_LOCATION);
                            }
                        })
                        .create()
                        .show();

            } else {

                requestPermissions(
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // On a grant, the client is built only if it does not exist yet, so no second client is
        // created. mGoogleMap is already set here, because the request is only made from
        // onMapReady. An empty result array means the request was cancelled and shows the denial
        // toast.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION:
            {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                    {
                        if (mGoogleApiClient == null) {
                            buildGoogleApiClient();
                        }
                        mGoogleMap.setMyLocationEnabled(true);

                    }

                } else {
                    Toast.makeText(getActivity(), "permission denied", Toast.LENGTH_LONG).show();
                }
                return;
            }

        }
    }


    //Pause when navigating to other pages
    @Override
    public void  onPause(){
        super .onPause();
        mapFrag.onPause();
        if (mGoogleApiClient!=null)
        {
            // Location updates are removed whenever the fragment pauses. They are requested in
            // onConnected and again in onResume.
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        }
        if (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
        }
    }

    //Broadcast Receiver to refresh after service run in background
    @Override
    public void onStart() {
        super.onStart();
        Log.d("selectedlokasi", "onStart()");
        // Registration uses the activity context stored in ctx, and onStop unregisters through
        // that same context.
        ctx.registerReceiver(receiver, new IntentFilter("com.norrera.appjemaah.downloadservices"));
    }

    @Override
    public void onStop(){
        super.onStop();
        // Registration happens in onStart and unregistration in onStop.
        ctx.unregisterReceiver(receiver);
    }

    @Override
    public void onDestroyView(){
        // The MapView is destroyed before the fragment's view is torn down.
        mapFrag.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // The client is disconnected only when the fragment itself is destroyed, not when its view
        // is.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The search item's icon is replaced with a 19 dp black search glyph, drawn through the
        // stored context.
        mOptionsMenu = menu;
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.aj_menu_carian_tetapan, menu);

        mOptionsMenu.findItem(R.id.aj_menu_search).setIcon(new
                IconicsDrawable(ctx, GoogleMaterial.Icon.gmd_search)
                .color(getResources().getColor(R.color.black)).sizeDp(19));
    }
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        Log.v("logSearch", "onPrepareOptionsMenu");

        // The shared search view is shown and bound to this menu's search item each time the menu
        // is prepared, and its hint is set for location names.
        AJMainActivity.searchView.setVisibility(View.VISIBLE);

        MenuItem menuItem = menu.findItem(R.id.aj_menu_search);

        menuItem.setEnabled(true);
        menuItem.setVisible(true);
        AJMainActivity.searchView.setMenuItem(menuItem);
        AJMainActivity.searchView.setHint("Taipkan nama lokasi");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The search item repeats the preparation done in onPrepareOptionsMenu and then falls
        // through to super. The settings item opens AJTetapanActivity and returns true, marking
        // the selection as handled.
        switch(item.getItemId())
        {
            case R.id.aj_menu_search:
                AJMainActivity.searchView.setVisibility(View.VISIBLE);

                item.setEnabled(true);
                item.setVisible(true);
                AJMainActivity.searchView.setMenuItem(item);
                AJMainActivity.searchView.setHint("Taipkan nama lokasi");

                break;
            case R.id.aj_menu_tetapan:

                Intent myIntent = new Intent(ctx, AJTetapanActivity.class);
                startActivity(myIntent);

                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
