/*
 * Binds a list of AJBerita items to cards inflated from aj_viewholder_berita and held by
 * EHBeritaViewHolder. For each row, onBindViewHolder renders title, source and content as HTML and
 * turns newsdate into a "day month year | time" line. It loads the item picture, or a fixed
 * placeholder, with Picasso, then looks up the source's icon through AJDao and loads it with
 * Glide. A tap on the card opens AJBeritaActivity with the item. The row count is the size of the
 * list given to the constructor.
 */
package com.norrera.appjemaah.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.StrictMode;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norrera.appjemaah.AJConstants;
import com.norrera.appjemaah.Global;
import com.norrera.appjemaah.R;
import com.norrera.appjemaah.activity.AJBeritaActivity;
import com.norrera.appjemaah.database.AJDao;
import com.norrera.appjemaah.models.AJBerita;
import com.norrera.appjemaah.viewholder.EHBeritaViewHolder;
import com.norrera.database.DatabaseManager;
import com.norrera.database.QueryExecutor;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AJAdapterBerita extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    private SimpleDateFormat dateFormat2 = new SimpleDateFormat("d/M/yyyy", Locale.US);
    Bitmap bmp = null;
    public static String filename;
    String beritasource = "";

    /**
     * The caller's list itself, not a copy, so getItemCount and onBindViewHolder see whatever it
     * holds when they run.
     */
    private ArrayList<AJBerita> dataList;
    public static Context context;

    public AJAdapterBerita(Context context, ArrayList<AJBerita> items) {
        this.context = context.getApplicationContext();
        this.dataList = items;
    }


    /**
     * Every row uses one layout and one holder type, so viewType is ignored, and onBindViewHolder
     * can cast every holder back to EHBeritaViewHolder.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View v = layoutInflater.inflate(R.layout.aj_viewholder_berita, parent, false);
        EHBeritaViewHolder itemRowHolder = new EHBeritaViewHolder(v);
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        return itemRowHolder;
    }


    @SuppressLint({"SimpleDateFormat", "UseCompatLoadingForDrawables"})
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // position must lie within dataList. The item is final so the click listener below can
        // capture it.
        final AJBerita model = dataList.get(position);

        EHBeritaViewHolder itemHolder = (EHBeritaViewHolder) holder;

        // Each text passes through Global.htmltagreader and is then parsed by Html.fromHtml, so
        // markup in the stored strings shows as styled text.
        itemHolder.getTxtTitle().setText(Html.fromHtml(Global.htmltagreader(model.getTitle())));
        itemHolder.getTxtSource().setText(Html.fromHtml(Global.htmltagreader(model.getSource())));
        itemHolder.getTxtContent().setText(Html.fromHtml(Global.htmltagreader(model.getContents())));

        Date date = null;
        try {
            // newsdate must match "yyyy-MM-dd HH:mm:ss" exactly. On a ParseException, date stays
            // null and the time line is cleared for this row.
            date = dateFormat1.parse(model.getNewsdate());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
            String time = new SimpleDateFormat("HH:mm ").format(date);
            // Calendar.MONTH is zero-based, so it indexes AJConstants.monthShort directly, which
            // needs at least 12 entries. For example, a stored "...-05-07 14:30:00" gives day 7
            // without zero padding, monthShort[4], and the time "14:30 " with its trailing space.
            itemHolder.getTxtTime().setText(calendar.get(Calendar.DAY_OF_MONTH) + " " + AJConstants.monthShort[calendar.get(Calendar.MONTH)] + " " + calendar.get(Calendar.YEAR) + " | " + time);
        } else {
            // Cleared explicitly because a recycled holder may still show the previous row's date.
            itemHolder.getTxtTime().setText("");
        }

        // A null or empty image string takes the placeholder branch. Any other value goes to
        // Picasso as the image location.
        if (model.getImage() != null && !model.getImage().equalsIgnoreCase("")) {
            itemHolder.getImgBerita().setVisibility(View.VISIBLE);
            Picasso.get().load(model.getImage()).into(itemHolder.getImgBerita());
        } else {
            // Placeholder picture for news without an image
            Picasso.get().load("http://app.example/ajadmin/picture/berita/tiada_gambar_berita.png").into(itemHolder.getImgBerita());
        }

        // Look up the icon of the news source
        DatabaseManager dbm = DatabaseManager.getInstance();
        // The DAO result is assigned to the field beritasource rather than a local variable,
        // because an anonymous class cannot assign a local. The check below reads that field.
        dbm.executeQuery(new QueryExecutor() {
            @Override
            public void run(SQLiteDatabase db) {
                AJDao dao = new AJDao(db, context);
                beritasource = dao.getBeritaSource(model.getSource());
            }
        });

        // A null or empty icon path falls back to the grey circle drawable, which also replaces
        // any icon left on a recycled holder.
        if(beritasource != null && !beritasource.equalsIgnoreCase("")){
            Glide.with(itemHolder.getIcProfile()).load(beritasource).into(itemHolder.getIcProfile());
        }
        else{
            itemHolder.getIcProfile().setImageResource(R.drawable.eh_circle_plain_grey);
        }

        itemHolder.getBeritaCardView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), AJBeritaActivity.class);
                // This putExtra overload compiles only because AJBerita is Serializable or
                // Parcelable.
                intent.putExtra("berita", model);
                v.getContext().startActivity(intent);
            }
        });

    }

    /**
     * Counts the caller's list directly, so an empty list shows no rows.
     */
    public int getItemCount() {
        return dataList.size();
    }
}
