/*
 * Keeps the invoice list and the type list in static fields that any code can read, and fills them
 * from JSON array text. ParseInvoices and ParseTypes build each entry from string fields of the
 * array's objects. A parse error of any kind is swallowed and leaves the list unchanged, while an
 * empty array empties it.
 */
package com.mukesh.loginandsignupui.utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataHolder {
    public static class typeclass {
        public typeclass(String name,String code,String price) {
            this.tname=name;
            this.tcode=code;
            this.tcost=price;
        }
        public String tname;
        public String tcode;
        public String tcost;
        @Override
        public String toString() {
            // Shows the name, three spaces, the cost and a currency word, so name "A" and cost
            // "100" give "A   100" followed by that word.
            return tname+"   "+tcost+" شيكل";
        }
    }
    public static class invoice{
        public invoice(String id,String itime,String itype,String ipaid,String ptime,String cid) {
            invoiceid=id;
            invoicetime=itime;
            invoicetype=itype;
            paid=ipaid;
            paytime=ptime;
            carid=cid;
        }
        public String invoiceid;
        public String invoicetime;
        public String invoicetype;
        public String paid;
        public String paytime;
        public String carid;
    }
    /**
     * Both lists are shared and mutable. clear and addAll run on the caller's thread, and
     * LoginUtil.ParseData refills both lists on every server reply.
     */
    public static ArrayList<invoice> listinvoices = new ArrayList<>();
    public static ArrayList<typeclass> listtype = new ArrayList<>();
    public static void ParseInvoices(String invoicestr) {
        try {
            // Parsed aside first, so that an entry with a missing field leaves the list as it was.
            ArrayList<invoice> parsed = new ArrayList<>();
            JSONArray jsonArray = new JSONArray(invoicestr);
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element is turned back into text and parsed again, so a non-object element
                // throws and aborts the whole parse.
                JSONObject obj = new JSONObject(jsonArray.get(i).toString());
                // getString throws on a missing key but returns numbers and booleans in text form,
                // so every field stays a String.
                invoice inv = new invoice(obj.getString("invoiceid"),obj.getString("invoicetime"),obj.getString("invoicetype"),obj.getString("paid"),obj.getString("paytime"),obj.getString("carid"));
                parsed.add(inv);
            }
            listinvoices.clear();
            listinvoices.addAll(parsed);
        }catch (Exception e) {}
    }
    public static void ParseTypes(String typestr) {
        try {
            // Parsed aside first, so that an entry with a missing field leaves the list as it was.
            ArrayList<typeclass> parsed = new ArrayList<>();
            JSONArray jsonArray = new JSONArray(typestr);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = new JSONObject(jsonArray.get(i).toString());
                typeclass type = new typeclass(obj.getString("tname"),obj.getString("tcode"),obj.getString("tcost"));
                parsed.add(type);
            }
            listtype.clear();
            listtype.addAll(parsed);
        }catch (Exception e) {}
    }
}
