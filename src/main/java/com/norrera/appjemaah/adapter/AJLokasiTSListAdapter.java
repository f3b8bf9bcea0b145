/*
 * Shows AJLokasiTanahSuci entries as rows with the category text and an icon loaded by Glide.
 * Tapping a row stores that category under "lokasikategori" in shared preferences and sets it as
 * the toolbar title. It then replaces the main fragment container with
 * AJFragmentLokasiTSByKategori. This uses the same key and fragment as the "HK" branch of
 * AJHospitalKlinikAdapter, so both lists lead to the same screen.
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

import com.bumptech.glide.Glide;
import com.norrera.appjemaah.Global;
import com.norrera.appjemaah.MainApplication;
import com.norrera.appjemaah.R;
import com.norrera.appjemaah.activity.AJMainActivity;
import com.norrera.appjemaah.fragments.AJFragmentLokasiTSByKategori;
import com.norrera.appjemaah.models.AJLokasi;
import com.norrera.appjemaah.models.AJLokasiTanahSuci;
import com.norrera.appjemaah.viewholder.EHLokasiByCategoryViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AJLokasiTSListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<AJLokasiTanahSuci> dataList;
    private SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    private SimpleDateFormat dateFormat2 = new SimpleDateFormat("d/M/yyyy", Locale.US);
    private List<AJLokasi> locationByCategory;

    Bitmap bmp = null ;
    String filename;

    public AJLokasiTSListAdapter(Context context, ArrayList<AJLokasiTanahSuci> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.eh_viewholder_lokasi_kategori_lists, parent, false);

        RecyclerView.ViewHolder holder = new EHLokasiByCategoryViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position){

        final AJLokasiTanahSuci lokasiKategoriList = dataList.get(position);

        EHLokasiByCategoryViewHolder LokasiKategoriListViewHolder = ((EHLokasiByCategoryViewHolder) holder);

        int colorDarkGrey = context.getResources().getColor(R.color.aplikasijemaah_dark_grey);
        int colorRed = context.getResources().getColor(R.color.aplikasijemaah_red);
        int colorLightRed = context.getResources().getColor(R.color.aplikasijemaah_light_red);
        int colorWhite = context.getResources().getColor(R.color.white);

        // The category text goes through Global.htmltagreader and is rendered as HTML.
        LokasiKategoriListViewHolder.getTxtLokasiKategoriList().setText(Html.fromHtml(Global.htmltagreader(lokasiKategoriList.getKategori())));
        // Glide ties the load to the context's lifecycle and cancels any earlier request on the
        // same ImageView. A recycled holder therefore ends up with this row's icon, not a late one
        // from a previous row.
        Glide.with(context).load(lokasiKategoriList.getIcon()).into(LokasiKategoriListViewHolder.getIcLokasiKategoriList());

        LokasiKategoriListViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                SharedPreferences.Editor editor = MainApplication.pref.edit();
                // apply() makes the category visible in the in-memory preferences at once, before
                // the fragment below is created.
                editor.putString("lokasikategori", lokasiKategoriList.getKategori());
                editor.apply();

                AJMainActivity.toolbar.setTitle(lokasiKategoriList.getKategori());

                AJFragmentLokasiTSByKategori lokasiTSByKategori = new AJFragmentLokasiTSByKategori();
                FragmentTransaction transaction = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container, lokasiTSByKategori);
                // The replace is only scheduled here and runs after the click handler returns.
                transaction.commit();
            }
        });

    }

    @Override
    public int getItemCount() {
        // One row per AJLokasiTanahSuci entry.
        return dataList.size();
    }
}
