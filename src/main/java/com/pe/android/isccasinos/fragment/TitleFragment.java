/*
 * Title bar with a text label and a settings icon that starts SettingsActivity. On attach it
 * registers itself with the app object, so other code can call changeTheTitle. The title comes
 * from the constructor and defaults to "casinos". It is saved under "title" in preferences named
 * after the class on every pause, and is read back only when it is null at view creation.
 */
package com.pe.android.isccasinos.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pe.android.isccasinos.Isscasinos;
import com.pe.android.isccasinos.R;
import com.pe.android.isccasinos.activity.SettingsActivity;

public class TitleFragment extends Fragment {
	String title = "casinos";
	TextView titleTextView;

	View.OnClickListener imageViewClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Intent intent = new Intent(getActivity(), SettingsActivity.class);
			Bundle bundle = new Bundle();
			FragmentManager manager = getActivity().getSupportFragmentManager();
			manager.putFragment(bundle, "one", TitleFragment.this);
			bundle.putString("Two", "the two");
			intent.putExtra("name", "the name");
			getActivity().startActivity(intent);
		}
	};

	@Override
	public void onAttach(Activity activity) {
		Isscasinos isscasinos = (Isscasinos) getActivity().getApplicationContext();
		isscasinos.setTitleFragment(this);
		super.onAttach(activity);
	}

	@Override
	public void onPause() {
		// Saving on each pause keeps the stored title current across restarts.
		savePersistentData();
		super.onPause();
	}

	public TitleFragment() {
	}

	public TitleFragment(String title) {
		this.title = title;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.title_layout, container, false);
		ImageView imageView = (ImageView) root.findViewById(R.id.settings);
		imageView.setOnClickListener(imageViewClick);
		titleTextView = (TextView) root.findViewById(R.id.title);
		// Preferences are read only when title is null, for example when built with
		// TitleFragment(null). The default "casinos" skips this step.
		if(title ==null){
			retrievePersistentData();
		}
		titleTextView.setText(title);
		return root;
	}

	
	/**
	 * This needs onCreateView to have set titleTextView. Only the shown text changes, not the
	 * title field, so savePersistentData still writes the earlier title.
	 */
	public void changeTheTitle(String titleString){
		titleTextView.setText(titleString);
	}
	public boolean savePersistentData() {
		SharedPreferences pref = getActivity().getApplicationContext().getSharedPreferences(getClass().getSimpleName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("title", title);
		return editor.commit();
	}

	public void retrievePersistentData() {
		SharedPreferences pref = getActivity().getApplicationContext().getSharedPreferences(getClass().getSimpleName(), Context.MODE_PRIVATE);
		// Falls back to null when no title was ever saved.
		title = pref.getString("title", null);
	}
}
