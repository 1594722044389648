/*
 * Empty Serializable marker with a fixed serialVersionUID and no fields.
 */
package com.list.bean;

import java.io.Serializable;

public class Entry implements Serializable {
    private static final long serialVersionUID = 1L;
}
