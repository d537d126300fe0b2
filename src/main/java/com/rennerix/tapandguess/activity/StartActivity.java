/*
 * Serves as the start menu. Before inflating its layout it applies a language code kept in the
 * fixpic_stat table, then wires three buttons that open the game, score and other screens. An
 * options menu entry opens a single-choice language dialog. Confirming the dialog stores the
 * chosen code and recreates the activity, so onCreate runs again with the new locale. Its
 * lifecycle callbacks are forwarded to Wrapper.
 */
package com.rennerix.tapandguess.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.am.wrapper.Wrapper;
import com.rennerix.tapandguess.database.DatabaseHelper;
import com.rennerix.tapandguess.gameplay.management.AchievementManager;
import com.selneza.tapandguess.R;

import java.util.Locale;

public class StartActivity extends Activity {

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The locale is applied before super.onCreate and setContentView so that resources
		// resolved while inflating the layout come from the stored language. Locale.setDefault
		// also changes default formatting elsewhere, such as the score digit grouping in
		// ScoreActivity.
		Locale locale = new Locale(getLocale());
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		
		super.onCreate(savedInstanceState);

		setContentView(R.layout.start_activity);

		AchievementManager.getInstance();

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int width = metrics.widthPixels;
		// Same 320:50 banner ratio as ScoreActivity; for example, a 480 px wide screen gives 480 *
		// 50 / 320 = 75 px.
		int height = (metrics.widthPixels * 50) / 320;
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
		LinearLayout bannerPlace = (LinearLayout) findViewById(R.id.bannerPlaceholder);
		bannerPlace.setLayoutParams(layoutParams);

		Button newGameButton = (Button) findViewById(R.id.startButton);
		newGameButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent newGameIntent = new Intent(StartActivity.this, GameActivity.class);
				startActivity(newGameIntent);
			}
		});

		Button scoreButton = (Button) findViewById(R.id.highScoreButton);
		scoreButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent scoreIntent = new Intent(StartActivity.this, ScoreActivity.class);
				startActivity(scoreIntent);
			}
		});

		Button moreGames = (Button) findViewById(R.id.moreGamesButton);
		moreGames.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				Intent scoreIntent = new Intent(StartActivity.this, OtherActivity.class);
				startActivity(scoreIntent);
			}
		});
		
        Wrapper.onCreate(this);

	}
	
	public void showSelectLanguageDialog() {
	    String[] items = getResources().getStringArray(R.array.language_all);
	    for (String string : items) {
	        string.indexOf("software");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.language_header);

        // Item 0 starts selected whatever language is in use. This listener does nothing, so the
        // choice is read only when Ok is pressed.
        builder.setSingleChoiceItems(R.array.language_all, 0, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
              
                
            }
        })
        // Set the action buttons
        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // language_all and language_codes are read by the same index, so both arrays must
                // list languages in the same order. The checked position picks the code stored
                // under the locale key.
                int checked = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                DatabaseHelper.getInstance().putStat("locale", getResources().getStringArray(R.array.language_codes)[checked]);
                // Recreating reruns onCreate, where getLocale now returns the code just saved.
                recreate();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(R.string.language_header);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any menu item opens the language dialog without checking which one was chosen;
		// onCreateOptionsMenu adds only one.
		showSelectLanguageDialog();
		return true;
	}

	private String getLocale() {
        // Falls back to the device's current language when no locale row exists; if several rows
        // match, the first one is used.
        String localeCur = Locale.getDefault().getLanguage();
        
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor cursor = db.query("fixpic_stat", null, " code = ? ", new String[] {"locale"}, null, null, null);
        
        if (cursor.getCount()>0) {
            cursor.moveToFirst();
            String value = cursor.getString(cursor.getColumnIndex("value"));
            localeCur = value;
        }
        cursor.close();
        
        return localeCur;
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
