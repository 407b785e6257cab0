/*
 * Component for the event's documents: setup builds a DocumentDAOImpl from the event's context and
 * locale manager, and the intent methods send both the main view and search to the document search
 * screen and details to DocumentActivity. It also tells callers whether the event has an
 * exhibitor-collateral component.
 */
package com.dralatix.conference.documents;

import android.content.Context;
import android.content.Intent;

import com.dralatix.conference.documents.dao.DocumentDAO;
import com.dralatix.conference.documents.dao.DocumentDAOImpl;
import com.dralatix.conference.documents.view.DocumentActivity;
import com.dralatix.conference.documents.view.search.DocumentsSearchActivity;
import com.dralatix.conference.exhibitorcollateral.QPExhibitorCollateralComponent;
import com.dralatix.core.database.QPObject;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import dagger.ObjectGraph;

/**
 * The event's documents: slides and papers of the sessions.
 */
public class QPDocumentsComponent extends QPComponent {

	protected DocumentDAO documentDAO;

	public static String getComponentName() {
		return "Documents";
	}

	public QPDocumentsComponent(Context context, QPQuickEvent qpQuickEvent, ObjectGraph appObjectGraph) {
		super(context, qpQuickEvent, appObjectGraph);
	}

	@Override
	public void setup(Context context) {
		// Must run before getDocumentDAO is used; until then the DAO is null.
		documentDAO = new DocumentDAOImpl(getQPQuickEvent().getQPContext(), getQPQuickEvent().getQPEventLocaleManager());
	}

	public DocumentDAO getDocumentDAO() {
		return documentDAO;
	}

	/** Whether the event also has exhibitors' collateral, which then stands for the documents. */
	public boolean exhibitorCollateralComponentIsAvailable() {
		// Checks the event's component registry by the collateral component's name.
		return getQPQuickEvent().getQPComponentsByName().containsKey(QPExhibitorCollateralComponent.getComponentName());
	}

	/** The document; the caller adds its row id as "ID". */
	@Override
	public Intent getDetailIntent(Context context, QPObject object) {
		// The object is not used; DocumentActivity reads the row id from the "ID" extra.
		return componentIntent(context, DocumentActivity.class);
	}

	@Override
	public Intent getMainViewIntent(Context context) {
		// There is no separate listing screen; the main view is the search screen.
		return getSearchIntent(context);
	}

	@Override
	public Intent getSearchIntent(Context context) {
		return componentIntent(context, DocumentsSearchActivity.class);
	}
}
