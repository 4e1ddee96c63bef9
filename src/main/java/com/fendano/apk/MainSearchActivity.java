/*
 * Shows a searchable five-column grid of channels fetched once as JSON, and ends the process on
 * create and on each resume whenever HelperUtils reports a VPN connection. onCreate sets up the
 * grid and adapter, starts getAllCategory, then attaches a text watcher. The fetched entries build
 * up in mainSearchLists, and filter narrows them by name prefix into a new list that is handed to
 * MainSearchAdapter.setfilter. requestQueue is assigned only in getAllCategory and is stopped in
 * onDestroy. Back opens MainActivity instead of just leaving this screen.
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
import androidx.recyclerview.widget.GridLayoutManager;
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

public class MainSearchActivity extends AppCompatActivity
{
    private View layoutLoading;
    private RequestQueue requestQueue;
    private RecyclerView recyclerView;
    RecyclerView.LayoutManager recylerViewLayoutManager;
    Intent intent;
    private HelperUtils helperUtils;
    private boolean vpnStatus;
    private List<MainSearchList> mainSearchLists;
    private MainSearchAdapter mainSearchAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search);

        // Initiate Helper Utilities
        helperUtils = new HelperUtils();
        vpnStatus = helperUtils.isVpnConnectionAvailable();
        // When the check reports a VPN, the process ends here and none of the views, the list or
        // the request are set up.
        if (vpnStatus)
        {
            System.exit(0);
            finish();
        }
        else
        {
            layoutLoading = findViewById(R.id.layout_loading);
            recyclerView = findViewById(R.id.recyclerView);
            // Five columns per row; setHasFixedSize tells RecyclerView that changes to the items
            // do not change its own size.
            recyclerView.setHasFixedSize(true);
            recylerViewLayoutManager = new GridLayoutManager(this, 5);
            recyclerView.setLayoutManager(recylerViewLayoutManager);

            mainSearchLists = new ArrayList<>();
            // The adapter starts out sharing this same list; once loaded, getAllCategory hands it
            // the list again through the current search.
            mainSearchAdapter = new MainSearchAdapter(mainSearchLists);

            getAllCategory();

            EditText editText = findViewById(R.id.edit_text);
            editText.clearFocus();

            // All three callbacks filter the full mainSearchLists again. beforeTextChanged sees
            // the text as it was before the edit, and the other two see it after the edit, so
            // afterTextChanged, which runs last, leaves the grid matching the current text.
            editText.addTextChangedListener(new TextWatcher()
            {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after)
                {
                    final List<MainSearchList> filteredList = filter(mainSearchLists, s.toString());
                    mainSearchAdapter.setfilter(filteredList);
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count)
                {
                    final List<MainSearchList> filteredList = filter(mainSearchLists, s.toString());
                    mainSearchAdapter.setfilter(filteredList);
                }

                @Override
                public void afterTextChanged(Editable s)
                {
                    final List<MainSearchList> filteredList = filter(mainSearchLists, s.toString());
                    mainSearchAdapter.setfilter(filteredList);
                }
            });
        }
    }

    /**
     * Parsing stops at the first entry missing any of the four keys; entries already added stay
     * listed. A network error hides the loading view, shows a message and leaves the grid empty.
     */
    private void getAllCategory()
    {
        // Volley delivers both callbacks on the main thread, so they can update views directly.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Kopi.API_SERVER_URL3, response ->
        {
            try
            {
                // The loading view is hidden before parsing, so it also goes away when the
                // response is not valid JSON.
                layoutLoading.setVisibility(View.GONE);
                JSONObject object = new JSONObject(response);
                // The response must be an object holding a "channels" array; if the key is
                // missing, a JSONException is thrown and handled below.
                JSONArray jsonArray = object.getJSONArray("channels");

                for (int i = 0; i < jsonArray.length(); i++)
                {
                    JSONObject resObject = jsonArray.getJSONObject(i);
                    MainSearchList mainSearchList = new MainSearchList(resObject.getString("name"), resObject.getString("poster"), resObject.getString("deremel"), resObject.getString("stream_url"));
                    mainSearchLists.add(mainSearchList);
                    // The adapter is attached only once at least one entry has been added, so an
                    // empty channels array leaves the grid without an adapter.
                    recyclerView.setAdapter(mainSearchAdapter);
                }
                // Applies a search typed before the list arrived.
                mainSearchAdapter.setfilter(filter(mainSearchLists, ((EditText) findViewById(R.id.edit_text)).getText().toString()));

            }
            catch (JSONException e)
            {
                e.printStackTrace();
                Toast.makeText(this, R.string.load_failed, Toast.LENGTH_LONG).show();
            }

        }, error ->
        {
            layoutLoading.setVisibility(View.GONE);
            Toast.makeText(this, R.string.load_failed, Toast.LENGTH_LONG).show();
        });

        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Keeps entries whose name starts with the input, ignoring case. For example, with the names
     * "News 24" and "Sports", the input "NE" becomes "ne" and keeps only "News 24". An empty input
     * keeps every entry. The result is always a new list, and the source list is not changed.
     */
    private List<MainSearchList> filter(List<MainSearchList> mainSearchLists, String s)
    {
        String userInput = s.toLowerCase();
        List<MainSearchList> filterList = new ArrayList<>();

        for (MainSearchList video : mainSearchLists)
        {
            if (video.getName().toLowerCase().startsWith(userInput))
            {
                filterList.add(video);
            }
        }
        return filterList;
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus)
        {
            // The flags are set again each time the window gains focus, so full-screen mode comes
            // back after another window has taken focus.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            );
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // After the default back handling, a new MainActivity is started and this activity is
        // finished.
        intent = new Intent(MainSearchActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Repeats the VPN check from onCreate each time the activity comes back to the foreground.
        helperUtils = new HelperUtils();
        vpnStatus = helperUtils.isVpnConnectionAvailable();
        if (vpnStatus)
        {
            System.exit(0);
            finish();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        requestQueue.stop();
    }
}
