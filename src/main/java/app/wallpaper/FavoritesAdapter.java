/*
 * Feeds a grid with one row per wallpaper, read by position from parallel lists the caller owns.
 * Each row shows a thumbnail and a heart icon whose state is read from LikePreferences every time
 * the row is bound. Tapping the heart flips the id in storage, and only the adding path also posts
 * the id through NetworkHelper. The thumbnail address is built from the row's host code and passed
 * to the request chain started by b_2.b(context), together with the ImageView that should receive
 * it.
 */
package app.wallpaper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import c.c.a.b_2;
import c.c.a.j;

import com.zalvetro.waterfalllivewallpaper.R;

import java.util.ArrayList;

public class FavoritesAdapter extends BaseAdapter {
    public Context context;
    /**
     * Parallel lists where index i in each describes the same wallpaper, so they must stay the
     * same length; getCount looks only at thumbs. The constructor keeps the caller's list objects
     * rather than copies, so clearing or refilling them outside changes what this adapter shows.
     */
    public ArrayList<String> thumbs, ids, categories, hosts;
    public String currentImageUrl;
    public String likedIds = "";
    public Boolean isLiked = false;
    public LikePreferences likeStore;
    public NetworkHelper network;
    public FavoritesAdapter(Context context,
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
        // A snapshot of the liked ids. Each row's icon is read from storage when it is bound, so
        // a row shows the likes made since.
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


        // Rows are recycled: a reused view keeps its old image and listener until they are
        // replaced below, so every part of the row has to be set again on each call.
        if (convertView == null) {

            final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            convertView = layoutInflater.inflate(R.layout.row_grid_ext, parent, false);
        }

        ImageView thumb = convertView.findViewById(R.id.item_image);
        thumb.setAdjustViewBounds(true);
        thumb.setPadding(0,0,0,0);


        final ImageView like = convertView.findViewById(R.id.like_icons);
        like.setAdjustViewBounds(true);
        // The listener captures this call's position and is replaced on every bind, so a recycled
        // row always acts on the item it currently shows.
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storage is read again at tap time instead of trusting the icon, so a like made
                // from another row or another adapter is taken into account.
                likedIds = likeStore.getLikedIds();
                if(likeStore.isLiked(ids.get(position)))
                {
                    isLiked = true;
                }
                else
                {
                    isLiked = false;
                }
                // Liking stores the id and posts it; unliking only removes it from local storage
                // and sends nothing.
                if(!isLiked)
                {
                    likeStore.addLike(ids.get(position));
                    network.sendLike(ids.get(position), context);

                    like.setImageResource(R.drawable.ic_favorite);

                }
                else
                {
                    likeStore.removeLike(ids.get(position));
                    like.setImageResource(R.drawable.ic_favorite_border);
                    isLiked = false;
                }

            }
        });
        if(likeStore.isLiked(ids.get(position)))
        {
            like.setImageResource(R.drawable.ic_favorite);
        }
        else
        {
            like.setImageResource(R.drawable.ic_favorite_border);
        }



        // The host code picks the address pattern. For host DO, category "Big Falls" and thumb
        // "12", spaces become underscores, giving .../Big_Falls/Thumbs/Big_Falls_Thumb_12.jpg. Any
        // other code leaves currentImageUrl as it was after the previous bind.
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
