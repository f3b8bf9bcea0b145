/*
 * Shows each AJSoalSelidik as a row of the aj_viewholder_sm layout with its title. Tapping a row
 * opens the item's link in an app that can view it, or shows a toast when the link is empty. The
 * creation date is formatted into the row's date field, although every bind hides that field. The
 * constructor keeps the list reference it is given.
 */
package com.norrera.appjemaah.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.norrera.appjemaah.Global;
import com.norrera.appjemaah.R;
import com.norrera.appjemaah.fragments.AJFragmentActivity;
import com.norrera.appjemaah.models.AJSoalSelidik;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.StringTokenizer;

public class AJSoalselidikAdapter extends RecyclerView.Adapter<AJSoalselidikAdapter.MyViewHolder> {
    List<AJSoalSelidik> data;
    Context ctx;

    public AJSoalselidikAdapter(Context ctx, List<AJSoalSelidik> data) {
        this.data = data;
        this.ctx = ctx;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        View line;
        RelativeLayout container;
        TextView datecreation;

        public MyViewHolder(View itemView) {
            super(itemView);
            datecreation = (TextView) itemView.findViewById(R.id.datecreation);
            textView = (TextView) itemView.findViewById(R.id.titlekhemah);
            container = (RelativeLayout) itemView.findViewById(R.id.container);
            line = (View) itemView.findViewById(R.id.line);

        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemLayoutView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.aj_viewholder_sm, viewGroup, false);
        MyViewHolder vh = new MyViewHolder(itemLayoutView);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final AJSoalSelidik model = data.get(position);

        // The title is skipped when it is the literal text "null" or empty, and textView is
        // cleared.
        if (!model.getTitle().equals("null") && !model.getTitle().equals("")) {
            // getTitle must not be null, as equals is called on it above.
            holder.textView.setText(Html.fromHtml(Global.htmltagreader(model.getTitle())));
        } else {
            holder.textView.setText("");
        }

        holder.datecreation.setVisibility(View.GONE);
        SimpleDateFormat curFormater = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        // The parseDateToddMMyyyy result is split on whitespace. The first token is the date and
        // the second is the time cut to its first five characters, so text of the form "dd/MM/yyyy
        // HH:mm:ss" becomes "dd/MM/yyyy HH:mm". Fewer than two tokens, or a second token shorter
        // than five characters, throws here and fails the bind.
        String date2format = AJFragmentActivity.parseDateToddMMyyyy(model.getCreationdate());
        StringTokenizer tkdate = new StringTokenizer(date2format);
        String tdate = tkdate.nextToken(); // tarikh
        String masa = tkdate.nextToken().substring(0, 5); // masa
        String date = tdate+" "+masa;
        holder.datecreation.setText(date);


        // Only the final row hides its separator. The else branch resets recycled holders.
        if (position == getItemCount() - 1) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getLink must not be null. A non-empty link is passed to ACTION_VIEW as it is,
                // and startActivity throws ActivityNotFoundException if no app can handle the URI.
                if (model.getLink().length() > 0) {
                    Uri webpage = Uri.parse(model.getLink());
                    Intent myIntent = new Intent(Intent.ACTION_VIEW, webpage);
                    ctx.startActivity(myIntent);
                } else {
                    Toast.makeText(ctx, "Tiada borang soal selidik buat masa ini.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
