/*
 * Lists fifteen display languages, marks the one currently saved, and switches the app locale when
 * a row is tapped. initLanguages fills in the names and a CommonAdapter whose convert maps each
 * name back to a Locale through toLocale to decide the check mark. onItemClick maps the tapped
 * position to a Locale and passes it to changeLocale. changeLocale either closes the screen when
 * nothing changes, or saves the locale and calls logoutToSplash. The order of names in
 * initLanguages, the cases in onItemClick and the strings in toLocale must stay in step.
 */
package com.zenrafen.live.cam.module.settings.activity;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.adapter.CommonAdapter;
import com.zenrafen.live.cam.adapter.ViewHolder;
import com.zenrafen.live.cam.common.App;
import com.zenrafen.live.cam.common.BaseActivity;
import com.zenrafen.live.cam.utils.LocaleUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LanguageChoiceActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.languageList)
    ListView languageListView;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    /**
     * Display names. A name's index is the list position that onItemClick receives.
     */
    public List<String> languages = new ArrayList<>();
    public CommonAdapter adapter;

    public Resources resources;
    public DisplayMetrics displayMetrics;
    public Configuration configuration;

    private void initLanguages() {
        // These names also serve as keys in toLocale. A name changed here must be changed there
        // too, or its row falls back to English when the check mark is decided.
        languages.add("English");
        languages.add("Arabic(عربي ،)");
        languages.add("French");
        languages.add("German");
        languages.add("Indonesian");
        languages.add("Portuguese");
        languages.add("Russian");
        languages.add("Spanish");
        languages.add("Chinese(Simplified)(简体中文)");
        languages.add("Chinese(Traditional)(繁體中文)");
        languages.add("Japanese");
        languages.add("Korean");
        languages.add("Hindi");
        languages.add("Thai");
        languages.add("Vietnamese");
        adapter = new CommonAdapter<String>(this, languages, R.layout.item_language) {
            @Override
            public void convert(ViewHolder holder, String str) {
                holder.setText(R.id.itemText, str);
                ImageView ivText = (ImageView) holder.getView(R.id.iv_text);
                // Each bound row reads the saved locale again and compares by toString(). With
                // "de" saved, the German row (Locale.GERMAN) shows the mark and every other row
                // hides it; with nothing saved, every mark is hidden.
                Locale locale = toLocale(str);
                Locale savedLocale = LocaleUtils.getSavedLocale(App.getAppContext());
                // Mark the language that is currently saved
                if (savedLocale == null) {
                    ivText.setVisibility(View.GONE);
                } else if (TextUtils.equals(locale.toString(), savedLocale.toString())) {
                    ivText.setVisibility(View.VISIBLE);
                } else {
                    ivText.setVisibility(View.GONE);
                }
            }
        };
        languageListView.setAdapter(adapter);
        resources = getResources();
        configuration = resources.getConfiguration();
        displayMetrics = resources.getDisplayMetrics();
        // Row taps are handled by this activity's own onItemClick.
        languageListView.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        setTitleAndBack(R.string.settings_language, v -> finish());
        initLanguages();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_language_choice;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions follow the order in which initLanguages adds the names, and a position outside
        // 0–14 does nothing. Each case must give the same Locale that toLocale gives for that
        // name; for example, position 2 and "French" both give Locale.FRANCE.
        switch (position) {
            case 0: {
                changeLocale(Locale.ENGLISH);
                break;
            }
            case 1: {
                changeLocale(new Locale("ar"));
                break;
            }
            case 2: {
                changeLocale(Locale.FRANCE);
                break;
            }
            case 3: {
                changeLocale(Locale.GERMAN);
                break;
            }
            case 4: {
                changeLocale(new Locale("in"));
                break;
            }
            case 5: {
                changeLocale(new Locale("pt"));
                break;
            }
            case 6: {
                changeLocale(new Locale("ru"));
                break;
            }
            case 7: {
                changeLocale(new Locale("es"));
                break;
            }
            case 8: {
                changeLocale(Locale.SIMPLIFIED_CHINESE);
                break;
            }
            case 9: {
                changeLocale(Locale.TRADITIONAL_CHINESE);
                break;
            }
            case 10: {
                changeLocale(new Locale("ja"));
                break;
            }
            case 11: {
                changeLocale(new Locale("ko"));
                break;
            }
            case 12: {
                changeLocale(new Locale("hi"));
                break;
            }
            case 13: {
                changeLocale(new Locale("th"));
                break;
            }
            case 14: {
                changeLocale(new Locale("vi"));
                break;
            }
        }
    }

    /**
     * Turns a display name into its Locale by exact string match. Any unknown name, null included,
     * gives Locale.ENGLISH.
     */
    public final Locale toLocale(String language) {
        if (TextUtils.equals("English", language)) {
            return Locale.ENGLISH;
        } else if (TextUtils.equals("Arabic(عربي ،)", language)) {
            return new Locale("ar");
        } else if (TextUtils.equals("French", language)) {
            return Locale.FRANCE;
        } else if (TextUtils.equals("German", language)) {
            return Locale.GERMAN;
        } else if (TextUtils.equals("Indonesian", language)) {
            return new Locale("in");
        } else if (TextUtils.equals("Portuguese", language)) {
            return new Locale("pt");
        } else if (TextUtils.equals("Russian", language)) {
            return new Locale("ru");
        } else if (TextUtils.equals("Spanish", language)) {
            return new Locale("es");
        } else if (TextUtils.equals("Chinese(Simplified)(简体中文)", language)) {
            return Locale.SIMPLIFIED_CHINESE;
        } else if (TextUtils.equals("Chinese(Traditional)(繁體中文)", language)) {
            return Locale.TRADITIONAL_CHINESE;
        } else if (TextUtils.equals("Japanese", language)) {
            return new Locale("ja");
        } else if (TextUtils.equals("Korean", language)) {
            return new Locale("ko");
        } else if (TextUtils.equals("Hindi", language)) {
            return new Locale("hi");
        } else if (TextUtils.equals("Thai", language)) {
            return new Locale("th");
        } else if (TextUtils.equals("Vietnamese", language)) {
            return new Locale("vi");
        } else {
            return Locale.ENGLISH;
        }
    }

    /**
     * Compares with Locale.equals against the saved locale read through this activity. When
     * nothing is saved the comparison is false, so the new locale is always stored. Picking the
     * current language just closes the screen without a restart.
     */
    public final void changeLocale(Locale locale) {
        Locale savedLocale = LocaleUtils.getSavedLocale(LanguageChoiceActivity.this);
        if (locale.equals(savedLocale)) {
            finish();
        } else {
            // The locale is saved against the application context. logoutToSplash is then called
            // on the app instance with this activity.
            LocaleUtils.saveAndApplyLocale(App.getAppContext(), locale);
            getAppInstance().logoutToSplash(LanguageChoiceActivity.this);
        }
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar = ImmersionBar.with(this).statusBarColor(R.color.cDark_black).autoStatusBarDarkModeEnable(true);
        mImmersionBar.init();
    }
}
