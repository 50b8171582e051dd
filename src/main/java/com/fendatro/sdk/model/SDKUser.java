package com.fendatro.sdk.model;

/**
 * The logged-in user as the game sees it: id, name and session token.
 */
public class SDKUser {

    private String userID;
    private String username;
    private String token;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
