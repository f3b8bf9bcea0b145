/*
 * Shows a list of AJHadis as rows of the aj_viewholder_khemah layout, with each title rendered as
 * HTML and the row icon hidden. Tapping a row opens AJHadisActivity with that hadis in the "hadis"
 * extra. The separator line is hidden on the final row only. The constructor stores the list
 * reference it is given, so later changes to that list appear only after the adapter is notified.
 */
package com.norrera.appjemaah.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrera.appjemaah.Global;
import com.norrera.appjemaah.R;
import com.norrera.appjemaah.activity.AJHadisActivity;
import com.norrera.appjemaah.models.AJHadis;

import java.util.List;

public class AJSearchHadisAdapter extends RecyclerView.Adapter<AJSearchHadisAdapter.MyViewHolder> {
    List<AJHadis> data;
    Context ctx;

    public AJSearchHadisAdapter(Context ctx, List<AJHadis> data) {
        this.data = data;
        this.ctx = ctx;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView textView;
        View line;
        RelativeLayout container;

        public MyViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            textView = (TextView) itemView.findViewById(R.id.titlekhemah);
            container = (RelativeLayout) itemView.findViewById(R.id.container);
            line = (View) itemView.findViewById(R.id.line);

            // The icon is hidden once, when the holder is created. onBindViewHolder never sets it
            // again, so recycled rows also stay without an icon.
            icon.setVisibility(View.GONE);
        }
    }

    @Override
    public AJSearchHadisAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemLayoutView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.aj_viewholder_khemah, viewGroup, false);
        AJSearchHadisAdapter.MyViewHolder vh = new AJSearchHadisAdapter.MyViewHolder(itemLayoutView);
        return vh;
    }

    @Override
    public void onBindViewHolder(AJSearchHadisAdapter.MyViewHolder holder, final int position) {
        final AJHadis hadis = data.get(position);

        holder.textView.setText(Html.fromHtml(Global.htmltagreader(hadis.getTitle())));
        Log.d("AJSearchHadisAdapter", "onBindViewHolder: " + hadis.getTitle());
        // The else branch is needed because holders are recycled: a holder that once sat last
        // would otherwise keep its line hidden. With 5 items, position 4 hides the line and
        // positions 0 to 3 show it.
        if(position==getItemCount()-1){
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent go = new Intent(ctx, AJHadisActivity.class);
                // The final local is captured, so each listener opens the item bound to it at that
                // time. putExtra with an object needs AJHadis to be Serializable or Parcelable.
                go.putExtra("hadis", hadis);
                ctx.startActivity(go);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
