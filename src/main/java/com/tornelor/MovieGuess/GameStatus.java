package com.tornelor.MovieGuess;

import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

//contains all the logic of the game: 
//who is the actual movie, number of tries, sending the current movie and its list of options, etc.
public class GameStatus
{
	/**
	 * Keys are movie names and values their image names; a name repeated in the XML keeps only its
	 * last image.
	 */
	Map<String, String> movies;
	private Mediator mediator;
	String[] moviesOrder;
	private int movieCount=0;
	private int currentMovie;
	private int correctMovies=0;
	private int tries = 3; // the number of tries the user has to guess
	private boolean finish=false;
	
	
	/**
	 * Regular-game setup: loads every Movie tag from R.xml.movies, then shuffles through Restart,
	 * which also sets tries to 3.
	 */
	public GameStatus(Game game,Mediator med)
	{
		movies = new HashMap<String, String>();//save all movies names and their png
		//regular game
		mediator = med;
		XmlResourceParser myxml = game.getResources().getXml(R.xml.movies);
		try
		{
			//read all movie names and corresponding pictures and save them.
			myxml.next();
			int eventType = myxml.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) 
			{
				if(eventType==XmlPullParser.START_DOCUMENT)
				{
				}
				else if(eventType==XmlPullParser.START_TAG)
				{
					//for every name save all its attributes
					if (myxml.getName().equalsIgnoreCase("Movie"))
					{
						// Attributes are read by position, not by name, so each Movie tag must
						// list the name first and the image second.
						String movieName = myxml.getAttributeValue(0);
						String movieImage = myxml.getAttributeValue(1);
						movies.put(movieName, movieImage);
				
					}
				}
				eventType = myxml.next();
			}
		}
		catch (Exception e)
		{
			// A parse error is only printed, and the game goes on with the movies read before it.
			e.printStackTrace();
		}
		myxml.close();
		movieCount = movies.size();
		
		// The array starts in the map's key order; the shuffle in Restart or RestartSpeedRound gives
		// the real play order.
		moviesOrder = new String[movieCount];
		int count=0;
		for (String movie: movies.keySet())
		{
			moviesOrder[count]=movie;
			count++;
		}
		
		Restart();
	}
	
	/**
	 * Speed-round setup: the same loading, but it ends with RestartSpeedRound, which leaves tries
	 * alone.
	 */
	public GameStatus(SpeedGame game,Mediator med)
	{
		movies = new HashMap<String, String>();//save all movies names and their png
		//speed round
		mediator = med;
		XmlResourceParser myxml = game.getResources().getXml(R.xml.movies);
		try
		{
			myxml.next();
			int eventType = myxml.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) 
			{
				if(eventType==XmlPullParser.START_DOCUMENT)
				{
				}
				else if(eventType==XmlPullParser.START_TAG)
				{
					if (myxml.getName().equalsIgnoreCase("Movie"))
					{
						String movieName = myxml.getAttributeValue(0);
						String movieImage = myxml.getAttributeValue(1);
						movies.put(movieName, movieImage);
				
					}
				}
				eventType = myxml.next();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		myxml.close();
		movieCount = movies.size();
		
		moviesOrder = new String[movieCount];
		int count=0;
		for (String movie: movies.keySet())
		{
			moviesOrder[count]=movie;
			count++;
		}
		
		RestartSpeedRound();
	}
	
	public int getMoviesCount()
	{
		return movieCount;
	}
	
	// Speed Round restart so we will not have to run on the xml again
	public void RestartSpeedRound()
	{
		// Each slot swaps with any random slot; with no movies the loop does not run.
		Random generator = new Random();
		//place randomly all the movies
		for (int i=0; i<movieCount; i++)
		{
			//generate a random index
			int rand= generator.nextInt(movieCount);
			
			//replace the index with the actual movie we want to place
			String tmp = moviesOrder[rand];
			moviesOrder[rand]=moviesOrder[i];
			
			//place the index movie at the random place
			moviesOrder[i]=tmp;
			
		}
		
		currentMovie=0;
		correctMovies=0;
	}
	
	
	//restart the movie order and all game stats
	public void Restart()
	{
		Random generator = new Random();
		int rand=0;

		//place randomly all the movies
		for (int i=0; i<movieCount; i++)
		{
			//generate a random index
			rand= generator.nextInt(movieCount);
			
			//replace the index with the actual movie we want to place
			String tmp = moviesOrder[rand];
			moviesOrder[rand]=moviesOrder[i];
			
			//place the index movie at the random place
			moviesOrder[i]=tmp;
			
		}
		
		currentMovie=0;
		correctMovies=0;
		// Tries are reset only here, never in RestartSpeedRound.
		tries = 3;		

	}
	
	
	//returns one right answer with 3 random wrong answers
	public String[] getMovieChoices()
	{
		
		String[] choices = new String[4];
		// Past the last movie, the result is four nulls.
		if(currentMovie< movieCount)
		{
			choices[0] = moviesOrder[currentMovie];
			Random generator = new Random();
			int rand1;
			int rand2;
			int rand3;
			//make sure we have no duplicates
			do
			{
				// Needs at least four movies, otherwise one of these loops can never find a fresh
				// index.
				rand1= generator.nextInt(movieCount);
			} while (rand1 == currentMovie);
			
			choices[1] = moviesOrder[rand1];

			do
			{
				rand2 = generator.nextInt(movieCount);
			} while (rand2 == currentMovie || rand2 == rand1);
			choices[2] = moviesOrder[rand2];
			
			do
			{
				rand3 = generator.nextInt(movieCount);
			} while (rand3 == currentMovie || rand3 == rand1 || rand3 == rand2);

			choices[3] = moviesOrder[rand3];
			//randomly set places of choices
			for (int i=0; i<4; i++)
			{
				// Mixes the four choices so the right answer is not always first.
				int rand = generator.nextInt(4);
				String tmp = choices[rand];
				choices[rand] = choices[i];
				choices[i] = tmp;	
			}
		}

		return choices;
	}
	
	//return the correct movie corresponding png
	public String getMovieImage()
	{
		String movieImage="";
		// Once past the last movie, this returns an empty string.
		if (currentMovie< movieCount)
			movieImage = movies.get(moviesOrder[currentMovie]);
		return movieImage;
	}
	
	public String getMovieName(){return moviesOrder[currentMovie];}
	
	public boolean isRight(String movie)
	{
		boolean result = false;
		// Compares references, so movie must be the same String object handed out by
		// getMovieChoices.
		if (moviesOrder[currentMovie] == movie)
		{
			result = true;
			correctMovies++;
		}else {
			if(tries>0) //make sure there is some tries in order to ignore someone that comes here not from the game window
				tries--; //reduce the amount of tries only in regular game

		}
		return result;
	}
	
	//used only for speed game
	public void reduceCorrect()
	{
		// A speed-round score never drops below zero.
		if(correctMovies>0)
			correctMovies--;
	}
	
	/**
	 * Speed-round check: a wrong answer leaves tries alone; the penalty comes through
	 * reduceCorrect.
	 */
	public boolean isRightInSpeedRound(String movie)
	{
		boolean result = false;
		if (moviesOrder[currentMovie] == movie)
		{
			result = true;
			correctMovies++;
		}

		return result;

	}
	
	
	// moves to the next movie
	public void next()
	{
		currentMovie++;
		if(currentMovie == movieCount) //made all the movies
		{
			// finish is set before Winner so the timer loop stops on its next check.
			finish = true;
			mediator.Winner(correctMovies);
		}
	}
	
	// moves to next movie in the speed round, starting over after the last one
	public void nextInSpeedRound()
	{
		currentMovie++;
		if(currentMovie == movieCount) //made all the movies
		{
			// Starts over without a new shuffle, so the same order repeats.
			currentMovie =0;
		}

	}
	
	
	public boolean isFinished()
	{
		return finish;
	}
	
	//when not got to the end
	public void lost()
	{
		finish = true;
	}
	
	//relevant for regular game only
	public int getTries()
	{return tries;}
	
	public void reduceTries()
	{
		if(tries>0)
			tries--;
	}
	public int bestThisGame()
	{
		return correctMovies;
	}
	//returns the amount of movies passed in order to check and update what is your best
	public int getMoviesPassed(){return currentMovie+1;}

}
