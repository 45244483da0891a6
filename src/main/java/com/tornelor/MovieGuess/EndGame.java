/*
 * Shows the end-of-game summary dialog and can post the result to a Facebook feed. onCreate reads
 * the score, best, win and movie counts from the launching intent. It picks a title and body from
 * the stored GameType preference and builds message for the post. Pressing Post runs authorize
 * and, on success, opens the feed dialog. Every cancel, error or completion path calls finish, so
 * the activity lasts only as long as the dialog flow, and onActivityResult must pass results to
 * the Facebook object so authorization can complete.
 */
package com.tornelor.MovieGuess;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.Facebook.DialogListener;
import com.facebook.android.FacebookError;

public class EndGame extends Activity {

	/**
	 * Shared by the dialog callbacks and onActivityResult; it is created in onCreate, so
	 * onActivityResult relies on onCreate having run.
	 */
	private Facebook mFacebook;

	private int score;
	private boolean best;
	private int movies;
	private int moviesCount;
	/**
	 * Same preferences file name that Game uses, so the GameType value stored there is read here.
	 */
	public static final String PREFS_NAME = "BestResult";
	/**
	 * Text posted as the feed entry's name; it is set in onCreate before any dialog shows and is
	 * read later inside the authorize callback.
	 */
	private String message = "";
	private boolean win = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Each extra falls back to 0 or false when the launching intent leaves it out.
		score = this.getIntent().getIntExtra("Score", 0);
		best = this.getIntent().getBooleanExtra("Best", false);

		mFacebook = new Facebook("YOUR_FACEBOOK_APP_ID");
		movies = this.getIntent().getIntExtra("Movies", 0);
		win = this.getIntent().getBooleanExtra("Win", false);
		moviesCount = this.getIntent().getIntExtra("MoviesCount", 0);
		String Title;
		String Mess;
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

		// GameType 0, also the default when unset, selects the wording based on movie counts; any
		// other value selects the speed-round points wording.
		if (settings.getInt("GameType", 0) == 0) {
			message = "I recognized " + score + " from " + (win ? moviesCount : movies)
					+ " movies in Movie Guess!";

			if (win == true) {
				Title = "Congratulations!";
				Mess = "You recognized " + score + " from " + moviesCount + " movies!";
			} else {
				Mess = "You recognized " + score + " from " + movies + " movies!";
				// On a loss the title depends on best; a win gets Congratulations whatever best
				// is.
				if (best == true)
					Title = "New Best Score";
				else
					Title = "Game Over";
			}
		} else {
			message = "I scored " + score + " points in Movie Guess - Speed Round!";
			Mess = "Your score: " + score + "\nPost your score to facebook?";
			if (best == true)
				Title = "New Best Score";
			else
				Title = "Game Over";
		}

		// Only Title and Mess, chosen above, differ between outcomes; the dialog built in this
		// branch and the one in the else branch have the same buttons and callbacks.
		if (best == false) {
			// Cancelling the dialog or pressing No ends the activity without posting.
			new AlertDialog.Builder(this)
					.setTitle(Title)
					.setMessage(Mess)
					.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							finish();
						}
					})
					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									finish();
								}
							})
					.setPositiveButton("Post",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog, int which) {
									// Requests publish_stream permission; the feed dialog opens
									// only after authorization completes.
									mFacebook.authorize(EndGame.this,
											new String[] { "publish_stream" },
											new DialogListener() {
												public void onComplete(Bundle values) {

													// Feed fields: name carries the score text built in
													// onCreate, and the rest are fixed.
													Bundle parameters = new Bundle();
													parameters
															.putString("picture",
																	"https://g1.gstatic.com/android/market/com.tornelor.MovieGuess/hi-256-0-819b6e39302740f16bc67f6e85c4da057c4e8e36");
													parameters.putString("name",
															message);
													parameters.putString("caption",
															"Try to beat my score");
													parameters
															.putString("description",
																	"Download Movie Guess for Android");
													parameters
															.putString("link",
																	"https://market.android.com/details?id=com.tornelor.MovieGuess");

													// Every outcome of the feed dialog, posted or not,
													// closes the activity.
													mFacebook.dialog(
															EndGame.this,
															"feed",
															parameters,
															new DialogListener() {

																@Override
																public void onFacebookError(
																		FacebookError e) {
																	finish();
																}

																@Override
																public void onError(
																		DialogError e) {
																	finish();
																}

																@Override
																public void onComplete(
																		Bundle values) {
																	finish();

																}

																@Override
																public void onCancel() {
																	finish();
																}
															});
												}

												// An authorization failure or cancel also finishes,
												// and the feed dialog is skipped.
												@Override
												public void onFacebookError(
														FacebookError error) {
													finish();
												}

												@Override
												public void onError(DialogError e) {
													finish();
												}

												@Override
												public void onCancel() {
													finish();
												}
											});
								}
							}).show();
		} else {
			// Shown when best is true, with the new-best title chosen above.
			new AlertDialog.Builder(this)
					.setTitle(Title)
					.setMessage(Mess)
					.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							finish();
						}
					})
					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									finish();
								}
							})
					.setPositiveButton("Post",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog, int which) {

									mFacebook.authorize(EndGame.this,
											new String[] { "publish_stream" },
											new DialogListener() {
												public void onComplete(Bundle values) {

													Bundle parameters = new Bundle();
													parameters
															.putString("picture",
																	"https://g1.gstatic.com/android/market/com.tornelor.MovieGuess/hi-256-0-819b6e39302740f16bc67f6e85c4da057c4e8e36");
													parameters.putString("name",
															message);
													parameters.putString("caption",
															"Try to beat my score");
													parameters
															.putString("description",
																	"Download Movie Guess for Android");
													parameters
															.putString("link",
																	"https://market.android.com/details?id=com.tornelor.MovieGuess");

													mFacebook.dialog(
															EndGame.this,
															"feed",
															parameters,
															new DialogListener() {

																@Override
																public void onFacebookError(
																		FacebookError e) {
																	finish();
																}

																@Override
																public void onError(
																		DialogError e) {
																	finish();
																}

																@Override
																public void onComplete(
																		Bundle values) {
																	finish();

																}

																@Override
																public void onCancel() {
																	finish();
																}
															});
												}

												@Override
												public void onFacebookError(
														FacebookError error) {
													finish();
												}

												@Override
												public void onError(DialogError e) {
													finish();
												}

												@Override
												public void onCancel() {
													finish();
												}
											});
								}
							}).show();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes the result of the login activity started by authorize back to the Facebook
		// object, so it can finish the authorize flow and call its listener.
		mFacebook.authorizeCallback(requestCode, resultCode, data);
	}
}
