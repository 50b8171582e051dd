package com.fendatro;

/**
 * What the slider check page hands back for a login or register.
 */
public class TicketData {

    private String csession_id;
    private String sig;
    private String token;

    public String getCsession_id() {
        return csession_id;
    }

    public void setCsession_id(String csession_id) {
        this.csession_id = csession_id;
    }

    public String getSig() {
        return sig;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
