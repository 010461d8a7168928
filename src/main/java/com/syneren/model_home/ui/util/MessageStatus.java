/*
 * Two message states; declaration order fixes their ordinals at 0 and 1.
 */
package com.syneren.model_home.ui.util;

public enum MessageStatus {
    WAIT_TO_DEAL, WAIT_TO_READ
}
