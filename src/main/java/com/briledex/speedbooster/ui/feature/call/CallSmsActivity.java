/*
 * Hosts the call-history cleaning screen. It binds views in onCreate, then in onPostCreate sets up
 * the action bar, button fonts and the select-all label, and places the summary CallSmsFragment in
 * the container. Fragments report which list is showing through changeCallMode, which stores the
 * mode and the fragment, and the select-all and clean buttons route to that fragment by mode.
 * mSelectAll mirrors the select button's label. Back and a detail clean pop the back stack and
 * restore the clean label and the unselected state.
 */
package com.briledex.speedbooster.ui.feature.call;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.briledex.speedbooster.App;
import com.briledex.speedbooster.R;
import com.briledex.speedbooster.ui.base.BaseActionBarActivity;
import com.mopub.mobileads.MoPubView;

public class CallSmsActivity extends BaseActionBarActivity  {

    /**
     * ALL means the summary list is showing; the other three mean a detail list for one call type,
     * and the buttons treat all three alike.
     */
    enum CallMode {
        INCOMING,
        OUTGOING,
        MISSED,
        ALL
    }

    @InjectView(R.id.btn_clean)
    Button mCleanButton;
    @InjectView(R.id.btn_select_all)
    Button mSelectButton;
    @InjectView(R.id.adview)
    MoPubView mAdView;
    @InjectView(R.id.ad_base)
    View mAdBase;

    /**
     * Starts at ALL, so the buttons act on the summary fragment until a fragment calls
     * changeCallMode.
     */
    private CallMode mCallMode = CallMode.ALL;
    private boolean mSelectAll = false;
    /**
     * Both fragment fields are set only through changeCallMode; while the one for the current mode
     * is null, the buttons skip the fragment work.
     */
    private CallSmsDetailFragment mCallSmsDetailFragment = null;
    private CallSmsFragment mCallSmsFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_sms);
        ButterKnife.inject(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Runs after onCreate has bound the views, so both buttons are non-null here.
        super.onPostCreate(savedInstanceState);
        initActionBar();
        initButtonTypeface();
        setSelectAll(mSelectAll);
        initFragment();
        mAdBase.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // The ad is destroyed before reset nulls mAdView, because destroyAd reads that field.
        destroyAd();
        super.onDestroy();
        ButterKnife.reset(this);
    }

    @OnClick(R.id.btn_select_all)
    void onClickSelect() {
        switch (mCallMode) {
            case ALL:
                if (mCallSmsFragment != null) {
                    if (mSelectAll) {
                        setSelectAll(false);
                        mCallSmsFragment.deselectAll();
                    } else {
                        setSelectAll(true);
                        mCallSmsFragment.selectAll();
                    }
                }
                break;
            case INCOMING:
            case OUTGOING:
            case MISSED:
                if (mCallSmsDetailFragment != null) {
                    if (mSelectAll) {
                        setSelectAll(false);
                        mCallSmsDetailFragment.deselectAll();
                    } else {
                        setSelectAll(true);
                        mCallSmsDetailFragment.selectAll();
                    }
                }
                break;
        }
    }

    @OnClick(R.id.btn_clean)
    void onClickClean() {
        App.getInstance().trackAction(App.ANALYTICS_CATEGORY_KPI, App.ANALYTICS_ACTION_KEY,
                App.ANALYTICS_LABEL_CALLSMS_CLEAN);
        switch (mCallMode) {
            case ALL:
                if (mCallSmsFragment != null) {
                    mCallSmsFragment.deleteCallHistory();
                    openFinishActivity();
                }
                break;
            case INCOMING:
            case OUTGOING:
            case MISSED:
                if (mCallSmsDetailFragment != null) {
                    mCallSmsDetailFragment.deleteCallLog();
                    if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                        getSupportFragmentManager().popBackStack();
                        setButtonText(true);
                        setSelectAll(false);
                    }
                }
                break;
        }
    }

    /**
     * getSupportActionBar must be non-null here, so the activity needs a theme with an action bar;
     * the default title is replaced by an inflated custom view.
     */
    private void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setIcon(R.drawable.callsms_icon_head);
        View actionView = getLayoutInflater().inflate(R.layout.actionbar_base, null);
        TextView title = (TextView) actionView.findViewById(R.id.apptitle);
        title.setText(getString(R.string.call_sms_actionbar_title));
        actionBar.setCustomView(actionView);
    }

    private void initFragment() {
        // replace is not added to the back stack, so with only the summary showing, onBackPressed
        // finishes the screen.
        CallSmsFragment fragment = CallSmsFragment.newInstance();
        FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
        tran.replace(R.id.container, fragment);
        tran.commit();
    }

    private void initButtonTypeface() {
        Typeface typeface = App.getInstance().getProximaLight();
        mCleanButton.setTypeface(typeface);
        typeface = App.getInstance().getProximaReg();
        mSelectButton.setTypeface(typeface);
    }

    /**
     * Public so fragments can reset the label; the flag and the button text change together only
     * here.
     */
    public void setSelectAll(boolean select) {
        mSelectAll = select;
        if (mSelectAll) {
            mSelectButton.setText(getString(R.string.call_deselect_all));
        } else {
            mSelectButton.setText(getString(R.string.call_select_all));
        }
    }

    /**
     * Each overload updates the fragment field that matches the argument's type; the other field
     * keeps its last value.
     */
    public void changeCallMode(CallMode callMode, CallSmsFragment fragment) {
        mCallMode = callMode;
        mCallSmsFragment = fragment;
    }

    public void changeCallMode(CallMode callMode, CallSmsDetailFragment fragment) {
        mCallMode = callMode;
        mCallSmsDetailFragment = fragment;
    }

    private void openFinishActivity() {
        // finish right after starting the finish screen removes this one, so back from there does
        // not return here.
        Intent intent = CallSmsFinishActivity.createIntent(this);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, CallSmsActivity.class);
    }

    @Override
    public void onBackPressed() {
        // A non-empty back stack means a detail list is showing: pop it and reset the label and
        // selection; otherwise close with a fade.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            setButtonText(true);
            setSelectAll(false);
        } else {
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    /**
     * false shows the back text, which the detail fragment uses when its list is empty; true
     * restores the clean text.
     */
    public void setButtonText(boolean hasHistory) {
        if (hasHistory) {
            mCleanButton.setText(getString(R.string.call_clean));
        } else {
            mCleanButton.setText(getString(R.string.back));
        }
    }

    private void initBannerAd() {
        mAdView.setAdUnitId("YOUR_MOPUB_AD_UNIT_ID");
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

    private void destroyAd() {
        if (mAdView != null) {
            mAdView.destroy();
        }
    }
}
