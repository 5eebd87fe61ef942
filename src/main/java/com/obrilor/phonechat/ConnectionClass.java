/*
 * Holds two shared static flags, locked and premium, both false initially.
 */
package com.obrilor.phonechat;

public class ConnectionClass {
    protected static Boolean locked = false;
    protected static Boolean premium = false;
}
