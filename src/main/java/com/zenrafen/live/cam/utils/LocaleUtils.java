/*
 * Saves a chosen language and country to shared preferences and applies it to contexts. saveLocale
 * writes the keys that getSavedLocale reads back. createLocalizedContext, reached through
 * wrapContext, builds a new configuration context from the saved locale, while applyLocale and
 * saveAndApplyLocale change the given context's resources in place.
 */
package com.zenrafen.live.cam.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.Locale;

public abstract class LocaleUtils {


    public static Context wrapContext(Context context) {
        return createLocalizedContext(context);
    }

    public static void saveLocale(Context context, Locale locale) {
        if (locale != null) {
            try {
                SharedUitls sharedUtils = SharedUitls.getInstance(context);
                sharedUtils.putString("key_language", locale.getLanguage());
                sharedUtils.putString("key_country", locale.getCountry());
                // "spType" is written as "1"; no method in this class reads it.
                sharedUtils.putString("spType", "1");
            } catch (Exception ignored) {}
        }
    }

    public static Locale getSavedLocale(Context context) {
        SharedUitls sharedUtils = SharedUitls.getInstance(context);
        // With nothing saved this yields language "en" and an empty country, so Locale("en", "");
        // null is returned only when a stored language is empty.
        String language = sharedUtils.getString("key_language", "en");
        String country = sharedUtils.getString("key_country", "");
        if (!TextUtils.isEmpty(language)) {
            return new Locale(language, country);
        }
        return null;
    }

    public static void applyLocale(Context context, Locale locale) {
        if (locale != null) {
            Resources resources = context.getResources();
            Configuration config = resources.getConfiguration();
            DisplayMetrics dm = resources.getDisplayMetrics();
            config.setLocale(locale);
            // The configuration object from getConfiguration is changed directly and then pushed
            // back, so the new locale applies to this context's existing Resources.
            context.getResources().updateConfiguration(config, dm);
        }
    }

    public static void saveAndApplyLocale(Context context, Locale locale) {
        if (locale != null) {
            // Saving first means a later createLocalizedContext call picks up the same locale.
            saveLocale(context, locale);
            Resources resources = context.getResources();
            Configuration config = resources.getConfiguration();
            DisplayMetrics dm = resources.getDisplayMetrics();
            config.setLocale(locale);
            context.getResources().updateConfiguration(config, dm);
        }
    }

    public static Context createLocalizedContext(Context context) {
        Locale locale = getSavedLocale(context);
        Configuration config = context.getResources().getConfiguration();
        // The primary locale and the locale list are both set to the one saved locale, so resource
        // lookup sees no other language.
        config.setLocale(locale);

        LocaleList localeList = new LocaleList(locale);
        config.setLocales(localeList);

        // The passed context is left unchanged; only the returned context carries the new
        // configuration.
        return context.createConfigurationContext(config);
    }
}
