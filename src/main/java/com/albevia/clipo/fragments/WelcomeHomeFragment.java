/*
 * Fragment that only inflates the fragment_welcome_home layout as its view.
 */
package com.albevia.clipo.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.albevia.clipo.R;

public class WelcomeHomeFragment extends Fragment {

  /**
   * The framework recreates fragments through a public no-argument constructor.
   */
  public WelcomeHomeFragment() {
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // attachToRoot is false because the fragment host adds the view to the container.
    View view = inflater.inflate(R.layout.fragment_welcome_home, container, false);
    return view;
  }
}
