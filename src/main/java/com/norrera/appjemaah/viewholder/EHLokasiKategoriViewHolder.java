/*
 * Caches a category tile's name label, icon and container from the row view at construction. An
 * adapter fetches them through the getters on each bind, and the setters only redirect those
 * references.
 */
package com.norrera.appjemaah.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrera.appjemaah.R;

public class EHLokasiKategoriViewHolder extends RecyclerView.ViewHolder {

    private TextView txtCategory;
    private ImageView icKategori;
    private RelativeLayout lytLokasiKategori;

    public EHLokasiKategoriViewHolder(View itemView) {
        super(itemView);
        // The txtKategori view is stored as txtCategory, so the field and getter names differ in
        // spelling from the layout id.
        this.txtCategory = itemView.findViewById(R.id.txtKategori);
        this.icKategori = itemView.findViewById(R.id.icKategori);
        // Null if the inflated layout lacks lytLokasiKategori, in which case getLytLokasiKategori
        // returns null to its callers.
        this.lytLokasiKategori = itemView.findViewById(R.id.lytLokasiKategori);
    }

    public RelativeLayout getLytLokasiKategori() {
        return lytLokasiKategori;
    }

    public void setLytLokasiKategori(RelativeLayout lytLokasiKategori) {
        this.lytLokasiKategori = lytLokasiKategori;
    }

    public TextView getTxtCategory() {
        return txtCategory;
    }

    public void setTxtCategory(TextView txtCategory) {
        this.txtCategory = txtCategory;
    }

    public ImageView getIcKategori() {
        return icKategori;
    }

    public void setIcKategori(ImageView icKategori) {
        this.icKategori = icKategori;
    }

}
