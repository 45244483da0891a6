/*
 * Checks the main menu and the Options screen. everyMenuControl taps each menu control and reads
 * the started intent's short class name, or its action and data for the rating link. The help
 * dialog, the OpenFeint dashboard and Exit are checked through the dialog, the log and
 * isFinishing. The options test shows that Options loads its radio buttons from the "BestResult"
 * preferences and writes them back only through its exit button. It also shows that a Game started
 * afterwards honours the vibrate setting.
 */
package com.tornelor.MovieGuess;

import static com.tornelor.MovieGuess.GameTest.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.Button;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	/**
	 * getNextStartedActivity removes the intent it returns, so each call sees only what this click
	 * started.
	 */
	static String opened(MainMenu menu, int button) {
		menu.findViewById(button).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		return intent.getComponent() != null ? intent.getComponent().getShortClassName()
			: intent.getAction() + " " + intent.getData();
	}

	@Test
	public void everyMenuControl() {
		// The field is static, so clearing it first lets the later assertNotNull prove that this
		// menu's start-up filled it.
		MainMenu.leaderboards = null;
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		// Idling lets the main-looper callbacks queued during start-up run before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("initialized Movie Guess", ShadowLog.getLogsForTag("OpenFeint").get(0).msg);
		assertNotNull(MainMenu.leaderboards);

		assertEquals(".Game", opened(menu, R.id.Btn_New));
		// GameType 1 switches New Game from Game to SpeedGame, and commit makes the change visible
		// to the very next click.
		menu.getSharedPreferences("BestResult", Context.MODE_PRIVATE).edit().putInt("GameType", 1).commit();
		assertEquals(".SpeedGame", opened(menu, R.id.Btn_New));
		assertEquals(".Options", opened(menu, R.id.Btn_Options));
		// Rate opens the market page with ACTION_VIEW and no component, so opened returns the
		// action and data.
		assertEquals(Intent.ACTION_VIEW + " market://details?id=com.tornelor.MovieGuess",
			opened(menu, R.id.Btn_Rate));

		menu.findViewById(R.id.Btn_Help).performClick();
		AlertDialog rules = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Game Rules!", shadowOf(rules).getTitle());
		// The neutral button closes the rules dialog.
		rules.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(rules.isShowing());

		menu.findViewById(R.id.Img_OpenFeint).performClick();
		// Entry 1 is read because entry 0 is the initialize line.
		assertEquals("dashboard opened", ShadowLog.getLogsForTag("OpenFeint").get(1).msg);

		menu.findViewById(R.id.Btn_Exit).performClick();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void optionsShowAndSaveTheChoicesOnlyThroughItsExitButton() throws Exception {
		SharedPreferences prefs = Robolectric.buildActivity(MainMenu.class).get()
			.getSharedPreferences("BestResult", Context.MODE_PRIVATE);
		// The stored values map to the radio buttons: Vibrate 0 shows RdBtn_On checked, and
		// GameType 1 shows radioButton2 checked.
		prefs.edit().putInt("Vibrate", 0).putInt("GameType", 1).commit();

		ActivityController<Options> left = Robolectric.buildActivity(Options.class).setup();
		assertTrue(((RadioButton) left.get().findViewById(R.id.RdBtn_On)).isChecked());
		assertTrue(((RadioButton) left.get().findViewById(R.id.radioButton2)).isChecked());
		((RadioButton) left.get().findViewById(R.id.RdBtn_Off)).setChecked(true);
		// Leaving through the lifecycle instead of the exit button saves nothing, so Vibrate stays
		// 0.
		left.pause().stop().destroy();
		assertEquals(0, prefs.getInt("Vibrate", -1));

		Options options = Robolectric.buildActivity(Options.class).setup().get();
		((RadioButton) options.findViewById(R.id.RdBtn_Off)).setChecked(true);
		((RadioButton) options.findViewById(R.id.radioButton1)).setChecked(true);
		options.findViewById(R.id.Btn_ExitOptions).performClick();
		assertTrue(options.isFinishing());
		assertEquals(1, prefs.getInt("Vibrate", -1));
		// After the exit button, Off is stored as Vibrate 1 and radioButton1 as GameType 0.
		assertEquals(0, prefs.getInt("GameType", -1));

		// A fresh Options screen reads the stored choices back.
		Options again = Robolectric.buildActivity(Options.class).setup().get();
		assertTrue(((RadioButton) again.findViewById(R.id.RdBtn_Off)).isChecked());
		assertTrue(((RadioButton) again.findViewById(R.id.radioButton1)).isChecked());

		// the game now vibrates no more on a wrong answer
		ActivityController<Game> controller = Robolectric.buildActivity(Game.class).setup();
		Game game = controller.get();
		// With Vibrate 1, a wrong answer leaves the vibrator at 0 ms.
		answer(new Button[] {game.btn1, game.btn2, game.btn3, game.btn4},
			game.status.getMovieName(), false).performClick();
		Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(0, shadowOf(vibrator).getMilliseconds());
		// Leaving the game triggers its score submission, and waiting for it lets the timer
		// thread's work complete within this test.
		controller.pause().stop();
		GameTest.waitFor(() -> GameTest.submitted("876207"), 3);
	}
}
