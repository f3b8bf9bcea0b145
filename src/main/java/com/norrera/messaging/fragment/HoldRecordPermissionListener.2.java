/*
 * Handles the outcome of a permission check for hold-to-record: when every requested permission is
 * granted it relabels btnHoldRecord and calls startRecording on the fragment. Otherwise it starts
 * a new Dexter check for camera, storage, audio and fine location whose snackbar offers an app
 * settings button. Rationale prompts are always allowed to continue.
 */
package com.norrera.messaging.fragment;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.karumi.dexter.listener.multi.SnackbarOnAnyDeniedMultiplePermissionsListener;

import java.util.List;

class HoldRecordPermissionListener implements MultiplePermissionsListener {

    final FragmentMainChatTwin fragment;
    /**
     * Anchor view for the denial snackbar.
     */
    final View view;


    HoldRecordPermissionListener(FragmentMainChatTwin fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }


    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        // A single denied permission is enough to take the else branch.
        if (report.areAllPermissionsGranted()) {
            fragment.btnHoldRecord.setText("LEPAS UNTUK HANTAR");
            fragment.startRecording();
        } else {

            // The empty Snackbar.Callback adds no behaviour beyond the builder's defaults.
            MultiplePermissionsListener snackbarMultiplePermissionsListener =
                    SnackbarOnAnyDeniedMultiplePermissionsListener.Builder.with(view,
                            "Kebenaran akses simpanan data dan audio diperlukan. Sila pergi ke 'App Info' -> 'Permission'")
                            .withOpenSettingsButton("TETAPAN")
                            .withCallback(new Snackbar.Callback() {
                            })
                            .build();


            // Ask again; the snackbar listener points the user to the app settings on denial
            Dexter.withActivity((Activity) this.fragment.ctx)
                    .withPermissions(
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.ACCESS_FINE_LOCATION)

                    .withListener(snackbarMultiplePermissionsListener).check();
        }

    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
                                                   PermissionToken token) {
        // Continuing without a custom rationale lets the system permission dialog appear directly.
        token.continuePermissionRequest();
    }
}
