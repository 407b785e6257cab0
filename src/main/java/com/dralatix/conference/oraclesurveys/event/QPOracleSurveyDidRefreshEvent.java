/*
 * Event carrying the surveys HTML, posted after a successful fetch and parse.
 */
package com.dralatix.conference.oraclesurveys.event;

public class QPOracleSurveyDidRefreshEvent {
    String html;
    public QPOracleSurveyDidRefreshEvent(String html) {
        this.html = html;
    }

    public String getHtml() {
        return html;
    }

}
