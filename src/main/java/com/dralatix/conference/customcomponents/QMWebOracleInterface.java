/*
 * Callbacks through which the SSO web fragment reports a found e-mail or an error message.
 */
package com.dralatix.conference.customcomponents;

public interface QMWebOracleInterface {
    public void doFinish(String email);

    public void onError(String message);
}
