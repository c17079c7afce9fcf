/*
 * One mutable static string; assigning it changes it for every reader in the process.
 */
package com.jaltedor.toktik.custom;

/**
 * Shared values of the other version's screens; HomeFragment logs under this tag.
 */
public class Variables {
    public static String tag = "toktik_";
}
