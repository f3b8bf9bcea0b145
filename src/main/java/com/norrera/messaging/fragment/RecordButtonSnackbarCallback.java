/*
 * Snackbar callback for the record-button settings prompt; it overrides nothing and only keeps its
 * listener.
 */
package com.norrera.messaging.fragment;

import com.google.android.material.snackbar.Snackbar;

class RecordButtonSnackbarCallback extends Snackbar.Callback {

    final RecordButtonPermissionListener listener;

    RecordButtonSnackbarCallback(RecordButtonPermissionListener listener) {
        this.listener = listener;
    }

}
