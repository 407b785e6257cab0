/*
 * Edits the attendee's note on one object, stored in the Notes table of the event's UserInfoDB.
 * bindContents builds a three-part key: the object type and "ID" from the intent, plus the
 * signed-in attendee. It loads any stored note into the field. Save replaces the stored row by
 * deleting every match for the key and inserting the current text. notes() reopens the database
 * handle on each call, with the locale selected at that moment.
 */
package com.dralatix.conference.mynotes;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dralatix.application.QMApplication;
import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseManagerImpl;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.qmactivity.QMActionBarFragmentActivity;

/**
 * The attendee's note on one object (its type and row id), kept in UserInfoDB.Notes; Save keeps it.
 */
public class MyNotesActivity extends QMActionBarFragmentActivity {

	private EditText note;
	/**
	 * Order matches the ? placeholders in both the query and the delete: objectType, objectId as
	 * text, attendeeId.
	 */
	private String[] key;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_notes);
		setupActivity();
		styleViews();
		bindContents();
	}

	private SQLiteDatabase notes() {
		return QPDatabaseManagerImpl.getInstance(QMApplication.context).getQPDatabase(
				new QPDBContext(qpQuickEvent.getAppId(), qpQuickEvent.getQPEventLocaleManager().getSelectedLocale()), "UserInfoDB").getDatabase();
	}

	@Override
	protected void styleViews() {
	}

	@Override
	protected void bindContents() {
		note = (EditText) findViewById(R.id.note);
		// A missing "ID" extra becomes "0".
		key = new String[]{getIntent().getStringExtra("myNotesObjectType"), String.valueOf(getIntent().getLongExtra("ID", 0)),
				qpQuickEvent.getQPUserManager().getUserAttendeeId()};
		try (Cursor cursor = notes().rawQuery("SELECT note FROM Notes WHERE objectType = ? AND objectId = ? AND attendeeId = ?", key)) {
			// With no stored row the field stays empty; only the first matching row is read.
			if (cursor.moveToFirst()) {
				note.setText(cursor.getString(0));
			}
		}
		findViewById(R.id.saveButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ContentValues row = new ContentValues();
				row.put("objectType", key[0]);
				row.put("objectId", key[1]);
				row.put("attendeeId", key[2]);
				row.put("note", note.getText().toString());
				// Delete before insert keeps at most one row per key. An empty field is still
				// saved as an empty string.
				notes().delete("Notes", "objectType = ? AND objectId = ? AND attendeeId = ?", key);
				notes().insert("Notes", null, row);
				// RESULT_OK is returned only on Save; leaving any other way returns no result.
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}
