/*
 * Login kinds passed to LoginRequest.login; ACCOUNT is the only one.
 */
package com.syneren.modellogin;

public enum LoginType {
    ACCOUNT
}
