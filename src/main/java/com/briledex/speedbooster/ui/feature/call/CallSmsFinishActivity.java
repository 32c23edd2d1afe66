/*
 * Shows a completion screen with a circle image that spins without end, a done button and an ad
 * view. onCreate sets the layout, binds the views, gives the circle a hardware layer and builds a
 * custom action bar title. onPostCreate then starts the rotation and keeps its animator in a
 * field, so onDestroy can cancel it after releasing the ad. The done button and the back key both
 * close the screen with the same fade.
 */
package com.briledex.speedbooster.ui.feature.call;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.briledex.speedbooster.App;
import com.briledex.speedbooster.R;
import com.briledex.speedbooster.ui.base.BaseActionBarActivity;
import com.briledex.speedbooster.utils.LogUtils;
import com.mopub.mobileads.MoPubView;
import com.nineoldandroids.animation.ObjectAnimator;

public class CallSmsFinishActivity extends BaseActionBarActivity {

	private static final String TAG = LogUtils
			.makeLogTag(CallSmsFinishActivity.class);

	/**
	 * One full turn from 0 to 360 degrees takes 5000 ms, so the circle spins at 72 degrees per
	 * second.
	 */
	private static final int CIRCLE_ANIM_DURATION = 5000;
	private static final int LOOP_VIEW_SPEED = 3;
	private static final int PERCENT_START_DELAY = 1000;
	private static final int PERCENT_SLEEP_COUNT = 30;

	@InjectView(R.id.btn_done)
	Button mDoneButton;
	@InjectView(R.id.adview)
	MoPubView mAdView;
	@InjectView(R.id.circle_base)
	ImageView mCircle;

	private Handler mLoopHandler = new Handler();
	private ObjectAnimator mCircleAnimator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_call_sms_finish);
		// This must come after setContentView, because it looks the bound views up in the content
		// just set; the init calls below need mDoneButton and mCircle to be filled.
		ButterKnife.inject(this);

		initViewAcceleration();
		initActionBar();
		initButtonTypeface();
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// The rotation starts here rather than in onCreate, after the views are bound;
		// mCircleAnimator stays null until this runs.
		rotateAnimation();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The ad view is released before the superclass tears the activity down; destroyAd skips
		// this step if binding never set mAdView.
		destroyAd();
		
		super.onDestroy();
		// The endless animator holds mCircle and runs until it is cancelled.
		mCircleAnimator.cancel();
		mCircle.clearAnimation();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_call_sms_finish, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();

		if (id == R.id.action_settings) {
			
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@OnClick(R.id.btn_done)
	void onClick() {
		finishActivity();
	}

	private Bitmap createBitmap(int resId) {
		return BitmapFactory.decodeResource(getResources(), resId);
	}

	private void initViewAcceleration() {
		// Hardware layers exist only from Honeycomb on; on older versions the circle is drawn
		// without one.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
			mCircle.setLayerType(View.LAYER_TYPE_HARDWARE, null);
	}

	private void initActionBar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setIcon(R.drawable.callsms_icon_head);

		View customView = getLayoutInflater().inflate(R.layout.actionbar_base, null);
		TextView title = (TextView) customView.findViewById(R.id.apptitle);
		title.setText(R.string.call_sms_actionbar_title);

		actionBar.setCustomView(customView);
	}

	private void initButtonTypeface() {
		Typeface tf = App.getInstance().getProximaLight();
		mDoneButton.setTypeface(tf);
	}

	public static Intent createIntent(Context context) {
		return new Intent(context, CallSmsFinishActivity.class);
	}

	@Override
	public void onBackPressed() {
		finish();
		// This runs right after finish() so the fade replaces the default exit transition;
		// finishActivity repeats the same two steps for the done button.
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	private void finishActivity() {
		finish();
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	private void rotateAnimation() {
		// spin the circle endlessly at a constant speed
		ObjectAnimator objAnimator = ObjectAnimator.ofFloat(mCircle,
				"rotation", 0f, 360f);
		objAnimator.setDuration(CIRCLE_ANIM_DURATION);
		// Linear timing keeps the speed steady across the point where 360 wraps back to 0, so each
		// repeat joins the last without a visible ease.
		objAnimator.setInterpolator(new LinearInterpolator());
		// With INFINITE repeats the animation never ends by itself, so onDestroy must cancel it
		// through mCircleAnimator.
		objAnimator.setRepeatCount(ObjectAnimator.INFINITE);
		objAnimator.start();
		mCircleAnimator = objAnimator;
	}

	private void openNextIntent(Intent intent) {
		startActivity(intent);
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		finish();
	}

	private void initBannerAd() {
		mAdView.setAdUnitId("YOUR_MOPUB_AD_UNIT_ID");
		mAdView.setAutorefreshEnabled(false);

		final Handler handler = new Handler();
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// The worker thread only posts back to the handler, which belongs to the thread
				// that called this method, so loadAd itself runs on that thread and not on the
				// worker.
				handler.post(new Runnable() {
					@Override
					public void run() {
						mAdView.loadAd();
					}
				});
			}
		});

		thread.start();
	}
	
	private void destroyAd() {
		if (mAdView != null)
			mAdView.destroy();
	}
}
