/*
 * Keeps references to a news card's four text fields, two images and card container, each looked
 * up once from the row view. An adapter reads them through the getters on every bind instead of
 * calling findViewById per item. Setters replace a reference without touching the layout.
 */
package com.norrera.appjemaah.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrera.appjemaah.R;

public class EHBeritaViewHolder extends RecyclerView.ViewHolder {

    private TextView txtTitle, txtContent, txtTime, txtSource;
    private ImageView icProfile, icBerita;
    private RelativeLayout beritaCardView;

    /**
     * All seven ids must exist in the layout inflated for this holder, or the matching field and
     * getter yield null.
     */
    public EHBeritaViewHolder(View itemView) {
        super(itemView);
        this.txtTitle = itemView.findViewById(R.id.txtTitle);
        this.txtContent = itemView.findViewById(R.id.txtContent);
        this.txtTime = itemView.findViewById(R.id.txtTime);
        this.txtSource = itemView.findViewById(R.id.txtSource);

        this.icProfile = itemView.findViewById(R.id.ic_profile);
        this.icBerita = itemView.findViewById(R.id.ic_gambar_berita);
        this.beritaCardView = itemView.findViewById(R.id.beritaCardView);

    }

    public ImageView getIcProfile() {
        return icProfile;
    }

    public void setIcProfile(ImageView icProfile) {
        this.icProfile = icProfile;
    }

    /**
     * Pairs with setIcBerita below: despite the differing names, both read and write the same
     * icBerita field.
     */
    public ImageView getImgBerita() {
        return icBerita;
    }

    public void setIcBerita(ImageView imgBerita) {
        this.icBerita = imgBerita;
    }

    public TextView getTxtTitle() {
        return txtTitle;
    }

    public void setTxtTitle(TextView txtTitle) {
        this.txtTitle = txtTitle;
    }

    public TextView getTxtContent() {
        return txtContent;
    }

    public void setTxtContent(TextView txtContent) {
        this.txtContent = txtContent;
    }

    public TextView getTxtTime() {
        return txtTime;
    }

    public void setTxtTime(TextView txtTime) {
        this.txtTime = txtTime;
    }

    public TextView getTxtSource() {
        return txtSource;
    }

    public void setTxtSource(TextView txtSource) {
        this.txtSource = txtSource;
    }

    /**
     * Returns the RelativeLayout found by the beritaCardView id, which is not the itemView passed
     * to the constructor unless the layout root carries that id.
     */
    public RelativeLayout getBeritaCardView() {
        return beritaCardView;
    }

    public void setBeritaCardView(RelativeLayout beritaCardView) {
        this.beritaCardView = beritaCardView;
    }

}
