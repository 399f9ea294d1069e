package com.mivolin.ipokuta;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void opensFromMenuAndShowsItsText() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        MainActivityTest.selectMenuItem(main, R.id.menu_about);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        TextView text = (TextView) about.findViewById(R.id.about_text);
        assertEquals(about.getString(R.string.about_text), text.getText().toString());
    }
}
