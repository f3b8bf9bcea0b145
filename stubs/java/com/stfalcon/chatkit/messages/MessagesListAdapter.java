/*
 * Stand-in for ChatKit's message list adapter (com.github.stfalcon:chatkit), which no registry
 * serves. Written for this project from the members the chat calls: rows newest first, each a plain
 * text row with the sender's side, the text, the attachment, the delivery status and whether an
 * attachment is here yet; a tap on a row goes to the click listener.
 */
package com.stfalcon.chatkit.messages;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.stfalcon.chatkit.commons.models.IMessage;
import com.stfalcon.chatkit.commons.models.MessageContentType;

import java.util.ArrayList;
import java.util.List;

public class MessagesListAdapter<MESSAGE extends IMessage> extends RecyclerView.Adapter<MessagesListAdapter.Row> {

    public interface OnMessageClickListener<MESSAGE extends IMessage> {
        void onMessageClick(MESSAGE message);
    }

    private static final String[] STATUS = {"", " ✓", " ✓✓", " ✓✓ dibaca"};

    private final String senderId;
    private final List<MESSAGE> items = new ArrayList<>();
    private OnMessageClickListener<MESSAGE> onMessageClickListener;

    public MessagesListAdapter(String senderId) {
        this.senderId = senderId;
    }

    public void setOnMessageClickListener(OnMessageClickListener<MESSAGE> listener) {
        onMessageClickListener = listener;
    }

    /**
     * The scroll flag is ignored here, unlike ChatKit, which scrolls the list to the new message
     * when the flag is true.
     */
    public void addToStart(MESSAGE message, boolean scroll) {
        items.add(0, message);
        notifyItemInserted(0);
    }

    /** Adds older messages (newest first) after the ones shown. */
    public void addToEnd(List<MESSAGE> messages, boolean reverse) {
        // The reverse flag is ignored and no date headers are added, whereas ChatKit reverses the
        // given list when the flag is true and puts a date header between messages of different
        // days.
        int start = items.size();
        items.addAll(messages);
        notifyItemRangeInserted(start, messages.size());
    }

    /** Replaces the message with the given id; false when none has it. */
    public boolean update(String oldId, MESSAGE newMessage) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId().equals(oldId)) {
                items.set(i, newMessage);
                notifyItemChanged(i);
                return true;
            }
        }
        return false;
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Row onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each row is a plain TextView with a bracketed attachment label, where ChatKit draws
        // message bubbles, avatars and loaded images.
        TextView view = new TextView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setPadding(24, 12, 24, 12);
        return new Row(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Row row, int position) {
        MESSAGE m = items.get(position);
        boolean mine = m.getUser() != null && senderId.equals(m.getUser().getId());
        String attachment = "";
        if (m instanceof MessageContentType.Image && ((MessageContentType.Image) m).getImageUrl() != null) {
            attachment = "[Gambar] ";
        } else if (m instanceof MessageContentType.File && ((MessageContentType.File) m).getFileUrl() != null) {
            attachment = "[Dokumen] ";
        } else if (m instanceof MessageContentType.Voice && ((MessageContentType.Voice) m).getAudioUrl() != null) {
            attachment = "[Suara] ";
        } else if (m instanceof MessageContentType.Map && ((MessageContentType.Map) m).getMapUrl() != null) {
            attachment = "[Lokasi] ";
        }
        String status = mine && m.getStatus() >= 0 && m.getStatus() < STATUS.length ? STATUS[m.getStatus()] : "";
        if (!mine && !attachment.isEmpty() && m.getDownloadStatus() < 2) {
            status = m.getDownloadStatus() == 1 ? " (memuat turun...)" : " (tekan untuk muat turun)";
        }
        row.text.setText(attachment + (m.getText() == null ? "" : m.getText()) + status);
        row.text.setGravity(mine ? Gravity.END : Gravity.START);
        row.text.setOnClickListener(v -> {
            if (onMessageClickListener != null) onMessageClickListener.onMessageClick(m);
        });
    }

    public static class Row extends RecyclerView.ViewHolder {
        final TextView text;

        Row(TextView text) {
            super(text);
            this.text = text;
        }
    }
}
