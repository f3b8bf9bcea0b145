/*
 * Shows the location categories as tappable rows and, on each tap, redraws the map owned by
 * AJFragmentLokasi with that category's places. The adapter reads and writes the fragment's static
 * fields mGoogleMap, txtLocationCat, latLngJemaah and mCurrLocationMarker, so the fragment must
 * have set the map and label before any row is tapped. A tap clears the map, re-adds the user's
 * own marker if a position is known, loads the category's locations through DatabaseManager and
 * AJDao, adds one marker per location and centres the camera on the first one. The highlighted row
 * is tracked in lastSelectedPosition and vhLastSelected, which onBindViewHolder also reads so that
 * recycled rows keep the right colours.
 */
package com.norrera.appjemaah.adapter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.StrictMode;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.norrera.appjemaah.Global;
import com.norrera.appjemaah.MainApplication;
import com.norrera.appjemaah.R;
import com.norrera.appjemaah.database.AJDao;
import com.norrera.appjemaah.fragments.AJFragmentLokasi;
import com.norrera.appjemaah.models.AJLokasi;
import com.norrera.appjemaah.models.AJLokasiTanahSuci;
import com.norrera.appjemaah.viewholder.EHLokasiKategoriViewHolder;
import com.norrera.database.DatabaseManager;
import com.norrera.database.QueryExecutor;

import java.util.ArrayList;
import java.util.List;

public class AJLokasiTanahSuciAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<AJLokasiTanahSuci> dataList;
    /**
     * Scratch position for the marker loop; it is overwritten for every location, so after a tap
     * it holds the position of the last location drawn.
     */
    private LatLng latLngKategori;
    /**
     * Filled inside the database callback, because an anonymous class cannot assign a local
     * variable. The click handler walks this list straight after executeQuery returns, so the
     * callback must have stored it by then; before the first tap it is null.
     */
    private List<AJLokasi> locationByCategory;

    /**
     * Holder currently painted as selected, so the next tap on another row can repaint it white.
     * It stays null until the first tap or until the selected position is bound.
     */
    private EHLokasiKategoriViewHolder vhLastSelected;
    /**
     * -1 means no row is selected yet, so no position matches it in onBindViewHolder until the
     * first tap.
     */
    private int lastSelectedPosition = -1;
    /**
     * True only until the first tap. It lets that tap set the selection without touching
     * vhLastSelected, which is still null at that point, and it is never set back to true.
     */
    private Boolean enableReadPosition = true;

    /**
     * Set to true at the start of every tap and cleared after the first location is drawn, so only
     * that location moves the camera and can open its info window.
     */
    private boolean firstMarker = true;

    /**
     * Keeps the given list as the data source; getItemCount and onBindViewHolder read from it
     * directly.
     */
    public AJLokasiTanahSuciAdapter(Context context, ArrayList<AJLokasiTanahSuci> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    /**
     * Inflates a category row. It also replaces the calling thread's StrictMode thread policy with
     * one that permits everything, which switches off StrictMode thread checks on that thread.
     * This is repeated for every holder created.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // inflate custom layout
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.eh_viewholder_kategori_lokasi, viewGroup, false);
        EHLokasiKategoriViewHolder vhKategoriLokasi = new EHLokasiKategoriViewHolder(view);
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        return vhKategoriLokasi;
    }

    /**
     * Rebinding sets text, icon, click listener and the row's background and text colour, so a
     * reused holder shows the highlight only for the selected position.
     */
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, int i) {
        // bind data to each item layout
        final AJLokasiTanahSuci model = dataList.get(i);
        // The cast holds because onCreateViewHolder only ever creates EHLokasiKategoriViewHolder.
        final EHLokasiKategoriViewHolder vh = (EHLokasiKategoriViewHolder) viewHolder;
        // The stored category text goes through Global.htmltagreader and then Html.fromHtml, so it
        // is shown as parsed HTML rather than as raw text.
        vh.getTxtCategory().setText(Html.fromHtml(Global.htmltagreader(model.getKategori())));
        // Glide loads whatever getIcon returns into the row's icon view, so a recycled holder gets
        // the new row's icon.
        Glide.with(context).load(model.getIcon()).into(vh.getIcKategori());
        if (i == lastSelectedPosition) {
            // Recycling can move the selected position to a different holder object. Recording the
            // holder here lets the next tap un-highlight the view that really shows the old
            // selection.
            vhLastSelected = vh;
            vh.getLytLokasiKategori().setBackgroundColor(context.getResources().getColor(R.color.aplikasijemaah_light_blue));
            vh.getTxtCategory().setTextColor(context.getResources().getColor(R.color.aplikasijemaah_medium_blue));
        } else {
            // Unselected rows get the touch drawable rather than a flat colour, which clears a
            // highlight left on a reused holder.
            vh.getLytLokasiKategori().setBackgroundResource(R.drawable.eh_btn_touch_motion_white);
            vh.getTxtCategory().setTextColor(context.getResources().getColor(R.color.aplikasijemaah_dark_grey));
        }

        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //reset flag
                firstMarker = true;

                // The tapped category's name is shown in the fragment's label over the map, with
                // the same HTML handling as the row.
                AJFragmentLokasi.txtLocationCat.setVisibility(View.VISIBLE);
                AJFragmentLokasi.txtLocationCat.setText(Html.fromHtml(Global.htmltagreader(model.getKategori())));
                // clear removes every marker, including the user's own marker, which is why that
                // marker is added again just below.
                AJFragmentLokasi.mGoogleMap.clear();

                // The user's marker is drawn only when the fragment has a position. Otherwise only
                // the category markers appear.
                if (AJFragmentLokasi.latLngJemaah != null) {

                    // The icon is picked from the stored "gender" preference: "0" uses the men's
                    // icon, "1" the women's icon, and any other value gets an azure default
                    // marker. For example, a missing key reads as "" and ends in the azure branch.
                    // Each branch stores the new marker in AJFragmentLokasi.mCurrLocationMarker.
                    if (MainApplication.pref.getString("gender", "").equalsIgnoreCase("0")) {
                        //lelaki
                        AJFragmentLokasi.mCurrLocationMarker = AJFragmentLokasi.mGoogleMap.addMarker(
                                new MarkerOptions().position(AJFragmentLokasi.latLngJemaah)
                                        .title("Anda di sini")
                                        .snippet("Sentuh untuk maklumat lanjut")
                                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.point_location_men)));
                    } else if (MainApplication.pref.getString("gender", "").equalsIgnoreCase("1")) {
                        //perempuan
                        AJFragmentLokasi.mCurrLocationMarker = AJFragmentLokasi.mGoogleMap.addMarker(
                                new MarkerOptions().position(AJFragmentLokasi.latLngJemaah)
                                        .title("Anda di sini")
                                        .snippet("Sentuh untuk maklumat lanjut")
                                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.point_location_women)));
                    } else {
                        //other
                        AJFragmentLokasi.mCurrLocationMarker = AJFragmentLokasi.mGoogleMap.addMarker(
                                new MarkerOptions().position(AJFragmentLokasi.latLngJemaah)
                                        .title("Anda di sini")
                                        .snippet("Sentuh untuk maklumat lanjut")
                                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
                    }

                }

                // The query goes through DatabaseManager's executor. AJDao is built on the
                // database handed to the callback and asked for every location whose category
                // matches the tapped row's name.
                DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
                    @Override
                    public void run(SQLiteDatabase database) {
                        // A new AJDao is created for each tap, on the database passed in by the
                        // executor.
                        AJDao dao = new AJDao(database, context);
                        locationByCategory = dao.getLocationByCategory(model.getKategori());
                    }
                });

                // An empty result adds no category markers and leaves the camera where it was, but
                // the row selection below still changes.
                for (AJLokasi lokasi : locationByCategory) {
                    // All whitespace is removed before parsing, not just leading and trailing. For
                    // example, " 21.4225 " and "21. 4225" both become "21.4225". Text that is
                    // still not a number makes Double.parseDouble throw NumberFormatException out
                    // of onClick.
                    String latTemp = lokasi.getLatitude().replaceAll("\\s+", "");
                    String lngTemp = lokasi.getLongitude().replaceAll("\\s+", "");
                    double lat = Double.parseDouble(latTemp);
                    double lng = Double.parseDouble(lngTemp);
                    latLngKategori = new LatLng(lat, lng);

                    // The first location takes this branch and the rest take the else branch. The
                    // two branches use the same category-to-icon mapping, so a new category has to
                    // be added to both chains.
                    if(firstMarker){

                        // Each location's own category, not the tapped row's name, is compared
                        // case-insensitively against fixed names, and each name picks its marker
                        // drawable. For example, "muzdalifah" uses marker_khemah. A category that
                        // matches none of the names falls through to the red default marker.
                        if (lokasi.getCategory().equalsIgnoreCase("Al Haram")) {
                            // showInfoWindow opens the title bubble on this first marker, so the
                            // place the camera lands on is labelled straight away.
                            AJFragmentLokasi.mGoogleMap.addMarker(
                                    new MarkerOptions().position(latLngKategori)
                                            .title(lokasi.getName())
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_alharam)))
                                    .showInfoWindow();
                        } else if (lokasi.getCategory().equalsIgnoreCase("ATM")) {
                            AJFragmentLokasi.mGoogleMap.addMarker(
                                    new MarkerOptions().position(latLngKategori)
                                            .title(lokasi.getName())
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_atm)))
                                    .showInfoWindow();
                        } else if (lokasi.getCategory().equalsIgnoreCase("Farmasi")) {
                            AJFragmentLokasi.mGoogleMap.addMarker(
                                    new MarkerOptions().position(latLngKategori)
                                            .title(lokasi.getName())
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_farmasi)))
                                    .showInfoWindow();
                        } else if (lokasi.getCategory().equalsIgnoreCase("Hospital")) {
                            AJFragmentLokasi.mGoogleMap.addMarker(
                                    new MarkerOptions().position(latLngKategori)
                                            .title(lokasi.getName())
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_hospital)))
                                    .showInfoWindow();
                        } else if (lokasi.getCategory().equalsIgnoreCase("Hotel")) {
                            AJFragmentLokasi.mGoogleMap.addMarker(
                                    new MarkerOptions().position(latLngKategori)
                                            .title(lokasi.getName())
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_hotel)))
                                    .showInfoWindow();
                        } else if (lokasi.getCategory().equalsIgnoreCase("Jamarat")) {
                            AJFragmentLokasi.mGoogleMap.addMarker(
                                    new MarkerOptions().position(latLngKategori)
                                            .title(lokasi.getName())
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_jamarat)))
                                    .showInfoWindow();
                        } else if (lokasi.getCategory().equalsIgnoreCase("Muzdalifah")) {
                            AJFragmentLokasi.mGoogleMap.addMarker(
                                    new MarkerOptions().position(latLngKategori)
                                            .title(lokasi.getName())
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_khemah)))
                                    .showInfoWindow();
                        } else if (lokasi.getCategory().equalsIgnoreCase("Maktab")) {
                            AJFragmentLokasi.mGoogleMap.addMarker(
                                    new MarkerOptions().position(latLngKategori)
                                            .title(lokasi.getName())
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_maktab)))
                                    .showInfoWindow();
                        } else if (lokasi.getCategory().equalsIgnoreCase("Masjid")) {
                            AJFragmentLokasi.mGoogleMap.addMarker(
                                    new MarkerOptions().position(latLngKategori)
                                            .title(lokasi.getName())
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_masjid)))
                                    .showInfoWindow();
                        } else if (lokasi.getCategory().equalsIgnoreCase("Pengangkutan")) {
                            AJFragmentLokasi.mGoogleMap.addMarker(
                                    new MarkerOptions().position(latLngKategori)
                                            .title(lokasi.getName())
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_pengangkutan)))
                                    .showInfoWindow();
                        } else if (lokasi.getCategory().equalsIgnoreCase("Pos Pandu Arah")) {
                            AJFragmentLokasi.mGoogleMap.addMarker(
                                    new MarkerOptions().position(latLngKategori)
                                            .title(lokasi.getName())
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_panduarah)))
                                    .showInfoWindow();
                        } else if (lokasi.getCategory().equalsIgnoreCase("Restoran")) {
                            AJFragmentLokasi.mGoogleMap.addMarker(
                                    new MarkerOptions().position(latLngKategori)
                                            .title(lokasi.getName())
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_restoran)))
                                    .showInfoWindow();
                        } else if (lokasi.getCategory().equalsIgnoreCase("Mobily")) {
                            // Mobily and Zon are the only categories in this branch whose first
                            // marker does not call showInfoWindow, so their title appears only
                            // when the marker is tapped.
                            AJFragmentLokasi.mGoogleMap.addMarker(
                                    new MarkerOptions().position(latLngKategori)
                                            .title(lokasi.getName())
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_mobily)));
                        } else if (lokasi.getCategory().equalsIgnoreCase("Zon")) {
                            AJFragmentLokasi.mGoogleMap.addMarker(
                                    new MarkerOptions().position(latLngKategori)
                                            .title(lokasi.getName())
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_zon)));
                        }
                        else {
                            // Unmatched categories in the first branch still open their info
                            // window, unlike Mobily and Zon.
                            AJFragmentLokasi.mGoogleMap.addMarker(
                                    new MarkerOptions().position(latLngKategori)
                                            .title(lokasi.getName())
                                            .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)))
                                    .showInfoWindow();
                        }

                        // The camera jumps straight to the first location at zoom 17, without
                        // animation. The user's own marker may then be off screen.
                        AJFragmentLokasi.mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLngKategori, 17));

                        // Cleared here so that every later location in this list takes the else
                        // branch.
                        firstMarker = false;

                        // A no-op listener replaces whatever info-window click listener the map
                        // had, so tapping a title bubble does nothing. The same listener is set
                        // again for every location, and the last call wins.
                        AJFragmentLokasi.mGoogleMap
                                .setOnInfoWindowClickListener(
                                        new GoogleMap.OnInfoWindowClickListener() {
                                            @Override
                                            public void onInfoWindowClick(Marker marker) {
                                                //do nothing

                                            }
                                        });
                    }else{
                        // Later locations get the same icons but no info window and no camera
                        // move.
                        if (lokasi.getCategory().equalsIgnoreCase("Al Haram")) {
                            AJFragmentLokasi.mGoogleMap.addMarker(
                                    new MarkerOptions().position(latLngKategori)
                                            .title(lokasi.getName())
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_alharam)));

                        } else if (lokasi.getCategory().equalsIgnoreCase("ATM")) {
                            AJFragmentLokasi.mGoogleMap.addMarker(
                                    new MarkerOptions().position(latLngKategori)
                                            .title(lokasi.getName())
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_atm)));

                        } else if (lokasi.getCategory().equalsIgnoreCase("Farmasi")) {
                            AJFragmentLokasi.mGoogleMap.addMarker(
                                    new MarkerOptions().position(latLngKategori)
                                            .title(lokasi.getName())
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_farmasi)));

                        } else if (lokasi.getCategory().equalsIgnoreCase("Hospital")) {
                            AJFragmentLokasi.mGoogleMap.addMarker(
                                    new MarkerOptions().position(latLngKategori)
                                            .title(lokasi.getName())
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_hospital)));

                        } else if (lokasi.getCategory().equalsIgnoreCase("Hotel")) {
                            AJFragmentLokasi.mGoogleMap.addMarker(
                                    new MarkerOptions().position(latLngKategori)
                                            .title(lokasi.getName())
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_hotel)));

                        } else if (lokasi.getCategory().equalsIgnoreCase("Jamarat")) {
                            AJFragmentLokasi.mGoogleMap.addMarker(
                                    new MarkerOptions().position(latLngKategori)
                                            .title(lokasi.getName())
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_jamarat)));

                        } else if (lokasi.getCategory().equalsIgnoreCase("Muzdalifah")) {
                            AJFragmentLokasi.mGoogleMap.addMarker(
                                    new MarkerOptions().position(latLngKategori)
                                            .title(lokasi.getName())
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_khemah)));

                        } else if (lokasi.getCategory().equalsIgnoreCase("Maktab")) {
                            AJFragmentLokasi.mGoogleMap.addMarker(
                                    new MarkerOptions().position(latLngKategori)
                                            .title(lokasi.getName())
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_maktab)));

                        } else if (lokasi.getCategory().equalsIgnoreCase("Masjid")) {
                            AJFragmentLokasi.mGoogleMap.addMarker(
                                    new MarkerOptions().position(latLngKategori)
                                            .title(lokasi.getName())
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_masjid)));

                        } else if (lokasi.getCategory().equalsIgnoreCase("Pengangkutan")) {
                            AJFragmentLokasi.mGoogleMap.addMarker(
                                    new MarkerOptions().position(latLngKategori)
                                            .title(lokasi.getName())
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_pengangkutan)));

                        } else if (lokasi.getCategory().equalsIgnoreCase("Pos Pandu Arah")) {
                            AJFragmentLokasi.mGoogleMap.addMarker(
                                    new MarkerOptions().position(latLngKategori)
                                            .title(lokasi.getName())
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_panduarah)));

                        } else if (lokasi.getCategory().equalsIgnoreCase("Restoran")) {
                            AJFragmentLokasi.mGoogleMap.addMarker(
                                    new MarkerOptions().position(latLngKategori)
                                            .title(lokasi.getName())
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_restoran)));

                        } else if (lokasi.getCategory().equalsIgnoreCase("Mobily")) {
                            AJFragmentLokasi.mGoogleMap.addMarker(
                                    new MarkerOptions().position(latLngKategori)
                                            .title(lokasi.getName())
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_mobily)));
                        } else if (lokasi.getCategory().equalsIgnoreCase("Zon")) {
                            AJFragmentLokasi.mGoogleMap.addMarker(
                                    new MarkerOptions().position(latLngKategori)
                                            .title(lokasi.getName())
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_zon)));
                        }
                        else {
                            AJFragmentLokasi.mGoogleMap.addMarker(
                                    new MarkerOptions().position(latLngKategori)
                                            .title(lokasi.getName())
                                            .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
                        }

                        // The same no-op listener is set again for each later location. The map
                        // ends up with the same behaviour as after the first one.
                        AJFragmentLokasi.mGoogleMap
                                .setOnInfoWindowClickListener(
                                        new GoogleMap.OnInfoWindowClickListener() {
                                            @Override
                                            public void onInfoWindowClick(Marker marker) {
                                                //do nothing

                                            }
                                        });

                    }


                }

                // Runs only on the very first tap. It highlights the tapped row and records it.
                // Because lastSelectedPosition then equals i, the check below is false on this
                // tap, so the still-null vhLastSelected is never dereferenced.
                if(enableReadPosition){
                    lastSelectedPosition = i;
                    vhLastSelected = vh;
                    vh.getLytLokasiKategori().setBackgroundColor(context.getResources().getColor(R.color.aplikasijemaah_light_blue));
                    vh.getTxtCategory().setTextColor(context.getResources().getColor(R.color.aplikasijemaah_medium_blue));
                    enableReadPosition = false;
                }

                // On later taps of a different row, the previous holder goes back to white and
                // grey, and the tapped one turns blue and becomes the recorded selection. For
                // example, with row 2 selected, tapping row 5 repaints row 2's holder and sets
                // lastSelectedPosition to 5. Tapping the selected row again redraws the map but
                // leaves the colours unchanged.
                if(i != lastSelectedPosition){
                    //change last selected viewholder if new selected occur
                    vhLastSelected.getLytLokasiKategori().setBackgroundResource(R.drawable.eh_btn_touch_motion_white);
                    vhLastSelected.getTxtCategory().setTextColor(context.getResources().getColor(R.color.aplikasijemaah_dark_grey));


                    vh.getLytLokasiKategori().setBackgroundColor(context.getResources().getColor(R.color.aplikasijemaah_light_blue));
                    vh.getTxtCategory().setTextColor(context.getResources().getColor(R.color.aplikasijemaah_medium_blue));
                    lastSelectedPosition = i;
                    vhLastSelected = vh;
                }


            }
        });

    }

    @Override
    public int getItemCount() {
        // The row count follows the list given to the constructor.
        return dataList.size();
    }
}
