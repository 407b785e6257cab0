/*
 * Logs on with user name and password through an RPC named "logon" with params [username,
 * password], sent to the event's RPC URL for that method under the event's app id. The reply goes
 * through the inherited log-on callback, which reports to the caller's callback.
 */
package com.dralatix.conference.customcomponents.networkHelper;

import android.content.Context;

import com.dralatix.core.networking.NetworkContext;
import com.dralatix.core.networking.retrofit.QPJsonRequestBody;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import java.util.ArrayList;

/**
 * The built-in log-on with user name and password: RPC logon [user, password], whose reply is stored
 * as the single sign-on's is.
 */
public class LogonNetworkHelperImpl extends SSOLogonNetworkHelperImpl {

	private final QPQuickEvent qpQuickEvent;

	public LogonNetworkHelperImpl(QPQuickEvent qpQuickEvent, Context context) {
		super(qpQuickEvent, context);
		this.qpQuickEvent = qpQuickEvent;
	}

	public void logOn(QMCallback<Boolean> callback, String username, String password) {
		QPJsonRequestBody body = new QPJsonRequestBody();
		body.method = "logon";
		body.id = "12";
		body.params = new ArrayList<>();
		body.params.add(username);
		body.params.add(password);
		NetworkContext context = new NetworkContext();
		context.setAppId(qpQuickEvent.getAppId());
		// networkManager and getLogOnCallback come from SSOLogonNetworkHelperImpl, so the reply is
		// handled the same way as the single sign-on's.
		networkManager.callRPCMethodName(qpQuickEvent.getRPCUrl(body.method), context, body, null, getLogOnCallback(callback));
	}
}
