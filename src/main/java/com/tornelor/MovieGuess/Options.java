/*
 * Options screen backed by the BestResult preferences. onCreate checks the radio buttons that
 * match the saved Vibrate and GameType ints, where 0 means On or regular and 1 means Off or speed.
 * The exit button writes the current choices back and closes the screen.
 */
package com.tornelor.MovieGuess;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

public class Options extends Activity implements View.OnClickListener {
	/**
	 * Must equal MainMenu.PREFS_NAME, because MainMenu reads GameType from this same file.
	 */
	public static final String PREFS_NAME = "BestResult";

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.options);
        Button exitButton = (Button)findViewById(R.id.Btn_ExitOptions);
        exitButton.setOnClickListener(this);
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        int Vibrate = settings.getInt("Vibrate", 0);
        int GameType = settings.getInt("GameType", 0);
        // A missing key reads as 0 and checks On. A stored value other than 0 or 1 checks neither
        // button.
        if (Vibrate == 0) {
        	RadioButton rd = (RadioButton) findViewById(R.id.RdBtn_On);
        	rd.setChecked(true);
        } else if (Vibrate == 1) {
            RadioButton rd = (RadioButton) findViewById(R.id.RdBtn_Off);
            rd.setChecked(true);
        }
        // Same mapping as Vibrate: missing or 0 checks regular, and 1 checks speed.
        if (GameType == 0) {
        	RadioButton rd = (RadioButton) findViewById(R.id.radioButton1);
        	rd.setChecked(true);
        } else if (GameType == 1) {
            RadioButton rd = (RadioButton) findViewById(R.id.radioButton2);
            rd.setChecked(true);
        }
    }

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
    	{
    		// Only this button saves, so leaving the screen any other way drops the changes.
    		case R.id.Btn_ExitOptions:
    			SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
    			SharedPreferences.Editor editor = settings.edit();
    	        RadioButton rd1 = (RadioButton) findViewById(R.id.radioButton1);
    	        RadioButton rd2 = (RadioButton) findViewById(R.id.radioButton2);
    	        // If neither button is checked, the key is not written and keeps its old value.
    	        if (rd1.isChecked()) {
    	        	editor.putInt("GameType", 0);
    	        } else if (rd2.isChecked()) {
    	        	editor.putInt("GameType", 1);
    	        }
    	        RadioButton rdOn = (RadioButton) findViewById(R.id.RdBtn_On);
    	        RadioButton rdOff = (RadioButton) findViewById(R.id.RdBtn_Off);
    	        if (rdOn.isChecked()) {
    	        	editor.putInt("Vibrate", 0);
    	        } else if (rdOff.isChecked()) {
    	        	editor.putInt("Vibrate", 1);
    	        }
    			// commit writes synchronously before finish, so the next New Game press in
    			// MainMenu sees the new GameType.
    			editor.commit();
    			finish();
    			break;
    		default:
    			break;
    	}
	}
}
