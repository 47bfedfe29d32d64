/*
 * Empty class with no superclass besides Object and no members of its own.
 */
package com.valbevan.rebate.javabean.user;

public class LogoutBean {
}
