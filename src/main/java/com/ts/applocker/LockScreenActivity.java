/*
 * PIN screen for a locked app: the current wallpaper fills the background, digit buttons append to
 * the text field, one button clears it, and the unlock button compares the entry with the saved
 * password. A match plays the nod animation, broadcasts ACTION_APPLICATION_PASSED carrying the
 * package name from the BlockedPackageName extra, and finishes the screen. A mismatch clears the
 * entry and plays the shake animation. Back opens the home screen instead of returning to the
 * locked app.
 */
package com.ts.applocker;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ts.social.TiddaAdUtility;

public class LockScreenActivity extends Activity {
    /**
     * Broadcast action sent on a correct password; its EXTRA_PACKAGE_NAME extra carries the
     * unlocked package.
     */
    public static final String ACTION_APPLICATION_PASSED = "com.ts.applocker.applicationpassedtest";
    public static final String EXTRA_PACKAGE_NAME = "com.ts.applocker.extra.package.name";
    /**
     * Intent extra keys expected from whoever starts this screen; only BlockedPackageName is read
     * here.
     */
    public static final String BlockedPackageName = "locked package name";
    public static final String BlockedActivityName = "locked activity name";

    
	ImageView img;
	TextView tvPassWord;

	public static void initializeAds(Activity act)
	{
		 // Looks up adFrameLayout, so the content view must already be set.
		 FrameLayout ly = act.findViewById(R.id.adFrameLayout);
		 TiddaAdUtility.initBannerNativeAd(act, ly, "multislot",20,"YOUR_BANNER_AD_KEY","YOUR_BANNER_AD_ID_1", "YOUR_BANNER_AD_ID_2","YOUR_BANNER_AD_ID_3");
	}
	

	@Override
	protected void onResume()
	{
		super.onResume();
	}
	@Override
	protected void onPause()
	{
		super.onPause();
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
	}
	@Override
	protected void onStart()
	{
		super.onStart();
		
	}
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lockscreen);
        
        img = findViewById(R.id.lockLayout1);              
        // The wallpaper view is also the view animated on success or failure.
        img.setImageDrawable(WallpaperManager.getInstance(this).getDrawable());
        
        tvPassWord = findViewById(R.id.Password1);
        Button bt = findViewById(R.id.btNum0);
        bt.setOnClickListener(listener);
        bt = findViewById(R.id.btNum1);
        bt.setOnClickListener(listener);
        bt = findViewById(R.id.btNum2);
        bt.setOnClickListener(listener);
        bt = findViewById(R.id.btNum3);
        bt.setOnClickListener(listener);
        bt = findViewById(R.id.btNum4);
        bt.setOnClickListener(listener);
        bt = findViewById(R.id.btNum5);
        bt.setOnClickListener(listener);
        bt = findViewById(R.id.btNum6);
        bt.setOnClickListener(listener);
        bt = findViewById(R.id.btNum7);
        bt.setOnClickListener(listener);
        bt = findViewById(R.id.btNum8);
        bt.setOnClickListener(listener);
        bt = findViewById(R.id.btNum9);
        bt.setOnClickListener(listener);
        
        //clear button
        bt = findViewById(R.id.btNumC);
        bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tvPassWord.setText("");
				
			}
		});
        
        //unlock
        ImageButton bt1 = findViewById(R.id.btUnlock);
        bt1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The cast assumes the field's text is a String.
				String str = (String)tvPassWord.getText();
				// An empty entry does nothing: no animation, no clearing.
				if(str.compareTo("")!=0)
				{
					// Exact, case-sensitive match against the stored password.
					if(str.compareTo(AppLockerPreference.getInstance(LockScreenActivity.this).getPassword())==0)
					{
						Animation shake = AnimationUtils.loadAnimation(LockScreenActivity.this, R.anim.nod);
					    img.startAnimation(shake);
					    // The broadcast is sent before finish; if the starting intent lacks
					    // BlockedPackageName, the extra is null.
					    LockScreenActivity.this.sendBroadcast(new Intent().setAction(ACTION_APPLICATION_PASSED).
					            putExtra(EXTRA_PACKAGE_NAME, getIntent().getStringExtra(BlockedPackageName)));
					    finish();
					}
					else
					{
						tvPassWord.setText("");
						Animation shake = AnimationUtils.loadAnimation(LockScreenActivity.this, R.anim.shake);
					    img.startAnimation(shake);
					}
					
				}
			}
		});
    }
    
    /**
     * Sends the same broadcast as a successful unlock and finishes, without the animation.
     */
    private void test_passed() {
	    LockScreenActivity.this.sendBroadcast(new Intent().setAction(ACTION_APPLICATION_PASSED).
	            putExtra(EXTRA_PACKAGE_NAME, getIntent().getStringExtra(BlockedPackageName)));
    	finish();
    }

    /**
     * Every digit button's tag must parse as an integer, or parseInt throws; e.g. tag "7" with
     * "12" entered gives "127".
     */
    View.OnClickListener  listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Integer number = Integer.parseInt(v.getTag().toString());
			
			String str = (String)tvPassWord.getText();
			tvPassWord.setText(str+number);
		}
	};
	
    @Override
    public void onBackPressed()
    {
    	 
       Intent startMain = new Intent();
       // Going to the home screen instead of finishing alone keeps the locked app hidden behind
       // this screen.
       startMain.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
       startActivity(startMain);	   
       finish();
    }

}
