/*
 * One app-wide MediaPlayer slot, shared through a static field.
 */
package com.norrera.messaging;

import android.media.MediaPlayer;

public class eTaibGlobal {
    public static MediaPlayer mPlayer;
}
