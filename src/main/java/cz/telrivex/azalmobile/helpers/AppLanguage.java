/*
 * Maps the device default language to a supported code: "ru" and "az" pass through, and any other
 * language becomes "en".
 */
package cz.telrivex.azalmobile.helpers;

import java.util.Locale;

/**
 * Result App language.
 * <p/>
 */
public class AppLanguage {

    public static String getAppLanguage() {
        String appLanguage = Locale.getDefault().getLanguage();

        if (!appLanguage.equals("ru") && !appLanguage.equals("az")) {
            appLanguage = "en";
        }

        return appLanguage;
    }
}
