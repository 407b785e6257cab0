package com.dralatix.application;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

/**
 * The app's bindings, handed to every component in the app's ObjectGraph.
 */
@Module(injects = {}, library = true, complete = false)
public class QMApplicationModule {

	private final Context context;

	public QMApplicationModule(Context context) {
		this.context = context;
	}

	@Provides
	Context provideContext() {
		return context;
	}
}
