/*
 * Models one speaker row of the "Speakers" table in the "ConferenceDB" database on top of
 * QPObject. Each constructor hands its source (nothing, a cursor, a cursor and position, a string
 * object id, a numeric row id, or an existing data mapper) to the superclass. Every getter and
 * setter then reads or writes one value in the inherited data mapper, keyed by the column-name
 * constants below. Text fields go through getString and setValue; sort order and the active flag
 * are stored as boxed ints and read back with getInt.
 */
package com.dralatix.conference.speakers.model;

import android.database.Cursor;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseDataMapper;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.core.database.QPObject;

import org.json.JSONArray;
import org.json.JSONObject;

public class QPSpeaker extends QPObject{
    
    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getDbName() {
        return "ConferenceDB";
    }

    // ===================================================
    //  Public Constants
    // ===================================================
    
    public static final String TABLE_NAME = "Speakers";
    
    /**
     * Column keys shared by all accessors: each getter and setter passes one of these strings to
     * the data mapper, so changing a value here changes which stored field that accessor reads and
     * writes.
     */
    public static final String SpeakerId = "speakerId";
    public static final String FirstName = "firstName";
    public static final String LastName = "lastName";
    public static final String Company = "company";
    public static final String Title = "title";
    public static final String Description = "description";
    public static final String Email = "email";
    public static final String Phone = "phone";
    public static final String MediumImageUrl = "mediumImageUrl";
    public static final String LargeImageUrl = "largeImageUrl";
    public static final String SmallImageUrl = "smallImageUrl";
    public static final String SortOrder = "sortOrder";
    /**
     * Held as an int rather than a boolean, via getInt and setValue with a boxed Integer.
     */
    public static final String QmActive = "qmActive";
    public static final String TwitterHandler = "twitterHandler";
    
    /**
     * Passes only the database context to QPObject, with no row source; values can then be filled
     * through the setters.
     */
    public QPSpeaker(QPDBContext dbContext) {
        super(dbContext);
    }

    public QPSpeaker(QPDBContext dbContext, Cursor cursor) {
        super(dbContext, cursor);
    }

    /**
     * Same as the cursor constructor but also forwards cursorPosition to QPObject.
     */
    public QPSpeaker(QPDBContext dbContext, Cursor cursor, int cursorPosition) {
        super(dbContext, cursor, cursorPosition);
    }

    /**
     * Overload choice follows the argument type: a String argument selects this object-id
     * constructor, while a long selects the _id one below.
     */
    public QPSpeaker(QPDBContext dbContext, String objectId) {
        super(dbContext, objectId);
    }

    public QPSpeaker(QPDBContext dbContext, long _id) {
        super(dbContext, _id);
    }
    /**
     * Builds the speaker from an existing data mapper instead of a database read.
     */
    public QPSpeaker(QPDBContext dbContext, QPDatabaseDataMapper speaker) {
        super(dbContext, speaker);
    }
    @Override
    public void insertJSONArray(JSONArray vectorJSONArray) {
        
        
        
    }

    @Override
    public void insertJSONObject(JSONObject jsonObject) {
        
        
        
    }
    
    // ===================================================
	//  Override
	// ===================================================
    
    @Override
    public QPDatabaseQuery getAllQuery(String... params) {
        
        return null;
    }
    
    // ===================================================
	//  Accessors/Mutators
	// ===================================================
    
    public String getSpeakerId() {
        return getDataMapper().getString(QPSpeaker.SpeakerId);
    }
    public void setSpeakerId(String speakerId) {
        getDataMapper().setValue(QPSpeaker.SpeakerId, speakerId);
    }
    
    public String getFirstName() {
        return getDataMapper().getString(QPSpeaker.FirstName);
    }
    public void setFirstName(String firstName) {
        getDataMapper().setValue(QPSpeaker.FirstName, firstName);
    }

    public String getLastName() {
        return getDataMapper().getString(QPSpeaker.LastName);
    }
    public void setLastName(String lastName) {
        getDataMapper().setValue(QPSpeaker.LastName, lastName);
    }

    public String getCompany() {
        return getDataMapper().getString(QPSpeaker.Company);
    }
    public void setCompany(String company) {
        getDataMapper().setValue(QPSpeaker.Company, company);
    }

    public String getTitle() {
        return getDataMapper().getString(QPSpeaker.Title);
    }
    public void setTitle(String title) {
        getDataMapper().setValue(QPSpeaker.Title, title); 
    }
    
    public String getDescription() {
        return getDataMapper().getString(QPSpeaker.Description);
    }
    public void setDescription(String description) {
        getDataMapper().setValue(QPSpeaker.Description, description);
    }

    public String getEmail() {
        return getDataMapper().getString(QPSpeaker.Email);
    }
    public void setEmail(String email) {
        getDataMapper().setValue(QPSpeaker.Email, email);
    }

    public String getPhone() {
        return getDataMapper().getString(QPSpeaker.Phone);
    }
    public void setPhone(String phone) {
        getDataMapper().setValue(QPSpeaker.Phone, phone); 
    }
    
    public String getMediumImageUrl() {
        return getDataMapper().getString(QPSpeaker.MediumImageUrl);
    }
    public void setMediumImageUrl(String mediumImageUrl) {
        getDataMapper().setValue(QPSpeaker.MediumImageUrl, mediumImageUrl);
    }

    public String getLargeImageUrl() {
        return getDataMapper().getString(QPSpeaker.LargeImageUrl);
    }
    public void setLargeImageUrl(String largeImageUrl) {
        getDataMapper().setValue(QPSpeaker.LargeImageUrl, largeImageUrl);
    }

    public String getSmallImageUrl() {
        return getDataMapper().getString(QPSpeaker.SmallImageUrl);
    }
    public void setSmallImageUrl(String smallImageUrl) {
        getDataMapper().setValue(QPSpeaker.SmallImageUrl, smallImageUrl); 
    }
    
    /**
     * The stored value is read back as an int, so setSortOrder(3) followed by getSortOrder()
     * yields 3.
     */
    public int getSortOrder() {
        return getDataMapper().getInt(QPSpeaker.SortOrder);
    }
    public void setSortOrder(int sortOrder) {
        // The int is boxed with Integer.valueOf before being handed to the mapper.
        getDataMapper().setValue(QPSpeaker.SortOrder, Integer.valueOf(sortOrder));
    }

    public int getQmActive() {
        return getDataMapper().getInt(QPSpeaker.QmActive);
    }
    public void setQmActive(int qmActive) {
        getDataMapper().setValue(QPSpeaker.QmActive, Integer.valueOf(qmActive)); 
    }
    
    /**
     * Joins first and last name with one space, so "Ada" and "Lovelace" give "Ada Lovelace"; if
     * getString returns null for a part, Java string concatenation inserts the text "null" there.
     */
    public String getDisplayName(){
    	return getFirstName() + " " + getLastName();
    }
    
    /**
     * Read-only in this class: no matching setter is declared, so the handle can only come from
     * whatever source the constructor loaded.
     */
    public String getTwitterHandler() {
        return getDataMapper().getString(QPSpeaker.TwitterHandler);
    }
    
}
