/*
 * Runs one round of the picture-matching game. After the help dialog is confirmed, startNewGame
 * creates a Game and drawCurrentTask shows the task image, a shuffled grid of slices and a
 * countdown timer. Taps on the grid go to onItemClick, which either removes a found slice id from
 * the task's list (calling doLevelSuccess when none remain) or charges a time penalty through
 * onWrongAnswer. A java.util.Timer posts onGameTimerTick to the UI thread once per interval, and
 * doGameOver runs when the intervals run out. The isGameOver and cheater flags, timeIntervalsLeft
 * and both Timer fields are shared by these paths, and a pause sets cheater so the next resume
 * ends the game.
 */
package com.rennerix.tapandguess.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.am.wrapper.Wrapper;
import com.rennerix.tapandguess.adapter.TaskVariantsAdapter;
import com.rennerix.tapandguess.gameplay.game.Game;
import com.rennerix.tapandguess.gameplay.game.GameHistory;
import com.rennerix.tapandguess.gameplay.game.GameHistoryRecord;
import com.rennerix.tapandguess.gameplay.management.AchievementManager;
import com.rennerix.tapandguess.model.FixpicImage;
import com.rennerix.tapandguess.model.FixpicSlice;
import com.rennerix.tapandguess.view.TimerView;
import com.selneza.tapandguess.R;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

public class GameActivity extends Activity implements AdapterView.OnItemClickListener, SoundPool.OnLoadCompleteListener {
	private Game game;
	private MediaPlayer mediaPlayer = new MediaPlayer();
	private SoundPool soundPool;
	
	/**
	 * Sample ids returned by SoundPool.load; an id stays -1 if an earlier openFd threw before it
	 * was assigned, and doGameOver and onWrongAnswer skip playback in that case.
	 */
	private int soundIdWin = -1;
	private int soundIdWrong = -1;
	private int soundIdTimeout = -1;

	/**
	 * Set by doGameOver so its body runs at most once per game; while it is true, grid taps open
	 * the restart dialog instead of being judged.
	 */
	private boolean isGameOver = false;
	
	/**
	 * Blink length handed to TimerView.blink for a wrong answer and for a speed bonus.
	 */
	private int timerBlinkDuration = 200;
	private int timerLongBlinkDuration = 400;

	/**
	 * Set by every onPause and cleared by onCreate and startNewGame; onResume ends the running
	 * game when it is set.
	 */
	private boolean cheater = false;
	
	/**
	 * Pixel size the task image is laid out for; drawCurrentTask scales it to the screen width,
	 * keeping this 5:3 ratio.
	 */
	private int nativeTaskImageWidth = 500;
	private int nativeTaskImageHeight = 300;
	
	private TextView levelNumberView = null;
	private TextView scoreNumberView = null;
	private TextView statusView = null;
	
	/**
	 * Intervals left for the current task; reset by drawCurrentTask, lowered by one per tick and
	 * by timeIntervalWrongAnswerPenalty per wrong tap.
	 */
	private int timeIntervalsLeft = 0;
	private int timeIntervalWrongAnswerPenalty = 1;
	/**
	 * Fires onGameTimerTick each interval; replaced for every task and cancelled on pause and on
	 * game over.
	 */
	private Timer timeTicker;
	/**
	 * Clears flashed status text after five seconds; statusBarFlashFlag stops drawTopLine from
	 * blanking the text while a flash is still showing.
	 */
	private Timer statusBarTimer;
	private long statusBarFlashStartedAt;
	private String statusBarFlashText;
	private boolean statusBarFlashFlag;
	
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	cheater = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_activity);
        
        Window wnd = getWindow();
        wnd.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
       
        // add banners
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        int pixW = metrics.widthPixels;
        // Banner height keeps a 50:320 ratio to the width with integer division, e.g. 1080 px wide
        // gives 50*1080/320 = 168 px.
        int pixH = 50 * metrics.widthPixels/320;
        LinearLayout.LayoutParams bannerLayoutParams = new LinearLayout.LayoutParams(pixW, pixH);
        LinearLayout bannerPlaceholderLayout = (LinearLayout)findViewById(R.id.bannerPlaceholder);        
        bannerPlaceholderLayout.setLayoutParams(bannerLayoutParams);
		
        // Raw pixel height, not dp, so whether the compact branch applies depends on the device
        // resolution.
        int h = getResources().getDisplayMetrics().heightPixels;
        // compact layout for small screens
        if (h <= 480) {
        	 GridView gridView = (GridView) findViewById(R.id.gridview);
        	 gridView.setVerticalSpacing(1);

        	 RelativeLayout mainImagePanel = (RelativeLayout)findViewById(R.id.mainImagePanel);
        	 mainImagePanel.setPadding(0, 0, 0, 0);
        }
        
        // play sounds
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        soundPool.setOnLoadCompleteListener(this);
        
        // If any openFd throws, the ids not yet assigned keep their -1 value and the rest of the
        // block is skipped.
        try {
			soundIdWin = soundPool.load(getAssets().openFd("sound/win2.ogg"), 1);
			soundIdWrong = soundPool.load(getAssets().openFd("sound/wrong.ogg"), 1);
			soundIdTimeout = soundPool.load(getAssets().openFd("sound/timeout.ogg"), 1);
		} catch (IOException e) {
			e.printStackTrace();
		}
        
        // Hardware volume keys then adjust the music stream, the same stream the SoundPool plays
        // on.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        mediaPlayer.setVolume(1.0f, 1.0f);
        
        levelNumberView = (TextView) findViewById(R.id.levelNumber);
        scoreNumberView = (TextView) findViewById(R.id.scoreText);
        statusView = (TextView) findViewById(R.id.gameStatusBarText);
  
		// The game starts only when OK is pressed; until then game is null, which is why onPause
		// and onResume test it before use.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.description_help);	
		
		builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {  					
			@Override
			public void onClick(DialogInterface dialog, int id) {			
				startNewGame();
			}
		});				
	
		builder.show();
        
        Wrapper.onCreate(this);
    }
	
	
	/**
	 * Clears both flags before drawing so taps are judged again and an earlier pause no longer
	 * ends the game on resume.
	 */
	private void startNewGame() {
		cheater = false;
		isGameOver = false;
		
		game = new Game();
		
		drawCurrentTask();
	}

	/**
	 * Shows text for five seconds; a pending clear from an earlier flash is cancelled first, so a
	 * new message restarts the five seconds. The timer thread posts the clear to the UI thread
	 * because views may only be changed there.
	 */
	public void flashNotification(String text) {
		statusBarFlashFlag = true;	

		statusBarFlashStartedAt = System.currentTimeMillis();
		
		statusView.setText(text);
		
		if (statusBarTimer != null) statusBarTimer.cancel();
		statusBarTimer = new Timer();
		statusBarTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(
						new Runnable() {
							public void run() {	
								statusBarFlashFlag = false;
								drawTopLine();
							}
						}
					);
			}			
		}, 5000);
	}
	
	private void drawTopLine() {
		levelNumberView.setText(String.valueOf(game.getLevelNumber()));
		// Groups digits, e.g. a total of 1234567 is shown as *1,234,567, with the separator taken
		// from the default locale.
		DecimalFormat numberFormat = new DecimalFormat("###,###,###,###");
		
		scoreNumberView.setText("*" +  numberFormat.format(game.getTotal()));
		
		if (!statusBarFlashFlag) statusView.setText("");
	}
	
	/**
	 * Builds the screen for the task game currently points at, so it must run after new Game or
	 * game.moveToNext. It opens a history record, fills the grid and restarts the countdown.
	 */
	public void drawCurrentTask() {
		if (game.getLevelNumber() == 30) {
			game.getGameHistory();
		}
				
		drawTopLine();
		
		// draw main image
		FixpicImage mainImage = game.getCurrentTaskImage();
		// The drawable is looked up by file name at runtime; a name with no matching drawable
		// gives 0.
		int resID = getResources().getIdentifier(mainImage.getFilename(), "drawable", this.getPackageName());
		ImageView imageView = (ImageView)this.findViewById(R.id.mainImage);
		imageView.setImageResource(resID);
		
		// set proper image size
		DisplayMetrics metrics = this.getResources().getDisplayMetrics();
		
		// scaling is native width over screen width: on a 1000 px screen it is 0.5 and the height
		// becomes round(300/0.5) = 600 px. The adapter gets the same factor, so slices scale
		// alike.
		float scaling = (float)nativeTaskImageWidth/metrics.widthPixels;
		imageView.getLayoutParams().width = metrics.widthPixels;
		imageView.getLayoutParams().height = Math.round(nativeTaskImageHeight/scaling);
		
		// write history pre-record
		GameHistoryRecord rec = new GameHistoryRecord();
		// One record per level, holding start time and planned duration; onWrongAnswer and
		// doLevelSuccess later fetch it by level number to add errors, score and finish time.
		rec.setPlannedDurationMs(game.getCurrentTaskTimeIntervals() * game.getTimeIntervalDuration());
		rec.setLevelNumber(game.getLevelNumber());
		rec.setStartedAtMs(System.currentTimeMillis());
		
		game.getGameHistory().addRecord(rec);
		
		// draw parts table
		GridView vg = (GridView) findViewById(R.id.gridview);
		ArrayList<FixpicSlice> items = game.getCurrentTaskSlices();
		// Grid positions follow this shuffled order, and that order is what onItemClick and
		// doGameOver index through the adapter.
		Collections.shuffle(items);
		vg.setAdapter(new TaskVariantsAdapter(this, scaling, items));       
		vg.setOnItemClickListener(this);
		
		// reset timer
		timeIntervalsLeft = game.getCurrentTaskTimeIntervals();
		TimerView tv = (TimerView)findViewById(R.id.timerView);
		tv.setCurrentNumberOfParts(game.getCurrentTaskTimeIntervals());
		tv.setMaxNumberOfParts(game.getCurrentTaskTimeIntervals());
		tv.clearBlink();
		
		// restart ticker
		if (timeTicker != null) timeTicker.cancel();	
		// The old ticker is cancelled just above so only one counts down at a time. The first tick
		// comes one full interval after the start, and each tick is posted to the UI thread
		// because onGameTimerTick changes views.
		timeTicker = new Timer();
		timeTicker.scheduleAtFixedRate(
			new TimerTask() {		
				@Override
				public void run() {	
					runOnUiThread(
						new Runnable() {
							public void run() {							
								onGameTimerTick();
							}
						}
					);
				}
			},
			game.getTimeIntervalDuration(),
			game.getTimeIntervalDuration()
		);	
	}
	
	/**
	 * Plays the timeout sound, leaves the timer blinking, stops both timers, marks the correct
	 * slices and records the game.
	 */
	public void doGameOver() {
		if (isGameOver) return;
		isGameOver = true;
        
        if (soundIdTimeout != -1) soundPool.play(soundIdTimeout, 0.5f, 0.5f, 0, 0, 1.0f);
        
        TimerView tv = (TimerView)findViewById(R.id.timerView);
        tv.blink(getResources().getColor(R.color.timer_background_on_timeout), 1000000);
        
        if (timeTicker != null) timeTicker.cancel();
        if (statusBarTimer != null) statusBarTimer.cancel();
                
        GridView vg = (GridView)findViewById(R.id.gridview);	
		
		TaskVariantsAdapter adapter = (TaskVariantsAdapter)vg.getAdapter();
		
		// setAlpha(float) exists on View only from API 11, so these probes choose between it and
		// ImageView's older 0–255 int overload. 40/255 is about 0.16, close to the 0.2f fade.
		boolean isSetAlphaFloat = true;
		try {
			View.class.getMethod("setAlpha", float.class);
		} catch (NoSuchMethodException e) {
			isSetAlphaFloat = false;
		}
		
		boolean isSetAlphaByInt = true;
		try {
			ImageView.class.getMethod("setAlpha", int.class);
		} catch (NoSuchMethodException e) {
			isSetAlphaByInt = false;
		}
		
		// highlight the right slices, fade the rest
		for (int ik=0; ik<vg.getCount(); ik++) {
			ImageView subView = (ImageView) vg.getChildAt(ik);    	
        	// Matching is by image id, so every slice cut from the current task image gets the
        	// green background.
        	if (adapter.getItem(ik).getImageId() == game.getCurrentTaskImage().getId()) {
        		subView.setBackgroundColor(getResources().getColor(R.color.darkgreen));
			} else {		
				if (isSetAlphaFloat) {
					subView.setAlpha(0.2f);
				} else if (isSetAlphaByInt) {
					subView.setAlpha(40);
				}
			}			
		}
        
        // The guard at the top makes this call run at most once per game; onPause records the game
        // as well.
        game.record();
	}

	/**
	 * After game over, any tap opens the restart dialog. Otherwise a slice from the current image
	 * turns green and leaves the list of ids still to find, and any other slice counts as a wrong
	 * answer.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
		if (isGameOver) {
			String text = getResources().getString(R.string.game_activity_start_new_dialog_question);
			text += getResources().getString(R.string.game_activity_start_new_dialog_level) + " " + game.getLevelNumber();
			text += "\n";
			text += getResources().getString(R.string.game_activity_start_new_dialog_score);
			text += " " + game.getTotal();
			text += "\n";
			text += "\n";
		
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.game_activity_start_new_dialog_question);
			
			builder.setNegativeButton(getResources().getString(R.string.game_activity_start_new_dialog_negative), new DialogInterface.OnClickListener() {  					
				@Override
				public void onClick(DialogInterface dialog, int id) {						
					
					// From API 11, CLEAR_TASK also removes the task's existing activities; older
					// versions get only NEW_TASK. finish() closes this screen in both cases.
					final Intent intent = new Intent(GameActivity.this, StartActivity.class);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					} else {
					    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					}
					startActivity(intent);  
					finish();
				}
			});
			
			
			builder.setPositiveButton(getResources().getString(R.string.game_activity_start_new_dialog_positive), new DialogInterface.OnClickListener() {  					
				@Override
				public void onClick(DialogInterface dialog, int id) {			
					startNewGame();
				}
			});				
			
			builder.show();
		} else {
			TaskVariantsAdapter adapter = (TaskVariantsAdapter)parent.getAdapter();
		
			if (adapter.getItem(position).getImageId() == game.getCurrentTaskImage().getId()) {
				view.setBackgroundColor(getResources().getColor(R.color.darkgreen));
				view.setPadding(5, 5, 5, 5);
				
				ArrayList<Integer> idsToFind = game.getCurrentTaskIdsToFind();
				// A matching slice whose id is already gone (a second tap) leaves the list
				// unchanged, so it neither counts again nor counts as wrong.
				int toFindIndex = idsToFind.indexOf(adapter.getItem(position).getId());
				
				if (toFindIndex != -1) {
					idsToFind.remove(toFindIndex);
				}
				
				game.setCurrentTaskIdsToFind(idsToFind);
			
				if (idsToFind.size() == 0) {
					doLevelSuccess();
				}
				
			} else {
				onWrongAnswer();
			}
		}
	}
	
	/**
	 * Resets the speed-bonus streak, adds an error to this level's record and takes the penalty
	 * off the timer. E.g. with 3 intervals left a wrong tap leaves 2, and with 1 left it reaches 0
	 * and ends the game.
	 */
	public void onWrongAnswer() {
		GameHistory gameHistory = game.getGameHistory();
		gameHistory.setSpeedBonusQueue(0);
		GameHistoryRecord gameHistoryRecord = gameHistory.getRecord(game.getLevelNumber());
		gameHistoryRecord.setNumberOfErrors(gameHistoryRecord.getNumberOfErrors() + 1);
		
		TimerView tv = (TimerView)findViewById(R.id.timerView);
		
		timeIntervalsLeft -= timeIntervalWrongAnswerPenalty;
		tv.setCurrentNumberOfParts(timeIntervalsLeft);		
		tv.invalidate();
		
		if (timeIntervalsLeft <= 0) {
			this.doGameOver();
		} 
		
		tv.blink(getResources().getColor(R.color.timer_background_on_timeout), timerBlinkDuration);
		
		if (soundIdWrong != -1) soundPool.play(soundIdWrong, 0.5f, 0.5f, 0, 0, 1.0f);
	}

	
	public void onCorrectAnswer() {
		game.getCurrentTaskIdsToFind();
	}
	
	/**
	 * Scores the finished level and moves on. The base score is always added; a speed bonus and a
	 * longer streak are added only when the level was solved fast enough.
	 */
	public void doLevelSuccess() {
		long scoreGrow = game.getCurrentTaskScore();
		long speedBonus = 0;
		
		GameHistory gameHistory = game.getGameHistory();
		GameHistoryRecord gameHistoryRecord = gameHistory.getRecord(game.getLevelNumber());
		gameHistoryRecord.setScore(scoreGrow);
		gameHistoryRecord.setFinishedAtMs(System.currentTimeMillis());
		
		// Elapsed intervals are planned minus remaining, and wrong-answer penalties count as
		// elapsed. E.g. 10 planned with 8 left is 2 used, which earns the bonus if
		// getSpeedBonusIntervals() is 2 or more.
		if ((game.getCurrentTaskTimeIntervals() - timeIntervalsLeft) <= game.getSpeedBonusIntervals()) {
			gameHistory.setSpeedBonusQueue(gameHistory.getSpeedBonusQueue() + 1);
			gameHistory.setSpeedBonusNumber(gameHistory.getSpeedBonusNumber() + 1);
			
			speedBonus = game.calculateSpeedBonus();
			
			TimerView tv = (TimerView)findViewById(R.id.timerView);
			tv.blink(getResources().getColor(R.color.darkgreen), timerBlinkDuration);
			
			String message = getResources().getString(R.string.game_activity_fast_answer) + " x " + String.valueOf(gameHistory.getSpeedBonusQueue());
			flashNotification(message);
			
			gameHistoryRecord.setSpeedBonus(speedBonus);
			gameHistoryRecord.setSpeedBonusSequence(gameHistory.getSpeedBonusQueue());			
		} else {		
			gameHistoryRecord.setSpeedBonusSequence(0);
			gameHistory.setSpeedBonusQueue(0);
		}
		
        game.setTotal(game.getTotal() + scoreGrow + speedBonus);
        
        // achievements
        AchievementManager am = AchievementManager.getInstance();
        // Runs after the total is updated; a reported achievement's message replaces any
        // speed-bonus flash shown just before.
        if (am.investigate(game, game.getLevelNumber())) {
        	String message = "+ " + '«' + am.getMessage() + '»'; 
        	this.flashNotification(message);
        }
        
        // play sound
        soundPool.play(soundIdWin, 0.7f, 0.7f, 0, 0, 1.0f);
        
        // Advancing comes after all scoring and history updates, because those read the current
        // level and task; drawCurrentTask then opens the next level's record and restarts the
        // ticker.
        game.moveToNext();
        drawCurrentTask();
	}
	
	/**
	 * Runs on the UI thread once per interval; at zero it calls doGameOver, which cancels this
	 * ticker.
	 */
	public void onGameTimerTick() {	
		timeIntervalsLeft--;
		TimerView tv = (TimerView)findViewById(R.id.timerView);
		tv.decrement();
		if (timeIntervalsLeft <= 0) {
			this.doGameOver();
		}
	}
	
	@Override
	public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	

	@Override
	public void onResume() {
		// leaving a running game ends it
		if (cheater && game != null) {
			doGameOver();
		}
		
		super.onResume();
		Wrapper.onResume(this);
	}

	/**
	 * Saves the game and stops both timers so nothing ticks while hidden; setting cheater makes
	 * the following onResume end the game instead of resuming the countdown.
	 */
	@Override
	public void onPause() {
		Wrapper.onPause(this);
		if (game != null) game.record();
		cheater = true;
		
		if (timeTicker != null) timeTicker.cancel();
		if (statusBarTimer != null) statusBarTimer.cancel();
		
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
		Wrapper.onStart(this);
	}

	@Override
	protected void onStop() {
		Wrapper.onStop(this);
		super.onStop();
	}

	/**
	 * Releases the sound pool and media player; neither can be used after this.
	 */
	@Override
	protected void onDestroy() {
		Wrapper.onDestroy(this);
		soundPool.release();
		mediaPlayer.release();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		Wrapper.onBackPressed(this);
		super.onBackPressed();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Wrapper.onConfigurationChanged(this, newConfig);
	}
    

}
