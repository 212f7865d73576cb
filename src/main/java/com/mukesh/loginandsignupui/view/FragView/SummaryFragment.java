/*
 * Builds a one-time text summary of paid invoices: their count, the sum of their type costs, the
 * LoginUtil.ratio percentage, and that percentage of the sum. It also wires a logout button that
 * clears the stored "user" and "psswd" values, starts SplashActivity and finishes the hosting
 * activity.
 */
package com.mukesh.loginandsignupui.view.FragView;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mukesh.loginandsignupui.R;
import com.mukesh.loginandsignupui.utils.DataHolder;
import com.mukesh.loginandsignupui.utils.LoginUtil;
import com.mukesh.loginandsignupui.utils.Utils;
import com.mukesh.loginandsignupui.utils.mySharedPref;
import com.mukesh.loginandsignupui.view.signin.MainActivity;
import com.mukesh.loginandsignupui.view.splash.SplashActivity;

import java.util.Objects;

public class SummaryFragment extends Fragment {

    public static SummaryFragment newInstance() {
        return new SummaryFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_summary, container, false);
        TextView txt = view.findViewById(R.id.txt_summary);
        txt.setText(ParseSummary());

        view.findViewById(R.id.btn_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing first means a later mySharedPref.GetUserPssd finds no stored user and
                // returns false.
                mySharedPref.ClearAll(Objects.requireNonNull(getContext()));
                // The host must be a MainActivity, because it is cast and finished right after the
                // splash screen starts.
                Intent intent = new Intent(Objects.requireNonNull(getContext()), SplashActivity.class);
                startActivity(intent);
                ((MainActivity) getContext()).finish();
            }
        });

        return view;

    }

    private String ParseSummary(){
        double sum = 0;
        int counter = 0;
        for(int i = 0;i<DataHolder.listinvoices.size();i++) {
            // Only the exact value "yes" counts here, while InvoicesFragment treats anything other
            // than "no" as paid.
            if (DataHolder.listinvoices.get(i).paid.equals("yes")){
                counter++;
                // Every type whose tcode matches adds its cost, so duplicate codes add more than
                // once. An invoice with no matching type is still counted but adds nothing.
                for (int x = 0; x < DataHolder.listtype.size(); x++) {
                    if (DataHolder.listtype.get(x).tcode.equals(DataHolder.listinvoices.get(i).invoicetype)) {

                        // tcost is parsed without ArrabicNumbersProblem, so it must already be
                        // text that Double.parseDouble accepts.
                        sum += Double.parseDouble(DataHolder.listtype.get(x).tcost);
                    }
                }
            }
        }
        // Example: two paid invoices costing "100" and "50" give counter 2 and sum 150.0. With
        // ratio "20", the last line is 20*150/100 = 30.0 shekels. Doubles print with a decimal
        // point, such as "150.0".
        double ratio = Double.parseDouble(Utils.ArrabicNumbersProblem(LoginUtil.ratio));
        return "عدد الدفعات : "+Utils.ArrabicNumbersProblem(counter+"") +"\n" +
                "مجموع الدفعات : "+Utils.ArrabicNumbersProblem(sum+" شيكل")+"\n" +
                "النسبة : "+Utils.ArrabicNumbersProblem(LoginUtil.ratio+" %")+"\n" +
                "المجموع : "+Utils.ArrabicNumbersProblem(((ratio*sum)/100)+" شيكل");
    }
}
