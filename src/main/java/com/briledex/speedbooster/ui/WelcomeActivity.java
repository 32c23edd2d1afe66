/*
 * Launch screen that starts the app. onCreate requests remote ad and notification settings and
 * saves the reply in the app preferences on a background thread. It also reports the app open to
 * MoPub, clears two notifications and restarts their services, and posts the locale setup. On the
 * first pre-draw it runs a fade and slide animation. When that animation ends or is cancelled, the
 * activity opens TopActivity and finishes itself.
 */
package com.briledex.speedbooster.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.briledex.speedbooster.App;
import com.briledex.speedbooster.R;
import com.briledex.speedbooster.model.InterstitalInfo;
import com.briledex.speedbooster.net.RestUtils;
import com.briledex.speedbooster.net.api.JsonService;
import com.briledex.speedbooster.notif.JunkNotifService;
import com.briledex.speedbooster.notif.MemoryNotifService;
import com.briledex.speedbooster.ui.base.BaseActionBarActivity;
import com.briledex.speedbooster.utils.LogUtils;
import com.briledex.speedbooster.utils.Preference;
import com.mopub.mobileads.MoPubConversionTracker;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;

import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Launch Activity
 */
public class WelcomeActivity extends BaseActionBarActivity {

  private static final String TAG = LogUtils.makeLogTag(WelcomeActivity.class);

  /**
   * Milliseconds used by the animator set that starts TopActivity when it ends.
   */
  private static final int ANIM_DURATION = 700;
  
  @InjectView(R.id.iv_splash_icon)
  View mIconView;

  @InjectView(R.id.iv_splash_info)
  View mInfoView;
  
  private Interpolator mInterpolator = new DecelerateInterpolator();

  /**
   * Handles the reply of jsonService.getJson started in saveJson; nothing in this activity reads
   * the saved values.
   */
  private Callback<InterstitalInfo> mInterstitalCallback = new Callback<InterstitalInfo>() {
      @Override
      public void success(final InterstitalInfo interstitalInfo, Response response) {
          LogUtils.LOGD(TAG, ""+response.getStatus());
          // The four preference writes run on a new thread rather than in the callback itself.
          Thread inforunner = new Thread(new Runnable() {
              @Override
              public void run() {
                  /* SharedPreferences */
                  App application = App.getInstance();
                  Preference pref   = new Preference(WelcomeActivity.this, application.getPrefName(), Context.MODE_PRIVATE);

                  // Each field of the reply is stored under its own key in the app preferences;
                  // notify is stored as a long, the three counts as ints.
                  pref.setPreferencesLong("pref_app_notify_base", interstitalInfo.notify);
                  pref.setPreferencesInt("pref_interstital_base_count", interstitalInfo.interstitial);
                  pref.setPreferencesInt("pref_memory_base_count", interstitalInfo.memory);
                  pref.setPreferencesInt("pref_junk_base_count", interstitalInfo.junk);
              }
          });
          inforunner.start();
      }

      @Override
      public void failure(RetrofitError retrofitError) {
         // On failure only the URL is logged, so the stored values keep whatever they held before.
         LogUtils.LOGD(TAG, retrofitError.getUrl());
      }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The request is started before the layout is set; its outcome does not delay the splash.
    saveJson();
    setContentView(R.layout.activity_welcome);

    //MoPub のコンバージョンをトラッキング
    MoPubConversionTracker tracker = new MoPubConversionTracker();
    tracker.reportAppOpen(this);

    initNotificationServices();
    App.getInstance().getTracker(); // Start tracking

    ButterKnife.inject(this);
    // Runs initLocale after onCreate returns, so the locale change only affects resources looked
    // up after it runs.
    new Handler().post(new Runnable() {
      @Override public void run() {
        initLocale();
      }
    });

    // When the view tree is ready, start any animations.
    mIconView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
      @Override public boolean onPreDraw() {
    	// By pre-draw the views are laid out, so mInfoView.getHeight used for the slide distance
    	// is already set.
    	animateShow();
        // Removing the listener makes the animation start only once, on the first frame.
        mIconView.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
      }
    });
  }


  private void initNotificationServices(){
      //  通知関係のサービス起動
      NotificationManager notificationManager = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
      // Cancels any notifications posted under these two ids before the services are set up again.
      notificationManager.cancel(R.string.junk_notif_disp);
      notificationManager.cancel(R.string.memory_notif_disp);

      JunkNotifService.setNotificationService(this);
      MemoryNotifService.setNotificationService(this);
  }

  /**
   * アプリで設定された言語をロケールに反映
   */
  private void initLocale(){
      App application = App.getInstance();
      Preference pref = new Preference(this, application.getPrefName(), Context.MODE_PRIVATE);
      Configuration config = new Configuration();
      Locale 		locale;
      Locale		newlocale;
      String 		deviceLanguage;
      String   	sharedPreferenceLanguage;

      locale								= Locale.getDefault();
      config.locale 								= locale;
      deviceLanguage 			= config.locale.getLanguage();		// 機器の言語を取得

      // 機器の言語を既定値としてアプリで登録されている言語を取得
      if (deviceLanguage.equals("zh")) {
          sharedPreferenceLanguage = pref.getPreferencesString(App.PREF_KEY_DEVICE_LANGUAGE, locale.toString());
      } else {
          sharedPreferenceLanguage = pref.getPreferencesString(App.PREF_KEY_DEVICE_LANGUAGE, deviceLanguage);
      }

      // For Chinese devices the default is the full locale string, such as "zh_TW", so the region
      // survives; for others it is the language alone, such as "ja".
      if (deviceLanguage.equals("zh")) {
          sharedPreferenceLanguage = pref.getPreferencesString(App.PREF_KEY_LANGUAGE, locale.toString());
      } else {
          sharedPreferenceLanguage = pref.getPreferencesString(App.PREF_KEY_LANGUAGE, deviceLanguage);
      }

      //i18N のためにロケールの変更
      if (sharedPreferenceLanguage.equals("zh_CN")) {
          newlocale = Locale.SIMPLIFIED_CHINESE;
      } else if (sharedPreferenceLanguage.equals("zh_TW")) {
          newlocale = Locale.TRADITIONAL_CHINESE;
      } else {
          newlocale = new Locale(pref.getPreferencesString(App.PREF_KEY_LANGUAGE, sharedPreferenceLanguage));
      }

      Locale.setDefault(newlocale);
      config.locale = newlocale;
      // Applies the locale to this activity's resources; a null DisplayMetrics leaves the metrics
      // as they are.
      getResources().updateConfiguration(config, null);
  }

  /**
   * setup animations
   */
  private void animateShow() {

	PropertyValuesHolder pv1 = PropertyValuesHolder.ofFloat("alpha",0, 1);//设置透明度动画

	ObjectAnimator.ofPropertyValuesHolder(mIconView, pv1).setDuration(ANIM_DURATION);

	PropertyValuesHolder pv2 = PropertyValuesHolder.ofFloat("alpha",0, 1);
    PropertyValuesHolder pv3 = PropertyValuesHolder.ofFloat("translationY",
            mInfoView.getHeight(), 0);

	ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(mInfoView, pv2,pv3);//image一开始出现动画
	animator.setDuration(ANIM_DURATION);//动画时间
	animator.setInterpolator(mInterpolator);//动画样式

	// 透明与移动同时进行
	ObjectAnimator oa1 = ObjectAnimator.ofFloat(mIconView, "alpha", 0, 1);
	ObjectAnimator oa2 = ObjectAnimator.ofFloat(mInfoView, "alpha", 0, 1);
	ObjectAnimator oa3 = ObjectAnimator.ofFloat(mInfoView, "translationY",
			50 + mInfoView.getHeight(), 0);
	// The icon fades in while the info view fades in and slides up to its place from 50 pixels
	// plus its own height below, all over ANIM_DURATION.
	AnimatorSet set = new AnimatorSet();//动画集合
	set.playTogether(oa1, oa2, oa3);//动画一起播放
	set.setDuration(ANIM_DURATION);//动画播放时间
	set.addListener(new Animator.AnimatorListener() {//动画监听器
		public void onAnimationStart(Animator animation) {

		}
		public void onAnimationEnd(Animator animation) {
			openTopActivity();
		}
		public void onAnimationCancel(Animator animation) {

			// A cancelled animation is routed to the end handler, so it also leads to TopActivity.
			onAnimationEnd(animation);
		}
		public void onAnimationRepeat(Animator animation) {
		}
	});

	 set.start();//开始播放
  }


  /**
   * トップ画面遷移
   */
  private void openTopActivity() {

    Intent intent = TopActivity.createIntent(this);
    startActivity(intent);
    // Replaces the default activity transition with a cross-fade.
    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    // Finishing removes the splash from the back stack, so pressing back in TopActivity does not
    // return here.
    finish();
  }

  private void saveJson(){

      // The service's reply is delivered to mInterstitalCallback.
      JsonService jsonService = RestUtils.createJsonService(JsonService.class);

      jsonService.getJson(mInterstitalCallback);
  }
}
