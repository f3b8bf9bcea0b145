/*
 * Shows the start screen with the app name and a button that opens SuratTawaranHajiActivity. The
 * name comes from the "appnamefull" preference, which syncNamaApp fills from a web service;
 * R.string.app_name is used while that preference is empty. A receiver registered on
 * "finish_activity" closes the screen when the "action" extra is "finish" and redraws the name
 * when it is "refresh". Because syncNamaApp is static and only writes preferences, a "refresh"
 * broadcast is what brings a newly synced name onto an open screen.
 */
package com.norrera.appjemaah.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.norrera.appjemaah.Global;
import com.norrera.appjemaah.MainApplication;
import com.norrera.appjemaah.R;
import com.norrera.appjemaah.services.ConnectionDetector;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.Header;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AJLoginActivity extends AppCompatActivity {

    private Context ctx;
    private Button logmasuk;
    TextView textView;
    ConnectionDetector cd;
    public static boolean isfirstime;

    /**
     * Reads the "action" extra, not "type", so broadcasts sent to this screen must use that key.
     */
    private BroadcastReceiver broadcast_receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getStringExtra("action");
            if(action != null) {
                if (action.equals("finish")) {
                    finish();
                }
                else if(action.equals("refresh")) {
                    if(MainApplication.pref.getString("appnamefull","").length()>0) {
                        Log.v("syncNamaApp","masuk text");
                        // The lazy pattern "<(.*?)\\>" replaces each tag with a space, so
                        // "<b>Haji</b>" becomes " Haji " instead of losing everything between the
                        // first "<" and the last ">"; the result then passes through
                        // Global.htmltagreader and Html.fromHtml.
                        textView.setText(Html.fromHtml(Global.htmltagreader(MainApplication.pref.getString("appnamefull","").replaceAll("<(.*?)\\>", " "))));
                    }
                    else
                        textView.setText(Html.fromHtml(Global.htmltagreader(getResources().getString(R.string.app_name))));
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.activity_open_translate,R.anim.activity_close_scale );
        ctx = this;

        setContentView(R.layout.aj_activity_login2);
        textView = (TextView) findViewById(R.id.textView);

        // Called with this activity's context on every creation, before the name is drawn.
        AJTermadanSyaratActivity.getTermaDanSyarat(ctx);
        if(MainApplication.pref.getString("appnamefull","").length()>0) {
            Log.v("syncNamaApp","masuk text");
            textView.setText(Html.fromHtml(Global.htmltagreader(MainApplication.pref.getString("appnamefull","").replaceAll("<(.*?)\\>", " "))));
        }
        else
            textView.setText(Html.fromHtml(Global.htmltagreader(getResources().getString(R.string.app_name))));

        logmasuk=(Button) findViewById(R.id.logmasuk);
        logmasuk.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                Intent ipinlogin = new Intent(ctx,SuratTawaranHajiActivity.class);
                // If SuratTawaranHajiActivity is already in the task, the activities above it are
                // removed and that instance is brought forward instead of stacking a new one.
                ipinlogin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(ipinlogin);
            }
        });

        cd = new ConnectionDetector(this);
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The light status bar flag draws dark icons on the gray bar set below; the color call is
        // limited to API 21 and up, where setStatusBarColor exists.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        if (Build.VERSION.SDK_INT >= 21) {
            window.setStatusBarColor(ContextCompat.getColor(ctx, R.color.ajmediumgray));
        }
    }
    /**
     * SyncHttpClient runs the POST on the calling thread and blocks it until a response arrives or
     * the 20 000 ms timeout runs out, so the caller must run it off the main thread.
     */
    public static void syncNamaApp(Context ctx){
        Log.v("loadingbugInfo","syncNamaApp");
        final RequestParams params = new RequestParams();
        params.put("task","SYNCNAMAAPP");
        final SyncHttpClient client = new SyncHttpClient();
        PersistentCookieStore myCookieStore = new PersistentCookieStore(ctx);
        client.setCookieStore(myCookieStore);
        client.setTimeout(20 * 1000);
        client.post("https://api.example/webservice/ajAdminServices.php", params ,new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                Log.v("syncNamaApp","onSuccess");
                // The body is decoded with the platform default charset.
                String json = new String(bytes);
                Log.v("logUtama","syncNamaApp json = "+json);

                try {
                    JSONObject jsonObject= new JSONObject(json);
                    // "total" is compared as text, so a numeric 0 in the JSON also matches "0"; in
                    // that case the stored names are left as they were.
                    if(!jsonObject.getString("total").equals("0")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("results");
                        // Every result writes the same two keys, so the last entry wins: results
                        // "A/B" then "C" leave appname and appnamefull both "C".
                        for (int n = 0; n < jsonArray.length(); n++) {
                            JSONObject c = jsonArray.getJSONObject(n);
                            SharedPreferences.Editor prefedit = MainApplication.pref.edit();

                            // Only the text before the first slash is stored as appname:
                            // "Jemaah/Haji" gives "Jemaah", and a name with no slash is kept
                            // whole.
                            prefedit.putString("appname", c.getString("name").split("/")[0]);
                            prefedit.putString("appnamefull", c.getString("name"));
                            // apply updates the in-memory preferences at once and writes to disk
                            // later, which is why the log on the next line already shows the new
                            // value.
                            prefedit.apply();
                            Log.v("syncNamaApp",MainApplication.pref.getString("appname",""));
                        }
                    }
                }
                catch (JSONException e) {
                }
            }
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable error) {
                Log.v("syncAppJemaah","onFailure. error = "+error);
                Log.v("syncAppJemaah","onFailure. statusCode = "+i);
                Log.v("syncAppJemaah","onFailure. headers = "+headers);
                Log.v("syncAppJemaah","onFailure. responseBody = "+bytes);
            }
        });
    }

    @Override
    protected void onStart()
    {
        try
        {
            Log.v("logReceiver","onStart");
            // Registered before super.onStart runs; any exception is caught and logged instead of
            // stopping the activity from starting.
            registerReceiver(broadcast_receiver, new IntentFilter("finish_activity"));
            super.onStart();
        }
        catch(Exception e) {Log.v("receiverBugInfo",e.getMessage());}
    }

    @Override
    protected void onResume()
    {
        Log.v("logReceiver","onResume");
        super.onResume();
    }

    @Override
    public void finish()
    {
        super.finish();
    }

    @Override
    protected void onStop() {
        Log.v("logReceiver","onStop");
        super.onStop();
    }

    @Override
    public void onPause() {
        Log.v("logReceiver","onPause");
        super.onPause();
        // Replaces the default transition with the scale and translate pair used when this screen
        // is left.
        overridePendingTransition(R.anim.activity_open_scale,R.anim.activity_close_translate );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws when the receiver is not registered, so the call is wrapped
        // and any exception is ignored.
        try {
            Log.v("logReceiver","finish");
            unregisterReceiver(broadcast_receiver);
        }
        catch(Exception e) {}
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    /**
     * A DNS lookup that passes every host straight to OkHttp's Dns.SYSTEM, which resolves through
     * InetAddress.
     */
    public static class SystemDns implements Dns {
        @Override
        public List<InetAddress> lookup(String host) throws UnknownHostException {
            return Dns.SYSTEM.lookup(host);
        }
    }
}
