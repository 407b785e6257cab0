/*
 * Supplies GalleryDAO with a database context built once at construction from the app id and the
 * locale selected at that moment.
 */
package com.dralatix.conference.gallery.dao;

import com.dralatix.core.QPContext;
import com.dralatix.core.data.QPDBContext;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

public class GalleryDAOImpl extends GalleryDAO {

	private final QPDBContext dbContext;

	public GalleryDAOImpl(QPContext context, QPLocaleAccessor localeAccessor) {
		dbContext = new QPDBContext(context.getAppId(), localeAccessor.getSelectedLocale());
	}

	@Override
	protected QPDBContext getDbContext() {
		return dbContext;
	}
}
