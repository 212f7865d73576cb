/*
 * Talks to the parking server over HTTP GET. Each operation fills a URL template by replacing
 * placeholders such as UUU with URL-encoded values, runs it through Utils.RequestTask, and waits
 * on get() for the reply body. login and refresh send the stored credentials and pass the JSON
 * reply to ParseData, which sets isSuccess, refills DataHolder, and updates the printer MAC, phone
 * and ratio that other code reads. AddInvoice and PayInvoice expect the plain body OK. A login is
 * needed before refresh or AddInvoice, which reuse userstatic.
 */
package com.mukesh.loginandsignupui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.mukesh.loginandsignupui.R;
import com.mukesh.loginandsignupui.view.signin.MainActivity;

import org.json.JSONObject;

import java.net.URLEncoder;

public class LoginUtil {
    /**
     * The base address comes from the park.server system property, with a fixed default.
     */
    private static String server = System.getProperty("park.server", "https://parking.example");
    private static String urllogin = server + "/apps/park/?u=UUU&p=PPP";
    private static String urladdinvoice = server + "/apps/park/newinvoice.php?u=UUU&c=CCC&t=TTT";
    private static String urlpayinvoice = server + "/apps/park/payinvoice.php?id=DDD";
    /**
     * Set by login and read by refresh and AddInvoice. While it is null, URLEncoder.encode throws,
     * so those calls fail (silently in refresh).
     */
    public static String userstatic = null;
    public static String psswdstatic = null;
    public static boolean isSuccess =false;
    public static String printermac = "";
    public static String phone = "";
    public static String ratio = "";

    /**
     * context must be an Activity, because on success LoginToMain casts it in order to finish the
     * current screen.
     */
    public static void login(Context context, String username, String passwd) {
        try {
            userstatic=Utils.ArrabicNumbersProblem(username);
            psswdstatic=Utils.ArrabicNumbersProblem(passwd);
            // The credentials are stored before the request, so a rejected login still replaces
            // what refresh will send.
            String result = new Utils.RequestTask().execute(urllogin.replace("UUU",URLEncoder.encode(userstatic,"UTF-8")).replace("PPP",URLEncoder.encode(psswdstatic,"UTF-8"))).get();
            ParseData(result);//update login state and lists
            if (isSuccess) {
                Toast.makeText(context, "تم تسجيل الدخول بنجاح", Toast.LENGTH_SHORT).show();
                mySharedPref.SaveUserPssd(context);
                LoginToMain(context);
            }
            else {
                Toast.makeText(context, "حاول مجدداً", Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception e) {Toast.makeText(context, "حاول مجدداً", Toast.LENGTH_SHORT).show();}
    }
    public static void refresh() {
        try {
            String result = new Utils.RequestTask().execute(urllogin.replace("UUU",URLEncoder.encode(userstatic,"UTF-8")).replace("PPP",URLEncoder.encode(psswdstatic,"UTF-8"))).get();
            ParseData(result);//update login state and lists
        }catch (Exception e) {}
    }
    /**
     * Returns true only when the trimmed server body is OK. Any other body is shown in an alert as
     * the error text, and an exception shows a retry toast.
     */
    public static boolean AddInvoice(Context context,String CardId,String type){
        try {
            CardId=Utils.ArrabicNumbersProblem(CardId);
            type=Utils.ArrabicNumbersProblem(type);
            String result = new Utils.RequestTask().execute(urladdinvoice.replace("UUU",URLEncoder.encode(userstatic,"UTF-8")).replace("CCC",URLEncoder.encode(CardId,"UTF-8")).replace("TTT",URLEncoder.encode(type,"UTF-8"))).get();
            if (result.trim().equals("OK")) {
                Toast.makeText(context, "تمت الاضافة", Toast.LENGTH_SHORT).show();
                // Reloading here makes DataHolder.listinvoices include the new invoice.
                refresh();
                return true;
            }
            else
                ShowAlert(context,result.trim());
        }catch (Exception e) {Toast.makeText(context, "حاول مجدداً", Toast.LENGTH_SHORT).show();}
        return false;
    }
    public static void ShowAlert(Context context,String text){
        Alertdialog dialog =new Alertdialog(context,"لم تتم العملية",text,R.drawable.alert);
        dialog.setNegativeButton("موافق");
        dialog.show();
    }
    /**
     * Follows the same OK convention as AddInvoice, but the invoice ID is the only value sent and
     * no user name goes with it.
     */
    public static boolean PayInvoice(Context context,String ID){
        try {
            ID=Utils.ArrabicNumbersProblem(ID);
            String result = new Utils.RequestTask().execute(urlpayinvoice.replace("DDD",URLEncoder.encode(ID,"UTF-8"))).get();
            if (result.trim().equals("OK")) {
                refresh();
                Toast.makeText(context, "تمت الدفع", Toast.LENGTH_SHORT).show();
                return true;
            }
            else
                ShowAlert(context,result.trim());
        }catch (Exception e) {Toast.makeText(context, "حاول مجدداً", Toast.LENGTH_SHORT).show();}
        return false;
    }
    /**
     * A null reply returns early and keeps the previous state. The steps run in order, so if
     * parsing fails after the lists were refilled, the lists keep their new content while
     * isSuccess and the three options are reset.
     */
    private static void ParseData(String str) {
        if (str == null)
            return;
        try {
            JSONObject object = new JSONObject(str);
            // isSuccess is true only when result is exactly success after trimming.
            isSuccess = object.getString("result").trim().equals("success");
            String invoices = object.getString("invoices").trim();
            String types = object.getString("types").trim();
            DataHolder.ParseInvoices(invoices);
            DataHolder.ParseTypes(types);
            JSONObject objoptions = object.getJSONObject("options");
            printermac = Utils.ArrabicNumbersProblem(objoptions.getString("printermac").trim());
            phone = Utils.ArrabicNumbersProblem(objoptions.getString("phone").trim());
            ratio = Utils.ArrabicNumbersProblem(objoptions.getString("ratio").trim());

        } catch (Exception e) {isSuccess =false; printermac="";phone="";ratio="";}
    }
    /**
     * Starts MainActivity and finishes the calling activity, so going back does not return to the
     * login screen.
     */
    private static void LoginToMain(Context context) {
        Intent next = new Intent(context, MainActivity.class);
        context.startActivity(next);
        ((Activity) context).finish();
    }
}
