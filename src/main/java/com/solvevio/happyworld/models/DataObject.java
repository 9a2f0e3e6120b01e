/*
 * Pairs a response header with an untyped payload. Both getters return Object, so callers cast the
 * values, as VideoFragment does with the payload.
 */
package com.solvevio.happyworld.models;

public class DataObject {

    private Object header;
    private Object response;

    public DataObject(ResponseHeader header, Object response) {
        super();
        this.header = header;
        this.response = response;
    }


    public Object getHeader() {
        return header;
    }

    public Object getResponse() {
        return response;
    }
}
