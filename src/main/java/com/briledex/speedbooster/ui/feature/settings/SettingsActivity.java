/*
 * Shows and edits the app's settings: the reminder and junk-reminder toggles, the reminder time
 * and repeat interval, the display language and a home-screen shortcut. onCreate sets the layout,
 * binds the views through ButterKnife, fills them from shared preferences and records the language
 * preference in baseLocale. onResume compares that record with the stored preference and restarts
 * the activity when they differ, so a choice made in LanguageActivity takes effect on return. Each
 * click writes its new value straight back to preferences. The time picker and the day chooser
 * report back through the handler field and selectItem, and both of those reschedule the memory
 * notification.
 */
package com.briledex.speedbooster.ui.feature.settings;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.briledex.speedbooster.App;
import com.briledex.speedbooster.R;
import com.briledex.speedbooster.notif.MemoryNotifService;
import com.briledex.speedbooster.ui.base.BaseActionBarActivity;
import com.briledex.speedbooster.ui.feature.game.GameboostPreActivity;
import com.briledex.speedbooster.utils.Preference;
import com.briledex.speedbooster.view.CheckableRelativeLayout;
import com.mopub.mobileads.MoPubView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class SettingsActivity extends BaseActionBarActivity implements SelectionListener {

	/**
	 * Filled by the generated injector in onCreate and nulled by ButterKnife.reset in onDestroy,
	 * so these fields are only usable between those two calls.
	 */
	@InjectView(R.id.tv_time) TextView mTimeText;
	@InjectView(R.id.tv_days) TextView mDaysText;
	@InjectView(R.id.tv_language) TextView mLangText;
	@InjectView(R.id.reminder) CheckableRelativeLayout mReminderBase;
	@InjectView(R.id.time) CheckableRelativeLayout mTimeBase;
	@InjectView(R.id.days) CheckableRelativeLayout mDaysBase;
	@InjectView(R.id.junk_reminder) CheckableRelativeLayout mJunkRemindBase;
	@InjectView(R.id.add_shortcut) CheckableRelativeLayout mShortcutBase;
	@InjectView(R.id.change_language) CheckableRelativeLayout mLangBase;
	@InjectView(R.id.adview) MoPubView mAdView;
	@InjectView(R.id.ad_base) View mAdBase;

	/**
	 * Holds the language preference as it was read when this instance was created; updateLocale
	 * compares the stored value against it on each resume.
	 */
	private String baseLocale = null;

	/**
	 * The chosen reminder time in 24-hour form. initViews loads it, the picker handler updates it,
	 * and it is passed to the picker as the starting value.
	 */
	int mHour = App.DEFAULT_TIME_HOUR;
	int mMinute = App.DEFAULT_TIME_MINUTE;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings2);
		// This must follow setContentView, because the injector looks up views in the layout that
		// was just set; initViews and initLocale after it rely on the bound fields.
		ButterKnife.inject(this);
		initActionBar();
		initViews();
		initLocale();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Hides the ad container, so the banner area takes no space on this screen.
		mAdBase.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, including right after onCreate; at that first call
		// baseLocale was just read by the same rule, so nothing is restarted.
		updateLocale();
	}

	private void initActionBar() { // um Title auf Actionbar setzen zu kennen
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(false); // Von links kommt nicht Pfeil
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false); // nicht Actionbar ist Title
		actionBar.setIcon(R.drawable.settings_icon_head);
		View view = getLayoutInflater().inflate(R.layout.actionbar_base, null);
		((TextView) view.findViewById(R.id.apptitle)).setText(R.string.action_settings);
		actionBar.setCustomView(view);
	}

	private void initViews() {
		// Each read uses a fresh Preference over the app's named private preference file.
		Preference preference = new Preference(this, App.getInstance().getPrefName(),
				MODE_PRIVATE);

		mHour = preference.getPreferencesInt(App.PREF_KEY_TIME_HOUR, App.DEFAULT_TIME_HOUR);
		mMinute = preference.getPreferencesInt(App.PREF_KEY_TIME_MINUTE, App.DEFAULT_TIME_MINUTE);
		mTimeText.setText(setTime(mHour, mMinute));

		// The stored days value is an index into getItems, so it must stay between 0 and 5;
		// selectItem writes back the same kind of position.
		String days = getItems().get(preference.getPreferencesInt(App.PREF_KEY_DAYS,
				App.EVERY2DAYS));
		mDaysText.setText(days);

		// Both toggles default to on when nothing has been stored yet.
		mReminderBase.setChecked(preference.getPreferencesBoolean(App.PREF_KEY_REMINDER,
				true));
		
		mJunkRemindBase.setChecked(preference.getPreferencesBoolean(App.PREF_KEY_JUNK_REMINDER,
				true));
	}

	private void initLocale() {

		Preference preference = new Preference(this, App.getInstance().getPrefName(),
				MODE_PRIVATE);
		Locale locale = Locale.getDefault();
		Configuration config = new Configuration();
		config.locale = locale;

		String lang = config.locale.getLanguage();

		// For Chinese, the fallback is the full locale string, such as zh_CN or zh_TW, so
		// simplified and traditional Chinese can be told apart. For any other language only the
		// code, such as de, is used. A stored language preference takes priority over either
		// fallback.
		if (lang.equals("zh")) {
			int langId = App.getLanguageInt(preference.getPreferencesString(
					App.PREF_KEY_LANGUAGE, locale.toString()));
			mLangText.setText(getLanguage(langId));
			baseLocale = preference.getPreferencesString(App.PREF_KEY_LANGUAGE,
					locale.toString());
		} else {
			int langId = App.getLanguageInt(preference.getPreferencesString(
					App.PREF_KEY_LANGUAGE, lang));
			baseLocale = preference.getPreferencesString(App.PREF_KEY_LANGUAGE, lang);
			mLangText.setText(getLanguage(langId));
		}

	}

	private void updateLocale() {

		Preference preference = new Preference(this, App.getInstance().getPrefName(),
				MODE_PRIVATE);
		Locale locale = Locale.getDefault();
		Configuration config = new Configuration();
		config.locale = locale;
		String lang = config.locale.getLanguage();
		String curLocale = "";
		if (lang.equals("zh")) {

			curLocale = preference.getPreferencesString(App.PREF_KEY_LANGUAGE,
					locale.toString());
			// Uses the same fallback rule as initLocale, so an unchanged preference compares
			// equal; any difference restarts the activity so its strings are loaded again.
			if (baseLocale.equals(curLocale) == false) {
				refresh();
			}

		} else {
			curLocale = preference.getPreferencesString(App.PREF_KEY_LANGUAGE, lang);
			if (baseLocale.equals(curLocale) == false) {
				refresh();
			}
		}

	}

	@OnClick({ R.id.reminder, R.id.time, R.id.days, R.id.junk_reminder, R.id.add_shortcut,
			R.id.change_language })
	void onClick(View v) {
		// The change_language case only opens LanguageActivity with a fade; the resulting choice
		// is picked up by updateLocale when this activity resumes.
		switch (v.getId()) {
		case R.id.reminder:
			reminderClickEvent();
			break;
		case R.id.time:
			timeClickEvent();
			break;
		case R.id.days:
			daysClickEvent();
			break;
		case R.id.junk_reminder:
			junkReminderClickEvent();
			break;
		case R.id.change_language:
			startActivity(LanguageActivity.createIntent(this));
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			break;
		case R.id.add_shortcut:
			createShortcut();
			break;
		default:
			break;
		}
	}

	// Methoden fuer onclicke Events

	private void reminderClickEvent() {
		// The row is toggled first and its new state is stored afterwards, so the screen and the
		// preference stay in step.
		mReminderBase.toggle();
		boolean checked = mReminderBase.isChecked();

		Preference preference = getPreference();
		preference.setPreferencesBoolean(App.PREF_KEY_REMINDER, checked);
	}

	/**
	 * Built with the no-argument Handler constructor while the activity is constructed, so
	 * messages are handled on the main thread. It reads set_hour and set_minute from the message's
	 * data bundle; a missing key reads as 0, which shows as 12:00 AM.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle b = msg.getData();
			mHour = b.getInt("set_hour");
			mMinute = b.getInt("set_minute");
			

			// The null checks cover a message that arrives after onDestroy has reset the bound
			// views.
			if (null != mTimeText)
				mTimeText.setText(setTime(mHour, mMinute));

			Preference preference = getPreference();
			if (null != preference) {
				preference.setPreferencesInt(App.PREF_KEY_TIME_HOUR, mHour);
				preference.setPreferencesInt(App.PREF_KEY_TIME_MINUTE, mMinute);
				// Reschedules the memory notification only after both new values are saved, so the
				// schedule uses the updated time.
				MemoryNotifService.setNotificationService(SettingsActivity.this);
			}
		}
	};

	private void timeClickEvent() {

		// The picker starts from the current time, passed under the same keys the handler reads
		// back, and it is given the handler so it can report the result.
		Bundle b = new Bundle();
		b.putInt("set_hour", mHour);
		b.putInt("set_minute", mMinute);

		TimePickerDialogFragment timePicker = new TimePickerDialogFragment(handler);
		timePicker.setArguments(b);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.add(timePicker, "time_picker");
		ft.commit();
	}

	private void daysClickEvent() {
		Preference preference = getPreference();
		FragmentManager manager = getSupportFragmentManager();
		SingleChoiceDialogFragment fragment = new SingleChoiceDialogFragment();
		Bundle bundle = new Bundle();
		// The dialog receives the labels and the stored index as its preselected item; its choice
		// comes back through selectItem.
		bundle.putStringArrayList("items", getItems());

		int defaultDays = preference.getPreferencesInt(App.PREF_KEY_DAYS, App.EVERY2DAYS);
		bundle.putInt("selected", defaultDays);

		fragment.setArguments(bundle);
		fragment.show(manager, "Dialog");
	}

	private void junkReminderClickEvent() {
		mJunkRemindBase.toggle();
		boolean checked = mJunkRemindBase.isChecked();

		Preference preference = getPreference();
		preference.setPreferencesBoolean(App.PREF_KEY_JUNK_REMINDER, checked);
	}

	private void createShortcut() {
		// The shortcut opens GameboostPreActivity directly; the launcher installs it when it
		// receives the INSTALL_SHORTCUT broadcast built below.
		Intent shortcutintent = createAppStartIntent();
		Intent intent = createShortcutIntent(getString(R.string.shortcut_name),
				shortcutintent, null);
		sendBroadcast(intent);
		// The toast appears right after sending, without waiting for any reply from the launcher.
		Toast.makeText(this, getString(R.string.made_shortcut), Toast.LENGTH_SHORT).show();
	}

	private Intent createAppStartIntent() {
		Intent shortcutintent = new Intent(Intent.ACTION_VIEW);
		shortcutintent.setClassName(this, GameboostPreActivity.class.getName());
		return shortcutintent;
	}

	private Intent createShortcutIntent(String shortcutName, Intent targetIntent,
			Bitmap bitmap) {
		Intent shortcutIntent = new Intent();
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, targetIntent);
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);
		// The icon is passed as a reference to the game_launcher resource, which the launcher
		// loads from this app's package.
		Parcelable iconResource = Intent.ShortcutIconResource.fromContext(this,
				R.drawable.game_launcher);
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
		shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		shortcutIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
		return shortcutIntent;
	}

	/**
	 * Builds the string from hour and minute alone, padding each to two digits.
	 */
	private String setTime(int hour, int minute) {
		
		StringBuilder sb = new StringBuilder();
	
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR, hour);
		cal.set(Calendar.MINUTE, minute);

		int ap = cal.get(Calendar.AM_PM);

		// Examples: hour 13, minute 5 gives "01:05 PM"; hour 9, minute 30 gives "09:30 AM"; hour
		// 12, minute 30 gives "12:30 PM"; hour 0, minute 30 gives "12:30 AM".
		if (hour < 12) {
			sb.append(String.format("%02d", hour == 0 ? 12 : hour));
			sb.append(":");
			sb.append(String.format("%02d", minute) + " " + "AM");
		} else if (hour >= 12) {
			sb.append(String.format("%02d", hour == 12 ? 12 : (hour-12)));
			sb.append(":");
			sb.append(String.format("%02d", minute) + " " + "PM");
		}
		return sb.toString();
	}

	/**
	 * The labels come in a fixed order, and their positions are the values stored under
	 * PREF_KEY_DAYS: position 0 is every day and position 5 is once a week. Adding or reordering
	 * entries changes what stored values mean.
	 */
	private ArrayList<String> getItems() {
		ArrayList<String> vals = new ArrayList<String>();
		vals.add(getString(R.string.settings_everyday));
		vals.add(getString(R.string.settings_every2days));
		vals.add(getString(R.string.settings_every3days));
		vals.add(getString(R.string.settings_every4days));
		vals.add(getString(R.string.settings_every6days));
		vals.add(getString(R.string.settings_onceaweek));
		return vals;
	}

	@Override
	protected void onDestroy() {
		// The ad is destroyed before super.onDestroy and before reset, while mAdView still holds
		// the view.
		destroyAd();
		super.onDestroy();
		
		ButterKnife.reset(this);	
	}

	@Override
	public void selectItem(int position) {
		// position comes from the dialog built in daysClickEvent, so it indexes this same list.
		mDaysText.setText(getItems().get(position));
		Preference preference = getPreference();
		preference.setPreferencesInt(App.PREF_KEY_DAYS, position);
		MemoryNotifService.setNotificationService(this);
	}

	/**
	 * Uses the application context, so the returned Preference does not hold on to this activity.
	 */
	private Preference getPreference() {
		Preference preference = new Preference(getApplicationContext(),
				App.getInstance().getPrefName(), MODE_PRIVATE);
		return preference;
	}

	private String getLanguage(int langNo) {
		String lang = "";
		// Maps the index from App.getLanguageInt to a display label; any index outside 0 to 16
		// leaves the label empty.
		switch (langNo) {
		case 0:
			lang = getString(R.string.lang_english);
			break;
		case 1:
			lang = getString(R.string.lang_espanol);
			break;
		case 2:
			lang = getString(R.string.lang_ch_si);
			break;
		case 3:
			lang = getString(R.string.lang_ch_tr);
			break;
		case 4:
			lang = getString(R.string.lang_portugues);
			break;
		case 5:
			lang = getString(R.string.lang_russian);
			break;
		case 6:
			lang = getString(R.string.lang_deutsch);
			break;
		case 7:
			lang = getString(R.string.lang_french);
			break;
		case 8:
			lang = getString(R.string.lang_italiano);
			break;
		case 9:
			lang = getString(R.string.lang_indonesia);
			break;
		case 10:
			lang = getString(R.string.lang_filipino);
			break;
		case 11:
			lang = getString(R.string.lang_vietnum);
			break;
		case 12:
			lang = getString(R.string.lang_thai);
			break;
		case 13:
			lang = getString(R.string.lang_turkee);
			break;
		case 14:
			lang = getString(R.string.lang_malay);
			break;
		case 15:
			lang = getString(R.string.lang_korean);
			break;
		case 16:
			lang = getString(R.string.lang_japanese);
			break;
		}

		return lang;
	}

	private void refresh() {
		Intent intent = new Intent(this, SettingsActivity.class);
		// Restarts this activity without animation and finishes the old instance, so the new one
		// runs onCreate again and shows the changed language.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
		finish();
	}
	
	private void initBannerAd(){
		mAdView.setAdUnitId("YOUR_MOPUB_AD_UNIT_ID");
		mAdView.setAutorefreshEnabled(false);

		final Handler handler = new Handler();
		new Thread(new Runnable() {
			public void run() {
				handler.post(new Runnable() {
					public void run() {
						mAdView.loadAd();
					}
				});
			}
		}).start();
	}
	
	private void destroyAd(){
		// The null check lets this run even when the view field was never bound.
		if(mAdView!=null){
			mAdView.destroy();
		}
	}

}
