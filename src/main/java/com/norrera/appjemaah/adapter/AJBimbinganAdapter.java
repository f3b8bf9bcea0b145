/*
 * Shows module items in a RecyclerView and, when one is tapped, opens either a video link or a PDF
 * stored under the public Documents folder. The adapter binds each item's title, text and course
 * fields and attaches a click handler. PDF taps go through modulfunction, which opens a local copy
 * if one exists or else starts a DownloadFile task. DownloadFile reads the file size on a worker
 * thread, asks the user to confirm on the UI thread, then copies the body on its own thread while
 * the shared progress dialog shows a percentage and offers to cancel. The static mProgressDialog
 * is set when view holders are created, so it must exist before any tap reaches modulfunction.
 */
package com.norrera.appjemaah.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.PowerManager;
import android.os.StatFs;
import android.os.StrictMode;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.norrera.appjemaah.Global;
import com.norrera.appjemaah.R;
import com.norrera.appjemaah.activity.AJActivityVideoBimbingan;
import com.norrera.appjemaah.activity.ViewImageActivity;
import com.norrera.appjemaah.models.AJBimbingan;
import com.norrera.appjemaah.viewholder.KHModul1ViewHolder;
import com.norrera.appjemaah.viewholder.KHModul2ViewHolder;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

public class AJBimbinganAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

	/**
	 * Used for resources, dialogs and starting activities. DownloadFile casts the context it is
	 * given to Activity to reach runOnUiThread, so this must be an Activity.
	 */
	private Context context;
	private ArrayList<AJBimbingan> modulList;
	private final int MODUL1 = 0;
	private final int MODUL2 = 1;

	private Boolean allowed = false;
	/**
	 * Starting size handed to each DownloadFile. It stays 0 here, so if the size check finds no
	 * content-length header the task still holds 0.0 and reports a failed download.
	 */
	double downloadFileMB = 0;
	/**
	 * One MiB, used as the read buffer size in the copy loop.
	 */
	private static final int  MEGABYTE = 1024*1024;
	/**
	 * Passed into modulfunction, which builds the path again from the item's title and version.
	 * Java passes parameters by value, so reassigning it there leaves this field as it was.
	 */
	private File PDFPath = null;
	private String strPDFPath;
	private String filename;
	public DownloadFile downloadTask;



	public AJBimbinganAdapter(Context context, ArrayList<AJBimbingan> modulList) {
		this.context = context;
		this.modulList = modulList;

	}

	@Override
	public int getItemViewType(int position) {
		return MODUL1;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		RecyclerView.ViewHolder viewHolder = null;
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());

		handleSSLHandshake();

		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		// A new progress dialog is built for each created holder and stored in the static field. A
		// download therefore shows the most recently created one. It stays indeterminate until
		// onProgressUpdate sets a percentage.
		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setMessage("Fail sedang dimuat turun.\nSila tunggu sebentar.");
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setCanceledOnTouchOutside(false);

		switch (viewType){
			case MODUL2:
				View view2 = inflater.inflate(R.layout.viewholder_modul2, parent,false);
				viewHolder = new KHModul2ViewHolder(view2);
				break;

			default:
				View view = inflater.inflate(R.layout.viewholder_modul1, parent,false);
				viewHolder = new KHModul1ViewHolder(view);
				break;
		}

		return viewHolder;

	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		switch (holder.getItemViewType()) {
		default:
			AJBimbingan modulModel = modulList.get(position);

			KHModul1ViewHolder viewholder = (KHModul1ViewHolder) holder;

			viewholder.getTitle().setText(Html.fromHtml(Global.htmltagreader(modulModel.getTitle())));
			viewholder.getDescription().setText(Html.fromHtml(Global.htmltagreader(modulModel.getContent().trim())));
			viewholder.getJeniskursus().setText(Html.fromHtml(Global.htmltagreader(modulModel.getKursus())));

			int colorBlack = context.getResources().getColor(R.color.black);
			int color = context.getResources().getColor(R.color.appjemaah_calm_green);

			viewholder.getDescription().setTextColor(colorBlack);
			viewholder.getJeniskursus().setTextColor(colorBlack);

			// The book icon is the default. PDF and video file types replace it below, and any
			// other type keeps it.
			IconicsDrawable iconicsDrawable = new IconicsDrawable(context, FontAwesome.Icon.faw_book)
					.color(color)
					.sizeDp(20);
			viewholder.getImg().setImageDrawable(iconicsDrawable);

			getRandomColor(context, position);

			if (modulModel.getFiletype() == Global.FILE_PDF){
				viewholder.getImg().setImageDrawable(ContextCompat.getDrawable(context, R.drawable.pdf_52px));
			} else if (modulModel.getFiletype() == Global.FILE_VIDEO){
				viewholder.getImg().setImageDrawable(ContextCompat.getDrawable(context, R.drawable.video_48px));
			}

			// The handler reads modulModel, which is captured per bind. It also reads the adapter
			// fields and the static dialog at click time, not at bind time.
			viewholder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.v("log_pdf", "clicked: " + modulModel.getFiletype() + " " + modulModel.getTitle());

					if (modulModel.getFiletype() == Global.FILE_PDF){

						// Passes null for the fetch dialog because modulfunction creates its own.
						modulfunction(modulModel, PDFPath, strPDFPath, context, null, downloadTask, downloadFileMB, mProgressDialog, "pdf");

					} else if (modulModel.getFile().length() > 0){
						String getFileUrl = modulModel.getFile();

						// setPackage limits the intent to the YouTube app. If startActivity
						// throws, for example because that app is missing, the same URL goes to
						// AJActivityVideoBimbingan under the weburl extra.
						try{
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(getFileUrl));
							intent.setPackage("com.google.android.youtube");
							context.startActivity(intent);
						} catch (Exception e){
							Intent mInt = new Intent(context, AJActivityVideoBimbingan.class);
							mInt.putExtra("weburl", getFileUrl);
							context.startActivity(mInt);
						}

					}

				}
			});



			break;
		}

	}

	private void configureViewHolder2(KHModul2ViewHolder holder,final int position) {
		AJBimbingan modulModel = modulList.get(position);
	}

	@Override
	public int getItemCount() {
		return modulList.size();
	}

	/**
	 * Maps a position to an index from 0 to 9 by taking the first decimal digit of position/10,
	 * which is position modulo 10.
	 */
	private static int getRandomColor(Context context, int position){

		int n = (position/10);
		double d = position/10.0;

		// For position 23: n is 2, d is 2.3, and d - n is about 0.2999, which formats as "0.30"
		// and gives i = 3. String.format uses the default locale, so where the decimal separator
		// is a comma the text matches no case and i stays 0.
		String result = String.format("%.2f", d - n);

		int i = 0;

		switch(result){
			case "0.00":
				i = 0;
				break;

			case "0.10":
				i = 1;
				break;

			case "0.20":
				i = 2;
				break;

			case "0.30":
				i = 3;
				break;

			case "0.40":
				i = 4;
				break;

			case "0.50":
				i = 5;
				break;

			case "0.60":
				i = 6;
				break;

			case "0.70":
				i = 7;
				break;

			case "0.80":
				i = 8;
				break;

			case "0.90":
				i = 9;
				break;

		}

		// The resource array needs at least ten entries, because i can reach 9.
		return context.getResources().getIntArray(R.array.grey_and_white)[i];
	}

	/**
	 * Static, so every adapter instance and every DownloadFile created by modulfunction share the
	 * dialog set last in onCreateViewHolder.
	 */
	public static ProgressDialog mProgressDialog;

	public static void handleSSLHandshake() {
	}

	/**
	 * Runs a download in two stages. doInBackground opens one HTTPS connection only to read
	 * content-length and compares it with free storage, then shows a confirm dialog. On confirm, a
	 * separate thread opens a second connection and streams the body to disk. progress is the
	 * short fetch dialog, which is dismissed after the size check. mProgressDialog is the transfer
	 * dialog with the cancel button.
	 */
	public static class DownloadFile extends AsyncTask<String, Integer, String> {

		private Context context;
		private PowerManager.WakeLock mWakeLock;
		private ProgressDialog progress;
		private double downloadFileMB;
		private String strPDFPath;
		ProgressDialog mProgressDialog;
		/**
		 * Written by the cancel dialog on the UI thread and read by the copy thread between
		 * chunks.
		 */
		public boolean canceldownload = false;
		private String type;

		public DownloadFile(Context context, ProgressDialog progressDialog, double downloadFileMB, String strPDFPath, ProgressDialog mProgressDialog, String type) {
			this.context = context;
			this.progress = progressDialog;
			this.downloadFileMB = downloadFileMB;
			this.strPDFPath = strPDFPath;
			this.mProgressDialog = mProgressDialog;
			this.type = type;
		}

		@Override
		protected String doInBackground(String... data) {
			Log.v("log_pdf", "DownloadFile");
			String link = data[0];
			String fileName = data[1];
			Log.v("log_pdf", "fileUrl = " + link);
			Log.v("log_pdf", "fileName = " + fileName);
			double availableMB = 0;

			// Free space is available blocks times block size in bytes, divided by 1024^3 and
			// multiplied by 1000. For example, 2,147,483,648 free bytes give 2.0 and then 2000.
			StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
			double sdAvailSize = (double)stat.getAvailableBlocks()* (double)stat.getBlockSize();
			double internalMBAvailable = (sdAvailSize / (1024*1024*1024))*1000;
			availableMB = internalMBAvailable;

			URL url = null;
			try {
				url = new URL(link);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}

			HttpsURLConnection urlConnection = null;
			if (url != null) {
				try {
					// Only https links pass this cast. An http link leaves urlConnection null.
					urlConnection = (HttpsURLConnection) url.openConnection();
				} catch (IOException | ClassCastException e) {
					e.printStackTrace();
				}
			}

			if (urlConnection != null) {
				try {
					urlConnection.connect();

					// content-length is divided by 1,000,000. For example, 5,000,000 bytes give
					// 5.0, which is then compared with the free-space figure above.
					String sizeInBytes = urlConnection.getHeaderField("content-length");
					if (sizeInBytes != null) {
						double mb = Double.parseDouble(sizeInBytes) / 1000000.0;
						 downloadFileMB = mb;
					}
				} catch (IOException e) {
					e.printStackTrace();
					Log.v("log_pdf", "IOException");
				} finally {
					urlConnection.disconnect();
				}
			}

			Log.v("log_pdf", "internalMBAvailable = " + Double.toString(availableMB));

			// Closes the fetch dialog from modulfunction whatever the size check found.
			progress.dismiss();
			Log.v("log_pdf", "downloadFileMB = " + Double.toString(downloadFileMB));

			// A size that is still 0 means there was no header, no HTTPS connection or no
			// connection at all. Only a toast follows, and no file is created.
			if (Double.toString(downloadFileMB).equalsIgnoreCase("0.0")){

				((Activity) context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(context, "Fail gagal di muat turun.", Toast.LENGTH_LONG).show();
						Log.v("log_pdf", "downloadFileMB error 1");
					}
				});

			} else {

				// With enough space the user confirms first. Otherwise an out-of-storage dialog is
				// shown. Both dialogs go through runOnUiThread because this method runs off the UI
				// thread.
				if(availableMB>downloadFileMB){

					((Activity) context).runOnUiThread(new Runnable() {
						@Override
						public void run() {

							DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									switch (which){
										case DialogInterface.BUTTON_POSITIVE:

											// The same folder that modulfunction uses for the pdf
											// type. For that type, root plus fileName resolves to
											// the path in strPDFPath.
											File root = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/THhujjaj/modul_kursushaji");

											boolean success = true;
											if (!root.exists()) {
												 success = root.mkdirs();
											}
											if (success) {
												Log.v("log_pdf", "success");

												File pdfFile = new File(root, fileName);

												// Stops the write when fileName, which comes from
												// the item title, escapes root. For example, a title
												// containing "../" resolves outside the folder.
												if (!isInsideFolder(root, pdfFile)) {
													Log.v("log_pdf", "fail1");
													break;
												}

												try {
													Log.v("log_pdf", "createNewFile & downloadFile");
													// Creates the file empty before the copy starts. If
													// nothing is ever written, the zero-length file is
													// what modulfunction later deletes, asking the user
													// to download again.
													pdfFile.createNewFile();

													((Activity) context).runOnUiThread(new Runnable() {
														@Override
														public void run() {

															// Pressing a dialog button dismisses the progress
															// dialog. This is why the "Tidak" choice below shows
															// it again.
															mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Batalkan", new DialogInterface.OnClickListener() {
																@Override
																public void onClick(DialogInterface dialog, int which) {

																	Log.v("log_pdf", "Batalkan clicked");

																	Log.v("log_pdf", "PDFPath.exists()");
																	new AlertDialog.Builder(context)
																			.setTitle("Batalkan Muat Turun")
																			.setMessage("Anda pasti mahu membatalkan muat turun ?")
																			.setIcon(android.R.drawable.ic_dialog_alert)
																			.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
																				@Override
																				public void onClick(DialogInterface dialog, int which) {

																					// The copy loop stops when this flag is set. After
																					// the loop it also decides whether the PDF viewer
																					// opens, and is reset there.
																					canceldownload = true;
																					dialog.dismiss();

																					// Removes the partly written file so a later tap
																					// does not find it and try to open it.
																					if (strPDFPath != null){

																						if (new File(strPDFPath).delete())
																							Log.v("log_pdf", "deleted");
																						else
																							Log.v("log_pdf", "NOT deleted");

																					}

																				}
																			})
																			.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
																				@Override
																				public void onClick(DialogInterface dialog, int which) {
																					canceldownload = false;
																					mProgressDialog.show();
																					Log.v("log_pdf", "lepas mProgressDialog.show");
																				}
																			})
																			.setCancelable(false)
																			.show().setCanceledOnTouchOutside(false);

																}
															});

															mProgressDialog.show();
															Log.v("log_pdf", "lepas mProgressDialog.show");

															// The copy runs on a plain thread started from the
															// UI thread, so it outlives doInBackground and
															// onPostExecute.
															new Thread() {
																public void run() {
																	boolean failed = false;
																	mWakeLock.acquire();
																	try {
																		Log.v("log_pdf", "start try" + link);

																		URL url = new URL(link);
																		// A second connection, opened as HttpURLConnection,
																		// so here the link is not limited to HTTPS.
																		HttpURLConnection c = (HttpURLConnection) url.openConnection();

																		c.connect();

																		InputStream in = null;
																		FileOutputStream f = null;
																		try {
																		in = c.getInputStream();
																		f = new FileOutputStream(pdfFile);

																		// getContentLength returns -1 when the length is
																		// unknown. No progress is then published, and the
																		// dialog stays indeterminate.
																		int totalSize = c.getContentLength();
																		Log.v("log_pdf", "totalSize = " + totalSize);

																		byte[] buffer = new byte[MEGABYTE];
																		int len1;
																		long total = 0;

																		// canceldownload is checked before each read, so a
																		// cancel takes effect at the next chunk of up to one
																		// MiB. read returns -1 at end of stream, which ends
																		// the loop.
																		while (!canceldownload && (len1 = in.read(buffer)) > 0) {
																			total += len1;
																			if (totalSize > 0) {
																				// The multiplication is done in long: 30,000,000
																				// bytes times 100 would overflow an int. For
																				// example, 2,500,000 of 5,000,000 bytes publishes
																				// 50.
																				publishProgress((int) (total * 100 / totalSize));
																			}
																			f.write(buffer, 0, len1);
																		}
																		f.close();
																		} finally {
																			if (in != null) in.close();
																			if (f != null) f.close();
																			c.disconnect();
																		}
																		Log.v("log_pdf", "end try");


																	} catch (FileNotFoundException e) {
																		e.printStackTrace();
																		Log.v("log_pdf", "FileNotFoundException = " + e);
																		failed = true;
																		if (pdfFile.delete())
																			Log.v("log_pdf", "deleted");
																		((Activity) context).runOnUiThread(new Runnable() {
																			@Override
																			public void run() {
																				Toast.makeText(context, "Fail gagal di muat turun.", Toast.LENGTH_LONG).show();
																			}
																		});
																	} catch (MalformedURLException e) {
																		e.printStackTrace();
																		Log.v("log_pdf", "MalformedURLException = " + e);
																	} catch (IOException e) {
																		e.printStackTrace();
																		Log.v("log_pdf", "IOException = " + e);
																		failed = true;

																		if (new File(strPDFPath).delete())
																			Log.v("log_pdf", "deleted");
																		else
																			Log.v("log_pdf", "NOT deleted");

																		// Toasts must be shown from the UI thread
																		((Activity) context).runOnUiThread(new Runnable() {
																			@Override
																			public void run() {
																				Toast.makeText(context, "PDF tidak boleh dibuka.", Toast.LENGTH_LONG).show();
																			}
																		});
																		Log.v("log_pdf", "IOException");
																	}

																	// Releases the wake lock this thread took and closes
																	// the transfer dialog before deciding what to open.
																	mWakeLock.release();
																	mProgressDialog.dismiss();

																	if(type.equals("pdf")) {

																		File PDFPath = new File(strPDFPath);

																		Intent intent = new Intent();
																		intent.setAction(Intent.ACTION_VIEW);

																		intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

																		if (!canceldownload && !failed) {
																			Log.v("log_pdf", "PDFPath = " + PDFPath);

																			// The authority must match the FileProvider declared
																			// in the manifest. The read-permission flag set
																			// above lets the chosen viewer read the content URI.
																			Uri uri = FileProvider.getUriForFile(context, "com.norrera.appjemaah", PDFPath);
																			intent.setDataAndType(uri, "application/pdf");
																			try {
																				context.startActivity(intent);
																			} catch (ActivityNotFoundException e) {
																				((Activity) context).runOnUiThread(new Runnable() {
																					@Override
																					public void run() {
																						Toast.makeText(context, "Tiada aplikasi untuk membuka fail PDF", Toast.LENGTH_SHORT).show();
																					}
																				});
																			}

																		} else {
																			canceldownload = false;
																		}

																		// Sent for the pdf type whether the download
																		// finished, failed or was cancelled.
																		Intent intent2 = new Intent("com.norrera.appjemaah.downloadservices");
																		intent2.putExtra("type", "refreshpageafterdownload");
																		context.sendBroadcast(intent2);

																	}else if(type.equals("image") && !failed){
																		File imagepath = new File(strPDFPath);
																		Uri uri = FileProvider.getUriForFile(context, "com.norrera.appjemaah", imagepath);
																		Log.v("log_pdf", "lepas mProgressDialog " + uri);

																		Intent mInt = new Intent(context, ViewImageActivity.class);
																		mInt.putExtra("image", uri.toString());
																		context.startActivity(mInt);
																	}

																}
															}.start();
														}
													});

												} catch (IOException e) {
													e.printStackTrace();
													Log.v("log_pdf", "IOException = " + e);
												}


											} else {
												Log.v("log_pdf", "fail1");
											}

											break;

										// Declining the download only broadcasts cancelDownload.
										// The empty file has not been created at this point.
										case DialogInterface.BUTTON_NEGATIVE:

											Log.v("log_pdf", "cancelDownload");

											Intent intent2 = new Intent("com.norrera.appjemaah.downloadservices");
											intent2.putExtra("type", "cancelDownload");
											context.sendBroadcast(intent2);

											break;

									}
								}
							};


							// Shows the size with two decimals. For example, 5.0 becomes "5.00".
							DecimalFormat df = new DecimalFormat("0.00");
							df.setMaximumFractionDigits(2);
							String strdownloadFileMB = df.format(downloadFileMB);

							AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
							builder.setTitle("Muat Turun")
									.setMessage("Saiz fail " + strdownloadFileMB + "MB. Gunakan wifi untuk menjimatkan kuota data internet anda. Muat turun sekarang ?")
									.setPositiveButton("Teruskan", dialogClickListener)
									.setNegativeButton("Batal", dialogClickListener)
									.setInverseBackgroundForced(true)
									.show();

						}
					});


				} else {

					((Activity) context).runOnUiThread(new Runnable() {
						@Override
						public void run() {

							DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									//Do nothing
								}
							};

							// Shown when free space is not greater than the file size. The button
							// only closes the dialog.
							new AlertDialog.Builder(context)
									.setTitle("Muat Turun Gagal")
									.setMessage("Maaf, baki memori tidak mencukupi untuk muat turun kandungan.")
									.setNeutralButton("OK", dialogClickListener).show();

						}
					});
				}
			}

			return null;
		}

 		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The partial wake lock keeps the CPU running from onPreExecute until onPostExecute,
			// which is while doInBackground runs. The transfer thread takes it again for the
			// transfer.
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
			mWakeLock.acquire();

		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			 super.onProgressUpdate(progress);

			mProgressDialog.setIndeterminate(false);
			mProgressDialog.setMax(100);
			mProgressDialog.setProgress(progress[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			mWakeLock.release();
		}
	}

	/**
	 * Decides between opening a local copy and downloading. The target path is built from the
	 * type: "pdf" uses modul_kursushaji with .pdf, and "image" uses plan_khemah with .jpg.
	 * PDFPath, strPDFPath and downloadTask are reassigned only as local parameters.
	 */
	public static void modulfunction(AJBimbingan modulModel, File PDFPath, String strPDFPath, Context context, ProgressDialog progressDownload, DownloadFile downloadTask, double downloadFileMB, ProgressDialog mProgressDialog, String type){

		File folder = null;

		if(type.equals("pdf")){
			folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/THhujjaj/modul_kursushaji");
			// For a title "Modul A" and version 3, the name is "Modul A v3.pdf" inside
			// modul_kursushaji.
			PDFPath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/THhujjaj/modul_kursushaji/" + modulModel.getTitle() + " v" + modulModel.getVersion() + ".pdf");
			strPDFPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/THhujjaj/modul_kursushaji/" + modulModel.getTitle() + " v" + modulModel.getVersion() + ".pdf";

		}else if (type.equals("image")) {
			folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/THhujjaj/plan_khemah");
			PDFPath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/THhujjaj/plan_khemah/" + modulModel.getTitle() + " v" + modulModel.getVersion() + ".jpg");
			strPDFPath =  Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/THhujjaj/plan_khemah/" + modulModel.getTitle() + " v" + modulModel.getVersion() + ".jpg";
		}

		Log.d("PDFPath", PDFPath.toString());

		// Returns before any file access when the title would place the file outside its folder.
		if (folder != null && !isInsideFolder(folder, PDFPath)) {
			Log.v("log_pdf", "fail1");
			return;
		}

		if(PDFPath.exists()) {
			Log.v("log_pdf", "exists");

			if(type.equals("pdf")) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);

				intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

				// Broadcasts cancelDownload before opening, the same message sent when the user
				// declines a download.
				Intent intent2 = new Intent("com.norrera.appjemaah.downloadservices");
				intent2.putExtra("type", "cancelDownload");
				context.sendBroadcast(intent2);

				Uri uri = FileProvider.getUriForFile(context, "com.norrera.appjemaah", PDFPath);
				intent.setDataAndType(uri, "application/pdf");

				try {
					// A zero-length file comes from a download that wrote nothing. It is deleted
					// and the user is asked to download again instead of opening it.
					if (PDFPath.length() > 0) {
						context.startActivity(intent);

						Log.v("log_pdf", "try open pdf");
					} else {
						if (new File(strPDFPath).delete())
							Log.v("log_pdf", "deleted");
						else
							Log.v("log_pdf", "NOT deleted");


						Toast.makeText(context, "Sila muat turun fail semula.", Toast.LENGTH_LONG).show();
					}

				} catch (ActivityNotFoundException e) {

					((Activity) context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									switch (which) {
										case DialogInterface.BUTTON_POSITIVE:
											openPlayStore(context);
											break;
										case DialogInterface.BUTTON_NEGATIVE:
											break;
									}
								}
							};
							AlertDialog.Builder builder = new AlertDialog.Builder(context);
							builder.setMessage("Tiada aplikasi untuk membuka fail PDF. \nSila memuat turun di Google Play Store.").setPositiveButton("OK", dialogClickListener).setNegativeButton("Tutup", dialogClickListener).show();

						}
					});

					Toast.makeText(context, "Tiada aplikasi untuk membuka fail PDF", Toast.LENGTH_SHORT).show();
					Log.v("log_pdf", "ActivityNotFoundException = " + e);
				}
			}else if(type.equals("image")){
				Uri uri = FileProvider.getUriForFile(context, "com.norrera.appjemaah", PDFPath);

				Intent mInt = new Intent(context, ViewImageActivity.class);
				mInt.putExtra("image", uri.toString());
				context.startActivity(mInt);
			}

		} else {
			Log.v("log_pdf", "NOT exists");

				// Shows the fetch dialog now, and DownloadFile dismisses it after the size check.
				// A fresh task is made on each call, since an AsyncTask can run only once.
				try {
					ProgressDialog pdialog = new ProgressDialog(context);
					pdialog.setTitle("Mendapatkan Maklumat Data");
					pdialog.setMessage("Sila tunggu sebentar...");
					pdialog.setCancelable(false);
					pdialog.show();
					downloadTask = new DownloadFile(context, pdialog, downloadFileMB, strPDFPath, mProgressDialog, type);

					Log.v("log_pdf", "lepas downloadTask");
					Log.v("log_pdf", "modulModel.getFile() = " + modulModel.getFile());

					// The file name sent always ends in .pdf, whatever the type.
					downloadTask.execute(modulModel.getFile(), modulModel.getTitle() + " v" + modulModel.getVersion() + ".pdf");

				} catch (Exception e) {
					e.printStackTrace();
				}

		}
	}

	/**
	 * Compares canonical paths, so "." and ".." are resolved first. The separator appended to base
	 * keeps a sibling such as "modul_kursushaji2/x.pdf" from matching "modul_kursushaji". If a
	 * path cannot be resolved, the result is false.
	 */
	private static boolean isInsideFolder(File folder, File file) {
		try {
			String base = folder.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Tries the market: scheme first, which needs a store app, and falls back to the web URL when
	 * no activity handles it.
	 */
	private static void openPlayStore(Context context) {
		final String appName = context.getPackageName();
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.apps.pdfviewer")));
		} catch (android.content.ActivityNotFoundException anfe) {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.apps.pdfviewer")));
		}
	}

}
