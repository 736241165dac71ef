/*
 * Grid adapter holding the launchable apps, plus the package installer, each with a label, an icon
 * and a locked flag (Included). LoadApplicationTask builds the items on a background thread, then
 * sorts them and appends them on the UI thread before calling ApplicationListActivity.updateList.
 * loadApps must set the context before getView or saveToPreference run, and that context must be
 * an ApplicationListActivity. Every selection change rewrites the whole saved package list from
 * the items currently marked Included.
 */
package com.ts.applocker;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImageAdapter extends BaseAdapter
{
	/**
	 * Set only in loadApps; used to inflate views, query the package manager and reach the
	 * preferences.
	 */
	private Context context;
	
	/**
	 * Public so the activity's click handler can read items by grid position; filled only in
	 * onPostExecute.
	 */
	public final ArrayList<AppItem> Applications = new ArrayList<AppItem>();
	
	public int getCount()
	{
		return Applications.size();
	}
	
	/**
	 * Returns 0 instead of the item; callers read Applications directly.
	 */
	public Object getItem(int position)
	{
		return 0;
	}
	
	public long getItemId(int position)
	{
		return 0;
	}
	
	/**
	 * Reuses convertView when given one, rebinds label, icon and lock marker for the position, and
	 * stores the views on the item; a recycled view overwrites the references of the item it
	 * showed before.
	 */
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View gridView;
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if(convertView == null)  
		{	
			gridView = inflater.inflate(R.layout.appitem, null);
		}
		else
		{
			gridView = convertView; 
		}

		AppItem it = Applications.get(position);
			
		TextView textView = gridView.findViewById(R.id.grid_item_label);
		textView.setText(it.Label);
		// Tags the label with its position.
		textView.setTag(position);
		it.tvLabel = textView;

		ImageView imageView = gridView.findViewById(R.id.grid_item_image);
		ImageView imageViewImp = gridView.findViewById(R.id.impbase);

		imageView.setImageDrawable(it.Icon);
		it.imgIcon = imageView;
		it.imgImportant = imageViewImp;

		
		if(it.Included)
			imageViewImp.setVisibility(ImageView.VISIBLE);
		else
			imageViewImp.setVisibility(ImageView.INVISIBLE);
		return gridView;
	}

	/**
	 * Each call starts a new task that appends a full set of items, because Applications is never
	 * cleared.
	 */
	public void loadApps(Context c)
	{
	    context = c;
	    new LoadApplicationTask().execute();
	}

	public void unSelectAll()
	{
		for(AppItem it:Applications)
			it.Included = false;
	  saveToPreference();
	}

	public void selectAll()
	{
		for(AppItem it:Applications)
			it.Included = true;
	  saveToPreference();
	}
	
	/**
	 * Flips one item's flag by index and saves; the index must be inside Applications or get
	 * throws.
	 */
	public void updateInclude(final int loc)
	{
		AppItem it = Applications.get(loc);
		if(it.Included)
			it.Included = false;
		else
			it.Included = true;

		saveToPreference();
	}

	/**
	 * Resets the selection to match importance, so only items marked Important stay selected
	 * (settings and the package installer).
	 */
	public void Default()
	{
		for(AppItem it:Applications)
		{
			if(it.Important)
				it.Included = true;
			else
				it.Included = false;
		}
    saveToPreference();
	}

  /**
   * Saves package names in current list order; with nothing selected, an empty array is saved.
   */
  public void saveToPreference() {
    ArrayList<String> names = new ArrayList<String>();
    for (AppItem it : Applications) {
      if (it.Included) {
        names.add(it.PackageName);
      }
    }

    AppLockerPreference preference = AppLockerPreference.getInstance(context);
    preference.saveApplicationList(names.toArray(new String[0]));
  }
	

	/**
	 * Sorts important apps first, then selected ones, then by label.
	 */
	public class AppItem implements  Comparable
	{
		public String Label = new String();
		public String Name = new String();
		public String PackageName = new String();
		public Drawable Icon;
		/**
		 * Boxed Booleans; comparisons with true below unbox them.
		 */
		public Boolean Included = new Boolean(false);
		public Boolean Important = new Boolean(false);
		TextView tvLabel;
		ImageView imgIcon;
		ImageView imgImportant;
		
		public AppItem(String label, String name, String packageName, Drawable icon, boolean included, boolean important)
		{
			this.Label = label;
			this.Name = name;
			this.PackageName = packageName;
			this.Icon = icon;
			this.Included = included;
			this.Important = important;
		}

	    public int compareTo(AppItem another) {

	        // Example: important "Settings", selected "Mail" and unselected "Camera" sort in that
	        // order, whatever their labels.
	        if (this.Important == true && another.Important != true)
	            return -1;
	        if (this.Important != true && another.Important == true)
	            return 1;

	        if (this.Included == true && another.Included != true)
	            return -1;
	        if (this.Included != true && another.Included == true)
	            return 1;

	        // String.compareTo is case-sensitive, so a label starting with "Z" sorts before one
	        // starting with "a".
	        return this.Label.compareTo(another.Label);
	    }

		/**
		 * Raw Comparable entry point that Collections.sort calls; it casts and delegates to the
		 * typed method, so mixing in other types throws ClassCastException.
		 */
		@Override
		public int compareTo(Object arg0) {
			AppItem another = (AppItem)arg0;
	        return this.compareTo(another);
		}
	}
	
	public class LoadApplicationTask extends AsyncTask<Integer, Integer, Integer> {
		  
	    /**
	     * Written only in doInBackground and read in onPostExecute, which the task runs
	     * afterwards.
	     */
	    private List<AppItem> items = new ArrayList<AppItem>();
	     
	    @Override
	    protected void onPostExecute(Integer result) {
	        super.onPostExecute(result);

	        // Sorting and appending happen on the UI thread, so the grid never sees a half-filled
	        // list.
	        Collections.sort(items);
	        Applications.addAll(items);		
	        ((ApplicationListActivity)context).updateList();
	        
	    }
	 
	    @Override
	    protected Integer doInBackground(Integer... params) {
	        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
	        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
	 
	        // One entry per launcher activity, so a package with two launcher activities yields
	        // two items with the same package name.
	        List<ResolveInfo> mApps = context.getPackageManager().queryIntentActivities(mainIntent, 0);
	 
	        String[] list = AppLockerPreference.getInstance(context).getApplicationList();
	        // Each app is checked by a linear scan of the saved list.
	        int len = list.length;        
	        int ii = mApps.size();

	        for (int i = 0; i<ii; i++) {
	          ResolveInfo info = mApps.get(i);
	          Drawable image = info.loadIcon(context.getPackageManager());

	          boolean included = false;
	          for (int j = 0; j<len; ++j) {
	            if (info.activityInfo.packageName.equals(list[j])) {
	              included = true;
	              break;
	            }
	          }

	          String strLabel = info.activityInfo.loadLabel(context.getPackageManager()).toString();
	          // Labels longer than 12 characters are cut, e.g. "Calculator Pro" (14) becomes
	          // "Calculator P".
	          if(strLabel.length()>12)
	        	  strLabel = strLabel.substring(0,12);
	          items.add(new AppItem(strLabel, info.activityInfo.name, info.activityInfo.packageName, image, included, checkImportance(info.activityInfo.packageName)));
	        }


	        // The package installer is added separately and always marked important; if it is
	        // missing, the exception is printed and no item is added.
	        boolean included = false;
	        for (int j = 0; j<len; ++j) {
	          if ("com.android.packageinstaller".equals(list[j])) {
	            included = true;
	            break;
	          }
	        }
	        try {
	          ApplicationInfo installerInfo = context.getPackageManager().getApplicationInfo("com.android.packageinstaller", 0);
	          String strLabel = installerInfo.loadLabel(context.getPackageManager()).toString();
	          if(strLabel.length()>12)
	        	  strLabel = strLabel.substring(0,12);
	          items.add(new AppItem(strLabel, installerInfo.name, installerInfo.packageName, installerInfo.loadIcon(context.getPackageManager()), included,true));
	        } catch (PackageManager.NameNotFoundException e) {
	          e.printStackTrace();
	        }

	        // onPostExecute ignores this result.
	        return 0;
	    }
	    
	    /**
	     * Only the settings package counts as important.
	     */
	    private boolean checkImportance(String packageName) {
	    	if ("com.android.settings".equals(packageName)) {
	    		return true;
	    	}
	    	return false;
	    		
	    }
	}
}
