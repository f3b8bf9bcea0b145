/*
 * Caches a checklist row's checkbox and divider view once, so the adapter binds each recycled row
 * without searching its view tree again.
 */
package com.norrera.appjemaah.viewholder;

import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.norrera.appjemaah.R;

public class AJChecklistViewHolder extends RecyclerView.ViewHolder {

    private CheckBox theChecklist;
    /**
     * Public and without accessors, so callers read or replace it directly; it is null if the row
     * layout has no view with that id.
     */
    public View line;

    public AJChecklistViewHolder(View itemView) {
        super(itemView);
        theChecklist = itemView.findViewById(R.id.cbChecklist);
        line = itemView.findViewById(R.id.line);
    }

    public CheckBox getTheChecklist() { return theChecklist; }
    public void setTheChecklist(CheckBox theChecklist) { this.theChecklist = theChecklist; }
}
