/*
 * Caches a row's title label, found once by id, so an adapter can set its text on each bind.
 */
package com.norrera.appjemaah.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrera.appjemaah.R;

public class KHModul2ViewHolder extends RecyclerView.ViewHolder {

    private TextView title,bottom;

    public KHModul2ViewHolder(View itemView) {
        super(itemView);

        // Only the title is looked up here; getBottom returns whatever setBottom last stored.
        this.title = itemView.findViewById(R.id.catetitle);

    }

    public TextView getTitle() {
        return title;
    }

    public void setTitle(TextView title) {
        this.title = title;
    }

    public TextView getBottom() {
        return bottom;
    }

    public void setBottom(TextView bottom) {
        this.bottom = bottom;
    }

}
