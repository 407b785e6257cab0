/*
 * Registers a device token with one event's server. The event is looked up by app id in the
 * multi-event manager, and a registerPush RPC carrying the user's authentication token and the
 * device token goes to that event's RPC URL. The call is fire-and-forget: a successful result is
 * ignored and a failure is only logged as a warning.
 */
package com.dralatix.core.conference.container.service;

import com.dralatix.core.networking.NetworkCompletionCallback;
import com.dralatix.core.networking.NetworkContext;
import com.dralatix.core.networking.NetworkManagerException;
import com.dralatix.core.networking.NetworkManagerInterface;
import com.dralatix.core.networking.retrofit.QPJsonRequestBody;
import com.dralatix.core.tools.log.QL;
import com.dralatix.quickstart.configuration.QPMultiEventManager;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import java.util.ArrayList;

import javax.inject.Inject;

public class PushRegisterNetworkHelperImpl implements PushRegisterNetworkHelper {

	@Inject
	NetworkManagerInterface networkManager;

	private final QPMultiEventManager multiEventManager;

	public PushRegisterNetworkHelperImpl(QPMultiEventManager multiEventManager) {
		this.multiEventManager = multiEventManager;
	}

	/** RPC registerPush [token, deviceToken] to the event's server; queued when offline. */
	@Override
	public void registerForPush(String appId, String deviceToken) {
		QPQuickEvent event = multiEventManager.getSnapEventByAppId(appId);
		NetworkContext context = new NetworkContext();
		context.setAppId(appId);
		context.cacheRequired = true;
		QPJsonRequestBody body = new QPJsonRequestBody();
		body.method = "registerPush";
		body.id = "275";
		body.params = new ArrayList<>();
		// Parameters are positional: the authentication token goes first and the device token
		// second.
		body.params.add(event.getQPUserManager().getUserAuthenticationToken());
		body.params.add(deviceToken);
		networkManager.callRPCMethodName(event.getRPCUrl(body.method), context, body, null, new NetworkCompletionCallback() {
			@Override
			public void done(String result, NetworkManagerException e) {
				// Only errors are acted on; a successful result string is never read.
				if (e != null) {
					QL.with(PushRegisterNetworkHelperImpl.this).w("Push registration not sent: " + e.getMessage());
				}
			}
		});
	}
}
