/*
 * Runs a movie quiz screen: each round shows a movie image and four answer buttons fed by a
 * GameStatus, with a 10-second timer driven by a GameThread that shares the same Mediator and
 * status. onCreate sizes the frame, image and buttons from the screen dimensions, then calls
 * setImage to load the first movie before starting the thread. A tap marks the answer and waits
 * 300 ms. It then either advances through status.next and setImage or, when no tries remain, calls
 * gameOver, which launches EndGame. When EndGame returns, or when the activity stops, this screen
 * finishes.
 */
package com.tornelor.MovieGuess;

import android.app.Activity;
import android.content.Context;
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

import java.util.Random;

public class Game extends Activity implements View.OnClickListener {

	private AdView adView;
	private final String MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID";
	Button btn1;
	Button btn2;
	Button btn3;
	Button btn4;
	int width;
	int height;
	/**
	 * Source of the current movie, its choices, the tries left and the streak; shared with
	 * gameThread.
	 */
	GameStatus status;
	LinearLayout layout;
	ImageView imageView;
	TextView bestView;
	/**
	 * Stored best streak, or -1 when none has been saved; compared against the current game's
	 * streak for the Best label and the EndGame flag.
	 */
	private int BestInRow;
	private GameThread gameThread;
	public static final String PREFS_NAME = "BestResult";
	/**
	 * Created on the thread that builds the activity, so runnables posted to it run on that
	 * thread.
	 */
	private Handler timeHandler = new Handler();
	private final Game game = this;
	/**
	 * 0, also the default, means vibrate on a wrong answer; any other stored value turns vibration
	 * off.
	 */
	private int Vibrate;
	// set while an answer is shown, so that taps wait for the next movie
	private boolean answered;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game);

		// Restore preferences
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		BestInRow = settings.getInt("BestInRow", -1);
		Vibrate = settings.getInt("Vibrate", 0);

		Mediator mediator = new Mediator(this);
		status = new GameStatus(this, mediator);

		adView = new AdView(this, AdSize.BANNER, MY_AD_UNIT_ID);
		layout = (LinearLayout) findViewById(R.id.Rltv_Game);

		Display display = getWindowManager().getDefaultDisplay();
		// Raw display size in pixels; every size below is a fraction of it.
		width = display.getWidth();
		height = display.getHeight();

		// set image frame for movie
		imageView = (ImageView) findViewById(R.id.ImgView_Image);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		params.setMargins(0, 1, 0, 0);
		imageView.setLayoutParams(params);

		Bitmap bitmapOrg = BitmapFactory.decodeResource(getResources(), R.drawable.movieframe);

		int orgWidth = bitmapOrg.getWidth();
		int orgHeight = bitmapOrg.getHeight();

		// calculate the scale
		float scaleWidth = ((float) width * 0.98f) / orgWidth;
		// The frame is stretched to 98% of screen width and 45% of screen height, each axis
		// separately; on a 480x800 screen that is 470.4x360 pixels, whatever the drawable's
		// aspect.
		float scaleHeight = ((float) height * 0.45f) / orgHeight;

		// createa matrix for the manipulation
		Matrix matrix = new Matrix();
		// resize the bit map
		matrix.postScale(scaleWidth, scaleHeight);

		Bitmap resizedBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, orgWidth, orgHeight,
			matrix, true);

		ImageView frameView = (ImageView) findViewById(R.id.ImgView_Frame);
		frameView.setImageBitmap(resizedBitmap);

		// find buttons and listening for them
		btn1 = (Button) findViewById(R.id.Btn_1);
		btn2 = (Button) findViewById(R.id.Btn_2);
		btn3 = (Button) findViewById(R.id.Btn_3);
		btn4 = (Button) findViewById(R.id.Btn_4);

		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		btn3.setOnClickListener(this);
		btn4.setOnClickListener(this);

		// set buttons parameters
		btn1.setBackgroundDrawable(getResources().getDrawable(R.drawable.orange_button));
		btn2.setBackgroundDrawable(getResources().getDrawable(R.drawable.orange_button));
		btn3.setBackgroundDrawable(getResources().getDrawable(R.drawable.orange_button));
		btn4.setBackgroundDrawable(getResources().getDrawable(R.drawable.orange_button));

		// Each button is 40% of screen width and 13% of screen height, e.g. 192x104 on 480x800.
		float btnWidth = (float) width * 0.4F;
		float btnHeight = (float) height * 0.13F;
		btn1.setWidth((int) btnWidth);
		btn1.setHeight((int) btnHeight);
		btn2.setWidth((int) btnWidth);
		btn2.setHeight((int) btnHeight);
		btn3.setWidth((int) btnWidth);
		btn3.setHeight((int) btnHeight);
		btn4.setWidth((int) btnWidth);
		btn4.setHeight((int) btnHeight);

		btn1.setTextAppearance(this, R.style.ButtonText);
		btn2.setTextAppearance(this, R.style.ButtonText);
		btn3.setTextAppearance(this, R.style.ButtonText);
		btn4.setTextAppearance(this, R.style.ButtonText);

		// Shares onClick with the answer buttons; its case hides it after one tap.
		ImageButton imgButtonFifty = (ImageButton) findViewById(R.id.ImgBtn);
		imgButtonFifty.setOnClickListener(this);

		RelativeLayout adLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// The ad banner is pinned to the bottom of its own container, and that container is
		// inserted at index 3 of the game layout.
		adLayout.addView(adView, adParams);

		AdRequest request = new AdRequest();
		request.setTesting(false);
		adView.loadAd(request);
		layout.addView(adLayout, 3);

		// set status texts
		bestView = (TextView) findViewById(R.id.Txt_Best);

		// -1 means no best is stored, so only the label is shown.
		if (BestInRow != -1)
			bestView.setText("Best: " + BestInRow);
		else
			bestView.setText("Best:");

		TextView timerView = (TextView) findViewById(R.id.Txt_Timer);
		gameThread = new GameThread(timerView, mediator, status);

		// setImage calls gameThread.resetTimer, so gameThread must exist first, and the first
		// movie is in place before the timer starts.
		setImage();

		gameThread.start();
	}

	/**
	 * Submits inRow to the leaderboard; its callbacks set the result and finish the activity.
	 * Meanwhile it saves inRow as BestInRow when none is stored (-1) or when inRow beats the
	 * stored value; e.g. with 5 stored, inRow 7 saves 7 and inRow 5 saves nothing.
	 */
	public void updateIfBest(int inRow) {
		Score s = new Score(inRow, null);
		Leaderboard l = new Leaderboard("876207");
		s.submitTo(l, new Score.SubmitToCB() {
			public void onSuccess(boolean newHighScore) {
				setResult(RESULT_OK);
				finish();
			}

			public void onFailure(String exceptionMessage) {
				Toast.makeText(Game.this, "Error (" + exceptionMessage + ") posting score.",
					Toast.LENGTH_SHORT).show();
				setResult(RESULT_CANCELED);
				finish();
			}
		});

		// We need an Editor object to make changes
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		// Set the values
		if (BestInRow == -1 || inRow > BestInRow) {
			editor.putInt("BestInRow", inRow);
			editor.commit();
		}
	}

	/**
	 * Loads the current movie into the view and resets every per-round control; called once from
	 * onCreate and after each answer that lets the game go on.
	 */
	public void setImage() {
		String[] choices = status.getMovieChoices();
		// set the movie's image
		int path = this.getResources().getIdentifier(status.getMovieImage(), "drawable",
			"com.tornelor.MovieGuess");

		// Set image only if it was found by his name
		if (path != 0) {
			// getIdentifier returns 0 for an unknown drawable name, in which case this block is
			// skipped and the previous image stays on screen.
			Bitmap bitmapOrg = BitmapFactory.decodeResource(getResources(), path);

			int orgWidth = bitmapOrg.getWidth();
			int orgHeight = bitmapOrg.getHeight();

			// calculate the scale
			float scaleWidth = ((float) width * 0.80f) / orgWidth;
			// The image is scaled to 80% of width and 43% of height, smaller than the 98%/45%
			// frame so it sits inside it; e.g. 384x344 on 480x800.
			float scaleHeight = ((float) height * 0.43f) / orgHeight;

			// createa matrix for the manipulation
			Matrix matrix = new Matrix();
			// resize the bit map
			matrix.postScale(scaleWidth, scaleHeight);

			Bitmap resizedBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, orgWidth, orgHeight,
				matrix, true);

			imageView.setImageBitmap(getRoundedCornerBitmap(resizedBitmap));
		}

		// Restores any buttons hidden by the image-button tap in an earlier round.
		btn1.setVisibility(Button.VISIBLE);
		btn2.setVisibility(Button.VISIBLE);
		btn3.setVisibility(Button.VISIBLE);
		btn4.setVisibility(Button.VISIBLE);

		// reset the movie buttons and status buttons
		btn1.setText(choices[0]);
		// choices needs at least four entries, one per button.
		btn2.setText(choices[1]);
		btn3.setText(choices[2]);
		btn4.setText(choices[3]);
		TextView inRowView = (TextView) findViewById(R.id.Txt_InRow);
		inRowView.setText("Correct: " + status.bestThisGame());
		TextView timerView = (TextView) findViewById(R.id.Txt_Timer);
		timerView.setText("Time Left: 10 sec");
		TextView triesView = (TextView) findViewById(R.id.Txt_Tries);
		triesView.setText("Tries Left: " + status.getTries());

		// Restarts the countdown at 10 to match the label set above.
		gameThread.resetTimer(10);
		// Answer taps are accepted again only once the new movie is fully shown.
		answered = false;

	}

	/**
	 * best is computed here, before the post, from the streak of the game just ended. With no
	 * stored best (-1), any streak of 0 or more counts, e.g. a streak of 0 against -1 gives true.
	 */
	public void gameOver(final int inRow, final boolean win) {
		final boolean best = status.bestThisGame() > BestInRow;

		// Posting through timeHandler runs the activity launch on the handler's thread rather than
		// on the caller's.
		timeHandler.post(new Runnable() {

			@Override
			public void run() {
				Intent intent = new Intent(game, EndGame.class);
				intent.putExtra("Score", inRow);
				intent.putExtra("Best", best);
				intent.putExtra("Movies", status.getMoviesPassed());
				intent.putExtra("Win", win);
				intent.putExtra("MoviesCount", status.getMoviesCount());

				// Request code 0 is what onActivityResult checks to finish this screen when
				// EndGame returns.
				startActivityForResult(intent, 0);
			}

		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ImgBtn:
				ImageButton imgBtn = (ImageButton) v;
				// Hidden after one use; setImage does not make it visible again.
				imgBtn.setVisibility(ImageButton.INVISIBLE);
				Random generator = new Random();
				// Get a number between 1 and 4
				int rand = generator.nextInt(4) + 1;
				// Starts at a random button, 1 to 4, and walks forward cyclically. The first two
				// checked buttons are hidden when their check against status.getMovieName()
				// passes, and the third only while fewer than two have been hidden, so at most two
				// disappear. E.g. rand 3 checks btn3, then btn4, then btn1.
				int counter = 0;

				// Get 2 choice to disappear if they are not movie name
				if (rand == 1) {
					if (btn1.getText() != status.getMovieName()) {
						counter++;
						btn1.setVisibility(Button.INVISIBLE);
					}
					if (btn2.getText() != status.getMovieName()) {
						counter++;
						btn2.setVisibility(Button.INVISIBLE);
					}
					if (counter < 2 && btn3.getText() != status.getMovieName()) {
						counter++;
						btn3.setVisibility(Button.INVISIBLE);
					}

				} else if (rand == 2) {
					if (btn2.getText() != status.getMovieName()) {
						counter++;
						btn2.setVisibility(Button.INVISIBLE);
					}
					if (btn3.getText() != status.getMovieName()) {
						counter++;
						btn3.setVisibility(Button.INVISIBLE);
					}
					if (counter < 2 && btn4.getText() != status.getMovieName()) {
						counter++;
						btn4.setVisibility(Button.INVISIBLE);
					}
				} else if (rand == 3) {
					if (btn3.getText() != status.getMovieName()) {
						counter++;
						btn3.setVisibility(Button.INVISIBLE);
					}
					if (btn4.getText() != status.getMovieName()) {
						counter++;
						btn4.setVisibility(Button.INVISIBLE);
					}
					if (counter < 2 && btn1.getText() != status.getMovieName()) {
						counter++;
						btn1.setVisibility(Button.INVISIBLE);
					}
				} else if (rand == 4) {
					if (btn4.getText() != status.getMovieName()) {
						counter++;
						btn4.setVisibility(Button.INVISIBLE);
					}
					if (btn1.getText() != status.getMovieName()) {
						counter++;
						btn1.setVisibility(Button.INVISIBLE);
					}
					if (counter < 2 && btn2.getText() != status.getMovieName()) {
						counter++;
						btn2.setVisibility(Button.INVISIBLE);
					}
				}
				break;
			default:
				// Ignores further answer taps until setImage clears answered, so one round cannot
				// be scored twice during the 300 ms delay.
				if (answered)
					break;
				answered = true;

				final Button btn = (Button) v;

				// Display for 300 milliseconds the answer
				Handler handler = new Handler();

				// On a right answer, the right background flashes; after 300 ms the status
				// advances and the next movie loads.
				if (status.isRight((String) btn.getText())) {
					btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.right));
					// delay it to 300 milliseconds
					handler.postDelayed(new Runnable() {
						public void run() {
							btn.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.orange_button));
							// The label shows the current streak only once it passes the stored
							// best; the stored value itself changes only in updateIfBest.
							status.next();

							// reset the best in row for this game
							if (status.bestThisGame() > BestInRow)
								bestView.setText("Best: " + status.bestThisGame());

							setImage();
						}
					}, 300);
				} else {
					btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.wrong));
					// Vibrates for 100 ms only when the Vibrate preference is 0.
					if (Vibrate == 0) {
						Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
						vibrator.vibrate(100);
					}
					// delay it to 300 milliseconds
					handler.postDelayed(new Runnable() {
						public void run() {
							btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.orange_button));

							// With no tries left the game ends as a loss; answered stays true, so
							// the buttons ignore taps until the activity finishes.
							if (status.getTries() == 0) {
								status.lost();
								gameOver(status.bestThisGame(), false);
							} else {
								status.next();

								setImage();
							}
						}
					}, 300);
				}
				break;
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Leaving the screen counts as a loss and closes it, so a game cannot be resumed after the
		// activity stops.
		status.lost();
		finish();
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

		// 0 is the request code gameOver uses when it starts EndGame.
		if (requestCode == 0) {
			finish();
		}
	}

	/**
	 * Clips bitmap to rounded corners with a 12 px radius. An opaque rounded rectangle is drawn on
	 * a transparent ARGB_8888 canvas, then SRC_IN keeps the source only where that shape has
	 * alpha. The paint color affects only the mask's alpha, not the colors of the result.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		Bitmap output = Bitmap
			.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		final float roundPx = 12;

		paint.setAntiAlias(true);
		// Clears the canvas to fully transparent so pixels outside the rounded shape stay empty.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}
}
