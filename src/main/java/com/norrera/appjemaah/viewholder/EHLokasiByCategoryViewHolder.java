/*
 * Binds a location-in-category row by caching its label, icon and container layout from the row
 * view at construction. Getters hand them to an adapter, so each bind reuses the same references.
 */
package com.norrera.appjemaah.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrera.appjemaah.R;

public class EHLokasiByCategoryViewHolder extends RecyclerView.ViewHolder {

    private TextView txtLokasiKategoriList;
    private ImageView icLokasiKategoriList;
    private RelativeLayout lytLokasiKategoriList;

    public EHLokasiByCategoryViewHolder(View itemView) {
        super(itemView);
        // The label is found by the txtLokasiCategory id while the field and accessors use the
        // KategoriList name, so a layout change must keep that id.
        this.txtLokasiKategoriList = itemView.findViewById(R.id.txtLokasiCategory);
        this.icLokasiKategoriList = itemView.findViewById(R.id.icLokasiKategoriList);
        this.lytLokasiKategoriList = itemView.findViewById(R.id.lytLokasiKategoriList);
    }

    /**
     * Returns the container cached in the constructor, or whatever setLytLokasiKategoriList last
     * stored.
     */
    public RelativeLayout getLytLokasiKategoriList() {
        return lytLokasiKategoriList;
    }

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
