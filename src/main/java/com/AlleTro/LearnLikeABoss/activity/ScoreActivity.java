/*
 * Computes and shows the result of a finished quiz from counts passed in the launching intent,
 * stores the final score through DbAdapter, and offers two follow-ups: posting the score with a
 * name and email to a remote URL, or sharing a screenshot of the result. onCreate does all the
 * scoring in a fixed order (base points, then the speed multiplier, then the difficulty
 * multiplier) and wires the buttons. Posting runs on MyAsyncTask off the main thread and comes
 * back to the UI in onPostExecute. point4, form_incl, score_linear and formBtn are shared between
 * onCreate's listeners and that task, and an interstitial ad starts loading at the end of
 * onCreate.
 */
package com.AlleTro.LearnLikeABoss.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.AlleTro.LearnLikeABoss.R;
import com.AlleTro.LearnLikeABoss.database.DbAdapter;
import com.AlleTro.LearnLikeABoss.util.Settings;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.SQLException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class ScoreActivity extends Activity  {
	Button formBtn , closeBtn , submitBtn , shareScoreBtn;
	LinearLayout  score_linear , admob_linear;
	View form_incl;
	/**
	 * Score stages: point is the base from answers, point3 is the score after the difficulty
	 * multiplier, and bonus_mode_score is the part that multiplier added; mode_bonus stays 0
	 * unless a known mode sets it.
	 */
	float point = 0 , point3 = 0 , bonus_mode_score = 0 , mode_bonus;
	/**
	 * Final score that is saved, shown and submitted; the submit listener reads it later.
	 */
	private float point4; 
	private Bitmap myBitmap;
	private InterstitialAd interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_score);
		interstitial = new InterstitialAd(getBaseContext());
		interstitial.setAdUnitId(Settings.AD_MOB_INTER_ID);
		formBtn = (Button)findViewById(R.id.submit_score);
		shareScoreBtn = (Button) findViewById(R.id.share_score);
		score_linear = (LinearLayout) findViewById(R.id.score_linear);
		form_incl = findViewById(R.id.form_incl);
		Integer right_answers, total_questions;
		float point2 = 0;
		// Time budget for the speed ratio below; MAX_TIME is among the Settings values
		// SplashActivity overwrites from the server.
		int quize_time = Settings.MAX_TIME * 10;
		// getInt yields 0 for a missing key and getString yields null, so absent extras show as
		// zero counts.
		Bundle extras = getIntent().getExtras();
		total_questions = extras.getInt("questions");
		String total_time = extras.getString("total_time");
		String catName = extras.getString("category");
		Integer time_taken_nonf = extras.getInt("time_taken_nonf");
		right_answers = extras.getInt("right_answers");
		int wrong_answers = total_questions - right_answers;
		TextView title = (TextView) findViewById(R.id.title_name);
		title.setText(catName);
		TextView text_back = (TextView) findViewById(R.id.text_back);
		text_back.setVisibility(View.VISIBLE);
		text_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		TextView time_taken_txt = (TextView) findViewById(R.id.total_time);
		TextView right_answers_txt = (TextView) findViewById(R.id.right_answers);
		TextView wrong_answers_txt = (TextView) findViewById(R.id.wrong_answers);
		TextView time_bonus_txt = (TextView) findViewById(R.id.time_bonus);
		TextView dif_bonus_txt = (TextView) findViewById(R.id.difficulty_bonus);
		TextView final_score_txt = (TextView) findViewById(R.id.final_score);
		time_taken_txt.setText("Total Time : " + total_time);
		right_answers_txt.setText("Right Answers : " + right_answers);
		wrong_answers_txt.setText("Wrong Answers : " + wrong_answers);
		float speed_bonus = 0;
		// The ratio is above 1 when the quiz took less than the budget: with MAX_TIME 30 the
		// budget is 300, and 200 taken gives 1.5.
		if (Settings.SPEED_BONUS.equals("yes")) {
			speed_bonus = ((float) quize_time / time_taken_nonf);
		}
		// With negative marking each wrong answer cancels a right one, so 8 right out of 10 gives
		// 6; the base can drop to zero or below.
		if(Settings.NEGATIVE.equals("yes")){
			point = right_answers-wrong_answers;
		} else {
			point = right_answers;
		} 
		// Only a positive base earns bonuses; afterwards speed_bonus holds just the points added,
		// e.g. 6 × 1.5 = 9, so the shown time bonus is 3.
		if (point > 0) {
			point2 = point;
			if (speed_bonus > 0) {
				point2 = point * speed_bonus;
				speed_bonus = point2 - point;
			}
		}else{
			point2 = 0;
			speed_bonus = 0;
		}
		// Exact, case-sensitive match after trimming; any other mode leaves mode_bonus at 0, which
		// makes point3 and the final score 0.
		if (Settings.QUIZE_MODE.trim().equals("Easy")) {
			mode_bonus = 1.0f;
		} else if (Settings.QUIZE_MODE.trim().equals("Medium")) {
			System.out.println("In medium");
			mode_bonus = 1.5f;
		} else if (Settings.QUIZE_MODE.trim().equals("Hard")) {
			mode_bonus = 2.0f;
		}
		System.out.println("Quiz Mode = " + Settings.QUIZE_MODE + "="
				+ mode_bonus);
		// Continuing the example, Medium gives 9 × 1.5 = 13.5, of which 4.5 is shown as the
		// difficulty bonus.
		if (point > 0) {
			point3 = mode_bonus * point2;
			bonus_mode_score = point3 - point2;
		}else{
			point3 = 0;
			bonus_mode_score = 0;
		}
		point4 = point3;
		time_bonus_txt.setText("Time Bonus : " + speed_bonus);
		dif_bonus_txt.setText("Difficulty Bonus : " + bonus_mode_score);
		final_score_txt.setText("Final Score :" + point4);
		System.out.println("Point 1 = " + point + " Point 2 = " + point2
				+ " Point 3 =" + point3 + " Point 4 = " + point4);
		// The score is stored under the category name; a SQLException from open or update is only
		// logged, close is then skipped, and the screen still shows.
		DbAdapter db = new DbAdapter(getApplicationContext());
		try {
			db.open();
			db.updateScore(catName, point4);
			db.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		// Compared with capital "Yes", unlike the lower-case "yes" checks above; without this
		// listener the ad still loads in loadAd but is never shown.
		if (Settings.AD_MOB_INTER.equals("Yes")) {
			interstitial.setAdListener(new AdListener() {
				public void onAdLoaded() {
					showAd();
				}
			});
		}
		// Swaps the score panel for the included form; the close and submit listeners are attached
		// on each open, replacing the previous ones.
		formBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				score_linear.setVisibility(View.GONE);
				form_incl.setVisibility(View.VISIBLE);  
				closeBtn = (Button)findViewById(R.id.close);
				closeBtn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						score_linear.setVisibility(View.VISIBLE);
						form_incl.setVisibility(View.GONE);
					}
				});

				submitBtn = (Button)findViewById(R.id.submit);
				submitBtn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						EditText name_txt = (EditText) findViewById(R.id.name);
						EditText email_txt = (EditText) findViewById(R.id.email);
						String name = name_txt.getText().toString();
						String email = email_txt.getText().toString();
						// Both fields must be non-empty; if either is missing, one of the two else
						// branches shows the same toast.
						if (name.length() != 0 || email.length() != 0) {
							if (name.length() != 0 && email.length() != 0) {
								// Every value, the score included, is sent as a string.
								JSONObject object = new JSONObject();
								try {
									object.put("name", "" + name);
									object.put("email", "" + email);
									object.put("category", Settings.CAT_ID + "");
									object.put("score", point4 + "");
								} catch (JSONException e) {
									e.printStackTrace();
								}
								String data = null;
								try {
									// The whole JSON text is URL-encoded because postData appends
									// it directly to SCORE_SUBMIT_URL instead of sending a request
									// body.
									data = URLEncoder.encode(object.toString(),
											"utf-8");
								} catch (UnsupportedEncodingException e) {

									e.printStackTrace();
								}
								new MyAsyncTask().execute(data);
							} else {
								Toast.makeText(getApplicationContext(),
										"Please enter Name and Email.",
										Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(getApplicationContext(),
									"Please enter Name and Email.",
									Toast.LENGTH_LONG).show();
						}
					}
				});
			}
		});
		// Captures the score layout, writes it to a fixed file in external storage, and offers it
		// to any app that handles ACTION_SEND.
		shareScoreBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				LinearLayout screenLayout = (LinearLayout) findViewById(R.id.activity_score_layout);
				myBitmap = ScoreActivity.captureScreen(screenLayout);
				try {
					// A failed capture yields null; saving is then skipped, but the intent is
					// still built with the same file path.
					if (myBitmap != null) {
						ScoreActivity.saveImage(myBitmap);
					}

					Intent shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setType("image/*");
					shareIntent.putExtra(Intent.EXTRA_SUBJECT,
							Settings.SCORE_SHARE_TXT);
					String shareMessage = Settings.SCORE_SHARE_TXT
							+ " " + Settings.SCORE_SHARE_URL;
					shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
					shareIntent.putExtra(android.content.Intent.EXTRA_STREAM,
							Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "trickytrivia.png")));
					startActivity(Intent.createChooser(shareIntent, "Share"));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		loadAd();
	}
	
	/**
	 * Draws the view into an ARGB_8888 bitmap of its measured size; returns null when the view is
	 * null or drawing fails, for example with a zero measured width, which createBitmap rejects.
	 */
	public static Bitmap captureScreen(View v) {
		Bitmap screenshot = null;
		try {

			if (v != null) {

				screenshot = Bitmap.createBitmap(v.getMeasuredWidth(),
						v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(screenshot);
				v.draw(canvas);
			}

		} catch (Exception e) {
			Log.d("ScreenShotActivity",
					"Failed to capture screenshot because:" + e.getMessage());
		}
		return screenshot;
	}

	/**
	 * Writes the bitmap as PNG to trickytrivia.png in the external storage root, the same path the
	 * share intent attaches; an existing file is overwritten, and the stream is closed even if
	 * writing fails.
	 */
	public static void saveImage(Bitmap bitmap) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 40, bytes);
		File f = new File(Environment.getExternalStorageDirectory()
				+ File.separator + "trickytrivia.png");
		f.createNewFile();
		FileOutputStream fo = new FileOutputStream(f);
		try {
			fo.write(bytes.toByteArray());
		} finally {
			fo.close();
		}
	}

	/**
	 * Posts the encoded score off the main thread; the Boolean result decides which toast appears
	 * and whether the form closes.
	 */
	private class MyAsyncTask extends AsyncTask<String, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			return postData(params[0]);
		}

		protected void onPostExecute(Boolean result) {
			if (!result) {
				Toast.makeText(getApplicationContext(), "Score not submitted",
						Toast.LENGTH_LONG).show();
				return;
			}
			Toast.makeText(getApplicationContext(), "Score Submited",
					Toast.LENGTH_LONG).show();
			// On success the form and the button that opens it are hidden, so the score cannot be
			// submitted twice from this screen.
			form_incl.setVisibility(View.GONE);
			score_linear.setVisibility(View.VISIBLE);
			formBtn.setVisibility(View.GONE);
		}

		protected void onProgressUpdate(Integer... progress) {
			Toast.makeText(getApplicationContext(), "Please wait...",
					Toast.LENGTH_LONG).show();
		}

		/**
		 * Returns true for any status below 300; protocol and I/O errors are swallowed and
		 * reported as false.
		 */
		public boolean postData(String valueIWantToSend) {
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(
					Settings.SCORE_SUBMIT_URL
							+ valueIWantToSend);
			try {
				return httpclient.execute(httppost).getStatusLine().getStatusCode() < 300;

			} catch (ClientProtocolException e) {
			} catch (IOException e) {
			}
			return false;
		}
	}
	/**
	 * Called once at the end of onCreate; whether the ad is displayed depends on the listener set
	 * there.
	 */
	private void loadAd() {

        AdRequest adRequest = new AdRequest.Builder().build();

        interstitial.loadAd(adRequest);

    }



    /**
     * Shows the ad only once it has finished loading.
     */
    private void showAd() {

        if (interstitial.isLoaded()) {

            interstitial.show();

        }

    }

}
