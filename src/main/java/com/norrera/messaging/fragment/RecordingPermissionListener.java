/*
 * Handles the outcome of a permission check for the record button: when every requested permission
 * is granted it sets isRecording on the fragment, swaps btnRecord's icon to the keyboard drawable,
 * shows btnHoldRecord and calls hideKeyboard. Otherwise it starts a new Dexter check for camera,
 * storage, audio and fine location whose snackbar carries a "Settings" button. Rationale prompts
 * are always allowed to continue.
 */
package com.norrera.messaging.fragment;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.norrera.appjemaah.R;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.karumi.dexter.listener.multi.SnackbarOnAnyDeniedMultiplePermissionsListener;

import java.util.List;

class RecordingPermissionListener implements MultiplePermissionsListener {

    final FragmentMainChatTwin fragment;
    /**
     * Anchor view for the denial snackbar.
     */
    final View view;


    RecordingPermissionListener(FragmentMainChatTwin fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }


    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        // A single denied permission is enough to take the else branch.
        if (report.areAllPermissionsGranted()) {
            // No recording is started here; this branch only sets the flag and changes the visible
            // controls.
            fragment.isRecording = true;
            fragment.btnRecord.setImageDrawable(fragment.getResources().getDrawable(R.drawable.ic_keyboard));
            fragment.btnHoldRecord.setVisibility(View.VISIBLE);

            fragment.hideKeyboard();

        } else {

            MultiplePermissionsListener snackbarMultiplePermissionsListener =
                    SnackbarOnAnyDeniedMultiplePermissionsListener.Builder.with(view,
                            "Kebenaran akses simpanan data dan audio diperlukan. Sila pergi ke 'App Info' -> 'Permission'")
                            .withOpenSettingsButton("Settings")
                            .withCallback(new Snackbar.Callback() {
                            })
                            .build();


            // Ask again; the snackbar listener points the user to the app settings on denial
            Dexter.withActivity((Activity) this.fragment.ctx)
                    .withPermissions(
                            android.Manifest.permission.CAMERA,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            android.Manifest.permission.RECORD_AUDIO,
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
