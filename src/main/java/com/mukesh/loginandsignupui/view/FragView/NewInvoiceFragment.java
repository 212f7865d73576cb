/*
 * Form for issuing a new invoice. The user picks a type from a spinner backed by
 * DataHolder.listtype and enters a car id. On button press both inputs are checked, then the car
 * id and type code are sent to LoginUtil.AddInvoice. If that call returns true, the invoice is
 * printed through Bluetooth.PrintInvoice and the field is cleared.
 */
package com.mukesh.loginandsignupui.view.FragView;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.mukesh.loginandsignupui.R;
import com.mukesh.loginandsignupui.utils.Bluetooth;
import com.mukesh.loginandsignupui.utils.DataHolder;
import com.mukesh.loginandsignupui.utils.LoginUtil;
import com.mukesh.loginandsignupui.utils.Utils;

public class NewInvoiceFragment extends Fragment {
    EditText editCarId;
    Button btnAddInvoice;
    AppCompatSpinner spinner;
    private TextInputLayout carid;


    public static NewInvoiceFragment newInstance() {
        return new NewInvoiceFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_invoice, container, false);
        editCarId = view.findViewById(R.id.editCarid);
        btnAddInvoice = view.findViewById(R.id.btnaddInvoice);
        spinner = view.findViewById(R.id.spinner_type);
        carid = view.findViewById(R.id.carid);




        btnAddInvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection is null when DataHolder.listtype was empty when the adapter was
                // built, so nothing can be issued.
                if(spinner.getSelectedItem() == null){
                    Toast.makeText(getContext(),"اختر نوع المخالفة",Toast.LENGTH_SHORT).show();
                    return;
                }
                // On failure the error is shown on the TextInputLayout, not on the EditText
                // itself.
                if (!Utils.inputValidation(editCarId)) {
                    carid.setError("الرجاء ادخال رقم السيارة");

                    return;
                }
                DataHolder.typeclass selectedType = (DataHolder.typeclass)spinner.getSelectedItem();

                // A previous error is cleared only once both checks have passed.
                carid.setErrorEnabled(false);
                try{
                    // This local carid shadows the TextInputLayout field of the same name inside
                    // the try block.
                    String carid = Utils.ArrabicNumbersProblem(editCarId.getText().toString());
                    String code = Utils.ArrabicNumbersProblem(selectedType.tcode);
                    String cost= Utils.ArrabicNumbersProblem(selectedType.tcost);

                    // On false the typed car id stays in place and no message is shown. An
                    // exception, including one thrown while printing after the invoice was added,
                    // shows the retry toast.
                    boolean state = LoginUtil.AddInvoice(getContext(),carid, code);
                    if(state){
                        Bluetooth.PrintInvoice(selectedType.tname,cost,carid,LoginUtil.printermac);
                        editCarId.setText("");
                    }
                }catch(Exception e){
                    Toast.makeText(getContext(),"اعد المحاولة",Toast.LENGTH_SHORT).show();
                }




            }
        });
        // ArrayAdapter labels each spinner row with the type's toString() and uses
        // DataHolder.listtype as its backing list, so that list must be loaded before this view is
        // created.
        ArrayAdapter<DataHolder.typeclass> adapter = new ArrayAdapter<DataHolder.typeclass>(getContext(),android.R.layout.simple_spinner_dropdown_item, DataHolder.listtype);
        spinner.setAdapter(adapter);
        return view;

    }

}
