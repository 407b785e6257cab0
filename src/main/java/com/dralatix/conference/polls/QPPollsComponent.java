/*
 * Polls feature module. It builds its DAOs, supplies list data and adapters to the shared list
 * fragment, and creates the intents and fragments that open the polls list and a poll's details.
 * Polls are read as survey sessions from the polls DAO, then combined with the survey and
 * completed-poll DAOs into SurveyInfo rows. The constructor wires the network helper, and
 * submitPoll delegates to it. setup must run before list data or any DAO getter is used, because
 * every DAO field is null until then.
 */
package com.dralatix.conference.polls;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.dralatix.adapter.QMArrayAdapter;
import com.dralatix.conference.events.QPEventsComponent;
import com.dralatix.conference.events.dao.EventDAO;
import com.dralatix.conference.events.dao.EventDAOImpl;
import com.dralatix.conference.polls.dao.CompletedPollDAO;
import com.dralatix.conference.polls.dao.CompletedPollDAOImpl;
import com.dralatix.conference.polls.dao.PollsDAO;
import com.dralatix.conference.polls.dao.PollsDAOImpl;
import com.dralatix.conference.polls.service.PollsNetworkHelperImpl;
import com.dralatix.conference.polls.view.PollsListFragment;
import com.dralatix.conference.surveys.QPSurveysComponent;
import com.dralatix.conference.surveys.adapter.SurveyRowArrayAdapter;
import com.dralatix.conference.surveys.dao.SurveyAnswerDAO;
import com.dralatix.conference.surveys.dao.SurveyAnswerDAOImpl;
import com.dralatix.conference.surveys.dao.SurveyDAO;
import com.dralatix.conference.surveys.dao.SurveyDAOImpl;
import com.dralatix.conference.surveys.dao.SurveyQuestionDAO;
import com.dralatix.conference.surveys.dao.SurveyQuestionDAOImpl;
import com.dralatix.conference.surveys.dao.SurveyQuestionsSurveyDAO;
import com.dralatix.conference.surveys.dao.SurveyQuestionsSurveyDAOImpl;
import com.dralatix.conference.surveys.dao.SurveySessionDAO;
import com.dralatix.conference.surveys.dao.SurveySessionDAOImpl;
import com.dralatix.conference.surveys.model.QPSurveySession;
import com.dralatix.conference.surveys.view.SurveyInfo;
import com.dralatix.conference.surveys.view.SurveyInfoUtil;
import com.dralatix.conference.surveys.view.details.SurveyDetailsActivity;
import com.dralatix.core.database.QPObject;
import com.dralatix.core.loader.helper.ArrayLoaderHelperImpl;
import com.dralatix.core.loader.helper.LoaderAdapterHelper;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.qmactivity.QPFragmentActivity;
import com.dralatix.qmactivity.QPListFragmentInterface;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.quickstart.localization.L;

import dagger.ObjectGraph;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class QPPollsComponent extends QPComponent 
	implements QPListFragmentInterface<QMArrayAdapter<SurveyInfo>, ArrayList<SurveyInfo>>{
	
		private PollsDAO mPollsDAO;
		private CompletedPollDAO mCompletedPollsDAO;
		private SurveyDAO mSurveyDAO;
		private EventDAO mEventDAO;
		private SurveySessionDAO mSurveySessionDAO;
		private SurveyQuestionDAO mSurveyQuestionDAO;
		private SurveyQuestionsSurveyDAO mSurveyQuestionsSurveyDAO;
		private SurveyAnswerDAO mSurveyAnswerDAO;
		/**
		 * Created and injected in the constructor, so submitPoll works even before setup.
		 */
		private PollsNetworkHelperImpl mNetworkHelper;
		
		public QPPollsComponent(Context context, QPQuickEvent qpSnapEvent,
				ObjectGraph appObjectGraph) {
			super(context, qpSnapEvent, appObjectGraph);
			mNetworkHelper = new PollsNetworkHelperImpl(getQPQuickEvent(), context);
			// The helper is built by hand, so its members are injected here from the app object
			// graph before anything can call it.
			getAppObjectGraph().inject(mNetworkHelper);
		}
		
		/**
		 * Static name that other components use to declare dependencies, as
		 * getDependentComponentNames does with Events and Surveys.
		 */
		public static String getComponentName() {
			return "Polls";
		}
		
		@Override
		public void setup(Context context) {
			// Every DAO gets the same event context and locale manager, and each call to setup
			// replaces all eight.
			mPollsDAO = new PollsDAOImpl(getQPQuickEvent().getQPContext(),
					getQPQuickEvent().getQPEventLocaleManager());
			mCompletedPollsDAO = new CompletedPollDAOImpl(getQPQuickEvent().getQPContext(),
					getQPQuickEvent().getQPEventLocaleManager());
			mSurveyDAO = new SurveyDAOImpl(getQPQuickEvent().getQPContext(),
					getQPQuickEvent().getQPEventLocaleManager());
			mEventDAO = new EventDAOImpl(getQPQuickEvent().getQPContext(),
					getQPQuickEvent().getQPEventLocaleManager());
			mSurveySessionDAO = new SurveySessionDAOImpl(getQPQuickEvent().getQPContext(),
					getQPQuickEvent().getQPEventLocaleManager());
			mSurveyQuestionDAO = new SurveyQuestionDAOImpl(getQPQuickEvent().getQPContext(),
					getQPQuickEvent().getQPEventLocaleManager());
			mSurveyQuestionsSurveyDAO = new SurveyQuestionsSurveyDAOImpl(getQPQuickEvent().getQPContext(),
					getQPQuickEvent().getQPEventLocaleManager());
			mSurveyAnswerDAO = new SurveyAnswerDAOImpl(getQPQuickEvent().getQPContext(),
					getQPQuickEvent().getQPEventLocaleManager());
		}
		
		@Override
		public void onPostSetup(Context context) {
			super.onPostSetup(context);
		}
		
		@Override
		protected Set<String> getDependentComponentNames() {
			// A fresh set on each call. It names the Events and Surveys components, whose DAO
			// types this component also builds and uses.
			Set<String> dependentComponents = new HashSet<String>();
			dependentComponents.add(QPEventsComponent.getComponentName());
			dependentComponents.add(QPSurveysComponent.getComponentName());
			return dependentComponents;
		}
		
		@Override
		public void tearDown() {
		}
		
		@Override
		public void refresh() {
			
		}
		
		@Override
		public void refresh(QMCallback callback) {
		}

		
		@Override
		public Intent getMainViewIntent(Context context) {
			// The extras carry this component's id and the event's app id to the activity.
			Intent intent = new Intent(context, QPFragmentActivity.class);
			intent.putExtra("component_id", getComponentId());
			intent.putExtra("snapEventAppId", getQPQuickEvent().getAppId());
			return intent;
		}
		
		@Override
		public QMFragment getMainFragment(Bundle bundle) {
			// A caller's bundle is reused, and its component_id and snapEventAppId keys are
			// overwritten; a null bundle is replaced with an empty one.
			if(bundle == null){
				bundle = new Bundle();
			}
			bundle.putString("component_id", getComponentId());
			bundle.putString("snapEventAppId", getQPQuickEvent().getAppId());
			QMFragment frag = new PollsListFragment();
			frag.setArguments(bundle);
			return frag;

		}
		
		@Override
		public Intent getSearchIntent(Context context) {
			return null;
		}
		
		@Override
		public Intent getDetailIntent(Context context, QPObject qpObject) {

			// qpObject is not read, so the intent carries no item id; callers add one, as
			// getOnListItemClickedIntent does under ID.
			Intent intent = new Intent(context, SurveyDetailsActivity.class); 
			intent.putExtra("component_id", getComponentId());
			// The localized details label is requested with the app's string resource passed
			// alongside the key.
			intent.putExtra("activity_title", localer.getString(L.LABEL_DETAILS, context.getString(R.string.LABEL_DETAILS)));
			intent.putExtra("snapEventAppId", getQPQuickEvent().getAppId());

			return intent;
		}
		
		@Override
		public QMFragment getDetailFragment(Context context, QPObject qpObject) {
			return null;
		}
		
		public PollsDAO getPollsDAO() {
			return mPollsDAO;
		}

		public void setPollsDAO(PollsDAO pollsDAO) {
			this.mPollsDAO = pollsDAO;
		}
		
		public void submitPoll(QMCallback<Boolean> callback, String surveySessionId, ArrayList<ArrayList<String>> responses, QMCallback<Integer> progressCallback) {
			mNetworkHelper.submitPoll(callback, surveySessionId, responses, progressCallback);
		}

		@Override
		public LoaderAdapterHelper<QMArrayAdapter<SurveyInfo>, ArrayList<SurveyInfo>> getLoaderHelper() {
			// A new helper is returned on every call; nothing is cached.
			return new ArrayLoaderHelperImpl<QMArrayAdapter<SurveyInfo>, ArrayList<SurveyInfo>>();
		}

		@Override
		public ArrayList<SurveyInfo> getListData(Context ctx) {
			// setup must have run first, otherwise mPollsDAO is null here.
			Cursor cursor = mPollsDAO.getListingData();
			ArrayList<QPSurveySession> sessions = mPollsDAO.convertToList(cursor);
			return SurveyInfoUtil.getSurveyInfo(sessions, mSurveyDAO, null, mCompletedPollsDAO);
		}

		@Override
		public QMArrayAdapter getListAdapter(Context ctx,
				ArrayList<SurveyInfo> data) {
			// Rows use the same layout that getListRowLayout reports.
			return new SurveyRowArrayAdapter(ctx, getQPQuickEvent(), mEventDAO, getListRowLayout(), data);
		}

		@Override
		public Intent getOnListItemClickedIntent(Context ctx, int position,
				long id, ArrayList<SurveyInfo> data) {
			Bundle bundle = new Bundle();
			// position must be a valid index into data, or get throws IndexOutOfBoundsException.
			// For example, tapping row 2 puts the id of data.get(2)'s session under ID.
			SurveyInfo info = data.get(position);
			QPSurveySession link = info.getSurveySession();
			Intent intent = getDetailIntent(ctx, null);
			bundle.putString("component_name_analytics_override", getName());
			bundle.putLong("ID", link.getId());
			intent.putExtras(bundle);
			return intent;
		}

		@Override
		public int getListRowLayout() {
			return R.layout.survey_row;
		}

		@Override
		public int getListBackgroundResource() {
			return R.drawable.bg_polls;
		}

		/**
		 * No options menu or context menu is offered, and the menu hooks below report every event
		 * as unhandled.
		 */
		@Override
		public boolean providesOptionsMenu() {
			return false;
		}

		@Override
		public boolean getRegisterForContextMenu() {
			return false;
		}

		@Override
		public boolean getOnContextItemSelected(Context ctx, MenuItem item,
				ArrayList<SurveyInfo> data) {
			return false;
		}

		@Override
		public void getOnCreateContextMenu(Context ctx, ContextMenu menu,
				View v, ContextMenu.ContextMenuInfo menuInfo, ArrayList<SurveyInfo> data) {
			return;
		}

		@Override
		public void getOnCreateOptionsMenu(Menu menu, MenuInflater inflater,
				ArrayList<SurveyInfo> data) {
			return;
		}

		@Override
		public boolean getOnOptionsItemSelected(Context ctx, MenuItem item,
				ArrayList<SurveyInfo> data) {
			return false;
		}

		@Override
		public String getListHeaderMessage(Context ctx) {
			return "";
		}

		@Override
		public String getListTitle(Context ctx) {
			// The key is passed together with the resource's empty message and getTitle().
			return localer.getString(L.LABEL_EMPTY_POLLS_TITLE, 
					ctx.getResources().getString(R.string.Component_emptyMessage),
					getTitle());
		}

		@Override
		public QPListFragmentInterface getListFragmentInterface() {
			// The component is its own list interface, so the list fragment calls back into the
			// list methods above.
			return this;
		}

		public CompletedPollDAO getCompletedPollsDAO() {
			return mCompletedPollsDAO;
		}

		public void setCompletedPollsDAO(CompletedPollDAO completedPollsDAO) {
			mCompletedPollsDAO = completedPollsDAO;
		}
		
		/**
		 * Like the other DAO getters, this returns null until setup has run.
		 */
		public SurveyQuestionDAO getSurveyQuestionDAO(){
			return mSurveyQuestionDAO;
		}
		
		public SurveyQuestionsSurveyDAO getSurveyQuestionsSurveyDAO(){
			return mSurveyQuestionsSurveyDAO;
		}
		public SurveySessionDAO getSurveySessionDAO(){
			return mSurveySessionDAO;
		}
		
		public SurveyAnswerDAO getSurveyAnswerDAO(){
			return mSurveyAnswerDAO;
		}
		
		public SurveyDAO getSurveyDAO() {
			return mSurveyDAO;
		}
}
