/*
 * Saves, loads and removes the "user" and "psswd" values kept in LoginUtil's static fields, using
 * the private "CarParking" preferences file. Saving reads those statics, so they must be set
 * first. Loading overwrites both statics.
 */
package com.mukesh.loginandsignupui.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class mySharedPref {
    public static void SaveUserPssd(Context context){

        SharedPreferences sharedPreferences = context.getSharedPreferences("CarParking", Context.MODE_PRIVATE);
        SharedPreferences.Editor myEdit = sharedPreferences.edit();
        myEdit.putString("user", LoginUtil.userstatic);
        myEdit.putString("psswd", LoginUtil.psswdstatic);
        // commit writes synchronously, so the values are stored before the method returns.
        myEdit.commit();
    }
    public static boolean GetUserPssd(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CarParking", Context.MODE_PRIVATE);
        LoginUtil.userstatic = sharedPreferences.getString("user",null);
        LoginUtil.psswdstatic = sharedPreferences.getString("psswd",null);
        // Only "user" decides the result, so this returns true even when "psswd" was never stored
        // and is now null.
        if(LoginUtil.userstatic != null){
            return true;
        }else{
            return false;
        }
    }
    public static void ClearAll(Context context){

        SharedPreferences sharedPreferences = context.getSharedPreferences("CarParking", Context.MODE_PRIVATE);
        SharedPreferences.Editor myEdit = sharedPreferences.edit();
        myEdit.remove("user");
        myEdit.remove("psswd");
        myEdit.commit();
    }
    public static void finishActivity(Context context){
    }
}
