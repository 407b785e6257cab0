/*
 * Implements the gallery's two server calls over the injected network manager, each sent with a
 * network context holding the app id and the current attendee. uploadPhoto reports to its callback
 * only after the returned photo has been stored locally, so a success means the upload and the
 * save both worked. flagPhoto reports only whether the request itself failed.
 */
package com.dralatix.conference.gallery.service;

import android.content.Context;
import android.graphics.Bitmap;

import com.dralatix.conference.gallery.QPGalleryComponent;
import com.dralatix.core.networking.NetworkCompletionCallback;
import com.dralatix.core.networking.NetworkContext;
import com.dralatix.core.networking.NetworkManagerException;
import com.dralatix.core.networking.NetworkManagerInterface;
import com.dralatix.core.networking.NetworkManagerMultipartFormMetadata;
import com.dralatix.core.networking.retrofit.QPJsonRequestBody;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import javax.inject.Inject;

/**
 * Uploads a photo, as a JPEG in a multipart form with the token, the attendees' gallery, the
 * description and the rotation, to uploadPhoto; the server's photo is then kept in that gallery.
 * RPC flagPhoto [token, photoId] reports one.
 */
public class GalleryNetworkHelperImpl implements GalleryNetworkHelper {

	/**
	 * Filled in by Dagger field injection, not by the constructor, so injection must happen before
	 * either call.
	 */
	@Inject
	NetworkManagerInterface networkManager;

	private final QPGalleryComponent galleryComponent;

	public GalleryNetworkHelperImpl(QPGalleryComponent galleryComponent) {
		this.galleryComponent = galleryComponent;
	}

	private NetworkContext networkContext(QPQuickEvent event) {
		NetworkContext context = new NetworkContext();
		context.setAppId(event.getAppId());
		context.attendeeId = event.getQPUserManager().getUserAttendeeId();
		context.callbackKey = "";
		return context;
	}

	@Override
	public void uploadPhoto(Context context, Bitmap bmpToUpload, String photoDescription, String rotation, final QMCallback<Boolean> callback,
			final QMCallback<Integer> progressCallback) {
		QPQuickEvent event = galleryComponent.getQPQuickEvent();
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// Quality 90 of 100; the whole JPEG is held in memory before sending.
		bmpToUpload.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		NetworkManagerMultipartFormMetadata form = new NetworkManagerMultipartFormMetadata();
		form.fileName = "photo.jpg";
		form.mimeType = "image/jpeg";
		form.formFields.put("token", event.getQPUserManager().getUserAuthenticationToken());
		form.formFields.put("galleryId", String.valueOf(galleryComponent.getGalleryDAO().getUserGalleryId()));
		// A null description becomes empty and a null rotation becomes "0", so every form field is
		// sent.
		form.formFields.put("description", photoDescription == null ? "" : photoDescription);
		form.formFields.put("rotation", rotation == null ? "0" : rotation);
		networkManager.multipartFormRequest(event.getRPCUrl("uploadPhoto"), networkContext(event), jpeg.toByteArray(), form, new NetworkCompletionCallback() {
			@Override
			public void done(String result, NetworkManagerException e) {
				if (progressCallback != null) {
					// Progress goes straight to 100 when the request finishes, whether or not it
					// succeeded; no values in between are reported.
					progressCallback.done(100, null);
				}
				// The network error comes first; when there is none, a failure to parse or store
				// the response takes its place.
				Exception failure = e;
				if (e == null) {
					try {
						// The response must be a JSON object holding a "photo" object; malformed
						// JSON or a missing key becomes the failure.
						galleryComponent.getPhotoDAO().save(new JSONObject(result).getJSONObject("photo"));
					} catch (Exception saveFailure) {
						failure = saveFailure;
					}
				}
				// callback must not be null, unlike progressCallback; it gets true with a null
				// error only when the upload and the save both succeeded.
				callback.done(failure == null, failure);
			}
		}, null);
	}

	@Override
	public void flagPhoto(Context context, String photoId, final QMCallback<Boolean> callback) {
		QPQuickEvent event = galleryComponent.getQPQuickEvent();
		QPJsonRequestBody body = new QPJsonRequestBody();
		body.method = "flagPhoto";
		body.id = "63";
		// Params in order: the token, then the photo id.
		body.params = new ArrayList<>();
		body.params.add(event.getQPUserManager().getUserAuthenticationToken());
		body.params.add(photoId);
		networkManager.callRPCMethodName(event.getRPCUrl(body.method), networkContext(event), body, null, new NetworkCompletionCallback() {
			@Override
			public void done(String result, NetworkManagerException e) {
				// The result body is ignored; success means only that no network error came back.
				callback.done(e == null, e);
			}
		});
	}
}
