/*
 * Shows one news item passed as the "berita" extra. It displays the title, the source, the HTML
 * body in a WebView, an optional image, a source icon looked up in the database, and the
 * publication date split into day, short month, year and time. Everything is filled once in
 * onCreate, and tapping the image opens ViewImageActivity with the image URL.
 * saveToInternalStorage writes a bitmap, under the name held in the filename field, into the app's
 * private "imageDir" directory.
 */
package com.norrera.appjemaah.activity;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.util.Log;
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
import com.norrera.appjemaah.models.AJBerita;
import com.norrera.database.DatabaseManager;
import com.norrera.database.QueryExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AJBeritaActivity extends AppCompatActivity {
    private Toolbar toolbar = null;
    private ImageView imgBerita,icBerita;
    private TextView txtContent, txtTitle, txtSource, txtTime, txtYear,
            txtBulan,txtTarikh,txtDot;
    private Context ctx;
    private AJBerita berita;
    String filename;
    WebView webView;
    Bitmap bmp = null;
    /**
     * Parses newsdate strings; Locale.US keeps digit and field parsing independent of the device
     * locale.
     */
    private SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    String beritasource = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eh_aktiviti_berita);
        ctx = this;
        // permitAll lifts the StrictMode checks for this thread, so disk or network work done on
        // the main thread is not flagged or penalised.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        berita = (AJBerita) getIntent().getSerializableExtra("berita");

        Global.statusBar(this);

        setTitle("Berita Terkini");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        txtYear = findViewById(R.id.txtYear);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtSource = (TextView) findViewById(R.id.txtSource);
        txtTime = (TextView) findViewById(R.id.txtTime);
        imgBerita = (ImageView) findViewById(R.id.ic_gambar_berita);

        txtBulan = findViewById(R.id.txtBulan);
        txtTarikh = findViewById(R.id.txtTarikh);
        txtDot = findViewById(R.id.txtDot);

        txtTitle.setText(Html.fromHtml(Global.htmltagreader(berita.getTitle())));

        webView = findViewById(R.id.txtContent);
        // JavaScript is turned on so that scripts inside the news HTML can run in the WebView.
        webView.getSettings().setJavaScriptEnabled(true);
        final String mimeType = "text/html";
        final String encoding = "";
        // Html.fromHtml(...).toString() turns entity-escaped markup such as &lt;b&gt; back into
        // tags and drops tags that were already literal. The WebView then renders the result.
        webView.loadData(Html.fromHtml(berita.getContents()).toString(), mimeType, encoding);

        txtSource.setText(berita.getSource());
        icBerita = (ImageView)findViewById(R.id.ic_berita);

        // An empty image URL hides the image view instead of leaving an empty slot.
        if (berita.getImage().length() > 0) {
            Glide.with(ctx).load(berita.getImage()).into(imgBerita);
        } else {
            imgBerita.setVisibility(View.GONE);
        }

        imgBerita.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click handler checks again, so the viewer opens only when there is an image
                // URL.
                if (berita.getImage().length() > 0) {
                    Intent intent = new Intent(ctx, ViewImageActivity.class);
                    intent.putExtra("image", berita.getImage());
                    startActivity(intent);
                }
            }
        });

        DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
            @Override
            public void run(SQLiteDatabase db) {
                AJDao dao = new AJDao(db, ctx);
                // Looks up an icon address for the item's source name. beritasource keeps its
                // initial empty string if the query never assigns it.
                beritasource = dao.getBeritaSource(berita.getSource());
            }
        });

        // Null and empty both mean there is no icon, and the icon view is hidden.
        if(beritasource != null && !beritasource.equalsIgnoreCase("")){
            Log.v("ehBerita","beritasource = "+beritasource);
            icBerita.setVisibility(View.VISIBLE);
            Glide.with(ctx).load(beritasource).into(icBerita);
        }else{
            icBerita.setVisibility(View.GONE);
        }

        Date date = null;
        String tarikhs;
        try {
            // A ParseException leaves date null, so the date views, the time view and the dot keep
            // their layout state.
            date = dateFormat1.parse(berita.getNewsdate());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar cal = Calendar.getInstance();
        if(date != null){
            txtDot.setVisibility(View.VISIBLE);
            cal.setTime(date);
            // Calendar.MONTH is zero-based, so January reads monthShort[0] and December reads
            // monthShort[11].
            txtBulan.setText(AJConstants.monthShort[cal.get(Calendar.MONTH)]);
            tarikhs = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
            txtTarikh.setText(tarikhs);

            tarikhs = String.valueOf(cal.get(Calendar.YEAR));
            txtYear.setText(tarikhs);

            // Formats hours and minutes in 24-hour form with a trailing space; for example, 14:05
            // becomes "14:05 ".
            SimpleDateFormat timeformat = new SimpleDateFormat("HH:mm ");
            tarikhs = timeformat.format(date);
            txtTime.setText(tarikhs);
        }
    }

    /**
     * Compresses the bitmap as PNG at quality 100. Write errors are printed, and the stream is
     * closed in finally. The return value is the directory path, not the file path; the file
     * itself sits at that path plus filename.
     */
    private String saveToInternalStorage(Bitmap bitmapImage) {
        ContextWrapper cw = new ContextWrapper(ctx);
        // Create imageDir
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File mypath = new File(directory, filename);

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return directory.getAbsolutePath();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Any menu item, including the toolbar's up arrow, closes the screen the same way Back
        // does.
        onBackPressed();
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void finish() {
        super.finish();
    }
}
