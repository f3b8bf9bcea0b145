/*
 * Binds a list of Madinah activities into timeline rows. Each row shows its category as the title
 * and, for three exact category strings, the activity's day, date and time. onBindViewHolder first
 * restores a recycled row to the colours its holder captured from the inflated layout. It then
 * computes a reference time that all rows share and hands the row to a per-category method. That
 * method fills the start fields through getTarikh and calls visibleCard when the activity is
 * already past; line2 is hidden on the first row and line3 on the last.
 */
package com.norrera.appjemaah.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.ColorFilter;
import android.database.sqlite.SQLiteDatabase;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norrera.appjemaah.AJConstants;
import com.norrera.appjemaah.AJConstantsBackups;
import com.norrera.appjemaah.Global;
import com.norrera.appjemaah.R;
import com.norrera.appjemaah.fragments.AJFragmentActivity;
import com.norrera.appjemaah.models.AJAktivityMadinah;
import com.norrera.appjemaah.models.AJWfPenerbangan;
import com.norrera.database.DatabaseManager;
import com.norrera.database.QueryExecutor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

/**
 * Keeps a reference to the given list rather than a copy, so after changing that list the caller
 * must notify the adapter before rows change.
 */
public class ActivityDetailsMadinahAdapter extends RecyclerView.Adapter<ActivityDetailsMadinahAdapter.MyViewHolder> {
    AJAktivityMadinah am;
    private Context ctx;

    private ArrayList<AJAktivityMadinah> activityList;
    private AJWfPenerbangan wfPenerbangan;

    /**
     * Reference time that decides whether an activity counts as past. It is shared by all rows and
     * reassigned on every bind. It starts null, and if computing it fails it keeps whatever value
     * it had before.
     */
    private Date ArabDatesTime = null;
    private AJWfPenerbangan dateTimePenerbangan1;
    private AJWfPenerbangan dateTimePenerbangan2;

    public String TAG = "ActivityDetailsMadinahAdapter";
    private Calendar c2 = Calendar.getInstance();

    /**
     * ctx is later used to resolve the black and green colours in visibleCard, so it must stay
     * valid while rows are bound.
     */
    public ActivityDetailsMadinahAdapter(Context ctx, ArrayList<AJAktivityMadinah> alist) {
        this.ctx = ctx;
        this.activityList = alist;
    }

    @Override
    public ActivityDetailsMadinahAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.aj_viewholder_activity, parent, false);
        ActivityDetailsMadinahAdapter.MyViewHolder viewHolder = new ActivityDetailsMadinahAdapter.MyViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull ActivityDetailsMadinahAdapter.MyViewHolder holder, final int position) {

        final MyViewHolder viewHolder = holder;
        final AJAktivityMadinah model = activityList.get(position);

        // The category serves both as the title and as the dispatch key below. Only exact matches
        // of the three strings get dates; any other category keeps the blank row prepared next.
        viewHolder.title.setText(Html.fromHtml(Global.htmltagreader(model.getCategory())));
        viewHolder.title.setAllCaps(false);
        viewHolder.location.setVisibility(View.GONE);
        viewHolder.enddate.setVisibility(View.GONE);
        viewHolder.endtime.setVisibility(View.GONE);
        viewHolder.endday.setVisibility(View.GONE);
        viewHolder.view2.setVisibility(View.GONE);
        // A recycled holder may still carry the texts and the black and green colours of an
        // earlier row. So the start fields are blanked and the colours restored to the values
        // MyViewHolder captured at inflation.
        viewHolder.startday.setText("");
        viewHolder.startdate.setText("");
        viewHolder.starttime.setText("");
        viewHolder.startday.setTextColor(viewHolder.startdayColors);
        viewHolder.starttime.setTextColor(viewHolder.starttimeColors);
        viewHolder.startdate.setTextColor(viewHolder.startdateColors);
        viewHolder.title.setTextColor(viewHolder.titleColors);
        viewHolder.circle.setColorFilter(viewHolder.circleFilter);

        // When the device zone string equals GMT+03:00 (ignoring case), today's date string is
        // parsed directly; otherwise AJFragmentActivity supplies the time. A failure is swallowed,
        // and if ArabDatesTime is still null, the after call in each category method throws. Its
        // catch then leaves the dates shown but uncoloured.
        try {
            if (!AJFragmentActivity.timezone.equalsIgnoreCase("GMT+03:00")) {
                ArabDatesTime = AJFragmentActivity.getTimeArab();
            } else {
                ArabDatesTime = AJFragmentActivity.dateTimeFormat.parse(AJFragmentActivity.todayDateString);
            }
        } catch (Exception e) {

        }

        // The body only picks the per-category method by exact category string. Whether it runs
        // before this method returns is up to DatabaseManager.
        DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
            @Override
            public void run(SQLiteDatabase database) {

                if (activityList.get(position).getCategory().equals("Ziarah Dalam")) {
                    ziarahdalamtime(viewHolder, model);


                } else if (activityList.get(position).getCategory().equals("Ziarah Luar")) {
                    ziarahluartime(viewHolder, model);

                } else if (activityList.get(position).getCategory().equals("Ziarah Wada'")) {
                    ziarahwada(viewHolder, model);
                }

            }
        });


        // Both lines are made visible first because a recycled holder may have had one hidden. A
        // single-item list is position 0, so only the first branch runs for it.
        viewHolder.line2.setVisibility(View.VISIBLE);
        viewHolder.line3.setVisibility(View.VISIBLE);
        if (position == 0) {

            viewHolder.line2.setVisibility(View.GONE);
        } else if (position == getItemCount() - 1) {

            viewHolder.line3.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the start fields for the Ziarah Wada' row and recolours it when past; the steps match
     * the other two ziarah methods apart from the log text.
     */
    private void ziarahwada(MyViewHolder holder, AJAktivityMadinah aj) {

        try {
            //DATE
            Log.d("getZiarah_wada", aj.getZiarah_wada() + "");
            // Uses the second whitespace-separated token of the reformatted date, cut to five
            // characters. For example, a token of 14:30:00 gives 14:30. Fewer than two tokens, or
            // a shorter token, throws; the catch below then leaves the start fields blank and the
            // colours at the defaults set at the top of onBindViewHolder.
            String parsedDate = AJFragmentActivity.parseDateToddMMyyyy(aj.getDatetime());
            StringTokenizer st = new StringTokenizer(parsedDate);
            st.nextToken();
            String time = st.nextToken().substring(0, 5);

            // The raw datetime must match yyyy-MM-dd HH:mm:ss. It is read in the device's default
            // time zone and is used both for the displayed date and for the past check.
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date dateways = f.parse(aj.getDatetime());
            getTarikh(dateways, holder, time);

            // Only an activity strictly earlier than the reference time is recoloured; one at
            // exactly that time keeps the default look.
            if (ArabDatesTime.after(dateways)) {
                Log.d("visibleCard", "dah lepas");
                visibleCard(holder);

            } else {
                Log.d("visibleCard", "x lepas lagi");


            }
        } catch (Exception e) {

        }


    }

    /**
     * Same flow as ziarahwada. An exception at any step leaves whichever fields were already set;
     * for example, a parse failure after the time is cut leaves all three start fields blank.
     */
    private void ziarahluartime(MyViewHolder holder, AJAktivityMadinah aj) {

        try {
            //DATE
            String parsedDate = AJFragmentActivity.parseDateToddMMyyyy(aj.getDatetime());
            StringTokenizer st = new StringTokenizer(parsedDate);
            st.nextToken();
            String time = st.nextToken().substring(0, 5);

            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date dateways = f.parse(aj.getDatetime());
            getTarikh(dateways, holder, time);

            if (ArabDatesTime.after(dateways)) {
                Log.d("visibleCard", "dah lepas");
                visibleCard(holder);

            } else {
                Log.d("visibleCard", "x lepas lagi");


            }
        } catch (Exception e) {

        }


    }


    /**
     * Handles the Ziarah Dalam row with the same steps: the time text comes from the reformatted
     * date, and the date and weekday from the parsed raw value.
     */
    private void ziarahdalamtime(MyViewHolder holder, AJAktivityMadinah aj) {

        try {
            //DATE
            String parsedDate = AJFragmentActivity.parseDateToddMMyyyy(aj.getDatetime());
            StringTokenizer st = new StringTokenizer(parsedDate);
            st.nextToken();
            String time = st.nextToken().substring(0, 5);

            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date dateways = f.parse(aj.getDatetime());
            getTarikh(dateways, holder, time);

            if (ArabDatesTime.after(dateways)) {
                Log.d("ziarahdalamtime", "dah lepas");
                visibleCard(holder);

            } else {
                Log.d("ziarahdalamtime", "x lepas lagi");


            }
        } catch (Exception e) {

        }


    }

    /**
     * Calendar.MONTH is zero-based, so it indexes monthShort directly; a date on the 5th of March
     * gives 5 followed by monthShort[2]. DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday and
     * is used unshifted, so a Friday reads AJConstants.day[6] and that array needs an entry at
     * index 7. The YEAR read is discarded.
     */
    public void getTarikh(Date date, MyViewHolder holder, String time) {

        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int day = c.get(Calendar.DATE);
        int month = c.get(Calendar.MONTH);
        c.get(Calendar.YEAR);

        holder.startdate.setText(String.valueOf(day) + " " + AJConstantsBackups.monthShort[month]);
        holder.startday.setText(AJConstants.day[c.get(Calendar.DAY_OF_WEEK)]);
        holder.starttime.setText(time);
    }


    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is the model's own id, not its position.
        return activityList.get(position).getId();
    }

    @Override
    public int getItemCount() {
        return activityList.size();
    }

    /**
     * Marks a past row: the start texts and the title turn black and the circle is tinted green.
     * The next bind of this holder restores the captured defaults.
     */
    private void visibleCard(MyViewHolder holder) {

        holder.startday.setTextColor(ctx.getResources().getColor(R.color.black));
        holder.starttime.setTextColor(ctx.getResources().getColor(R.color.black));
        holder.startdate.setTextColor(ctx.getResources().getColor(R.color.black));
        holder.circle.setColorFilter(ContextCompat.getColor(ctx, R.color.ajgreen));
        holder.title.setTextColor(ctx.getResources().getColor(R.color.black));
    }

    /**
     * Looks up the views of aj_viewholder_activity once per inflated row, so binding does no
     * further lookups.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView endday, startday, titlePenerbangan, location, title2, waktutiba, waktuberlepas, locationPenerbangan, kapalterbang, title, startdate, starttime, enddate, endtime;
        ImageView circle;
        CardView activityContainer2, activityContainer, cardPenerbangan;
        View view2, line2, line3;
        ColorStateList startdayColors, starttimeColors, startdateColors, titleColors;
        ColorFilter circleFilter;


        public MyViewHolder(View view) {
            super(view);

            endday = view.findViewById(R.id.endday);
            startday = view.findViewById(R.id.startday);
            circle = view.findViewById(R.id.circle);
            titlePenerbangan = view.findViewById(R.id.titlePenerbangan);
            location = view.findViewById(R.id.location);
            view2 = view.findViewById(R.id.view2);
            title2 = view.findViewById(R.id.title2);
            waktutiba = view.findViewById(R.id.waktutiba);
            waktuberlepas = view.findViewById(R.id.waktuberlepas);
            locationPenerbangan = view.findViewById(R.id.locationPenerbangan);
            kapalterbang = view.findViewById(R.id.kapalterbang);
            title = view.findViewById(R.id.title);
            startdate = view.findViewById(R.id.startdate);
            starttime = view.findViewById(R.id.starttime);
            enddate = view.findViewById(R.id.enddate);
            endtime = view.findViewById(R.id.endtime);
            activityContainer2 = view.findViewById(R.id.activityContainer2);
            activityContainer = view.findViewById(R.id.activityContainer);
            cardPenerbangan = view.findViewById(R.id.cardPenerbangan);
            line2 = view.findViewById(R.id.line2);
            line3 = view.findViewById(R.id.line3);
            // These are read right after inflation, before any bind has recoloured the views. They
            // are therefore the layout's own colours and circle filter, which onBindViewHolder
            // restores on each reuse.
            startdayColors = startday.getTextColors();
            starttimeColors = starttime.getTextColors();
            startdateColors = startdate.getTextColors();
            titleColors = title.getTextColors();
            circleFilter = circle.getColorFilter();


        }
    }
}
