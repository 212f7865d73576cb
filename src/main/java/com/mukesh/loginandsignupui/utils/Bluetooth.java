/*
 * Turns a list of text rows into one ZPL label and sends it to a Bluetooth printer found by its
 * MAC address. PrintInvoice and PrintPayment each open an insecure RFCOMM socket on a new thread,
 * build their own rows, and write the output of print_centered_arabic. That method wraps the rows
 * in the shared header and footer and hands each row to center_line. Each row is a String[4] of
 * text, horizontal position, font width and decoration. Page width and the per-character width
 * estimate are shared static settings, and LoginUtil.phone is read at print time.
 */
package com.mukesh.loginandsignupui.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.UUID;

public class Bluetooth {

    /**
     * Label width in dots. center_line uses it together with font_width to place "C" and "L" rows.
     */
    static int page_width = 700;
    /**
     * Estimated width of one character in dots. A row's width is its length times this, so 20
     * characters count as 274.
     */
    static double font_width = 13.7;
    /**
     * Sent before the rows. It holds printer settings, a font assigned to Z that every field uses,
     * and a label length whose (Width) placeholder is filled in by print_centered_arabic.
     */
    static String header = "! U1 setvar \"device.languages\" \"zpl\"\n" +
            "! U1 setvar \"media.type\" \"journal\"\n" +
            "! U1 setvar \"ezpl.media_type\" \"continuous\"\n" +
            "^XA^LRN^CI0^XZ\n" +
            "^XA^CWZ,E:TT0003M_.FNT^FS^XZ\n" +
            "^XA\n" +
            "^LL(Width)^XZ\n" +
            "^XA\n" +
            "\n" +
            "^PA1,1,1,1^FS ^FX Enables Advanced Text ^FS";

    /**
     * Asks for one copy (^PQ1) and closes the label opened at the end of header.
     */
    static String footer = "^PQ1\n" +
            "^XZ";

    /**
     * Returns false when the device has no Bluetooth adapter, otherwise whether the adapter is
     * switched on.
     */
    public static boolean isEnabled() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            return false;
        } else {
            return mBluetoothAdapter.isEnabled();
        }
    }

    /**
     * Returns at once, because connecting and printing run on a new thread. Failures are only
     * logged, so the caller gets no result.
     */
    public static void PrintInvoice(String name,String cost,String carid,String macaddress) {
        try
        {
            UUID SerialPortServiceClass_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
            BluetoothAdapter BA =  BluetoothAdapter.getDefaultAdapter();
            // getRemoteDevice accepts only upper-case hex addresses, so a lower-case MAC is
            // converted here. A null MAC throws, and the outer catch logs it.
            String PrinterBsid = macaddress.toUpperCase();
            new Thread(new Runnable() {
                public void run() {
                    BluetoothSocket socket = null;
                    try {
                        // Discovery is cancelled before connecting because a running scan slows
                        // down the connection.
                        BA.cancelDiscovery();
                        BluetoothDevice BD = BA.getRemoteDevice(PrinterBsid);
                        socket = BD.createInsecureRfcommSocketToServiceRecord(SerialPortServiceClass_UUID);
                        if (!socket.isConnected()) {
                            socket.connect();
                            // Waits one second after connecting before the first write.
                            Thread.sleep(1000);
                        }
                        OutputStream sOut = socket.getOutputStream();

                        // Rows are listed top to bottom as they are read, and
                        // print_centered_arabic reverses them. The fields are text; position ("C",
                        // "L", "R", a number, or per-column x values joined by ♣); font width; and
                        // decoration.
                        ArrayList<String[]> RowsToPrint = new ArrayList<>();
                        RowsToPrint.add(new String[]{"مجلس النموذج","200" , "50",""});
                        RowsToPrint.add(new String[]{"مخالفة" , "240", "50",""});
                        RowsToPrint.add(new String[]{"", "", "",""});
                        String time= Utils.ArrabicNumbersProblem(Utils.TimeOnlyNow_AM_PM());
                        // Date and time share one row. Both the text and the position are split on
                        // ♣, so the date goes to x 20 and the time to x 425.
                        RowsToPrint.add(new String[]{Utils.DateNow()+"♣"+time,"20♣425", "20",""});
                        RowsToPrint.add(new String[]{"تلفون رقم 025550100", "C", "20",""});
                        RowsToPrint.add(new String[]{"نوع المخالفة: "+name, "200", "20", ""});
                        RowsToPrint.add(new String[]{"قيمة المخالفة : "+cost+" شيكل", "180", "35", ""});
                        RowsToPrint.add(new String[]{"رقم السيارة : "+carid, "C", "30", ""});
                        RowsToPrint.add(new String[]{"لدفع المخالفة وتحرير القفل يرجى الاتصال على:", "C", "20", ""});
                        // Comes from the last server reply parsed by LoginUtil, and stays empty
                        // until a reply sets it.
                        RowsToPrint.add(new String[]{LoginUtil.phone, "240", "35", ""});
                        RowsToPrint.add(new String[]{"", "", "", ""});
                        RowsToPrint.add(new String[]{"الرجاء العلم أنه سيتم زيادة 50 شيكل حال فك", "C", "30", ""});
                        RowsToPrint.add(new String[]{"القفل بعد انتهاء دوام الموظفين والاتصال على", "C", "30", ""});
                        RowsToPrint.add(new String[]{LoginUtil.phone, "240", "35", ""});
                        RowsToPrint.add(new String[]{"شكراً لتعاونكم", "C", "25", ""});
                        RowsToPrint.add(new String[]{"", "", "", ""});
                        RowsToPrint.add(new String[]{"Printed By Sample System", "C", "25", ""});
                        RowsToPrint.add(new String[]{"", "", "", ""});
                        // getBytes() uses the platform default charset, which is UTF-8 on Android
                        // and matches the ^CI28 that every field selects.
                        sOut.write(print_centered_arabic(RowsToPrint).getBytes());
                        sOut.close();
                        socket.close();
                        BA.cancelDiscovery();
                    }catch (Exception e1){Log.i("BluetoothErr",e1.getMessage());
                        // Closing the socket also closes its stream when connect or write failed.
                        try { if (socket != null) socket.close(); } catch (Exception e2) {}
                    }
                }
            }).start();
        }catch (Exception e) {Log.i("BluetoothErr",e.getMessage());}
    }

    /**
     * Same connect-and-write flow as PrintInvoice, but with a payment receipt layout in which cost
     * appears both as the amount and inside the receipt sentence.
     */
    public static void PrintPayment(String name,String cost,String carid,String macaddress) {
        try
        {
            UUID SerialPortServiceClass_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
            BluetoothAdapter BA =  BluetoothAdapter.getDefaultAdapter();
            String PrinterBsid = macaddress.toUpperCase();
            new Thread(new Runnable() {
                public void run() {
                    BluetoothSocket socket = null;
                    try {
                        BA.cancelDiscovery();
                        BluetoothDevice BD = BA.getRemoteDevice(PrinterBsid);
                        socket = BD.createInsecureRfcommSocketToServiceRecord(SerialPortServiceClass_UUID);
                        if (!socket.isConnected()) {
                            socket.connect();
                            Thread.sleep(1000);
                        }
                        OutputStream sOut = socket.getOutputStream();

                        ArrayList<String[]> RowsToPrint = new ArrayList<>();
                        RowsToPrint.add(new String[]{"مجلس النموذج","180" , "50",""});
                        RowsToPrint.add(new String[]{"سند قبض" , "220", "40",""});
                        RowsToPrint.add(new String[]{"", "", "",""});
                        String time= Utils.ArrabicNumbersProblem(Utils.TimeOnlyNow_AM_PM());
                        RowsToPrint.add(new String[]{Utils.DateNow()+"♣"+time,"20♣425", "20",""});
                        RowsToPrint.add(new String[]{"رقم 025550100", "C", "20",""});
                        RowsToPrint.add(new String[]{"نوع المخالفة: "+name, "200", "20", ""});
                        RowsToPrint.add(new String[]{"قيمة المخالفة : "+cost+" شيكل", "180", "35", ""});
                        RowsToPrint.add(new String[]{"رقم السيارة : "+carid, "C", "30", ""});
                        RowsToPrint.add(new String[]{"تم استلام مبلغ "+cost+" من مالك السيارة ", "C", "30", ""});
                        RowsToPrint.add(new String[]{"شكراً لتعاونكم", "C", "25", ""});
                        RowsToPrint.add(new String[]{"", "", "", ""});
                        RowsToPrint.add(new String[]{"Printed By Sample System", "C", "25", ""});
                        RowsToPrint.add(new String[]{"", "", "", ""});
                        sOut.write(print_centered_arabic(RowsToPrint).getBytes());
                        sOut.close();
                        socket.close();
                        BA.cancelDiscovery();
                    }catch (Exception e1){Log.i("BluetoothErr",e1.getMessage());
                        // Closing the socket also closes its stream when connect or write failed.
                        try { if (socket != null) socket.close(); } catch (Exception e2) {}
                    }
                }
            }).start();
        }catch (Exception e) {Log.i("BluetoothErr",e.getMessage());}
    }

    /**
     * Label length is (rows + 1) * 50 dots, so 19 invoice rows give 1000. Rows are emitted last to
     * first from y 50 in 50-dot steps, putting the last row at y 50 and the first at 950. Because
     * every field is rotated 180° (orientation I), the first row reads at the top once the label
     * is turned around.
     */
    private static String print_centered_arabic(ArrayList<String[]> rowsToPrint) {
        int y = 50;
        String zpl = header.replace("(Width)",""+((rowsToPrint.size() + 1) * y));

        for (int i = rowsToPrint.size() - 1; i >= 0; i--) {
            zpl += center_line(rowsToPrint.get(i), y);
            y += 50;
        }
        zpl += footer;

        return zpl;
    }
    // "♣" separates columns (text and positions), "♦" separates rows within one entry
    private static String center_line(String[] arabic_text, int y) {
        // Width is estimated rather than measured: 20 characters give 274 dots.
        double text_width = arabic_text[0].length() * font_width ;
        int x = 20;
        String FontTypeOrientation="AZI";
        // For 274 dots, "C" gives round((700 - 274) / 2) = 213, and "L" gives 700 - 274 = 426,
        // flush to the right edge. "R", an empty position and a ♣ list all keep x at 20, and a
        // plain number such as "200" is used as x directly.
        if (arabic_text[1].equals("C")) {
            x = (int)Math.round(((page_width -text_width )/2));
        }
        else if (arabic_text[1].equals("L")) {
            x = (int)(page_width-text_width);
        }
        else if (arabic_text[1].equals("R")) {
            x = 20;
        }
        else if (!arabic_text[1].trim().equals("") && !arabic_text[1].contains("♣")) {
            x = Integer.parseInt(arabic_text[1]);
        }
        String str="";
        // "border" draws a 530x40 box starting 10 dots above the text at x. "border2" draws a
        // 530x100 box at x 20. Both names are compared case-insensitively.
        if (arabic_text[3].toLowerCase().equals("border")) {
            str= "^FO"+x+","+(y-10)+"^GB530,40,2,,0^FS";
        }
        else if (arabic_text[3].toLowerCase().equals("border2")) {
            str= "^FO20,"+(y-50-15)+"^GB530,100,3,,0^FS";
        }
        if (arabic_text[0].contains("♣")){
            String[] rows = arabic_text[0].split("♦");
            for (int i = 0; i < rows.length; i++) {
                // "Line" is matched case-sensitively. It overwrites any border with a zero-height
                // box, which prints as a horizontal rule.
                if (arabic_text[3].equals("Line")) {
                    str= "^FO"+x+","+(y-10)+"^GB530,0,2,,0^FS";
                }
                String[] splt = rows[i].split("♣");
                String[] loc = arabic_text[1].split("♣");
                for (int j = 0; j < splt.length; j++) {
                    // Every column is drawn at the same y, and the position list needs at least as
                    // many entries as there are columns. ^CI28 selects UTF-8, and ^AZI picks font
                    // Z turned 180° with height 25 and the row's width. The date row, for example,
                    // yields fields at x 20 and x 425.
                    str+="^FO"+loc[j]+","+y+"^CI28^"+FontTypeOrientation+",25,"+arabic_text[2]+"^FD"+splt[j]+"^FS";
                }
            }
        }
        else {
            if (arabic_text[3].equals("Line")) {
                str= "^FO"+x+","+(y-10)+"^GB530,0,2,,0^FS";
            }
            // A single-field row uses the same font settings at the x chosen above.
            str+="^FO"+x+","+y+"^CI28^"+FontTypeOrientation+",25,"+arabic_text[2]+"^FD"+arabic_text[0]+"^FS";
        }
        return str;
    }
}
