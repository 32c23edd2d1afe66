// Stand-in for the igry promotion SDK, which no registry serves: settings and start-up with nothing to promote.
package jp.igry.promotion;

import android.content.Context;

public class IgryPromotion {

    /** The promotion settings the SDK would read from the app's XML resources; the app defines none. */
    public static class Settings {

        public static Settings createSettingsFromXmlResources(Context context) {
            return new Settings();
        }
    }

    /** Would start showing the promotion; there is no promotion server. */
    public static void init(Context context, Settings settings) {
    }
}
