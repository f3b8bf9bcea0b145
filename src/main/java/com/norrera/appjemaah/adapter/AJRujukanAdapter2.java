/*
 * Shows a list of AJRujukanCategory titles as plain rows and, on a tap, broadcasts the chosen
 * category rather than opening anything itself. Each row's text is the category title passed
 * through Global.htmltagreader and rendered as HTML. A receiver registered for the
 * "com.norrera.appjemaah.downloadservices" action takes the broadcast and decides what happens
 * next.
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
import com.norrera.appjemaah.models.AJRujukanCategory;

import java.util.List;

public class AJRujukanAdapter2 extends RecyclerView.Adapter<AJRujukanAdapter2.MyViewHolder> {

    /**
     * Context is used only to send the tap broadcast. The list is kept by reference, so changes
     * made to it elsewhere appear once the adapter is notified.
     */
    Context ctx;
    List<AJRujukanCategory> data;

    public AJRujukanAdapter2(Context ctx, List<AJRujukanCategory> data) {
        this.data = data;
        this.ctx = ctx;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.aj_viewholder_khemah, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final AJRujukanCategory model = data.get(position);
        holder.textView.setText(Html.fromHtml(Global.htmltagreader(model.getTajuk())));
        Log.v("listModul","AJRujukanAdapter2 "+model.getTajuk());
        // Rows in this list never show the icon.
        holder.icon.setVisibility(View.GONE);
        // Hides the divider under the last row only. The else branch is needed because a recycled
        // holder may come from the last position with its line still hidden.
        if(position==getItemCount()-1){
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The receiver recognises this tap by the "type" extra "addbreadscrumd2". The
                // whole model is attached, which compiles only because AJRujukanCategory is
                // Parcelable or Serializable.
                Intent subKategori = new Intent("com.norrera.appjemaah.downloadservices");

                subKategori.putExtra("type", "addbreadscrumd2");
                subKategori.putExtra("category", model);

                ctx.sendBroadcast(subKategori);

            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView textView;
        RelativeLayout container;
        View line;

        public MyViewHolder(View itemView) {
            super(itemView);

            textView = itemView.findViewById(R.id.titlekhemah);
            container = itemView.findViewById(R.id.container);
            line = itemView.findViewById(R.id.line);
            icon = itemView.findViewById(R.id.icon);

        }
    }
}
