package com.zalvalio.activity_btb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The business part's launcher entry: opens MainActivity_btb with "b2b_show", so that it offers a newer version.
 */
public class StartActivity_btb extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity_btb.class).putExtra("b2b_show", true));
        finish();
    }
}
