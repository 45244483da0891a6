/*
 * Main menu screen. On creation it sets up OpenFeint with this game's settings, asks for the
 * leaderboard list into a static field, and routes every button and the OpenFeint image to
 * onClick. onClick switches on the view id. New Game reads the GameType saved by the Options
 * screen and starts the regular Game or the SpeedGame. The other choices open Options, show the
 * rules, close the menu, open the OpenFeint dashboard or open the store page.
 */
package com.tornelor.MovieGuess;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.openfeint.api.OpenFeint;
import com.openfeint.api.OpenFeintDelegate;
import com.openfeint.api.OpenFeintSettings;
import com.openfeint.api.resource.Achievement;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.ui.Dashboard;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainMenu extends Activity implements View.OnClickListener{
	
	static final String gameName = "Movie Guess";
	static final String gameKey = "YOUR_GAME_KEY";
	static final String gameSecret = "YOUR_GAME_SECRET";
	static final String gameID = "YOUR_GAME_ID";
	public static List<Achievement> achievements = null;
	/**
	 * Filled asynchronously by the success callback in onCreate, so it stays null until that
	 * callback has run and any reader must allow for null.
	 */
	public static List<Leaderboard> leaderboards = null;
	/**
	 * Options declares the same name separately, and both must match so that the GameType written
	 * there is read here.
	 */
	public static final String PREFS_NAME = "BestResult";
    /** Called when the activity is first created. */
     @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        Map<String, Object> options = new HashMap<String, Object>();
        options.put("SettingCloudStorageCompressionStrategy", "CloudStorageCompressionStrategyDefault");
        // The options map and an empty delegate, which overrides no callbacks, go in with the
        // name, key, secret and id constants. This call comes before the leaderboard request.
        OpenFeint.initialize(this, new OpenFeintSettings(gameName, gameKey, gameSecret, gameID, options), new OpenFeintDelegate(){});
        // Only onSuccess is supplied, so a failed request leaves leaderboards as it was, null on
        // first launch.
        Leaderboard.list(new Leaderboard.ListCB() {
    		public void onSuccess(List<Leaderboard> _leaderboards) {
    			leaderboards = _leaderboards;
    		}
    	});
        Button newButton = (Button)findViewById(R.id.Btn_New);
        newButton.setOnClickListener(this);
        Button optionsButton = (Button)findViewById(R.id.Btn_Options);
        optionsButton.setOnClickListener(this);
        Button helpButton = (Button)findViewById(R.id.Btn_Help);
        helpButton.setOnClickListener(this);
        Button rateButton = (Button)findViewById(R.id.Btn_Rate);
        rateButton.setOnClickListener(this);
        Button exitButton = (Button)findViewById(R.id.Btn_Exit);
        exitButton.setOnClickListener(this);
        ImageView openfeint = (ImageView)findViewById(R.id.Img_OpenFeint);
        openfeint.setOnClickListener(this);
    }
    
    public void onClick(View v)
    {
    	switch(v.getId())
    	{
    	case R.id.Btn_New:
    	    // the game type chosen in the options screen
    	    SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
    	    // Defaults to 0, so the regular Game starts until Options has saved a choice. Any
    	    // value other than 0, not only 1, starts SpeedGame.
    	    int GameType = settings.getInt("GameType", 0);
    	    if (GameType == 0){
    	    Intent game = new Intent(this,Game.class);
    	    startActivity(game);
    	    }
    	    else
    	    {
    	    	Intent speedGame = new Intent(this,SpeedGame.class);
    	    	startActivity(speedGame);
    	    }
    		break;
    	case R.id.Btn_Options:
    		Intent options = new Intent(this,Options.class);
    		startActivity(options);
    		break;
    	case R.id.Btn_Help:
    		// The rules text is fixed here. It is not read from the game classes, so changes to
    		// tries or timers must be copied into it by hand.
    		new AlertDialog.Builder(this)
    		.setTitle("Game Rules!")
            .setMessage("You have to guess the name of the movie by the picture, as fast as possible.\n"+
            			"There are 2 types of games:\n\n"+
            			"Regular: You have 3 tries, 10 seconds per image and 50:50 button that removes 2 wrong answers.\n\n" +
            			"Speed Round: You have 60 seconds to guess as many movies as you can. Right answer give you a point, Wrong answer reduce a point.")
            .setNeutralButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
            })
            .show();
    		break;
    	case R.id.Btn_Exit:
    		// Ends only this activity. Screens started from it are separate activities.
    		finish();
    		break;
    	case R.id.Img_OpenFeint:
    		Dashboard.open();
    		break;
    	case R.id.Btn_Rate:
    		// Views the market details page for this app's package id.
    		Intent myIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=com.tornelor.MovieGuess"));
    		startActivity(myIntent);
    		break;
    	default:
    		break;
    	}
    }
}
