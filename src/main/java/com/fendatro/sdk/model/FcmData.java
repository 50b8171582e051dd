/*
 * Binds the setFcm answer: the BaseData head plus an info object that adds age and adult to the
 * real-name notice fields it inherits from AuthenMsg.
 */
package com.fendatro.sdk.model;

/**
 * The answer to setFcm (real-name check).
 */
public class FcmData extends BaseData {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean extends AuthenMsg {

        private int age;
        /** 1: adult. */
        private int adult;

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public int getAdult() {
            return adult;
        }

        public void setAdult(int adult) {
            this.adult = adult;
        }
    }
}
