/*
 * Binds the loginInitConfig answer, whose payload sits under data rather than info. DataBean holds
 * the int activity switch, the test device ids and the activity details. ActivityDataBean keeps
 * every field as a String, flags included, while BaseInfo keeps status and sdk_show_type as ints,
 * so copying them across needs a conversion.
 */
package com.fendatro.sdk.model;

import java.util.List;

/**
 * The answer to loginInitConfig: the red-packet activity and the test devices.
 */
public class LoginIntConfig extends BaseData {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * The int switch for the whole activity, kept apart from the activity's own string status.
         */
        private int activity_status;
        private List<String> internal_imeis;
        private ActivityDataBean activity_data;

        public int getActivity_status() {
            return activity_status;
        }

        public List<String> getInternal_imeis() {
            return internal_imeis;
        }

        public ActivityDataBean getActivity_data() {
            return activity_data;
        }
    }

    public static class ActivityDataBean {

        private String status;
        /** "1": the activity page opens as a layer over the game. */
        private String sdk_show_type;
        private String url;
        private String logo_url_big;
        private String logo_url_big_red;
        private String logo_url_small;
        private String logo_url_small_red;
        private String logo_name;
        private String type;

        public String getStatus() {
            return status;
        }

        public String getSdk_show_type() {
            return sdk_show_type;
        }

        public String getUrl() {
            return url;
        }

        public String getLogo_url_big() {
            return logo_url_big;
        }

        public String getLogo_url_big_red() {
            return logo_url_big_red;
        }

        public String getLogo_url_small() {
            return logo_url_small;
        }

        public String getLogo_url_small_red() {
            return logo_url_small_red;
        }

        public String getLogo_name() {
            return logo_name;
        }

        public String getType() {
            return type;
        }
    }
}
