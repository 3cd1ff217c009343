package com.lorvelix.utils;

import org.json.JSONObject;

/**
 * The access rule of an uploaded file, as a JSON object whose text goes into a request header.
 */
public class AclJson extends JSONObject {
}
