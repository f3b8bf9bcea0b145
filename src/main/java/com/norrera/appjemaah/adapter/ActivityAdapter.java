/*
 * Fills a RecyclerView timeline of pilgrimage schedule cards, one card per AJSoy item, and picks
 * each card's texts, dates and colours from the item's category string. On every bind,
 * onBindViewHolder runs a query through DatabaseManager and loads default AJSoy records and flight
 * records keyed by the 'noKtMaktab', 'noKtMaktabtransit' and 'ktBalik' preferences. It then sets
 * the reference time ArabDatesTime and hands the holder to the helpers for the row's category.
 * Each helper takes a date-time from a stored preference or from the loaded records, writes the
 * start column through getTarikh, and calls visibleCard or visibleCard2 to recolour the card once
 * that time has passed. The helpers share the ArabDatesTime field and the c2 Calendar, so
 * ArabDatesTime must be set before any helper runs. The connector lines around each card are then
 * trimmed for the first and last rows.
 */
package com.norrera.appjemaah.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.norrera.appjemaah.AJConstants;
import com.norrera.appjemaah.AJConstantsBackups;
import com.norrera.appjemaah.Global;
import com.norrera.appjemaah.MainApplication;
import com.norrera.appjemaah.R;
import com.norrera.appjemaah.activity.AJActivityDetails;
import com.norrera.appjemaah.database.AJDao;
import com.norrera.appjemaah.fragments.AJFragmentActivity;
import com.norrera.appjemaah.models.AJBusICList;
import com.norrera.appjemaah.models.AJPenerbanganKod;
import com.norrera.appjemaah.models.AJSoy;
import com.norrera.appjemaah.models.AJWfPenerbangan;
import com.norrera.appjemaah.models.AjHjPenerbangan;
import com.norrera.database.DatabaseManager;
import com.norrera.database.QueryExecutor;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;
import static com.norrera.appjemaah.AJConstants.day;
import static com.norrera.appjemaah.AJConstantsBackups.monthShort;

/**
 * Every bind repeats the database lookups, so scrolling back to a row rebuilds it from the
 * preferences and the DAO each time. All rows are of one view type and use the
 * aj_viewholder_activity layout.
 */
public class ActivityAdapter extends RecyclerView.Adapter<ActivityAdapter.MyViewHolder> {

    /**
     * Backing list, kept by reference. Binding, item count and item ids all read it directly, and
     * the check listener changes its elements in place.
     */
    private ArrayList<AJSoy> activityList;
    private Context ctx;
    /**
     * Reference "now" that most helpers use to decide whether an event has passed. It is written
     * inside onBindViewHolder's query callback before any category helper runs and is shared by
     * all rows. It is null until the first bind sets it.
     */
    Date ArabDatesTime = null;
    /**
     * One Calendar reused by dataPenerbanganPulang and dataTibaMadinah to read the weekday, day of
     * month and month. Its time is set again before each read, so values from an earlier row do
     * not carry over.
     */
    private Calendar c2 = Calendar.getInstance();
    private AJBusICList ajBusICList1, ajBusICList2, ajBusICList3, ajBusICList4;
    /**
     * dateTimePenerbangan2, 3 and 4 are assigned by the helpers on every bind and are not kept per
     * row.
     */
    private AJWfPenerbangan dateTimePenerbangan1, dateTimePenerbangan2, dateTimePenerbangan3, dateTimePenerbangan4, wfPenerbangan;
    List<AJPenerbanganKod> ajPenerbanganKod;
    /**
     * Hosting activity as passed in. Inside onBindViewHolder this name is hidden by the local
     * AJSoy, so activity.getCategory() there reads the row item and not this field.
     */
    FragmentActivity activity;
    /**
     * Receives taps on the CCI schedule link. The adapter does nothing else about the PDF; the
     * listener decides what a tap does.
     */
    AJConstants.DownloadPdfListener listener;

    /**
     * All four arguments are stored as given. ctx is later used to start AJActivityDetails, to
     * send the broadcast and to resolve colours.
     */
    public ActivityAdapter(Context ctx, ArrayList<AJSoy> activityList, FragmentActivity activity, AJConstants.DownloadPdfListener listener) {
        this.ctx = ctx;
        this.activityList = activityList;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public ActivityAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself. The
        // parent's context is used so the row picks up the list's theme.
        View firstFragmentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.aj_viewholder_activity, parent, false);
        ActivityAdapter.MyViewHolder firstFragmentViewHolder = new ActivityAdapter.MyViewHolder(firstFragmentView);
        return firstFragmentViewHolder;
    }

    @Override
    public void onBindViewHolder(final ActivityAdapter.MyViewHolder viewHolder, final int position) {
        // This local name hides the FragmentActivity field, so every activity.getCategory() below
        // reads this row's AJSoy.
        final AJSoy activity = activityList.get(position);
        // Both connectors are switched back on first because holders are recycled. A row last
        // bound as the first or last item would otherwise keep its hidden line.
        viewHolder.line2.setVisibility(VISIBLE);
        viewHolder.line3.setVisibility(VISIBLE);

        Log.d("asd", "qwedf1");
        // The callback writes the checked state into whichever list element the given position
        // names. The position passed in must therefore be a valid index into activityList.
        viewHolder.setICheckChangeListener(new AJConstantsBackups.ICheckChangeListener() {
            @Override
            public void onItemChecked(int pos, boolean isChecked) {
                final AJSoy object = activityList.get(pos);
                object.setWantToReadFlag(isChecked);
            }
        });
        // All loading and view updates for the row happen inside this callback, using the
        // SQLiteDatabase that DatabaseManager hands in. The AJDao built from it is passed on to
        // helpers that run further queries.
        DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
            @Override
            public void run(SQLiteDatabase db) {
                AJDao ajDao = new AJDao(db, ctx);
                // Each key is cut to its first four characters when it is longer than four, so
                // "12345" becomes "1234"; shorter or empty values are used whole. Only the two
                // getDefaultData lookups use the cut keys. The flight lookups below read the
                // preferences again in full.
                String noKtMaktab = MainApplication.pref.getString("noKtMaktab", "");
                String ktBalik = MainApplication.pref.getString("ktBalik", "");
                if (noKtMaktab.length() > 4) {
                    noKtMaktab = noKtMaktab.substring(0, 4);
                } else {
                    noKtMaktab = MainApplication.pref.getString("noKtMaktab", "");
                }
                if (ktBalik.length() > 4) {
                    ktBalik = ktBalik.substring(0, 4);
                } else {
                    ktBalik = MainApplication.pref.getString("ktBalik", "");
                }
                // obj is the default record for the outbound key and decides the category
                // branches. obj2 is the record for the return key and supplies most of the later
                // timestamps.
                AJSoy obj = ajDao.getDefaultData(noKtMaktab);
                AJSoy obj2 = ajDao.getDefaultData(ktBalik);
                AJWfPenerbangan ajWfPenerbangan = ajDao.getWfPenerbanganByKt(MainApplication.pref.getString("noKtMaktab", ""));
                Log.d("tesetsad", MainApplication.pref.getString("noKtMaktab", "") +" asd3");
                // Three AjHjPenerbangan records come from three preference keys. The
                // 'noKtMaktabtransit' one feeds only the transit branch, the 'noKtMaktab' one
                // feeds most branches, and the 'ktBalik' one feeds both 'lapor diri fasa2'
                // branches.
                AjHjPenerbangan ajHjPenerbangan = ajDao.getHjPenerbangan(MainApplication.pref.getString("noKtMaktabtransit", ""));
                AjHjPenerbangan ajHjPenerbangan1 = ajDao.getHjPenerbangan(MainApplication.pref.getString("noKtMaktab", ""));
                AjHjPenerbangan ajHjPenerbangan2 = ajDao.getHjPenerbangan(MainApplication.pref.getString("ktBalik", ""));

        // Any exception in this block, such as a null record or a timestamp that fails to parse,
        // ends the row's setup without any message. The views keep whatever was set before the
        // throw.
        try {
            // When AJFragmentActivity.timezone already equals "GMT+03:00" (case ignored), today's
            // string is parsed with dateTimeFormat; any other value uses getTimeArab(). This must
            // run before the branches, because the helpers read this field and not their own date
            // parameter.
            if (!AJFragmentActivity.timezone.equalsIgnoreCase("GMT+03:00")) {
                ArabDatesTime = AJFragmentActivity.getTimeArab();
            } else {
                ArabDatesTime = AJFragmentActivity.dateTimeFormat.parse(AJFragmentActivity.todayDateString);
            }
            // With a default record, all categories are handled. Without one, only the three
            // "lapor diri" categories are filled, and the other categories set nothing on the
            // card.
            if (obj != null) {
                // Default title: the category text passed through Global.htmltagreader and
                // Html.fromHtml. Most branches below replace it with a fixed label.
                viewHolder.title.setText(Html.fromHtml(Global.htmltagreader(activity.getCategory())));
                Log.d("ActivityAdapter","masuk soy");
                //////////////////////////////////transit/////////////////////////////////////////
                if (activity.getCategory().equals("lapor diri fasa1 transit")) {
                    Log.d("tesetsad", " asd4");
                    viewHolder.title.setText("Lapor diri");
                    viewHolder.enddate.setVisibility(View.GONE);
                    viewHolder.endtime.setVisibility(View.GONE);
                    viewHolder.view2.setVisibility(View.GONE);
                    viewHolder.endday.setVisibility(View.GONE);
                    // The transit helper gets the 'noKtMaktabtransit' flight record, while the
                    // phase-one helper below gets the 'noKtMaktab' one.
                    getlapordiritransit(viewHolder, obj, obj2, ajWfPenerbangan, ajDao, ajHjPenerbangan);
                }//////////////////////////fasa1//////////////////////////
                else if (activity.getCategory().equals("lapor diri fasa1")) {
                    viewHolder.title.setText("Lapor diri");
                    viewHolder.enddate.setVisibility(View.GONE);
                    viewHolder.endtime.setVisibility(View.GONE);
                    viewHolder.view2.setVisibility(View.GONE);
                    viewHolder.endday.setVisibility(View.GONE);
                    getlapordirifasa1(viewHolder, obj, obj2, ajWfPenerbangan, ajDao, ajHjPenerbangan1);
                } else if (activityList.get(position).getCategory().equals("madinah")) {
                    viewHolder.title2.setText("Jadual Aktiviti Madinah");
                    // Sektor is compared ignoring case here. A value other than md or mk leaves
                    // activityContainer2's visibility as the recycled holder had it.
                    if (obj.getSektor().toLowerCase().equals("md")) {
                        viewHolder.activityContainer2.setVisibility(VISIBLE);
                    } else if (obj.getSektor().toLowerCase().equals("mk")) {
                        viewHolder.activityContainer2.setVisibility(GONE);
                    }
                    // dataTibaMadinah fills the card from the noKtMaktab flight record. For non-MD
                    // rows it also collapses the arrival entry, which leaves the details card
                    // wired below.
                    dataTibaMadinah(viewHolder, obj, obj2, ajWfPenerbangan, ajDao, ajHjPenerbangan1, ArabDatesTime);
                    // A tap opens AJActivityDetails with the extra "madinah". The MK "bas
                    // bertolak" branch sends the same extra, while the Makkah cards send "lain2"
                    // and "makkah".
                    viewHolder.activityContainer2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(ctx, AJActivityDetails.class);
                            intent.putExtra("activity", "madinah");
                            ctx.startActivity(intent);
                        }
                    });
                } else if (activityList.get(position).getCategory().equals("bas ke mekah")) {
                    // Only md rows get a bus-to-Makkah card. For mk the whole timeline entry is
                    // collapsed, connectors included, and no date is worked out.
                    if (obj.getSektor().toLowerCase().equals("md")) {
                        viewHolder.title.setText("JADUAL BAS KE MAKKAH");
                        viewHolder.enddate.setVisibility(GONE);
                        viewHolder.endtime.setVisibility(GONE);
                        viewHolder.endday.setVisibility(GONE);
                        viewHolder.view2.setVisibility(GONE);
                        // getnaikbaskemekah receives ArabDatesTime as an argument, but it compares
                        // with the field, which holds the same value at this point.
                        getnaikbaskemekah(viewHolder, obj, obj2,ajWfPenerbangan,ajDao,ajHjPenerbangan1,ArabDatesTime);
                    } else if (obj.getSektor().toLowerCase().equals("mk")) {
                        viewHolder.activityContainer.setVisibility(GONE);
                        viewHolder.timedatecontainer.setVisibility(GONE);
                        viewHolder.circle.setVisibility(GONE);
                        viewHolder.line2.setVisibility(GONE);
                        viewHolder.line3.setVisibility(GONE);                    }
                } else if (activityList.get(position).getCategory().equals("makkah")) {
                    // The Makkah row uses three cards: the arrival card, the Makkah schedule card
                    // and the Masyair schedule card. The last two each open AJActivityDetails with
                    // their own extra.
                    viewHolder.activityContainer2.setVisibility(VISIBLE);
                    viewHolder.activityContainer3.setVisibility(VISIBLE);

                    viewHolder.title.setText("TIBA DI MAKKAH");
                    viewHolder.title3.setText("Jadual Aktiviti Masyair\n(Arafah, Muzdalifah dan Mina)");
                    viewHolder.title2.setText("Jadual Aktiviti Makkah");
                    viewHolder.endtime.setVisibility(GONE);
                    viewHolder.enddate.setVisibility(GONE);
                    viewHolder.endday.setVisibility(GONE);
                    viewHolder.view2.setVisibility(GONE);
                    // INVISIBLE keeps the space the link takes in the layout, unlike the GONE used
                    // for the end-column views.
                    viewHolder.linkakt.setVisibility(INVISIBLE);
                    viewHolder.splitlinetop.setVisibility(VISIBLE);
                    viewHolder.titlemina.setVisibility(VISIBLE);
                    viewHolder.splitline.setVisibility(GONE);
                    dataTibaMekah(viewHolder, obj, obj2, ajWfPenerbangan, ajDao, ajHjPenerbangan1, ArabDatesTime);
                    viewHolder.activityContainer2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(ctx, AJActivityDetails.class);
                            intent.putExtra("activity", "lain2");
                            ctx.startActivity(intent);
                        }
                    });
                    viewHolder.activityContainer3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(ctx, AJActivityDetails.class);
                            intent.putExtra("activity", "makkah");
                            ctx.startActivity(intent);
                        }
                    });
                } ///**************  CCI  **************///
                else if (activityList.get(position).getCategory().equals("cci")) {
                    if (obj.getSektor().toLowerCase().equals("md")) {
                        // Italic runs from index 4 to 19, and 19 is the end of this 19-character
                        // string. So only "(CITY CHECK-IN)" is slanted and "CCI " stays upright.
                        SpannableString spannableString = new SpannableString("CCI (CITY CHECK-IN)");
                        spannableString.setSpan(new StyleSpan(Typeface.ITALIC),4,19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        viewHolder.txttitle1.setVisibility(GONE);
                        viewHolder.link.setVisibility(VISIBLE);
                        viewHolder.link.setText("Jadual CCI");
                        // OR-ing in the underline flag keeps the text's existing paint flags
                        // instead of replacing them.
                        viewHolder.link.setPaintFlags(viewHolder.link.getPaintFlags() |  Paint.UNDERLINE_TEXT_FLAG);
                        viewHolder.link.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                listener.downloadPdf();
                            }
                        });
                        viewHolder.txttitle1.setText("Jadual Aktiviti Makkah Selepas Mina");
                        viewHolder.title.setText(spannableString);
                    } else if (obj.getSektor().toLowerCase().equals("mk")) {
                        // MK rows show the "BAGASI" title instead of the CCI schedule link.
                        viewHolder.title.setText("BAGASI");
                    }
                    viewHolder.enddate.setVisibility(GONE);
                    viewHolder.endtime.setVisibility(GONE);
                    viewHolder.endday.setVisibility(GONE);
                    viewHolder.view2.setVisibility(GONE);
                    // getdatacci takes its time from obj2, the return-key record, and picks the
                    // baggage timestamp by obj2's own sektor, not by obj's.
                    getdatacci(viewHolder, obj, obj2, ajWfPenerbangan, ajDao, ajHjPenerbangan1);
                } else if (activityList.get(position).getCategory().equals("tawaf wada'")) {
                    viewHolder.txttitle1.setVisibility(GONE);
                    viewHolder.txttitle1.setText("Jadual Aktiviti Makkah Selepas Mina");
                    viewHolder.enddate.setVisibility(GONE);
                    viewHolder.endtime.setVisibility(GONE);
                    viewHolder.view2.setVisibility(GONE);
                    viewHolder.endday.setVisibility(GONE);
                    viewHolder.splitline.setVisibility(VISIBLE);
                    getdatatawaf(viewHolder, obj, obj2, ajWfPenerbangan, ajDao, ajHjPenerbangan1);
                } else if (activityList.get(position).getCategory().equals("naik bas")) {
                    // Here the destination label depends on an exact, case-sensitive "MD", unlike
                    // the lowercase comparisons in the branches above.
                    if (obj.getSektor().equals("MD")) {
                        viewHolder.title.setText("JADUAL BAS KE JEDDAH");
                    } else {
                        viewHolder.title.setText("JADUAL BAS KE MADINAH");
                    }
                    viewHolder.enddate.setVisibility(GONE);
                    viewHolder.endtime.setVisibility(GONE);
                    viewHolder.endday.setVisibility(GONE);
                    viewHolder.view2.setVisibility(GONE);
                    getnaikbas(viewHolder, obj, obj2, ajWfPenerbangan, ajDao, ajHjPenerbangan1);
                } else if (activityList.get(position).getCategory().equals("bas bertolak")) {
                    // For MD, the bus departure time is written into the start column and the
                    // timeline entry is then collapsed. Other sektor values get the Madinah
                    // arrival card and a link to the Madinah details instead.
                    if (obj.getSektor().equals("MD")) {
                        getbasbertolak(viewHolder, obj, obj2, ajWfPenerbangan, ajDao, ajHjPenerbangan1);
                        viewHolder.title.setText("BAS BERTOLAK");
                        viewHolder.activityContainer.setVisibility(GONE);
                        viewHolder.timedatecontainer.setVisibility(GONE);
                        viewHolder.circle.setVisibility(GONE);
                        viewHolder.line2.setVisibility(GONE);
                        viewHolder.line3.setVisibility(GONE);
                    } else {
                        viewHolder.title.setText("TIBA DI MADINAH");

                        getbasTibaMadinahMK(viewHolder,obj,obj2,ajWfPenerbangan,ajDao,ajHjPenerbangan1);

                        viewHolder.activityContainer2.setVisibility(VISIBLE);
                        viewHolder.title2.setText("Jadual Aktiviti Madinah");
                        viewHolder.activityContainer2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(ctx, AJActivityDetails.class);
                                intent.putExtra("activity", "madinah");
                                ctx.startActivity(intent);
                            }
                        });

                    }
                    // These four end-column views are hidden for both sektor cases after the
                    // helper has run.
                    viewHolder.enddate.setVisibility(GONE);
                    viewHolder.endtime.setVisibility(GONE);
                    viewHolder.endday.setVisibility(GONE);
                    viewHolder.view2.setVisibility(GONE);
                } else if (activityList.get(position).getCategory().equals("lapor diri fasa2")) {
                    Log.v("ajBusICList4","masuk lapor diri");
                    // The link starts with a location pin icon. dataPenerbanganPulang may swap it
                    // for a landing icon once the arrival time is known.
                    viewHolder.link.setVisibility(View.VISIBLE);
                    viewHolder.link.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_outline_location_on, 0, 0, 0);
                    // With default data, getlapordirif2 chooses the airport from obj2's sektor.
                    // dataPenerbanganPulang then adds the return flight from the same ktBalik
                    // record.
                    getlapordirif2(viewHolder, obj, obj2, ajWfPenerbangan, ajDao, ajHjPenerbangan2);
                    dataPenerbanganPulang(viewHolder,obj,obj2,ajWfPenerbangan,ajDao,ajHjPenerbangan2);
                }
                // Sent on every bind that found default data, whatever the category, so scrolling
                // sends it again and again. It carries the extra type "notemptysoy".
                Intent in = new Intent("com.norrera.appjemaah.downloadservices");
                in.putExtra("type", "notemptysoy");
                ctx.sendBroadcast(in);
            } else if (activity.getCategory().equals("lapor diri fasa1 transit")) {
                Log.d("tesetsad", " asd4");
                viewHolder.title.setText("Lapor diri");
                viewHolder.enddate.setVisibility(View.GONE);
                viewHolder.endtime.setVisibility(View.GONE);
                viewHolder.view2.setVisibility(View.GONE);
                viewHolder.endday.setVisibility(View.GONE);
                getlapordiritransit(viewHolder, obj, obj2, ajWfPenerbangan, ajDao, ajHjPenerbangan);
            } /////////////////fasa 1/////////////////
            else if (activity.getCategory().equals("lapor diri fasa1")) {
                viewHolder.title.setText("Lapor diri");
                viewHolder.enddate.setVisibility(GONE);
                viewHolder.endtime.setVisibility(GONE);
                viewHolder.view2.setVisibility(GONE);
                viewHolder.endday.setVisibility(GONE);
                Log.d("ActivityAdapter","masuk penerbangan pergi");
                getlapordirifasa1(viewHolder, obj, obj2, ajWfPenerbangan, ajDao, ajHjPenerbangan1);
            } else if (activityList.get(position).getCategory().equals("lapor diri fasa2")) {
                Log.v("ajBusICList4","masuk lapor diri");
                viewHolder.title.setText("Lapor diri");
                // The no-default-data path picks the airport from the flight record's return
                // airport code instead of from obj2.
                getlapordirifasa2swasta(viewHolder,obj,obj2,ajWfPenerbangan,ajDao,ajHjPenerbangan2);
                dataPenerbanganPulang(viewHolder, obj, obj2,ajWfPenerbangan,ajDao,ajHjPenerbangan2);
            }
        }catch (Exception e){

        }
            }
        });
        // A list of one hides both connectors. Otherwise the first row hides line2 and the last
        // row hides line3. With three rows, row 0 loses line2, row 2 loses line3, and row 1 keeps
        // both.
        if (activityList.size()<=1) {
            viewHolder.line2.setVisibility(GONE);
            viewHolder.line3.setVisibility(GONE);
        }else {
            if (position == 0){
                viewHolder.line2.setVisibility(GONE);
            }else if(position == getItemCount()-1){
                viewHolder.line3.setVisibility(GONE);
            }
        }
    }

    /**
     * Start column for the Madinah arrival on an MK row. A non-empty 'bastibafasa2' preference in
     * yyyy-MM-dd HH:mm:ss form takes priority. Otherwise obj2 supplies getJtiba_md_dr_mk_ts when
     * it is MK and getMbtolak_ke_jd_ts otherwise. Either way getTarikh writes the start side, and
     * visibleCard2 recolours the card if ArabDatesTime is later.
     */
    private void getbasTibaMadinahMK(MyViewHolder viewHolder, AJSoy obj, AJSoy obj2, AJWfPenerbangan ajWfPenerbangan, AJDao ajDao, AjHjPenerbangan ajHjPenerbangan1) {
        try {
            String ajBusList;
            String datestring1, timeString;
            if (!MainApplication.pref.getString("bastibafasa2", "").equals("")) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date aDate = simpleDateFormat.parse(MainApplication.pref.getString("bastibafasa2", ""));
                Log.v("soydata", "ajBusICList3 not null");
                ajBusList = AJFragmentActivity.parseDateToddMMyyyy(MainApplication.pref.getString("bastibafasa2", ""));
                // The result of parseDateToddMMyyyy is split on whitespace. The first token is the
                // date text, and the first five characters of the second become the shown time, so
                // "14:30:00" gives "14:30". A result with fewer than two tokens makes nextToken
                // throw, and the catch absorbs it.
                StringTokenizer tk = new StringTokenizer(ajBusList);
                datestring1 = tk.nextToken();
                timeString = tk.nextToken().substring(0, 5);
                Log.v("soydata", MainApplication.pref.getString("bastibafasa2", ""));
                getTarikh(aDate,viewHolder,timeString);
                // The check is strictly after, so an event at exactly the reference time is not
                // yet coloured as passed.
                if (ArabDatesTime.after(aDate)) {
                    Log.d("visibleCard", "dah lepas");
                    visibleCard2(viewHolder);
                } else {
                    Log.d("visibleCard", "x lepas lagi");
                }
            } else {
                Log.v("soydata", "ajBusICList3= null");
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date aDate = null;
                if (obj2.getSektor().equalsIgnoreCase("MK")){
                    aDate = simpleDateFormat.parse(obj2.getJtiba_md_dr_mk_ts());
                    StringTokenizer tk = new StringTokenizer(AJFragmentActivity.parseDateToddMMyyyy(obj2.getJtiba_md_dr_mk_ts()));
                    datestring1 = tk.nextToken();
                    timeString = tk.nextToken().substring(0, 5);
                }else {
                    aDate = simpleDateFormat.parse(obj2.getMbtolak_ke_jd_ts());
                    StringTokenizer tk = new StringTokenizer(AJFragmentActivity.parseDateToddMMyyyy(obj2.getMbtolak_ke_jd_ts()));
                    datestring1 = tk.nextToken();
                    timeString = tk.nextToken().substring(0, 5);
                }
                getTarikh(aDate,viewHolder,timeString);
                if (ArabDatesTime.after(aDate)) {
                    Log.d("visibleCard", "dah lepas");
                    visibleCard2(viewHolder);
                } else {
                    Log.d("visibleCard", "x lepas lagi");
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Writes the start column from one Date: startdate gets day, short month and year, startday
     * gets the weekday, and starttime gets the given string. That string is shown as given and is
     * not derived from aDate.
     */
    public void getTarikh(Date aDate, MyViewHolder viewHolder,String masa2) {
        Calendar newDate = Calendar.getInstance();
        newDate.setTime(aDate);
        // Calendar.MONTH is zero-based, so monthShort is indexed 0 to 11. DAY_OF_WEEK runs from 1
        // (Sunday) to 7, so AJConstants.day needs at least eight entries.
        int month = newDate.get(Calendar.MONTH);
        // This local "day" hides the statically imported array, which is why the weekday line
        // names AJConstants.day in full.
        int day = newDate.get(Calendar.DAY_OF_MONTH);
        int tahun = newDate.get(Calendar.YEAR);
        // Day 5 of month index 2 in year Y gives "5 " + monthShort[2] + "\n Y", so the year line
        // starts with a space.
        String ArrivalTime =  day + " "+  String.valueOf(monthShort[month]+"\n "+tahun);
        viewHolder.startdate.setText(ArrivalTime);
        viewHolder.startday.setText(AJConstants.day[newDate.get(Calendar.DAY_OF_WEEK)]);
        viewHolder.starttime.setText(masa2);
    }

    /**
     * Builds the return-flight card and the arrival link for phase two. Departure and arrival each
     * come from a WfPenerbangan record found by the full 'ktBalik' preference when one exists, and
     * otherwise from the AjHjPenerbangan fields. Nothing is shown when ajHjPenerbangan2 is null.
     */
    private void dataPenerbanganPulang(MyViewHolder viewHolder, AJSoy obj, AJSoy obj2, AJWfPenerbangan ajWfPenerbangan, AJDao ajDao, AjHjPenerbangan ajHjPenerbangan2) {
        dateTimePenerbangan3 = ajDao.getWfPenerbanganFasa3(MainApplication.pref.getString("ktBalik", ""));
        dateTimePenerbangan4 = ajDao.getWfPenerbanganFasa4(MainApplication.pref.getString("ktBalik", ""));
        //Penerbangan pulang
        if (ajHjPenerbangan2 != null){
            String noPenerbangan = ajHjPenerbangan2.getNoPenerbanganBalik();
            String tempatBerlepas = ajHjPenerbangan2.getKodLapanganTerbangBalikF2();
            String tempatTiba = ajHjPenerbangan2.getKodLapanganTerbangTibaF2();

            viewHolder.kapalterbang.setText(noPenerbangan);
            viewHolder.locationPenerbangan.setText(tempatBerlepas+" - "+tempatTiba);

            try {
                // xampai records that the departure has passed, so the arrival block can repaint
                // the card after it swaps the link icon.
                boolean xampai = false;
                if (dateTimePenerbangan3!=null){
                    Log.v("soydata","masuk dateTimePenerbangan3 x null");
                    // The departure instant joins the first ten characters of the record's date
                    // field with its time field, parsed as yyyy-MM-dd HH:mm:ss. The departure time
                    // shown is cut from the time field itself.
                    String tkhpogiMl = dateTimePenerbangan3.getWfpenerbangan_tarikh().substring(0, 10);
                    String masaMl = dateTimePenerbangan3.getwFpenerbangan_masa();

                    StringTokenizer tk = new StringTokenizer(AJFragmentActivity.parseDateToddMMyyyy(dateTimePenerbangan3.getWfpenerbangan_tarikh()));
                    String date = tk.nextToken();
                    String time = tk.nextToken();
                    String dateTime = tkhpogiMl+" "+masaMl;
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date tkhpergif3 = simpleDateFormat.parse(dateTime);
                        Log.v("soydataqwe",  tkhpergif3.toString()+" asd");
                    viewHolder.waktuberlepas.setText( tempatBerlepas + " " +dateTimePenerbangan3.getwFpenerbangan_masa().substring(0, 5));
                    c2.setTime(tkhpergif3);
                    Log.v("soydataqwe", day[c2.get(Calendar.DAY_OF_WEEK)]+" asd");
                    viewHolder.startday.setText(day[c2.get(Calendar.DAY_OF_WEEK)]);
                    // A passed departure calls visibleCard, which also turns the arrival side red.
                    if (ArabDatesTime.after(tkhpergif3)) {
                        Log.d("visibleCard", "dah lepas d");
                        visibleCard(viewHolder);
                        xampai = true;
                    }else {
                        Log.d("visibleCard", "x lepas lagi d");
                    }
                }else {
                    Log.v("soydata","masuk dateTimePenerbangan3 null");
                    // Fallback departure from the first ten characters of getTkhpergif2_ta plus
                    // getMasapergif2_ta. The joined string must read as yyyy-MM-dd HH:mm:ss for
                    // both the tokenizer and the parse.
                    String tkhpogiHJ = ajHjPenerbangan2.getTkhpergif2_ta().substring(0, 10);
                    String masaHJ = ajHjPenerbangan2.getMasapergif2_ta();

                    StringTokenizer tk = new StringTokenizer(AJFragmentActivity.parseDateToddMMyyyy(tkhpogiHJ+" "+masaHJ));
                    String date = tk.nextToken();
                    String time = tk.nextToken().substring(0,5);

                    Log.v("page aktiviti", "dateTimePenerbangan3 soy="+tkhpogiHJ+" "+masaHJ);
                    viewHolder.waktuberlepas.setText( tempatBerlepas + " " +time);
                    Date tkhpergif3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(tkhpogiHJ+" "+masaHJ);
                    c2.setTime(tkhpergif3);
                    viewHolder.startday.setText(day[c2.get(Calendar.DAY_OF_WEEK)]);
                        if (ArabDatesTime.after(tkhpergif3)) {
                            xampai = true;
                            Log.d("visibleCard", "dah lepas");
                            visibleCard(viewHolder);
                        }else {
                            Log.d("visibleCard", "x lepas lagi");
                        }
                }
                if (dateTimePenerbangan4!=null){
                    Log.v("soydata","masuk dateTimePenerbangan4 x null");
                    String tkhpogiMl = dateTimePenerbangan4.getWfpenerbangan_tarikh().substring(0, 10);
                    String masaMl = dateTimePenerbangan4.getwFpenerbangan_masa();

                    StringTokenizer tk = new StringTokenizer(AJFragmentActivity.parseDateToddMMyyyy(dateTimePenerbangan4.getWfpenerbangan_tarikh()));
                    String date = tk.nextToken();
                    String time = tk.nextToken();
                    String dateTime = tkhpogiMl+" "+masaMl;
                    Log.d("xxcv", dateTime+" asd");
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date tkhtibaf2_ta = simpleDateFormat.parse(dateTime);
                    // enddate shows the first five characters of the date token, and endtime adds
                    // a "(MY)" line. Only the arrival times carry this Malaysian-time label.
                    viewHolder.enddate.setText(date.substring(0, 5));
                    viewHolder.endtime.setText(masaMl.substring(0, 5)+"\n(MY)");
                    viewHolder.waktutiba.setText( tempatTiba + " " + masaMl.substring(0, 5) + " (MY)");
                    Log.d("xxcv",  tkhtibaf2_ta.toString()+" asd");
                    c2.setTime(tkhtibaf2_ta);
                    viewHolder.endday.setText(day[c2.get(Calendar.DAY_OF_WEEK)]);
                    // The arrival text is built from c2 after it is set to the arrival instant:
                    // weekday name, day of month, short month and HH:mm. For example, "<weekday>,
                    // 7 <month> 09:05 (MY)".
                    String hariXampai = day[c2.get(Calendar.DAY_OF_WEEK)];
                    int tkhXampai = c2.get(Calendar.DAY_OF_MONTH);
                    int blnXampai = c2.get(Calendar.MONTH);
                    viewHolder.link.setVisibility(View.VISIBLE);
                    viewHolder.link.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_flight_land_black_16dp, 0, 0, 0);
                    String teksTiba = "Jangkaan masa tiba di Malaysia\n"+hariXampai+", "+tkhXampai+" "+monthShort[blnXampai]+" "+masaMl.substring(0, 5) + " (MY)";
                    // bold from the character after the first line to the end
                    SpannableString spans = new SpannableString(teksTiba);
                    spans.setSpan(new StyleSpan(Typeface.BOLD), 31, teksTiba.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder.link.setText(spans);
                    viewHolder.tertakluk.setVisibility(View.VISIBLE);
                    // visibleCard runs again here because the link's left drawable was just
                    // replaced by the landing icon. The earlier call tinted the old icon; only
                    // this second call mutates and tints the new one.
                    if (xampai){
                        visibleCard(viewHolder);
                    }
                }else {
                    // Fallback arrival from getTkhtibaf2_ta (first ten characters) and
                    // getMasatibaf2_ta. This path sets endday and the link but leaves enddate and
                    // endtime as they were.
                    String tkhtibaf2_ta = ajHjPenerbangan2.getTkhtibaf2_ta().substring(0, 10);
                    String masatibaf2_ta = ajHjPenerbangan2.getMasatibaf2_ta();

                    if (tkhtibaf2_ta != null && masatibaf2_ta != null) {
                        String dateTime = tkhtibaf2_ta+" "+masatibaf2_ta;
                        StringTokenizer tk = new StringTokenizer(AJFragmentActivity.parseDateToddMMyyyy(dateTime));
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date tkhtibaf2_ta2 = simpleDateFormat.parse(dateTime);
                            String date = tk.nextToken();
                        c2.setTime(tkhtibaf2_ta2);
                        viewHolder.endday.setText(day[c2.get(Calendar.DAY_OF_WEEK)]);
                        String hariXampai = day[c2.get(Calendar.DAY_OF_WEEK)];
                        int tkhXampai = c2.get(Calendar.DAY_OF_MONTH);
                        int blnXampai = c2.get(Calendar.MONTH);
                        viewHolder.link.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_flight_land_black_16dp, 0, 0, 0);
                        viewHolder.link.setVisibility(View.VISIBLE);
                        String teksTiba = "Jangkaan masa tiba di Malaysia\n"+hariXampai+", "+tkhXampai+" "+monthShort[blnXampai]+" "+masatibaf2_ta.substring(0, 5) + " (MY)";
                        SpannableString spans = new SpannableString(teksTiba);
                        // Index 31 is the first character after "Jangkaan masa tiba di Malaysia"
                        // (30 characters) and its newline, so the whole second line, from the
                        // weekday through "(MY)", is bold.
                        spans.setSpan(new StyleSpan(Typeface.BOLD), 31, teksTiba.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        viewHolder.link.setText(spans);
                        viewHolder.tertakluk.setVisibility(View.VISIBLE);
                        if (xampai){
                            visibleCard(viewHolder);
                        }
                    }
                }
            }catch (Exception ignored){
            }
        }
    }

    /**
     * Start column and location for the transit report. The location comes from
     * ajDao.getTempatLapor with the outbound airport code. The time is the first ten characters of
     * getTarikhlapor plus getMaslapor. Unlike most helpers, the passed check uses the device clock
     * rather than ArabDatesTime.
     */
    private void getlapordiritransit(MyViewHolder viewHolder, AJSoy obj, AJSoy obj2, AJWfPenerbangan ajWfPenerbangan, AJDao ajDao, AjHjPenerbangan ajHjPenerbangan) {
        String noKtMaktab = MainApplication.pref.getString("noKtMaktab", "");
        if (noKtMaktab.length() == 5) {
            noKtMaktab = MainApplication.pref.getString("noKtMaktab", "");
        }
        // A null ajHjPenerbangan throws here, outside this method's try. The exception reaches
        // onBindViewHolder's catch and the start column stays unfilled.
        String tempatLapor = ajDao.getTempatLapor(ajHjPenerbangan.getKodLapanganTerbangPergiF1());

        if (tempatLapor == null || tempatLapor.length() == 0){
            viewHolder.location.setVisibility(View.GONE);
        }else {
            viewHolder.location.setVisibility(View.VISIBLE);
            viewHolder.location.setText(Html.fromHtml(Global.htmltagreader(getCapsSentences(tempatLapor))));
        }

        try {
            // The location is first shown unconditionally. Its final state is settled further
            // down, where the HTML text set above is overwritten with plain capitalized text or
            // the view is hidden.
            viewHolder.location.setVisibility(View.VISIBLE);
            String tarikhDanMasa = ajHjPenerbangan.getTarikhlapor().substring(0, 10) + " " + ajHjPenerbangan.getMaslapor();

            Log.v("getlapordiritransit", ajHjPenerbangan.getTarikhlapor() + " " + ajHjPenerbangan.getMaslapor());
            // Parsing to get date and time only
            StringTokenizer tk = new StringTokenizer(AJFragmentActivity.parseDateToddMMyyyy(tarikhDanMasa));
            String date = tk.nextToken();
            String time = tk.nextToken().substring(0, 5);
            // Setting format yyyy-MM-dd HH:mm:ss to get the 24 hour time
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Variable date turn to date and format
            Date aDate = simpleDateFormat.parse(tarikhDanMasa);
            getTarikh(aDate, viewHolder,time);
            if (tempatLapor != null && tempatLapor.length() > 0) {
                String capitalized = getCapsSentences(tempatLapor);
                viewHolder.location.setText(capitalized);
            } else {
                viewHolder.location.setVisibility(View.GONE);
            }
            // new Date() is the phone's current time, so this card follows the device clock and
            // timezone rather than the reference time in ArabDatesTime.
            Date c = new Date();
            if (c.after(aDate)) {
                Log.d("getlapordiritransit", "dah lepas");
                visibleCard2(viewHolder);
            } else {
                Log.d("getlapordiritransit", "x lepas lagi" + aDate.toString());
            }
        } catch (Exception e) {
            Log.d("getlapordiritransit", e.getMessage());
        }
    }

    /**
     * Phase-one report card. It uses the same date fields as the transit card but takes the
     * noKtMaktab flight record, sets the location as plain text, and also compares with the device
     * clock.
     */
    private void getlapordirifasa1(MyViewHolder viewHolder, AJSoy obj, AJSoy obj2, AJWfPenerbangan ajWfPenerbangan, AJDao ajDao, AjHjPenerbangan ajHjPenerbangan) {
        Log.d("getlapordirifasa1","masuk getlapordirifasa1");
        // As in the transit helper, a null record throws before the try and ends the row's setup
        // in the bind's catch.
        String tempatLapor = ajDao.getTempatLapor(ajHjPenerbangan.getKodLapanganTerbangPergiF1());

        Log.d("getlapordirifasa1",  "masuk getlapordirifasa1"+tempatLapor);
        try {
            if (tempatLapor == null || tempatLapor.length() == 0){
                viewHolder.location.setVisibility(View.GONE);
            }else {
                viewHolder.location.setVisibility(View.VISIBLE);
                viewHolder.location.setText(getCapsSentences(tempatLapor));
            }
            String tarikhDanMasa = ajHjPenerbangan.getTarikhlapor().substring(0, 10) + " " + ajHjPenerbangan.getMaslapor();

            // Parsing to get date and time only
            StringTokenizer tk = new StringTokenizer(AJFragmentActivity.parseDateToddMMyyyy(tarikhDanMasa));
            String date = tk.nextToken();
            String time = tk.nextToken().substring(0, 5);

            // Setting format yyyy-MM-dd HH:mm:ss to get the 24 hour time
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Variable date turn to date and format
            Date aDate = simpleDateFormat.parse(tarikhDanMasa);

            getTarikh(aDate,viewHolder,time);

            Date c = new Date();
            if (c.after(aDate)) {
                Log.d("visibleCard", "dah lepas sdf");
                visibleCard2(viewHolder);
            } else {
                Log.d("visibleCard", "x lepas lagi sfd");
            }
        }catch (Exception e){
        }
    }

    /**
     * Lowercases the text, splits it on single spaces and upper-cases the first letter of each
     * word, so "MAIN HALL A" becomes "Main Hall A". An empty word, as from two spaces in a row or
     * an empty input, makes substring(0, 1) throw StringIndexOutOfBoundsException.
     */
    public static String getCapsSentences(String tagString) {
        String[] tokens = tagString.toLowerCase().split(" ");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < tokens.length; i++) {
            String token = tokens[i];
            if (i > 0) {
                // A space goes only before non-empty words. An empty word still fails on the
                // substring below.
                if (token.length() > 0)
                    sb.append(" ");
            }
            sb.append(token.substring(0, 1).toUpperCase() + token.substring(1));
        }
        return sb.toString();
    }

    /**
     * Phase-two report without default data. The flight record's return airport code picks the
     * airport: "mk", ignoring case, means Madinah, and anything else means Jeddah. The time is the
     * first ten characters of getTarikhlaporfasa2 plus getMaslaporfasa2, and the end column is
     * hidden.
     */
    private void getlapordirifasa2swasta(MyViewHolder viewHolder, AJSoy obj, AJSoy obj2, AJWfPenerbangan ajWfPenerbangan, AJDao ajDao, AjHjPenerbangan ajHjPenerbangan) {
        try {
            String lapangterbang;
            if (ajHjPenerbangan.getKodLapanganTerbangBalikF2().toLowerCase().equals("mk")) {
                lapangterbang = "Lapangan Terbang Antarabangsa Prince Mohamad Bin Abdulaziz, SA";
                viewHolder.title.setText("Lapor diri DI LAPANGAN TERBANG MADINAH");
            } else {
                viewHolder.title.setText("Lapor diri DI LAPANGAN TERBANG JEDDAH");
                lapangterbang = "Lapangan Terbang Antarabangsa King Abdulaziz, SA";
            }
            viewHolder.location.setVisibility(VISIBLE);
            viewHolder.location.setText(lapangterbang);

            String tarikhDanMasa = ajHjPenerbangan.getTarikhlaporfasa2().substring(0, 10) + " " + ajHjPenerbangan.getMaslaporfasa2();

            // Parsing to get date and time only
            StringTokenizer tk = new StringTokenizer(AJFragmentActivity.parseDateToddMMyyyy(tarikhDanMasa));
            String date = tk.nextToken();
            String time = tk.nextToken().substring(0, 5);

            // Setting format yyyy-MM-dd HH:mm:ss to get the 24 hour time
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Variable date turn to date and format
            Date aDate = simpleDateFormat.parse(tarikhDanMasa);

            getTarikh(aDate,viewHolder,time);

            viewHolder.endday.setVisibility(GONE);
            viewHolder.enddate.setVisibility(GONE);
            viewHolder.endtime.setVisibility(GONE);
            viewHolder.view2.setVisibility(GONE);

            if (ArabDatesTime.after(aDate)) {
                Log.d("visibleCard", "dah lepas");
                visibleCard2(viewHolder);
            } else {
                Log.d("visibleCard", "x lepas lagi");
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Phase-two report with default data. The airport follows obj2's sektor. A null obj2 shows the
     * Jeddah labels and no date at all.
     */
    private void getlapordirif2(MyViewHolder viewHolder, AJSoy obj, AJSoy obj2, AJWfPenerbangan ajWfPenerbangan, AJDao ajDao, AjHjPenerbangan ajHjPenerbangan) {
        String packageName;
        Log.v("getlapordirif2","getlapordirif2");
        if (obj2 != null && obj2.getSektor().equalsIgnoreCase("MK")) {
            viewHolder.title.setText("Lapor diri DI LAPANGAN TERBANG MADINAH");
            packageName = "Lapangan Terbang Antarabangsa Prince Mohamad Bin Abdulaziz, SA";
        } else {
            viewHolder.title.setText("Lapor diri DI LAPANGAN TERBANG JEDDAH");
            packageName = "Lapangan Terbang Antarabangsa King Abdulaziz, SA";
        }
        viewHolder.location.setVisibility(VISIBLE);
        viewHolder.location.setText(packageName);
        if (obj2 != null) {
            try {
                String tkhlapor = ajHjPenerbangan.getTarikhlaporfasa2().substring(0, 10);
                String maslapor = ajHjPenerbangan.getMaslaporfasa2();
                Log.v("soydata", "masuk dateTimePenerbangan3 null");

                // The date token comes from the whole stored report date, while the shown time is
                // cut from maslapor. The parsed Date joins the first ten date characters with
                // maslapor.
                StringTokenizer tk = new StringTokenizer(AJFragmentActivity.parseDateToddMMyyyy(ajHjPenerbangan.getTarikhlaporfasa2()));
                String date = tk.nextToken();
                String time = tk.nextToken().substring(0, 5);
                String tarikhlapor = tkhlapor + " " + maslapor;

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date d = simpleDateFormat.parse(tarikhlapor);
                Log.v("getlapordirif2", "getlapordirif2"+d);
                getTarikh(d,viewHolder,maslapor.substring(0, 5));
                viewHolder.endday.setVisibility(GONE);
                viewHolder.enddate.setVisibility(GONE);
                viewHolder.endtime.setVisibility(GONE);
                viewHolder.view2.setVisibility(GONE);

                if (ArabDatesTime.after(d)) {
                    Log.d("visibleCard", "dah lepas a");
                    visibleCard2(viewHolder);
                } else {
                    Log.d("visibleCard", "x lepas lagi b");
                }

            } catch (Exception e) {
                Log.d("penerbangan", "tarikhlapor2" + e.getMessage());
            }
        }
    }

    /**
     * Bus departure for phase two. A non-empty 'basberlepasfasa2' preference takes priority.
     * Otherwise obj2 gives getJbtolak_ke_md_ts when it is MK and getMbtolak_ke_jd_ts otherwise. It
     * is called only for MD rows, whose timeline entry the caller then collapses.
     */
    private void getbasbertolak(MyViewHolder viewHolder, AJSoy obj, AJSoy obj2, AJWfPenerbangan ajWfPenerbangan, AJDao ajDao, AjHjPenerbangan ajHjPenerbangan) {
        try {
            String busbertolakTrakhirdanMasa;
            String datestring1, timeString;
            if (!MainApplication.pref.getString("basberlepasfasa2", "").equals("")) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date aDate = simpleDateFormat.parse(MainApplication.pref.getString("basberlepasfasa2", ""));
                Log.v("soydata", "ajBusICList3 not null");
                busbertolakTrakhirdanMasa = AJFragmentActivity.parseDateToddMMyyyy(MainApplication.pref.getString("basberlepasfasa2", ""));
                StringTokenizer tk = new StringTokenizer(busbertolakTrakhirdanMasa);
                datestring1 = tk.nextToken();
                timeString = tk.nextToken().substring(0, 5);
                Log.v("soydata", MainApplication.pref.getString("basberlepasfasa2", ""));
                getTarikh(aDate,viewHolder,timeString);
                if (ArabDatesTime.after(aDate)) {
                    Log.d("visibleCard", "dah lepas");
                    visibleCard2(viewHolder);
                } else {
                    Log.d("visibleCard", "x lepas lagi");
                }
            } else {
                Log.v("soydata", "ajBusICList3= null");
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date aDate = null;
                if (obj2.getSektor().equalsIgnoreCase("MK")){
                    aDate = simpleDateFormat.parse(obj2.getJbtolak_ke_md_ts());
                    StringTokenizer tk = new StringTokenizer(AJFragmentActivity.parseDateToddMMyyyy(obj2.getJbtolak_ke_md_ts()));
                    datestring1 = tk.nextToken();
                    timeString = tk.nextToken().substring(0, 5);
                }else {
                    aDate = simpleDateFormat.parse(obj2.getMbtolak_ke_jd_ts());
                    StringTokenizer tk = new StringTokenizer(AJFragmentActivity.parseDateToddMMyyyy(obj2.getMbtolak_ke_jd_ts()));
                    datestring1 = tk.nextToken();
                    timeString = tk.nextToken().substring(0, 5);
                }
                getTarikh(aDate,viewHolder,timeString);
                if (ArabDatesTime.after(aDate)) {
                    Log.d("visibleCard", "dah lepas");
                    visibleCard2(viewHolder);
                } else {
                    Log.d("visibleCard", "x lepas lagi");
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Bus-to-Makkah start column. A non-empty 'basberlepasfasa1' preference is used as stored and
     * parsed with AJFragmentActivity.dateTimeFormat. Otherwise the time is derived from
     * getMtiba_mk_dr_md_ts for an exact "MD" row and from getJtiba_mk_dr_jd_ts for any other.
     */
    private void getnaikbaskemekah(MyViewHolder viewHolder, AJSoy obj, AJSoy obj2, AJWfPenerbangan ajWfPenerbangan, AJDao ajDao, AjHjPenerbangan ajHjPenerbangan, Date arabDatesTime) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            String dateTime1 =  obj.getSektor().equals("MD")?obj.getMtiba_mk_dr_md_ts():obj.getJtiba_mk_dr_jd_ts();
            if (!MainApplication.pref.getString("basberlepasfasa1", "").equals("")) {
                Log.v("soydata", "basberlepasfasa1 not null");
                StringTokenizer tk1 = new StringTokenizer(AJFragmentActivity.parseDateToddMMyyyy(MainApplication.pref.getString("basberlepasfasa1", "")));
                String datestring1 = tk1.nextToken();
                String timeString = tk1.nextToken().substring(0, 5);


                Log.v("soydata", "bus bertolak ke mekah="+MainApplication.pref.getString("basberlepasfasa1", ""));
                Date aDate = AJFragmentActivity.dateTimeFormat.parse(MainApplication.pref.getString("basberlepasfasa1", ""));
                getTarikh(aDate,viewHolder,timeString);

                if (ArabDatesTime.after(aDate)) {
                    Log.d("visibleCard", "dah lepas");
                    visibleCard2(viewHolder);
                } else {
                    Log.d("visibleCard", "x lepas lagi");
                }
            }else {
                Log.v("soydata", "basberlepasfasa1 null");
                DateFormat dfm = new SimpleDateFormat("HH:mm");
                Date aDate = simpleDateFormat.parse(dateTime1);
                // bus departs 6 hours before arrival from Madinah, 2 hours otherwise
                long MADINAH = aDate.getTime() - (6 * 3600 * 1000);
                long MEKAH = aDate.getTime() - (2 * 3600 * 1000);
                long convertTo = obj.getSektor().equals("MD")?MADINAH:MEKAH;
                Calendar mydate = Calendar.getInstance();
                mydate.setTimeInMillis(convertTo);
                // Formatting back to yyyy-MM-dd HH:mm:ss lets the same tokenizer path as the other
                // helpers produce the shown time. The string is then parsed again for the passed
                // check.
                dateTime1 = simpleDateFormat.format(mydate.getTime());

                StringTokenizer tk = new StringTokenizer(AJFragmentActivity.parseDateToddMMyyyy(dateTime1));
                String datestring1 = tk.nextToken();
                String timeString = tk.nextToken().substring(0, 5);
                Date aDate1 = simpleDateFormat.parse(dateTime1);

                Log.d("getnaikbaskemekah", aDate1.toString());
                getTarikh(aDate1,viewHolder,timeString);
                if (ArabDatesTime.after(aDate1)) {
                    Log.d("visibleCard", "dah lepas");
                    visibleCard2(viewHolder);
                } else {
                    Log.d("visibleCard", "x lepas lagi");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Single source: obj2.getNaik_bas_ts, with no preference override. Only the time token reaches
     * the card; getTarikh builds the date from the parsed Date.
     */
    private void getnaikbas(MyViewHolder viewHolder, AJSoy obj, AJSoy obj2, AJWfPenerbangan ajWfPenerbangan, AJDao ajDao, AjHjPenerbangan ajHjPenerbangan) {
        try{
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


        StringTokenizer tk = new StringTokenizer(AJFragmentActivity.parseDateToddMMyyyy(obj2.getNaik_bas_ts()));
        Date aDate = simpleDateFormat.parse(obj2.getNaik_bas_ts());
        String date1 = tk.nextToken();
        String time1 = tk.nextToken().substring(0, 5);
        getTarikh(aDate,viewHolder,time1);
        if (ArabDatesTime.after(aDate)) {
            Log.d("visibleCard", "dah lepas");
            visibleCard2(viewHolder);
        } else {
            Log.d("visibleCard", "x lepas lagi");
        }
        }catch (Exception ignored){
        }
    }

    /**
     * The tawaf start column comes from obj2.getTawaf_ts alone. It is read once for the display
     * tokens and once as a Date.
     */
    private void getdatatawaf(MyViewHolder viewHolder, AJSoy obj, AJSoy obj2, AJWfPenerbangan ajWfPenerbangan, AJDao ajDao, AjHjPenerbangan ajHjPenerbangan) {
        try {
            StringTokenizer tk = new StringTokenizer(AJFragmentActivity.parseDateToddMMyyyy(obj2.getTawaf_ts()));
            String datestring1 = tk.nextToken();
            String timeString = tk.nextToken().substring(0, 5);
            String tarikh_masa_tawaf = obj2.getTawaf_ts();
            Date aDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(tarikh_masa_tawaf);
            getTarikh(aDate,viewHolder,timeString);

            if (ArabDatesTime.after(aDate)) {
                Log.d("visibleCard", "dah lepas");
                visibleCard2(viewHolder);
            } else {
                Log.d("visibleCard", "x lepas lagi");
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * obj2's sektor (MK, ignoring case) picks getJbagasi_ke_md_ts, and anything else picks
     * getMbagasi_ke_jd_ts. The same string feeds both the Date and the display tokens.
     */
    private void getdatacci(MyViewHolder viewHolder, AJSoy obj, AJSoy obj2, AJWfPenerbangan ajWfPenerbangan, AJDao ajDao, AjHjPenerbangan ajHjPenerbangan) {
        try {
            Date tarikhtimescci1 = null;
            String dateTime1 = "";
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            if (obj2.getSektor().equalsIgnoreCase("MK")) {
                tarikhtimescci1 = simpleDateFormat.parse(obj2.getJbagasi_ke_md_ts());
                dateTime1 = obj2.getJbagasi_ke_md_ts();
                Log.v("soydata", "cci1=" + tarikhtimescci1);
            } else {
                tarikhtimescci1 = simpleDateFormat.parse(obj2.getMbagasi_ke_jd_ts());
                dateTime1 = obj2.getMbagasi_ke_jd_ts();
                Log.v("soydata", "cci2=" + tarikhtimescci1);
            }

            StringTokenizer tk = new StringTokenizer(AJFragmentActivity.parseDateToddMMyyyy(dateTime1));
            String date1 = tk.nextToken();
            String timeString = tk.nextToken().substring(0, 5);
            getTarikh(tarikhtimescci1,viewHolder,timeString);
            if (ArabDatesTime.after(tarikhtimescci1)) {
                Log.d("visibleCard", "dah lepas");
                visibleCard2(viewHolder);
            } else {
                Log.d("visibleCard", "x lepas lagi");
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Makkah arrival start column. A non-empty 'bastibafasa1' preference takes priority and is
     * parsed with AJFragmentActivity.dateTimeFormat. Otherwise obj's getMtiba_mk_dr_md_ts (exact
     * "MD") or getJtiba_mk_dr_jd_ts is parsed with a local yyyy-MM-dd HH:mm:ss format.
     */
    private void dataTibaMekah(MyViewHolder viewHolder, AJSoy obj, AJSoy obj2, AJWfPenerbangan ajWfPenerbangan, AJDao ajDao, AjHjPenerbangan ajHjPenerbangan, Date arabDatesTime) {
        try {
            String masa2, tkh;
            String dateTime =   obj.getSektor().equals("MD")?obj.getMtiba_mk_dr_md_ts():obj.getJtiba_mk_dr_jd_ts();
            if (!MainApplication.pref.getString("bastibafasa1", "").equals("")) {
                Log.v("soydata", "ajBusICList2 not null");
                tkh = AJFragmentActivity.parseDateToddMMyyyy(MainApplication.pref.getString("bastibafasa1", ""));
                StringTokenizer tk = new StringTokenizer(tkh);

                String datestring2 = tk.nextToken();
                masa2 = tk.nextToken().substring(0, 5);

                Log.v("soydata", "bus sampai mekah="+MainApplication.pref.getString("bastibafasa1", ""));
                Date aDate = AJFragmentActivity.dateTimeFormat.parse(MainApplication.pref.getString("bastibafasa1", ""));
                getTarikh(aDate,viewHolder,masa2);

                if (ArabDatesTime.after(aDate)) {
                    Log.d("visibleCard", "dah lepas");
                    visibleCard2(viewHolder);
                } else {
                    Log.d("visibleCard", "x lepas lagi");
                }
            } else {
                Log.v("soydata", "ajBusICList2= null");
                StringTokenizer stringTokenizer = new StringTokenizer(AJFragmentActivity.parseDateToddMMyyyy(dateTime));
                String datestring = stringTokenizer.nextToken();
                masa2 = stringTokenizer.nextToken().substring(0, 5);
                Log.v("soydata", "ajBusICList2 default=" + datestring);
                Log.v("soydata", "ajBusICList2 default=" + masa2);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date aDate = null;

                aDate = sdf.parse(dateTime);
                getTarikh(aDate,viewHolder,masa2);
                if (ArabDatesTime.after(aDate)) {
                    Log.d("visibleCard", "dah lepas");
                    visibleCard2(viewHolder);
                } else {
                    Log.d("visibleCard", "x lepas lagi");
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Arrival card from the outbound flight record. The start column uses the phase-two
     * WfPenerbangan record for obj.getNo_kt() when present, and otherwise the record's arrival
     * fields. A passed arrival calls visibleCard. For MD rows the end column then shows the
     * 'basberlepasfasa1' bus time or obj's getMtiba_mk_dr_md_ts; for other rows the end views are
     * hidden.
     */
    private void dataTibaMadinah(MyViewHolder viewHolder, AJSoy obj, AJSoy obj2, AJWfPenerbangan ajWfPenerbangan, AJDao ajDao, AjHjPenerbangan ajHjPenerbangan, Date arabDatesTime) {
        try {
            if (ajHjPenerbangan != null) {
                String noPenerbangan = ajHjPenerbangan.getNoPenerbanganPergi();
                String tempatBerlepas = ajHjPenerbangan.getKodLapanganTerbangPergiF1();
                String tempatTiba = ajHjPenerbangan.getKodLapanganTerbangTibaF1();

                viewHolder.kapalterbang.setText(noPenerbangan);
                viewHolder.locationPenerbangan.setText(tempatBerlepas + " - " + tempatTiba);
                String tarikhmasa = "";
                if (obj.getSektor().equals("MD")) {
                    String tkhtibaMD = ajHjPenerbangan.getTkhtibaf1_ta().substring(0, 10);
                    String masatibaMD = ajHjPenerbangan.getMasatibaf1_ta();

                    tarikhmasa = tkhtibaMD + " " + masatibaMD;
                    viewHolder.title.setText("TIBA DI MADINAH");
                    viewHolder.location.setVisibility(VISIBLE);
                    viewHolder.location.setText("Prince Mohammed Bin Abdulaziz,SA");
                } else {

                    String tkhtibaJD = ajHjPenerbangan.getTkhtibaf1_ta().substring(0, 10);
                    String masatibaJD = ajHjPenerbangan.getMasatibaf1_ta();
                    // Non-MD rows collapse the arrival entry and its connectors here. The details
                    // card the caller sets up stays in view.
                    viewHolder.activityContainer.setVisibility(GONE);
                    viewHolder.timedatecontainer.setVisibility(GONE);
                    viewHolder.circle.setVisibility(GONE);
                    viewHolder.line2.setVisibility(GONE);
                    viewHolder.line3.setVisibility(GONE);

                    viewHolder.title.setText("TIBA DI JEDDAH");
                    viewHolder.location.setVisibility(VISIBLE);
                    viewHolder.location.setText("King Abdulaziz, SA");

                    tarikhmasa = tkhtibaJD + " " + masatibaJD;
                }
                dateTimePenerbangan2 = ajDao.getWfPenerbanganFasa2(obj.getNo_kt());

                String date = "";
                String time = "";

                String dateTime = "";
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date tkhpergif2;
                Log.v("klip2", "timezone=timezone" + AJFragmentActivity.timezone);
                // The start time prefers the WfPenerbangan record: the first ten characters of its
                // date field plus its time field. The fallback parses tarikhmasa with
                // AJFragmentActivity.dateTimeFormat, whose pattern is set in that class.
                if (dateTimePenerbangan2 != null) {
                    String tkhpogiTJ = dateTimePenerbangan2.getWfpenerbangan_tarikh().substring(0, 10);
                    String masaTJ = dateTimePenerbangan2.getwFpenerbangan_masa();

                    StringTokenizer tk = new StringTokenizer(AJFragmentActivity.parseDateToddMMyyyy(dateTimePenerbangan2.getWfpenerbangan_tarikh()));
                    date = tk.nextToken();
                    time = tk.nextToken().substring(0, 5);
                    dateTime = tkhpogiTJ + " " + masaTJ;

                    tkhpergif2 = simpleDateFormat.parse(dateTime);
                    Log.v("dataTibaMadinah", "dateTime2: " + tkhpergif2.toString());
                    masaTJ = masaTJ.substring(0, 5);
                    getTarikh(tkhpergif2,viewHolder,masaTJ);

                    if (ArabDatesTime.after(tkhpergif2)) {
                        Log.d("dataTibaMadinah", "dah lepas");
                        visibleCard(viewHolder);
                    } else {
                        Log.d("dataTibaMadinah", "x lepas lagi");
                    }
                } else {
                    Log.v("soydata", "dateTimePenerbangan2= null");
                    StringTokenizer tk = new StringTokenizer(AJFragmentActivity.parseDateToddMMyyyy(tarikhmasa));
                    tkhpergif2 = AJFragmentActivity.dateTimeFormat.parse(tarikhmasa);
                    date = tk.nextToken();
                    time = tk.nextToken().substring(0, 5);
                    getTarikh(tkhpergif2,viewHolder,time);

                    if (ArabDatesTime.after(tkhpergif2)) {
                        Log.d("dataTibaMadinah", "dah lepas");
                        visibleCard(viewHolder);
                    } else {
                        Log.d("dataTibaMadinah", "x lepas lagi");
                    }
                }

                if (obj.getSektor().equals("MD")) {
                    String tarikhmasa2 = "";
                    String masapergi2 = "";
                    String masapergi3 = "";
                    if (!MainApplication.pref.getString("basberlepasfasa1", "").equals("")) {
                        Log.v("soydata", "ajBusICList1 not null="+MainApplication.pref.getString("basberlepasfasa1", ""));
                        StringTokenizer tk1 = new StringTokenizer(AJFragmentActivity.parseDateToddMMyyyy(MainApplication.pref.getString("basberlepasfasa1", "")));
                        tarikhmasa2 = tk1.nextToken();
                        String masapergi = tk1.nextToken().substring(0, 5);
                        SimpleDateFormat sdf = AJFragmentActivity.dateTimeFormat;
                        Date aDate = sdf.parse(MainApplication.pref.getString("basberlepasfasa1", ""));
                        // enddate takes the first five characters of the date token. The day name
                        // comes from the shared c2 set to the same instant.
                        viewHolder.enddate.setText(tarikhmasa2.substring(0, 5));
                        viewHolder.endtime.setText(masapergi);

                        c2.setTime(aDate);
                        viewHolder.endday.setText(day[c2.get(Calendar.DAY_OF_WEEK)]);
                    } else {
                        Log.v("soydata", "ajBusICList2= null");
                        StringTokenizer tk1 = new StringTokenizer(AJFragmentActivity.parseDateToddMMyyyy(obj.getMtiba_mk_dr_md_ts()));
                        String datestring3 = tk1.nextToken();
                        masapergi2 = tk1.nextToken().substring(0, 5);
                        // The hour is parsed to an int, so the end time loses any leading zero:
                        // "08:15" becomes "8:15", while "14:05" stays "14:05".
                        int hour = Integer.valueOf(masapergi2.substring(0, 2));
                        masapergi3 = masapergi2.substring(3, 5);
                        Log.v("soydata", "ajBusICList2 default=" + datestring3);
                        Log.v("soydata", "ajBusICList2 default=" + masapergi2);
                        SimpleDateFormat sdf = AJFragmentActivity.dateTimeFormat;
                        Date aDate = sdf.parse(obj.getMtiba_mk_dr_md_ts());
                        viewHolder.enddate.setText(datestring3.substring(0, 5));
                        viewHolder.endtime.setText(hour + ":" + masapergi3);
                        c2.setTime(aDate);
                        viewHolder.endday.setText(day[c2.get(Calendar.DAY_OF_WEEK)]);
                    }
                } else {
                    viewHolder.enddate.setVisibility(GONE);
                    viewHolder.endtime.setVisibility(GONE);
                    viewHolder.endday.setVisibility(GONE);
                    viewHolder.view2.setVisibility(GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Styles a card whose time has passed. The start side, titles and location turn black, the
     * departure label turns green, secondary labels turn medium gray, the timeline circle turns
     * green, and the arrival side (waktutiba and the end column) turns red.
     */
    private void visibleCard(MyViewHolder viewHolder) {
        viewHolder.waktutiba.setTextColor(ctx.getResources().getColor(R.color.red));
        viewHolder.endtime.setTextColor(ctx.getResources().getColor(R.color.red));
        viewHolder.enddate.setTextColor(ctx.getResources().getColor(R.color.red));
        viewHolder.endday.setTextColor(ctx.getResources().getColor(R.color.red));
        viewHolder.startday.setTextColor(ctx.getResources().getColor(R.color.black));
        viewHolder.starttime.setTextColor(ctx.getResources().getColor(R.color.black));
        viewHolder.startdate.setTextColor(ctx.getResources().getColor(R.color.black));
        viewHolder.waktuberlepas.setTextColor(ctx.getResources().getColor(R.color.ajgreen));
        viewHolder.locationPenerbangan.setTextColor(ctx.getResources().getColor(R.color.black));
        viewHolder.titlePenerbangan.setTextColor(ctx.getResources().getColor(R.color.black));
        viewHolder.location.setTextColor(ctx.getResources().getColor(R.color.black));
        viewHolder.title.setTextColor(ctx.getResources().getColor(R.color.black));
        viewHolder.title2.setTextColor(ctx.getResources().getColor(R.color.black));
        viewHolder.txttiba.setTextColor(ctx.getResources().getColor(R.color.ajmediumgray));
        viewHolder.link.setTextColor(ctx.getResources().getColor(R.color.black));
        viewHolder.title3.setTextColor(ctx.getResources().getColor(R.color.black));
        viewHolder.txttitle1.setTextColor(ctx.getResources().getColor(R.color.black));
        viewHolder.text3.setTextColor(ctx.getResources().getColor(R.color.ajmediumgray));
        viewHolder.txtberlepas.setTextColor(ctx.getResources().getColor(R.color.ajmediumgray));
        viewHolder.circle.setColorFilter(ContextCompat.getColor(ctx, R.color.ajgreen));
        viewHolder.kapalterbang.setTextColor(ctx.getResources().getColor(R.color.ajmediumgray));
        viewHolder.text.setTextColor(ctx.getResources().getColor(R.color.ajmediumgray));
        viewHolder.tertakluk.setTextColor(ctx.getResources().getColor(R.color.ajmediumgray));
        // setTint needs API 21. Each of these views must have a left compound drawable, because
        // index 0 is the left one. mutate() gives the row its own copy: the icon's state is shared
        // by every view that shows it, so later rows and screens would turn black too.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            viewHolder.linkakt.getCompoundDrawables()[0].mutate().setTint(Color.BLACK);
            viewHolder.location.getCompoundDrawables()[0].mutate().setTint(Color.BLACK);
            viewHolder.link.getCompoundDrawables()[0].mutate().setTint(Color.BLACK);
            viewHolder.locationPenerbangan.getCompoundDrawables()[0].mutate().setTint(Color.BLACK);
        }
    }

    /**
     * Same passed-event styling as visibleCard, but waktutiba and the end column are left alone.
     * This suits cards that show only a start time.
     */
    private void visibleCard2(MyViewHolder viewHolder) {
        viewHolder.startday.setTextColor(ctx.getResources().getColor(R.color.black));
        viewHolder.starttime.setTextColor(ctx.getResources().getColor(R.color.black));
        viewHolder.startdate.setTextColor(ctx.getResources().getColor(R.color.black));
        viewHolder.waktuberlepas.setTextColor(ctx.getResources().getColor(R.color.ajgreen));
        viewHolder.locationPenerbangan.setTextColor(ctx.getResources().getColor(R.color.black));
        viewHolder.titlePenerbangan.setTextColor(ctx.getResources().getColor(R.color.black));
        viewHolder.location.setTextColor(ctx.getResources().getColor(R.color.black));
        viewHolder.title.setTextColor(ctx.getResources().getColor(R.color.black));
        viewHolder.title2.setTextColor(ctx.getResources().getColor(R.color.black));
        viewHolder.link.setTextColor(ctx.getResources().getColor(R.color.black));
        viewHolder.title3.setTextColor(ctx.getResources().getColor(R.color.black));
        viewHolder.txttitle1.setTextColor(ctx.getResources().getColor(R.color.black));
        viewHolder.tertakluk.setTextColor(ctx.getResources().getColor(R.color.ajmediumgray));
        viewHolder.text3.setTextColor(ctx.getResources().getColor(R.color.ajmediumgray));
        viewHolder.txttiba.setTextColor(ctx.getResources().getColor(R.color.ajmediumgray));
        viewHolder.txtberlepas.setTextColor(ctx.getResources().getColor(R.color.ajmediumgray));
        viewHolder.circle.setColorFilter(ContextCompat.getColor(ctx, R.color.ajgreen));
        viewHolder.kapalterbang.setTextColor(ctx.getResources().getColor(R.color.ajmediumgray));
        viewHolder.text.setTextColor(ctx.getResources().getColor(R.color.ajmediumgray));
        // Same drawable rule as in visibleCard: each of these four views needs a left compound
        // drawable at index 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            viewHolder.linkakt.getCompoundDrawables()[0].mutate().setTint(Color.BLACK);
            viewHolder.location.getCompoundDrawables()[0].mutate().setTint(Color.BLACK);
            viewHolder.link.getCompoundDrawables()[0].mutate().setTint(Color.BLACK);
            viewHolder.locationPenerbangan.getCompoundDrawables()[0].mutate().setTint(Color.BLACK);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so the default view type is returned.
        return super.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        // RecyclerView uses this only when stable ids are enabled. In that case it relies on getId
        // being unique across the AJSoy items in the list.
        return activityList.get(position).getId();
    }

    @Override
    public int getItemCount() {
        return activityList.size();
    }

    /**
     * Looks up the views of aj_viewholder_activity once per holder, so binding does not search the
     * view tree again. Each field matches the view id of the same name.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout container;
        View line, line2, line3, view2, splitline, splitlinetop;
        /**
         * Replaced on every bind. The callback writes the checked state into the list item at the
         * position it is given.
         */
        private AJConstantsBackups.ICheckChangeListener iCheckChangeListener;
        LinearLayout timedatecontainer;
        TextView text3, text, txtberlepas, txttiba, startdate, starttime, enddate, endtime, title, title2, location, kapalterbang, waktutiba,
                startday, titlemina, endday, waktuberlepas, locationPenerbangan, titlePenerbangan, link, title3, txttitle1, tertakluk, linkakt;
        ImageView circle;
        CardView activityContainer, activityContainer2, activityContainer3, cardPenerbangan;


        /**
         * The lookups expect every id to exist in aj_viewholder_activity. An id that is missing
         * leaves its field null.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            timedatecontainer = itemView.findViewById(R.id.timedatecontainer);
            activityContainer = itemView.findViewById(R.id.activityContainer);
            tertakluk = itemView.findViewById(R.id.tertakluk);
            splitlinetop = itemView.findViewById(R.id.splitlinetop);
            splitline = itemView.findViewById(R.id.splitline);
            titlemina = itemView.findViewById(R.id.titlemina);
            link = itemView.findViewById(R.id.link);
            txttitle1 = itemView.findViewById(R.id.txttitle1);
            text3 = itemView.findViewById(R.id.text3);
            title3 = itemView.findViewById(R.id.title3);
            startday = itemView.findViewById(R.id.startday);
            endday = itemView.findViewById(R.id.endday);
            text = itemView.findViewById(R.id.text);
            circle = itemView.findViewById(R.id.circle);

            txtberlepas = itemView.findViewById(R.id.txtberlepas);
            txttiba = itemView.findViewById(R.id.txttiba);
            titlePenerbangan = itemView.findViewById(R.id.titlePenerbangan);
            location = itemView.findViewById(R.id.location);
            view2 = itemView.findViewById(R.id.view2);
            title2 = itemView.findViewById(R.id.title2);
            waktutiba = itemView.findViewById(R.id.waktutiba);
            waktuberlepas = itemView.findViewById(R.id.waktuberlepas);
            locationPenerbangan = itemView.findViewById(R.id.locationPenerbangan);
            kapalterbang = itemView.findViewById(R.id.kapalterbang);
            title = itemView.findViewById(R.id.title);
            startdate = itemView.findViewById(R.id.startdate);
            starttime = itemView.findViewById(R.id.starttime);
            enddate = itemView.findViewById(R.id.enddate);
            endtime = itemView.findViewById(R.id.endtime);
            activityContainer3 = itemView.findViewById(R.id.activityContainer3);
            activityContainer2 = itemView.findViewById(R.id.activityContainer2);
            activityContainer = itemView.findViewById(R.id.activityContainer);
            cardPenerbangan = itemView.findViewById(R.id.cardPenerbangan);
            line2 = itemView.findViewById(R.id.line2);
            line3 = itemView.findViewById(R.id.line3);
            linkakt = itemView.findViewById(R.id.linkakt);
        }

        void setICheckChangeListener(AJConstantsBackups.ICheckChangeListener iCheckChangeListener) {
            this.iCheckChangeListener = iCheckChangeListener;
        }
    }
}
