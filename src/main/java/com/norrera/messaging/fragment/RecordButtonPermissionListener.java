/*
 * Handles a Dexter multi-permission result for the record toggle. When all are granted, it sets
 * isRecording, puts a keyboard icon on btnRecord, shows btnHoldRecord and hides the soft keyboard.
 * Otherwise it asks again with a Snackbar listener whose button opens the app's settings.
 */
package com.norrera.messaging.fragment;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import com.norrera.appjemaah.R;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.karumi.dexter.listener.multi.SnackbarOnAnyDeniedMultiplePermissionsListener;

import java.util.List;

class RecordButtonPermissionListener implements MultiplePermissionsListener {

    final FragmentMainChat fragment;
    final View view;

    RecordButtonPermissionListener(FragmentMainChat fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        if (report.areAllPermissionsGranted()) {
            fragment.isRecording = true;
            fragment.btnRecord.setImageDrawable(fragment.getResources().getDrawable(R.drawable.ic_keyboard));
            fragment.btnHoldRecord.setVisibility(View.VISIBLE);

            fragment.hideKeyboard();
        } else {
            // Same prompt text as the hold-record listener, but its settings button reads
            // "Settings".
            MultiplePermissionsListener permissionsListener = SnackbarOnAnyDeniedMultiplePermissionsListener.Builder
                    .with(view, "Kebenaran akses simpanan data dan audio diperlukan. Sila pergi ke 'App Info' -> 'Permission'")
                    .withOpenSettingsButton("Settings")
                    .withCallback(new RecordButtonSnackbarCallback(this))
                    .build();

            // Asks again for camera, storage write, audio and fine location, with the Snackbar
            // listener in place of this one. fragment.ctx must be an Activity, or the cast throws
            // ClassCastException.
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
        // Continues without a rationale, so the system permission dialog is shown directly.
        token.continuePermissionRequest();
    }
}
