/*
 * Holds one mutable, globally shared default user-source tag.
 */
package com.example.xykjsdk;

public class Usersource {
    public static String usersource = "xykj";
}
