/*
 * Exercises GameStatus directly, built against a Game or SpeedGame activity and a Mediator, to
 * check the choice list, scoring and end-of-list rules the game screens use. The regular test
 * walks all six movies with next and then expects Game to launch EndGame. The speed test cycles
 * through twice with nextInSpeedRound to show that the order repeats and the round does not
 * finish.
 */
package com.tornelor.MovieGuess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules that Game and SpeedGame rest on, over the movies of res/xml/movies.xml. */
@RunWith(RobolectricTestRunner.class)
public class GameStatusTest {

	/**
	 * Returns the first choice that is not the answer. It returns null only if every choice equals
	 * the answer, which the four-distinct check rules out.
	 */
	static String wrongChoice(GameStatus status) {
		for (String choice : status.getMovieChoices())
			if (!choice.equals(status.getMovieName())) return choice;
		return null;
	}

	@Test
	public void regularGameChoicesTriesAndTheEndOfTheMovies() {
		Game game = Robolectric.buildActivity(Game.class).get();
		// The activity is only built, not set up, so no layout or timer runs. game.status is
		// assigned because the EndGame intent is later read from this Game.
		GameStatus status = new GameStatus(game, new Mediator(game));
		game.status = status;
		assertEquals(6, status.getMoviesCount());

		HashSet<String> seen = new HashSet<String>();
		for (int i = 0; i < status.getMoviesCount(); i++) {
			List<String> choices = Arrays.asList(status.getMovieChoices());
			// Each movie must offer four distinct titles including the answer, and its image name
			// must resolve to a drawable in the app package.
			assertEquals(4, new HashSet<String>(choices).size());
			assertTrue(choices.contains(status.getMovieName()));
			assertTrue(game.getResources().getIdentifier(status.getMovieImage(), "drawable",
				"com.tornelor.MovieGuess") != 0);
			seen.add(status.getMovieName());
			// On the first movie, four wrong answers against three tries still leave getTries at
			// 0, not -1. The one right answer gives a best of 1.
			if (i == 0) {
				assertTrue(status.isRight(status.getMovieName()));
				for (int wrong = 0; wrong < 4; wrong++)
					assertFalse(status.isRight(wrongChoice(status)));
				assertEquals(0, status.getTries());
				assertEquals(1, status.bestThisGame());
			}
			assertFalse(status.isFinished());
			status.next();
		}
		// Six distinct names over six steps means each movie appears once per game.
		assertEquals(6, seen.size());
		assertTrue(status.isFinished());

		// Runs any main-thread work that finishing queued before looking for the started activity.
		shadowOf(Looper.getMainLooper()).idle();
		Intent end = shadowOf(game).getNextStartedActivity();
		assertEquals(EndGame.class.getName(), end.getComponent().getClassName());
		assertTrue(end.getBooleanExtra("Win", false));
		// The score is 1 because only the first movie was answered right, even though all six were
		// passed and Win is true.
		assertEquals(1, end.getIntExtra("Score", -1));
		assertEquals(6, end.getIntExtra("MoviesCount", -1));
	}

	@Test
	public void speedRoundWrapsInTheSameOrderAndNeverGoesBelowZero() {
		SpeedGame game = Robolectric.buildActivity(SpeedGame.class).get();
		GameStatus status = new GameStatus(game, new Mediator(game));
		List<String> order = new ArrayList<String>();
		for (int i = 0; i < 2 * status.getMoviesCount(); i++) {
			order.add(status.getMovieName());
			status.nextInSpeedRound();
		}
		// The second lap repeats the first in the same order, and isFinished stays false, so
		// running out of movies does not end a speed round.
		assertEquals(order.subList(0, 6), order.subList(6, 12));
		assertFalse(status.isFinished());

		assertTrue(status.isRightInSpeedRound(status.getMovieName()));
		assertFalse(status.isRightInSpeedRound(wrongChoice(status)));
		// One wrong speed answer leaves tries at 3, so the speed round does not spend tries.
		assertEquals(3, status.getTries());
		status.reduceCorrect();
		status.reduceCorrect();
		// Two reductions after a single right answer still give 0, not a negative score.
		assertEquals(0, status.bestThisGame());
	}
}
