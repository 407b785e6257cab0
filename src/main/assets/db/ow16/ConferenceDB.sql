INSERT INTO Components (componentId, name, className, title, isDefault, isVisible, isLoginRequired, sortOrder) VALUES
 ('c1', 'Start', 'com.dralatix.conference.start.QPStartComponent', 'OpenWorld 2016', 0, 0, 0, 0),
 ('c2', 'Events', 'com.dralatix.conference.events.QPEventsComponent', 'Sessions', 0, 1, 0, 1),
 ('c3', 'WhatsOnNow', 'com.dralatix.conference.whatsonnow.QPWhatsOnNowComponent', 'What''s On Now', 0, 1, 0, 2),
 ('c4', 'Speakers', 'com.dralatix.conference.speakers.QPSpeakersComponent', 'Speakers', 0, 1, 0, 3),
 ('c5', 'MySchedule', 'com.dralatix.conference.myschedule.QPMyScheduleComponent', 'My Schedule', 0, 1, 1, 4),
 ('c6', 'Venues', 'com.dralatix.conference.venues.QPVenuesComponent', 'Venues', 0, 0, 0, 5),
 ('c7', 'Exhibitors', 'com.dralatix.conference.exhibitors.QPExhibitorsComponent', 'Exhibitors', 0, 1, 0, 6),
 ('c8', 'Sponsors', 'com.dralatix.conference.sponsors.QPSponsorsComponent', 'Sponsors', 0, 1, 0, 7),
 ('c9', 'Documents', 'com.dralatix.conference.documents.QPDocumentsComponent', 'Documents', 0, 1, 0, 8),
 ('c10', 'Polls', 'com.dralatix.conference.polls.QPPollsComponent', 'Polls', 0, 1, 1, 9),
 ('c11', 'Surveys', 'com.dralatix.conference.surveys.QPSurveysComponent', 'Surveys', 0, 0, 0, 10),
 ('c12', 'Oracle Surveys', 'com.dralatix.conference.oraclesurveys.QPOracleSurveysComponent', 'My Surveys', 0, 1, 1, 11),
 ('c13', 'Gamification', 'com.dralatix.conference.gamification.QPGamificationComponent', 'Game', 0, 1, 1, 12),
 ('c14', 'Twitter', 'com.dralatix.conference.twitter.QPTwitterComponent', 'Twitter', 0, 1, 0, 13),
 ('c15', 'Gallery', 'com.dralatix.conference.gallery.QPGalleryComponent', 'Photos', 0, 1, 1, 14),
 ('c16', 'WebView', 'com.dralatix.conference.webview.QPWebViewComponent', 'Venue Guide', 0, 1, 0, 15),
 ('c17', 'Attendees', 'com.dralatix.conference.attendees.QPAttendeesComponent', 'Attendees', 0, 0, 0, 16),
 ('c18', 'Logon', 'com.dralatix.conference.logon.QPLogonComponent', 'Log In', 0, 0, 0, 17),
 ('c19', 'Oracle SSO Integration', 'com.dralatix.conference.oraclessointegration.QPOracleSSOIntegrationComponent', 'Oracle Sign In', 1, 0, 0, 18),
 ('c20', 'InteractiveMaps', 'com.dralatix.conference.interactivemaps.QPInteractiveMapsComponent', 'Maps', 0, 1, 0, 19),
 ('c21', 'SessionMapping', 'com.dralatix.conference.sessionmapping.QPSessionMappingComponent', 'Session Map', 0, 0, 0, 20),
 ('c22', 'SessionQA', 'com.dralatix.conference.sessionqa.QPSessionQAComponent', 'Session Q&A', 0, 0, 1, 21),
 ('c23', 'MyNotes', 'com.dralatix.conference.mynotes.QPMyNotesComponent', 'My Notes', 0, 1, 1, 22),
 ('c24', 'JoinIn', 'com.dralatix.conference.joinin.QPJoinInComponent', 'Join In', 0, 0, 0, 23),
 ('c25', 'Videos', 'com.dralatix.conference.videos.QPVideosComponent', 'Videos', 0, 1, 0, 24),
 ('c26', 'ExhibitorCollateral', 'com.dralatix.conference.exhibitorcollateral.QPExhibitorCollateralComponent', 'Exhibitor Collateral', 0, 1, 0, 25);
INSERT INTO Literals (literalId, androidStr, defaultStr) VALUES
 ('disclaimerHtml', NULL, '<p>Oracle OpenWorld 2016 app terms: the app keeps your schedule, polls and photos for this event and sends them to the event''s servers.</p>'),
 ('isGlobalLogin', 'false', 'false'),
 ('twitterHashTag', NULL, '#OOW16'),
 ('twitterScreenName', NULL, 'oracleopenworld'),
 ('sessionTwitterMessage', NULL, 'At {1} {0} '),
 ('c16', NULL, '<h2>Moscone Center</h2><p>747 Howard Street, San Francisco. Moscone North and South host the keynotes and sessions; Moscone West the exhibition hall.</p>');
INSERT INTO StyleSheets (primaryColor, secondaryColor, tertiaryColor, backgroundColor, headerTitleColor, rowHeaderBackgroundColor) VALUES ('#C74634', '#312D2A', '#6F6964', '#FFFFFF', '#FFFFFF', '#312D2A');
INSERT INTO Venues (venueId, name, venueType) VALUES ('v1', 'Moscone North', '#C74634'), ('v2', 'Moscone West', '#2C5967');
INSERT INTO Tracks (trackId, title, color) VALUES ('t1', 'Database', '#2C5967'), ('t2', 'Cloud', '#759C6C');
INSERT INTO Events (eventId, title, description, location, eventDate, startTime, endTime, sortOrder, allowSessionQA) VALUES
 ('e1', 'Opening Keynote', '<p>The year''s announcements, live from the main stage.</p>', 'Hall D', '2016-09-18', '17:00:00', '18:30:00', 0, 1),
 ('e2', 'What''s New in Oracle Database 12c Release 2', 'Multitenant, in-memory and sharding in the new release.', 'Room 103', '2016-09-19', '11:00:00', '11:45:00', 0, 0),
 ('e3', 'Moving Java Applications to the Cloud', 'Patterns for running Java services in containers.', 'Room 2003', '2016-09-19', '13:15:00', '14:00:00', 0, 0),
 ('e4', 'Autonomous Operations Hands-On Lab', 'Bring a laptop.', 'Lab 1', '2016-09-20', '09:30:00', '11:30:00', 0, 0);
INSERT INTO EventVenueLinks (eventId, venueId) VALUES ('e1', 'v1'), ('e2', 'v1'), ('e3', 'v2'), ('e4', 'v2');
INSERT INTO EventTrackLinks (eventId, trackId) VALUES ('e2', 't1'), ('e3', 't2'), ('e4', 't2');
INSERT INTO Speakers (speakerId, firstName, lastName, company, title, description, email, twitterHandler, sortOrder) VALUES
 ('s1', 'Ada', 'Stone', 'Oracle', 'Executive Vice President', '<p>Ada leads database development.</p>', 'ada.stone@example.com', 'adastone', 0),
 ('s2', 'Ben', 'Okafor', 'Example Systems', 'Principal Engineer', 'Ben builds cloud platforms.', 'ben@example.com', '', 1);
INSERT INTO EventSpeakerLinks (eventId, speakerId) VALUES ('e1', 's1'), ('e2', 's1'), ('e3', 's2');
INSERT INTO Maps (mapId, title, imageUrl, isDefault) VALUES ('m1', 'Moscone Center', '', 1);
INSERT INTO Landmarks (landmarkId, mapId, tableReference, tableId, title, x, y) VALUES ('l1', 'm1', 'Event', 'e1', 'Hall D, Moscone North', 120, 80);
INSERT INTO Documents (documentId, title, url, fileType, eventId, exhibitorId) VALUES ('d1', 'Database 12c Release 2 Slides', 'http://127.0.0.1/docs/d1.pdf', 'PDF', 'e2', NULL),
 ('d2', 'Example Systems Cloud Brochure', 'http://127.0.0.1/docs/d2.pdf', 'PDF', NULL, 'x1');
INSERT INTO SurveySessions (surveySessionId, surveyId, eventId, title) VALUES ('ss1', 'sv1', 'e2', 'Rate this session');
INSERT INTO Surveys (surveyId, title) VALUES ('sv1', 'Session survey');
INSERT INTO SurveyQuestions (surveyQuestionId, title) VALUES ('sq1', 'How useful was this session?');
INSERT INTO SurveyQuestionsSurveys (surveyId, surveyQuestionId, sortOrder) VALUES ('sv1', 'sq1', 0);
INSERT INTO SurveyAnswers (surveyAnswerId, surveyQuestionId, title, sortOrder) VALUES ('sa1', 'sq1', 'Very useful', 0), ('sa2', 'sq1', 'Somewhat useful', 1), ('sa3', 'sq1', 'Not useful', 2);
INSERT INTO Videos (videoId, title, duration, url, sortOrder) VALUES
 ('v1', 'Opening Keynote, Full Recording', 3725, 'http://127.0.0.1/videos/v1.mp4', 0),
 ('v2', 'Database 12c Release 2 in Five Minutes', 300, 'http://127.0.0.1/videos/v2.mp4', 1);
INSERT INTO JoinInEvents (eventId, url) VALUES ('e3', 'http://127.0.0.1/join/e3');
INSERT INTO Exhibitors (exhibitorId, company, country, url, boothNumber, category, description, sortOrder) VALUES
 ('x1', 'Example Systems', 'USA', 'http://127.0.0.1/example', '1201', 'Cloud', '<p>Cloud platforms for Java services.</p>', 0),
 ('x2', 'Sample Analytics', 'Germany', '', '1415', '', 'Dashboards over any database.', 1),
 ('x3', 'Database In-Memory Demo', 'USA', '', 'D12', 'Oracle Demo', 'See the in-memory column store live.', 2);
INSERT INTO Landmarks (landmarkId, mapId, tableReference, tableId, title, x, y) VALUES ('l2', 'm1', 'Exhibitor', 'x1', 'Booth 1201, Moscone West', 300, 140);
INSERT INTO Sponsors (sponsorId, name, level, url, description, sortOrder) VALUES
 ('sp1', 'Example Systems', 'Diamond', 'http://127.0.0.1/example', '<p>Diamond sponsor of the event.</p>', 0),
 ('sp2', 'Sample Analytics', 'Gold', NULL, NULL, 1);
INSERT INTO GameDates (gameDateId, gameStartTime, gameEndTime) VALUES ('gd1', '2016-09-18 08:00:00', '2016-09-22 18:00:00');
INSERT INTO GameInstructions (gameInstructionId, gameInstructionKey, icon, title, content, sortOrder) VALUES
 ('gi1', 'dates', 'icon_myschedule', 'The game runs from #gameStartDateTime#', 'Points count until #gameEndDateTime#.', 0),
 ('gi2', 'mySchedule', 'icon_myschedule', 'Build your schedule', '10 points for each session you add to My Schedule.', 1),
 ('gi3', 'tweets', 'button_twitter_reply', 'Tweet', '10 points for each tweet you send from the app.', 2);
INSERT INTO Galleries (galleryId, title, isUserGallery, sortOrder) VALUES ('g1', 'Attendee Photos', 1, 0);
