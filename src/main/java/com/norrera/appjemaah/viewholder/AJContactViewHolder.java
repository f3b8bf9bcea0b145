/*
 * Holds the four widgets of a contact row, each found once by id in the constructor. An adapter
 * can then fill the initial letter, name and number, and attach the dial button, every time the
 * row is recycled for another contact.
 */
package com.norrera.appjemaah.viewholder;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrera.appjemaah.R;

public class AJContactViewHolder extends RecyclerView.ViewHolder {
    private TextView txtInitialLetter;
    private TextView txtContactName;
    private TextView txtContactNumber;
    private ImageButton imgBtnDial;

    /**
     * Each lookup returns null when the inflated row layout lacks that id, and the matching getter
     * then returns null too.
     */
    public AJContactViewHolder(View itemView) {
        super(itemView);
        txtInitialLetter = itemView.findViewById(R.id.txtInitialLetter);
        txtContactName = itemView.findViewById(R.id.txtContactName);
        txtContactNumber = itemView.findViewById(R.id.txtContactNumber);
        imgBtnDial = itemView.findViewById(R.id.imgBtnDial);
    }

    public TextView getTxtInitialLetter() { return txtInitialLetter; }
    /**
     * Setters only swap the stored reference; the row layout itself stays as inflated.
     */
    public void setTxtInitialLetter(TextView txtInitialLetter) { this.txtInitialLetter = txtInitialLetter; }

    public TextView getTxtContactName() { return txtContactName; }
    public void setTxtContactName(TextView txtContactName) { this.txtContactName = txtContactName; }

    public TextView getTxtContactNumber() { return txtContactNumber; }
    public void setTxtContactNumber(TextView txtContactNumber) { this.txtContactNumber = txtContactNumber; }

    public ImageButton getImgBtnDial() { return imgBtnDial; }
    public void setImgBtnDial(ImageButton imgBtnDial) { this.imgBtnDial = imgBtnDial; }
}
