package com.norrera.messaging.fragment;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.bumptech.glide.Glide;
import com.norrera.appjemaah.database.AJDao;
import com.norrera.database.QueryExecutor;
import com.norrera.messaging.eTaibConstant;

/**
 * Database query run when history loads. It looks up the gender for the intent's "taib" extra (the
 * officer's username, as tblTaib is keyed), applies it to the fragment, and then loads the avatar.
 */
class LoadGenderQuery implements QueryExecutor {

    final ChatMessageReceiver receiver;
    final Intent intent;

    LoadGenderQuery(ChatMessageReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run(SQLiteDatabase database) {
        // The gender is stored in a static field, so every fragment instance shares it.
        FragmentMainChat.gender = new AJDao(database, receiver.fragment.ctx).getTaibGender(intent.getStringExtra("taib"));
        receiver.fragment.setgender(FragmentMainChat.gender);
        Glide.with(receiver.fragment.ctx).load(eTaibConstant.avatar_taib).into(receiver.fragment.gambar);
    }
}
