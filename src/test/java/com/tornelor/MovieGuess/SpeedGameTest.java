/*
 * Plays the 60-second speed round, where the tries label and the 50/50 button are hidden. A right
 * answer raises the correct count, while a wrong one vibrates and takes the count back to 0. Then
 * real time runs out, and the game finishes with an EndGame intent and a submission to leaderboard
 * 883267. The timer runs on its own thread, so the test sleeps through the whole minute.
 */
package com.tornelor.MovieGuess;

import static com.tornelor.MovieGuess.GameTest.answer;
import static com.tornelor.MovieGuess.GameTest.submitted;
import static com.tornelor.MovieGuess.GameTest.text;
import static com.tornelor.MovieGuess.GameTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The 60-second round, as MainMenu's New Game starts it for GameType 1. */
@RunWith(RobolectricTestRunner.class)
public class SpeedGameTest {

	@Test
	public void sixtySecondsOfAnswersThenTheResult() throws Exception {
		final SpeedGame game = Robolectric.buildActivity(SpeedGame.class).setup().get();
		Button[] buttons = {game.btn1, game.btn2, game.btn3, game.btn4};
		assertEquals("Time Left: 60 sec", text(game, R.id.Txt_Timer));
		assertEquals(View.INVISIBLE, game.findViewById(R.id.Txt_Tries).getVisibility());
		assertEquals(View.INVISIBLE, game.findViewById(R.id.ImgBtn).getVisibility());

		Button right = answer(buttons, game.status.getMovieName(), true);
		right.performClick();
		right.performClick(); // a second tap while the answer shows counts nothing
		// Advancing 300 ms runs the delayed step after the answer; the second tap must not have
		// added a point.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals("Correct: 1", text(game, R.id.Txt_InRow));
		answer(buttons, game.status.getMovieName(), false).performClick();
		Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
		// A wrong answer vibrates for 100 ms here as in the regular game.
		assertEquals(100, shadowOf(vibrator).getMilliseconds());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		// In a speed round a wrong answer takes the correct count from 1 back to 0 instead of
		// spending a try.
		assertEquals("Correct: 0", text(game, R.id.Txt_InRow));

		// the last ticks run late and together on a busy main thread
		assertTrue(waitFor(() -> text(game, R.id.Txt_Timer).equals("Time Left: 5 sec"), 65));
		Thread.sleep(7500);
		assertTrue(waitFor(() -> game.isFinishing(), 3));
		assertEquals("Time Left: 0 sec", text(game, R.id.Txt_Timer));
		Intent end = shadowOf(game).getNextStartedActivity();
		assertEquals(EndGame.class.getName(), end.getComponent().getClassName());
		// After one right and one wrong answer the score sent is 0. It counts as a best on fresh
		// preferences and is saved as BestSpeedRound 0.
		assertEquals(0, end.getIntExtra("Score", -1));
		assertTrue(end.getBooleanExtra("Best", false));
		assertTrue(submitted("883267"));
		assertEquals(0, game.getSharedPreferences("BestResult", Context.MODE_PRIVATE).getInt("BestSpeedRound", -1));
	}
}
