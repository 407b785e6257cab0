/*
 * Pairs each My Schedule remote call name with its numeric method id, which getMethodId returns.
 */
package com.dralatix.conference.myschedule.service;

public enum MYSCHEDULE_RPC_METHOD_NAMES {

    getMySchedule(52),
    AddRemoveMySchedule_new(53);

    @Deprecated
    private final int methodId;


    MYSCHEDULE_RPC_METHOD_NAMES(int methodId){
        this.methodId  = methodId;
    }

    public int getMethodId() {
        return methodId;
    }
}
