/*
 * Database task queued by the finishmsg timeout branch. It writes status 11 for whatever
 * FragmentMainChat.session holds when run executes.
 */
package com.norrera.messaging.fragment;

import android.database.sqlite.SQLiteDatabase;

import com.norrera.appjemaah.database.AJDao;
import com.norrera.database.QueryExecutor;

class UpdateSessionStatusQuery implements QueryExecutor {

    final ChatMessageReceiver receiver;

    UpdateSessionStatusQuery(ChatMessageReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run(SQLiteDatabase database) {
        new AJDao(database, receiver.fragment.ctx).updateTblSessionStatus(FragmentMainChat.session, 11);
    }
}
