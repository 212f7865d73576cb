package com.mukesh.loginandsignupui.view.splash;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.mukesh.loginandsignupui.R;
import com.mukesh.loginandsignupui.utils.LoginUtil;
import com.mukesh.loginandsignupui.utils.mySharedPref;

/**
 * The launcher: signs in at once with a saved user and password, else shows the sign-in form.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        final EditText editUser = findViewById(R.id.editUser);
        final EditText editPassword = findViewById(R.id.editPassword);
        findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginUtil.login(SplashActivity.this, editUser.getText().toString(), editPassword.getText().toString());
            }
        });
        if (mySharedPref.GetUserPssd(this)) {
            LoginUtil.login(this, LoginUtil.userstatic, LoginUtil.psswdstatic);
        }
    }
}
