package com.tornelor.MovieGuess;

import android.os.Handler;
import android.widget.TextView;

public class SpeedGameThread extends Thread {
	private GameStatus gameStatus;
	private Mediator mediator;
	private boolean finish;
	private TextView timerText;
	private int timer, TIMER;
	/**
	 * Created in the constructor, so posts run on the thread that built this object.
	 */
	private Handler timeHandler = new Handler();

	public SpeedGameThread(TextView timerTxt, Mediator mediator,
			GameStatus status) {
		this.timerText = timerTxt;
		this.mediator = mediator;
		this.gameStatus = status;
	}

	public void resetTimer(int timer) {
		TIMER = timer;
		this.timer = TIMER;
	}

	/**
	 * Only the handler's runnable decrements timer; this loop only reads it.
	 */
	public void run() {
		while (true) {
			if (gameStatus.isFinished()) {
				finish = true;
				break;
			}
			// Runs out of time once the posted decrements reach 0, or pass it when they run late.
			if (timer <= 0) {
				finish = false;
				break;
			}
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// This code will always run on the UI thread, therefore is safe to
			// modify UI elements.
			timeHandler.post(new Runnable() {
				@Override
				public void run() {
					timer--;
					if (timer >= 0) {
						timerText.setText("Time Left: " + timer + " sec");
					}
				}
			});
		}
		// Only a timeout opens the game-over screen; the score is submitted in both cases.
		if (!finish) {
			mediator.gameOverSpeedGame(gameStatus.bestThisGame());
		}
		mediator.updateIfBestInSpeed(gameStatus.bestThisGame());

	}
}
