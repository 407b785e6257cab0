/*
 * Shows one document in a web fragment: loads it by the "ID" extra, sets the title from it, and
 * opens its URL with zooming. When the component's DAO is an ExhibitorDocumentDAOImpl and the
 * attendee has not unlocked the document, the locked message is shown instead.
 */
package com.dralatix.conference.documents.view;

import com.dralatix.conference.documents.QPDocumentsComponent;
import com.dralatix.conference.documents.model.QPDocument;
import com.dralatix.conference.exhibitorcollateral.dao.ExhibitorDocumentDAOImpl;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.qmactivity.QMWebActivity;
import com.dralatix.qmactivity.QMWebFragment;
import com.dralatix.utility.QPWebViewBundleBuilderImpl;

/**
 * One document ("ID", its row id), opened from its URL; an exhibitor's document the attendee has not
 * unlocked says so instead.
 */
public class DocumentActivity extends QMWebActivity {

	@Override
	protected QMFragment getContentFragment() {
		QPDocumentsComponent documents = (QPDocumentsComponent) qpComponent;
		// A missing "ID" extra gives row id 0.
		QPDocument document = documents.getDocumentDAO().init(getIntent().getLongExtra("ID", 0));
		setActivityTitle(document.getTitle());
		// Documents are unlocked unless the DAO is an exhibitor DAO. Then the DAO decides from the
		// attendee id, the document's object id and its exhibitor id.
		boolean unlocked = !(documents.getDocumentDAO() instanceof ExhibitorDocumentDAOImpl)
				|| ((ExhibitorDocumentDAOImpl) documents.getDocumentDAO()).isUnlocked(
						qpQuickEvent.getQPUserManager().getUserAttendeeId(), document.getObjectId(), document.getExhibitorId());
		QPWebViewBundleBuilderImpl page = new QPWebViewBundleBuilderImpl();
		return QMWebFragment.newInstance((unlocked ? page.url(document.getUrl()).enableZooming(true) : page.content(getString(R.string.document_locked))).build());
	}
}
