/*
 * Represents one event or the container app by its app id and builds its components from the
 * active rows of its Components table. Its own queries and literal lookups go through a fresh
 * QPDBContext with the currently selected locale. The style sheet and user manager are created on
 * first use and then kept. The component map stays empty until the manager calls loadComponents.
 */
package com.dralatix.quickstart.configuration;

import android.content.Context;
import android.database.Cursor;

import com.dralatix.application.QMApplication;
import com.dralatix.conference.core.user.QPUserManagerCore;
import com.dralatix.conference.core.user.QPUserManagerInterface;
import com.dralatix.conference.literals.dao.LiteralDAO;
import com.dralatix.core.QPContext;
import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.core.tools.log.QL;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.qmstylesheet.QPStyleSheet;

import java.util.HashMap;

import dagger.ObjectGraph;

/**
 * One event (or the container app): its app id, texts and components. The components are read
 * from the event's Components table and created by their class name.
 */
public class QPQuickEvent {

	private final String appId;
	private final QPContext qpContext;
	private final QPLocaleManager localeManager;
	private final HashMap<String, QPComponent> componentsByName = new HashMap<>();
	private QPStyleSheet styleSheet;
	private QPUserManagerInterface userManager;

	public QPQuickEvent(String appId) {
		this.appId = appId;
		this.qpContext = new QPContext(appId);
		this.localeManager = new QPLocaleManagerCore(qpContext);
	}

	/** Creates the configured components, then sets each up. */
	void loadComponents(Context context, ObjectGraph appObjectGraph) {
		// Only rows with qmActive 1 are read, in sortOrder. Each row's className must name a
		// QPComponent with a public (Context, QPQuickEvent, ObjectGraph) constructor.
		try (Cursor cursor = new QPDatabaseQuery(getDBContext(), "ConferenceDB").setSelect("*").setFrom("Components")
				.setWhereClause("qmActive", "1").setOrderBy("sortOrder").execute()) {
			while (cursor.moveToNext()) {
				String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
				String className = cursor.getString(cursor.getColumnIndexOrThrow("className"));
				try {
					QPComponent component = (QPComponent) Class.forName(className)
							.getConstructor(Context.class, QPQuickEvent.class, ObjectGraph.class)
							.newInstance(context, this, appObjectGraph);
					component.configure(name, cursor.getString(cursor.getColumnIndexOrThrow("componentId")),
							cursor.getString(cursor.getColumnIndexOrThrow("title")),
							cursor.getInt(cursor.getColumnIndexOrThrow("isDefault")) == 1,
							cursor.getInt(cursor.getColumnIndexOrThrow("isVisible")) == 1,
							cursor.getInt(cursor.getColumnIndexOrThrow("isLoginRequired")) == 1);
					// A later row with the same name replaces the earlier one in the map.
					componentsByName.put(name, component);
				} catch (ReflectiveOperationException e) {
					// A class that is missing or lacks that constructor is logged and skipped. A
					// class that is not a QPComponent fails the cast, and that exception is not
					// caught here.
					QL.with(this).w("Component " + name + " is not available: " + className);
				}
			}
		}
		// Every component is set up before any receives onPostSetup, so onPostSetup runs after all
		// setups. Both loops follow HashMap order, not sortOrder.
		for (QPComponent component : componentsByName.values()) {
			component.setup(context);
		}
		for (QPComponent component : componentsByName.values()) {
			component.onPostSetup(context);
			// A missing dependency is only logged; the component stays loaded.
			for (String dependency : component.getDependentComponentNames()) {
				if (!componentsByName.containsKey(dependency)) {
					QL.with(this).w(component.getTitle() + " works with " + dependency + ", which event " + appId + " lacks");
				}
			}
		}
	}

	private QPDBContext getDBContext() {
		return new QPDBContext(appId, localeManager.getSelectedLocale());
	}

	public String getAppId() {
		return appId;
	}

	public QPContext getQPContext() {
		return qpContext;
	}

	public QPLocaleManager getQPEventLocaleManager() {
		return localeManager;
	}

	public QPLocaleAccessor getLocaler() {
		return localeManager;
	}

	/** Whether the event asks every user to log in before its main screen: its literal "isGlobalLogin". */
	public boolean isGlobalLogin() {
		// A missing literal gives false, since equalsIgnoreCase(null) is false, while "TRUE"
		// counts as true.
		return "true".equalsIgnoreCase(getLiteralStringByKey("isGlobalLogin"));
	}

	/** The signed-in attendee of this event. */
	public synchronized QPUserManagerInterface getQPUserManager() {
		if (userManager == null) {
			userManager = new QPUserManagerCore(new QPContext(appId));
		}
		return userManager;
	}

	public synchronized QPStyleSheet getStyleSheet() {
		// Read once per event and kept, even if the locale changes later. The try closes the
		// cursor as soon as the constructor returns.
		if (styleSheet == null) {
			try (Cursor cursor = new QPDatabaseQuery(getDBContext(), "ConferenceDB").setSelect("*").setFrom("StyleSheets").execute()) {
				styleSheet = new QPStyleSheet(getDBContext(), cursor);
			}
		}
		return styleSheet;
	}

	public LiteralDAO getLiteralDAO() {
		return new LiteralDAO(getDBContext());
	}

	public String getLiteralStringByKey(String key) {
		return getLiteralDAO().getLiteralStringByKey(key);
	}

	/** Where the event's backend answers the RPC method. */
	public String getRPCUrl(String methodName) {
		// The app id and method name follow the rpcBaseUrl string, joined by a slash: for app id
		// "ev1" and method "login" the URL ends in "ev1/login".
		return QMApplication.context.getString(R.string.rpcBaseUrl) + appId + "/" + methodName;
	}

	public HashMap<String, QPComponent> getQPComponentsByName() {
		// Returns the live map, so a caller's changes alter the event's components.
		return componentsByName;
	}
}
