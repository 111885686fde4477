/*
 * Shows a full-screen, portrait-locked splash view. When the view calls back through finishSplash,
 * it launches the main sudoku activity and closes itself. The title and fullscreen window features
 * are requested before setContentView, because Android rejects feature requests once content has
 * been set.
 */
package cz.norvaria.sudoku.splash;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.content.pm.ActivityInfo;

import cz.norvaria.splash.IAfterSplashFinish;
import cz.norvaria.splash.SplashParams;
import cz.norvaria.splash.SplashView;
import cz.norvaria.sudoku.R;
import cz.norvaria.sudoku.SudokuActivity;

public class SplashActivity extends Activity implements IAfterSplashFinish{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// remove title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// remove notification bar
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

	    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
	    SplashParams sp = new SplashParams(Color.rgb(179, 200, 51), R.raw.splash, 0.7, 2000);
	    // The activity is passed twice: as the view's context and as the IAfterSplashFinish
	    // listener whose finishSplash ends the splash.
	    final SplashView sv = new SplashView(this, this, 
	    		getResources(), sp);
		
		setContentView(sv);

	}
	
	@Override
	public void finishSplash(){
		// after loading the resources finish this activity
		// and run main activity
		Intent i = new Intent(this, SudokuActivity.class).addFlags(
				Intent.FLAG_ACTIVITY_NEW_TASK |
				Intent.FLAG_ACTIVITY_CLEAR_TOP |
				Intent.FLAG_ACTIVITY_NO_ANIMATION);

		overridePendingTransition(0, 0);
		
		startActivity(i);
		// Finishing removes the splash from the back stack, so pressing Back in the game does not
		// return to it.
		SplashActivity.this.finish();
	}
}
