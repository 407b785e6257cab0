/*
 * Fills a details list section with the documents linked to one event. It loads the event from the
 * "ID" argument, picks the document DAO, and adds one row per document, tagged with the component
 * name that opens it. When exhibitor collateral is available, the DAO and the component name both
 * switch to that component, so its lock rules apply.
 */
package com.dralatix.conference.events.view.details;

import android.os.Bundle;

import com.dralatix.conference.documents.QPDocumentsComponent;
import com.dralatix.conference.documents.dao.DocumentDAO;
import com.dralatix.conference.documents.model.QPDocument;
import com.dralatix.conference.events.QPEventsComponent;
import com.dralatix.conference.exhibitorcollateral.QPExhibitorCollateralComponent;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.qmactivity.details.QMDetailsListPartialFragment;
import com.dralatix.quickstart.localization.L;

/**
 * The event's documents ("ID", the event's row id), each opening the document; with exhibitors'
 * collateral, through that component.
 */
public class EventDetailsDocumentsFragment extends QMDetailsListPartialFragment {

	public static EventDetailsDocumentsFragment newInstance(Bundle args) {
		EventDetailsDocumentsFragment fragment = new EventDetailsDocumentsFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected void bindContents() {
		super.bindContents();
		bindSectionHeader(L.componentDocumentsTitle, getString(R.string.LABEL_DOCUMENTS));
		// getLong gives 0 when "ID" is absent; the argument bundle itself must be set.
		mDetailObject = ((QPEventsComponent) getQPComponentByName(QPEventsComponent.getComponentName())).getEventDAO().init(getArguments().getLong("ID"));
		QPDocumentsComponent documents = (QPDocumentsComponent) getQPComponentByName(QPDocumentsComponent.getComponentName());
		String componentName = QPDocumentsComponent.getComponentName();
		// The DAO and the component name change together, so a row opens in the same component
		// whose DAO listed it.
		if (documents.exhibitorCollateralComponentIsAvailable()) {
			componentName = QPExhibitorCollateralComponent.getComponentName();
			documents = (QPDocumentsComponent) getQPComponentByName(componentName);
		}
		DocumentDAO documentDAO = documents.getDocumentDAO();
		// mCursor is kept by the base class; the attendee id is passed, although the collateral
		// DAO's override filters by event only.
		mCursor = documentDAO.getDocumentsByEventId(qpQuickEvent.getQPUserManager().getUserAttendeeId(), mDetailObject.getObjectId());
		while (mCursor.moveToNext()) {
			QPDocument document = documentDAO.init(mCursor);
			addRow(document.getTitle(), document, componentName);
		}
	}
}
