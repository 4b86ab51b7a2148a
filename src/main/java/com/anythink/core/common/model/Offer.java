package com.anythink.core.common.model;

/**
 * A cached offer: its id, the token and channel it came with, the request it answered and its
 * JSON.
 */
public class Offer {

    public String offerId;
    public String token;
    public int channel;
    public String requestId;
    public String offerJson;
}
