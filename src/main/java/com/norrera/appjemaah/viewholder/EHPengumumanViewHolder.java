/*
 * Holds the views of an announcement card: title, content, location, month, date, importance and
 * time labels, a location icon, the card container and a date-time block. The constructor looks
 * each one up by id from the inflated row, and an adapter then reads them through the getters on
 * every bind. Setters replace only the stored reference and leave the layout as inflated.
 */
package com.norrera.appjemaah.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrera.appjemaah.R;

public class EHPengumumanViewHolder extends RecyclerView.ViewHolder {

    private ImageView icKepentingan;
    private TextView txtTitle, txtContent, txtLokasi, txtBulan, txtTarikh, txtKepentingan;
    private ImageView icLocation;
    private RelativeLayout pengumumanCardView;
    private RelativeLayout lytIcon;
    private TextView txtTime;


    /**
     * Every id here must be present in the row layout, because findViewById returns null for a
     * missing one and the getter then passes that null on.
     */
    public EHPengumumanViewHolder(View itemView) {
        super(itemView);
        this.txtTitle = itemView.findViewById(R.id.txtTitle);
        this.txtContent = itemView.findViewById(R.id.txtContent);
        this.txtLokasi = itemView.findViewById(R.id.txtLokasi);
        this.txtBulan = itemView.findViewById(R.id.txtBulan);
        this.txtTarikh = itemView.findViewById(R.id.txtTarikh);
        this.txtKepentingan = itemView.findViewById(R.id.txtKepentingan);
        this.icLocation = itemView.findViewById(R.id.ic_location);
        this.pengumumanCardView = itemView.findViewById(R.id.pengumumanCardView);
        // The lytIcon field is filled from the lytDateTime id, so getLytIcon returns the date-time
        // block.
        this.lytIcon = itemView.findViewById(R.id.lytDateTime);
        this.txtTime = itemView.findViewById(R.id.txtTime);

    }

    public RelativeLayout getLytIcon() {
        return lytIcon;
    }

    public void setLytIcon(RelativeLayout lytIcon) {
        this.lytIcon = lytIcon;
    }

    /**
     * Returns the card container found by the pengumumanCardView id, which is not the itemView
     * given to the constructor unless the layout root carries that id.
     */
    public RelativeLayout getPengumumanCardView() {
        return pengumumanCardView;
    }

    public void setPengumumanCardView(RelativeLayout pengumumanCardView) {
        this.pengumumanCardView = pengumumanCardView;
    }

    public ImageView getIcLocation() { return icLocation; }

    public void setIcLocation(ImageView icLocation) { this.icLocation = icLocation; }

    public TextView getTxtTime() {
        return txtTime;
    }

    public void setTxtTime(TextView txtTime) {
        this.txtTime = txtTime;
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

    public TextView getTxtLokasi() {
        return txtLokasi;
    }

    public void setTxtLokasi(TextView txtLokasi) {
        this.txtLokasi = txtLokasi;
    }

    /**
     * Month and date sit in separate TextViews, so an adapter sets each one's text on its own.
     */
    public TextView getTxtBulan() {
        return txtBulan;
    }

    public void setTxtBulan(TextView txtBulan) {
        this.txtBulan = txtBulan;
    }

    public TextView getTxtTarikh() {
        return txtTarikh;
    }

    public void setTxtTarikh(TextView txtTarikh) {
        this.txtTarikh = txtTarikh;
    }

    public TextView getTxtKepentingan() {
        return txtKepentingan;
    }

    public void setTxtKepentingan(TextView txtKepentingan) {
        this.txtKepentingan = txtKepentingan;
    }


}
