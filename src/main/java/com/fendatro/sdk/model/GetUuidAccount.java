package com.fendatro.sdk.model;

import java.util.List;

/**
 * The answer to getuuid: the accounts the server keeps for this device.
 */
public class GetUuidAccount extends BaseData {

    private List<LoginInfo> lists;

    public List<LoginInfo> getLists() {
        return lists;
    }
}
