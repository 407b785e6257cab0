/*
 * Dagger members injector for OracleSurveysNetworkHelperImpl that fills only its networkManager
 * field. attach must run first: it resolves the NetworkManagerInterface binding through the
 * linker. getDependencies then reports that binding as a members dependency, and injectMembers
 * copies the binding's current value into the target. Calling injectMembers before attach fails,
 * because the binding field is still null.
 */
package com.dralatix.conference.oraclesurveys.service;

import com.dralatix.core.networking.NetworkManagerInterface;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class OracleSurveysNetworkHelperImpl$$InjectAdapter extends Binding<OracleSurveysNetworkHelperImpl>
        implements MembersInjector<OracleSurveysNetworkHelperImpl> {
    private Binding<NetworkManagerInterface> networkManager;

    public OracleSurveysNetworkHelperImpl$$InjectAdapter() {
        super(null, "members/com.dralatix.conference.oraclesurveys.service.OracleSurveysNetworkHelperImpl", false, OracleSurveysNetworkHelperImpl.class);
    }

    @Override
    public void attach(Linker linker) {
        networkManager = (Binding<NetworkManagerInterface>) linker.requestBinding("com.dralatix.core.networking.NetworkManagerInterface", OracleSurveysNetworkHelperImpl.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(java.util.Set<Binding<?>> getBindings, java.util.Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(networkManager);
    }

    @Override
    public void injectMembers(OracleSurveysNetworkHelperImpl object) {
        object.networkManager = networkManager.get();
    }

}
