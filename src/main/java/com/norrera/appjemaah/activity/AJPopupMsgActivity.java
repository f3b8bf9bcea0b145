/*
 * Shows one announcement (AJPengumuman) as a popup, with its title and contents passed through
 * Global.htmltagreader and rendered as HTML. The announcement arrives as the serializable
 * "pengumuman" extra and is read at once in onCreate. The popup can be left by tapping the
 * contents, which opens the full AJPengumumanActivity, or by touching outside it. Both paths call
 * readPengumuman, which updates the announcement through AJDao and broadcasts "refreshutama". A
 * hadith title spinner is backed by hadisList through HadisAdapter, and loadCat fills that list.
 */
package com.norrera.appjemaah.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norrera.appjemaah.Global;
import com.norrera.appjemaah.R;
import com.norrera.appjemaah.database.AJDao;
import com.norrera.appjemaah.models.AJPengumuman;
import com.norrera.database.DatabaseManager;
import com.norrera.database.QueryExecutor;

import java.util.ArrayList;
import java.util.List;

public class AJPopupMsgActivity extends AppCompatActivity {
    private TextView txtTitleMain,txtReferenceMain, txtContentMain;
    private Spinner spnHadis;
    private HadisAdapter adapterHadis;
    private ArrayList<String> hadisList = new ArrayList<String>();
    private AJPengumuman pengumuman;
    private Context ctx;
    private LinearLayout content;
    private Boolean justOpen = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_a_j_popup_msg);
        txtTitleMain     = findViewById(R.id.txtTitleMain);
        content     = findViewById(R.id.content);
        txtContentMain = findViewById(R.id.txtContentMain);
        txtReferenceMain = findViewById(R.id.txtReferenceMain);
        ctx = this;
        // The extra must be present, because getTitle is called on it right away and a missing
        // extra fails here.
        pengumuman = (AJPengumuman)getIntent().getSerializableExtra("pengumuman");
        justOpen = true;
        txtTitleMain.setText(Html.fromHtml(Global.htmltagreader(pengumuman.getTitle())));
        txtContentMain.setText(Html.fromHtml(Global.htmltagreader(pengumuman.getContents())));
        txtContentMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same announcement object is passed on. It is then marked read and this popup
                // finishes, so going back from the detail screen skips the popup.
                Intent i = new Intent(ctx,AJPengumumanActivity.class);
                i.putExtra("pengumuman",pengumuman);
                ctx.startActivity(i);
                readPengumuman();
                finish();
            }
        });
        spnHadis = findViewById(R.id.spnHadis);
        View containerParent = findViewById(R.id.containerParent);
        View content = findViewById(R.id.content);
        // Touching outside the popup marks it read and closes it
        containerParent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the initial press acts. Returning true consumes it, and the later events of
                // the same gesture fall through as false.
                if(event.getAction()== MotionEvent.ACTION_DOWN) {
                    readPengumuman();
                    onBackPressed();
                    return true;
                }
                return false;
            }
        });
        // Consume touches on the popup itself so they don't reach the parent
        content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Marks the announcement read inside a DatabaseManager query. It then broadcasts on the
     * download-service action with type "refreshutama" so listeners on that action can refresh;
     * the receiver in AJPlanKhemahActivity ignores this type.
     */
    private void readPengumuman(){
        DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
            @Override
            public void run(SQLiteDatabase db) {
                AJDao dao = new AJDao(db,getApplicationContext());
                dao.updateReadPebgumuman(pengumuman);
                Intent i = new Intent("com.norrera.appjemaah.downloadservices");
                i.putExtra("type","refreshutama");
                sendBroadcast(i);
            }
        });
    }


    /**
     * Rebuilds hadisList from scratch: it clears the list, adds a fixed placeholder entry at
     * position 0, then adds each title from getAllHadisTitle in DAO order. For example, three
     * stored titles give four entries.
     */
    private void loadCat(){
        hadisList.clear();
        DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
            @Override
            public void run(SQLiteDatabase db) {
                AJDao dao = new AJDao(db, ctx.getApplicationContext());
                List<String> titles = dao.getAllHadisTitle();
                hadisList.add("--- Lihat Senarai ---");
                for (String title : titles) {
                    hadisList.add(title);
                }
            }
        });
        // Notifies the adapter after the query call so the spinner redraws with the rebuilt list;
        // adapterHadis must be assigned before loadCat is called.
        adapterHadis.notifyDataSetChanged();
    }

    /**
     * Spinner adapter whose closed view and drop-down rows use one layout, each row showing a
     * title rendered from HTML.
     */
    public class HadisAdapter extends ArrayAdapter<String> {

        private Activity activity;
        private ArrayList<String> dataList;
        public Resources res;
        LayoutInflater inflater;

        public HadisAdapter(Activity act, int textViewResourceId, ArrayList objects, Resources resLocal)
        {
            super(act, textViewResourceId, objects);

            // The same list handed to super is kept as dataList, so changes to the caller's list
            // show up both in the count ArrayAdapter reports and in getItem.
            dataList     = objects;
            res        = resLocal;

            inflater = ( LayoutInflater )act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public String getItem(int i) {
            return dataList.get(i);
        }

        @Override
        public View getDropDownView(final int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        // Inflates a spinner row showing the title
        public View getCustomView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call and never reuses convertView.
            View row = inflater.inflate(R.layout.spinner_state, parent, false);

            String cat = dataList.get(position);

            TextView txt = (TextView) row.findViewById(R.id.title);

            txt.setText(Html.fromHtml(Global.htmltagreader(cat)));

            return row;
        }
    }


}
