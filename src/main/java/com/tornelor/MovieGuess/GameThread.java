package com.tornelor.MovieGuess;

import android.os.Handler;
import android.widget.TextView;

//this class handles the timer thread and updating the game class when moving on
public class GameThread extends Thread{
	private int TIMER;
	private int timer;
	private boolean finish;
	/**
	 * The Handler binds to the thread that builds GameThread, so the posted runnables run there.
	 */
	private Handler timeHandler = new Handler();
	private TextView timerText;
	private Mediator mediator;
	private GameStatus gameStatus;
	
	public GameThread(TextView timerTxt,Mediator md,GameStatus status)
	{
		timerText = timerTxt; //the actual text on screen for the timer 
		mediator = md;
		gameStatus = status;
	}
	
	/**
	 * Must be called before start; with timer still 0 the first pass counts as a timeout.
	 */
	public void resetTimer(int timer)
	{
		TIMER = timer;
		this.timer = TIMER;
	}
	
	public void run()
	{
		while(true)
		{
			// stop when already finished all the movies
			if(gameStatus.isFinished())
			{
				finish = true;
				break;
			}
			
			//make sure the previous move moves on or the timer ticks 
			if(timer <= 0)
			{
				// A timeout costs a try, the same as a wrong answer.
				gameStatus.reduceTries();
				if (gameStatus.getTries()<=0) //after 3 wrong tries no more
				{
					// false marks a loss, so gameOver is called after the loop.
					finish = false;
					break;
				}
				else// move on
				{
					timer = TIMER;//restart the timer for the next movie
					gameStatus.next();
					timeHandler.post(new Runnable()
					{
						public void run()
						{
							mediator.setImage();
						}
					});
				}
			}
			
			//sleep one second before tick again
			try
			{
				Thread.sleep(1000);
			}catch (InterruptedException e)
			{
				e.printStackTrace();
			}
			
			
			//make the actual tick
			timeHandler.post(new Runnable(){
				public void run()
				{
					timer-=1;
					// The shown count stops at 0; the loop then sees timer at or below 0 and moves on.
					if(timer>=0)
						timerText.setText("Time Left: " + timer + " sec");
				}
			});
			
			
		}
		
		//set finish message
		if(!finish){
			mediator.gameOver(gameStatus.bestThisGame());
		}
		
		mediator.updateIfBest(gameStatus.bestThisGame());
		
		
	}

}
