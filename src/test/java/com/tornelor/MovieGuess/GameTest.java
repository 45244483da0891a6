/*
 * Plays the regular game screen under Robolectric. It covers the answer buttons, the colour
 * feedback, the vibrator, the 10-second per-movie timer whose thread posts ticks to the main
 * looper, the tries count, the 50/50 button and the EndGame intent. Score submission is observed
 * through the "OpenFeint" log lines that Score.submitTo writes, and the best run through the
 * "BestResult" preferences. The timer runs on its own thread, so these tests use real sleeps and
 * take several seconds of wall time.
 */
package com.tornelor.MovieGuess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.ads.AdView;

import java.time.Duration;
import java.util.HashSet;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The regular game, as MainMenu's New Game starts it with GameType 0. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

	/** Runs the main thread, where the timer thread posts its ticks, until done or out of time. */
	static boolean waitFor(Callable<Boolean> done, int seconds) throws Exception {
		long end = System.currentTimeMillis() + seconds * 1000L;
		// Each 50 ms sleep gives the timer thread time to post, and idle then runs what it posted.
		while (!done.call() && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// done is checked once more after the loop, so a condition reached in the last idle still
		// counts; a timeout returns false for assertTrue to report.
		return done.call();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static int colour(View button) {
		// Samples pixel (1,1) of the background bitmap, so the button background must be a
		// BitmapDrawable. The tests expect 0xff66bb6a after a right tap and 0xffef5350 after a
		// wrong one.
		return ((BitmapDrawable) button.getBackground()).getBitmap().getPixel(1, 1);
	}

	/**
	 * With right true this returns the button showing the title, and with right false the first
	 * button that does not. It returns null if none matches.
	 */
	static Button answer(Button[] buttons, String title, boolean right) {
		for (Button b : buttons)
			if (b.getText().equals(title) == right) return b;
		return null;
	}

	static boolean submitted(String leaderboard) {
		// Matches the line Score.submitTo logs, which ends with the leaderboard id.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("OpenFeint"))
			if (item.msg.endsWith("leaderboard " + leaderboard)) return true;
		return false;
	}

	@Test
	public void rightWrongAndTimeoutUntilNoTriesAreLeft() throws Exception {
		final Game game = Robolectric.buildActivity(Game.class).setup().get();
		Button[] buttons = {game.btn1, game.btn2, game.btn3, game.btn4};
		HashSet<String> titles = new HashSet<String>();
		for (Button b : buttons) titles.add(b.getText().toString());
		assertEquals(4, titles.size());
		assertTrue(titles.contains(game.status.getMovieName()));
		assertNotNull(game.imageView.getDrawable());
		assertEquals("Tries Left: 3", text(game, R.id.Txt_Tries));
		assertEquals("Time Left: 10 sec", text(game, R.id.Txt_Timer));
		assertEquals("Best:", text(game, R.id.Txt_Best));
		// The ad banner is the first child of the layout's child at index 3.
		assertTrue(((ViewGroup) game.layout.getChildAt(3)).getChildAt(0) instanceof AdView);

		Button right = answer(buttons, game.status.getMovieName(), true);
		right.performClick();
		assertEquals(0xff66bb6a, colour(right));
		right.performClick(); // a second tap while the answer shows counts nothing
		// Advancing the main looper clock by 300 ms runs the delayed step after an answer; Correct
		// and Best change only after it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals("Correct: 1", text(game, R.id.Txt_InRow));
		assertEquals("Best: 1", text(game, R.id.Txt_Best));

		String before = game.status.getMovieName();
		Button wrong = answer(buttons, before, false);
		wrong.performClick();
		assertEquals(0xffef5350, colour(wrong));
		Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
		// The vibrator shadow records the last duration, here 100 ms for a wrong answer with the
		// default vibrate setting.
		assertEquals(100, shadowOf(vibrator).getMilliseconds());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals("Tries Left: 2", text(game, R.id.Txt_Tries));
		// A wrong answer still moves on to another movie.
		assertNotSame(before, game.status.getMovieName());

		// no answer for 10 s, the last ticks running late and together on a busy main thread
		assertTrue(waitFor(() -> text(game, R.id.Txt_Timer).equals("Time Left: 5 sec"), 8));
		// A further 7.5 s covers the remaining 5 seconds with margin, since the ticks may arrive
		// late and together; the tries label is then polled.
		Thread.sleep(7500);
		assertTrue(waitFor(() -> text(game, R.id.Txt_Tries).equals("Tries Left: 1"), 8));
		// A timeout costs one try and resets the timer to 10 for the next movie.
		assertEquals("Time Left: 10 sec", text(game, R.id.Txt_Timer));

		// This wrong answer spends the last try: 3, then 2 after the wrong tap, 1 after the
		// timeout, and 0 now.
		answer(buttons, game.status.getMovieName(), false).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		Intent end = shadowOf(game).getNextStartedActivity();
		assertEquals(EndGame.class.getName(), end.getComponent().getClassName());
		// Score 1 is the best run, and Movies 4 counts the movies shown: one right, one wrong, one
		// timeout and this wrong answer.
		assertEquals(1, end.getIntExtra("Score", -1));
		assertEquals(4, end.getIntExtra("Movies", -1));
		assertEquals(6, end.getIntExtra("MoviesCount", -1));
		assertFalse(end.getBooleanExtra("Win", true));
		// Best is true because no best was stored before, and the run of 1 is saved as BestInRow.
		assertTrue(end.getBooleanExtra("Best", false));

		// The game finishes on its own after starting EndGame, and the regular game's score goes
		// to leaderboard 876207.
		assertTrue(waitFor(() -> game.isFinishing(), 3));
		assertTrue(submitted("876207"));
		assertEquals(1, game.getSharedPreferences("BestResult", Context.MODE_PRIVATE).getInt("BestInRow", -1));
	}

	@Test
	public void fiftyFiftyHidesTwoWrongTitlesThenItself() throws Exception {
		ActivityController<Game> controller = Robolectric.buildActivity(Game.class).setup();
		final Game game = controller.get();
		View fifty = game.findViewById(R.id.ImgBtn);
		fifty.performClick();
		int hidden = 0;
		for (Button b : new Button[] {game.btn1, game.btn2, game.btn3, game.btn4}) {
			if (b.getVisibility() == View.INVISIBLE) hidden++;
			if (b.getText().equals(game.status.getMovieName())) assertEquals(View.VISIBLE, b.getVisibility());
		}
		// Exactly two of the four buttons are hidden while the answer stays visible. The 50/50
		// button then hides itself, so it works once per game.
		assertEquals(2, hidden);
		assertEquals(View.INVISIBLE, fifty.getVisibility());

		// leaving the screen ends the game and its timer thread, which submits the score
		controller.pause().stop();
		// Pausing and stopping is enough to finish the activity; no button is pressed.
		assertTrue(game.isFinishing());
		assertTrue(waitFor(() -> submitted("876207"), 3));
	}
}
