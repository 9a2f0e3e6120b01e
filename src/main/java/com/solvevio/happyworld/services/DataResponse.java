package com.solvevio.happyworld.services;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *  DataResponse object is used in ServiceResponseListener method response and error
 */
public class DataResponse {
    /**
     * Set once in the constructor. ConnectionManager reads them only through the getters.
     */
    JSONArray response;
    JSONObject header;
    VolleyError error;

    /**
     * DataResponse constructor
     * @param response which is retrieved
     * @param header from server
     * @param errors of connection
     */
    public DataResponse(JSONArray response, JSONObject header, VolleyError errors) {
        // NetworkService always passes a null error with a non-null array and header. Failures go
        // through onError instead.
        this.response = response;
        this.header = header;
        this.error = errors;
    }


    /**
     * Getting a response header
     * @return header
     */
    public JSONObject getHeader() {
        return header;
    }

    /**
     * Getting a response error
     * @return error
     */
    public VolleyError getError() {
        return error;
    }

    /**
     * Getting a response data
     * @return response
     */
    public JSONArray getResponse() {
        return response;
    }
}
