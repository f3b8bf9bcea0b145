/*
 * Shows one announcement taken from the "pengumuman" extra: its title, its HTML contents in a
 * WebView, an optional image loaded with Glide that opens ViewImageActivity on tap, and its event
 * date split into month, day, year and time. Each onStart marks the announcement as read in the
 * database and then sends a broadcast with type "refreshutama". When the extra is missing, the
 * screen keeps its layout defaults and nothing is marked read.
 */
package com.norrera.appjemaah.activity;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.norrera.appjemaah.AJConstants;
import com.norrera.appjemaah.Global;
import com.norrera.appjemaah.R;
import com.norrera.appjemaah.database.AJDao;
import com.norrera.appjemaah.models.AJPengumuman;
import com.norrera.database.DatabaseManager;
import com.norrera.database.QueryExecutor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AJPengumumanActivity extends AppCompatActivity {


    private TextView txtTitle,txtSource,txtTime,txtBulan,txtYear,txtTarikh,txtContent;
    private ImageView icBerita,imgBerita;
    private Context ctx;
    private Toolbar toolbar = null;
    private AJPengumuman pengumuman;
    /**
     * Event dates must match this pattern exactly; any other form fails to parse and leaves the
     * date views unchanged.
     */
    private SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eh_aktiviti_berita);
        ctx = this;
        // permitAll turns off StrictMode's checks for this thread, so disk or network access on
        // the main thread is no longer flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        Global.statusBar(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Pengumuman");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Once the toolbar is the action bar, its up arrow also arrives as a menu item in
        // onOptionsItemSelected.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        txtYear = (TextView) findViewById(R.id.txtYear);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtSource = (TextView) findViewById(R.id.txtSource);
        txtTime = (TextView) findViewById(R.id.txtTime);
        imgBerita = (ImageView) findViewById(R.id.ic_gambar_berita);
        txtBulan = (TextView) findViewById(R.id.txtBulan);
        txtTarikh = (TextView) findViewById(R.id.txtTarikh);

        pengumuman = (AJPengumuman) getIntent().getSerializableExtra("pengumuman");

        webView = (WebView) findViewById(R.id.txtContent);

        if (pengumuman != null) {
            txtTitle.setText(Html.fromHtml(Global.htmltagreader(pengumuman.getTitle())));
            webView = (WebView) findViewById(R.id.txtContent);

            webView.getSettings().setJavaScriptEnabled(true);
            // The contents are first decoded by Html.fromHtml, then loaded as HTML. Escaped markup
            // such as "&lt;b&gt;" therefore becomes "<b>" and renders as bold.
            webView.loadData(Html.fromHtml(pengumuman.getContents()).toString(), "text/html", "");
            txtSource.setVisibility(View.INVISIBLE);
            icBerita = (ImageView) findViewById(R.id.ic_berita);
            icBerita.setVisibility(View.INVISIBLE);



            // A null or empty image address hides the image view; anything else is handed to Glide
            // for loading.
            if (pengumuman.getImage() == null || pengumuman.getImage().equalsIgnoreCase(""))
            {
                imgBerita.setVisibility(View.GONE);
            } else {
                Glide.with(ctx).load(pengumuman.getImage()).into(imgBerita);
            }

            imgBerita.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The length check keeps an empty address from opening the image viewer.
                    if (pengumuman.getImage().length() > 0) {
                        Intent viewIntent = new Intent(ctx, ViewImageActivity.class);
                        viewIntent.putExtra("image", pengumuman.getImage());
                        startActivity(viewIntent);
                    }
                }
            });

            Date date1 = null;
            try {
                date1 = dateFormat1.parse(pengumuman.getEventdate());
            }
            catch (ParseException e)         {
                e.printStackTrace();
            }

            Calendar cal = Calendar.getInstance();

            if (date1 != null) {
                cal.setTime(date1);

                // Calendar.MONTH counts from zero, so a March date gives 2, which indexes
                // AJConstants.monthShort directly.
                int months = cal.get(Calendar.MONTH);
                txtBulan.setText(AJConstants.monthShort[months]);

                // The day of the month is shown without padding: the fifth shows "5".
                String tarikh = String.valueOf(cal.get(Calendar.DATE));
                txtTarikh.setText(tarikh);

                String year = String.valueOf(cal.get(Calendar.YEAR));
                txtYear.setText(year);

                // A 24-hour time with a trailing space, formatted in the default locale: 2:30 pm
                // shows "14:30 ".
                String currentTime = new SimpleDateFormat("HH:mm ").format(date1);
                txtTime.setText(currentTime);


            }
        }
    }

    @Override
    protected void onStart()
    {
        // The notice, when present, is marked read on every onStart. Priority "penting", in any
        // letter case, goes through updateReadPebgumuman, and all other priorities through
        // updateReadPebgumuman2.
        if (pengumuman != null) {
            DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
                @Override
                public void run(final SQLiteDatabase db) {
                    final AJDao dao = new AJDao(db, getApplicationContext());

                    if (pengumuman.getPriority().toLowerCase().equals("penting"))
                        dao.updateReadPebgumuman(pengumuman);
                    else
                        dao.updateReadPebgumuman2(pengumuman);


                    // The list screen listens on this same action but only reacts to "refresh" and
                    // "refreshPlanKhemah", so that receiver ignores this "refreshutama" type.
                    Intent broadcastIntent = new Intent("com.norrera.appjemaah.downloadservices");
                    broadcastIntent.putExtra("type", "refreshutama");
                    sendBroadcast(broadcastIntent);
                }
            });
        }
        super.onStart();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the up arrow, closes the screen.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void finish() {
        super.finish();
    }
}
