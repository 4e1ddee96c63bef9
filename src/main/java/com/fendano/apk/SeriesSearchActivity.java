/*
 * Shows a searchable list of series fetched from a remote JSON endpoint, and closes the app
 * whenever a VPN is detected at creation or on resume. onCreate sets up the RecyclerView and
 * adapter, starts getSeries, then attaches a text watcher. getSeries fills the shared
 * seriesSearchLists from the response and re-applies whatever query is already in the search box.
 * Each text change runs filter over that full list and passes the result to the adapter through
 * setfilter, so the full list is never replaced, only the adapter's view of it. Going back opens
 * SeriesActivity.
 */
package com.fendano.apk;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SeriesSearchActivity extends AppCompatActivity {

    private HelperUtils helperUtils;
    private RecyclerView recyclerView;
    private View layoutLoading;
    private RequestQueue requestQueue;
    /**
     * Full, unfiltered list built by getSeries; every filter call reads from this list, not from
     * the adapter's copy.
     */
    private List<SeriesSearchList> seriesSearchLists;
    private SeriesSearchAdapter seriesSearchAdapter;
    Intent intent;
    private boolean vpnStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        this.helperUtils = new HelperUtils();
        this.vpnStatus = this.helperUtils.isVpnConnectionAvailable();

        // Refuse to run while a VPN connection is active
        if (this.vpnStatus) {
            System.exit(0);
            finish();
        }else {

            layoutLoading = findViewById(R.id.layout_loading);

            recyclerView = findViewById(R.id.recyclerView);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));

            seriesSearchLists = new ArrayList<>();
            // The adapter starts out with this same list object; once loaded, getSeries hands it
            // the list again through the current search.
            seriesSearchAdapter = new SeriesSearchAdapter(seriesSearchLists);

            // The request completes asynchronously, so the text watcher below is attached before
            // any data arrives, and typing early filters an empty list.
            getSeries();

            EditText editText = findViewById(R.id.edit_text);
            editText.clearFocus();
            // All three callbacks refilter, but beforeTextChanged sees the old text, so the result
            // that sticks comes from onTextChanged and afterTextChanged, which see the new text.
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    seriesSearchAdapter.setfilter(filter(seriesSearchLists, s.toString()));
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    seriesSearchAdapter.setfilter(filter(seriesSearchLists, s.toString()));
                }

                @Override
                public void afterTextChanged(Editable s) {
                    seriesSearchAdapter.setfilter(filter(seriesSearchLists, s.toString()));
                }
            });
        }
    }

    /**
     * Each entry of "channels" needs "name", "poster" and "sinopsis". Otherwise a JSONException
     * ends the loop, and entries added before it stay.
     */
    private void getSeries() {
        StringRequest request = new StringRequest(Request.Method.GET, Kopi.API_SERVER_URL6, response -> {
            try {
                // The loading view is hidden as soon as any response arrives, even if parsing then
                // fails. On a network error the error handler hides it.
                layoutLoading.setVisibility(View.GONE);
                JSONObject jsonObject = new JSONObject(response);
                JSONArray jsonArray = jsonObject.getJSONArray("channels");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);

                    SeriesSearchList list = new SeriesSearchList(object.getString("name"), object.getString("poster"), object.getString("sinopsis"));

                    seriesSearchLists.add(list);
                    recyclerView.setAdapter(seriesSearchAdapter);
                }
                // Applies a search typed before the list arrived.
                seriesSearchAdapter.setfilter(filter(seriesSearchLists, ((EditText) findViewById(R.id.edit_text)).getText().toString()));
            }catch (JSONException e) {
                e.printStackTrace();
                // The same message as a network error is shown for malformed JSON or a missing
                // field.
                Toast.makeText(this, R.string.load_failed, Toast.LENGTH_LONG).show();
            }
        }, error -> {
            layoutLoading.setVisibility(View.GONE);
            Toast.makeText(this, R.string.load_failed, Toast.LENGTH_LONG).show();
        });
        // A fresh queue is created for this request; onDestroy stops it through the requestQueue
        // field.
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(request);
    }

    /**
     * Case-insensitive prefix match on the name that keeps the source order. For example, the
     * query "Ba" becomes "ba", so "Batman" (lowercased "batman") is kept and "Rebel" is dropped.
     * An empty query keeps every item, because every string starts with the empty string.
     * Lowercasing uses the default locale.
     */
    private List<SeriesSearchList> filter(List<SeriesSearchList> seriesSearchLists, String query) {
        query = query.toLowerCase();
        List<SeriesSearchList> filteredList = new ArrayList<>();
        for (SeriesSearchList item : seriesSearchLists) {
            String name = item.getName().toLowerCase();
            if (name.startsWith(query)) {
                filteredList.add(item);
            }
        }
        return filteredList;
    }

    /**
     * Re-applies immersive full-screen mode, hiding the status and navigation bars, each time the
     * window gains focus, such as on return from another app.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    |View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    |View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    |View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    |View.SYSTEM_UI_FLAG_FULLSCREEN
                    |View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * super.onBackPressed finishes this activity by default; SeriesActivity is then started
     * explicitly, so back leads to the series screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        intent = new Intent(SeriesSearchActivity.this, SeriesActivity.class);
        startActivity(intent);
        finish ();
    }

    /**
     * Repeats the VPN check on each return to the foreground; on first launch it runs right after
     * the check in onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        this.helperUtils = new HelperUtils();
        this.vpnStatus = this.helperUtils.isVpnConnectionAvailable();

        if (this.vpnStatus) {
            System.exit(0);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.stop();
    }
}
