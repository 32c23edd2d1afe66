/*
 * Shows the app's languages as a list with the stored or current language checked, lets the user
 * keep exactly one checked, and on Done stores that choice and applies it as the default locale
 * before closing with a fade. onCreate inflates the layout and binds the views, and onPostCreate
 * fills the list from buildLangArrays. The selected flags on the adapter's LanguageInfo items are
 * the state that the click handler changes and saveLanguage reads, and the ListView's checked rows
 * mirror those flags. Back closes with the same transition as Done but stores nothing.
 */
package com.briledex.speedbooster.ui.feature.settings;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.briledex.speedbooster.App;
import com.briledex.speedbooster.R;
import com.briledex.speedbooster.utils.Preference;

import java.util.ArrayList;
import java.util.Locale;

public class LanguageActivity extends ActionBarActivity{

    @InjectView(R.id.language_list)
    ListView mListView;
    @InjectView(R.id.btn_done)
    Button mDoneButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_language);
        // Injection has to follow setContentView so the ids resolve, and it has to come before
        // initButtonTypeface, which uses mDoneButton.
        ButterKnife.inject(this);

        initActionBar();
        initButtonTypeface();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        initListView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the bound view references; see the reset method of the view injector.
        ButterKnife.reset(this);

    }

    @OnItemClick(R.id.language_list)
    void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        LanguageAdapter adapter = (LanguageAdapter) mListView.getAdapter();
        LanguageInfo item = adapter.getItem(position);

        // The list runs in multiple-choice mode, so single choice is kept here: every flag and
        // check is cleared, then only the tapped row is set. Tapping the row that is already
        // selected re-applies its checked state, so the tap cannot leave it unchecked.
        if(!item.selected) {
            for(int i=0;i<adapter.getCount(); i++) {
                adapter.getItem(i).selected = false;
                mListView.setItemChecked(i, adapter.getItem(i).selected);
            }
            adapter.getItem(position).selected = true;
            mListView.setItemChecked(position, adapter.getItem(position).selected);
        } else {
            mListView.setItemChecked(position, adapter.getItem(position).selected);
        }
    }

    @OnClick(R.id.btn_done)
    void onClick() {
        saveLanguage();
    }

    /**
     * Stores the key of the first selected entry and then applies it. If no entry is selected,
     * nothing is saved and the activity stays open.
     */
    private void saveLanguage() {
        LanguageAdapter adapter = (LanguageAdapter) mListView.getAdapter();
        ArrayList<LanguageInfo> arrLang = adapter.getData();

        Preference preference;
        preference = new Preference(this, App.getInstance().getPrefName(),Context.MODE_PRIVATE);

        for(LanguageInfo info: arrLang) {
            if(info.selected == true) {
                preference.setPreferencesString(App.PREF_KEY_LANGUAGE, info.keyLang);
                saveLocale();
                break;
            }
        }
    }

    /**
     * Reads back the key that saveLanguage just stored and turns it into a Locale.
     */
    private void saveLocale() {
        Preference preference;
        preference = new Preference(this, App.getInstance().getPrefName(),Context.MODE_PRIVATE);

        final Locale oldLocale = Locale.getDefault();

        Configuration config = new Configuration();
        config.locale = oldLocale;
        String language = config.locale.getLanguage();
        String lang;

        // Chinese is keyed by the full locale (zh_CN / zh_TW), other languages by language code
        if(language.equals("zh"))
            lang = preference.getPreferencesString(App.PREF_KEY_LANGUAGE, oldLocale.toString());
        else
            lang = preference.getPreferencesString(App.PREF_KEY_LANGUAGE, language);

        Locale locale;
        // Only the two Chinese keys map to full locales. Any other key becomes a language-only
        // Locale, so a stored "es" gives new Locale("es").
        if(lang.equals("zh_CN"))
            locale = Locale.SIMPLIFIED_CHINESE;
        else if(lang.equals("zh_TW"))
            locale = Locale.TRADITIONAL_CHINESE;
        else
            locale = new Locale(preference.getPreferencesString(App.PREF_KEY_LANGUAGE, language));

        Locale.setDefault(locale);
        Configuration newConfig = new Configuration();
        newConfig.locale = locale;

        // Pushes the new locale into this context's resources. Passing null for the metrics keeps
        // the current display metrics.
        getResources().updateConfiguration(newConfig, null);

        finishActivity();
    }

    private void finishActivity() {
        finish();
        // Must run right after finish so that the fade replaces the default exit animation.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Builds one LanguageInfo per App.LANGS entry, in array order. Each entry gets its display
     * name from getLanguage and its key from App.getLanguageString. Only entries whose key equals
     * getKeyLanguage() start selected, and if none match, no row is checked.
     */
    private ArrayList<LanguageInfo> buildLangArrays() {
        ArrayList<LanguageInfo> arrData = new ArrayList<>();
        String keyLang = getKeyLanguage();

        LanguageInfo info;
        for(int i=0; i<App.LANGS.length;i++) {
            info = new LanguageInfo();
            info.language = getLanguage(App.LANGS[i]);
            info.keyLang = App.getLanguageString(App.LANGS[i]);
            info.selected = false;

            if(info.keyLang.equals(keyLang))
                info.selected = true;

            arrData.add(info);
        }

        return arrData;
    }

    /**
     * Returns the stored language key, or the current default locale when nothing is stored. For
     * example, a default of es_ES gives "es", and a default of zh_TW gives "zh_TW" because the
     * Chinese branch replaces the first lookup.
     */
    private String getKeyLanguage() {
        final Locale oldLocale = Locale.getDefault();

        Configuration config = new Configuration();
        config.locale = oldLocale;

        String language = config.locale.getLanguage();

        Preference preference;
        preference = new Preference(this, App.getInstance().getPrefName(),Context.MODE_PRIVATE);

        String lang = preference.getPreferencesString(App.PREF_KEY_LANGUAGE, language);

        if(language.equals("zh"))
            lang = preference.getPreferencesString(App.PREF_KEY_LANGUAGE, oldLocale.toString());

        return lang;
    }

    private void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        // Hides the standard title and shows the inflated actionbar_base view instead, with its
        // apptitle text set to the settings label.
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setIcon(R.drawable.settings_icon_head);

        LayoutInflater inflater = getLayoutInflater();
        View v = inflater.inflate(R.layout.actionbar_base, null);
        TextView textView = (TextView)v.findViewById(R.id.apptitle);
        textView.setText(R.string.action_settings);
        actionBar.setCustomView(v);
    }

    private void initListView() {
        mListView.setScrollingCacheEnabled(false);
        mListView.setItemsCanFocus(false);
        // Multiple-choice mode lets rows show checks. onItemClick limits the selection to one row.
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        LanguageAdapter adapter = new LanguageAdapter(LanguageActivity.this, buildLangArrays());
        mListView.setAdapter(adapter);

        // Copies each item's selected flag into the ListView's checked state, clearing every row
        // first.
        for(int i=0;i<mListView.getCount(); i++) {
            mListView.setItemChecked(i, false);

            if(adapter.getItem(i).selected)
                mListView.setItemChecked(i, true);
        }
    }

    private void initButtonTypeface() {
        Typeface proxima = App.getInstance().getProximaLight();
        mDoneButton.setTypeface(proxima);
    }

    /**
     * Maps an App.LANGS value from 0 to 16 to its localized display name. Any other value gives an
     * empty string.
     */
    private String getLanguage(int languageNo) {
        String language ="";

        switch (languageNo){
            case 0: language = getString(R.string.lang_english); break;
            case 1: language = getString(R.string.lang_espanol); break;
            case 2: language = getString(R.string.lang_ch_si); break;
            case 3: language = getString(R.string.lang_ch_tr); break;
            case 4: language = getString(R.string.lang_portugues); break;
            case 5: language = getString(R.string.lang_russian); break;
            case 6: language = getString(R.string.lang_deutsch); break;
            case 7: language = getString(R.string.lang_french); break;
            case 8: language = getString(R.string.lang_italiano); break;
            case 9: language = getString(R.string.lang_indonesia); break;
            case 10: language = getString(R.string.lang_filipino); break;
            case 11: language = getString(R.string.lang_vietnum); break;
            case 12: language = getString(R.string.lang_thai); break;
            case 13: language = getString(R.string.lang_turkee); break;
            case 14: language = getString(R.string.lang_malay); break;
            case 15: language = getString(R.string.lang_korean); break;
            case 16: language = getString(R.string.lang_japanese); break;
        }

        return language;
    }

    /**
     * Builds an explicit intent that opens this screen.
     */
    public static Intent createIntent(Context context){
        Intent i = new Intent(context, LanguageActivity.class);

        return i;
    }

    /**
     * Leaves without calling saveLanguage, so a pick made on this screen is discarded.
     */
    @Override
    public void onBackPressed() {
        finishActivity();
    }
}
