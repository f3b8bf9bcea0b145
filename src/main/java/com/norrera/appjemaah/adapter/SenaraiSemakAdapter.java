/*
 * Each row's category text may contain plain line breaks, so it goes through htmltagreader and
 * then Html.fromHtml to keep breaks and simple markup. A tap passes the whole AJChecklist under
 * "model" to AJChecklistActivity.
 */
package com.norrera.appjemaah.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrera.appjemaah.Global;
import com.norrera.appjemaah.R;
import com.norrera.appjemaah.activity.AJChecklistActivity;
import com.norrera.appjemaah.models.AJChecklist;
import com.norrera.appjemaah.viewholder.PlankhemahViewHolder;

import java.util.List;

/**
 * Checklist categories of one location. A tap opens the category's items in AJChecklistActivity.
 */
public class SenaraiSemakAdapter extends RecyclerView.Adapter<PlankhemahViewHolder> {

    private final Context context;
    private final List<AJChecklist> dataList;

    /**
     * The list is stored as given, not copied, and its size is the row count.
     */
    public SenaraiSemakAdapter(Context context, List<AJChecklist> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public PlankhemahViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.aj_viewholder_khemah, parent, false);
        return new PlankhemahViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull PlankhemahViewHolder holder, int position) {
        final AJChecklist model = dataList.get(position);
        // htmltagreader turns \r\n and \n into <br> before fromHtml, because fromHtml collapses
        // raw newlines as HTML whitespace; a null category becomes an empty title.
        holder.getTitle().setText(Html.fromHtml(Global.htmltagreader(model.getCategory())));
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, AJChecklistActivity.class);
            intent.putExtra("model", model);
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
