package com.fendatro.basecommonlibrary.model;

/**
 * One answer of the reporter's server, handed to the bus observers: data is the answer's JSON
 * text, threadName the worker thread that fetched it, type which request it answers
 * ("justOnline", "heart" or "customMsg").
 */
public class HeartCallbackWraper {

    private String data;
    private String threadName;
    private String type;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getThreadName() {
        return threadName;
    }

    public void setThreadName(String threadName) {
        this.threadName = threadName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
