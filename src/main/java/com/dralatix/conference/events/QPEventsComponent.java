/*
 * Provides the Events component, registered under the name "Events", which supplies the event DAO
 * and the intents and fragments for the event screens. setup must run before getEventDAO returns
 * anything other than null, unless setEventDAO is called first. Every intent or fragment it builds
 * carries the component id and the app id so the receiving screen can find its component again.
 * isEventEditableForMySchedule asks the My Schedule component whether an event's schedule entry
 * may change. Refresh is not supported, and a deprecated enum describes the event detail tabs.
 */
package com.dralatix.conference.events;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dralatix.conference.documents.QPDocumentsComponent;
import com.dralatix.conference.documents.dao.DocumentDAO;
import com.dralatix.conference.events.dao.EventDAO;
import com.dralatix.conference.events.dao.EventDAOImpl;
import com.dralatix.conference.events.view.EventsViewPagerActivity;
import com.dralatix.conference.events.view.EventsViewPagerFragment;
import com.dralatix.conference.events.view.details.EventDetailsDocumentsFragment;
import com.dralatix.conference.events.view.details.EventDetailsInfoFragment;
import com.dralatix.conference.events.view.details.EventDetailsMappingTabFragmentActivity;
import com.dralatix.conference.events.view.details.EventDetailsSpeakersFragment;
import com.dralatix.conference.events.view.details.EventDetailsSurveysFragment;
import com.dralatix.conference.events.view.search.EventSearchActivity;
import com.dralatix.conference.joinin.QPJoinInComponent;
import com.dralatix.conference.logon.QPLogonComponent;
import com.dralatix.conference.mynotes.QPMyNotesComponent;
import com.dralatix.conference.myschedule.QPMyScheduleComponent;
import com.dralatix.conference.myschedule.model.QPMySchedule;
import com.dralatix.conference.sessionqa.QPSessionQAComponent;
import com.dralatix.conference.speakers.QPSpeakersComponent;
import com.dralatix.conference.speakers.dao.SpeakerDAO;
import com.dralatix.conference.surveys.QPSurveysComponent;
import com.dralatix.conference.surveys.model.QPSurveySession;
import com.dralatix.conference.venues.QPVenuesComponent;
import com.dralatix.core.database.QPObject;
import com.dralatix.core.tools.log.QL;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.quickstart.localization.L;

import dagger.ObjectGraph;

import java.util.HashSet;
import java.util.Set;

public class QPEventsComponent extends QPComponent {
    
    /**
     * Remains null until setup or setEventDAO assigns it.
     */
    private EventDAO mEventDAO;
    
    public QPEventsComponent(Context context, QPQuickEvent qpSnapEvent, ObjectGraph componentDagger){
    	super(context, qpSnapEvent, componentDagger);
    }
    
    /**
     * Serves as the key under which components are found in getQPComponentsByName, as the
     * documents search screen does for its own component.
     */
    public static String getComponentName() {
        return "Events";
    }
    
    @Override
    public void setup(Context context) {
        // Builds the DAO from the quick event's context and locale manager, so setup has to run
        // after the quick event holds both.
        mEventDAO = new EventDAOImpl(getQPQuickEvent().getQPContext(), getQPQuickEvent().getQPEventLocaleManager());
    }
    
    @Override
    public void onPostSetup(Context context) {
    	super.onPostSetup(context);
    }

    @Override
	protected Set<String> getDependentComponentNames() {
		// A new set is built on each call, naming nine components: Documents, JoinIn, Logon,
		// MyNotes, MySchedule, SessionQA, Speakers, Surveys and Venues.
		Set<String> dependentComponents = new HashSet<String>();
		dependentComponents.add(QPDocumentsComponent.getComponentName());
		dependentComponents.add(QPJoinInComponent.getComponentName());
		dependentComponents.add(QPLogonComponent.getComponentName());
		dependentComponents.add(QPMyNotesComponent.getComponentName());
		dependentComponents.add(QPMyScheduleComponent.getComponentName());
		dependentComponents.add(QPSessionQAComponent.getComponentName());
		dependentComponents.add(QPSpeakersComponent.getComponentName());
		dependentComponents.add(QPSurveysComponent.getComponentName());
		dependentComponents.add(QPVenuesComponent.getComponentName());
		return dependentComponents;
	}

	@Override
    public void tearDown() {}
    
    @Override
    public void refresh() {
        QL.with(this).w("refresh is currently unsupported for the Events Component");
    }

    @Override
    public void refresh(QMCallback callback) {
        // The callback is never invoked, so a caller that waits on it gets no completion call.
        QL.with(this).w("refresh is currently unsupported for the Events Component");
    }
    
    @Override
    public Intent getDetailIntent(Context context, QPObject qpObject) {        
    	// The qpObject argument is ignored, so this intent does not say which event to display.
    	Intent intent = new Intent(context, EventDetailsMappingTabFragmentActivity.class);  
    	intent.putExtra("component_id", getComponentId());
    	// The localized details label is used as the title, with R.string.LABEL_DETAILS as its
    	// default.
    	intent.putExtra("activity_title", localer.getString(L.LABEL_DETAILS, context.getString(R.string.LABEL_DETAILS)));
    	intent.putExtra("snapEventAppId", getQPQuickEvent().getAppId());
    	return intent;	
    }
    
    @Override
    public QMFragment getDetailFragment(Context context, QPObject qpObject) {        
    	// Always returns null after logging a warning, so callers must use getDetailIntent
    	// instead.
    	QL.with(this).w("Detail fragment for Event is currently unsupported. Please use getDetailIntent() instead");
    	return null;
    }  
    
    @Override
    public Intent getMainViewIntent(Context context) {
    	Intent intent = new Intent(context, EventsViewPagerActivity.class);
    	intent.putExtra("component_id", getComponentId());
    	intent.putExtra("snapEventAppId", getQPQuickEvent().getAppId());
    	return intent;
    }
    
    @Override
    public QMFragment getMainFragment(Bundle extras) {
    	// A null bundle is replaced with a new one; a bundle passed in is changed in place, and
    	// any component_id or snapEventAppId it already holds is overwritten.
    	if ( extras == null ) {
    		extras = new Bundle();
    	}
    	extras.putString("component_id", getComponentId());
    	extras.putString("snapEventAppId", getQPQuickEvent().getAppId());
    	return EventsViewPagerFragment.newInstance(extras);
    }

    @Override
    public Intent getSearchIntent(Context context) {
        Intent intent = new Intent(context, EventSearchActivity.class);
        Bundle extras = new Bundle();
        extras.putString("component_id", getComponentId());
        extras.putString("snapEventAppId", getQPQuickEvent().getAppId());
        intent.putExtras(extras);
        // setFlags replaces every flag on the intent with FLAG_ACTIVITY_NO_ANIMATION only.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        return intent;
    }

    /**
     * The result is false when there is no My Schedule component, true when the user has no
     * schedule entry for the event, and otherwise whatever isAllowedToDeleteMySchedule decides.
     * For example, an event the user never added returns true.
     */
    public boolean isEventEditableForMySchedule(String eventId) { 
        boolean isDeletable = false;
        boolean myScheduleComponentAvailable = false;
        //Get My Schedule Component from the QuickEvent object
        QPMyScheduleComponent qpMyScheduleComponent = (QPMyScheduleComponent) getQPQuickEvent().getQPComponentsByName().get(QPMyScheduleComponent.getComponentName());
        if(qpMyScheduleComponent != null)
        	myScheduleComponentAvailable = true;
        if (myScheduleComponentAvailable) {
           
            //Find My Schedule Item Associated with the Event
            QPMySchedule mySched = qpMyScheduleComponent.getMyScheduleDAO().init(eventId,getQPQuickEvent().getQPUserManager().getUserAttendeeId());
            if (mySched.exists()) {
                //Ask the My Schedule component whether the item may be deleted
                isDeletable = qpMyScheduleComponent.isAllowedToDeleteMySchedule(mySched);
            } else {
                //If My Schedule Does Not Exist
                
                //If component is available, then the My Schedule
                //Item is deletable
                isDeletable = true;
                
            }
            // The entry is released in both branches once the decision is made.
            mySched.invalidate();
        }
        return isDeletable;
    }
    
   
	public EventDAO getEventDAO() {
		return mEventDAO;
	}

	public void setEventDAO(EventDAO eventDAO) {
		this.mEventDAO = eventDAO;
	}
    
    @Deprecated
    public enum EVENT_DETAILS_TAB {
        /**
         * Each tab holds a localization key, a default string resource for its title, the fragment
         * class that shows it, and the class it draws its data from.
         */
        info(L.LABEL_DETAILS, R.string.LABEL_DETAILS, EventDetailsInfoFragment.class, EventDAO.class),
        speakers(L.componentSpeakersTitle, R.string.LABEL_SPEAKERS, EventDetailsSpeakersFragment.class, SpeakerDAO.class),
        surveys(L.componentSurveysTitle, R.string.LABEL_SURVEYS, EventDetailsSurveysFragment.class, QPSurveySession.class),
        documents(L.componentDocumentsTitle, R.string.LABEL_DOCUMENTS, EventDetailsDocumentsFragment.class, DocumentDAO.class);

        private L titleStringKey;
        private int titleDefaultResId;
        private Class fragmentClass;
        private Class daoObjectClass;

        EVENT_DETAILS_TAB(L setTitleStringKey, int titleDefaultResId, Class fragmentClass, Class daoObjectClass) {
            this.titleStringKey = setTitleStringKey;
            this.titleDefaultResId = titleDefaultResId;
            this.fragmentClass = fragmentClass;
            this.daoObjectClass = daoObjectClass;
        }

        public L getTitleStringKey() {
            return titleStringKey;
        }

        public int getTitleDefaultResId() {
            return titleDefaultResId;
        }

        public Class getFragmentClass() {
            return fragmentClass;
        }

        public Class getDaoObjectClass() {
            return daoObjectClass;
        }

    }
}
