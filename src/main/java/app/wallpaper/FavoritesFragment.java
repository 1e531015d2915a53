/*
 * Shows the user's liked wallpapers in a grid. The stored liked ids are appended to a query, the
 * JSON array that comes back is parsed into six parallel lists, and a new FavoritesAdapter is
 * built over them. The raw reply is kept in ResponseCache.favoritesResponse, and while that is
 * non-empty a later view setup parses it instead of fetching. A request error, a parse error or an
 * empty result shows the failure text and retry button, and retry rebuilds the query from the
 * current likes and fetches again. A fetch that returns items also schedules the banner ad load
 * through AdRetryTask.
 */
package app.wallpaper;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import b.u.v;

import c.b.b.n;
import c.b.b.o;
import c.b.b.p;
import c.b.b.t;
import c.b.b.v.i;
import c.d.b.a.a.f;
import c.d.b.a.a.g;
import c.d.b.a.a.h;

import com.zalvetro.waterfalllivewallpaper.ImageViewerPortII;
import com.zalvetro.waterfalllivewallpaper.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoritesFragment extends Fragment {

    public ProgressBar progressBar;
    public Button retryButton;
    /**
     * Parallel lists filled index by index in parseFavorites and read by click position. They are
     * created in a(View, Bundle), so fetchFavorites and parseFavorites rely on that method having
     * run first.
     */
    public ArrayList<String> thumbs, links, dimensions, ids, categories, hosts;
    public TextView failedText;
    public GridView gridView;
    public FavoritesAdapter adapter;
    public LikePreferences likeStore;
    public FrameLayout adContainer;
    public h adView;//Ad this is the admob banner
    /**
     * Base address. Before each fetch the liked-ids query is appended, and after a fetch that
     * yields items the bare value is restored.
     */
    public String url = "http://backend.example/10K_Waterfall_Wall/10k_waterfalls_read_my_favourites.php";
    public o requestQueue;


    @Override
    public View a
            (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_layout, container, false);

        return root;
    }


    @Override
    public void a(View view, Bundle savedInstanceState) {

        likeStore = new LikePreferences(e().getBaseContext());


        // The ids go in exactly as stored, comma-joined and not encoded: likes 4 and 9 give
        // ...?fav_ids=4,9.
        url = "http://backend.example/10K_Waterfall_Wall/10k_waterfalls_read_my_favourites.php?fav_ids=" + likeStore.getLikedIds();



        links = new ArrayList<>();
        thumbs = new ArrayList<>();
        dimensions = new ArrayList<>();
        ids = new ArrayList<>();
        categories = new ArrayList<>();
        hosts = new ArrayList<>();
        progressBar = view.findViewById(R.id.download_progress);
        progressBar.setVisibility(View.VISIBLE);
        // AdMob set up start
        adContainer = view.findViewById(R.id.ad_container);// Make ad container view.
        adView = new h(e());// make the ad.
        adView.setAdUnitId(a(R.string.banner_ad_id));// Make ad banner id.
        adContainer.addView(adView);// add ad view to it's container.

        // The width is converted to density-independent units. A 1080-pixel-wide screen at density
        // 2.75 gives 1080 / 2.75 = 392.7, which is cut to 392.
        Display display = e().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        int adWidth = (int) (adWidthPixels / density);

        g adSize = g.a(e().getBaseContext(), adWidth);

        // Only the size is set here; the ad is requested later by loadAdRequest, which is reached
        // through AdRetryTask after a fetch that returns items.
        adView.setAdSize(adSize);

        failedText = view.findViewById(R.id.failed_text);
        failedText.setVisibility(View.INVISIBLE);
        retryButton = view.findViewById(R.id.retry_button);
        retryButton.setVisibility(View.INVISIBLE);
        retryButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // The query is rebuilt because likes may have changed since the last attempt, and
                // because a fetch that yields items leaves url without its query.
                url = "http://backend.example/10K_Waterfall_Wall/10k_waterfalls_read_my_favourites.php?fav_ids=" + likeStore.getLikedIds();
                failedText.setVisibility(View.INVISIBLE);
                retryButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                fetchFavorites();
            }

        });
        gridView = view.findViewById(R.id.gridview);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The click position indexes the fragment's lists directly. These are the same
                // list objects the adapter holds, so both see the same order.
                Intent intent = new Intent(e().getBaseContext(), ImageViewerPortII.class);
                intent.putExtra("id", ids.get(position));
                intent.putExtra("category", categories.get(position));
                intent.putExtra("url", links.get(position));
                intent.putExtra("dimensions", dimensions.get(position));
                intent.putExtra("host", hosts.get(position));
                a(intent);
            }
        });

        // A cached reply is parsed as if it had just arrived; only when nothing is cached is a
        // request sent.
        if(ResponseCache.favoritesResponse.equals(""))
        {
            // A view made again after a failed fetch keeps this fragment's queue.
            if (requestQueue == null)
            {
                requestQueue = v.f(e().getBaseContext());
            }
            fetchFavorites();

        }
        else
        {

            // parseFavorites only appends, so the lists are emptied first to avoid duplicate rows.
            clearLists();
            parseFavorites(ResponseCache.favoritesResponse);
            progressBar.setVisibility(View.INVISIBLE);

            // At least one parsed item is needed. A cached "[]" leads to the failure view, but
            // without the no-favorites message that the fetch path sets.
            if(thumbs.size() > 0 && dimensions.size() > 0 && links.size() > 0 && e() != null)
            {

                adapter = new FavoritesAdapter(e().getBaseContext(),
                        categories,
                        hosts,
                        thumbs,
                        dimensions,
                        ids);
                gridView.setAdapter(adapter);
                adapter.notifyDataSetInvalidated();

            }
            else
            {
                failedText.setVisibility(View.VISIBLE);
                retryButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            }

        }

    }


    public final void loadAdRequest() {
        f.a_2 adf=new f.a_2();
        f adRequest=new f(adf);// Load Ad.
        adView.a(adRequest);
    }

    /**
     * Queues one GET for the current url. Both callbacks update this fragment's views and lists,
     * so they must already exist.
     */
    public final void fetchFavorites()
    {
        if (requestQueue == null)
        {
            requestQueue = v.f(e().getBaseContext());
        }

        // method 0 = GET
        n favRequest =
                new i(0,
                        url, new p.b_2() {
                    @Override
                    public void a(Object fav)
                    {
                        String response = (String)fav;

                        if(response == null)
                        {
                            failedText.setVisibility(View.VISIBLE);
                            retryButton.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.INVISIBLE);

                        }

                        // The reply is cached before it is parsed, so even a reply that fails to
                        // parse becomes what later view setups reuse.
                        ResponseCache.favoritesResponse = response;
                        clearLists();
                        parseFavorites(response);


                        progressBar.setVisibility(View.INVISIBLE);
                        if(thumbs.size() > 0 && thumbs != null )
                        {
                            // The ad load runs 100 ms later through AdRetryTask, which skips it
                            // if, at that moment, e() is null or reports that it is finishing.
                            new Handler().postDelayed(new AdRetryTask(FavoritesFragment.this), 100L);

                        }
                        if(thumbs.size() > 0 && dimensions.size() > 0 && links.size() > 0 && e() != null)
                        {

                            adapter = new FavoritesAdapter(e().getBaseContext(),
                                    categories,
                                    hosts,
                                    thumbs,
                                    dimensions,
                                    ids);
                            gridView.setAdapter(adapter);
                            adapter.notifyDataSetInvalidated();
                            // With the query removed, the next fetch needs url rebuilt from the
                            // current likes, as the retry button does.
                            url = "http://backend.example/10K_Waterfall_Wall/10k_waterfalls_read_my_favourites.php";
                        }
                        else
                        {
                            // An empty array such as "[]" ends here, as does a reply whose items
                            // arrive when e() is null.
                            failedText.setVisibility(View.VISIBLE);
                            failedText.setText("You do not have any favorite photos");
                            retryButton.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.INVISIBLE);
                        }
                    }
                },
                        new p.a_2() {
                            @Override
                            public void a(t error)
                            {

                                failedText.setVisibility(View.VISIBLE);
                                retryButton.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.INVISIBLE);


                            }
                        }
                );

        favRequest.k = false; // don't cache the response
        requestQueue.a(favRequest);

    }

    public void clearLists()
    {

        // All six lists are cleared together so that their indexes stay aligned.
        links.clear();
        thumbs.clear();
        dimensions.clear();
        ids.clear();
        categories.clear();
        hosts.clear();
    }

    public void parseFavorites(String response)
    {
        try {
            // getString throws JSONException when an element lacks one of the six keys. The
            // entries added before the throw stay in the lists, and later elements are not read.
            JSONArray jsonArray = new JSONArray(response);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ids.add(jsonObject.getString("id"));
                categories.add(jsonObject.getString("cat"));
                hosts.add(jsonObject.getString("host"));
                links.add(jsonObject.getString("link"));
                thumbs.add(jsonObject.getString("thumb"));
                dimensions.add(jsonObject.getString("dim"));
            }

        }
        catch (JSONException e)
        {
            failedText.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.VISIBLE);

            progressBar.setVisibility(View.INVISIBLE);
        }


    }

    /**
     * A static entry point so that AdRetryTask can start the ad load on the fragment it was given.
     */
    public static void reloadAd(FavoritesFragment f)// Call to reload Admob ad
    {
        f.loadAdRequest();
    }

}
