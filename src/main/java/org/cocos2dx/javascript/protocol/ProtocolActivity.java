/*
 * Shows the agreement layout and waits for a tap on protocol_agree. The tap stores consent in the
 * SharedInfoService singleton, then starts SplashActivity. It finishes itself so that back does
 * not return to the agreement.
 */
package org.cocos2dx.javascript.protocol;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sihai.daoshuiwozuiniu.vivo.R;

import org.cocos2dx.javascript.oppoAD.SplashActivity;
import org.cocos2dx.javascript.utils.SharedInfoService;

/**
 * Shows the agreement. Agreeing records the consent and starts the splash again by explicit
 * intent, which carries no action and so passes its gate.
 */
public class ProtocolActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol);
        findViewById(R.id.protocol_agree).setOnClickListener(view -> {
            SharedInfoService.getInstance(this).setIsAgreeProtocol(true);
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        });
    }
}
