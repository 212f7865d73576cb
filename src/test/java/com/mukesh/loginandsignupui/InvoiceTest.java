package com.mukesh.loginandsignupui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.cardview.widget.CardView;

import com.google.android.material.textfield.TextInputLayout;
import com.mukesh.loginandsignupui.utils.DataHolder;
import com.mukesh.loginandsignupui.utils.LoginUtil;
import com.mukesh.loginandsignupui.view.signin.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class InvoiceTest extends ServerTest {

    private static void addInvoice(MainActivity main, String carid) {
        ((EditText) main.findViewById(R.id.editCarid)).setText(carid);
        main.findViewById(R.id.btnaddInvoice).performClick();
    }

    private static CardView card(MainActivity main, int index) {
        return (CardView) ((LinearLayout) main.findViewById(R.id.InvLinearLayout)).getChildAt(index);
    }

    /** Taps the card and answers «موافق» on the dialog it opens. */
    private static AlertDialog pay(CardView card) {
        card.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return confirm;
    }

    @Test
    public void aNewInvoiceIsStoredAndItsTicketPrinted() throws Exception {
        MainActivity main = signIn();
        ((AppCompatSpinner) main.findViewById(R.id.spinner_type)).setSelection(1);
        addInvoice(main, "٧٧-123");
        DataHolder.invoice stored = DataHolder.listinvoices.get(2);
        assertEquals("77-123", stored.carid);
        assertEquals("2", stored.invoicetype);
        assertEquals("no", stored.paid);
        assertEquals("", ((EditText) main.findViewById(R.id.editCarid)).getText().toString());
        String ticket = printed();
        assertTrue(ticket.startsWith("! U1 setvar") && ticket.endsWith("^XZ"));
        assertTrue(ticket.contains("77-123") && ticket.contains("وقوف على الرصيف") && ticket.contains(": 50 شيكل"));
    }

    @Test
    public void anEmptyCarIdIsNotSentAndARefusedOneShowsTheServersMessage() {
        MainActivity main = signIn();
        addInvoice(main, "");
        assertEquals("الرجاء ادخال رقم السيارة", ((TextInputLayout) main.findViewById(R.id.carid)).getError());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        addInvoice(main, "  ");
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("رقم السيارة فارغ", shadowOf(alert).getMessage());
        LoginUtil.refresh();
        assertEquals(2, DataHolder.listinvoices.size());
    }

    @Test
    public void payingAnUnpaidCardMarksItPaidAndPrintsAReceipt() throws Exception {
        MainActivity main = signIn();
        press(main, R.id.btnInvoices);
        assertEquals(2, ((LinearLayout) main.findViewById(R.id.InvLinearLayout)).getChildCount());
        assertEquals(Color.RED, card(main, 1).getCardBackgroundColor().getDefaultColor());
        assertEquals("النوع: وقوف على الرصيف", ((TextView) card(main, 1).findViewById(R.id.txt_invoicetype)).getText());

        card(main, 0).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        AlertDialog confirm = pay(card(main, 1));
        assertEquals("سيتم دفع الفاتورة", shadowOf(confirm).getMessage());
        assertEquals("yes", DataHolder.listinvoices.get(1).paid);
        assertEquals("مدفوع: نعم", ((TextView) card(main, 1).findViewById(R.id.txt_paid)).getText());
        int paidColour = main.getResources().getColor(R.color.colorPrimaryDark);
        assertEquals(paidColour, card(main, 1).getCardBackgroundColor().getDefaultColor());
        String receipt = printed();
        assertTrue(receipt.contains("سند قبض") && receipt.contains("45-678-90"));
        card(main, 1).performClick();
        assertEquals(confirm, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void theSummaryCountsPaidInvoicesAndTheRatiosShare() {
        MainActivity main = signIn();
        press(main, R.id.btnInvoices);
        pay(card(main, 1));
        press(main, R.id.btnSummary);
        assertEquals("عدد الدفعات : 2\nمجموع الدفعات : 150.0 شيكل\nالنسبة : 10 %\nالمجموع : 15.0 شيكل",
                ((TextView) main.findViewById(R.id.txt_summary)).getText().toString());
    }
}
