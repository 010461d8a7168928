/*
 * A single enum constant, WORK, with no fields or behaviour of its own.
 */
package com.syneren.librarybase.event;

public enum TabEvent {
    WORK
}
