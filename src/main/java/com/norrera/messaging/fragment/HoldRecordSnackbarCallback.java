/*
 * Snackbar callback for the hold-record settings prompt; it overrides nothing and only keeps its
 * listener.
 */
package com.norrera.messaging.fragment;

import com.google.android.material.snackbar.Snackbar;

class HoldRecordSnackbarCallback extends Snackbar.Callback {

    final HoldRecordPermissionListener listener;

    HoldRecordSnackbarCallback(HoldRecordPermissionListener listener) {
        this.listener = listener;
    }
}
