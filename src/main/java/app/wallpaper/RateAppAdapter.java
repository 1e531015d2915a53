/*
 * Binds grid rows the same way as FavoritesAdapter, but uses its own liked icon and ties heart
 * taps to a rating prompt. While the stored rating status is not "Rated", each tap either raises
 * the stored likes counter or, once the counter has reached 2, shows a dialog. The dialog either
 * resets the counter or marks the app as rated and opens its store page. Likes are stored in
 * LikePreferences, and only additions are posted through NetworkHelper.
 */
package app.wallpaper;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import c.c.a.b_2;
import c.c.a.j;

import com.zalvetro.waterfalllivewallpaper.R;

import java.util.ArrayList;

public class RateAppAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<String> thumbs, ids, categories, hosts;
    public String currentImageUrl;
    public String likedIds = "";
    public Boolean isLiked = false;
    public LikePreferences likeStore;
    public NetworkHelper network;

    /**
     * "Next Time" resets the counter to 0, so the prompt returns after two more taps. "Sure"
     * stores "Rated", which ends the prompts because the tap handler checks that status first.
     */
    public void showRatePrompt()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Rate This App");
        builder.setMessage("If you enjoy the app, please take a moment to rate us.");
        builder.setNegativeButton("Next Time", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                likeStore.setLikes(0);
            }
        });
        builder.setPositiveButton("Sure", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The status is saved before the page is opened, so it stays "Rated" even if
                // opening fails.
                likeStore.setRatingStatus("Rated");

                try{
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.zalvetro.waterfalllivewallpaper")));
                }
                catch (ActivityNotFoundException e)
                {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.zalvetro.waterfalllivewallpaper")));
                }
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
    /**
     * The caller's lists are kept as they are rather than copied, so they must stay equal in
     * length and in order.
     */
    public RateAppAdapter(Context context,
                          ArrayList categories,
                          ArrayList hosts,
                          ArrayList<String> thumbs,
                          ArrayList<String> dimensions,
                          ArrayList<String> ids)
    {
        this.categories = categories;
        this.thumbs = thumbs;
        this.ids = ids;
        this.hosts = hosts;
        this.context = context;
        likeStore = new LikePreferences(this.context);
        network = new NetworkHelper();
        likedIds = likeStore.getLikedIds();

    }

    @Override
    public int getCount() {
        return thumbs.size();
    }

    @Override
    public Object getItem(int position) {
        return thumbs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        // Recycled rows keep their old image and listener, so everything below is set again on
        // each bind.
        if (convertView == null) {

            final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            convertView = layoutInflater.inflate(R.layout.row_grid_ext, parent, false);
        }

        ImageView thumb = convertView.findViewById(R.id.item_image);
        thumb.setAdjustViewBounds(true);
        thumb.setPadding(0,0,0,0);


        final ImageView like = convertView.findViewById(R.id.like_icons);
        like.setAdjustViewBounds(true);
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                likedIds = likeStore.getLikedIds();
                if(likeStore.isLiked(ids.get(position)))
                {
                    isLiked = true;
                }
                // Liking stores the id, posts it and shows the liked drawable; unliking only
                // removes the id locally.
                if(!isLiked)
                {
                    likeStore.addLike(ids.get(position));
                    network.sendLike(ids.get(position), context);

                    like.setImageResource(R.drawable.rate_app_liked);

                }
                else
                {
                    likeStore.removeLike(ids.get(position));
                    like.setImageResource(R.drawable.ic_favorite_border);
                    isLiked = false;
                }
                // Each tap counts, whether it likes or unlikes. With status "No" and a count of 0,
                // the first tap stores 1 and the second stores 2. The third and later taps show
                // the dialog without counting, until "Next Time" sets the count back to 0. The
                // first getRatingStatus call also writes "No".
                if(!likeStore.getRatingStatus().equals("Rated"))
                {
                    if(likeStore.getLikes() >= 2)
                    {
                        showRatePrompt();
                    }
                    else
                    {
                        likeStore.incrementLikes();
                    }

                }

            }
        });
        // The icon comes from the stored liked ids, so a rebuilt row shows the likes made since.
        if(likeStore.isLiked(ids.get(position)))
        {
            like.setImageResource(R.drawable.rate_app_liked);
        }
        else
        {
            like.setImageResource(R.drawable.ic_favorite_border);
        }



        // The address is picked by host code, as in FavoritesAdapter: host DO with category "Big
        // Falls" and thumb "12" gives .../Big_Falls/Thumbs/Big_Falls_Thumb_12.jpg. An unknown code
        // reuses the address from the previous bind.
        if (hosts.get(position).equals("DO"))
        {
            String category = categories.get(position);
            category = category.replace(" ", "_");
            currentImageUrl =
                    "https://storage.example/10K_Waterfall_Wall/" +
                            category + "/Thumbs/" + category + "_Thumb_" + thumbs.get(position) + ".jpg";

        }
        else if (hosts.get(position).equals("IG"))
        {
            currentImageUrl = "https://i.imgur.com/" + thumbs.get(position) + ".jpg";

        }
        else if(hosts.get(position).equals("FL"))
        {
            currentImageUrl = "https://live.staticflickr.com/65535/"
                    + thumbs.get(position)
                    + "_o_d.jpg";
        }


        j request = (j) b_2.b(context).a(currentImageUrl)
                .a(R.drawable.progress_animation);
        request.a(thumb);

        return convertView;
    }
}
