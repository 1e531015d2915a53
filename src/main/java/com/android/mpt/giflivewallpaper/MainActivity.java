/*
 * Shows a grid of waterfall scene tiles plus Go Pro, Rate It, Share It and More Apps entries, and
 * turns each tap into an action. A scene tap records the scene name through SceneSelection and
 * then opens the system live wallpaper screen for GifLiveWallPaper. The other entries open a
 * dialog, a store page or a share chooser. Banner and interstitial ads are loaded in onCreate. The
 * click handler, onBackPressed and the ad listener share the interstitial, a pick counter and a
 * random threshold, while the banner is paused, resumed and destroyed along with the activity.
 */
package com.android.mpt.giflivewallpaper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.zalvetro.waterfalllivewallpaper.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Random;

public class MainActivity extends Activity {

	GridView gridView;
	/**
	 * Labels in grid order. onItemClick reads scenes.get(position) and compares it with literal
	 * strings, so a label edited here must also be edited in its matching branch; otherwise taps
	 * on it fall through every branch and do nothing.
	 */
	private ArrayList<String> scenes=new ArrayList<String>();
	IconAdapter iconAdapter;
	String selectedScene = "";
	SceneSelection sceneSelection;
	InterstitialAd mInterstitialAd;
	/**
	 * Scene picks since the last interstitial was shown. It is reset to 0 only when an ad is
	 * actually shown, so picks made while no ad is loaded keep adding to it.
	 */
	int adsCounter = 0;
	AdView adView;
	Random randNum;
	/**
	 * Threshold that adsCounter must reach; it is redrawn each time an interstitial is shown.
	 */
	int maxCount = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		
		// number of scene picks before the next interstitial is shown
		randNum = new Random();
		// nextInt(2) yields 0 or 1, so the threshold is 4 or 5 picks.
		maxCount = randNum.nextInt(2)+4;
		
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		// A shown interstitial is used up, so loading the next one when the current one is
		// dismissed keeps an ad ready for the next threshold or back press.
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				requestNewInterstitial();
			}
		});
		// The first load starts here. isLoaded() stays false until it completes, so picks made
		// before then never show an ad, though they still count.
		requestNewInterstitial();
	
		adView = this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);
		
		// Created before the click listener is attached, because every scene branch writes through
		// it and gotoWallpaperSetting reads from it.
		sceneSelection = new SceneSelection(MainActivity.this);
		
		scenes.add("Icy Mountains");
		scenes.add("Bridge");
		scenes.add("Jungle");
		scenes.add("Snowy River");
		scenes.add("Colorful Lights");
		scenes.add("Fantasy Type");
		scenes.add("Green Trees");
		scenes.add("Forest And Slow");
		scenes.add("Huge Cliffs");
		scenes.add("Pond In Forest");
		scenes.add("Wider And Bigger");
		scenes.add("Far And Up");
		scenes.add("Niagra");
		scenes.add("In The Rocks");
		scenes.add("Angry River");
		scenes.add("Cold And Tall");
		scenes.add("Freezing Waters");
		scenes.add("Go Pro");
		scenes.add("Rate It");
		scenes.add("Share It");
		scenes.add("More Apps");
		
		gridView = findViewById(R.id.gridView1);
        iconAdapter = new IconAdapter();
        gridView.setAdapter(iconAdapter);
		
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    	
	        @Override
	        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        			
	            	if(scenes.get(position).equals("Icy Mountains")){
	            		
	            		adsCounter++;
	            		
	            		// The ad is shown on the first pick where the counter has reached the
	            		// threshold and an ad has finished loading.
	            		if(mInterstitialAd.isLoaded() && adsCounter >= maxCount){ 
		            		// Example: maxCount is 4 and no ad is loaded on the fourth pick. The
		            		// counter reaches 5 on the next pick, and if an ad is ready then, it
		            		// shows, the counter goes back to 0 and a new 4-or-5 threshold is
		            		// drawn. The wallpaper screen opens on the lines below in either case.
		            		mInterstitialAd.show();
		            		adsCounter = 0;
		            		maxCount = randNum.nextInt(2)+4;
		            	}
	            		sceneSelection.saveSelectedScene("Icy Mountains");
		                gotoWallpaperSetting();
	            		
	            	}
	            	else if(scenes.get(position).equals("Bridge")){
	            		
	            		adsCounter++;
	            		
	            		if(mInterstitialAd.isLoaded() && adsCounter >= maxCount){ 
		            		mInterstitialAd.show();
		            		adsCounter = 0;
		            		maxCount = randNum.nextInt(2)+4;
		            	}
	            		sceneSelection.saveSelectedScene("Bridge");
		                gotoWallpaperSetting();
	            		
	            	}
	            	else if(scenes.get(position).equals("Jungle")){
	            		
	            		adsCounter++;
	            		
	            		if(mInterstitialAd.isLoaded() && adsCounter >= maxCount){ 
		            		mInterstitialAd.show();
		            		adsCounter = 0;
		            		maxCount = randNum.nextInt(2)+4;
		            	}
	            		sceneSelection.saveSelectedScene("Jungle");
		                gotoWallpaperSetting();
	            		
	            	}
	            	else if(scenes.get(position).equals("Snowy River")){
	            		
	            		adsCounter++;
	            		
	            		if(mInterstitialAd.isLoaded() && adsCounter >= maxCount){ 
		            		mInterstitialAd.show();
		            		adsCounter = 0;
		            		maxCount = randNum.nextInt(2)+4;
		            	}
	            		sceneSelection.saveSelectedScene("Snowy River");
		                gotoWallpaperSetting();
	            		
	            	}
	            	else if(scenes.get(position).equals("Colorful Lights")){
	            		
	            		adsCounter++;
	            		
	            		if(mInterstitialAd.isLoaded() && adsCounter >= maxCount){ 
		            		mInterstitialAd.show();
		            		adsCounter = 0;
		            		maxCount = randNum.nextInt(2)+4;
		            	}
	            		sceneSelection.saveSelectedScene("Colorful Lights");
		                gotoWallpaperSetting();
	            		
	            	}
	            	else if(scenes.get(position).equals("Fantasy Type")){
	            		
	            		adsCounter++;
	            		
	            		if(mInterstitialAd.isLoaded() && adsCounter >= maxCount){ 
		            		mInterstitialAd.show();
		            		adsCounter = 0;
		            		maxCount = randNum.nextInt(2)+4;
		            	}
	            		sceneSelection.saveSelectedScene("Fantasy Type");
		                gotoWallpaperSetting();
	            		
	            	}
	            	else if(scenes.get(position).equals("Green Trees")){
	            		
	            		adsCounter++;
	            		
	            		if(mInterstitialAd.isLoaded() && adsCounter >= maxCount){ 
		            		mInterstitialAd.show();
		            		adsCounter = 0;
		            		maxCount = randNum.nextInt(2)+4;
		            	}
	            		sceneSelection.saveSelectedScene("Green Trees");
		                gotoWallpaperSetting();
	            		
	            	}
	            	else if(scenes.get(position).equals("Forest And Slow")){
	            		
	            		adsCounter++;
	            		
	            		if(mInterstitialAd.isLoaded() && adsCounter >= maxCount){ 
		            		mInterstitialAd.show();
		            		adsCounter = 0;
		            		maxCount = randNum.nextInt(2)+4;
		            	}
	            		sceneSelection.saveSelectedScene("Forest And Slow");
		                gotoWallpaperSetting();
	            		
	            	}
	            	else if(scenes.get(position).equals("Huge Cliffs")){
	            		
	            		adsCounter++;
	            		
	            		if(mInterstitialAd.isLoaded() && adsCounter >= maxCount){ 
		            		mInterstitialAd.show();
		            		adsCounter = 0;
		            		maxCount = randNum.nextInt(2)+4;
		            	}
	            		sceneSelection.saveSelectedScene("Huge Cliffs");
		                gotoWallpaperSetting();
	            		
	            	}
	            	else if(scenes.get(position).equals("Pond In Forest")){
	            		
	            		adsCounter++;
	            		
	            		if(mInterstitialAd.isLoaded() && adsCounter >= maxCount){ 
		            		mInterstitialAd.show();
		            		adsCounter = 0;
		            		maxCount = randNum.nextInt(2)+4;
		            	}
	            		sceneSelection.saveSelectedScene("Pond In Forest");
		                gotoWallpaperSetting();
	            		
	            	}
	            	else if(scenes.get(position).equals("Wider And Bigger")){
	            		
	            		adsCounter++;
	            		
	            		if(mInterstitialAd.isLoaded() && adsCounter >= maxCount){ 
		            		mInterstitialAd.show();
		            		adsCounter = 0;
		            		maxCount = randNum.nextInt(2)+4;
		            	}
	            		sceneSelection.saveSelectedScene("Wider And Bigger");
		                gotoWallpaperSetting();
	            		
	            	}
	            	else if(scenes.get(position).equals("Far And Up")){
	            		
	            		adsCounter++;
	            		
	            		if(mInterstitialAd.isLoaded() && adsCounter >= maxCount){ 
		            		mInterstitialAd.show();
		            		adsCounter = 0;
		            		maxCount = randNum.nextInt(2)+4;
		            	}
	            		sceneSelection.saveSelectedScene("Far And Up");
		                gotoWallpaperSetting();
	            		
	            	}
	            	else if(scenes.get(position).equals("Niagra")){
	            		
	            		adsCounter++;
	            		
	            		if(mInterstitialAd.isLoaded() && adsCounter >= maxCount){ 
		            		mInterstitialAd.show();
		            		adsCounter = 0;
		            		maxCount = randNum.nextInt(2)+4;
		            	}
	            		sceneSelection.saveSelectedScene("Niagra");
		                gotoWallpaperSetting();
	            		
	            	}
	            	else if(scenes.get(position).equals("In The Rocks")){
	            		
	            		adsCounter++;
	            		
	            		if(mInterstitialAd.isLoaded() && adsCounter >= maxCount){ 
		            		mInterstitialAd.show();
		            		adsCounter = 0;
		            		maxCount = randNum.nextInt(2)+4;
		            	}
	            		sceneSelection.saveSelectedScene("In The Rocks");
		                gotoWallpaperSetting();
	            		
	            	}
	            	else if(scenes.get(position).equals("Angry River")){
	            		
	            		adsCounter++;
	            		
	            		if(mInterstitialAd.isLoaded() && adsCounter >= maxCount){ 
		            		mInterstitialAd.show();
		            		adsCounter = 0;
		            		maxCount = randNum.nextInt(2)+4;
		            	}
	            		sceneSelection.saveSelectedScene("Angry River");
		                gotoWallpaperSetting();
	            		
	            	}
	            	else if(scenes.get(position).equals("Cold And Tall")){
	            		
	            		adsCounter++;
	            		
	            		if(mInterstitialAd.isLoaded() && adsCounter >= maxCount){ 
		            		mInterstitialAd.show();
		            		adsCounter = 0;
		            		maxCount = randNum.nextInt(2)+4;
		            	}
	            		sceneSelection.saveSelectedScene("Cold And Tall");
		                gotoWallpaperSetting();
	            		
	            	}
	            	else if(scenes.get(position).equals("Freezing Waters")){
	            		
	            		adsCounter++;
	            		
	            		if(mInterstitialAd.isLoaded() && adsCounter >= maxCount){ 
		            		mInterstitialAd.show();
		            		adsCounter = 0;
		            		maxCount = randNum.nextInt(2)+4;
		            	}
	            		sceneSelection.saveSelectedScene("Freezing Waters");
		                gotoWallpaperSetting();
	            		
	            	}
	            	else if(scenes.get(position).equals("Icy Mountains")){
	            		
	            		adsCounter++;
	            		
	            		if(mInterstitialAd.isLoaded() && adsCounter >= maxCount){ 
		            		mInterstitialAd.show();
		            		adsCounter = 0;
		            		maxCount = randNum.nextInt(2)+4;
		            	}
	            		sceneSelection.saveSelectedScene("Icy Mountains");
		                gotoWallpaperSetting();
	            		
	            	}
	            	else if(scenes.get(position).equals("Go Pro")){
	            		
	            		// Go Pro only opens the dialog; it neither counts toward the ad threshold
	            		// nor saves a scene.
	            		goProDialog();
	            		
	            	}
	            	else if(scenes.get(position).equals("Rate It")){
	            		
	            		// Opens the store listing through ACTION_VIEW. startActivity throws
	            		// ActivityNotFoundException if no installed app can handle the URL.
	            		String url = "https://play.google.com/store/apps/details?id=com.exampledev.waterfalllivewallpaper";
	            		Intent i = new Intent(Intent.ACTION_VIEW);
	            	    i.setData(Uri.parse(url));
	            	    startActivity(i);
	            		
	            	}
	            	else if(scenes.get(position).equals("Share It")){
	            		
	            		// Plain-text share with a subject and a body that ends in the store link.
	            		// createChooser makes the system ask for the target app each time instead
	            		// of using a default.
	            		Intent sendIntent = new Intent(Intent.ACTION_SEND);
	            		sendIntent.setType("text/plain");
	            		String subject = "Free Waterfall Live Wallpapers For Android";
	            		String text = "Here are free waterfall live wallpapers for your android phone. Install it " +
	            				"for free and enjoy a soothing and fresh feeling on your phone's screen\n" +
	            				"https://play.google.com/store/apps/details?id=com.exampledev.waterfalllivewallpaper";
	            		sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
	            		sendIntent.putExtra(Intent.EXTRA_TEXT, text);
	            		startActivity(Intent.createChooser(sendIntent, "Share Waterfall Wallpapers"));
	            		
	            	}
	            	else if(scenes.get(position).equals("More Apps")){
	            		
	            		// Same ACTION_VIEW pattern as Rate It, but aimed at the developer's store
	            		// page.
	            		String url = "https://play.google.com/store/apps/developer?id=ExampleDev";
	            		Intent i = new Intent(Intent.ACTION_VIEW);
	            	    i.setData(Uri.parse(url));
	            	    startActivity(i);
	            		
	            	}
	            
	        }
	        	        
	    });
		
	}
	
    /**
     * Shows the custom dialog layout in a dialog that back presses and outside taps cannot
     * dismiss, so the user must press a button. Go Pro opens the pro app's store page and leaves
     * this activity running; Exit finishes this activity.
     */
    public void goProDialog(){
		
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
		
		// The layout is inflated with a null parent because the dialog supplies its own container.
		alertDialogBuilder.setView(getLayoutInflater().inflate(R.layout.dialog, null));
		
		// set dialog message
		alertDialogBuilder
				.setCancelable(false)
				.setPositiveButton("Go Pro",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {	
						
						String url = "https://play.google.com/store/apps/details?id=com.exampledev.waterfalllivewallpaperspro";
	            		Intent i = new Intent(Intent.ACTION_VIEW);
	            	    i.setData(Uri.parse(url));
	            	    startActivity(i);
			
												
					}
				  })
				.setNegativeButton("Exit",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {						
						finish();
					}
				});
				
		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
		
	}
	
	/**
	 * Opens the system screen for applying this app's live wallpaper, but only if SceneSelection
	 * reports a non-empty selected scene; otherwise it shows a short toast and starts nothing.
	 */
	public void gotoWallpaperSetting(){
		
		if(!sceneSelection.getSelectedScene().equals("")){
			Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
			// ICE_CREAM_SANDWICH_MR1 is API 15. On API 16 and later, the change-wallpaper screen
			// is pointed straight at GifLiveWallPaper in this package through
			// EXTRA_LIVE_WALLPAPER_COMPONENT. Older versions get the generic live wallpaper
			// chooser, where the user has to find the wallpaper in the list.
			if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){
				intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(
						getBaseContext().getPackageName(),
						GifLiveWallPaper.class.getCanonicalName()));
				
			}else{
				intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
			}
			// Request code 0; the result is not read anywhere in this class.
			startActivityForResult(intent, 0);
			
		}
		else Toast.makeText(MainActivity.this, "Please click a photo first.", Toast.LENGTH_SHORT).show();
		
	}
	
	/**
	 * Builds a default request and starts loading into the shared interstitial. It is called once
	 * from onCreate and again each time an ad is closed.
	 */
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);
		
	}
	
	@Override
	public void onBackPressed() {
		// If an ad is loaded, a back press shows it instead of leaving. Closing the ad keeps the
		// activity open and triggers a new load through onAdClosed, so the next back press exits
		// only if that load has not finished yet.
		if(mInterstitialAd.isLoaded()){
			mInterstitialAd.show();
		}
		else{
			finish();
		}
	}

	@Override
	protected void onResume() {
	  super.onResume();
	  // The null check matters because onDestroy clears adView after destroying it.
	  if(adView!=null){
	   adView.resume();
	  }
	}

	@Override
	protected void onPause() {
	  super.onPause();
	  if(adView!=null){
	   adView.pause();
	  }
	}

	@Override
	protected void onDestroy() {
	  super.onDestroy();
	  if(adView!=null){
	   // The banner is destroyed after super.onDestroy and then dropped, so later lifecycle calls
	   // skip it.
	   adView.destroy();
	   adView=null;
	  }
	}
	
}
