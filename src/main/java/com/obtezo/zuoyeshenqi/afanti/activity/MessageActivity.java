/*
 * Hosts MessagePagerFragment in its container, adding it on first creation only.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.os.Bundle;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.fragment.MessagePagerFragment;

/**
 * The message centre's screen: hosts MessagePagerFragment.
 */
public class MessageActivity extends BackActionBarActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_message;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarAsBack("消息中心");
        // On recreation savedInstanceState is non-null and the fragment manager restores the
        // fragment it already holds; adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.message_fragment_container, new MessagePagerFragment()).commit();
        }
    }
}
