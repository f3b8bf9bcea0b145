/*
 * Binds AJPengurusanHajiModel items to the shared card layout and EHBeritaViewHolder, with
 * creationdate as the shown date. Each bind renders title and content as HTML and hides the icon
 * and time views. It always shows the source view, filled with the formatted date or with empty
 * text. The image is shown via Glide only when set. A tap on the card opens AJPengurusanHaji with
 * the item, through the context given to the constructor.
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
import com.norrera.appjemaah.activity.AJPengurusanHaji;
import com.norrera.appjemaah.models.AJPengurusanHajiModel;
import com.norrera.appjemaah.viewholder.EHBeritaViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AJAdapterPengurusanHaji extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The one parser here reads creationdate. Display uses a separate "HH:mm " pattern inside
     * onBindViewHolder.
     */
    private SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    Bitmap bmp = null;
    public static String filename;
    String beritasource = "";

    private ArrayList<AJPengurusanHajiModel> dataList;
    /**
     * Stored as passed by the caller. It is used for colors, Glide and starting the detail
     * activity.
     */
    public Context context;

    public AJAdapterPengurusanHaji(Context context, ArrayList<AJPengurusanHajiModel> items) {
        this.context = context;
        this.dataList = items;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // One layout and one holder type for every row, so viewType is ignored.
        View v = layoutInflater.inflate(R.layout.aj_viewholder_berita, parent, false);
        EHBeritaViewHolder itemRowHolder = new EHBeritaViewHolder(v);
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        return itemRowHolder;
    }


    @SuppressLint({"SimpleDateFormat", "UseCompatLoadingForDrawables"})
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final AJPengurusanHajiModel model = dataList.get(position);

        EHBeritaViewHolder itemHolder = (EHBeritaViewHolder) holder;

        // Texts pass through Global.htmltagreader and then Html.fromHtml, so stored markup renders
        // as styled text.
        itemHolder.getTxtTitle().setText(Html.fromHtml(Global.htmltagreader(model.getTitle())));
        itemHolder.getTxtContent().setText(Html.fromHtml(Global.htmltagreader(model.getContents())));

        // Hidden on every bind so a recycled holder never shows an icon or time line here.
        itemHolder.getIcProfile().setVisibility(View.GONE);
        itemHolder.getTxtTime().setVisibility(View.GONE);

        Date date = null;
        try {
            // creationdate must follow "yyyy-MM-dd HH:mm:ss". On a ParseException, date stays null
            // and the date text is cleared.
            date = dateFormat1.parse(model.getCreationdate());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar calendar = Calendar.getInstance();
        // Made visible before the date check. A row whose date fails to parse therefore keeps the
        // view, with empty text.
        itemHolder.getTxtSource().setVisibility(View.VISIBLE);
        if (date != null) {
            calendar.setTime(date);
            String time = new SimpleDateFormat("HH:mm ").format(date);

            itemHolder.getTxtSource().setTextColor(context.getResources().getColor(R.color.ajmediumgray));
            // Zero-based MONTH indexes monthShort directly. For example, "...-12-03 08:00:00"
            // shows as day 3, monthShort[11], then "08:00 ".
            itemHolder.getTxtSource()
                    .setText(calendar.get(Calendar.DAY_OF_MONTH) + " " + AJConstants.monthShort[calendar.get(Calendar.MONTH)] + " " + calendar.get(Calendar.YEAR) + " | " + time);
        } else {
            itemHolder.getTxtSource().setText("");
        }

        // A null or empty image string hides the picture. Any other value is loaded by Glide.
        if (model.getImage() != null && !model.getImage().equalsIgnoreCase("")) {
            itemHolder.getImgBerita().setVisibility(View.VISIBLE);
            Glide.with(context).load(model.getImage()).into(itemHolder.getImgBerita());
        } else {
            itemHolder.getImgBerita().setVisibility(View.GONE);
        }


        itemHolder.getBeritaCardView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AJPengurusanHaji.class);
                // Stored under "pengurusanhaji". The model must be Serializable or Parcelable for
                // this putExtra overload.
                intent.putExtra("pengurusanhaji", model);
                context.startActivity(intent);
            }
        });

    }

    /**
     * Row count is the size of the caller's list, which is not copied.
     */
    public int getItemCount() {
        return dataList.size();
    }
}
