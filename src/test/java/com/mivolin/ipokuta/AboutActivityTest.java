/*
 * Opens AboutActivity through the main screen's menu item and checks that its text view shows the
 * about_text string resource.
 */
package com.mivolin.ipokuta;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void opensFromMenuAndShowsItsText() {
        // This call also asserts that the menu item starts exactly AboutActivity.
        AboutActivity about = MainActivityTest.openFromMenu(R.id.menu_about, AboutActivity.class);
        TextView text = (TextView) about.findViewById(R.id.about_text);
        assertEquals(about.getString(R.string.about_text), text.getText().toString());
    }
}
