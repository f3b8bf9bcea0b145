/*
 * Shows the user's position on a hybrid map, works out from it which of the TS, CTH and HK cards
 * to show, and shares either the user's own position or a tapped marker's position as a map link.
 * onCreateView wires the cards and the share button, starts a visibility sync, loads the category
 * lists through LoadData and builds the location client. onViewCreated starts the MapView, and
 * onMapReady connects the client once permission is held. onConnected then asks for updates, and
 * onLocationChanged places the marker, reverse-geocodes the fix into the "currrentState"
 * preference, saves it as the last position and disconnects. Static fields hold the tapped
 * marker's details and lokasiSection, which the info-window handler fills and the share button
 * reads.
 */
package com.norrera.appjemaah.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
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
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.norrera.appjemaah.Global;
import com.norrera.appjemaah.MainApplication;
import com.norrera.appjemaah.R;
import com.norrera.appjemaah.activity.AJMainActivity;
import com.norrera.appjemaah.activity.AJTetapanActivity;
import com.norrera.appjemaah.adapter.AJCawanganTHAdapter;
import com.norrera.appjemaah.adapter.AJHospitalKlinikAdapter;
import com.norrera.appjemaah.adapter.AJLokasiTanahSuciAdapter;
import com.norrera.appjemaah.database.AJDao;
import com.norrera.appjemaah.models.AJLokasi;
import com.norrera.appjemaah.models.AJLokasiNegeri;
import com.norrera.appjemaah.models.AJLokasiTanahSuci;
import com.norrera.appjemaah.models.AJTimetable;
import com.norrera.appjemaah.models.AJVisibilityControl;
import com.norrera.appjemaah.services.AJDownloadService;
import com.norrera.appjemaah.tools.Asyntasktool;
import com.norrera.database.DatabaseManager;
import com.norrera.database.QueryExecutor;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

/**
 * Passes this same instance as the map-ready callback, the client's connection and failure
 * callbacks, and the fused location listener, so all of them arrive on this fragment.
 */
public class AJFragmentLokasi extends Fragment implements LocationListener, OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Set in onCreateView and shared by every instance; the receiver is registered and
     * unregistered on this context, so both calls must see the same value.
     */
    private static Context ctx;
    /**
     * The adapters hold these lists by reference, so LoadData refills them in place with clear and
     * addAll rather than replacing them.
     */
    private static ArrayList<AJLokasiTanahSuci> TSdataList = new ArrayList<>();
    private static ArrayList<AJLokasiNegeri> KHdataList = new ArrayList<>();
    private static ArrayList<AJLokasiNegeri> CTHdataList = new ArrayList<>();
    private static ArrayList<AJLokasiNegeri> HKdataList = new ArrayList<>();
    /**
     * Kept static so a fragment instance created later can still reach and cancel a task started
     * by an earlier instance.
     */
    private static LoadData task;

    private CardView tanahsuci, cawanganthtanahair, hospitaltanahair;
    private AJLokasiTanahSuciAdapter TSadapter;
    private AJHospitalKlinikAdapter HKadapter;
    private AJCawanganTHAdapter CTHadapter;
    private ScaleInAnimationAdapter TSscaleAdapter, HKscaleAdapter, CTHscaleAdapter;
    private Menu mOptionsMenu;

    /**
     * Per-instance guard: refresh starts nothing while it is true, and LoadData.onPostExecute sets
     * it back to false.
     */
    private Boolean isLoading = false;
    /**
     * True only until the first location fix after the view is created; that fix centres the
     * camera and opens the info window, and later fixes just move the marker.
     */
    private boolean openFragment = true;

    public static TextView txtLocationCat, txtDetails;
    public static RelativeLayout rlInfo;
    public static ImageView imgClose;

    public static String actionState;
    /**
     * Filled from the first geocoder address. These are not cleared when a lookup returns no
     * address, so countryName keeps its earlier value and still drives the card visibility.
     */
    public static String stateName = "", countryName = "", cityMYStateSAName = "", fullAddress = "";

    MapView mapFrag;

    public static GoogleMap mGoogleMap;
    public static GoogleApiClient mGoogleApiClient;
    Location mLastLocation;
    public static Marker mCurrLocationMarker;
    LocationRequest mLocationRequest;

    /**
     * Picks which coordinate set the share button uses: "KH", "CTH" or "HK" share the last tapped
     * marker of that kind, and any other value shares the user's own position.
     */
    public static String lokasiSection = "";
    /**
     * True from onCreateView until the first fix writes lastLatitude/lastLongitude, which
     * onMapReady reads back on the next visit.
     */
    private Boolean savedLastLocation = false;

    /**
     * Set in onLocationChanged only after getFromLocation returns without an IOException, so a
     * failed geocode leaves the previous coordinates here.
     */
    public static String shareLatitude = "", shareLongitude = "", fullInfo = "";
    public static String KHLatitude, KHLongitude, KHFullInfo;
    public static String CTHLatitude, CTHLongitude, CTHFullInfo;
    public static String HKLatitude, HKLongitude, HKFullInfo;

    public static Button btnShareLocation;
    public static LatLng latLngJemaah = null;

    /**
     * Request code checked in onRequestPermissionsResult to match the answer to the request made
     * in checkLocationPermission.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needed for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.aj_fragment_lokasi, container, false);

        // Initialize context
        ctx = getActivity();

        // Cleared here. Each card sets its own value before replacing the fragment, and the CTH
        // and HK cards open the same AJFragmentListNegeri class, differing only in this value
        // ("MainCTH" or "MainHK").
        Global.listDisplay = "";

        AJMainActivity.toolbar.setNavigationIcon(null);

        // Asks AJDownloadService to sync the visibility rules; the receiver registered in onStart
        // reloads the cards on a "refreshvisibilitycontrol" broadcast.
        Intent a = new Intent(ctx, AJDownloadService.class);
        a.putExtra("type", "syncVisibilityControl");
        ctx.startService(a);

        SharedPreferences.Editor ed = MainApplication.pref.edit();
        ed.putBoolean("backfragment", false);
        ed.apply();

        // Makes the first location fix of this view store itself as the last known position.
        savedLastLocation = true;

        actionState = "map";
        lokasiSection = "";

        rlInfo = (RelativeLayout) view.findViewById(R.id.rlInfo);
        imgClose = (ImageView) view.findViewById(R.id.imgClose);
        txtDetails = (TextView) view.findViewById(R.id.txtDetails);
        txtLocationCat = (TextView) view.findViewById(R.id.txtLocationCat);

        // Hides the detail panel that the info-window click handler fills and shows.
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlInfo.setVisibility(View.GONE);
            }
        });

        // Initialize views
        cawanganthtanahair = (CardView) view.findViewById(R.id.cawanganthtanahair);
        hospitaltanahair = (CardView) view.findViewById(R.id.hospitaltanahair);
        tanahsuci = (CardView) view.findViewById(R.id.tanahsuci);

        // Each data adapter is wrapped in a ScaleInAnimationAdapter. LoadData notifies the
        // wrapper, not the inner adapter, when it runs with animate set.
        TSadapter = new AJLokasiTanahSuciAdapter(ctx, TSdataList);
        TSadapter.setHasStableIds(true);
        TSscaleAdapter = new ScaleInAnimationAdapter(TSadapter);

        // Change the page title in toolbar
        AJMainActivity.toolbar.setTitle("Lokasi");

        tanahsuci.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Global.listDisplay = "MainTS";
                Fragment fragmentt = new AJFragmentLokasiTS();
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.replace(R.id.fragment_container, fragmentt);
                ft.commit();
            }
        });

        CTHadapter = new AJCawanganTHAdapter(ctx, CTHdataList);
        CTHadapter.setHasStableIds(true);
        CTHscaleAdapter = new ScaleInAnimationAdapter(CTHadapter);

        // Initialize onclick listener
        cawanganthtanahair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.v("logCTH", "lytCTH Clicked");
                Global.listDisplay = "MainCTH";

                Fragment fragmentt = new AJFragmentListNegeri();
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.replace(R.id.fragment_container, fragmentt);
                ft.commit();
            }
        });

        HKadapter = new AJHospitalKlinikAdapter(ctx, HKdataList);
        HKadapter.setHasStableIds(true);
        HKscaleAdapter = new ScaleInAnimationAdapter(HKadapter);

        hospitaltanahair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.v("logHK", "lytHK Clicked");
                Global.listDisplay = "MainHK";
                Fragment fragmentt = new AJFragmentListNegeri();
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.replace(R.id.fragment_container, fragmentt);
                ft.commit();
            }
        });

        // Reset so the first fix after recreation centres the camera again.
        openFragment = true;

        // onResume calls refresh too; isLoading keeps the second call from starting another task
        // while this one runs.
        refresh(false);

        // Cleared here and set to true by the search menu item just before it replaces this
        // fragment with the search screen.
        SharedPreferences.Editor ed2 = MainApplication.pref.edit();
        ed2.putBoolean("lokasiFragment", false);
        ed2.apply();

        btnShareLocation = (Button) view.findViewById(R.id.btnShareLocation);

        // Builds a plain-text ACTION_SEND and fills subject, body and link from the coordinate set
        // that lokasiSection selects.
        btnShareLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.v("logShareLocation", "btnShareLocation");
                Log.v("logShareLocation", "lokasiSection = " + lokasiSection);

                Context context = ctx.getApplicationContext();
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");

                if (lokasiSection.equalsIgnoreCase("KH")) { // KH
                    String strLatitude = AJFragmentLokasi.KHLatitude.replaceAll("\\s+", "");
                    String strLongitude = AJFragmentLokasi.KHLongitude.replaceAll("\\s+", "");

                    final String locationLink = "https://maps.google.com/?q=" + strLatitude + "," + strLongitude + "&ll=" + strLatitude + "," + strLongitude + "&z=19";

                    // Saved "message_subject" and "message_body" in the default preferences take
                    // priority. When a body is saved, it replaces KHFullInfo and only the link is
                    // appended after it.
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, sharedPref.getString("message_subject", "Lokasi Kursus Haji"));
                    sendIntent.putExtra(Intent.EXTRA_TEXT, sharedPref.getString("message_body", KHFullInfo) + "\n\n" + locationLink);

                    // The chooser fails with ActivityNotFoundException when nothing can handle the
                    // send; a toast is shown instead.
                    try {
                        startActivity(Intent.createChooser(sendIntent, "Lokasi Kursus Haji"));
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(context, "Pengesanan Lokasi Gagal\n\nCuba reset semula telefon pintar anda.", Toast.LENGTH_LONG).show();
                    }
                } else if (lokasiSection.equalsIgnoreCase("CTH")) { // CTH
                    // Same link format as the KH branch, using the CTH fields the info-window
                    // handler filled.
                    String strLatitude = AJFragmentLokasi.CTHLatitude.replaceAll("\\s+", "");
                    String strLongitude = AJFragmentLokasi.CTHLongitude.replaceAll("\\s+", "");

                    final String locationLink = "https://maps.google.com/?q=" + strLatitude + "," + strLongitude + "&ll=" + strLatitude + "," + strLongitude + "&z=19";

                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, sharedPref.getString("message_subject", "Cawangan Tabung Haji"));
                    sendIntent.putExtra(Intent.EXTRA_TEXT, sharedPref.getString("message_body", CTHFullInfo) + "\n\n" + locationLink);

                    try {
                        startActivity(Intent.createChooser(sendIntent, "Cawangan Tabung Haji"));
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(context, "Pengesanan Lokasi Gagal\n\nCuba reset semula telefon pintar anda.", Toast.LENGTH_LONG).show();
                    }
                } else if (lokasiSection.equalsIgnoreCase("HK")) { // HK
                    // Same link format as the KH branch, using the HK fields.
                    String strLatitude = AJFragmentLokasi.HKLatitude.replaceAll("\\s+", "");
                    String strLongitude = AJFragmentLokasi.HKLongitude.replaceAll("\\s+", "");

                    final String locationLink = "https://maps.google.com/?q=" + strLatitude + "," + strLongitude + "&ll=" + strLatitude + "," + strLongitude + "&z=19";

                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, sharedPref.getString("message_subject", "Hospital & Klinik Panel"));
                    sendIntent.putExtra(Intent.EXTRA_TEXT, sharedPref.getString("message_body", HKFullInfo) + "\n\n" + locationLink);

                    try {
                        startActivity(Intent.createChooser(sendIntent, "Hospital & Klinik Panel"));
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(context, "Pengesanan Lokasi Gagal\n\nCuba reset semula telefon pintar anda.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // User's own position. Without a saved body, the text is a fixed line plus
                    // fullInfo, which is only filled once the user's own marker's info window has
                    // been tapped.
                    Log.v("logShareLocation", "else");
                    Log.v("logShareLocation", "shareLatitude = " + shareLatitude);
                    Log.v("logShareLocation", "shareLongitude = " + shareLongitude);

                    if (shareLatitude != "" && shareLongitude != "") {
                        String strLatitude = AJFragmentLokasi.shareLatitude.replaceAll("\\s+", "");
                        String strLongitude = AJFragmentLokasi.shareLongitude.replaceAll("\\s+", "");

                        final String locationLink = "https://maps.google.com/?q=" + strLatitude + "," + strLongitude + "&ll=" + strLatitude + "," + strLongitude + "&z=19";

                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, sharedPref.getString("message_subject", "Lokasi Terkini"));
                        sendIntent.putExtra(Intent.EXTRA_TEXT, sharedPref.getString("message_body", "Saya Berada Disini" + "\n\n" + fullInfo) + "\n\n" + locationLink);

                        try {
                            startActivity(Intent.createChooser(sendIntent, "Saya Berada Di Sini"));
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(context, "Pengesanan Lokasi Gagal\n\nCuba reset semula telefon pintar anda.", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        });

        // Builds the client and connects it; updates are only requested later in onConnected, and
        // only if fine location is granted.
        buildGoogleApiClient();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        refresh(false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The host must forward the lifecycle to a MapView: onCreate and onResume here, and
        // onPause and onDestroy in onDestroyView.
        mapFrag = (MapView) view.findViewById(R.id.map);
        mapFrag.onCreate(savedInstanceState);
        mapFrag.onResume();

        // The map arrives asynchronously in onMapReady; no map call may happen before that.
        mapFrag.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stored statically because onLocationChanged, onPause and onRequestPermissionsResult all
        // use the map after this callback.
        mGoogleMap = googleMap;

        // Selects hybrid mode
        googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);

        // Runtime permission exists from Android M on; below that the permission is granted at
        // install, so the client connects straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity() != null) {
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    mGoogleApiClient.connect();
                    // The my-location layer needs the permission, so it is only enabled on the
                    // granted path.
                    mGoogleMap.setMyLocationEnabled(true);
                } else {
                    checkLocationPermission();
                }
            } else {
                // With no activity attached, checkLocationPermission does nothing either, so
                // nothing connects on this path.
                checkLocationPermission();
            }
        } else {
            mGoogleApiClient.connect();
            mGoogleMap.setMyLocationEnabled(true);
        }

        Log.d("onLocationChanged", "onmapready masuk sini");

        UiSettings UI = mGoogleMap.getUiSettings();
        UI.setZoomControlsEnabled(false);
        UI.setMapToolbarEnabled(true);
        UI.isMapToolbarEnabled();

        // Restores the position saved by an earlier visit. The values were written with
        // String.valueOf(double), so "3.14" parses back to 3.14, and the camera opens at zoom 17
        // before any fix arrives.
        if (MainApplication.pref.getString("lastLatitude", "").length() > 0 && MainApplication.pref.getString("lastLongitude", "").length() > 0) {
            Log.d("deflatitude", "masuk sini");

            latLngJemaah = new LatLng(Double.parseDouble(MainApplication.pref.getString("lastLatitude", "")), Double.parseDouble(MainApplication.pref.getString("lastLongitude", "")));

            mCurrLocationMarker = mGoogleMap.addMarker(new MarkerOptions()
                    .position(latLngJemaah)
                    .title("Anda di sini")
                    .snippet("Sentuh untuk maklumat lanjut")
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));

            mCurrLocationMarker.showInfoWindow();

            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLngJemaah, 17));

            // "currrentState" holds "KL", "MD" or "MK" as written by onLocationChanged and is
            // compared in lower case. kl hides all three cards; every other value, empty included,
            // shows only the TS card. LoadData may change CTH and HK afterwards, so whichever runs
            // last decides.
            if (MainApplication.pref.getString("currrentState", "").toLowerCase().equals("kl")) {
                tanahsuci.setVisibility(View.GONE);
                cawanganthtanahair.setVisibility(View.GONE);
                hospitaltanahair.setVisibility(View.GONE);

                Log.d("visicth", "7");
            } else if (MainApplication.pref.getString("currrentState", "").toLowerCase().equals("md") || MainApplication.pref.getString("currrentState", "").toLowerCase().equals("mk")) {
                tanahsuci.setVisibility(View.VISIBLE);
                cawanganthtanahair.setVisibility(View.GONE);
                hospitaltanahair.setVisibility(View.GONE);

                Log.d("visicth", "6");
            } else {
                Log.d("visicth", "5");
                tanahsuci.setVisibility(View.VISIBLE);
                cawanganthtanahair.setVisibility(View.GONE);
                hospitaltanahair.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only builds when the fragment is attached; otherwise mGoogleApiClient keeps its earlier
     * static value, and onRequestPermissionsResult builds a client if it is still null.
     */
    protected synchronized void buildGoogleApiClient() {
        if (getActivity() != null) {
            mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();

            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        Log.d("onLocationChanged", "masuk onconnected sini");

        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(1000);
        mLocationRequest.setFastestInterval(500);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

        // Updates are requested only while attached and holding fine location; otherwise the
        // connection is left idle.
        if (mGoogleApiClient != null && getActivity() != null) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
            }
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    /**
     * Runs for each fix until the client is disconnected at the end of this method. It redraws the
     * marker, geocodes the position, updates the card visibility and the region preference, and
     * saves the last position once.
     */
    @Override
    public void onLocationChanged(Location location) {
        Log.d("onLocationChanged", "masuk sini");

        mLastLocation = location;

        // Removing the previous marker keeps a single "Anda di sini" marker; the click handler
        // recognises it by that title.
        if (mCurrLocationMarker != null) {
            mCurrLocationMarker.remove();
        }

        //Showing Current Location Marker on Map
        latLngJemaah = new LatLng(location.getLatitude(), location.getLongitude());

        // The "gender" preference picks the icon: "0" and "1" use drawable resources, and any
        // other value, empty included, uses the azure default marker.
        if (MainApplication.pref.getString("gender", "").equalsIgnoreCase("0")) { // Male
            mCurrLocationMarker = mGoogleMap.addMarker(new MarkerOptions()
                    .position(latLngJemaah)
                    .title("Anda di sini")
                    .snippet("Sentuh untuk maklumat lanjut")
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.point_location_men)));
        } else if (MainApplication.pref.getString("gender", "").equalsIgnoreCase("1")) { // Female
            mCurrLocationMarker = mGoogleMap.addMarker(new MarkerOptions()
                    .position(latLngJemaah)
                    .title("Anda di sini")
                    .snippet("Sentuh untuk maklumat lanjut")
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.point_location_women)));
        } else { // Default
            mCurrLocationMarker = mGoogleMap.addMarker(new MarkerOptions()
                    .position(latLngJemaah)
                    .title("Anda di sini")
                    .snippet("Sentuh untuk maklumat lanjut")
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
        }

        // Only the first fix after the view is created moves the camera (zoom 17) and opens the
        // info window, so later fixes do not undo the user's panning.
        if (openFragment == true) {

            mCurrLocationMarker.showInfoWindow();

            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLngJemaah, 17));

            openFragment = false;
        }

        Geocoder geocoder;
        List<Address> addresses;
        geocoder = new Geocoder(ctx, Locale.getDefault());

        try {
            // Asks for at most one address. The geocoder throws IOException when it cannot reach
            // its backend, which the catch below reports.
            addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1); // here 1 represents max location result to returned

            shareLatitude = String.valueOf(location.getLatitude());
            shareLongitude = String.valueOf(location.getLongitude());

            // With an empty result, the country, state, city and address keep the values from the
            // previous lookup.
            if (addresses.size() > 0) {
                countryName = addresses.get(0).getCountryName();
                stateName = addresses.get(0).getAdminArea();
                cityMYStateSAName = addresses.get(0).getLocality();
                fullAddress = addresses.get(0).getAddressLine(0);

                SharedPreferences.Editor ed1 = MainApplication.pref.edit();
                ed1.putString("countryName", countryName);
                ed1.apply();
            }

            // Matched by substring on the lower-cased name. A Malaysian address stores "KL" and
            // hides TS. A Saudi one shows only TS and stores "MD" or "MK" when the state contains
            // madinah or makkah; any other Saudi state leaves "currrentState" unchanged.
            if (countryName != null) {
                if (countryName.toLowerCase().contains("malaysia")) {
                    Log.d("visicth", "4");
                    tanahsuci.setVisibility(View.GONE);

                    SharedPreferences.Editor editor = MainApplication.pref.edit();
                    editor.putString("currrentState", "KL");
                    editor.apply();

                    // The toast appears only while AJMainActivity or AJFragmentUtamaNew has raised
                    // its flag; both flags are cleared below after one attempt, so it shows once
                    // per request.
                    if (AJMainActivity.firstTimeGetLocation || AJFragmentUtamaNew.getCurrentLocation) {
                        Toast.makeText(ctx, "Tetapan mengikut lokasi Malaysia", Toast.LENGTH_LONG).show();
                    }
                } else if (countryName.toLowerCase().contains("saudi")) {
                    Log.d("visicth", "3");
                    tanahsuci.setVisibility(View.VISIBLE);
                    cawanganthtanahair.setVisibility(View.GONE);
                    hospitaltanahair.setVisibility(View.GONE);

                    if (stateName != null && stateName.toLowerCase().contains("madinah")) {
                        SharedPreferences.Editor editor = MainApplication.pref.edit();
                        editor.putString("currrentState", "MD");
                        editor.apply();

                        if (AJMainActivity.firstTimeGetLocation || AJFragmentUtamaNew.getCurrentLocation) {
                            Toast.makeText(ctx, "Tetapan mengikut lokasi Madinah", Toast.LENGTH_LONG).show();
                        }
                    } else if  (stateName != null && stateName.toLowerCase().contains("makkah")) {
                        SharedPreferences.Editor editor = MainApplication.pref.edit();
                        editor.putString("currrentState", "MK");
                        editor.apply();

                        if (AJMainActivity.firstTimeGetLocation || AJFragmentUtamaNew.getCurrentLocation) {
                            Toast.makeText(ctx, "Tetapan mengikut lokasi Makkah", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }

            // Cleared after a lookup that did not throw, whatever the country turned out to be.
            if (AJMainActivity.firstTimeGetLocation || AJFragmentUtamaNew.getCurrentLocation) {
                AJMainActivity.firstTimeGetLocation = false;
                AJFragmentUtamaNew.getCurrentLocation = false;
            }
        } catch (IOException e) {
            Log.v("getCurrentCountry", "catch = " + e);

            // On failure, the notice is shown and the flags are cleared in the same way, so a
            // failed lookup is not retried through them.
            if (AJMainActivity.firstTimeGetLocation || AJFragmentUtamaNew.getCurrentLocation) {
                Toast.makeText(ctx, "Gagal mendapatkan tetapan mengikut lokasi. Sila pastikan GPS dan internet anda diaktifkan. Restart telefon pintar jika perlu.", Toast.LENGTH_LONG).show();

                AJMainActivity.firstTimeGetLocation = false;
                AJFragmentUtamaNew.getCurrentLocation = false;
            }
        }

        // Set again on every fix; each call replaces the previous listener on the map.
        mGoogleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // The user's own marker is recognised by its title. The other markers are told
                // apart by the type of their tag: AJTimetable for KH, AJLokasi for CTH and HK.
                if (marker.getTitle().equalsIgnoreCase("anda di sini")) {
                    lokasiSection = "";
                    fullInfo = "Lokasi Semasa Anda"
                            + "\n\nAlamat: " + fullAddress
                            + "\n\nLatitude: " + shareLatitude
                            + "\nLongitude: " + shareLongitude;

                    txtDetails.setText((Html.fromHtml(Global.htmltagreader(fullInfo))));

                    rlInfo.setVisibility(View.VISIBLE);
                } else {
                    try {
                        // Each cast has its own try block, so a ClassCastException here lets the
                        // AJLokasi attempt below still run; a null tag is skipped by the check.
                        final AJTimetable lokasi = (AJTimetable) marker.getTag();

                        if (lokasi != null) {
                            lokasiSection = "KH";
                            KHLatitude = lokasi.getLatitude();
                            KHLongitude = lokasi.getLongitude();
                            KHFullInfo = lokasi.getVenue() + "\n\n" +
                                    lokasi.getJeniskursus() + " Haji" +
                                    "\n\nTarikh: " + "Bermula " + lokasi.getStartdate() + " sehingga " + lokasi.getEnddate() +
                                    "\n\nWaktu: " + lokasi.getStarttime() + " - " + lokasi.getEndttime() + " (Setiap Sabtu/Ahad)" +
                                    "\n\nAlamat: " + lokasi.getAlamat();

                            txtDetails.setText((Html.fromHtml(Global.htmltagreader(KHFullInfo))));

                            rlInfo.setVisibility(View.VISIBLE);
                        }
                    } catch (ClassCastException e) {
                    }

                    try {
                        final AJLokasi lokasi = (AJLokasi) marker.getTag();

                        if (lokasi != null) {
                            // The tapped name is looked up in both tables. If it appears in both,
                            // the HK block runs second and its section and text win.
                            DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
                                @Override
                                public void run(SQLiteDatabase database) {
                                    AJDao dao = new AJDao(database, ctx.getApplicationContext());

                                    if (dao.getCawanganTHByName(lokasi.getName()).size() > 0) {
                                        lokasiSection = "CTH";
                                        CTHLatitude = lokasi.getLatitude();
                                        CTHLongitude = lokasi.getLongitude();
                                        CTHFullInfo = lokasi.getName() + "\n\n" + lokasi.getDescription();

                                        txtDetails.setText((Html.fromHtml(Global.htmltagreader(CTHFullInfo))));

                                        rlInfo.setVisibility(View.VISIBLE);
                                    }

                                    if (dao.getHospitalKlinikByName(lokasi.getName()).size() > 0) {
                                        lokasiSection = "HK";
                                        HKLatitude = lokasi.getLatitude();
                                        HKLongitude = lokasi.getLongitude();
                                        HKFullInfo = lokasi.getName() + "\n\n" + lokasi.getDescription();

                                        txtDetails.setText((Html.fromHtml(Global.htmltagreader(HKFullInfo))));

                                        rlInfo.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                        }
                    } catch (ClassCastException e) {
                    }
                }
            }
        });

        // Runs once per view. mLastLocation was assigned at the top of this method, so it is
        // non-null here.
        if (savedLastLocation == true) {
            // Latest last latitude and longitude
            SharedPreferences.Editor editor = MainApplication.pref.edit();
            editor.putString("lastLatitude", String.valueOf(mLastLocation.getLatitude()));
            editor.putString("lastLongitude", String.valueOf(mLastLocation.getLongitude()));
            editor.apply();

            savedLastLocation = false;
        }

        // Disconnecting ends the client session after this fix has been handled.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * Explains first when the system says a rationale is due, then requests fine location through
     * the fragment, so the answer comes back to this fragment's onRequestPermissionsResult.
     */
    private void checkLocationPermission() {
        if (getActivity() != null) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {

                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle("Kebenaran Lokasi Diperlukan")
                            .setMessage("Aplikasi ini memerlukan kebenaran lokasi, sila benarkan untuk menggunakan fungsi lokasi.")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    //Prompt the user once explanation has been shown
                                    AJFragmentLokasi.this.requestPermissions(
                                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
                                }
                            })
                            .create()
                            .show();
                } else {
                    // No explanation needed, we can request the permission.
                    requestPermissions(
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permission[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Permission was granted
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                        if (mGoogleApiClient == null) {
                            buildGoogleApiClient();
                        } else if (mGoogleApiClient.isConnected()) {
                            onConnected(null);
                        } else {
                            mGoogleApiClient.connect();
                        }

                        // Only onMapReady asks for permission, after assigning mGoogleMap, so the
                        // map is set when this runs.
                        mGoogleMap.setMyLocationEnabled(true);
                    }
                } else {
                    // Permission denied
                    Toast.makeText(getActivity(), "permission denied", Toast.LENGTH_LONG).show();
                }
            }
            break;
        }
    }

    /**
     * Reloads the category lists and applies the visibility rules off the main thread. With
     * animate false, it waits 250 ms first.
     */
    public class LoadData extends AsyncTask<Void, Void, Void> {
        /**
         * This field shadows the outer static ctx; the DAO inside loadDataDb uses this copy.
         */
        private Context ctx;
        private Boolean animate = false;

        public LoadData(Context ctx, Boolean animate) {
            this.ctx = ctx;
            this.animate = animate;
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (!animate) {
                SystemClock.sleep(250);
            }

            loadDataDb();

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Only an animated load notifies the wrapping adapters; a plain load just refills the
            // lists.
            if (animate) {
                TSscaleAdapter.notifyDataSetChanged();
                CTHscaleAdapter.notifyDataSetChanged();
                HKscaleAdapter.notifyDataSetChanged();
            }

            isLoading = false;

            // Values outside TS, KH, CTH and HK are reset to empty, which the share button treats
            // as the user's own position.
            if (lokasiSection.equalsIgnoreCase("TS")) {
                TSdataList.size();
            } else if (lokasiSection.equalsIgnoreCase("KH")) {
                KHdataList.size();
            } else if (lokasiSection.equalsIgnoreCase("CTH")) {
                CTHdataList.size();
            } else if (lokasiSection.equalsIgnoreCase("HK")) {
                HKdataList.size();
            } else {
                lokasiSection = "";
            }
        }

        /**
         * Applies the "Lokasi" visibility rows first, then rebuilds the TS, CTH and HK lists from
         * the database into temporary lists and copies them into the shared ones.
         */
        private void loadDataDb() {

            DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
                @Override
                public void run(SQLiteDatabase database) {
                    AJDao dao = new AJDao(database, ctx.getApplicationContext());

                    ArrayList<AJVisibilityControl> dataQueryVC = new ArrayList<>(dao.getAllVisibilityControl());

                    for (final AJVisibilityControl vc : dataQueryVC) {
                        Log.v("logVisibility", "category = " + vc.getCategory());

                        // Only rows with category "Lokasi" apply here. Status "0" hides a card;
                        // status "1" shows it only while "currrentState" is kl; any other status
                        // leaves the card as it was.
                        if (vc.getCategory().equalsIgnoreCase("Lokasi")) {
                            Log.v("logVisibility", "Features = " + vc.getFeatures());

                            // The task may finish after the fragment has been detached; with no
                            // activity, the visibility change is skipped and the list reload still
                            // runs.
                            final android.app.Activity activity = getActivity();
                            if (activity != null) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.d("visicth", "2");
                                        if (vc.getFeatures().equalsIgnoreCase("Hospital dan Klinik Panel")) {
                                            if (vc.getStatus().equalsIgnoreCase("0")) { // Not visible
                                                hospitaltanahair.setVisibility(View.GONE);
                                            } else if (vc.getStatus().equalsIgnoreCase("1") && MainApplication.pref.getString("currrentState", "").toLowerCase().equals("kl")) {
                                                hospitaltanahair.setVisibility(View.VISIBLE);
                                            }
                                        } else if (vc.getFeatures().equalsIgnoreCase("Pejabat Cawangan TH")) {
                                            if (vc.getStatus().equalsIgnoreCase("0")) { // Not visible
                                                cawanganthtanahair.setVisibility(View.GONE);
                                            } else if (vc.getStatus().equalsIgnoreCase("1") && MainApplication.pref.getString("currrentState", "").toLowerCase().equals("kl")) {
                                                cawanganthtanahair.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }

                    ArrayList<AJLokasiTanahSuci> dataQueryTS = new ArrayList<>();
                    // TS entries come from getAllLokasiKategori.
                    for (AJLokasiTanahSuci item : dao.getAllLokasiKategori()) {
                        dataQueryTS.add(item);
                    }

                    TSdataList.clear();
                    TSdataList.addAll(dataQueryTS);

                    ArrayList<AJLokasiNegeri> dataQueryKH = new ArrayList<>();

                    ArrayList<AJLokasiNegeri> dataQueryCTH = new ArrayList<>();
                    ArrayList<AJLokasiNegeri> dataQueryHK = new ArrayList<>();

                    // A negeri is kept for CTH if it has at least one branch and for HK if it has
                    // at least one hospital or clinic, so it can appear in both lists. Each negeri
                    // costs two queries.
                    for (AJLokasiNegeri item : dao.getAllLokasiNegeri()) {
                        if (dao.getCawanganTHByNegeri(item.getNegeri()).size() > 0) {
                            dataQueryCTH.add(item);
                        }

                        if (dao.getHospitalKlinikByNegeri(item.getNegeri()).size() > 0) {
                            dataQueryHK.add(item);
                        }
                    }

                    // Filled from temporary lists so the shared lists are emptied only just before
                    // being refilled.
                    KHdataList.clear();
                    KHdataList.addAll(dataQueryKH);

                    CTHdataList.clear();
                    CTHdataList.addAll(dataQueryCTH);

                    HKdataList.clear();
                    HKdataList.addAll(dataQueryHK);
                }
            });
        }
    }

    private void refresh(Boolean animate) {

        // While a load is running, later calls are dropped, not queued, so a broadcast that
        // arrives meanwhile brings no second reload.
        if (!isLoading) {
            isLoading = true;

            // cancel the previous task
            if (task != null) {
                // Only reached once no load is running for this instance, so the task cancelled
                // here has finished or was started by an earlier instance.
                Asyntasktool.cancel(task);
            }

            // ctx, not getActivity(): a sync broadcast already on its way when this fragment was
            // replaced still reaches it after onDestroy, when it has no activity any more.
            task = new LoadData(ctx, animate);

            // execute the refresh
            Asyntasktool.execute(task);
        }

    }

    /**
     * Both "refreshlokasi" and "refreshvisibilitycontrol" trigger the same non-animated reload; a
     * null or unknown type is ignored.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String type = intent.getStringExtra("type");
            if (type != null) {
                if (type != null && type.equals("refreshlokasi")) {
                    refresh(false);
                } else if (type.equals("refreshvisibilitycontrol")) {
                    Log.d("visicth", "1");
                    refresh(false);
                }
            }

        }
    };

    @Override
    public void onPause() {
        super.onPause();

        Log.v("fpause", "1");

        // Turns off the my-location layer and stops updates while the fragment is not in front, so
        // fixes do not keep arriving in the background.
        if (mGoogleMap != null) {
            mGoogleMap.setMyLocationEnabled(false);
        }

        if (mGoogleApiClient != null) {
            Log.v("fpause", "2");

            if (mGoogleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            }
        }

        if (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registered on the static ctx for the download service's action; onDestroy unregisters it
        // on that same context.
        ctx.registerReceiver(receiver, new IntentFilter("com.norrera.appjemaah.downloadservices"));
    }

    @Override
    public void onDestroyView() {
        // Ends the MapView lifecycle started in onViewCreated before the view hierarchy is
        // destroyed.
        if (mapFrag != null) {
            mapFrag.onPause();
            mapFrag.onDestroy();
        }

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {

        // When "noKtEmpty" is set, the flag is cleared and the receiver is left registered.
        // Otherwise it is unregistered; unregisterReceiver throws IllegalArgumentException for a
        // receiver that is not registered, so this depends on onStart having run.
        if (MainApplication.pref.getBoolean("noKtEmpty", false)) {
            SharedPreferences.Editor ed = MainApplication.pref.edit();
            ed.putBoolean("noKtEmpty", false);
            ed.apply();
        } else {
            if (receiver != null) {
                ctx.unregisterReceiver(receiver);
            }
        }

        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        mOptionsMenu = menu;
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.aj_menu_carian_tetapan, menu);

        // The search icon is drawn as a black 19 dp icon from the icon font, not taken from the
        // menu resource.
        mOptionsMenu.findItem(R.id.aj_menu_search).setIcon(new IconicsDrawable(ctx, GoogleMaterial.Icon.gmd_search).color(getResources().getColor(R.color.black)).sizeDp(19));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The settings item opens AJTetapanActivity and consumes the event.
            case R.id.aj_menu_tetapan:
                Intent a = new Intent(ctx, AJTetapanActivity.class);
                startActivity(a);

                return true;

            case R.id.aj_menu_search:
                // Sets "lokasiFragment" before opening the search fragment, then falls through to
                // the superclass result.
                SharedPreferences.Editor ed2 = MainApplication.pref.edit();
                ed2.putBoolean("lokasiFragment", true);
                ed2.apply();

                Fragment fragmentt = new AJFragmentCarianLokasi();
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.replace(R.id.fragment_container, fragmentt);
                ft.commit();

                break;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Animates a view's height between two values and can drag a second view along at a fixed
     * height offset.
     */
    public class ResizeAnimation extends Animation {
        View view, adjacentView;

        boolean down;
        int originalHeight;
        int offsetHeight;
        int targetHeight;
        int adjacentHeightIncrement;

        /**
         * With down true, the height grows from oldHeight toward newHeight; with down false, it
         * runs the other way, from newHeight back to oldHeight.
         */
        public ResizeAnimation(View view, int oldHeight, int newHeight, boolean isVisibleAfter) {
            this.view = view;
            originalHeight = oldHeight;
            targetHeight = newHeight;
            offsetHeight = newHeight - oldHeight;
            down = isVisibleAfter;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // For example, old 100 and new 300 give an offset of 200. Growing at t 0.5 gives 200;
            // shrinking at t 0.25 gives 100 + 200 × 0.75 = 250. The cast truncates, so 66.6
            // becomes 66.
            int newHeight = originalHeight + (int) (down ? (offsetHeight * interpolatedTime) : offsetHeight * (1 - interpolatedTime));

            view.getLayoutParams().height = newHeight;
            view.requestLayout();

            // The adjacent view, if one is set, follows the animated height plus
            // adjacentHeightIncrement, recomputed on every frame.
            if (adjacentView != null) {
                adjacentView.getLayoutParams().height = view.getLayoutParams().height + adjacentHeightIncrement;
                adjacentView.requestLayout();
            }
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }

        public void setAdjacentView(View v) {
            adjacentView = v;
        }

        public void setAdjacentHeightIncrement(int increment) {
            adjacentHeightIncrement = increment;
        }
    }
}
