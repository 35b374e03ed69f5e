/*
 * Menu screen with three buttons. About and Settings each start their own activity. Favorites asks
 * the app object's changeFlow to replace this fragment with a ListViewFragment for "Favorites". An
 * ad fills the bottom layout, and the fragment keeps no state of its own.
 */
package com.pe.android.isccasinos.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pe.android.isccasinos.BaseFragment;
import com.pe.android.isccasinos.R;
import com.pe.android.isccasinos.activity.AboutActivity;
import com.pe.android.isccasinos.activity.SettingsActivity;
import com.pe.android.isccasinos.util.CommonUtil;

public class MorePageFragment extends BaseFragment {
	Button aboutAboutButton;
	Button aboutFavoriteButton;
	Button aboutSettingButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// view and isscasinos are not declared in this class and come from its superclass.
		view = inflater.inflate(R.layout.more_layout, container, false);
		aboutAboutButton = (Button) view.findViewById(R.id.aboutAboutButton);
		aboutFavoriteButton = (Button) view
				.findViewById(R.id.aboutFavoriteButton);
		aboutSettingButton = (Button) view.findViewById(R.id.aboutSettingButton);
		aboutAboutButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(),
						AboutActivity.class);
				getActivity().startActivity(intent);
			}
		});

		aboutFavoriteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Unlike the tab clicks in TabFragment, this call passes true as the last argument
				// and passes "More" as the tab label.
				isscasinos.changeFlow(getActivity(), MorePageFragment.this,
						new ListViewFragment("Favorites", 0, "Favorites"),
						"Favorites", "More", true);
			}
		});

		aboutSettingButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SettingsActivity.class);
				getActivity().startActivity(intent);
			}
		});

		LinearLayout admobLayout = (LinearLayout) view
				.findViewById(R.id.admobMoreLayout);
		CommonUtil.showAdMob(getActivity(), admobLayout);
		return view;
	}

	@Override
	public boolean savePersistentData() {
		// Nothing is written, so false is reported.
		return false;
	}

	@Override
	public void retrievePersistentData() {
	}
}
