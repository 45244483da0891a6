/*
 * Stand-in for the OpenFeint game network SDK: a leaderboard, known by its id. The scores
 * submitted to each id are held in memory for as long as the app runs.
 */
package com.openfeint.api.resource;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Leaderboard {

	static final Map<String, List<Score>> held = new LinkedHashMap<String, List<Score>>();

	final String resourceID;

	public Leaderboard(String resourceID) {
		this.resourceID = resourceID;
	}

	public interface ListCB {
		void onSuccess(List<Leaderboard> leaderboards);
	}

	/** Answers on the main thread with a leaderboard for each id that holds scores. */
	public static void list(final ListCB cb) {
		final List<Leaderboard> leaderboards = new ArrayList<Leaderboard>();
		synchronized (held) {
			for (String id : held.keySet())
				leaderboards.add(new Leaderboard(id));
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				cb.onSuccess(leaderboards);
			}
		});
	}
}
