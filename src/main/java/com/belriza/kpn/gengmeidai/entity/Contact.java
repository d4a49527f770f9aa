/*
 * Name and phone are set directly, with no JSON mapping; the class is Serializable with
 * serialVersionUID 1.
 */
package com.belriza.kpn.gengmeidai.entity;

import java.io.Serializable;

/**
 * A phone contact picked from the address book.
 */
public class Contact implements Serializable {

    private static final long serialVersionUID = 1L;

    public String name;
    public String phone;
}
