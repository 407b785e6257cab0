/*
 * Binds exhibitor cursor rows to list views, runs the filter queries behind exhibitor search, and
 * groups rows under category headers. Each cursor row is turned into an exhibitor through the DAO.
 * Its logo is then loaded or hidden, and the static bindViews fills in the title and booth text
 * according to the show type. runQueryOnBackgroundThread picks a DAO query from the search type.
 * Landmark searches are limited either to a fixed map ID or to the map DAO's default map,
 * depending on which constructor was used. getHeaderId and getHeaderViewText both read the
 * category at the same position, so each header ID matches its label.
 */
package com.dralatix.conference.exhibitors.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.conference.exhibitors.dao.ExhibitorDAO;
import com.dralatix.conference.exhibitors.model.QPExhibitor;
import com.dralatix.conference.interactivemaps.dao.QPMapDAO;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.quickstart.localization.L;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.TextUtility;
import com.dralatix.utility.picasso.QPic;

public class ExhibitorParentRowCursorAdapter extends QMCursorAdapter{
	private ExhibitorDAO mExhibitorDAO;
    protected QPMapDAO mMapDAO;
	/**
	 * Empty unless the map-ID constructor sets it. While it is empty, landmark searches use the
	 * map DAO's default map.
	 */
	private String mapId = "";
    /**
     * Passed to the DAO filter queries, but not to the fixed-map landmark queries.
     */
    private boolean mDemoGround;

	/**
	 * Show types read by bindViews. Any other value is handled like SHOW_NAME.
	 */
	public final static int SHOW_NAME = 0;
    public final static int SHOW_NAME_WITH_BOOTH_NUMBER = 1;

	public ExhibitorParentRowCursorAdapter(Context context, ExhibitorDAO exhibitorDAO,
                                           QPMapDAO mapDAO, QPStyleSheet style, Cursor c, int layout, int viewType, boolean hideWhenItemClick, boolean demoGround) {
		super(context, style, c, layout,hideWhenItemClick);

        setShowType(viewType);
		this.mExhibitorDAO = exhibitorDAO;
        this.mMapDAO = mapDAO;
        this.mDemoGround=demoGround;
	}

    /**
     * Leaves mMapDAO null, so the landmark cases in runQueryOnBackgroundThread depend on the map
     * ID given here.
     */
    public ExhibitorParentRowCursorAdapter(Context context, ExhibitorDAO exhibitorDAO,
                                           String map, QPStyleSheet style, Cursor c, int layout, int viewType, boolean hideWhenItemClick, boolean demoGround) {
        super(context, style, c, layout,hideWhenItemClick);

        setShowType(viewType);
        this.mExhibitorDAO = exhibitorDAO;
        this.mapId = map;
        this.mDemoGround=demoGround;
    }


    @Override
	protected void bindContents(View view, Context context, Cursor cursor) {
		QPExhibitor exhibitor = mExhibitorDAO.init(cursor);
		ImageView logoImageView = (ImageView) view.findViewById(R.id.exhibitorLogo);
		// The logo is hidden explicitly when there is no URL because row views can be reused and
		// would otherwise keep an earlier exhibitor's logo.
		if(!TextUtility.isEmpty(exhibitor.getImageUrl())){
			logoImageView.setVisibility(View.VISIBLE);
			QPic.with(context)
					.load(exhibitor.getImageUrl())
					.placeholder(R.drawable.image_exhibitor_default)
					.into(logoImageView);
		}else{
			logoImageView.setVisibility(View.GONE);
		}
		bindViews(context, getShowType(), view, exhibitor, styleSheet);
	}

	@Override
	protected void styleContents() {}


    /**
     * Static and package-visible, so it can be called from this package without an adapter
     * instance. The view must contain both exhibitorTitleTextView and boothNumberTextView.
     */
    static void bindViews(Context context, int viewType, View view, QPExhibitor exhibitor, QPStyleSheet style) {
		TextView titleTV = (TextView) view.findViewById(R.id.exhibitorTitleTextView);
		TextView boothTV = (TextView) view.findViewById(R.id.boothNumberTextView);

		try {
			switch (viewType) {
			case SHOW_NAME:
				TextUtility.setText(titleTV, exhibitor.getCompany());
				boothTV.setVisibility(View.GONE);
				break;

			case SHOW_NAME_WITH_BOOTH_NUMBER:
                String boothNumber = exhibitor.getBoothNumber();

                // A null or empty booth number hides the booth view. Otherwise the view shows the
                // localized booth label, a colon and the number, for example label + ": 214".
                if (TextUtils.isEmpty(boothNumber)){
                    TextUtility.setTextVisibility(boothTV, View.GONE);
                } else {
                    TextUtility.setText(boothTV, L.getString(L.LABEL_BOOTH_NUMBER, context.getString(R.string.boothNumber)) + ": " + boothNumber);
                }
                TextUtility.setText(titleTV, exhibitor.getCompany());
                break;
			default:
				TextUtility.setText(titleTV, exhibitor.getCompany());
				boothTV.setVisibility(View.GONE);
				break;
			}

			TextUtility.setTextStylePrimary(titleTV, style);
			TextUtility.setTextStyleSecondary(boothTV, style);
			
		}catch (NullPointerException npe) {
			ActivityUtility.showDebugMessage(context, npe.getMessage());
		}

	}

    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        Cursor cursor;
        // When a filter query provider is set, it replaces every built-in query below, and no
        // result count is sent.
        if(getFilterQueryProvider() != null) {
            cursor = getFilterQueryProvider().runQuery(constraint);
        }
        else {
            // Search types 0, 1 and 3 filter on the company, country and booth number columns, 4
            // uses the universal filter, and 10 and 11 match landmark exhibitors by name or by
            // booth number. Any other type, such as 2, falls back to the company filter.
            switch(getSearchType()){
                case 0:
                    cursor =mExhibitorDAO.getExhibitorsFilter("company", constraint.toString(), mDemoGround);
                    break;
                case 1:
                    cursor = mExhibitorDAO.getExhibitorsFilter("country", constraint.toString(), mDemoGround);
                    break;
                case 3:
                    cursor = mExhibitorDAO.getExhibitorsFilter("boothNumber", constraint.toString(), mDemoGround);
                    break;
                case 4:
                    cursor = mExhibitorDAO.getUniversalExhibitorsFilter(constraint.toString(), mDemoGround);
                    break;
                case 10:
                    // Without a map ID the default map is used
                    if (TextUtility.isEmpty(mapId)){
                        cursor=mExhibitorDAO.getExhibitorsWithLandmarkFilterByName(constraint.toString(), mMapDAO.getDefaultMap(), mDemoGround);
                    } else {
                        cursor=mExhibitorDAO.getExhibitorsWithLandmarkFilterByName(constraint.toString(), mapId);
                    }
                    break;
                case 11:
                    // Without a map ID the default map is used
                    if (TextUtility.isEmpty(mapId)){
                        cursor=mExhibitorDAO.getExhibitorsWithLandmarkFilterByBoothNumber(constraint.toString(), mMapDAO.getDefaultMap(), mDemoGround);
                    } else {
                        cursor=mExhibitorDAO.getExhibitorsWithLandmarkFilterByBoothNumber(constraint.toString(), mapId);
                    }
                    break;
                default:
                    cursor = mExhibitorDAO.getExhibitorsFilter("company", constraint.toString(), mDemoGround);
                    break;
            }
            // Sends the match count through the base adapter's message handler; for example, a
            // cursor with 3 rows sends 3.
            sendMessageHandle(cursor.getCount());
        }
        return cursor;
    }

    @Override
    public long getHeaderId(int position) {

        // Reads the row at this position from whichever cursor is currently bound.
        QPExhibitor qExhibitor = mExhibitorDAO.init(getCursor(), position);
        String category = qExhibitor.getCategory();

        // Rows with the same category share its String hashCode as their header ID; for example,
        // "AB" gives 65*31+66 = 2081. A null or empty category maps to 0.
        return TextUtils.isEmpty(category) ? 0 : category.hashCode();
    }

    @Override
    protected String getHeaderViewText(int position) {

        QPExhibitor qExhibitor = mExhibitorDAO.init(getCursor(), position);
        String category = qExhibitor.getCategory();

        // Rows without a category, which share header ID 0, are labelled with the localized
        // General label.
        if (TextUtils.isEmpty(category)){
            category = L.getString(L.LABEL_GENERAL, getContext().getString(R.string.LABEL_GENERAL));
        }

        return category;
    }
}
