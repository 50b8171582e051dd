package com.fendatro.sdk.model;

import java.io.Serializable;
import java.util.List;

/**
 * The real-name notice a server answer may carry: show it when is_sm_pop is 1, with sm_message
 * and the buttons named in sm_buttons.
 */
public class AuthenMsg implements Serializable {

    private static final long serialVersionUID = 1L;

    private int is_sm_pop;
    private String sm_message;
    private List<String> sm_buttons;

    public int getIs_sm_pop() {
        return is_sm_pop;
    }

    public void setIs_sm_pop(int is_sm_pop) {
        this.is_sm_pop = is_sm_pop;
    }

    public String getSm_message() {
        return sm_message;
    }

    public void setSm_message(String sm_message) {
        this.sm_message = sm_message;
    }

    public List<String> getSm_buttons() {
        return sm_buttons;
    }

    public void setSm_buttons(List<String> sm_buttons) {
        this.sm_buttons = sm_buttons;
    }
}
