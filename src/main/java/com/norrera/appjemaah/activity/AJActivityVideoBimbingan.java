/*
 * Builds the screen in code with no layout file. The VideoView is the whole content, and the
 * controller is anchored to it.
 */
package com.norrera.appjemaah.activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plays the guidance video at the URL in the "weburl" extra, with the standard media controls.
 */
public class AJActivityVideoBimbingan extends AppCompatActivity {

    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoView = new VideoView(this);
        setContentView(videoView);

        MediaController controller = new MediaController(this);
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);

        String url = getIntent().getStringExtra("weburl");
        // Without the extra, nothing is loaded and the screen stays blank.
        if (url != null) {
            videoView.setVideoURI(Uri.parse(url));
            // Playback starts at once, without waiting for a tap.
            videoView.start();
        }
    }
}
