/*
 * Relays events to the activity it was built with; each constructor sets only one field, so
 * gameOverSpeedGame and updateIfBestInSpeed need a SpeedGame-built instance and the rest need a
 * Game-built one.
 */
package com.tornelor.MovieGuess;

public class Mediator {

	Game _game;
	SpeedGame _speedGame;
	
	public Mediator(Game game)
	{
		_game = game;
	}
	
	public Mediator(SpeedGame game)
	{
		_speedGame = game;
	}
	
	public void gameOver(int inRow) {_game.gameOver(inRow,false);}
	
	public void gameOverSpeedGame(int inRow) {_speedGame.gameOver(inRow);}	
	public void Winner(int inRow){_game.gameOver(inRow,true);}
	
	public void updateIfBest(int inRow) {_game.updateIfBest(inRow);}
	
	public void updateIfBestInSpeed(int inRow) {_speedGame.updateIfBestInSpeed(inRow);}
	public void setImage() {_game.setImage();}
	
}
