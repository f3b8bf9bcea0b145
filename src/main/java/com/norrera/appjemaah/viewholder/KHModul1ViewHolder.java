/*
 * Caches a course module row's title, description and course-type labels, two images and two plain
 * views, all looked up once from the row view. An adapter reads them through the getters on every
 * bind, so recycled rows skip repeated id lookups.
 */
package com.norrera.appjemaah.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrera.appjemaah.R;

public class KHModul1ViewHolder extends RecyclerView.ViewHolder {

    private TextView title,description,jeniskursus;
    /**
     * Typed as plain View, so any widget type under layoutRead or triangle satisfies the lookup,
     * but only View methods are available without a cast.
     */
    private View layoutRead,triangle;
    private ImageView img,imgRead;


    public KHModul1ViewHolder(View itemView) {
        super(itemView);

        this.title = itemView.findViewById(R.id.title);
        this.description = itemView.findViewById(R.id.description);
        this.jeniskursus = itemView.findViewById(R.id.jeniskursus);
        // The views behind img and imgRead must be ImageViews in the layout, or the implicit
        // generic cast in findViewById throws ClassCastException while the holder is being
        // constructed.
        this.img = itemView.findViewById(R.id.img);
        this.imgRead = itemView.findViewById(R.id.imgRead);

        this.layoutRead = itemView.findViewById(R.id.layoutRead);
        this.triangle = itemView.findViewById(R.id.triangle);
    }

    public TextView getTitle() {
        return title;
    }

    public void setTitle(TextView title) {
        this.title = title;
    }

    public TextView getDescription() {
        return description;
    }

    public void setDescription(TextView description) {
        this.description = description;
    }

    public TextView getJeniskursus() {
        return jeniskursus;
    }

    public void setJeniskursus(TextView jeniskursus) {
        this.jeniskursus = jeniskursus;
    }

    public ImageView getImg() {
        return img;
    }

    public void setImg(ImageView img) {
        this.img = img;
    }

    public ImageView getImgRead() {
        return imgRead;
    }

    public void setImgRead(ImageView imgRead) {
        this.imgRead = imgRead;
    }

    public View getLayoutRead() {
        return layoutRead;
    }

    public void setLayoutRead(View layoutRead) {
        this.layoutRead = layoutRead;
    }

    public View getTriangle() {
        return triangle;
    }

    /**
     * Setters change only the reference the getters return; the view in the row stays as inflated.
     */
    public void setTriangle(View triangle) {
        this.triangle = triangle;
    }

}
