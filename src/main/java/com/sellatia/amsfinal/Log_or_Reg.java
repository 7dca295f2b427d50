/*
 * Two buttons share one click handler, and each opens its own screen for the teacher: log-in or
 * registration.
 */
package com.sellatia.amsfinal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class Log_or_Reg extends AppCompatActivity implements View.OnClickListener {

    Button login,reg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_or__reg);
        login = findViewById(R.id.btn_log);
        reg = findViewById(R.id.btn_register);
        login.setOnClickListener(this);
        reg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any view other than login opens registration, which is right only because the handler is
        // set on just these two buttons.
        if(v==login)
            startActivity(new Intent(this,Teacher_Login.class));
        else
            startActivity(new Intent(this,Teacher_Registration.class));
    }
}
