package com.rennerix.tapandguess.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.rennerix.tapandguess.model.FixpicSlice;
import com.selneza.tapandguess.R;

import java.util.ArrayList;

/**
 * Supplies answer images to a GridView; each cell is an ImageView showing the drawable named by
 * the slice's filename.
 */
public class TaskVariantsAdapter extends BaseAdapter {
    private float scale;
	private Context mContext;
	// The stored item list
	private ArrayList<FixpicSlice> items;

	/**
	 * Use the passed context, scale and item list as content for this adapter.
	 * @param context
	 * @param scale
	 * @param itemsList
	 */
	public TaskVariantsAdapter(Context context, float scale, ArrayList<FixpicSlice> itemsList) {
	  this.scale = scale;
		this.mContext = context;
		items = itemsList;
	}
	
	/**
	 * Return the amount of items in this adapter.
	 */
	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * Return the item at a certain position.
	 */
	@Override
	public FixpicSlice getItem(int position) {
		return items.get(position);
	}

	/**
	 * Return the id of a certain item.
	 */
	@Override
	public long getItemId(int position) {
		return items.get(position).getId();
	}

	/**
	 * Return a view linked to the underlying data at position.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ImageView imgView;

		// Size, padding and spacing are set only on new views. Recycled views keep them and only
		// get a new image.
		if(convertView == null) {
            imgView = new ImageView(mContext);

            DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
            // Spacing is 3% of the width, for example 32 px at 1080 px. The parent is cast to
            // GridView, so this adapter may only back a GridView.
            int spacing = (int) Math.round(metrics.widthPixels * 0.03);
            GridView gridView = (GridView)parent;
            gridView.setHorizontalSpacing(spacing);
            
            // Three columns per row, height at 75% of the width
            int sWidth = (int) Math.floor((metrics.widthPixels - spacing * 6) / 3);
            // At 1080 px with 32 px spacing: (1080 - 192) / 3 = 296 px wide and 222 px high.
            int sHeight = (int) Math.round(sWidth * 75.0 / 100);
            
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(sWidth, sHeight);
            
            imgView.setAdjustViewBounds(true);
            imgView.setScaleType(ImageView.ScaleType.FIT_XY);
            imgView.setLayoutParams(params);
            // The 2 px padding lets the variant_border background show as a frame.
            imgView.setPadding(2, 2, 2, 2);
            imgView.setBackgroundColor(mContext.getResources().getColor(R.color.variant_border));
        } else {
            imgView = (ImageView) convertView;
        }

        // The filename must match a drawable name in this package; getIdentifier returns 0 when
        // none matches.
        int id = mContext.getResources().getIdentifier(items.get(position).getFilename(), "drawable", mContext.getPackageName());
		imgView.setImageResource(id);

      return imgView;
	}
}
