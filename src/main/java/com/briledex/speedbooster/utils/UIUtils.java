/*
 * Two independent helpers for list screens: setSlideInAnimation installs and starts a
 * fade-plus-slide entrance on a ListView's rows, and the convert methods turn byte counts into MB
 * or GB text, with convertBytesToBiggerOne choosing which unit.
 */
package com.briledex.speedbooster.utils;

import android.os.Build;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;

import java.text.DecimalFormat;

public class UIUtils {
	
	 public static void setSlideInAnimation(ListView lv){
		 // Below API 14 the list is left unchanged.
		 if (Build.VERSION.SDK_INT >= 14) {
			 lv.setLayoutAnimation(null);
			 final AnimationSet set = new AnimationSet(true);

			 Animation animation = new AlphaAnimation(0.0f, 1.0f);
			 animation.setDuration(250);
			 animation.setStartOffset(500);
			 set.addAnimation(animation);

			 // Each row starts one full width of itself to the right and slides to its resting
			 // place while fading in.
			 animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, 
					 Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, 
					 Animation.RELATIVE_TO_SELF, 0.0f
					 );
			 animation.setDuration(250);
			 animation.setStartOffset(500);
			 set.addAnimation(animation);
			 set.setAnimationListener(new Animation.AnimationListener() {
				 public void onAnimationStart(Animation animation) {
				 }
				 public void onAnimationEnd(Animation animation) {
					 animation.reset(); 
				 }
				 public void onAnimationRepeat(Animation animation) {
				 }
			 });
			 // A 0.5 delay starts each row 125 ms after the previous one, half the 250 ms
			 // duration.
			 LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
			 lv.setLayoutAnimation(controller);
			 lv.startLayoutAnimation();
		 }
			 
	 }
	 
	    public static String convertBytesToBiggerOne(long bytes) {
	    	// The thresholds are strict, so exactly 1 GB prints as "1,024 MB", and 1 MB or less
	    	// gives null.
	    	if(bytes>1024*1024*1024) {
	    		return convertBytesToGb(bytes);
	    	} else if(bytes>1024*1024) {
	    		return convertBytesToMb(bytes);
	    	}
	    	return null;
	    }
	 
	    public static String convertBytesToMb(long bytes) {
	    	DecimalFormat formatter = new DecimalFormat("#,### MB");
	    	// Rounds to whole megabytes: 5,000,000 bytes is 4.77, shown as "5 MB".
	    	return formatter.format(bytes / 1048576F);
	    }
	    
	    public static String convertBytesToGb(long bytes) {
	    	DecimalFormat formatter = new DecimalFormat("#,###.## GB");
	    	// Up to two decimals, dropping trailing zeros: 2,147,483,648 bytes gives "2 GB".
	    	return formatter.format(bytes / 1073741824F);
	    }
}
