/*
 * Holds one public static string; it is not final, so any code can reassign it.
 */
package com.melbera.boyshairstylephotoeditor.utils;

public class Glob {
    // Folder of external storage that saved photos go into.
    public static String Edit_Folder_name = "BoysHairStylePhotoEditor";
}
