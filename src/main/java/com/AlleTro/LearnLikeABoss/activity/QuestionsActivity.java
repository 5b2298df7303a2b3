package com.AlleTro.LearnLikeABoss.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.AlleTro.LearnLikeABoss.R;
import com.AlleTro.LearnLikeABoss.util.GlobalFunc;
import com.AlleTro.LearnLikeABoss.util.Settings;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class QuestionsActivity extends Activity implements View.OnClickListener,
		TextToSpeech.OnInitListener {

	/**
	 * Static, so it holds the last parsed response beyond this activity instance.
	 */
	public static JSONObject jObject = null;
	TextView questionTxt;
	ImageView qimage;
	TextView text_answer1;
	TextView text_answer2;
	TextView text_answer3;
	TextView text_answer4;
	ImageView image_answer1;
	ImageView image_answer2;
	ImageView image_answer3;
	ImageView image_answer4;
	int imageAnswerList[] = { R.id.image_answer1, R.id.image_answer2,
			R.id.image_answer3, R.id.image_answer4 };

	int TOTAL_QUESTIONS = 0;
	int QUESTION_COUNT = 0;
	int CORRECT_ANSWER = 0;
	int CORRECT_ANSWERS = 0;
	ArrayList<Integer> questionIdArray;
	ArrayList<String> questionArray;
	ArrayList<String> imageArray;
	ArrayList<String> answerArray;
	ArrayList<Integer> questionAnswerArray;
	ArrayList<ArrayList<String>> questionOptionsArray;
	MediaPlayer mediaPlayer;
	CountDownTimer countDownTimer;
	Handler handler;
	String catName;
	Timer timer;
	private TextToSpeech mTts;
	CountDownTimer totalTimer;
	String TIME_TAKEN = null;
	/**
	 * Elapsed seconds as a number, set next to the formatted TIME_TAKEN.
	 */
	int TIME_TAKEN_NONF = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_questions);

		// Code for Ad mob
		if (!TextUtils.isEmpty(Settings.AD_MOB_ID)) {

			AdView adView = new AdView(this);

			adView.setAdUnitId(Settings.AD_MOB_ID);

			adView.setAdSize(AdSize.BANNER);

			// Set unique ID to Ad view
			adView.setId(999);

			final RelativeLayout adLinLay = (RelativeLayout) findViewById(R.id.question_layout);

			adLinLay.addView(adView);
			RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			adView.setLayoutParams(params1);

			// scroll_container
			ScrollView scroll_container = (ScrollView) findViewById(R.id.scroll_container);

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);

			// The scroll area is pinned between the action bar and the ad. The ad is found by id
			// 999, which is set above.
			params.addRule(RelativeLayout.ABOVE, adView.getId());
			params.addRule(RelativeLayout.BELOW, R.id.layout_quizactionbar);

			scroll_container.setLayoutParams(params);

			AdRequest.Builder adReq = new AdRequest.Builder();

			AdRequest adRequest = adReq.build();

			// The banner is added either way, but it only requests an ad when the status is "Yes".
			if (Settings.AD_MOB_STATUS.equals("Yes"))
				adView.loadAd(adRequest);
		}

		// Initiate TTs
		mTts = new TextToSpeech(this, this);
		// Set speech rate
		mTts.setSpeechRate(1.2f);

		// Get the Settings
		SharedPreferences pref = getSharedPreferences("Settings", MODE_PRIVATE);

		// Music defaults to on. mediaPlayer exists only when this is true, which is why the stop
		// calls repeat the same preference check.
		if (pref.getBoolean("music", true)) {

			mediaPlayer = MediaPlayer.create(getApplicationContext(),
					R.raw.music1);
			mediaPlayer.setLooping(true);
			mediaPlayer.start();
		}

		// Initiate the Views
		questionTxt = (TextView) findViewById(R.id.question);

		qimage = (ImageView) findViewById(R.id.qimage);

		// .......Text options
		text_answer1 = (TextView) findViewById(R.id.text_answer1);
		text_answer2 = (TextView) findViewById(R.id.text_answer2);
		text_answer3 = (TextView) findViewById(R.id.text_answer3);
		text_answer4 = (TextView) findViewById(R.id.text_answer4);

		// These ids make each option's view id equal to its 1-based option number, which onClick
		// compares with the server's "answer" value and uses, minus one, as an index into
		// imageAnswerList.
		text_answer1.setId(1);
		text_answer2.setId(2);
		text_answer3.setId(3);
		text_answer4.setId(4);

		// Add on Click listeners
		text_answer1.setOnClickListener(this);
		text_answer2.setOnClickListener(this);
		text_answer3.setOnClickListener(this);
		text_answer4.setOnClickListener(this);

		// .......image options
		image_answer1 = (ImageView) findViewById(R.id.image_answer1);
		image_answer2 = (ImageView) findViewById(R.id.image_answer2);
		image_answer3 = (ImageView) findViewById(R.id.image_answer3);
		image_answer4 = (ImageView) findViewById(R.id.image_answer4);

		// Get the category from the bundle
		Bundle extras = getIntent().getExtras();
		Integer id = extras.getInt("id");

		// Set the Category ID in the Global Static variable
		Settings.CAT_ID = id;

		catName = extras.getString("category");

		TextView cat_txt = (TextView) findViewById(R.id.category);
		cat_txt.setText(catName);

		// Get the selected difficulty level for the quiz to generate questions
		// accordingly
		Settings.QUIZE_MODE = pref.getString("mode", null);

		// When no mode has been saved yet, questions are requested at Easy.
		if (Settings.QUIZE_MODE == null) {

			Settings.QUIZE_MODE = "Easy";
		}

		// QUESTIONS_URL must already end in a query separator. For example, id 3 in Easy mode
		// appends "id=3&mode=Easy".
		String url = Settings.QUESTIONS_URL + "id=" + id + "&mode="
				+ Settings.QUIZE_MODE;

		System.out.println("Questions url:::" + url);

		if (isConnected()) {

			// Start the Asynctask to get the question
			loadData loaddata = new loadData();
			loaddata.execute(url, null, null);
		} else {

			Toast.makeText(this, "Not Connected", Toast.LENGTH_LONG).show();
		}

	}

	@Override
	protected void onUserLeaveHint() {

		super.onUserLeaveHint();

		SharedPreferences pref = getSharedPreferences("Settings", MODE_PRIVATE);

		// Leaving the app ends the quiz instead of pausing it.
		if (pref != null && pref.getBoolean("music", true))

			mediaPlayer.stop();

		// Finish the activity
		finish();
	}

	@Override
	protected void onStop() {

		super.onStop();
		if (mTts != null) {

			mTts.stop();

		}

		// Stop the Music Tune
		SharedPreferences pref = getSharedPreferences("Settings", MODE_PRIVATE);

		if (pref != null)

		{
			if (pref.getBoolean("music", true))
				mediaPlayer.stop();
		}

		// Stop the question timer. Cancelling here keeps it from calling showNextQuestion while
		// the activity is stopped; onRestart starts it again. The quiz timer runs on, so the time
		// taken still counts.
		if (countDownTimer != null) {

			countDownTimer.cancel();
		}
	}

	@Override
	protected void onRestart() {

		super.onRestart();

		// Play the Music Tune again
		SharedPreferences pref = getSharedPreferences("Settings", MODE_PRIVATE);

		if (pref.getBoolean("music", true)) {
			try {
				mediaPlayer.prepare();
			} catch (IOException e) {
				e.printStackTrace();
			}
			mediaPlayer.start();
		}

		// The current question gets a fresh timer
		if (countDownTimer != null) {

			countDownTimer.cancel();
			countDownTimer.start();
		}
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		// Drop a pending move to the next question, and release the speech, the music and the
		// quiz timer
		if (handler != null)
			handler.removeCallbacksAndMessages(null);

		mTts.shutdown();

		if (mediaPlayer != null)
			mediaPlayer.release();

		if (totalTimer != null)
			totalTimer.cancel();
	}

	/**
	 * Runs only for views with ids 1 to 4. All options are disabled first so one answer per
	 * question is counted until showNextQuestion enables them again.
	 */
	@Override
	public void onClick(View v) {

		// Disable the Options
		text_answer1.setEnabled(false);
		text_answer2.setEnabled(false);
		text_answer3.setEnabled(false);
		text_answer4.setEnabled(false);

		// Get the selected option
		int selectedAnswer = v.getId();

		// Find the image button based on the answer ID
		ImageView selectedImage = (ImageView) findViewById(imageAnswerList[selectedAnswer - 1]);

		// Check if the number selected is the right number
		if (selectedAnswer == CORRECT_ANSWER) {

			selectedImage.setImageResource(R.drawable.correct_answer);

			CORRECT_ANSWERS++;
		}

		else {

			selectedImage.setImageResource(R.drawable.wrong_answer);

			// find the correct number image button and show to user
			ImageView correctImage = (ImageView) findViewById(imageAnswerList[CORRECT_ANSWER - 1]);
			correctImage.setImageResource(R.drawable.correct_answer);

		}

		// The question timer stops here, so only the delay below moves on
		countDownTimer.cancel();

		// show the next question after one second using Handler class
		delay(1);
	}

	private void showNextQuestion() {

		// QUESTION_COUNT is both the count of questions shown and the index of the next one. It is
		// incremented after showing, so the score screen opens on the call after the last
		// question.
		if (QUESTION_COUNT < TOTAL_QUESTIONS) {

			// Refresh the timer
			if (countDownTimer != null)
				countDownTimer.cancel();

			// Every question gets a fresh 30 second timer whose onFinish advances the quiz.
			// Cancelling the old one first stops a stale timer from skipping a question.
			countDownTimer();

			// Enable the Options
			text_answer1.setEnabled(true);
			text_answer2.setEnabled(true);
			text_answer3.setEnabled(true);
			text_answer4.setEnabled(true);

			// Stop the Tts if speaking
			if (mTts.isSpeaking())
				mTts.stop();

			// Show the question and answers to the user
			String question = questionArray.get(QUESTION_COUNT);
			// The question and then the four options are queued with QUEUE_ADD, so they are read
			// in display order after any earlier speech was stopped.
			questionTxt.setText(question);

			// Play the question in voice
			mTts.speak(question, TextToSpeech.QUEUE_ADD, null);

			// The literal "FALSE" in qimage means the question has no picture.
			if (!imageArray.get(QUESTION_COUNT).equals("FALSE")) {

				System.out.println("Qimage = " + imageArray.get(QUESTION_COUNT));
				// Make the image view visible
				qimage.setVisibility(View.VISIBLE);

				// Get the image url from the server using AsyncTask
				GetImage task = new GetImage();

				System.out.println("image url::" + imageArray.get(QUESTION_COUNT));
				task.execute(imageArray.get(QUESTION_COUNT));

			} else {
				
				// Hide the image view
				qimage.setVisibility(View.GONE);
			}

			// show the first answer for current questions
			String answer = questionOptionsArray.get(QUESTION_COUNT).get(0);
			// Options 0 to 3 fill text_answer1 to text_answer4 in order, matching the 1 to 4 view
			// ids. Each question needs at least four options.
			text_answer1.setText(answer);

			// Play the answer in voice
			mTts.speak(answer, TextToSpeech.QUEUE_ADD, null);

			// show the second answer for current questions
			String answer1 = questionOptionsArray.get(QUESTION_COUNT).get(1);
			text_answer2.setText(answer1);

			// Play the answer in voice
			mTts.speak(answer1, TextToSpeech.QUEUE_ADD, null);

			// show the third answer for current questions
			String answer2 = questionOptionsArray.get(QUESTION_COUNT).get(2);
			text_answer3.setText(answer2);

			// Play the answer in voice
			mTts.speak(answer2, TextToSpeech.QUEUE_ADD, null);

			// show the 4th answer for current questions
			String answer3 = questionOptionsArray.get(QUESTION_COUNT).get(3);
			text_answer4.setText(answer3);

			// Play the answer in voice
			mTts.speak(answer3, TextToSpeech.QUEUE_ADD, null);

			// set all the image answer button to default free answer
			for (int j = 0; j < imageAnswerList.length; j++) {

				ImageView i = (ImageView) findViewById(imageAnswerList[j]);

				i.setImageResource(R.drawable.free_answer);
			}

			// read the current question correct answer number
			CORRECT_ANSWER = questionAnswerArray.get(QUESTION_COUNT);

			// increase the question count
			QUESTION_COUNT++;

			// Shown after the increment, so it reads 1-based, for example "3/10".
			TextView question_count_txt = (TextView) findViewById(R.id.question_count);
			question_count_txt.setText(QUESTION_COUNT + "/" + TOTAL_QUESTIONS);
		}

		else {
			// Intent to move to Score Activity
			Intent i = new Intent(this, ScoreActivity.class);

			// Pass the data to score activity
			i.putExtra("questions", QUESTION_COUNT);
			// The same values go out under two key names each, "correct_answers"/"right_answers"
			// and "total_time"/"time_taken", so either name can be read.
			i.putExtra("correct_answers", CORRECT_ANSWERS);
			i.putExtra("total_time", TIME_TAKEN);

			i.putExtra("right_answers", CORRECT_ANSWERS);
			i.putExtra("time_taken", TIME_TAKEN);
			i.putExtra("time_taken_nonf", TIME_TAKEN_NONF);
			i.putExtra("category", catName);
			i.putExtra("category_id", Settings.CAT_ID);
			
			// Reset the QUESTION_COUNT
			QUESTION_COUNT = 0;

			// Cancel the timers
			countDownTimer.cancel();
			totalTimer.cancel();

			// move from this activity to new  activity
			startActivity(i);
			finish();
		}
	}

	// check for wifi & mobile transfer
	public boolean isConnected() {
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected())
			// Check For Connection
			return true;
		else
			return false;

	}

	public void delay(final int sec) {

		// For example, delay(1) waits 1000 ms before the next question.
		final int milliseconds = sec * 1000;
		// The Handler is created inside runOnUiThread so it binds to the main looper, and
		// showNextQuestion then touches views only on the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
						showNextQuestion();
					}
				}, milliseconds);
			}
		});
	}

	public void countDownTimer() {
		countDownTimer = new CountDownTimer(30000, 1000) {
			public void onTick(long millisUntilFinished) {
			}

			public void onFinish() {

				showNextQuestion();
			}
		}.start();
	}

	public void quizTimer() {

		// 300000 ms is a five minute count, ticking every second. onFinish does nothing, so the
		// display stops at its last value.
		totalTimer = new CountDownTimer(300000, 1000) {
			public void onTick(long millisUntilFinished) {

				long timeRemaining = millisUntilFinished / 1000;
				// Elapsed seconds since the quiz started
				timeRemaining = 300 - timeRemaining;

				// Display time to user
				TextView timer_txt = (TextView) findViewById(R.id.timer_txt);

				// Example: 224000 ms left gives 224 s, so 76 s have elapsed, which shows as 01:16.
				int secs = (int) (timeRemaining % 60);
				int min = (int) timeRemaining / 60;
				DecimalFormat f = new DecimalFormat("00");

				timer_txt.setText(f.format(min) + ":" + f.format(secs));

				// Updated on every tick, so the score screen gets the last elapsed time. It stays
				// null if no tick has run yet.
				TIME_TAKEN = f.format(min) + ":" + f.format(secs);
				TIME_TAKEN_NONF = (int) timeRemaining;
			}

			public void onFinish() {
			}
		}.start();
	}

	// AsyncTask class to get questions from the server
	public class loadData extends AsyncTask<String, String, String> {

		ProgressDialog progDlg;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progDlg = new ProgressDialog(QuestionsActivity.this);
			progDlg.setCanceledOnTouchOutside(false);
			progDlg.setCancelable(true);
			progDlg.show();
			progDlg.setContentView(R.layout.loading_dialog);
		}

		@Override
		protected String doInBackground(String... params) {
			HttpResponse httpResponse = null;
			HttpClient httpclient = new DefaultHttpClient();
			try {
				// Get the JSON data from the server
				httpResponse = httpclient.execute(new HttpGet(params[0]));

				// Create input stream to read data
				InputStream inputStream = httpResponse.getEntity().getContent();

				BufferedReader bufferedReader = new BufferedReader(
						new InputStreamReader(inputStream));

				String line = "";
				String questions = "";

				// Read the entire data string by string
				while ((line = bufferedReader.readLine()) != null) {
					// Lines are joined without newlines. JSON treats those as whitespace, so
					// parsing is unaffected.
					questions += line;
				}
				bufferedReader.close();

				// Create JSON Object using string JSON
				jObject = new JSONObject(questions);

				// A "Message" key means the server sent text to show instead of questions. It is
				// returned and shown as an alert, and the activity closes.
				if (jObject.has("Message")) {

					return jObject.getString("Message");
				}

				// Create JSON Array of questions from the JSON Object
				JSONArray jArray = jObject.getJSONArray("10Questions");
				System.out.println("JArray :" + jArray);

				// Create List of data
				questionIdArray = new ArrayList<Integer>();
				questionArray = new ArrayList<String>();
				questionOptionsArray = new ArrayList<ArrayList<String>>();

				questionAnswerArray = new ArrayList<Integer>();

				imageArray = new ArrayList<String>();

				// Parse the JSON Array items to create list of data
				for (int i = 0; i < jArray.length(); i++) {

					// Create each JSON Object from Array
					JSONObject json_data = jArray.getJSONObject(i);

					// Create individual data fields from JSON Object
					
					System.out.println("Questions : "+ json_data.getString("question"));
					// Adding at index i on lists of size i appends, which keeps all per-question
					// lists aligned by QUESTION_COUNT.
					questionArray.add(i, json_data.getString("question"));
					questionIdArray.add(i, json_data.getInt("id"));
					
					imageArray.add(i, json_data.getString("qimage"));

					ArrayList<String> options = new ArrayList<String>();

					// Get the JSON Array of Options
					JSONArray optionsArray = json_data.getJSONArray("options");

					// Create individual data fields from JSON Object
					for (int k = 0; k < optionsArray.length(); k++) {

						options.add(optionsArray.getString(k));
						System.out.println("Answers = " + optionsArray.getString(k));
					}

					questionOptionsArray.add(options);

					// The answer is the 1-based number of the correct option, so 1 selects
					// options.get(0) and text_answer1.
					questionAnswerArray.add(i, json_data.getInt("answer"));

				}
				
			} catch (Exception e) {
				e.printStackTrace();

				// Any network or JSON failure becomes this text, so onPostExecute shows an alert
				// and finishes.
				return "Unknown Error";
			}

			// Use the questionIDs size to update the question count variable
			TOTAL_QUESTIONS = questionIdArray.size();

			// A null result means the lists are filled and the quiz can start.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progDlg.dismiss();

			// Any non-empty result is an error. The dialog's handler finishes the activity once it
			// is dismissed.
			if (!TextUtils.isEmpty(result))

				GlobalFunc.getAlertDialog(QuestionsActivity.this, result,
						new Handler() {
							@Override
							public void handleMessage(Message msg) {
								super.handleMessage(msg);

								finish();
							}
						}).show();

			else {
				// Make the layout visible
				RelativeLayout lay = (RelativeLayout) findViewById(R.id.question_layout);

				// The question layout stays hidden until the data has loaded.
				lay.setVisibility(View.VISIBLE);

				// Show the initial question to user
				showNextQuestion();
				// Start the Quiz Timer
				quizTimer();

			}
		}
	}

	@Override
	public void onInit(int status) {

		if (status == TextToSpeech.SUCCESS) {
			int result = mTts.setLanguage(Locale.US);
			if (result == TextToSpeech.LANG_MISSING_DATA
					|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
				Log.e("TextToSpeech", "Language is not available.");

			}
		} else {
			Log.e("TextToSpeech", "Could not initialize TextToSpeech.");
		}
	}

	private class GetImage extends AsyncTask<String, Void, Bitmap> {

		@Override
		protected Bitmap doInBackground(String... urls) {

			Bitmap map = null;
			// Only the bitmap from the last URL is returned. A single URL is passed.
			for (String url : urls) {
				// Download Image from URL
				map = downloadImage(url);
			}
			return map;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// Set the bitmap into ImageView
			qimage.setImageBitmap(result);
		}

		private Bitmap downloadImage(String url) {

			Bitmap bitmap = null;
			BitmapFactory.Options bmOptions = new BitmapFactory.Options();
			bmOptions.inSampleSize = 1;

			try {
				InputStream stream = getHttpConnection(url);
				bitmap = BitmapFactory.decodeStream(stream, null, bmOptions);
				if (stream != null)
					stream.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			return bitmap;
		}

		// Makes HttpURLConnection and returns InputStream
		private InputStream getHttpConnection(String urlString)

		throws IOException {
			InputStream stream = null;
			URL url = new URL(urlString);
			URLConnection connection = url.openConnection();

			try {
				// This cast only holds for http or https URLs.
				HttpURLConnection httpConnection = (HttpURLConnection) connection;
				httpConnection.setRequestMethod("GET");
				httpConnection.connect();

				// Any status other than 200 leaves the stream null. decodeStream then returns
				// null, and the image view is cleared.
				if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					stream = httpConnection.getInputStream();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return stream;
		}
	}
}
