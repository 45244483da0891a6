/*
 * Shows the splash layout for about three seconds on a background thread, then closes itself and
 * opens MainMenu.
 */
package com.tornelor.MovieGuess;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SplashScreen extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        final SplashScreen screen = this;
        Thread ourSplashThread = new Thread(new Runnable(){

			@Override
			public void run() {
		
			        int waited = 0;
			        try {
		                // The thread sleeps in 100 ms steps up to 3000 ms. The finally block runs
		                // both after a normal wait and after an interrupt, so MainMenu opens early
		                // if the thread is interrupted.
		                while(waited < 3000){
								Thread.sleep(100);
		                        waited+=100;
		                }
			        } catch (InterruptedException e) {
			        	// interrupted: open the menu early
					} finally {
		                        finish();

			                // start app
			                Intent intent = new Intent();
			                intent.setClass(screen, MainMenu.class);
			                startActivity(intent);
					}

	               
				}
			
		});
        
        ourSplashThread.start();
}
}
