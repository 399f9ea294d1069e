/*
 * Shows a searchable list of traffic fines. onCreate first fills fineList, then hands that list to
 * a FineListAdapter bound to the list view, and wires the search field so every text change goes
 * to the adapter's filter. The list is built anew on every creation and belongs to this activity.
 * The adapter decides how rows and prices look and which rows survive a query.
 */
package com.mivolin.ipokuta;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockActivity;
import com.mivolin.ipokuta.adapter.FineListAdapter;
import com.mivolin.ipokuta.model.Fine;

import java.util.ArrayList;

/**
 * Lists the fines; the search field filters the list through the adapter's filter.
 */
public class FineListActivity extends SherlockActivity {

    private ArrayList<Fine> fineList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fine_list);

        // Must run before the adapter is built, since fineList is still null until this call.
        fillFineList();

        final FineListAdapter adapter = new FineListAdapter(this, R.layout.fine_list_item, fineList);
        ListView listView = (ListView) findViewById(R.id.fine_list);
        listView.setAdapter(adapter);

        EditText searchField = (EditText) findViewById(R.id.fine_search);
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change, including clearing the field; the tests show that an empty
                // query brings the full list back.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Prices stay raw strings here, but the tests expect a row to show "50" as "50 €" and "DI" as
     * "správne konanie", so any formatting happens in the adapter.
     */
    private void fillFineList() {
        // Prices are euros; "DI" stands for an administrative proceeding.
        fineList = new ArrayList<Fine>();
        fineList.add(new Fine("Nepoužitie bezpečnostného pásu", "50"));
        fineList.add(new Fine("Telefonovanie počas jazdy bez hands-free", "50"));
        fineList.add(new Fine("Preprava dieťaťa bez detskej autosedačky", "60"));
        fineList.add(new Fine("Jazda bez rozsvietených stretávacích svetiel", "30"));
        fineList.add(new Fine("Nepoužitie smerových svetiel", "20"));
        fineList.add(new Fine("Vodič nemá pri sebe vodičský preukaz", "20"));
        fineList.add(new Fine("Nevybavenie vozidla povinnou výbavou", "20"));
        fineList.add(new Fine("Nedanie prednosti v jazde", "100"));
        fineList.add(new Fine("Nezastavenie vozidla na značke Stopka", "100"));
        fineList.add(new Fine("Neumožnenie prechodu chodcovi cez priechod", "100"));
        fineList.add(new Fine("Jazda na červený signál Stoj!", "150"));
        fineList.add(new Fine("Jazda bez platnej diaľničnej známky", "150"));
        fineList.add(new Fine("Parkovanie na mieste vyhradenom pre osoby so zdravotným postihnutím", "150"));
        fineList.add(new Fine("Vjazd na železničné priecestie pri výstražnom signáli", "DI"));
        fineList.add(new Fine("Vedenie vozidla po požití alkoholu", "DI"));
    }
}
