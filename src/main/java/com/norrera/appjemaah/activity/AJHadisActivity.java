/*
 * Shows one hadith received in the intent and lets the user switch to another one from a spinner
 * of every hadith title in the database. Title, content and reference pass through
 * Global.htmltagreader and then Html.fromHtml before display. onCreate fills the spinner through
 * loadCat, and each later selection loads that hadith through AJDao.getSelectedHadis into the same
 * three text views. The justOpen flag makes the first selection event do nothing. The search icon
 * opens AJSearchActivity with the typed text, and a touch outside the content area closes the
 * screen.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norrera.appjemaah.Global;
import com.norrera.appjemaah.R;
import com.norrera.appjemaah.database.AJDao;
import com.norrera.appjemaah.models.AJHadis;
import com.norrera.database.DatabaseManager;
import com.norrera.database.QueryExecutor;

import java.util.ArrayList;
import java.util.List;

public class AJHadisActivity extends AppCompatActivity {

    private Context ctx;
    /**
     * Backing list shared by reference with adapterHadis, so when loadCat fills it the spinner
     * sees the entries after notifyDataSetChanged.
     */
    private ArrayList<String> hadisList = new ArrayList<>();
    private Spinner spnHadis;
    private HadisAdapter adapterHadis;
    private EditText carianhadis;
    private TextView  txtTitleMain, txtContentMain, txtReferenceMain;
    private ImageView searchbtn;
    /**
     * Stays true until the first onItemSelected call, which sets it to false instead of loading
     * anything.
     */
    private Boolean justOpen = true;
    /**
     * Starts as the intent extra and is replaced by the database row each time a real title is
     * selected.
     */
    private AJHadis hadis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.aj_activity_hadis);
        carianhadis = (EditText) findViewById(R.id.carianhadis);
        txtTitleMain = (TextView) findViewById(R.id.txtTitleMain);
        txtContentMain = (TextView) findViewById(R.id.txtContentMain);
        txtReferenceMain = (TextView) findViewById(R.id.txtReferenceMain);
        searchbtn = (ImageView) findViewById(R.id.searchbtn);


        ctx = this;

        // The extra "hadis" must hold an AJHadis: the next lines call its getters with no null
        // check.
        hadis = (AJHadis) getIntent().getSerializableExtra("hadis");
        justOpen = true;

        txtTitleMain.setText(Html.fromHtml(Global.htmltagreader(hadis.getTitle())));
        txtContentMain.setText(Html.fromHtml(Global.htmltagreader(hadis.getContent())));
        txtReferenceMain.setText(Html.fromHtml(Global.htmltagreader(hadis.getReference())));

        // spinner hadis cat
        spnHadis = (Spinner) findViewById(R.id.spnHadis);
        // The adapter wraps hadisList before loadCat fills it, which is why loadCat only needs to
        // notify rather than build a new adapter.
        adapterHadis = new HadisAdapter(this, R.layout.spinner_state, hadisList, getResources());


        loadCat();

        spnHadis.setAdapter(adapterHadis);

        spnHadis.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View v, int position, long id) {

                // This is the plain title string that the adapter's getItem returns, so it can be
                // used directly as the lookup key below.
                final String title = (String) spnHadis.getSelectedItem();

                // the first selection is fired by the spinner itself when the screen opens
                if (!justOpen) {

                    // Position 0 holds the "--- Lihat Senarai ---" placeholder, so it triggers no
                    // lookup; any real title that contains "Lihat" is skipped the same way.
                    if (!title.contains("Lihat")) {

                        // Restyles the selected row in navy at 15sp; the null check covers a row
                        // view that lacks the title id.
                        TextView titleView = (TextView) v.findViewById(R.id.title);
                        if (titleView != null) {
                            titleView.setTextColor(getResources().getColor(R.color.appjemaah_dark_navy));
                            titleView.setTextSize(15f);
                        }

                        // The three text views are set inside run, after the DAO has returned the
                        // row for the chosen title.
                        DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
                            @Override
                            public void run(SQLiteDatabase db) {

                                AJDao dao = new AJDao(db, ctx.getApplicationContext());
                                // The hadith is looked up by its title text, so titles serve as
                                // keys between the spinner and the database.
                                hadis = dao.getSelectedHadis(title);
                                txtTitleMain.setText(Html.fromHtml(Global.htmltagreader(hadis.getTitle())));
                                txtContentMain.setText(Html.fromHtml(Global.htmltagreader(hadis.getContent())));
                                txtReferenceMain.setText(Html.fromHtml(Global.htmltagreader(hadis.getReference())));
                            }
                        });
                    }

                }
                else justOpen = false;

            }


            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        searchbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // AJSearchActivity receives "type" = "hadis" and the raw search text, which may be
                // empty.
                Intent cari = new Intent(ctx, AJSearchActivity.class);
                cari.putExtra("type", "hadis");
                cari.putExtra("text", carianhadis.getText().toString());
                startActivity(cari);
            }
        });

        View container = findViewById(R.id.containerParent);
        View event_content = findViewById(R.id.content);

        // An ACTION_DOWN anywhere on the parent closes the screen; other actions return false and
        // are not consumed.
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        onBackPressed();
                        return true;
                    default:
                        return false;
                }
            }
        });

        // Consuming every touch here keeps taps inside the content from reaching the parent's
        // listener, which would otherwise close the screen.
        event_content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                return true;
            }
        });
    }

    private void selectValue(Spinner spinner, Object value) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(value)) {
                spinner.setSelection(i);
                break;
            }
        }
    }

    /**
     * Renders each title as HTML in the spinner_state row, for both the closed spinner and its
     * dropdown.
     */
    public class HadisAdapter extends ArrayAdapter<String> {

        private Activity activity;
        private ArrayList<String> dataList;
        public Resources res;
        LayoutInflater inflater;

        public HadisAdapter(Activity activitySpinner, int resource, ArrayList objects, Resources resLocal) {
            super(activitySpinner, resource, objects);
            // dataList is the same list passed to super, so getItem and the base class's item
            // count read the same entries.
            dataList = objects;
            res = resLocal;

            // Layout inflater for the row layout
            inflater = (LayoutInflater) activitySpinner.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public String getItem(int position) {
            return dataList.get(position);
        }


        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        // Create a custom view for Spinner (Row)
        public View getCustomView(int position, View convertView, ViewGroup parent) {

            // A new row is inflated on every call and convertView is not reused.
            View row = inflater.inflate(R.layout.spinner_state, parent, false);

            String category = dataList.get(position);
            TextView title = (TextView) row.findViewById(R.id.title);

            title.setText(Html.fromHtml(Global.htmltagreader(category)));

            return row;
        }
    }

    private void loadCat() {

        // Clearing first keeps repeated calls from adding the placeholder and the titles twice.
        hadisList.clear();


        DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
            @Override
            public void run(SQLiteDatabase db) {

                AJDao dao = new AJDao(db, ctx.getApplicationContext());

                List<String> haditList = dao.getAllHadisTitle();
                // The placeholder goes first, so with three titles in the database the list holds
                // four entries and real titles start at position 1.
                hadisList.add("--- Lihat Senarai ---");
                for (String hadis : haditList) {
                    hadisList.add(hadis);
                }
            }
        });

        // The adapter is notified after executeQuery returns, once the placeholder and titles have
        // been added.
        adapterHadis.notifyDataSetChanged();
    }

}
