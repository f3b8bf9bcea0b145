/*
 * Failure screen: it shows an apology whose wording and image depend on the "barcodetype" extra, a
 * second HTML message taken from the "registerstting" preference, and a button that ends the app
 * process.
 */
package com.norrera.appjemaah.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norrera.appjemaah.Global;
import com.norrera.appjemaah.MainApplication;
import com.norrera.appjemaah.R;

public class AJSuratTawaranGagal extends AppCompatActivity {

    Button selesaiBtn;
    Context ctx;
    ImageView logo;
    TextView msg, msg2;
    String text="";
    String text2="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Global.hidestatusbar(AJSuratTawaranGagal.this);
        setContentView(R.layout.activity_a_j_surat_tawaran_gagal);
        selesaiBtn = (Button) findViewById(R.id.selesai);
        ctx=this;
        logo = (ImageView) findViewById(R.id.imageView5);
        msg = (TextView) findViewById(R.id.textView4);
        msg2 = (TextView) findViewById(R.id.textView6);

        Intent i = getIntent();

        AJTermadanSyaratActivity.getTermaDanSyarat(ctx);
        text2 = MainApplication.pref.getString("registerstting","");
        String namaBand = MainApplication.pref.getString("appnamefull","");

        if(i!=null){
            // Like the success screen, this needs the "barcodetype" extra, since a missing extra
            // gives null and equals would throw. "barcode_LH" shows the record-not-found text.
            if(i.getStringExtra("barcodetype").equals("barcode_LH")){
                text  = "<b>Maaf!</b> rekod anda tidak ditemui.";
                logo.setBackgroundResource(R.drawable.img_lph);

            }else{
                // Both branches set the same text and image, so the length of namaBand does not
                // change what is shown.
                if(namaBand.length()==0){
                    text  = "<b>Maaf</b>, kami mendapati anda masih belum memberi jawapan kepada surat tawaran haji ";
                    logo.setBackgroundResource(R.drawable.surattawaran);

                }else {
                    text  = "<b>Maaf</b>, kami mendapati anda masih belum memberi jawapan kepada surat tawaran haji ";
                    logo.setBackgroundResource(R.drawable.surattawaran);

                }
            }
        }

        msg.setText(Html.fromHtml(text));
        msg2.setText(Html.fromHtml(text2));


        selesaiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                // Ends the whole process rather than returning to an earlier screen.
                System.exit(0);
            }
        });


    }
}
