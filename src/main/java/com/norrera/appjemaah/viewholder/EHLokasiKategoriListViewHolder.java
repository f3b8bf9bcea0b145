/*
 * Caches the label, icon and RelativeLayout container of a category-list row once, when the holder
 * is created. An adapter can then update them on every rebind without searching the row again.
 */
package com.norrera.appjemaah.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrera.appjemaah.R;

public class EHLokasiKategoriListViewHolder extends RecyclerView.ViewHolder {

    private TextView txtLokasiKategoriList;
    private ImageView icLokasiKategoriList;
    private RelativeLayout lytLokasiKategoriList;

    /**
     * Looks up the same three ids as EHLokasiByCategoryViewHolder, so a row layout that satisfies
     * one also satisfies the other; a missing id leaves its field null.
     */
    public EHLokasiKategoriListViewHolder(View itemView) {
        super(itemView);
        this.txtLokasiKategoriList = itemView.findViewById(R.id.txtLokasiCategory);
        this.icLokasiKategoriList = itemView.findViewById(R.id.icLokasiKategoriList);
        this.lytLokasiKategoriList = itemView.findViewById(R.id.lytLokasiKategoriList);
    }

    public RelativeLayout getLytLokasiKategoriList() {
        return lytLokasiKategoriList;
    }

    /**
     * Swapping a reference here changes only what the getter returns; the view already in the row
     * is not replaced.
     */
    public void setLytLokasiKategoriList(RelativeLayout lytLokasiKategoriList) {
        this.lytLokasiKategoriList = lytLokasiKategoriList;
    }

    public TextView getTxtLokasiKategoriList() {
        return txtLokasiKategoriList;
    }

    public void setTxtLokasiKategoriList(TextView txtLokasiKategoriList) {
        this.txtLokasiKategoriList = txtLokasiKategoriList;
    }

    public ImageView getIcLokasiKategoriList() {
        return icLokasiKategoriList;
    }

    public void setIcLokasiKategoriList(ImageView icLokasiKategoriList) {
        this.icLokasiKategoriList = icLokasiKategoriList;
    }

}
