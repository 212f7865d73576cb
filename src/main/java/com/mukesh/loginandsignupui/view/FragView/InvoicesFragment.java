/*
 * Shows every invoice in DataHolder.listinvoices as a card in one vertical LinearLayout, with
 * Arabic labels. Each card's type name and cost are looked up by type code in DataHolder.listtype.
 * Unpaid cards are red. Tapping one opens a confirmation dialog whose positive button calls
 * LoginUtil.PayInvoice. On success it marks the shared invoice object paid, updates the card in
 * place and prints a receipt through Bluetooth.PrintPayment. The list is read only when the view
 * is created, so later changes to DataHolder appear only after the view is rebuilt.
 */
package com.mukesh.loginandsignupui.view.FragView;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.mukesh.loginandsignupui.R;
import com.mukesh.loginandsignupui.utils.Alertdialog;
import com.mukesh.loginandsignupui.utils.Bluetooth;
import com.mukesh.loginandsignupui.utils.DataHolder;
import com.mukesh.loginandsignupui.utils.LoginUtil;
import com.mukesh.loginandsignupui.utils.Utils;

import java.util.concurrent.Callable;

public class InvoicesFragment extends Fragment{


    LinearLayout linearLayout;

    public static InvoicesFragment getFragment() {
        return new InvoicesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invoices, container, false);
        linearLayout = view.findViewById(R.id.InvLinearLayout);
        inflateview();
        return view;

    }
    private void inflateview(){
        // Empties the container first so each call lays out exactly one card per invoice.
        linearLayout.removeAllViews();
        for(int i = 0; i< DataHolder.listinvoices.size();i++){
            addsubitem(DataHolder.listinvoices.get(i),i);
        }
    }

    private void addsubitem(DataHolder.invoice inv,int i){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent; the card is attached to linearLayout by the addView call at the
        // end of this method.
        View viewsubitem = inflater.inflate(R.layout.invoices_subitem, null);
        TextView txt_invoiceid = viewsubitem.findViewById(R.id.txt_invoiceid);
        TextView txt_invoicetime = viewsubitem.findViewById(R.id.txt_invoicetime);
        TextView txt_invoicetype = viewsubitem.findViewById(R.id.txt_invoicetype);
        TextView txt_paid = viewsubitem.findViewById(R.id.txt_paid);
        TextView txt_paytime = viewsubitem.findViewById(R.id.txt_paytime);
        TextView txt_carid = viewsubitem.findViewById(R.id.txt_carid);
        TextView txt_tcost = viewsubitem.findViewById(R.id.txt_tcost);
        // Each invoice's invoicetype must match some tcode in DataHolder.listtype, because the
        // result is dereferenced for tname and tcost just below.
        DataHolder.typeclass type = findType(inv.invoicetype);
        txt_invoiceid.setText("الرقم: " +inv.invoiceid);
        txt_invoicetime.setText("الوقت: " +inv.invoicetime);
        txt_invoicetype.setText("النوع: "+ type.tname);
        // Only the exact value "no" reads as unpaid; any other value, such as "yes", is shown as
        // paid.
        txt_paid.setText("مدفوع: " +(inv.paid.equals("no")? "لا"  : "نعم" ));
        txt_paytime.setText("وقت الدفع: "+inv.paytime);
        txt_carid.setText("رقم السيارة: "+inv.carid);
        txt_tcost.setText("القيمة: "+type.tcost+" شيكل");
        CardView cardView = viewsubitem.findViewById(R.id.cardview);
        // The same "no" test picks the colour, so the label and the colour always agree.
        if(inv.paid.equals("no")){
            cardView.setCardBackgroundColor(Color.RED);
        }else{
            cardView.setCardBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        // The invoice is stored on the card so the listener reads the tapped object from the view
        // itself instead of from the loop index.
        cardView.setTag(inv);
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final DataHolder.invoice tappedInvoice = (DataHolder.invoice) view.getTag();

                // Taps on paid cards do nothing.
                if(tappedInvoice.paid.equals("no")){
                    Alertdialog dialog = new Alertdialog(getContext(), "تحذير", "سيتم دفع الفاتورة",R.drawable.alert);

                    dialog.setPositiveButtonFunction("موافق", new Callable<Void>() {
                        @Override
                        public Void call() {
                            try {
                                // A false result leaves the invoice and card unchanged and shows
                                // no message. Any exception in this block, including one from
                                // printing, shows the retry toast.
                                boolean state = LoginUtil.PayInvoice(getContext(),tappedInvoice.invoiceid);
                                if(state){
                                    // This mutates the same object held in
                                    // DataHolder.listinvoices, so SummaryFragment counts it as
                                    // paid the next time it builds its text.
                                    tappedInvoice.paid = "yes";
                                    txt_paid.setText("مدفوع: نعم");
                                    DataHolder.typeclass tappedType = findType(tappedInvoice.invoicetype);
                                    // Car id and cost pass through Utils.ArrabicNumbersProblem
                                    // before printing, as NewInvoiceFragment does for new
                                    // invoices.
                                    String carid = Utils.ArrabicNumbersProblem(tappedInvoice.carid);
                                    String cost= Utils.ArrabicNumbersProblem(tappedType.tcost);
                                    ((CardView) view).setCardBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));

                                    // Printing comes after the in-memory and on-screen updates. If
                                    // it throws, the toast appears but the invoice already shows
                                    // as paid.
                                    Bluetooth.PrintPayment(tappedType.tname,cost,carid, LoginUtil.printermac);
                                }
                            }catch(Exception e){
                                Toast.makeText(getContext(),"اعد المحاولة",Toast.LENGTH_SHORT).show();
                            }

                            return null;
                        }
                    });
                    dialog.setNegativeButton("إلغاء");
                    dialog.show();
                }
            }
        });

        linearLayout.addView(viewsubitem);
    }
    /**
     * Linear search of DataHolder.listtype where the first matching tcode wins. It returns null
     * when nothing matches, for example when the list is empty.
     */
    private DataHolder.typeclass findType(String invtype){
        for(int x =0; x<  DataHolder.listtype.size(); x++){
            if(DataHolder.listtype.get(x).tcode.equals(invtype)){
                return DataHolder.listtype.get(x);
            }

        }
        return null;
    }

}
