package com.solvarex.sdk;

public class SdkConfig {
   
   public static String sp_channel = "test";
   /**
    * Sdksp writes this same number as a literal instead of reading game_id, so changing one does
    * not change the other.
    */
   public static String game_id = "31109";
   public static String game_name = "dhwl";
   
}
