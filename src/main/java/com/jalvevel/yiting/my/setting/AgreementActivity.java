/*
 * Shows a web page inside the screen. The caller passes a string extra named RULE_ORIGIN, which
 * serves both as the title bar text and as the key that picks one of four fixed page addresses. An
 * AgentWeb instance is built into ruleRootLayout in onCreate and released in onDestroy.
 */
package com.jalvevel.yiting.my.setting;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.just.agentweb.AgentWeb;
import com.jalvevel.yiting.R;
import com.jalvevel.yiting.base.BaseActivity;

public class AgreementActivity extends BaseActivity {

    private LinearLayout      ruleRootLayout;
    private AgentWeb          agentWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_agreement );
        ruleRootLayout = findViewById( R.id.rule_root_layout );
        Intent intent = getIntent();
        String ruleOrigin = intent.getStringExtra( "RULE_ORIGIN");
        setBackBtn();
        setBarTitle( ruleOrigin );
        String path = null;
        // The extra is matched by exact text against string resources, so the sender must pass the
        // same localized string these resources give. For example, passing
        // getString(R.string.privacy_policy) selects the fourth page.
        if(ruleOrigin.equals( getString( R.string.extract_cash_rules_hint ) )){
            path = "https://www.terms-site.example/terms/cash2.html";
        }else if(ruleOrigin.equals( getString( R.string.scholarship_rules_hint ) )){
            path = "https://www.terms-site.example/terms/recommend2.html";
        }else if(ruleOrigin.equals( getString( R.string.service_agreement_hint ) )){
            path = "https://www.terms-site.example/terms/service2.html";
        }else if(ruleOrigin.equals( getString( R.string.privacy_policy ) )){
            path = "https://www.terms-site.example/terms/privacy2.html";
        }
        // MATCH_PARENT for width and height, so the web view fills ruleRootLayout.
        agentWeb = AgentWeb.with( this )
                .setAgentWebParent( ruleRootLayout, new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT ) )
                .useDefaultIndicator()
                .createAgentWeb()
                .ready()
                .go( path );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the AgentWeb page once the activity is going away.
        agentWeb.destroy();
    }
}
