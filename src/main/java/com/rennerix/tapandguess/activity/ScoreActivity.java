/*
 * Shows the achievement list with the best level and best score read from the fixpic_stat table,
 * and returns to the start screen from its back image. The list adapter and the two database reads
 * each run on a background thread that hands its result to the UI thread through runOnUiThread, so
 * the screen lays out before the data arrives. Its lifecycle callbacks are forwarded to Wrapper.
 */
package com.rennerix.tapandguess.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.am.wrapper.Wrapper;
import com.rennerix.tapandguess.adapter.AListAdapter;
import com.rennerix.tapandguess.database.DatabaseHelper;
import com.rennerix.tapandguess.gameplay.management.AchievementManager;
import com.selneza.tapandguess.R;

import java.text.DecimalFormat;

public class ScoreActivity extends Activity {

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.score_activity);
		
		final ListView listOfA = (ListView) findViewById(R.id.aList);

		// Builds the adapter off the UI thread, so the list stays empty until the posted runnable
		// calls setAdapter. This thread and the database thread below run independently, in no
		// fixed order.
		Thread t = new Thread(new Runnable() {
			public void run() {
				final AListAdapter mAdapter = new AListAdapter(ScoreActivity.this, AchievementManager.getInstance().getList());

				runOnUiThread(new Runnable() {
					public void run() {
						
						listOfA.setAdapter(mAdapter);
						listOfA.setFocusable(false);
					}
				});
			}
		});
		t.start();
		
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int width = metrics.widthPixels;
		// Keeps a 320:50 ratio tied to screen width using integer division: a 720 px wide screen
		// gives 720 * 50 / 320 = 112 px (112.5 truncated).
		int height = (metrics.widthPixels * 50) / 320;
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
		LinearLayout bannerPlace = (LinearLayout) findViewById(R.id.bannerPlaceholder);
		bannerPlace.setLayoutParams(layoutParams);
		
		final TextView maxLevelView = (TextView) findViewById(R.id.maxLevel);
		final TextView maxScoreView = (TextView) findViewById(R.id.maxScore);
		
		new Thread(new Runnable() {
			public void run() {

				SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
				// Expects a row whose code is max_level; its value column is read as text and
				// shown unchanged.
				Cursor cursor = db.query("fixpic_stat", null, " code = ? ", new String[] {"max_level"}, null, null, null);
				cursor.moveToFirst();
				final String maxLevelValue = cursor.getString(cursor.getColumnIndex("value"));
				cursor.close();
				
				// Groups digits in threes with the default locale's separator, so 1234567 becomes
				// 1,234,567 under an English locale.
				DecimalFormat formatter =new DecimalFormat("###,###,###,###");
				cursor = db.query("fixpic_stat", null, " code = ? ", new String[] {"max_score"}, null, null, null);
				cursor.moveToFirst();
				// The stored text must parse as an int, otherwise parseInt throws on this
				// background thread.
				long value = Integer.parseInt(cursor.getString(cursor.getColumnIndex("value")));
				final String maxScoreValue =(formatter.format(value));
				cursor.close();
				
				ScoreActivity.this.runOnUiThread(new Runnable() {
					public void run() {
						maxLevelView.setText(getResources().getString(R.string.score_activity_max_level) + " " + maxLevelValue);
						maxScoreView.setText(getResources().getString(R.string.score_activity_max_score) + " " + maxScoreValue);
					}
				});
			}
		}).start();
		

		ImageView back = (ImageView)findViewById(R.id.backButton);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent newGameIntent = new Intent(ScoreActivity.this, StartActivity.class);
				// If StartActivity is already in the task, the activities above it, this one
				// included, are finished and it is brought forward instead of a new copy being
				// stacked.
				newGameIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(newGameIntent);
			}
		});
		
		Wrapper.onCreate(this);

	}

	@Override
	protected void onStart() {
		super.onStart();
		Wrapper.onStart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Wrapper.onResume(this);
	}

	@Override
	protected void onStop() {
		Wrapper.onStop(this);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		Wrapper.onDestroy(this);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		Wrapper.onPause(this);
		super.onPause();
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
