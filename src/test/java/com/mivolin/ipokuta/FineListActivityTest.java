/*
 * Tests FineListActivity as the main menu starts it. Rows are read by asking the adapter for fresh
 * views. Queries are typed into the search field, and the loopers are then run until the filter
 * result lands. One test checks the listed prices, and the other checks that search matches
 * accented letters and that an empty query restores the whole list. Each test gets a new activity
 * from the @Before step.
 */
package com.mivolin.ipokuta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mivolin.ipokuta.model.Fine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the fine list from the main screen's menu and searches it.
 */
@RunWith(RobolectricTestRunner.class)
public class FineListActivityTest {

    private FineListActivity activity;
    private ListView listView;

    @Before
    public void openFromMenu() {
        activity = MainActivityTest.openFromMenu(R.id.menu_fine_list, FineListActivity.class);
        listView = (ListView) activity.findViewById(R.id.fine_list);
    }

    /**
     * Asks the adapter for a new row view, with a null convertView, so text can be read at any
     * position, visible or not, without a layout pass.
     */
    private String rowText(int position, int id) {
        View row = listView.getAdapter().getView(position, null, listView);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Uses the adapter's count, which after a search is the number of matching rows rather than
     * the full list.
     */
    private List<String> descriptions() {
        List<String> descriptions = new ArrayList<String>();
        for (int i = 0; i < listView.getAdapter().getCount(); i++)
            descriptions.add(rowText(i, R.id.fine_description));
        return descriptions;
    }

    private void search(String query) {
        ((EditText) activity.findViewById(R.id.fine_search)).setText(query);
        // The filter works on a thread of its own and hands its result to the main looper.
        for (Looper looper : ShadowLooper.getAllLoopers())
            shadowOf(looper).idle();
        // The main looper is idled again last, so a result posted to it while the other loopers
        // ran is delivered before anything is asserted.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void listsFinesWithTheirPrices() {
        List<String> descriptions = descriptions();
        assertTrue(descriptions.size() > 10);
        int seatBelt = descriptions.indexOf("Nepoužitie bezpečnostného pásu");
        assertEquals("50 €", rowText(seatBelt, R.id.fine_price));
        int alcohol = descriptions.indexOf("Vedenie vozidla po požití alkoholu");
        // The "DI" price shows as words, with no euro sign.
        assertEquals("správne konanie", rowText(alcohol, R.id.fine_price));
    }

    @Test
    public void searchIgnoresAccentsAndEmptyQueryBringsAllBack() {
        int all = listView.getAdapter().getCount();
        search("c");
        List<String> found = descriptions();
        assertTrue(found.size() < all);
        // "Nepoužitie bezpečnostného pásu" has "č" but no "c".
        assertTrue(found.contains("Nepoužitie bezpečnostného pásu"));
        for (String description : found)
            assertTrue(description, description.toLowerCase().matches(".*[cč].*"));
        // A tapped row gives the fine that it shows.
        int last = found.size() - 1;
        // getItemAtPosition must return the filtered item, so the adapter's getItem has to index
        // the filtered rows, not the original list.
        assertEquals(found.get(last), ((Fine) listView.getItemAtPosition(last)).getDescription());

        search("");
        assertEquals(all, listView.getAdapter().getCount());
    }
}
