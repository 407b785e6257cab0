/*
 * Shows one exhibitor's details and, when the interactive maps component finds a landmark for it,
 * offers a map menu item. onCreate runs setupActivity, which loads the exhibitor and its landmark,
 * before styleViews and bindContents fill the views from them. The menu's visibility check and its
 * click handler both read the landmark loaded there. The map item opens the maps component's main
 * screen at the landmark's id.
 */
package com.dralatix.conference.exhibitors.view.details;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatix.conference.exhibitors.QPExhibitorsComponent;
import com.dralatix.conference.exhibitors.model.QPExhibitor;
import com.dralatix.conference.interactivemaps.QPInteractiveMapsComponent;
import com.dralatix.conference.interactivemaps.model.QPLandmark;
import com.dralatix.conference.interactivemaps.view.MapActivity;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.qmactivity.details.QMDetailsActivity;
import com.dralatix.quickstart.localization.L;
import com.dralatix.utility.TextUtility;
import com.dralatix.utility.picasso.QPic;

/**
 * One exhibitor ("ID", its row id): logo, company, booth, category, web site and description; the
 * map item, shown when the exhibitor has a landmark, opens the map at it.
 */
public class ExhibitorDetailsMappingFragmentActivity extends QMDetailsActivity {

	/**
	 * Loaded in setupActivity from the intent's "ID" and read by bindContents.
	 */
	private QPExhibitor exhibitor;
	/**
	 * Stays null when the maps component is absent, and getMenuItemIsVisible then hides the map
	 * item.
	 */
	private QPLandmark landmark;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exhibitor_details);
		setupActivity();
		styleViews();
		bindContents();
	}

	@Override
	protected void setupActivity() {
		super.setupActivity();
		QPExhibitorsComponent exhibitors = (QPExhibitorsComponent) qpComponent;
		// An intent without "ID" gives 0.
		exhibitor = exhibitors.getExhibitorDAO().init(getIntent().getLongExtra("ID", 0));
		QPInteractiveMapsComponent maps = (QPInteractiveMapsComponent) getQPComponentByName(QPInteractiveMapsComponent.getComponentName());
		if (maps != null) {
			// Looks up the first landmark tied to this exhibitor by the DAO's object type name and
			// the exhibitor's objectId.
			landmark = maps.getLandmarkDAO().getFirstLandmark(exhibitors.getExhibitorDAO().getObjectTypeName(), exhibitor.getObjectId());
		}
	}

	@Override
	protected void styleViews() {
		TextUtility.setTextStylePrimary((TextView) findViewById(R.id.exhibitorTitleTextView), styleSheet);
		TextUtility.setTextStyleSecondary((TextView) findViewById(R.id.boothNumberTextView), styleSheet);
		TextUtility.setTextStyleSecondary((TextView) findViewById(R.id.subtitle), styleSheet);
	}

	@Override
	protected void bindContents() {
		TextUtility.setText((TextView) findViewById(R.id.exhibitorTitleTextView), exhibitor.getCompany());
		String booth = exhibitor.getBoothNumber();
		// A null or empty booth number leaves the line blank instead of a bare label; booth "412"
		// shows the label, then ": 412".
		TextUtility.setText((TextView) findViewById(R.id.boothNumberTextView),
				TextUtility.isEmpty(booth) ? "" : L.getString(L.LABEL_BOOTH_NUMBER, getString(R.string.boothNumber)) + ": " + booth);
		TextUtility.setText((TextView) findViewById(R.id.subtitle), exhibitor.getUrl());
		QPic.with(this).load(exhibitor.getImageUrl()).placeholder(R.drawable.image_exhibitor_default).into((ImageView) findViewById(R.id.exhibitorLogo));
		// The description goes into the web view, with the style sheet's secondary colour passed
		// as a hex string.
		TextUtility.setTextInWebView((WebView) findViewById(R.id.webView), exhibitor.getDescription(),
				styleSheet.toHexString(styleSheet.getSecondaryColor()), true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// The item is added every time; getMenuItemIsVisible carries the landmark check, and
		// SHOW_AS_ACTION_IF_ROOM puts the item in the action bar when there is space.
		menu.add(Menu.NONE, R.id.map, Menu.NONE, L.getString(L.LABEL_MAP, getString(R.string.LABEL_MAP))).setIcon(R.drawable.button_map)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return true;
	}

	@Override
	protected boolean getMenuItemIsVisible(int id) {
		if (id == R.id.map) {
			// Needs both a landmark object and an existing row behind it, so a lookup whose row is
			// missing still hides the item.
			return landmark != null && landmark.exists();
		}
		return super.getMenuItemIsVisible(id);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.map) {
			// Passes the landmark's id under MapActivity.LANDMARK_ID so the map opens at it.
			startActivity(getQPComponentByName(QPInteractiveMapsComponent.getComponentName()).getMainViewIntent(this)
					.putExtra(MapActivity.LANDMARK_ID, landmark.getId()));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
