/*
 * Shows the terms-and-conditions HTML saved under "termasyarat" in a WebView that reuses the
 * contact layout. It shows a toast for load errors, closes through a button or any menu item, and
 * plays a slide-in transition on opening and a reverse pair on pause.
 */
package com.norrera.appjemaah.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.norrera.appjemaah.MainApplication;
import com.norrera.appjemaah.R;

public class AJSyaratTetapan extends AppCompatActivity {

    WebView textview;
    Context ctx;
    private ImageButton btnClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_hubungi_kami);
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        ctx=this;
        AJTermadanSyaratActivity.getTermaDanSyarat(this);
        // Read once in onCreate, so a value saved after this point is not shown until the screen
        // is opened again.
        String termasyarat = MainApplication.pref.getString("termasyarat",  "");
        Log.d("AJHubungiKami",termasyarat);

        textview = (WebView)findViewById(R.id.textterma);
        textview.getSettings().setJavaScriptEnabled(true);
        // Loads the stored HTML string directly with an empty base URL; JavaScript is enabled, so
        // scripts inside that HTML run.
        textview.loadDataWithBaseURL("", termasyarat, "text/html", "UTF-8", "");
        textview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, final String description, final String failingUrl){
                Toast.makeText(ctx, description, Toast.LENGTH_SHORT).show();

            }
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // The newer error callback forwards to the older overload on this same client, so
                // error descriptions reach the same toast on both old and new API levels.
                this.onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
            }
        });
        btnClose = (ImageButton) findViewById(R.id.btnClose);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, whatever its id, goes back before the item is passed on to the default
        // handling.
        super.onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // This transition pair mirrors the open animations set in onCreate, so the screen leaves
        // with the reverse effect.
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);

    }
}
