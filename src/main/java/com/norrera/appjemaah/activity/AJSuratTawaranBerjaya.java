/*
 * Shows the screen reached after a successful check: the user re-types the identity-card number
 * already saved under "noIc", and only a match calls checkKt. checkKt posts that number to the web
 * service, saves the returned pilgrim details in two preference stores, and then opens the terms
 * screen, shows a refusal toast, or starts AJDownloadService for an access check. That access
 * result arrives as a "com.norrera.appjemaah.login" broadcast, and receiver decides from the saved
 * status values whether to open the terms screen. The static ctx and progress fields are set in
 * onCreate and are shared with the static checkKt and with receiver.
 */
package com.norrera.appjemaah.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.norrera.appjemaah.Global;
import com.norrera.appjemaah.MainApplication;
import com.norrera.appjemaah.R;
import com.norrera.appjemaah.services.AJDownloadService;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class AJSuratTawaranBerjaya extends AppCompatActivity {
    Button seterusBtn;
    EditText icEdt;
    TextView errorMsgTv, padamTv, message;
    /**
     * Set to this activity in onCreate, so it holds the most recently created instance; receiver
     * uses it for toasts and for starting the next activity.
     */
    static Context ctx;
    /**
     * Static so the static checkKt callbacks can dismiss it; it stays null until onCreate runs,
     * and every dismiss checks for that.
     */
    private static ProgressDialog progress;
    private boolean receiverRegistered = false;
    ImageView logo;
    String json = "";
    /**
     * Raw body of the latest successful CHECKKT reply, overwritten on each response.
     */
    public static String jsonKt="";
    /**
     * The "status" field of the latest successful CHECKKT reply; the same value is also saved as
     * "statusdummy".
     */
    public static String dummystatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Global.hidestatusbar(AJSuratTawaranBerjaya.this);
        ctx = this;

        AJTermadanSyaratActivity.getTermaDanSyarat(ctx);
        checkAppExpired();
        // Not cancellable by the user, so only code closes it: the mismatch branch, the checkKt
        // callbacks or receiver.
        progress = new ProgressDialog(this);
        progress.setMessage("Sila tunggu sebentar.");
        progress.setCancelable(false);
        progress.setCanceledOnTouchOutside(false);
        
        setContentView(R.layout.activity_a_j_surat_tawaran_berjaya);
        seterusBtn = (Button) findViewById(R.id.next);
        padamTv = (TextView) findViewById(R.id.padam);
        icEdt = (EditText) findViewById(R.id.kadpengenalan);
        errorMsgTv = (TextView) findViewById(R.id.error_msg);
        logo = (ImageView) findViewById(R.id.imageView5);
        message = (TextView) findViewById(R.id.textView4);
        Intent i = getIntent();
        String text = "";

        if(i!=null){
            // The caller must put a "barcodetype" extra, because getStringExtra returns null when
            // it is absent and equals would then throw; "barcode_LH" picks the kadlph image and
            // any other value picks the offer-letter image, while the text is the same in both
            // cases.
            if(i.getStringExtra("barcodetype").equals("barcode_LH")){
                text  = "<b>Tahniah!</b> Anda telah berjaya untuk akses ke "+ Html.fromHtml(MainApplication.pref.getString("appnamefull", ""))+".";
                logo.setBackgroundResource(R.drawable.kadlph);

            }else{
                text  = "<b>Tahniah!</b> Anda telah berjaya untuk akses ke "+ Html.fromHtml(MainApplication.pref.getString("appnamefull", ""))+".";
                logo.setBackgroundResource(R.drawable.img_surat_tawaran);
            }
        }

        message.setText(Html.fromHtml(Global.htmltagreader(text)));

        // The click listener is replaced on every edit, so the button works only while the field
        // holds text; an empty field gets the grey style and a listener that does nothing.
        icEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(final Editable editable) {
                if (!TextUtils.isEmpty(editable)) {
                    seterusBtn.setBackgroundResource(R.drawable.aj_bg_rectangle_normal3);
                    seterusBtn.setTextColor(Color.WHITE);
                    // The listener captures the live Editable, so toString at click time reads
                    // whatever the field holds then.
                    seterusBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            progress.show();

                            // only the IC number already stored may continue
                            if(!MainApplication.pref.getString("noIc","").equals("")
                                    && MainApplication.pref.getString("noIc","").equals(editable.toString())) {
                                // With an empty stored "noIc" every entry is rejected. For
                                // example, stored "800101015556" and typed "800101015556" calls
                                // checkKt with type "register", while any other input closes the
                                // dialog and shows the mismatch toast.
                                checkKt(editable.toString(), "register", ctx);
                            }else{
                                if (progress != null) {
                                    progress.dismiss();
                                }
                                Toast.makeText(ctx, "Nombor kad pengenalan anda tidak sepadan! Sila cuba sekali lagi", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                } else {
                    seterusBtn.setBackgroundResource(R.drawable.aj_bg_rectangle_normal5);
                    seterusBtn.setTextColor(getResources().getColor(R.color.ajmediumgray));
                    seterusBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                }
            }
        });

        padamTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // System.exit ends the whole app process, not just this screen.
                finish();
                System.exit(0);
            }
        });
    }

    /**
     * Parses "appexpired" as "yyyy-MM-dd HH:mm:ss" in the default time zone and returns true when
     * the current moment is at or after it. An empty or unparseable value throws ParseException,
     * which is caught, so the method returns false.
     */
    public static Boolean checkAppExpired(){
        Boolean expired = false;

        SimpleDateFormat dateformat = new SimpleDateFormat(("yyyy-MM-dd HH:mm:ss"));
        Date date2 = null;
        try {
            date2 = dateformat.parse(MainApplication.pref.getString("appexpired", ""));

            if (new Date().after(date2) || new Date().equals(date2)){
                expired = true;
            }
        } catch (ParseException e) {
            Log.d("appexpired", "masuk error");
            e.printStackTrace();
        }

        return expired;
    }



    /**
     * Listens on "com.norrera.appjemaah.login". Only this app's broadcasts arrive. Only
     * "checkingaccess" is acted on.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the "action" extra selects the handling; the preference values are read up
            // front for every broadcast, even those that are then ignored.
            String url = intent.getStringExtra("action");
            String jemaahStatus = MainApplication.pref.getString("jemaahStatus", "");
            String status = MainApplication.pref.getString("status", "");
            String notShow = MainApplication.pref.getString("notshow", "");
            String jemaah_sampai = MainApplication.pref.getString("jemaah_sampai", "");

            if ("checkingaccess".equals(url)) {
                if (progress != null) {
                    progress.dismiss();
                }

                // Status is compared in lower case. "active" and any unrecognised or empty status
                // both go through the block test. "special access" skips that test, and "blocked"
                // is always refused.
                if (status.toLowerCase().equals("active")) {
                    // Any one of these refuses access: deceased status, the "notshow" flag, "kl"
                    // in jemaah_sampai (any case), or an expired app per checkAppExpired.
                    if (jemaahStatus.equals("meninggaldunia") || notShow.equals("notshow") || jemaah_sampai.toLowerCase().equals("kl") || checkAppExpired()) {
                        Toast.makeText(ctx, "Akaun anda tidak boleh di akses.", Toast.LENGTH_LONG).show();
                    } else {
                        Intent i = new Intent(ctx, AJTermadanSyaratActivity.class);
                        // CLEAR_TASK with NEW_TASK clears the current task, so pressing back on
                        // the terms screen does not return here.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        ctx.startActivity(i);
                    }
                } else if (status.toLowerCase().equals("special access")) {
                    // Opens the terms screen even when the block conditions, including expiry,
                    // would hold.
                    Intent i = new Intent(ctx, AJTermadanSyaratActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    ctx.startActivity(i);

                } else if (status.toLowerCase().equals("blocked")) {
                    Toast.makeText(ctx, "Akaun anda disekat.", Toast.LENGTH_LONG).show();
                } else {
                    if (jemaahStatus.equals("meninggaldunia") || notShow.equals("notshow") || jemaah_sampai.toLowerCase().equals("kl") || checkAppExpired()) {
                        Toast.makeText(ctx, "Akaun anda tidak boleh di akses.", Toast.LENGTH_LONG).show();
                    } else {
                        Intent i = new Intent(ctx, AJTermadanSyaratActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        ctx.startActivity(i);
                    }
                }
            }
        }
    };

    //CHECK APP ACCESS
    public static void checkUserAccess(Context ctx) {
        // Sends type "checkingaccess", which is the same "action" value that receiver acts on.
        Intent loadWeb = new Intent(ctx, AJDownloadService.class);
        loadWeb.putExtra("type", "checkingaccess");
        loadWeb.putExtra("actionFrom", "login");
        ctx.startService(loadWeb);
    }

    /**
     * Sends an async POST with task CHECKKT. The type controls what happens afterwards: "register"
     * moves on to the next screen, "main" hides dialogs and toasts and, when the server rejects
     * the number, broadcasts a logout, and other types only store the data.
     */
    public static void checkKt(final String noic, final String type, final Context ctx) {
        Log.v("ehCheckKtberjaya","masuk checkKt");
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams rParams = new RequestParams();
        rParams.put("task", "CHECKKT");
        rParams.put("noic", noic);

        client.post("https://secure.pilgrim-portal.example/secure/webservice/ajSecureDataJemaah.php", rParams,
            new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    // Decodes with the platform default charset.
                    jsonKt = new String(response);
                    JSONObject jObj = null;

                    if(jsonKt!=null){
                        Log.v("ehCheckKtberjaya","jsonKt != null");

                        try {

                            Log.v("ehCheckKtberjaya", "try");
                            // If the body is not JSON, jObj stays null and parseJson is skipped.
                            // The dialog is closed only on API 21 and above for types other than
                            // "main", and no toast is shown.
                            jObj = new JSONObject(jsonKt);
                        } catch (JSONException e) {
                            if (Build.VERSION.SDK_INT >= 21) {
                                if (!type.equals("main")) {
                                    if (progress != null) {
                                        progress.dismiss();
                                    }
                                }
                            }
                            e.printStackTrace();
                        }

                        if (jObj != null) {
                            Log.v("ehCheckKtberjaya", "jObj!=null");
                            parseJson(jObj);
                        }
                    }
                }


                // Success means "success", trimmed, equals "1". getString throws JSONException for
                // any missing key, so a reply that lacks a later field has already applied the
                // prefLogin edits but never applies the prefKt edits.
                public void parseJson(JSONObject jObj) {
                    Log.v("ehCheckKtberjaya", "parseJson");
                    try {
                        //Check for success
                        if (jObj.getString("success").trim().equals("1")) {
                            Log.v("ehCheckKtberjaya", "try" + jObj.getString("barcode"));

                            // insert into pref login untuk nak login terus
                            SharedPreferences.Editor prefLogin = MainApplication.prefLogin.edit();
                            prefLogin.putString("barcode", jObj.getString("barcode"));
                            prefLogin.putString("noIc", noic);
                            prefLogin.apply();

                            // insert data nama, kt dalam pref
                            SharedPreferences.Editor prefKt = MainApplication.pref.edit();

                            Log.d("nokttransit", jObj.getString("no_kt").trim());
                            prefKt.putString("originalKT", jObj.getString("no_kt").trim());
                            // A no_kt longer than four characters saves its first four as
                            // noKtMaktab and the whole value as noKtMaktabtransit; "1234A" gives
                            // "1234" and "1234A". A shorter value such as "123" is saved whole as
                            // noKtMaktab, and noKtMaktabtransit keeps its earlier value.
                            if(jObj.getString("no_kt").trim().length()>4) {

                                prefKt.putString("noKtMaktab", jObj.getString("no_kt").trim().substring(0, 4));// untuk maktab
                                prefKt.putString("noKtMaktabtransit", jObj.getString("no_kt").trim());
                            }else{
                                prefKt.putString("noKtMaktab",  jObj.getString("no_kt").trim());// untuk maktab
                            }

                            dummystatus = jObj.getString("status");

                            // The last digit of the IC number sets the gender code: even gives "L"
                            // and odd gives "P", so "...5556" ends in 6 and gives "L". A non-digit
                            // last character throws NumberFormatException, which the JSONException
                            // catch below does not handle.
                            int lastDigit = Integer.parseInt(noic.substring(noic.length() - 1, noic.length()));
                            if (lastDigit % 2 == 0) {
                                prefKt.putString("jantina", "L");
                            } else {
                                prefKt.putString("jantina", "P");
                            }

                            prefKt.putString("statusdummy", jObj.getString("status"));
                            prefKt.putString("barcode", jObj.getString("barcode"));
                            prefKt.putString("noPassport", jObj.getString("passport").trim());
                            prefKt.putString("jenisRombongan", jObj.getString("jenisRombongan").trim());
                            Log.v("ehCheckKt","lepass jenisRombongan"+jObj.getString("jenisRombongan").trim());

                            prefKt.putString("ktBalik", jObj.getString("ktBalik").trim());

                            prefKt.putString("jnsjemaah_kod", jObj.getString("jnsjemaah_kod").trim());



                            Log.v("ehCheckKt","lepas ktBalik");
                            prefKt.putString("namajemaah", jObj.getString("namajemaah").trim());

                            // info jemaah
                            prefKt.putString("noMaktabMakkah", jObj.getString("noMaktabMakkah"));
                            prefKt.putString("bangunanMakkah", jObj.getString("bangunanMakkah"));
                            prefKt.putString("tingkatMakkah", jObj.getString("tingkatMakkah"));
                            prefKt.putString("noBilikMakkah", jObj.getString("noBilikMakkah"));

                            // info jemaah madinah
                            prefKt.putString("noMaktabMadinah", jObj.getString("noMaktabMadinah"));
                            prefKt.putString("bangunanMadinah", jObj.getString("bangunanMadinah"));
                            prefKt.putString("tingkatMadinah", jObj.getString("tingkatMadinah"));
                            prefKt.putString("noBilikMadinah", jObj.getString("noBilikMadinah"));

                            // info jemaah arafah
                            prefKt.putString("noMaktabArafah", jObj.getString("noMaktabArafah"));
                            prefKt.putString("khemahArafah", jObj.getString("khemahArafah"));
                            prefKt.putString("bilikArafah", jObj.getString("bilikArafah"));

                            // info jemaah mina
                            prefKt.putString("noMaktabMina", jObj.getString("noMaktabMina"));
                            prefKt.putString("khemahMina", jObj.getString("khemahMina"));
                            prefKt.putString("bilikMina", jObj.getString("bilikMina"));
                            prefKt.putString("noIc", noic);

                            // apply writes to disk in the background, but the new values are
                            // visible to later reads, such as receiver's, straight away.
                            prefKt.apply();

                            // Only "register" moves on. A non-empty status of "1" is refused and
                            // any other non-empty status opens the terms screen. An empty status
                            // hands off to checkUserAccess and leaves the dialog showing for
                            // receiver to close.
                            if (type.equals("register")) {
                                if (jObj.getString("status").length() > 0) {

                                    if (progress != null) {
                                        progress.dismiss();
                                    }
                                    if (jObj.getString("status").equals("1")) {
                                        Toast.makeText(ctx, "Akaun anda tidak boleh di akses.", Toast.LENGTH_LONG).show();
                                    } else {
                                        Intent i = new Intent(ctx, AJTermadanSyaratActivity.class);
                                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        ctx.startActivity(i);
                                    }
                                } else {
                                    checkUserAccess(ctx);

                                }
                            }
                        } else {
                            // For "main", a server rejection sends a logout action on the
                            // "com.norrera.appjemaah.mainactivity" broadcast; other types show the
                            // server's "error" text, and if that key is missing the code falls
                            // into the catch below.
                            if (type.equals("main")) {
                                Log.v("logoutds", "checkkt");
                                Intent logout = new Intent("com.norrera.appjemaah.mainactivity");
                                logout.putExtra("action", "logout");
                                ctx.sendBroadcast(logout);
                            } else {
                                if (progress != null) {
                                    progress.dismiss();
                                }
                                Toast.makeText(ctx, jObj.getString("error"), Toast.LENGTH_LONG).show();
                            }
                        }

                    } catch (JSONException e) {
                        // A missing or malformed field lands here; types other than "main" get the
                        // dialog closed and a toast asking them to check the IC number.
                        if (!type.equals("main")) {
                            if (progress != null) {
                                progress.dismiss();
                            }
                        }

                        if (Build.VERSION.SDK_INT >= 21) {
                            if (!type.equals("main")) {
                                if (progress != null) {
                                    progress.dismiss();
                                }
                            }
                        }
                        if (!type.equals("main")) {
                            Toast.makeText(ctx, "Sila pastikan no kad pengenalan anda diisi dengan betul!", Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }

                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
                    if (!type.equals("main")) {
                        if (progress != null) {
                            progress.dismiss();
                        }
                    }
                    if (Build.VERSION.SDK_INT >= 21) {
                        if (!type.equals("main")) {
                            if (progress != null) {
                                progress.dismiss();
                            }
                        }
                    }
                    if (!type.equals("main")) {
                        Toast.makeText(ctx, "Log masuk gagal. Sila cuba sekali lagi", Toast.LENGTH_LONG).show();
                        error.printStackTrace();
                    }
                }
            });
    }

    @Override
          protected void onStart() {
              super.onStart();
              // Registered once, in onStart, and released only in onDestroy, as only this
              // receiver dismisses the progress dialog.
              if (!receiverRegistered) {
                  ContextCompat.registerReceiver(this, receiver, new IntentFilter("com.norrera.appjemaah.login"), ContextCompat.RECEIVER_NOT_EXPORTED);
                  receiverRegistered = true;
              }
          }

    @Override
          protected void onDestroy() {
              super.onDestroy();
              try {
                  // If onStart never registered the receiver, unregisterReceiver throws, and the
                  // catch absorbs that.
                  unregisterReceiver(receiver);
              } catch (Exception e) {
                  e.printStackTrace();
              }

          }
}
