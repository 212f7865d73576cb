package com.mukesh.loginandsignupui.view.signin;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.mukesh.loginandsignupui.R;
import com.mukesh.loginandsignupui.view.FragView.InvoicesFragment;
import com.mukesh.loginandsignupui.view.FragView.NewInvoiceFragment;
import com.mukesh.loginandsignupui.view.FragView.SummaryFragment;

/**
 * Hosts the new-invoice form, the invoice list and the summary; a row of three buttons switches
 * between them, making each fragment anew so that it shows the latest DataHolder data.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btnNewInvoice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show(NewInvoiceFragment.newInstance());
            }
        });
        findViewById(R.id.btnInvoices).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show(InvoicesFragment.getFragment());
            }
        });
        findViewById(R.id.btnSummary).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show(SummaryFragment.newInstance());
            }
        });
        if (savedInstanceState == null) {
            show(NewInvoiceFragment.newInstance());
        }
    }

    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
