package com.myapp.simplesmsreader.inboxsmsreader;

/**
 * One SMS as the lists show it: body, display date and sender (or contact name).
 */
public class Message {
    private String messageContent;
    private String date;
    private String address;

    public String getMessageContent() {
        return messageContent;
    }
    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }
    public String getDate() {
        return date;
    }
    public void setDate(String date) {
        this.date = date;
    }
    public String getAddress() {
        return address;
    }
    public void setAddress(String address) {
        this.address = address;
    }
}
