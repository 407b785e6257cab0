/*
 * Dagger 1 module giving the app's graph its Context and a single shared NetworkManagerInterface.
 * library = true lets its bindings go unused by the listed injects, and complete = false lets it
 * depend on bindings it does not provide itself.
 */
package com.dralatix.application;

import android.content.Context;

import com.dralatix.conference.customcomponents.networkHelper.LogonNetworkHelperImpl;
import com.dralatix.conference.customcomponents.networkHelper.SSOLogonNetworkHelperImpl;
import com.dralatix.conference.customcomponents.networkHelper.TermsAndConditionsNetworkHelperImpl;
import com.dralatix.conference.gallery.service.GalleryNetworkHelperImpl;
import com.dralatix.conference.gamification.service.GamificationNetworkHelperImpl;
import com.dralatix.conference.myschedule.service.MyScheduleNetworkHelperImpl;
import com.dralatix.conference.oraclesurveys.service.OracleSurveysNetworkHelperImpl;
import com.dralatix.conference.polls.service.PollsNetworkHelperImpl;
import com.dralatix.core.conference.container.service.ContainerNetworkHelperImpl;
import com.dralatix.core.conference.container.service.PushRegisterNetworkHelperImpl;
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
@Module(injects = {NetworkManagerInterface.class, NetworkManagerRetrofit.class,
		TermsAndConditionsNetworkHelperImpl.class, SSOLogonNetworkHelperImpl.class, LogonNetworkHelperImpl.class, ContainerNetworkHelperImpl.class,
		PushRegisterNetworkHelperImpl.class, MyScheduleNetworkHelperImpl.class, GamificationNetworkHelperImpl.class,
		OracleSurveysNetworkHelperImpl.class, PollsNetworkHelperImpl.class, GalleryNetworkHelperImpl.class},
		library = true, complete = false)
public class QMApplicationModule {

	// The application context from QMApplication, handed to anything in the graph that asks for a
	// Context.
	private final Context context;

	public QMApplicationModule(Context context) {
		this.context = context;
	}

	@Provides
	Context provideContext() {
		return context;
	}

	// Every request for NetworkManagerInterface gets the same NetworkManagerCachingRetrofit, which
	// Dagger builds itself.
	@Provides
	@Singleton
	NetworkManagerInterface provideNetworkManager(NetworkManagerCachingRetrofit networkManager) {
		return networkManager;
	}
}
