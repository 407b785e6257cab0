/*
 * Collects key/value pairs for one HTTP call and writes them through QL as one framed block: a
 * start line with a direction arrow and the URL, one line per pair in the order added, then an end
 * line. Callers add pairs with the two logValue methods and then call log. The list is never
 * cleared, so calling log twice writes every pair again.
 */
package com.dralatix.core.networking;

import android.text.TextUtils;

import com.dralatix.core.tools.log.QL;

import java.util.ArrayList;

public class NetworkCallLogBuilder {
    /**
     * Arrow that starts the first and last lines: this one marks an inbound response, the next one
     * an outbound request.
     */
    static final String NETWORK_CALL_INBOUND_PREFIX = "<---";
    static final String NETWORK_CALL_OUTBOUND_PREFIX = "--->";
    String url;
    boolean isOutboundCall = false;

    private ArrayList<NetworkLogKeyValue> logKeyValues;

    public NetworkCallLogBuilder(String url, boolean isOutboundCall) {
        this.isOutboundCall = isOutboundCall;
        this.url = url;

        logKeyValues = new ArrayList<>();
    }

    /**
     * A pair with a null or empty key is dropped silently; a null value is kept, and String.format
     * later prints it as the text null.
     */
    public void logValueSameLine(String key, String value) {
        if (!TextUtils.isEmpty(key)) {
            NetworkLogKeyValue logKeyValue = new NetworkLogKeyValue(key, value, false);
            logKeyValues.add(logKeyValue);
        }
    }

    public void logValueSeparateLine(String key, String value) {
        if (!TextUtils.isEmpty(key)) {
            NetworkLogKeyValue logKeyValue = new NetworkLogKeyValue(key, value, true);
            logKeyValues.add(logKeyValue);
        }
    }

    public void log() {
        String startPrefix = NETWORK_CALL_INBOUND_PREFIX;
        String callTypeString = "NetworkResponse";
        if (isOutboundCall) {
            startPrefix = NETWORK_CALL_OUTBOUND_PREFIX;
            callTypeString = "NetworkRequest";
        }
        // The tag becomes NetworkRequest-Retrofit for outbound calls and NetworkResponse-Retrofit
        // otherwise, and the same tag is used for every line of the block.
        callTypeString = callTypeString + "-Retrofit";
        QL.tag(callTypeString).d(String.format("%s HTTP %s", startPrefix, url));
        for (NetworkLogKeyValue logKeyValue : logKeyValues) {
            String stringToLog = String.format("%s: %s", logKeyValue.getKey(), logKeyValue.getValue());
            if (logKeyValue.isSeparateLine()) {
                // The key and value stay on one line, but a blank line is added above and below so
                // a long value such as a body stands apart from its neighbours.
                stringToLog = "\n" + stringToLog + "\n";
            }
            QL.tag(callTypeString).d(stringToLog);
        }
        QL.tag(callTypeString).d(String.format("%s END HTTP %s", startPrefix, url));
    }

    class NetworkLogKeyValue {
        String key;
        String value;
        boolean separateLine = false;

        public NetworkLogKeyValue(String key, String value, boolean separateLine) {
            this.key = key;
            this.value = value;
            this.separateLine = separateLine;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        public boolean isSeparateLine() {
            return separateLine;
        }
    }
}
