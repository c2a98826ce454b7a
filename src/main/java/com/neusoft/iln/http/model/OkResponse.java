/*
 * Response whose parseFields reads nothing from the JSON and always returns true.
 */
package com.neusoft.iln.http.model;

import org.json.JSONObject;

public class OkResponse extends BaseRes{

    @Override
    boolean parseFields(JSONObject jsonObj) {
        return true;
    }

}
