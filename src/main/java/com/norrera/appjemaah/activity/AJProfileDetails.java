/*
 * Shows the signed-in pilgrim's profile and Hajj placement from MainApplication.pref, and keeps
 * those preferences in step with two web service calls. At creation it starts updateInfoUser,
 * which posts the stored profile, and checkKt, which fetches the KT and accommodation details and
 * writes them back into the preferences; both replies arrive asynchronously. Tapping an editable
 * row saves a "titleEditProfile" preference and opens AJEditProfileActivity. Broadcasts on the
 * "com.norrera.appjemaah.profile" action put "msg" and "jenis" into static fields, which the
 * static callbacks read to choose between a toast, a rollback through setPreviousValue or a redraw
 * through setUpdateValue. The static methods use the static context, dialog and text views, so
 * onCreate must have run before any of them is called.
 */
package com.norrera.appjemaah.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.norrera.appjemaah.Global;
import com.norrera.appjemaah.MainApplication;
import com.norrera.appjemaah.R;
import com.norrera.appjemaah.fragments.AJFragmentUtamaNew;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class AJProfileDetails extends AppCompatActivity {

    /**
     * Set to the newest instance in onCreate; the static request callbacks use it for toasts,
     * intents and broadcasts.
     */
    private static Context ctx;
    private Toolbar toolbar = null;
    /**
     * Built in onCreate and shown by the receiver before an "updateprofile" request. Only the
     * "displaymsg" branches of updateInfoUser's callbacks dismiss it.
     */
    public static ProgressDialog progressDialog;

    /**
     * Raw reply bodies of updateInfoUser (json) and checkKt (jsonKt), each holding the last text
     * received.
     */
    public static String json = "";
    public static String jsonKt = "";
    /**
     * Overwritten by every received broadcast. msg equal to "displaymsg" makes the updateInfoUser
     * callbacks report the outcome, and jenis ("saudi", "malaysia", "whatsapp" or "email") picks
     * the one field that setPreviousValue and setUpdateValue touch.
     */
    public static String msg = "";
    public static String jenis = "";

    /**
     * Request code given to requestPermissions in launchActivity and checked again in
     * onRequestPermissionsResult.
     */
    private static final int ZBAR_CAMERA_PERMISSION = 4;

    /**
     * onStart runs on every return to the foreground, so this flag keeps the receiver to a single
     * registration per instance; onDestroy is the only place that releases it.
     */
    private boolean receiverRegistered = false;

    /**
     * Rows of the personal section; onCreate attaches edit handlers to the email, gender, passport
     * and three phone rows.
     */
    private RelativeLayout lytNamaJemaah,lytNoKtMaktab,lytEmel,lytGender,lytNoPassport,lytNoIc,lytNoSaudi,lytNoMalaysia,lytNoWhatsapp;
    /**
     * Activity class held while the camera permission prompt is open, so
     * onRequestPermissionsResult can start it after a grant.
     */
    private Class<?> mClss;

    // TextView Maklumat Diri
    public static TextView txtNamaJemaah, txtNoKtMaktab, txtEmel, txtGender, txtNoPassport, txtNoIc, txtNoSaudi, txtNoMalaysia, txtNoWhatsapp;

    /**
     * Row labels; several handlers store a label's text as "titleEditProfile" before opening the
     * edit screen.
     */
    public static TextView titleNamaJemaah, titleEmel, titleGender, titleNoPassport, titleNoIc, titleNoSaudi, titleNoMalaysia, titleNoWhatsapp;

    private LinearLayout lnNoIc, lnKTPergiOnly, lnMaklumatHaji;

    public static LinearLayout lnBarkodProfil;

    // TextView KT Maklumat Haji
    public static TextView txtKtPergi, txtKtBalik, txtNoGPH, txtNoMaktabMakkah, txtJnsPakej, txtJnsRombongan,
            txtBangunanMakkah, txtTingkatMakkah, txtBilikMakkah, txtNoMaktabMadinah,
            txtBangunanMadinah, txtTingkatMadinah, txtBilikMadinah, txtNoMaktabArafah, txtKhemahArafah,
            txtBilikArafah, txtNoMaktabMina, txtKhemahMina, txtBilikMina;

    /**
     * Section containers for the four places. onCreate shows all of them, and the rows inside a
     * section are hidden when that place's maktab number is "null".
     */
    private LinearLayout lnMakkah, lnMadinah, lnArafah, lnMina;

    /**
     * Filled with noKtMaktab even though its container lnKTPergiOnly is hidden in onCreate.
     */
    public static TextView txtKTPergiSahaja;

    /**
     * Active once onStart has registered it. "msg" and "jenis" are stored before branching, so the
     * request callbacks started here see this broadcast's values. A broadcast with no "type" only
     * overwrites msg and jenis, and unknown types are ignored.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String type = intent.getStringExtra("type");
            Log.d("displaymsg", "as " + intent.getStringExtra("jenis"));
            msg = intent.getStringExtra("msg");
            jenis = intent.getStringExtra("jenis");

            Log.d("prefilereceiver", String.valueOf(type));

            if (type != null) {
                if (type.equals("updateprofile")) {
                    progressDialog.show();
                    updateInfoUser();
                    // checkKt runs alongside the update request, and the two replies can arrive in
                    // either order.
                    checkKt();
                } else if (type.equals("refreshpage")) {
                    // Sent by refreshBroadcast after a successful update; it only redraws the row
                    // for jenis from its preference value.
                    setUpdateValue();
                }
            }
        }
    };

    /**
     * Binds the views and fills each row from the preferences. The two requests start partway
     * through, but their replies are handled after onCreate returns, and by then every static view
     * is bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aj_fragment_profil);

        // ctx and progressDialog must be set before any request or broadcast, because the static
        // callbacks read both.
        ctx = this;
        progressDialog = new ProgressDialog(AJProfileDetails.this);
        progressDialog.setMessage("Sila tunggu sebentar..");

        setTitle("Maklumat Diri");

        // Toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The navigation arrow behaves like the system back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        Global.statusBar((AJProfileDetails) ctx);

        lnNoIc = (LinearLayout) findViewById(R.id.lnNoIc);
        lnBarkodProfil = (LinearLayout) findViewById(R.id.lnBarkodProfil);
        lnKTPergiOnly = (LinearLayout) findViewById(R.id.lnKTPergiOnly);
        lnMaklumatHaji = (LinearLayout) findViewById(R.id.lnMaklumatHaji);
        lnMakkah = (LinearLayout) findViewById(R.id.lnMakkah);
        lnMadinah = (LinearLayout) findViewById(R.id.lnMadinah);
        lnArafah = (LinearLayout) findViewById(R.id.lnArafah);
        lnMina = (LinearLayout) findViewById(R.id.lnMina);

        // Hides the KT-only layout and shows every Hajj section; the per-place checks further down
        // then hide individual rows.
        lnKTPergiOnly.setVisibility(View.GONE);
        lnMaklumatHaji.setVisibility(View.VISIBLE);
        lnMakkah.setVisibility(View.VISIBLE);
        lnMadinah.setVisibility(View.VISIBLE);
        lnArafah.setVisibility(View.VISIBLE);
        lnMina.setVisibility(View.VISIBLE);

        // The scanner is opened through launchActivity so the camera permission is requested first
        // when it is missing.
        lnBarkodProfil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.v("ajScanBarcode", "lnBarkodProfil.setOnClickListener");
                launchActivity(AJScanBarcodeActivity.class);
            }
        });

        txtKtPergi = (TextView) findViewById(R.id.txtKtPergi);
        txtKtBalik = (TextView) findViewById(R.id.txtKtBalik);
        txtNoPassport = (TextView) findViewById(R.id.txtNoPassport);
        txtNoGPH = (TextView) findViewById(R.id.txtNoGPH);
        txtJnsRombongan = (TextView) findViewById(R.id.txtJnsRombongan);
        txtJnsPakej = (TextView) findViewById(R.id.txtJnsPakej);
        // Bound to the id txtNoMaktab, which has no Makkah-specific name.
        txtNoMaktabMakkah = (TextView) findViewById(R.id.txtNoMaktab);
        txtBangunanMakkah = (TextView) findViewById(R.id.txtBangunanMakkah);
        txtTingkatMakkah = (TextView) findViewById(R.id.txtTingkatMakkah);
        txtBilikMakkah = (TextView) findViewById(R.id.txtBilikMakkah);

        // Bound to the id txtZonMadinah.
        txtNoMaktabMadinah = (TextView) findViewById(R.id.txtZonMadinah);
        txtBangunanMadinah = (TextView) findViewById(R.id.txtBangunanMadinah);
        txtTingkatMadinah = (TextView) findViewById(R.id.txtTingkatMadinah);
        txtBilikMadinah = (TextView) findViewById(R.id.txtBilikMadinah);

        txtNoMaktabArafah = (TextView) findViewById(R.id.txtNoMaktabArafah);
        txtKhemahArafah = (TextView) findViewById(R.id.txtKhemahArafah);
        txtBilikArafah = (TextView) findViewById(R.id.txtBilikArafah);

        txtNoMaktabMina = (TextView) findViewById(R.id.txtNoMaktabMina);
        txtKhemahMina = (TextView) findViewById(R.id.txtKhemahMina);
        txtBilikMina = (TextView) findViewById(R.id.txtBilikMina);

        // The reads below are synchronous, but checkKt writes its preferences only when its reply
        // arrives. The rows therefore show what was stored before this visit, and new KT or room
        // values appear the next time this screen is created.
        updateInfoUser();
        checkKt();

        txtKTPergiSahaja = (TextView) findViewById(R.id.txtKTPergiSahaja);

        txtKTPergiSahaja.setText(MainApplication.pref.getString("noKtMaktab", ""));

        // maklumat diri
        titleNamaJemaah = (TextView) findViewById(R.id.titleNamaJemaah);
        titleEmel = (TextView) findViewById(R.id.titleEmel);
        titleGender = (TextView) findViewById(R.id.titleGender);
        titleNoPassport = (TextView) findViewById(R.id.titleNoPassport);
        titleNoIc = (TextView) findViewById(R.id.titleNoIc);
        titleNoSaudi = (TextView) findViewById(R.id.titleNoSaudi);
        titleNoMalaysia = (TextView) findViewById(R.id.titleNoMalaysia);
        titleNoWhatsapp = (TextView) findViewById(R.id.titleNoWhatsapp);

        txtNamaJemaah = (TextView) findViewById(R.id.txtNamaJemaah);
        txtNoKtMaktab = (TextView) findViewById(R.id.txtNoKtMaktab);
        txtEmel = (TextView) findViewById(R.id.txtEmel);
        txtGender = (TextView) findViewById(R.id.txtGender);
        txtNoIc = (TextView) findViewById(R.id.txtNoIc);
        txtNoSaudi = (TextView) findViewById(R.id.txtNoSaudi);
        txtNoMalaysia = (TextView) findViewById(R.id.txtNoMalaysia);
        txtNoWhatsapp = (TextView) findViewById(R.id.txtNoWhatsapp);

        lytNamaJemaah = (RelativeLayout) findViewById(R.id.lytNamaJemaah);
        lytNoKtMaktab = (RelativeLayout) findViewById(R.id.lytNoKtMaktab);
        lytEmel = (RelativeLayout) findViewById(R.id.lytEmel);
        lytGender = (RelativeLayout) findViewById(R.id.lytGender);
        lytNoPassport = (RelativeLayout) findViewById(R.id.lytNoPassport);
        lytNoIc = (RelativeLayout) findViewById(R.id.lytNoIc);
        lytNoSaudi = (RelativeLayout) findViewById(R.id.lytNoSaudi);
        lytNoMalaysia = (RelativeLayout) findViewById(R.id.lytNoMalaysia);
        lytNoWhatsapp = (RelativeLayout) findViewById(R.id.lytNoWhatsapp);

        // An empty value or the text "null" gives a blank name; any other value is passed through
        // AJFragmentUtamaNew.getCapsSentences.
        if (MainApplication.pref.getString("namajemaah", "").equalsIgnoreCase("")||
                MainApplication.pref.getString("namajemaah", "").equals("null")) {
            txtNamaJemaah.setText("");
        } else {
            txtNamaJemaah.setText(AJFragmentUtamaNew.getCapsSentences(
                    MainApplication.pref.getString("namajemaah", "")));
        }

        // Either the text or the numeric code can select a value, and the Lelaki branch is tested
        // first. For example, textGender "Perempuan" with gender "0" still shows Lelaki. If
        // neither matches, the row is left blank.
        if(MainApplication.pref.getString("textGender", "").equalsIgnoreCase("Lelaki")
                || MainApplication.pref.getString("gender", "").equalsIgnoreCase("0")){
            txtGender.setText("Lelaki");
        }else if(MainApplication.pref.getString("textGender", "").equalsIgnoreCase("Perempuan")
                || MainApplication.pref.getString("gender", "").equalsIgnoreCase("1")){
            txtGender.setText("Perempuan");
        }else{
            txtGender.setText("");
        }

        Log.v("logNoKt", "NO KT = " + MainApplication.pref.getString("originalKT", ""));
        // Shows originalKT when it is non-empty and the separate noKtMaktab entry is not the text
        // "null". checkKt saves both keys from the same no_kt field.
        if (MainApplication.pref.getString("originalKT", "").length()>0
                && !MainApplication.pref.getString("noKtMaktab", "").equalsIgnoreCase("null")) {
            txtNoKtMaktab.setText(MainApplication.pref.getString("originalKT", ""));
        } else {
            txtNoKtMaktab.setText("");
        }


        // Most rows below use the same empty-or-"null" test, so the row stays blank instead of
        // showing the literal text.
        if(MainApplication.pref.getString("jenisPakej", "").length() > 0 && !MainApplication.pref.getString("jenisPakej", "").equalsIgnoreCase("null")){
            txtJnsPakej.setText(AJFragmentUtamaNew.getCapsSentences(MainApplication.pref.getString("jenisPakej", "")));
        }else{
            txtJnsPakej.setText("");
        }

        Log.v("ehCheckKt", "lepass jenisRombongan3 "+MainApplication.pref.getString("jenisRombongan", ""));

        if(MainApplication.pref.getString("jenisRombongan", "").length() > 0 && !MainApplication.pref.getString("jenisRombongan", "").equalsIgnoreCase("null")){
            txtJnsRombongan.setText(MainApplication.pref.getString("jenisRombongan", ""));
        }else{
            txtJnsRombongan.setText("");
        }

        if (MainApplication.pref.getString("noWhatsapp", "").length()>0 && !MainApplication.pref.getString("noWhatsapp", "").equalsIgnoreCase("null")) {
            txtNoWhatsapp.setText(MainApplication.pref.getString("noWhatsapp", ""));
        } else {
            txtNoWhatsapp.setText("");
        }

        if (MainApplication.pref.getString("noMalaysia", "").length()>0 && !MainApplication.pref.getString("noMalaysia", "").equalsIgnoreCase("null")) {
            txtNoMalaysia.setText(MainApplication.pref.getString("noMalaysia", ""));
        } else {
            txtNoMalaysia.setText("");
        }

        if (MainApplication.pref.getString("noSaudi", "").length()>0 && !MainApplication.pref.getString("noSaudi", "").equalsIgnoreCase("null")) {
            txtNoSaudi.setText(MainApplication.pref.getString("noSaudi", ""));
        } else {
            txtNoSaudi.setText("");
        }

        if (MainApplication.pref.getString("noIc", "").length()>0 && !MainApplication.pref.getString("noIc", "").equalsIgnoreCase("null")) {
            txtNoIc.setText(MainApplication.pref.getString("noIc", ""));
        } else {
            txtNoIc.setText("");
        }

        if (MainApplication.pref.getString("noPassport", "").length()>0 && !MainApplication.pref.getString("noPassport", "").equalsIgnoreCase("null")) {
            txtNoPassport.setText(MainApplication.pref.getString("noPassport", ""));
        } else {
            txtNoPassport.setText("");
        }

        if (MainApplication.pref.getString("username", "").length() > 0  && !MainApplication.pref.getString("username", "").equalsIgnoreCase("null")) {
            txtEmel.setText(MainApplication.pref.getString("username", ""));
        } else {
            txtEmel.setText("");
        }

        if (MainApplication.pref.getString("originalKT", "").length()>0 && !MainApplication.pref.getString("originalKT", "").equalsIgnoreCase("null")) {
            // For the exact values KT00, KTOD and KTKJ the row shows "Sedang Proses" in red
            // instead of the value. Any other value is shown as it is, in dark grey.
            if(MainApplication.pref.getString("originalKT","" ).equals("KT00")||MainApplication.pref.getString("originalKT","" ).equals("KTOD")||MainApplication.pref.getString("originalKT","" ).equals("KTKJ")){
                txtKtPergi.setText("Sedang Proses");
                txtKtPergi.setTextColor(Color.RED);
            }else {
                txtKtPergi.setText(MainApplication.pref.getString("originalKT", ""));
                txtKtPergi.setTextColor(getResources().getColor(R.color.aplikasijemaah_dark_grey));
            }
        } else {
            txtKtPergi.setText("");
        }

        if (MainApplication.pref.getString("ktBalik", "").length()>0 && !MainApplication.pref.getString("ktBalik", "").equalsIgnoreCase("null")) {
            // The return row tests originalKT, not ktBalik, for the three values. So when ktBalik
            // is non-empty it turns red exactly when the outbound row does.
            if(MainApplication.pref.getString("originalKT","" ).equals("KT00")||MainApplication.pref.getString("originalKT","" ).equals("KTOD")||MainApplication.pref.getString("originalKT","" ).equals("KTKJ")){
                txtKtBalik.setText("Sedang Proses");
                txtKtBalik.setTextColor(Color.RED);
            }else {
                txtKtBalik.setText(MainApplication.pref.getString("ktBalik", ""));
                txtKtBalik.setTextColor(getResources().getColor(R.color.aplikasijemaah_dark_grey));
            }
        } else {
            txtKtBalik.setText("");
        }



        if (MainApplication.pref.getString("noPassport", "").length()>0 && !MainApplication.pref.getString("noPassport", "").equalsIgnoreCase("null")) {
            txtNoPassport.setText(MainApplication.pref.getString("noPassport", ""));
        } else {
            txtNoPassport.setText("");
        }

        if (MainApplication.pref.getString("noGPH", "").length()>0 && !MainApplication.pref.getString("noGPH", "").equalsIgnoreCase("null")) {
            txtNoGPH.setText(MainApplication.pref.getString("noGPH", ""));
        } else {
            txtNoGPH.setText("");
        }


        Log.v("logNullProfil", "noMaktabMakkah = " + MainApplication.pref.getString("noMaktabMakkah", ""));

        // Only the text "null", in any case, hides the Makkah rows. An empty or missing value
        // keeps them visible with empty text.
        if (MainApplication.pref.getString("noMaktabMakkah", "").equalsIgnoreCase("null")) {
            txtNoMaktabMakkah.setVisibility(View.GONE);
            txtBangunanMakkah.setVisibility(View.GONE);
            txtTingkatMakkah.setVisibility(View.GONE);
            txtBilikMakkah.setVisibility(View.GONE);

            // The texts are cleared as well, so values left from earlier do not stay in the hidden
            // views.
            txtNoMaktabMakkah.setText("");
            txtBangunanMakkah.setText("");
            txtTingkatMakkah.setText("");
            txtBilikMakkah.setText("");
        } else {
            txtNoMaktabMakkah.setVisibility(View.VISIBLE);
            txtBangunanMakkah.setVisibility(View.VISIBLE);
            txtTingkatMakkah.setVisibility(View.VISIBLE);
            txtBilikMakkah.setVisibility(View.VISIBLE);

            txtNoMaktabMakkah.setText(MainApplication.pref.getString("noMaktabMakkah", ""));
            txtBangunanMakkah.setText(AJFragmentUtamaNew.getCapsSentences(MainApplication.pref.getString("bangunanMakkah", "")));
            txtTingkatMakkah.setText(MainApplication.pref.getString("tingkatMakkah", ""));
            txtBilikMakkah.setText(MainApplication.pref.getString("noBilikMakkah", ""));
        }


        // Madinah follows the same rule. In addition, bangunanMadinah is blanked on its own when
        // it holds "null".
        if (MainApplication.pref.getString("noMaktabMadinah", "").toLowerCase().equalsIgnoreCase("null")) {
            txtNoMaktabMadinah.setVisibility(View.GONE);
            txtBangunanMadinah.setVisibility(View.GONE);
            txtTingkatMadinah.setVisibility(View.GONE);
            txtBilikMadinah.setVisibility(View.GONE);

            txtNoMaktabMadinah.setText("");
            txtBangunanMadinah.setText("");
            txtTingkatMadinah.setText("");
            txtBilikMadinah.setText("");
        } else {
            txtNoMaktabMadinah.setVisibility(View.VISIBLE);
            txtBangunanMadinah.setVisibility(View.VISIBLE);
            txtTingkatMadinah.setVisibility(View.VISIBLE);
            txtBilikMadinah.setVisibility(View.VISIBLE);

            txtNoMaktabMadinah.setText(MainApplication.pref.getString("noMaktabMadinah", ""));

            if(MainApplication.pref.getString("bangunanMadinah", "").toLowerCase().equals("null")){
                txtBangunanMadinah.setText("");
            }else {
                txtBangunanMadinah.setText(AJFragmentUtamaNew.getCapsSentences(MainApplication.pref.getString("bangunanMadinah", "")));
            }

            txtTingkatMadinah.setText(MainApplication.pref.getString("tingkatMadinah", ""));
            txtBilikMadinah.setText(MainApplication.pref.getString("noBilikMadinah", ""));

        }

        // Arafah and Mina use the same "null" rule, with three rows each; their bilik value goes
        // through getCapsSentences.
        if (MainApplication.pref.getString("noMaktabArafah", "").equalsIgnoreCase("null")) {
            txtNoMaktabArafah.setVisibility(View.GONE);
            txtKhemahArafah.setVisibility(View.GONE);
            txtBilikArafah.setVisibility(View.GONE);

            txtNoMaktabArafah.setText("");
            txtKhemahArafah.setText("");
            txtBilikArafah.setText("");
        } else {
            txtNoMaktabArafah.setVisibility(View.VISIBLE);
            txtKhemahArafah.setVisibility(View.VISIBLE);
            txtBilikArafah.setVisibility(View.VISIBLE);

            txtNoMaktabArafah.setText(MainApplication.pref.getString("noMaktabArafah", ""));
            txtKhemahArafah.setText(MainApplication.pref.getString("khemahArafah", ""));
            txtBilikArafah.setText(AJFragmentUtamaNew.getCapsSentences(MainApplication.pref.getString("bilikArafah", "")));
        }

        if (MainApplication.pref.getString("noMaktabMina", "").equalsIgnoreCase("null")) {
            txtNoMaktabMina.setVisibility(View.GONE);
            txtKhemahMina.setVisibility(View.GONE);
            txtBilikMina.setVisibility(View.GONE);

            txtNoMaktabMina.setText("");
            txtKhemahMina.setText("");
            txtBilikMina.setText("");
        } else {
            txtNoMaktabMina.setVisibility(View.VISIBLE);
            txtKhemahMina.setVisibility(View.VISIBLE);
            txtBilikMina.setVisibility(View.VISIBLE);

            txtNoMaktabMina.setText(MainApplication.pref.getString("noMaktabMina", ""));
            txtKhemahMina.setText(MainApplication.pref.getString("khemahMina", ""));
            txtBilikMina.setText(AJFragmentUtamaNew.getCapsSentences(MainApplication.pref.getString("bilikMina", "")));
        }

        // Each edit row stores the edit screen's title under "titleEditProfile" before starting
        // AJEditProfileActivity. apply updates the in-memory preferences at once, so the new
        // screen can read the title straight away. The email row uses the fixed word "email"
        // rather than a label.
        lytEmel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor prefEditor = MainApplication.pref.edit();
                prefEditor.putString("titleEditProfile","email");
                prefEditor.apply();
                Intent intentProfileDiri = new Intent(ctx, AJEditProfileActivity.class);
                ctx.startActivity(intentProfileDiri);
            }
        });

        lytGender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor prefEditor = MainApplication.pref.edit();
                // The gender title is the label text with "(Lelaki / Perempuan)" appended.
                prefEditor.putString("titleEditProfile",titleGender.getText().toString()+"(Lelaki / Perempuan)");
                prefEditor.apply();
                Intent intentProfileDiri = new Intent(ctx, AJEditProfileActivity.class);
                ctx.startActivity(intentProfileDiri);
            }
        });

        lytNoPassport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor prefEditor = MainApplication.pref.edit();
                // The passport and phone rows pass their visible label text as the title.
                prefEditor.putString("titleEditProfile",titleNoPassport.getText().toString());
                prefEditor.apply();

                Intent intentProfileDiri = new Intent(ctx, AJEditProfileActivity.class);
                ctx.startActivity(intentProfileDiri);
            }
        });

        lytNoSaudi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor prefEditor = MainApplication.pref.edit();
                prefEditor.putString("titleEditProfile",titleNoSaudi.getText().toString());
                prefEditor.apply();
                Intent intentProfileDiri = new Intent(ctx, AJEditProfileActivity.class);
                ctx.startActivity(intentProfileDiri);
            }
        });

        lytNoMalaysia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor prefEditor = MainApplication.pref.edit();
                prefEditor.putString("titleEditProfile",titleNoMalaysia.getText().toString());
                prefEditor.apply();
                Intent intentProfileDiri = new Intent(ctx, AJEditProfileActivity.class);
                ctx.startActivity(intentProfileDiri);
            }
        });

        lytNoWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor prefEditor = MainApplication.pref.edit();
                prefEditor.putString("titleEditProfile",titleNoWhatsapp.getText().toString());
                prefEditor.apply();
                Intent intentProfileDiri = new Intent(ctx, AJEditProfileActivity.class);
                ctx.startActivity(intentProfileDiri);
            }
        });


    }


    @Override
    public void onStart() {
        super.onStart();
        if (!receiverRegistered) {
            // Listens on the same action that refreshBroadcast sends on.
            registerReceiver(receiver, new IntentFilter("com.norrera.appjemaah.profile"));
            receiverRegistered = true;
        }
    }

    @Override
    public void onDestroy() {
        // Posts the stored profile once more as the screen closes.
        updateInfoUser();
        // unregisterReceiver throws when the receiver is not registered, so the exception is
        // logged and onDestroy carries on.
        try{
            unregisterReceiver(receiver);
        }catch (Exception e){
            e.printStackTrace();
        }

        // Resets noKtEmpty to false whenever it is set.
        if(MainApplication.pref.getBoolean("noKtEmpty", false)){
            SharedPreferences.Editor editor = MainApplication.pref.edit();
            editor.putBoolean("noKtEmpty", false);
            editor.apply();
        }
        super.onDestroy();
    }

    /**
     * Posts task CHECKKT with the stored noIc; an empty value is still sent. A parsable reply
     * overwrites the KT, passport, name, package and accommodation preferences. It does not touch
     * the screen, so rows pick these values up the next time they are drawn.
     */
    public static void checkKt(){
        Log.v("ehCheckKt", "masuk checkKt");

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("task", "CHECKKT");
        params.put("noic", MainApplication.pref.getString("noIc", ""));

        client.post("https://api.example/secure/webservice/ajSecureDataJemaah.php", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // called when response HTTP status is "200 OK"
                jsonKt = new String(responseBody);
                Log.v("ehCheckKt", "json = " + jsonKt);

                if(jsonKt != null) {
                    Log.v("ehCheckKt", "jsonKt != null");
                    JSONObject jObj = null;
                    try {
                        Log.v("ehCheckKt", "try");
                        // A body that is not a JSON object makes the constructor throw, which
                        // leaves jObj null and stores nothing.
                        jObj = new JSONObject(jsonKt);
                    } catch (JSONException e) {
                        // JSON string parsing error
                        Log.v("ehCheckKt", "Error parsing data " + e.toString());
                    }
                    if(jObj != null) {
                        Log.v("ehCheckKt", "jObj!=null");
                        parseJson(jObj);
                    }
                }
            }

            // Stores the KT and accommodation details in the preferences
            public void parseJson(JSONObject json) {
                Log.v("ehCheckKt", "parseJson");
                try {
                    Log.v("ehCheckKt", "try");
                    // Every getString throws JSONException when its key is missing, and the catch
                    // skips apply. One absent field therefore discards all values of this reply
                    // together.
                    SharedPreferences.Editor pref = MainApplication.pref.edit();
                    // no_kt is trimmed and stored under three keys: noKtMaktab, noMaktabKt and
                    // originalKT.
                    pref.putString("noKtMaktab", json.getString("no_kt").trim());

                    pref.putString("noMaktabKt", json.getString("no_kt").trim());
                    pref.putString("noPassport", json.getString("passport").trim());
                    pref.putString("jenisRombongan", json.getString("jenisRombongan").trim());
                    pref.putString("namajemaah", json.getString("namajemaah").trim());


                    Log.v("ehCheckKt", "lepass jenisRombongan2"+json.getString("jenisRombongan"));

                    pref.putString("originalKT", json.getString("no_kt").trim());
                    // noKtMaktabtransit keeps the trimmed no_kt only when it has more than four
                    // characters. For example, "KT00" stores an empty string, while a
                    // five-character value is kept as it is.
                    if(json.getString("no_kt").trim().length()>4){
                        pref.putString("noKtMaktabtransit", json.getString("no_kt").trim());
                    }else {
                        pref.putString("noKtMaktabtransit", "");
                    }

                    // jantina and status are stored without trimming, unlike the surrounding
                    // fields.
                    pref.putString("jantina",json.getString("jantina"));
                    pref.putString("statusdummy",json.getString("status"));

                    pref.putString("ktBalik", json.getString("ktBalik").trim());

                    pref.putString("jenisPakej", json.getString("nama_pakej").trim());
                    pref.putString("jnsjemaah_kod", json.getString("jnsjemaah_kod").trim());

                    pref.putString("noMaktabMakkah", json.getString("noMaktabMakkah").trim());
                    pref.putString("bangunanMakkah", json.getString("bangunanMakkah").trim());
                    pref.putString("tingkatMakkah", json.getString("tingkatMakkah").trim());
                    pref.putString("noBilikMakkah", json.getString("noBilikMakkah").trim());

                    pref.putString("noMaktabMadinah", json.getString("noMaktabMadinah").trim());
                    pref.putString("bangunanMadinah", json.getString("bangunanMadinah").trim());
                    pref.putString("tingkatMadinah", json.getString("tingkatMadinah").trim());
                    pref.putString("noBilikMadinah", json.getString("noBilikMadinah").trim());

                    pref.putString("noMaktabArafah", json.getString("noMaktabArafah").trim());
                    pref.putString("khemahArafah", json.getString("khemahArafah").trim());
                    pref.putString("bilikArafah", json.getString("bilikArafah").trim());

                    pref.putString("noMaktabMina", json.getString("noMaktabMina").trim());
                    pref.putString("khemahMina", json.getString("khemahMina").trim());
                    pref.putString("bilikMina", json.getString("bilikMina").trim());

                    // A single apply writes every key collected above.
                    pref.apply();

                    Log.v("ehCheckKt", "ktBalik = " + MainApplication.pref.getString("ktBalik", ""));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Failures are only logged, and the stored preferences stay as they were.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // called when response HTTP status is "4XX" (eg. 401, 403, 404)
                Log.v("ehCheckKt", "error = " + error);
            }

        });
    }


    /**
     * Posts task UPDATEINFOUSER with the session, identifiers, contact numbers and last location
     * read straight from the preferences, so an edited value must be saved there before the call.
     * Missing keys are sent as empty strings, except jemaahVerification and jemaah_kod, which
     * default to "0". The reply's success field, together with the static msg, decides what the
     * user sees.
     */
    public static void updateInfoUser() {

        Log.v("ehSaveProfil", "masuk updateInfoUser");

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("task", "UPDATEINFOUSER");
        params.put("sessionid", MainApplication.pref.getString("sessionid", ""));
        params.put("loginsession", MainApplication.pref.getString("loginsession", ""));
        params.put("username", MainApplication.pref.getString("username", ""));
        params.put("email", MainApplication.pref.getString("email", ""));
        params.put("namajemaah", MainApplication.pref.getString("namajemaah", ""));
        params.put("gender", MainApplication.pref.getString("gender", ""));
        // nokt carries noKtMaktab, which checkKt fills from no_kt.
        params.put("nokt", MainApplication.pref.getString("noKtMaktab", ""));
        params.put("nopassport", MainApplication.pref.getString("noPassport", ""));
        params.put("noic", MainApplication.pref.getString("noIc", ""));
        params.put("phonenumberarab", MainApplication.pref.getString("noSaudi", ""));
        params.put("phonenumber", MainApplication.pref.getString("noMalaysia", ""));
        params.put("phonenumberwassap", MainApplication.pref.getString("noWhatsapp", ""));

        params.put("lastLatitude", MainApplication.pref.getString("lastLatitude", ""));
        params.put("lastLongitude", MainApplication.pref.getString("lastLongitude", ""));

        params.put("jemaahVerification", MainApplication.pref.getString("jemaahVerification", "0"));
        // jemaah_kod is read from jnsjemaah_kod, which checkKt saves.
        params.put("jemaah_kod", MainApplication.pref.getString("jnsjemaah_kod", "0"));

        Log.v("logLastLocation", "Latitude = " + MainApplication.pref.getString("lastLatitude", ""));
        Log.v("logLastLocation", "Longitude = " + MainApplication.pref.getString("lastLongitude", ""));

        Log.v("ehGender", "gender = " + MainApplication.pref.getString("gender", "") + " AND textGender = " + MainApplication.pref.getString("textGender", ""));

        client.post("https://api.example/secure/webservice/ajSecureService.php", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // called when response HTTP status is "200 OK"
                Log.v("ehSaveProfil", "onSuccess");
                json = new String(responseBody);
                Log.v("json11", json);

                if (json != null) {
                    JSONObject jObj = null;
                    try {
                        jObj = new JSONObject(json);
                    } catch (JSONException e) {
                        // JSON string parsing error
                        Log.e("JSON Parser", "Error parsing data " + e.toString());
                    }
                    if (jObj != null) {
                        parseJson(jObj);
                    }
                }
            }

            // Shows the update result when a message was requested
            public void parseJson(JSONObject json) {

                // Only when msg is "displaymsg" does any branch reach the user, and msg is cleared
                // first so a later reply without a new broadcast stays silent. With success "1"
                // the dialog closes and refreshBroadcast passes jenis back through the receiver.
                // Any other success value rolls the field back through setPreviousValue.
                try {
                    if (json.getString("success").equals("1")) {
                        if (msg.equals("displaymsg")) {
                            Log.d("setUpdateValue", "masuk success " + jenis);
                            msg = "";
                            Toast.makeText(ctx, "Maklumat berjaya dikemaskini.", Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();
                            // For example, jenis "whatsapp" with success "1" ends in
                            // setUpdateValue filling the WhatsApp row from noWhatsapp. With
                            // success "0", noWhatsapp and the row are restored from tempws
                            // instead.
                            refreshBroadcast(ctx, jenis);
                        }
                        Log.d("displaymsg", "as " + msg);

                    } else {
                        Log.d("AJProfileDetail", "failed");

                        if (msg.equals("displaymsg")) {
                            msg = "";
                            Toast.makeText(ctx, "Maklumat tidak dapat dikemaskini. Sila cuba sebentar lagi.", Toast.LENGTH_LONG).show();
                            setPreviousValue();
                            progressDialog.dismiss();
                        }
                    }
                } catch (JSONException e) {
                    // A missing success key lands here and is handled like a failed update.
                    Log.d("AJProfileDetail", "failed catch");

                    if (msg.equals("displaymsg")) {
                        msg = "";
                        setPreviousValue();
                        Toast.makeText(ctx, "Maklumat tidak dapat dikemaskini. Sila cuba sebentar lagi.", Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                    }

                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // called when response HTTP status is "4XX" (eg. 401, 403, 404)
                Log.v("ehSaveProfil", "onFailure");

                Log.v("ehSaveProfil", "e = " + e);
                Log.v("ehSaveProfil", "errorResponse = " + errorResponse);
                Log.v("ehSaveProfil", "statusCode = " + statusCode);
                Log.v("ehSaveProfil", "headers = " + headers);

                Log.d("AJProfileDetail", "failed onfailure");

                // Network and HTTP errors take the same rollback path as a failed reply, but only
                // for a broadcast that asked for a message.
                if (msg.equals("displaymsg")) {
                    Log.d("AJProfileDetail", "failed displaymsg");

                    msg = "";
                    setPreviousValue();
                    Toast.makeText(ctx, "Maklumat tidak dapat dikemaskini. Sila cuba sebentar lagi.", Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }

            }

        });
    }

    /**
     * Sends a "refreshpage" broadcast on the profile action. Its empty "msg" is stored by the
     * receiver, which keeps later replies silent, and jenis picks the row to redraw.
     */
    public static void refreshBroadcast(Context context, String jenis) {
        Log.d("setUpdateValue", "masuk refresh broadcast");
        Intent intent = new Intent("com.norrera.appjemaah.profile");
        intent.putExtra("type", "refreshpage");
        intent.putExtra("msg", "");
        intent.putExtra("jenis", jenis);
        context.sendBroadcast(intent);
    }

    /**
     * Restores the field named by jenis, in both its row and its preference, from the copy kept
     * under tempsaudi, tempmalaysia, tempws or tmpusername. A missing copy restores an empty
     * string, and any other jenis changes nothing.
     */
    private static void setPreviousValue() {

        Log.d("setPreviousValue", "asd " + MainApplication.pref.getString("tmpsaudi", ""));
        Log.d("setPreviousValue", "asd " + MainApplication.pref.getString("tmpmalaysia", ""));
        Log.d("setPreviousValue", "asd " + MainApplication.pref.getString("tmpws", ""));

        if (jenis.equals("saudi")) {
            txtNoSaudi.setText(MainApplication.pref.getString("tempsaudi", ""));

            SharedPreferences.Editor pref = MainApplication.pref.edit();
            pref.putString("noSaudi", MainApplication.pref.getString("tempsaudi", ""));
            pref.apply();

        } else if (jenis.equals("malaysia")) {
            txtNoMalaysia.setText(MainApplication.pref.getString("tempmalaysia", ""));

            SharedPreferences.Editor pref = MainApplication.pref.edit();
            pref.putString("noMalaysia", MainApplication.pref.getString("tempmalaysia", ""));
            pref.apply();

        } else if (jenis.equals("whatsapp")) {
            txtNoWhatsapp.setText(MainApplication.pref.getString("tempws", ""));

            SharedPreferences.Editor pref = MainApplication.pref.edit();
            pref.putString("noWhatsapp", MainApplication.pref.getString("tempws", ""));
            pref.apply();

        } else if (jenis.equals("email")) {
            txtEmel.setText(MainApplication.pref.getString("tmpusername", ""));

            SharedPreferences.Editor pref = MainApplication.pref.edit();
            pref.putString("username", MainApplication.pref.getString("tmpusername", ""));
            pref.apply();
        }

    }

    /**
     * Redraws only the row named by jenis from its current preference, without fetching or saving
     * anything. An unknown jenis leaves the screen unchanged.
     */
    private static void setUpdateValue() {
        if (jenis.equals("saudi")) {
            txtNoSaudi.setText(MainApplication.pref.getString("noSaudi", ""));
        } else if (jenis.equals("malaysia")) {
            txtNoMalaysia.setText(MainApplication.pref.getString("noMalaysia", ""));
        } else if (jenis.equals("whatsapp")) {
            txtNoWhatsapp.setText(MainApplication.pref.getString("noWhatsapp", ""));
        } else if (jenis.equals("email")) {

            Log.d("setUpdateValue", "masuk username " + MainApplication.pref.getString("username", ""));
            txtEmel.setText(MainApplication.pref.getString("username", ""));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any selected menu item acts as back before the default handling runs.
        onBackPressed();
        return super.onOptionsItemSelected((item));
    }

    //----------------------------------------------------------------------------------------------

    public void launchActivity(Class<?> mClss) {
        // Without the camera grant, the target class is remembered and the system prompt opened,
        // and onRequestPermissionsResult starts the activity later. With the grant, it starts at
        // once.
        if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            this.mClss = mClss;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, ZBAR_CAMERA_PERMISSION);
        } else {
            Intent intent = new Intent(ctx, mClss);
            startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // the screen asked for the camera in launchActivity: open it once granted
        if (requestCode == ZBAR_CAMERA_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && mClss != null) {
            startActivity(new Intent(ctx, mClss));
        }
    }

}
