/*
 * Runs a returning-user login. The user types an identity card number, which is posted with a
 * stored barcode to a RELOGIN service; a success response fills MainApplication.pref with
 * identity, group and accommodation fields, then AJSuratTawaranBerjaya.checkUserAccess is called.
 * A broadcast carrying the action checkingaccess then checks the stored status values and, when
 * allowed, posts CHECKUSERNAME. That reply stores the profile and goes on to REGISTERJEMAAH,
 * offers a DOUBLELOGIN dialog, clears the profile, or falls through. The steps share state through
 * the preferences, the static json field, the static AJSuratTawaranBerjaya.dummystatus and the
 * progress dialog, and a successful registration or double login opens AJMainActivity on a fresh
 * task.
 */
package com.norrera.appjemaah.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.norrera.appjemaah.Global;
import com.norrera.appjemaah.MainApplication;
import com.norrera.appjemaah.R;
import com.norrera.appjemaah.fragments.AJFragmentUtamaNew;
import com.norrera.appjemaah.services.ConnectionDetector;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each server step runs on the loopj async client, and its handler starts the next step. No step
 * waits on another.
 */
public class AJLogin2Activity extends AppCompatActivity {

    private TextView greetingtv,padam;
    private EditText kadpengenalan;
    private Button next;
    private Context ctx;
    /**
     * Holds the raw body of the most recent CHECKUSERNAME, REGISTERJEMAAH or DOUBLELOGIN reply. It
     * is static, so it is shared by every instance of this activity.
     */
    public static String json;
    /**
     * Created once in onCreate and passed into checkKt. Every success and failure branch dismisses
     * it when it is not null, so no reply path leaves it on screen.
     */
    public ProgressDialog progress;
    /**
     * Static so the DOUBLELOGIN failure handler can read connectivity without holding the
     * activity.
     */
    public static ConnectionDetector isconnect;
    /**
     * Guards onStart so the receiver is registered only once, even though onStart runs again each
     * time the activity returns to the foreground.
     */
    private boolean receiverRegistered = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_a_j_login2);
        Global.hidestatusbar(this);

        //check connection to the internet
        isconnect = new ConnectionDetector(this);
        // Made non-cancelable and immune to outside touches, so only the request handlers can
        // close it.
        progress = new ProgressDialog(AJLogin2Activity.this);
        progress.setMessage("Sila tunggu sebentar.");
        progress.setCancelable(false);
        progress.setCanceledOnTouchOutside(false);
        ctx=this;
        greetingtv = findViewById(R.id.textView3);
        kadpengenalan = findViewById(R.id.kadpengenalan);
        padam = findViewById(R.id.padam);
        next = findViewById(R.id.next);

        // The name comes from preferences written by an earlier login; if the key is absent an
        // empty string is passed to getCapsSentences.
        greetingtv.setText("Selamat kembali \n" + AJFragmentUtamaNew.getCapsSentences(MainApplication.pref.getString("namajemaah","")));

        // The Next button's look and action are reset after every edit, so its state always
        // matches whether the field currently holds text.
        kadpengenalan.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable editable) {
                // With text, the button is styled as active and a new listener is installed. The
                // listener captures the Editable itself, so the click sends the field's contents
                // at click time, not at edit time.
                if(!TextUtils.isEmpty(editable)){
                    next.setBackgroundResource(R.drawable.aj_bg_rectangle_normal3);
                    next.setTextColor(Color.WHITE);
                    next.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Log.d("checkic", "ic "+MainApplication.pref.getString("noIc",""));
                            Log.v("ehCheckKtberjaya", MainApplication.pref.getString("noIc", ""));
                            // Starts the chain: checkKt posts RELOGIN, and on success the
                            // broadcast receiver takes over.
                            checkKt(editable.toString(), ctx, progress);
                        }
                    });
                }else{
                    // When the field is cleared, the button is greyed out and given a listener
                    // that does nothing, replacing the one that started checkKt.
                    next.setBackgroundResource(R.drawable.aj_bg_rectangle_normal5);
                    next.setTextColor(getResources().getColor(R.color.ajmediumgray));
                    next.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });
                }
            }
        });

        padam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app. The action string
        // must match the one used by the sender of checkingaccess.
        if (!receiverRegistered) {
            ContextCompat.registerReceiver(ctx, receiver, new IntentFilter("com.norrera.appjemaah.login"), ContextCompat.RECEIVER_NOT_EXPORTED);
            receiverRegistered = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters through ctx, the same context used to register in onStart.
        ctx.unregisterReceiver(receiver);
    }

    /**
     * Decides whether a login that passed RELOGIN may continue. The checks read only values
     * already stored in preferences, so they must be written before this broadcast arrives.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the extra action equal to checkingaccess triggers the checks; any other value
            // is ignored.
            String data = intent.getStringExtra("action");
            String pj_status = MainApplication.pref.getString("jemaahStatus", "");
            String dummystatus = MainApplication.pref.getString("status", "");
            String randompick = MainApplication.pref.getString("notshow", "");
            String jemaah_sampai = MainApplication.pref.getString("jemaah_sampai", "");
            Log.d("checkingaccess", pj_status.toString());
            Log.d("checkingaccess", dummystatus.toString());
            Log.d("checkingaccess", randompick.toString());
            Log.d("checkingaccess", jemaah_sampai.toString());
            if("checkingaccess".equals(data)) {
                // The status is lowercased before comparing, so "Active" and "ACTIVE" both take
                // this branch. The other three values are compared as stored, except
                // jemaah_sampai, which is also lowercased.
                if (dummystatus.toLowerCase().equals("active")) {
                    // Access is refused if any one of these holds: status meninggaldunia, the
                    // notshow flag, arrival value kl in any case, or checkAppExpired returning
                    // true.
                    if ((pj_status.equals("meninggaldunia") || randompick.equals("notshow") || jemaah_sampai.toLowerCase().equals("kl") ||
                            AJSuratTawaranBerjaya.checkAppExpired())) {
                        Toast.makeText(ctx, "Akaun anda tidak boleh di akses.", Toast.LENGTH_LONG).show();
                    } else {
                        // Order matters here: secondlogin is cleared and isregister set to true
                        // before CHECKUSERNAME is posted, so those flags are already in place
                        // while the request runs.
                        seconlogin(false);
                        register1st(true);
                        checkUsername(ctx, "secondlogin");
                    }
                } else if (dummystatus.toLowerCase().equals("special access")) {
                    seconlogin(false);
                    register1st(true);
                    checkUsername(ctx, "secondlogin");
                } else if (dummystatus.toLowerCase().equals("blocked")) {
                    Toast.makeText(ctx, "Akaun anda disekat.", Toast.LENGTH_LONG).show();
                } else {
                    if ((pj_status.equals("meninggaldunia") || randompick.equals("notshow") || jemaah_sampai.toLowerCase().equals("kl") ||
                            AJSuratTawaranBerjaya.checkAppExpired())) {
                        Toast.makeText(ctx, "Akaun anda tidak boleh di akses.", Toast.LENGTH_LONG).show();
                    } else {
                        seconlogin(false);
                        register1st(true);
                        checkUsername(ctx, "secondlogin");
                    }
                }
            }
        }
    };


    /**
     * Asks the server for the account tied to the stored IC and this device's Android ID. The what
     * argument is not sent. Four outcomes are possible, keyed by the success field: 1 stores the
     * profile and registers, 2 offers a double-login dialog, 3 clears the profile, anything else
     * registers only if an IC is stored.
     */
    public void checkUsername(final Context ctx, final String what) {
        String androidID = Settings.Secure.getString(ctx.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        RequestParams params = new RequestParams();
        params.put("task", "CHECKUSERNAME");
        params.put("ic", MainApplication.pref.getString("noIc",""));
        params.put("android_id", ""+androidID);
        AsyncHttpClient client = new AsyncHttpClient();
        // Cookies persist across requests and restarts, so a session the server sets here is sent
        // with the later REGISTERJEMAAH and DOUBLELOGIN calls.
        client.setCookieStore(new PersistentCookieStore(ctx));
        client.setTimeout(20000);
        client.post("https://portal.example/secure/webservice/ajSecureService.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseString) {
                Log.v("logLoginAJ", "checkUsername : Pendaftaran BERJAYA !");
                // The body is decoded with the platform default charset before parsing.
                json = new String(responseString);
                Log.v("logLoginAJ", "json length = " + json.length());
                if(json != null){
                    try {
                        JSONObject object = new JSONObject(json);
                        if(object.getString("success").equals("1")) {
                            // getString throws if any key is missing. The catch then dismisses the
                            // progress and returns, so none of these puts is applied and
                            // registration does not start.
                            try {
                                Log.v("logLoginAJ", "CHECKUSERNAME success = 1");
                                SharedPreferences.Editor editor = MainApplication.pref.edit();
                                editor.putString("username", object.getString("username"));
                                editor.putString("typeofuser", object.getString("typeofuser"));
                                editor.putString("status", object.getString("status"));
                                editor.putString("firstname", object.getString("firstname"));
                                editor.putString("lastname", object.getString("lastname"));
                                editor.putString("dob", object.getString("dob"));
                                editor.putString("gender", object.getString("gender"));
                                editor.putString("location", object.getString("location"));
                                editor.putString("profileimg", object.getString("profileimg"));
                                editor.putString("thumbnail", object.getString("thumbnail"));
                                // previoususer is written from the same username field, so after
                                // this reply both keys hold the same value.
                                editor.putString("previoususer", object.getString("username"));
                                editor.putString("namajemaah", object.getString("namajemaah"));
                                editor.putString("noKtMaktab", object.getString("nokt"));
                                // originalKT keeps a trimmed copy of nokt, while noKtMaktab above
                                // stores it untrimmed.
                                editor.putString("originalKT",object.getString("nokt").trim());
                                editor.putString("noPassport", object.getString("nopassport"));
                                editor.putString("noIc", object.getString("noic"));
                                editor.putString("noSaudi", object.getString("phonenumberarab"));
                                editor.putString("noMalaysia", object.getString("phonenumber"));
                                editor.putString("noWhatsapp", object.getString("phonenumberwassap"));
                                editor.putString("sessionid",object.getString("sessionid"));
                                editor.apply();
                            } catch (JSONException e) {
                                if (progress!= null) progress.dismiss();
                                return;
                            }

                            if (progress != null) progress.dismiss();
                            SharedPreferences.Editor editor = MainApplication.pref.edit();
                            // isregister is set again here, and beforeRegister then posts
                            // REGISTERJEMAAH using the IC, passport, name and KT just stored.
                            editor.putBoolean("isregister", true);
                            editor.apply();
                            beforeRegister(ctx);
                        }else if(object.getString("success").equals("2")){
                            final String username = object.getString("username");
                            final Dialog dialog = new Dialog(ctx);
                            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.eh_dialog_doublelogin);
                            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            TextView txtOk = (TextView) dialog.findViewById(R.id.txtOk);
                            final RelativeLayout progressBar = (RelativeLayout) dialog.findViewById(R.id.progressBar);
                            final ViewGroup layout1 = (ViewGroup) dialog.findViewById(R.id.layout1);
                            txtOk.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Passes the dialog's content layout and progress bar so
                                    // doubleLogin can swap them while its request runs.
                                    doubleLogin(ctx, username, dialog, layout1, progressBar);
                                }
                            });
                            TextView imgCancel = (TextView) dialog.findViewById(R.id.imgCancel);
                            imgCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                            if (progress != null) progress.dismiss();
                            dialog.show();
                        }else if(object.getString("success").equals("3")){
                            SharedPreferences.Editor editor = MainApplication.pref.edit();
                            editor.putString("username", "");
                            editor.putString("typeofuser", "");
                            editor.putString("status", "");
                            editor.putString("firstname", "");
                            editor.putString("lastname", "");
                            editor.putString("dob", "");
                            editor.putString("gender", "");
                            editor.putString("location", "");
                            editor.putString("profileimg", "");
                            editor.putString("thumbnail", "");
                            editor.putString("phonenumber", "");
                            editor.putString("previoususer",object.getString("username"));
                            editor.putString("noKtMaktab", "");
                            editor.putString("noPassport", "");
                            editor.putString("noIc", "");
                            editor.putString("noSaudi", "");
                            editor.putString("noMalaysia", "");
                            editor.putString("noWhatsapp", "");
                            editor.putString("loginsession","");
                            editor.apply();
                            if (progress != null) progress.dismiss();
                        }else {
                            // For any other code, the follow-up depends on the stored IC. Example:
                            // with noIc empty, the progress is dismissed and the flow stops; with
                            // noIc set, REGISTERJEMAAH is posted. If progress is null, neither
                            // happens.
                            if (progress != null){
                                if (MainApplication.pref.getString("noIc", "").equals("")){
                                    progress.dismiss();
                                }else{
                                    beforeRegister(ctx);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // A reply that is not valid JSON, or that has no success key, ends here.
                        if (progress!= null) progress.dismiss();
                    }
                }else{
                    if (progress != null) progress.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseString, Throwable error) {
                // Fires on network errors and non-2xx statuses.
                if(progress!= null) progress.dismiss();
                Toast.makeText(ctx, "Log masuk gagal.", Toast.LENGTH_LONG).show();
            }


            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Only forwards to registerJemaah with the same context.
     */
    public void beforeRegister(Context ctx){
        registerJemaah(ctx);
    }

    /**
     * Registers the account using the profile fields already in preferences. The jemaah parameter
     * is always the integer 2, and rombongan comes from jnsjemaah_kod, which checkKt stored.
     */
    public void registerJemaah(final Context ctx) {
        Log.v("ehSharedPref", "masuk registerGoogle");
        RequestParams params = new RequestParams();
        params.put("task", "REGISTERJEMAAH");
        params.put("ic", MainApplication.pref.getString("noIc", ""));
        params.put("nopassport", MainApplication.pref.getString("noPassport", ""));
        params.put("namajemaah", MainApplication.pref.getString("namajemaah", ""));
        params.put("nokt", MainApplication.pref.getString("noKtMaktab", ""));
        params.put("rombongan", MainApplication.pref.getString("jnsjemaah_kod",""));
        params.put("jemaah", 2);
        AsyncHttpClient client = new AsyncHttpClient();
        client.setCookieStore(new PersistentCookieStore(ctx));
        client.setTimeout(20000);
        client.post("https://portal.example/secure/webservice/ajSecureService.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseString) {
                Log.v("ehSharedPref", "registerGoogle onSuccess");
                json = new String(responseString);
                Log.v("ehSharedPref", "json length = "+json.length());
                if(json != null){
                    try {
                        JSONObject object = new JSONObject(json);
                        if(object.getString("success").equals("1")) {
                            progress.dismiss();
                            // dummystatus is the static value checkKt copied from the RELOGIN
                            // status field. A value of 1 stops the login here even though
                            // registration succeeded.
                            if (!AJSuratTawaranBerjaya.dummystatus.equals("1")) {
                                SharedPreferences.Editor editor = MainApplication.pref.edit();
                                editor.putBoolean("isregister", true);
                                // The new session values are stored before AJMainActivity starts,
                                // so the next screen can read them. secondlogin is reset to false.
                                editor.putBoolean("secondlogin", false);
                                editor.putString("sessionid", object.getString("sessionid"));
                                editor.putString("loginsession", object.getString("loginsession"));
                                editor.apply();
                                Intent intent = new Intent(ctx, AJMainActivity.class);
                                // NEW_TASK with CLEAR_TASK removes this activity and the rest of
                                // the back stack, so Back from the main screen does not return to
                                // login.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                ctx.startActivity(intent);

                            }else{
                                // Marks secondlogin true and shows the no-access message instead
                                // of opening the main screen.
                                seconlogin(true);
                                Toast.makeText(ctx, "Akaun anda tidak boleh di akses.", Toast.LENGTH_LONG).show();
                            }
                        }else{
                            // On a non-1 code, the server's error_msg text is shown. If that key
                            // is absent, getString throws and the catch below only dismisses the
                            // progress.
                            progress.dismiss();
                            Toast.makeText(ctx, object.getString("error_msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        progress.dismiss();
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseString, Throwable error) {
                progress.dismiss();
                Toast.makeText(ctx, "Log masuk gagal.", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Confirms a login when the server reported this IC as already logged in. The dialog's content
     * is hidden behind the progress bar until the request finishes.
     */
    private void doubleLogin(final Context ctx, String username, final Dialog dialog, final ViewGroup layout1, final RelativeLayout progressBar) {
        String androidID = Settings.Secure.getString(ctx.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // INVISIBLE keeps layout1's space so the dialog does not resize while the bar shows.
        layout1.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        AsyncHttpClient client = new AsyncHttpClient();
        client.setCookieStore(new PersistentCookieStore(ctx));
        client.setTimeout(20000);
        RequestParams params = new RequestParams();
        params.put("task", "DOUBLELOGIN");
        params.put("ic", MainApplication.pref.getString("noIc",""));
        params.put("androidid", androidID);
        client.post("https://portal.example/secure/webservice/ajSecureService.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onFinish() {
                layout1.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseString) {
                Log.v("ehSharedPref", "doubleLogin onSuccess");
                json = new String(responseString);
                Log.v("ehSharedPref", "doubleLogin length " + json.length());
                if (json != null) {
                    try {
                        JSONObject object = new JSONObject(json);
                        parseJson(object);
                    } catch (JSONException e) {
                        Toast.makeText(ctx, "Sila periksa Internet anda", Toast.LENGTH_SHORT).show();
                        Log.v("ehGooglePlus", "error = " + e.toString());
                    }

                }
            }

            // Same rules as the REGISTERJEMAAH reply, except secondlogin is not cleared on
            // success, and a failure reads the error key rather than error_msg.
            public void parseJson(JSONObject object) {
                try {
                    if (object.getString("success").equals("1")) {
                        dialog.dismiss();
                        if (!AJSuratTawaranBerjaya.dummystatus.equals("1")) {
                            SharedPreferences.Editor editor = MainApplication.pref.edit();
                            editor.putBoolean("isregister", true);
                            editor.putString("sessionid", object.getString("sessionid"));
                            editor.putString("loginsession", object.getString("loginsession"));
                            editor.apply();
                            Intent intent = new Intent(ctx, AJMainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            ctx.startActivity(intent);
                        }else{
                            seconlogin(true);
                            Toast.makeText(ctx, "Akaun anda tidak boleh di akses.", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // The dialog stays open on failure so the user can try again or cancel.
                        Toast.makeText(ctx, object.getString("error"), Toast.LENGTH_LONG).show();
                        Log.v("ehGooglePlus", "error" + object.getString("error"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable s) {
                // The connectivity message shows only when the detector reports no connection; a
                // server-side failure with a working connection gives no message.
                if (!isconnect.isConnected()) {
                    Toast.makeText(ctx, "Sila periksa internet anda!", Toast.LENGTH_SHORT).show();
                }
                layout1.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Posts RELOGIN with the typed IC and the barcode held in MainApplication.prefLogin. This
     * request uses the client's default timeout and cookie handling, unlike the other three.
     */
    public void checkKt(final String ic, final Context ctx, final ProgressDialog progress) {
        Log.v("ehCheckKtberjaya", "masuk checkKt");
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("task", "RELOGIN");
        params.put("noic", ic);
        params.put("barcode", MainApplication.prefLogin.getString("barcode", ""));
        client.post("https://portal.example/secure/webservice/ajSecureDataJemaah.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // called when response HTTP status is "200 OK"
                String jsonKt = new String(response);
                Log.v("ehCheckKtberjaya", "json = " + jsonKt);
                JSONObject jObj = null;
                Log.v("ehCheckKtberjaya", "jsonKt != null");
                try {
                    Log.v("ehCheckKtberjaya", "try");
                    // A body that is not JSON leaves jObj null, so parseJson is skipped after the
                    // catch.
                    jObj = new JSONObject(jsonKt);

                } catch (JSONException e) {
                    // The dismiss here only runs on API level 21 and above.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if (progress != null)
                            progress.dismiss();
                    }
                    Log.v("ehCheckKtberjaya", "Error parsing data " + e.toString());
                }
                if (jObj != null) {
                    Log.v("ehCheckKtberjaya", "jObj!=null");
                    parseJson(jObj);
                }

            }

            public void parseJson(JSONObject jObj) {
                Log.v("ehCheckKtberjaya", "parseJson");
                try {
                    Log.v("ehCheckKtberjaya", "try");
                    // The success flag is trimmed before comparison here, unlike in the other
                    // handlers.
                    if (jObj.getString("success").trim().equals("1")) {
                        SharedPreferences.Editor editor = MainApplication.pref.edit();
                        Log.d("nokttransit",jObj.getString("no_kt").trim());
                        editor.putString("originalKT",jObj.getString("no_kt").trim());
                        // Example: a no_kt of "1234X", 5 characters, stores "1234" as noKtMaktab
                        // and the full "1234X" as noKtMaktabtransit. A value of 4 characters or
                        // fewer goes to noKtMaktab unchanged and leaves noKtMaktabtransit
                        // untouched.
                        if(jObj.getString("no_kt").trim().length() > 4){ //length luar biasa
                            editor.putString("noKtMaktab", jObj.getString("no_kt").trim().substring(0,4));
                            editor.putString("noKtMaktabtransit", jObj.getString("no_kt").trim());
                        }else{
                            editor.putString("noKtMaktab", jObj.getString("no_kt").trim());
                        }

                        // Reads the last character of the typed IC as a digit. Example: an IC
                        // ending in 4 gives 4 % 2 = 0, so "L" is stored; one ending in 5 gives 1,
                        // so "P".
                        int checkjantina = Integer.parseInt(ic.substring(ic.length()-1,ic.length()));
                        if((checkjantina%2)==0){
                            editor.putString("jantina","L");
                        }else{
                            editor.putString("jantina","P");
                        }

                        editor.putString("noPassport", jObj.getString("passport").trim());
                        // Set on the static field right away, before apply. If a later getString
                        // throws, this status is already changed while none of the pending
                        // preference edits are saved.
                        AJSuratTawaranBerjaya.dummystatus = jObj.getString("status");
                        // Writes jantina again from the reply. Because the later put on the same
                        // editor wins, the applied value is the server's, not the digit-derived
                        // one.
                        editor.putString("jantina",jObj.getString("jantina"));
                        editor.putString("statusdummy", jObj.getString("status"));
                        editor.putString("jenisRombongan", jObj.getString("jenisRombongan").trim());
                        Log.v("ehCheckKt","lepass jenisRombongan");
                        editor.putString("ktBalik",jObj.getString("ktBalik").trim());
                        // jnsjemaah_kod is what registerJemaah later sends as rombongan.
                        editor.putString("jnsjemaah_kod", jObj.getString("jnsjemaah_kod").trim());
                        Log.v("ehCheckKt", "lepas ktBalik");
                        editor.putString("namajemaah", jObj.getString("namajemaah").trim());
                        editor.putString("noMaktabMakkah", jObj.getString("noMaktabMakkah"));
                        editor.putString("bangunanMakkah", jObj.getString("bangunanMakkah"));
                        editor.putString("tingkatMakkah", jObj.getString("tingkatMakkah"));
                        editor.putString("noBilikMakkah", jObj.getString("noBilikMakkah"));
                        editor.putString("noMaktabMadinah", jObj.getString("noMaktabMadinah"));
                        editor.putString("bangunanMadinah", jObj.getString("bangunanMadinah"));
                        editor.putString("tingkatMadinah", jObj.getString("tingkatMadinah"));
                        editor.putString("noBilikMadinah", jObj.getString("noBilikMadinah"));
                        editor.putString("noMaktabArafah", jObj.getString("noMaktabArafah"));
                        editor.putString("khemahArafah", jObj.getString("khemahArafah"));
                        editor.putString("bilikArafah", jObj.getString("bilikArafah"));
                        editor.putString("noMaktabMina", jObj.getString("noMaktabMina"));
                        editor.putString("khemahMina", jObj.getString("khemahMina"));
                        editor.putString("bilikMina", jObj.getString("bilikMina"));
                        // The typed IC is stored last, and the CHECKUSERNAME and REGISTERJEMAAH
                        // requests that follow in this flow read it from here.
                        editor.putString("noIc",ic);

                        editor.apply();
                        // Runs only after apply, so anything it reads from preferences already
                        // sees this reply's values.
                        AJSuratTawaranBerjaya.checkUserAccess(ctx);
                        Log.v("ehCheckKt","ktBalik = " + MainApplication.pref.getString("ktBalik",""));

                    } else {
                        // Reached when the success flag is not 1 after trimming, meaning the IC
                        // did not match.
                        if (progress != null)
                            progress.dismiss();
                        Toast.makeText(ctx, "Nombor kad pengenalan anda tidak sepadan! Sila cuba sekali lagi", Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    // Any missing key in a success reply ends here, so all the puts above are
                    // dropped together.
                    if (progress != null)
                        progress.dismiss();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if (progress != null)
                            progress.dismiss();
                    }
                    Toast.makeText(ctx, "Sila pastikan no kad pengenalan anda diisi dengan betul!", Toast.LENGTH_LONG).show();
                    Log.v("ehCheckKt", "error = " + e);
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable er) {
                // called when the request fails
                if (progress != null)
                    progress.dismiss();
                // The same dismiss is repeated for API level 21 and above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (progress != null)
                        progress.dismiss();
                }
                Toast.makeText(ctx, "Log masuk gagal. Sila cuba sekali lagi", Toast.LENGTH_LONG).show();
                Log.v("ehCheckKt", "error = " + er);
                er.printStackTrace();
            }
        });

    }

    /**
     * Stores the secondlogin flag. The receiver sets it false before CHECKUSERNAME, and a
     * registration or double login blocked by dummystatus sets it true.
     */
    public void seconlogin(boolean secondlogin){
        SharedPreferences.Editor editor = MainApplication.pref.edit();
        editor.putBoolean("secondlogin",secondlogin);
        editor.apply();
    }

    /**
     * Opens AJMainActivity on a cleared task using ctx, the same as the success paths of
     * registerJemaah and doubleLogin.
     */
    public void mainactivityscreen(){
        Intent intent = new Intent(ctx, AJMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Stores isregister; the receiver calls it with true just before CHECKUSERNAME is posted.
     */
    public void register1st(boolean value){
        SharedPreferences.Editor editor = MainApplication.pref.edit();
        editor.putBoolean("isregister",value);
        editor.apply();
    }
}
