/*
 * Holds one text field and a search button. The toolbar's up arrow closes the screen, and a button
 * tap trims the text and either shows a toast or starts SearchResultActivity with the query.
 */
package com.raltavik.bowdabra.home.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.raltavik.bowdabra.R;
import com.raltavik.bowdabra.home.BaseActivity;
import com.raltavik.bowdabra.manager.FontManager;

/**
 * The search screen of the home toolbar: the query typed here, sent with the button, opens
 * SearchResultActivity. An empty query stays on this screen.
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private EditText searchText;
    private TextView search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Shows the up arrow, whose android.R.id.home item is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        searchText = findViewById(R.id.searchText);
        search = findViewById(R.id.search);
        FontManager.setFontRegular(searchText);
        FontManager.setFontBold(search);
        search.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The super call still runs after finish, and its result is what gets returned.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.search) {
            search();
        }
    }

    private void search() {
        // The text is trimmed, so a query of only spaces counts as empty, and "  shoes " is sent
        // as "shoes".
        String text = searchText.getText().toString().trim();
        if (text.isEmpty()) {
            Toast.makeText(this, "Please enter text to search", Toast.LENGTH_SHORT).show();
        } else {
            // This screen is not finished, so back from the results comes back here.
            SearchResultActivity.start(this, text);
        }
    }
}
