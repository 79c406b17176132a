/*
 * Extends SCBase with a String id and a String country under the tag "update_country".
 */
package com.synefen.onet.message;

import com.synefen.onet.MessageName;

@MessageName(name = "update_country")
public class SCUpdateCountry extends SCBase {
    public String id;
    public String country;
}
