/*
 * Drop-down adapter that shows each AppItem as a row with its name, package name and icon. getView
 * and getDropDownView both defer to getCustomView, so the closed spinner and its open list use the
 * same row layout. The adapter keeps its own reference to the list it was given and reads
 * positions from it directly.
 */
package com.albevia.clipo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.albevia.clipo.R;
import com.albevia.clipo.fragments.options.AppItem;

import java.util.List;

public class AppItemAdapter extends ArrayAdapter<AppItem> {

  /**
   * Obtained once from the context's system service in the constructor and reused for every row.
   */
  LayoutInflater mInflater;
  int resourceItem;
  /**
   * The same list object handed to the ArrayAdapter base, so getCustomView reads what the base
   * holds.
   */
  private List<AppItem> data;

  public AppItemAdapter(Context context, int resource, List<AppItem> objects) {
    super(context, resource, objects);
    mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    resourceItem = resource;
    data = objects;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    return getCustomView(position, convertView, parent);
  }

  @Override
  public View getDropDownView(int position, View convertView, ViewGroup parent) {
    return getCustomView(position, convertView, parent);
  }

  public View getCustomView(int position, View convertView, ViewGroup parent) {
    // Each call inflates a new row from the constructor's layout, with attachToRoot false so the
    // parent attaches it itself.
    View row = mInflater.inflate(resourceItem, parent, false);
    AppItem action = data.get(position);

    TextView title = (TextView) row.findViewById(R.id.search_title);
    TextView url = (TextView) row.findViewById(R.id.search_url);
    ImageView icon = (ImageView) row.findViewById(R.id.search_icon);
    title.setText(action.getAppName());
    url.setText(action.getPackageName());
    icon.setImageDrawable(action.getIcon());
    // An empty package name hides the second line, so for "" only the title and icon remain.
    url.setVisibility(action.getPackageName().isEmpty() ? View.GONE : View.VISIBLE);

    return row;
  }

}
