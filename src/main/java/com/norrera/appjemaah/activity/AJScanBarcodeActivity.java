/*
 * Scans barcodes with a ZBar camera view and checks each readable code against a web service.
 * Codes longer than five characters are posted with task CHECKBARCODE. A JSON reply whose success
 * field is "1" saves the returned IC number and opens the success screen; "0" opens the failure
 * screen. Both result screens start in a fresh task. The `checkconnectws` flag stops a second
 * request while one is in flight, and the camera runs only between `onResume` and `onPause`.
 */
package com.norrera.appjemaah.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.norrera.appjemaah.Global;
import com.norrera.appjemaah.MainApplication;
import com.norrera.appjemaah.R;
import com.norrera.appjemaah.services.ConnectionDetector;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Scan Barcode Activity.
 */
public class AJScanBarcodeActivity extends AJBaseScannerActivity implements ZBarScannerView.ResultHandler {
    private ZBarScannerView mScannerView;
    private Activity activity;
    /**
     * Cleared when a request is posted and set again in both the success and failure callbacks;
     * scans arriving while it is false are dropped.
     */
    public boolean checkconnectws=true;
    private Context ctx;
    private String jsonBarcode = "";
    private ProgressDialog progress;
    private ConnectionDetector cd;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        activity = this;
        ctx = this;
        cd = new ConnectionDetector(this);

        setContentView(R.layout.aj_activity_simple_scanner);

        // Below API 16, full screen is requested through the window flag.
        if (Build.VERSION.SDK_INT < 16) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        progress = new ProgressDialog(this);

        setupToolbar();

        ViewGroup contentFrame = (ViewGroup) findViewById(R.id.content_frame);
        mScannerView = new ZBarScannerView(this);
        contentFrame.addView(mScannerView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The result handler is set again before each camera start, because `onPause` stops the
        // camera.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        mScannerView.stopCamera();
    }

    @Override
    public void handleResult(Result rawResult) {
        if (rawResult.getContents() != null) {
            // For example, "12345" (length 5) is rejected and the preview resumes after 2 seconds,
            // while "123456" is sent. An accepted code does not resume the preview, because the
            // response closes the screen.
            if(rawResult.getContents().length()>5){
                if (checkconnectws) {
                    checkBarcode(rawResult.getContents());
                }
            }else{
                // Wait 2 seconds to resume the preview.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mScannerView.resumeCameraPreview(AJScanBarcodeActivity.this);
                    }
                }, 2000);
            }


        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void checkBarcode(String barcode) {
        final AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("task", "CHECKBARCODE");
        params.put("barcode", barcode);

        // Cleared before posting, so scans arriving before a callback runs are ignored.
        checkconnectws = false;

        client.post("https://hajj-service.example/secure/webservice/ajSecureDataJemaah.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                checkconnectws = true;
                jsonBarcode = new String(body);
                if (jsonBarcode != null) {
                    Log.v("logBarcode", "jsonBarcode != null");
                    JSONObject jObj = null;
                    try {
                        Log.v("logBarcode", "try");
                        jObj = new JSONObject(jsonBarcode);

                    } catch (JSONException e) {
                        Log.v("logBarcode", "Error parsing data " + e.toString());
                    }
                    if (jObj != null) {
                        Log.v("logBarcode", "jObj!=null");
                        parseJson(jObj);
                    }
                }
                // Runs after every successful response, whatever the JSON held, so the scanner
                // closes even after an unrecognised reply.
                onBackPressed();
            }

            public void parseJson(JSONObject jObj) {

                Log.v("logBarcode", "parseJson");
                try {
                    Log.v("logBarcode", "try");
                    // The success value is trimmed and compared case-insensitively. A missing key
                    // throws `JSONException`, which shows the not-found toast.
                    if (jObj.getString("success").trim().equalsIgnoreCase("1")) {
                        String barcodetype = jObj.getString("barcodetype");

                        // The IC number is stored under "noIc" before the success screen starts;
                        // `apply` writes it asynchronously.
                        SharedPreferences.Editor editor2 = MainApplication.pref.edit();
                        editor2.putString("noIc", jObj.getString("ic"));
                        editor2.apply();

                        Intent intent = new Intent(ctx, AJSuratTawaranBerjaya.class);
                        // `NEW_TASK` combined with `CLEAR_TASK` clears the existing back stack, so
                        // the result screen becomes its root.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                        // Any barcode type other than "barcode_STH" is passed on as "barcode_LH".
                        if(barcodetype.equals("barcode_STH")){
                            intent.putExtra("barcodetype", "barcode_STH");
                        } else {
                            intent.putExtra("barcodetype", "barcode_LH");
                        }
                        startActivity(intent);
                    }
                    else if (jObj.getString("success").trim().equalsIgnoreCase("0")) {
                        String barcodetype = jObj.getString("barcodetype");

                        Intent intent = new Intent(ctx, AJSuratTawaranGagal.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                        if(barcodetype.equals("barcode_STH")){
                            intent.putExtra("barcodetype", "barcode_STH");
                        } else {
                            intent.putExtra("barcodetype", "barcode_LH");
                        }
                        startActivity(intent);
                        finish();
                    }
                    else {
                        // Any other success value only shows a toast; the scanner then closes
                        // through the `onBackPressed` call after parsing.
                        Toast.makeText(
                                ctx,
                                "Maklumat kod bar tidak ditemui. Sila cuba sekali lagi",
                                Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(
                            ctx,
                            "Maklumat kod bar tidak ditemui. Sila cuba sekali lagi",
                            Toast.LENGTH_LONG).show();
                }

            }


            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                // Re-enables scanning, shows a failure toast and closes the scanner.
                checkconnectws = true;

                Log.v("logBarcode", "error = " + error);
                Log.v("logBarcode", "statusCode = " + statusCode);

                Toast.makeText(
                        ctx,
                        "Imbas kod bar gagal. Sila cuba sekali lagi",
                        Toast.LENGTH_LONG).show();

                onBackPressed();
            }
        });
    }
}
