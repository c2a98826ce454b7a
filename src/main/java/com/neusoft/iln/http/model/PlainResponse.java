/*
 * Response that ignores the JSON body; parseFields returns true without reading any key.
 */
package com.neusoft.iln.http.model;

import org.json.JSONObject;

public class PlainResponse extends BaseRes{
    @Override
    boolean parseFields(JSONObject jsonObj) {
        return true;
    }


}
