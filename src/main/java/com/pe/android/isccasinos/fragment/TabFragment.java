/*
 * Builds the tab bar from the MenuTable rows that TabListService returns, with one WrapperView per
 * row added in list order. The selected tab's title comes from the constructor or from
 * preferences. When there is none, the body is switched to CasinoFragment and the first tab is
 * marked selected. A click on any tab resets every tab's look, then highlights the clicked one. It
 * then maps the row's type to a new body fragment and hands it to the app object's changeFlow. The
 * selected title is saved under "title" in preferences named after the class.
 */
package com.pe.android.isccasinos.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pe.android.isccasinos.Isscasinos;
import com.pe.android.isccasinos.R;
import com.pe.android.isccasinos.db.MenuTable;
import com.pe.android.isccasinos.service.IscCasinosServiceFactory;
import com.pe.android.isccasinos.service.TabListService;
import com.pe.android.isccasinos.util.CommonUtil;
import com.pe.android.isccasinos.util.Constants;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class TabFragment extends Fragment {
	MenuTable selectedMenuTable;
	LinearLayout tablinearlayout;
	private TabListService tabListService;
	List<MenuTable> menuTableList = null;
	protected Isscasinos isscasinos;
	/**
	 * Holds the tabs in the same order as menuTableList, so index 0 is the first tab shown;
	 * refreshTabView walks this list.
	 */
	ArrayList<WrapperView> wrapperList = new ArrayList<TabFragment.WrapperView>();
	/**
	 * A null value means no tab has been chosen, which triggers the default Casinos path in
	 * onCreateView.
	 */
	String selectedTabTitle = null;

	public TabFragment(String title) {
		this.selectedTabTitle = title;
	}

	public TabFragment() {
		CommonUtil.logDebug(getClass().getSimpleName(), "tab TabFragment::" + selectedTabTitle);
	}

	@Override
	public void onAttach(Activity activity) {
		// The cast needs the application object to be an Isscasinos; otherwise it throws
		// ClassCastException.
		isscasinos = (Isscasinos) activity.getApplicationContext();
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.tab_layout, container, false);
		tablinearlayout = (LinearLayout) root.findViewById(R.id.tablinearlayout);
		tabListService = IscCasinosServiceFactory.getTabListService();
		// With no chosen title, the body is switched to CasinoFragment before any tab exists.
		if (selectedTabTitle == null) {
			Fragment currentFragment = new CasinoFragment();
			isscasinos.changeFlow(getActivity(),
					isscasinos.getCurrentBodyFragment(), currentFragment,
					"Casinos", "Casinos", false);
		}
		try {
			menuTableList = tabListService.getAllTabs(getActivity());
		} catch (SQLException e) {
			CommonUtil.logError(getClass().getSimpleName(), e.getMessage());
			e.printStackTrace();
			// When the query fails, no tabs are built and the default first-tab selection below is
			// skipped as well.
			return root;
		}
		for (MenuTable menuTable : menuTableList) {
			LayoutInflater inflate = getActivity().getLayoutInflater();
			WrapperView wrapper = new WrapperView(inflate, menuTable);
			wrapperList.add(wrapper);
			tablinearlayout.addView(wrapper.getView());
			// The match is made on the title, not the type, and only the matching tab gets the
			// selected look.
			if (selectedTabTitle != null
					&& selectedTabTitle.equals(menuTable.getTitle())) {
				isscasinos.setTabSelected(selectedTabTitle);
				selectedMenuTable = menuTable;
				wrapper.makeItSelected();
				FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
				Fragment currentFragment = fragmentManager.findFragmentById(R.id.frameBody);
				// Casinos and More stay clickable unless their own fragment already sits in
				// frameBody. For example, with the title "More" and some other fragment in
				// frameBody, the tab stays enabled so a tap can reopen the More page. Any other
				// selected tab is disabled.
				if (selectedTabTitle.equals("Casinos")) {
					if (CasinoFragment.class.isInstance(currentFragment)) {
						wrapper.setViewEnabled(false);
					} else {
						wrapper.setViewEnabled(true);
					}
				} else if (selectedTabTitle.equals("More")) {
					if (MorePageFragment.class.isInstance(currentFragment)) {
						wrapper.setViewEnabled(false);
					} else {
						wrapper.setViewEnabled(true);
					}
				} else {
					wrapper.setViewEnabled(false);
				}
			}
		}
		if (selectedTabTitle == null) {
			// With an empty tab list, get(0) throws IndexOutOfBoundsException.
			wrapperList.get(0).makeItSelected();
			wrapperList.get(0).setViewEnabled(false);
			isscasinos.setTabSelected(wrapperList.get(0).menuTable.getTitle());
		}
		return root;
	}

	public void refreshTabView() {
		for (WrapperView wrapper : wrapperList) {
			// setDefaultView enables the tab, turns its text white and shows the "_disabled" icon,
			// so afterwards no tab looks selected.
			wrapper.setDefaultView();
		}
	}

	class TabItemViewClick implements View.OnClickListener {
		MenuTable menuTable;
		WrapperView wrapper;

		public TabItemViewClick(MenuTable menuTable, WrapperView wrapper) {

			this.menuTable = menuTable;
			this.wrapper = wrapper;
			CommonUtil.logDebug(getClass().getSimpleName(), "TabFragment TabItemViewClick registered "
					+ menuTable.getTitle());
		}

		@Override
		public void onClick(View v) {
			// A click can arrive after the fragment has been detached; in that case it is only
			// logged.
			if (getActivity() != null) {
				CommonUtil.logDebug(getClass().getSimpleName(), "TabFragment TabItemViewClick clicked "
						+ menuTable.getTitle());
				CommonUtil.logDebug(getClass().getSimpleName(), "TAB currentFragment:");
				// Records "PremierPage" under CURR_SCREEN before switching the body.
				CommonUtil.saveScreenPreferences(getActivity(), "CURR_SCREEN", "PremierPage");
				refreshTabView();
				// The clicked tab stays enabled because refreshTabView just enabled it, unlike
				// selection in onCreateView.
				wrapper.makeItSelected();

				// The fragment is chosen by type, while the label passed on is the title. A type
				// outside these five only restyles the tabs and leaves the body as it is.
				if (menuTable.getType().equals("Dining")) {
					Fragment fragment = new ListViewFragment("Dining", 0,
							"Dining");
					isscasinos.changeFlow(getActivity(),
							isscasinos.getCurrentBodyFragment(), fragment,
							"Dining", menuTable.getTitle(), false);

				} else if (menuTable.getType().equals("Events")) {
					Fragment fragment = new ListViewFragment("Events", 0,
							"Events");
					isscasinos.changeFlow(getActivity(),
							isscasinos.getCurrentBodyFragment(), fragment,
							"Events", menuTable.getTitle(), false);

				} else if (menuTable.getType().equals("Location")) {
					Fragment fragment = new MapFragment(
							"http://maps.host.example/maps/allcasinos.html");
					isscasinos.changeFlow(getActivity(),
							isscasinos.getCurrentBodyFragment(), fragment,
							"Location", menuTable.getTitle(), false);

				} else if (menuTable.getType().equals("More")) {
					Fragment fragment = new MorePageFragment();
					isscasinos.changeFlow(getActivity(),
							isscasinos.getCurrentBodyFragment(), fragment,
							"More", menuTable.getTitle(), false);
				} else if (menuTable.getType().equals("Casinos")) {
					Fragment fragment = new CasinoFragment();
					isscasinos.changeFlow(getActivity(),
							isscasinos.getCurrentBodyFragment(), fragment,
							"Casinos", menuTable.getTitle(), false);
				}
			} else {
				CommonUtil.logDebug(getClass().getSimpleName(), "TabFragment getActivity() is null");
			}
		}
	}

	class WrapperView {
		LayoutInflater inflate;
		private View view;
		MenuTable menuTable;
		private ImageView imageView;
		private TextView textView;

		public WrapperView(LayoutInflater inflate, MenuTable table) {
			this.inflate = inflate;
			// The parent is used only for layout params; attachToRoot is false because
			// onCreateView adds the view itself.
			view = inflate.inflate(R.layout.tab_adapter, tablinearlayout, false);
			menuTable = table;
			imageView = ((ImageView) view.findViewById(R.id.casino_image));
			textView = ((TextView) view.findViewById(R.id.casino_name));
			textView.setText(table.getTitle());
			view.setOnClickListener(new TabItemViewClick(table, this));
			setDefaultView();
		}

		public void setDefaultView() {
			setViewEnabled(true);
			textView.setTextColor(Color.WHITE);
			// The icon path is DATAFOLDER + icon_path + "_disabled.png", so an icon_path of
			// "dining" gives "dining_disabled.png". createFromPath returns null for a missing or
			// unreadable file, which leaves the image blank.
			Drawable d = Drawable.createFromPath(Constants.DATAFOLDER
					+ menuTable.getIcon_path() + "_disabled.png");
			imageView.setImageDrawable(d);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		}

		public void makeItSelected() {
			textView.setTextColor(Color.RED);
			Drawable d = Drawable.createFromPath(Constants.DATAFOLDER
					+ menuTable.getIcon_path() + ".png");
			imageView.setImageDrawable(d);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		}

		public void setViewEnabled(boolean en) {
			view.setEnabled(en);
		}

		public View getView() {
			return view;
		}
	}

	public boolean savePersistentData() {
		// Only the constructor and retrievePersistentData set selectedTabTitle; tab clicks do not,
		// so a click never changes what is saved here.
		SharedPreferences pref = getActivity().getApplicationContext().getSharedPreferences(getClass().getSimpleName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("title", selectedTabTitle);
		return editor.commit();
	}

	public void retrievePersistentData() {
		SharedPreferences pref = getActivity().getApplicationContext().getSharedPreferences(getClass().getSimpleName(), Context.MODE_PRIVATE);
		selectedTabTitle = pref.getString("title", null);
	}
}
