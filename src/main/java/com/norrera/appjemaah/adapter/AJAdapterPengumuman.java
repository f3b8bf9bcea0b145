/*
 * Binds AJPengumuman items to the shared card layout and EHBeritaViewHolder. Each bind renders
 * title and content as HTML. It shows eventdate in the source view as a grey "day month year |
 * time" line, or clears that line when the date does not parse. The image is shown with Glide only
 * when set, and the time and icon views are hidden. A tap on the card starts AJPengumumanActivity
 * with the item, using the context passed to the constructor.
 */
package com.norrera.appjemaah.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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
import com.norrera.appjemaah.activity.AJPengumumanActivity;
import com.norrera.appjemaah.models.AJPengumuman;
import com.norrera.appjemaah.viewholder.EHBeritaViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AJAdapterPengumuman extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    private SimpleDateFormat dateFormat2 = new SimpleDateFormat("d/M/yyyy", Locale.US);
    Bitmap bmp = null;
    public static String filename;
    String beritasource = "";

    private ArrayList<AJPengumuman> dataList;
    /**
     * Kept exactly as the caller passed it. It is used for colors, for Glide, and for starting the
     * detail activity.
     */
    public Context context;

    public AJAdapterPengumuman(Context context, ArrayList<AJPengumuman> items) {
        this.context = context;
        this.dataList = items;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Every row shares this layout and holder type, so viewType plays no part and the later
        // cast always matches.
        View v = layoutInflater.inflate(R.layout.aj_viewholder_berita, parent, false);
        EHBeritaViewHolder itemRowHolder = new EHBeritaViewHolder(v);
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        return itemRowHolder;
    }


    @SuppressLint({"SimpleDateFormat", "UseCompatLoadingForDrawables"})
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final AJPengumuman model = dataList.get(position);

        EHBeritaViewHolder itemHolder = (EHBeritaViewHolder) holder;

        int darkgray = context.getResources().getColor(R.color.aplikasijemaah_dark_grey);
        int red = context.getResources().getColor(R.color.aplikasijemaah_red);
        int lightred = context.getResources().getColor(R.color.aplikasijemaah_light_red);
        int white = context.getResources().getColor(R.color.white);

        // Stored markup is cleaned by Global.htmltagreader and rendered with Html.fromHtml.
        itemHolder.getTxtTitle().setText(Html.fromHtml(Global.htmltagreader(model.getTitle())));
        itemHolder.getTxtContent().setText(Html.fromHtml(Global.htmltagreader(model.getContents())));

        Date date = null;
        try {
            // eventdate must follow "yyyy-MM-dd HH:mm:ss". On a ParseException, date stays null
            // and the source view text is cleared for this row.
            date = dateFormat1.parse(model.getEventdate());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
            String time = new SimpleDateFormat("HH:mm ").format(date);
            // MONTH is zero-based and indexes monthShort directly, so a month field of 01 uses
            // monthShort[0]. The time pattern "HH:mm " leaves a trailing space after, for example,
            // 09:05.
            itemHolder.getTxtSource().setText(calendar.get(Calendar.DAY_OF_MONTH) + " " + AJConstants.monthShort[calendar.get(Calendar.MONTH)] + " " + calendar.get(Calendar.YEAR) + " | " + time);
            itemHolder.getTxtSource().setTextColor(context.getResources().getColor(R.color.ajmediumgray));
            itemHolder.getTxtTime().setVisibility(View.GONE);
        } else {
            // Cleared so a recycled holder does not keep an earlier row's date.
            itemHolder.getTxtSource().setText("");
        }

        // A null or empty image string hides the picture view. Any other value is loaded by Glide
        // into it.
        if (model.getImage() != null && !model.getImage().equalsIgnoreCase("")) {
            itemHolder.getImgBerita().setVisibility(View.VISIBLE);
            Glide.with(context).load(model.getImage()).into(itemHolder.getImgBerita());
        } else {
            itemHolder.getImgBerita().setVisibility(View.GONE);
        }


        // These views are hidden on every bind, whichever date branch ran, so a row shows only
        // title, content, date line and image.
        itemHolder.getTxtTime().setVisibility(View.GONE);
        itemHolder.getIcProfile().setVisibility(View.GONE);


        itemHolder.getBeritaCardView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent is built and started from the adapter's stored context rather than
                // from the clicked view's context.
                Intent intent = new Intent(context, AJPengumumanActivity.class);
                // Stored under the key "pengumuman". The model must be Serializable or Parcelable
                // for this putExtra overload.
                intent.putExtra("pengumuman", model);
                context.startActivity(intent);
            }
        });

    }

    /**
     * Row count follows the caller's list directly.
     */
    public int getItemCount() {
        return dataList.size();
    }
}
