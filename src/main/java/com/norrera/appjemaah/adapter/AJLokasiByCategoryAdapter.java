/*
 * Shows AJLokasi entries by name. Tapping one copies its coordinates, name, description, phone,
 * fax and "others" fields into shared preferences under fixed keys. It then sets the toolbar title
 * to the name and replaces the main fragment container with AJFragmentSelectedLokasi. The new
 * fragment receives no arguments from here, so the values are left only in preferences.
 */
package com.norrera.appjemaah.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.norrera.appjemaah.Global;
import com.norrera.appjemaah.MainApplication;
import com.norrera.appjemaah.R;
import com.norrera.appjemaah.activity.AJMainActivity;
import com.norrera.appjemaah.fragments.AJFragmentSelectedLokasi;
import com.norrera.appjemaah.models.AJLokasi;
import com.norrera.appjemaah.viewholder.EHLokasiKategoriListViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AJLokasiByCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<AJLokasi> dataList;
    private SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    private SimpleDateFormat dateFormat2 = new SimpleDateFormat("d/M/yyyy", Locale.US);
    private List<AJLokasi> locationByCategory;

    Bitmap bmp = null ;
    String filename;

    public AJLokasiByCategoryAdapter(Context context, ArrayList<AJLokasi> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.eh_viewholder_lokasi_by_category, parent, false);

        RecyclerView.ViewHolder holder = new EHLokasiKategoriListViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position){

        final AJLokasi LokasiKategoriList = dataList.get(position);

        EHLokasiKategoriListViewHolder LokasiKategoriListViewHolder = ((EHLokasiKategoriListViewHolder) holder);
        // The name goes through Global.htmltagreader and is rendered as HTML.
        LokasiKategoriListViewHolder.getTxtLokasiKategoriList().setText(Html.fromHtml(Global.htmltagreader(LokasiKategoriList.getName())));

        LokasiKategoriListViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // All seven values are written in one editor and applied together. The in-memory
                // preferences hold them before the fragment swap is committed, even if the disk
                // write finishes later.
                SharedPreferences.Editor editor = MainApplication.pref.edit();
                // Coordinates are stored as the raw strings from the model, not parsed numbers.
                editor.putString("longitude", LokasiKategoriList.getLongitude());
                editor.putString("latitude", LokasiKategoriList.getLatitude());
                editor.putString("locationname", LokasiKategoriList.getName());
                editor.putString("fulladdress", LokasiKategoriList.getDescription());
                editor.putString("phonenum", LokasiKategoriList.getNotelephon());
                editor.putString("nofax", LokasiKategoriList.getNoFax());
                editor.putString("others", LokasiKategoriList.getOthers());
                editor.apply();

                AJMainActivity.toolbar.setTitle(LokasiKategoriList.getName());

                AJFragmentSelectedLokasi selectedLokasi = new AJFragmentSelectedLokasi();
                FragmentTransaction transaction = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container, selectedLokasi);
                // commit() only schedules the replace on the main thread, so the new fragment
                // appears after this click handler returns.
                transaction.commit();
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per AJLokasi entry.
        return dataList.size();
    }
}
