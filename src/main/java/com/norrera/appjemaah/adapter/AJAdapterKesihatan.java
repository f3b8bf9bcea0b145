/*
 * Binds AJInfoKesihatan items to the same card layout and EHBeritaViewHolder that the news list
 * uses. Each bind renders title and content as HTML and first hides the source, icon and time
 * views. It then reuses the source view as a grey "day month year | time" line when creationdate
 * parses. The image is shown with Glide only when one is set. A tap on the card opens
 * AJInfoKesihatanActivity with the item.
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
import com.norrera.appjemaah.activity.AJInfoKesihatanActivity;
import com.norrera.appjemaah.models.AJInfoKesihatan;
import com.norrera.appjemaah.viewholder.EHBeritaViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AJAdapterKesihatan extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    private SimpleDateFormat dateFormat2 = new SimpleDateFormat("d/M/yyyy", Locale.US);
    Bitmap bmp = null;
    public static String filename;
    /**
     * The caller's list itself, not a copy. Binding and counting both read it directly.
     */
    private ArrayList<AJInfoKesihatan> dataList;
    public static Context context;

    public AJAdapterKesihatan(Context context, ArrayList<AJInfoKesihatan> items) {
        this.context = context.getApplicationContext();
        this.dataList = items;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // One layout and one holder type serve every row, so viewType is ignored and the cast in
        // onBindViewHolder always matches.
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
        final AJInfoKesihatan model = dataList.get(position);

        EHBeritaViewHolder itemHolder = (EHBeritaViewHolder) holder;

        // The texts go through Global.htmltagreader and then Html.fromHtml, so stored markup
        // renders as styled text.
        itemHolder.getTxtTitle().setText(Html.fromHtml(Global.htmltagreader(model.getTitle())));
        itemHolder.getTxtContent().setText(Html.fromHtml(Global.htmltagreader(model.getContents())));

        // All three optional views are hidden on every bind, so a recycled holder never keeps what
        // an earlier row showed. Only the source view is brought back below, and only when the
        // date parses.
        itemHolder.getTxtSource().setVisibility(View.GONE);
        itemHolder.getIcProfile().setVisibility(View.GONE);
        itemHolder.getTxtTime().setVisibility(View.GONE);

        Date date = null;
        try {
            // creationdate must match "yyyy-MM-dd HH:mm:ss". On a ParseException the date stays
            // null and the source view stays hidden.
            date = dateFormat1.parse(model.getCreationdate());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            itemHolder.getTxtSource().setVisibility(View.VISIBLE);
            calendar.setTime(date);
            String time = new SimpleDateFormat("HH:mm ").format(date);
            // Here the source view serves as the date line, tinted ajmediumgray. MONTH is
            // zero-based, so a month field of 11 picks monthShort[10], and the day prints without
            // zero padding.
            itemHolder.getTxtSource().setTextColor(context.getResources().getColor(R.color.ajmediumgray));
            itemHolder.getTxtSource().setText(calendar.get(Calendar.DAY_OF_MONTH) + " " + AJConstants.monthShort[calendar.get(Calendar.MONTH)] + " " + calendar.get(Calendar.YEAR) + " | " + time);
        }

        // A null or empty image string hides the picture. This also clears the visibility a
        // recycled holder may carry from an earlier row.
        if (model.getImage() != null && !model.getImage().equalsIgnoreCase("")) {
            itemHolder.getImgBerita().setVisibility(View.VISIBLE);
            // Glide is tied to the row view's context, not to the adapter's stored context.
            Glide.with(holder.itemView.getContext()).load(model.getImage()).into(itemHolder.getImgBerita());
        } else {
            itemHolder.getImgBerita().setVisibility(View.GONE);
        }


        itemHolder.getBeritaCardView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), AJInfoKesihatanActivity.class);
                // Stored under the key "kesihatan". This putExtra overload requires the model to
                // be Serializable or Parcelable.
                intent.putExtra("kesihatan", model);
                v.getContext().startActivity(intent);
            }
        });

    }

    /**
     * Row count follows the caller's list, so zero items means an empty list view.
     */
    public int getItemCount() {
        return dataList.size();
    }
}
