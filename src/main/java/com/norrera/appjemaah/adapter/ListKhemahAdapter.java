/*
 * Binds each AJPlanKhemah to the shared aj_viewholder_khemah row, showing only its category. The
 * click listener captures that row's model and sends the whole object as the "category" extra to
 * AJListKhemahCategory. The adapter shows the list it was given and never changes it.
 */
package com.norrera.appjemaah.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrera.appjemaah.R;
import com.norrera.appjemaah.activity.AJListKhemahCategory;
import com.norrera.appjemaah.models.AJPlanKhemah;
import com.norrera.appjemaah.viewholder.PlankhemahViewHolder;

import java.util.List;

/**
 * The plan categories (e.g. Arafah, Mina) of one maktab. A tap opens the category's plans.
 */
public class ListKhemahAdapter extends RecyclerView.Adapter<PlankhemahViewHolder> {

    private final Context context;
    private final List<AJPlanKhemah> dataList;

    /**
     * The list is stored by reference, not copied, so the caller's later changes show after a
     * notify call.
     */
    public ListKhemahAdapter(Context context, List<AJPlanKhemah> dataList) {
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
        final AJPlanKhemah model = dataList.get(position);
        holder.getTitle().setText(model.getCategory());
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, AJListKhemahCategory.class);
            // putExtra with a model object only compiles because AJPlanKhemah is Serializable or
            // Parcelable.
            intent.putExtra("category", model);
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
