/*
 * Constants for the two third-party login platforms, QQ and WECHAT.
 */
package com.syneren.librarybase.enums;

public enum ThirdLoginPlatform {
    QQ, WECHAT
}
