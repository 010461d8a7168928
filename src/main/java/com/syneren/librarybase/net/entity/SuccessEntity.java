/*
 * Response envelope whose content type T is fixed by the declared return type of the ApiService
 * method.
 */
package com.syneren.librarybase.net.entity;

public class SuccessEntity<T> extends BaseEntity {
    private T content;

    public T getContent() {
        return content;
    }
}
