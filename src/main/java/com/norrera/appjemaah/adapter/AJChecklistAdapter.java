/*
 * Shows checklist items, each with a check box whose ticked state is stored in the database rather
 * than in the list. Binding reads AJDao's done count for the item id to set the box. A tap toggles
 * a done record through AJDao, sets the box to match, and broadcasts a refresh intent. All
 * database work runs inside DatabaseManager.executeQuery callbacks.
 */
package com.norrera.appjemaah.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.StrictMode;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrera.appjemaah.Global;
import com.norrera.appjemaah.MainApplication;
import com.norrera.appjemaah.R;
import com.norrera.appjemaah.database.AJDao;
import com.norrera.appjemaah.models.AJCheckBoxDone;
import com.norrera.appjemaah.models.AJChecklist;
import com.norrera.appjemaah.viewholder.AJChecklistViewHolder;
import com.norrera.database.DatabaseManager;
import com.norrera.database.QueryExecutor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class AJChecklistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    /**
     * One formatter per adapter, used for the done timestamp; Locale.US keeps the digits in ASCII
     * whatever the device locale is.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    private ArrayList<AJChecklist> dataList;

    public AJChecklistAdapter(Context context, ArrayList<AJChecklist> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.aj_viewholder_checklist, parent, false);
        AJChecklistViewHolder vh = new AJChecklistViewHolder(v);

        // Permit all operations on the current thread
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

        // Keep this holder from being recycled
        holder.setIsRecyclable(false);

        final AJChecklist model = dataList.get(position);
        final AJChecklistViewHolder vh = (AJChecklistViewHolder) holder;

        // Hides the divider under the last row only; since holders here are never reused, a holder
        // hidden this way is not shown at another position.
        if (position == getItemCount()-1)
            vh.line.setVisibility(View.GONE);

        vh.getTheChecklist().setText(Html.fromHtml(Global.htmltagreader(model.getChecklist())));

        DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
            @Override
            public void run(SQLiteDatabase db) {
                AJDao dao = new AJDao(db, MainApplication.getAppContext());
                // Any done record for the item id counts as ticked; a count of zero means
                // unticked.
                int countCheck = dao.getCheckBoxDoneCount(model.getId());
                if(countCheck>0) vh.getTheChecklist().setChecked(true);
                else vh.getTheChecklist().setChecked(false);
            }
        });

        vh.getTheChecklist().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
                    @Override
                    public void run(SQLiteDatabase db) {
                        AJDao dao = new AJDao(db, MainApplication.getAppContext());
                        // The new record is built before the count check, but it is only stored
                        // when the item is not yet done.
                        AJCheckBoxDone newcheck=new AJCheckBoxDone();
                        newcheck.setPostId(model.getId());
                        newcheck.setDate(dateFormat.format(new Date()));
                        newcheck.setTitle(model.getChecklist());
                        newcheck.setCategory(model.getCategory());

                        // Toggle the done state of this item
                        int countCheck = dao.getCheckBoxDoneCount(model.getId());
                        if(countCheck>0) {
                            // Already done: the record is removed by item id and the box unticked;
                            // otherwise the new record is stored and the box ticked, so the box
                            // always ends up matching the stored state.
                            dao.deleteCheckBoxDone(model.getId());
                            vh.getTheChecklist().setChecked(false);
                        }
                        else {
                            dao.addCheckBoxDone(newcheck);
                            vh.getTheChecklist().setChecked(true);
                        }


                        // Sent after every toggle, for ticking and unticking alike, on the
                        // application context with type "refresh".
                        Intent intent = new Intent("com.norrera.appjemaah.downloadservices");
                        intent.putExtra("type", "refresh");
                        MainApplication.getAppContext().sendBroadcast(intent);
                    }
                });
            }
        });



    }

    @Override
    public int getItemViewType(int position) {
        // Both overrides only delegate to RecyclerView's defaults: view type 0 for every row and
        // no stable ids (NO_ID).
        return super.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
