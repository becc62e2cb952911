/*
 * Generic EventBus payload carrying an int code and optional data of any type; the one-argument
 * constructor leaves data null.
 */
package com.zenreren.cpbase.basic.bean;

/**
 * EventBus 消息：code 区分消息类型（见 EventbusCode），data 为内容
 */
public class EventMessage<T> {
    private int code;
    private T data;

    public EventMessage(int code) {
        this.code = code;
    }

    public EventMessage(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
