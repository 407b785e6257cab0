package com.dralatix.testing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dralatix.application.QMApplication;
import com.dralatix.conference.start.ApplicationStart;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives ApplicationStart as Android would: each screen it starts is opened, and its result handed
 * back before ApplicationStart resumes.
 */
public class Launch {

	/** The launch steps, each marked as not yet run, from the first step. */
	public static Bundle freshSteps() {
		Bundle steps = new Bundle();
		for (String step : new String[]{"purgeIncompleteQuickEvents", "goToMain", "showSnapEventSplash", "showTermsAndConditions",
				"showEventLogin", "playSnapIntroVideo", "showLikeMinded", "goToConferenceMain"}) {
			steps.putBoolean(step, false);
		}
		steps.putInt("step", 0);
		return steps;
	}

	public final ActivityController<ApplicationStart> start;
	private Intent lastStarted;

	public Launch() {
		this(new Bundle());
	}

	/** Launches with the extras, over fresh steps. */
	public Launch(Bundle extras) {
		Bundle all = freshSteps();
		all.putAll(extras);
		start = Robolectric.buildActivity(ApplicationStart.class, new Intent(QMApplication.context, ApplicationStart.class).putExtras(all)).setup();
	}

	/** The next screen ApplicationStart started, opened; null when it started none. */
	public Activity openNext() throws ClassNotFoundException {
		ShadowActivity shadow = shadowOf(start.get());
		ShadowActivity.IntentForResult forResult = shadow.peekNextStartedActivityForResult();
		lastStarted = forResult != null ? shadow.getNextStartedActivityForResult().intent : shadow.getNextStartedActivity();
		if (lastStarted == null) {
			return null;
		}
		Class<? extends Activity> type = Class.forName(lastStarted.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, lastStarted).setup().get();
	}

	/** The next screen ApplicationStart started, opened; it must be of the type. */
	public <T extends Activity> T open(Class<T> type) throws ClassNotFoundException {
		Activity screen = openNext();
		assertEquals(type.getName(), screen == null ? null : screen.getClass().getName());
		return type.cast(screen);
	}

	/** Hands the finished screen's result to ApplicationStart, which then resumes. */
	public void returnFrom(Activity screen) {
		start.pause();
		shadowOf(start.get()).receiveResult(lastStarted, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		start.resume();
	}

	public ApplicationStart get() {
		return start.get();
	}
}
