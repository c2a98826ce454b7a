/*
 * Request subclass that only holds a private type code preset to "01".
 */
package com.neusoft.iln.http.model;

public class DefaultRequest extends BaseReq{
    private String typeCode="01";

}
