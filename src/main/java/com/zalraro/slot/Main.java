/*
 * Hosts the slot game in a full-screen activity. onCreate shows a loading layout and reads
 * tournament extras. Only when a required companion package is installed does it ask the data
 * adapter for a permission value. Any value other than 2 or 3 starts InitTask, which builds the
 * game and its GL renderer off the UI thread and then swaps the GL view in. Until that finishes,
 * initialized is false, so lifecycle calls are not forwarded and touches are swallowed. After
 * that, taps go to handleTouchEvent and flings go to swipeSpin.
 */
package com.zalraro.slot;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.media.AudioManager;

import java.util.List;

public class Main extends Activity implements GestureDetector.OnGestureListener
{
	static final boolean FREE_VERSION = true;
	protected static final int BONUS_ROUND_SUBACTIVITY = 1;
	GLSurfaceView glSurfaceView;
	SlotRenderer renderer;
	private GestureDetector gestureDetector;

	public Slot slotGame;
	
	protected DataAdapter dataAdapter;
	/**
	 * Set only in onPostExecute; it guards the lifecycle handlers and touch input, which use
	 * slotGame and glSurfaceView.
	 */
	boolean initialized = false;
	/**
	 * Holds state restored before the game existed, until onPostExecute applies it.
	 */
	Bundle savedState;
	
	boolean inTournament = false;
	/**
	 * Read only when the launching intent carries inTournament, and 0 if that intent has no id.
	 */
	int tournamentId = 0;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{	
		super.onCreate(savedInstanceState);
		
		// Hide the window title.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    // Hide the status bar.
	    getWindow().setFlags(
	            WindowManager.LayoutParams.FLAG_FULLSCREEN,
	            WindowManager.LayoutParams.FLAG_FULLSCREEN);		    
		
		setContentView(R.layout.loadingscreen);
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		Intent i = getIntent();
		inTournament = i.hasExtra("inTournament");
		if(inTournament)
			tournamentId = i.getIntExtra("tournamentId", 0);
		
		dataAdapter = new DataAdapter(this);
		
		AchievementManager.setDataAdapter(dataAdapter);
		
		// When the package is missing, verifyLobbyAppInstalled has already shown a dialog that
		// ends the activity, and no loading starts.
		if(verifyLobbyAppInstalled())
		{
			// Strip the last two characters of this class's package name
			String packageName = this.getClass().getPackage().getName();
			packageName = packageName.substring(0, packageName.length() - 2);
			int permission = dataAdapter.getFreeSlotPermission(packageName);
			
			
			// A value of 2 shows the unlock prompt and 3 shows the network error prompt, and both
			// return early with the loading layout still behind the dialog.
			if(permission == 2)
			{
				promptFreeVersionMessage();
				return;
			}
			else if(permission == 3)
			{
				promptNetworkErrorMessage();
				return;
			}
			else
			{
				InitTask initTask = new InitTask();
				initTask.execute();
			}
		}
		
		gestureDetector = new GestureDetector(this);
		gestureDetector.setIsLongpressEnabled(false);
    }
	
	
	int withdrawCredits()
	{
		// Outside tournaments, the credits the adapter reports for display become the game's
		// starting credits.
		return dataAdapter.getDisplayCredits();
	}
	
	void depositCredits()
	{
		// Hands the game's current credits back to the adapter.
		dataAdapter.depositCredits(slotGame.credits);
	}
	
	/**
	 * Runs on InitTask's background thread.
	 */
	protected void createSlotGame()
	{
		slotGame = new Slot(this, dataAdapter, "package name");
	}
	
	public void startTournamentSubmission(final int credits)
	{
		// Callable from any thread, because the dialog is built on the UI thread, where Android
		// requires views to be created.
		runOnUiThread(new Runnable() { public void run() {
			promptSubmitTournamentScore(credits);
		}});
	}
	
	public void promptSubmitTournamentScore(final int score)
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("Tournament Complete");
		alert.setMessage("Touch submit to post your score.");

		// Submitting counts one more tournament toward that achievement before posting the score,
		// and the confirmation's Ok then finishes the activity.
		alert.setPositiveButton("Submit", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				AchievementManager.getInstance().incrementAchievementProgress(AchievementManager.PARTICIPATE_IN_X_TOURNAMENTS);
				dataAdapter.submitTournamentScore(tournamentId, score);
				promptSubmitConfirmation("Score submitted.");
			}
		});

		alert.show();
	}
	
	public void promptSubmitConfirmation(String message)
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("Tournament Complete");
		alert.setMessage(message);

		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				finish();
			}
		});

		alert.show();
	}
	
	
	boolean verifyLobbyAppInstalled()
	{
		PackageManager packageManager = getPackageManager();
		
		// Scans the installed packages for the companion's name; flags 0 requests no extra package
		// details.
		List<PackageInfo> packageInfo = packageManager.getInstalledPackages(0);
		
		boolean lobbyInstalled = false;
		
		for(int i=0; i<packageInfo.size(); i++)
		{
			PackageInfo pi = packageInfo.get(i);
			if(pi.packageName.equals("com.zalraro.reeldeal"))
			{
				lobbyInstalled = true;
				break;
			}
		}
		
		// The dialog cannot be cancelled, and both buttons end the activity, one after opening the
		// store page.
		if(!lobbyInstalled)
		{
		    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    builder.setMessage("The free Reel Deal app is required to run this Slot Machine.")
		           .setCancelable(false)
		           .setPositiveButton("Get it", new DialogInterface.OnClickListener() {
		        	   public void onClick(DialogInterface dialog, int id) {
		        		   Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.zalraro.reeldeal"));
					       startActivity(i);
					       Main.this.finish();
		        	   }
		           })
		           .setNegativeButton("Quit", new DialogInterface.OnClickListener() {
		               public void onClick(DialogInterface dialog, int id) {
		                    finish();
		               }
		           });
		    final AlertDialog alert = builder.create();
		    alert.show();
		}
		
		return lobbyInstalled;
	}
	
	
	public void promptFreeVersionMessage()
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("Unlockable Version");
		alert.setCancelable(false);
		alert.setMessage("This app will run once you have unlocked it in the Reel Deal Lobby. You can purchase this slot or you can uninstall it and reinstall once you have unlocked it.");

		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				finish();
			}
		});

		alert.setNeutralButton("Support", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.slotstudio.example/support/contact-us/")));
				finish();
			}
		});
		
		alert.show();
	}
	
	
	public void promptNetworkErrorMessage()
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("Network Error");
		alert.setCancelable(false);
		alert.setMessage("Unable to validate free slot. Please verify you have a wifi connection or strong antenna signal, then restart.");

		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				finish();
			}
		});
		
		alert.show();
	}
	
	void startPayglass()
	{
		Intent i = new Intent(this, Payglass.class);
		i.putExtra("payglassCount", slotGame.getPayglassCount());
		startActivity(i);
	}
	
	void startAchievements()
	{
		Intent i = new Intent(this, AchievementGrid.class);
		i.putExtra("packageName", slotGame.packageName);
		startActivity(i);
	}
	
	void startOptionsMenu()
	{
		Intent i = new Intent();
		i.setClassName("com.zalraro.reeldeal", "com.zalraro.reeldeal.OptionsMenu");
		i.putExtra("packageName", slotGame.packageName);
		
		startActivity(i);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Pauses the game before the GL view, and onResume resumes them in the reverse order.
		if(initialized)
		{
			slotGame.onPause();
			glSurfaceView.onPause();
		}
	}
	
	
	@Override
	protected void onStop() {
		super.onStop();
		if(initialized)
			slotGame.onStop();
	}
	
	
	protected void onResume() {
		super.onResume();
		if(initialized)
		{
			glSurfaceView.onResume();
			slotGame.postResume();
		}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(initialized)
			slotGame.onDestroy();
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
		if(initialized)
			slotGame.onStart();
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean handled = false;
		// Back and home both finish the activity; other keys are reported as unhandled.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			finish();
			handled = true;
        }
		return handled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Touches that arrive before loading finishes are consumed and dropped, so gesture
		// callbacks never run before slotGame exists.
		if(!initialized)
			return true;
		
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent event)
	{
		return false;
	}


	@Override
	public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY)
	{
		slotGame.swipeSpin();
		return true;
	}


	@Override
	public void onLongPress(MotionEvent event)
	{
	}


	@Override
	public boolean onScroll(MotionEvent start, MotionEvent end, float distanceX, float distanceY)
	{
		return false;
	}


	@Override
	public void onShowPress(MotionEvent event)
	{
	}


	@Override
	public boolean onSingleTapUp(MotionEvent event)
	{
		slotGame.handleTouchEvent(event.getX(), event.getY());
        return true;
		
	}
	
	class InitTask extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected void onPreExecute()
		{
			// Runs on the UI thread, where the view is created before doInBackground configures
			// it; the 100 ms pause ignores interruption.
			try {Thread.sleep(100);} catch(InterruptedException e) {}
			
			glSurfaceView = new GLSurfaceView(Main.this);
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			createSlotGame();
			
			// In a tournament no credits are withdrawn, so the game keeps whatever initial credits
			// Slot sets.
			if(!inTournament)
				slotGame.setInitialCredits(withdrawCredits());
			
			renderer = new SlotRenderer(Main.this, slotGame);
			// GLSurfaceView needs its renderer set before the view is attached, which happens
			// later in onPostExecute.
			glSurfaceView.setRenderer(renderer);
			glSurfaceView.setKeepScreenOn(true);
			return null;
		}
		
		@Override
		protected void onPostExecute(Void v)
		{
			setContentView(glSurfaceView);
			// Set only after the GL view is on screen, so lifecycle forwarding starts with a live
			// view; any pending saved state is applied before postResume.
			initialized = true;
			if(savedState != null)
				slotGame.restoreInstanceState(savedState);
			
			slotGame.postResume();
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// While loading there is no game yet, so only the base activity state is saved.
		if(slotGame != null)
			slotGame.saveInstanceState(outState);
	}
	
	@Override
	public void onRestoreInstanceState(Bundle inState)
	{
		super.onRestoreInstanceState(inState);
		// The game is created asynchronously and may not exist yet: then it is restored once it does
		if(slotGame != null)
			slotGame.restoreInstanceState(inState);
		else
			savedState = inState;
	}
	
}
