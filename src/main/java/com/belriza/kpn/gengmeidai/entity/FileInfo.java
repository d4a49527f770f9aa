/*
 * Filled in code, not from JSON. isSelected is a plain flag the caller sets, and the class is
 * Serializable with serialVersionUID 1.
 */
package com.belriza.kpn.gengmeidai.entity;

import java.io.Serializable;

/**
 * A picked or shot photo. path is the original file, uploadPath the file to upload and show.
 */
public class FileInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public long id;
    public String path;
    public String uploadPath;
    public boolean isSelected;
}
