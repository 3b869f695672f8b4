package com.i2265.app.bean;

/**
 * Element of GameDetailBean's otherxiazai list: a related game, shaped like a list item.
 */
public class OtherDownLoadBean extends GameItemBean {
}
