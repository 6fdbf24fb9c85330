/*
 * Serializable holder for five string fields: nonce, signature, uuid, timestamp and oaid.
 */
package com.selritro.weather.information.bean;

import java.io.Serializable;

public class SignatureBean implements Serializable {
    public String nonce;
    public String signature;
    public String uuid;
    public String timestamp;
    public String oaid;
}
