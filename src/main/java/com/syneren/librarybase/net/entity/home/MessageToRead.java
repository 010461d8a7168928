/*
 * Same shape as MessageToDeal, under its own type for listMessageToRead.
 */
package com.syneren.librarybase.net.entity.home;

public class MessageToRead extends MessageToDeal {
}
