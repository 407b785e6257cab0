INSERT INTO Components (componentId, name, className, title, isDefault, isVisible, sortOrder) VALUES
 ('k1', 'Start', 'com.dralatix.conference.start.QPStartComponent', 'JavaOne 2016', 0, 0, 0),
 ('k2', 'Events', 'com.dralatix.conference.events.QPEventsComponent', 'Sessions', 0, 1, 1),
 ('k3', 'Logon', 'com.dralatix.conference.logon.QPLogonComponent', 'Log In', 0, 0, 2),
 ('k4', 'Oracle SSO Integration', 'com.dralatix.conference.oraclessointegration.QPOracleSSOIntegrationComponent', 'Oracle Sign In', 1, 0, 3),
 ('k5', 'WebView', 'com.dralatix.conference.webview.QPWebViewComponent', 'Sign In Page', 0, 0, 4),
 ('k6', 'Attendees', 'com.dralatix.conference.attendees.QPAttendeesComponent', 'Attendees', 0, 0, 5),
 ('k7', 'MySchedule', 'com.dralatix.conference.myschedule.QPMyScheduleComponent', 'My Schedule', 0, 1, 6),
 ('k8', 'Venues', 'com.dralatix.conference.venues.QPVenuesComponent', 'Venues', 0, 0, 7);
INSERT INTO Literals (literalId, androidStr, defaultStr) VALUES
 ('disclaimerHtml', NULL, '<p>JavaOne 2016 app terms: the app keeps your schedule for this event.</p>');
INSERT INTO Events (eventId, title, location, eventDate, startTime, endTime) VALUES ('j1', 'Java Keynote', 'Masonic', '2016-09-18', '08:30:00', '10:30:00');
