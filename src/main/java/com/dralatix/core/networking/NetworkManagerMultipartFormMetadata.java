package com.dralatix.core.networking;

import java.util.HashMap;
import java.util.Map;

/**
 * The form of a multipart upload: the file's field, name and type, and the other fields.
 */
public class NetworkManagerMultipartFormMetadata {
	public String fieldName = "file";
	public String fileName = "file";
	public String mimeType = "application/octet-stream";
	public Map<String, String> formFields = new HashMap<>();
}
