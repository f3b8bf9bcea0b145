/*
 * Binds AJAktivityLain records into aj_viewholder_activity timeline rows: the title and place as
 * HTML, the start date, weekday and HH:mm time taken from masa, and connector lines trimmed at the
 * ends of the list. A row turns black with a green circle once its masa, read as a wall-clock
 * time, is before the current wall-clock time in GMT+03; otherwise it stays grey. The end date,
 * end time, end day and view2 are hidden on every bind. setdate resets the texts and colours
 * first, so a recycled holder does not keep the previous row's look.
 */
package com.norrera.appjemaah.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norrera.appjemaah.AJConstants;
import com.norrera.appjemaah.AJConstantsBackups;
import com.norrera.appjemaah.Global;
import com.norrera.appjemaah.R;
import com.norrera.appjemaah.fragments.AJFragmentActivity;
import com.norrera.appjemaah.models.AJAktivityLain;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.TimeZone;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class ActivityDetailsLainAdapter extends RecyclerView.Adapter<ActivityDetailsLainAdapter.MyViewHolder> {
    public String TAG = "ActivityDetailsMadinahAdapter";
    /**
     * getTimeArab parses the current GMT+03 time, formatted as "yyyy-MM-dd HH:mm:ss", with this
     * pattern.
     */
    DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
    private Context ctx;
    private Calendar c2 = Calendar.getInstance();
    private ArrayList<AJAktivityLain> activityList;
    AJAktivityLain am;
    public ActivityDetailsLainAdapter(Context ctx, ArrayList<AJAktivityLain> activityList) {
        this.ctx = ctx;
        this.activityList = activityList;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;
        TextView endday,startday,titlePenerbangan,location,title2,waktutiba,waktuberlepas,locationPenerbangan,kapalterbang,title,startdate,starttime,enddate,endtime;
        ImageView circle;
        CardView cardPenerbangan,activityContainer2,activityContainer;
        View line,view2,line2,line3;
        public MyViewHolder(View itemView) {
            super(itemView);

            endday = (TextView)itemView.findViewById(R.id.endday);
            startday = (TextView)itemView.findViewById(R.id.startday);
            circle = (ImageView) itemView.findViewById(R.id.circle);

            titlePenerbangan = (TextView) itemView.findViewById(R.id.titlePenerbangan);
            location = (TextView) itemView.findViewById(R.id.location);
            view2 = (View) itemView.findViewById(R.id.view2);
            title2 = (TextView) itemView.findViewById(R.id.title2);
            waktutiba = (TextView) itemView.findViewById(R.id.waktutiba);
            waktuberlepas = (TextView) itemView.findViewById(R.id.waktuberlepas);

            locationPenerbangan = (TextView) itemView.findViewById(R.id.locationPenerbangan);
            kapalterbang = (TextView) itemView.findViewById(R.id.kapalterbang);
            title = (TextView) itemView.findViewById(R.id.title);
            startdate = (TextView) itemView.findViewById(R.id.startdate);
            starttime = (TextView) itemView.findViewById(R.id.starttime);
            enddate = (TextView) itemView.findViewById(R.id.enddate);
            endtime = (TextView) itemView.findViewById(R.id.endtime);
            activityContainer2 = (CardView) itemView.findViewById(R.id.activityContainer2);

            activityContainer = (CardView) itemView.findViewById(R.id.activityContainer);
            cardPenerbangan = (CardView) itemView.findViewById(R.id.cardPenerbangan);
            line2 = (View) itemView.findViewById(R.id.line2);
            line3 = (View) itemView.findViewById(R.id.line3);

        }
    }

    @Override
    public ActivityDetailsLainAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemLayoutView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.aj_viewholder_activity, viewGroup, false);
        ActivityDetailsLainAdapter.MyViewHolder vh = new ActivityDetailsLainAdapter.MyViewHolder(itemLayoutView);
        return vh;
    }

    @Override
    public void onBindViewHolder(ActivityDetailsLainAdapter.MyViewHolder holder, final int position) {
        final AJAktivityLain model = activityList.get(position);

        holder.title.setText(Html.fromHtml(Global.htmltagreader(model.getTajuk())));
        holder.title.setAllCaps(false);

        holder.location.setVisibility(View.VISIBLE);
        holder.location.setText(Html.fromHtml(Global.htmltagreader(model.getTempat())));

        holder.enddate.setVisibility(View.GONE);
        holder.endtime.setVisibility(View.GONE);

        holder.endday.setVisibility(View.GONE);

        holder.view2.setVisibility(View.GONE);

        // setdate runs before the line trimming below, and any parse failure inside it is caught,
        // so the lines are still set.
        setdate(holder, model);

        // Both lines are shown first and then trimmed. With one item, both are hidden. With
        // several, the first row loses line2 and the last row loses line3. For example, with 3
        // items, row 0 hides line2, row 2 hides line3, and row 1 keeps both.
        holder.line2.setVisibility(View.VISIBLE);
        holder.line3.setVisibility(View.VISIBLE);
        if(position==0){
            if(getItemCount() > 1){
                Log.d("listakt","masuk position==0");
                holder.line2.setVisibility(View.GONE);
            }else{
                holder.line2.setVisibility(View.GONE);
                holder.line3.setVisibility(View.GONE);
            }
        }else if(position==getItemCount()-1){
            Log.d("listakt","masuk getItemCount() - 1");
            holder.line3.setVisibility(View.GONE);
        }

    }

    private void setdate(MyViewHolder holder, AJAktivityLain model) {

        // Any failure here, such as masa not matching "yyyy-MM-dd HH:mm:ss" or a null drawable in
        // visibleCard, is logged. The row is then left without the date text or colouring set
        // here.
        holder.startdate.setText("");
        holder.startday.setText("");
        holder.starttime.setText("");
        int grey = ContextCompat.getColor(ctx, R.color.ajmediumgray);
        holder.startday.setTextColor(grey);
        holder.starttime.setTextColor(grey);
        holder.startdate.setTextColor(grey);
        holder.title.setTextColor(grey);
        holder.location.setTextColor(grey);
        holder.circle.clearColorFilter();
        try {
            // The same masa is read twice: through parseDateToddMMyyyy for the displayed time
            // text, and with SimpleDateFormat for the Date that supplies the day, month and
            // comparison.
            String date2format = AJFragmentActivity.parseDateToddMMyyyy(model.getMasa());
            StringTokenizer tkdate = new StringTokenizer(date2format);
            String tdate = tkdate.nextToken(); // tarikh
            // Keeps only the hours and minutes, so a second token "HH:mm:ss" becomes "HH:mm".
            String masa = tkdate.nextToken().substring(0, 5);
            int masaInt = Integer.valueOf(masa.substring(0, 2)).intValue();

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = formatter.parse(model.getMasa());

            getTarikh(date, holder, masa);
            // The comparison is strict, so a record whose time equals the current one stays grey.
            if (getTimeArab().after(date)) {
                visibleCard(holder);
            }
        } catch (Exception e) {
            Log.e(TAG, "setdate", e);
        }
    }
    /**
     * Formats now in GMT+03, then parses that text with fmt, which has no zone and so uses the
     * default zone. The result carries GMT+03's wall-clock fields, matching how setdate parses
     * masa in the default zone. For example, at 15:00 on a device in GMT+08, the text reads 10:00
     * and the returned Date is 10:00 local.
     */
    public Date getTimeArab() {
        TimeZone arabTimeZone = TimeZone.getTimeZone("GMT+03");
        Calendar calArab = Calendar.getInstance(arabTimeZone);// get current date time with Calendar()

        SimpleDateFormat arabFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        arabFormat.setTimeZone(arabTimeZone);
        String currentTime = arabFormat.format(calArab.getTime());

        return fmt.parseDateTime(currentTime).toDate();
    }
    /**
     * Uses a default-zone Calendar, so the day and month match how setdate parsed the date.
     * Calendar.MONTH is 0-based, so January indexes monthShort[0] and that array needs 12 entries.
     * DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so AJConstants.day needs at least 8
     * entries.
     */
    public void getTarikh(Date dateFormat, MyViewHolder holder, String masa) {

        Calendar cal = Calendar.getInstance();
        cal.setTime(dateFormat);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int m = cal.get(Calendar.MONTH);
        int year = cal.get(Calendar.YEAR);
        String bulan = AJConstantsBackups.monthShort[m];

        holder.startdate.setText(String.valueOf(day) + " " + bulan);
        holder.startday.setText(AJConstants.day[cal.get(Calendar.DAY_OF_WEEK)]);
        holder.starttime.setText(masa);
    }
    /**
     * Applies the past-activity look. The text colours and the circle filter set here are undone
     * by setdate's grey reset on the next bind.
     */
    private void visibleCard(MyViewHolder holder) {
        holder.startday.setTextColor(ctx.getResources().getColor(R.color.black));
        holder.starttime.setTextColor(ctx.getResources().getColor(R.color.black));
        holder.startdate.setTextColor(ctx.getResources().getColor(R.color.black));
        holder.circle.setColorFilter(ContextCompat.getColor(ctx, R.color.ajgreen));
        holder.title.setTextColor(ctx.getResources().getColor(R.color.black));

        holder.location.setTextColor(ctx.getResources().getColor(R.color.black));

        // setTint needs API 21. On older versions only the text colours change. Index 0 is the
        // left compound drawable and must exist. mutate() keeps the tint to this row, as the
        // icon's state is shared by every view that shows it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            holder.location.getCompoundDrawables()[0].mutate().setTint(Color.BLACK);
            holder.locationPenerbangan.getCompoundDrawables()[0].mutate().setTint(Color.BLACK);
        }

    }

    /**
     * Returns the base value, 0, so all rows share one view type and one holder pool.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * RecyclerView uses these ids only when stable ids are turned on with setHasStableIds(true).
     */
    @Override
    public long getItemId(int position) {
        return activityList.get(position).getId();
    }

    @Override
    public int getItemCount() {
        return activityList.size();
    }
}
