/*
 * Drives the gallery component from its gallery list through the thumbnail grid into the photo
 * pager, and checks photo upload and photo reporting against a stub server. setUp starts the
 * server, registers gallery, attendees and schedule components, and seeds two galleries, the
 * second a user gallery, with three photos. Each screen is opened with the intent the previous one
 * started; opened without a photo, the pager finishes and starts the thumbnail grid. Helpers turn
 * photo ids and list positions into the database row ids that the intents carry, and tearDown
 * stops the server.
 */
package com.dralatix.conference.gallery;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.dralatix.application.QMApplication;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.attendees.QPAttendeesComponent;
import com.dralatix.conference.customcomponents.GalleryDetailsFragmentCustomActivity;
import com.dralatix.conference.gallery.view.details.PhotoFragment;
import com.dralatix.conference.gallery.view.details.ThumbnailsActivity;
import com.dralatix.conference.gallery.view.upload.PhotoUploadActivity;
import com.dralatix.conference.myschedule.QPMyScheduleComponent;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.qmactivity.QPFragmentActivity;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;
import com.dralatix.testing.Attendee;
import com.dralatix.testing.Events;
import com.dralatix.testing.Screens;
import com.dralatix.testing.Server;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

	/**
	 * Started afresh for each test; assertions read its recorded calls and flagged photos.
	 */
	private StubServer server;
	private QPGalleryComponent gallery;

	/**
	 * Each photo gets a medium image URL built from its id; sortOrder fixes its place in the
	 * thumbnails and the pager.
	 */
	private static void photo(String id, String galleryId, String comment, int order) {
		Events.insert("ev14", "ConferenceDB", "Photos", "photoId", id, "galleryId", galleryId, "comment", comment,
				"mediumImageUrl", "http://127.0.0.1/" + id, "sortOrder", order);
	}

	@Before
	public void setUp() throws Exception {
		server = Server.start();
		Events.component("ev14", "gl1", "Gallery", QPGalleryComponent.class, "Photos");
		// signing in keeps the attendee and their schedule
		Events.component("ev14", "gl2", "Attendees", QPAttendeesComponent.class, "Attendees");
		// Registered with the attendees component; the comment above gives the reason.
		Events.component("ev14", "gl3", "MySchedule", QPMyScheduleComponent.class, "My Schedule");
		Events.insert("ev14", "ConferenceDB", "Galleries", "galleryId", "g1", "title", "Keynotes", "sortOrder", 1);
		// isUserGallery 1 marks g2 as the gallery uploads go to; the upload test finds "g2" in the
		// server call.
		Events.insert("ev14", "ConferenceDB", "Galleries", "galleryId", "g2", "title", "Attendee Photos", "isUserGallery", 1, "sortOrder", 2);
		photo("p1", "g1", "Opening keynote", 1);
		photo("p2", "g1", "Closing keynote", 2);
		photo("p3", "g2", "Our team", 3);
		// Resolved after seeding so the component sees the inserted rows.
		gallery = (QPGalleryComponent) QPMultiEventManagerImpl.getInstance().getSnapEventByAppId("ev14").getQPComponentsByName().get("Gallery");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Converts a photo id to the local row id that the PHOTO_RECORD_ID extra expects.
	 */
	private long rowId(String photoId) {
		return gallery.getPhotoDAO().init(photoId).getId();
	}

	/**
	 * Reads _id at a position of the gallery listing, the value passed as the "ID" extra; with
	 * this seed, position 0 is Keynotes and 1 is Attendee Photos. The cursor is closed before
	 * returning.
	 */
	private long galleryRowId(int position) {
		android.database.Cursor cursor = gallery.getGalleryDAO().getListingData();
		cursor.moveToPosition(position);
		long id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
		cursor.close();
		return id;
	}

	/** The pager's photo pages: photo id to caption. */
	private static Map<String, String> captions(GalleryDetailsFragmentCustomActivity pager) {
		// Idles first so the pager's fragments have built their views; pages without a view are
		// skipped, and each counted page must already show an image drawable.
		ShadowLooper.idleMainLooper();
		Map<String, String> captions = new HashMap<>();
		for (Fragment page : pager.getSupportFragmentManager().getFragments()) {
			if (page instanceof PhotoFragment && page.getView() != null) {
				assertNotNull(((ImageView) page.getView().findViewById(R.id.picture)).getDrawable());
				captions.put(page.getArguments().getString(PhotoFragment.BUNDLE_KEY_PHOTO_ID), Screens.text(page.getView(), R.id.photoCaptionTextView));
			}
		}
		return captions;
	}

	/**
	 * Opens the pager and idles so its fragments and any redirect to the thumbnails have run
	 * before the caller looks.
	 */
	private GalleryDetailsFragmentCustomActivity pager(Intent intent) {
		GalleryDetailsFragmentCustomActivity pager = Screens.open(GalleryDetailsFragmentCustomActivity.class, intent);
		ShadowLooper.idleMainLooper();
		return pager;
	}

	@Test
	public void aGalleryOpensItsThumbnailsAndAThumbnailThePagerAtItsPhoto() {
		QPFragmentActivity list = Screens.open(QPFragmentActivity.class, gallery.getMainViewIntent(QMApplication.context));
		ListView rows = (ListView) list.findViewById(R.id.listView);
		// Galleries are listed in sortOrder.
		assertEquals(List.of("Keynotes", "Attendee Photos"), Screens.column(rows, R.id.title));
		shadowOf(rows).performItemClick(0);
		// The clicked gallery opens the pager with no photo chosen, so it finishes at once and
		// starts the thumbnails.
		GalleryDetailsFragmentCustomActivity first = pager(shadowOf(list).getNextStartedActivity());
		assertTrue(first.isFinishing());
		ThumbnailsActivity thumbnails = Screens.open(ThumbnailsActivity.class, shadowOf(first).getNextStartedActivity());
		GridView grid = (GridView) thumbnails.findViewById(R.id.gridView);
		// Only g1's two photos are in this grid.
		assertEquals(2, grid.getAdapter().getCount());
		// The second thumbnail is p2.
		shadowOf(grid).performItemClick(1);

		GalleryDetailsFragmentCustomActivity pager = pager(shadowOf(thumbnails).getNextStartedActivity());
		ViewPager pages = (ViewPager) pager.findViewById(R.id.pager);
		assertEquals(1, pages.getCurrentItem());
		// The title is the page position plus one over the page count: index 1 of 2 gives "2 / 2".
		assertEquals("2 / 2", pager.getTitle().toString());
		assertEquals("Closing keynote", captions(pager).get("p2"));
		// p1, the neighbouring page, also has a built view.
		assertEquals("Opening keynote", captions(pager).get("p1"));

		// Back shows the thumbnails again, whose choice opens a pager of its own
		assertTrue(pager.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		// Back is consumed: the pager finishes and starts a new thumbnails screen itself.
		assertTrue(pager.isFinishing());
		ThumbnailsActivity back = Screens.open(ThumbnailsActivity.class, shadowOf(pager).getNextStartedActivity());
		shadowOf((GridView) back.findViewById(R.id.gridView)).performItemClick(0);
		assertEquals(GalleryDetailsFragmentCustomActivity.class.getName(), shadowOf(back).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void withoutAGalleryThePagerShowsAllPhotos() {
		// A null gallery in the detail intent and no photo id again lands on the thumbnails, which
		// now hold all three photos.
		GalleryDetailsFragmentCustomActivity first = pager(gallery.getDetailIntent(QMApplication.context, null));
		ThumbnailsActivity thumbnails = Screens.open(ThumbnailsActivity.class, shadowOf(first).getNextStartedActivity());
		assertEquals(3, ((GridView) thumbnails.findViewById(R.id.gridView)).getAdapter().getCount());

		// With p3's row id and no gallery the pager has all three pages, and p3, third by
		// sortOrder, is at index 2.
		GalleryDetailsFragmentCustomActivity pager = pager(gallery.getDetailIntent(QMApplication.context, null).putExtra(QMBundleKeys.PHOTO_RECORD_ID, rowId("p3")));
		assertEquals(3, ((ViewPager) pager.findViewById(R.id.pager)).getAdapter().getCount());
		assertEquals(2, ((ViewPager) pager.findViewById(R.id.pager)).getCurrentItem());
		assertEquals("Our team", captions(pager).get("p3"));
	}

	@Test
	public void anUploadedPhotoShowsInTheAttendeesGalleryAndAFailedOneSaysSo() throws Exception {
		// Scopes the pager to the user gallery (position 1) with p3 selected.
		GalleryDetailsFragmentCustomActivity pager = pager(gallery.getDetailIntent(QMApplication.context, null)
				.putExtra("ID", galleryRowId(1)).putExtra(QMBundleKeys.PHOTO_RECORD_ID, rowId("p3")));
		shadowOf(pager).clickMenuItem(R.id.photo_upload);
		PhotoUploadActivity upload = Screens.open(PhotoUploadActivity.class, shadowOf(pager).getNextStartedActivity());
		upload.findViewById(R.id.photoUploadGallery).performClick();
		// The gallery button asks for a picked image through a result; the test answers that
		// request below.
		Intent choose = shadowOf(upload).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, choose.getAction());
		// Writes a real 8x8 PNG to the cache directory so the upload screen can read the chosen
		// URI.
		File file = new File(upload.getCacheDir(), "chosen.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Returns the file's URI as the picker's result.
		shadowOf(upload).receiveResult(choose, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		((EditText) upload.findViewById(R.id.photoUploadDescription)).setText("At the demo grounds");

		// not signed in: the server refuses
		upload.findViewById(R.id.photoUploadSend).performClick();
		// The send button is enabled again once the refused attempt has finished.
		Server.await(() -> upload.findViewById(R.id.photoUploadSend).isEnabled());
		// The toast text doubles as the failure message.
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("The photo could not be uploaded"));

		// Retries from the same screen after logging in.
		Attendee.logIn("ev14", "ada.stone@example.com", "welcome1");
		upload.findViewById(R.id.photoUploadSend).performClick();
		// A successful upload finishes the upload screen.
		Server.await(upload::isFinishing);
		// The last server call's params hold the gallery id at index 1 and the description at
		// index 2.
		JSONArray params = server.calls.get(server.calls.size() - 1).getJSONArray("params");
		assertEquals("g2", params.getString(1));
		assertEquals("At the demo grounds", params.getString(2));
		// Reopened on the user gallery, the pager now has two pages: p3 and the uploaded photo.
		pager = pager(gallery.getDetailIntent(QMApplication.context, null).putExtra("ID", galleryRowId(1)).putExtra(QMBundleKeys.PHOTO_RECORD_ID, rowId("p3")));
		assertEquals(2, ((ViewPager) pager.findViewById(R.id.pager)).getAdapter().getCount());
		((ViewPager) pager.findViewById(R.id.pager)).setCurrentItem(1);
		// Moving to page 1 builds that page's view so its caption can be read.
		assertTrue(captions(pager).containsValue("At the demo grounds"));
	}

	@Test
	public void aReportedPhotoIsMarkedAtTheServerAfterTheConfirmation() throws Exception {
		// Logs in first, so the report can be sent.
		Attendee.logIn("ev14", "ben@example.com", "welcome2");
		GalleryDetailsFragmentCustomActivity pager = pager(gallery.getDetailIntent(QMApplication.context, null)
				.putExtra("ID", galleryRowId(0)).putExtra(QMBundleKeys.PHOTO_RECORD_ID, rowId("p2")));
		// The flag item only opens a confirmation dialog; nothing is sent until the positive
		// button is pressed.
		shadowOf(pager).clickMenuItem(R.id.flagPhoto);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Waits for the stub to record a flagged photo, then checks that it was p2 alone.
		Server.await(() -> !server.flaggedPhotos.isEmpty());
		assertEquals(List.of("p2"), server.flaggedPhotos);
	}
}
