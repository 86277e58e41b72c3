/*
 * Spinner adapter that lists Locale values in two text lines. Both getView and getDropDownView
 * build rows through getCustomView. The first line always shows the language name, and the
 * showCountry flag decides what the second line shows.
 */
package com.albevia.clipo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.albevia.clipo.R;

import java.util.List;
import java.util.Locale;

public class LocaleAdapter extends ArrayAdapter<Locale> {

  LayoutInflater mInflater;
  int resourceItem;
  private List<Locale> data;
  /**
   * Set once in the constructor; true shows the country name, false shows the language name in its
   * own language.
   */
  boolean showCountry;

  public LocaleAdapter(Context context, int resource, List<Locale> objects, boolean showCountry) {
    super(context, resource, objects);
    mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    resourceItem = resource;
    data = objects;
    this.showCountry = showCountry;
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
    // Each call inflates a new row with attachToRoot false, leaving the parent to attach it.
    View row = mInflater.inflate(resourceItem, parent, false);
    Locale locale = data.get(position);

    TextView language = (TextView) row.findViewById(R.id.language);
    TextView country = (TextView) row.findViewById(R.id.country);
    language.setText(locale.getDisplayLanguage());
    // With showCountry false, a German locale on an English device shows "German" over "Deutsch";
    // with it true, the second line shows the country, or "" when the locale has none.
    country.setText(showCountry ?
        locale.getDisplayCountry() :
        locale.getDisplayLanguage(locale));
    return row;
  }
}
