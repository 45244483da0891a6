/*
 * Drives the EndGame result dialog under Robolectric with the intent extras the game screens send.
 * It checks the dialog's title and message, what the positive button posts through
 * Facebook.dialog, and that every way out finishes the activity. The helpers share global state.
 * open writes GameType into the "BestResult" preferences before the activity is built. shown and
 * press act on the latest dialog that Robolectric recorded. posted reads the first log line under
 * the "Facebook" tag, which Facebook.dialog writes as the action followed by key=value pairs.
 */
package com.tornelor.MovieGuess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** The result dialog, opened with the extras that Game and SpeedGame give it. */
@RunWith(RobolectricTestRunner.class)
public class EndGameTest {

	/**
	 * GameType is written with commit, which saves synchronously, so EndGame already sees it when
	 * setup runs onCreate. In these tests 0 gives the regular wording and 1 the speed round
	 * wording. MoviesCount is always 6 here, the size of the movie list that GameStatusTest
	 * checks.
	 */
	static EndGame open(int gameType, int score, boolean best, boolean win, int movies) {
		RuntimeEnvironment.getApplication().getSharedPreferences("BestResult", Context.MODE_PRIVATE).edit()
			.putInt("GameType", gameType).commit();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EndGame.class)
			.putExtra("Score", score).putExtra("Best", best).putExtra("Win", win)
			.putExtra("Movies", movies).putExtra("MoviesCount", 6);
		// setup runs the activity through create, start and resume, so the dialog is already
		// showing when this returns.
		return Robolectric.buildActivity(EndGame.class, intent).setup().get();
	}

	static String shown() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Title and message are joined with ": " so each test compares one string, for example
		// "Game Over: Your score: 7\nPost your score to facebook?".
		return shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage();
	}

	static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Idling the main looper runs whatever the click queued, such as the dialog's dismissal
		// and the activity finishing.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String posted() {
		// Only the first "Facebook" entry is read, so each test expects at most one post.
		return ShadowLog.getLogsForTag("Facebook").get(0).msg;
	}

	@Test
	public void regularResultIsPostedToTheFeed() {
		// Game counts the movie past the last one on a win
		EndGame end = open(0, 6, false, true, 7);
		// The expected text reads 6 from 6 although Movies is 7, so a win must not print the raw
		// Movies extra.
		assertEquals("Congratulations!: You recognized 6 from 6 movies!", shown());
		press(AlertDialog.BUTTON_POSITIVE);
		// "feed" is the action passed to Facebook.dialog, which is logged before the parameters.
		assertTrue(posted().startsWith("feed "));
		assertTrue(posted().contains("name=I recognized 6 from 6 movies in Movie Guess!"));
		assertTrue(end.isFinishing());
	}

	@Test
	public void speedRoundResultIsPostedToTheFeed() {
		EndGame end = open(1, 7, false, false, 0);
		// A speed round message carries only the score and the posting question, with no movie
		// counts.
		assertEquals("Game Over: Your score: 7\nPost your score to facebook?", shown());
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(posted().contains("name=I scored 7 points in Movie Guess - Speed Round!"));
		assertTrue(end.isFinishing());
	}

	@Test
	public void regularLossTitlesAndBackOrNoClosesWithoutPosting() {
		// With Score 0, Win false and Best false, the title is the plain "Game Over".
		EndGame lost = open(0, 0, false, false, 4);
		assertEquals("Game Over: You recognized 0 from 4 movies!", shown());
		// Back on the dialog, followed by idling, must finish the activity as well as dismiss the
		// dialog.
		ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(lost.isFinishing());
		// Best true on a loss replaces the title with "New Best Score" while keeping the movie
		// counts.
		EndGame end = open(0, 2, true, false, 4);
		assertEquals("New Best Score: You recognized 2 from 4 movies!", shown());
		press(AlertDialog.BUTTON_NEGATIVE);
		// The negative button posts nothing, so no "Facebook" log entry exists.
		assertTrue(ShadowLog.getLogsForTag("Facebook").isEmpty());
		assertTrue(end.isFinishing());
	}
}
