/*
 * One language row, holding its display name, its stored preference key and whether it is chosen.
 */
package com.briledex.speedbooster.ui.feature.settings;

public class LanguageInfo {
    public String language;
    public String keyLang;
    public boolean selected;

    public LanguageInfo() {
        language = "";
        selected = false;
        keyLang = "";
    }
}
