/*
 * Shows the container's list of events and turns the user's pick into the current event. The list
 * first holds the events stored in the container's SnapDB, then the server's list replaces them
 * when getEvents succeeds; if it fails, the stored list stays. Choosing an event may first ask for
 * its password and check it through the container. Only a successful selection sets the result and
 * closes the screen.
 */
package com.dralatix.snap;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.adapter.QMArrayAdapter;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.core.conference.container.QPContainerComponent;
import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.data.model.QPSnapEvent;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.qmactivity.QMActionBarFragmentActivity;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.TextUtility;

import java.util.ArrayList;

/**
 * The container's event chooser: the events its server lists (those stored last time while that is
 * asked). A chosen event, once its password is given where it has one, becomes the current event,
 * and the screen returns RESULT_OK with APPLICATION_START_EVENT_CHOSEN.
 */
public class SnapMainFragmentActivity extends QMActionBarFragmentActivity {

	/**
	 * The screen's component, viewed as a container; the cast in onCreate requires this screen to
	 * be opened for a QPContainerComponent.
	 */
	private QPContainerComponent container;
	/**
	 * Given to the adapter and read by the click handler, so a clicked position indexes straight
	 * into it.
	 */
	private final ArrayList<QPSnapEvent> events = new ArrayList<>();
	private QMArrayAdapter<QPSnapEvent> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_fragment);
		container = (QPContainerComponent) qpComponent;
		setupActivity();
		styleViews();
		bindContents();
	}

	/** Back leaves the app, as on ApplicationStart; the chooser is there when it comes back. */
	@Override
	public void onBackPressed() {
		// Passing true moves the task back even when this activity is not its root, and the
		// activity is not finished.
		moveTaskToBack(true);
	}

	@Override
	protected void styleViews() {
	}

	@Override
	protected void bindContents() {
		ListView list = (ListView) findViewById(R.id.listView);
		list.setEmptyView(findViewById(R.id.emptyView));
		// The adapter must exist before showStoredEvents, which notifies it.
		adapter = new QMArrayAdapter<QPSnapEvent>(this, qpQuickEvent, R.layout.list_row, events) {
			@Override
			protected void bindViews(View view, int position) {
				QPSnapEvent event = qList.get(position);
				TextUtility.setText((TextView) view.findViewById(R.id.title), event.getName());
				TextUtility.setText((TextView) view.findViewById(R.id.subtitle), event.getDataMapper().getString("location"));
				TextUtility.setTextStylePrimary((TextView) view.findViewById(R.id.title), styleSheet);
			}
		};
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				choose(events.get(position));
			}
		});
		showStoredEvents();
		setLoadingProgressBarVisible(true);
		// The callback may arrive off the main thread, so the list is changed inside
		// runOnUiThread, where the adapter reads it.
		container.getEvents(new QMCallback<ArrayList<QPSnapEvent>>() {
			@Override
			public void done(final ArrayList<QPSnapEvent> result, Exception e) {
				setLoadingProgressBarVisible(false);
				if (e == null) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							events.clear();
							events.addAll(result);
							adapter.notifyDataSetChanged();
						}
					});
				}
			}
		});
	}

	private void showStoredEvents() {
		QPDBContext dbContext = new QPDBContext(qpQuickEvent.getAppId(), qpQuickEvent.getQPEventLocaleManager().getSelectedLocale());
		// Reads the container's SnapEvents table in its selected locale. Each QPSnapEvent is built
		// from the current row before the try closes the cursor.
		try (Cursor cursor = new QPDatabaseQuery(dbContext, "SnapDB").setSelect("*").setFrom("SnapEvents").execute()) {
			while (cursor.moveToNext()) {
				events.add(new QPSnapEvent(dbContext, cursor));
			}
		}
		adapter.notifyDataSetChanged();
	}

	private void choose(final QPSnapEvent event) {
		// Only a value of 0 skips the password; any other value asks for one.
		if (event.getDataMapper().getInt("passwordProtected") == 0) {
			select(event);
			return;
		}
		final EditText password = new EditText(this);
		password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		new AlertDialog.Builder(this).setTitle(event.getName()).setMessage(R.string.event_password).setView(password)
				.setPositiveButton(R.string.BUTTON_OK, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Sends the event's app id and the typed password. The dialog has no
						// cancel button, so leaving it means dismissing it.
						container.verifyEventPassword(new QMCallback<Boolean>() {
							@Override
							public void done(final Boolean verified, final Exception e) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// A null answer counts as a failure. The toast shows the
										// exception's message when there is one, else the
										// wrong-password text.
										if (Boolean.TRUE.equals(verified)) {
											select(event);
										} else {
											ActivityUtility.showShortToastMessage(SnapMainFragmentActivity.this,
													e != null ? e.getMessage() : getString(R.string.event_password_wrong));
										}
									}
								});
							}
						}, event.getAppId(), password.getText().toString());
					}
				}).show();
	}

	/** Makes the event the current one and returns it to the launch sequence. */
	private void select(QPSnapEvent event) {
		try {
			// The event is added to the container's chosen events under its name, and the returned
			// record becomes current. If either step throws, the screen stays open with the
			// message so another event can be picked.
			container.setAsCurrentQuickEvent(QPMultiEventManagerImpl.getInstance().getMySnapEventDAO().add(event.getAppId(), event.getName()));
			setResult(RESULT_OK, new Intent().putExtra(QMBundleKeys.APPLICATION_START_EVENT_CHOSEN, true));
			finish();
		} catch (Exception e) {
			ActivityUtility.showShortExceptionMessage(this, e);
		}
	}
}
