/*
 * Each of the three rows starts its own screen on top of this one and passes it nothing. The
 * toolbar's up arrow and the system back both just close this screen, returning to whichever
 * screen opened it.
 */
package com.norrera.appjemaah.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.norrera.appjemaah.Global;
import com.norrera.appjemaah.R;

/**
 * Settings ("Tetapan"), opened from the toolbar menu of the screens: the pilgrim's profile, the
 * terms and conditions, and about the app.
 */
public class AJTetapanActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aj_activity_tetapan);
        // Gives the status bar the app's dark green, drawn by the window itself instead of a
        // translucent bar.
        Global.statusBar(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar ran just before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Tetapan");

        findViewById(R.id.lytProfil).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(AJTetapanActivity.this, AJProfileDetails.class));
            }
        });
        findViewById(R.id.lytTerma).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(AJTetapanActivity.this, AJSyaratTetapan.class));
            }
        });
        findViewById(R.id.lytMengenai).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(AJTetapanActivity.this, AJAboutActivity.class));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow arrives as android.R.id.home and is handled like back, so the screen
        // finishes instead of starting a parent screen.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
