/*
 * Shows a splash layout, then routes to Home if a login stored "li" under "id" in the "test"
 * preferences, and to Log_or_Reg otherwise. The route runs after 3000 ms, or at once when the
 * layout is tapped. Tapping and pressing back both cancel the pending Runnable first, so only one
 * of the two paths starts a screen.
 */
package com.sellatia.amsfinal;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

public class Splash_Screen extends Activity {
    /**
     * Created on the main thread, so the delayed Runnable runs on the UI thread even though a
     * background thread schedules it.
     */
    Handler H = new Handler();
    String data;
    Runnable r;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash__screen);

        SharedPreferences pref = getSharedPreferences("test",MODE_PRIVATE);
        // Defaults to an empty string, which never equals "li", so a first launch goes to
        // Log_or_Reg.
        data = pref.getString("id","");

        r = new Runnable() {
            @Override
            public void run() {

                if(data.compareTo("li")==0)
                {
                    Intent i = new Intent(Splash_Screen.this, Home.class);
                    startActivity(i);
                    finish();
                }

                else {
                    Intent i = new Intent(Splash_Screen.this, Log_or_Reg.class);
                    startActivity(i);
                    finish();
                }

            }
        };
        Thread T=new Thread(new Runnable() {
            @Override
            public void run() {
                H.postDelayed(r,3000);
            }
        });
        T.start();

        RelativeLayout l = findViewById(R.id.ams);
        l.setOnClickListener(new MyAction());
    }

    @Override
    public void onBackPressed() {
        // Dropping the pending Runnable keeps it from starting a screen after the splash has
        // closed.
        H.removeCallbacks(r);
        finish();
    }

    public class MyAction implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            // Removed first so the timer cannot launch the next screen a second time.
            H.removeCallbacks(r);
            if(data.compareTo("li")==0)
            {
                Intent i = new Intent(Splash_Screen.this, Home.class);
                startActivity(i);
                finish();
            }

            else {
                Intent i = new Intent(Splash_Screen.this, Log_or_Reg.class);
                startActivity(i);
                finish();
            }
        }
    }
}
