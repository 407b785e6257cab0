INSERT INTO Components (componentId, name, className, title, isDefault, isVisible, isLoginRequired, sortOrder) VALUES
 ('k1', 'Start', 'com.dralatix.conference.start.QPStartComponent', 'JavaOne 2016', 0, 0, 0, 0),
 ('k2', 'Events', 'com.dralatix.conference.events.QPEventsComponent', 'Sessions', 0, 1, 0, 1),
 ('k3', 'Logon', 'com.dralatix.conference.logon.QPLogonComponent', 'Log In', 0, 0, 0, 2),
 ('k4', 'Oracle SSO Integration', 'com.dralatix.conference.oraclessointegration.QPOracleSSOIntegrationComponent', 'Oracle Sign In', 1, 0, 0, 3),
 ('k5', 'WebView', 'com.dralatix.conference.webview.QPWebViewComponent', 'Sign In Page', 0, 0, 0, 4),
 ('k6', 'Attendees', 'com.dralatix.conference.attendees.QPAttendeesComponent', 'Attendees', 0, 0, 0, 5),
 ('k7', 'MySchedule', 'com.dralatix.conference.myschedule.QPMyScheduleComponent', 'My Schedule', 0, 1, 1, 6),
 ('k8', 'Venues', 'com.dralatix.conference.venues.QPVenuesComponent', 'Venues', 0, 0, 0, 7),
 ('k9', 'InteractiveMaps', 'com.dralatix.conference.interactivemaps.QPInteractiveMapsComponent', 'Maps', 0, 0, 0, 8),
 ('k10', 'SessionMapping', 'com.dralatix.conference.sessionmapping.QPSessionMappingComponent', 'Session Map', 0, 0, 0, 9),
 ('k11', 'Twitter', 'com.dralatix.conference.twitter.QPTwitterComponent', 'Twitter', 0, 0, 0, 10),
 ('k12', 'Speakers', 'com.dralatix.conference.speakers.QPSpeakersComponent', 'Speakers', 0, 0, 0, 11),
 ('k13', 'Surveys', 'com.dralatix.conference.surveys.QPSurveysComponent', 'Surveys', 0, 0, 0, 12),
 ('k14', 'Documents', 'com.dralatix.conference.documents.QPDocumentsComponent', 'Documents', 0, 0, 0, 13);
INSERT INTO Literals (literalId, androidStr, defaultStr) VALUES
 ('disclaimerHtml', NULL, '<p>JavaOne 2016 app terms: the app keeps your schedule for this event.</p>');
INSERT INTO Events (eventId, title, location, eventDate, startTime, endTime) VALUES ('j1', 'Java Keynote', 'Masonic', '2016-09-18', '08:30:00', '10:30:00');
