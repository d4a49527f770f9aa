package com.alibaba.mobileim;

import com.alibaba.mobileim.contact.IYWContactProfileCallback;

/** Stand-in for the IM SDK's account core: holds where contact profiles come from (see YWIMKit). */
public class YWIMCore {

    private final ContactManager contactManager = new ContactManager();

    public ContactManager getContactManager() {
        return contactManager;
    }

    public static class ContactManager {

        private IYWContactProfileCallback contactProfileCallback;

        /** The app's source of names and heads for user ids; the chat screens ask it. */
        public void setContactProfileCallback(IYWContactProfileCallback contactProfileCallback) {
            this.contactProfileCallback = contactProfileCallback;
        }

        public IYWContactProfileCallback getContactProfileCallback() {
            return contactProfileCallback;
        }
    }
}
