/*
 * Builds the adapter for searching exhibitor documents, reusing the documents search screen with
 * an exhibitor-document row adapter in place of its own. setupAdapters finds the exhibitor
 * collateral component by name in the event's component map, takes its document DAO, and stores
 * the new adapter in the inherited mCurrentAdapter, which getAdapter returns.
 */
package com.dralatix.conference.exhibitorcollateral.view.search;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.conference.documents.view.search.DocumentsSearchActivity;
import com.dralatix.conference.exhibitorcollateral.QPExhibitorCollateralComponent;
import com.dralatix.conference.exhibitorcollateral.adapter.ExhibitorDocumentRowCursorAdapter;
import com.dralatix.conference.exhibitorcollateral.dao.ExhibitorDocumentDAOImpl;
import com.dralatix.multi.oracle.openworld16.R;

public class ExhibitorDocumentsSearchActivity extends DocumentsSearchActivity {
  @Override
  public void setupAdapters() {
    QPExhibitorCollateralComponent exhibitorCollateralComponent = (QPExhibitorCollateralComponent) getQPQuickEvent().getQPComponentsByName().get(QPExhibitorCollateralComponent.getComponentName());
    ExhibitorDocumentDAOImpl exhibitorDocumentDAO = exhibitorCollateralComponent.getExhibitorDocumentDAO();
    
    // The adapter starts without a cursor (null) and is given the current attendee ID and the
    // event localizer.
    mCurrentAdapter = new ExhibitorDocumentRowCursorAdapter(this, exhibitorDocumentDAO, getStyleSheet(), null, R.layout.documents_row, true, getQPQuickEvent().getQPUserManager().getUserAttendeeId(), getQPQuickEvent().getLocaler());
  }

  protected QMCursorAdapter getAdapter() {
    return mCurrentAdapter;
  }
}
