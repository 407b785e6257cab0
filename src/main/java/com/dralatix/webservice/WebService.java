package com.dralatix.webservice;

/**
 * A call of the legacy web service modules; they now name their calls only.
 */
public class WebService {
}
