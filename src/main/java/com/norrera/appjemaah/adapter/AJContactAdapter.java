/*
 * Lists important contacts with an initial, a name and a number, and lets the user call one after
 * confirming. Each bind fills the texts and attaches a dial-button handler that builds a yes/no
 * dialog. On yes, the handler checks the CALL_PHONE permission and either requests it or starts a
 * direct call.
 */
package com.norrera.appjemaah.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.StrictMode;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norrera.appjemaah.Global;
import com.norrera.appjemaah.R;
import com.norrera.appjemaah.models.AJTalianPenting;
import com.norrera.appjemaah.viewholder.AJContactViewHolder;

import java.util.ArrayList;

public class AJContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    private ArrayList<AJTalianPenting> dataList;
    /**
     * Scratch value for the current row's initial, overwritten on each bind.
     */
    private char chrInitial;

    public AJContactAdapter(Context context, ArrayList<AJTalianPenting> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.aj_viewholder_contacts, parent, false);
        AJContactViewHolder vh = new AJContactViewHolder(v);

        // Permit all operations on the current thread
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        final AJTalianPenting model = dataList.get(position);
        final AJContactViewHolder vh = (AJContactViewHolder) holder;
        // The initial is the first character of the name, or a space for an empty name; for
        // example, "Hospital" gives 'H'.
        chrInitial = model.getName().isEmpty() ? ' ' : model.getName().charAt(0);

        vh.getTxtInitialLetter().setText(Html.fromHtml(Global.htmltagreader(String.valueOf(chrInitial))));
        vh.getTxtContactName().setText(Html.fromHtml(Global.htmltagreader(model.getName())));
        vh.getTxtContactNumber().setText(Html.fromHtml(Global.htmltagreader(model.getNumber())));

        vh.getImgBtnDial().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One listener serves both dialog buttons and tells them apart by the which
                // argument.
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE: {
                                // ACTION_CALL places the call without opening the dialer. It needs
                                // the CALL_PHONE permission granted at runtime, or startActivity
                                // throws SecurityException, so a permission withdrawn since the
                                // screen opened is asked for again instead of calling.
                                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                    // Request code 5 comes back in the activity's
                                    // onRequestPermissionsResult; no call is placed on this tap,
                                    // so the user must tap again once the permission is granted.
                                    // The cast needs context to be an Activity.
                                    ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE}, 5);
                                    break;
                                }
                                // The stored number is appended to "tel:" as it is, with no
                                // removal of spaces or symbols.
                                Intent intCall = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + model.getNumber()));
                                context.startActivity(intCall);
                                break;
                            }
                            // Tidak does nothing beyond the dialog closing itself.
                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // Builds and shows the confirmation in one chain; the message names the contact
                // about to be called.
                builder.setTitle("Panggilan Suara")
                        .setMessage("Anda ingin buat panggilan ke " + model.getName() + " ?")
                        .setPositiveButton("Ya", listener)
                        .setNegativeButton("Tidak", listener)
                        .show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
