package com.dralatix.conference.interactivemaps.dao;

/**
 * A DAO whose rows can carry map landmarks: landmarks point at a row by table and object id.
 */
public interface LandmarkFilterableDAO {
	String getTableName();

	String getObjectIdColumnName();

	String getPrimarySearchColumnName();
}
