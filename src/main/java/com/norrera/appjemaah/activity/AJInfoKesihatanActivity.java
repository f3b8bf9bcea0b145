/*
 * Shows one health-info item passed in the intent, using the news detail layout with its source
 * label and icon hidden. The title is rendered as HTML, the contents load into a WebView, and an
 * optional image loads through Glide. Tapping the image opens ViewImageActivity. The creation time
 * is parsed and split into day, short month name, year and clock time for the date block.
 */
package com.norrera.appjemaah.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.norrera.appjemaah.AJConstants;
import com.norrera.appjemaah.Global;
import com.norrera.appjemaah.R;
import com.norrera.appjemaah.models.AJInfoKesihatan;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AJInfoKesihatanActivity extends AppCompatActivity {
    private Context ctx;
    private Toolbar toolbar = null;
    private ImageView imgBerita;
    private ImageView icBerita;
    private TextView txtTitle, txtTime, txtContent, txtSource,txtTarikh,txtBulan,txtYear;
    private AJInfoKesihatan kesihatan;
    /**
     * The pattern that getCreationdate must match, with Locale.US so parsing does not depend on
     * the device's locale.
     */
    private SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    RelativeLayout tarikhcontent;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.eh_aktiviti_berita);
        ctx = this;
        // permitAll lifts every StrictMode thread check for this thread, so disk or network access
        // on the main thread no longer triggers policy violations.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // The extra "kesihatan" must hold an AJInfoKesihatan, because its getters are called below
        // without a null check.
        kesihatan = (AJInfoKesihatan) getIntent().getSerializableExtra("kesihatan");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Info Kesihatan");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Global.statusBar(this);

        txtYear = (TextView) findViewById(R.id.txtYear);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtSource = (TextView) findViewById(R.id.txtSource);
        txtTime = (TextView) findViewById(R.id.txtTime);
        imgBerita = (ImageView) findViewById(R.id.ic_gambar_berita);
        txtBulan= (TextView) findViewById(R.id.txtBulan);
        txtTarikh= (TextView) findViewById(R.id.txtTarikh);
        icBerita= (ImageView) findViewById(R.id.ic_berita);
        tarikhcontent= (RelativeLayout) findViewById(R.id.tarikhcontent);
        tarikhcontent.setVisibility(View.VISIBLE);

        txtTitle.setText(Html.fromHtml(Global.htmltagreader(kesihatan.getTitle())));
        webView = (WebView) findViewById(R.id.txtContent);
        webView.getSettings().setJavaScriptEnabled(true);
        String mime = "text/html";
        String encoding = "";
        // Html.fromHtml(...).toString() turns the stored HTML into plain text, tags dropped,
        // before the WebView loads it as text/html.
        webView.loadData(Html.fromHtml(kesihatan.getContents()).toString(), mime, encoding);
        txtSource.setVisibility(View.INVISIBLE);

        // An empty image string hides the image view; getImage is assumed non-null because
        // length() is called on it.
        if (kesihatan.getImage().length() > 0) {
            Glide.with(ctx).load(kesihatan.getImage()).into(imgBerita);
        } else {
            imgBerita.setVisibility(View.GONE);
        }
        imgBerita.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same length check keeps taps from opening the viewer when there is no image.
                if (kesihatan.getImage().length() > 0){
                    Intent newactivity = new Intent(ctx, ViewImageActivity.class);
                    newactivity.putExtra("image", kesihatan.getImage());
                    startActivity(newactivity);
                }
            }
        });

        icBerita.setVisibility(View.INVISIBLE);

        // If parsing fails, postdate stays null and the date and time views keep their layout
        // defaults.
        Date postdate = null;
        try {
            postdate = dateFormat1.parse(kesihatan.getCreationdate());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar calend = Calendar.getInstance();

        if (postdate != null){
            calend.setTime(postdate);
            // Calendar.MONTH counts from 0, so it indexes monthShort directly; the array needs
            // twelve entries.
            txtBulan.setText(AJConstants.monthShort[calend.get(Calendar.MONTH)]);
            String val_tarikh = String.valueOf(calend.get(Calendar.DATE));
            txtTarikh.setText(val_tarikh);
            String val_year = String.valueOf(calend.get(Calendar.YEAR));
            txtYear.setText(val_year);
            // Gives 24-hour time with a trailing space, so 14:05 is shown as "14:05 ".
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm ");
            String timenow = sdf.format(postdate);
            txtTime.setText(timenow);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }
}
