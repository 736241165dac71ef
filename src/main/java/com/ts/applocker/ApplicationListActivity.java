/*
 * Main screen that shows launchable apps in a grid, where a tap marks or unmarks an app as locked,
 * with banner and full-screen ads tied to the activity lifecycle. If the lock service is disabled,
 * the preference screen opens first, and the list is built only when its first result comes back
 * with the service enabled; otherwise the activity finishes. init shows a progress dialog and
 * starts ImageAdapter.loadApps, whose background task calls updateList back to attach the adapter
 * and dismiss that dialog, so updateList depends on init having run. Every change to the selection
 * is saved at once through the adapter's saveToPreference.
 */
package com.ts.applocker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.ts.social.TiddaAdUtility;
import com.ts.social.games;
import com.ts.utility.TiddaASUP;
import com.ts.utility.usageDB;

public class ApplicationListActivity extends Activity {

  GridView gView;
  ProgressDialog loading;
  /**
   * Shared by the button handlers and the grid; it stays empty until its loading task finishes.
   */
  ImageAdapter listImages = new ImageAdapter(); 
  /**
   * Counts results from the request-code-2 preference screen so that only the first one decides
   * between init and finish.
   */
  int nCount = 0;
  /**
   * The first back press shows the full-screen ad and clears this flag; the next back press
   * finishes the activity.
   */
  boolean bAdShow = true;

	/**
	 * Static, so every instance shares one object; initAds replaces it on each onCreate, and the
	 * lifecycle callbacks below act on whichever object is current.
	 */
	public static TiddaAdUtility adUtility = new TiddaAdUtility();
	

	public static void initializeAds(Activity act)
	{
		 FrameLayout ly = act.findViewById(R.id.adFrameLayout);
		 
		 TiddaAdUtility.initBannerAd(act, ly, "multislot",20,"YOUR_BANNER_AD_KEY","YOUR_BANNER_AD_ID_1", "YOUR_BANNER_AD_ID_2","YOUR_BANNER_AD_ID_3");
		 
	}
	 
	void initAds()
	{
		adUtility = new TiddaAdUtility();

		String strAppid = "YOUR_APP_ID";
		String strAppSig = "YOUR_APP_SIGNATURE";
		// onCreate sets DownloadStore to 1 just before calling this method.
		if(games.DownloadStore==3)
		{
			strAppid = "YOUR_STORE3_APP_ID";
			strAppSig = "YOUR_STORE3_APP_SIGNATURE";
		}
		adUtility.InitFSAd2("iland",this, "YOUR_FS_AD_ID",
				"YOUR_FS_AD_KEY", strAppid ,strAppSig,0,"YOUR_FS_AD_SECRET");
	}
	
	
	@Override
	public void onBackPressed()
	{
		if(bAdShow)
		{
			adUtility.ShowFSAd2();
			bAdShow = false;
		}
		else
		{
			finish();
		}
	}
	@Override
	protected void onStart()
	{
		super.onStart();
		adUtility.StartFSAd(this);
		
	}
	@Override
	protected void onStop()
	{
		super.onStop();
		adUtility.StopFSAd(this, TiddaAdUtility.AD_STOP);
		
	}
	@Override
	protected void onPause()
	{
		super.onPause();
		TiddaAdUtility.startStopBannerAds(false);
		adUtility.StopFSAd(this, TiddaAdUtility.AD_PAUSE);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		adUtility.StopFSAd(this, TiddaAdUtility.AD_DESTRPY);
	}

	

	@Override
	protected void onResume()
	{
		super.onResume();
		adUtility.ResumeFSAd(this);
		TiddaAdUtility.startStopBannerAds(true);
	}
  /** Called when the activity is first created. */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);

    setContentView(R.layout.applicationlist);

    AppLockerPreference preference = AppLockerPreference.getInstance(this); 
    // While the service is off, the grid is not built here; onActivityResult calls init later if
    // the user enables the service.
    if(!preference.isServiceEnabled()) {
      Intent intent = new Intent(this, AppLockerPreferenceActivity.class);
      startActivityForResult(intent, 2);
    } else {
      init();
    }

    // Opening a writable database once makes DBHelper create the database file if it is missing,
    // so the path handed to usageDB below names an existing file.
    DBHelper hlp = new DBHelper(this);
    hlp.getWritableDatabase();
    hlp.close();

	games.DownloadStore = 1;
	usageDB.dbPath = getDatabasePath(DBHelper.DATABASE_NAME).getPath();
	// The download update runs only while the stored "download" value equals "false", ignoring
	// case; a missing value defaults to "false".
	if(usageDB.getValue("download", "false").compareToIgnoreCase("false")==0)
		TiddaASUP.updateDownload("apLock");

	TiddaASUP.updateRunCount("apLockR");

	// Both ad setups run after setContentView, because initializeAds looks up adFrameLayout in the
	// inflated layout.
	initializeAds(this);
	initAds();
		
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The settings button uses startActivity, not startActivityForResult, so its returns never
    // arrive here; only the launch from onCreate counts.
    if(requestCode == 2) {
      // the first result from the preference screen is acted on
    	nCount++;
    	if(nCount==1)
    	{		
    		if(AppLockerPreference.getInstance(this).isServiceEnabled()) {
		    	init();
		    } else {
		      finish();
		    }
    	}
    }
  }
  
  
  
  
  void init()
  {
    this.gView = findViewById(R.id.gridview);
    // The dialog stays up until updateList dismisses it once the app list has loaded.
    this.loading = ProgressDialog.show(this, "Wait", "Loading apps... ");
    
    Button btDef = findViewById(R.id.btDef);
    
    Button btSelect = findViewById(R.id.btAll);
    Button btDeselect = findViewById(R.id.btdeselect);
    Button btSettings = findViewById(R.id.btSettings);

    
    // Each button rewrites the Included flags through the adapter, which also saves the list, and
    // then redraws the visible cells.
    btDef.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			listImages.Default();
		    listImages.notifyDataSetChanged();
		    gView.invalidateViews();			
		}
	});
    btSelect.setOnClickListener(new View.OnClickListener() {      
        @Override
        public void onClick(View view) {   	       
          listImages.selectAll();
          listImages.notifyDataSetChanged();
          gView.invalidateViews();
        }
      });

    btDeselect.setOnClickListener(new View.OnClickListener() {
      
      @Override
      public void onClick(View view) {
        listImages.unSelectAll();
        listImages.notifyDataSetChanged();
        gView.invalidateViews();
        
      }
    });
    
    btSettings.setOnClickListener(new View.OnClickListener() {
      
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(ApplicationListActivity.this, AppLockerPreferenceActivity.class);
        startActivity(intent);
      }
    });

    // Returns at once; the task calls updateList on the UI thread when loading is done.
    listImages.loadApps(this);
  }

  public void updateList()
  {
    // A tap flips the item's Included flag, saves the whole selection, and then shows or hides the
    // marker in the tapped cell directly instead of rebinding the grid.
    gView.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
      public void onItemClick(AdapterView<?> parent,
              View v, int position, long id) {
              
    	  ImageView imageViewImp = v.findViewById(R.id.impbase);   
	      ImageAdapter.AppItem it = listImages.Applications.get(position);	   
    	  if(it.Included)
    		  it.Included = false;
    	  else
    		  it.Included = true;
    
    	  listImages.saveToPreference();
    	  if(it.Included)
    		  imageViewImp.setVisibility(ImageView.VISIBLE);
    	  else
    		  imageViewImp.setVisibility(ImageView.INVISIBLE);
      }
    });

    // The adapter is attached only here, because Applications is filled just before this callback
    // runs.
    gView.setAdapter(listImages);
    loading.dismiss();        
  }
}
