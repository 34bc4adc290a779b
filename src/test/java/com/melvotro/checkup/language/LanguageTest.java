/*
 * Runs under Robolectric with the device starting in simplified Chinese. It checks that a fresh
 * activity takes the system locale. It then checks that, after the system configuration changes to
 * US English and the application is told through onConfigurationChanged, both the application's
 * resources and a newly built activity report US English.
 */
package com.melvotro.checkup.language;

import android.content.res.Configuration;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Locale;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = LanguageApplication.class, qualifiers = "zh-rCN")
public class LanguageTest {

    @Test
    public void appAndActivitiesFollowTheSystemLanguage() {
        LanguageApplication app = LanguageApplication.getInstance();
        assertEquals(Locale.SIMPLIFIED_CHINESE, locale(Robolectric.buildActivity(LanguageActivity.class).get().getResources()));

        // The user switches the phone to English; the system then tells the application.
        Resources system = Resources.getSystem();
        Configuration english = new Configuration(system.getConfiguration());
        english.setLocale(Locale.US);
        // The system resources change first and only then is the application notified, matching
        // the order in the comment above.
        system.updateConfiguration(english, system.getDisplayMetrics());
        app.onConfigurationChanged(english);
        assertEquals(Locale.US, locale(app.getResources()));
        // A new activity is built after the change, so this checks what newly created activities
        // pick up, not whether an existing one was updated.
        assertEquals(Locale.US, locale(Robolectric.buildActivity(LanguageActivity.class).get().getResources()));
    }

    /**
     * Reads entry 0 of the configuration's locale list, which is the primary locale.
     */
    private static Locale locale(Resources resources) {
        return resources.getConfiguration().getLocales().get(0);
    }
}
