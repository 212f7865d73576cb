/*
 * Wraps an AlertDialog.Builder so a dialog can be built step by step. The constructor fills in the
 * message, title and icon, the button methods attach labels with either no action or a Callable to
 * run on click, and show() builds and displays the dialog. Buttons must be set before show(), and
 * setting the same side twice keeps only the last label and action.
 */
package com.mukesh.loginandsignupui.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.concurrent.Callable;

public class Alertdialog {
    Context context;
    String Message;
    String Title;
    int Icon;
    AlertDialog.Builder builder;
    /**
     * title and msg must not be null because they are compared with equals. An empty string skips
     * that part, and icon 0 means no icon.
     */
    public Alertdialog(Context Contx, String title,String msg,int icon) {
        this.context=Contx;
        this.Title=title;
        this.Message=msg;
        this.Icon=icon;
        builder = new AlertDialog.Builder(Contx);
        if(!this.Message.equals("")) {
            builder.setMessage(this.Message);
        }
        if(!this.Title.equals("")) {
            builder.setTitle(this.Title);
        }
        if(this.Icon!=0)
        builder.setIcon(icon);
    }

    public void setPositiveButton(String Name){
        // The empty listener still closes the dialog, since a dialog button dismisses it after its
        // click handler runs.
        builder.setPositiveButton(Name, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }
    public void setNegativeButton(String Name){
        builder.setNegativeButton(Name, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }
    public void setPositiveButtonFunction(String Name,Callable<Void> func){
        builder.setPositiveButton(Name, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Any exception from the Callable is printed and swallowed, and the dialog still
                // closes.
                try {
                    func.call();
                }catch (Exception ex){ex.printStackTrace();}
            }
        });
    }
    public void setNegativeButtonFunction(String Name,Callable<Void> func){
        builder.setNegativeButton(Name, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    func.call();
                }catch (Exception ex){ex.printStackTrace();}
            }
        });
    }
    public void show(){
        builder.show();
    }
}
