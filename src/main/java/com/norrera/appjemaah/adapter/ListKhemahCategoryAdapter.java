/*
 * Binds each plan's title into the shared row. The click opens nothing itself: it builds the
 * extension from the plan's image URL and calls the OpenPdfListener given by the host, which
 * decides how to show the plan.
 */
package com.norrera.appjemaah.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrera.appjemaah.AJConstants;
import com.norrera.appjemaah.R;
import com.norrera.appjemaah.models.AJPlanKhemah;
import com.norrera.appjemaah.viewholder.PlankhemahViewHolder;

import org.apache.commons.io.FilenameUtils;

import java.util.List;

/**
 * The plans of one category in one maktab. A tap hands the plan and its file extension (".pdf",
 * ".png", ...) to the listener, which opens it as a PDF or a picture.
 */
public class ListKhemahCategoryAdapter extends RecyclerView.Adapter<PlankhemahViewHolder> {

    private final Context context;
    private final List<AJPlanKhemah> dataList;
    /**
     * Called on every row tap without a null check, so it must be supplied.
     */
    private final AJConstants.OpenPdfListener listener;

    public ListKhemahCategoryAdapter(Context context, List<AJPlanKhemah> dataList, AJConstants.OpenPdfListener listener) {
        this.context = context;
        this.dataList = dataList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public PlankhemahViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.aj_viewholder_khemah, parent, false);
        return new PlankhemahViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull PlankhemahViewHolder holder, int position) {
        final AJPlanKhemah model = dataList.get(position);
        holder.getTitle().setText(model.getTitle());
        // FilenameUtils.getExtension takes the text after the last dot of the final path segment,
        // so "plans/a1.pdf" gives "pdf" and the listener receives ".pdf"; a name with no dot
        // yields just ".".
        holder.itemView.setOnClickListener(v ->
                listener.openPdf("." + FilenameUtils.getExtension(model.getImageUrl()), model));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
