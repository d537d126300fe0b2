/*
 * Feeds a ListView with achievement rows. Unlocked ones are drawn in light yellow with no icon,
 * and locked ones in medium grey with a lock icon. Rows are inflated once and then reused by the
 * list.
 */
package com.rennerix.tapandguess.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennerix.tapandguess.gameplay.achievement.base.BaseAchievement;
import com.selneza.tapandguess.R;

import java.util.ArrayList;

public class AListAdapter extends BaseAdapter {

	Context context;
	ArrayList<BaseAchievement> items;
	LayoutInflater inflater;

	/**
	 * Takes a raw ArrayList and assigns it to a typed field without a check, so every element must
	 * be a BaseAchievement or the cast in getView throws.
	 */
	public AListAdapter(Context ctx, ArrayList itemsList) {
		/* assigning the values */
		context = ctx;
		items = itemsList;

		inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public boolean isEnabled(int position) {
		// Returning false for every position makes all rows non-clickable and non-selectable.
		return false;
	}
	/* return the size of the data set */
	@Override
	public int getCount() {
		return items.size();
	}

	/* return the object based on the position */
	@Override
	public Object getItem(int position) {

		return items.get(position);
	}

	/* return the id of the item */
	@Override
	public long getItemId(int position) {

		return position;
	}

	/* return the view of item of list */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;

		if (v == null) {
			v = inflater.inflate(R.layout.a_list_item, parent, false);
		}

		BaseAchievement single = (BaseAchievement)getItem(position);
		TextView aTitle = (TextView)v.findViewById(R.id.aName);
		aTitle.setText(single.getName());
		TextView aDesc = (TextView)v.findViewById(R.id.aDesc);
		aDesc.setText(single.getDescription());
		
		ImageView unlocked = (ImageView)v.findViewById(R.id.unlocked);
		// Both branches set the colours and the icon visibility because a reused view still
		// carries the state of the row it last showed.
		if (single.isHit()) {
	        aTitle.setTextColor(context.getResources().getColor(R.color.lightyellow));
	        aDesc.setTextColor(context.getResources().getColor(R.color.lightyellow));
	        unlocked.setVisibility(View.INVISIBLE);
		} else {

			aTitle.setTextColor(context.getResources().getColor(R.color.medgrey));
			aDesc.setTextColor(context.getResources().getColor(R.color.medgrey));
			unlocked.setImageResource(android.R.drawable.ic_lock_lock);
			unlocked.setVisibility(View.VISIBLE);
			
		}

		return v;
	}

}
