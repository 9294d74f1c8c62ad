/*
 * Stand-in for the Yuntongxun IM SDK's ECGroup (com.yuntongxun.ecsdk.im): an IM group as the app
 * creates it and as the service returns it (with its id).
 */
package com.yuntongxun.ecsdk.im;

public class ECGroup {

    public enum Scope {
        TEMP
    }

    public enum Permission {
        NEED_AUTH
    }

    private String groupId;
    private String name;
    private String declare;
    private Scope scope;
    private Permission permission;
    private String owner;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeclare() {
        return declare;
    }

    public void setDeclare(String declare) {
        this.declare = declare;
    }

    public Scope getScope() {
        return scope;
    }

    public void setScope(Scope scope) {
        this.scope = scope;
    }

    public Permission getPermission() {
        return permission;
    }

    public void setPermission(Permission permission) {
        this.permission = permission;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }
}
