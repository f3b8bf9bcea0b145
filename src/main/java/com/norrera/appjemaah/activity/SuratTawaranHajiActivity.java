/*
 * The scan button checks the camera permission first. If it is granted, the button opens
 * AJScanBarcodeActivity straight away; otherwise it asks, and onRequestPermissionsResult opens the
 * scanner or shows a toast depending on the answer. The close button finishes this screen, and the
 * status bar is hidden for a full-screen look.
 */
package com.norrera.appjemaah.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.norrera.appjemaah.Global;
import com.norrera.appjemaah.R;

/**
 * First step of the registration: tells the pilgrim to scan the barcode of the Haj offer letter
 * (or the LPH card), asks for the camera and opens the scanner.
 */
public class SuratTawaranHajiActivity extends AppCompatActivity {

    /**
     * Request code that ties the permission answer back to this screen's request; any other code
     * reaching onRequestPermissionsResult is ignored.
     */
    private static final int ZBAR_CAMERA_PERMISSION = 4;
    private Context ctx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Global.hidestatusbar(this);
        setContentView(R.layout.activity_surat_tawaran_haji);
        // ctx is this activity, kept for use inside the anonymous listeners.
        ctx = this;

        Button imbas = (Button) findViewById(R.id.imbas);
        imbas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(SuratTawaranHajiActivity.this, new String[]{Manifest.permission.CAMERA}, ZBAR_CAMERA_PERMISSION);
                } else {
                    startActivity(new Intent(ctx, AJScanBarcodeActivity.class));
                }
            }
        });

        findViewById(R.id.padam).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == ZBAR_CAMERA_PERMISSION) {
            // An empty grantResults array, which Android delivers when the request is interrupted,
            // counts as a refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivity(new Intent(ctx, AJScanBarcodeActivity.class));
            } else {
                // A refusal only shows the message; the user must tap scan again to be asked
                // again.
                Toast.makeText(ctx, "Kebenaran akses kamera untuk mengimbas kod bar diperlukan.", Toast.LENGTH_LONG).show();
            }
        }
    }
}
