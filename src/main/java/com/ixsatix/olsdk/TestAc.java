/*
 * Minimal activity whose only behaviour, once created, is a short toast reading MODULE; it keeps
 * no state.
 */
package com.ixsatix.olsdk;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Toast;

public class TestAc extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Toast.makeText(this,"MODULE",Toast.LENGTH_SHORT).show();
    }
}
