/*
 * Shows a list of AJLokasiNegeri entries and, when one is tapped, either opens a category screen
 * or redraws the map held in AJFragmentLokasi's static fields with markers for the locations that
 * entry returns. The value of Global.listDisplay picks the path. "HK" or "MainHK" stores the entry
 * name in preferences and swaps in AJFragmentLokasiTSByKategori. Any other value clears the map,
 * re-adds the user marker, and loads locations through AJDao.getHospitalKlinikByNegeri. It then
 * adds one marker per location and highlights the tapped row. The click path reads static state on
 * AJFragmentLokasi, AJMainActivity, MainApplication and Global, so those must be non-null by the
 * time a row is tapped.
 */
package com.norrera.appjemaah.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.StrictMode;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.norrera.appjemaah.Global;
import com.norrera.appjemaah.MainApplication;
import com.norrera.appjemaah.R;
import com.norrera.appjemaah.activity.AJMainActivity;
import com.norrera.appjemaah.database.AJDao;
import com.norrera.appjemaah.fragments.AJFragmentLokasi;
import com.norrera.appjemaah.fragments.AJFragmentLokasiTSByKategori;
import com.norrera.appjemaah.models.AJLokasi;
import com.norrera.appjemaah.models.AJLokasiNegeri;
import com.norrera.appjemaah.viewholder.EHLokasiKategoriViewHolder;
import com.norrera.database.DatabaseManager;
import com.norrera.database.QueryExecutor;

import java.util.ArrayList;
import java.util.List;

public class AJHospitalKlinikAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<AJLokasiNegeri> dataList;
    private List<AJLokasi> locationByCategory;
    /**
     * Reassigned for every location in the click loop, so after the loop it holds the last
     * location's position.
     */
    private LatLng latLngKategori;
    public static String locationName, locationDescription;
    /**
     * Holder currently painted as selected; the click handler repaints it to the unselected
     * colours when a different row is tapped.
     */
    private EHLokasiKategoriViewHolder vhLastSelected;
    /**
     * -1 matches no adapter position, so until the first map-path tap every bound row gets the
     * unselected colours.
     */
    private int lastSelectedPosition = -1;
    /**
     * True only until the first tap on the map path. That tap records and highlights its row
     * directly; later taps go through the position comparison instead.
     */
    private Boolean enableReadPosition = true;
    /**
     * Reset to true on each map-path tap so that only the first location in the result gets its
     * info window opened and the camera moved to it.
     */
    private boolean firstMarker = true;

    public AJHospitalKlinikAdapter(Context context, ArrayList<AJLokasiNegeri> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.eh_viewholder_negeri_lokasi, parent, false);

        RecyclerView.ViewHolder holder = new EHLokasiKategoriViewHolder(view);

        // Replaces the thread policy of whichever thread creates holders with one that permits
        // every operation StrictMode checks. It runs on every holder creation and affects the
        // whole thread, not just this adapter.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position){

        final AJLokasiNegeri lokasiNegeri = dataList.get(position);

        EHLokasiKategoriViewHolder KategoriViewHolder = ((EHLokasiKategoriViewHolder) holder);
        // The entry name passes through Global.htmltagreader and is then rendered as HTML, so tags
        // in it are shown as formatting rather than text.
        KategoriViewHolder.getTxtCategory().setText(Html.fromHtml(Global.htmltagreader(lokasiNegeri.getNegeri())));
        KategoriViewHolder.getIcKategori().setImageResource(R.drawable.icons8_hospital_sign_80px_1);

        // A recycled holder may still carry another row's look, so the colours follow this row.
        if (position == lastSelectedPosition) {
            // Keeps vhLastSelected pointing at the holder that now displays the selected row, so a
            // later tap un-highlights the view on screen rather than a recycled one.
            vhLastSelected = KategoriViewHolder;
            KategoriViewHolder.getLytLokasiKategori().setBackgroundColor(context.getResources().getColor(R.color.aplikasijemaah_light_blue));
            KategoriViewHolder.getTxtCategory().setTextColor(context.getResources().getColor(R.color.aplikasijemaah_medium_blue));
        } else {
            KategoriViewHolder.getLytLokasiKategori().setBackgroundResource(R.drawable.eh_btn_touch_motion_white);
            KategoriViewHolder.getTxtCategory().setTextColor(context.getResources().getColor(R.color.aplikasijemaah_dark_grey));
        }

        KategoriViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Case is ignored, so "hk" or "mainhk" also take this path; Global.listDisplay
                // must be non-null here.
                if(Global.listDisplay.equalsIgnoreCase("HK") || Global.listDisplay.equalsIgnoreCase("MainHK")) {

                    SharedPreferences.Editor editor = MainApplication.pref.edit();
                    // apply() updates the in-memory preferences at once and writes to disk later,
                    // so anything reading "lokasikategori" after the fragment swap sees the new
                    // name.
                    editor.putString("lokasikategori", lokasiNegeri.getNegeri());
                    editor.apply();

                    AJMainActivity.toolbar.setTitle(lokasiNegeri.getNegeri());

                    AJFragmentLokasiTSByKategori lokasiTSByKategori = new AJFragmentLokasiTSByKategori();
                    FragmentTransaction transaction = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.fragment_container, lokasiTSByKategori);
                    transaction.commit();
                    // Ends the handler on this path, so the row highlight and lastSelectedPosition
                    // stay unchanged.
                    return;
                }
                else {
                    firstMarker = true;
                    AJFragmentLokasi.txtLocationCat.setVisibility(View.VISIBLE);
                    AJFragmentLokasi.txtLocationCat.setText(Html.fromHtml(Global.htmltagreader(lokasiNegeri.getNegeri())));

                    // clear() removes every marker, including the user marker from an earlier tap,
                    // which is why that marker is added again just below.
                    AJFragmentLokasi.mGoogleMap.clear();
                    AJFragmentLokasi.rlInfo.setVisibility(View.GONE);

                    // The user marker is drawn only when a position is known. A "gender" of "0"
                    // uses point_location_men and "1" uses point_location_women. Any other value,
                    // including the "" default for a missing key, uses the azure default marker.
                    if (AJFragmentLokasi.latLngJemaah != null) {
                        if (MainApplication.pref.getString("gender", "").equalsIgnoreCase("0")) {

                            MarkerOptions markerOptions = new MarkerOptions();
                            markerOptions.position(AJFragmentLokasi.latLngJemaah);
                            markerOptions.title("Anda di sini");
                            markerOptions.snippet("Sentuh untuk maklumat lanjut");
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.point_location_men));
                            AJFragmentLokasi.mCurrLocationMarker = AJFragmentLokasi.mGoogleMap.addMarker(markerOptions);

                        } else if (MainApplication.pref.getString("gender", "").equalsIgnoreCase("1")) {

                            MarkerOptions markerOptions = new MarkerOptions();
                            markerOptions.position(AJFragmentLokasi.latLngJemaah);
                            markerOptions.title("Anda di sini");
                            markerOptions.snippet("Sentuh untuk maklumat lanjut");
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.point_location_women));
                            AJFragmentLokasi.mCurrLocationMarker = AJFragmentLokasi.mGoogleMap.addMarker(markerOptions);

                        } else {

                            MarkerOptions markerOptions = new MarkerOptions();
                            markerOptions.position(AJFragmentLokasi.latLngJemaah);
                            markerOptions.title("Anda di sini");
                            markerOptions.snippet("Sentuh untuk maklumat lanjut");
                            markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE));
                            AJFragmentLokasi.mCurrLocationMarker = AJFragmentLokasi.mGoogleMap.addMarker(markerOptions);
                        }
                    }

                    // The query result lands in the locationByCategory field, and the loop below
                    // reads that field right after executeQuery returns. The loop therefore
                    // expects the block to have run by then.
                    DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
                        @Override
                        public void run(SQLiteDatabase db) {
                            AJDao dao = new AJDao(db, context);
                            locationByCategory = dao.getHospitalKlinikByNegeri(lokasiNegeri.getNegeri());
                        }
                    });

                    // Every location marker on this path shares this one icon.
                    int resIcon = R.drawable.marker_klinik;

                    for (final AJLokasi lokasi : locationByCategory) {

                        // All whitespace is stripped before parsing, so " 3. 139 " becomes
                        // "3.139". An empty or non-numeric value still makes Double.parseDouble
                        // throw NumberFormatException, which aborts the rest of the tap.
                        String strLat = lokasi.getLatitude().replaceAll("\\s+", "");
                        String strLng = lokasi.getLongitude().replaceAll("\\s+", "");

                        double dLat = Double.parseDouble(strLat);
                        double dLng = Double.parseDouble(strLng);

                        latLngKategori = new LatLng(dLat, dLng);

                        // Only the first location, in query order, gets its info window opened and
                        // the camera centred on it at zoom 9.
                        if (firstMarker){
                            Marker marker1 = AJFragmentLokasi.mGoogleMap.addMarker(new MarkerOptions()
                                    .position(latLngKategori)
                                    .title(lokasi.getName())
                                    .snippet("Sentuh untuk maklumat lanjut")
                                    .icon(BitmapDescriptorFactory.fromResource(resIcon)));
                            // The tag carries the AJLokasi so the info-window listener can recover
                            // it with a cast, without searching the list.
                            marker1.setTag(lokasi);
                            marker1.showInfoWindow();

                            // A GoogleMap holds one info-window click listener, so each call
                            // replaces the previous one. All the listeners set in this loop have
                            // the same body, so any marker's info window is handled the same way.
                            AJFragmentLokasi.mGoogleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                                @Override
                                public void onInfoWindowClick(final Marker marker) {
                                    AJLokasi lokasi = (AJLokasi) marker.getTag();
                                    AJFragmentLokasi.lokasiSection = "HK";
                                    // The raw latitude and longitude strings, with their original
                                    // whitespace, are kept in static fields of AJFragmentLokasi
                                    // next to lokasiSection.
                                    AJFragmentLokasi.HKLatitude = lokasi.getLatitude();
                                    AJFragmentLokasi.HKLongitude = lokasi.getLongitude();
                                    // Name and description are joined with a blank line and shown
                                    // through the same HTML path as the row text.
                                    AJFragmentLokasi.HKFullInfo = lokasi.getName()
                                            + "\n\n" + lokasi.getDescription();
                                    AJFragmentLokasi.txtDetails.setText(Html.fromHtml(Global.htmltagreader(AJFragmentLokasi.HKFullInfo)));
                                    AJFragmentLokasi.rlInfo.setVisibility(View.VISIBLE);
                                }
                            });

                            AJFragmentLokasi.mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLngKategori, 9));

                            firstMarker = false;

                        }
                        else {
                            // Locations after the first only get a marker and a tag, with no info
                            // window opened and no camera move.
                            AJFragmentLokasi.mGoogleMap.addMarker(new MarkerOptions()
                                    .position(latLngKategori)
                                    .title(lokasi.getName())
                                    .snippet("Sentuh untuk maklumat lanjut")
                                    .icon(BitmapDescriptorFactory.fromResource(resIcon)))
                                    .setTag(lokasi);

                            AJFragmentLokasi.mGoogleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                                @Override
                                public void onInfoWindowClick(final Marker marker) {
                                    AJLokasi lokasi = (AJLokasi) marker.getTag();
                                    AJFragmentLokasi.lokasiSection = "HK";
                                    AJFragmentLokasi.HKLatitude = lokasi.getLatitude();
                                    AJFragmentLokasi.HKLongitude = lokasi.getLongitude();
                                    AJFragmentLokasi.HKFullInfo = lokasi.getName()
                                            + "\n\n" + lokasi.getDescription();
                                    AJFragmentLokasi.txtDetails.setText(Html.fromHtml(Global.htmltagreader(AJFragmentLokasi.HKFullInfo)));
                                    AJFragmentLokasi.rlInfo.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    }

                    // On the first tap this sets lastSelectedPosition to the tapped position, so
                    // the comparison below is false and that tap does nothing more.
                    if (enableReadPosition) {
                        lastSelectedPosition = position;
                        vhLastSelected = KategoriViewHolder;

                        KategoriViewHolder.getLytLokasiKategori().setBackgroundColor(context.getResources().getColor(R.color.aplikasijemaah_light_blue));
                        KategoriViewHolder.getTxtCategory().setTextColor(context.getResources().getColor(R.color.aplikasijemaah_medium_blue));

                        enableReadPosition = false;
                    }

                    // On later taps of a different row, the old row is repainted white with dark
                    // grey text and the tapped one light blue with medium blue text. For example,
                    // with row 2 selected, tapping row 5 leaves lastSelectedPosition at 5. Tapping
                    // the selected row again changes nothing.
                    if (position != lastSelectedPosition) {
                        vhLastSelected.getLytLokasiKategori().setBackgroundResource(R.drawable.eh_btn_touch_motion_white);
                        vhLastSelected.getTxtCategory().setTextColor(context.getResources().getColor(R.color.aplikasijemaah_dark_grey));

                        KategoriViewHolder.getLytLokasiKategori().setBackgroundColor(context.getResources().getColor(R.color.aplikasijemaah_light_blue));
                        KategoriViewHolder.getTxtCategory().setTextColor(context.getResources().getColor(R.color.aplikasijemaah_medium_blue));

                        lastSelectedPosition = position;
                        vhLastSelected = KategoriViewHolder;
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per AJLokasiNegeri entry.
        return dataList.size();
    }
}
