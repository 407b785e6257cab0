/*
 * Builds Exhibitors-table queries in the ConferenceDB database through QPDatabaseQuery. The
 * listing and filter methods return executed Cursors, while getListingQuery and getSearchQuery
 * return unexecuted builders. Every query requires qmActive 1 and orders by upper-cased category,
 * then categoryOrder, sortOrder and upper-cased company. Listing and filter methods split rows on
 * whether category equals the demo category, with forDemoGrounds picking the side. The QPMap
 * landmark variants inner-join Landmarks, take a missing map from the current event's
 * interactiveMapId literal, and drop to the plain filters when no map is found.
 */
package com.dralatix.conference.exhibitors.dao;

import android.database.Cursor;
import android.text.TextUtils;

import com.dralatix.conference.exhibitors.model.QPExhibitor;
import com.dralatix.conference.interactivemaps.model.QPMap;
import com.dralatix.core.QPContext;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;
import com.dralatix.quickstart.configuration.QPMultiEventManager;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;
import com.dralatix.quickstart.configuration.QPQuickEvent;

public class ExhibitorDAOImpl extends ExhibitorDAO{

	public ExhibitorDAOImpl(QPContext qpContext, QPLocaleAccessor localeAccessor) {
		super(qpContext, localeAccessor);
	}

    /**
     * Doubles single quotes so the value can be placed inside a SQL string literal.
     */
    private static String escapeSql(String value) {
        // A value such as O'Neil becomes O''Neil, so the quote no longer ends the literal early;
        // null passes through unchanged, and String.format then renders it as the text null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Each init overload builds a QPExhibitor bound to this DAO's db context, from nothing, a
     * cursor row, a cursor row at a column offset, an object id or a row _id.
     */
    @Override
    public QPExhibitor init() {
        return new QPExhibitor(getDbContext());
    }

	@Override
	public QPExhibitor init(Cursor cursor) {
		return new QPExhibitor(getDbContext(), cursor);
	}

    @Override
    public QPExhibitor init(Cursor cursor, int columnOffset) {
        return new QPExhibitor(getDbContext(), cursor, columnOffset);
    }

	@Override
	public QPExhibitor init(String objectId) {
		return new QPExhibitor(getDbContext(), objectId);
	}

	@Override
	public QPExhibitor init(long _id) {
		return new QPExhibitor(getDbContext(), _id);
	}

	@Override
	public Cursor getListingData() {
        // Only non-demo exhibitors are returned. The upper-case wrappers make category and company
        // ordering case-insensitive, and categoryOrder and sortOrder order rows within a category
        // before company name does.
        return new QPDatabaseQuery(getDbContext(), "ConferenceDB").setSelect("*")
                .setFrom("Exhibitors")
                .setWhereClause("qmActive", "1")
                .setWhere("category != 'Oracle Demo'")
                .setOrderBy(
                        QPDatabaseQuery.upperFunction("category"),
                        "categoryOrder",
                        "sortOrder",
                        QPDatabaseQuery.upperFunction("company")
                        ).execute();
	}

    @Override
    public Cursor getOracleListingData() {
        // Only the category comparison differs from getListingData; since every returned row then
        // has the same category, the effective order is categoryOrder, sortOrder, company.
        return new QPDatabaseQuery(getDbContext(), "ConferenceDB").setSelect("*")
                .setFrom("Exhibitors")
                .setWhereClause("qmActive", "1")
                .setWhere("category = 'Oracle Demo'")
                .setOrderBy(
                        QPDatabaseQuery.upperFunction("category"),
                        "categoryOrder",
                        "sortOrder",
                        QPDatabaseQuery.upperFunction("company")
                        ).execute();
    }

	@Override
	public Cursor getExhibitorsListSortedByCompany() {

        // Company is the last sort key, after category, categoryOrder and sortOrder, so names are
        // alphabetical only within each category; the where conditions match getListingData's.
        return new QPDatabaseQuery(getDbContext(), "ConferenceDB").setSelect("*")
				.setFrom("Exhibitors")
                .setWhere("category != 'Oracle Demo'")
				.setWhereClause("qmActive", "1")
				.setOrderBy(
						QPDatabaseQuery.upperFunction("category"),
						"categoryOrder",
						"sortOrder",
						QPDatabaseQuery.upperFunction("company")
				).execute();
	}

	@Override
	public Cursor getExhibitorsFilter(String column, String constraint, boolean forDemoGrounds) {
        // The doubled %% gives a literal % after formatting: for column boothNumber and constraint
        // 12 the clause reads Exhibitors.boothNumber like '%12%' and matches any booth containing
        // 12. An empty constraint gives '%%', which matches every non-null value.
        String filterByClause = String.format("Exhibitors." + column + " like '%%%s%%' ", escapeSql(constraint));

        // The default excludes the demo category; forDemoGrounds true switches to selecting only
        // that category.
        String categoryOperator = " != ";
        if(forDemoGrounds){
            categoryOperator = " = ";
        }
        return new QPDatabaseQuery(getDbContext(), "ConferenceDB").setSelect("*")
                .addDistinct()
                .setFrom("Exhibitors")
                .setWhereOr(filterByClause)
                .setWhereClause("qmActive", "1")
                .setWhere("category" + categoryOperator + "'Oracle Demo'")
                .setOrderBy(
                        QPDatabaseQuery.upperFunction("category"),
                        "categoryOrder",
                        "sortOrder",
                        QPDatabaseQuery.upperFunction("company")
                ).execute();
	}

    @Override
    public Cursor getUniversalExhibitorsFilter(String constraint, boolean forDemoGrounds) {
        // The same escaped constraint is tested against company and against booth number, and both
        // clauses are passed together to setWhereOr, so a search for A1 can hit a company name or
        // a booth label.
        String filterByCompanyClause = String.format("Exhibitors.company like '%%%s%%' ", escapeSql(constraint));
        String filterByBoothNumberClause = String.format("Exhibitors.boothNumber like '%%%s%%' ", escapeSql(constraint));
        String categoryOperator = " != ";
        if(forDemoGrounds){
            categoryOperator = " = ";
        }
        return new QPDatabaseQuery(getDbContext(), "ConferenceDB").setSelect("*")
                .addDistinct()
                .setFrom("Exhibitors")
                .setWhereOr(filterByCompanyClause, filterByBoothNumberClause)
                .setWhereClause("qmActive", "1")
                .setWhere("category" + categoryOperator + "'Oracle Demo'")
                .setOrderBy(
                        QPDatabaseQuery.upperFunction("category"),
                        "categoryOrder",
                        "sortOrder",
                        QPDatabaseQuery.upperFunction("company")
                ).execute();
    }

	@Override
	public Cursor getExhibitorsWithLandmarkFilterByName(String constraint, QPMap map, boolean forDemoGrounds) {
        Cursor cursor = null;
        // With no map supplied, the method looks up the event's configured interactive map; only a
        // map id that is non-empty and names an existing QPMap replaces the null.
        if (map == null) {
            QPMultiEventManager eventMgr = QPMultiEventManagerImpl.getInstance();
            // The event for the current quick event id is tried first, the container event second.
            QPQuickEvent event = eventMgr.getSnapEventByAppId(eventMgr.getCurrentQuickEventId());
            if (event == null) {
                event = eventMgr.getContainerQuickEvent();
            }
            // An empty or null interactiveMapId literal skips the map lookup entirely.
            String mapId = event.getLiteralDAO().getLiteralStringByKey("interactiveMapId");
            if (!TextUtils.isEmpty(mapId)) {
                QPMap mapForClient = new QPMap(getDbContext(), mapId);
                if (mapForClient.exists()) {
                    map = mapForClient;
                }
            }

            // Without a usable map there is nothing to join against, so the search falls back to
            // the plain company filter, which also returns exhibitors that have no landmark.
            if (map == null) {
                return this.getExhibitorsFilter("company", constraint, forDemoGrounds);
            }
        }

		// The inner join keeps only exhibitors with a Landmarks row matched on tableId and
		// exhibitorId, on this map's id and tagged with getObjectTypeName, so a landmark of
		// another object type with the same id does not match.
		cursor = new QPDatabaseQuery(getDbContext(), "ConferenceDB").setSelect("*")
				.addDistinct()
				.setFrom("Exhibitors")
				.setJoinClause(QPDatabaseQuery.JOIN_TYPE.INNER_JOIN, "Landmarks", "tableId", "exhibitorId")
				.setWhereClause("Exhibitors.qmActive", "1")
				.setWhereClause("Landmarks.mapId", map.getMapId())
				.setWhereClause("Landmarks.tableReference",getObjectTypeName())
				.setWhere("Exhibitors.category" + (forDemoGrounds ? " = " : " != ") + "'Oracle Demo'")
				.setWhereOr(String.format("Exhibitors.company like '%%%s%%'", escapeSql(constraint))).setOrderBy(
						QPDatabaseQuery.upperFunction("category"),
						"categoryOrder",
						"sortOrder",
						QPDatabaseQuery.upperFunction("company")
				).execute();

		return cursor;
	}

    @Override
    public Cursor getExhibitorsWithLandmarkFilterByName(String constraint, String mapId) {
        Cursor cursor = null;

                // Unlike the QPMap overload, this one applies no category condition, so demo and
                // non-demo exhibitors both appear, and mapId is used as given with no existence
                // check or fallback.
                cursor = new QPDatabaseQuery(getDbContext(), "ConferenceDB").setSelect("*")
                        .addDistinct()
                        .setFrom("Exhibitors")
                        .setJoinClause(QPDatabaseQuery.JOIN_TYPE.INNER_JOIN, "Landmarks", "tableId", "exhibitorId")
                        .setWhereClause("Exhibitors.qmActive", "1")
                        .setWhereClause("Landmarks.mapId", mapId)
                        .setWhereClause("Landmarks.tableReference", getObjectTypeName())
                        .setWhereOr(String.format("Exhibitors.company like '%%%s%%'", escapeSql(constraint))).setOrderBy(
                                QPDatabaseQuery.upperFunction("category"),
                                "categoryOrder",
                                "sortOrder",
                                QPDatabaseQuery.upperFunction("company")
                        ).execute();

        return cursor;
    }

	@Override
	public Cursor getExhibitorsWithLandmarkFilterByBoothNumber(String constraint, QPMap map, boolean forDemoGrounds) {
        Cursor cursor = null;
        // Map resolution works as in the name variant; only the fallback column and the like
        // target differ.
        if (map == null) {
            QPMultiEventManager eventMgr = QPMultiEventManagerImpl.getInstance();
            QPQuickEvent event = eventMgr.getSnapEventByAppId(eventMgr.getCurrentQuickEventId());
            if (event == null) {
                event = eventMgr.getContainerQuickEvent();
            }
            String mapId = event.getLiteralDAO().getLiteralStringByKey("interactiveMapId");
            if (!TextUtils.isEmpty(mapId)) {
                QPMap mapForClient = new QPMap(getDbContext(), mapId);
                if (mapForClient.exists()) {
                    map = mapForClient;
                }
            }

            if (map == null) {
                // The booth-number fallback runs without the join, so exhibitors lacking a
                // landmark are included.
                return getExhibitorsFilter("boothNumber", constraint, forDemoGrounds);
            }
        }

        cursor = new QPDatabaseQuery(getDbContext(), "ConferenceDB").setSelect("*")
                .addDistinct()
                .setFrom("Exhibitors")
                .setJoinClause(QPDatabaseQuery.JOIN_TYPE.INNER_JOIN, "Landmarks", "tableId", "exhibitorId")
                .setWhereClause("Exhibitors.qmActive", "1")
                .setWhereClause("Landmarks.mapId", map.getMapId())
                .setWhereClause("Landmarks.tableReference",getObjectTypeName())
                .setWhere("Exhibitors.category" + (forDemoGrounds ? " = " : " != ") + "'Oracle Demo'")
                .setWhereOr(String.format("Exhibitors.boothNumber like '%%%s%%'", escapeSql(constraint))).setOrderBy(
                        QPDatabaseQuery.upperFunction("category"),
                        "categoryOrder",
                        "sortOrder",
                        QPDatabaseQuery.upperFunction("company")
                ).execute();

        return cursor;
	}

    @Override
    public Cursor getExhibitorsWithLandmarkFilterByBoothNumber(String constraint, String mapId) {
        Cursor cursor = null;
        // This booth-number counterpart of the mapId name overload likewise sets no category
        // condition.
        cursor = new QPDatabaseQuery(getDbContext(), "ConferenceDB").setSelect("*")
                .addDistinct()
                .setFrom("Exhibitors")
                .setJoinClause(QPDatabaseQuery.JOIN_TYPE.INNER_JOIN, "Landmarks", "tableId", "exhibitorId")
                .setWhereClause("Exhibitors.qmActive", "1")
                .setWhereClause("Landmarks.mapId", mapId)
                .setWhereClause("Landmarks.tableReference", getObjectTypeName())
                .setWhereOr(String.format("Exhibitors.boothNumber like '%%%s%%'", escapeSql(constraint))).setOrderBy(
                        QPDatabaseQuery.upperFunction("category"),
                        "categoryOrder",
                        "sortOrder",
                        QPDatabaseQuery.upperFunction("company")
                ).execute();

        return cursor;
    }


    @Override
	public String[] getColumnNames() {
		// The list includes every column the queries sort on (category, categoryOrder, sortOrder,
		// company) and exhibitorId, the value getObjectIdColumnName reports.
		return new String[]{
				"_id",
				"qmActive",
				"exhibitorId",
				"company",
				"address",
				"city",
				"state",
				"zipCode",
				"country",
				"url",
				"phone",
				"imageUrl",
				"description",
                "boothNumber",
				"category",
				"mainContactFirstName",
				"mainContactLastName",
				"mainContactEmail",
				"mainContactTitle",
				"mainContactPhone",
				"sortOrder",
				"email",
                "categoryOrder"
				};
	}

	@Override
	public QPDatabaseQuery getListingQuery(String... whereClauseAndValues) {
        // The builder comes back unexecuted so callers can add conditions before execute. No
        // category condition is set, so demo rows are included.
        QPDatabaseQuery query = new QPDatabaseQuery(getDbContext(), "ConferenceDB").setSelect("*")
                .setFrom("Exhibitors")
                .setWhereClause("Exhibitors", "qmActive", "1")
                .setOrderBy(
                        QPDatabaseQuery.upperFunction("category"),
                        "categoryOrder",
                        "sortOrder",
                        QPDatabaseQuery.upperFunction("company")
                );
		// Arguments are read as column, value pairs. For example ("category", "Gold",
		// "boothNumber", "5") adds two Exhibitors-qualified conditions, and with an odd count the
		// final unpaired entry is ignored because i+1 must stay in range.
		for(int i=0; i+1 < whereClauseAndValues.length; i+=2){
			query.setWhereClause("Exhibitors", whereClauseAndValues[i], whereClauseAndValues[i+1]);
		}
		return query;
	}

	@Override
	public QPDatabaseQuery getSearchQuery(String... whereLikesAndValues) {
        // Unlike getListingQuery, this query joins Landmarks, so only exhibitors with a linked
        // landmark can match. No mapId or tableReference condition is set here.
        QPDatabaseQuery query = new QPDatabaseQuery(getDbContext(), "ConferenceDB").setSelect("*")
                .addDistinct()
                .setFrom("Exhibitors")
                .setJoinClause(QPDatabaseQuery.JOIN_TYPE.INNER_JOIN, "Landmarks", "tableId", "exhibitorId")
                .setWhereClause("Exhibitors.qmActive", "1")
                .setOrderBy(
                        QPDatabaseQuery.upperFunction("category"),
                        "categoryOrder",
                        "sortOrder",
                        QPDatabaseQuery.upperFunction("company")
                );
		for(int i=0; i+1 < whereLikesAndValues.length; i+=2){
			// Each pair becomes Exhibitors.<column> like '%value%' with the value escaped;
			// ("company", "Ac") yields Exhibitors.company like '%Ac%'. An empty array adds no like
			// condition.
			query.setWhereOr(String.format("Exhibitors." + whereLikesAndValues[i] + " like '%%%s%%'", escapeSql(whereLikesAndValues[i+1])));
		}
		return query;
	}

	@Override
	public String getTableName() {
		return "Exhibitors";
	}

	@Override
	public String getObjectIdColumnName() {
		// exhibitorId is also the column the landmark joins pair with Landmarks.tableId.
		return "exhibitorId";
	}

	@Override
	public String getPrimarySearchColumnName() {
		// company is the same column that the plain name fallbacks search.
		return "company";
	}
}
