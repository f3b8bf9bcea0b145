/*
 * Full-screen notice whose behaviour depends on the "jenis" intent extra. With "root", it hides
 * the title and secondary link, shows a blocking message and a "Tutup" button. For any other
 * value, it shows the title and content stored in preferences and a button that opens this app's
 * Play Store page. Every exit path shown sets the static closeapp flag, finishes, and broadcasts
 * action "closeapp" to "com.norrera.appjemaah.mainactivity". In root mode it also broadcasts
 * "finish" on "finish_activity" and "rootdevice" to the main activity. A touch outside the content
 * area acts like pressing back.
 */
package com.norrera.appjemaah.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norrera.appjemaah.MainApplication;
import com.norrera.appjemaah.R;

public class AJActivityUpgradeVersion extends AppCompatActivity {

    private TextView txtUpdateTitle, txtUpdateFeatures;
    private Button btnNaikTaraf;
    private TextView txtLangkaui;
    String type;
    /**
     * Static, so other code can check after this screen closes that the user left it through one
     * of its exit paths.
     */
    public static boolean closeapp;
    Context ctx;

    @Override
    public void onBackPressed() {
        closeapp = true;
        if(type.equals("root")){
            Intent iii = new Intent("finish_activity");
            iii.putExtra("action", "finish");
            AJActivityUpgradeVersion.this.sendBroadcast(iii);
            Intent intent3 = new Intent("com.norrera.appjemaah.mainactivity");
            intent3.putExtra("action", "rootdevice");
            AJActivityUpgradeVersion.this.sendBroadcast(intent3);
        }
        finish();
        Intent intent3 = new Intent("com.norrera.appjemaah.mainactivity");
        intent3.putExtra("action", "closeapp");
        AJActivityUpgradeVersion.this.sendBroadcast(intent3);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aj_activity_update);
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        ctx = this;

        if (getIntent() != null && getIntent().getStringExtra("jenis") != null) {
            type = getIntent().getStringExtra("jenis");
        }

        txtUpdateTitle = findViewById(R.id.txtUpdateTitle);
        txtUpdateFeatures = findViewById(R.id.txtUpdateFeatures);

        btnNaikTaraf = findViewById(R.id.btnNaikTaraf);
        txtLangkaui = findViewById(R.id.txtLangkaui);

        // The "root" branch rewrites the layout into a blocking notice whose button only closes.
        if (type.equals("root")) {
            txtLangkaui.setVisibility(View.GONE);
            txtUpdateTitle.setVisibility(View.GONE);
            btnNaikTaraf.setText("Tutup");
            txtUpdateFeatures.setText("Peranti anda diklasifikasi sebagai Rooted Device. Bagi tujuan keselamatan, aplikasi ini tidak dibenarkan untuk digunakan di peranti ini. Harap maklum.");

        } else {
            txtUpdateTitle.setText(MainApplication.pref.getString("titleversion", ""));
            txtUpdateFeatures.setText(MainApplication.pref.getString("contentversion", ""));
        }

        btnNaikTaraf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type.equals("root")) {
                    Intent intent = new Intent("finish_activity");
                    intent.putExtra("action", "finish");
                    AJActivityUpgradeVersion.this.sendBroadcast(intent);

                    Intent intent2 = new Intent("com.norrera.appjemaah.mainactivity");
                    intent2.putExtra("action", "rootdevice");
                    AJActivityUpgradeVersion.this.sendBroadcast(intent2);
                } else {
                    String appPackageName = getPackageName();
                    Log.d("packagename", appPackageName);
                    // Builds the store page from the running package name, so the link follows the
                    // app's own id.
                    String url = "https://play.google.com/store/apps/details?id=" + appPackageName;
                    Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    ctx.startActivity(browse);
                }
                // Both branches end the same way: flag set, "closeapp" broadcast, then finish.
                closeapp = true;
                Intent intent3 = new Intent("com.norrera.appjemaah.mainactivity");
                intent3.putExtra("action", "closeapp");
                AJActivityUpgradeVersion.this.sendBroadcast(intent3);
                finish();
            }
        });

        // Secondary link: closes with "closeapp" only, without the root broadcasts. It is hidden
        // in root mode.
        txtLangkaui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeapp = true;
                finish();
                Intent intent3 = new Intent("com.norrera.appjemaah.mainactivity");
                intent3.putExtra("action", "closeapp");
                AJActivityUpgradeVersion.this.sendBroadcast(intent3);
            }
        });


        View outsideView = findViewById(R.id.containerParent);
        View insideView = findViewById(R.id.content);

        outsideView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                    // In root mode the two root broadcasts are sent here, and onBackPressed then
                    // sends them again. Any action other than ACTION_DOWN returns false, leaving
                    // the event unhandled.
                    case MotionEvent.ACTION_DOWN:
                        if (type.equals("root")) {
                            closeapp = true;
                            Intent iii = new Intent("finish_activity");
                            iii.putExtra("action", "finish");
                            AJActivityUpgradeVersion.this.sendBroadcast(iii);
                            Intent intent3 = new Intent("com.norrera.appjemaah.mainactivity");
                            intent3.putExtra("action", "rootdevice");
                            AJActivityUpgradeVersion.this.sendBroadcast(intent3);
                        }
                        onBackPressed();
                        finish();
                        return true;
                }
                return false;
            }
        });

        insideView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consume all touches so they do not reach the outside view
                return true;
            }
        });
    }
}
