/*
 * Dagger members-injection binding for TermsAndConditionsNetworkHelperImpl. attach resolves the
 * NetworkManagerInterface binding, getDependencies reports it as a members dependency, and
 * injectMembers copies its instance into the helper's networkManager field, so attach must run
 * before injectMembers.
 */
package com.dralatix.conference.customcomponents.networkHelper;

import com.dralatix.core.networking.NetworkManagerInterface;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class TermsAndConditionsNetworkHelperImpl$$InjectAdapter extends Binding<TermsAndConditionsNetworkHelperImpl> implements MembersInjector<TermsAndConditionsNetworkHelperImpl> {
    private Binding<NetworkManagerInterface> networkManager;

    public TermsAndConditionsNetworkHelperImpl$$InjectAdapter() {
        // The null provide key means this binding cannot create the helper and only fills the
        // fields of an instance it is given. false marks it as not a singleton.
        super(null, "members/com.dralatix.conference.customcomponents.networkHelper.TermsAndConditionsNetworkHelperImpl", false, TermsAndConditionsNetworkHelperImpl.class);
    }

    @Override
    public void attach(Linker linker) {
        networkManager = (Binding<NetworkManagerInterface>)linker.requestBinding("com.dralatix.core.networking.NetworkManagerInterface", TermsAndConditionsNetworkHelperImpl.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(networkManager);
    }

    @Override
    public void injectMembers(TermsAndConditionsNetworkHelperImpl object) {
        object.networkManager = networkManager.get();
    }

}
