/*
 * Lists state names as rows and, on a tap, either opens a per-category location screen or draws
 * that state's locations on a shared map. onBindViewHolder sets each row's text, icon and
 * highlight colours, then attaches a click handler that reads Global.listDisplay to choose the
 * path. On the map path the handler clears AJFragmentLokasi's static map and re-adds the user's
 * own pin. It then loads the state's rows through AJDao inside DatabaseManager.executeQuery and
 * adds one marker per location. Selection state lives in lastSelectedPosition, vhLastSelected and
 * enableReadPosition, which both bind and click read, so the highlight follows the last tapped row
 * across rebinds.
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

import androidx.annotation.NonNull;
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

public class AJCawanganTHAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Position of the location currently being turned into a marker; it is rewritten on each loop
     * pass, so after a tap it holds the last location's coordinates.
     */
    private LatLng latLngKategori;
    private Context context;
    public static String locationName, locationDescription;
    /**
     * Holder last painted as selected; a later tap on a different row repaints this holder white
     * and grey before painting the new one.
     */
    private EHLokasiKategoriViewHolder vhLastSelected;
    /**
     * Adapter position of the selected row; -1 matches no row, so before any tap every row binds
     * with the plain colours.
     */
    private int lastSelectedPosition = -1;
    /**
     * True only until the first map-path tap, which records the selection without running the
     * move-highlight step further down.
     */
    private Boolean enableReadPosition = true;
    /**
     * Reset to true at the start of each map-path tap so that the first location in the result
     * gets the opened info window and the camera move, then false for the rest.
     */
    private boolean firstMarker = true;
    /**
     * Locations for the tapped state, assigned inside the query callback and iterated right after
     * executeQuery returns.
     */
    private List<AJLokasi> locationByCategory;
    private ArrayList<AJLokasiNegeri> dataList;

    // Constructor
    public AJCawanganTHAdapter(Context context, ArrayList<AJLokasiNegeri> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.eh_viewholder_negeri_lokasi, parent, false);
        EHLokasiKategoriViewHolder vh = new EHLokasiKategoriViewHolder(v);

        // Permit all operations on the current thread
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        // permitAll lifts StrictMode's checks for the calling thread, which for RecyclerView is
        // the UI thread, so the database reads run from the click handlers on that thread are not
        // flagged.
        StrictMode.setThreadPolicy(policy);

        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // Both model and position are captured by the click handler below, so a tap acts on the
        // row as it was at bind time.
        final AJLokasiNegeri model = dataList.get(position);
        final EHLokasiKategoriViewHolder vh = (EHLokasiKategoriViewHolder) holder;

        vh.getTxtCategory().setText(Html.fromHtml(Global.htmltagreader(model.getNegeri())));
        vh.getIcKategori().setImageResource(R.drawable.aj_lokasi_th);

        // A recycled holder may still carry another row's look, so the colours follow this row.
        if (position == lastSelectedPosition) {
            // Re-point the saved holder here, because after scrolling the selected row may be
            // shown by a different holder than the one saved at tap time.
            vhLastSelected = vh;
            vh.getLytLokasiKategori().setBackgroundColor(context.getResources().getColor(R.color.aplikasijemaah_light_blue));
            vh.getTxtCategory().setTextColor(context.getResources().getColor(R.color.aplikasijemaah_medium_blue));
        } else {
            vh.getLytLokasiKategori().setBackgroundResource(R.drawable.eh_btn_touch_motion_white);
            vh.getTxtCategory().setTextColor(context.getResources().getColor(R.color.aplikasijemaah_dark_grey));
        }

        // Display map dekat fragment_lokasi page
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Senarai CTH: buka fragment lokasi ikut kategori
                if (Global.listDisplay.equalsIgnoreCase("CTH") || Global.listDisplay.equalsIgnoreCase("MainCTH")) {
                    // Simpan kategori lokasi yang dipilih
                    SharedPreferences.Editor editor = MainApplication.pref.edit();
                    editor.putString("lokasikategori", model.getNegeri());
                    editor.apply();

                    // Note: dalam main activity
                    AJMainActivity.toolbar.setTitle(model.getNegeri());
                    AJFragmentLokasiTSByKategori nextFrag= new AJFragmentLokasiTSByKategori();
                    // Replaces whatever is in fragment_container with the by-category list; the
                    // cast means context must be an AppCompatActivity, otherwise this tap throws
                    // ClassCastException.
                    FragmentTransaction trans = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                    trans.replace(R.id.fragment_container, nextFrag);
                    trans.commit();
                }

                else {
                    // Every time this item is pressed, value turns to true
                    firstMarker = true;

                    // Tunjuk kategori mane map user tengah buka
                    AJFragmentLokasi.txtLocationCat.setVisibility(View.VISIBLE);
                    AJFragmentLokasi.txtLocationCat.setText(model.getNegeri());

                    // Clear map
                    AJFragmentLokasi.mGoogleMap.clear();
                    // The details panel is hidden because it may still describe a marker that
                    // clear() has just removed.
                    AJFragmentLokasi.rlInfo.setVisibility(View.GONE);

                    // Bring back jemaah's pin
                    if (AJFragmentLokasi.latLngJemaah != null) {
                        // The pin icon comes from the saved gender preference: "0" uses
                        // point_location_men, "1" uses point_location_women, and any other value,
                        // including a missing one read as "", falls back to an azure default
                        // marker.
                        if (MainApplication.pref.getString("gender", "").equalsIgnoreCase("0"))
                            AJFragmentLokasi.mCurrLocationMarker = AJFragmentLokasi.mGoogleMap.addMarker(new MarkerOptions()
                                    .position(AJFragmentLokasi.latLngJemaah)
                                    .title("Anda di sini")
                                    .snippet("Sentuh untuk maklumat lanjut")
                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.point_location_men)));
                        else if (MainApplication.pref.getString("gender", "").equalsIgnoreCase("1"))
                            AJFragmentLokasi.mCurrLocationMarker = AJFragmentLokasi.mGoogleMap.addMarker(new MarkerOptions()
                                    .position(AJFragmentLokasi.latLngJemaah)
                                    .title("Anda di sini")
                                    .snippet("Sentuh untuk maklumat lanjut")
                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.point_location_women)));
                        else
                            AJFragmentLokasi.mCurrLocationMarker = AJFragmentLokasi.mGoogleMap.addMarker(new MarkerOptions()
                                    .position(AJFragmentLokasi.latLngJemaah)
                                    .title("Anda di sini")
                                    .snippet("Sentuh untuk maklumat lanjut")
                                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
                    }

                    // Senaraikan lokasi based on kategori mane user pilih
                    // Filter method for LocationCawanganTH
                    DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
                        @Override
                        public void run(SQLiteDatabase db) {
                            AJDao dao = new AJDao(db, context);
                            // The result is stored in the field rather than a local so the marker
                            // loop below, which runs after executeQuery returns, can read it.
                            locationByCategory = dao.getCawanganTHByNegeri(model.getNegeri());
                        }
                    });

                    // Letak marker untuk setiap lokasi dalam kategori
                    for (AJLokasi locCat : locationByCategory) {
                        // Whitespace anywhere in the stored text is stripped before parsing, so "
                        // 101.69 " becomes "101.69"; text that still isn't a number makes
                        // parseDouble throw NumberFormatException and no further markers are
                        // added.
                        String stringLat = locCat.getLatitude().replaceAll("\\s+", "");
                        String stringLong = locCat.getLongitude().replaceAll("\\s+", "");

                        double aLatitude = Double.parseDouble(stringLat),
                                aLongitude = Double.parseDouble(stringLong);

                        latLngKategori = new LatLng(aLatitude, aLongitude);

                        // Check kalau ni marker pertama
                        if (firstMarker == true) {
                            // First location only: its marker is tagged, opens its info window,
                            // and the camera jumps to it at zoom 9.
                            Marker marker = AJFragmentLokasi.mGoogleMap.addMarker(new MarkerOptions()
                                    .position(latLngKategori)
                                    .title(locCat.getName())
                                    .snippet("Sentuh untuk maklumat lanjut")
                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_th)));

                            // The tag carries the AJLokasi so the info-window handler can read it
                            // back from whichever marker was tapped.
                            marker.setTag(locCat);
                            marker.showInfoWindow();

                            // The map holds a single info-window listener, so each
                            // setOnInfoWindowClickListener call replaces the previous one; every
                            // call in this loop installs the same handler, which works for any
                            // marker through its tag.
                            AJFragmentLokasi.mGoogleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                                @Override
                                public void onInfoWindowClick(final Marker marker) {
                                    // Reads back the AJLokasi stored as this marker's tag when the
                                    // marker was added.
                                    final AJLokasi getData = (AJLokasi) marker.getTag();

                                    // Save location details
                                    AJFragmentLokasi.lokasiSection = "CTH";
                                    // Coordinates and text go into static fields of
                                    // AJFragmentLokasi, with lokasiSection set to "CTH", so code
                                    // reading those fields sees this marker's data under that
                                    // section.
                                    AJFragmentLokasi.CTHLatitude = getData.getLatitude();
                                    AJFragmentLokasi.CTHLongitude= getData.getLongitude();

                                    // Name and description are joined by two newlines into
                                    // CTHFullInfo, which is shown in txtDetails after HTML
                                    // parsing.
                                    AJFragmentLokasi.CTHFullInfo = getData.getName() + "\n\n" + getData.getDescription();
                                    AJFragmentLokasi.txtDetails.setText(Html.fromHtml(Global.htmltagreader(AJFragmentLokasi.CTHFullInfo)));

                                    AJFragmentLokasi.rlInfo.setVisibility(View.VISIBLE);
                                }
                            });

                            // Move camera to the first location
                            AJFragmentLokasi.mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLngKategori, 9));

                            // Cleared so that only this first location opens its info window and
                            // moves the camera.
                            firstMarker = false;
                        }

                        else {
                            // Add remaining markers
                            AJFragmentLokasi.mGoogleMap.addMarker(new MarkerOptions()
                                    .position(latLngKategori)
                                    .title(locCat.getName())
                                    .snippet("Sentuh untuk maklumat lanjut")
                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_th)))
                                    .setTag(locCat);

                            // Click on the info window
                            AJFragmentLokasi.mGoogleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                                @Override
                                public void onInfoWindowClick(final Marker marker) {
                                    final AJLokasi getData = (AJLokasi) marker.getTag();

                                    // Save location details
                                    AJFragmentLokasi.lokasiSection = "CTH";
                                    AJFragmentLokasi.CTHLatitude = getData.getLatitude();
                                    AJFragmentLokasi.CTHLongitude= getData.getLongitude();

                                    AJFragmentLokasi.CTHFullInfo = getData.getName() + "\n\n" + getData.getDescription();
                                    AJFragmentLokasi.txtDetails.setText(Html.fromHtml(Global.htmltagreader(AJFragmentLokasi.CTHFullInfo)));

                                    AJFragmentLokasi.rlInfo.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    }

                    // Simpan last position, or in this case, last listed categories
                    if (enableReadPosition) { // After initial setup, enableReadPosition akan bertukar
                        // First map-path tap: record it and paint it selected; position now equals
                        // lastSelectedPosition, so the move-highlight block below is skipped for
                        // this tap.
                        lastSelectedPosition = position;
                        vhLastSelected = vh;

                        // Highlight item yang dipilih
                        vh.getLytLokasiKategori().setBackgroundColor(context.getResources().getColor(R.color.aplikasijemaah_light_blue));
                        vh.getTxtCategory().setTextColor(context.getResources().getColor(R.color.aplikasijemaah_medium_blue));

                        // Once initial pick selected, then we close
                        enableReadPosition = false;
                    }

                    // Move highlight to the newly selected item
                    if (position != lastSelectedPosition) {
                        // A later tap on another row repaints the old holder plain and the new one
                        // selected. For example, after taps on rows 2 then 5, the holder saved for
                        // row 2 turns white and grey, row 5 turns blue, and lastSelectedPosition
                        // becomes 5; tapping row 5 again changes nothing here.
                        vhLastSelected.getLytLokasiKategori().setBackgroundResource(R.drawable.eh_btn_touch_motion_white);
                        vhLastSelected.getTxtCategory().setTextColor(context.getResources().getColor(R.color.aplikasijemaah_dark_grey));

                        vh.getLytLokasiKategori().setBackgroundColor(context.getResources().getColor(R.color.aplikasijemaah_light_blue));
                        vh.getTxtCategory().setTextColor(context.getResources().getColor(R.color.aplikasijemaah_medium_blue));

                        lastSelectedPosition = position;
                        vhLastSelected = vh;
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the list given to the constructor; changes made to that list show in the
        // RecyclerView only after the adapter is notified.
        return dataList.size();
    }
}
