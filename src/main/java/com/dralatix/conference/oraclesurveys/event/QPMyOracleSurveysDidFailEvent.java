/*
 * Event with no payload, posted when fetching the surveys content fails.
 */
package com.dralatix.conference.oraclesurveys.event;

public class QPMyOracleSurveysDidFailEvent {
}
