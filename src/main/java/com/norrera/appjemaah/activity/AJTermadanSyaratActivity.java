/*
 * Shows terms-and-conditions HTML in a WebView and, once the user ticks the checkbox and taps the
 * finish button, runs a chain of POST requests that checks the device's account, may resolve a
 * double login, registers through the REGISTERJEMAAH task and then opens AJMainActivity. Server
 * settings arrive through getTermaDanSyarat, which writes them into MainApplication.pref;
 * termaListener reloads the WebView when the terms key changes there. The static methods share the
 * static ProgressDialog progress, the static ConnectionDetector isconnect and the static json
 * string, so onCreate must run before checkUsername, registerJemaah or doubleLogin's failure path
 * use them. checkUsername hands off to beforeRegister, which calls registerJemaah, and its
 * response code decides whether a double-login dialog, a profile wipe or registration follows.
 */
package com.norrera.appjemaah.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.norrera.appjemaah.Global;
import com.norrera.appjemaah.MainApplication;
import com.norrera.appjemaah.R;
import com.norrera.appjemaah.database.AJDao;
import com.norrera.appjemaah.services.ConnectionDetector;
import com.norrera.database.DatabaseManager;
import com.norrera.database.QueryExecutor;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instance fields hold the views looked up in onCreate; the static fields are shared with the
 * static network methods so their callbacks can still reach the dialog after the calling method
 * has returned.
 */
public class AJTermadanSyaratActivity extends AppCompatActivity{
    CheckBox termasyarat;
    Button selesaibtn;
    TextView padambtn;
    WebView webView;
    /**
     * Last HTML string loaded into webView, read from the "termasyarat" preference; it is an empty
     * string when nothing was stored or the server marked the terms inactive.
     */
    String content;
    /**
     * Set to this activity in onCreate and passed to checkUsername, so its callbacks can build
     * dialogs and start AJMainActivity from it.
     */
    Context ctx;

    /**
     * Created in each onCreate and replaced by the next one; checkUsername checks it for null, but
     * registerJemaah dismisses it directly, so registerJemaah relies on onCreate having run in
     * this process.
     */
    private static ProgressDialog progress;
    /**
     * Read by doubleLogin's failure handler to decide whether to show the connectivity toast;
     * assigned in onCreate.
     */
    public static ConnectionDetector isconnect;
    /**
     * Overwritten by the success handlers of checkUsername, doubleLogin and registerJemaah with
     * the raw response text; getTermaDanSyarat uses its own local json instead.
     */
    public static String json;

    /**
     * Kept in a final field because SharedPreferences holds registered listeners only weakly, so
     * an anonymous listener passed straight to register could be collected; the field ties its
     * life to the activity.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener termaListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Other keys written by the same sync, such as appname or duration, are ignored here.
            if ("termasyarat".equals(key)) {
                content = sharedPreferences.getString("termasyarat", "");
                // Empty base URL and history URL, as in onCreate, so the page loads as plain HTML
                // data; an empty content string shows a blank page.
                webView.loadDataWithBaseURL("", content, "text/html", "UTF-8","");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Global.statusBar(this);
        setContentView(R.layout.activity_aj_temadansyarat);
        ctx = this;
        // Stored in the static field so the static doubleLogin callback can query connectivity.
        isconnect = new ConnectionDetector(this);

        termasyarat = (CheckBox)findViewById(R.id.termaSyarat);
        selesaibtn = (Button)findViewById(R.id.selesai);
        webView = (WebView)findViewById(R.id.textterma);
        padambtn = (TextView)findViewById(R.id.padam);

        // Asynchronous: the read of "termasyarat" below sees what an earlier sync stored, not this
        // one. The new content is announced through the "finish_activity" broadcast at the end of
        // the sync; termaListener shows it once this sync stores it.
        MainApplication.pref.registerOnSharedPreferenceChangeListener(termaListener);
        // The listener is registered before the sync starts, so it is already in place when the
        // response writes the new terms.
        getTermaDanSyarat(ctx);

        // Cached value from an earlier sync; on first run it is empty, and the WebView stays blank
        // until termaListener fires.
        content = MainApplication.pref.getString("termasyarat", "");
        Log.d("asdsad", content);

        // Enabled before the first load so scripts in the server's terms HTML run; termaListener's
        // later loads reuse this setting.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadDataWithBaseURL("", content, "text/html", "UTF-8","");

        // Assigned to the static field so the network callbacks, which outlive this method, can
        // dismiss it.
        progress = new ProgressDialog(this);
        progress.setMessage("Sila tunggu sebentar.");
        // Neither back nor an outside touch closes it; only the response handlers dismiss it.
        progress.setCancelable(false);
        progress.setCanceledOnTouchOutside(false);

        // isregister is reset to false on every visit; only a success response in registerJemaah
        // or doubleLogin sets it back to true.
        SharedPreferences.Editor editor = MainApplication.pref.edit();
        editor.putBoolean("isregister",false);
        editor.apply();

        // Each click replaces the finish button's listener to match the new checked state, so the
        // button's behaviour follows the most recent toggle rather than being checked at tap time.
        termasyarat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    if (termasyarat.isChecked()) {
                        selesaibtn.setBackgroundResource(R.drawable.aj_bg_rectangle_normal3);
                        selesaibtn.setTextColor(Color.WHITE);

                        // The active listener shows the blocking dialog before the request, so the
                        // user can't tap again while checkUsername runs; its response handlers
                        // close it.
                        selesaibtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                progress.show();
                                // Passes an empty email string; checkUsername identifies the user
                                // by the stored noIc and the device's ANDROID_ID.
                                checkUsername(ctx,"");

                            }
                        });

                    } else {
                        selesaibtn.setBackgroundResource(R.drawable.aj_bg_rectangle_normal5);
                        // setBackgroundColor replaces the drawable set just above with a plain
                        // ColorDrawable, so the inactive look is the flat ajlightgreen colour.
                        selesaibtn.setBackgroundColor(getResources().getColor(R.color.ajlightgreen));
                        selesaibtn.setTextColor(getResources().getColor(R.color.ajmediumgray));
                        // Terms not accepted: the button does nothing
                        selesaibtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        });
                    }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops the preferences, which outlive the activity, from calling back into
        // this destroyed activity's WebView.
        MainApplication.pref.unregisterOnSharedPreferenceChangeListener(termaListener);
        super.onDestroy();
    }

    /**
     * Posts CHECKUSERNAME with the stored noIc and the device's ANDROID_ID, then branches on the
     * response's success field: 1 stores the returned profile and registers, 2 opens the
     * double-login dialog, 0 registers if a noIc is already stored, and 3 blanks the stored
     * profile.
     */
    public static void checkUsername(final Context ctx,final String email){
        // ANDROID_ID is the platform's per-device identifier; the server receives it under the key
        // android_id.
        String android_id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);

        RequestParams params = new RequestParams();
        params.put("task", "CHECKUSERNAME");
        // Read from the preferences, so an empty string is sent when no noIc has been stored yet.
        params.put("ic",MainApplication.pref.getString("noIc",""));
        // Appending "" turns a null identifier into the text "null" instead of handing null to
        // RequestParams.
        params.put("android_id", android_id+"");

        AsyncHttpClient client = new AsyncHttpClient();
        // PersistentCookieStore keeps cookies in the app's storage, so cookies set by this request
        // are sent with the later DOUBLELOGIN and REGISTERJEMAAH requests.
        client.setCookieStore(new PersistentCookieStore(ctx));
        // 20000 ms applies to both connecting and waiting for the response; a timeout ends in
        // onFailure.
        client.setTimeout(20000);
        useDefaultSslSocketFactory(client);
        client.post("https://service.example/secure/webservice/ajSecureService.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.v("logLoginAJ","checkUsername : Pendaftaran ");
                // The body is decoded with the platform default charset.
                json = new String(responseBody);
                Log.v("logLoginAJ","json length = " +  json.length());

                if(json != null){
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // success is compared as a string; getString turns a JSON number into
                        // text, so both 1 and "1" match.
                        if (jsonObject.getString("success").equals("1")) {
                            try {
                                Log.v("logLoginAJ","CHECKUSERNAME success = 1");
                                SharedPreferences pref = MainApplication.pref;
                                SharedPreferences.Editor editor = pref.edit();

                                // getString throws if any listed key is missing, which jumps to
                                // the catch below before apply runs, so nothing from an incomplete
                                // response is saved.
                                editor.putString("username", jsonObject.getString("username"));
                                editor.putString("typeofuser", jsonObject.getString("typeofuser"));
                                editor.putString("status", jsonObject.getString("status"));
                                editor.putString("firstname", jsonObject.getString("firstname"));
                                editor.putString("lastname", jsonObject.getString("lastname"));
                                editor.putString("dob", jsonObject.getString("dob"));
                                editor.putString("gender", jsonObject.getString("gender"));
                                editor.putString("location", jsonObject.getString("location"));
                                editor.putString("profileimg", jsonObject.getString("profileimg"));
                                editor.putString("thumbnail", jsonObject.getString("thumbnail"));
                                // previoususer receives the same username value on this path.
                                editor.putString("previoususer", jsonObject.getString("username"));
                                editor.putString("namajemaah", jsonObject.getString("namajemaah"));
                                editor.putString("noKtMaktab", jsonObject.getString("nokt"));
                                // originalKT gets the nokt value trimmed of surrounding
                                // whitespace, while noKtMaktab keeps it exactly as sent.
                                editor.putString("originalKT", jsonObject.getString("nokt").trim());
                                editor.putString("noPassport", jsonObject.getString("nopassport"));
                                editor.putString("noIc", jsonObject.getString("noic"));
                                editor.putString("noSaudi", jsonObject.getString("phonenumberarab"));
                                editor.putString("noMalaysia", jsonObject.getString("phonenumber"));
                                editor.putString("noWhatsapp",jsonObject.getString("phonenumberwassap"));
                                editor.putString("sessionid",jsonObject.getString("sessionid"));
                                // apply updates the in-memory preferences at once, so the noIc
                                // reads just below see the value from this response even before
                                // the disk write finishes.
                                editor.apply();
                                // If the server returned an empty noic, the dialog is closed and
                                // the flow stops here; otherwise it stays showing while
                                // registerJemaah runs, and that request's handlers close it.
                                if (progress != null && MainApplication.pref.getString("noIc","").equals("")) {
                                    progress.dismiss();
                                }
                                if(!MainApplication.pref.getString("noIc","").equals("")){
                                    beforeRegister(ctx);
                                }else{
                                    progress.dismiss();
                                }

                            } catch (JSONException e) {
                                if (progress != null) {
                                    progress.dismiss();
                                }
                            }

                        } else if (jsonObject.getString("success").equals("2")) {
                            // Captured before the dialog is built so the OK listener can pass it
                            // to doubleLogin.
                            final String doubleLoginUsername = jsonObject.getString("username");
                            final Dialog dialogEh = new Dialog(ctx);
                            // requestFeature must be called before setContentView; the window
                            // rejects it once content has been added.
                            dialogEh.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                            dialogEh.setContentView(R.layout.eh_dialog_doublelogin);
                            // Set after setContentView so the dialog spans the screen width and
                            // sizes its height to its content.
                            dialogEh.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                            TextView txtOk = (TextView) dialogEh.findViewById(R.id.txtOk);
                            final RelativeLayout progressBar;
                            final ViewGroup layout;

                            // progressBar and layout are handed to doubleLogin, which swaps them
                            // to show a spinner in place of the dialog's contents while its
                            // request runs.
                            progressBar = (RelativeLayout) dialogEh.findViewById(R.id.progressBar);
                            layout = (ViewGroup) dialogEh.findViewById(R.id.layout1);
                            txtOk.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The dialog stays open during the request; doubleLogin
                                    // dismisses it only on a success response.
                                    doubleLogin(ctx, doubleLoginUsername, dialogEh, layout, progressBar);
                                }
                            });

                            TextView imgCancel = (TextView) dialogEh.findViewById(R.id.imgCancel);
                            imgCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialogEh.dismiss();
                                }
                            });

                            // The blocking progress dialog is closed first so the double-login
                            // dialog can take input.
                            if (progress != null) {
                                progress.dismiss();
                            }
                            dialogEh.show();
                        } else if (jsonObject.getString("success").equals("0")) {
                            // When progress is null, neither registration nor dismissal runs for
                            // this code.
                            if (progress != null) {
                                Log.d("asdasd",MainApplication.pref.getString("noIc", ""));
                                // Same decision as for code 1, but it rests on a noIc stored
                                // earlier, because this response carries no profile.
                                if(!MainApplication.pref.getString("noIc","").equals("")){
                                    beforeRegister(ctx);
                                }else{
                                    progress.dismiss();
                                }
                            }
                        } else if (jsonObject.getString("success").equals("3")) {
                            // Code 3 blanks the stored profile fields, the phone numbers and
                            // sessionid, and no registration follows.
                            try {
                                SharedPreferences pref = MainApplication.pref;
                                SharedPreferences.Editor editor = pref.edit();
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
                                // Everything else is blanked except "previoususer", which takes
                                // the server's username. "namajemaah" and "originalKT" keep their
                                // old values.
                                editor.putString("previoususer", jsonObject.getString("username"));
                                editor.putString("noKtMaktab","");
                                editor.putString("noPassport","");
                                editor.putString("noIc","");
                                editor.putString("noSaudi","");
                                editor.putString("noMalaysia","");
                                editor.putString("noWhatsapp","");
                                editor.putString("sessionid","");
                                editor.apply();

                                // The user stays on the terms screen and can tap finish again.
                                if (progress != null) {
                                    progress.dismiss();
                                }
                            } catch (JSONException e) {
                                if (progress != null) {
                                    progress.dismiss();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // A response that isn't JSON or has no success key only closes the dialog,
                        // without a message.
                        if (progress != null) {
                            progress.dismiss();
                        }

                    }
                }else if (progress != null) {
                    progress.dismiss();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (progress != null) {
                    progress.dismiss();
                }

                Toast.makeText(ctx, "Log masuk gagal.", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinish() {

            }
        });
    }


    /**
     * Posts DOUBLELOGIN for the stored noIc and this device, showing progressBar in place of
     * layout inside the double-login dialog while it runs; on success code 1 it stores the session
     * and restarts into AJMainActivity, otherwise it shows the server's error text.
     */
    private static void doubleLogin(final Context context,String username,final Dialog dialogEh,final ViewGroup layout,final RelativeLayout progressBar){
        String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        // INVISIBLE rather than GONE keeps the dialog's size unchanged while the spinner shows.
        layout.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);

        AsyncHttpClient client = new AsyncHttpClient();
        client.setCookieStore(new PersistentCookieStore(context));
        client.setTimeout(20000);
        RequestParams params = new RequestParams();
        params.put("task", "DOUBLELOGIN");
        params.put("ic",MainApplication.pref.getString("noIc",""));
        // Sent under the key androidid, while checkUsername sends the same value as android_id.
        params.put("androidid",android_id);
        useDefaultSslSocketFactory(client);
        client.post("https://service.example/secure/webservice/ajSecureService.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onFinish() {
                // onFinish runs after success or failure, so the dialog contents return even when
                // parseJson leaves the dialog open with an error toast.
                layout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.v("ehSharedPref","doubleLogin onSuccess");
                json = new String(responseBody);
                Log.v("ehSharedPref","doubleLogin length = "+ json.length());
                if(json != null){
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        parseJson(jsonObject);
                    } catch (JSONException e) {

                            Toast.makeText(context, "Sila periksa Internet anda", Toast.LENGTH_SHORT).show();
                            Log.v("ehGooglePlus", "error = " + e.toString());

                    }
                }
            }

            // Any missing key in the response ends in the catch below, which only prints the stack
            // trace.
            public void parseJson(JSONObject jsonObject) {

                try {
                    if(jsonObject.getString("success").equals("1")) {
                        // The dialog is dismissed before the preferences are written and the next
                        // screen starts.
                        dialogEh.dismiss();

                        SharedPreferences pref = MainApplication.pref;
                        SharedPreferences.Editor editor = pref.edit();
                        // Same four writes as registerJemaah's success path, so either route
                        // leaves the preferences in the same registered state.
                        editor.putBoolean("isregister", true);
                        editor.putBoolean("secondlogin", false);
                        editor.putString("sessionid", jsonObject.getString("sessionid"));
                        editor.putString("loginsession", jsonObject.getString("loginsession"));
                        editor.apply();

                       Intent intent = new Intent(context, AJMainActivity.class);
                        // NEW_TASK together with CLEAR_TASK removes this activity and the rest of
                        // its task, so back does not return to the terms screen; NEW_TASK also
                        // lets startActivity work from a context that isn't an activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(intent);


                    }else {
                        // This response's error text is read from the key error; registerJemaah
                        // reads error_msg instead.
                        Toast.makeText(context, jsonObject.getString("error"), Toast.LENGTH_LONG).show();
                        Log.v("ehGooglePlus", "error" + jsonObject.getString("error"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The toast appears only when ConnectionDetector reports no connection; other
                // failures, such as a server error status, just restore the dialog contents.
                if (!isconnect.isConnected()){
                    Toast.makeText(context, "Sila periksa internet anda!", Toast.LENGTH_SHORT).show();
                }

                layout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Forwards to registerJemaah with no other step; checkUsername calls it for both code 1 and
     * code 0.
     */
    public static void beforeRegister(final Context context){
        registerJemaah(context);
    }


    /**
     * Posts REGISTERJEMAAH with identity fields read from the preferences, which checkUsername's
     * code-1 path has just written, and on code 1 marks the device registered, stores sessionid
     * and loginsession and opens AJMainActivity as a fresh task. Every outcome dismisses the
     * static progress dialog, so onCreate must have created it first.
     */
    public static void registerJemaah(final Context ctx){
        Log.v("ehSharedPref","masuk registerGoogle");
        RequestParams params = new RequestParams();

        params.put("task", "REGISTERJEMAAH");
        params.put("ic",MainApplication.pref.getString("noIc",""));
        params.put("nopassport",MainApplication.pref.getString("noPassport",""));
        params.put("namajemaah",MainApplication.pref.getString("namajemaah",""));
        params.put("nokt",MainApplication.pref.getString("noKtMaktab",""));
        // jnsjemaah_kod is not written anywhere in this class; an empty string is sent if it was
        // never stored.
        params.put("rombongan",MainApplication.pref.getString("jnsjemaah_kod",""));
        // Sent through RequestParams' integer overload, which stores it in its text form.
        params.put("jemaah",2);

        AsyncHttpClient client = new AsyncHttpClient();
        client.setCookieStore(new PersistentCookieStore(ctx));
        client.setTimeout(20000);
        useDefaultSslSocketFactory(client);
        client.post("https://service.example/secure/webservice/ajSecureService.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                json = new String(responseBody);
                Log.v("registerJemaah","json length = " +  json.length());
                if(json != null){
                    try {

                        JSONObject jsonObject = new JSONObject(json);
                        // Any success value other than 1 shows error_msg; if that key is missing,
                        // getString throws and the catch closes the dialog without a toast.
                        if(jsonObject.getString("success").equals("1")){

                            progress.dismiss();

                            SharedPreferences pref = MainApplication.pref;
                            SharedPreferences.Editor editor = pref.edit();

                            editor.putBoolean("isregister",true);
                            editor.putBoolean("secondlogin",false);
                            editor.putString("sessionid",jsonObject.getString("sessionid"));
                            editor.putString("loginsession",jsonObject.getString("loginsession"));
                            editor.apply();

                            Intent intent = new Intent(ctx, AJMainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            ctx.startActivity(intent);

                        }else{

                            progress.dismiss();
                            Toast.makeText(ctx, jsonObject.getString("error_msg"), Toast.LENGTH_SHORT).show();

                        }

                    } catch (JSONException e) {
                        progress.dismiss();
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Dismissing first returns the user to the terms screen, where finish can be
                // tapped again.
                progress.dismiss();
                Log.v("syncAppJemaah","onFailure. error = " + error);
                Log.v("syncAppJemaah","onFailure. statusCode = " + statusCode);
                Log.v("syncAppJemaah","onFailure. headers = " + headers);
                Log.v("syncAppJemaah","onFailure. responseBody = " + responseBody);

                Toast.makeText(ctx, "Pendaftaran gagal.", Toast.LENGTH_LONG).show();

            }

            @Override
            public void onFinish() {

            }
        });

    }

    /**
     * Fetches the admin settings list with task SYNCTERMADANSYARAT and copies each recognised
     * bahagian entry into the preferences: terms HTML, app name, two durations, a registration
     * setting and an expiry value, each stored with its status. When an entry's status is not "1"
     * its value is blanked or zeroed. After the loop a finish_activity broadcast carrying action
     * refresh is sent.
     */
    public static void getTermaDanSyarat(final Context ctx){
        Log.v("getTermaDanSyarat","Masuk -> getTermaDanSyarat");

        // permitAll lifts StrictMode's disk and network checks for the calling thread, and the
        // policy stays in effect on that thread after this method returns.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // The request is started from inside the executor's callback, which receives the database
        // handle; the response handler runs later, after run has returned.
        DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
            @Override
            public void run(SQLiteDatabase db) {
                AJDao ajDao = new AJDao(db,ctx.getApplicationContext());
                ajDao.getHospitalKlinikLastModified();
                RequestParams params = new RequestParams();
                params.put("task", "SYNCTERMADANSYARAT");

                AsyncHttpClient client = new AsyncHttpClient();
                client.setCookieStore(new PersistentCookieStore(ctx));
                client.setTimeout(20000);
                useDefaultSslSocketFactory(client);
                // This request goes to a different service path from the three login requests.
                client.post("https://service.example/webservice/ajAdminServices.php", params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] header, byte[] response) {
                        Log.v("getTermaDanSyarat","onSuccess");
                        // A local json, so the static field shared with the login requests is left
                        // untouched.
                        String json = new String(response);
                        Log.v("getTermaDanSyarat","getTermaDanSyarat json = " + json);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // total is compared as text: "0" skips every write and the broadcast,
                            // while any other value goes into the loop; a missing results array
                            // throws and ends in the catch below.
                            if (!jsonObject.getString("total").equals("0")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("results");

                                SharedPreferences pref = MainApplication.pref;
                                SharedPreferences.Editor editor = pref.edit();

                                Log.d("termacontent",""+jsonArray.length());

                                // Entries are handled in array order, so a later entry with the
                                // same bahagian overwrites an earlier one; an entry whose bahagian
                                // matches none of the titles below only rewrites tahunhaji.
                                for(int x = 0; x< jsonArray.length(); x++){
                                    JSONObject objTermasyarat = jsonArray.getJSONObject(x);
                                    Log.d("termacontent",objTermasyarat.getString("bahagian"));

                                    if(objTermasyarat.getString("bahagian").equals("Terma dan Syarat")){
                                        if(objTermasyarat.getString("status").equals("1")){
                                            Log.d("termacontent","termansyarat");
                                            // Writing termasyarat is what makes termaListener
                                            // reload the WebView while this activity is open.
                                            editor.putString("termasyarat", objTermasyarat.getString("termacontent"));
                                            editor.putString("termasyaratstatus",objTermasyarat.getString("status"));
                                            // Each apply commits all puts made on this editor so
                                            // far; puts added after an apply are committed by the
                                            // next one.
                                            editor.apply();
                                        }else{
                                            editor.putString("termasyarat", "");
                                            editor.putString("termasyaratstatus",objTermasyarat.getString("status"));
                                            editor.apply();
                                        }
                                    }

                                    if(objTermasyarat.getString("bahagian").equals("Nama Aplikasi")){
                                        Log.d("termacontent","nama aplikasi"+objTermasyarat.getString("termacontent"));
                                        if(objTermasyarat.getString("status").equals("1")){
                                            // appname and appnamefull both receive the same text.
                                            editor.putString("appname",objTermasyarat.getString("termacontent"));
                                            editor.putString("appnamefull",objTermasyarat.getString("termacontent"));
                                            editor.putString("appnamestatus",objTermasyarat.getString("status"));
                                            editor.apply();
                                        }else{
                                            editor.putString("appname","");
                                            editor.putString("appnamefull","");
                                            editor.putString("appnamestatus",objTermasyarat.getString("status"));
                                            editor.apply();
                                        }
                                    }

                                    if(objTermasyarat.getString("bahagian").equals("Log Keluar Aplikasi")){

                                        if(objTermasyarat.getString("status").equals("1")){
                                            Log.d("termacontent","logkeluarapp");
                                            // termacontent must be a decimal integer here; for
                                            // example "30" is stored as 30. A non-numeric value
                                            // throws NumberFormatException, which the
                                            // JSONException catch below does not handle.
                                            editor.putInt("duration",Integer.parseInt(objTermasyarat.getString("termacontent")));
                                            // Only status "1" reaches this branch, so
                                            // durationstatus becomes 1 when enabled and 0 in the
                                            // else branch.
                                            editor.putInt("durationstatus",Integer.parseInt(objTermasyarat.getString("status")));
                                            editor.apply();
                                        }else {
                                            editor.putInt("duration", 0);
                                            editor.putInt("durationstatus",0);
                                            editor.apply();
                                        }

                                    }

                                    if(objTermasyarat.getString("bahagian").equals("Durasi Sebelum Lapor Diri")){

                                        if(objTermasyarat.getString("status").equals("1")){
                                            Log.d("termacontent","lapordiri");
                                            // Same parsing as duration: status 1 stores the
                                            // integer from termacontent, otherwise both keys
                                            // become 0.
                                            editor.putInt("durationlapordiri",Integer.parseInt(objTermasyarat.getString("termacontent")));
                                            editor.putInt("durationlapordiristatus",Integer.parseInt(objTermasyarat.getString("status")));
                                            editor.apply();
                                        }else {
                                            editor.putInt("durationlapordiri", 0);
                                            editor.putInt("durationlapordiristatus",0);
                                            editor.apply();
                                        }
                                    }

                                    if(objTermasyarat.getString("bahagian").equals("Tetapan Pendaftaran")){
                                        if(objTermasyarat.getString("status").equals("1")){
                                            Log.d("termacontent","pedaftaran");
                                            editor.putString("registerstting",objTermasyarat.getString("termacontent"));
                                            editor.putInt("registersttingstatus", Integer.parseInt(objTermasyarat.getString("status")));
                                            editor.apply();
                                        }else {
                                            editor.putString("registerstting", "");
                                            // Unlike the duration blocks, the inactive branch
                                            // keeps the parsed status instead of forcing 0.
                                            editor.putInt("registersttingstatus",Integer.parseInt(objTermasyarat.getString("status")));
                                            editor.apply();
                                        }
                                    }

                                    if(objTermasyarat.getString("bahagian").equals("Aplikasi Tamat Tempoh")){

                                        if(objTermasyarat.getString("status").equals("1")){
                                            Log.d("termacontent","apptamattempoh");
                                            editor.putString("appexpired",objTermasyarat.getString("termacontent"));
                                            editor.putInt("appexpiredstatus", Integer.parseInt(objTermasyarat.getString("status")));
                                            editor.apply();
                                        }else{
                                            editor.putString("appexpired", "");
                                            editor.putInt("appexpiredstatus",Integer.parseInt(objTermasyarat.getString("status")));
                                            editor.apply();
                                        }
                                    }

                                    // tahunhaji is the current four-digit year in the device's
                                    // default time zone followed by M; every iteration writes the
                                    // same value.
                                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy");
                                    //get current date time with Date()
                                    Date date = new Date();
                                    editor.putString("tahunhaji",dateFormat.format(date)+"M");
                                    editor.apply();
                                }

                                // Sent only when total is not "0"; any receiver registered for
                                // finish_activity gets the extra action with value refresh.
                                Intent intent = new Intent("finish_activity");
                                intent.putExtra("action","refresh");
                                ctx.sendBroadcast(intent);
                            }
                        } catch (JSONException e) {
                            // A JSON error stops the loop part-way; blocks already applied stay
                            // saved and the broadcast is not sent.
                            e.printStackTrace();

                        }



                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // Failures are only logged; the stored preferences stay as they were, so
                        // the WebView keeps the earlier terms.
                        Log.v("AJdownloadHK", "onFailure. error = " + error);
                        Log.v("AJdownloadHK", "onFailure. statusCode = " + statusCode);
                        Log.v("AJdownloadHK", "onFailure. headers = " + headers);
                        Log.v("AJdownloadHK", "onFailure. responseBody = " + responseBody);
                    }
                });
            }
        });

    }

    /**
     * Sets the factory returned by the HTTP library's SSLSocketFactory.getSocketFactory; if that
     * throws, the stack trace is printed and the client keeps the factory it was built with.
     */
    public static void useDefaultSslSocketFactory(AsyncHttpClient client)
    {
        try
        {
            // Standard certificate and hostname verification
            client.setSSLSocketFactory(SSLSocketFactory.getSocketFactory());
        }
        catch (Exception e){ e.printStackTrace(); }
    }
}
