/*
 * Shows the tent-plan image for an AJPlanKhemah passed in the intent under "category". The toolbar
 * title joins the plan's title, category and maktab with spaces, and Glide loads the image from
 * getImageUrl. The toolbar's navigation button returns to the previous screen.
 */
package com.norrera.appjemaah.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.norrera.appjemaah.Global;
import com.norrera.appjemaah.R;
import com.norrera.appjemaah.models.AJPlanKhemah;

public class AJKhemahDetailsActivity extends AppCompatActivity {

    public AJPlanKhemah pk;
    Context ctx;
    ImageView plankhemahImg;
    Toolbar toolbar;

    public static ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_a_j_khemah_mina);
        ctx = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        plankhemahImg = (ImageView) findViewById(R.id.plankhemah);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Intent plankhemah = getIntent();
        Global.statusBar(this);

        // The "category" extra must hold an AJPlanKhemah, because pk's getters are called with no
        // null check.
        if (plankhemah != null) {

            pk = (AJPlanKhemah) plankhemah.getSerializableExtra("category");
            plankhemahImg.setVisibility(View.VISIBLE);
            // For example, title "Pelan", category "Khemah" and maktab "12" give the toolbar text
            // "Pelan Khemah 12".
            toolbar.setTitle(pk.getTitle() +" "+pk.getCategory() + " " + pk.getMaktab());
            //glide
            Glide.with(ctx).load(pk.getImageUrl()).into(plankhemahImg);

        }

    }
}
