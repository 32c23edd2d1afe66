/*
 * Shows the result screen after a junk clean: the cleaned size passed in the launching Intent, a
 * percentage that counts up toward the share of free external storage, a rotating circle, and a
 * list of follow-up suggestions mixed with native ads. onCreate binds the views, shows the size
 * and starts a thread that reads memory use to rebuild the suggestion text. onPostCreate then
 * builds the adapter, starts the storage thread and starts the rotation. After the storage read
 * and an 800 ms Timer, a counting thread posts messages to mPercentHandler, which steps the shown
 * value on the main thread until it reaches the target. The size views then fade in and the
 * suggestion panel slides up.
 */
package com.briledex.speedbooster.ui.feature.junk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.briledex.speedbooster.App;
import com.briledex.speedbooster.R;
import com.briledex.speedbooster.mopubcustomevent.MopubNativeAd;
import com.briledex.speedbooster.ui.base.BaseActionBarActivity;
import com.briledex.speedbooster.ui.feature.FeatureSuggestionAdapter;
import com.briledex.speedbooster.ui.feature.Suggestion;
import com.briledex.speedbooster.ui.feature.game.GameBoostActivity;
import com.briledex.speedbooster.ui.feature.memory.MemoryCleanActivity;
import com.briledex.speedbooster.utils.FormatterUtils;
import com.briledex.speedbooster.utils.IntentUtils;
import com.briledex.speedbooster.utils.JunkUtils;
import com.briledex.speedbooster.utils.LogUtils;
import com.briledex.speedbooster.utils.MemoryUtils;
import com.briledex.speedbooster.utils.Preference;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.mopub.nativeads.MoPubAdAdapter;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class JunkFinishActivity extends BaseActionBarActivity {
	
	private static final String TAG = LogUtils.makeLogTag(JunkFinishActivity.class);
	
	// Intent key
	private static final String INTENT_SIZE_KEY = "size_key";
	
	// Animation Duration
	private static final int CIRCLE_ANIM_DURATION = 5000;
	/**
	 * Length in milliseconds of the suggestion panel's slide in translateAnimation.
	 */
	private static final int SUGGEST_ANIM_DURATION = 500;
	
	// Percent Thread
	private static final int PERCENT_SLEEP_COUNT = 30;
	/**
	 * Milliseconds between the storage read and the start of counting.
	 */
	private static final int PERCENT_START_DELAY = 800;
	private static final int LOOP_VIEW_SPEED = 3;
	
	/**
	 * Index order matches getType and getImgDrawable: memory first, then game. The strings are
	 * read through App.getInstance when the activity object is built, so the App instance must
	 * already exist.
	 */
	private final String[] mTitles = { 
		App.getInstance().getString(R.string.feature_suggest_title3), 
		App.getInstance().getString(R.string.feature_suggest_title2)};
	
	/**
	 * Index 0 is replaced in buildSuggestions by the measured memory figure; only index 1 is shown
	 * as written.
	 */
	private final String[] mDescs = { 
			"Memory Speed is 35 %",
			App.getInstance().getString(R.string.feature_suggest_desc2)};
	
	/**
	 * Target of the counter: the percentage of external storage that is free, written by the
	 * storage thread.
	 */
	private long mPercent = 0;
	private long mMemPercent = 0;
	/**
	 * Value shown in mPercentage. It moves one step per handler message toward mPercent, and the
	 * counting thread reads it as its stop test.
	 */
	private long mMovingPercent = 0;
	/**
	 * Cleaned size from the launching Intent, 0 when the extra is missing; it is formatted both
	 * for the screen and for the share text.
	 */
	private long mCleanedSize = 0;
	
	/**
	 * Limits the interstitial to one show, on the first load callback.
	 */
	private boolean mFirst = false;
	
	private Handler mLoopHandler = new Handler();
	
	// The circle's endless rotation, cancelled at destroy.
	private ObjectAnimator mRotateAnimator;
	
	@InjectView(R.id.feature_suggestions)
	ListView mListView;
	
	@InjectView(R.id.btn_share)
	Button mShareButton;
	
	@InjectView(R.id.btn_done)
	Button mDoneButton;

	@InjectView(R.id.feature_suggestions_base)
	LinearLayout mSuggestBase;
	
	@InjectView(R.id.junk_percentage)
	TextView mPercentage;
	
	@InjectView(R.id.junk_size)
	TextView mSize;
	
	@InjectView(R.id.mb_size)
	TextView mSuffix;
	
	@InjectView(R.id.adview)
	MoPubView mAdView;
	
	@InjectView(R.id.img_base_circle)
	ImageView mCircle;
	
	@InjectView(R.id.junk_cleaned)
	View mCleanedView;
	
	@InjectView(R.id.clean_complete)
	View mCompleteView;
	
	/**
	 * Holds the suggestion rows. The list displays them only through mAdAdapter.
	 */
	private FeatureSuggestionAdapter mAdapter;
	/**
	 * Set only when initNativeAd receives an adapter; while it is null, initListView gives the
	 * list no adapter.
	 */
	private MoPubAdAdapter mAdAdapter;
	private MoPubInterstitial mInterstital;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_finish_junk);
		// Fields must be bound before any of the init calls below touch them.
		ButterKnife.inject(this);
		
		initViewAcceleration();
		
		// Read before setCleanedSizeText, which formats this value.
		mCleanedSize = getIntentSize();
		setCleanedSizeText();
		
		initActionBar();
		initButtonTypeface();
		
		// The memory read runs off the main thread. Its result reaches the list through mAdapter,
		// which is set only in onPostCreate.
		getMemoryPercentage();
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		
		// Creates mAdapter, which the memory thread started in onCreate rebuilds through
		// runOnUiThread.
		initListView();
		// Starts the storage read and, 800 ms later, the counter.
		getStorePercentage();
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
		// Ad rows are released before the superclass tears down the activity.
		destroyNativeAd();
		super.onDestroy();
		mCircle.clearAnimation();
		mRotateAnimator.cancel();
	}
	
	/**
	 * Returning false here and in the next two overrides shows no options menu and leaves menu
	 * items unhandled.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}
	
	/**
	 * Bound to both buttons; the view id selects sharing or closing.
	 */
	@OnClick({R.id.btn_share, R.id.btn_done})
	void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_share:
			// The share text carries the same formatted size as the screen.
			String sizeText = FormatterUtils.formatFileSize(this, mCleanedSize);
			IntentUtils.execIntentShareJunk(this, sizeText);
			break;
		case R.id.btn_done:
			finishActivity();
			break;
		}
	}
	
	@OnItemClick(R.id.feature_suggestions)
	void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		if(mAdapter != null) {
			// List positions include ad rows, so they are mapped back to the suggestion index
			// first. The trailing entry from buildSuggestions opens nothing.
			Suggestion item = mAdapter.getItem(mAdAdapter.getOriginalPosition(position));
			// Each match opens its screen with a fade and closes this one.
			if(item.type == Suggestion.Type.MEMORY) {
				openNextIntent(createMemoryIntent());
				finishActivity();
			} else if(item.type == Suggestion.Type.GAME) {
				openNextIntent(createGameIntent());
				finishActivity();
			}
		}
	}
	
	private Bitmap createBitmap(int resourceId) {
		return BitmapFactory.decodeResource(getResources(), resourceId);
	}
	
	private void initViewAcceleration() {
		// Layer types exist from Honeycomb on. A hardware layer lets the endless rotation redraw
		// the circle from a cached texture.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			mCircle.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		}
	}
	
	private void initActionBar() {
		// The title is hidden in favour of a custom view inflated from actionbar_base, whose
		// apptitle text is set to the junk title.
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setIcon(R.drawable.memboost_icon_head);
		
		View view = getLayoutInflater().inflate(R.layout.actionbar_base, null);
		TextView title = (TextView) view.findViewById(R.id.apptitle);
		title.setText(R.string.junk_title);

		actionBar.setCustomView(view);
	}
	
	private void initListView() {
		mAdapter = initAdapter();
		initNativeAd(mAdapter);
		
		// The scrolling cache is off, and rows do not let children take focus, so a row tap
		// reaches onItemClick.
		mListView.setScrollingCacheEnabled(false);
		mListView.setItemsCanFocus(false);
		
		if(mAdAdapter != null) {
			mListView.setAdapter(mAdAdapter);
		}
	}
	
	private FeatureSuggestionAdapter initAdapter() {
		return new FeatureSuggestionAdapter(this, buildSuggestions());
	}
	
	private void initButtonTypeface() {
		// One shared typeface from the App instance is applied to both buttons.
		Typeface typeface = App.getInstance().getProximaLight();
		mShareButton.setTypeface(typeface);
		mDoneButton.setTypeface(typeface);
	}
	
	private void initNativeAd(FeatureSuggestionAdapter adapter) {
		if(adapter != null) {
			// The ad adapter wraps the suggestion adapter and inserts ad rows among its items.
			mAdAdapter = MopubNativeAd.getInstance().getAdAdapter(this, adapter);
		}
	}
	
	private void loadNativeAd() {
		if(mAdAdapter != null) {
			// Requests ads for the junk ad unit named in resources, and does nothing while there
			// is no ad adapter.
			mAdAdapter.loadAds(getString(R.string.native_ad_junk));
		}
	}
	
	private void destroyNativeAd() {
		if(mAdAdapter != null) {
			mAdAdapter.destroy();
		}
	}
	
	/*
	 * BEGIN: Cleaned Size Intent 
	 */
	public static Intent createIntent(Context context, long size) {
		// Callers launch this screen with the cleaned size stored under INTENT_SIZE_KEY, the key
		// that getIntentSize reads back.
		Intent intent = new Intent(context, JunkFinishActivity.class);
		intent.putExtra(INTENT_SIZE_KEY, size);
		return intent;
	}
	
	private long getIntentSize() {
		return getIntent().getLongExtra(INTENT_SIZE_KEY, 0);
	}
	/* END: Cleaned Size Intent */
	
	/*
	 * BEGIN: Cleaned Size Text
	 */
	private void setCleanedSizeText() {
		// The value and its unit come back as two strings for mSize and mSuffix. A null result
		// leaves both texts as the layout set them.
		String[] sizes = FormatterUtils.formatFileSizeArray(this, mCleanedSize);
		if(sizes != null) {
			mSize.setText(sizes[0]);
			mSuffix.setText(sizes[1]);
		}
	}
	/* END: Set Cleaned Size Text */
	
	/*
	 * BEGIN: Percentage Thread Manager
	 */
	private void getMemoryPercentage() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Map<String, Long> memoryMap = MemoryUtils.readAvailMemory();
				// Example: MemTotal 2000000 and Active 1200000 give 800000 empty, and 800000 /
				// 2000000 * 100 = 40. Both keys must be in the map, because a missing one unboxes
				// null.
				long emptyMemory = memoryMap.get("MemTotal") - memoryMap.get("Active");
				// The float cast avoids long division, which would give 0 for any value below
				// MemTotal.
				float percentage = (emptyMemory / (float)memoryMap.get("MemTotal") * 100);
				
				// The counter runs toward mPercent, not this value. mMemPercent is read only by
				// buildSuggestions for the first description, so the suggestions are built again.
				mMemPercent = Math.round(percentage);
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						mAdapter.setData(buildSuggestions());
					}
				});
			}
		}).start();
	}
	
	private void getStorePercentage() {
		Handler handler = new Handler();
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				// The storage reads run off the main thread, and the free size is derived from the
				// total.
				long totalSt = JunkUtils.getExternalTotalStorageSize();
				long freeSt = JunkUtils.getExternalFreeStorageSize(totalSt);
				long availSt = JunkUtils.getExternalAvailableStorageSize();
				
				// Example: 4 GB free of 16 GB gives 25. If totalSt is 0 the division gives NaN or
				// infinity, which Math.round turns into 0 or Long.MAX_VALUE.
				mPercent = Math.round(((double)freeSt / (double)totalSt) * 100);
				percentStartDelay(PERCENT_START_DELAY);
			}
		}).start();
	}
	
	/**
	 * Created on the main thread as a field, so handleMessage updates the views there.
	 * appearAnimation runs on the first message that finds the two values equal; the counting
	 * thread may send one more before it sees them equal, and that one finds the views shown.
	 */
	private Handler mPercentHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A null mPercentage means the views are unbound, so the message is dropped.
			if(mPercentage != null) {
				// One step per message. For example, going from 0 to 25 takes 25 messages.
				if(mMovingPercent < mPercent) {
					mMovingPercent++;
				} else if(mMovingPercent > mPercent) {
					mMovingPercent--;
				}
				
				// The visibility test keeps the fade from starting twice.
				if(mMovingPercent == mPercent && mCleanedView.getVisibility() != View.VISIBLE) {
					appearAnimation();
				}
				
				mPercentage.setText(String.format("%d", mMovingPercent));
			}
		}
	};

	/**
	 * Sleeps sleepCount ms between steps. At 30 ms, counting from 0 to 75 takes 75 messages, about
	 * 2.25 s. At least one message is sent, so a target of 0 still brings the result in.
	 */
	private void threadPercentage(final int sleepCount) {
		  new Thread(new Runnable() {
		   public void run() {
		    try {
		     do {
		      // The sleep comes before each message, so even the first step waits sleepCount ms.
		      Thread.sleep(sleepCount);
		      mPercentHandler.sendMessage(mPercentHandler.obtainMessage());
		     } while(mMovingPercent != mPercent);
		    } catch (InterruptedException e) {
		     e.printStackTrace();
		    }
		   }
		  }).start();
	}
	
	private void percentStartDelay(final int delay) {
		// A new Timer for each call. After delay ms (800) its own thread starts the counting
		// thread, then the Timer is cancelled so that thread ends.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				threadPercentage(PERCENT_SLEEP_COUNT);
				// Cancelling after the start ends this Timer's thread, since it has no other task.
				timer.cancel();
			}
		}, delay);
	}
	/* END: Percentage Thread Manager */

	private void finishActivity() {
		finish();
		// Replaces the default exit transition with a fade; it must follow finish.
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}
	
	/*
	 * BEGIN: Build Suggest Items
	 */
	private ArrayList<Suggestion> buildSuggestions() {
		ArrayList<Suggestion> suggestions = new ArrayList<Suggestion>();
		
		// One item per title, so mTitles and mDescs must have the same length.
		for(int i = 0; i < mTitles.length; i++) {
			Suggestion item = new Suggestion();
			item.title = mTitles[i];
			item.description = mDescs[i];
			item.visibility = View.VISIBLE;
			
			if(i == 0) {
				// Example: with mMemPercent at 40, the description is the mem_speed resource text
				// followed by " 40 %".
				String desc = getString(R.string.feature_suggest_mem_speed) + " " + mMemPercent + " %";
				item.description = desc;
			}
			
			item.icon = getImgDrawable(i);
			item.type = getType(i);
			suggestions.add(item);
		}
		
		Suggestion item = new Suggestion();
		// A trailing item with only its visibility set, to 1. Its type stays unset, so onItemClick
		// matches neither branch for it.
		item.visibility = 1;
		suggestions.add(item);
		
		return suggestions;
	}
	/* END: Build Suggest Items */
	
	private Suggestion.Type getType(int pos) {
		// Maps a list index to a target screen; any index past 1 gives JUNK.
		Suggestion.Type type;
		switch(pos) {
		case 0:
			type = Suggestion.Type.MEMORY;
			break;
		case 1:
			type = Suggestion.Type.GAME;
			break;
		default:
			type = Suggestion.Type.JUNK;
		}
		
		return type;
	}
	
	/*
	 * BEGIN: Suggestion Image Drawable
	 */
	private Drawable getImgDrawable(int pos) {
		// Uses the same index order as getType, and any index past 1 gets the junk-clean image.
		Drawable drawable;
		switch(pos) {
		case 0:
			drawable = getResources().getDrawable(R.drawable.img_boostmem);
			break;
		case 1:
			drawable = getResources().getDrawable(R.drawable.img_boostgame);
			break;
		default:
			drawable = getResources().getDrawable(R.drawable.img_cleanjunk);
			break;
		}
		
		return drawable;
	}
	/* END: Suggestion Image Drawable */
	
	/*
	 * BEGIN: Layout Base Circle Rotate Animation
	 */
	private void rotateAnimation() {
		// One full turn every 5000 ms at constant speed, repeated with no end. It is kept in
		// mRotateAnimator so that onDestroy can cancel it.
		ObjectAnimator animator = ObjectAnimator.ofFloat(mCircle, "rotation", 0f, 360f);
		animator.setDuration(CIRCLE_ANIM_DURATION);
		animator.setInterpolator(new LinearInterpolator());
		animator.setRepeatCount(ObjectAnimator.INFINITE);
		animator.start();
		mRotateAnimator = animator;
	}
	/* END: Layout Base Circle Rotate Animation */
	
	/*
	 * BEGIN: Suggestion View Translate Animation
	 */
	private void translateAnimation() {
		LogUtils.LOGD(TAG, "" + mSuggestBase.getHeight());
		
		// Slides the panel up from 500 px below its place over 500 ms, after a 100 ms delay.
		// Visibility is switched on only when the slide starts, so the panel never shows at its
		// final place first.
		ObjectAnimator animator = ObjectAnimator.ofFloat(mSuggestBase, "translationY", 500, 0);
		animator.setDuration(SUGGEST_ANIM_DURATION);
		animator.setInterpolator(new DecelerateInterpolator());
		animator.setStartDelay(100);
		animator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				mSuggestBase.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				mSuggestBase.clearAnimation();
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
				onAnimationEnd(animation);
			}
		});
		animator.start();
	}
	/* END: Suggestion View Translate Animation */

	private void appearAnimation() {
		// The size, the unit and both status views fade in together over 500 ms.
		ObjectAnimator oa1 = ObjectAnimator.ofFloat(mSize, "alpha", 0.0f, 1.0f);
		ObjectAnimator oa2 = ObjectAnimator.ofFloat(mSuffix, "alpha", 0.0f, 1.0f);
		ObjectAnimator oa3 = ObjectAnimator.ofFloat(mCleanedView, "alpha", 0.0f, 1.0f);
		ObjectAnimator oa4 = ObjectAnimator.ofFloat(mCompleteView, "alpha", 0.0f, 1.0f);

		AnimatorSet set = new AnimatorSet();
		set.playTogether(oa1, oa2, oa3, oa4);
		set.setDuration(500);
		set.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				// The views become visible only as their alpha starts from 0.
				mSize.setVisibility(View.VISIBLE);
				mSuffix.setVisibility(View.VISIBLE);
				mCleanedView.setVisibility(View.VISIBLE);
				mCompleteView.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				mSize.clearAnimation();
				mSuffix.clearAnimation();
				mCleanedView.clearAnimation();
				mCompleteView.clearAnimation();
				
				// The suggestion slide follows the fade, and it also runs when the fade is
				// cancelled, since cancel calls this method.
				translateAnimation();
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
				onAnimationEnd(animation);
			}
		});
		set.start();
	}
	
	@Override
	public void onBackPressed() {
		// Back closes the screen with the same fade as Done.
		finishActivity();
	}

	private Intent createMemoryIntent() {
		return MemoryCleanActivity.createIntent(this);
	}
	
	private Intent createGameIntent() {
		return GameBoostActivity.createIntent(this);
	}
	
	private void openNextIntent(Intent intent) {
		// Starts the next screen, fades, and finishes this one, so back does not return here.
		startActivity(intent);
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		finish();
	}
	
	// Counts calls and returns true every "pref_junk_base_count" times
	private boolean checkInterstitalAd() {
		boolean result = true;
		Preference preference = new Preference(this, App.getInstance().getPrefName(), Context.MODE_PRIVATE);
		// A stored base count of 0 is treated as 1, which avoids a modulo by zero.
		int baseCount = preference.getPreferencesInt("pref_junk_base_count", 1);
		
		int count = preference.getPreferencesInt("pref_junk_count", 1);
		// Example: base 3 and a stored count of 5 give 6, which is saved and returns true since 6
		// % 3 is 0; the next call gives 7 and returns false.
		count += 1;
		preference.setPreferencesInt("pref_junk_count", count);
		
		if(baseCount == 0) {
			baseCount = 1;
		}
		
		if(count % baseCount != 0) {
			result = false;
		}
		
		return result;
	}
	
	private void initInterstitalAd() {
		// The listener is attached before loading, so the first load callback can show the ad.
		mInterstital = new MoPubInterstitial(this, "YOUR_MOPUB_INTERSTITIAL_AD_UNIT_ID");
		mInterstital.setInterstitialAdListener(mInterstitialAdListener);
		
		final Handler handler = new Handler();
		// The thread only posts load back to the handler's thread, which is the calling thread, so
		// load runs there.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						mInterstital.load();
					}
				});
			}
		}).start();
	}
	
	private void initBannerAd() {
		mAdView.setAdUnitId("YOUR_MOPUB_BANNER_AD_UNIT_ID");
		// With autorefresh off, the banner loads once and is not reloaded on its own.
		mAdView.setAutorefreshEnabled(false);
		
		final Handler handler = new Handler();
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						mAdView.loadAd();
					}
				});
			}
		}).start();
	}
	

	private MoPubInterstitial.InterstitialAdListener mInterstitialAdListener = new MoPubInterstitial.InterstitialAdListener() {
		
		@Override
		public void onInterstitialShown(MoPubInterstitial interstitial) {
			
		}

		@Override
		public void onInterstitialLoaded(MoPubInterstitial interstitial) {
			// Shows the ad only when it is ready and mInterstital is still set, and only the first
			// time.
			if(interstitial.isReady() && mInterstital != null) {
				if(!mFirst) {
					mFirst = true;
					mInterstital.show();
				}
			}
		}

		@Override
		public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
			
		}

		@Override
		public void onInterstitialDismissed(MoPubInterstitial interstitial) {
			
		}
		
		@Override
		public void onInterstitialClicked(MoPubInterstitial interstitial) {
			
		}
	};
	
	private void destroyAd() {
		// Each ad is null-checked, so this runs whether or not either ad was created.
		if(mAdView != null) {
			mAdView.destroy();
		}
		
		if(mInterstital != null) {
			mInterstital.destroy();
		}
	}

}
