/*
 * Spinner adapter that shows each SearchEngineItem as a row with its name, URL and icon. getView
 * and getDropDownView both build rows through getCustomView, which reads the item at the position
 * from the list passed in. The title and icon are resource ids looked up when the row is bound.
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
import com.albevia.clipo.items.SearchEngineItem;

import java.util.List;

public class SearchEngineAdapter extends ArrayAdapter<SearchEngineItem> {

  LayoutInflater mInflater;
  int resourceItem;
  /**
   * The same list given to the ArrayAdapter base.
   */
  private List<SearchEngineItem> data;

  public SearchEngineAdapter(Context context, int resource, List<SearchEngineItem> objects) {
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
    View row = mInflater.inflate(resourceItem, parent, false);
    SearchEngineItem action = data.get(position);

    TextView title = (TextView) row.findViewById(R.id.search_title);
    TextView url = (TextView) row.findViewById(R.id.search_url);
    ImageView icon = (ImageView) row.findViewById(R.id.search_icon);
    // title holds a string resource id; intValue selects the setText(int) resource overload and
    // throws if title is null.
    title.setText(action.title.intValue());
    // Shows searchUrl, the engine's home address, not the query prefix in searchEngineUrl.
    url.setText(action.searchUrl);
    // icon is unboxed to a drawable resource id.
    icon.setImageResource(action.icon);
    return row;
  }

}
