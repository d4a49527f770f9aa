/*
 * Implements IYWContact with two values fixed at construction and no setters, so a changed name or
 * avatar needs a new AliContact put in the map.
 */
package com.belriza.kpn.gengmeidai.entity;

import com.alibaba.mobileim.contact.IYWContact;
import com.belriza.kpn.gengmeidai.ResConfig;

/**
 * A chat contact's name and avatar as the app knows them, handed to the IM SDK by the contact
 * profile callback. It is kept in KaopuniaoApp.aliContactMap under the contact's chat id.
 */
public class AliContact implements IYWContact {

    private String showName;
    private String avatarPath;

    public AliContact(String showName, String avatarPath) {
        this.showName = showName;
        this.avatarPath = avatarPath;
    }

    @Override
    public String getShowName() {
        return showName;
    }

    @Override
    public String getAvatarPath() {
        return avatarPath;
    }

    /**
     * The contact carries no id of its own: it is found by its key in aliContactMap.
     */
    @Override
    public String getUserId() {
        return null;
    }

    /**
     * Read from ResConfig on every call rather than stored, so every contact reports the current
     * config's key.
     */
    @Override
    public String getAppKey() {
        return ResConfig.get().baichuanAppKey;
    }
}
