/*
 * Checks that the compiled resources agree with the generated R class and that they load. Every
 * constant must map back to its own package, type and entry. Layouts and menus must between them
 * cover every view id, split by the context_ and menu_ name prefixes. The preference screen,
 * animation, searchable config and themes must load with the expected contents.
 */
package com.zenlabex.cloudstorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupMenu;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources resources = context.getResources();

    @Test
    public void everyConstantNamesItsOwnResource() throws Exception {
        // The count covers every public constant in every R nested class, so adding or removing
        // any resource changes the total asserted below.
        int count = 0;
        for (Class<?> type : R.class.getClasses()) {
            for (Field field : type.getFields()) {
                // The fields are static, so getInt is given null as its instance.
                int id = field.getInt(null);
                assertEquals(field.getName(), "com.zenlabex.cloudstorage", resources.getResourcePackageName(id));
                assertEquals(field.getName(), type.getSimpleName(), resources.getResourceTypeName(id));
                // Java identifiers cannot hold dots, so the entry name is compared after mapping
                // '.' to '_'; for example, a style entry Theme.Nec matches the field Theme_Nec.
                assertEquals(field.getName(), resources.getResourceEntryName(id).replace('.', '_'));
                count++;
            }
        }
        assertEquals(568, count);
    }

    @Test
    public void layoutsInflateWithEveryViewId() throws Exception {
        Set<Integer> found = new HashSet<>();
        for (Field field : R.layout.class.getFields()) {
            collectIds(LayoutInflater.from(context).inflate(field.getInt(null), null), found);
        }
        for (Field field : R.id.class.getFields()) {
            String name = field.getName();
            // Ids with these prefixes belong to menu items and are checked in
            // menusInflateWithTitledItems instead, while every other id must appear in some
            // inflated layout.
            if (!name.startsWith("context_") && !name.startsWith("menu_")) {
                assertTrue(name, found.contains(field.getInt(null)));
            }
        }
        View login = LayoutInflater.from(context).inflate(R.layout.login, null);
        assertTrue(login.findViewById(R.id.LoginEditUser) instanceof EditText);
        assertTrue(login.findViewById(R.id.LoginEditPwd) instanceof EditText);
        assertTrue(login.findViewById(R.id.LoginSaveCb) instanceof CheckBox);
        assertTrue(login.findViewById(R.id.LoginBtnLogin) instanceof Button);
    }

    /**
     * This is a depth-first walk that adds the id of the view and of every descendant.
     */
    private static void collectIds(View view, Set<Integer> found) {
        found.add(view.getId());
        if (view instanceof ViewGroup group) {
            for (int i = 0; i < group.getChildCount(); i++) {
                collectIds(group.getChildAt(i), found);
            }
        }
    }

    @Test
    public void menusInflateWithTitledItems() throws Exception {
        Set<Integer> found = new HashSet<>();
        for (Field field : R.menu.class.getFields()) {
            Menu menu = new PopupMenu(context, new View(context)).getMenu();
            new MenuInflater(context).inflate(field.getInt(null), menu);
            // Every menu resource must yield at least one item, and every item must have a
            // non-empty title.
            assertTrue(field.getName(), menu.size() > 0);
            for (int i = 0; i < menu.size(); i++) {
                assertTrue(menu.getItem(i).getTitle().length() > 0);
                found.add(menu.getItem(i).getItemId());
            }
        }
        for (Field field : R.id.class.getFields()) {
            String name = field.getName();
            // This mirrors the layout test: only the prefixed ids must turn up as menu item ids.
            if (name.startsWith("context_") || name.startsWith("menu_")) {
                assertTrue(name, found.contains(field.getInt(null)));
            }
        }
    }

    /** The settings screen as an app shows it. */
    public static class SettingsActivity extends PreferenceActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences);
        }
    }

    @Test
    public void settingsScreenInflatesWithSortList() {
        // setup() takes the activity through creation, so onCreate has already added the
        // preferences before findPreference runs.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(context.getString(R.string.act_settings_Maintitle), settings.getPreferenceScreen().getTitle());
        for (String key : new String[] {"save_user", "save_password", "auto_connect", "private_quota", "shared_quota", "faq", "version"}) {
            assertNotNull(key, settings.findPreference(key));
        }
        // The cast requires "sort" to be a ListPreference, and its entries and values must equal
        // the two arrays in order.
        ListPreference sort = (ListPreference) settings.findPreference("sort");
        String[] options = resources.getStringArray(R.array.short_settings_options);
        String[] values = resources.getStringArray(R.array.short_settings_values);
        assertEquals(options.length, values.length);
        // getEntries returns CharSequence values, so each is turned into a String before the lists
        // are compared.
        assertEquals(Arrays.asList(options), Arrays.asList(sort.getEntries()).stream().map(CharSequence::toString).toList());
        assertEquals(Arrays.asList(values), Arrays.asList(sort.getEntryValues()).stream().map(CharSequence::toString).toList());
    }

    @Test
    public void animationSearchableAndThemesLoad() throws Exception {
        assertTrue(AnimationUtils.loadAnimation(context, R.anim.slide_in_left) instanceof TranslateAnimation);

        XmlResourceParser searchable = resources.getXml(R.xml.searchable);
        // This skips the document start and any other non-tag events until it reaches the root
        // element.
        while (searchable.next() != XmlPullParser.START_TAG) { }
        assertEquals("searchable", searchable.getName());
        // The call returns the resource id referenced by android:hint, or the default 0 when the
        // attribute is absent.
        assertEquals(R.string.act_search_hint,
                searchable.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "hint", 0));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The theme is read from the application info, apart from the activity built above.
        assertEquals(R.style.Theme_Nec, context.getApplicationInfo().theme);
        assertNotNull(activity.getActionBar());

        // The activity is built but not set up, so it is not yet created when its theme is
        // replaced.
        Activity splash = Robolectric.buildActivity(Activity.class).get();
        splash.setTheme(R.style.Theme_Splash);
        TypedValue background = new TypedValue();
        // With resolveRefs false the value keeps its reference form, so data holds the drawable's
        // resource id rather than a loaded value.
        splash.getTheme().resolveAttribute(android.R.attr.windowBackground, background, false);
        assertEquals(R.drawable.splash, background.data);
    }
}
