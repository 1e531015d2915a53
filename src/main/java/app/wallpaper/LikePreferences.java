/*
 * Wraps one private SharedPreferences file holding the liked ids as a comma-separated string, a
 * likes counter, a big-wall view count and a rating status. Each getter reads storage again and
 * mirrors the value in a field, and each setter writes with commit. Because nothing is served from
 * a stale cache, separate instances over the same file see each other's changes.
 */
package app.wallpaper;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.regex.Pattern;

public class LikePreferences {

    public SharedPreferences prefs;
    public String prefsName = "Ten_K_Waterfalls";
    public String likedIds;
    public String ratingStatus;
    public int bigWallViews;
    public int likes;
    public Context context;
    public int ratingCount = 0;

    public LikePreferences(Context context)
    {
        bigWallViews = 0;
        likes = 0;
        ratingStatus = "";
        this.context = context;
        prefs = this.context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        likedIds = "";

    }

    public String getRatingStatus()
    {

        // The first read stores "No", so the key exists from then on.
        if(prefs.contains("Rating_Status"))
        {
            ratingStatus = prefs.getString("Rating_Status", "No");
        }
        else{
            setRatingStatus("No");
        }
        return ratingStatus;
    }

    public void setRatingStatus(String rating)
    {
        ratingStatus = rating;

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("Rating_Status", ratingStatus);
        editor.commit();
    }

    public void incrementLikes()
    {
        // Starting from an absent key, getLikes gives 0 and the stored count becomes 1.
        setLikes(getLikes() + 1);
    }

    public int getLikes()
    {
        if(prefs.contains("Likes"))
        {
            likes = prefs.getInt("Likes", 0);
        }
        else
        {
            likes = 0;
        }
        return likes;
    }

    public void setLikes(int likes)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("Likes", likes);
        editor.commit();
    }

    public int getBigWallViews()
    {
        if(prefs.contains("Big_Wall_Views"))
        {
            bigWallViews = prefs.getInt("Big_Wall_Views", 0);
        }
        else {
            bigWallViews = 0;
        }
        return bigWallViews;

    }

    public void setBigWallViews(int views)
    {

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("Big_Wall_Views", views);
        editor.commit();

    }

    /**
     * Pattern.quote makes the id match literally, and the lookahead matches only whole entries.
     * With "3,13,31" and id 13, the first pass gives "3,,31" and the second collapses the doubled
     * comma into "3,31". Removing 3 from "3,13" gives ",13", which still splits to the same ids.
     */
    public void removeLike(String id)
    {
        if(prefs.contains("Liked_IDs"))
        {
            likedIds = prefs.getString("Liked_IDs", "");
        }
        // The substring test is only a gate; the replacement below removes whole entries only.
        if(likedIds != null && likedIds.contains(id))
        {
            likedIds = likedIds.replaceAll("(^|,)" + Pattern.quote(id) + "(?=,|$)", "$1");
            likedIds = likedIds.replaceAll(",{2,}", ",");
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("Liked_IDs", likedIds);
        editor.commit();
    }

    public void addLike(String id)
    {
        if(prefs.contains("Liked_IDs"))
        {
            likedIds = prefs.getString("Liked_IDs", "");
        }
        // isLiked compares whole entries after a split, so id 1 is not found in "11".
        if(!isLiked(id))
        {
            // The first like is stored bare and later ones are joined with a comma: adding 5 to ""
            // gives "5", then adding 7 gives "5,7".
            if(!likedIds.equals(""))
            {
                likedIds = likedIds + "," + id;
            }
            else
            {
                likedIds = id;
            }

            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("Liked_IDs", likedIds);
            editor.commit();
        }
    }

    /**
     * Returns false when the key has never been written.
     */
    public boolean isLiked(String id)
    {
        if(prefs.contains("Liked_IDs"))
        {
            likedIds = prefs.getString("Liked_IDs", "");
            if(Arrays.asList(likedIds.split(",")).contains(id))
            {
                return true;
            }
        }

        return false;
    }


    /**
     * Without the key, returns the last value this instance held, which is "" for a new instance.
     */
    public String getLikedIds()
    {
        if(prefs.contains("Liked_IDs"))
        {
            likedIds = prefs.getString("Liked_IDs", "");
        }

        return likedIds;
    }




}
