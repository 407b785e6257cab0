CREATE TABLE MySchedules (_id INTEGER PRIMARY KEY AUTOINCREMENT, myScheduleId TEXT, objectId TEXT, objectType TEXT, attendeeId TEXT, date TEXT, startTime TEXT, endTime TEXT, title TEXT, userAdded INTEGER DEFAULT 0, qmActive INTEGER DEFAULT 1);
CREATE TABLE Meetings (_id INTEGER PRIMARY KEY AUTOINCREMENT, meetingId TEXT, meetingDate TEXT, startTime TEXT, endTime TEXT, title TEXT, qmActive INTEGER DEFAULT 1);
CREATE TABLE Notes (_id INTEGER PRIMARY KEY AUTOINCREMENT, objectType TEXT, objectId TEXT, attendeeId TEXT, note TEXT);
CREATE TABLE UnlockedDocuments (_id INTEGER PRIMARY KEY AUTOINCREMENT, attendeeId TEXT, documentId TEXT);
CREATE TABLE CompletedPolls (_id INTEGER PRIMARY KEY AUTOINCREMENT, surveySessionId TEXT, attendeeId TEXT);
