/*
 * Declares an empty bean type with no fields or methods.
 */
package com.cn.altetix.bean;

public class CollectBean {
}
