/*
 * Builds the About screen: it shows the app name, a fixed description in a WebView, a link to the
 * terms page, the installed version and a close button. The name comes from the stored
 * "appnamefull" preference when that is non-empty, otherwise from the string resource, and the
 * same value feeds the title view, the HTML body and the version line. The screen animates in with
 * one pair of transitions in onCreate and out with the reverse pair in onPause. A tap outside the
 * content area closes it, while touches inside the content are consumed.
 */
package com.norrera.appjemaah.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norrera.appjemaah.MainApplication;
import com.norrera.appjemaah.R;

public class AJAboutActivity extends AppCompatActivity {

    public TextView NamaAplikasi;
    public static String currVersion;
    private ImageButton btnClose;
    Context ctx;
    PackageInfo pInfo;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);

        this.NamaAplikasi = findViewById(R.id.NamaAplikasi);
        setTitle("Mengenai Kami");

        // The text is kept as escaped code points so the source file stays plain ASCII.
        final String[] arabicText = {"\u0628\u0650\u0633\u0652\u0645\u0650 \u0627\u0644\u0644\u0651\u0647\u0650 \u0627\u0644\u0631\u064e\u0651\u062d\u0652\u0645\u064e\u0646\u0650 \u0627\u0644\u0631\u064e\u0651\u062d\u0650\u064a\u0652\u0645\u0650"};
        TextView bismillah = findViewById(R.id.bismillah);
        bismillah.setText(arabicText[0]);

        String appName;
        // The stored name may hold HTML tags; the non-greedy pattern replaces each tag with a
        // space, so "<b>App</b> X" becomes " App  X".
        if (MainApplication.pref.getString("appnamefull","").length()>0){
            appName = MainApplication.pref.getString("appnamefull","").replaceAll("<(.*?)\\>", " ");
        } else {
            appName = getResources().getString(R.string.app_name);
        }
        this.NamaAplikasi.setText(appName);

        // appName must have at least six characters here, or substring throws
        // StringIndexOutOfBoundsException.
        String yearappname = appName.substring(appName.length() - 6);

        // appName is placed into the markup exactly as it is, so any characters left in it are
        // read as HTML.
        String html = "<html>"
                + "<body style=\"text-align: justify; font-size:11px; line-height: 1.5;\">"
                + "<b>"+appName+"</b> dibangunkan bagi memudahkan jemaah haji khususnya dari Malaysia untuk mendapat maklumat penting semasa musim haji. Aplikasi ini terjamin dari segi pengiklanan dan sumber maklumat yang diperolehi daripada <b>Lembaga Tabung Haji.</b> Sekiranya ada sebarang komen atau masalah sewaktu anda menggunakan aplikasi ini, kami amat mengalu-alukan maklum balas daripada anda. Terima kasih."
                + "</body>" + "</html>";

        WebView wv = findViewById(R.id.webView);
        // Swallow all touches so the text cannot be scrolled or selected
        wv.setOnTouchListener(new WebView.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // The page is rendered from this string directly, with UTF-8 given as the encoding so the
        // Malay text displays correctly.
        wv.loadData(html, "text/html", "utf-8");

        ctx = AJAboutActivity.this;

        TextView textView = (TextView) findViewById(R.id.polisi);
        textView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.publisher.example/terma-syarat-ehaji1438h.html"));
                startActivity(intent);
            }

        });

        try {
            this.pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // currVersion is static, so a failed lookup leaves whatever an earlier screen stored,
            // or null on the first failure, which then shows as "Versi null".
            AJAboutActivity.currVersion = this.pInfo.versionName;
        } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
            Log.v("Log_Version", "PackageManager.NameNotFoundException");
        }
        ((TextView) findViewById(R.id.version)).setText(appName + "\n" + "Versi " + AJAboutActivity.currVersion);

        btnClose = (ImageButton) findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramAnonymousView) {
                AJAboutActivity.this.onBackPressed();
            }
        });

        View parent = findViewById(R.id.containerParent);
        View child = (View)findViewById(R.id.content);

        // Touching outside the content closes the screen
        parent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                    AJAboutActivity.this.onBackPressed();
                    return true;
                }
                return false;
            }
        });

        // Consuming every touch on the content view keeps taps inside it from reaching the parent
        // listener, which would otherwise close the screen.
        child.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
    }

    /**
     * Any menu item, including the toolbar home arrow, closes the screen before the default
     * handling runs.
     */
    public boolean onOptionsItemSelected(MenuItem paramMenuItem) {
        onBackPressed();
        return super.onOptionsItemSelected(paramMenuItem);
    }

    public void onPause() {
        super.onPause();
        // This is set on pause so the closing animation mirrors the opening pair used in onCreate.
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }
}
