/*
 * Fields shared by every reply: a status code string, where "200" means success to
 * DefaultObserver, and a message that is shown on failure.
 */
package com.syneren.librarybase.net.entity;

public class BaseEntity {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
