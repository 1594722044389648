/*
 * Bean type holding a single package-private token string, with no accessors.
 */
package com.cn.altetix.bean;

public class UserBean {
    String token;

}
