/*
 * Supplies a grid of icons: each position maps to one label and one drawable id at the same index,
 * with the label returned as the item and the drawable shown in the cell. The first seventeen
 * labels are the same scene names the wallpaper engine matches, followed by four more entries.
 */
package com.android.mpt.giflivewallpaper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalvetro.waterfalllivewallpaper.R;

import java.util.ArrayList;

public class IconAdapter extends BaseAdapter {

    /**
     * Its size sets getCount, so it decides how many cells the grid shows; each position indexes
     * both this list and images.
     */
    private ArrayList<String> waterfalls = new ArrayList<String>();


    {
        waterfalls.add("Icy Mountains");
        waterfalls.add("Bridge");
        waterfalls.add("Jungle");
        waterfalls.add("Snowy River");
        waterfalls.add("Colorful Lights");
        waterfalls.add("Fantasy Type");
        waterfalls.add("Green Trees");
        waterfalls.add("Forest And Slow");
        waterfalls.add("Huge Cliffs");
        waterfalls.add("Pond In Forest");
        waterfalls.add("Wider And Bigger");
        waterfalls.add("Far And Up");
        waterfalls.add("Niagra");
        waterfalls.add("In The Rocks");
        waterfalls.add("Angry River");
        waterfalls.add("Cold And Tall");
        waterfalls.add("Freezing Waters");
        waterfalls.add("Go Pro");
        waterfalls.add("Rate It");
        waterfalls.add("Share It");
        waterfalls.add("More Apps");
    }

    /**
     * Filled for indexes 0 to 20, one for each of the 21 labels; getView reads it by position, so
     * a new label needs an icon at the same index.
     */
    int[] images = new int[22];
    {
        images[0] = R.drawable.waterfall_icon_1;
        images[1] = R.drawable.waterfall_icon_2;
        images[2] = R.drawable.waterfall_icon_3;
        images[3] = R.drawable.waterfall_icon_4;
        images[4] = R.drawable.waterfall_icon_5;
        images[5] = R.drawable.waterfall_icon_6;
        images[6] = R.drawable.waterfall_icon_7;
        images[7] = R.drawable.waterfall_icon_8;
        images[8] = R.drawable.waterfall_icon_9;
        images[9] = R.drawable.waterfall_icon_10;
        images[10] = R.drawable.waterfall_icon_11;
        images[11] = R.drawable.waterfall_icon_12;
        images[12] = R.drawable.waterfall_icon_13;
        images[13] = R.drawable.waterfall_icon_14;
        images[14] = R.drawable.waterfall_icon_15;
        images[15] = R.drawable.waterfall_icon_16;
        images[16] = R.drawable.waterfall_icon_17;
        images[17] = R.drawable.go_pro_icon;
        images[18] = R.drawable.rating_icon;
        images[19] = R.drawable.share_icon;
        images[20] = R.drawable.more_apps_icon;
    }

    @Override
    public int getCount() {
        return waterfalls.size();
    }

    @Override
    public Object getItem(int index) {
        return waterfalls.get(index);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only an empty slot is inflated; a recycled view is reused and only its image is
        // replaced, so every per-cell value must be set below.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_grid, parent, false);
        }
        ImageView iconImage = convertView.findViewById(R.id.item_image);
        iconImage.setImageResource(images[position]);
        return convertView;
    }
}
