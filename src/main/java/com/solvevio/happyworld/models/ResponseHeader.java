/*
 * Holds the four values of a response header, set once in the constructor and exposed only through
 * getters. The success flag is an int, not a boolean.
 */
package com.solvevio.happyworld.models;

public class ResponseHeader {

    private int successful;
    private int itemsNo;
    private int maxCount;
    private String message;

    public ResponseHeader(int successful, int itemsNo, int maxCount, String message) {
        super();
        this.successful = successful;
        this.itemsNo = itemsNo;
        this.maxCount = maxCount;
        this.message = message;
    }

    public int getSuccessful() {
        return successful;
    }

    public int getItemsNo() {
        return itemsNo;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public String getMessage() {
        return message;
    }
}
