/*
 * A documents component whose DAO is an ExhibitorDocumentDAOImpl. setup builds that DAO from the
 * event's context and locale, sets its unlock-all flag from the event literal, and stores it in
 * the inherited documentDAO field. The component registers as "ExhibitorCollateral" and sends
 * searches to the exhibitor documents search screen.
 */
package com.dralatix.conference.exhibitorcollateral;

import android.content.Context;
import android.content.Intent;

import com.dralatix.conference.documents.QPDocumentsComponent;
import com.dralatix.conference.exhibitorcollateral.dao.ExhibitorDocumentDAOImpl;
import com.dralatix.conference.exhibitorcollateral.view.search.ExhibitorDocumentsSearchActivity;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import dagger.ObjectGraph;

/**
 * The exhibitors' collateral: the documents, with those of exhibitors locked until unlocked, unless
 * the event's literal "unlockAllCollateral" is true.
 */
public class QPExhibitorCollateralComponent extends QPDocumentsComponent {

	public static String getComponentName() {
		return "ExhibitorCollateral";
	}

	public QPExhibitorCollateralComponent(Context context, QPQuickEvent qpQuickEvent, ObjectGraph appObjectGraph) {
		super(context, qpQuickEvent, appObjectGraph);
	}

	@Override
	public void setup(Context context) {
		ExhibitorDocumentDAOImpl dao = new ExhibitorDocumentDAOImpl(getQPQuickEvent().getQPContext(), getQPQuickEvent().getQPEventLocaleManager());
		// The flag is read once here; a later change to the literal needs setup to run again.
		dao.setUnlockAll(shouldUnlockAll());
		documentDAO = dao;
	}

	public boolean shouldUnlockAll() {
		// Calling equalsIgnoreCase on the constant handles a null literal: "TRUE" or "true"
		// unlocks, while null or any other text keeps the locks.
		return "true".equalsIgnoreCase(getQPQuickEvent().getLiteralStringByKey("unlockAllCollateral"));
	}

	public ExhibitorDocumentDAOImpl getExhibitorDocumentDAO() {
		// The cast relies on setup having stored an ExhibitorDocumentDAOImpl in documentDAO.
		return (ExhibitorDocumentDAOImpl) documentDAO;
	}

	@Override
	public Intent getSearchIntent(Context context) {
		return componentIntent(context, ExhibitorDocumentsSearchActivity.class);
	}
}
