/*
 * Binds a list of Masyair activities into timeline rows inflated from aj_viewholder_activity. Each
 * row shows its category as the title and, for six exact category strings, the activity's day,
 * date and time. onBindViewHolder resets a recycled row to grey with no circle filter and computes
 * a reference time that all rows share. It then dispatches by category to a method that fills the
 * start fields through getTarikh and calls visibleCard when the activity is past. The Arafah and
 * Mina bus rows also show an underlined link that passes a place name to the constructor's
 * listener, and line2 and line3 are hidden at the list's ends.
 */
package com.norrera.appjemaah.adapter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.norrera.appjemaah.models.AJAktivityMasyair;
import com.norrera.appjemaah.models.AJWfPenerbangan;
import com.norrera.database.DatabaseManager;
import com.norrera.database.QueryExecutor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

/**
 * Holds the caller's list itself, not a copy, so changes to it show only after the adapter is
 * notified.
 */
public class ActivityDetailsMasyairAdapter extends RecyclerView.Adapter<ActivityDetailsMasyairAdapter.MyViewHolder> {
    AJAktivityMadinah am;
    private Context ctx;

    private ArrayList<AJAktivityMasyair> activityList;
    private AJWfPenerbangan wfPenerbangan;

    /**
     * Reference time for the past check, shared by all rows and reassigned on every bind. It stays
     * null, or keeps its previous value, when computing it fails.
     */
    private Date ArabDatesTime = null;
    private AJWfPenerbangan dateTimePenerbangan1;
    private AJWfPenerbangan dateTimePenerbangan2;

    private Calendar c2 = Calendar.getInstance();
    /**
     * Receives taps on the Arafah and Mina links. It is called without a null check, so it must be
     * supplied for those links to work.
     */
    AJConstants.DownloadPdfAktivitiListener listener;

    public ActivityDetailsMasyairAdapter(Context ctx, ArrayList<AJAktivityMasyair> alist, AJConstants.DownloadPdfAktivitiListener listener) {
        this.ctx = ctx;
        this.listener = listener;
        this.activityList = alist;
    }

    @Override
    public ActivityDetailsMasyairAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.aj_viewholder_activity, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull ActivityDetailsMasyairAdapter.MyViewHolder holder, final int position) {

        final MyViewHolder viewHolder = holder;
        final AJAktivityMasyair model = activityList.get(position);

        // The category drives both the title and the dispatch below. A category that matches none
        // of the six strings keeps the blank grey row prepared here.
        viewHolder.title.setText(Html.fromHtml(Global.htmltagreader(model.getCategory())));
        viewHolder.title.setAllCaps(false);
        viewHolder.location.setVisibility(View.GONE);
        viewHolder.enddate.setVisibility(View.GONE);
        viewHolder.endtime.setVisibility(View.GONE);
        viewHolder.view2.setVisibility(View.GONE);
        viewHolder.endday.setVisibility(View.GONE);
        // linkakt is hidden on every bind so that a recycled holder that once showed an Arafah or
        // Mina link does not show it for another category. Its old click listener stays attached,
        // but a GONE view receives no taps.
        viewHolder.linkakt.setVisibility(View.GONE);
        viewHolder.startday.setText("");
        viewHolder.startdate.setText("");
        viewHolder.starttime.setText("");
        // Colours are reset explicitly to the medium grey, not to captured layout values. An
        // earlier bind may have turned them black and the circle green through visibleCard.
        int grey = ContextCompat.getColor(ctx, R.color.ajmediumgray);
        viewHolder.startday.setTextColor(grey);
        viewHolder.starttime.setTextColor(grey);
        viewHolder.startdate.setTextColor(grey);
        viewHolder.title.setTextColor(grey);
        viewHolder.location.setTextColor(grey);
        viewHolder.linkakt.setTextColor(grey);
        viewHolder.circle.clearColorFilter();

        // When the device zone string equals GMT+03:00 (ignoring case), today's string is parsed
        // directly; otherwise AJFragmentActivity supplies the time. A failure is swallowed, and a
        // null result makes the after call in each category method throw, leaving dates shown but
        // uncoloured.
        try {
            if (!AJFragmentActivity.timezone.equalsIgnoreCase("GMT+03:00")) {
                ArabDatesTime = AJFragmentActivity.getTimeArab();
            } else {
                ArabDatesTime = AJFragmentActivity.dateTimeFormat.parse(AJFragmentActivity.todayDateString);
            }
        } catch (Exception e) {

        }

        // The body only chooses the per-category method by exact string comparison. When it runs
        // relative to this method is up to DatabaseManager.
        DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
            @Override
            public void run(SQLiteDatabase database) {

                // The link is set up before arafahtime, so it stays visible even if that method
                // fails partway. OR-ing in the underline flag keeps any existing paint flags and
                // gives the same result on repeated binds.
                if (activityList.get(position).getCategory().equals("Bas ke Arafah")) {
                    viewHolder.linkakt.setVisibility(View.VISIBLE);
                    viewHolder.linkakt.setText("Aturcara Ibadat di Arafah");
                    viewHolder.linkakt.setPaintFlags(viewHolder.linkakt.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    viewHolder.linkakt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.downloadPdfAktiviti("Arafah", "Aturcara Ibadat");
                        }
                    });
                    arafahtime(viewHolder, model);

                } else if (activityList.get(position).getCategory().equals("Wukuf")) {
                    // Wukuf rows get no link; wukuftime itself sets the location text.
                    wukuftime(viewHolder, model);


                } else if (activityList.get(position).getCategory().equals("Bas ke Muzdalifah")) {
                    mztime(viewHolder, model);

                } else if (activityList.get(position).getCategory().equals("Bas ke Mina")) {
                    // Same link set-up as the Arafah row, with Mina as the place passed to the
                    // listener. A new listener replaces the old one on each bind.
                    viewHolder.linkakt.setVisibility(View.VISIBLE);
                    viewHolder.linkakt.setText("Aturcara Ibadat di Mina");
                    viewHolder.linkakt.setPaintFlags(viewHolder.linkakt.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    viewHolder.linkakt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.downloadPdfAktiviti("Mina", "Aturcara Ibadat");
                        }
                    });
                    minatime(viewHolder, model);

                } else if (activityList.get(position).getCategory().equals("Naik bas ke Makkah (Nafar Awwal)")) {
                    // The two Nafar categories match only on the full bracketed string; any other
                    // spelling falls through with no date.
                    nafarawaltime(viewHolder, model);

                } else if (activityList.get(position).getCategory().equals("Naik bas ke Makkah (Nafar Thani)")) {
                    thanitime(viewHolder, model);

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
     * Besides the usual steps, this method parses the first two characters of the time as a
     * number. If they are not digits, it throws before getTarikh and the row keeps blank start
     * fields.
     */
    private void arafahtime(MyViewHolder holder, AJAktivityMasyair aj) {

        try {
            //DATE
            String parsedDate = AJFragmentActivity.parseDateToddMMyyyy(aj.getDatetime());
            // The second whitespace token of the reformatted date, cut to five characters, becomes
            // the time text, so 14:30:00 gives 14:30. Fewer than two tokens, or a shorter token,
            // throws into the catch.
            StringTokenizer st = new StringTokenizer(parsedDate);
            st.nextToken();
            String time = st.nextToken().substring(0, 5);
            Integer.valueOf(time.substring(0, 2));

            // The raw datetime must match yyyy-MM-dd HH:mm:ss. It is read in the device's default
            // time zone and serves both the displayed date and the past check.
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date dateways = f.parse(aj.getDatetime());
            getTarikh(dateways, holder, time);

            // Only an activity strictly earlier than the reference time counts as past; one at
            // exactly that time stays grey.
            if (ArabDatesTime.after(dateways)) {
                visibleCard(holder);

            }
        } catch (Exception e) {

        }


    }

    /**
     * This is the only method that shows location, with the fixed text Arafah, before it fills the
     * dates. Because onBindViewHolder hides location on every bind, other categories on a recycled
     * row never show it.
     */
    private void wukuftime(MyViewHolder holder, AJAktivityMasyair aj) {

        try {
            //DATE
            String parsedDate = AJFragmentActivity.parseDateToddMMyyyy(aj.getDatetime());
            StringTokenizer st = new StringTokenizer(parsedDate);
            st.nextToken();
            String time = st.nextToken().substring(0, 5);

            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date dateways = f.parse(aj.getDatetime());
            holder.location.setVisibility(View.VISIBLE);
            holder.location.setText("Arafah");
            getTarikh(dateways, holder, time);

            if (ArabDatesTime.after(dateways)) {
                visibleCard(holder);

            }
        } catch (Exception e) {

        }


    }


    /**
     * Same steps as minatime, with the raw datetime logged first. A value that fails to parse
     * still reaches the log before the catch.
     */
    private void mztime(MyViewHolder holder, AJAktivityMasyair aj) {


        try {
            //DATE
            Log.d("getZiarah_wada", aj.getDatetime() + "");
            String parsedDate = AJFragmentActivity.parseDateToddMMyyyy(aj.getDatetime());
            StringTokenizer st = new StringTokenizer(parsedDate);
            st.nextToken();
            String time = st.nextToken().substring(0, 5);

            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date dateways = f.parse(aj.getDatetime());
            getTarikh(dateways, holder, time);

            if (ArabDatesTime.after(dateways)) {
                visibleCard(holder);

            }
        } catch (Exception e) {

        }


    }

    /**
     * Fills the start fields for the Mina bus row and recolours it when past. Any exception leaves
     * whichever fields were already set.
     */
    private void minatime(MyViewHolder holder, AJAktivityMasyair aj) {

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
                visibleCard(holder);

            }
        } catch (Exception e) {

        }


    }

    /**
     * Handles Nafar Awwal with the shared flow: the time text from the reformatted date, and the
     * date and weekday from the raw value.
     */
    private void nafarawaltime(MyViewHolder holder, AJAktivityMasyair aj) {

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
                visibleCard(holder);

            }
        } catch (Exception e) {

        }


    }

    /**
     * Handles Nafar Thani with the same flow. A past activity is recoloured only after its date
     * fields are filled.
     */
    private void thanitime(MyViewHolder holder, AJAktivityMasyair aj) {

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
                visibleCard(holder);

            }
        } catch (Exception e) {

        }


    }

    /**
     * Calendar.MONTH is zero-based, so it indexes monthShort directly; the 9th of a month in June
     * gives 9 followed by monthShort[5]. DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday and
     * is used unshifted, so a Sunday reads AJConstants.day[1]. The YEAR read is discarded.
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
        // Returns the model's id as the RecyclerView item id.
        return activityList.get(position).getId();
    }

    @Override
    public int getItemCount() {
        return activityList.size();
    }


    /**
     * Marks a past row. The end fields turn red; the link, location, start fields and title turn
     * black; and the circle is tinted green. The next bind sets the text colours back to grey and
     * clears the circle filter.
     */
    private void visibleCard(MyViewHolder holder) {

        holder.endtime.setTextColor(ctx.getResources().getColor(R.color.red));
        holder.enddate.setTextColor(ctx.getResources().getColor(R.color.red));
        holder.endday.setTextColor(ctx.getResources().getColor(R.color.red));
        holder.linkakt.setTextColor(ctx.getResources().getColor(R.color.black));
        holder.location.setTextColor(ctx.getResources().getColor(R.color.black));
        holder.startday.setTextColor(ctx.getResources().getColor(R.color.black));
        holder.starttime.setTextColor(ctx.getResources().getColor(R.color.black));
        holder.startdate.setTextColor(ctx.getResources().getColor(R.color.black));
        holder.circle.setColorFilter(ContextCompat.getColor(ctx, R.color.ajgreen));
        holder.title.setTextColor(ctx.getResources().getColor(R.color.black));

        // Drawable.setTint needs API 21. Index 0 is each view's left compound drawable. If a view
        // has none, the call throws; the caller's catch then stops the remaining tints, but the
        // colours above stay. mutate() keeps the tint to this row, as the icon's state is shared
        // by every view that shows it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {

            holder.linkakt.getCompoundDrawables()[0].mutate().setTint(Color.BLACK);
            holder.location.getCompoundDrawables()[0].mutate().setTint(Color.BLACK);
            holder.locationPenerbangan.getCompoundDrawables()[0].mutate().setTint(Color.BLACK);

        }
    }

    /**
     * Stores no default colours, unlike the Madinah holder, because onBindViewHolder sets grey
     * directly. The views are looked up once per inflated row.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView endday, linkakt, startday, titlePenerbangan, location, title2, waktutiba, waktuberlepas, locationPenerbangan, kapalterbang, title, startdate, starttime, enddate, endtime;
        ImageView circle;
        CardView activityContainer2, activityContainer, cardPenerbangan;
        View view2, line, line2, line3;

        RelativeLayout container;

        public MyViewHolder(View view) {
            super(view);

            linkakt = view.findViewById(R.id.linkakt);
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


        }
    }
}
