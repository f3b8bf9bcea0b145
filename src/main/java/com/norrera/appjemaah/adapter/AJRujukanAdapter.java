/*
 * Lists the reference categories by title. Tapping a row sends a broadcast carrying that category,
 * and whichever receiver is registered for the action handles it. Each row hides its icon, and
 * only the last row hides its divider line.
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

public class AJRujukanAdapter extends RecyclerView.Adapter<AJRujukanAdapter.MyViewHolder> {
    List<AJRujukanCategory> data;

    Context ctx;

    public AJRujukanAdapter(Context c,List<AJRujukanCategory> data) {
        this.data = data;
        this.ctx=c;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.aj_viewholder_khemah, parent, false);

        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Declared final so the click listener can capture the bound category.
        final AJRujukanCategory model=data.get(position);

        holder.textView.setText(Html.fromHtml(Global.htmltagreader(model.getTajuk())));

        Log.v("listModul","AJRujukanAdapter2 "+model.getTajuk());

        // The icon is hidden on every bind, so no row ever shows it.
        holder.icon.setVisibility(View.GONE);
        // Only the last row drops its divider. For example, with 3 items, position 2 hides the
        // line and positions 0 and 1 show it. Setting VISIBLE in the else branch undoes a hide
        // left on a recycled holder.
        if(position==getItemCount()-1){
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //send broadcast to open activity

                Intent intent = new Intent("com.norrera.appjemaah.downloadservices");
                // The broadcast uses the action "com.norrera.appjemaah.downloadservices" with type
                // "addbreadscrumd" and the whole category as an extra. For putExtra to accept it,
                // AJRujukanCategory must be Serializable or Parcelable.
                intent.putExtra("type", "addbreadscrumd");
                intent.putExtra("category",model);

                ctx.sendBroadcast(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Views are looked up once per holder, so binding does not repeat findViewById. The
     * aj_viewholder_khemah layout must contain these four ids.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        RelativeLayout container;
        View line;
        ImageView icon;

        public MyViewHolder(View itemView) {
            super(itemView);

            textView=(TextView)itemView.findViewById(R.id.titlekhemah);
            container=(RelativeLayout)itemView.findViewById(R.id.container);
            line=(View)itemView.findViewById(R.id.line);
            icon=(ImageView)itemView.findViewById(R.id.icon);
        }
    }

}
