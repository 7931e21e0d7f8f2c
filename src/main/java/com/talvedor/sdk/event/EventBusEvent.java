/*
 * Holds an event code and a payload, both fixed at construction since neither field has a setter.
 */
package com.talvedor.sdk.event;

/**
 * 事件总线消息：code 区分事件，data 为携带的数据
 */
public class EventBusEvent<T> {

    private int code;
    private T data;

    public EventBusEvent(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
