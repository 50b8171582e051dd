/*
 * Models a nested settings payload: Initialation carries one InfoBean plus an untyped list, and
 * InfoBean groups int switches, URLs and timing values with nested beans for domain lists, media
 * settings, privacy-agreement settings, a config block and contact strings. Every type here is a
 * plain holder of getters and setters with no validation, so an unset int or long reads 0 and an
 * unset reference reads null. PrivacyAgreementConfigBean is the only type that can pass through an
 * Android Parcel, and only its URL and seven int statuses survive that trip. WholeDomainListBean
 * is the only type marked Serializable.
 */
package com.fendatro.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * Anything inherited comes from BaseData; this class adds only the info block and the list below.
 */
public class Initialation extends BaseData  {

    private InfoBean info;
    /**
     * The wildcard element type lets callers read elements only as Object and add nothing but null
     * without a cast.
     */
    private List<?> lists;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    /**
     * Returns the stored reference itself, so callers share the same list object with this holder.
     */
    public List<?> getLists() {
        return lists;
    }

    public void setLists(List<?> lists) {
        this.lists = lists;
    }

    /**
     * A static nested class, so it can be created without an Initialation instance and keeps no
     * link to one. Its setters store values exactly as passed, with no range or null checks.
     */
    public static class InfoBean {

        /**
         * Like every int switch below, flag defaults to 0, so a 0 read back cannot be told apart
         * from an explicit 0 that was set.
         */
        private int flag;
        private String url;
        private String agreement_url;
        private String  check_reg_virtual_url;
        private String  check_login_virtual_url;
        private int ymkg;
        private int check_login_virtual;
        private int check_reg_virtual;
        /**
         * local_check_key is held as a String, unlike the int switches around it, so null and an
         * empty string are distinct states.
         */
        private String local_check_key;
        private int virtual_check_type;
        private int heart_time;
        private int use_heart;
        private int use_check_info;
        private int heart_message_status;
        private int heart_custom_status;
        /**
         * customMsg_heart_time and check_info_time are long while heart_time is int, so only the
         * first two can hold values beyond the int range.
         */
        private long customMsg_heart_time;
        private long check_info_time;
        private int domain_status;
        private int can_mobile_login;
        private int can_normal_login;
        private int can_normal_reg;
        private int can_one_click_login;
        /**
         * Each nested block defaults to null, so callers reading through its getter must handle a
         * missing block before calling into it.
         */
        private WholeDomainListBean whole_domain_list;
        private int is_show_account_cancel;
        private String account_cancel_url;
        private Media_config media_config;
        /**
         * A flat list kept beside the grouped lists of whole_domain_list; nothing in this class
         * keeps the two in step.
         */
        private List<String> domain_list;
        private PrivacyAgreementConfigBean privacy_agreement_config;

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
        /**
         * Declared among the methods rather than with the other fields. Placement changes nothing
         * at runtime, and both fields stay null until their setters run.
         */
        private KfInfoBean kf_info;
        private ConfigBean config;

        public KfInfoBean getKf_info() {
            return kf_info;
        }

        public void setKf_info(KfInfoBean kf_info) {
            this.kf_info = kf_info;
        }

        public ConfigBean getConfig() {
            return config;
        }

        public void setConfig(ConfigBean config) {
            this.config = config;
        }

        public String getAgreement_url() {
            return agreement_url;
        }

        public void setAgreement_url(String agreement_url) {
            this.agreement_url = agreement_url;
        }

        public int getDomain_status() {
            return domain_status;
        }

        public void setDomain_status(int domain_status) {
            this.domain_status = domain_status;
        }

        public int getUse_heart() {
            return use_heart;
        }

        public void setUse_heart(int use_heart) {
            this.use_heart = use_heart;
        }

        public int getHeart_time() {
            return heart_time;
        }

        public void setHeart_time(int heart_time) {
            this.heart_time = heart_time;
        }

        /**
         * This field, heart_custom_status and customMsg_heart_time have getters but no setters, so
         * no method in this class assigns them and they read 0 unless filled in without a setter.
         */
        public int getHeart_message_status() {
            return heart_message_status;
        }

        public int getHeart_custom_status() {
            return heart_custom_status;
        }

        public long getCustomMsg_heart_time() {
            return customMsg_heart_time;
        }

        public int getUse_check_info() {
            return use_check_info;
        }

        public void setUse_check_info(int use_check_info) {
            this.use_check_info = use_check_info;
        }

        public long getCheck_info_time() {
            return check_info_time;
        }

        public void setCheck_info_time(long check_info_time) {
            this.check_info_time = check_info_time;
        }

        public int getCheck_reg_virtual() {
            return check_reg_virtual;
        }

        public void setCheck_reg_virtual(int check_reg_virtual) {
            this.check_reg_virtual = check_reg_virtual;
        }

        public int getVirtual_check_type() {
            return virtual_check_type;
        }

        public void setVirtual_check_type(int virtual_check_type) {
            this.virtual_check_type = virtual_check_type;
        }

        public int getCheck_login_virtual() {
            return check_login_virtual;
        }

        public void setCheck_login_virtual(int check_login_virtual) {
            this.check_login_virtual = check_login_virtual;
        }

        public int getCan_normal_reg() {
            return can_normal_reg;
        }

        public void setCan_normal_reg(int can_normal_reg) {
            this.can_normal_reg = can_normal_reg;
        }

        public int getCan_normal_login() {
            return can_normal_login;
        }

        public void setCan_normal_login(int can_normal_login) {
            this.can_normal_login = can_normal_login;
        }

        public int getCan_mobile_login() {
            return can_mobile_login;
        }

        public void setCan_mobile_login(int can_mobile_login) {
            this.can_mobile_login = can_mobile_login;
        }

        public int getCan_one_click_login() {
            return can_one_click_login;
        }

        public void setCan_one_click_login(int can_one_click_login) {
            this.can_one_click_login = can_one_click_login;
        }

        public String getCheck_reg_virtual_url() {
            return check_reg_virtual_url;
        }

        public void setCheck_reg_virtual_url(String check_reg_virtual_url) {
            this.check_reg_virtual_url = check_reg_virtual_url;
        }

        public String getCheck_login_virtual_url() {
            return check_login_virtual_url;
        }

        public void setCheck_login_virtual_url(String check_login_virtual_url) {
            this.check_login_virtual_url = check_login_virtual_url;
        }

        public String getLocal_check_key() {
            return local_check_key;
        }

        public void setLocal_check_key(String local_check_key) {
            this.local_check_key = local_check_key;
        }

        public int getYmkg() {
            return ymkg;
        }

        public void setYmkg(int ymkg) {
            this.ymkg = ymkg;
        }


        public PrivacyAgreementConfigBean getPrivacy_agreement_config() {
            return privacy_agreement_config;
        }

        /**
         * Replaces the whole privacy block by reference; passing null removes every status and
         * nested bean at once.
         */
        public void setPrivacy_agreement_config(PrivacyAgreementConfigBean privacy_agreement_config) {
            this.privacy_agreement_config = privacy_agreement_config;
        }

        public int getIs_show_account_cancel() {
            return is_show_account_cancel;
        }

        public void setIs_show_account_cancel(int is_show_account_cancel) {
            this.is_show_account_cancel = is_show_account_cancel;
        }

        public String getAccount_cancel_url() {
            return account_cancel_url;
        }

        public void setAccount_cancel_url(String account_cancel_url) {
            this.account_cancel_url = account_cancel_url;
        }

        public WholeDomainListBean getWhole_domain_list() {
            return whole_domain_list;
        }

        /**
         * Swapping this reference replaces all seven grouped lists together; passing null leaves
         * callers of getWhole_domain_list with nothing to read from.
         */
        public void setWhole_domain_list(WholeDomainListBean whole_domain_list) {
            this.whole_domain_list = whole_domain_list;
        }

        public Media_config getMedia_config() {
            return media_config;
        }

        public void setMedia_config(Media_config media_config) {
            this.media_config = media_config;
        }

        public List<String> getDomain_list() {
            return domain_list;
        }

        /**
         * Stores the caller's list reference itself, so later edits the caller makes to that list
         * are visible through getDomain_list.
         */
        public void setDomain_list(List<String> domain_list) {
            this.domain_list = domain_list;
        }



        /**
         * Serializable with a fixed serialVersionUID of -1L, so the stream version does not shift
         * when members change. Its seven lists match CacheUrls' seven lists by name, but this
         * class copies nothing between them. Writing an instance succeeds only if each non-null
         * list object is itself serializable at runtime; otherwise it throws
         * NotSerializableException.
         */
        public static class WholeDomainListBean implements Serializable {
            private static final long serialVersionUID = -1L;
            /**
             * Unset lists remain null; the getters return null rather than substituting an empty
             * list.
             */
            private List<String> bdlogs;
            private List<String> face;
            private List<String> poster;
            private List<String> image;
            private List<String> adnotify;
            private List<String> ipv4;
            private List<String> ipv6;

        public List<String> getBdlogs() {
                return bdlogs;
            }

            public void setBdlogs(List<String> bdlogs) {
                this.bdlogs = bdlogs;
            }

            public List<String> getFace() {
                return face;
            }

            public void setFace(List<String> face) {
                this.face = face;
            }

            public List<String> getPoster() {
                return poster;
            }

            public void setPoster(List<String> poster) {
                this.poster = poster;
            }

            public List<String> getImage() {
                return image;
            }

            public void setImage(List<String> image) {
                this.image = image;
            }

            public List<String> getAdnotify() {
                return adnotify;
            }

            public void setAdnotify(List<String> adnotify) {
                this.adnotify = adnotify;
            }

            public List<String> getIpv4() {
                return ipv4;
            }

            public void setIpv4(List<String> ipv4) {
                this.ipv4 = ipv4;
            }

            public List<String> getIpv6() {
                return ipv6;
            }

            public void setIpv6(List<String> ipv6) {
                this.ipv6 = ipv6;
            }
        }

        /**
         * Three strings and one on/off boolean. media_key is declared after its accessors but
         * behaves like the other fields, starting as null.
         */
        public static class Media_config {

            private boolean is_switch;
            private String media_app_id;
            private String media_user_action_id;

            /**
             * The is-prefix boolean getter on a field already named is_switch yields the doubled
             * name isIs_switch. The value defaults to false.
             */
            public boolean isIs_switch() {
                return is_switch;
            }

            public void setIs_switch(boolean is_switch) {
                this.is_switch = is_switch;
            }

            public String getMedia_app_id() {
                return media_app_id;
            }

            public void setMedia_app_id(String media_app_id) {
                this.media_app_id = media_app_id;
            }

            public String getMedia_user_action_id() {
                return media_user_action_id;
            }

            public void setMedia_user_action_id(String media_user_action_id) {
                this.media_user_action_id = media_user_action_id;
            }

            public String getMedia_key() {
                return media_key;
            }

            public void setMedia_key(String media_key) {
                this.media_key = media_key;
            }

            private String media_key;

        }
        /**
         * The only declared constructor takes a Parcel, so Java generates no no-argument
         * constructor. Outside this package or a subclass, an instance therefore comes only
         * through CREATOR. Each int status sits beside a nested bean, and the two are independent:
         * setting a status never touches its bean.
         */
        public static class PrivacyAgreementConfigBean implements Parcelable {

            private int is_show_privacy_agreement;
            private String privacy_agreement_url;
            private int privacy_agreement_status;
            private int auth_log_status;
            private AuthLogBean auth_log;
            private int auth_imei_status;
            private AuthImeiBean auth_imei;
            private int auth_store_status;
            private AuthStoreBean auth_store;
            private int auth_imei_desc_status;
            private AuthImeiDescBean auth_imei_desc;
            private int auth_store_desc_status;
            private AuthStoreDescBean auth_store_desc;
            private AuthStoreOrigin auth_store_origin;
            private AuthImeiOrigin auth_imei_origin;

            // Only the URL and status flags are parcelled; the nested beans are not
            protected PrivacyAgreementConfigBean(Parcel in) {
                // Reads must follow writeToParcel's order exactly: the URL string, then
                // privacy_agreement_status, is_show_privacy_agreement, auth_log_status,
                // auth_imei_status, auth_store_status, auth_imei_desc_status and
                // auth_store_desc_status. This differs from the order the fields are declared in.
                // The Parcel stores no field names, so swapping two reads silently exchanges their
                // values.
                privacy_agreement_url = in.readString();
                privacy_agreement_status = in.readInt();
                is_show_privacy_agreement = in.readInt();
                auth_log_status = in.readInt();
                auth_imei_status = in.readInt();
                auth_store_status =in.readInt();
                auth_imei_desc_status =in.readInt();
                auth_store_desc_status =in.readInt();
            }

            /**
             * Android finds this public static field by the name CREATOR when unparcelling, so
             * renaming it or making it non-static breaks reading the bean back.
             */
            public static final Creator<PrivacyAgreementConfigBean> CREATOR = new Creator<PrivacyAgreementConfigBean>() {
                @Override
                public PrivacyAgreementConfigBean createFromParcel(Parcel in) {
                    return new PrivacyAgreementConfigBean(in);
                }

                @Override
                public PrivacyAgreementConfigBean[] newArray(int size) {
                    // The array's elements all start as null; no beans are created here.
                    return new PrivacyAgreementConfigBean[size];
                }
            };

            public int getPrivacy_agreement_status() {
                return privacy_agreement_status;
            }

            public void setPrivacy_agreement_status(int privacy_agreement_status) {
                this.privacy_agreement_status = privacy_agreement_status;
            }

            public String getPrivacy_agreement_url() {
                return privacy_agreement_url;
            }

            public void setPrivacy_agreement_url(String privacy_agreement_url) {
                this.privacy_agreement_url = privacy_agreement_url;
            }

            public int getIs_show_privacy_agreement() {
                return is_show_privacy_agreement;
            }

            public void setIs_show_privacy_agreement(int is_show_privacy_agreement) {
                this.is_show_privacy_agreement = is_show_privacy_agreement;
            }

            public int getAuth_log_status() {
                return auth_log_status;
            }

            public void setAuth_log_status(int auth_log_status) {
                this.auth_log_status = auth_log_status;
            }

            public AuthLogBean getAuth_log() {
                return auth_log;
            }

            public void setAuth_log(AuthLogBean auth_log) {
                this.auth_log = auth_log;
            }

            public int getAuth_imei_status() {
                return auth_imei_status;
            }

            public void setAuth_imei_status(int auth_imei_status) {
                this.auth_imei_status = auth_imei_status;
            }

            public AuthImeiBean getAuth_imei() {
                return auth_imei;
            }

            public void setAuth_imei(AuthImeiBean auth_imei) {
                this.auth_imei = auth_imei;
            }

            public int getAuth_store_status() {
                return auth_store_status;
            }

            public void setAuth_store_status(int auth_store_status) {
                this.auth_store_status = auth_store_status;
            }

            public AuthStoreBean getAuth_store() {
                return auth_store;
            }

            public void setAuth_store(AuthStoreBean auth_store) {
                this.auth_store = auth_store;
            }

            public int getAuth_imei_desc_status() {
                return auth_imei_desc_status;
            }

            public void setAuth_imei_desc_status(int auth_imei_desc_status) {
                this.auth_imei_desc_status = auth_imei_desc_status;
            }

            public AuthImeiDescBean getAuth_imei_desc() {
                return auth_imei_desc;
            }

            public void setAuth_imei_desc(AuthImeiDescBean auth_imei_desc) {
                this.auth_imei_desc = auth_imei_desc;
            }

            public int getAuth_store_desc_status() {
                return auth_store_desc_status;
            }

            public void setAuth_store_desc_status(int auth_store_desc_status) {
                this.auth_store_desc_status = auth_store_desc_status;
            }

            public AuthStoreDescBean getAuth_store_desc() {
                return auth_store_desc;
            }

            public void setAuth_store_desc(AuthStoreDescBean auth_store_desc) {
                this.auth_store_desc = auth_store_desc;
            }

            public  AuthImeiOrigin getAuth_imei_origin() {
                return auth_imei_origin;
            }

            public void setAuth_imei_origin( AuthImeiOrigin auth_imei_origin) {
                this.auth_imei_origin = auth_imei_origin;
            }

            public  AuthStoreOrigin getAuth_store_origin() {
                return auth_store_origin;
            }

            public void setAuth_store_origin( AuthStoreOrigin auth_store_origin) {
                this.auth_store_origin =  auth_store_origin;
            }

            /**
             * A return of 0 declares that the parcelled contents hold no file descriptors, which
             * is true because only a string and ints are written.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // A null URL is written as a null string and comes back as null from readString in
                // the constructor.
                dest.writeString(privacy_agreement_url);
                dest.writeInt(privacy_agreement_status);
                dest.writeInt(is_show_privacy_agreement);
                dest.writeInt(auth_log_status);
                dest.writeInt(auth_imei_status);
                // Adding a field to the parcel means adding its write here and a matching read at
                // the same position in the Parcel constructor.
                dest.writeInt(auth_store_status);
                dest.writeInt(auth_imei_desc_status);
                dest.writeInt(auth_store_desc_status);
            }


            /**
             * Same shape as AuthImeiOrigin, but the two are distinct types, so one cannot be
             * passed to the other's setter.
             */
            public static class AuthStoreOrigin {

                private String cancel_type;

                public String getCancel_type() {
                    return cancel_type;
                }

                public void setCancel_type(String cancel_type) {
                    this.cancel_type = cancel_type;
                }
            }
            public static class AuthImeiOrigin{

                private String cancel_type;

                public String getCancel_type() {
                    return cancel_type;
                }

                public void setCancel_type(String cancel_type) {
                    this.cancel_type = cancel_type;
                }
            }
            /**
             * This bean, AuthImeiDescBean, AuthStoreBean and AuthLogBean share the same title and
             * content pair but are separate types. None of them is parcelled, so after the outer
             * bean is read from a Parcel, every one of these references is null.
             */
            public static class AuthStoreDescBean {

                private String title;
                private String content;

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }
            }

            public static class AuthImeiDescBean {

                private String title;
                private String content;

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }
            }

            public static class AuthStoreBean {

                private String title;
                private String content;

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }
            }

            /**
             * Unlike the other title and content beans, this one also carries cancel_type. That
             * field name appears again in both Origin beans, but nothing here links their values.
             */
            public static class AuthImeiBean {

                private String title;
                private String content;
                private String cancel_type;

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public String getCancel_type() {
                    return cancel_type;
                }

                public void setCancel_type(String cancel_type) {
                    this.cancel_type = cancel_type;
                }
            }

            public static class AuthLogBean {

                private String title;
                private String content;

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }
            }
        }

        /**
         * Mixes String and int settings, so each must be read with its declared type. Getter names
         * capitalise the first letter of the field, so sCus is read through getSCus and sPac
         * through getSPac.
         */
        public static class ConfigBean {
            private int sPub;

            private String UIType;
            private String UIForce;
            private String game_env;
            private int pptype;
            private int welcome_img;
            private int float_window_icon;
            private int window_top_bg;
            private String right_in;
            private int game_type;
            private int sRec;
            private int webLeiXing;
            private int mCus;
            private int sCus;
            /**
             * A wildcard list: elements come out as Object and must be cast by whoever reads them.
             */
            private List<?> localPushArr;
            private String sPac;

            /**
             * sCus and mCus are separate fields with their own accessors; setting one leaves the
             * other unchanged.
             */
            public int getSCus() {
                return sCus;
            }

            public void setSCus(int sCus) {
                this.sCus = sCus;
            }
            public int getMCus() {
                return mCus;
            }

            public void setMCus(int mCus) {
                this.mCus = mCus;
            }
            public int getPptype() {
                return pptype;
            }

            public void setPptype(int pptype) {
                this.pptype = pptype;
            }


            public String getGame_env() {
                return game_env;
            }

            public void setGame_env(String game_env) {
                this.game_env = game_env;
            }

            public int getWelcome_img() {
                return welcome_img;
            }

            public void setWelcome_img(int welcome_img) {
                this.welcome_img = welcome_img;
            }

            public int getFloat_window_icon() {
                return float_window_icon;
            }

            public void setFloat_window_icon(int float_window_icon) {
                this.float_window_icon = float_window_icon;
            }

            public int getWindow_top_bg() {
                return window_top_bg;
            }

            public void setWindow_top_bg(int window_top_bg) {
                this.window_top_bg = window_top_bg;
            }


            public String getUIType() {
                return UIType;
            }

            public void setUIType(String UIType) {
                this.UIType = UIType;
            }

            public String getUIForce() {
                return UIForce;
            }

            public void setUIForce(String UIForce) {
                this.UIForce = UIForce;
            }

            public String getRight_in() {
                return right_in;
            }

            public void setRight_in(String right_in) {
                this.right_in = right_in;
            }

            public int getGame_type() {
                return game_type;
            }

            public void setGame_type(int game_type) {
                this.game_type = game_type;
            }

            public int getWebLeiXing() {
                return webLeiXing;
            }

            public void setWebLeiXing(int webLeiXing) {
                this.webLeiXing = webLeiXing;
            }

            public String getSPac() {
                return sPac;
            }

            public void setSPac(String sPac) {
                this.sPac = sPac;
            }
            public int getSRec() {
                return sRec;
            }

            public void setSRec(int sRec) {
                this.sRec = sRec;
            }

            /**
             * Unset, this and every other int here reads 0, the same as an explicit 0.
             */
            public int getSPub() {
                return sPub;
            }

            public void setSPub(int sPub) {
                this.sPub = sPub;
            }
            /**
             * Returns the stored list reference, or null if it was never set.
             */
            public List<?> getLocalPushArr() {
                return localPushArr;
            }

            public void setLocalPushArr(List<?> localPushArr) {
                this.localPushArr = localPushArr;
            }

        }

        /**
         * Seven independent strings with no checks. A null and an empty string are each stored as
         * given and stay distinct. pyq_key sits beside pyq_url and kfq beside kfq_url, but this
         * class never combines them.
         */
        public static class KfInfoBean {

            private String kfq;
            private String kft;
            private String contactURL;
            private String pyq;


            private String pyq_key;

            private String kfq_url;

            private String pyq_url;

            public String getKfq() {
                return kfq;
            }

            public void setKfq(String kfq) {
                this.kfq = kfq;
            }

            public String getKft() {
                return kft;
            }

            public void setKft(String kft) {
                this.kft = kft;
            }

            public String getContactURL() {
                return contactURL;
            }

            public void setContactURL(String contactURL) {
                this.contactURL = contactURL;
            }

            public String getPyq() {
                return pyq;
            }

            public void setPyq(String pyq) {
                this.pyq = pyq;
            }

            public String getPyq_key() {
                return pyq_key;
            }

            public void setPyq_key(String pyq_key) {
                this.pyq_key = pyq_key;
            }

            public String getKfq_url() {
                return kfq_url;
            }

            public void setKfq_url(String kfq_url) {
                this.kfq_url = kfq_url;
            }

            /**
             * Returns the stored string as is; no URL parsing or normalisation happens in this
             * class.
             */
            public String getPyq_url() {
                return pyq_url;
            }

            public void setPyq_url(String pyq_url) {
                this.pyq_url = pyq_url;
            }
        }
    }
}
