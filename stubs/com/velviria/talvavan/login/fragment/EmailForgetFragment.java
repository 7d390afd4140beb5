/*
 * Stand-in for the in-house login SDK's password reset by e-mail (a sign-in SDK, not rebuilt): a reset
 * needs a mail service, which is not rebuilt, so the screen says so.
 */
package com.velviria.talvavan.login.fragment;

import com.velviria.talvavan.login.R;

public class EmailForgetFragment extends ForgetFragment {
    @Override
    protected int getTip() {
        return R.string.talvavan_forget_email_tip;
    }
}
