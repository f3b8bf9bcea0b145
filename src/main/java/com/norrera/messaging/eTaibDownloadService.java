/*
 * Handles chat file work on a background worker, one intent at a time, chosen by the intent's
 * "type" extra. Outgoing photos, documents and audio are copied into the sent folder (photos other
 * than PNG or GIF are shrunk first), stored as new messages, announced by package-local broadcast,
 * then uploaded as multipart POSTs; a reply with success 1 saves the returned URL and broadcasts
 * "sendMessage". Incoming files download into the receive folder while the message's download
 * status goes to 1, then 2, or back to 0 on failure, with each step broadcast. reUploadFile
 * repeats only the upload for a stored message.
 */
package com.norrera.messaging;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import com.norrera.appjemaah.database.AJDao;
import com.norrera.database.DatabaseManager;
import com.norrera.messaging.model.Document;
import com.norrera.messaging.model.XMPPMessage;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import id.zelory.compressor.Compressor;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;

public class eTaibDownloadService extends IntentService {

    /**
     * The service itself as Context, used for database access, broadcasts, the compressor and the
     * file download handler.
     */
    private Context ctx = this;

    public eTaibDownloadService() {
        // necessary to define name of worker thread
        super("DownloadService");
    }

    /**
     * A missing "type" extra makes type.equals throw, and an unknown type does nothing. Extras not
     * listed for a type are not read.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        String type = intent.getStringExtra("type");
        if(type.equals("sendPhoto")) {
            ArrayList<String> photoPaths = intent.getStringArrayListExtra("photoPaths");
            // photoPaths must be present, because its size is read here before anything else.
            Log.d("photoPaths","photoPaths2 "+photoPaths.size());
            String msg = intent.getStringExtra("msg");
            String taibJid = intent.getStringExtra("taibJid");
            String session = intent.getStringExtra("session");
            String stanzaid = intent.getStringExtra("stanzaid");
            sendPhoto(photoPaths,msg,taibJid,session,stanzaid);
        } else if(type.equals("downloadFile")) {
            String stanzaid = intent.getStringExtra("stanzaid");
            String url = intent.getStringExtra("url");
            downloadFile(stanzaid,url);
        } else if(type.equals("sendFile")) {
            ArrayList<Document> listDocument = (ArrayList<Document>) intent.getSerializableExtra("listDocument");
            String taibJid = intent.getStringExtra("taibJid");
            String session = intent.getStringExtra("session");
            String stanzaid = intent.getStringExtra("stanzaid");
            sendFile(listDocument,taibJid,session,stanzaid);
        } else if(type.equals("sendAudio")) {
            String audioPath = intent.getStringExtra("audioPath");
            String taibJid = intent.getStringExtra("taibJid");
            String session = intent.getStringExtra("session");
            String stanzaid = intent.getStringExtra("stanzaid");
            // Audio goes straight to upload with msgtype "10" and the fixed text "audio", with no
            // copy into the sent folder.
            uploadFile(audioPath,"AUDIO","10","audio",taibJid,session,stanzaid);
        } else if(type.equals("reUploadFile")) {
            XMPPMessage xmppMessage = (XMPPMessage) intent.getSerializableExtra("xmppmessage");
            reUploadFile(xmppMessage);
        }
    }

    /**
     * Status 1 is written and broadcast before the request, so the UI sees the download start even
     * if the request then fails.
     */
    private void downloadFile(String stanzaid,String url) {
        Log.v("xmppstream","fileurl "+url);

        DatabaseManager.getInstance().executeQuery((db) -> {
            AJDao udao = new AJDao(db,ctx);
            udao.updateMsgDownloadStatus(stanzaid,1);
            Intent i = new Intent("downloading");
            i.setPackage(ctx.getPackageName());
            i.putExtra("stanzaid",stanzaid);
            ctx.sendBroadcast(i);
        });

        RequestParams params = new RequestParams();
        // Forces the blocking client, so the response callbacks run on this worker thread before
        // onHandleIntent returns.
        params.put("sync","sync");
        HttpManager.get(url, params, new FileAsyncHttpResponseHandler(ctx) {
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                // Percent done, for example 512 of 2048 bytes gives 25.0; the value is only
                // logged.
                Log.v("xmppstream","downloadProgress: "+(bytesWritten*1.0/totalSize)*100);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                // Report Failure
                Log.v("xmppstream","downloadFailed "+throwable.getMessage());

                try {
                    // Waits one second before reporting failure; an interrupt is printed and
                    // ignored.
                    Thread.sleep(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                downloadFailed(stanzaid);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                // Report Success
                Log.v("xmppstream","downloadSuccess");
                // The file name is the text after the last slash, so ".../img/abc.jpg" gives
                // "abc.jpg"; files with the same name overwrite each other in the receive folder.
                String name = url.substring(url.lastIndexOf('/') + 1);
                String pathfile = eTaibConstant.receivePath + name;
                File dest = new File(pathfile);
                try {
                    FileUtils.copyFile(file, dest);
                    Thread.sleep(1000);
                    // Status 2 and the local path are stored only after the copy succeeds. If the
                    // copy fails, the status goes back to 0 and the UI is notified.
                    DatabaseManager.getInstance().executeQuery((db) -> {
                        AJDao udao = new AJDao(db,ctx);
                        udao.updateMsgDownloadStatus(stanzaid,2);
                        udao.updateMsgFile(stanzaid,pathfile);
                        Intent i = new Intent("downloadsuccess");
                        i.setPackage(ctx.getPackageName());
                        i.putExtra("stanzaid",stanzaid);
                        ctx.sendBroadcast(i);
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    downloadFailed(stanzaid);
                }
            }
        });
    }

    /**
     * Resets the status to 0 and broadcasts "downloadfailed" with the stanza id; both the network
     * failure path and the copy failure path use it.
     */
    private void downloadFailed(String stanzaid) {
        DatabaseManager.getInstance().executeQuery((db) -> {
            AJDao udao = new AJDao(db,ctx);
            udao.updateMsgDownloadStatus(stanzaid,0);
            Intent i = new Intent("downloadfailed");
            i.setPackage(ctx.getPackageName());
            i.putExtra("stanzaid",stanzaid);
            ctx.sendBroadcast(i);
        });
    }

    /**
     * Each document is copied into the sent folder under its file name and uploaded as type FILE,
     * msgtype "9", with its display name as the message text. A failure on one document is printed
     * and the rest are still sent. An empty list does nothing.
     */
    private void sendFile(ArrayList<Document> listDocument,String taibJid, String session,String stanzaid) {
        if(listDocument.size() > 0) {
            for(int i = 0; i < listDocument.size(); i++) {
                File file = new File(listDocument.get(i).getPath());
                try {
                    File sendFile = new File(eTaibConstant.sentPath + file.getName());

                    FileUtils.copyFile(file, sendFile);
                    uploadFile(sendFile.getAbsolutePath(),"FILE","9",listDocument.get(i).getName(),taibJid,session,stanzaid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Only the first photo carries the caption: for three photos with "hi" the texts are "hi", "",
     * "".
     */
    private void sendPhoto(ArrayList<String> photoPaths,String msg,String taibJid,String session,String stanzaid) {
        if(photoPaths.size() > 0) {
            for(int i = 0; i < photoPaths.size(); i++) {
                String photopath = photoPaths.get(i);
                if(i == 0) {
                    compressFile(msg,photopath,taibJid,session,stanzaid);
                } else {
                    compressFile("",photopath,taibJid,session,stanzaid);
                }
            }
        }
    }

    public String generateStanzaid() {
        // A random UUID without hyphens, which is 32 lowercase hex characters.
        return UUID.randomUUID().toString().replaceAll("-","").toLowerCase();
    }

    private void compressFile(String msg, String path,String taibJid,String session,String stanzaid) {
        final File photo = new File(path);
        Log.v("xmppstream","path: "+path);
        // The extension is the text after the last dot and the match is case-sensitive, so "a.PNG"
        // goes to the compressor.
        String ext = path.substring(path.lastIndexOf(".") + 1);
        // PNG and GIF are copied unchanged and uploaded on this worker thread.
        if(ext.equals("png") || ext.equals("gif")) {
            try {
                File sendPhoto = new File(eTaibConstant.sentPath + photo.getName());

                FileUtils.copyFile(photo, sendPhoto);
                uploadFile(sendPhoto.getAbsolutePath(),"IMAGE","1",msg,taibJid,session,stanzaid);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Everything else is scaled to fit 640 by 480 at quality 75 on an IO thread. The copy
            // and upload then run later on the main thread, possibly after onHandleIntent has
            // returned. Compression errors are only printed, and no message is stored for that
            // photo.
            new Compressor(ctx)
                    .setMaxWidth(640)
                    .setMaxHeight(480)
                    .setQuality(75)
                    .compressToFileAsFlowable(photo)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(file -> {
                        // The sent copy takes the compressed file's name, not the original's.
                        File sendPhoto = new File(eTaibConstant.sentPath + file.getName());
                        try {
                            FileUtils.copyFile(file, sendPhoto);
                            uploadFile(sendPhoto.getAbsolutePath(),"IMAGE","1",msg,taibJid,session,stanzaid);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.v("xmppstream",e.getMessage());
                        }
                    }, Throwable::printStackTrace);
        }
    }

    public String dateToStr(Date date) {
        // Creates a new formatter on each call, using the device's default time zone and locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        return sdf.format(date);
    }

    /**
     * Stores a new message with a freshly generated stanza id and the stored "myJid" as sender,
     * announces it to the UI, then uploads the file. Each file therefore becomes its own message
     * record.
     */
    private void uploadFile(String filePath,String filetype,String msgtype,String msg,String taibJid,String session,String strstanzaid) {
        Log.v("xmppstream","uploadfile()");
        Log.d("photoPaths","photoPaths4 "+filePath);

        String from = com.norrera.appjemaah.MainApplication.prefTaib.getString("myJid","");
        String to = taibJid;

        Date date = new Date();
        String strdate = dateToStr(date);
        String stanzaid = generateStanzaid();

        XMPPMessage xmppMessage = new XMPPMessage(to, from, stanzaid, msg, "0", msgtype, strdate, filePath, "", 2, "", "", "", "", "", "", "", "", "android", "",0,session);

        // Written through the database manager before the broadcast and the upload; the later URL
        // update finds this row by the same stanza id.
        DatabaseManager.getInstance().executeQuery((db) -> {
            AJDao udao = new AJDao(db,ctx);
            udao.addTblMsg(xmppMessage);
        });

        // The broadcast action follows the file type; any other filetype sends no broadcast.
        if(filetype.equals("IMAGE")) {
            Intent img = new Intent("sendImage");
            img.setPackage(ctx.getPackageName());
            img.putExtra("xmppMessage",xmppMessage);
            ctx.sendBroadcast(img);
        } else if(filetype.equals("FILE")) {
            Intent file = new Intent("sendFile");
            file.setPackage(ctx.getPackageName());
            file.putExtra("xmppMessage",xmppMessage);
            ctx.sendBroadcast(file);
        } else if(filetype.equals("AUDIO")) {
            Intent file = new Intent("sendAudio");
            file.setPackage(ctx.getPackageName());
            file.putExtra("xmppMessage",xmppMessage);
            ctx.sendBroadcast(file);
        }

        // A null path still stores and announces the message but uploads nothing.
        if(filePath != null) {
            RequestParams params = new RequestParams();
            // Files and audio upload on the blocking client, and so do images off the main thread:
            // the async client's reply would go to this worker's looper, which quits when the
            // intent is done. Compressed images (main thread) use the async client.
            if(filetype.equals("FILE") || filetype.equals("AUDIO") || Looper.myLooper() != Looper.getMainLooper()) {
                params.put("sync", "sync");
            }
            params.put("task", "UPLOAD_FILE");
            params.put("filetype", filetype);
            // The server user name is the part of myJid before "@", so "user1@host" gives "user1";
            // a value without "@" makes substring throw.
            params.put("username", from.substring(0, from.indexOf("@")));

            Log.v("xmppstream","filePath: "+filePath);
            File imageFile = new File(filePath);

            try {
                // A missing file throws here and is only logged, so the request still goes out
                // without the file.
                params.put("uploaded_file", imageFile);
                // Sends the multipart content type even when the body has no file part.
                params.setForceMultipartEntityContentType(true);
            } catch (Exception e) {
                e.printStackTrace();
                Log.v("xmppstream", "sini" + e.getMessage());
            }

            HttpManager.post(eTaibConstant.appservice, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    Log.v("xmppstream","success");
                    try {
                        // Only success 1 counts and any other value is ignored; a missing key
                        // throws a JSON error that is printed.
                        if (response.getInt("success") == 1) {
                            String url = response.getString("url");

                            DatabaseManager.getInstance().executeQuery((db) -> {
                                AJDao udao = new AJDao(db,ctx);
                                udao.updateMsgUrl(xmppMessage.getStanzaid(),url);
                            });

                            // Set on the object as well, because the broadcast carries this object
                            // and doesn't re-read the row.
                            xmppMessage.setUrl(url);

                            Intent intent = new Intent("sendMessage");
                            intent.setPackage(ctx.getPackageName());
                            intent.putExtra("xmppMessage",xmppMessage);
                            // The broadcast carries the message with its URL and the recipient
                            // JID.
                            intent.putExtra("strJid",xmppMessage.getTo());
                            ctx.sendBroadcast(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode,headers,responseString,throwable);
                    // An upload failure is only logged: the stored message keeps no URL and
                    // nothing is broadcast.
                    Log.v("xmppstream","failure"+responseString);
                }

            });
        }
    }

    /**
     * Retries the upload for a message already in the database. It keeps that message's stanza id
     * and sender, adds no new row and sends no pending broadcast.
     */
    private void reUploadFile(XMPPMessage xmppMessage) {
        Log.v("xmppstream","uploadfile()");

        String from = xmppMessage.getFrom();
        String filePath = xmppMessage.getFile();

        if(filePath != null) {
            String filetype = "";
            // Maps msgtype back to a file type: "1" gives IMAGE, "9" FILE and "10" AUDIO; any
            // other value leaves it empty, and the file is still posted.
            if(xmppMessage.getMsgtype().equals("1")) {
                filetype = "IMAGE";
            } else if(xmppMessage.getMsgtype().equals("9")) {
                filetype = "FILE";
            } else if(xmppMessage.getMsgtype().equals("10")) {
                filetype = "AUDIO";
            }

            RequestParams params = new RequestParams();
            // Called only from onHandleIntent on the worker thread, so this test always picks the
            // blocking client here.
            if(filetype.equals("FILE") || filetype.equals("AUDIO") || Looper.myLooper() != Looper.getMainLooper()) {
                params.put("sync", "sync");
            }
            params.put("task", "UPLOAD_FILE");
            params.put("filetype", filetype);
            // Same rule as in uploadFile: the sender must contain "@".
            params.put("username", from.substring(0, from.indexOf("@")));

            Log.v("xmppstream","filePath: "+xmppMessage.getFile());
            File imageFile = new File(xmppMessage.getFile());

            try {
                params.put("uploaded_file", imageFile);
                params.setForceMultipartEntityContentType(true);
            } catch (Exception e) {
                e.printStackTrace();
                Log.v("xmppstream", "sini" + e.getMessage());
            }

            HttpManager.post(eTaibConstant.appservice, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    Log.v("xmppstream","success");
                    try {
                        if (response.getInt("success") == 1) {
                            String url = response.getString("url");

                            DatabaseManager.getInstance().executeQuery((db) -> {
                                AJDao udao = new AJDao(db,ctx);
                                // Found by the original stanza id, so the existing row gets the
                                // new URL.
                                udao.updateMsgUrl(xmppMessage.getStanzaid(),url);
                            });

                            xmppMessage.setUrl(url);

                            Intent intent = new Intent("sendMessage");
                            intent.setPackage(ctx.getPackageName());
                            intent.putExtra("xmppMessage",xmppMessage);
                            intent.putExtra("strJid",xmppMessage.getTo());
                            ctx.sendBroadcast(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode,headers,responseString,throwable);
                    Log.v("xmppstream","failure"+responseString);
                }

            });
        }
    }

}
