/*
 * Shows an expandable list whose group headers come from a list of titles and whose child rows
 * come from a map keyed by those titles. Rows are inflated from layouts, or reused when the list
 * hands back a convertView. Clicking a child starts university_list, passing the child text and
 * its group title as extras, and then finishes the hosting activity. Header and indicator colors
 * depend on the country given at construction and on whether the header is "Engineering".
 */
package com.ralteto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

public class ExpandablelistAdapter extends BaseExpandableListAdapter {

	private Context _context;
	private List<String> _listDataHeader; // header titles
	// child data in format of header title, child title
	private HashMap<String, List<String>> _listDataChild;
	/**
	 * Compared with equals in getGroupView, so a null country throws there. A value other than the
	 * three named countries leaves the header with the colors from its layout, or with those last
	 * set on a recycled view.
	 */
	String country;

	public ExpandablelistAdapter(Context context, List<String> listDataHeader,
			HashMap<String, List<String>> listChildData,String country) {
		this._context = context;
		this._listDataHeader = listDataHeader;
		this._listDataChild = listChildData;
		this.country = country;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Looks up the header title at groupPosition and then indexes that title's child list. A
		// title with no map entry throws a NullPointerException here, while getChildrenCount
		// treats it as having no children.
		return this._listDataChild.get(this._listDataHeader.get(groupPosition))
				.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are just positions, which matches hasStableIds returning false.
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		final String childText = (String) getChild(groupPosition, childPosition);

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with no parent, so the root of group_list gets no layout params from a
			// ViewGroup.
			convertView = inflater.inflate(R.layout.group_list, null);
		}

		TextView txtListChild = (TextView) convertView.findViewById(R.id.sub_item);

		txtListChild.setText(childText);

		// A new listener is attached on every bind, so a recycled row opens the item it now shows,
		// through the captured final childText and groupPosition.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Log.i("childtext",childText + getGroup(groupPosition));

				Intent intent = new Intent(_context, university_list.class);
				intent.putExtra("sub_category", childText);
				intent.putExtra("category", (String)getGroup(groupPosition));



				// REORDER_TO_FRONT brings an already running university_list instance forward
				// instead of stacking a new one.
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				// The line that follows casts _context to Activity to finish it, so the adapter
				// must be built with an Activity context or the click throws ClassCastException.
				_context.startActivity(intent);
				((Activity) _context).finish();
			}
		});


		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int count = 0;

		// A header with no entry in _listDataChild has no children. Counting only counts: the list
		// calls this while it lays out.
		List<String> children = this._listDataChild.get(this._listDataHeader.get(groupPosition));
		if (children != null) {
			count = children.size();
		}

		return count;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this._listDataHeader.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this._listDataHeader.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		final String headerTitle = (String) getGroup(groupPosition);
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.group_header, null);
		}
		ImageView img = (ImageView) convertView.findViewById(R.id.help_group_indicator);
		TextView lblListHeader = (TextView) convertView
				.findViewById(R.id.header);
		lblListHeader.setText(headerTitle);
// All three countries use the same scheme. The "Engineering" header gets #512da8 text and a
// #7e7e7e indicator tint, and every other header gets #c0c0c0 for both.
if(country.equals("Australia")){

	if (headerTitle.equals("Engineering")) {
		lblListHeader.setTextColor(Color.parseColor("#512da8"));
		img.setColorFilter(Color.parseColor("#7e7e7e"));
	} else {
		lblListHeader.setTextColor(Color.parseColor("#c0c0c0"));
		img.setColorFilter(Color.parseColor("#c0c0c0"));
	}
}
else if(country.equals("United Kingdom")){

	if (headerTitle.equals("Engineering")) {
		lblListHeader.setTextColor(Color.parseColor("#512da8"));
		img.setColorFilter(Color.parseColor("#7e7e7e"));
	} else {
		lblListHeader.setTextColor(Color.parseColor("#c0c0c0"));
		img.setColorFilter(Color.parseColor("#c0c0c0"));
	}
}

else if(country.equals("Canada")){

	if (headerTitle.equals("Engineering")) {
		lblListHeader.setTextColor(Color.parseColor("#512da8"));
		img.setColorFilter(Color.parseColor("#7e7e7e"));
	} else {
		lblListHeader.setTextColor(Color.parseColor("#c0c0c0"));
		img.setColorFilter(Color.parseColor("#c0c0c0"));
	}
}


		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets child rows take clicks, which the per-row listener handles.
		return true;
	}

}
