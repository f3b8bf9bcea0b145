/*
 * Listens to the Glide avatar load started in sessionAccept. On failure it loads the bundled taib
 * drawable through Picasso into the same view; otherwise it changes nothing.
 */
package com.norrera.messaging.fragment;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.norrera.appjemaah.R;
import com.squareup.picasso.Picasso;

class GlideLoadListener implements RequestListener<Drawable> {

    final ChatMessageReceiver receiver;

    GlideLoadListener(ChatMessageReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        e.printStackTrace();
        Picasso.get().load(R.drawable.taib).into(receiver.fragment.gambar);
        // Returning false in both callbacks leaves Glide's default handling of the target in
        // place.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                   DataSource dataSource, boolean isFirstResource) {
        return false;
    }
}
