/*
 * Gives an object's type name through getObjectTypeName.
 */
package com.dralatix.core.data;

public interface QPObjectTypeNameProvider {
	String getObjectTypeName();
}
