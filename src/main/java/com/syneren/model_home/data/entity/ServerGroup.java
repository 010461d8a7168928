/*
 * A named group whose name is fixed and whose expanded flag can be changed after creation.
 */
package com.syneren.model_home.data.entity;

public class ServerGroup {
    private final String name;
    private boolean expanded;

    public ServerGroup(String name, boolean expanded) {
        this.name = name;
        this.expanded = expanded;
    }

    public String getName() {
        return name;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
