/*
 * Shows one AJPengurusanHajiModel passed in the launching intent under "pengurusanhaji": its
 * title, its HTML contents in a WebView, an optional image, and its creation date split into day,
 * month, year and time. All of this is set up once in onCreate. The only later action is a tap on
 * the image, which opens ViewImageActivity with the image value.
 */
package com.norrera.appjemaah.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.view.View;
import android.webkit.WebSettings;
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
import com.norrera.appjemaah.models.AJPengurusanHajiModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AJPengurusanHaji extends AppCompatActivity {

    private Context ctx;
    WebView webView;
    private TextView txtYear;
    private TextView txtTitle;
    private TextView txtSource;
    private ImageView imgBerita;
    private TextView txtTime;
    private AJPengurusanHajiModel pengurusanHajiModel;
    private TextView txtBulan;
    private TextView txtTarikh;
    private RelativeLayout tarikhcontent;
    private ImageView icBerita;
    private TextView txtContent;
    /**
     * The pattern must match the model's creationdate text. Locale.US keeps parsing the same
     * whatever the device locale is.
     */
    private SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    private Toolbar toolbar = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eh_aktiviti_berita);
        ctx = this;

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // Precondition: every step below reads from this model, so the extra must be present.
        pengurusanHajiModel = (AJPengurusanHajiModel)getIntent().getSerializableExtra("pengurusanhaji");


         toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Info Pengurusan Haji");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        Global.statusBar(AJPengurusanHaji.this);

        txtYear = (TextView) findViewById(R.id.txtYear);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtSource = (TextView) findViewById(R.id.txtSource);
        txtTime = (TextView) findViewById(R.id.txtTime);
        imgBerita = (ImageView) findViewById(R.id.ic_gambar_berita);
        txtBulan = (TextView) findViewById(R.id.txtBulan);
        txtTarikh = (TextView) findViewById(R.id.txtTarikh);
        icBerita = (ImageView) findViewById(R.id.ic_berita);



        // The title goes through Global.htmltagreader and then Html.fromHtml before it is
        // displayed.
        txtTitle.setText(Html.fromHtml(Global.htmltagreader(pengurusanHajiModel.getTitle())));
        webView = findViewById(R.id.txtContent);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // The contents go through Html.fromHtml and back to a plain string, so the WebView is
        // given the decoded text rather than the raw field.
        webView.loadData(android.text.Html.fromHtml(pengurusanHajiModel.getContents()).toString(), "text/html", "");
        tarikhcontent = (RelativeLayout) findViewById(R.id.tarikhcontent);
        tarikhcontent.setVisibility(View.VISIBLE);

        imgBerita.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With an empty image string the tap does nothing, in step with the image being
                // hidden further down.
                if (pengurusanHajiModel.getImage().length() > 0) {
                    Intent intent = new Intent(ctx, ViewImageActivity.class);
                    intent.putExtra("image", pengurusanHajiModel.getImage());
                    startActivity(intent);
                }
            }
        });

        txtSource.setVisibility(View.INVISIBLE);
        // Glide loads the image only when there is one; otherwise the view is removed from the
        // layout.
        if(pengurusanHajiModel.getImage().length()>0){
            Glide.with(ctx).load(pengurusanHajiModel.getImage()).into(imgBerita);
        }else{
            imgBerita.setVisibility(View.GONE);
        }

        icBerita.setVisibility(View.INVISIBLE);
        // If parsing fails, date stays null and the date fields keep their layout defaults.
        Date date = null;
        try {
            date = dateFormat1.parse(pengurusanHajiModel.getCreationdate());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar cal = Calendar.getInstance();

        if (date != null) {
            cal.setTime(date);
            // Calendar.MONTH counts from zero, so it indexes monthShort directly: a March date
            // gives index 2.
            txtBulan.setText(AJConstants.monthShort[cal.get(Calendar.MONTH)]);
            txtTarikh.setText(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
            txtYear.setText(String.valueOf(cal.get(Calendar.YEAR)));
            // This format uses the default locale and has a trailing space, so 14:30:00 is shown
            // as "14:30 ".
            SimpleDateFormat standardDateFormat = new SimpleDateFormat("HH:mm ");
            txtTime.setText(standardDateFormat.format(date));
        }
    }

    @Override
    public void finish() {
        super.finish();

    }
}
