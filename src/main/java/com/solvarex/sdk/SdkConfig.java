package com.solvarex.sdk;

public class SdkConfig {
   
   public static String sp_channel = "test";
   /**
    * The appid of the login token and the prefix of a pay order id; Sdksp reads it for both.
    */
   public static String game_id = "31109";
   public static String game_name = "dhwl";
   
}
