/*
 * Handles a Dexter multi-permission result for fragment.btnHoldRecord. When all requested
 * permissions are granted, it relabels the button and starts recording through the fragment.
 * Otherwise it asks again with a Snackbar listener that shows a settings button when any
 * permission is denied.
 */
package com.norrera.messaging.fragment;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.karumi.dexter.listener.multi.SnackbarOnAnyDeniedMultiplePermissionsListener;

import java.util.List;

class HoldRecordPermissionListener implements MultiplePermissionsListener {

    final FragmentMainChat fragment;
    final View view;

    HoldRecordPermissionListener(FragmentMainChat fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        if (report.areAllPermissionsGranted()) {
            // The label changes before startRecording is called.
            fragment.btnHoldRecord.setText("LEPAS UNTUK HANTAR");
            fragment.startRecording();
        } else {
            MultiplePermissionsListener permissionsListener = SnackbarOnAnyDeniedMultiplePermissionsListener.Builder
                    .with(view, "Kebenaran akses simpanan data dan audio diperlukan. Sila pergi ke 'App Info' -> 'Permission'")
                    .withOpenSettingsButton("TETAPAN")
                    .withCallback(new HoldRecordSnackbarCallback(this))
                    .build();
            // Asks again for camera, storage write, audio and fine location, with the Snackbar
            // listener built above in place of this one. fragment.ctx must be an Activity, or the
            // cast throws ClassCastException.
            Dexter.withActivity((Activity) fragment.ctx)
                    .withPermissions(
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.ACCESS_FINE_LOCATION
                    ).withListener(permissionsListener)
                    .check();
        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        // Continues without showing a rationale, so the system permission dialog appears directly.
        token.continuePermissionRequest();
    }
}
