/*
 * Edits one profile field on a dialog-styled screen, choosing the field by substring checks on the
 * "titleEditProfile" preference. onCreate fills the single EditText from the matching preference
 * and sets its keyboard, allowed characters and length limit. The OK button and the Enter key then
 * validate the text and write it back to MainApplication.pref. For some fields they also call
 * submitUpdateForm, which broadcasts an update request and closes the screen. Unless a check
 * returns early, both paths then broadcast "loadProfile" and "refreshic" on the download-services
 * action. When the "noKtEmpty" flag is set, both paths instead store the text as the KT number and
 * open AJMainActivity.
 */
package com.norrera.appjemaah.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.norrera.appjemaah.MainApplication;
import com.norrera.appjemaah.R;

public class AJEditProfileActivity extends AppCompatActivity {

	/**
	 * Views are looked up once in onCreate and reused by every listener; txtCancel is bound to
	 * R.id.imgCancel.
	 */
	private TextView txtCancel, txtOk, txtTitle;
	/**
	 * Holds this activity so the anonymous listeners can build Toasts and Intents without
	 * qualifying the outer class.
	 */
	private Context ctx;
	private EditText etData;
	private ImageButton btnClose;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must provide imgCancel, txtOk, txtTitle, etData, btnClose, container and
		// content, since every lookup below is used without a null check.
		setContentView(R.layout.aj_dialog_edit_profile);

		ctx = this;

		txtCancel = (TextView) findViewById(R.id.imgCancel);
		txtOk = (TextView) findViewById(R.id.txtOk);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		etData = (EditText) findViewById(R.id.etData);
		btnClose = (ImageButton) findViewById(R.id.btnClose);

		btnClose.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				AJEditProfileActivity.this.onBackPressed();
			}
		});

		// This check is case-sensitive, unlike the lowercased ones below, so a title such as
		// "Email" fails it and is shown raw by the else branch.
		if (MainApplication.pref.getString("titleEditProfile", "").contains("email")){
			txtTitle.setText("E-mel");
			etData.setText(MainApplication.pref.getString("username", ""));
			etData.setHint("Masukkan E-mel anda");
		} else {
			txtTitle.setText(MainApplication.pref.getString("titleEditProfile", ""));
		}

		// The first matching substring wins, so the order of these checks decides the field; a
		// title containing "nama" never reaches the "kt" branch. Each setFilters call replaces any
		// filters already on the field.
		if (MainApplication.pref.getString("titleEditProfile", "").toLowerCase().contains("nama"))
			etData.setText(MainApplication.pref.getString("namajemaah", ""));
		else if (MainApplication.pref.getString("titleEditProfile", "").toLowerCase().contains("kt")) {
			// setAllCaps only changes how the text is displayed; the saved value keeps the case
			// that was typed, and LengthFilter(4) caps it at four characters.
			etData.setAllCaps(true);
			etData.setText(MainApplication.pref.getString("noKtMaktab", ""));
			etData.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
		} else if (MainApplication.pref.getString("titleEditProfile", "").toLowerCase().contains("jantina")) {
			// Turns the stored code into a word: gender "0" writes textGender "Lelaki" and shows
			// it. apply updates the in-memory preferences at once, so the read right after already
			// sees the new value. Any other gender code leaves the field empty.
			if (MainApplication.pref.getString("gender", "").equalsIgnoreCase("0")) {
				SharedPreferences.Editor ed = MainApplication.pref.edit();
				ed.putString("textGender", "Lelaki");
				ed.apply();
				etData.setText(MainApplication.pref.getString("textGender", ""));
			} else if (MainApplication.pref.getString("gender", "").equalsIgnoreCase("1")) {
				SharedPreferences.Editor ed = MainApplication.pref.edit();
				ed.putString("textGender", "Perempuan");
				ed.apply();
				etData.setText(MainApplication.pref.getString("textGender", ""));
			}
		} else if (MainApplication.pref.getString("titleEditProfile", "").toLowerCase().contains("passport")) {
			etData.setText(MainApplication.pref.getString("noPassport", ""));
			// Passport text has no input-type restriction, so letters are allowed, but it is
			// capped at nine characters.
			etData.setFilters(new InputFilter[] { new InputFilter.LengthFilter(9) });
		} else if (MainApplication.pref.getString("titleEditProfile", "").toLowerCase().contains("pengenalan")) {
			etData.setText(MainApplication.pref.getString("noIc", ""));
			// TYPE_CLASS_NUMBER brings up a numeric keyboard, and LengthFilter(12) stops typing
			// past twelve, which matches the exact-length check on save.
			etData.setInputType(InputType.TYPE_CLASS_NUMBER);
			etData.setFilters(new InputFilter[] { new InputFilter.LengthFilter(12) });
		} else if (MainApplication.pref.getString("titleEditProfile", "").toLowerCase().contains("saudi")) {
			etData.setText(MainApplication.pref.getString("noSaudi", ""));
			etData.setInputType(InputType.TYPE_CLASS_NUMBER );
			// setKeyListener comes after setInputType because setting the input type replaces the
			// key listener. In this order only digits and '+' are accepted, so "+0123" can be
			// typed but "012-34" cannot.
			etData.setKeyListener(DigitsKeyListener.getInstance("0123456789+"));
			etData.setHint("Masukkan No. Telefon anda");
			// Saudi numbers allow 20 characters, while the Malaysia and WhatsApp branches below
			// allow 12.
			etData.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
		} else if (MainApplication.pref.getString("titleEditProfile", "").toLowerCase().contains("malaysia")) {
			etData.setText(MainApplication.pref.getString("noMalaysia", ""));
			etData.setInputType(InputType.TYPE_CLASS_NUMBER );
			etData.setKeyListener(DigitsKeyListener.getInstance("0123456789+"));
			etData.setHint("Masukkan No. Telefon anda");
			etData.setFilters(new InputFilter[] { new InputFilter.LengthFilter(12) });
		} else if (MainApplication.pref.getString("titleEditProfile", "").toLowerCase().contains("whatsapp")) {
			etData.setText(MainApplication.pref.getString("noWhatsapp", ""));
			etData.setInputType(InputType.TYPE_CLASS_NUMBER );
			etData.setKeyListener(DigitsKeyListener.getInstance("0123456789+"));
			etData.setHint("Masukkan No. Telefon anda");
			etData.setFilters(new InputFilter[] { new InputFilter.LengthFilter(12) });
		}

		txtOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				// With "noKtEmpty" set, the text is saved only as the KT number, whatever the
				// title says. AJMainActivity is started without closing this screen or sending the
				// profile broadcasts.
				if (MainApplication.pref.getBoolean("noKtEmpty", false)) {
					SharedPreferences.Editor ed = MainApplication.pref.edit();
					ed.putString("noKtMaktab", etData.getText().toString());
					ed.apply();

					Intent myintent = new Intent(ctx, AJMainActivity.class);
					ctx.startActivity(myintent);

				} else {

					if (MainApplication.pref.getString("titleEditProfile", "").toLowerCase().contains("nama")) {
						SharedPreferences.Editor ed = MainApplication.pref.edit();
						ed.putString("namajemaah", etData.getText().toString());
						ed.apply();
						// Writes straight into a static TextView of AJProfileDetails; that field
						// must already be assigned or this throws NullPointerException.
						AJProfileDetails.txtNamaJemaah.setText(etData.getText().toString());
					} else if (MainApplication.pref.getString("titleEditProfile", "").toLowerCase().contains("kt")) {
						SharedPreferences.Editor ed = MainApplication.pref.edit();
						ed.putString("noKtMaktab", etData.getText().toString());
						ed.apply();
						AJProfileDetails.txtKTPergiSahaja.setText(etData.getText().toString());
					} else if (MainApplication.pref.getString("titleEditProfile", "").toLowerCase().contains("jantina")) {
						// Only "lelaki" or "perempuan" are accepted, in any case. For example,
						// "LELAKI" stores gender "0" and textGender "Lelaki"; anything else shows
						// a toast and returns before the broadcasts.
						if (etData.getText().toString().equalsIgnoreCase("lelaki")) {
							SharedPreferences.Editor ed = MainApplication.pref.edit();
							ed.putString("gender", "0");
							ed.putString("textGender", "Lelaki");
							ed.apply();
							AJProfileDetails.txtGender.setText("Lelaki");
						} else if (etData.getText().toString().equalsIgnoreCase("perempuan")){
							SharedPreferences.Editor ed = MainApplication.pref.edit();
							ed.putString("gender", "1");
							ed.putString("textGender", "Perempuan");
							ed.apply();
							AJProfileDetails.txtGender.setText("Perempuan");
						} else {
							Toast.makeText(ctx, "Sila taipkan jantina dengan betul", Toast.LENGTH_LONG).show();
							return;
						}
					} else if (MainApplication.pref.getString("titleEditProfile", "").toLowerCase().contains("email")) {
						if (isValidEmail(etData.getText().toString())){
							SharedPreferences.Editor ed = MainApplication.pref.edit();
							ed.putString("username", etData.getText().toString());
							// The editor has not been applied yet, so this read returns the
							// previous username, leaving the old email in "tmpusername" beside the
							// new one.
							ed.putString("tmpusername", MainApplication.pref.getString("username", ""));
							ed.apply();
							submitUpdateForm("email");
						} else {
							Toast.makeText(ctx, "Sila masukkan format E-mel dengan betul", Toast.LENGTH_LONG).show();
						}
					} else if (MainApplication.pref.getString("titleEditProfile", "").toLowerCase().contains("passport")) {
						// Passport text is saved without validation; any length up to the filter's
						// nine passes.
						SharedPreferences.Editor ed = MainApplication.pref.edit();
						ed.putString("noPassport", etData.getText().toString());
						ed.apply();
						AJProfileDetails.txtNoPassport.setText(etData.getText().toString());
						submitUpdateForm("passport");
					} else if (MainApplication.pref.getString("titleEditProfile", "").toLowerCase().contains("pengenalan")) {
						// Trace: 11 digits shows "Minimum 12 nombor" and returns without saving or
						// broadcasting; exactly 12 saves "noIc", updates the profile view and
						// submits.
						if (etData.getText().length() < 12){
							etData.setError("Minimum 12 nombor");
							return;
						} else if (etData.getText().length() > 12){
							etData.setError("Maximum 12 nombor");
							return;
						} else if (etData.getText().length() == 12){
							SharedPreferences.Editor ed = MainApplication.pref.edit();
							ed.putString("noIc", etData.getText().toString());
							ed.apply();
							if (etData.getText() != null)
								AJProfileDetails.txtNoIc.setText(etData.getText().toString());
							submitUpdateForm("pengenalan");
						}
					} else if (MainApplication.pref.getString("titleEditProfile", "").toLowerCase().contains("saudi")) {
						SharedPreferences.Editor ed = MainApplication.pref.edit();
						ed.putString("noSaudi", etData.getText().toString());
						// As with tmpusername, this read happens before apply, so "tempsaudi"
						// keeps the previous Saudi number.
						ed.putString("tempsaudi", MainApplication.pref.getString("noSaudi", ""));
						ed.apply();
						submitUpdateForm("saudi");
					} else if (MainApplication.pref.getString("titleEditProfile", "").toLowerCase().contains("malaysia")) {
						SharedPreferences.Editor ed = MainApplication.pref.edit();
						ed.putString("noMalaysia", etData.getText().toString());
						// "tempmalaysia" gets the number stored before this edit, since the put
						// above is not yet applied.
						ed.putString("tempmalaysia", MainApplication.pref.getString("noMalaysia", ""));
						ed.apply();
						submitUpdateForm("malaysia");
					} else if (MainApplication.pref.getString("titleEditProfile", "").toLowerCase().contains("whatsapp")) {
						SharedPreferences.Editor ed = MainApplication.pref.edit();
						ed.putString("noWhatsapp", etData.getText().toString());
						// "tempws" likewise keeps the previous WhatsApp number.
						ed.putString("tempws", MainApplication.pref.getString("noWhatsapp", ""));
						ed.apply();
						Log.d("AJProfileDetail", "whatsapp");
						submitUpdateForm("whatsapp");
					}

					Log.v("ehGender", "textGender = " + MainApplication.pref.getString("textGender", ""));
					Log.v("ehGender", "gender = " + MainApplication.pref.getString("gender", "") + " AND textGender = " + MainApplication.pref.getString("textGender", ""));

					// Sent after every unflagged save that did not return early, even when
					// submitUpdateForm has already called onBackPressed.
					Intent intent = new Intent("com.norrera.appjemaah.downloadservices");
					intent.putExtra("type", "loadProfile");
					sendBroadcast(intent);

					Intent intent1 = new Intent("com.norrera.appjemaah.downloadservices");
					intent1.putExtra("type", "refreshic");
					sendBroadcast(intent1);
				}
			}
		});

		txtCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});

		View v = findViewById(R.id.container);
		View c = findViewById(R.id.content);
		// Touching outside the dialog content closes it
		v.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true on ACTION_DOWN claims the gesture; every other action, including
				// ACTION_UP, returns false.
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						onBackPressed();
						return true;
					case MotionEvent.ACTION_UP:
						break;
				}

				return false;
			}
		});

		// Consume touches on the content so they don't reach the container
		c.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return true;
			}
		});

		etData.setOnKeyListener( new OnKeyListener(){

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-down of Enter or DPAD_CENTER is handled, and the matching key-up
				// falls through to return false. Email, passport and pengenalan are validated and
				// submitted as on OK, and the dialog closes unless the input is rejected.
				if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
						((keyCode == KeyEvent.KEYCODE_ENTER) || (keyCode == KeyEvent.KEYCODE_DPAD_CENTER))) {

					// Same flag check as on OK, but here the code after this if-else still runs,
					// so updateInfoUser and checkKt are also called on the flagged path.
					if (MainApplication.pref.getBoolean("noKtEmpty", false)) {
						SharedPreferences.Editor ed = MainApplication.pref.edit();
						ed.putString("noKtMaktab", etData.getText().toString());
						ed.apply();

						Intent myintent = new Intent(ctx, AJMainActivity.class);
						ctx.startActivity(myintent);

					} else {

						// Unlike the OK handler, these branches don't set the AJProfileDetails
						// text views; the only follow-up to AJProfileDetails on this path is the
						// two static calls after the block.
						if (MainApplication.pref.getString("titleEditProfile", "").toLowerCase().contains("nama")) {
							SharedPreferences.Editor ed = MainApplication.pref.edit();
							ed.putString("namajemaah", etData.getText().toString());
							ed.apply();
						} else if (MainApplication.pref.getString("titleEditProfile", "").toLowerCase().contains("kt")) {
							SharedPreferences.Editor ed = MainApplication.pref.edit();
							ed.putString("noKtMaktab", etData.getText().toString());
							ed.apply();
						} else if (MainApplication.pref.getString("titleEditProfile", "").toLowerCase().contains("jantina")) {
							if (etData.getText().toString().equalsIgnoreCase("lelaki")) {
								SharedPreferences.Editor ed = MainApplication.pref.edit();
								ed.putString("gender", "0");
								ed.putString("textGender", "Lelaki");
								ed.apply();
							} else if (etData.getText().toString().equalsIgnoreCase("perempuan")){
								SharedPreferences.Editor ed = MainApplication.pref.edit();
								ed.putString("gender", "1");
								ed.putString("textGender", "Perempuan");
								ed.apply();
							} else {
								Toast.makeText(ctx, "Sila taipkan jantina dengan betul", Toast.LENGTH_LONG).show();
								return true;
							}
						} else if (MainApplication.pref.getString("titleEditProfile", "").toLowerCase().contains("email")) {
							if (isValidEmail(etData.getText().toString())){
								SharedPreferences.Editor ed = MainApplication.pref.edit();
								ed.putString("username", etData.getText().toString());
								ed.putString("tmpusername", MainApplication.pref.getString("username", ""));
								ed.apply();
								submitUpdateForm("email");
							} else {
								Toast.makeText(ctx, "Sila masukkan format E-mel dengan betul", Toast.LENGTH_LONG).show();
								return true;
							}
						} else if (MainApplication.pref.getString("titleEditProfile", "").toLowerCase().contains("passport")) {
							SharedPreferences.Editor ed = MainApplication.pref.edit();
							ed.putString("noPassport", etData.getText().toString());
							ed.apply();
							submitUpdateForm("passport");
						} else if (MainApplication.pref.getString("titleEditProfile", "").toLowerCase().contains("pengenalan")) {
							if (etData.getText().length() < 12){
								etData.setError("Minimum 12 nombor");
								return true;
							} else if (etData.getText().length() > 12){
								etData.setError("Maximum 12 nombor");
								return true;
							}
							// Reached only at exactly 12 characters, since both other lengths have
							// returned.
							SharedPreferences.Editor ed = MainApplication.pref.edit();
							ed.putString("noIc", etData.getText().toString());
							ed.apply();
							submitUpdateForm("pengenalan");
						} else if (MainApplication.pref.getString("titleEditProfile", "").toLowerCase().contains("saudi")) {
							SharedPreferences.Editor ed = MainApplication.pref.edit();
							ed.putString("noSaudi", etData.getText().toString());
							ed.putString("tempsaudi", MainApplication.pref.getString("noSaudi", ""));
							ed.apply();
							submitUpdateForm("saudi");
						} else if (MainApplication.pref.getString("titleEditProfile", "").toLowerCase().contains("malaysia")) {
							SharedPreferences.Editor ed = MainApplication.pref.edit();
							ed.putString("noMalaysia", etData.getText().toString());
							ed.putString("tempmalaysia", MainApplication.pref.getString("noMalaysia", ""));
							ed.apply();
							submitUpdateForm("malaysia");
						} else if (MainApplication.pref.getString("titleEditProfile", "").toLowerCase().contains("whatsapp")) {
							SharedPreferences.Editor ed = MainApplication.pref.edit();
							ed.putString("noWhatsapp", etData.getText().toString());
							ed.putString("tempws", MainApplication.pref.getString("noWhatsapp", ""));
							ed.apply();
							Log.d("AJProfileDetail", "whatsapp");
							submitUpdateForm("whatsapp");
						}

						Log.v("ehGender", "textGender = " + MainApplication.pref.getString("textGender", ""));
						Log.v("ehGender", "gender = " + MainApplication.pref.getString("gender", "") + " AND textGender = " + MainApplication.pref.getString("textGender", ""));

						Intent intent = new Intent("com.norrera.appjemaah.downloadservices");
						intent.putExtra("type", "loadProfile");
						sendBroadcast(intent);

						Intent intent1 = new Intent("com.norrera.appjemaah.downloadservices");
						intent1.putExtra("type", "refreshic");
						sendBroadcast(intent1);
						// Closes the screen for every branch that did not return, including nama,
						// kt and jantina, which never call submitUpdateForm.
						onBackPressed();
					}

					// These static calls run after an unflagged save and after the noKtEmpty path;
					// the early returns above skip them.
					AJProfileDetails.updateInfoUser();
					AJProfileDetails.checkKt();

					return true;
				}
				return false;
			}

		});
	}

	public static boolean isValidEmail(CharSequence target) {
		if (TextUtils.isEmpty(target)) {
			return false;
		} else {
			return Patterns.EMAIL_ADDRESS.matcher(target).matches();
		}
	}

	/**
	 * Broadcasts an "updateprofile" request on the profile action, with jenis naming the field
	 * (for example "saudi"), then closes this screen. Every caller applies its preference edits
	 * before calling, so the new value is already stored when the broadcast goes out.
	 */
	public void submitUpdateForm(String jenis) {

		Intent intent = new Intent("com.norrera.appjemaah.profile");
		intent.putExtra("type", "updateprofile");
		intent.putExtra("msg", "displaymsg");
		intent.putExtra("jenis", jenis);
		sendBroadcast(intent);
		onBackPressed();
	}
}
