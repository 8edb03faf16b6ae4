// Stand-in for the B4A PreferenceActivity library: the settings screen itself, the screen and category
// descriptions that the modules build, and the stored values (the default SharedPreferences).
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

import java.util.ArrayList;
import java.util.function.Function;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

public class preferenceactivity extends PreferenceActivity {
    private static PreferenceScreenWrapper shown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(shown.title);
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
        setPreferenceScreen(screen);
        for (PreferenceCategoryWrapper category : shown.categories) {
            PreferenceCategory group = new PreferenceCategory(this);
            group.setTitle(category.title);
            screen.addPreference(group);
            for (Function<Context, Preference> item : category.items) {
                group.addPreference(item.apply(this));
            }
        }
    }

    public static class PreferenceManager {
        private static SharedPreferences preferences() {
            return android.preference.PreferenceManager.getDefaultSharedPreferences(BA.applicationContext);
        }

        public Map GetAll() {
            Map all = new Map();
            all.setObject(preferences().getAll());
            return all;
        }

        public String GetString(String key) {
            return preferences().getString(key, "");
        }

        public boolean GetBoolean(String key) {
            return preferences().getBoolean(key, false);
        }

        public void SetString(String key, String value) {
            preferences().edit().putString(key, value).commit();
        }

        public void SetBoolean(String key, boolean value) {
            preferences().edit().putBoolean(key, value).commit();
        }
    }

    public static class PreferenceScreenWrapper {
        private String title;
        private final ArrayList<PreferenceCategoryWrapper> categories = new ArrayList<>();

        /**
         * The summary is ignored in this stub, unlike B4A, which shows it when this screen is
         * nested in another.
         */
        public void Initialize(String title, String summary) {
            this.title = title;
            categories.clear();
        }

        public void AddPreferenceCategory(PreferenceCategoryWrapper category) {
            categories.add(category);
        }

        /** The intent that opens the settings screen showing this screen. */
        public Intent CreateIntent() {
            shown = this;
            return new Intent(BA.applicationContext, preferenceactivity.class);
        }
    }

    public static class PreferenceCategoryWrapper {
        private String title;
        private final ArrayList<Function<Context, Preference>> items = new ArrayList<>();

        public void Initialize(String title) {
            this.title = title;
        }

        public void AddList(String key, String title, String summary, String defaultValue, List values) {
            items.add(context -> {
                ListPreference list = new ListPreference(context);
                String[] entries = values.getObject().toArray(new String[0]);
                list.setEntries(entries);
                list.setEntryValues(entries);
                list.setDefaultValue(defaultValue);
                return describe(list, key, title, summary);
            });
        }

        public void AddCheckBox(String key, String title, String summary, boolean defaultValue) {
            items.add(context -> {
                CheckBoxPreference box = new CheckBoxPreference(context);
                box.setDefaultValue(defaultValue);
                return describe(box, key, title, summary);
            });
        }

        private static Preference describe(Preference preference, String key, String title, String summary) {
            preference.setKey(key);
            preference.setTitle(title);
            preference.setSummary(summary);
            return preference;
        }
    }
}
