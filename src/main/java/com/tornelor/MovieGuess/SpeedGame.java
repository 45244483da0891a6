/*
 * Runs a 60-second movie-guessing round. onCreate loads the stored best score and the vibration
 * setting, sizes the frame, the movie image and the four answer buttons to the screen, and adds a
 * banner ad. It then starts a SpeedGameThread that shares the activity's Mediator and GameStatus.
 * Each tap is checked against GameStatus, the button flashes a right or wrong background for 300
 * ms, and setImage then shows the next movie. gameOver opens the end screen, and
 * updateIfBestInSpeed submits the score to a leaderboard and keeps the local best.
 */
package com.tornelor.MovieGuess;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;

public class SpeedGame extends Activity implements View.OnClickListener {
	/**
	 * Name of the private preferences file that holds both "BestSpeedRound" and "Vibrate";
	 * updateIfBestInSpeed writes to the same file.
	 */
	public static final String PREFS_NAME = "BestResult";
	private final String MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID";
	private Handler timeHandler = new Handler();
	/**
	 * Best is -1 when no speed result has been stored yet. Vibrate is 0 when vibration is enabled,
	 * and 0 is also the default when the key is missing.
	 */
	private int Best, Vibrate;
	// set while an answer is shown, so that taps wait for the next movie
	private boolean answered;
	private AdView adView;
	int width, height;
	private SpeedGameThread gameThread;
	/**
	 * Lets the anonymous Runnable in gameOver use the activity as the Intent context, since this
	 * inside the Runnable is the Runnable itself.
	 */
	private final SpeedGame game = this;
	GameStatus status;
	Button btn1, btn2, btn3, btn4;
	ImageView imageView;
	LinearLayout layout;
	TextView bestView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game);
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		// get previous scores
		Best = settings.getInt("BestSpeedRound", -1);
		Vibrate = settings.getInt("Vibrate", 0);
		Mediator mediator = new Mediator(this);
		status = new GameStatus(this, mediator);
		adView = new AdView(this, AdSize.BANNER, MY_AD_UNIT_ID);
		layout = (LinearLayout) findViewById(R.id.Rltv_Game);
		Display display = getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();
		imageView = (ImageView) findViewById(R.id.ImgView_Image);
		FrameLayout.LayoutParams parms = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		parms.gravity = Gravity.CENTER;
		parms.setMargins(0, 1, 0, 0);
		imageView.setLayoutParams(parms);
		// create frame
		int orgWidth, orgHeight;
		Bitmap bitmapOrg = BitmapFactory.decodeResource(getResources(),
				R.drawable.movieframe);
		orgWidth = bitmapOrg.getWidth();
		orgHeight = bitmapOrg.getHeight();
		// Width and height are scaled separately, so the frame's aspect ratio is not kept. For
		// example, a 480x800 screen with a 400x300 frame gives 470.4/400 = 1.176 across and
		// 360/300 = 1.2 down.
		float scaleWidth = ((float) width * 0.98f) / orgWidth;
		float scaleHeight = ((float) height * 0.45f) / orgHeight;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, orgWidth,
				orgHeight, matrix, true);
		ImageView frameView = (ImageView) findViewById(R.id.ImgView_Frame);
		frameView.setImageBitmap(resizedBitmap);

		btn1 = (Button) findViewById(R.id.Btn_1);
		btn2 = (Button) findViewById(R.id.Btn_2);
		btn3 = (Button) findViewById(R.id.Btn_3);
		btn4 = (Button) findViewById(R.id.Btn_4);
		// Set listener to buttons
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		btn3.setOnClickListener(this);
		btn4.setOnClickListener(this);
		// set buttons design
		btn1.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.orange_button));
		btn2.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.orange_button));
		btn3.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.orange_button));
		btn4.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.orange_button));
		// set buttons width and height
		float newButtonW = (float) width * 0.4f;
		float newButtonH = (float) height * 0.13f;
		btn1.setWidth((int) newButtonW);
		btn1.setHeight((int) newButtonH);
		btn2.setWidth((int) newButtonW);
		btn2.setHeight((int) newButtonH);
		btn3.setWidth((int) newButtonW);
		btn3.setHeight((int) newButtonH);
		btn4.setWidth((int) newButtonW);
		btn4.setHeight((int) newButtonH);
		// set text characteristics
		btn1.setTextAppearance(this, R.style.ButtonText);
		btn2.setTextAppearance(this, R.style.ButtonText);
		btn3.setTextAppearance(this, R.style.ButtonText);
		btn4.setTextAppearance(this, R.style.ButtonText);
		// get 50% bonus button and set listener
		ImageButton imgButtonFifty = (ImageButton) findViewById(R.id.ImgBtn);
		imgButtonFifty.setOnClickListener(this);
		// import ads to view
		RelativeLayout adLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		adLayout.addView(adView, adParams);

		AdRequest request = new AdRequest();
		request.setTesting(false);
		adView.loadAd(request);
		// Index 3 inserts the ad container as the fourth child of the game layout, so the views
		// already at that position and after it move down one slot.
		layout.addView(adLayout, 3);
		// best score
		bestView = (TextView) findViewById(R.id.Txt_Best);

		// The -1 sentinel means no earlier speed round, so only the label is shown.
		if (Best != -1) {
			bestView.setText("Best: " + Best);
		} else {
			bestView.setText("Best:");
		}
		// gets timer and tries text views
		TextView timerView = (TextView) findViewById(R.id.Txt_Timer);
		TextView triesView = (TextView) findViewById(R.id.Txt_Tries);
		// tries text is not used in the speed game
		triesView.setVisibility(TextView.INVISIBLE);
		// 50% bonus button is not used in the speed game
		ImageButton btn = (ImageButton) findViewById(R.id.ImgBtn);
		btn.setVisibility(ImageButton.INVISIBLE);

		// The timer is set to 60 before start() so the thread's first check sees a positive value.
		// The label is set by hand because the thread only updates it after the first one-second
		// sleep.
		gameThread = new SpeedGameThread(timerView, mediator, status);
		timerView.setText("Time Left: 60 sec");
		gameThread.resetTimer(60);
		// The first movie and its choices are filled in before the countdown begins.
		setImage();
		gameThread.start();
	}

	// updates if best in speed game
	public void updateIfBestInSpeed(int inRow) {
		// posts new score to leaderboard
		Score s = new Score(inRow, null);

		// Both callbacks finish the activity, with RESULT_OK on success and RESULT_CANCELED plus a
		// toast on failure. The local best below is written whichever callback runs.
		Leaderboard leaderboard = new Leaderboard("883267");
		s.submitTo(leaderboard, new Score.SubmitToCB() {
			@Override
			public void onSuccess(boolean newHighScore) {
				setResult(RESULT_OK);
				finish();
			}

			@Override
			public void onFailure(String exceptionMessage) {
				Toast.makeText(SpeedGame.this,
						"Error (" + exceptionMessage + ") posting score.",
						Toast.LENGTH_SHORT).show();
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		// updates if best locally
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// Only the stored preference changes here. The Best field keeps the value read in onCreate
		// for the rest of this activity.
		if (Best == -1 || inRow > Best) {
			editor.putInt("BestSpeedRound", inRow);
			editor.commit();
		}
	}

	public void setImage() {
		// The four buttons read choices[0] to choices[3], so the array must hold at least four
		// entries.
		String[] choices = status.getMovieChoices();
		// shows the movie image if its resource exists
		int resID = getResources().getIdentifier(status.getMovieImage(),
				"drawable", "com.tornelor.MovieGuess");
		// getIdentifier returns 0 when no drawable has that name. In that case the previous image
		// stays on screen while the buttons still get the new choices.
		if (resID != 0) {
			int orgWidth, orgHeight;
			Bitmap bitmapOrg = BitmapFactory.decodeResource(getResources(),
					resID);
			orgWidth = bitmapOrg.getWidth();
			orgHeight = bitmapOrg.getHeight();
			// The movie image is stretched to 80% of the screen width and 43% of its height,
			// slightly smaller than the frame drawn around it.
			float scaleWidth = ((float) width * 0.8f) / orgWidth;
			float scaleHeight = ((float) height * 0.43f) / orgHeight;
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
			Bitmap resizedBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0,
					orgWidth, orgHeight, matrix, true);
			imageView.setImageBitmap(getRoundedCornerBitmap(resizedBitmap));
		}
		// choices
		btn1.setText(choices[0]);
		btn2.setText(choices[1]);
		btn3.setText(choices[2]);
		btn4.setText(choices[3]);
		// correct answers text
		TextView inRowView = (TextView) findViewById(R.id.Txt_InRow);
		inRowView.setText("Correct: " + status.bestThisGame());
		// This clears the guard set in onClick, so taps count again only once the next movie is
		// shown.
		answered = false;
	
	}

	// get rounded corner view
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		// ARGB_8888 keeps an alpha channel, so the cut-off corners can stay transparent.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		final float roundPx = 12;

		paint.setAntiAlias(true);
		// The canvas is first cleared to transparent, and an opaque grey rounded rectangle is
		// drawn as a mask. With SRC_IN, the bitmap is kept only where the mask is drawn, so each
		// corner is rounded with a 12-pixel radius.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}

	// closes the game when the end game screen returns
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 is the one gameOver uses, so returning from the end screen also closes
		// this activity.
		if (requestCode == 0) {
			finish();
		}
	}

	public void gameOver(final int inRow) {
		final boolean best;
		// When Best is still -1, any score of 0 or more counts as a new best. For example,
		// bestThisGame 5 against a stored 3 gives true.
		if (status.bestThisGame() > Best)
			best=true;
		else best=false;
		
		// The Intent is launched through the handler created with the activity, so
		// startActivityForResult runs on that handler's thread whichever thread calls gameOver.
		timeHandler.post(new Runnable() {
			public void run() {
				Intent i = new Intent(game, EndGame.class);
				i.putExtra("Score", inRow);
				i.putExtra("Best", best);
				startActivityForResult(i, 0);
			}
		});
	}

	@Override
	public void onStop() {
		super.onStop();
		// Leaving the screen marks the round as lost and closes the activity.
		status.lost();
		finish();
	}

	// handles answer button clicks
	public void onClick(View v) {
		switch (v.getId()) {
		default:
		case R.id.Btn_1:
		case R.id.Btn_2:
		case R.id.Btn_3:
		case R.id.Btn_4:
			// Once an answer is taken, further taps are ignored until setImage resets the flag
			// after the 300 ms flash.
			if (answered)
				break;
			answered = true;
			// clicked answer button
			final Button btn = (Button) v;
			// creates handler
			final Handler handler = new Handler();
			// if selected right button
			if (status.isRightInSpeedRound((String) btn.getText())) {
				btn.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.right));
				// After 300 ms the orange background is restored and the round moves on. setImage
				// then shows the next movie and clears answered.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						btn.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.orange_button));
						// goes to next image
						status.nextInSpeedRound();
						setImage();
					}
				}, 300);
			} else {
				// if selected wrong button
				status.reduceCorrect();
				btn.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.wrong));
				// Vibrates Phone (if allowed)
				if (Vibrate == 0) {
					Vibrator vibrator = (Vibrator) this
							.getSystemService(VIBRATOR_SERVICE);
					vibrator.vibrate(100);
				}
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						btn.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.orange_button));
						// goes to next image
						status.nextInSpeedRound();
						setImage();
					}
				}, 300);

			}
			break;

		}
	}
}
