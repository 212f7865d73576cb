package com.mukesh.loginandsignupui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mukesh.loginandsignupui.utils.DataHolder;
import com.mukesh.loginandsignupui.utils.LoginUtil;
import com.mukesh.loginandsignupui.utils.mySharedPref;
import com.mukesh.loginandsignupui.view.FragView.NewInvoiceFragment;
import com.mukesh.loginandsignupui.view.signin.MainActivity;
import com.mukesh.loginandsignupui.view.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends ServerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void withNothingSavedTheSplashShowsTheSignInForm() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.editUser).getVisibility());
        assertNotNull(splash.findViewById(R.id.editPassword));
        assertNotNull(splash.findViewById(R.id.btnLogin));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void signingInSavesThePairAndOpensTheNewInvoiceForm() {
        SplashActivity splash = signIn("officer", "1234");
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals("تم تسجيل الدخول بنجاح", ShadowToast.getTextOfLatestToast());
        assertEquals("officer", context.getSharedPreferences("CarParking", Context.MODE_PRIVATE).getString("user", null));
        assertEquals("وقوف ممنوع", DataHolder.listtype.get(0).tname);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof NewInvoiceFragment);
    }

    @Test
    public void aWrongPasswordKeepsTheFormAndSavesNothing() {
        SplashActivity splash = signIn("officer", "9999");
        assertEquals("حاول مجدداً", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        assertFalse(mySharedPref.GetUserPssd(context));
    }

    @Test
    public void aSavedPairSignsInWithoutTyping() {
        LoginUtil.userstatic = "officer";
        LoginUtil.psswdstatic = "1234";
        mySharedPref.SaveUserPssd(context);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggingOutForgetsThePairAndReturnsToTheForm() {
        MainActivity main = signIn();
        press(main, R.id.btnSummary);
        main.findViewById(R.id.btn_logout).performClick();
        assertFalse(mySharedPref.GetUserPssd(context));
        assertTrue(main.isFinishing());
        Intent next = shadowOf(main).getNextStartedActivity();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, next).setup().get();
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertNotNull(splash.findViewById(R.id.btnLogin));
    }
}
