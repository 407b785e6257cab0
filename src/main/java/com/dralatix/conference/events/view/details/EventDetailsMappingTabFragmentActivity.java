/*
 * Adds a Map action to the event detail tab activity. setupActivity looks up the session-mapping
 * and interactive-maps components by name. The action is shown only when the mapping component
 * reports a landmark linked to this event's object id. Selecting it launches the map centred on
 * the first such landmark.
 */
package com.dralatix.conference.events.view.details;

import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;

import com.dralatix.conference.events.QPEventsComponent;
import com.dralatix.conference.interactivemaps.QPInteractiveMapsComponent;
import com.dralatix.conference.interactivemaps.dao.QPLandmarkDAO;
import com.dralatix.conference.interactivemaps.model.QPLandmark;
import com.dralatix.conference.sessionmapping.QPSessionMappingComponent;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.localization.L;

import java.util.Map;

public class EventDetailsMappingTabFragmentActivity extends EventDetailsTabFragmentActivity {

	private QPSessionMappingComponent mappingComponent;
	private QPInteractiveMapsComponent interactiveMapComponent;
	private QPLandmarkDAO landmarkDAO;
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean isCreated = super.onCreateOptionsMenu(menu);
		
		// The title is localized, with the string resource as the fallback, and the item is shown
		// in the action bar when there is room.
		MenuItem item = menu.add(Menu.NONE, R.id.map, 0, getQPQuickEvent().getLocaler().getString(L.LABEL_MAP, getString(R.string.LABEL_MAP)))
		.setIcon(R.drawable.button_map);
		MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
		updateOptionsMenuTitle(menu);
		return isCreated;
	}
	
	@Override
	protected void setupActivity() {
		super.setupActivity();
		Map<String, QPComponent> componentMap = getQPQuickEvent().getQPComponentsByName();
		mappingComponent = (QPSessionMappingComponent)componentMap.get(QPSessionMappingComponent.getComponentName());
    	interactiveMapComponent = (QPInteractiveMapsComponent) componentMap.get(QPInteractiveMapsComponent.getComponentName());
    	landmarkDAO = interactiveMapComponent.getLandmarkDAO();
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		boolean showActionBar = super.onPrepareOptionsMenu(menu);
		int itemCount = menu.size();
		// Every item's visibility is re-evaluated each time the menu is prepared, so the map item
		// follows the current landmark association.
		for (int i = 0; i < itemCount; i++) {
			MenuItem item = menu.getItem(i);
			item.setVisible(getMenuItemIsVisible(item.getItemId()));
		}
		return showActionBar;
	}
	
	@Override
	protected boolean getMenuItemIsVisible(int id){
		switch (id) {
			case R.id.map:
				// Without a mapping component, control falls through to the superclass rule for
				// this id.
				if(mappingComponent != null){
					String objectId = mDetailObject.getObjectId();
					boolean hasAssociatedLandmark = 
	    					mappingComponent.isLandmarkAssociatedWithObjectId(QPEventsComponent.getComponentName(), objectId);
					// The lookup is keyed by the events component name plus the event's object id,
					// the same pair that mapEventLandmark uses.
					return hasAssociatedLandmark;
	    		}
				break;
			default:
				break;
		}
		return super.getMenuItemIsVisible(id);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Stays true for the map item, marking the selection as handled here.
		boolean showActionBar = true;
		switch (item.getItemId()) {
			case R.id.map:
				mapEventLandmark();
				break;
			default:
				showActionBar = super.onOptionsItemSelected(item);
				break;
		}
		return showActionBar;
	}
	
	private void mapEventLandmark() {
		 String sessionId = mDetailObject.getObjectId();
    	// Only reached through the map item, which is visible only when mappingComponent is
    	// non-null and a landmark is associated.
    	QPLandmark landmark = mappingComponent.getFirstLandmark(QPEventsComponent.getComponentName(), sessionId);
    	startActivity(
    			mappingComponent.launchMapWithLandmark(
    					EventDetailsMappingTabFragmentActivity.this, 
    					landmark));
	}
}
