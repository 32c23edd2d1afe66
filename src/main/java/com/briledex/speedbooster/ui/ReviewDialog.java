/*
 * Asks the user to rate the app, at most once every fourth launch. reviewPlease keeps a launch
 * counter and the user's choice in the "preiLibrary" preferences, and shows the fragment when the
 * counter reaches a multiple of four while a network is connected. onCreateDialog then builds the
 * dialog through dispReviewDialog, using any texts given to the setters. Each of the three buttons
 * records a choice in the same preferences and dismisses the dialog. Once the review or no-thanks
 * button has been pressed, reviewPlease stops counting and never shows the dialog again.
 */
package com.briledex.speedbooster.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.briledex.speedbooster.App;
import com.briledex.speedbooster.R;
import com.briledex.speedbooster.libs.DeviceManager;
import com.briledex.speedbooster.utils.IntentUtils;
import com.briledex.speedbooster.utils.Preference;

/**
 * お試しレビューダイアログ
 */
public class ReviewDialog extends DialogFragment {

	/**
	 * Preferences file that holds both the launch counter and the button choice, read and written
	 * by reviewPlease and the button listeners.
	 */
	public static final String PRE_NAME = "preiLibrary";
	/** 起動回数 */
	public static final String PRE_KEY_KIDOU_COUNT = "pre_key_review_kidou_count";
	/** レビューのボタン押下状態 */
	public static final String PRE_KEY_REVIEW_SELECT = "pre_key_review_select";
	
	/** 未選択 */
	private static final int RLIB_IGNIS_REVIEW_SELECT_DISP_DEFAULT = 0;
	/** あとで */
	private static final int RLIB_IGNIS_REVIEW_SELECT_DISP_ATODE = 1;
	/** 以後表示しない */
	private static final int RLIB_IGNIS_REVIEW_SELECT_DISP_END = 2;

	/**
	 * Tag passed to show, under which the fragment manager holds this dialog.
	 */
	private static final String REVIEW_TAG = "review_tag";

	/**
	 * Set by reviewPlease and again in dispReviewDialog; the button listeners use it to build the
	 * store URL.
	 */
	private Activity activity = null;
	private Preference pref = null;

	/**
	 * An empty text (the default) keeps the text defined in the review_dialog layout for that
	 * view.
	 */
	private String title = "";
	private String message = "";
	private String review = "";
	private String nothanks = "";
	private String later = "";

	private Typeface buttonTypeface = null;
	
	/**
	 * タイトル文言設定処理
	 * 
	 * @param title
	 *          タイトル文言
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * メッセージ文言設定処理
	 * 
	 * @param message
	 *          メッセージ文言
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * レビュー文言設定処理
	 * 
	 * @param review
	 *          レビュー文言
	 */
	public void setReview(String review) {
		this.review = review;
	}

	/**
	 * 自粛文言設定処理
	 * 
	 * @param nothanks
	 *          自粛文言
	 */
	public void setNothanks(String nothanks) {
		this.nothanks = nothanks;
	}

	/**
	 * あとで文言設定処理
	 * 
	 * @param later
	 *          あとでボタンの文言
	 */
	public void setLater(String later) {
		this.later = later;
	}
	
	/**
	 * Loads the button typeface before onCreateDialog runs, since dispReviewDialog applies it to
	 * all three buttons.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		App application	= App.getInstance();
		buttonTypeface 		= application.getProximaReg();
	}
	
	/**
	 * Builds the dialog only while the fragment is attached to an activity.
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		if (isAdded()) {
			return dispReviewDialog();
		} else {
			return null;
		}
	}

	/**
	 * レビューダイアログ表示依頼処理
	 * 
	 * @param act
	 *          アクティビティ
	 * @param fragmentManager
	 *          フラグメントマネージャ
	 */
	public void reviewPlease(Activity act, FragmentManager fragmentManager) {
		// 指定アクティビティ設定
		activity = act;
		pref = new Preference(act, PRE_NAME, Context.MODE_PRIVATE);
		int startKidouCount;
		
		// Only the value 2 stops the counter; the "later" choice (1) and no choice (0) are treated
		// alike here.
		if (ReviewDialog.RLIB_IGNIS_REVIEW_SELECT_DISP_END != pref.getPreferencesInt(PRE_KEY_REVIEW_SELECT, RLIB_IGNIS_REVIEW_SELECT_DISP_DEFAULT)) {
			startKidouCount = pref.getPreferencesInt(ReviewDialog.PRE_KEY_KIDOU_COUNT, 0);
			startKidouCount++;

			// The dialog is shown on counts 4, 8, 12 and so on. Example: stored 3 becomes 4 and
			// the dialog shows. With no network, 4 is not saved, so stored 3 stays and the next
			// launch tries again.
			if (startKidouCount % 4 == 0) {
				if (DeviceManager.isNetWorkConnected(act) == true) {
					// ダイアログ表示
					show(fragmentManager, REVIEW_TAG);
					// 起動回数加算保存
					pref.setPreferencesInt(ReviewDialog.PRE_KEY_KIDOU_COUNT, startKidouCount);
				}
			} else {
				// 起動回数加算保存
				pref.setPreferencesInt(ReviewDialog.PRE_KEY_KIDOU_COUNT, startKidouCount);
			}
		}
	}

	/**
	 * レビューダイアログ表示処理
	 * 
	 * @return レビューダイアログ
	 */
	private Dialog dispReviewDialog() {

		// キャンセル不可のダイアログ
		Dialog dialog = new Dialog(getActivity(), R.style.MyDialogTheme);

		// Set here, not only by reviewPlease, so that the dialog rebuilt after a rotation has its
		// layout and listeners too (its texts are then the layout's, the ones TopActivity sets).
		activity = getActivity();
		pref = new Preference(activity, PRE_NAME, Context.MODE_PRIVATE);
		if (activity != null) {
			
			// タイトルバーを取り除く設定
			dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			// Comes after requestFeature, because Window features must be requested before content
			// is set.
			dialog.setContentView(R.layout.review_dialog);
			// The transparent window background lets the layout's own background define the
			// dialog's visible shape.
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			
			TextView 	titleTextView   	= (TextView) dialog.findViewById(R.id.title_textview);
			TextView 	messageTextView 	= (TextView) dialog.findViewById(R.id.message_textview);
			Button 		reviewButton 			= (Button) dialog.findViewById(R.id.review_button);
			Button 		laterButton   		= (Button) dialog.findViewById(R.id.later_button);
			Button 		nothanksButton 		= (Button) dialog.findViewById(R.id.nothanks_button);
			
			// buttonTypeface was loaded in onCreate from the App instance.
			reviewButton.setTypeface(buttonTypeface);
			laterButton.setTypeface(buttonTypeface);
			nothanksButton.setTypeface(buttonTypeface);
			
			// TextUtils.isEmpty is also true for null, so a null text keeps the layout's text as
			// well.
			if (TextUtils.isEmpty(title) == false) {
				titleTextView.setText(title);
			}
			
			if (TextUtils.isEmpty(message) == false) {
				messageTextView.setText(message);
			}
			if (TextUtils.isEmpty(review) == false) {
				reviewButton.setText(review);
			}
			if (TextUtils.isEmpty(later) == false) {
				laterButton.setText(later);
			}
			if (TextUtils.isEmpty(nothanks) == false) {
				nothanksButton.setText(nothanks);
			}
			
			dialog.findViewById(R.id.review_button).setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// マーケットのアプリページを表示
					String url = "market://details?id=" + activity.getPackageName();
					IntentUtils.execIntentBrowser(activity, url);
					
					// Pressing review stores the same value as no-thanks, so reviewPlease will not
					// show the dialog again.
					pref.setPreferencesInt(ReviewDialog.PRE_KEY_REVIEW_SELECT, ReviewDialog.RLIB_IGNIS_REVIEW_SELECT_DISP_END);
					ReviewDialog.this.dismiss();
				}
			});
			
			dialog.findViewById(R.id.later_button).setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// あとで表示する
					pref.setPreferencesInt(ReviewDialog.PRE_KEY_REVIEW_SELECT, ReviewDialog.RLIB_IGNIS_REVIEW_SELECT_DISP_ATODE);
					// "Later" stores 1, which reviewPlease does not test for, so the dialog comes
					// back at the next multiple of four.
					ReviewDialog.this.dismiss();
				}
			});
			
			dialog.findViewById(R.id.nothanks_button).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 次から表示させない
					pref.setPreferencesInt(ReviewDialog.PRE_KEY_REVIEW_SELECT, ReviewDialog.RLIB_IGNIS_REVIEW_SELECT_DISP_END);
					ReviewDialog.this.dismiss();
				}
			});
			
			dialog.setCancelable(false);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				public void onCancel(DialogInterface d) {
					// なにもしない
				}
			});
			
			// The fragment's flag is cleared as well, because DialogFragment applies its own
			// cancelable setting to the dialog it shows.
			setCancelable(false);
		}
		
		return dialog;
	}
}
