package com.telrinor.app.charge.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import com.telrinor.app.charge.MyApplication;
import com.telrinor.app.charge.base.BaseActivity;
import com.telrinor.app.wifiradar.R;

import app.util.PrefsUtil;

/**
 * The user agreement, shown by SplashActivity (request code 1) until it is accepted. Accepting
 * records it and returns RESULT_OK, so the splash carries on; declining (or back) leaves the app.
 */
public class AgreementActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.charge_activity_agreement;
    }

    @Override
    public void onPreCreate(Bundle savedInstanceState) {
        findViewById(R.id.agreement_accept).setOnClickListener(v -> accept());
        findViewById(R.id.agreement_decline).setOnClickListener(v -> decline());
    }

    public void accept() {
        PrefsUtil.put("agreement_accepted", true);
        MyApplication.agreementAccepted = true;
        setResult(Activity.RESULT_OK);
        finish();
    }

    public void decline() {
        setResult(Activity.RESULT_CANCELED);
        finishAffinity();
    }

    @Override
    public void onBackPressed() {
        decline();
    }
}
