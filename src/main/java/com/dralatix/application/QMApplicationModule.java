package com.dralatix.application;

import android.content.Context;

import com.dralatix.core.networking.NetworkManagerCachingRetrofit;
import com.dralatix.core.networking.NetworkManagerInterface;
import com.dralatix.core.networking.NetworkManagerRetrofit;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * The app's bindings, handed to every component in the app's ObjectGraph: the network helpers get
 * their NetworkManagerInterface from here.
 */
@Module(injects = {NetworkManagerInterface.class, NetworkManagerRetrofit.class}, library = true, complete = false)
public class QMApplicationModule {

	private final Context context;

	public QMApplicationModule(Context context) {
		this.context = context;
	}

	@Provides
	Context provideContext() {
		return context;
	}

	@Provides
	@Singleton
	NetworkManagerInterface provideNetworkManager(NetworkManagerCachingRetrofit networkManager) {
		return networkManager;
	}
}
