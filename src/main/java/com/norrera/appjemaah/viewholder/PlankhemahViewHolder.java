/*
 * Holds the single title TextView of a row, found once by id and exposed through getTitle for the
 * adapter to fill on each bind.
 */
package com.norrera.appjemaah.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrera.appjemaah.R;

public class PlankhemahViewHolder extends RecyclerView.ViewHolder {

    /**
     * Package-private, so classes in this package can also read or reassign it directly.
     */
    TextView tv;


    public PlankhemahViewHolder (View itemView) {
        super(itemView);
        //init the widgets in viewholder

        tv = itemView.findViewById(R.id.titlekhemah);
    }

    public TextView getTitle(){
        return tv;
    }


}
