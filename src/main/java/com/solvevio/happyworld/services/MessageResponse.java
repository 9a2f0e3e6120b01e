package com.solvevio.happyworld.services;

import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 *  MessageResponse object is used in ServiceResponseListener method response and error
 */
public class MessageResponse {
    JSONObject header;
    String message;
    VolleyError error;

    /**
     * MessageResponse constructor
     * @param response which is retrieved
     * @param errors of connection
     */
    public MessageResponse(String response, VolleyError errors) {
        // message is the text shown to the user on success. NetworkService always passes a null
        // error.
        this.message = response;
        this.error = errors;
    }


    /**
     * Getting a response error
     * @return error
     */
    public VolleyError getError() {
        return error;
    }

    /**
     * Getting a response message
     * @return message
     */
    public String getMessage() {
        return message;
    }
}
