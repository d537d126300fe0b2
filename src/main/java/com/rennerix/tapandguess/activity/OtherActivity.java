/*
 * Shows a screen of other games, each with an image and a button, and every one of these views
 * sends its click to onClick. onClick maps the view id to a package name and opens that package's
 * store page. The banner area is sized from the screen width, and each lifecycle callback is also
 * passed to Wrapper.
 */
package com.rennerix.tapandguess.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.am.wrapper.Wrapper;
import com.selneza.tapandguess.R;

public class OtherActivity extends Activity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.other_activity);
		
		ImageView otherBrain = (ImageView) this.findViewById(R.id.otherBrain);
		otherBrain.setOnClickListener(this);
		
		Button otherBrainButton = (Button) this.findViewById(R.id.otherBrainButton);
		otherBrainButton.setOnClickListener(this);
		
		
        ImageView otherConnect = (ImageView) this.findViewById(R.id.otherConnect);
        otherConnect.setOnClickListener(this);
		
        Button otherConnectButton = (Button) this.findViewById(R.id.otherConnectButton);
        otherConnectButton.setOnClickListener(this);
        
        ImageView otherGuess = (ImageView) this.findViewById(R.id.otherGuess);
        otherGuess.setOnClickListener(this);
		
        Button otherGuessButton = (Button) this.findViewById(R.id.otherGuessButton);
        otherGuessButton.setOnClickListener(this);
        
        ImageView otherOneToFifty = (ImageView) this.findViewById(R.id.otherOneToFifty);
        otherOneToFifty.setOnClickListener(this);
		
        Button otherOneToFiftyButton = (Button) this.findViewById(R.id.otherOneToFiftyButton);
        otherOneToFiftyButton.setOnClickListener(this);

        ImageView otherPaths = (ImageView) this.findViewById(R.id.otherPaths);
        otherPaths.setOnClickListener(this);
		
        Button otherPathsButton = (Button) this.findViewById(R.id.otherPathsButton);
        otherPathsButton.setOnClickListener(this);

        
        // add banners
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        int pixW = metrics.widthPixels;
        // Same 50:320 banner ratio as the game screen, with integer division; e.g. 720 px wide
        // gives 50*720/320 = 112 px.
        int pixH = 50 * metrics.widthPixels/320;
        LinearLayout.LayoutParams bannerLayoutParams = new LinearLayout.LayoutParams(pixW, pixH);
        LinearLayout bannerPlaceholderLayout = (LinearLayout)findViewById(R.id.bannerPlaceholder);        
        bannerPlaceholderLayout.setLayoutParams(bannerLayoutParams);
        
		Wrapper.onCreate(this);
	}

	/**
	 * Opens the store page of one fixed package, trying the market: scheme first and the web page
	 * when no activity handles it.
	 */
	public void openConnect() {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.rennerix.connectall")));
		} catch (ActivityNotFoundException anfe) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.rennerix.connectall")));
		}
	}
	
	@Override
	public void onClick(View v) {
		// This default is used for any view id the switch does not list, so such a click still
		// opens a store page.
		String appName = "com.rennerix.connectall";
		
		// Each game's image and its button share a case, so both open the same page.
		switch (v.getId()) {
			case R.id.otherBrain:
			case R.id.otherBrainButton:
				appName = "com.rennerix.brainstorming";
				break;
			case R.id.otherConnect:
			case R.id.otherConnectButton:
				appName = "com.rennerix.connectall";
				break;
			case R.id.otherGuess:
			case R.id.otherGuessButton:
				appName = "com.rennerix.game";
				break;
			case R.id.otherOneToFifty:
			case R.id.otherOneToFiftyButton:
				appName = "com.rennerix.onetofifty";
				break;
			case R.id.otherPaths:
			case R.id.otherPathsButton:
				appName = "com.rennerix.dots";
				break;
		}
		
		// open the market app, fall back to the web store
		 try {
	          // ActivityNotFoundException means no installed app handles the market: scheme, so
	          // the web page is opened instead; if nothing handles that either, the second
	          // exception is not caught.
	          startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)));
		 } catch (ActivityNotFoundException anfe) {
	          startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appName)));
		 }
	}
	

	/**
	 * Wrapper is called after super in the start and resume callbacks and before super in the
	 * stop, pause and destroy callbacks.
	 */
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
