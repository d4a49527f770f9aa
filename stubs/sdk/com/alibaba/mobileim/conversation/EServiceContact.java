package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.contact.IYWContact;

/**
 * Stand-in for the IM SDK's customer-service contact: a service account's user id. It has no name
 * of its own, so the chat screen asks the app's profile callback for one. This stand-in has one
 * service group, so the group id is not kept.
 */
public class EServiceContact implements IYWContact {

    private final String userId;

    public EServiceContact(String userId, int groupId) {
        this.userId = userId;
    }

    @Override
    public String getShowName() {
        return null;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public String getAppKey() {
        return null;
    }

    @Override
    public String getAvatarPath() {
        return null;
    }
}
