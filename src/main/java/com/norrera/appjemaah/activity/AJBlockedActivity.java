/*
 * Screen with a single OK button. Pressing OK or Back sends a finish broadcast, opens
 * AJLoginActivity and closes this screen.
 */
package com.norrera.appjemaah.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.norrera.appjemaah.R;

public class AJBlockedActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aj_activity_blocked);

        Button btnOk = (Button) findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Tells the activity listening on "com.norrera.appjemaah.mainactivity" to finish
        // before login is opened.
        Intent intent = new Intent("com.norrera.appjemaah.mainactivity");
        intent.putExtra("action", "finish");
        sendBroadcast(intent);

        Intent i = new Intent(getApplicationContext(), AJLoginActivity.class);
        // If AJLoginActivity is already in the task, the activities above it are removed and it
        // comes to the front.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        // super.finish is called instead of super.onBackPressed, so the default back handling
        // never runs.
        super.finish();
    }
}
