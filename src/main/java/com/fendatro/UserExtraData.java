package com.fendatro;

/**
 * Role data the game submits (2: role created, 4: level up).
 */
public class UserExtraData {

    private int dataType;
    private String roleName;
    private String roleLevel;

    public int getDataType() {
        return dataType;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }
}
