/*
 * Shows one event map image, with a landmark's title under it when a landmark was asked for.
 * onCreate runs setupActivity, styleViews and bindContents in that order. bindContents starts from
 * the default map and swaps in the landmark's own map when the intent carries LANDMARK_ID. The map
 * it settles on stays in a field, and the search menu item and the search launch read it later.
 * Search shows only when a map was found and the event has an exhibitors component.
 */
package com.dralatix.conference.interactivemaps.view;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatix.conference.exhibitors.QPExhibitorsComponent;
import com.dralatix.conference.exhibitors.view.search.ExhibitorMapSearchActivity;
import com.dralatix.conference.interactivemaps.QPInteractiveMapsComponent;
import com.dralatix.conference.interactivemaps.model.QPLandmark;
import com.dralatix.conference.interactivemaps.model.QPMap;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.qmactivity.QMActionBarFragmentActivity;
import com.dralatix.utility.TextUtility;
import com.dralatix.utility.picasso.QPic;

/**
 * A map of the event: the landmark's map with the landmark named ("landmark_id", a row id), else the
 * default map. Search looks for the exhibitors on the map shown.
 */
public class MapActivity extends QMActionBarFragmentActivity {

	/**
	 * Intent extra holding the landmark's row id, read as a long.
	 */
	public static final String LANDMARK_ID = "landmark_id";

	/**
	 * Set in bindContents; may be null when no map resolves, and launchSearchView dereferences it.
	 */
	private QPMap map;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map);
		// Order matters: styleViews and bindContents look up views in the layout set just above.
		setupActivity();
		styleViews();
		bindContents();
	}

	@Override
	protected void styleViews() {
		TextUtility.setTextStylePrimary((TextView) findViewById(R.id.title), styleSheet);
	}

	@Override
	protected void bindContents() {
		QPInteractiveMapsComponent maps = (QPInteractiveMapsComponent) getQPComponentByName(QPInteractiveMapsComponent.getComponentName());
		// The default map is the fallback when the intent names no landmark.
		map = maps.getMapDAO().getDefaultMap();
		String title = null;
		if (getIntent().hasExtra(LANDMARK_ID)) {
			// hasExtra is checked first, so the 0 default is used only if the extra holds a value
			// that is not a long.
			QPLandmark landmark = maps.getLandmarkDAO().init(getIntent().getLongExtra(LANDMARK_ID, 0));
			// The landmark's map replaces the default, so the screen shows the map that contains
			// the landmark.
			map = maps.getMapDAO().init(landmark.getMapId());
			title = landmark.getTitle();
		}
		// With no map, the activity title and image are left alone, but the landmark title below
		// is still set.
		if (map != null) {
			setActivityTitle(map.getTitle());
			// The placeholder drawable shows while the map image URL loads.
			QPic.with(this).load(map.getImageUrl()).placeholder(R.drawable.image_map_placeholder).into((ImageView) findViewById(R.id.mapImage));
		}
		// Title is null when no landmark was given.
		TextUtility.setText((TextView) findViewById(R.id.title), title);
	}

	@Override
	protected boolean getMenuItemIsVisible(int id) {
		if (id == R.id.search) {
			// Hiding search when map is null or the exhibitors component is missing keeps
			// launchSearchView from running without either.
			return map != null && getQPComponentByName(QPExhibitorsComponent.getComponentName()) != null;
		}
		return super.getMenuItemIsVisible(id);
	}

	@Override
	protected void launchSearchView() {
		// Starts from the exhibitors component's search intent and redirects it to the map search
		// screen, scoped to this map's id.
		startActivity(getQPComponentByName(QPExhibitorsComponent.getComponentName()).getSearchIntent(this)
				.setClass(this, ExhibitorMapSearchActivity.class).putExtra(ExhibitorMapSearchActivity.MAP_ID, map.getMapId()));
	}
}
