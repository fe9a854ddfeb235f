/*
 * Prints the app name, the text or hint of five login views, every item title of two menus and
 * each sort option with its value, all looked up through the generated R constants; it asserts
 * nothing.
 */
package com.zenlabex.cloudstorage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An app's code looking its resources up through R: mvn test -Dtest=ResourcesExample */
@RunWith(RobolectricTestRunner.class)
public class ResourcesExample {

    @Test
    public void printResources() {
        Context context = RuntimeEnvironment.getApplication();
        System.out.println("App: " + context.getString(R.string.app_name));

        View login = LayoutInflater.from(context).inflate(R.layout.login, null);
        int[] fields = {R.id.LoginEditUser, R.id.LoginEditPwd, R.id.LoginPasswordRecover, R.id.LoginSaveCb, R.id.LoginBtnLogin};
        for (int id : fields) {
            // Each id must name a TextView or a subclass of it, or this assignment fails at run
            // time.
            TextView view = login.findViewById(id);
            // Empty text falls back to the hint, so an input with no preset text still prints
            // something.
            System.out.println("Login " + context.getResources().getResourceEntryName(id) + " (" + view.getClass().getSimpleName()
                    + "): " + (view.getText().length() > 0 ? view.getText() : view.getHint()));
        }

        for (int menuId : new int[] {R.menu.file_list_fragment, R.menu.main_activity}) {
            // The PopupMenu on a throwaway anchor only supplies an empty Menu to inflate into, and
            // a new one per resource keeps the two menus' items apart.
            Menu menu = new PopupMenu(context, new View(context)).getMenu();
            new MenuInflater(context).inflate(menuId, menu);
            for (int i = 0; i < menu.size(); i++) {
                System.out.println("Menu " + context.getResources().getResourceEntryName(menuId) + ": " + menu.getItem(i).getTitle());
            }
        }

        String[] options = context.getResources().getStringArray(R.array.short_settings_options);
        String[] values = context.getResources().getStringArray(R.array.short_settings_values);
        // The two arrays are read as parallel lists: option i labels value i.
        for (int i = 0; i < options.length; i++) {
            System.out.println("Sort: " + options[i] + " = " + values[i]);
        }
    }
}
