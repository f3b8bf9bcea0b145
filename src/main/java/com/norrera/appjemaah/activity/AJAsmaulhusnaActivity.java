/*
 * Shows one entry's Malay text, meaning and Arabic text, and lets the user pick another entry from
 * a spinner. onCreate first fills the three views from the AJAsmaulHusna passed in the
 * "asmaulhusna" extra. loadCat then fills asmaulHusnaList with a placeholder followed by the names
 * from AJDao.getAllAsmaulHusnaMalay. Picking a spinner item looks that name up with
 * AJDao.getSelectedAsmaulHusna and refills the same three views. The list is shared by reference
 * with AsmaulHusnaAdapter, so what loadCat puts into it is what the spinner shows.
 */
package com.norrera.appjemaah.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norrera.appjemaah.Global;
import com.norrera.appjemaah.R;
import com.norrera.appjemaah.database.AJDao;
import com.norrera.appjemaah.models.AJAsmaulHusna;
import com.norrera.database.DatabaseManager;
import com.norrera.database.QueryExecutor;

import java.util.ArrayList;
import java.util.List;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class AJAsmaulhusnaActivity extends AppCompatActivity {

    private HtmlTextView htmlTxtArabic;
    private TextView txtMalay, txtMeaning;
    private AJAsmaulHusna asmaulhusna;
    private Context ctx;
    private Spinner spnAsmaulHusna;
    private AsmaulHusnaAdapter adapterAsmaulHusna;
    private ArrayList<String> asmaulHusnaList = new ArrayList<>();
    /**
     * Stays true until the first onItemSelected call sets it to false; only later calls act on the
     * selection.
     */
    private Boolean justOpen = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aj_activity_asmaulhusna);
        ctx = this;

        // When the extra is absent, the three text views keep what the layout gives them until a
        // spinner item is chosen.
        asmaulhusna = (AJAsmaulHusna) getIntent().getSerializableExtra("asmaulhusna");
        txtMalay = findViewById(R.id.txtMalay);
        txtMeaning = findViewById(R.id.txtMeaning);
        htmlTxtArabic = findViewById(R.id.htmlTxtArabic);

        if(asmaulhusna!=null){
            // The Malay and meaning strings go through Global.htmltagreader and Html.fromHtml so
            // their markup renders as styled text; the Arabic string goes to the HtmlTextView as
            // it is.
            txtMalay.setText(Html.fromHtml(Global.htmltagreader(asmaulhusna.getMalay())));
            txtMeaning.setText(Html.fromHtml(Global.htmltagreader(asmaulhusna.getMeaning())));
            htmlTxtArabic.setText(asmaulhusna.getArabic());
        }

        spnAsmaulHusna = (Spinner) findViewById(R.id.spnHadis);
        // The adapter must exist before loadCat runs, because loadCat ends with
        // adapterAsmaulHusna.notifyDataSetChanged(). It holds the same asmaulHusnaList, so entries
        // added there appear in the spinner.
        adapterAsmaulHusna = new AsmaulHusnaAdapter(AJAsmaulhusnaActivity.this, R.layout.spinner_state, asmaulHusnaList, getResources());
        loadCat();
        spnAsmaulHusna.setAdapter(adapterAsmaulHusna);
        spnAsmaulHusna.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                final String title = (String) spnAsmaulHusna.getSelectedItem();
                // The first selection event fires when the spinner is laid out; it is skipped
                if (!justOpen) {
                    // The placeholder that loadCat puts at index 0 contains "Lihat", so choosing
                    // it leaves the shown entry unchanged. This is a substring test, so any name
                    // containing that word is skipped as well.
                    if (!title.contains("Lihat")) {
                        // view is the closed spinner row inflated by getCustomView; its title is
                        // restyled when a real entry is selected.
                        TextView titleView = (TextView) view.findViewById(R.id.title);
                        if (titleView != null) {
                            titleView.setTextColor(getResources().getColor(R.color.appjemaah_dark_navy));
                            titleView.setTextSize(15);
                        }

                        DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
                            @Override
                            public void run(SQLiteDatabase db) {
                                AJDao dao = new AJDao(db, ctx.getApplicationContext());
                                // The lookup key is the exact string shown in the spinner, which
                                // is one of the names loadCat loaded.
                                asmaulhusna = dao.getSelectedAsmaulHusna(title);
                                txtMalay.setText(Html.fromHtml(Global.htmltagreader(asmaulhusna.getMalay())));
                                txtMeaning.setText(Html.fromHtml(Global.htmltagreader(asmaulhusna.getMeaning())));
                                htmlTxtArabic.setText(asmaulhusna.getArabic());
                            }
                        });
                    }
                }else{
                    justOpen = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        View containerParent = (View) findViewById(R.id.containerParent);
        View containerContent = (View) findViewById(R.id.content);
        // Touching outside the content closes the screen
        containerParent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the press closes the screen, and returning true consumes it.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    onBackPressed();
                    return true;
                }
                return false;
            }
        });

        // Consuming every touch on the content stops taps inside it from reaching
        // containerParent's listener, which would otherwise close the screen.
        containerContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    private void loadCat() {
        // Clearing first means a second call rebuilds the list instead of appending duplicates.
        asmaulHusnaList.clear();
        DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
            @Override
            public void run(SQLiteDatabase db) {
                AJDao dao = new AJDao(db, ctx.getApplicationContext());
                List<String> cmlist = dao.getAllAsmaulHusnaMalay();
                // Added before the database names, so the placeholder sits at position 0, which is
                // also the spinner's initial selection.
                asmaulHusnaList.add("--- Lihat Senarai ---");
                for (String item : cmlist) {
                    asmaulHusnaList.add(item);
                }
            }
        });

        adapterAsmaulHusna.notifyDataSetChanged();

    }

    /**
     * Draws both the closed spinner and its dropdown rows with R.layout.spinner_state. Each string
     * is HTML-decoded into the row's R.id.title view.
     */
    public class AsmaulHusnaAdapter extends ArrayAdapter<String> {

        private Activity activity;
        private ArrayList data;
        public Resources res;
        LayoutInflater inflater;

        public AsmaulHusnaAdapter(Activity activitySpinner, int textViewResourceId, ArrayList objects, Resources resLocal) {
            super(activitySpinner, textViewResourceId, objects);
            data = objects;
            res = resLocal;
            inflater = (LayoutInflater) activitySpinner.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public String getItem(int position) {
            // Reads from the list passed to the constructor, which is the same list loadCat fills.
            return (String) data.get(position);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        public View getCustomView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call; convertView is not reused.
            View row = inflater.inflate(R.layout.spinner_state, parent, false);
            String name = (String) data.get(position);
            TextView titleView = (TextView) row.findViewById(R.id.title);
            titleView.setText(Html.fromHtml(Global.htmltagreader(name)));
            return row;
        }
    }

}
