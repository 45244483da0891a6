/*
 * Stand-in for the OpenFeint game network SDK: a score, which submitTo keeps under its
 * leaderboard's id and reports in the log.
 */
package com.openfeint.api.resource;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.openfeint.api.OpenFeint;

import java.util.ArrayList;
import java.util.List;

public class Score {

	final long score;

	public Score(long score, String displayText) {
		this.score = score;
	}

	public interface SubmitToCB {
		void onSuccess(boolean newHighScore);

		void onFailure(String exceptionMessage);
	}

	/** Answers on the main thread, whichever thread submits. */
	public void submitTo(Leaderboard leaderboard, final SubmitToCB cb) {
		boolean best = true;
		synchronized (Leaderboard.held) {
			List<Score> scores = Leaderboard.held.get(leaderboard.resourceID);
			if (scores == null) {
				scores = new ArrayList<Score>();
				Leaderboard.held.put(leaderboard.resourceID, scores);
			}
			for (Score s : scores)
				best &= score > s.score;
			scores.add(this);
		}
		Log.i(OpenFeint.TAG, "score " + score + " submitted to leaderboard " + leaderboard.resourceID);
		final boolean newHighScore = best;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				cb.onSuccess(newHighScore);
			}
		});
	}
}
